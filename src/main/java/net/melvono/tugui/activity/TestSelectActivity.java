/*
 * Lets the user pick a question from one page of a test's question list and hands the choice back
 * to the screen that opened it. The type buttons set pType and page, and doRequestSubjectList
 * fetches that page for the jid given in the launch intent. Each reply rebuilds the page-number
 * strip and the question grid. Tapping a grid cell returns pType, page and position as the result
 * and closes the screen.
 */
package net.melvono.tugui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import net.melvono.tugui.R;
import net.melvono.tugui.adapter.TestSelectAdapter;
import net.melvono.tugui.base.BaseActivity;
import net.melvono.tugui.model.ModelTestQuestion;
import net.melvono.tugui.model.ModelTestQuestionList;
import net.melvono.tugui.model.ModelTestQuestionSJ;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UHTTP;

import org.simple.eventbus.Subscriber;

public class TestSelectActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_all)
	private TextView tv_all;

	@ViewInject(R.id.tv_sinle)
	private TextView tv_single;

	@ViewInject(R.id.tv_multi)
	private TextView tv_multi;

	@ViewInject(R.id.tv_judge)
	private TextView tv_judge;
	@ViewInject(R.id.tv_zh)
	private TextView tv_zhdan;

	@ViewInject(R.id.gridView)
	private GridView gridView;

	@ViewInject(R.id.ll_answer_remark)
	private LinearLayout ll_answer_remark;

	@ViewInject(R.id.ll_answer_error)
	private LinearLayout ll_answer_error;

	/**
	 * Questions on the current page; a grid position indexes into this list.
	 */
	private List<ModelTestQuestionList> list;

	@ViewInject(R.id.tv_answered)
	private TextView tv_answered;

	@ViewInject(R.id.tv_not_answered)
	private TextView tv_not_answered;

	private TestSelectAdapter adapter;

	/**
	 * Question-type filter sent with every request; the empty string is used for the all-types
	 * button, and each other type button sets its own code in click.
	 */
	private String pType = "";

	@ViewInject(R.id.page_container)
	private LinearLayout page_container;

	/**
	 * Page count from the last reply; pageInit draws one page button for each page from 1 up to
	 * this value.
	 */
	private int total_page = 1;
	private int page = 1;

	private String jid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_select);

		ll_answer_error.setVisibility(View.INVISIBLE);

		tv_answered.setText("已作答");
		tv_not_answered.setText("未作答");

		initActionBar(null, getResources().getDrawable(R.drawable.finish),
				"选题", null, null, null);
	}

	@Override
	public void setListeners() {
		tv_all.setOnClickListener(this);
		tv_single.setOnClickListener(this);
		tv_multi.setOnClickListener(this);
		tv_judge.setOnClickListener(this);
		tv_zhdan.setOnClickListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long arg3) {
				// The result carries no question id, only pType, page and position. The caller
				// must fetch the same page with the same filter for position to point at the same
				// question.
				Intent intent = new Intent(context,
						TestPracticeDetailActivity.class);
				intent.putExtra("pType", pType);
				intent.putExtra("page", page);
				intent.putExtra("position", position);
				Log_d("position:"+position+",tid:"+list.get(position).id);
				setResult(TestPracticeDetailActivity.RESULT_CODE, intent);
				finish();
			}
		});
	}

	@Override
	public void initViews() {
		// A load starts only when the intent has extras with a non-empty jid. Otherwise the screen
		// stays empty until a type button is pressed, and requests then go out with a null jid.
		Intent intent = getIntent();
		if (null != intent) {
			if (null != intent.getExtras()) {
				jid = intent.getStringExtra("jid");
				if (!isStringEmpty(jid)) {
					click(R.id.tv_all);
				}
			}
		}
	}

	/**
	 * Rebuilds the page strip from scratch, so old buttons never pile up. For example, with
	 * total_page 3 and page 2 it adds the labels 1, 2 and 3, and only 2 gets the red frame.
	 * Padding and margins are raw pixel values.
	 */
	private void pageInit() {
		page_container.removeAllViews();
		for (int i = 1; i <= total_page; i++) {
			TextView tv = new TextView(this);
			tv.setPadding(16, 4, 16, 4);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 8;
			params.rightMargin = 8;
			tv.setLayoutParams(params);
			tv.setText(i + "");
			if (page == i) {
				tv.setBackgroundResource(R.drawable.edittext_frame_red);
			} else {
				tv.setBackgroundResource(R.drawable.edittext_frame);
			}

			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (v instanceof TextView) {
						TextView textView = (TextView) v;
						// The page number is read back from the button's own label. The other
						// buttons keep their frames until the reply arrives and pageInit redraws
						// the strip.
						page = Integer.parseInt(textView.getText().toString()
								.trim());
						textView.setBackgroundResource(R.drawable.edittext_frame_red);
						doRequestSubjectList();
					}
				}
			});
			page_container.addView(tv);
		}
	}

	private void setEnable(boolean enable) {
		tv_all.setEnabled(enable);
		tv_judge.setEnabled(enable);
		tv_single.setEnabled(enable);
		tv_zhdan.setEnabled(enable);
		tv_multi.setEnabled(enable);
	}

	private void doRequestSubjectList() {
		if (isLogin()) {
			showProgress("题目列表获取中...");
			// Type buttons stay disabled while a request is in flight, so a second filter cannot
			// start a competing load. Each branch of onSuccess turns them back on.
			setEnable(false);
			UHTTP.doRequestTestSelect(getLoginInfo().id, jid, "", pType, page,
					new RequestListener() {

						@Override
						public void onSuccess(String response) {
							dismissProgress();
							if (!isStringEmpty(response)) {
								Log_d("模拟考试列表:" + response);
								ModelTestQuestion testQuestion = parse(response,
										ModelTestQuestion.class);
								if (testQuestion != null) {
									ModelTestQuestionSJ q_sj = testQuestion.sj;
									if (q_sj != null) {
										// The strip is only redrawn when the reply has the sj
										// block; otherwise the earlier page buttons and total_page
										// stay.
										total_page = q_sj.totalPages;
										pageInit();
									}
									list = testQuestion.list;
									if (list != null) {
										adapter = new TestSelectAdapter(
												context, page, list);
										if (null != adapter) {
											setEnable(true);
											gridView.setAdapter(adapter);
										} else {
											setEnable(true);
										}
									} else {
										// A reply with no list still replaces the adapter with an
										// empty one, so questions from an earlier page or filter
										// do not linger in the grid.
										List<ModelTestQuestionList> emptyList = new ArrayList<ModelTestQuestionList>();
										adapter = new TestSelectAdapter(
												context, page, emptyList);
										gridView.setAdapter(adapter);
										setEnable(true);
									}
								} else {
									setEnable(true);
								}
							} else {
								setEnable(true);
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
		case R.id.tv_all:
		case R.id.tv_sinle:
		case R.id.tv_zh:
		case R.id.tv_multi:
		case R.id.tv_judge:
			click(v.getId());
			break;
		}
	}

	/**
	 * Any filter change resets to page 1 and clears every type button's highlight before marking
	 * the chosen one. For example, pressing tv_multi on page 3 sets pType to "C" and page to 1,
	 * then loads.
	 */
	private void click(int id) {
		page = 1;
		tv_all.setBackgroundResource(R.drawable.text_backgraound);
		tv_single.setBackgroundResource(R.drawable.text_backgraound);
		tv_multi.setBackgroundResource(R.drawable.text_backgraound);
		tv_judge.setBackgroundResource(R.drawable.text_backgraound);
		tv_zhdan.setBackgroundResource(R.drawable.text_backgraound);
		switch (id) {
		case R.id.tv_all:
			tv_all.setBackgroundResource(R.drawable.text_backgraound_pressed);
			pType = "";
			doRequestSubjectList();
			break;
		case R.id.tv_sinle:
			tv_single.setBackgroundResource(R.drawable.text_backgraound_pressed);
			pType = "A";
			doRequestSubjectList();
			break;
		case R.id.tv_zh:
			tv_zhdan.setBackgroundResource(R.drawable.text_backgraound_pressed);
			pType = "B";
			doRequestSubjectList();
			break;
		case R.id.tv_multi:
			tv_multi.setBackgroundResource(R.drawable.text_backgraound_pressed);
			pType = "C";
			doRequestSubjectList();
			break;

		case R.id.tv_judge:
			tv_judge.setBackgroundResource(R.drawable.text_backgraound_pressed);
			pType = "D";
			doRequestSubjectList();
			break;
		}
	}

	@Override
	@Subscriber
	public void updateByEventBus(String flag) {
		super.updateByEventBus(flag);
	}

}
