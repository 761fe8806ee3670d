/*
 * Shows the question-bank screen titled 题库 with four rows, each opening a different practice
 * activity. initView inflates the layout and sets the title, setListeners makes this fragment
 * handle taps on all four rows, and onClick maps each row id to its activity.
 */
package net.melvono.tugui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;

import net.melvono.tugui.R;
import net.melvono.tugui.activity.ChapterActivity;
import net.melvono.tugui.activity.CollectionPracticeActivity;
import net.melvono.tugui.activity.TestPracticeActivity;
import net.melvono.tugui.activity.WrongPracticeActivity;
import net.melvono.tugui.base.BaseFragment;

public class TikuFragment extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.ll_zhangjie)
	private LinearLayout ll_zhangjie;
	@ViewInject(R.id.ll_errortest)
	private LinearLayout ll_errortest;
	@ViewInject(R.id.ll_collectest)
	private LinearLayout ll_collectest;
	@ViewInject(R.id.ll_simulationtest)
	private LinearLayout ll_simulationtest;

	public static TikuFragment getFragment() {
		return new TikuFragment();
	}

	public TikuFragment() {

	}

	/**
	 * Only delegates to BaseFragment and adds no behaviour of its own.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void initView(View view) {
		setView(R.layout.fragment_ti_ku);
		initActionBar(null, null, "题库", null, null, null);
	}

	@Override
	public void setListeners() {
		ll_zhangjie.setOnClickListener(this);
		ll_errortest.setOnClickListener(this);
		ll_collectest.setOnClickListener(this);
		ll_simulationtest.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The rows map one to one onto the chapter, wrong-answer, collection and test practice
		// activities. Each passes null as jump's second argument, and any other id does nothing.
		switch (v.getId()) {
		case R.id.ll_zhangjie:
			jump(ChapterActivity.class, null);
			break;
		case R.id.ll_errortest:
			jump(WrongPracticeActivity.class, null);
			break;
		case R.id.ll_collectest:
			jump(CollectionPracticeActivity.class, null);
			break;
		case R.id.ll_simulationtest:
			jump(TestPracticeActivity.class, null);
			break;
		default:
			break;
		}
	}
}
