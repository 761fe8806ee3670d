/*
 * Payment method chooser. It reads the ModelPay passed under PAY_INFO and forwards it to
 * AlipayActivity or WXPayActivity when the matching row is tapped. It closes itself when a
 * "pay_finish" tag arrives over the event bus.
 */
package net.melvono.tugui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;

import net.melvono.tugui.R;
import net.melvono.tugui.alipay.AlipayActivity;
import net.melvono.tugui.base.BaseActivity;
import net.melvono.tugui.model.ModelPay;
import net.melvono.tugui.wechat.WXPayActivity;

import org.simple.eventbus.Subscriber;

/**
 * 支付界面
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.ll_pay_wechat)
	private LinearLayout ll_pay_wechat;
	@ViewInject(R.id.ll_pay_ali)
	private LinearLayout ll_pay_ali;
	
	private ModelPay pay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_pay);
		initActionBar(null, getResources().getDrawable(R.drawable.finish),
				"立即支付", null, null, null);
	}

	@Override
	public void setListeners() {
		ll_pay_ali.setOnClickListener(this);
		ll_pay_wechat.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		Intent intent = getIntent();
		if (intent != null & intent.getExtras() != null) {
			// pay stays null when no extras arrive, and then both rows do nothing on click.
			pay = (ModelPay) intent.getSerializableExtra("PAY_INFO");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_pay_ali:
			if (pay != null) {
				Intent aIntent = new Intent(context, AlipayActivity.class);
				aIntent.putExtra("ALI_PAY_INFO", pay);
				startActivity(aIntent);
			}
			break;
		case R.id.ll_pay_wechat:
			if (pay != null) {
				Intent wIntent = new Intent(context, WXPayActivity.class);
				// The WeChat screen receives the order under the same ALI_PAY_INFO key as the
				// Alipay screen.
				wIntent.putExtra("ALI_PAY_INFO", pay);
				startActivity(wIntent);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	@Subscriber
	public void updateByEventBus(String tag) {
		super.updateByEventBus(tag);
		if (tag.equals("pay_finish")) {
			finish();
		}
	}
	
}
