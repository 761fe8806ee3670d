/*
 * Shows one course's video screen. initViews reads the course id from the launching Intent and, if
 * the user is logged in, requests the course's video data; the reply fills the expandable chapter
 * list, the header title and the player title, and sets isPay. The list adapter is handed the
 * handler, and a message with what 3 carries a chapter plus an index into its sub-items, from
 * which the handler decides whether to play that sub-item's URL. A result with code 1 plays a URL
 * from a given seek time, and the submit button posts the typed question for the same course id.
 */
package net.melvono.tugui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import net.melvono.tugui.R;
import net.melvono.tugui.adapter.CourseCatnameAdapter;
import net.melvono.tugui.base.BaseActivity;
import net.melvono.tugui.model.ModelBaseResponse;
import net.melvono.tugui.model.ModelCourseDetailVideo;
import net.melvono.tugui.model.ModelCourseDetailVideoData;
import net.melvono.tugui.model.ModelCourseDetailVideoList;
import net.melvono.tugui.model.ModelCourseDetailVideoListSon;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UHTTP;
import net.melvono.tugui.util.UDialog;
import net.melvono.tugui.util.UVideo;
import net.melvono.tugui.view.CExpandableListView;

public class CourseDetailVideoActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.expandableListView)
	private CExpandableListView expandableListView;
	@ViewInject(R.id.video_container)
	private LinearLayout video_container;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.ll_content)
	private LinearLayout ll_content;
	@ViewInject(R.id.et_message)
	private EditText et_message;
	@ViewInject(R.id.btn_submit)
	private Button btn_submit;

	/**
	 * Player whose view is placed in video_container by initViews; every play, seek and title call
	 * in this class goes through it.
	 */
	private UVideo uv;

	private CourseCatnameAdapter adapter;
	/**
	 * Player title built per click: the chapter name with the sub-item name appended in
	 * parentheses, e.g. "Unit 1" and "Intro" give "Unit 1(Intro)"; onActivityResult overwrites it.
	 */
	private String title = "";
	/**
	 * Course id from the Intent extra "id"; sent with both the video request and the question
	 * request.
	 */
	private String cid;

	/**
	 * Starts false; the server's ispay "1" turns it true and "0" false, and any other ispay value
	 * keeps the previous state.
	 */
	private boolean isPay = false;// 标记是否支付过
	/**
	 * Recomputed on every item click; true only when the clicked sub-item's isfree is "2".
	 */
	private boolean isFree = false;// 标记是否免费

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_course_detail_video);
	}

	@Override
	public void setListeners() {
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		dismissActionBar();
		expandableListView.setGroupIndicator(null);
		// Kept hidden until a reply parses to a non-null model.
		ll_content.setVisibility(View.GONE);

		uv = new UVideo(this, 0);
		View view = uv.initView(true);
		// Clearing first leaves the player view as the container's only child.
		video_container.removeAllViews();
		video_container.addView(view);

		Intent intent = getIntent();
		if (intent != null) {
			cid = intent.getStringExtra("id");
			// Without an id no request is made, so the list stays empty and the content area stays
			// hidden.
			if (!isStringEmpty(cid)) {
				getVideo();
			}
		}
	}

	private void getVideo() {
		if (isLogin()) {
			showProgress();
			UHTTP.doRequestCourseVideo(getLoginInfo().id, cid,
					new RequestListener() {
						@Override
						public void onSuccess(String response) {
							// Dismissed before the response checks so an empty or unparsable reply
							// does not leave the progress showing.
							dismissProgress();
							if (!isStringEmpty(response)) {
								Log_d("课程详情视频:" + response);
								ModelCourseDetailVideo model = parse(response,
										ModelCourseDetailVideo.class);
								if (model != null) {
									ll_content.setVisibility(View.VISIBLE);
									List<ModelCourseDetailVideoList> lists = model.lists;
									ModelCourseDetailVideoData data = model.data;
									// With null lists the content area still shows, but no adapter
									// is set and the titles keep their defaults.
									if (lists != null) {
										adapter = new CourseCatnameAdapter(
												context, handler, lists);
										expandableListView.setAdapter(adapter);

										String catname = data != null ? data.catname : null;
										String image = data != null ? data.image2 : null;
										// Both values are required; if either is missing neither
										// title is changed.
										if (catname != null && image != null) {
											tv_title.setText(catname);
											uv.setTitle(catname, image, options);
										}
									}
									if (data != null) {
										String payState = data.ispay;// 支付状态
										if (!isStringEmpty(payState)) {
											if (TextUtils.equals("1", payState)) {// 购买了
												isPay = true;
											} else if (TextUtils.equals("0",
													payState)) {// 未购买了
												isPay = false;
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

	/**
	 * Only what 3 is handled; obj must be a ModelCourseDetailVideoList, since it is cast directly,
	 * and arg1 indexes that chapter's son list.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 3) {
				ModelCourseDetailVideoList info = (ModelCourseDetailVideoList) msg.obj;
				int position = msg.arg1;
				if (info != null) {
					title = info.catname;
					List<ModelCourseDetailVideoListSon> sons = info.son;
					if (sons != null && sons.size() > 0) {
						ModelCourseDetailVideoListSon son = sons.get(position);
						if (son != null) {
							String sonTitle = son.catname;
							String url = son.videourl;
							String isFree = son.isfree;
							// "2" means free; "1", any other value or null means not free.
							if (isFree != null) {
								if (isFree.equals("1")) {
									CourseDetailVideoActivity.this.isFree = false;
								} else if (isFree.equals("2")) {
									CourseDetailVideoActivity.this.isFree = true;
								} else {
									CourseDetailVideoActivity.this.isFree = false;
								}
							} else {
								CourseDetailVideoActivity.this.isFree = false;
							}
							if (!isStringEmpty(sonTitle)) {
								title = new StringBuilder(String.valueOf(title)).append("(")
										.append(sonTitle).append(")")
										.toString();
							}
							if (!isStringEmpty(title)) {
								uv.setTitle(title, null, null);
							}
							// A free item plays whatever isPay is; a paid item plays only when
							// isPay is true and otherwise shows the not-purchased dialog. In both
							// playing cases a URL equal to the current one shows a toast instead
							// of restarting.
							if (!isStringEmpty(url)) {
								if (CourseDetailVideoActivity.this.isFree) {
									if (uv.currentUrl().equals(url)) {// 如果是当其正播放的视频，就不播放
										showToast("该视频段正在播放中...切勿重复点击");
									} else {
										uv.setUrl(url);
										uv.play();
									}
								} else {
									if (isPay) {
										if (uv.currentUrl().equals(url)) {// 如果是当其正播放的视频，就不播放
											showToast("该视频段正在播放中...切勿重复点击");
										} else {
											uv.setUrl(url);
											uv.play();
										}
									} else {
										showAlert();
									}
								}
							} else {
								showToast("视频地址为空");
							}
						}
					}
				}
			}
		};
	};

	/**
	 * Dialog whose only button just dismisses it; it does not lead anywhere else.
	 */
	private void showAlert() {
		UDialog.createDialog(this, "提示", "您尚未购买该课程", false,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UDialog.dismiss();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only result code 1 is acted on; time defaults to 0 when the extra is absent.
		if (resultCode == 1) {
			if (intent != null) {
				int time = intent.getIntExtra("time", 0);
				title = intent.getStringExtra("title");
				String url = intent.getStringExtra("url");
				// The seek is set before the URL and play call, and is set even when url is empty,
				// in which case nothing starts.
				uv.setSeek(time);
				if (!isStringEmpty(title)) {
					uv.setTitle(title, null, null);
				}
				if (!isStringEmpty(url)) {
					uv.setUrl(url);
					uv.play();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			ask();
			break;

		default:
			break;
		}
	}

	/**
	 * A blank message after trimming does nothing, with no toast. The reply code dm 1 clears the
	 * input, 2 and 3 show toasts, and any other value is ignored.
	 */
	private void ask() {
		if (isLogin()) {
			String message = et_message.getText().toString().trim();
			if (!isStringEmpty(message)) {
				showProgress();
				UHTTP.doRequestStudentAsk(getLoginInfo().id, cid, "2",message, new RequestListener() {
					@Override
					public void onSuccess(String response) {
						dismissProgress();
						if (!isStringEmpty(response)) {
							ModelBaseResponse model = parse(response,
									ModelBaseResponse.class);
							if (model != null) {
								int dm = model.dm;
								if (dm == 1) {
									showToast("提问提交成功");
									et_message.setText("");
								} else if (dm == 2) {
									showToast("提问提交失败");
								} else if (dm == 3) {
									showToast("一个账号每天只能提问10条");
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

}
