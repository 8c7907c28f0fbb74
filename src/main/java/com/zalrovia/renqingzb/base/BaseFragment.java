/*
 * Base fragment for pages that subclasses extend: they supply a layout id and fill in the content.
 * The lifecycle drives the calls in order. onAttach and onCreate record the context and activity.
 * onCreateView inflates the layout from initContentView and binds its views with ButterKnife.
 * onViewCreated then calls initContent followed by setListener. The title and keyboard helpers
 * depend on mRootView, so they work only after onCreateView has run.
 */
package com.zalrovia.renqingzb.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.utils.AppManager;
import com.zalrovia.renqingzb.utils.ToastUtil;

/**
 * Desc: 基础FRAGMENT
 */

public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected Activity mActivity;
    protected View mRootView;

    private TextView mTitleTvLeft;
    private TextView mTitleTvMiddle;
    public TextView mTitleTvRight;
    private ImageButton mTitleBtnBack;
    private ImageButton mTitleBtnRight;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets mContext again from getContext, after the onAttach(Context) call has already set
        // it.
        initParam();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs through the older Activity callback; it is the only place mActivity gets set.
        this.mActivity = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null parent, so the layout is attached by the fragment host, and this
        // view becomes mRootView for the title and touch helpers.
        mRootView = getActivity().getLayoutInflater().inflate(initContentView(), null, false);
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initContent runs first so subclasses can fill the views before the root touch listener
        // is attached.
        initContent();
        setListener();
    }

    protected void setListener() {
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On a touch down anywhere on the root, hides the keyboard when a focused view has
                // a window. It returns false so the touch still reaches the views underneath.
                InputMethodManager manager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                        manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                }
                return false;
            }
        });
    }

    /**
     * Desc: 参数,variable...
     */

    private void initParam() {
        mContext = getContext();
    }


    /**
     * 初始化View，返回布局资源id
     */
    public abstract int initContentView();

    /**
     * Desc: 内容
     */

    protected void initContent() {

    }

    protected void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtil.shortToast(AppManager.getAppManager().currentActivity(), msg);

    }

    public void initNormalTitle(boolean hasLeft, String centerTv) {
        // A title with an optional back button and centre text only; -1 shows no right-hand icon.
        initTitle(hasLeft, false, "", centerTv, false ,"", -1);
    }


    @SuppressLint("WrongViewCast")
    public void initTitle(boolean hasBackBtn, boolean hasLeftTv, String leftTv, String centerTv, boolean hasRightTv, String rightTv, int rightIcon) {
        // Looks up the title views in mRootView, so it must be called after onCreateView. As in
        // the activity version, false flags leave the layout's own visibility unchanged.
        mTitleBtnBack = mRootView.findViewById(R.id.return_btn);
        mTitleTvLeft = mRootView.findViewById(R.id.bar_title_left);
        mTitleTvMiddle = mRootView.findViewById(R.id.bar_title_tv);
        mTitleTvRight = mRootView.findViewById(R.id.bar_commit_btn);
        mTitleBtnRight = mRootView.findViewById(R.id.iv_right);
        if (hasBackBtn) {
            mTitleBtnBack.setVisibility(View.VISIBLE);
            mTitleBtnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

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

        // Any positive value is taken as a drawable resource id for the right-hand icon.
        if (rightIcon > 0) {
            mTitleBtnRight.setVisibility(View.VISIBLE);
            mTitleBtnRight.setImageResource(rightIcon);
        }
    }



    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && activity.getCurrentFocus() != null) {
                // Does nothing when no view has focus.
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    public static void showKeyboard(Activity activity, View et) {
        if (et != null && activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Gives the view focus before SHOW_IMPLICIT so the keyboard is tied to it.
                et.requestFocus();
                imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
            }
        }

    }
}
