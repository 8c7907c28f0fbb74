/*
 * Lets the user add a new reason, or rename or delete an existing one, depending on whether a
 * ReasonEntity arrives as the "data" intent extra. initContent reads that extra once into mData,
 * and save, showConfirmDialog and delete all branch on it. With no entity the screen adds; with
 * one it edits and offers deletion through the right title button. save and delete each send a map
 * to CommonService and close the activity only on a successful result. The OK button is enabled
 * only while the text is non-empty and differs from the entity's current name.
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
import com.zalrovia.renqingzb.entity.ReasonEntity;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.CommonService;
import com.zalrovia.renqingzb.utils.RomUtils;
import com.zalrovia.renqingzb.widgets.BtnDialog;

import java.util.HashMap;
import java.util.Map;

public class ReasonEditActivity extends BaseActivity {

    @BindView(R.id.tv_name)
    EditText mTvName;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    private ReasonEntity mData;
    private BtnDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reason_edit);
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        RomUtils.setLightStatusBar(this, true);
        initContent();
    }

    private void initContent() {
        mData = (ReasonEntity) getIntent().getSerializableExtra("data");
        // The title and right icon follow mData. When it is null the title is 添加事由 (add reason)
        // and -1 is passed for no right icon. Otherwise the title is 编辑事由 (edit reason) and the
        // delete icon is shown.
        initTitle(true, false, "", mData == null ? "添加事由" : "编辑事由", false, "",mData == null?-1: R.drawable.delete_black);
        if (mData != null && !TextUtils.isEmpty(mData.getName())) {
            mTvName.setText(mData.getName());
            // Places the cursor after the prefilled name, for example at index 4 for a
            // four-character name, so typing appends to it.
            mTvName.setSelection(mData.getName().length());
        }
        mTvName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: when editing an entity named "Wedding", the button stays disabled while
                // the field reads "Wedding" or is empty, and it enables on any other text. In add
                // mode only an empty field disables it.
                if (s.length() == 0 || (mData != null && mTvName.getText().toString().equals(mData.getName()))) {
                    mTvOk.setEnabled(false);
                } else {
                    mTvOk.setEnabled(true);
                }
            }
        });
        // mTitleBtnRight comes from BaseActivity. In add mode a click still reaches
        // showConfirmDialog, which then returns early.
        mTitleBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog();
            }
        });
    }

    @OnClick(R.id.tv_ok)
    public void save() {
        Map<String, Object> map = new HashMap<>();
        // Without aff_id the request carries only the name; with it, the request names the
        // existing entity's id.
        if (mData != null)
            map.put("aff_id", mData.getId());
        map.put("name", mTvName.getText().toString());
        RetrofitClient.getInstance()
                .create(CommonService.class)
                .editReason(map)
                .compose(DefaultTransformer.create())
                .subscribe(new BaseSubscriber<Object>(mContext) {
                    @Override
                    public void onResult(Object data) {
                        finish();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {

                    }
                });
    }

    public void showConfirmDialog() {
        if (mData == null)
            return;
        // The dialog is held in a field so that both listeners can dismiss it. The confirm
        // listener starts delete before dismissing, and the activity finishes only when that
        // request succeeds.
        dialog = new BtnDialog(mContext, "", "确定删除该事由吗?删除后该事由相关的来往明细不会删除~", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void delete() {
        // Guards against a call without an entity, since mData.getId() would otherwise throw.
        if (mData == null)
            return;
        Map<String, Object> map = new HashMap<>();
        map.put("aff_id", mData.getId());
        RetrofitClient.getInstance()
                .create(CommonService.class)
                .deleteReason(map)
                .compose(DefaultTransformer.create())
                .subscribe(new BaseSubscriber<Object>(mContext) {
                    @Override
                    public void onResult(Object data) {
                        finish();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {

                    }
                });
    }
}
