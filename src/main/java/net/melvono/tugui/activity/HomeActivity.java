/*
 * Hosts five fragments in one container behind a bottom bar of five tabs. initViews fills the
 * fragment array, then init picks the starting tab from the value returned by getData. setTab is
 * the single place that switches tabs: it resets every icon and label to the normal look,
 * highlights the chosen one and replaces the container content. The back key must be pressed twice
 * within two seconds to leave; the second press clears three cached model classes from UPrefrence
 * and finishes.
 */
package net.melvono.tugui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;

import net.melvono.tugui.R;
import net.melvono.tugui.base.BaseActivity;
import net.melvono.tugui.base.BaseValue;
import net.melvono.tugui.fragment.CourseFragment;
import net.melvono.tugui.fragment.HomeFragment;
import net.melvono.tugui.fragment.MeFragment;
import net.melvono.tugui.fragment.PublicClassFragment;
import net.melvono.tugui.fragment.TikuFragment;
import net.melvono.tugui.model.ModelHomeIndex;
import net.melvono.tugui.model.ModelMyCourse;
import net.melvono.tugui.model.ModelPublicClass;
import net.melvono.tugui.util.UPrefrence;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.ll_tab_home)
    private LinearLayout btn_tab_home;
    @ViewInject(R.id.ll_tab_public_class)
    private LinearLayout btn_public_class;
    @ViewInject(R.id.ll_tab_course)
    private LinearLayout btn_tab_course;
    @ViewInject(R.id.ll_tab_tiku)
    private LinearLayout btn_tab_tiku;
    @ViewInject(R.id.ll_tab_me)
    private LinearLayout btn_tab_me;

    @ViewInject(R.id.iv_tab_home)
    private ImageView iv_tab_home;
    @ViewInject(R.id.tv_tab_home)
    private TextView tv_tab_home;

    @ViewInject(R.id.iv_tab_public_class)
    private ImageView iv_tab_public_class;
    @ViewInject(R.id.tv_tab_public_class)
    private TextView tv_tab_public_class;

    @ViewInject(R.id.iv_tab_course)
    private ImageView iv_tab_course;
    @ViewInject(R.id.tv_tab_course)
    private TextView tv_tab_course;

    @ViewInject(R.id.iv_tab_tiku)
    private ImageView iv_tab_tiku;
    @ViewInject(R.id.tv_tab_tiku)
    private TextView tv_tab_tiku;

    @ViewInject(R.id.iv_tab_me)
    private ImageView iv_tab_me;
    @ViewInject(R.id.tv_tab_me)
    private TextView tv_tab_me;

    private String picPath;

    /**
     * Index order is 0 home, 1 course, 2 public class, 3 tiku, 4 me; setTab maps tab ids to these
     * indexes, so the two must stay in step.
     */
    private Fragment[] fragments = new Fragment[5];

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long mExitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_home);
        dismissActionBar();
    }


    @Override
    public void initViews() {
        fragments[0] = HomeFragment.getFragment();
        fragments[1] = CourseFragment.getFragment();
        fragments[2] = PublicClassFragment.getFragment();
        fragments[3] = TikuFragment.getFragment();
        fragments[4] = MeFragment.getFragment();
        init();
    }

    private void init() {
        // A non-null value must be an Integer because it is cast directly: 1 opens me, 2 public
        // class, 3 course, and null or any other number opens home.
        Object obj = getData();
        if (obj == null) {
            setTab(R.id.ll_tab_home);
        } else {
            int data = (Integer) obj;
            if (data == 1) {
                setTab(R.id.ll_tab_me);
            } else if (data == 2) {
                setTab(R.id.ll_tab_public_class);
            } else if (data == 3) {
                setTab(R.id.ll_tab_course);
            } else {
                setTab(R.id.ll_tab_home);
            }
        }
    }

    @Override
    public void setListeners() {
        btn_tab_home.setOnClickListener(this);
        btn_public_class.setOnClickListener(this);
        btn_tab_course.setOnClickListener(this);
        btn_tab_tiku.setOnClickListener(this);
        btn_tab_me.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each of the five tab ids is passed straight to setTab; any other view id is ignored.
        switch (v.getId()) {
            case R.id.ll_tab_home:
            case R.id.ll_tab_course:
            case R.id.ll_tab_public_class:
            case R.id.ll_tab_tiku:
            case R.id.ll_tab_me:
                setTab(v.getId());
                break;

            default:
                break;
        }
    }


    public void setTab(int id) {
        // Cleared on every switch, the first one made by init included.
        BaseValue.obj = null;
        // The transaction is committed only inside a matching case; an unknown id leaves every tab
        // unselected and the container unchanged.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        iv_tab_home.setImageResource(R.drawable.index_normal);
        iv_tab_public_class.setImageResource(R.drawable.index_public_class_normal);
        iv_tab_course.setImageResource(R.drawable.index_course_normal);
        iv_tab_tiku.setImageResource(R.drawable.index_tiku_normal);
        iv_tab_me.setImageResource(R.drawable.index_me_normal);

        tv_tab_home.setTextColor(getResources().getColor(R.color.color_gray));
        tv_tab_public_class.setTextColor(getResources().getColor(R.color.color_gray));
        tv_tab_course.setTextColor(getResources().getColor(R.color.color_gray));
        tv_tab_tiku.setTextColor(getResources().getColor(R.color.color_gray));
        tv_tab_me.setTextColor(getResources().getColor(R.color.color_gray));
        switch (id) {
            case R.id.ll_tab_home:
                iv_tab_home.setImageResource(R.drawable.index_selected);
                tv_tab_home.setTextColor(getResources().getColor(R.color.base_color));
                ft.replace(R.id.fragment_container, fragments[0]);
                ft.commit();
                break;
            case R.id.ll_tab_public_class:
                iv_tab_public_class.setImageResource(R.drawable.index_public_class_selected);
                tv_tab_public_class.setTextColor(getResources().getColor(R.color.base_color));
                ft.replace(R.id.fragment_container, fragments[2]);
                ft.commit();
                break;
            case R.id.ll_tab_course:
                iv_tab_course.setImageResource(R.drawable.index_course_selected);
                tv_tab_course.setTextColor(getResources().getColor(R.color.base_color));
                ft.replace(R.id.fragment_container, fragments[1]);
                ft.commit();
                break;
            case R.id.ll_tab_tiku:
                iv_tab_tiku.setImageResource(R.drawable.index_tiku_selected);
                tv_tab_tiku.setTextColor(getResources().getColor(R.color.base_color));
                ft.replace(R.id.fragment_container, fragments[3]);
                ft.commit();
                break;
            case R.id.ll_tab_me:
                iv_tab_me.setImageResource(R.drawable.index_me_selected);
                tv_tab_me.setTextColor(getResources().getColor(R.color.base_color));
                ft.replace(R.id.fragment_container, fragments[4]);
                ft.commit();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: with mExitTime 0, a press at 10000 ms gives 10000 > 2000, so the toast shows
        // and mExitTime becomes 10000; a press at 11500 gives 1500, so the app exits; a press at
        // 12500 instead gives 2500, so the toast shows again.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                showToast("再按一次退出");
                mExitTime = System.currentTimeMillis();
            } else {
                // These caches are cleared only on this exit path, not when the activity ends in
                // other ways.
                UPrefrence.clearClass(ModelHomeIndex.class);
                UPrefrence.clearClass(ModelMyCourse.class);
                UPrefrence.clearClass(ModelPublicClass.class);
                finish();
            }
            // The back key is consumed in both branches, so the default back handling never runs
            // and only the second timely press finishes.
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
