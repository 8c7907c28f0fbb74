/*
 * Base screen that subclasses extend to get shared setup, a title bar, dialogs and keyboard
 * handling. onCreate sets the common layout, registers with EventBus and AppManager, and stores
 * screen metrics for subclasses. onDestroy runs clearData before the parent teardown, which undoes
 * that registration and dismisses any open dialogs. onResume and onPause report page sessions to
 * MobclickAgent. The title and dialog helpers are called by subclasses after onCreate has set the
 * layout.
 */
package com.zalrovia.renqingzb.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.manager.BtnDialogManager;
import com.zalrovia.renqingzb.utils.AppManager;
import com.zalrovia.renqingzb.utils.RomUtils;
import com.zalrovia.renqingzb.utils.ToastUtil;
import com.zalrovia.renqingzb.widgets.BtnDialog;
import com.zalrovia.renqingzb.widgets.LoadDialog;
import com.zalrovia.renqingzb.widgets.swipeback.app.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 基础Activity
 */
public class BaseActivity extends SwipeBackActivity {


    protected Context mContext;

    private TextView mTitleTvLeft;
    private TextView mTitleTvMiddle;
    protected TextView mTitleTvRight;
    protected View mLayoutRight;
    protected ImageView mTitleBtnRight;
    private ImageButton mTitleBtnBack;


    protected float mDensity; //屏幕密度系数
    protected int mDensityDpi; //屏幕像素密度
    protected int mWidth; //屏幕宽
    protected int mHeight; //屏幕高
    /**
     * Smaller of the width and height scale factors against a 720x1280 base: 1080x2160 gives
     * min(1.5, 1.6875) = 1.5.
     */
    protected float mRatio; //最小缩放比例
    /**
     * 50 dp in pixels, so a density of 3.0 gives 150.
     */
    protected int mAvatarSize; //头像尺寸
    private LoadDialog loadDialog;
    private BtnDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        mContext = this;
        // Registration succeeds for every subclass because this class declares the @Subscribe
        // onEvent method, which EventBus needs to find at least one of.
        EventBus.getDefault().register(this);
        AppManager.getAppManager().addActivity(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        RomUtils.setLightStatusBar(this, true);
        mDensity = dm.density;
        mDensityDpi = dm.densityDpi;
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        mRatio = Math.min((mWidth / 720f), (mHeight / 1280f));
        mAvatarSize = (int) (mDensity * 50);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with CalligraphyContextWrapper so the Calligraphy font setup applies
        // to views inflated in this screen.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mContext = this;
        // Pairs with MobclickAgent.onPause in onPause, so the analytics page session covers
        // exactly the time this screen is in the foreground.
        MobclickAgent.onResume(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
    }

    protected void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Shows the toast on the activity AppManager reports as current, not necessarily this one;
        // empty or null text shows nothing.
        ToastUtil.shortToast(AppManager.getAppManager().currentActivity(), msg);
    }


    //=======================对话框 START==========================================

    protected void showLogoutDialog() {
        // The dialog has one confirm button that only dismisses it; the trailing arguments give a
        // null second listener.
        BtnDialogManager.instance().showDialog(AppManager.getAppManager().currentActivity(),
                "提示", "登录过期，请重新登录哦~", "确定", "", false, true,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        BtnDialogManager.instance().dismissDialog();
                    }
                }, null);
    }


    //=======================对话框 END==========================================

    public void initNormalTitle(boolean hasLeft, String centerTv) {
        // A title with an optional back button and centre text only; the -1 icon means no
        // right-hand icon.
        initTitle(hasLeft, false, "", centerTv, false, "", -1);
    }

    /**
     * 初始化标题
     */
    public void initTitle(boolean hasBackBtn, boolean hasLeftTv, String leftTv, String centerTv, boolean hasRightTv, String rightTv, int rightIcon) {
        // The views come from the title bar in the base layout, so this must run after onCreate.
        // Flags only ever make views visible; a false flag leaves the layout's own visibility
        // unchanged.
        mTitleBtnBack = findViewById(R.id.return_btn);
        mTitleTvLeft = findViewById(R.id.bar_title_left);
        mTitleTvMiddle = findViewById(R.id.bar_title_tv);
        mTitleTvRight = findViewById(R.id.bar_commit_btn);
        mLayoutRight = findViewById(R.id.layout_right);
        mTitleBtnRight = findViewById(R.id.iv_right);
        if (hasBackBtn) {
            mTitleBtnBack.setVisibility(View.VISIBLE);
            mTitleBtnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    finish();
                }
            });
        }
        if (hasLeftTv) {
            mTitleTvLeft.setVisibility(View.VISIBLE);
            mTitleTvLeft.setText(leftTv);
        }

        //设置中间标题
        mTitleTvMiddle.setText(centerTv);

        if (hasRightTv) {
            mTitleTvRight.setVisibility(View.VISIBLE);
            mTitleTvRight.setText(rightTv);
        }

        // Any positive value is taken as a drawable resource id; zero or -1 leaves the icon
        // hidden.
        if (rightIcon > 0) {
            mTitleBtnRight.setVisibility(View.VISIBLE);
            mTitleBtnRight.setImageResource(rightIcon);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch down on the window hides the soft keyboard when a view has focus. It then
        // returns the hide result, so the parent handler is skipped for that touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.getCurrentFocus() != null) {
                InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                return manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
            }
        }
        return super.onTouchEvent(event);
    }

    public void goToActivity(Context packageContext, Class<?> cls) {
        Intent intent = new Intent(packageContext, cls);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, so the dialogs are gone and this screen has left EventBus
        // and the AppManager stack before the parent teardown.
        clearData();
        super.onDestroy();
    }

    /**
     * Desc: 清空数据
     */

    private void clearData() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
            loadDialog = null;
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        EventBus.getDefault().unregister(this);
        hideKeyboard(this);
        AppManager.getAppManager().finishActivity(BaseActivity.this);
    }


    public void showDialog(){
        showDialog("");
    }

    public void showDialog(String msg){
        showDialog(msg, false);
    }

    /**
     * 菊花框
     */
    public void showDialog(String msg, boolean cancelabled){
        // An existing dialog is shown again as it is, so msg and cancelabled take effect only when
        // a new dialog has to be created.
        if(loadDialog != null){
            loadDialog.show();
        }else{
            loadDialog = new LoadDialog(mContext, cancelabled, msg);
            loadDialog.show();
        }
    }

    public void dismissDialog(){
        if(loadDialog != null && loadDialog.isShowing()){
            loadDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next showDialog builds a fresh
        // dialog with its new message.
        loadDialog = null;
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    public static void showKeyboard(Activity activity, View et) {
        if (et != null && activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Focus is requested before SHOW_IMPLICIT so the keyboard is tied to this view.
                et.requestFocus();
                imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
            }
        }

    }


    // EventBus 事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MsgEvent event) {
    }


}
