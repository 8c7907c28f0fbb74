/*
 * Shows the account-security settings: a fingerprint switch whose selected state starts from
 * SpConstant.fingerGuard(), and rows that open the password-protection list and the gesture-change
 * screen. Tapping the switch writes the "key_finger" preference and shows a one-button notice when
 * the switch is turned on. The switch turns on only after FingerPrintUtils.supportFingerprint
 * passes. The screen closes itself when a code-65 event arrives, which SecurityListActivity posts
 * when protection is set to none.
 */
package com.zalrovia.renqingzb.activity;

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
import com.zalrovia.renqingzb.utils.FingerPrintUtils;
import com.zalrovia.renqingzb.utils.RomUtils;
import com.zalrovia.renqingzb.utils.SPUtils;
import com.zalrovia.renqingzb.widgets.BtnDialog;

public class SecurityActivity extends BaseActivity {
    @BindView(R.id.switch_finger)
    ImageView mFinger;
    private BtnDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        RomUtils.setLightStatusBar(this, true);
        initNormalTitle(true, "账户安全");
        mFinger.setSelected(SpConstant.fingerGuard());
    }

    /**
     * isOpen is the switch's current selected state. A selected switch is turned off with no
     * further check. An unselected switch is turned on only when fingerprint support is confirmed;
     * otherwise the preference and the switch stay as they were.
     */
    private void switchFinger(boolean isOpen) {
        if (isOpen) {
            SPUtils.put(mContext, "key_finger", false);
            mFinger.setSelected(false);
        } else {
            if (FingerPrintUtils.supportFingerprint(mContext, true)) {
                SPUtils.put(mContext, "key_finger", true);
                showDialog();
                mFinger.setSelected(true);
            }
        }

    }


    @OnClick(R.id.layout_type)
    public void type() {
        // This always opens the list with select mode true. In that mode, tapping the gesture row
        // never starts GestureActivity.
        SecurityListActivity.start(mContext,true);
    }

    @OnClick(R.id.layout_alt)
    public void altGesture() {
        GestureActivity.start(mContext,GestureActivity.MODE_ALT);
    }

    @OnClick(R.id.switch_finger)
    public void finger() {
        switchFinger(mFinger.isSelected());
    }


    @Override
    public void showDialog() {
        // The listeners read the dialog field when clicked, and by then it has been assigned. Both
        // listeners only dismiss, and the cancel button is hidden below.
        dialog = new BtnDialog(mContext, "", "你已开启指纹解锁,将在下次启动人情账簿时生效", "我知道啦", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.hidenCancelBtn();
        dialog.show();
    }

    @Override
    public void onEvent(MsgEvent msgEvent) {
        super.onEvent(msgEvent);
        if (msgEvent.getCode() == 65) {
            finish();
        }
    }
}
