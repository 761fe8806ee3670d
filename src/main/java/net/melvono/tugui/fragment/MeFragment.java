/*
 * Shows the signed-in user's name and avatar, lets the user replace the avatar with a new photo or
 * a gallery image, and links to other screens and to logout. initView reads the avatar from
 * FILE_LOCAL/pic/<username>/head.jpg when that user directory exists; otherwise it passes
 * loginInfo.face to UBitmap with handler, and handler shows the Bitmap it gets and saves it. A new
 * avatar goes through camera() or gallery(), then onActivityResult, then CropImageActivity, then
 * onActivityResult again, which shows, Base64-encodes and uploads the cropped image. On some
 * server codes the upload callback calls saveBitmap. tempBitmap is shared by handler, the crop
 * branch, the upload callback and saveBitmap, so saveBitmap writes whichever bitmap was set last.
 */
package net.melvono.tugui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.melvono.tugui.R;
import net.melvono.tugui.activity.AccountSettingActivity;
import net.melvono.tugui.activity.LoginActivity;
import net.melvono.tugui.activity.PersonalInfoActivity;
import net.melvono.tugui.activity.PurchaseCourseActivity;
import net.melvono.tugui.activity.StudentsQuestionsActivity;
import net.melvono.tugui.base.BaseFragment;
import net.melvono.tugui.model.ModelBaseResponse;
import net.melvono.tugui.model.ModelHomeIndex;
import net.melvono.tugui.model.ModelLoginInfo;
import net.melvono.tugui.model.ModelMyCourse;
import net.melvono.tugui.model.ModelPublicClass;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UBitmap;
import net.melvono.tugui.net.UHTTP;
import net.melvono.tugui.persionImage.CropImageActivity;
import net.melvono.tugui.tencent.UQQ;
import net.melvono.tugui.util.ActionSheetDialog;
import net.melvono.tugui.util.UPrefrence;
import net.melvono.tugui.view.PrototypeImageView;

public class MeFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Bound by ViewInject to view ids in fragment_me. headImg both shows the avatar and opens the
	 * source picker when tapped.
	 */
	@ViewInject(R.id.headImg)
	private PrototypeImageView imageView;
	@ViewInject(R.id.tv_MyName)
	private TextView textView;
	@ViewInject(R.id.ll_account_setting)
	private LinearLayout ll_account_Setting;
	@ViewInject(R.id.ll_students_questions)
	private LinearLayout ll_Students_Questions;
	@ViewInject(R.id.ll_also_buy_course)
	private LinearLayout ll_Also_buy_Course;
	@ViewInject(R.id.tv_exit_login)
	private TextView tv_exit_Login;

	/**
	 * Written by handler and by the crop branch of onActivityResult. Read by saveBitmap and the
	 * upload callback, which only save when it is non-null.
	 */
	private Bitmap tempBitmap;// 线程中要赋值给ImageView的图片

	public static MeFragment getFragment() {
		return new MeFragment();
	}

	public PrototypeImageView getHeadView() {
		return imageView;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void initView(View view) {
		// Lays out fragment_me before any of the injected views below are read or written.
		setView(R.layout.fragment_me);
		initActionBar(null, null, "个人中心", null, null, null);
		// Three outcomes: logged in with login info (name and avatar), logged in without info
		// (blank name), or logged out (blank name, login label).
		if (isLogin()) {
			ModelLoginInfo loginInfo = getLoginInfo();
			if (loginInfo != null) {
				textView.setText(loginInfo.username);
				// The local copy is used only when external storage is mounted and
				// FILE_LOCAL/pic/<username> exists. Every other case falls back to the network
				// URL.
				String status = Environment.getExternalStorageState();
				if (status.equals(Environment.MEDIA_MOUNTED)) {
					File file = new File(FILE_LOCAL,"pic");
					File userDir = new File(file, loginInfo.username);
					// Only the directory is checked. If it exists without head.jpg, the open below
					// throws FileNotFoundException, the catch prints it, the layout's image stays,
					// and no network load is started.
					if (userDir.exists()) {
						String path = userDir + "/head.jpg";
						try {
							FileInputStream fis = new FileInputStream(path);
							Bitmap bitmap = BitmapFactory.decodeStream(fis);
							fis.close();
							// decodeStream returns null for bytes it cannot decode; the layout's
							// image is then kept.
							if (bitmap != null) {
								imageView.setImageBitmap(bitmap);
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						String url = loginInfo.face;
						if (!isStringEmpty(url)) {
							// Server paths that begin with /Uploads get the site host put in
							// front. Any other value is passed to UBitmap unchanged.
							if (url.startsWith("/Uploads"))
								url = "http://www.school.example" + url;
							// handler receives the result, shows it and calls saveBitmap, so the
							// next initView can take the local-file branch.
							UBitmap uBitmap = new UBitmap(handler);
							uBitmap.execute(url);// 线程加载图片
						}
					}
				} else {
					// Same network load as above. Because storage is not mounted here, handler's
					// saveBitmap only shows the SD-card toast.
					String url = loginInfo.face;
					if (!isStringEmpty(url)) {
						if (url.startsWith("/Uploads"))
							url = "http://www.school.example" + url;
						UBitmap uBitmap = new UBitmap(handler);
						uBitmap.execute(url);// 线程加载图片
					}
				}
			} else {
				textView.setText("");
			}
			// Whichever label is shown, a tap on it runs the same logout-and-go-to-login branch in
			// onClick.
			tv_exit_Login.setText("退出登录");
		} else {
			tv_exit_Login.setText("点击登录");
			textView.setText("");
		}
	}

	@Override
	public void setListeners() {
		// All six views share this fragment's onClick, which tells them apart by view id.
		imageView.setOnClickListener(this);
		tv_exit_Login.setOnClickListener(this);
		ll_account_Setting.setOnClickListener(this);
		ll_Students_Questions.setOnClickListener(this);
		ll_Also_buy_Course.setOnClickListener(this);
		textView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headImg:
			new ActionSheetDialog(getActivity())
					.builder()
					.setTitle("选择头像来源")
					.setCancelable(true)
					.setCanceledOnTouchOutside(true)
					.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									camera();
								}
							})
					.addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									gallery();
								}
							}).show();
			break;

		case R.id.tv_MyName:
			jump(PersonalInfoActivity.class, null);
			break;
		case R.id.tv_exit_login:

			// Disabling the view keeps a second tap from running the logout sequence again before
			// the activity finishes.
			tv_exit_Login.setEnabled(false);
			tv_exit_Login.setText("点击登录");
			// 注销QQ
			UQQ.exit(context);
			// Clears the login data and the cached home, course and public-class models.
			// PublicClassFragment reads the public-class cache first, so the next user gets fresh
			// data.
			UPrefrence.clearLoginInfo();
			UPrefrence.clearClass(ModelHomeIndex.class);
			UPrefrence.clearClass(ModelMyCourse.class);
			UPrefrence.clearClass(ModelPublicClass.class);
			// 清除缓存图片
			ImageLoader.getInstance().clearDiscCache();
			ImageLoader.getInstance().clearMemoryCache();
			// Starts the login screen and then finishes the host activity, so Back does not return
			// here.
			jump(LoginActivity.class, null);
			getActivity().finish();
			break;

		case R.id.ll_account_setting:
			jump(AccountSettingActivity.class, null);
			break;

		case R.id.ll_students_questions:
			jump(StudentsQuestionsActivity.class, null);
			break;

		case R.id.ll_also_buy_course:
			jump(PurchaseCourseActivity.class, null);
			break;
		default:
			break;
		}
	}

	//文件上传的本地路径
		public static final String IMAGE_PATH = "tuguiwang";
		/**
		 * Worked at class load: FILE_LOCAL is <external storage>/tuguiwang and FILE_PIC_SCREENSHOT
		 * is <external storage>/tuguiwang/images/screenshots. Avatars live under
		 * FILE_LOCAL/pic/<username>.
		 */
		public  static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
		public  static final File FILE_LOCAL = new File(FILE_SDCARD, "tuguiwang");
		public   static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,"images/screenshots");
		/* 请求识别码 */
		public static final int REQUESTCODE_PICK = 2;		// 相册选图标记
		public static final int REQUESTCODE_TAKE = 3;		// 相机拍照标记
		public static final int REQUESTCODE_CROP = 4;		// 图片裁切标记
		
		/**
		 * A fixed name, so each photo overwrites the previous one. onActivityResult rebuilds the
		 * same path to find it.
		 */
		private static String TEMP_IMG = "tempHead.png";// 上传图片的名称

		// 调用相册
		public void gallery() {
			// 激活系统图库，选择一张图片
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			// 开启一个带有返回值的Activity，请求码为REQUESTCODE_PICK
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
			// The chosen image comes back to onActivityResult as a content Uri in the result
			// Intent, under REQUESTCODE_PICK.
			startActivityForResult(intent, REQUESTCODE_PICK);
		}

		// 调用相机
		public void camera() {
			// The photo is written to a file, so the camera is offered only when external storage
			// is mounted.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				try {
					File filePath = FILE_PIC_SCREENSHOT;
					if (!filePath.exists()) {
						// Creates the directory so the camera app can write into it. The boolean
						// result is ignored.
						filePath.mkdirs();
					}
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					File f = new File(filePath, TEMP_IMG);
					Uri uri = Uri.fromFile(f);
					// With EXTRA_OUTPUT the camera app writes the image to this file, so the
					// camera branch reads the file, not the result Intent.
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, uri);
					intent.putExtra("orientation", 0);
					startActivityForResult(intent, REQUESTCODE_TAKE);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				showToast("请检查SD卡是否可用");
			}
		}

	/**
	 * Chain: pick or take leads to crop, and crop leads to upload. Dispatch is by request code;
	 * a cancelled camera leads nowhere.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (requestCode == REQUESTCODE_PICK) {

				// data is null when the picker returns nothing, for example when cancelled. That
				// leads to the failure toast.
				Uri uri = data != null ? data.getData() : null;
				if (uri != null) {
					ContentResolver resolver = context.getContentResolver();
					// Decodes the image and discards the Bitmap. If the Uri cannot be opened, the
					// IOException goes to the outer catch and the crop step is skipped.
					MediaStore.Images.Media.getBitmap(resolver, uri);
                    String []proj ={MediaStore.Images.Media.DATA};
                    
                    
                    // Asks the content provider for the DATA column, which holds a filesystem path
                    // for the Uri. CropImageActivity takes a path, not a Uri.
                    Cursor cursor =  context.managedQuery(uri, proj, null, null, null);
                    

                    // 获得用户选择的图片的索引值  
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
                   // 将光标移至开头 ，这个很重要，不小心很容易引起越界  
                    cursor.moveToFirst();  
                   // 最后根据索引值获取图片路径  
                   String path = cursor.getString(column_index);
                   Log_d( "照片路径:" + path );
                   /**
				 * 跳转截图
				 */
					Intent intent = new Intent(context, CropImageActivity.class);
					// CropImageActivity receives the source path under the key "path". The crop
					// branch below reads the cropped file's path back under the same key.
					intent.putExtra("path", path);
					startActivityForResult(intent, REQUESTCODE_CROP);
				} else {
					showToast("选择图片失败");
				}
			} else if (requestCode == REQUESTCODE_TAKE) {

				File f = new File(FILE_PIC_SCREENSHOT, TEMP_IMG);
				// A cancelled capture, or one that left no file, starts nothing.
				if (resultCode == Activity.RESULT_OK && f.exists()) {//从相机返回的数据
					String path = f.getAbsolutePath();
					Log_d("照片路径:" + path );
					/**
					 * 跳转截图
					 */
					Intent intent = new Intent(context, CropImageActivity.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, REQUESTCODE_CROP);
				}
			} else if(requestCode == REQUESTCODE_CROP){
				String path = data.getStringExtra("path");
				Log_d("裁剪后照片路径:" + path);

				//进行base64转码
				FileInputStream in = new FileInputStream(path);
				// Kept in the field so the upload callback can later save this same bitmap as
				// head.jpg.
				tempBitmap = BitmapFactory.decodeStream(in);
				in.close();
				imageView.setImageBitmap(tempBitmap);
				ByteArrayOutputStream bos=new ByteArrayOutputStream();
				tempBitmap.compress(Bitmap.CompressFormat.JPEG, 40, bos);//第二个参数表示压缩后图片的质量
				// Base64.DEFAULT breaks lines every 76 characters. The JPEG at quality 40 keeps
				// the string short.
				String head=Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
				upload(head);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing for an empty string. When logged out it only shows the login alert. Otherwise
	 * it posts the user id with the Base64 image.
	 */
	private void upload(String head) {
		if (!TextUtils.isEmpty(head)) {
			if (isLogin()) {
				showProgress("头像上传中...");
				UHTTP.doRequestUploadHeadImg(getLoginInfo().id, head, new RequestListener() {

					@Override
					public void onSuccess(String response) {
						Log_d("上传头像:" + response);
						// The dialog is closed before parsing, so it closes whatever the response
						// is.
						dismissProgress();
						ModelBaseResponse info;
						if (!isStringEmpty(response)) {
							info = parse(response, ModelBaseResponse.class);
							if (info != null) {
								// dm 1 and 3 save tempBitmap locally after their toast. dm 2 and 4
								// only toast. Any other value, an empty response or a parse
								// failure does nothing.
								int dm = info.dm;
								if (dm == 1) {
									showToast("上传成功");
									//进行图片保存
									if (tempBitmap != null) {
										saveBitmap();
									}
								} else if (dm == 2) {
									showToast("上传失败");
								} else if (dm == 3) {
									showToast("修改成功");
									//进行图片保存
									if (tempBitmap != null) {
										saveBitmap();
									}
								} else if (dm == 4) {
									showToast("修改失败");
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
	/**
	 * 将图片保存到本地文件中
	 */
	
	public void saveBitmap() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(FILE_LOCAL,"pic");
			File userDir = new File(file, getLoginInfo().username);
			if (!userDir.exists()) {
				userDir.mkdirs();
			}
			String path = userDir + "/head.jpg";
			File f = new File(path);
			if (f.exists()) {
				// Removes the old avatar before the new one is written.
				f.delete();
			}
			try (FileOutputStream out = new FileOutputStream(f)) {
				// PNG is lossless and ignores the 90. BitmapFactory detects the format from the
				// bytes, so initView reads it back despite the .jpg name.
				tempBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			showToast("请检查SD卡是否可用");
		}
	}
	
	// 线程中 Handler处理回来的结果和ImageView 加载图片
	   Handler handler = new Handler() {
		// The no-argument Handler binds to the Looper of the thread that builds this fragment, and
		// handleMessage runs on that thread.
		public void handleMessage(Message msg) {
			// Any msg.obj is cast to Bitmap. A null (no image) leaves both the view and the file
			// untouched.
			tempBitmap = (Bitmap) msg.obj;
			if (tempBitmap != null) {
				imageView.setImageBitmap(tempBitmap);
				saveBitmap();
			}
		}
	};
	//将文件读取为字节数组
	private byte[] file2byte(String filePath){
		byte[] buffer = null;
		try {
			File file = new File(filePath);
			FileInputStream fis = new FileInputStream(file);  
			ByteArrayOutputStream bos = new ByteArrayOutputStream();  
			byte[] b = new byte[1024];  
			int n;  
			// read gives -1 at end of file and may fill fewer than 1024 bytes. Only the first n
			// bytes of each read are copied: a 2500-byte file is copied as 1024, 1024 and 452.
			while ((n = fis.read(b)) != -1)  
			{  
			    bos.write(b, 0, n);  
			}  
			fis.close();  
			bos.close();  
			buffer = bos.toByteArray();  
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer;
	}

}
