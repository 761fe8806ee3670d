/*
 * Builds the home screen from one ModelHomeIndex: a banner pager, two course grids (jingpin and
 * vip) and a teacher list. getHomeIndex reads the model through UPrefrence and requests it through
 * UHTTP only when none is stored. It then passes the model's lists to initVIP, initJingPin,
 * initViewPager and initTeacher. A background thread shares the volatile stop flag with the
 * lifecycle methods and sends a message every five seconds. The handler turns each message into a
 * page advance, and onPageSelected redraws the dots. Section buttons open HomeActivity with 2 or
 * 3, or open TeacherActivity.
 */
package net.melvono.tugui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import net.melvono.tugui.R;
import net.melvono.tugui.activity.CourseDetailActivity;
import net.melvono.tugui.activity.HomeActivity;
import net.melvono.tugui.activity.PublicClassDetailActivity;
import net.melvono.tugui.activity.TeacherActivity;
import net.melvono.tugui.adapter.CommonViewPagerAdapter;
import net.melvono.tugui.adapter.HomeGridJingPinAdapter;
import net.melvono.tugui.adapter.HomeGridVIPAdapter;
import net.melvono.tugui.adapter.HomeTeacherAdapter;
import net.melvono.tugui.base.BaseFragment;
import net.melvono.tugui.model.ModelHomeIndex;
import net.melvono.tugui.model.ModelHomeIndexGKK;
import net.melvono.tugui.model.ModelHomeIndexGKKList;
import net.melvono.tugui.model.ModelHomeIndexListBanner;
import net.melvono.tugui.model.ModelHomeIndexListJS;
import net.melvono.tugui.model.ModelHomeIndexListWDKC;
import net.melvono.tugui.model.ModelHomeIndexListWDKCList;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UHTTP;
import net.melvono.tugui.util.UPrefrence;
import net.melvono.tugui.view.CGridView;
import net.melvono.tugui.view.CListView;

public class HomeFragment extends BaseFragment implements OnClickListener {

	@ViewInject(R.id.viewPager)
	private ViewPager viewPager;
	private CommonViewPagerAdapter pagerAdapter;
	/**
	 * Banner image views, one per banner with a non-empty logo. The pager adapter, the wrap-around
	 * in the handler and the dots all use its size.
	 */
	private List<View> views = new ArrayList<View>();
	@ViewInject(R.id.ll_pointer)
	private LinearLayout ll_pointer;
	@ViewInject(R.id.gridView_jingpin)
	private CGridView gridView_jingpin;
	@ViewInject(R.id.gridView_vip)
	private CGridView gridView_vip;
	private HomeGridJingPinAdapter gridJingPinAdapter;
	private HomeGridVIPAdapter gridVIPAdapter;
	private HomeTeacherAdapter teacherAdapter;
	@ViewInject(R.id.lv_myteachers)
	private CListView lv_myteachers;
	@ViewInject(R.id.btn_more)
	private TextView btn_more;
	@ViewInject(R.id.btn_jingpin)
	private LinearLayout btn_jingpin;
	@ViewInject(R.id.btn_vip)
	private LinearLayout btn_vip;
	@ViewInject(R.id.btn_teacher)
	private LinearLayout btn_teacher;
	@ViewInject(R.id.ll_more_jingpin)
	private LinearLayout btn_more_jingpin;
	@ViewInject(R.id.ll_more_vip)
	private LinearLayout btn_more_vip;
	@ViewInject(R.id.pull_refresh_scrollview)
	private ScrollView scrollView;
	@ViewInject(R.id.ll_layout)
	private LinearLayout ll_layout;
	@ViewInject(R.id.fl_layout)
	private FrameLayout frameLayout;
	@ViewInject(R.id.rl_teacher)
	private RelativeLayout rl_teacher;
	@ViewInject(R.id.rl_jingpin)
	private RelativeLayout rl_jingpin;
	@ViewInject(R.id.rl_vip)
	private RelativeLayout rl_vip;

	private List<ModelHomeIndexListBanner> listbanner;
	private List<ModelHomeIndexListJS> listjs;
	private List<ModelHomeIndexGKKList> listJingPin;
	private List<ModelHomeIndexListWDKCList> listVIP;
	/**
	 * Written on the UI thread by the lifecycle methods and initViewPager, and read by the banner
	 * thread. Being volatile, each write is seen by the loop on its next check.
	 */
	private volatile boolean stop = false;
	/**
	 * The banner thread started last. It is checked with isAlive so that a new one starts only
	 * after it has ended.
	 */
	private Thread thread;

	public static HomeFragment getFragment() {
		return new HomeFragment();
	}

	@Override
	public void initView(View view) {
		setView(R.layout.fragment_home);
		initActionBar(null, null, null, null, null,
				getResources().getDrawable(R.drawable.actionbar_background));
		
		// The banner frame is as wide as the screen and half as tall. On a screen 1080 pixels wide
		// it is 1080 by 540.
		int widthpx = getResources().getDisplayMetrics().widthPixels;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthpx, widthpx/2);
		frameLayout.setLayoutParams(layoutParams);
		
		lv_myteachers.setFocusable(false);
		
		// Not being logged in only shows a toast; the home data still loads.
		if(!isLogin()){
			showToast(getResources().getString(R.string.login_alert));
		}
		getHomeIndex();
	}

	private void initViewPager() {
		// Cleared before a new thread starts so that the loop runs. A thread still running (left
		// less than five seconds ago) carries on, so only one runs.
		stop = false;
		// A null or empty banner list hides the frame and starts no thread.
		if (listbanner != null) {
			int size = listbanner.size();
			views.clear();
			if (size > 0) {
				frameLayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < size; i++) {
					ImageView img = new ImageView(context);
					img.setScaleType(ScaleType.CENTER_CROP);
					String uri = listbanner.get(i).logo;
					// A banner with an empty logo gets no page, so views can be shorter than
					// listbanner.
					if (!isStringEmpty(uri)) {
						bitmapUtils.display(img, uri);
						views.add(img);
					}
				}
				pagerAdapter = new CommonViewPagerAdapter(views);
				viewPager.setAdapter(pagerAdapter);
				if (thread == null || !thread.isAlive()) {
					thread = new Thread(runnable);
					thread.start();
				}
				// Draws the dots the first time; every later redraw comes from onPageSelected.
				setPointer();
			}else {
				frameLayout.setVisibility(View.GONE);
			}
		}else {
			frameLayout.setVisibility(View.GONE);
		}
	}

	private void initJingPin() {
		gridView_vip.setFocusable(false);
		gridJingPinAdapter = new HomeGridJingPinAdapter(context, listJingPin,
				bitmapUtils);
		if (gridJingPinAdapter != null) {
			gridView_jingpin.setAdapter(gridJingPinAdapter);
		}
	}

	private void initVIP() {
		gridView_jingpin.setFocusable(false);
		gridVIPAdapter = new HomeGridVIPAdapter(context, listVIP, bitmapUtils);
		if (gridVIPAdapter != null) {
			gridView_vip.setAdapter(gridVIPAdapter);
		}
	}

	/**
	 * Hides the teacher section when list_js is null or empty; otherwise sets a new adapter on the
	 * list.
	 */
	private void initTeacher() {
		lv_myteachers.setFocusable(false);
		if (listjs != null) {
			int size = listjs.size();
			if (size > 0) {
				teacherAdapter = new HomeTeacherAdapter(context, bitmapUtils,
						listjs);
				lv_myteachers.setAdapter(teacherAdapter);
			}else {
				rl_teacher.setVisibility(View.GONE);
			}
		}else {
			rl_teacher.setVisibility(View.GONE);
		}

	}

	private void getHomeIndex() {
		
		ModelHomeIndex modelHomeIndex = UPrefrence
				.getClass(ModelHomeIndex.class);

		// Without a stored model, the banner and teacher sections stay hidden until a parsed
		// response arrives. An empty or unparsable response leaves them hidden.
		if (modelHomeIndex == null) {
			showProgress();
			frameLayout.setVisibility(View.GONE);
			rl_teacher.setVisibility(View.GONE);

			lv_myteachers.setVisibility(View.GONE);
			UHTTP.doRequestHomeIndex(new RequestListener() {

				@Override
				public void onSuccess(String response) {
					dismissProgress();
					if (!isStringEmpty(response)) {
						ModelHomeIndex modelHomeIndex = parse(response,
								ModelHomeIndex.class);
						if (modelHomeIndex != null) {
							// Later calls to getHomeIndex read this back through
							// UPrefrence.getClass and take the else branch with no request.
							UPrefrence.putClass(modelHomeIndex);
							frameLayout.setVisibility(View.VISIBLE);
							rl_teacher.setVisibility(View.VISIBLE);
							lv_myteachers.setVisibility(View.VISIBLE);
							listbanner = modelHomeIndex.list_banner;
							listjs = modelHomeIndex.list_js;
							ModelHomeIndexListWDKC list_wdkc = modelHomeIndex.list_wdkc;
							ModelHomeIndexGKK list_gkk = modelHomeIndex.list_gkk;

							// A null or empty vip or jingpin list leaves that grid without an
							// adapter.
							if (list_wdkc != null) {
								listVIP = list_wdkc.list;
								if (listVIP != null && listVIP.size() > 0) {
									initVIP();
								}
							}

							if (list_gkk != null) {
								listJingPin = list_gkk.list;
								if (listJingPin != null
										&& listJingPin.size() > 0) {
									initJingPin();
								}
							}
							// Banner and teacher setup run last, and each hides its own section
							// when its list is null or empty.
							initViewPager();
							initTeacher();
						}
					}
				}
			});
		} else {
			// Runs the same steps as the response branch, taken from the stored model and without
			// the progress dialog.
			frameLayout.setVisibility(View.VISIBLE);
			rl_teacher.setVisibility(View.VISIBLE);

			lv_myteachers.setVisibility(View.VISIBLE);
			listbanner = modelHomeIndex.list_banner;
			listjs = modelHomeIndex.list_js;
			ModelHomeIndexListWDKC list_wdkc = modelHomeIndex.list_wdkc;
			ModelHomeIndexGKK list_gkk = modelHomeIndex.list_gkk;

			if (list_wdkc != null) {
				listVIP = list_wdkc.list;
				if (listVIP != null && listVIP.size() > 0) {
					initVIP();
				}
			}

			if (list_gkk != null) {
				listJingPin = list_gkk.list;
				if (listJingPin != null && listJingPin.size() > 0) {
					initJingPin();
				}
			}
			initViewPager();
			initTeacher();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		stop = false;
		// A thread that saw stop during the pause has ended; a new one takes over the banner.
		if (thread != null && !thread.isAlive()) {
			thread = new Thread(runnable);
			thread.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The loop checks stop only after its sleep and send. A pause during the sleep therefore
		// still posts one more advance before the thread exits.
		stop = true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		stop = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stop = true;
	}

	// Asks the handler to advance the banner every five seconds until stopped
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			while (!stop) {
				try {
					// Sleeping before sending puts the first advance five seconds after the thread
					// starts.
					Thread.sleep(5000);
					handler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * The no-argument Handler runs messages on the looper of the thread that created the fragment.
	 * The banner thread only posts to it and never touches the pager itself.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int currentItem = viewPager.getCurrentItem();
			// Wraps from the last page back to the first. With three pages the order is 0, 1,
			// 2, 0.
			if (currentItem == views.size() - 1) {
				viewPager.setCurrentItem(0);
			} else {
				viewPager.setCurrentItem(currentItem + 1);
			}

		}
	};

	/**
	 * Rebuilds one dot per banner page on every page change and highlights the one at the pager's
	 * current item.
	 */
	private void setPointer() {
		ll_pointer.removeAllViews();
		for (int i = 0; i < views.size(); i++) {
			ImageView pointView = new ImageView(context);
			if (i == viewPager.getCurrentItem()) {
				pointView.setImageResource(R.drawable.point_selected);
			} else {
				pointView.setImageResource(R.drawable.point_normal);
			}
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Margins are raw pixels, so two neighbouring dots are 8 + 8 = 16 pixels apart.
			layoutParams.leftMargin = 8;
			layoutParams.rightMargin = 8;
			pointView.setLayoutParams(layoutParams);
			ll_pointer.addView(pointView);
		}
	}

	@Override
	public void setListeners() {
		gridView_jingpin.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes listJingPin directly, and that item's id goes to
				// PublicClassDetailActivity as the cid extra.
				if (listJingPin != null && listJingPin.size() > 0) {
					Intent intent = new Intent(context,
							PublicClassDetailActivity.class);
					intent.putExtra("cid", listJingPin.get(position).id);
					startActivity(intent);
				}

			}
		});

		gridView_vip.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (listVIP != null && listVIP.size() > 0) {
					// position indexes listVIP directly, and that item's id is passed to
					// CourseDetailActivity.
					jump(CourseDetailActivity.class, listVIP.get(position).id);
				}
			}
		});

		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				setPointer();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		btn_jingpin.setOnClickListener(this);
		btn_vip.setOnClickListener(this);
		btn_teacher.setOnClickListener(this);
		btn_more_jingpin.setOnClickListener(this);
		btn_more_vip.setOnClickListener(this);
		btn_more.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_jingpin:
		case R.id.ll_more_jingpin:
			// The jingpin header and its more link both open HomeActivity with 2, and the vip pair
			// open it with 3. Each then finishes the current activity.
			jump(HomeActivity.class, 2);
			context.finish();
			break;
		case R.id.btn_vip:
		case R.id.ll_more_vip:
			jump(HomeActivity.class, 3);
			context.finish();
			break;
		case R.id.btn_teacher:
		case R.id.btn_more:
			// The teacher buttons open TeacherActivity without finishing the current activity.
			jump(TeacherActivity.class, null);
			break;

		default:
			break;
		}
	}
}
