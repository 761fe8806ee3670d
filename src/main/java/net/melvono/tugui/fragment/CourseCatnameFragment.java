/*
 * Shows a course's chapter list in an expandable list. setData stores the list and a Handler in
 * static fields before the view is built. initView then passes both to CourseCatnameAdapter, and
 * only when the list has entries.
 */
package net.melvono.tugui.fragment;

import android.os.Handler;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import net.melvono.tugui.R;
import net.melvono.tugui.adapter.CourseCatnameAdapter;
import net.melvono.tugui.base.BaseFragment;
import net.melvono.tugui.model.ModelCourseDetailVideoList;
import net.melvono.tugui.view.CExpandableListView;

/**
 * Function：课程名称
 */
public class CourseCatnameFragment extends BaseFragment {

    /**
     * Public and static, so it is shared by every instance and readable outside the class; each
     * setData call replaces it.
     */
    public static Handler handler;

    private static List<ModelCourseDetailVideoList> list;

    @ViewInject(R.id.expandableListView)
    private CExpandableListView expandableListView;

    private CourseCatnameAdapter adapter;

    public static CourseCatnameFragment getFragment() {
        return new CourseCatnameFragment();
    }

    public static void setData(List<ModelCourseDetailVideoList> mList,Handler mHandler) {
        list = mList;
        handler = mHandler;
    }

    @Override
    public void initView(View view) {
        dismissActionBar();
        setView(R.layout.fragment_course_catname);

        // 避免有默认的indicator
        expandableListView.setGroupIndicator(null);

        // A null or empty list leaves the expandable list without an adapter.
        if (list != null) {
            if (list.size() > 0) {
                adapter = new CourseCatnameAdapter(context, handler,list);
                expandableListView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void setListeners() {

    }
}
