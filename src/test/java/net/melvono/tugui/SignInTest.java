package net.melvono.tugui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.util.function.Function;

import net.melvono.tugui.activity.AccountSettingActivity;
import net.melvono.tugui.activity.HomeActivity;
import net.melvono.tugui.activity.LoginActivity;
import net.melvono.tugui.base.BaseActivity;
import net.melvono.tugui.base.BaseValue;
import net.melvono.tugui.fragment.MeFragment;
import net.melvono.tugui.model.ModelLoginInfo;
import net.melvono.tugui.util.UPrefrence;
import net.melvono.tugui.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;
import stubs.backend.Data;

/** QQ, WeChat and Weibo sign-in and binding through their stand-ins. */
public class SignInTest extends AppTest {

	/** The intent that started the activity of the given type, on whatever context. */
	private static Intent intent(Class<?> type) {
		Intent[] i = new Intent[1];
		waitFor(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& type.getName().equals(i[0].getComponent().getClassName()));
		return i[0];
	}

	private static <T extends BaseActivity> T started(Class<T> type) {
		return Robolectric.buildActivity(type, intent(type)).setup().get();
	}

	/** Taps the button and waits for the toast; WeChat answers through WXEntryActivity. */
	private static void tap(BaseActivity a, int button, String toast) {
		a.findViewById(button).performClick();
		if (button == R.id.btn_login_wechat || button == R.id.ll_bound_wx) {
			started(WXEntryActivity.class);
		}
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static HomeActivity me() {
		BaseValue.obj = 1;
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/**
	 * An unbound sign-in is refused (dm 5); a logged-in member binds on the bound-accounts page (dm 3, then 1);
	 * after logging out the same sign-in logs the member in (dm 4) and "login_finish" closes every login screen.
	 */
	private void signInAndBind(int button, int row, int label, String name, String bound,
			Function<Data.Member, String> field, String id) {
		LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tap(first, button, "请先登录站点账号进行绑定" + name + "账号,才能" + name + "登录!");
		assertNull(UPrefrence.getClass(ModelLoginInfo.class));

		login("zhangsan", "123456");
		ActivityController<AccountSettingActivity> c = boundAccounts(row);
		tap(c.get(), row, name + "绑定成功！");
		c.pause().resume();
		assertEquals(bound, ((TextView) c.get().findViewById(label)).getText().toString());
		assertEquals(id, field.apply(Backend.member("zhangsan")));
		tap(c.get(), row, "你已绑定" + name);

		HomeActivity home = me();
		home.findViewById(R.id.tv_exit_login).performClick();
		LoginActivity login = started(LoginActivity.class);
		tap(login, button, "登录成功！");
		assertEquals("12", UPrefrence.getClass(ModelLoginInfo.class).id);
		HomeActivity back = started(HomeActivity.class);
		assertEquals(MeFragment.class, back.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
		assertTrue(texts(back).contains("zhangsan\n"));
		assertTrue(login.isFinishing() && first.isFinishing());

		// Another member, who never bound it, logs in on this device and sees it unbound.
		Data.Member other = new Data.Member();
		other.id = "13";
		other.username = other.password = "lisi";
		Backend.data().members.add(other);
		back.findViewById(R.id.tv_exit_login).performClick();
		login("lisi", "lisi");
		assertEquals(bound.replace("您已", ""), ((TextView) boundAccounts(row).get().findViewById(label)).getText().toString());
	}

	/** The bound-accounts page, opened from the Me tab. */
	private static ActivityController<AccountSettingActivity> boundAccounts(int row) {
		me().findViewById(R.id.ll_account_setting).performClick();
		ActivityController<AccountSettingActivity> c = Robolectric.buildActivity(AccountSettingActivity.class,
				intent(AccountSettingActivity.class)).setup();
		c.get().findViewById(R.id.ll_bound_account).performClick();
		waitFor(() -> c.get().findViewById(row) != null);
		return c;
	}

	@Test
	public void qq() {
		signInAndBind(R.id.btn_login_qq, R.id.ll_bound_qq, R.id.tv_bound_qq, "qq", "您已绑定QQ",
				m -> m.openid, "qqopenid-YOUR_QQ_APP_ID");
	}

	@Test
	public void wechat() {
		signInAndBind(R.id.btn_login_wechat, R.id.ll_bound_wx, R.id.tv_bound_wx, "微信", "您已绑定微信",
				m -> m.weixinid, "openid_wxcode");
	}

	@Test
	public void weibo() {
		signInAndBind(R.id.btn_login_sina, R.id.ll_bound_sina, R.id.tv_bound_sina, "微博", "您已绑定微博",
				m -> m.sinabd, "wbtoken-YOUR_WEIBO_APP_KEY");
	}
}
