/*
 * Drives course purchases end to end and checks both what the screens show and what the backend
 * data store records. Each test logs in through AppTest.login and buys, or tries to buy, from the
 * course detail of class 3. It then reads the single order at orders.get(0) and, for lessons,
 * whether the locked-course popup appears. Purchase.buy(false, ...) leaves the WeChat answer
 * cancelled so the order stays unpaid, and buy(true, ...) sets the answer to paid. The last test
 * rebuilds both WeChat signs independently and compares them with UWechat.
 */
package net.melvono.tugui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import net.melvono.tugui.activity.CourseDetailActivity;
import net.melvono.tugui.activity.CourseDetailVideoActivity;
import net.melvono.tugui.activity.PayActivity;
import net.melvono.tugui.activity.PurchaseCourseActivity;
import net.melvono.tugui.alipay.AlipayActivity;
import net.melvono.tugui.base.BaseValue;
import net.melvono.tugui.wechat.UWechat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;
import stubs.backend.Data;

public class PurchaseTest extends AppTest {

	/**
	 * CourseDetailActivity reads the class id from BaseValue.obj. The wait ends as soon as the
	 * list has an adapter, which may still hold no rows.
	 */
	private static CourseDetailActivity detail(String classId) {
		BaseValue.obj = classId;
		CourseDetailActivity a = Robolectric.buildActivity(CourseDetailActivity.class).setup().get();
		waitFor(() -> ((ListView) a.findViewById(R.id.listView)).getAdapter() != null);
		return a;
	}

	/** Opens the lessons of the course and taps the named lesson. */
	static CourseDetailVideoActivity tapLesson(String kcid, String lesson) {
		// The course id is passed as the "id" extra.
		CourseDetailVideoActivity a = Robolectric.buildActivity(CourseDetailVideoActivity.class,
				new Intent().putExtra("id", kcid)).setup().get();
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.expandableListView);
		waitFor(() -> list.getExpandableListAdapter() != null);
		ExpandableListAdapter tree = list.getExpandableListAdapter();
		// Every group and child view is built with a null convertView, and each row whose text
		// matches is clicked, including any duplicates.
		for (int g = 0; g < tree.getGroupCount(); g++) {
			for (int c = 0; c < tree.getChildrenCount(g); c++) {
				TextView row = (TextView) tree.getChildView(g, c, false, null, list);
				if (lesson.equals(row.getText().toString())) {
					row.performClick();
				}
			}
		}
		waitFor(() -> true);
		return a;
	}

	/**
	 * Returns the latest popup the app showed, or null if none was shown;
	 * paidWechatPayUnlocksTheCourse relies on the null.
	 */
	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void wechatPayAnswersUnpaid() {
		login("zhangsan", "123456");
		Purchase.buy(false, "3", "证券市场基础知识");
		assertEquals("您已取消支付", ShadowToast.getTextOfLatestToast());
		// This is the only order in the test, and its kcid 31 is the course picked from class 3.
		Data.Order order = Backend.data().orders.get(0);
		// The backend generates the order id, so it is taken from the stored order when building
		// the expected screen text.
		assertTrue(texts(Purchase.order).contains("证券从业资格VIP班\n商品描述\n证券市场基础知识,证券交易.\n商品价格\n300.00元\n订单号\n"
				+ order.oid + "\n确认支付"));
		assertEquals("31", order.kcid);
		assertEquals(300, order.zj, 0);
		assertFalse(order.paid);
		assertFalse(Purchase.order.isFinishing());
		// While unpaid, a lesson of course 31 stays locked, and tapping it opens the not-purchased
		// popup.
		tapLesson("31", "第二节 金融市场参与者");
		assertTrue(popup().isShowing());
		assertTrue(texts(popup().getContentView()).contains("您尚未购买该课程"));
	}

	@Test
	public void paidWechatPayUnlocksTheCourse() {
		login("zhangsan", "123456");
		Purchase.buy(true, "3", "证券市场基础知识");
		Data.Order order = Backend.data().orders.get(0);
		// Once paid through WeChat, the order records payid "2".
		assertEquals("2", order.payid);
		assertTrue(order.paid);
		// A paid answer closes both the order screen and the pay-method screen.
		assertTrue(Purchase.order.isFinishing());
		assertTrue(Purchase.pay.isFinishing());
		CourseDetailVideoActivity lessons = tapLesson("31", "第二节 金融市场参与者");
		assertTrue(texts(lessons).contains("第一章 金融市场体系(第二节 金融市场参与者)"));
		assertNull(popup());
		// The purchased-courses screen lists the bought course along with its order id.
		PurchaseCourseActivity bought = Robolectric.buildActivity(PurchaseCourseActivity.class).setup().get();
		waitFor(() -> texts(bought).contains("证券市场基础知识"));
		assertTrue(texts(bought).contains(order.oid));
	}

	@Test
	public void alipayWithRefundServiceAnswersUnpaid() {
		login("zhangsan", "123456");
		CourseDetailActivity detail = detail("3");
		// This checks the refund service. With it checked and row 1 (course 32) selected, the
		// order stores zj 230 and tkfwje 30, and the screen shows 230.00元.
		detail.findViewById(R.id.check_circle).performClick();
		ListView list = (ListView) detail.findViewById(R.id.listView);
		// The row view is built fresh and its check box clicked, the same way Purchase.buy does
		// it.
		list.getAdapter().getView(1, null, list).findViewById(R.id.iv_check_box01).performClick();
		waitFor(() -> true);
		assertEquals("230.00元", ((TextView) detail.findViewById(R.id.tv_pay_count)).getText().toString());
		detail.findViewById(R.id.btn_pay).performClick();
		PayActivity pay = next(detail, PayActivity.class);
		pay.findViewById(R.id.ll_pay_ali).performClick();
		AlipayActivity ali = next(pay, AlipayActivity.class);
		TextView oid = (TextView) ali.findViewById(R.id.product_order);
		waitFor(() -> oid.getText().length() > 0);
		assertTrue(texts(ali).contains("证券从业资格VIP班\n证券市场基础知识,证券交易.\n230.00元\n"));
		Data.Order order = Backend.data().orders.get(0);
		assertEquals(order.oid, oid.getText().toString());
		assertEquals("32", order.kcid);
		assertEquals(230, order.zj, 0);
		assertEquals(30, order.tkfwje);
		// Alipay also answers cancelled, so the order stays unpaid and the Alipay screen stays
		// open.
		ali.findViewById(R.id.btn_pay).performClick();
		waitFor(() -> "您已取消支付".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(order.paid);
		assertFalse(ali.isFinishing());
	}

	@Test
	public void buyingNeedsALoginAndACourse() {
		// Without a login the pay button only toasts. Logged in with no course checked, it toasts
		// a different message. Neither case creates an order.
		detail("3").findViewById(R.id.btn_pay).performClick();
		assertEquals("您还没有登录,请先登录", ShadowToast.getTextOfLatestToast());
		login("zhangsan", "123456");
		detail("3").findViewById(R.id.btn_pay).performClick();
		assertEquals("请选择需要购买的课程", ShadowToast.getTextOfLatestToast());
		assertTrue(Backend.data().orders.isEmpty());
	}

	@Test
	public void paySignIsTheUppercaseMd5OfTheSortedParametersWithTheKey() throws Exception {
		// The TreeMap sorts the parameter names, giving the key order the sign is built in. For
		// example, appid comes before body, which comes before detail.
		Map<String, String> p = new TreeMap<>(Map.of("appid", UWechat.APP_ID, "mch_id", UWechat.MCH_ID, "body", "证券从业资格VIP班",
				"detail", "证券交易.", "nonce_str", "n0nce", "notify_url", UWechat.NOTIFY_URL, "out_trade_no", "wxpay1",
				"spbill_create_ip", "10.0.2.15", "total_fee", "23000", "trade_type", "APP"));
		// total_fee is in fen, so 230.00 yuan is the int 23000, which is signed as the string
		// "23000".
		assertEquals(sign(p), UWechat.getSign("证券从业资格VIP班", "证券交易.", "n0nce", "wxpay1", 23000, "10.0.2.15", UWechat.NOTIFY_URL));
		p = new TreeMap<>(Map.of("appid", "wxapp", "partnerid", "mch", "noncestr", "n0nce", "package", "Sign=WXPay",
				"prepayid", "wx1", "timestamp", "1700000000"));
		assertEquals(sign(p), UWechat.getPaySign("wxapp", "mch", "n0nce", "Sign=WXPay", "wx1", "1700000000"));
	}

	/**
	 * Builds "k1=v1&k2=v2&...&" in key order, appends "key=" and the app secret, then takes MD5
	 * over the UTF-8 bytes so the Chinese body hashes consistently.
	 */
	private static String sign(Map<String, String> sorted) throws Exception {
		StringBuilder s = new StringBuilder();
		sorted.forEach((k, v) -> s.append(k).append('=').append(v).append('&'));
		byte[] md5 = MessageDigest.getInstance("MD5").digest((s + "key=" + UWechat.APP_PRIVATE_SECRET).getBytes(StandardCharsets.UTF_8));
		// %032X pads to 32 uppercase hex digits and keeps the leading zero nibbles that
		// BigInteger.toString would drop.
		return String.format("%032X", new BigInteger(1, md5));
	}
}
