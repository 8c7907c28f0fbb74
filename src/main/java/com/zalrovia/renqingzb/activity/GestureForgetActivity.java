/*
 * Lets a user who forgot the gesture lock prove ownership of a phone number and then set a new
 * gesture. Typing in either field runs one shared watcher that enables the OK button only while
 * phone and code are both non-empty. The code button asks the server to send a code and starts its
 * countdown only on success. OK sends phone and code for checking and, when they are accepted,
 * opens GestureActivity in MODE_SET_NEW and closes this screen.
 */
package com.zalrovia.renqingzb.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.AccountService;
import com.zalrovia.renqingzb.utils.RomUtils;
import com.zalrovia.renqingzb.widgets.CountDownTextView;

import java.util.HashMap;
import java.util.Map;

public class GestureForgetActivity extends BaseActivity {

    @BindView(R.id.tv_phone)
    EditText mTvPhone;
    @BindView(R.id.tv_code)
    EditText mTvCode;
    @BindView(R.id.tv_get_code)
    CountDownTextView mTvGetCode;
    @BindView(R.id.tv_ok)
    TextView mTvOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_forget);
        // Binding must come after setContentView so the fields below are filled before they are
        // used.
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        RomUtils.setLightStatusBar(this, true);
        initNormalTitle(true, "忘记手势密码");

        mTvGetCode.setCountDownColor(R.color.white, R.color.gray_main);
        mTvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCode();
            }
        });
        // A single watcher is attached to both fields because afterTextChanged rereads both texts,
        // so it does not matter which one changed.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(mTvPhone.getText().toString()) || TextUtils.isEmpty(mTvCode.getText().toString())) {
                    mTvOk.setEnabled(false);
                    return;
                }
                mTvOk.setEnabled(true);
            }
        };
        mTvPhone.addTextChangedListener(textWatcher);
        mTvCode.addTextChangedListener(textWatcher);
    }

    public void getCode() {
        // Only emptiness is checked here; the number is sent as typed.
        if (TextUtils.isEmpty(mTvPhone.getText())) {
            showToast("请先输入手机号");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("phone", mTvPhone.getText().toString());
        RetrofitClient.getInstance().create(AccountService.class).getPhoneCodeForget(map)
                .compose(DefaultTransformer.create())
                .subscribe(new BaseSubscriber<Object>(mContext, false, true) {
                    @Override
                    public void onResult(Object o) {
                        // The countdown starts only when the request succeeds; on error nothing
                        // here changes the button.
                        mTvGetCode.start();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {

                    }
                });
    }

    /**
     * Runs from the OK button, which the watcher keeps disabled while either field is empty.
     */
    @OnClick(R.id.tv_ok)
    public void save() {
        resetPswd();
    }

    private void resetPswd() {
        // Sends the raw field texts under the keys phone and vcode.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", mTvPhone.getText().toString());
        map.put("vcode", mTvCode.getText().toString());
        RetrofitClient.getInstance().create(AccountService.class).checkVerifyPhone(map)
                .compose(DefaultTransformer.create())
                .subscribe(new BaseSubscriber<Object>(mContext) {
                    @Override
                    public void onResult(Object o) {
                        // finish runs after starting the next screen, so going back from the
                        // new-gesture screen does not return to this form.
                        GestureActivity.start(mContext, GestureActivity.MODE_SET_NEW);
                        finish();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {

                    }
                });
    }
}
