/*
 * Base class for fragments that puts the subclass's layout inside a shared shell with a custom
 * action bar, a spinning loading overlay that times out, and a list popup. onCreateView registers
 * with EventBus, inflates the shell, starts the spinner, sets the login flag from stored login
 * info, and then calls the subclass hooks initView and setListeners. onDestroy cancels pending
 * ticks and unregisters. The subclass calls setView to insert its own layout, and must call
 * initActionBar before setTitle or the button getters. showProgress, dismissProgress and the
 * handler share the overlay state. jump and getData pass an object between screens through the
 * static field in BaseValue.
 */
package net.melvono.tugui.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.melvono.tugui.R;
import net.melvono.tugui.adapter.PopAdapter;
import net.melvono.tugui.model.ModelLoginInfo;
import net.melvono.tugui.util.UPrefrence;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 自定义BaseFragment
 */
public abstract class BaseFragment extends Fragment {

    public static final boolean LOG_SWITCH = false;
    public static final String TAG = "tag";
    private LinearLayout view_container;
    private RelativeLayout rl_actionbar;
    private View fragment_view = null;
    private TextView btn_left;
    private TextView btn_right;
    private RelativeLayout rl_progress;
    private ImageView base_progress;
    private TextView base_tv_message;
    public BaseActivity context;
    /**
     * Used as the Message.what code for the overlay's one-second tick messages; the handler
     * matches on it and onDestroy removes it.
     */
    public int REQUEST_ING = 0;// 正在请求中的
    public int REQUEST_OUTTIME = 1;// 请求10秒钟后如果还没返回数据的话
    public DisplayImageOptions options;
    public BitmapUtils bitmapUtils;
    private TextView tv_title;
    private ModelLoginInfo loginInfo;
    private View view;
    /**
     * Computed once in onCreateView from the stored login info; it is not refreshed later.
     */
    private boolean loggedIn = false;

    /**
     * 判断是否登陆
     *
     * @return true:已登录，false未登录
     */
    public boolean isLogin() {
        return loggedIn;
    }

    /**
     * 返回登陆信息
     */
    public ModelLoginInfo getLoginInfo() {
        return loginInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy, so updateByEventBus receives String events
        // while the fragment is alive.
        EventBus.getDefault().register(this);

        // The host activity must be a BaseActivity, otherwise this cast throws ClassCastException.
        context = (BaseActivity) getActivity();
        view = inflater.inflate(R.layout.activity_base, container, false);
        rl_actionbar = (RelativeLayout) view.findViewById(R.id.rl_actionbar);
        rl_progress = (RelativeLayout) view.findViewById(R.id.rl_progress);
        base_progress = (ImageView) view.findViewById(R.id.progressBar);
        base_tv_message = (TextView) view.findViewById(R.id.base_tv_message);

        // 加载动画
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.loading);
        // A linear interpolator keeps the spinner at constant speed, so it does not ease in and
        // out on every repeat.
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        base_progress.startAnimation(operatingAnim);

        bitmapUtils = new BitmapUtils(context);
        // Image options show the default image for an empty URI or a failed load and decode as
        // RGB_565, which uses 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.defulat_img).showImageOnFail(R.drawable.defulat_img)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory().cacheOnDisc().build();
        // 监听登陆状态
        loginInfo = UPrefrence.getClass(ModelLoginInfo.class);
        // The user counts as logged in only when stored info exists and its id is not blank; an id
        // of "  " gives false, because isStringEmpty strips spaces.
        if (loginInfo != null) {
            if (isStringEmpty(loginInfo.id)) {
                loggedIn = false;
            } else {
                loggedIn = true;
            }
        } else {
            loggedIn = false;
        }

        // The subclass hooks run only after the shell views are found, so they can call setView,
        // initActionBar or showProgress.
        initView(view);
        setListeners();

        return view;
    }

    /**
     * 获取根view
     */
    public View getRootView() {
        // Looked up on every call; it needs onCreateView to have run, because view is null before
        // that.
        return view.findViewById(R.id.root_view);
    }

    // 显示actionbar
    public void showActionBar() {
        rl_actionbar.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏自定义actionbar
     */
    public void dismissActionBar() {
        rl_actionbar.setVisibility(View.GONE);
    }

    /**
     * 设置显示的view
     *
     * @param layout
     * @return void
     */
    public void setView(int layout) {
        // The container is emptied first, so calling setView again replaces the earlier content
        // instead of stacking on it.
        view_container = (LinearLayout) view.findViewById(R.id.base_view_container);

        view_container.removeAllViews();
        // Inflated without a parent, so the XML root's layout attributes are not applied; the
        // MATCH_PARENT params set below make it fill the container.
        fragment_view = LayoutInflater.from(context).inflate(layout, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        fragment_view.setLayoutParams(params);
        view_container.addView(fragment_view);

        // 注入
        ViewUtils.inject(this, view);
    }

    /**
     * 显示加载层
     *
     * @return void
     */
    public void showProgress() {
        this.showProgress("努力加载中...");
    }

    /**
     * 隐藏加载层
     *
     * @return void
     */
    public void dismissProgress() {
        // Clearing the flag ends the tick chain: the next pending tick sees ispshow false and does
        // not post again.
        ispshow = false;
        progressTicks = 0;
        rl_progress.setVisibility(View.GONE);
    }

    /**
     * 显示加载层
     *
     * @param msg 加载时文字显示的提示
     */
    public void showProgress(String msg) {
        base_tv_message.setText(msg);
        ispshow = true;
        progressTicks = 0;
        // A second showProgress resets the counter, so the timeout restarts from zero.
        rl_progress.setVisibility(View.VISIBLE);
        // Starts a 1-second tick chain, in place of any still pending; see the handler for the
        // timeout count.
        handler.removeMessages(REQUEST_ING);
        handler.sendEmptyMessageDelayed(REQUEST_ING, 1000);
    }

    /**
     * 查询LodingDialog是否正在显示
     *
     * @return true:正在显示
     */
    private boolean ispshow = false;

    public boolean isProgressShowing() {
        return ispshow;
    }

    /**
     * 自定义actionbar
     *
     * @param leftBtn
     * @param drawableForLeftBtn
     * @param title
     * @param rightBtn
     * @param drawableForRightBtn
     * @param backgroundDrawable
     */
    protected void initActionBar(String leftBtn, Drawable drawableForLeftBtn, String title, String rightBtn, Drawable drawableForRightBtn, Drawable backgroundDrawable) {
        btn_left = (TextView) view.findViewById(R.id.base_btn_left);
        btn_right = (TextView) view.findViewById(R.id.base_btn_right);
        tv_title = (TextView) view.findViewById(R.id.base_tv_title);

        // A null background keeps the one from the layout.
        if (backgroundDrawable != null) {
            rl_actionbar.setBackgroundDrawable(backgroundDrawable);
        }

        if (tv_title != null) {
            tv_title.setText(title);
        }

        if (btn_left != null) {
            // The button is hidden only when both text and icon are null; an empty string still
            // shows it, with no text.
            if ((leftBtn == null) && (drawableForLeftBtn == null)) {
                btn_left.setVisibility(View.GONE);
            } else {
                btn_left.setVisibility(View.VISIBLE);
                btn_left.setText(leftBtn == null ? "" : leftBtn);
                if (drawableForLeftBtn != null) {
                    // setCompoundDrawables draws nothing unless bounds are set, so the bounds are
                    // set to the drawable's minimum size.
                    drawableForLeftBtn.setBounds(0, 0, drawableForLeftBtn.getMinimumWidth(), drawableForLeftBtn.getMinimumHeight());
                    btn_left.setCompoundDrawables(drawableForLeftBtn, null, null, null);
                }

                btn_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doLeftButtonClick(v);
                    }
                });
            }
        }

        if (btn_right != null) {
            if ((rightBtn == null) && (drawableForRightBtn == null)) {
                btn_right.setVisibility(View.GONE);
            } else {
                btn_right.setVisibility(View.VISIBLE);
                btn_right.setText(rightBtn == null ? "" : rightBtn);
                if (drawableForRightBtn != null) {
                    drawableForRightBtn.setBounds(0, 0, drawableForRightBtn.getMinimumWidth(), drawableForRightBtn.getMinimumHeight());
                    btn_right.setCompoundDrawables(null, null, drawableForRightBtn, null);
                }

                btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doRightButtonClick(v);
                    }
                });
            }
        }
    }

    public TextView getRightButton() {
        return btn_right;
    }

    public TextView getLeftButton() {
        return btn_left;
    }

    /**
     * 设置标题
     *
     * @param text---标题内容
     */
    public void setTitle(String text) {
        // tv_title stays null until initActionBar has run, so calling this earlier throws
        // NullPointerException.
        tv_title.setText(text);
    }

    /**
     * 点击右侧按钮的方法
     *
     * @param v
     */
    public void doRightButtonClick(View v) {

    }

    /**
     * 点击左侧按钮的方法
     *
     * @param v
     */
    public void doLeftButtonClick(View v) {

    }

    /**
     * 在UI线程中更新UI
     */
    Handler handler = new Handler() {
        // Trace: showProgress posts a tick for 1 s. Each tick while the overlay is shown posts
        // again and increments the count. At 11 s the count goes from 10 to 11, and at about 12 s
        // the count is 11 > 10, so the overlay is dismissed and the timeout toast is shown.
        // Messages run on the looper of the thread that constructed the fragment.
        public void handleMessage(Message msg) {
            if (msg.what == REQUEST_ING) {
                // 超过10次后还没成功获取数据!----做超时处理
                if (progressTicks > 10) {
                    dismissProgress();
                    showToast("网络请求超时");
                } else {
                    if (ispshow) {
                        handler.sendEmptyMessageDelayed(REQUEST_ING, 1000);
                        progressTicks++;
                    }
                }
            }
        }
    };
    /**
     * 加载菊花转的次数
     */
    private int progressTicks = 0;

    /**
     * 显示toast
     *
     * @param msg
     */
    public void showToast(final String msg) {
        // Uses the context set in onCreateView, so toasts shown before that have no context.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示toast
     *
     * @param resMsg
     */
    public void showToast(int resMsg) {
        Toast.makeText(context, resMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 判断字符串是否为空
     *
     * @param str ---目标字符串
     * @return boolean----结果
     */
    public boolean isStringEmpty(final String str) {
        // Null or "" returns true without touching str.
        boolean ret = true;

        if (!TextUtils.isEmpty(str)) {
            // Only plain spaces are removed, so a string such as "\t" is not treated as empty.
            ret = TextUtils.isEmpty(str.replaceAll(" ", ""));
        }

        return ret;
    }

    /**
     * 打印LOG-----------debug
     *
     * @param
     */
    public void Log_d(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * 打印LOG-----------verbose
     *
     * @param
     */
    public void Log_v(String msg) {
        Log.v(TAG, msg);
    }

    /**
     * 打印LOG-----------error
     *
     * @param
     */
    public void Log_e(final String msg) {
        Log.e(TAG, msg);
    }

    /**
     * 打印LOG-----------warning
     *
     * @param
     */
    public void Log_w(final String msg) {
        Log.w(TAG, msg);
    }

    /**
     * 打印LOG-----------information
     *
     * @param
     */
    public void Log_i(final String msg) {
        Log.i(TAG, msg);
    }

    public abstract void initView(View view);

    public abstract void setListeners();

    /**
     * 验证Email，合法时返回true，非法返回false
     *
     * @param email
     * @return
     */
    public static boolean isEmail(String email) {
        boolean flag = false;
        if (email == null || "".equals(email)) {
            flag = false;
        } else {
            String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(email);
            flag = m.matches();
        }
        return flag;
    }

    /**
     * 验证手机号码
     *
     * @param phone
     * @return
     */
    public boolean isPhoneNumber(String phone) {
        /**
         * 判断手机格式是否正确 规则 第一位为1，之后为号段，再之后为8位数字
         */

        String regExp = "^[1]([3][0-9]{1}|47|50|51|52|53|55|56|57|58|59|70|76|77|78|80|81|82|83|84|85|86|87|88|89)[0-9]{8}$";
        // Eleven digits in all: 1, then a listed two-digit prefix (30–39, 47, 50–53, 55–59, 70,
        // 76–78, 80–89), then 8 digits. "13812345678" passes; "15412345678" fails because 54 is
        // not listed. The ^ and $ anchors make find() a full match, and a null phone throws
        // NullPointerException.
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(phone);
        return m.find();
    }

    public <T> void jump(Class<T> clazz, Object obj) {
        // The object is stored after startActivity returns; the target activity is created
        // afterward and reads it with getData. A later jump overwrites it, and it is not cleared
        // here.
        Intent intent = new Intent(context, clazz);
        startActivity(intent);
        BaseValue.obj = obj;
    }

    public Object getData() {
        return BaseValue.obj;
    }

    public <T> T parse(String json, Class<T> clazz) {
        Gson gson = new Gson();
        // Malformed JSON makes Gson throw JsonSyntaxException; a new Gson is built on each call.
        return gson.fromJson(json, clazz);
    }

    private PopupWindow popupWindow;

    private OnPopItemClickListener clickListener;

    public <T> void showPop(View dropView, final List<T> list) {
        // The popup is half the screen height tall, for example 960 px on a 1920 px display.
        int height = getResources().getDisplayMetrics().heightPixels;
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_pop, null);
        // The last argument makes the window focusable, so it takes key input while it is shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height / 2, true);
        ListView listView = (ListView) contentView.findViewById(R.id.pop_listview);
        TextView tv_close = (TextView) contentView.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop();
                // Closing with the close button also calls the doClick hook; picking an item does
                // not.
                doClick();
            }
        });
        PopAdapter<T> adapter = new PopAdapter<T>(context, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is optional; it gets the list element at the tapped position, and
                // the popup closes either way.
                if (clickListener != null) clickListener.popItemClick(list.get(position));
                dismissPop();
            }
        });
        // 使其聚集
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false passes each touch on to the popup's normal handling.
                return false;// 不消费，继续分发
            }
        });
        popupWindow.setBackgroundDrawable(null);
        popupWindow.showAsDropDown(dropView);

        // Set here and cleared only in dismissPop; isPopWindowShow reports it.
        popIsShow = true;
    }

    public void setOnPopItemClickListener(OnPopItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 隐藏窗口
     */
    public void dismissPop() {
        popIsShow = false;
        // popupWindow is null until showPop has run, so calling this first throws
        // NullPointerException.
        popupWindow.dismiss();
    }

    private boolean popIsShow = false;

    public boolean isPopWindowShow() {
        return popIsShow;
    }

    public void doClick() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending ticks so the timeout cannot fire and show a toast after the fragment is
        // destroyed.
        handler.removeMessages(REQUEST_ING);
        EventBus.getDefault().unregister(this);
    }

    @Subscriber
    public void updateByEventBus(String event) {

    }

    /**
     * 格式化钱 1234
     *
     * @param price
     * @return 1,234.00
     */
    public String priceFormat(double price) {
        String priceStr = "";

        // Positive values get grouping and two decimals, so 1234.5 becomes "1,234.50" and 0.5
        // becomes ".50", because the pattern has no required integer digit. Zero or a negative
        // value gives "0" with no decimals.
        if (price > 0) {
            DecimalFormat myFormatter = new DecimalFormat("###,###.00");
            priceStr = myFormatter.format(price);
        } else {
            priceStr = "0";
        }
        return priceStr;
    }
}
