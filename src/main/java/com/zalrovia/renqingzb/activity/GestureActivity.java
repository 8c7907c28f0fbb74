/*
 * Pattern lock screen that sets, checks or changes a gesture password, with an optional
 * fingerprint shortcut when checking. The mode comes from the start intent and is kept in the
 * static MODE, which the pattern listener, reset, setMsg and finishIfNeed all read. GestureHelper
 * validates each completed pattern and sets isOk, message and isFinish. When the drawn pattern is
 * cleared, finishIfNeed acts on isFinish. Changing a password takes two passes: MODE_ALT confirms
 * the old pattern, then the screen switches itself to MODE_SET_NEW.
 */
package com.zalrovia.renqingzb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.ihsg.patternlocker.OnPatternChangeListener;
import com.github.ihsg.patternlocker.PatternIndicatorView;
import com.github.ihsg.patternlocker.PatternLockerView;
import com.jaeger.library.StatusBarUtil;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.constant.SpConstant;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.manager.GestureHelper;
import com.zalrovia.renqingzb.utils.FingerPrintUtils;
import com.zalrovia.renqingzb.utils.RomUtils;
import com.zalrovia.renqingzb.utils.SPUtils;
import com.zalrovia.renqingzb.utils.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class GestureActivity extends BaseActivity {
    /**
     * MODE is static, so it is shared by every instance and overwritten by each onCreate and by
     * the change flow.
     */
    public static int MODE_SET = 1, MODE_CHECK = 2, MODE_ALT = 3, MODE_SET_NEW = 4;
    public static int MODE = MODE_SET;

    @BindView(R.id.pattern_lock_view)
    PatternLockerView mLockerView;

    @BindView(R.id.pattern_indicator_view)
    PatternIndicatorView mIndicator;

    @BindView(R.id.tv_finger)
    View mTvFinger;

    @BindView(R.id.tv_msg)
    TextView mTvMsg;

    @BindView(R.id.tv_reset)
    TextView mTvReset;

    @BindView(R.id.layout_more)
    View mLayoutMore;


    private GestureHelper helper;
    /**
     * Controls whether success() shows its toast.
     */
    private boolean successTip = true;
    /**
     * Set when MODE_SET_NEW was reached from MODE_ALT, so finishing the new pattern does not
     * reopen the main page.
     */
    private boolean isAlt = false;

    /**
     * The mode travels as the "mode" extra, which onCreate reads back with MODE_SET as the
     * default.
     */
    public static void start(Context context, int mode){
        Intent intent = new Intent(context, GestureActivity.class);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture);
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        RomUtils.setLightStatusBar(this, true);

        MODE = getIntent().getIntExtra("mode", MODE_SET);
        // The helper must exist before reset() runs, because reset() writes its tmpPwd.
        helper = new GestureHelper();
        boolean isFingerGuard = SpConstant.fingerGuard();
        reset();
        // 是否支持指纹识别
        if(FingerPrintUtils.supportFingerprint(mContext, false) && isFingerGuard && MODE == MODE_CHECK){
            FingerPrintUtils.showFingerPrintDialog(GestureActivity.this, FingerPrintUtils.initCipher(GestureActivity.this));
        }
        mLockerView.setOnPatternChangedListener(new OnPatternChangeListener() {
            @Override
            public void onStart(@NotNull PatternLockerView view) {

            }

            @Override
            public void onChange(@NotNull PatternLockerView view, @NotNull List<Integer> hitIndexList) {

            }

            @Override
            public void onComplete(@NotNull PatternLockerView view, @NotNull List<Integer> hitIndexList) {
                // In the two set modes the pattern is validated as a new password; in the other
                // modes it is checked against the stored one. The MODE_ALT flag is passed to the
                // helper as well.
                boolean isError = MODE == MODE_SET || MODE == MODE_SET_NEW ? !isPatternOk(hitIndexList) : !isPatternOkCheck(hitIndexList);
                view.updateStatus(isError);
                updateMsg();
            }

            @Override
            public void onClear(@NotNull PatternLockerView view) {
                // Finishing is decided only after the view clears the pattern, so the result state
                // stays visible until then.
                finishIfNeed();
            }
        });
    }

    private void setMsg() {
        if (MODE == MODE_SET) {
            initNormalTitle(true, "手势密码设置");
            mTvMsg.setText("请设置手势密码");
        } else if (MODE == MODE_CHECK) {
            initNormalTitle(false, "");
            mTvMsg.setText("请输入手势密码");
        } else if (MODE == MODE_ALT) {
            initNormalTitle(true, "更改手势密码");
            mTvMsg.setText("请先确认旧手势密码");
        } else if (MODE == MODE_SET_NEW) {
            initNormalTitle(true, "手势密码设置");
            mTvMsg.setText("请设置新的手势密码");
        }
    }

    @OnClick(R.id.tv_reset)
    public void reset() {
        // Clears the helper's tmpPwd before the screen is redrawn for the current mode.
        helper.tmpPwd = null;
        setMsg();
        mTvMsg.setTextColor(getResources().getColor(R.color.black_main));
        // The forget-password area and the fingerprint link appear only in check mode. The
        // fingerprint link also needs device support and fingerprint guard turned on.
        mLayoutMore.setVisibility(MODE == MODE_CHECK ? View.VISIBLE : View.GONE);
        mTvFinger.setVisibility(FingerPrintUtils.supportFingerprint(mContext, false) && (MODE == MODE_CHECK && SpConstant.fingerGuard()) ? View.VISIBLE : View.GONE);
        mTvReset.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_forget)
    public void forget() {
        startActivity(new Intent(mContext, GestureForgetActivity.class));
    }

    @OnClick(R.id.tv_finger)
    public void finger() {
        FingerPrintUtils.showFingerPrintDialog(this, FingerPrintUtils.initCipher(this));
    }

    private boolean isPatternOk(List<Integer> ids) {
        helper.validateForSetting(ids);
        return helper.isOk;
    }

    private boolean isPatternOkCheck(List<Integer> ids) {
        helper.validateForChecking(ids, MODE == MODE_ALT);
        return helper.isOk;
    }

    private void updateMsg() {
        mTvMsg.setText(helper.message);
        mTvMsg.setTextColor(helper.isOk ? getResources().getColor(R.color.black_main) : getResources().getColor(R.color.red_text_main));
        // The reset link appears only after an error, and never in check mode.
        mTvReset.setVisibility(!helper.isOk && MODE != MODE_CHECK ? View.VISIBLE : View.GONE);
    }

    private void finishIfNeed() {
        // Nothing happens until the helper reports the sequence as finished.
        if (helper.isFinish) {
            if (MODE == MODE_SET) {
                success();
            } else if (MODE == MODE_SET_NEW) {
                successTip = false;
                // A plain new-password setup goes on to the main page. After a change it does not;
                // the posted event 67 closes this screen through onEvent.
                if(!isAlt) openMainPage();
                EventBus.getDefault().post(new MsgEvent(67));
            } else if (MODE == MODE_CHECK) {
                if (helper.isOk) {
                    openMainPage();
                } else {
                    // A check that finished without success closes the screen without opening the
                    // main page.
                    finish();
                }
            } else if(MODE == MODE_ALT) {
                isAlt = true;
                // Switching the mode and calling reset() turns this same screen into the
                // new-password step.
                MODE = MODE_SET_NEW;
                successTip = false;
                reset();
            }
        }
    }

    private void success() {
        // Records that the gesture lock is on, then tells other screens through event 64.
        SPUtils.put(mContext, "key_gesture", true);
        if (successTip)
            ToastUtil.longToast(mContext, "手势密码开启成功，将在下次重启人情账簿时生效");
        EventBus.getDefault().post(new MsgEvent(64));
        finish();
    }

    private void openMainPage() {
        Intent intent = new Intent(mContext, MainActivity.class);
        // NEW_TASK with CLEAR_TOP means that if MainActivity is already in the task, the screens
        // above it are closed. This screen then finishes itself.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onEvent(MsgEvent event) {
        super.onEvent(event);
        // Event 66 opens the main page just as a passed check does. Event 67 is the one
        // finishIfNeed posts at the end of setting a new password.
        if (event.getCode() == 66) {
            openMainPage();
        } else if (event.getCode() == 67) {
            finish();
        }
    }
}
