/*
 * Lets the user pick one practice question and returns that choice to the caller as an activity
 * result. The caller passes the practice type and class id as extras. One of five type tabs sets
 * pType and resets to page 1, and doRequestSubjectList loads that page for the logged-in user. On
 * success, pageInit rebuilds the page-number strip and the grid gets a fresh adapter. Tapping a
 * grid cell sends pType, page and the tapped position back under
 * PractiseSubjectActivity.RESULT_CODE and closes the screen.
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
import net.melvono.tugui.adapter.PractiseSelectAdapter;
import net.melvono.tugui.base.BaseActivity;
import net.melvono.tugui.model.ModelLoginInfo;
import net.melvono.tugui.model.ModelPractiseSelect;
import net.melvono.tugui.model.ModelPractiseSelectKM;
import net.melvono.tugui.model.ModelPractiseSelectQuestion;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UHTTP;
import net.melvono.tugui.util.ParseUtils;

import org.simple.eventbus.Subscriber;

/**
 * 开始练习--科目选择
 * 
 */
public class PractiseSelectActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(value = R.id.gridView)
	private GridView gridView;
	@ViewInject(value = R.id.tv_all)
	private TextView tv_all;// 全部
	@ViewInject(value = R.id.tv_sinle)
	private TextView tv_single;// 单选
	@ViewInject(value = R.id.tv_zh)
	private TextView tv_zhdan;// 综合单
	@ViewInject(value = R.id.tv_multi)
	private TextView tv_multi;// 多选
	@ViewInject(value = R.id.tv_judge)
	private TextView tv_judge;// 判断
	@ViewInject(value = R.id.page_container)
	private LinearLayout page_container;
	/**
	 * Sent as the last filter argument of the select request, as received from the caller's "type"
	 * extra.
	 */
	private String type;// 练习类型
	private String zid = "";// 班级id
	private String pType = "";// 题目类型 A：单选 B：综合单选 C：多选 D：判断
	/**
	 * Updated only when a successful response carries a km block. Otherwise the previous page
	 * count is kept for the next pageInit.
	 */
	private int total_page = 1;// 获得总页数
	private int page = 1;// 获得当前页 默认值为1
	/**
	 * A new adapter is built for every successful load, including an empty one when the response
	 * has no list.
	 */
	private PractiseSelectAdapter adapter;
	/**
	 * The most recent parsed question list. It stays null until a load returns a list, and it is
	 * only read when logging a tapped item.
	 */
	private List<ModelPractiseSelectQuestion> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_select);
		initActionBar(null,
				getResources().getDrawable(R.drawable.finish), "选题", null, null,
				null);
	}

	@Override
	public void setListeners() {
		tv_all.setOnClickListener(this);
		tv_single.setOnClickListener(this);
		tv_multi.setOnClickListener(this);
		tv_judge.setOnClickListener(this);
		tv_zhdan.setOnClickListener(this);
		// The result carries no question id. The receiver must locate the question from pType,
		// page and the grid position, so these three must match the list that is currently shown.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(context, PractiseSubjectActivity.class);
				i.putExtra("pType", pType);
				i.putExtra("page", page);
				i.putExtra("position", position);
				Log_d("position:" + position + ","
						+ "tid:" + list.get(position).id); 
				setResult(PractiseSubjectActivity.RESULT_CODE, i);
				finish();
			}
		});
	}

	@Override
	public void initViews() {
		// 获得传输过来的值
		Intent i = getIntent();
		// With no extras, no tab is selected and no request is sent, so the grid stays empty.
		if (i != null && i.getExtras() != null) {
			type = i.getStringExtra("type");
			zid = i.getStringExtra("zid");// 班级id,没有就传空
			click(R.id.tv_all);// 默认选择操作
		}
	}

	/**
	 * 页码的初始化
	 */
	private void pageInit() {
		// The strip is rebuilt from scratch after each successful load, so old labels and old
		// highlights never pile up.
		page_container.removeAllViews();// 去掉之前所有的页码
		// One label per page from 1 to total_page. For example, total_page 3 and page 2 give
		// labels "1", "2" and "3", with only "2" drawn in the red frame.
		for (int i = 1; i <= total_page; i++) {
			TextView tv = new TextView(this);
			tv.setPadding(16, 4, 16, 4);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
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
						TextView tvPage = (TextView) v;
						// The page number is read back from the label text, which was written as i
						// + "", so it always parses.
						page = Integer.parseInt(tvPage.getText().toString()
								.trim());
						// Only the tapped label turns red here. The other labels keep their frames
						// until the request succeeds and pageInit redraws the strip.
						tvPage.setBackgroundResource(R.drawable.edittext_frame_red);						
						doRequestSubjectList();
					}
				}
			});
			page_container.addView(tv);
		}
	}

	/**
	 * 设置题型按钮是否可点击
	 * 
	 * @param enabled
	 */
	private void setEnabale(boolean enabled) {
		// Locks the type tabs while a request is in flight, so a second tab tap cannot start a
		// parallel load that changes pType or page underneath it.
		tv_all.setEnabled(enabled);
		tv_single.setEnabled(enabled);
		tv_zhdan.setEnabled(enabled);
		tv_multi.setEnabled(enabled);
		tv_judge.setEnabled(enabled);
	}

	/**
	 * 发送选题列表的请求
	 */
	private void doRequestSubjectList() {
		// When no user is logged in, nothing is requested and the tabs stay as they are.
		if (isLogin()) {
			ModelLoginInfo user = getLoginInfo();
			showProgress("题目列表加载中...");
			// Every branch of onSuccess below sets the tabs enabled again, including an empty or
			// unparsable response.
			setEnabale(false);
			UHTTP.doRequestPractiseSelect(zid, "", pType, type, user.id, page,
					new RequestListener() {

						@Override
						public void onSuccess(String response) {
							dismissProgress();
							if (!isStringEmpty(response)) {
								// "list": false (no questions) is no list; it reads as an empty one.
								ModelPractiseSelect model = ParseUtils.isNull(response) ? new ModelPractiseSelect()
										: parse(response, ModelPractiseSelect.class);
								// A null model means the parse failed. The tabs are re-enabled,
								// but the grid and page strip are left unchanged.
								if (model != null) {
									list = model.list;
									if (list != null) {
										ModelPractiseSelectKM km = model.km;
										if (km != null) {
											total_page = km.totalPages;
										}
										pageInit();
										adapter = new PractiseSelectAdapter(
												context, page, list);
										gridView.setAdapter(adapter);
										setEnabale(true);
									} else {
										List<ModelPractiseSelectQuestion> tempList = new ArrayList<ModelPractiseSelectQuestion>();
										adapter = new PractiseSelectAdapter(
												context, page, tempList);
										gridView.setAdapter(adapter);
										setEnabale(true);
									}
								} else {
									setEnabale(true);
								}
							} else {
								setEnabale(true);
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

		default:
			break;
		}
	}

	/**
	 * 点击事件的内部处理
	 * 
	 * @param id
	 */
	private void click(int id) {
		// Each type change starts again at page 1, so a page number from the old type never goes
		// out with the new pType.
		page = 1;
		// All five tabs are reset to the normal background first, so that exactly one tab ends up
		// highlighted.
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
		default:
			break;
		}
	}
	/* (non-Javadoc)
	 * @see net.melvono.tugui.base.BaseActivity#updateByEventBus(java.lang.String)
	 */
	@Subscriber
	@Override
	public void updateByEventBus(String jsonString) {
		super.updateByEventBus(jsonString);
	}

}
