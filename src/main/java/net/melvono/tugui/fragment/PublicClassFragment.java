/*
 * Shows the public-class list in a pull-to-refresh list. On first display it reads the cached
 * ModelPublicClass from UPrefrence and only goes to the network when nothing is cached. Each pull
 * always refetches, stores the new response in the cache and rebuilds the adapter. ll_layout stays
 * invisible until a non-null list is available. Tapping an item opens PublicClassDetailActivity
 * with that item's id. MeFragment's logout clears this cache, so the next visit fetches again.
 */
package net.melvono.tugui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import net.melvono.tugui.R;
import net.melvono.tugui.activity.PublicClassDetailActivity;
import net.melvono.tugui.adapter.PublicClassAdapter;
import net.melvono.tugui.base.BaseFragment;
import net.melvono.tugui.model.ModelPublicClass;
import net.melvono.tugui.model.ModelPublicClassItem;
import net.melvono.tugui.net.RequestListener;
import net.melvono.tugui.net.UHTTP;
import net.melvono.tugui.util.UPrefrence;

public class PublicClassFragment extends BaseFragment implements View.OnClickListener {

	@ViewInject(R.id.pullToRefreshListView)
	private PullToRefreshListView pullToRefreshListView;
	@ViewInject(R.id.rl_all_course)
	private RelativeLayout rl_all_course;
	@ViewInject(R.id.tv_all_course)
	private TextView tv_all_course;
	@ViewInject(R.id.ll_layout)
	private LinearLayout ll_layout;
	
	private ListView listView;

	public static PublicClassFragment getFragment() {
		return new PublicClassFragment();
	}

	private PublicClassAdapter adapter;
	private List<ModelPublicClassItem> list;
	@Override
	public void initView(View view) {
		setView(R.layout.fragment_course);
		initActionBar(null, null, "公开课", null, null, null);
		// Stays hidden until a non-null list is ready, from the cache or the network.
		ll_layout.setVisibility(View.INVISIBLE);
		// The inner ListView gets the adapter and item clicks. Its positions count the
		// pull-to-refresh header, which is why the click handler subtracts one.
		listView = pullToRefreshListView.getRefreshableView();
		rl_all_course.setVisibility(View.GONE);
		getPCData();
	}

	// 获取列表数据并刷新
	private void refresh() {
		showProgress();
		// Always requests with the argument "1". A parsed result replaces both the cache and the
		// adapter.
		UHTTP.doRequestPublicClassIndex("1", new RequestListener() {

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				// Called even for an empty response, so the pull header always resets.
				pullToRefreshListView.onRefreshComplete();
				if (!isStringEmpty(response)) {
					Log_d("公开课:" + response);
					ModelPublicClass info = parse(response, ModelPublicClass.class);
					if (info != null) {
						// Cached before the list is checked, so a response with a null list still
						// replaces the stored copy.
						UPrefrence.putClass(info);
						list = info.list;
						if (list != null) {
							ll_layout.setVisibility(View.VISIBLE);
							adapter = new PublicClassAdapter(context,bitmapUtils,list);
							listView.setAdapter(adapter);
						}
					}
				}
			}
		});
	}
	private void getPCData() { //公开课
		ModelPublicClass info;
		// 先从本地缓存中拿数据，没有的话从网络获取
		info = UPrefrence.getClass(ModelPublicClass.class);
		// Cache first: a cached copy is shown until the user pulls to refresh.
		if (info == null) {
			// 从网络获取数据
			refresh();
		} else {
			list = info.list;
			if (list != null) {
				ll_layout.setVisibility(View.VISIBLE);
				adapter = new PublicClassAdapter(context,bitmapUtils,list);
				listView.setAdapter(adapter);
			}
		}
	}

	@Override
	public void setListeners() {
		tv_all_course.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(list!=null && list.size()>0){
					Intent intent= new Intent(context, PublicClassDetailActivity.class);
					// Header row offset: the first data row arrives as position 1 and maps to
					// list.get(0).
					intent.putExtra("cid",list.get(position-1).id);
					startActivity(intent);
				}
			}
		});
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_all_course: {
			// Switches the arrow to course_down while the popup is open. doClick switches it back
			// to course_up.
			Drawable drawable = getResources().getDrawable(R.drawable.course_down);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_all_course.setCompoundDrawables(null, null, drawable, null);
			// This local list hides the field list. The eight labels are fixed here and do not
			// come from the server.
			List<String> list = new ArrayList<String>();
			list.add("证券从业资格");
			list.add("保荐代表人胜任能力资格");
			list.add("证券分析胜任能力资格");
			list.add("证券投资顾问胜任能力资格");
			list.add("基金从业资格");
			list.add("银行初级职称");
			list.add("银行中级职称");
			list.add("期货从业资格");
			showPop(rl_all_course,list);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Overrides the base doClick: runs it first, then restores the up arrow on tv_all_course.
	 */
	public void doClick() {
		super.doClick();
		Drawable drawable = getResources().getDrawable(R.drawable.course_up);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_all_course.setCompoundDrawables(null, null, drawable, null);
	}

	

}
