/*
 * Screen for sending feedback text and an optional contact to the server. The send button is
 * enabled only while the content box has text. A click posts both fields and closes the screen
 * once the server accepts them.
 */
package com.zalrovia.renqingzb.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.zalrovia.renqingzb.http.service.CommonService;
import com.zalrovia.renqingzb.utils.RomUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.tv_content)
    EditText mTvContent;
    @BindView(R.id.tv_contact)
    EditText mTvContact;
    @BindView(R.id.tv_ok)
    TextView mTvOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        RomUtils.setLightStatusBar(this, true);

        initNormalTitle(true, "意见反馈");
        // Only the content box is watched, so the contact field never changes the button state.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked after every edit: empty content disables send and any text enables it.
                // Before the first edit, the button's state comes from the layout.
                if (mTvContent.getText().length() == 0 ) {
                    mTvOk.setEnabled(false);
                } else {
                    mTvOk.setEnabled(true);
                }
            }
        };
        mTvContent.addTextChangedListener(textWatcher);
    }


    /**
     * Public so the click binding can call it. The actual work is in feedback().
     */
    @OnClick(R.id.tv_ok)
    public void commit() {
        feedback();
    }

    private void feedback() {
        Map<String, Object> params = new HashMap<>();
        // Both fields are sent exactly as typed, with no trimming. Contact may be an empty string.
        params.put("content", mTvContent.getText().toString());
        params.put("contact", mTvContact.getText().toString());
        RetrofitClient.getInstance().create(CommonService.class)
                .feedback(params)
                .compose(DefaultTransformer.<List<String>>create())
                .subscribe(new BaseSubscriber<List<String>>(mContext) {
                    @Override
                    public void onResult(List<String> o) {
                        // The screen closes only after a successful response.
                        finish();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {

                    }
                });
    }
}
