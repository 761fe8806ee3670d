/*
 * Plays a public class video and switches between a course detail pane and a course catalog pane
 * for the course id passed as "cid". On start, the video request and the detail request are both
 * sent for that id. The video response feeds the catalog fragment its list and a Handler, and the
 * first video's URL is loaded into the player. The catalog sends taps back as message 1 to switch
 * videos. The detail response fills the detail fragment and shows it. A text box sends a question
 * about the course for the logged-in user.
 */
package net.melvono.tugui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import net.melvono.tugui.R;
import net.melvono.tugui.adapter.PublicClassCatnameAdapter;
import net.melvono.tugui.base.BaseActivity;
import net.melvono.tugui.fragment.CourseDetailFragment;
import net.melvono.tugui.fragment.PublicClassCatnameFragment;
import net.melvono.tugui.model.ModelBaseResponse;
import net.melvono.tugui.model.ModelCourseDetail;
import net.melvono.tugui.model.ModelCourseDetailKM;
import net.melvono.tugui.model.ModelPCVideo;
import net.melvono.tugui.model.ModelPCVideoData;
import net.melvono.tugui.model.ModelPCVideoList;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UHTTP;
import net.melvono.tugui.util.UVideo;

/*
 公开课详情
 与之对应的有课程详情：CourseDetailFragment  和课程目录：PublicClassCatnameFragment
 
 */

public class PublicClassDetailActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(value = R.id.tv_course_detail)
	private TextView tv_course_detail;// 课程详情
	@ViewInject(value = R.id.tv_course_catalog)
	private TextView tv_course_catlog;// 课程目录

	/**
	 * Hidden until the video request returns, and then shown whatever the response contains.
	 */
	@ViewInject(value = R.id.ll_content)
	private LinearLayout ll_layout;
	@ViewInject(value = R.id.tv_title)
	private TextView tv_title;// 标题
	@ViewInject(value = R.id.ll_video_container)
	private LinearLayout ll_video_container;// 视频容器
	public PublicClassCatnameAdapter adapter;

	private UVideo uv;

	private List<ModelPCVideoList> list;
	/**
	 * Index 0 is the detail pane and index 1 is the catalog pane. fragmentSwitch uses this same
	 * order.
	 */
	private Fragment[] fragments = new Fragment[2];

	
	@ViewInject(value = R.id.et_message)
	private EditText et_message;// 输入框


	@ViewInject(value = R.id.btn_submit)
	private Button btn_submit;// 提交按钮
	
	private String cid;// 课程id
	
	/**
	 * Keeps the course cover image from the video response. Later title changes from the catalog
	 * reuse it, because a catalog item supplies no image of its own.
	 */
	private String imageUrl="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.fragment_public_class);// 引入当前布局
		dismissActionBar();// 去掉操作栏
	}

	@Override
	public void setListeners() {
		tv_course_detail.setOnClickListener(this);
		tv_course_catlog.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		ll_layout.setVisibility(View.GONE);// 设置为不可见
		// The player view is added to its container before any URL is known. The URL is set later,
		// when the video response arrives.
		uv = new UVideo(this,0);
		View view = uv.initView(true);
		ll_video_container.addView(view);

		Intent intent = getIntent();
		//获得传输的cid
		if (intent != null && intent.getExtras() != null) {
			cid = intent.getStringExtra("cid");
			// Without a cid, neither request is sent, so the content area stays hidden and no pane
			// is selected.
			if (cid != null) {
				getVideo();
				getCourseDetail();
			}
		}

		// 初始化fragment
		fragments[0] = CourseDetailFragment.getFragment();
		// These slots are filled after the two requests are issued. The detail callback later
		// reads fragments[0] through fragmentSwitch.
		fragments[1] = PublicClassCatnameFragment.getFragment();
	}

	/**
	 * 获取公开课视频
	 */
	private void getVideo() {
		showProgress();
		UHTTP.doRequestPCVideo(cid, new RequestListener() {
			@Override
			public void onSuccess(String jsonString) {
				dismissProgress();
				ll_layout.setVisibility(View.VISIBLE);
				if (!isStringEmpty(jsonString)) {
					Log_d("公开课视频:" + jsonString);
					ModelPCVideo model = parse(jsonString, ModelPCVideo.class);
					if (model != null) {
						list = model.lists;
						ModelPCVideoData md = model.data;
						if (list != null) {
							PublicClassCatnameFragment.setData(list, handler);
							// On an empty list, the player keeps no URL. The catalog still
							// receives the empty list.
							if (list.size() > 0) {
								uv.setUrl(list.get(0).videourl);
							}
						}
						if (md != null) {
							imageUrl =md.image2;
							String title = md.catname;
							// The title and cover are applied only as a pair. If either one is
							// empty, neither the player title nor the header text is set.
							if (!isStringEmpty(title) && !isStringEmpty(imageUrl)) {
								uv.setTitle(title, imageUrl, options);
								tv_title.setText(title);
							}
						}
					}
				}
			}
		});
	}

	/**
	 * 提供给PublicClassCatnameFragment fragment中的listview条目的点击事件用的
	 * 主要实现的是：点击条目的时候，将当前点击的条目数据传入此handler中并播放
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// What 1 is the only message handled. Any other what value is ignored.
			switch (msg.what) {
			case 1:
				ModelPCVideoList mp = (ModelPCVideoList) msg.obj;// 传递值
				if (mp != null) {
					String title = mp.catname;
					String url = mp.videourl;
					// Tapping the item that is already loaded only shows a toast. A different URL
					// rewinds to 0 before it is loaded, so the new video does not start at the old
					// one's position.
					if (!uv.currentUrl().equals(url)) {
						uv.setSeek(0);
						if (!isStringEmpty(title) && !isStringEmpty(imageUrl)) {
							uv.setTitle(title, imageUrl, options);
						}
						// An empty URL still rewinds and may retitle the player, but it leaves the
						// current video loaded and does not play.
						if (!isStringEmpty(url)) {
							uv.setUrl(url);
							uv.play();
						}
					} else {
						showToast("正在播放中,切勿重复播放");
					}
				}
				break;
			}
		}
	};

	/**
	 * 课程回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 with data resumes playback. The seek is set before setUrl and play,
		// so the video starts at the returned "time" (default 0).
		if (resultCode == 1
				&& data != null) {
			String videoUrl = data.getStringExtra("url");
			String title = data.getStringExtra("title");
			int current_times = data.getIntExtra("time", 0);
			uv.setSeek(current_times);
			if (!isStringEmpty(title)) {
				// The title is set without an image or options, so this path does not reuse
				// imageUrl.
				uv.setTitle(title, null, null);// 设置title
			}
			if (!isStringEmpty(videoUrl)) {
				uv.setUrl(videoUrl);
				uv.play();
			}
		}
	}

	/**
	 * 获取课程详情---主
	 */
	private void getCourseDetail() {
		UHTTP.doRequestCourseDetail(cid, new RequestListener() {
			@Override
			public void onSuccess(String jsonString) {
				if (!isStringEmpty(jsonString)) {
					// 解析
					ModelCourseDetail model = parse(jsonString,
							ModelCourseDetail.class);
					if (model != null) {
						ModelCourseDetailKM km = model.km;// 课程详情
						if (km != null) {
							String detail = km.kcxq;// 获取数据
							if (detail != null) {
								CourseDetailFragment.setData(detail);// 给课程详情中的内容赋值
								// The view switches to the detail pane only when the response
								// includes detail text. Otherwise no pane is shown until a tab is
								// tapped.
								fragmentSwitch(R.id.tv_course_detail);// 切换到课程详情
							}
						}
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_course_detail:
		case R.id.tv_course_catalog:
			fragmentSwitch(v.getId());
			break;
		case R.id.btn_submit:
			// 点击发送提交
			ask();
			break;

		default:
			break;
		}
	}

	/**
	 * 课程答疑
	 */
	private void ask() {
		if (isLogin()) {
			// The trimmed text must be non-empty, so input made only of spaces sends nothing.
			String text_tw = et_message.getText().toString().trim();
			if (!isStringEmpty(text_tw)) {
				showProgress();
				// The third argument is passed as the fixed string "1".
				UHTTP.doRequestStudentAsk(getLoginInfo().id, cid, "1", text_tw,
						new RequestListener() {
							@Override
							public void onSuccess(String jsonString) {
								dismissProgress();
								if (!isStringEmpty(jsonString)) {
									ModelBaseResponse model = parse(jsonString,
											ModelBaseResponse.class);
									if (model != null) {
										int dm = model.dm;
										// Only dm 1 clears the input. Any dm other than 1 or 2
										// gives no feedback at all.
										if (dm == 1) {
											showToast("提问提交成功");
											et_message.setText("");// 提问成功后,清空输入框
										} else if (dm == 2) {
											showToast("提问提交失败");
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
	 * 课程详情和课程目录切换
	 * 
	 * @param id
	 */
	private void fragmentSwitch(int id) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();// 初始化fragment 事务
		// Both tabs are reset to black first, so that only the selected tab takes the highlight
		// color.
		tv_course_detail.setTextColor(getResources().getColor(
				R.color.color_black));
		tv_course_catlog.setTextColor(getResources().getColor(
				R.color.color_black));
		// An id that is neither tab leaves the transaction uncommitted, so nothing changes.
		switch (id) {
		case R.id.tv_course_detail:
			tv_course_detail.setTextColor(getResources().getColor(
					R.color.color_login_button));
			ft.replace(R.id.public_class_view_container, fragments[0]);
			ft.commit();
			break;
		case R.id.tv_course_catalog:
			tv_course_catlog.setTextColor(getResources().getColor(
					R.color.color_login_button));
			ft.replace(R.id.public_class_view_container, fragments[1]);
			ft.commit();
			break;
		}
	}

}
