/*
 * Lists public-class video entries given through the static setData and reports taps back through
 * a Handler. setData must run before initView, since the adapter is only built when the list is
 * non-empty at that moment. The list and handler are static, so every instance shares them and the
 * last setData call wins. A tap sends message what=1 carrying the entry at that position.
 */
package net.melvono.tugui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import net.melvono.tugui.R;
import net.melvono.tugui.adapter.PublicClassCatnameAdapter;
import net.melvono.tugui.base.BaseFragment;
import net.melvono.tugui.model.ModelPCVideoList;
import net.melvono.tugui.view.CListView;

/**
 * 公开课课程名称
 */
public class PublicClassCatnameFragment extends BaseFragment {

	/**
	 * Static, so a list set for one instance is what every later instance shows.
	 */
	private static List<ModelPCVideoList> mList;
	public static Handler handler;

	public static PublicClassCatnameFragment getFragment() {
		return new PublicClassCatnameFragment();
	}

	/**
	 * Must come before the fragment's view is built. Taps also need mhandler to be non-null.
	 */
	public static void setData(List<ModelPCVideoList> list, Handler mhandler) {
		mList = list;
		handler = mhandler;
	}

	private PublicClassCatnameAdapter adapter;

	@ViewInject(R.id.listView)
	private CListView listView;

	@Override
	public void initView(View view) {
		dismissActionBar();
		setView(R.layout.fragment_public_class_catname);
		// A null or empty list leaves the list view without an adapter.
		if (mList != null && mList.size() > 0) {
			adapter = new PublicClassCatnameAdapter(context, mList);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void setListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ModelPCVideoList mModel;
				if (mList != null && mList.size() > 0) {
					// position indexes mList directly, with no header offset.
					mModel = mList.get(position);
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = mModel;
					handler.sendMessage(msg);
				}

			}
		});

	}
}
