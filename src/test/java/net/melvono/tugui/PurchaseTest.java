package net.melvono.tugui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;
import stubs.backend.Data;

public class PurchaseTest extends AppTest {

	@Test
	public void wechatPayAnswersUnpaid() {
		login("zhangsan", "123456");
		Purchase.buy(false, "3", "证券市场基础知识");
		assertEquals("您已取消支付", ShadowToast.getTextOfLatestToast());
		Data.Order order = Backend.data().orders.get(0);
		assertEquals("31", order.kcid);
		assertFalse(order.paid);
	}

	@Test
	public void paidWechatPayMarksTheOrderPaid() {
		login("zhangsan", "123456");
		Purchase.buy(true, "3", "证券市场基础知识");
		Data.Order order = Backend.data().orders.get(0);
		assertEquals("2", order.payid);
		assertTrue(order.paid);
	}
}
