/*
 * Switches the registration screen between a phone form and an email form. Both fragments are
 * created once in initViews, and click shows the phone form first. Each tap on a type row shows
 * only that row's indicator image and swaps the matching fragment into layout_container.
 */
package net.melvono.tugui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;

import net.melvono.tugui.R;
import net.melvono.tugui.base.BaseActivity;
import net.melvono.tugui.fragment.RegisterEmailFragment;
import net.melvono.tugui.fragment.RegisterPhoneFragment;

/**
 * 注册界面中的手机和邮箱界面转换
 * 
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	// 获得布局
	@ViewInject(value = R.id.iv_register_phone)
	private ImageView iv_register_phone;
	@ViewInject(value = R.id.iv_register_eamil)
	private ImageView iv_register_email;
	@ViewInject(value = R.id.ll_register_eamil)
	private LinearLayout ll_register_email;
	@ViewInject(value = R.id.ll_register_phone)
	private LinearLayout ll_register_phone;

	@ViewInject(value = R.id.layout_container)
	private LinearLayout layout_container;
	@ViewInject(value = R.id.ll_register_indicator)
	private LinearLayout ll_register_indicator;// 类型选择
	/**
	 * Index 0 holds the phone fragment and index 1 holds the email fragment. click swaps them into
	 * the container by that order.
	 */
	private Fragment[] fragments = new Fragment[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_register);
	}

	@Override
	public void setListeners() {
		ll_register_phone.setOnClickListener(this);
		ll_register_email.setOnClickListener(this);
	}

	@Override
	public void initViews() { 
		initActionBar(null,getResources().getDrawable(R.drawable.finish), "注册", null, null, null);
		fragments[0] =RegisterPhoneFragment.getFragment();
		fragments[1] = RegisterEmailFragment.getFragment();
		// Selecting phone here shows a form before the user taps anything.
		click(R.id.ll_register_phone);// 默认选择第一个
	}

	@Override
	public void onClick(View v) {
		// Only the two type rows are handled. Any other view id is ignored.
		switch (v.getId()) {
		case R.id.ll_register_phone:
		case R.id.ll_register_eamil:
			click(v.getId());
			break;
		}
	}

	/**
	 * 切换注册类型
	 * 
	 * @param id
	 */
	private void click(int id) {
		// Both indicators are hidden first, so exactly one is visible after a valid id.
		iv_register_phone.setVisibility(View.GONE);
		iv_register_email.setVisibility(View.GONE);
		// An id that matches neither case leaves this transaction uncommitted, with both
		// indicators hidden.
		FragmentTransaction   ft = getSupportFragmentManager().beginTransaction();
		switch (id) {
		case R.id.ll_register_phone:// 手机
			iv_register_phone.setVisibility(View.VISIBLE);
			// replace removes whichever form was in the container, so only one form is ever
			// attached.
			ft.replace(R.id.layout_container, fragments[0]);
			ft.commit();
			break;
		case R.id.ll_register_eamil:// 邮箱
			iv_register_email.setVisibility(View.VISIBLE);
			ft.replace(R.id.layout_container, fragments[1]);
			ft.commit();
			break;
		}
	}
}
