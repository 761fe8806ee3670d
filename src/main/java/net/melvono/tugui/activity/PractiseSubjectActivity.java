/*
 * Runs a paged practice quiz. It fetches one page of question stubs for the zid and type taken
 * from the intent, inflates one pager page per question, and for the shown question fetches its
 * detail to fill the five option rows, the answer and the analysis. Calls run in this order:
 * doRequestSubjectList sets list, initViewPager builds the views and calls initLayout, and
 * initLayout rebinds the widget fields to that page's view and calls doRequestSubjectDetail.
 * Picking an option posts an answer. Crossing a page edge twice, by swipe or button, resets state
 * and reloads the list, and the grid screen's result sets page, pType and position before a
 * reload.
 */
package net.melvono.tugui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import net.melvono.tugui.model.ModelPractiseQuestionOptions;
import net.melvono.tugui.model.ModelPractiseQuestionOptionsData;
import net.melvono.tugui.model.ModelPractiseQuestionOptionsDataAnswer;
import net.melvono.tugui.model.ModelPractiseQuestionOptionsKM;
import net.melvono.tugui.model.ModelPractiseSelect;
import net.melvono.tugui.model.ModelPractiseSelectKM;
import net.melvono.tugui.model.ModelPractiseSelectQuestion;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UHTTP;
import net.melvono.tugui.util.ParseUtils;
import net.melvono.tugui.view.CListView;

/**
 * All five bottom buttons share the one onClick below, which switches on view id.
 */
public class PractiseSubjectActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout btn_pre, btn_next, btn_show, btn_remark, btn_grid;

	private static final int REQUEST_CODE = 1;
	/**
	 * Sent with every list request; it starts empty and only onActivityResult replaces it.
	 */
	private String pType = "";
	/**
	 * Null while a list request is in flight; pager, buttons, answering and collecting test it and
	 * do nothing until it is set.
	 */
	private List<ModelPractiseSelectQuestion> list;
	/**
	 * Equals list.size() of the last response and sets how many pager views initViewPager
	 * inflates.
	 */
	private int subject_count = 0;
	/**
	 * Taken from the detail's zts and shown as the denominator of the counter.
	 */
	private int subject_total_count = 0;
	/**
	 * Position that initViewPager opens on after a reload: 0 for the next page, 99 for the
	 * previous page, or the grid result's position.
	 */
	private int current_item = 0;
	/**
	 * page is 1-based, and totalPage comes from km.totalPages, so page stays within 1..totalPage
	 * when moved by the edge logic.
	 */
	private int page = 1;
	private int totalPage = 1;
	private CommonViewPagerAdapter pagerAdapter;
	private PractiseOptionsAdapter optionsAdapter;
	/**
	 * These point into whichever page view initLayout last bound, so detail callbacks always write
	 * into the current question's layout.
	 */
	private TextView tv_subject_type, tv_desc, tv_question, tv_count,
			tv_answer, tv_answer_analysis;
	private CListView listView;
	private String zid, type;
	/**
	 * Refilled with exactly five entries, A to E, for each detail response; options with empty
	 * text stay as blank entries.
	 */
	private List<ModelItemInfo> optionList = new ArrayList<ModelItemInfo>();
	/**
	 * Mirrors the collect icon; set from iscollect on load and flipped locally by remark().
	 */
	private boolean isRemark = false;
	private ImageView iv_remark;
	/**
	 * First non-empty of answer1..answer4, or "" when all are empty; compared as an exact string
	 * with the picked letters.
	 */
	private String correctAnswer = "";
	/**
	 * Decides whether Next moves straight on or first reveals the answer panel.
	 */
	private boolean isCorrect = false;
	private LinearLayout ll_show_answer;
	private boolean isAnswerViewShow = false;
	/**
	 * A new buffer is made for each question in initLayout; it holds the picked option letters.
	 */
	private StringBuffer sbBuffer;
	/**
	 * Result code that onActivityResult expects back from the grid screen.
	 */
	public static final int RESULT_CODE = 2;
	@ViewInject(R.id.viewPager)
	private ViewPager viewPager;
	@ViewInject(R.id.ll_botom)
	private LinearLayout ll_bottom;
	/**
	 * Edge tap/arrival counter: 1 shows a hint, 2 or more switches page.
	 */
	private int count = 0;
	private List<View> views;
	/**
	 * 滚动页面布局
	 */
	private ScrollView sc_practise;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_practise_subject);

	}

	@Override
	public void setListeners() {
		// Uses the button fields assigned in initViews, so initViews must have run first.
		btn_pre.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_show.setOnClickListener(this);
		btn_remark.setOnClickListener(this);
		btn_grid.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Reaching the first or last item of a page takes two arrivals. The first shows a
				// hint and increments count, and the second loads the adjacent page. count returns
				// to 0 whenever a list is requested. Nothing moves while a page's list is loading.
				if (list == null) {
					return;
				}
				// With a list of 10 questions this is position 9, the last question on the page.
				if (position == list.size() - 1) {
					if (page < totalPage) {

						count++;

						if (count > 1) {
							showToast("第" + (page + 1) + "页");
							nextPage();
							return; // initViewPager lays out the page that loads
						} else if (count == 1) {
							showToast("再按一次进行下一题");
						}

					} else {
						showToast("后面没有咯");
					}
				} else if (position == 0) {
					if (page > 1) {

						count++;

						if (count > 1) {
							showToast("第" + (page - 1) + "页");
							prePage();
							return;
						} else if (count == 1) {
							showToast("再按一次进行上一题");
						}

					} else {
						showToast("已经是第一题咯");
					}
				} else if (position > list.size() - 1) {
					showToast("第" + (page + 1) + "页");
					nextPage();
					viewPager.setCurrentItem(0);
				}
				// A newly shown question starts uncollected until its detail response sets the
				// flag from iscollect.
				isRemark = false;
				// Rebinds the widget fields to the selected page's view and requests that
				// question's detail.
				initLayout(views.get(position));
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				Log_d("滑动2：滑动状态---》" + state);
			}
		});
	}

	/**
	 * Starts the next page on its first question; count resets so the edge hint starts again.
	 */
	private void nextPage() {
		count = 0;
		page++;
		current_item = 0;
		doRequestSubjectList();
	}

	private void prePage() {
		count = 0;
		page--;
		// ViewPager clamps an out-of-range position to the last item, so with a previous page of
		// 20 questions this lands on item 19.
		current_item = 99;
		doRequestSubjectList();
	}

	@Override
	public void initViews() {
		// The bottom bar stays hidden until a list response with data arrives.
		ll_bottom.setVisibility(View.GONE);
		btn_pre = (LinearLayout) findViewById(R.id.btn_pre);
		btn_next = (LinearLayout) findViewById(R.id.btn_next);
		btn_show = (LinearLayout) findViewById(R.id.btn_show_answer);
		btn_remark = (LinearLayout) findViewById(R.id.btn_remark);
		btn_grid = (LinearLayout) findViewById(R.id.btn_grid);
		iv_remark = (ImageView) findViewById(R.id.iv_remark);

		initIntent();
	}

	private void initIntent() {
		Intent intent = getIntent();
		// Missing extras leave zid and type null, and both are passed unchanged to every request.
		if (intent != null) {
			zid = intent.getStringExtra("zid");
			type = intent.getStringExtra("type");
			initTitle();
			doRequestSubjectList();
		}
	}

	private void initTitle() {
		String title = "";
		// Any type other than pt, sc or ct leaves the title empty.
		if (TextUtils.equals(type, "pt")) {
			title = "章节练习";
		} else if (TextUtils.equals(type, "sc")) {
			title = "收藏题练习";
		} else if (TextUtils.equals(type, "ct")) {
			title = "错题练习";
		}
		initActionBar(null, getResources().getDrawable(R.drawable.finish), title, null, null, null);
	}

	private void initViewPager() {
		// Each reload inflates fresh views, one per question, and drops the previous set.
		views = new ArrayList<View>();
		for (int i = 0; i < subject_count; i++) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.layout_practise, null);
			views.add(view);
		}
		pagerAdapter = new CommonViewPagerAdapter(views);
		if (pagerAdapter != null) {
			viewPager.setAdapter(pagerAdapter);
			// Positions past the end are clamped to the last page, e.g. current_item 99.
			viewPager.setCurrentItem(current_item);
			// Loads the opening question directly, binding widgets and requesting its detail.
			initLayout(views.get(viewPager.getCurrentItem()));
		}
	}

	private void initLayout(View view) {
		// A fresh buffer per question, so selections never carry over between questions.
		sbBuffer = new StringBuffer();
		sc_practise = (ScrollView) view.findViewById(R.id.sc_practise);
		// The content stays hidden until the detail response fills it.
		sc_practise.setVisibility(View.INVISIBLE);
		tv_subject_type = (TextView) view.findViewById(R.id.tv_type);
		tv_count = (TextView) view.findViewById(R.id.tv_count);
		tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		tv_question = (TextView) view.findViewById(R.id.tv_question);
		listView = (CListView) view.findViewById(R.id.lv_options);
		ll_show_answer = (LinearLayout) view
				.findViewById(R.id.ll_show_answer);
		tv_answer = (TextView) view.findViewById(R.id.tv_answer);
		tv_answer_analysis = (TextView) view.findViewById(R.id.tv_parse);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each option row stores the question type, so the click behaves by type: "A", "B"
				// and "D" keep one selection, "C" toggles the clicked option. The buffer then holds
				// the picked letters in A–E order.
				String pType = optionList.get(position).problemType;
				String dan = "";
				String zhdan = "";
				String duo = "";
				String pan = "";
				// Cleared once before the loop; each type branch then rebuilds it.
				sbBuffer.delete(0, sbBuffer.length());
				for (ModelItemInfo info : optionList) {
					// Every pass unselects one row and reselects the clicked one, so after the
					// loop only the clicked option is selected and the buffer holds its single
					// letter.
					if (TextUtils.equals("A", pType)) {
						sbBuffer.delete(0, sbBuffer.length());
						info.isSelected = false;
						optionList.get(position).isSelected = true;
						sbBuffer.append(getItemByPosition(position));
						dan = sbBuffer.toString();
					} else if (TextUtils.equals("B", pType)) {
						// The buffer is emptied just before the contains test, so the test finds
						// nothing and the clicked option ends as the sole selection.
						sbBuffer.delete(0, sbBuffer.length());
						info.isSelected = false;
						if (!sbBuffer.toString().contains(
								getItemByPosition(position))) {
							optionList.get(position).isSelected = true;
							sbBuffer.append(getItemByPosition(position));
						} else {
							optionList.get(position).isSelected = false;
							sbBuffer.deleteCharAt(sbBuffer
									.indexOf(getItemByPosition(position)));
						}
						zhdan = sbBuffer.toString();
					} else if (TextUtils.equals("D", pType)) {
						sbBuffer.delete(0, sbBuffer.length());
						info.isSelected = false;
						optionList.get(position).isSelected = true;
						sbBuffer.append(getItemByPosition(position));
						pan = sbBuffer.toString();
					} else if (TextUtils.equals("C", pType)) {
						// Only the clicked row toggles, then every selected row appends its letter
						// in list order; with A and C picked, clicking D gives "ACD".
						if (info == optionList.get(position))
							info.isSelected = !info.isSelected;
						if (info.isSelected)
							sbBuffer.append(info.selectItem);
						duo = sbBuffer.toString();
					}
				}
				// Redraws the rows so the new selection marks show.
				if (optionsAdapter != null) {
					optionsAdapter.notifyDataSetChanged();
				}

				// The check is an exact string comparison with the answer's letters.
				if (sbBuffer.toString().equals(correctAnswer)) {
					isCorrect = true;
				} else {
					isCorrect = false;
				}

				// 作答接口
				answer(dan, zhdan, duo, pan);
			}
		});
		doRequestSubjectDetail();
	}

	/**
	 * Maps option rows 0 to 4 onto letters A to E; any other position gives "".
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

		default:
			break;
		}
		return item;
	}

	private void answer(String dan, String zhdan, String duo, String pan) {
		if (list == null) { // 题目列表加载中,不作答
			return;
		}
		if (isLogin()) {
			ModelLoginInfo loginInfo = getLoginInfo();
			// Posts for the question at the current pager position; the reply is only logged.
			UHTTP.doRequestAnswer(loginInfo.id,
					list.get(viewPager.getCurrentItem()).id, dan, zhdan, duo,
					pan, false, new RequestListener() {

						@Override
						public void onSuccess(String data) {
							if (!isStringEmpty(data)) {
								Log_d("作答成功" + data);
							}
						}
					});

		} else {
			showToast(getResources().getString(R.string.login_alert));
		}
	}

	/**
	 * While a detail request runs, all five buttons are disabled, and a disabled view does not
	 * deliver clicks.
	 */
	private void setEnable(boolean isEnable) {
		btn_pre.setEnabled(isEnable);
		btn_next.setEnabled(isEnable);
		btn_show.setEnabled(isEnable);
		btn_remark.setEnabled(isEnable);
		btn_grid.setEnabled(isEnable);
	}

	private void doRequestSubjectDetail() {
		if (isLogin()) {
			ModelLoginInfo loginInfo = getLoginInfo();
			// The progress dialog is dismissed at the start of onSuccess.
			showProgress("题目加载中...");

			setEnable(false);
			// Per-question state is reset before the response, so a missing answer block leaves
			// isCorrect false and the panel closed.
			isCorrect = false;
			correctAnswer = "";
			isAnswerViewShow = false;
			sc_practise.setVisibility(View.INVISIBLE);
			Log_d("答题页面,tid:"+list.get(viewPager.getCurrentItem()).id);

			UHTTP.doRequestPractiseAnswer(zid, loginInfo.id, type,
					list.get(viewPager.getCurrentItem()).id,
					new RequestListener() {

						@Override
						public void onSuccess(String data) {
							dismissProgress();
							if (!isStringEmpty(data)) {
								Log_d("题目详情:" + data);
								ModelPractiseQuestionOptions options = parse(
										data, ModelPractiseQuestionOptions.class);
								if (options != null) {
									ModelPractiseQuestionOptionsKM km = options.km;
									ModelPractiseQuestionOptionsData subject_data = options.data;
									if(subject_data != null){
										subject_total_count = subject_data.zts;
										// With page 2, cx 7 and zts 50 this reads "第2页-7/50"; cx
										// comes from the list stub, not the detail.
										tv_count.setText("第" + page + "页-"
												+ list.get(viewPager.getCurrentItem()).cx + "/"
												+ subject_total_count);
										optionList.clear();
										// All five entities are created; only options with
										// non-empty text get a letter, text and type.
										ModelItemInfo entityA = new ModelItemInfo();
										ModelItemInfo entityB = new ModelItemInfo();
										ModelItemInfo entityC = new ModelItemInfo();
										ModelItemInfo entityD = new ModelItemInfo();
										ModelItemInfo entityE = new ModelItemInfo();

										String subject_type = subject_data.type;
										if (isStringEmpty(subject_type)) {
											tv_subject_type
											.setVisibility(View.GONE);
										} else {
											tv_subject_type
											.setVisibility(View.VISIBLE);
											setSubjectType(subject_type);
										}
										String question = subject_data.problem;
										if (question != null) {
											tv_question.setText("第"
													+ list.get(viewPager
															.getCurrentItem()).cx
															+ "题:" + question);
										}
										String optionsA, optionsB, optionsC, optionsD, optionsE;
										optionsA = subject_data.options1;
										optionsB = subject_data.options2;
										optionsC = subject_data.options3;
										optionsD = subject_data.options4;
										optionsE = subject_data.options5;

										if (!isStringEmpty(optionsA)) {
											entityA.selectItem = "A";
											entityA.selectAnswer = optionsA;
											entityA.problemType = subject_type;
										}
										if (!isStringEmpty(optionsB)) {
											entityB.selectItem = "B";
											entityB.selectAnswer = optionsB;
											entityB.problemType = subject_type;
										}
										if (!isStringEmpty(optionsC)) {
											entityC.selectItem = "C";
											entityC.selectAnswer = optionsC;
											entityC.problemType = subject_type;
										}
										if (!isStringEmpty(optionsD)) {
											entityD.selectItem = "D";
											entityD.selectAnswer = optionsD;
											entityD.problemType = subject_type;
										}
										if (!isStringEmpty(optionsE)) {
											entityE.selectItem = "E";
											entityE.selectAnswer = optionsE;
											entityE.problemType = subject_type;
										}

										String correct_answerA, correct_answerB, correct_answerC, correct_answerD, analysis;
										correct_answerA = subject_data.answer1;
										correct_answerB = subject_data.answer2;
										correct_answerC = subject_data.answer3;
										correct_answerD = subject_data.answer4;
										analysis = subject_data.analysis;
										// Answer fields are tried in order 1 to 4 and the first
										// non-empty one wins.
										if (!isStringEmpty(correct_answerA)) {
											correctAnswer = correct_answerA;
										} else if (!isStringEmpty(correct_answerB)) {
											correctAnswer = correct_answerB;
										} else if (!isStringEmpty(correct_answerC)) {
											correctAnswer = correct_answerC;
										} else if (!isStringEmpty(correct_answerD)) {
											correctAnswer = correct_answerD;
										}
										tv_answer.setText("【答案】:" + correctAnswer);
										if (!isStringEmpty(analysis)) {
											tv_answer_analysis.setText(analysis);
										}

										// The answer panel starts hidden for each question and
										// opens via Show Answer or a wrong Next.
										ll_show_answer.setVisibility(View.GONE);

										ModelPractiseQuestionOptionsDataAnswer answer = subject_data.answer;
										if (answer != null) {
											String iscollect = answer.iscollect;
											// Empty or "0" means not collected and "1" means
											// collected; any other value leaves the icon and flag
											// unchanged.
											if (isStringEmpty(iscollect) || TextUtils.equals("0", iscollect)) {
												iv_remark.setImageResource(R.drawable.select_remark);
												isRemark = false;
											} else if (TextUtils.equals("1", iscollect)) {
												iv_remark.setImageResource(R.drawable.remarked);
												isRemark = true;
											}

											String userAnswer = "";
											String managerAnswer1, managerAnswer2, managerAnswer3, managerAnswer4;
											managerAnswer1 = answer.answer1;
											managerAnswer2 = answer.answer2;
											managerAnswer3 = answer.answer3;
											managerAnswer4 = answer.answer4;
											if (!isStringEmpty(managerAnswer1)) {
												// The earlier answer has its commas stripped, e.g.
												// "A,C" becomes "AC", and each letter in it then
												// preselects its option.
												userAnswer = managerAnswer1.replace(",","");
											} else if (!isStringEmpty(managerAnswer2)) {
												userAnswer = managerAnswer2.replace(",","");
											} else if (!isStringEmpty(managerAnswer3)) {
												userAnswer = managerAnswer3.replace(",","");
											} else if (!isStringEmpty(managerAnswer4)) {
												userAnswer = managerAnswer4.replace(",","");
											}

											if (userAnswer.contains("A")) {
												entityA.isSelected = true;
											}
											if (userAnswer.contains("B")) {
												entityB.isSelected = true;
											}
											if (userAnswer.contains("C")) {
												entityC.isSelected = true;
											}
											if (userAnswer.contains("D")) {
												entityD.isSelected = true;
											}
											if (userAnswer.contains("E")) {
												entityE.isSelected = true;
											}
											// Seeds the buffer with the earlier answer so a later
											// click starts from it.
											sbBuffer.delete(0,
													sbBuffer.length());
											sbBuffer.append(userAnswer);
											// With no earlier answer isCorrect is true, so Next
											// moves on without opening the analysis first.
											if (isStringEmpty(userAnswer)) {
												isCorrect = true;
											} else if (userAnswer
													.equals(correctAnswer)) {
												isCorrect = true;
											} else {
												isCorrect = false;
											}
										}
										// All five entries are added, including blank ones, which
										// keeps row position equal to letter index for
										// getItemByPosition.
										optionList.add(entityA);
										optionList.add(entityB);
										optionList.add(entityC);
										optionList.add(entityD);
										optionList.add(entityE);

										// The adapter also receives correctAnswer alongside the
										// options.
										optionsAdapter = new PractiseOptionsAdapter(context, optionList,correctAnswer);
										listView.setAdapter(optionsAdapter);
										sc_practise.setVisibility(View.VISIBLE);
										setEnable(true);
									}else{
										// Each failure branch still shows the content and
										// re-enables the buttons, so the screen does not stay
										// locked.
										sc_practise.setVisibility(View.VISIBLE);
										setEnable(true);
									}
								} else {
									sc_practise.setVisibility(View.VISIBLE);
									setEnable(true);
								}
							}else{
								sc_practise.setVisibility(View.VISIBLE);
								setEnable(true);
							}
						}
					});
		} else {
			showToast(getResources().getString(R.string.login_alert));
		}
	}

	private void setSubjectType(String subject_type) {
		if (TextUtils.equals("A", subject_type)) {
			tv_subject_type.setText("单项选择题");
			tv_desc.setText("(每题备选项中,只有一项符合题意,请选择相应的选项)");
		} else if (TextUtils.equals("B", subject_type)) {
			tv_subject_type.setText("组合单选题");
			tv_desc.setText("组合单选");
		} else if (TextUtils.equals("C", subject_type)) {
			tv_subject_type.setText("多项选择题");
			tv_desc.setText("(每题备选项中,可能有多项符合题意,请选择相应的选项)");
		} else if (TextUtils.equals("D", subject_type)) {
			tv_subject_type.setText("判断题");
			tv_desc.setText("(请根据题目判断错误)");
		}
	}

	/**
	 * The list is cleared and count reset before the request; until a list arrives, swipes, the
	 * buttons and the options do nothing. The pager is rebuilt only when the response holds at
	 * least one question. totalPage keeps its previous value if km is missing.
	 */
	private void doRequestSubjectList() {
		list = null;
		count = 0;
		if (isLogin()) {
			ModelLoginInfo loginInfo = getLoginInfo();
			showProgress("题目列表加载中...");

			// The request also carries an empty string, pType, type, the user id and the current
			// page.
			UHTTP.doRequestPractiseSelect(zid, "", pType, type,
					loginInfo.id, page, new RequestListener() {
						@Override
						public void onSuccess(String data) {
							dismissProgress();
							if (!isStringEmpty(data)) {
								Log_d("题目列表:" + data);
								// When ParseUtils.isNull reports no data, the bottom bar is hidden
								// and list stays null.
								if(ParseUtils.isNull(data)){
									ll_bottom.setVisibility(View.GONE);
								}else{
									ll_bottom.setVisibility(View.VISIBLE);
									ModelPractiseSelect select = parse(data, ModelPractiseSelect.class);
									if (select != null) {
										list = select.list;
										if (list != null) {
											ModelPractiseSelectKM km = select.km;
											if (km != null) {
												// Without km, totalPage keeps its previous value,
												// which starts at 1.
												totalPage = km.totalPages;
											}
											subject_count = list.size();
											// An empty list is assigned but builds no pager,
											// leaving the old views in place.
											if (subject_count > 0) {
												initViewPager();
											} else {
												Log_d("viewpager初始化:没有题目");
											}
										}
									}
								}
								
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
				if (list == null) { // 题目列表尚未加载
					break;
				}
				isRemark = false;
				// At the first question the edge logic matches the swipe: the first tap hints, the
				// second loads the previous page.
				if (viewPager.getCurrentItem() == 0) {
					// 是否是本页第一题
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
					viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
					initLayout(views.get(viewPager.getCurrentItem()));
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
				isRemark = false;
				// At the last question a second tap loads the next page, and on the last page only
				// a hint is shown.
				if (viewPager.getCurrentItem() == list.size() - 1) {
					// 是否是本页最后一题
					if (page < totalPage) {
						count++;
						if (count > 1) {
							showToast("第" + (page + 1) + "页");
							nextPage();
						} else if (count == 1) {
							showToast("再按一次进行下一题");
						}
					} else {
						showToast("后面没有咯");
					}
				} else {
					// 是否作答正确，如果作答正确，则直接跳转下一题目，否则显示答案解析
					if (isCorrect) {
						viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
						initLayout(views.get(viewPager.getCurrentItem()));
					} else {
						// 作答错误
						if (isAnswerViewShow) {
							viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
							initLayout(views.get(viewPager.getCurrentItem()));
						} else {
							isAnswerViewShow = true;
							ll_show_answer.setVisibility(View.VISIBLE);
						}

					}
				}

			} else {
				showToast(getResources().getString(R.string.login_alert));
			}
			break;
		case R.id.btn_show_answer:
			// 显示答案
			isAnswerViewShow = true;
			ll_show_answer.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_remark:
			// 收藏/取消收藏
			remark();
			break;
		case R.id.btn_grid:
			// 转到list页面
			Intent intent = new Intent(context, PractiseSelectActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("zid", zid);
			// The grid screen is expected to return RESULT_CODE with page, pType and position
			// extras.
			startActivityForResult(intent, REQUEST_CODE);
			break;
		}
	}

	private void remark() {
		if (list == null) { // 题目列表尚未加载
			return;
		}
		if (isLogin()) {
			ModelLoginInfo loginInfo = getLoginInfo();
			// The icon and flag flip before the request; the reply's dm then picks the toast, 1
			// for collected and 0 for removed.
			if (isRemark) {
				isRemark = false;
				iv_remark.setImageResource(R.drawable.select_remark);
			} else {
				isRemark = true;
				iv_remark.setImageResource(R.drawable.remarked);
			}
			UHTTP.doRequestRemark(loginInfo.id,
					list.get(viewPager.getCurrentItem()).id, true,
					new RequestListener() {

						@Override
						public void onSuccess(String data) {
							if (!isStringEmpty(data)) {
								ModelBaseResponse base = parse(data,ModelBaseResponse.class);
								if(base != null){
									int dm = base.dm;
									if(dm == 1){
										showToast("收藏成功");
									}else if(dm == 0){
										showToast("取消收藏成功");
									}
								}
							}
						}
					});
		} else {
			showToast(getResources().getString(R.string.login_alert));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, so any result carrying RESULT_CODE and data triggers a
		// reload.
		if (resultCode == RESULT_CODE) {
			if (data != null) {
				// Defaults apply when extras are absent: page 1 and position 0, while pType
				// becomes null.
				page = data.getIntExtra("page", 1);
				pType = data.getStringExtra("pType");
				// Applied later, when initViewPager builds the reloaded page.
				current_item = data.getIntExtra("position", 0);
				count = 0;
				doRequestSubjectList();
			}
		}
	}
}
