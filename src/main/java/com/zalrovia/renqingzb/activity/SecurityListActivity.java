/*
 * Lets the user choose between no password protection and gesture protection. On creation it reads
 * the "select" extra and marks the current choice from SpConstant.gestureGuard(), showing either
 * the draw check mark or the none check mark. Choosing none posts event code 65, clears the
 * gesture preferences and closes the screen. Choosing gesture opens GestureActivity only outside
 * select mode, and only when no gesture is set. A code-64 event also closes the screen.
 */
package com.zalrovia.renqingzb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.constant.SpConstant;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.utils.RomUtils;
import com.zalrovia.renqingzb.utils.SPUtils;
import com.zalrovia.renqingzb.widgets.BtnDialog;

import org.greenrobot.eventbus.EventBus;

public class SecurityListActivity extends BaseActivity {
    @BindView(R.id.iv_none)
    ImageView mIvNone;
    @BindView(R.id.iv_draw)
    ImageView mIvDraw;
    private boolean mIsSelect;
    private BtnDialog dialog;

    /**
     * isLookup is stored under "select" and read back into mIsSelect in onCreate. A missing extra
     * reads as false.
     */
    public static void start(Context context, boolean isLookup) {
        Intent intent = new Intent(context, SecurityListActivity.class);
        intent.putExtra("select", isLookup);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_list);
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        RomUtils.setLightStatusBar(this, true);
        initNormalTitle(true, "密码保护");
        mIsSelect = getIntent().getBooleanExtra("select", false);
        checkType();
    }

    private void checkType() {
        boolean gestureGuard = SpConstant.gestureGuard();
        // INVISIBLE rather than GONE keeps each check mark's space in the layout, while exactly
        // one mark is visible.
        mIvDraw.setVisibility(gestureGuard ? View.VISIBLE : View.INVISIBLE);
        mIvNone.setVisibility(!gestureGuard ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick(R.id.layout_no)
    public void checkNone() {
        // The event is posted before finishing, so SecurityActivity, which finishes on code 65,
        // closes as well. The stored gesture password is then overwritten and the gesture flag
        // cleared.
        EventBus.getDefault().post(new MsgEvent<>(65));
        SPUtils.put(mContext, "key_gesture", false);
        SPUtils.put(mContext, "key_gesture_pswd", "");
        this.finish();
    }

    @OnClick(R.id.layout_gesture)
    public void checkGesture() {
        boolean gestureGuard = SpConstant.gestureGuard();

        // With a gesture already set in select mode, the tap is ignored.
        if (gestureGuard && mIsSelect) {
            return;
        }
        if (!mIsSelect && !gestureGuard) {
            startActivity(new Intent(mContext, GestureActivity.class));
        }
    }

    @Override
    public void onEvent(MsgEvent msgEvent) {
        super.onEvent(msgEvent);
        if (msgEvent.getCode() == 64) {
            finish();
        }
    }
}
