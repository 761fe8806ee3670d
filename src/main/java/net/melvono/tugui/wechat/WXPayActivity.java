/*
 * Shows the product passed in as a ModelPay extra and immediately asks the server to create an
 * order. On success it reveals the content and stores the order id under "oid" in UPrefrence. On
 * failure it posts "pay_finish" and closes. The pay button converts the price from yuan to fen and
 * starts UWechat.WXPay. WXPayEntryActivity later reads the stored "oid" and posts "pay_finish",
 * which this activity's subscriber uses to close itself.
 */
package net.melvono.tugui.wechat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;

import net.melvono.tugui.R;
import net.melvono.tugui.base.BaseActivity;
import net.melvono.tugui.model.ModelOrder;
import net.melvono.tugui.model.ModelPay;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UHTTP;
import net.melvono.tugui.util.UPrefrence;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 微信支付准备页面
 */
public class WXPayActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.btn_back) 
	private TextView btn_back;//返回
	@ViewInject(R.id.btn_pay) 
	private Button btn_pay;//支付

	@ViewInject(R.id.product_name) 
	private TextView product_name;
	@ViewInject(R.id.product_desc) 
	private TextView product_desc;
	@ViewInject(R.id.product_price) 
	private TextView product_price;
	@ViewInject(R.id.product_order) 
	private TextView product_order;
	
	@ViewInject(R.id.ll_content)
	private LinearLayout ll_content;
	
	private ModelPay pay;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setView(R.layout.activity_wechat_pay);
		dismissActionBar();
	}
	@Override
	public void setListeners() {
		btn_pay.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}
	@Override
	public void initViews() {
		// Content stays hidden until the server confirms an order.
		ll_content.setVisibility(View.GONE);
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			// If the extra is missing, no fields are filled, no order is created, and pay stays
			// null.
			pay=(ModelPay) intent.getSerializableExtra("ALI_PAY_INFO");
			if (pay != null) {
				boolean tkfw=pay.tkfw;
				product_name.setText(pay.product_name);
				product_desc.setText(pay.product_desc);
				product_price.setText(priceFormat(pay.product_price)+"元");
				createOrder(tkfw);
			}
		}
	}
	
	/**
	 * 生成订单
	 */
	private void createOrder(boolean tkfw) {
		// When not logged in, only a toast appears and the content remains hidden.
		if (isLogin()) {
			showProgress("订单生成中...");
			UHTTP.doRequestOrderCreate(getLoginInfo().id, pay.product_price, pay.kcid, tkfw, 
					new RequestListener() {
				@Override
				public void onSuccess(String response) {
					dismissProgress();
					if (!isStringEmpty(response)) {
						ModelOrder order = parse(response, ModelOrder.class);
						if (order != null) {
							int dm = order.dm;
							// A dm other than 1 or 2 dismisses the progress but shows no toast and
							// leaves the content hidden.
							if (dm == 1) {
								showToast("订单生成成功");
								product_order.setText(order.oid);
								ll_content.setVisibility(View.VISIBLE);
								// WXPayEntryActivity.payNotify sends this stored value; each new
								// order overwrites it.
								UPrefrence.putString("oid", order.oid);
							} else if (dm == 2) {
								showToast("订单生成失败");
								EventBus.getDefault().post("pay_finish"); 
								finish();
							}
						} else {
							showToast("订单生成失败");
							EventBus.getDefault().post("pay_finish"); 
							finish();
						}
					}else{
						showToast("订单生成失败");
						EventBus.getDefault().post("pay_finish"); 
						finish();
					}
				}
			});
		}else{
			showToast(getResources().getString(R.string.login_alert));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back://返回
			finish();
			break;
		case R.id.btn_pay://支付
			// The price is in yuan as a double. For example, 0.29*100.0 is 28.999999999999996,
			// which Math.round turns into 29 fen.
			if (pay != null) {
				// 元转分,四舍五入避免浮点误差
				UWechat.WXPay(this, pay.product_name, pay.product_desc, Math.round(pay.product_price*100.0));
			}else{
				showToast("获取商品信息失败");
			}
			break;
		}
	}
	@Override
	@Subscriber
	public void updateByEventBus(String event) {
		super.updateByEventBus(event);
		// Closes on "pay_finish", whether it was posted by this activity after a failed order or
		// by WXPayEntryActivity after notifying the server.
		if (event.equals("pay_finish")) {
			finish();
		}
	}
}
