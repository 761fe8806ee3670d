/*
 * Shows one course with its video, title, description and problems tabs, and a list of purchasable
 * items with a running price. getCourseDetail takes the course id from getData, and doRequest
 * loads the detail. The response fills the UVideo player, the CourseDetailPayAdapter list and the
 * static data of the two fragments. The adapter is given this activity's handler, and a message
 * with what 1 carrying a ModelPriceSelectInfo resets total_price, count and kcid. The refund
 * checkbox adds or removes 30 on the same total, and the pay button packs these values into a
 * ModelPay for PayActivity.
 */
package net.melvono.tugui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import net.melvono.tugui.R;
import net.melvono.tugui.adapter.CourseDetailPayAdapter;
import net.melvono.tugui.base.BaseActivity;
import net.melvono.tugui.fragment.CjwtFragment;
import net.melvono.tugui.fragment.CourseDetailFragment;
import net.melvono.tugui.model.ModelCourseDetail;
import net.melvono.tugui.model.ModelCourseDetailCjwt;
import net.melvono.tugui.model.ModelCourseDetailKC;
import net.melvono.tugui.model.ModelCourseDetailKM;
import net.melvono.tugui.model.ModelPay;
import net.melvono.tugui.model.ModelPriceSelectInfo;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UHTTP;
import net.melvono.tugui.util.UVideo;
import net.melvono.tugui.view.CListView;

/**
 * 课程详情
 */

public class CourseDetailActivity extends BaseActivity implements
		View.OnClickListener {

	// 标题
	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	@ViewInject(R.id.tv_course_detail)
	private TextView tv_course_detail;

	@ViewInject(R.id.tv_course_problems)
	private TextView tv_course_problems;

	@ViewInject(R.id.video_container)
	private LinearLayout video_container;

	/**
	 * Index 0 holds the description fragment and index 1 the problems fragment; fragmentSwitcher
	 * relies on this order.
	 */
	private Fragment[] fragments = new Fragment[2];

	private UVideo uv;

	@ViewInject(R.id.btn_pay)
	private Button btn_pay;

	// 退款保证
	@ViewInject(R.id.check_circle)
	private ImageView check_circle;

	// 是否选择退款保证
	private boolean isCheck = false;

	/**
	 * Price of the selected items plus 30 while the refund option is checked.
	 */
	private double total_price = 0;

	@ViewInject(R.id.listView)
	private CListView listView;

	@ViewInject(R.id.rl_course_select)
	private RelativeLayout rl_course_select;

	@ViewInject(R.id.tv_pay_count)
	private TextView tv_pay_count;

	@ViewInject(R.id.ll_content)
	private LinearLayout ll_layout;

	@ViewInject(R.id.rl_pay)
	private RelativeLayout rl_pay;

	private CourseDetailPayAdapter adapter;

	/**
	 * Number of selected items reported through the handler; paying is refused while it is zero.
	 */
	private int count = 0;

	/**
	 * Selected item ids from the last handler message, passed on unchanged as pay.kcid.
	 */
	private String kcid = "";

	@ViewInject(R.id.tv_title_desc)
	private TextView tv_title_desc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setView(R.layout.activity_course_detail);
		dismissActionBar();

		// The content stays invisible until doRequest has parsed a course detail.
		ll_layout.setVisibility(View.INVISIBLE);

	}

	@Override
	public void setListeners() {
		tv_course_detail.setOnClickListener(this);
		tv_course_problems.setOnClickListener(this);
		check_circle.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		video_container.removeAllViews();
		uv = new UVideo(this, 0);
		View view = uv.initView(true);
		video_container.addView(view);
		fragments[0] = CourseDetailFragment.getFragment();
		fragments[1] = CjwtFragment.getFragment();
		getCourseDetail();
		// Hidden here and shown only when a response contains a kc list.
		rl_course_select.setVisibility(View.GONE);
	}

	/**
	 * 课程详情获取
	 */
	private void getCourseDetail() {

		// getData must hold a String course id; with none, or an empty one, no request is made and
		// the page stays hidden.
		Object object = getData();

		if (object != null) {
			cid = (String) object;
			if (!isStringEmpty(cid)) {
				doRequest();
			}
		}
	}

	private String cid;

	private List<ModelCourseDetailKC> kcs;

	private ModelCourseDetailKM km;

	private void doRequest() {
		showProgress();
		UHTTP.doRequestCourseDetail(cid, new RequestListener() {

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				if (!isStringEmpty(response)) {
					Log_d("课程详情:" + response);
					ModelCourseDetail detail = parse(response,
							ModelCourseDetail.class);
					if (detail != null) {
						ll_layout.setVisibility(View.VISIBLE);
						km = detail.km;
						kcs = detail.kc;
						// jssp and kcxq are read up front, so the later null checks work even when
						// km is missing.
						String jssp = km != null ? km.jssp : null;
						String kcxq = km != null ? km.kcxq : null;

						if (km != null) {
							// 标题
							String title = km.catname;
							// 封面图片
							String image = km.image2;
							// Title and cover are applied together only when both exist; otherwise
							// tv_title stays blank.
							if (!isStringEmpty(title) && image != null) {
								uv.setTitle(title, image, options);
								tv_title.setText(title);
							}
							if (jssp != null) {
								uv.setUrl(jssp);
							}
						}

						List<ModelCourseDetailCjwt> cjwt = detail.cjwt;

						if (kcs != null) {
							rl_course_select.setVisibility(View.VISIBLE);
							// 加载课程listView
							adapter = new CourseDetailPayAdapter(context,
									handler, kcs);
							listView.setAdapter(adapter);
						} else {
							rl_course_select.setVisibility(View.GONE);
						}

						if (cjwt != null) {
							// The fragments take their data through static setters, so the data
							// must be set before fragmentSwitcher attaches a fragment.
							CjwtFragment.setData(cjwt);
						}

						// 获取到课程简介
						if (kcxq != null) {
							CourseDetailFragment.setData(kcxq);
							// The description tab opens only when kcxq exists; otherwise the
							// container stays empty until a tab is tapped.
							fragmentSwitcher(R.id.tv_course_detail);
						}
					}
				}
			}
		});
	}

	private void fragmentSwitcher(int id) {
		// Both tabs turn black first, then only the chosen tab takes the highlight colour.
		tv_course_detail.setTextColor(Color.BLACK);
		tv_course_problems.setTextColor(Color.BLACK);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		switch (id) {
		case R.id.tv_course_detail:
			ft.replace(R.id.course_detail_view_container, fragments[0]);
			ft.commit();
			tv_course_detail.setTextColor(getResources().getColor(
					R.color.color_login_button));
			break;
		case R.id.tv_course_problems:
			ft.replace(R.id.course_detail_view_container, fragments[1]);
			ft.commit();
			tv_course_problems.setTextColor(getResources().getColor(
					R.color.color_login_button));
			break;
		default:
			break;
		}
	}

	private void checkBox() {
		// Toggles the refund option on the running total; with total_price 100, checking shows 130
		// and unchecking returns to 100.
		int price = 30;
		if (!isCheck) {
			isCheck = true;
			check_circle.setImageResource(R.drawable.checkbox_circle_pressed);
			total_price = total_price + price;
		} else {
			isCheck = false;
			check_circle.setImageResource(R.drawable.checkbox_circle_normal);
			total_price = total_price - price;
		}
		tv_pay_count.setText(priceFormat(total_price) + "元");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_pay:
			if (isLogin()) {
				// Requires a login and at least one selected item; otherwise only a toast is
				// shown.
				if (count > 0) {
					jump2PayActivity();
				} else
					showToast("请选择需要购买的课程");
			} else {
				showToast(getResources().getString(R.string.login_alert));
			}
			break;
		case R.id.check_circle:
			checkBox();
			break;
		case R.id.tv_course_detail:
		case R.id.tv_course_problems:
			fragmentSwitcher(v.getId());
		default:
			break;
		}
	}

	/**
	 * 跳转新的支付页面
	 */
	private void jump2PayActivity() {
		// name stays empty when km or its catname is missing.
		String name = "";
		StringBuffer sb = new StringBuffer();
		if (kcs != null && kcs.size() > 0) {
			for (int i = 0; i < kcs.size(); i++) {
				// Every catname in kcs is joined with ",", and the last one ends with "."; names A
				// and B give "A,B.".
				if (i != kcs.size() - 1) {
					sb.append(kcs.get(i).catname + ",");
				} else {
					sb.append(kcs.get(i).catname + ".");
				}
			}
			if (km != null) {
				if (km.catname != null)
					name = km.catname;
			}
			// No PayActivity is started while the total is zero or below.
			if (total_price > 0) {
				ModelPay pay = new ModelPay();
				pay.product_name = name;
				pay.product_desc = sb.toString();
				pay.product_price = total_price;
				pay.tkfw = isCheck;
				pay.kcid = kcid;
				Intent intent = new Intent(context,
						PayActivity.class);
				intent.putExtra("PAY_INFO", pay);
				startActivity(intent);
			}
		}
	}

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ModelPriceSelectInfo info = (ModelPriceSelectInfo) msg.obj;
				if (info != null) {
					// The total is set from info.price rather than added to, and 30 is added again
					// only if the box is checked, so the refund amount is counted once; a price of
					// 200 with the box checked shows 230.
					total_price = info.price;
					count = info.count;
					kcid = info.kcid;
					Log_d("已选择课程id:" + kcid);
					total_price = isCheck ? total_price + 30 : total_price;
					tv_pay_count.setText(priceFormat(total_price) + "元");
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity before the default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
