/*
 * Runs the phone-number login screen. getCode asks the server for an SMS code and starts the
 * button countdown only if that request succeeds. login checks the agreement tick and both inputs,
 * encrypts the phone number and calls loginPhone on the account service. On success the user is
 * saved, a MsgEvent with code 1 closes LoginActivity, and MainActivity opens. Focus changes swap
 * the highlight between the phone and code rows.
 */
package com.zalrovia.renqingzb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.constant.SpConstant;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.entity.UserEntity;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.AccountService;
import com.zalrovia.renqingzb.utils.AppUtils;
import com.zalrovia.renqingzb.utils.DESUtils;
import com.zalrovia.renqingzb.utils.RomUtils;
import com.zalrovia.renqingzb.widgets.BtnDialog;
import com.zalrovia.renqingzb.widgets.CountDownTextView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginPhoneActivity extends BaseActivity implements View.OnFocusChangeListener {

    @BindView(R.id.layout_root)
    View mRoot;
    @BindView(R.id.layout_phone)
    View mLayoutPhone;
    @BindView(R.id.layout_code)
    View mLayoutCode;
    @BindView(R.id.tv_phone)
    EditText mTvPhone;
    @BindView(R.id.tv_code)
    EditText mTvCode;
    @BindView(R.id.tv_get_code)
    CountDownTextView mTvGetCode;
    @BindView(R.id.iv_phone)
    ImageView mIvPhone;
    @BindView(R.id.iv_code)
    ImageView mIvCode;
    @BindView(R.id.iv_agree)
    ImageView mIvAgree;

    private BtnDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);
        ButterKnife.bind(this);

        StatusBarUtil.setTranslucent(this, 0);
        RomUtils.setLightStatusBar(this, true);

        // Both fields share this activity as their focus listener; onFocusChange tells them apart
        // by view id.
        mTvPhone.setOnFocusChangeListener(this);
        mTvCode.setOnFocusChangeListener(this);

        mTvGetCode.setCountDownColor(R.color.white, R.color.gray_main);

        // Unlike LoginActivity, the tick starts selected here and is never saved to SPUtils.
        mIvAgree.setSelected(true);// 默认选中同意协议
        // Bound by hand instead of with @OnClick, so getCode is wired only here.
        mTvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
    }


    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }


    /**
     * Only checks that the phone field is non-empty. Unlike login, this request sends the number
     * as typed, without encryption.
     */
    public void getCode() {
        String phone = mTvPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请先输入手机号");
            return;
        }

        Map<String, Object> param = new HashMap<>();
        param.put("phone", phone);
        RetrofitClient.getInstance().create(AccountService.class).getPhoneCode(param)
                .compose(DefaultTransformer.create())
                .subscribe(new BaseSubscriber<Object>(mContext, false, true) {
                    @Override
                    public void onResult(Object o) {
                        // 开始倒计时
                        mTvGetCode.start();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {

                    }
                });
    }

    @OnClick(R.id.tv_login)
    public void login() {
        // Checks run in a fixed order (agreement, phone, code), and only the first failure is
        // shown.
        if (!mIvAgree.isSelected()) {
            showToast("请先阅读并同意用户协议及隐私政策");
            return;
        }

        String phone = mTvPhone.getText().toString();
        String code = mTvCode.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }

        String key = "YOUR_KEY";
        // Only the phone number is encrypted with DESUtils; the verification code and device id
        // are sent as they are.
        String phoneEncrypt = DESUtils.encrypt(key, phone);

        Map<String, Object> param = new HashMap<>();
        param.put("phone", phoneEncrypt);
        param.put("vcode", code);
        param.put("device_no", AppUtils.getDeviceId(mContext));
        RetrofitClient.getInstance().create(AccountService.class).loginPhone(param)
                .compose(DefaultTransformer.<UserEntity>create())
                .subscribe(new BaseSubscriber<UserEntity>(mContext) {
                    @Override
                    public void onResult(UserEntity userEntity) {
                        // The user is saved before success() opens MainActivity.
                        SpConstant.saveUser(mContext, userEntity);
                        success(userEntity);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {

                    }
                });
    }

    private void success(UserEntity userEntity) {
        // Posted before this screen finishes, so LoginActivity, which is still in the back stack,
        // receives it in close() and finishes too.
        EventBus.getDefault().post(new MsgEvent<>(1));

        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("user", userEntity);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.tv_protocol)
    public void toProtocol() {
        WebActivity.start(mContext, "https://www.app.example/Public/static/user_agreement.html", "用户协议");
    }

    @OnClick(R.id.tv_rule)
    public void toRule() {
        WebActivity.start(mContext, "https://www.app.example/Public/static/privacy_policy.html", "隐私政策");
    }


    @OnClick(R.id.layout_protocal)
    public void toggleAgree() {

        // The toggled state lasts only as long as this screen; it is not saved.
        mIvAgree.setSelected(!mIvAgree.isSelected());
    }


    @OnClick(R.id.iv_wx)
    public void loginWx() {
        finish();
    }



    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Only focus gain is handled. The view gaining focus repaints both rows, red for itself
        // and gray for the other, so a loss event needs no work.
        if (hasFocus) {
            if (v.getId() == R.id.tv_phone) {
                mLayoutPhone.setBackgroundResource(R.drawable.bg_content_bottom_red);
                mIvPhone.setImageResource(R.drawable.sjh_red);

                mLayoutCode.setBackgroundResource(R.drawable.bg_content_bottom);
                mIvCode.setImageResource(R.drawable.yzm_gray);

            } else if (v.getId() == R.id.tv_code) {
                mLayoutPhone.setBackgroundResource(R.drawable.bg_content_bottom);
                mIvPhone.setImageResource(R.drawable.sjh_gray);

                mLayoutCode.setBackgroundResource(R.drawable.bg_content_bottom_red);
                mIvCode.setImageResource(R.drawable.yzm_red);
            }
        }
    }
}
