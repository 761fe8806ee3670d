/*
 * Personal center screen that fetches the logged-in member's basic information by id and fills the
 * nickname, sex, name, email and phone fields. The content stays hidden until a parsed response
 * arrives. The avatar is read from head.jpg in a per-username folder under tuguiwang/pic on
 * external storage when that folder exists. Otherwise UBitmap downloads it and passes the bitmap
 * to the handler. The handler shows it and saveBitmap writes it to that same path, so a later
 * visit can load it locally.
 */
package net.melvono.tugui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.melvono.tugui.R;
import net.melvono.tugui.base.BaseActivity;
import net.melvono.tugui.model.ModelLoginInfo;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UBitmap;
import net.melvono.tugui.net.UHTTP;
import net.melvono.tugui.view.PrototypeImageView;

public class PersonalInfoActivity extends BaseActivity {

	@ViewInject(R.id.ll_content)
	private LinearLayout ll_content;
	@ViewInject(R.id.headImg)
	private PrototypeImageView headImg;
	@ViewInject(R.id.tv_nickname)
	private TextView tv_nickname;
	@ViewInject(R.id.tv_sex)
	private TextView tv_sex;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_email)
	private TextView tv_email;
	@ViewInject(R.id.tv_tel)
	private TextView tv_tel;

	public static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();// SD卡的目录
	public static final String IMAGE_PATH = "tuguiwang";// 自定义文件目录名字
	/**
	 * Resolved once, when the class loads: the external storage root plus the tuguiwang folder.
	 */
	public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);// 自定义路径形成

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_personal_info);
		initActionBar(null, getResources().getDrawable(R.drawable.finish),
				"个人中心", null, null, null);
		// Kept invisible until initViews gets a parsed ModelLoginInfo, so empty fields are not
		// seen while loading.
		ll_content.setVisibility(View.INVISIBLE);
	}

	@Override
	public void setListeners() {

	}

	/**
	 * Shared state: the handler sets it and saveBitmap compresses it, so saveBitmap must run after
	 * the handler has stored a bitmap.
	 */
	private Bitmap tempBitmap;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is cast to Bitmap; a null object means nothing is shown or saved.
			tempBitmap = (Bitmap) msg.obj;
			if (tempBitmap != null) {
				headImg.setImageBitmap(tempBitmap);
				saveBitmap();
			}
		}
	};

	public void saveBitmap() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {

			File pic = new File(FILE_LOCAL, "pic");
			// save Bitmap in local;
			File file = new File(pic, getLoginInfo().username);// 按用户名建文件夹
			if (!file.exists()) {
				file.mkdirs();
			}
			// An existing file at this path is deleted and rewritten with the new image.
			String fileName = file + "/" + "head.jpg";
			File tempFile = new File(fileName);
			if (tempFile.exists()) {
				tempFile.delete();
			}
			try (FileOutputStream outS = new FileOutputStream(tempFile)) {
				tempBitmap.compress(Bitmap.CompressFormat.PNG, 90, outS);
				outS.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			showToast("请检查SD卡是否可用");
		}
	}

	@Override
	public void initViews() {
		// Without a login, only the login_alert string is shown and the content stays invisible.
		if (isLogin()) {
			showProgress();
			UHTTP.doRequestBasicMessage(getLoginInfo().id,
					new RequestListener() {

						@Override
						public void onSuccess(String response) {
							dismissProgress();

							Log_d("个人中心基本信息:" + response);

							if (!isStringEmpty(response)) {
								ModelLoginInfo info = parse(response,
										ModelLoginInfo.class);
								if (info != null) {
									ll_content.setVisibility(View.VISIBLE);
									String nickname = info.username;
									String sex = info.sex;
									String name = info.name;
									String email = info.email;
									String tel = info.tel;

									if (!isStringEmpty(nickname)) {
										tv_nickname.setText(nickname);
									}

									if (!isStringEmpty(sex)) {
										// Codes 0, 1 and 2 map to secret, male and female; any
										// other value leaves the text as it was.
										if (sex.equals("0")) {
											tv_sex.setText("保密");
										} else if (sex.equals("1")) {
											tv_sex.setText("男");
										} else if (sex.equals("2")) {
											tv_sex.setText("女");
										}
									}

									if (!isStringEmpty(name)) {
										tv_name.setText(name);
									}

									if (!isStringEmpty(email)) {
										tv_email.setText(email);
									}

									if (!isStringEmpty(tel)) {
										tv_tel.setText(tel);
									}

									// 获取头像
									String status = Environment
											.getExternalStorageState();
									if (status.equals(Environment.MEDIA_MOUNTED)) {
										File pic = new File(FILE_LOCAL, "pic");
										File file = new File(pic,
												info.username);// 用户头像文件夹
										// Only the folder's existence selects the local path. If
										// head.jpg is missing, FileInputStream throws
										// FileNotFoundException, which the IOException catch
										// absorbs, and no download follows.
										if (file.exists()) {
											FileInputStream inS;
											String fileName = file
													+ "/"
													+ "head.jpg";
											try {
												inS = new FileInputStream(fileName);
												Bitmap bitmap = BitmapFactory
														.decodeStream(inS);
												inS.close();
												// decodeStream returns null for undecodable data,
												// and then the current image stays.
												if (bitmap != null) {
													headImg.setImageBitmap(bitmap);
												}
											} catch (IOException e) {
												e.printStackTrace();
											}
										} else {
											// 下载网络图像
											String url = info.face;
											// Relative paths starting with /Uploads are prefixed
											// with the site host; other values, including null, go
											// to UBitmap unchanged.
											if (url != null && url.startsWith("/Uploads")) {
												url = "http://www.edu-portal.example" + url;
											}
											UBitmap uBitmap = new UBitmap(handler);
											uBitmap.execute(url);
										}
									} else {
										// 下载网络图像
										String url = info.face;
										// Same download as above, used when external storage is
										// not mounted. The handler still shows the image, but
										// saveBitmap then only shows the SD-card toast.
										if (url != null && url.startsWith("/Uploads")) {
											url = "http://www.edu-portal.example" + url;
										}
										UBitmap uBitmap = new UBitmap(handler);
										uBitmap.execute(url);
									}

								}
							}
						}
					});
		} else {
			showToast(getResources().getString(R.string.login_alert));
		}
	}

}
