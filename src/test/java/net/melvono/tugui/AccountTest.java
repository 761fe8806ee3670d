/*
 * Robolectric tests that drive the account screens through their own views and check both what the
 * user sees and what the backend stub then holds. They depend on AppTest's @Before, which restarts
 * the backend and clears the stored preferences, so each test starts logged out with freshly
 * seeded members. Most steps read the result from the next toast: the toast count is taken before
 * the action, and toast() polls the main looper until the count goes past it. signIn, open and
 * settings chain into navigation from the Me tab, and popup() reads the confirmation windows some
 * forms show instead of toasts.
 */
package net.melvono.tugui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import net.melvono.tugui.activity.AccountSettingActivity;
import net.melvono.tugui.activity.BindEmailActivity;
import net.melvono.tugui.activity.BindPhoneActivity;
import net.melvono.tugui.activity.CourseDetailVideoActivity;
import net.melvono.tugui.activity.HomeActivity;
import net.melvono.tugui.activity.LoginActivity;
import net.melvono.tugui.activity.PersonalInfoActivity;
import net.melvono.tugui.activity.PublicClassDetailActivity;
import net.melvono.tugui.activity.PurchaseCourseActivity;
import net.melvono.tugui.activity.RegisterActivity;
import net.melvono.tugui.activity.StudentsQuestionsActivity;
import net.melvono.tugui.model.ModelLoginInfo;
import net.melvono.tugui.persionImage.CropImageActivity;
import net.melvono.tugui.util.UPrefrence;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.backend.Backend;
import stubs.backend.Data;

/** Account jobs: register, log in and out, personal info, avatar, settings, my questions, purchased courses. */
public class AccountTest extends AppTest {

	/** Types each text into the EditText of the id before it. */
	static void type(Activity a, Object... idText) {
		// Pairs alternate id and text; an odd count throws ArrayIndexOutOfBoundsException on the
		// last id, and a non-Integer id or non-String text throws ClassCastException.
		for (int i = 0; i < idText.length; i += 2) {
			((EditText) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
		}
	}

	/** The first toast shown after n toasts, once it is there (the server's answer). */
	static String toast(int n) {
		// Returns the newest toast once more than n were shown; if two arrive within one poll, the
		// later one is returned.
		waitFor(() -> ShadowToast.shownToastCount() > n);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks the view and returns the toast that follows. */
	static String click(Activity a, int id) {
		// Taken before the click, so a toast shown synchronously inside performClick, as by a
		// local form check, also counts as new.
		int n = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		return toast(n);
	}

	/** Logs in through LoginActivity as a user does; returns the HomeActivity it opens on the Me tab. */
	public static HomeActivity signIn(String user, String password) {
		// login() returns only after LoginActivity finishes, so the toast it left is already there
		// to check.
		LoginActivity a = login(user, password);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		HomeActivity home = next(a, HomeActivity.class);
		// The Me tab fetches the avatar on its own (and may toast as it saves it): wait for it, so no later step meets it.
		String face = UPrefrence.getClass(ModelLoginInfo.class).face;
		// Skipped for members without a face, so signIn never waits for an image that does not
		// come.
		if (face != null && !face.isEmpty()) {
			// Reference bitmap from the default head drawable; waitFor compares by identity, so
			// any other bitmap in headImg means the fetched avatar has replaced it.
			Bitmap placeholder = ((BitmapDrawable) home.getResources().getDrawable(R.drawable.head)).getBitmap();
			waitFor(() -> bitmap(home, R.id.headImg) != placeholder);
		}
		return home;
	}

	/** Opens a screen from the Me tab's row of that id. */
	static <T extends Activity> T open(HomeActivity home, int id, Class<T> type) {
		home.findViewById(id).performClick();
		return next(home, type);
	}

	/** Account settings from the Me tab, on the tab of that id (it opens on basic info). */
	static AccountSettingActivity settings(HomeActivity home, int tab) {
		AccountSettingActivity a = open(home, R.id.ll_account_setting, AccountSettingActivity.class);
		// Basic info is the tab it opens on, so clicking it again is skipped.
		if (tab != R.id.ll_basic) {
			a.findViewById(tab).performClick();
		}
		// Runs the tab switch now, so the chosen fragment's views exist before the caller looks
		// them up.
		a.getSupportFragmentManager().executePendingTransactions();
		return a;
	}

	/** The UDialog shown last (a PopupWindow). */
	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static Bitmap bitmap(Activity a, int id) {
		ImageView v = (ImageView) a.findViewById(id);
		// Null when the view is absent or holds no BitmapDrawable, so waitFor(bitmap != null)
		// waits until an image has actually been set.
		return v != null && v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
	}

	static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh with getView(i, null, list), read by texts() and closed by a
			// "--" line, so two rows read "a\nb\n--\nc\n--\n".
			sb.append(texts(list.getAdapter().getView(i, null, list))).append("--\n");
		}
		return sb.toString();
	}

	/** No request so far carried a password in its URL: the forms send them in the POST body. */
	static void noPasswordInUrls() {
		// Checks every request string Backend recorded so far, including any made during sign-in.
		for (String request : Backend.requests()) {
			assertFalse(request, request.contains("password"));
		}
	}

	@Test
	public void registerByPhone() {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Ten digits fail the local phone check, and no SMS code is issued.
		type(a, R.id.et_phone, "1390000000");
		assertEquals("手机号格式有误", click(a, R.id.btn_get_identify_code));
		assertNull(Backend.lastSmsCode());
		type(a, R.id.et_phone, "13900000001");
		a.findViewById(R.id.btn_get_identify_code).performClick();
		Object form = a.getSupportFragmentManager().findFragmentById(R.id.layout_container);
		// The fragment's uCookie field, read by reflection, is set once the code request has come
		// back; registering earlier would race that answer.
		waitFor(() -> ReflectionHelpers.getField(form, "uCookie") != null);
		// A wrong code first: the server's refusal names the code.
		type(a, R.id.et_identify_code, "0000", R.id.et_user, "wangwu", R.id.et_pass, "abcdef");
		assertEquals("验证码不正确", click(a, R.id.btn_register));
		// Correct code but a user name already seeded, so only the name is refused; each retry
		// changes one field, so each toast pins one cause.
		type(a, R.id.et_identify_code, Backend.lastSmsCode(), R.id.et_user, "zhangsan");
		assertEquals("该用户名已存在", click(a, R.id.btn_register));
		type(a, R.id.et_user, "wangwu");
		assertEquals("注册成功", click(a, R.id.btn_register));
		// A successful registration closes the form.
		assertTrue(a.isFinishing());
		assertEquals("13900000001", Backend.member("wangwu").tel);
		// Logs in with the phone number; the stored login info then carries the chosen user name.
		signIn("13900000001", "abcdef");
		assertEquals("wangwu", UPrefrence.getClass(ModelLoginInfo.class).username);
		noPasswordInUrls();
	}

	@Test
	public void registerByEmail() throws Exception {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		a.findViewById(R.id.ll_register_eamil).performClick();
		// The email form loads an image captcha; the wait ends when the first bitmap is set.
		waitFor(() -> bitmap(a, R.id.iv_identify_code) != null);
		Bitmap first = bitmap(a, R.id.iv_identify_code);
		String captcha = Backend.lastCaptcha();
		// Tapping the image asks for a new captcha: a different bitmap object and a different code
		// held by the backend.
		a.findViewById(R.id.iv_identify_code).performClick();
		waitFor(() -> bitmap(a, R.id.iv_identify_code) != first);
		assertNotEquals(captcha, Backend.lastCaptcha());
		type(a, R.id.et_email, "wangwu@mail", R.id.et_user, "wangwu", R.id.et_pass, "abcdef", R.id.et_identify_code,
				Backend.lastCaptcha());
		assertEquals("邮箱格式有误", click(a, R.id.btn_register));
		type(a, R.id.et_email, "wangwu@mail.example");
		assertEquals("账户注册成功,请您登陆所填邮箱激活!", click(a, R.id.btn_register));
		assertTrue(a.isFinishing());
		// Status "0" belongs to an account not yet activated; the login attempt that follows is
		// refused for that reason.
		assertEquals("0", Backend.member("wangwu").status);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_user, "wangwu", R.id.et_pass, "abcdef");
		assertEquals("请登录账户邮箱激活", click(login, R.id.btn_login));
		// Opens the activation link over HTTP directly, as a mail reader would, and expects the
		// success text as the whole body.
		try (InputStream in = new URL(Backend.lastActivationLink()).openStream()) {
			assertEquals("激活成功", new String(in.readAllBytes(), "UTF-8"));
		}
		// The same login screen is retried after activation and now succeeds.
		assertEquals("登录成功", click(login, R.id.btn_login));
		assertEquals("wangwu@mail.example", UPrefrence.getClass(ModelLoginInfo.class).email);
		noPasswordInUrls();
	}

	@Test
	public void loginAndLogout() throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.et_user, "lisi", R.id.et_pass, "123456");
		assertEquals("账户不存在", click(a, R.id.btn_login));
		type(a, R.id.et_user, "zhangsan", R.id.et_pass, "654321");
		assertEquals("账户密码错误", click(a, R.id.btn_login));
		// Failed logins store nothing.
		assertNull(UPrefrence.getClass(ModelLoginInfo.class));
		HomeActivity home = signIn("zhangsan", "123456");
		// Member id 12, matching the avatar path /Uploads/face/12.jpg.
		assertEquals("12", UPrefrence.getClass(ModelLoginInfo.class).id);
		waitFor(() -> bitmap(home, R.id.headImg) != null);
		assertEquals(64, bitmap(home, R.id.headImg).getWidth()); // the server's picture for /Uploads/face/12.jpg
		assertTrue(texts(home).startsWith("个人中心\nzhangsan\n"));
		assertTrue(texts(home).contains("退出登录"));

		// Logging out clears the stored info, finishes the home screen and starts the login
		// screen.
		home.findViewById(R.id.tv_exit_login).performClick();
		assertNull(UPrefrence.getClass(ModelLoginInfo.class));
		assertTrue(home.isFinishing());
		LoginActivity login = next(home, LoginActivity.class);
		// Back from the login screen opens a new home screen, logged out: an empty line stands
		// where the name was, and a login prompt appears.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		HomeActivity out = next(login, HomeActivity.class);
		assertTrue(texts(out).startsWith("个人中心\n\n账号设置\n学员提问\n已购买的课程\n点击登录\n"));

		// The server is down: the failed request still reaches the login screen, which takes input again at once.
		ReflectionHelpers.<java.net.ServerSocket>getField(Backend.start(), "server").close();
		LoginActivity down = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(down, R.id.et_user, "zhangsan", R.id.et_pass, "123456");
		down.findViewById(R.id.btn_login).performClick();
		// Passes once the progress overlay is GONE again after the failed request.
		waitFor(() -> down.findViewById(R.id.rl_progress).getVisibility() == View.GONE);
	}

	@Test
	public void personalInfo() {
		HomeActivity home = signIn("zhangsan", "123456");
		Backend.member("zhangsan").sex = "2"; // changed on the server after login: the screen asks Member_app/index
		PersonalInfoActivity a = open(home, R.id.tv_MyName, PersonalInfoActivity.class);
		// Waits for both the content to show and the avatar to load, since they come from separate
		// answers.
		waitFor(() -> a.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE && bitmap(a, R.id.headImg) != null);
		// Sex code "2", set on the server after login, shows as the female label, so the screen
		// uses a fresh answer and not the stored login info.
		assertTrue(texts(a).contains("昵称\nzhangsan\n性别\n女\n姓名\n张三\n邮箱\nzhangsan@mail.example\n手机\n13800000000\n"));
		Backend.member("zhangsan").face = null; // a member without an avatar: the answer has no face
		PersonalInfoActivity b = open(home, R.id.tv_MyName, PersonalInfoActivity.class);
		// Only checks that the screen still reaches its visible state without a face.
		waitFor(() -> b.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
	}

	@Test
	public void changeAvatar() throws Exception {
		// External storage reads as mounted before the camera is chosen.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HomeActivity home = signIn("zhangsan", "123456");
		home.findViewById(R.id.headImg).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		// A title row, two item rows and the cancel row, one text per line.
		assertEquals("选择头像来源\n拍照\n从相册选择\n取消\n", texts(sheet.getWindow().getDecorView()));
		// Clears earlier starts, so the next intent read is the one the camera row sends.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		((ViewGroup) sheet.findViewById(R.id.lLayout_content)).getChildAt(0).performClick();
		Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera writes its photo to EXTRA_OUTPUT and answers RESULT_OK without data.
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff336699);
		// Writes a 400x300 PNG to the path of the EXTRA_OUTPUT Uri, where the app expects the
		// photo.
		try (FileOutputStream f = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, f);
		}
		shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
		Intent toCrop = shadowOf(home).getNextStartedActivityForResult().intent;
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop).setup().get();
		// Back returns the picture as picked, so the uploaded avatar keeps width 400.
		crop.onBackPressed(); // back: the picture as picked
		// Counted before the result is delivered, since the upload toast follows it.
		int n = ShadowToast.shownToastCount();
		shadowOf(home).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		assertEquals("上传成功", toast(n));
		assertEquals(400, bitmap(home, R.id.headImg).getWidth());
		crop = Robolectric.buildActivity(CropImageActivity.class, toCrop).setup().get();
		// Saving the crop returns a cropped picture instead.
		crop.findViewById(R.id.gl_modify_avatar_save).performClick();
		n = ShadowToast.shownToastCount();
		shadowOf(home).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		assertEquals("修改成功", toast(n));
		// The saved crop is 300 wide, the shorter side of the 400x300 photo.
		assertEquals(300, bitmap(home, R.id.headImg).getWidth());
		// face holds a server path that is appended to the host to fetch the stored picture.
		try (InputStream in = new URL("http://www.school.example" + Backend.member("zhangsan").face).openStream()) {
			Bitmap served = BitmapFactory.decodeStream(in);
			// Served 300x300, so the crop is square.
			assertEquals(300, served.getWidth());
			assertEquals(300, served.getHeight());
		}
		// The camera again, cancelled this time: the earlier photo is not taken up for cropping.
		home.findViewById(R.id.headImg).performClick();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content)).getChildAt(0).performClick();
		// A cancelled capture with no data.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// No crop screen starts after the cancel.
		assertNull(shadowOf(home).getNextStartedActivityForResult());
	}

	@Test
	public void editBasicInfo() {
		HomeActivity home = signIn("zhangsan", "123456");
		AccountSettingActivity a = settings(home, R.id.ll_basic);
		assertTrue(texts(a).contains("用户名\nzhangsan\n"));
		assertTrue(texts(a).contains("真实姓名\n张三\n"));
		// The sex stored for the seeded member shows as the male button checked.
		assertTrue(((android.widget.RadioButton) a.findViewById(R.id.rb_male)).isChecked());
		// A name of only spaces is refused locally, as if empty.
		type(a, R.id.et_account_truename, " ");
		assertEquals("请输入真实姓名", click(a, R.id.bt_account_save));
		type(a, R.id.et_account_truename, "张小三");
		a.findViewById(R.id.rb_female).performClick();
		// Female sends sex code "2", checked on the backend next.
		assertEquals("修改成功", click(a, R.id.bt_account_save));
		assertEquals("张小三", Backend.member("zhangsan").name);
		assertEquals("2", Backend.member("zhangsan").sex);
		assertEquals("提示\n用户信息修改成功,请重新登录\n确定\n", texts(popup().getContentView()));
		// Confirming the popup logs out and closes settings, then the login screen starts.
		popup().getContentView().findViewById(R.id.btn_sure).performClick();
		assertNull(UPrefrence.getClass(ModelLoginInfo.class));
		assertTrue(a.isFinishing());
		next(a, LoginActivity.class);
	}

	@Test
	public void changePassword() {
		HomeActivity home = signIn("zhangsan", "123456");
		AccountSettingActivity a = settings(home, R.id.ll_change_pwd);
		type(a, R.id.et_change_formerpwd, "123456", R.id.et_change_newpwd, "abcdef", R.id.et_change_notarizepwd, "abcdeg");
		// Mismatched new passwords are refused locally.
		assertEquals("两次密码不一致", click(a, R.id.bt_change_submit));
		type(a, R.id.et_change_formerpwd, "111111", R.id.et_change_notarizepwd, "abcdef");
		// A wrong old password is refused by the server and leaves the stored password as it was.
		assertEquals("原始密码不正确", click(a, R.id.bt_change_submit));
		assertEquals("123456", Backend.member("zhangsan").password);
		type(a, R.id.et_change_formerpwd, "123456");
		// A successful change logs out, closes the screen and opens login.
		assertEquals("密码更改成功", click(a, R.id.bt_change_submit));
		assertEquals("abcdef", Backend.member("zhangsan").password);
		assertNull(UPrefrence.getClass(ModelLoginInfo.class));
		assertTrue(a.isFinishing());
		next(a, LoginActivity.class);
		// The new password now signs in.
		signIn("zhangsan", "abcdef");
		noPasswordInUrls();
	}

	@Test
	public void boundAccounts() {
		HomeActivity home = signIn("zhangsan", "123456");
		AccountSettingActivity a = settings(home, R.id.ll_bound_account);
		// Bound phone and email show their values; the other three rows show only their bind
		// labels.
		assertTrue(texts(a).contains("手机\n13800000000\n邮箱\nzhangsan@mail.example\nQQ\n绑定QQ\n微信\n绑定微信\n微博\n绑定微博\n"));

		a.findViewById(R.id.ll_bound_phone).performClick();
		BindPhoneActivity phone = next(a, BindPhoneActivity.class);
		type(phone, R.id.et_bind_phone, "23900000002");
		// A number starting with 2 fails the local format check.
		assertEquals("手机号格式有误", click(phone, R.id.btn_get_identify_code));
		type(phone, R.id.et_bind_phone, "13900000002");
		phone.findViewById(R.id.btn_get_identify_code).performClick();
		// BindPhoneActivity's "cookie" field, read by reflection, is set once the code request has
		// come back.
		waitFor(() -> ReflectionHelpers.getField(phone, "cookie") != null);
		type(phone, R.id.et_identify_code, "0000");
		assertEquals("验证码不正确", click(phone, R.id.btn_bind_phone));
		type(phone, R.id.et_identify_code, Backend.lastSmsCode());
		assertEquals("手机绑定成功", click(phone, R.id.btn_bind_phone));
		assertEquals("13900000002", Backend.member("zhangsan").tel);
		assertEquals("提示\n手机号绑定成功,请重新登录\n确定\n", texts(popup().getContentView()));
		// Same confirm-and-log-out path as the basic info form.
		popup().getContentView().findViewById(R.id.btn_sure).performClick();
		assertNull(UPrefrence.getClass(ModelLoginInfo.class));
		assertTrue(a.isFinishing());

		// Signs in with the old password, since binding a phone does not change it.
		a = settings(signIn("zhangsan", "123456"), R.id.ll_bound_account);
		assertTrue(texts(a).contains("手机\n13900000002\n"));
		a.findViewById(R.id.ll_bound_email).performClick();
		BindEmailActivity email = next(a, BindEmailActivity.class);
		type(email, R.id.et_bind_email, "zs@mail");
		assertEquals("邮箱格式有误", click(email, R.id.btn_bind_email));
		type(email, R.id.et_bind_email, "zs@mail.example");
		PopupWindow before = popup();
		email.findViewById(R.id.btn_bind_email).performClick();
		// Success shows no toast but a new PopupWindow, so the wait is for the latest popup to
		// differ from the one before the click.
		waitFor(() -> popup() != before);
		assertEquals("提示\n邮箱绑定成功,请登录所填邮箱激活后重新登录\n确定\n", texts(popup().getContentView()));
		assertEquals("zs@mail.example", Backend.member("zhangsan").email);
		// emailbd "0": bound but not yet activated.
		assertEquals("0", Backend.member("zhangsan").emailbd);
		// The activation link carries the member id 12.
		assertTrue(Backend.lastActivationLink().contains("mid=12&"));
	}

	@Test
	public void myQuestions() {
		HomeActivity home = signIn("zhangsan", "123456");
		int n = ShadowToast.shownToastCount();
		open(home, R.id.ll_students_questions, StudentsQuestionsActivity.class);
		// With no questions yet the screen toasts and shows no rows.
		assertEquals("您还没有提问", toast(n));

		// Built directly with cid "101", the public class the questions are asked under.
		PublicClassDetailActivity pc = Robolectric.buildActivity(PublicClassDetailActivity.class,
				new Intent().putExtra("cid", "101")).setup().get();
		type(pc, R.id.et_message, "股票和债券有什么区别？");
		assertEquals("提问提交成功", click(pc, R.id.btn_submit));
		type(pc, R.id.et_message, "基金怎么定投？");
		assertEquals("提问提交成功", click(pc, R.id.btn_submit));
		Backend.data().asks.get(0).answer = "股票是所有权凭证，</br>债券是债权凭证。"; // the teacher answers in the site's back office, in HTML

		StudentsQuestionsActivity q = open(home, R.id.ll_students_questions, StudentsQuestionsActivity.class);
		ListView list = (ListView) q.findViewById(R.id.lv_students_questions);
		waitFor(() -> list.getAdapter() != null);
		// Rows show today's date in yyyy-MM-dd, since the questions were just asked.
		String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		// Newest first: the later question leads and still waits for an answer, while the first
		// shows its HTML answer with </br> turned into a line break.
		assertEquals("基金怎么定投？\n" + day + "\n等待示例网回答\n" + day + "\n--\n股票和债券有什么区别？\n" + day
				+ "\n股票是所有权凭证，\n债券是债权凭证。\n" + day + "\n--\n", rows(list));
	}

	@Test
	public void purchasedCourses() {
		HomeActivity home = signIn("zhangsan", "123456");
		int n = ShadowToast.shownToastCount();
		open(home, R.id.ll_also_buy_course, PurchaseCourseActivity.class);
		// With no orders the screen toasts.
		assertEquals("您还没有购买任何课程", toast(n));

		Purchase.buy(true, "3", "证券市场基础知识");
		// After Purchase.buy, the backend's first order supplies the oid and paytime shown in the
		// row.
		Data.Order order = Backend.data().orders.get(0);
		PurchaseCourseActivity a = open(home, R.id.ll_also_buy_course, PurchaseCourseActivity.class);
		ListView list = (ListView) a.findViewById(R.id.lv_purchase_course);
		waitFor(() -> list.getAdapter() != null);
		// paytime in seconds plus 365 days (31,536,000 s), times 1000 for Date's milliseconds; the
		// L makes the sum a long before that multiply, so it cannot overflow int.
		String expiry = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date((order.paytime + 365L * 86400) * 1000));
		assertEquals("订单号：\n" + order.oid + "\n证券市场基础知识\n有效期：\n" + expiry + "\n学习进度：\n0%\n--\n", rows(list));

		// Clicking the row opens that course's lessons.
		shadowOf(list).performItemClick(0);
		CourseDetailVideoActivity lessons = next(a, CourseDetailVideoActivity.class);
		waitFor(() -> texts(lessons).contains("第一章 金融市场体系\n第二章 证券市场主体\n"));
		// The lesson screen's isPay field, read by reflection, is true for a bought course.
		assertTrue((Boolean) ReflectionHelpers.getField(lessons, "isPay"));
	}

	/** The forms' own checks: each stops before the server is asked. */
	@Test
	public void formChecksStopBeforeTheServer() {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// An empty phone field is refused before any other check.
		assertEquals("请输入手机号", click(a, R.id.btn_register));
		type(a, R.id.et_phone, "14612345678");
		assertEquals("手机号格式有误", click(a, R.id.btn_get_identify_code)); // 146 is not a mobile prefix the app accepts
		// " 12345 " is 7 characters but is refused as too short, so spaces are trimmed first: 5
		// remain.
		type(a, R.id.et_phone, "14712345678", R.id.et_identify_code, "1234", R.id.et_user, "wangwu", R.id.et_pass, " 12345 ");
		assertEquals("密码不足6位", click(a, R.id.btn_register));
		a.findViewById(R.id.ll_register_eamil).performClick();
		// Runs the switch now, so the email form's views exist to type into.
		a.getSupportFragmentManager().executePendingTransactions();
		type(a, R.id.et_email, "w.w@mail.example", R.id.et_user, "wangwu", R.id.et_pass, "12345", R.id.et_identify_code, "abcd");
		assertEquals("密码不足6位", click(a, R.id.btn_register));
		// Still only the seeded member: none of these attempts reached registration.
		assertEquals(1, Backend.data().members.size());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_user, "zhangsan");
		// An empty password is refused locally.
		assertEquals("请输入密码", click(login, R.id.btn_login));

		AccountSettingActivity s = settings(signIn("zhangsan", "123456"), R.id.ll_change_pwd);
		type(s, R.id.et_change_formerpwd, "123456", R.id.et_change_newpwd, "123456", R.id.et_change_notarizepwd, "123456");
		// Equal old and new passwords are refused locally, and the screen stays open.
		assertEquals("新旧密码不能相同,请输入新密码", click(s, R.id.bt_change_submit));
		assertFalse(s.isFinishing());
	}
}
