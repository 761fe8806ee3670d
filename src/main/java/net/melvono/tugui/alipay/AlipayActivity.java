/*
 * Alipay checkout screen. initViews reads a ModelPay from the "ALI_PAY_INFO" extra, fills in the
 * product details and asks the server to create an order. On success it shows the order id, keeps
 * it in UPrefrence under "oid" and reveals the pay section. The pay button reads that stored oid,
 * runs the Alipay PayTask on a worker thread and passes the result string to a main-thread
 * Handler, which tells the server after a successful payment. Posting "pay_finish" on the EventBus
 * closes this screen through updateByEventBus, and also reaches every other subscriber.
 */
package net.melvono.tugui.alipay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.view.annotation.ViewInject;

import net.melvono.tugui.R;
import net.melvono.tugui.base.BaseActivity;
import net.melvono.tugui.model.ModelBaseResponse;
import net.melvono.tugui.model.ModelOrder;
import net.melvono.tugui.model.ModelPay;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UHTTP;
import net.melvono.tugui.util.UPrefrence;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 支付宝支付页面
 */
public class AlipayActivity extends BaseActivity implements View.OnClickListener{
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
	
	/**
	 * Order details from the launching intent. createOrder and the pay button both read it, so
	 * they rely on initViews having set it.
	 */
	private ModelPay pay;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setView(R.layout.activity_alipay);
		dismissActionBar();
	}
	@Override
	public void setListeners() {
		btn_pay.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}
	@Override
	public void initViews() {
		// The pay section stays hidden until an order id comes back, so the user cannot pay
		// without an order.
		ll_content.setVisibility(View.GONE);
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			pay=(ModelPay) intent.getSerializableExtra("ALI_PAY_INFO");
			if (pay != null) {
				product_name.setText(pay.product_name);
				product_desc.setText(pay.product_desc);
				product_price.setText(priceFormat(pay.product_price)+"元");
				// tkfw from the payment info is passed on unchanged to the order request.
				createOrder(pay.tkfw);
			}
		}
	}
	
	/**
	 * 生成订单
	 */
	private void createOrder(boolean tkfw) {
		// Without a login, only the login alert is shown: no order is created and the pay section
		// stays hidden.
		if (isLogin()) {
			showProgress("订单生成中...");
			UHTTP.doRequestOrderCreate(getLoginInfo().id, pay.product_price, pay.kcid, tkfw, 
					new RequestListener() {
				@Override
				public void onSuccess(String response) {
					dismissProgress();
					// An empty response and a parse that yields null are handled alike, as a
					// failed order.
					ModelOrder order = isStringEmpty(response) ? null : parse(response, ModelOrder.class);
					if (order != null && order.dm == 1) {
						showToast("订单生成成功");
						product_order.setText(order.oid);
						ll_content.setVisibility(View.VISIBLE);
						// Stored so that onClick and payNotify can read the order id later through
						// UPrefrence instead of a field.
						UPrefrence.putString("oid", order.oid);
					} else if (order == null || order.dm == 2) {
						showToast("订单生成失败");
						// Broadcasts the end of payment to other subscribers as well. This screen
						// also finishes itself, either here or when the event reaches
						// updateByEventBus.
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
			// Builds the order string from the oid stored by createOrder and the product fields.
			// Each value sits inside double quotes, joined with &.
			final String orderInfo = "out_trade_no=\"" + UPrefrence.getString("oid", "") + "\"&subject=\""
					+ pay.product_name + "\"&body=\"" + pay.product_desc + "\"&total_fee=\""
					+ pay.product_price + "\"";
			// 支付宝SDK要求在子线程调用
			new Thread(new Runnable() {
				@Override
				public void run() {
					// PayTask.pay blocks until the Alipay flow returns, which is why it runs on
					// this new thread and not on the main thread.
					String result = new PayTask(AlipayActivity.this).pay(orderInfo, true);
					// Returns the raw result to the main thread as what 0, so the handler can show
					// toasts and start the network call.
					handler.obtainMessage(0, result).sendToTarget();
				}
			}).start();
			break;
		}
	}
	
	/**
	 * 支付结果, resultStatus 9000为成功, 6001为用户取消
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The result is matched as plain text. Only the two status codes checked below are
			// told apart, and any other result counts as a failure.
			String result = (String) msg.obj;
			// 同微信支付: 未支付时留在本页, 可再次支付
			if (result.contains("resultStatus={9000}")) {
				// The server is told only after resultStatus 9000, and the screen closes only
				// after that notify returns.
				payNotify();
			} else if (result.contains("resultStatus={6001}")) {
				showToast("您已取消支付");
			} else {
				showToast("支付失败");
			}
		}
	};
	
	/**
	 * 支付后,通知服务器
	 */
	private void payNotify() {
		// Sends "1" and the stored order id. The reply decides which toast is shown.
		UHTTP.doRequestPayNotify("1", UPrefrence.getString("oid", ""), new RequestListener() {
			@Override
			public void onSuccess(String response) {
				ModelBaseResponse info = isStringEmpty(response) ? null : parse(response, ModelBaseResponse.class);
				if (info != null && info.dm == 1) {
					showToast("支付成功!");
				} else {
					showToast("支付失败");
				}
				// Posted after either outcome, so this screen and the other subscribers close or
				// refresh whether or not the server confirmed the payment.
				EventBus.getDefault().post("pay_finish"); 
			}
		});
	}
	@Override
	@Subscriber
	public void updateByEventBus(String event) {
		super.updateByEventBus(event);
		// Other events are left to BaseActivity's handling, and only "pay_finish" closes this
		// screen.
		if (event.equals("pay_finish")) {
			finish();
		}
	}
}
