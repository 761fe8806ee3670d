/*
 * Shows a mock exam's questions one page at a time, with the correct answer and analysis revealed
 * for each question. The user can step through the questions, toggle a favourite, and open a
 * question-list screen to jump to another page. initViews reads jid and calls getTestSelect, which
 * loads one page of question summaries into list. initViewPager then inflates one view per entry
 * and calls initLayout. initLayout points the shared widget fields at the current page view and
 * calls getTestSubject, which fetches that question's detail and fills those widgets.
 * onActivityResult stores the chosen type, page and position, then repeats this chain from
 * getTestSelect.
 */
package net.melvono.tugui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import net.melvono.tugui.model.ModelTestQuestion;
import net.melvono.tugui.model.ModelTestQuestionList;
import net.melvono.tugui.model.ModelTestQuestionSJ;
import net.melvono.tugui.model.ModelTestSubject;
import net.melvono.tugui.model.ModelTestSubjectData;
import net.melvono.tugui.model.ModelTestSubjectDataAnswer;
import net.melvono.tugui.model.ModelTestSubjectSJ;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UHTTP;
import net.melvono.tugui.view.CListView;

/**
 * 作用：模拟考试答案解析
 */
public class TestPracticeParseActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * One inflated view per entry of list. The pager's current item is used as the index into both
	 * list and views, so the two must stay the same length.
	 */
	@ViewInject(R.id.subject_container)
	private ViewPager subject_container;// 题目列表ViewPager
	private LinearLayout btn_pre;// 上一题
	private LinearLayout btn_next;// 下一题
	private LinearLayout btn_grid;// 题目列表按钮
	private LinearLayout btn_remark;// 收藏按钮
	private ImageView iv_remark;// 收藏图标
	/**
	 * Read from the launching intent. When it is empty, no list request is made and the screen
	 * stays blank.
	 */
	private String jid = "";// 模拟考试id
	/**
	 * Null on the first load. Set from the pType extra returned by the question-list screen and
	 * passed to the list request.
	 */
	private String type;// 题目类型
	private int page = 1;// 当前页码
	/**
	 * Taken from sj.totalPages. At the last question it decides between the next-page hint and the
	 * no-more toast.
	 */
	private int total_page = 1;// 总页数
	/**
	 * Set to list.size() after each list response and used as the number of pager views and the
	 * total shown in tv_count.
	 */
	private int subject_count = 0;//当前页面题目数量

	/**
	 * Null until the first list response. getTestSubject, reamrk and the next button all check it
	 * before indexing.
	 */
	private List<ModelTestQuestionList> list;// 试题列表
	private List<View> views = new ArrayList<View>();// ViewPage需要的页面
	private CommonViewPagerAdapter pagerAdapter;//ViewPager适配器

	// 子页面布局组件
	private ScrollView sc_practise;
	/**
	 * These widget fields are rebound by initLayout to whichever pager view is current, so they
	 * refer to one page at a time.
	 */
	private TextView tv_type;// 题目类型
	private TextView tv_desc;// 题目描述
	private TextView tv_count;// 页码和题号
	private TextView tv_question;// 题目
	private CListView lv_options;// 选项
	private LinearLayout ll_show_answer;// 答案解析
	private TextView tv_answer;// 正确的答案
	private TextView tv_parse;// 具体解析
	private PractiseOptionsAdapter adapter;// 题目选项适配器
	/**
	 * Cleared on each detail response and refilled with exactly five entries, including options
	 * whose text is empty.
	 */
	private List<ModelItemInfo> optionList = new ArrayList<ModelItemInfo>();// 选项列表

	/**
	 * Request code used when opening TestSelectActivity. RESULT_CODE is the result expected back,
	 * carrying pType, page and position.
	 */
	public static final int REQUEST_CODE = 1;
	public static final int RESULT_CODE = 2;

	/**
	 * Pager position selected after the list (re)loads. It defaults to 0 and is replaced by the
	 * returned position extra.
	 */
	private int current_item = 0;// 当前题目的下标
	/**
	 * True from the start of a detail request until its onSuccess runs. Only the previous and next
	 * buttons check it.
	 */
	private boolean isLoading = false;// 页面加载状态 false空闲状态，true加载中
	/**
	 * These four scores are parsed from sj in each detail response. A field that comes back empty
	 * keeps the earlier value, and the initial value is 0.
	 */
	private float danScore;
	private float duoScore;
	private float duoScorebq;
	private float panScore;
	private ModelTestSubjectData data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_test_detail);
	}

	@Override
	public void setListeners() {
		btn_pre.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_grid.setOnClickListener(this);
		btn_remark.setOnClickListener(this);
		// onPageSelected runs both for swipes and for setCurrentItem calls. On every selected page
		// it rebinds the widgets and requests that question's detail.
		subject_container.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				// Reaching the last or first question loads it but does not load another page. The
				// user is told to pick it from the question list instead.
				if (index == list.size() - 1) {
					initLayout();
					if (page < total_page) {
						showToast("请选择第" + (page + 1) + "页");
					} else {
						showToast("后面没有咯");
					}
				} else if (index == 0) {
					initLayout();
					if (page > 1) {
						showToast("请选择第" + (page - 1) + "页");
					} else {
						showToast("已经是第一题咯");
					}
				} else {
					initLayout();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	public void initViews() {
		btn_pre = (LinearLayout) findViewById(R.id.btn_pre);
		btn_next = (LinearLayout) findViewById(R.id.btn_next);
		btn_remark = (LinearLayout) findViewById(R.id.btn_remark);
		btn_grid = (LinearLayout) findViewById(R.id.btn_grid);
		iv_remark = (ImageView) findViewById(R.id.iv_remark);

		initActionBar(null, getResources().getDrawable(R.drawable.finish),
				"模拟考试答案解析", null, null, null);
		Intent intent = getIntent();
		if (intent != null) {
			jid = intent.getStringExtra("jid");
			if (!isStringEmpty(jid)) {
				getTestSelect();
			}
		}
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		// Views are rebuilt from scratch on every list load. For example, a page of 20 questions
		// gives 20 fresh views.
		views.clear();
		for (int i = 0; i < subject_count; i++) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.layout_testpracticedetail, null);
			views.add(view);
		}
		// With an empty list no adapter is set and no detail request is made.
		if (views.size() > 0) {
			pagerAdapter = new CommonViewPagerAdapter(views);
			if (pagerAdapter != null) {
				subject_container.setAdapter(pagerAdapter);
			}
			// current_item comes from onActivityResult. For example, position 4 opens on the fifth
			// question.
			subject_container.setCurrentItem(current_item);
			initLayout();
		}
	}

	/**
	 * 初始化ViewPager子页面布局
	 */
	private void initLayout() {
		// Indexes views by the pager position. This works because views and list are built from
		// the same count.
		View view = views.get(subject_container.getCurrentItem());
		sc_practise = (ScrollView) view.findViewById(R.id.sc_practise);
		tv_type = (TextView) view.findViewById(R.id.tv_type);
		tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		tv_count = (TextView) view.findViewById(R.id.tv_count);
		tv_question = (TextView) view.findViewById(R.id.tv_question);
		lv_options = (CListView) view.findViewById(R.id.lv_options);
		ll_show_answer = (LinearLayout) view
				.findViewById(R.id.ll_show_answer);
		// The answer section is always shown because this screen only reviews answers.
		ll_show_answer.setVisibility(View.VISIBLE);
		tv_answer = (TextView) view.findViewById(R.id.tv_answer);
		tv_parse = (TextView) view.findViewById(R.id.tv_parse);

		// Example: page 2, position 4 of 20 questions gives "第2页-5/20".
		tv_count.setText("第" + page + "页-"
				+ (subject_container.getCurrentItem() + 1) + "/"
				+ subject_count);
		getTestSubject();
	}

	/**
	 * 获取试题详情
	 */
	private void getTestSubject() {
		// 首先判断用户是否登录，只有登录的用户才有权限获取数据
		if (isLogin()) {
			// No request is made and no progress is shown when the list is null or empty.
			if (list == null || list.size() <= 0) {
				return;
			}
			showProgress("题目获取中...");
			isLoading = true;
			// Hidden until a non-empty response arrives. An empty response leaves it hidden while
			// isLoading is reset.
			sc_practise.setVisibility(View.INVISIBLE);
			// The detail request is keyed by user id, jid and the id of the question at the
			// current pager position.
			UHTTP.doRequestTestAnswer(getLoginInfo().id, jid, list.get(
					subject_container.getCurrentItem()).id,
					new RequestListener() {

						@Override
						public void onSuccess(String json) {
							dismissProgress();
							isLoading = false;
							if (!isStringEmpty(json)) {
								// Non-breaking-space entities are turned into tabs before parsing.
								json = json.replace("&nbsp;", "\t");
								sc_practise.setVisibility(View.VISIBLE);
								Log_d("模拟考试题目:" + json);
								ModelTestSubject subject = parse(json,
										ModelTestSubject.class);
								if (subject != null) {
									ModelTestSubjectSJ sj = subject.sj;
									if (sj != null) {
										String danScoreStr = sj.danscore;
										String duoScoreStr = sj.duoscore;
										String duo_scorebq = sj.duoscorebq;
										String panScoreStr = sj.panscore;
										// Each score is parsed only when present. Float.parseFloat
										// throws NumberFormatException on text that is not a
										// number.
										if (!isStringEmpty(danScoreStr)) {
											danScore = Float
													.parseFloat(danScoreStr);
										}
										if (!isStringEmpty(duoScoreStr)) {
											duoScore = Float
													.parseFloat(duoScoreStr);
										}
										if (!isStringEmpty(duo_scorebq)) {
											duoScorebq = Float
													.parseFloat(duo_scorebq);
										}
										if (!isStringEmpty(panScoreStr)) {
											panScore = Float
													.parseFloat(panScoreStr);
										}
									}
									data = subject.data;

									if (data != null) {
										optionList.clear();
										String type = data.type;// 试题类型
										if (type != null) {
											tv_type.setVisibility(View.VISIBLE);
											// Runs after the scores above are parsed, so the
											// description shows this response's values.
											setSubjectType(type);
										} else {
											tv_type.setVisibility(View.INVISIBLE);
										}

										ModelTestSubjectDataAnswer answer = data.answer;
										String question = data.problem;// 习题

										if (question != null) {
											// The question number shown comes from the summary's
											// cx field, not from the pager position.
											tv_question.setText("第"
													+ list.get(subject_container.getCurrentItem()).cx
													+ "题:" + question);
										}

										// All five option objects are always created and added.
										// Those with empty text keep a null selectItem and are
										// still passed to the adapter.
										ModelItemInfo option1 = new ModelItemInfo();// 选项1
										ModelItemInfo option2 = new ModelItemInfo();// 选项2
										ModelItemInfo option3 = new ModelItemInfo();// 选项3
										ModelItemInfo option4 = new ModelItemInfo();// 选项4
										ModelItemInfo option5 = new ModelItemInfo();// 选项5

										String op_1 = data.options1;// 选项1
										String op_2 = data.options2;// 选项2
										String op_3 = data.options3;// 选项3
										String op_4 = data.options4;// 选项4
										String op_5 = data.options5;// 选项5
										String rigthAnswer = "";
										String parse = data.analysis;//具体解析
										// The correct-answer field is picked by type: A uses
										// answer1, B answer2, C answer3, D answer4. Any other type
										// leaves it empty, so the "not published" text is shown.
										if (TextUtils.equals("A", type)) {
											rigthAnswer = data.answer1;// 正确答案
										} else if (TextUtils.equals("B", type)) {
											rigthAnswer = data.answer2;// 正确答案
										} else if (TextUtils.equals("C", type)) {
											rigthAnswer = data.answer3;// 正确答案
										} else if (TextUtils.equals("D", type)) {
											rigthAnswer = data.answer4;// 正确答案
										}
										if (isStringEmpty(rigthAnswer)) {
											rigthAnswer = ""; // a missing field is null
											tv_answer.setText("暂未公布正确答案");
										} else {
											tv_answer.setText("【正确答案】:"
													+ rigthAnswer);
										}
										if(isStringEmpty(parse)){
											tv_parse.setText("暂无习题解析");
										}else{
											tv_parse.setText(parse);
										}
										// Letters are fixed by slot, so options1 is always A and
										// options5 is always E.
										if (!isStringEmpty(op_1)) {
											option1.selectItem = "A";
											option1.selectAnswer = op_1;
											option1.problemType = type;
										}
										if (!isStringEmpty(op_2)) {
											option2.selectItem = "B";
											option2.selectAnswer = op_2;
											option2.problemType = type;
										}
										if (!isStringEmpty(op_3)) {
											option3.selectItem = "C";
											option3.selectAnswer = op_3;
											option3.problemType = type;
										}
										if (!isStringEmpty(op_4)) {
											option4.selectItem = "D";
											option4.selectAnswer = op_4;
											option4.problemType = type;
										}
										if (!isStringEmpty(op_5)) {
											option5.selectItem = "E";
											option5.selectAnswer = op_5;
											option5.problemType = type;
										}
										// Without an answer object no option is marked correct and
										// the favourite icon keeps its previous image.
										if (answer != null) {
											// 判断收藏状态
											String isCollect = answer.iscollect;
											// Empty or "0" shows the not-favourited icon and "1"
											// shows the favourited one. Any other value leaves the
											// icon as it was.
											if (isStringEmpty(isCollect)
													|| TextUtils.equals("0",
															isCollect)) {
												iv_remark
														.setImageResource(R.drawable.select_remark);
											} else if (TextUtils.equals("1",
													isCollect)) {
												iv_remark
														.setImageResource(R.drawable.remarked);
											}
											String answer_server = "";
											if (TextUtils.equals("A", type)) {
												answer_server = answer.answer1;
											} else if (TextUtils.equals("B",
													type)) {
												answer_server = answer.answer2;
											} else if (TextUtils.equals("C",
													type)) {
												answer_server = answer.answer3;
											} else if (TextUtils.equals("D",
													type)) {
												answer_server = answer.answer4;
											}
											// 标记正确答案对应的选项
											if(rigthAnswer.contains("A")){
												// Uses containment, so "AC" marks options A and C,
												// and a single-letter answer marks just one.
												option1.isSelected = true;
											}
											if(rigthAnswer.contains("B")){
												option2.isSelected = true;
											}
											if(rigthAnswer.contains("C")){
												option3.isSelected = true;
											}
											if(rigthAnswer.contains("D")){
												option4.isSelected = true;
											}
											if(rigthAnswer.contains("E")){
												option5.isSelected = true;
											}
										}
										
										optionList.add(option1);
										optionList.add(option2);
										optionList.add(option3);
										optionList.add(option4);
										optionList.add(option5);

										// A new adapter is built for each response over the shared
										// optionList, with null as its third argument.
										adapter = new PractiseOptionsAdapter(
												context, optionList, null);
										lv_options.setAdapter(adapter);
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
	 * 添加收藏或者取消收藏
	 */
	private void reamrk() {
		if (isLogin()) {
			// Uses the question id at the pager's current position, so nothing is sent before the
			// list has loaded.
			if (list == null) {
				return;
			}
			// Sends the current question's id with false. The reply's dm decides the icon: 1 means
			// now favourited, 0 means removed, and any other value changes nothing.
			UHTTP.doRequestRemark(getLoginInfo().id, list.get(
					subject_container.getCurrentItem()).id, false,
					new RequestListener() {

						@Override
						public void onSuccess(String json) {
							if (!isStringEmpty(json)) {
								ModelBaseResponse base = parse(json,
										ModelBaseResponse.class);
								if (base != null) {
									int dm = base.dm;
									if(dm==1){
										showToast("收藏成功");
										iv_remark.setImageResource(R.drawable.remarked);
									}else if(dm==0){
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
	 * 设置题目类型
	 * 
	 * @param type
	 *            题目类型
	 */
	private void setSubjectType(String type) {
		// Maps the type letter to a label and a scoring note. Any other letter leaves both texts
		// unchanged.
		if (TextUtils.equals("A", type)) {
			tv_type.setText("单项选择题");
			// Scores are floats, so a score of 1 appears as "1.0分/题".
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
	 * 获取模拟考试试题列表
	 */
	private void getTestSelect() {
		// 首先判断用户是否登录，只有登录的用户才有权限获取数据
		if (isLogin()) {
			showProgress("题目列表获取中...");
			// The third argument is an empty string. type is null until a value is returned from
			// the question-list screen.
			UHTTP.doRequestTestSelect(getLoginInfo().id, jid, "", type, page,
					new RequestListener() {

						@Override
						public void onSuccess(String json) {
							dismissProgress();
							if (!isStringEmpty(json)) {
								Log_d("模拟考试列表:" + json);
								ModelTestQuestion response = parse(json,
										ModelTestQuestion.class);
								if (response != null) {
									ModelTestQuestionSJ sj = response.sj;
									if (sj != null) {
										// If sj is missing, total_page keeps its earlier value, 1
										// on the first load.
										total_page = sj.totalPages;
									}
									// If the response has no list, list becomes null while the old
									// views remain. Detail requests, favourites and the next
									// button then stop until a later load.
									list = response.list;
									if (list != null) {
										subject_count = list.size();
										initViewPager();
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
		case R.id.btn_pre:// 上一题
			if (isLogin()) {
				// The first question only shows a hint. Moving to another page goes through the
				// question-list screen.
				if (subject_container.getCurrentItem() == 0) {// 第一题
					if (page > 1) {
						showToast("请选择第" + (page - 1) + "页");
					} else {
						showToast("已经是第一题咯");
					}
				} else {
					// Moving is refused while a detail request is outstanding, so at most one
					// request starts from these buttons at a time.
					if (!isLoading) {
						subject_container.setCurrentItem(subject_container
								.getCurrentItem() - 1);
						initLayout();
					} else {
						showToast("页面加载中...");
					}
				}
			} else {
				showToast(getResources().getString(R.string.login_alert));
			}
			break;
		case R.id.btn_next:// 下一题
			if (isLogin()) {
				// Nothing moves before the question list has loaded. The first and last positions
				// only show a hint.
				if (list == null) {
					break;
				}
				// At the last position only a hint is shown. For example, page 1 of 3 suggests
				// page 2.
				if (subject_container.getCurrentItem() == list.size() - 1) {
					if (page < total_page) {
						showToast("请选择第" + (page + 1) + "页");
					} else {
						showToast("后面没有咯");
					}
				} else {
					if (!isLoading) {
						subject_container.setCurrentItem(subject_container
								.getCurrentItem() + 1);
						initLayout();
					} else {
						showToast("页面加载中...");
					}
				}
			} else {
				showToast(getResources().getString(R.string.login_alert));
			}
			break;
		case R.id.btn_remark:// 收藏
			reamrk();
			break;
		case R.id.btn_grid:// 试题列表
			// Opens the question-list screen for this exam. Its choice comes back through
			// onActivityResult.
			Intent select = new Intent(context, TestSelectActivity.class);
			select.putExtra("jid", jid);
			startActivityForResult(select, REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with any other code, or without data, are ignored and the current page stays.
		if (resultCode == RESULT_CODE && data != null) {
			type = data.getStringExtra("pType");
			// Example: page 3 with position 2 reloads page 3 and opens its third question. Missing
			// extras fall back to page 1 and position 0.
			page = data.getIntExtra("page", 1);
			current_item = data.getIntExtra("position", 0);
			getTestSelect();
		}
	}
}
