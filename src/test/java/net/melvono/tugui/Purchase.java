package net.melvono.tugui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import net.melvono.tugui.activity.CourseDetailActivity;
import net.melvono.tugui.activity.PayActivity;
import net.melvono.tugui.base.BaseValue;
import net.melvono.tugui.wechat.WXPayActivity;
import net.melvono.tugui.wxapi.WXPayEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Buys courses through the app as a logged-in member does: course detail, PayActivity, WXPayActivity, WeChat Pay.
 * The WeChat Pay stand-in always answers cancelled; only here, in test code, is its answer changed to paid.
 */
public final class Purchase {
	/** The pay screens of the last purchase. */
	public static PayActivity pay;
	public static WXPayActivity order;

	/** Opens the course detail of the class, checks the named courses and pays; returns the WeChat Pay entry screen. */
	public static WXPayEntryActivity buy(boolean paid, String classId, String... courses) {
		BaseValue.obj = classId;
		CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class).setup().get();
		ListView list = (ListView) detail.findViewById(R.id.listView);
		AppTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		ListAdapter rows = list.getAdapter();
		for (String course : courses) {
			for (int i = 0; i < rows.getCount(); i++) {
				android.view.View row = rows.getView(i, null, list);
				if (course.equals(((TextView) row.findViewById(R.id.tv_item01)).getText().toString())) {
					row.findViewById(R.id.iv_check_box01).performClick();
				}
			}
		}
		AppTest.waitFor(() -> true);
		detail.findViewById(R.id.btn_pay).performClick();
		pay = AppTest.next(detail, PayActivity.class);
		pay.findViewById(R.id.ll_pay_wechat).performClick();
		order = AppTest.next(pay, WXPayActivity.class);
		TextView oid = (TextView) order.findViewById(R.id.product_order);
		AppTest.waitFor(() -> oid.getText().length() > 0);
		order.findViewById(R.id.btn_pay).performClick();
		Intent[] started = new Intent[1];
		AppTest.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& WXPayEntryActivity.class.getName().equals(started[0].getComponent().getClassName()));
		if (paid) {
			started[0].putExtra(WXAPIFactory.ERR, 0);
		}
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, started[0]).setup().get();
		AppTest.waitFor(() -> !paid || "支付成功!".equals(ShadowToast.getTextOfLatestToast()));
		return entry;
	}
}
