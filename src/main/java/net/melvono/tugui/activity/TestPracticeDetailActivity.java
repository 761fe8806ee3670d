/*
 * Runs a paged mock exam over a ViewPager. getTestSelect fetches one page of question ids for jid,
 * optionally filtered by type, and initViewPager builds one view per question. initLayout then
 * binds the widget fields to the current view and getTestSubject loads that question's text,
 * options and scores. Option taps build answer records in infoList and send each answer right away
 * through answer. Swipes and the pre/next buttons share page, count and current_item, so that a
 * second step at a page edge loads the neighbouring page. Submitting stores testInfo with infoList
 * through UPrefrence and opens the result screen.
 */
package net.melvono.tugui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import net.melvono.tugui.R;
import net.melvono.tugui.adapter.CommonViewPagerAdapter;
import net.melvono.tugui.adapter.PractiseOptionsAdapter;
import net.melvono.tugui.base.BaseActivity;
import net.melvono.tugui.model.ModelBaseResponse;
import net.melvono.tugui.model.ModelItemInfo;
import net.melvono.tugui.model.ModelLoginInfo;
import net.melvono.tugui.model.ModelTestInfo;
import net.melvono.tugui.model.ModelTestInfoSinle;
import net.melvono.tugui.model.ModelTestQuestion;
import net.melvono.tugui.model.ModelTestQuestionList;
import net.melvono.tugui.model.ModelTestQuestionSJ;
import net.melvono.tugui.model.ModelTestSubject;
import net.melvono.tugui.model.ModelTestSubjectData;
import net.melvono.tugui.model.ModelTestSubjectDataAnswer;
import net.melvono.tugui.model.ModelTestSubjectSJ;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UHTTP;
import net.melvono.tugui.util.UPrefrence;
import net.melvono.tugui.view.CListView;

import org.simple.eventbus.Subscriber;

/**
 * 模拟考试详情
 */
public class TestPracticeDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Only this view is injected by annotation; the buttons are looked up in initViews, and the
	 * question widgets are looked up again in initLayout for each page.
	 */
	@ViewInject(R.id.subject_container)
	private ViewPager subject_container;
	private TextView tv_count;
	private TextView tv_question;
	private CListView lv_options;
	private LinearLayout btn_pre;
	private LinearLayout btn_next;
	private TextView tv_next;
	private LinearLayout btn_remark;
	private LinearLayout btn_grid;
	private ImageView iv_remark;
	private ImageView iv_next;
	private PractiseOptionsAdapter adapter;
	private CommonViewPagerAdapter pagerAdapter;
	/**
	 * Questions of the current page, in pager order. It is null until the first list response
	 * arrives, and it is replaced on every page load.
	 */
	private List<ModelTestQuestionList> list; // 问题集合

	/**
	 * page counts from 1; total_page comes from sj.totalPages in each list response.
	 */
	private int page = 1;
	private int total_page = 1;
	private int subject_count = 0;
	private List<View> views = new ArrayList<View>();
	private List<ModelItemInfo> optionList = new ArrayList<ModelItemInfo>();
	/**
	 * Pager index to show once the next list has loaded: 0 after nextPage, 99 after prePage, or
	 * the position returned by TestSelectActivity.
	 */
	private int current_item = 0; // 当前条目

	/**
	 * Starts true and turns false on the first option tap; while false, the back key and the left
	 * button ask through Alert before leaving.
	 */
	private boolean submit = true; // 是否提交试卷
	/**
	 * Answer records gathered across all pages; they go to testInfo.list only at submission.
	 */
	private List<ModelTestInfoSinle> infoList = new ArrayList<ModelTestInfoSinle>();

	private String type;
	private TextView tv_type;
	private TextView tv_desc;
	/**
	 * Last question loaded by getTestSubject; the option click handler compares answers with its
	 * answer1.
	 */
	private ModelTestSubjectData data;
	/**
	 * Per-type scores taken from the latest response whose sj holds a value: danScore for type A,
	 * duoScorebq for B, duoScore for C and panScore for D.
	 */
	private float danScore;
	private float duoScore;
	private float duoScorebq;
	private float panScore;
	/**
	 * Recreated in each initLayout; it holds the answer letters built by the current tap.
	 */
	private StringBuffer sbBuffer;

	private LinearLayout ll_show_answer;
	/**
	 * True while a question request is in flight; pre and next then refuse to move the pager.
	 */
	private boolean isLoading = false;
	private ModelTestInfo testInfo;
	private ScrollView sc_practise;

	public final static int REQUEST_CODE = 1;
	public final static int RESULT_CODE = 2;

	private boolean isNext = true;
	/**
	 * Edge-press counter for the "press again" rule. nextPage, prePage, getTestSubject and
	 * onActivityResult reset it to 0.
	 */
	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_test_detail);
	}

	@Override
	public void setListeners() {
		subject_container.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// Swiping onto the last question of a page loads it (which resets count) and does
				// not turn the page at once. The arrival only shows a hint, and a second step
				// (count above 1), a press of "next", loads the next page. The first question
				// and "pre" work the same way.
				if (position == list.size() - 1) { // 最后一个
					initLayout();
					if (page < total_page) { // 往下翻页
						count++;
						if (count > 1) {
							showToast("第" + (page + 1) + "页");
							nextPage();
						} else if (count == 1) {
							showToast("再按一次进行下一题");
						}

					} else {
						// On the final question of the last page, the next button becomes the
						// submit button; pressing it submits in onClick.
						isNext = false;
						iv_next.setImageResource(R.drawable.examination);
						tv_next.setText("交卷");
					}
				} else if (position == 0) {
					initLayout();
					if (page > 1) {
						count++;
						if (count > 1) {
							showToast("第" + (page - 1) + "页");
							prePage();
						} else if (count == 1) {
							showToast("再按一次进行上一题");
						}

					} else {
						showToast("已经是第一题咯");
					}
				} else if (position > 0 && position < list.size()) { // 中间位置
					// Any middle question restores the normal next button after the last question
					// has turned it into "交卷".
					isNext = true;
					iv_next.setImageResource(R.drawable.select_next);
					tv_next.setText("下一题");
					initLayout();
				} else if (position > list.size() - 1) {
					showToast("第" + (page + 1) + "页");
					nextPage();
					subject_container.setCurrentItem(0);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Moves to the first question of the following page; getTestSelect rebuilds the pager for it.
	 */
	private void nextPage() { // 下一页
		page++;
		current_item = 0;
		count = 0;
		getTestSelect();
	}

	private void prePage() {
		page--;
		// 99 asks for the last question of the earlier page; ViewPager clamps an index past the
		// end to its last item.
		current_item = 99;
		count = 0;
		getTestSelect();
	}

	@Override
	public void initViews() {

		btn_pre = (LinearLayout) findViewById(R.id.btn_pre);
		btn_next = (LinearLayout) findViewById(R.id.btn_next);
		btn_remark = (LinearLayout) findViewById(R.id.btn_remark);
		btn_grid = (LinearLayout) findViewById(R.id.btn_grid);

		iv_remark = (ImageView) findViewById(R.id.iv_remark);
		iv_next = (ImageView) findViewById(R.id.iv_next);
		tv_next = (TextView) findViewById(R.id.tv_next);
		btn_pre.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_grid.setOnClickListener(this);
		btn_remark.setOnClickListener(this);
		initActionBar(null, getResources().getDrawable(R.drawable.finish), "模拟考试", null, null, null);
		Intent intent = getIntent();
		if (intent != null) {
			// The extra is read as an int and turned into a string, so a missing extra gives "0".
			jid = intent.getIntExtra("jid", 0) + "";
			if (isStringEmpty(jid)) { // 若题目编号为空
				return;
			}

			// A fresh testInfo and an empty infoList mean a submission carries only answers given
			// in this visit.
			testInfo = new ModelTestInfo();
			infoList.clear();
			getTestSelect();
		}
	}

	private String jid = "";

	/**
	 * Inflates identical blank views, one per question; only the current one is filled by
	 * initLayout. A new adapter replaces all earlier pages each time. With an empty list nothing
	 * is shown.
	 */
	private void initViewPager() {

		views.clear();
		for (int i = 0; i < subject_count; i++) {
			View view = LayoutInflater.from(context).inflate(R.layout.layout_testpracticedetail, null);
			views.add(view);
		}

		if (views.size() > 0) {

			pagerAdapter = new CommonViewPagerAdapter(views);
			if (pagerAdapter != null) {
				subject_container.setAdapter(pagerAdapter);
			}
			// The current item must be set before initLayout, because initLayout picks both the
			// view and the question id by getCurrentItem.
			subject_container.setCurrentItem(current_item);
			initLayout();
		}
	}

	/**
	 * Points all the question widget fields at the current page's view, hides the answer panel,
	 * installs the option click handler and requests the question. Earlier pages' widgets are no
	 * longer referenced.
	 */
	private void initLayout() {

		sbBuffer = new StringBuffer();

		View view = views.get(subject_container.getCurrentItem());
		sc_practise = (ScrollView) view.findViewById(R.id.sc_practise);
		tv_type = (TextView) view.findViewById(R.id.tv_type);
		tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		tv_count = (TextView) view.findViewById(R.id.tv_count);
		tv_question = (TextView) view.findViewById(R.id.tv_question);
		lv_options = (CListView) view.findViewById(R.id.lv_options);
		ll_show_answer = (LinearLayout) view.findViewById(R.id.ll_show_answer);
		ll_show_answer.setVisibility(View.GONE);
		lv_options.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				submit = false;

				ModelTestInfoSinle info = new ModelTestInfoSinle();
				// The type comes from the tapped row. A row whose option text was empty has no
				// type, matches no branch, and still adds a record with only an id-less default.
				String pType = optionList.get(position).problemType;

				info.type = pType;

				String dan = "";
				String zhdan = "";
				String duo = "";
				String pan = "";

				sbBuffer.delete(0, sbBuffer.length());
				// For types A, B and D, each pass clears one option and marks the tapped one
				// again, so only the tapped row ends up selected. The answer is its letter; for
				// example, tapping the third row gives "C", and it scores only when data.answer1
				// equals "C".
				for (ModelItemInfo tmpInfo : optionList) {

					if (TextUtils.equals("A", pType)) {

						sbBuffer.delete(0, sbBuffer.length());
						tmpInfo.isSelected = false;
						optionList.get(position).isSelected = true;
						// a.在用户进行单选的时候
						sbBuffer.append(getItemByPosition(position));
						dan = sbBuffer.toString();
						info.answer = dan;
						if (data != null) {
							info.id = data.id;
							if (TextUtils.equals(dan, data.answer1)) {
								info.score = danScore;
								info.isCorrect = true;
							} else {
								info.isCorrect = false;
							}
						}
					} else if (TextUtils.equals("B", pType)) {

						sbBuffer.delete(0, sbBuffer.length());
						tmpInfo.isSelected = false;
						optionList.get(position).isSelected = true;
						sbBuffer.append(getItemByPosition(position));
						zhdan = sbBuffer.toString();
						info.answer = zhdan;
						if (data != null) {
							info.id = data.id;
							if (TextUtils.equals(zhdan, data.answer1)) {
								info.score = duoScorebq;
								info.isCorrect = true;
							} else {
								info.isCorrect = false;
							}
						}

					} else if (TextUtils.equals("D", pType)) { // 判断题
						sbBuffer.delete(0, sbBuffer.length());
						tmpInfo.isSelected = false;
						optionList.get(position).isSelected = true;
						sbBuffer.append(getItemByPosition(position));
						pan = sbBuffer.toString();
						info.answer = pan;
						if (data != null) {
							info.id = data.id;
							if (TextUtils.equals(pan, data.answer1)) {
								info.score = panScore;
								info.isCorrect = true;
							} else {
								info.isCorrect = false;
							}
						}
					} else if (TextUtils.equals("C", pType)) {

						// Type C toggles the tapped option and then appends the letters of all
						// selected options in A–E order. For example, with A and C selected,
						// tapping D builds "ACD". isCorrect is set again on each pass, so the last
						// pass, which has the full string, decides it.
						if (tmpInfo == optionList.get(position))
							tmpInfo.isSelected = !tmpInfo.isSelected;
						if (tmpInfo.isSelected)
							sbBuffer.append(tmpInfo.selectItem);
						duo = sbBuffer.toString();
						info.answer = duo;
						if (data != null) {
							info.id = data.id;
							if (TextUtils.equals(duo, data.answer1)) {
								info.score = duoScore;
								info.isCorrect = true;
							} else {
								info.isCorrect = false;
							}
						}
					}
				}

				// Every tap adds a new record; earlier records for the same question stay in the
				// list.
				infoList.add(info);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}

				// Only the string for the tapped type holds letters; the other three are sent as
				// "".
				answer(dan, zhdan, duo, pan); // 作答
			}
		});

		getTestSubject();
	}

	/**
	 * Maps a row index of 0–4 to the letters A–E; any other index gives "".
	 */
	private String getItemByPosition(int position) {

		String item = "";
		switch (position) {
		case 0:
			item = "A";
			break;
		case 1:
			item = "B";
			break;
		case 2:
			item = "C";
			break;
		case 3:
			item = "D";
			break;
		case 4:
			item = "E";
			break;
		}
		return item;
	}

	/**
	 * Sends the answer for the question at the current pager index. The response is only logged,
	 * and a user who is not logged in gets a toast instead.
	 */
	private void answer(String dan, String zhdan, String duo, String pan) { // 提交作答

		if (isLogin()) {

			ModelLoginInfo loginInfo = getLoginInfo();
			UHTTP.doRequestAnswer(loginInfo.id, list.get(subject_container.getCurrentItem()).id, dan, zhdan, duo, pan, true,
					new RequestListener() {

						@Override
						public void onSuccess(String response) {
							if (!isStringEmpty(response)) {
								Log_d("作答成功" + response);
							}
						}
					});

		} else {
			showToast(getResources().getString(R.string.login_alert));
		}
	}

	private void setEnable(boolean enabled) { // 其它按钮是否有效

		btn_pre.setEnabled(enabled);
		btn_next.setEnabled(enabled);
		btn_remark.setEnabled(enabled);
		btn_grid.setEnabled(enabled);
	}

	/**
	 * Loads the current question's text, options, scores and collect state. Nothing is requested
	 * when list is null or empty.
	 */
	private void getTestSubject() {
		count = 0;
		if (isLogin()) {

			if (list != null && list.size() > 0) {
				showProgress("题目获取中...");
				isLoading = true;
				// Navigation buttons stay disabled and isLoading stays true until a response
				// arrives, whatever it holds.
				setEnable(false);

				// The content stays hidden until the response arrives, so the old question is not
				// shown under the new counter.
				sc_practise.setVisibility(View.INVISIBLE);
				UHTTP.doRequestTestAnswer(getLoginInfo().id, jid, list.get(subject_container.getCurrentItem()).id,
						new RequestListener() {

							@Override
							public void onSuccess(String response) {
								dismissProgress();
								isLoading = false;
								setEnable(true);
								if (!isStringEmpty(response)) {

									// Non-breaking space entities are turned into tabs before
									// parsing.
									response = response.replace("&nbsp;", "\t");
									sc_practise.setVisibility(View.VISIBLE);
									Log_d("模拟考试题目:" + response);

									ModelTestSubject subject = parse(response, ModelTestSubject.class);
									if (subject != null) {

										ModelTestSubjectSJ sj = subject.sj;
										ModelTestSubjectData subjectData = subject.data;

										if (subjectData != null) {
											// Example: page 2, pager index 3, subjectData.zts 20 gives
											// "第2页-4/20".
											tv_count.setText("第" + page + "页-" + (subject_container.getCurrentItem() + 1) + "/" + subjectData.zts);
										}

										// A score is overwritten only when the response carries
										// it; otherwise the value from an earlier question stays.
										if (sj != null) {
											String dan = sj.danscore;
											String duo = sj.duoscore;
											String duobq = sj.duoscorebq;
											String pan = sj.panscore;

											if (!isStringEmpty(dan)) { // 单选分值
												danScore = Float.parseFloat(dan);
											}

											if (!isStringEmpty(duo)) { // 多选分值
												duoScore = Float.parseFloat(duo);
											}

											if (!isStringEmpty(duobq)) { // 组合单选分值
												duoScorebq = Float.parseFloat(duobq);
											}

											if (!isStringEmpty(pan)) { // 判断题
												panScore = Float.parseFloat(pan);
											}
										}

										data = subject.data;

										if (data != null) {

											optionList.clear();
											String subject_type = data.type;
											if (subject_type != null) { // 题目类型
												tv_type.setVisibility(View.VISIBLE);
												// Runs after the scores are parsed, so the
												// description line shows the scores from this
												// response.
												setSubjectType(subject_type);
											} else {
												tv_type.setVisibility(View.INVISIBLE);
											}

											ModelTestSubjectDataAnswer answer = data.answer;
											String question = data.problem;

											if (question != null) {
												tv_question.setText("第" + list.get(subject_container.getCurrentItem()).cx + "题:" + question);
											}

											// All five rows are always added, so a row index
											// always matches getItemByPosition. Rows with empty
											// option text keep no letter and no type.
											ModelItemInfo infoA = new ModelItemInfo();
											ModelItemInfo infoB = new ModelItemInfo();
											ModelItemInfo infoC = new ModelItemInfo();
											ModelItemInfo infoD = new ModelItemInfo();
											ModelItemInfo infoE = new ModelItemInfo();

											String option1 = data.options1;
											String option2 = data.options2;
											String option3 = data.options3;
											String option4 = data.options4;
											String option5 = data.options5;

											if (!isStringEmpty(option1)) {

												infoA.selectItem = "A";
												infoA.selectAnswer = option1;
												infoA.problemType = subject_type;
											}

											if (!isStringEmpty(option2)) {

												infoB.selectItem = "B";
												infoB.selectAnswer = option2;
												infoB.problemType = subject_type;
											}

											if (!isStringEmpty(option3)) {

												infoC.selectItem = "C";
												infoC.selectAnswer = option3;
												infoC.problemType = subject_type;
											}

											if (!isStringEmpty(option4)) {

												infoD.selectItem = "D";
												infoD.selectAnswer = option4;
												infoD.problemType = subject_type;
											}

											if (!isStringEmpty(option5)) {

												infoE.selectItem = "E";
												infoE.selectAnswer = option5;
												infoE.problemType = subject_type;
											}

											optionList.add(infoA);
											optionList.add(infoB);
											optionList.add(infoC);
											optionList.add(infoD);
											optionList.add(infoE);

											if (answer != null) {

												String isCollect = answer.iscollect;

												// An empty or "0" iscollect shows the not-collected
												// icon, and "1" shows the collected one; other
												// values leave the icon unchanged.
												if (isStringEmpty(isCollect) || TextUtils.equals("0", isCollect)) { // 尚未收藏
													iv_remark.setImageResource(R.drawable.select_remark);
												} else if (TextUtils.equals("1", isCollect)) { // 已经收藏
													iv_remark.setImageResource(R.drawable.remarked);
												}
											}

											// A new adapter over the shared optionList is built
											// for each question; the click handler notifies it
											// after changing selections.
											adapter = new PractiseOptionsAdapter(context, optionList, null);
											lv_options.setAdapter(adapter);
											sc_practise.setVisibility(View.VISIBLE);
											setEnable(true);
										}
									}
								}
							}
						});
			}
		} else {
			showToast(getResources().getString(R.string.login_alert));
		}
	}

	/**
	 * Sets the heading and scoring note for a type letter; an unknown letter leaves the earlier
	 * text. For example, a danScore of 2 prints as "2.0分/题", because the value is a float.
	 */
	private void setSubjectType(String type) {

		if (TextUtils.equals("A", type)) {

			tv_type.setText("单项选择题");
			tv_desc.setText("(每题备选项中,只有一项符合题意,请选择相应的选项," + danScore + "分/题)");
		} else if (TextUtils.equals("B", type)) {

			tv_type.setText("组合单选题");
			tv_desc.setText("(组合单选," + duoScorebq + "分/题)");
		} else if (TextUtils.equals("C", type)) {

			tv_type.setText("多项选择题");
			tv_desc.setText("(每题备选项中,可能有多项符合题意,请选择相应的选项," + duoScore + "分/题)");
		} else if (TextUtils.equals("D", type)) {

			tv_type.setText("判断题");
			tv_desc.setText("(请根据题目判断错误," + panScore + "分/题)");
		}
	}

	/**
	 * Requests page number page, filtered by type, which stays null until TestSelectActivity
	 * returns one. On success the progress dialog stays up until getTestSubject's response; every
	 * failure path dismisses it here.
	 */
	private void getTestSelect() { // 获取题目列表

		if (isLogin()) {
			showProgress("题目列表获取中...");
			UHTTP.doRequestTestSelect(getLoginInfo().id, jid, "", type, page, new RequestListener() {

				@Override
				public void onSuccess(String response) {
					if (!isStringEmpty(response)) {
						Log_d("模拟考试列表:" + response);

						ModelTestQuestion question = parse(response, ModelTestQuestion.class);

						if (question != null) {

							ModelTestQuestionSJ sj = question.sj;
							if (sj != null) {

								// total_page keeps its earlier value when the response has no sj.
								total_page = sj.totalPages;
							}

							list = question.list;

							if (list != null) {

								subject_count = list.size();
								initViewPager();
							} else {
								dismissProgress();
							}
						} else {
							dismissProgress();
						}
					} else {
						dismissProgress();
					}
				}
			});
		} else {
			showToast(getResources().getString(R.string.login_alert));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_pre:

			if (isLogin()) {

				if (subject_container.getCurrentItem() == 0) {
					if (page > 1) {
						count++;
						if (count > 1) {
							showToast("第" + (page - 1) + "页");
							prePage();
						} else if (count == 1) {
							showToast("再按一次进行上一题");
						}
					} else {
						showToast("已经是第一题咯");
					}
				} else {
					if (!isLoading) {

						// Steps back one question inside the page, but only while no question
						// request is pending.
						subject_container.setCurrentItem(subject_container.getCurrentItem() - 1);
						initLayout();
					} else {
						showToast("页面加载中...");
					}
				}
			} else {
				showToast(getResources().getString(R.string.login_alert));
			}
			break;
		case R.id.btn_next:

			if (isLogin()) {

				if (list == null) { // 题目列表尚未加载
					break;
				}
				if (subject_container.getCurrentItem() == list.size() - 1) {
					if (page < total_page) {
						count++;
						if (count > 1) {
							showToast("第" + (page + 1) + "页");
							nextPage();
						} else if (count == 1) {
							showToast("再按一次进行下一题");
						}
					} else {
						// Submission on the last question: the flag is set, the answers are stored
						// through UPrefrence, and the result screen opens with jid.
						isNext = false;
						iv_next.setImageResource(R.drawable.examination);
						tv_next.setText("交卷");
						submit = true;
						testInfo.list = infoList;
						UPrefrence.putClass(testInfo);
						jump(ShowTestResultActivity.class, jid);
					}
				} else {

					if (!isLoading) {

						isNext = true;
						iv_next.setImageResource(R.drawable.select_next);
						tv_next.setText("下一题");
						subject_container.setCurrentItem(subject_container.getCurrentItem() + 1);
						initLayout();
					} else {
						showToast("页面加载中...");
					}
				}
			} else {
				showToast(getResources().getString(R.string.login_alert));
			}
			break;
		case R.id.btn_remark:
			reamrk();
			break;
		case R.id.btn_grid:
			// Opens the question grid; its choice returns through onActivityResult.
			Intent intent = new Intent(context, TestSelectActivity.class);
			intent.putExtra("jid", jid);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	private void reamrk() { // 收藏
		if (isLogin()) {

			// The server toggles the collected state. dm 1 means now collected, dm 0 means
			// removed, and other values change nothing. Nothing is sent before the list has loaded.
			if (list == null) {
				return;
			}
			UHTTP.doRequestRemark(getLoginInfo().id, list.get(subject_container.getCurrentItem()).id, false, new RequestListener() {

				@Override
				public void onSuccess(String response) {
					if (!isStringEmpty(response)) {

						ModelBaseResponse base = parse(response, ModelBaseResponse.class);
						if (base != null) {

							int dm = base.dm;
							if (dm == 1) {
								showToast("收藏成功");
								iv_remark.setImageResource(R.drawable.remarked);
							} else if (dm == 0) {
								showToast("取消收藏成功");
								iv_remark.setImageResource(R.drawable.select_remark);
							}
						}
					}
				}
			});

		} else {
			showToast(getResources().getString(R.string.login_alert));
		}
	}

	/**
	 * Any result with RESULT_CODE, whatever the request code, reloads the list at the chosen type,
	 * page and position. A missing page extra gives page 1, and a missing position gives 0.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_CODE) {

			if (data != null) {

				type = data.getStringExtra("pType");
				page = data.getIntExtra("page", 1);
				current_item = data.getIntExtra("position", 0);
				count = 0;
				getTestSelect();
			}
		}
	}

	/**
	 * The right action-bar button submits at once, in the same three steps as the next button on
	 * the last question.
	 */
	@Override
	public void doRightButtonClick(View v) {
		super.doRightButtonClick(v);
		submit = true;
		testInfo.list = infoList;
		UPrefrence.putClass(testInfo);
		jump(ShowTestResultActivity.class, jid);
	}

	@Override
	public void doLeftButtonClick(View v) {
		super.doLeftButtonClick(v);
		// Asks before leaving only when answers were given since the last submission.
		if (!submit) {
			Alert();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Handles back like the left button, and the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!submit) {
				Alert();
			} else {
				finish();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Confirming submits the answers. Cancelling clears the stored ModelTestInfo and closes
	 * without submitting.
	 */
	private void Alert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示").setMessage("您还没有交卷,是否先交卷?").setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dialog != null) {

					dialog.dismiss();
					submit = true;
					testInfo.list = infoList;
					UPrefrence.putClass(testInfo);
					jump(ShowTestResultActivity.class, jid);
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				UPrefrence.clearClass(ModelTestInfo.class); // 清除当前答案
				finish();
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}

	@Subscriber
	@Override
	public void updateByEventBus(String str) {
		super.updateByEventBus(str);
		// The check has an empty body, so every string posted to this subscriber closes the
		// activity, whatever its text.
		if (str.equals("finish")) {

		}
		finish();
	}
}
