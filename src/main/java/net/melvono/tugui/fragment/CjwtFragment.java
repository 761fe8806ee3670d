/*
 * Shows a course's question-and-answer entries in a list. The data arrives through the static
 * setData, which must run before the view is built. initView reads that shared list and attaches a
 * CjwtAdapter only when the list has entries.
 */
package net.melvono.tugui.fragment;

import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import net.melvono.tugui.R;
import net.melvono.tugui.adapter.CjwtAdapter;
import net.melvono.tugui.base.BaseFragment;
import net.melvono.tugui.model.ModelCourseDetailCjwt;
import net.melvono.tugui.view.CListView;

/**
 * Function：课程详情 -> 课程问答fragment界面
 */
public class CjwtFragment extends BaseFragment {

    /**
     * Static, so it is shared by all instances; the last setData call decides what any later view
     * shows.
     */
    private static List<ModelCourseDetailCjwt> mList;

    @ViewInject(R.id.listView)
    private CListView listView;

    private CjwtAdapter adapter;

    public static CjwtFragment getFragment() {
        return new CjwtFragment();
    }

    public static void setData(List<ModelCourseDetailCjwt> list) {
        mList = list;
    }

    @Override
    public void initView(View view) {
        dismissActionBar();
        setView(R.layout.fragment_cjwt);

        // A null or empty list leaves the list view without an adapter.
        if (mList != null) {
            if (mList.size() > 0) {
                adapter = new CjwtAdapter(mList, context);
                listView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void setListeners() {

    }

}
