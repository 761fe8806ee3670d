/*
 * Shows an account-settings screen with three tabs: basic info, bound accounts and change
 * password. Tapping a tab row calls click(), which shows that tab's indicator image and swaps the
 * matching fragment into layout_container. initViews fills the fragment array and picks the
 * starting tab from getData(). Activity results are passed to the Tencent SDK together with the
 * bound-account fragment's listener.
 */
package net.melvono.tugui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.tauth.Tencent;

import net.melvono.tugui.R;
import net.melvono.tugui.base.BaseActivity;
import net.melvono.tugui.fragment.BasicMessageFragment;
import net.melvono.tugui.fragment.BindAccountFragment;
import net.melvono.tugui.fragment.ChangePwdFragment;

public class AccountSettingActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.ll_basic_message)
	private LinearLayout ll_basic_message;
	@ViewInject(R.id.img_basic)
	private ImageView img_basic;
	@ViewInject(R.id.ll_bound_account)
	private LinearLayout ll_bound_account;
	@ViewInject(R.id.img_account)
	private ImageView img_account;
	@ViewInject(R.id.ll_change_pwd)
	private LinearLayout ll_change_pwd;
	@ViewInject(R.id.img_pwd)
	private ImageView img_pwd;
	@ViewInject(R.id.ll_basic)
	private LinearLayout ll_basic;
		/**
		 * Slot 0 holds basic info, 1 bound account and 2 change password; click() relies on these
		 * indexes to pick the fragment for each row.
		 */
		private Fragment[] fragments = new Fragment[3];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_account_setting);
	}
	
	/**
	 * 设置点击事件
	 */
	@Override
	public void setListeners() {
		ll_basic.setOnClickListener(this);
		ll_bound_account.setOnClickListener(this);
		ll_change_pwd.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		// The fragments are fetched here through each class's static getFragment(), so the array
		// is empty until initViews has run.
		initActionBar(null,getResources().getDrawable(R.drawable.finish), "帐号设置",null, null, null);
		fragments[0] = BasicMessageFragment.getFragment();
		fragments[1] = BindAccountFragment.getFragment();
		fragments[2] = ChangePwdFragment.getFragment();
		Object object = getData();
		/**
		 * 有传入数据时显示修改密码页面,否则显示基本信息页面
		 */
		if(object != null){
			// Any non-null getData() value opens the password tab; the value itself is never read.
			click(R.id.ll_change_pwd);
		}else{
			click(R.id.ll_basic);
		}
	}
	/*
	 * 切换fragment
	 */
	private void click(int id){
		// All three indicators are hidden first, so only the chosen tab's image stays visible; an
		// id outside the switch leaves every indicator hidden and commits no transaction.
		img_basic.setVisibility(View.GONE);
		img_account.setVisibility(View.GONE);
		img_pwd.setVisibility(View.GONE);
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		switch(id){
		case R.id.ll_basic:
			img_basic.setVisibility(View.VISIBLE);
			// replace() removes whatever fragment is in layout_container, so only one tab's
			// fragment is attached at a time.
			ft.replace(R.id.layout_container, fragments[0]);
			ft.commit();
			break;
		case R.id.ll_bound_account:
			img_account.setVisibility(View.VISIBLE);
			ft.replace(R.id.layout_container, fragments[1]);
			ft.commit();
			break;
		case R.id.ll_change_pwd:
			img_pwd.setVisibility(View.VISIBLE);
			ft.replace(R.id.layout_container, fragments[2]);
			ft.commit();
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_basic:
		case R.id.ll_bound_account:
		case R.id.ll_change_pwd:
			click(v.getId());
			break;
		}
	}
	
	/**
	 * QQ授权结果交给绑定帐号页面的监听处理
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to onActivityResultData first; results with request code 10100 also go
		// to handleResultData. super is called last.
		Tencent.onActivityResultData(requestCode, resultCode, data, BindAccountFragment.getFragment().getListener()); 
	    if(requestCode == 10100){
	    	Tencent.handleResultData(data, BindAccountFragment.getFragment().getListener()); 
	    }
		super.onActivityResult(requestCode, resultCode, data);
	}
}
