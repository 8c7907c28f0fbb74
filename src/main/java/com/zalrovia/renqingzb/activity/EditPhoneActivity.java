/*
 * Lets the user either bind a phone number or change the current one. The "bind" boolean extra
 * picks the flow and also sets the title, hint and tip text. getCode requests a verification code
 * and starts the countdown only after the server accepts it. The watcher enables OK only while
 * both the phone and code fields hold text. Pressing OK binds at once, or for a change asks for
 * confirmation before calling altPhone. A successful bind stores the returned user, and a
 * successful change returns the new number to the caller as the activity result.
 */
package com.zalrovia.renqingzb.activity;

import android.content.Intent;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.constant.SpConstant;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.entity.UserEntity;
import com.zalrovia.renqingzb.entity.UserMergeEntity;
import com.zalrovia.renqingzb.entity.WxUserEntity;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.AccountService;
import com.zalrovia.renqingzb.utils.RomUtils;
import com.zalrovia.renqingzb.widgets.BtnDialog;
import com.zalrovia.renqingzb.widgets.CountDownTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditPhoneActivity extends BaseActivity {

    @BindView(R.id.tv_phone)
    EditText mTvPhone;
    @BindView(R.id.tv_code)
    EditText mTvCode;
    @BindView(R.id.tv_get_code)
    CountDownTextView mTvGetCode;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    private WxUserEntity mWxUser;

    private BtnDialog dialog;
    /**
     * Read once in initContent. It is false when the extra is absent, which selects the
     * change-number flow.
     */
    private boolean mIsBind = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_edit);
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        RomUtils.setLightStatusBar(this, true);
        initContent();
    }

    private void initContent() {
        mIsBind = getIntent().getBooleanExtra("bind", false);
        mWxUser = (WxUserEntity) getIntent().getSerializableExtra("wx");
        initNormalTitle(true, mIsBind ? "绑定手机号" : "修改手机号");
        mTvPhone.setHint(mIsBind ? "请输入手机号码" : "请输入新手机号码");
        mTvTip.setText(mIsBind ? R.string.tip_phone_bind : R.string.tip_phone_edit);

        mTvGetCode.setCountDownColor(R.color.white, R.color.gray_main);
        mTvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });

        // Both fields share one watcher, so an edit in either re-checks both.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with a phone typed and the code empty, OK is disabled, and typing a
                // single code character enables it.
                if (mTvPhone.getText().length() == 0 || mTvCode.getText().length() == 0) {
                    mTvOk.setEnabled(false);
                } else {
                    mTvOk.setEnabled(true);
                }
            }
        };
        mTvPhone.addTextChangedListener(textWatcher);
        mTvCode.addTextChangedListener(textWatcher);
    }

    public void getCode() {
        // Only emptiness is checked, so any non-empty text is sent as the number.
        if (TextUtils.isEmpty(mTvPhone.getText())) {
            showToast("请先输入手机号");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("phone", mTvPhone.getText().toString());
        RetrofitClient.getInstance().create(AccountService.class)
                .getPhoneCode(params)
                .compose(DefaultTransformer.create())
                .subscribe(new BaseSubscriber<Object>(mContext, false, true) {
                    @Override
                    public void onResult(Object object) {
                        // The countdown starts only on a successful response, so a failed request
                        // does not start it.
                        mTvGetCode.start();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable error) {
                    }
                });
    }

    @OnClick(R.id.tv_ok)
    public void save() {
        // Binding needs no confirmation, while changing the number goes through the confirm dialog
        // first.
        if (mIsBind) {
            bindPhone();
        } else {
            showAltConfirmDialog();
        }
    }

    private void showAltConfirmDialog() {
        // The first listener closes the dialog and sends the change, and the second only closes
        // it. Both use the dialog field, which is assigned before either button can be clicked.
        dialog = new BtnDialog(mContext, "修改手机号", "修改后,原会员权益将同步到新手机号码上,旧手机号将不再享受会员权益,确定修改?", "确定修改", "再想想", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                altPhone();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * This path does not check the fields itself. It relies on the watcher having disabled OK
     * while either field was empty after an edit.
     */
    private void altPhone() {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", mTvPhone.getText().toString());
        params.put("vcode", mTvCode.getText().toString());
        RetrofitClient.getInstance().create(AccountService.class)
                .altPhone(params)
                .compose(DefaultTransformer.create())
                .subscribe(new BaseSubscriber<Object>(mContext) {
                    @Override
                    public void onResult(Object object) {
                        // The result is set before finish, so the caller receives RESULT_OK with
                        // the new number under "phone".
                        sendResult();
                        finish();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable error) {

                    }
                });
    }


    private void bindPhone() {
        String phone = mTvPhone.getText().toString();
        String code = mTvCode.getText().toString();
        // The bind path checks both fields itself and toasts only for the first empty one.
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("vcode", code);
        RetrofitClient.getInstance().create(AccountService.class)
                .bindPhone(params)
                .compose(DefaultTransformer.create())
                .subscribe(new BaseSubscriber<UserEntity>(mContext) {
                    @Override
                    public void onResult(UserEntity entity) {
                        // The returned user replaces the stored one before the screen closes.
                        SpConstant.saveUser(mContext, entity);
                        finish();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        // Code 2: the phone already belongs to accounts that must be merged
                        if (throwable != null && throwable.code == 2) {
                            // throwable.data has no typed form, so it is written back to JSON and
                            // parsed again into a List of UserMergeEntity.
                            List<UserMergeEntity> data = new Gson().fromJson(new Gson().toJson(throwable.data),
                                    new TypeToken<List<UserMergeEntity>>() {
                                    }.getType());
                            // This screen stays open while the merge screen runs. Event code 68 in
                            // onEvent is what closes it.
                            UserMergeActivity.start(mContext, data);
                        }
                    }
                });
    }

    private void sendResult() {
        Intent intent = new Intent();
        intent.putExtra("phone", mTvPhone.getText().toString());
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onEvent(MsgEvent event) {
        super.onEvent(event);
        // Code 68 finishes the screen, and all other codes get only the base-class handling.
        if (event.getCode() == 68) {
            finish();
        }
    }
}
