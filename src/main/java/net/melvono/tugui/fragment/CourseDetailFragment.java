/*
 * Shows a course's introduction text. setData stores the text in a static field that initView
 * reads once, and a fixed placeholder is shown when the text is empty. updateByEventBus is marked
 * @Subscriber and only forwards String events to the base class.
 */
package net.melvono.tugui.fragment;

import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;

import net.melvono.tugui.R;
import net.melvono.tugui.base.BaseFragment;

import org.simple.eventbus.Subscriber;

/**
 * Function：课程简介
 */
public class CourseDetailFragment extends BaseFragment {

    @ViewInject(R.id.tv_induction)
    private TextView tv_induction;

    /**
     * Public and static, so the text shown is whatever was last set before the view was built. A
     * later setData does not update a view that already exists.
     */
    public static String kcxq;

    public static CourseDetailFragment getFragment() {
        return new CourseDetailFragment();
    }

    public static void setData(String mkcxq) {

        kcxq = mkcxq;
    }

    @Override
    public void initView(View view) {
        dismissActionBar();
        setView(R.layout.fragment_course_detail);

        // When isStringEmpty reports the text as empty, the "no introduction for this course"
        // message is shown instead.
        if (isStringEmpty(kcxq)) {
            tv_induction.setText("该课程暂无介绍内容");
        } else {
            tv_induction.setText(kcxq);
        }
    }

    @Override
    public void setListeners() {

    }

    @Override
    @Subscriber
    public void updateByEventBus(String event) {
        super.updateByEventBus(event);
    }
}
