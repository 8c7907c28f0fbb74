package com.zalrovia.renqingzb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jaeger.library.StatusBarUtil;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.constant.SpConstant;
import com.zalrovia.renqingzb.utils.RomUtils;
import com.zalrovia.renqingzb.utils.SPUtils;

/**
 * The account: head, name and phone as stored at login. The phone row binds a phone when there is
 * none, and changes it otherwise (EditPhoneActivity; a phone owned by another account leads on to
 * the merge screen from there).
 */
public class AccountManageActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_PHONE = 1001;

    private ImageView mIvHead;
    private TextView mTvName;
    private TextView mTvPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manage);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        RomUtils.setLightStatusBar(this, true);
        initNormalTitle(true, "账号管理");

        mIvHead = findViewById(R.id.iv_head);
        mTvName = findViewById(R.id.tv_name);
        mTvPhone = findViewById(R.id.tv_phone);
        findViewById(R.id.layout_phone).setOnClickListener(this);
    }

    /**
     * Reread on every return, since binding or merging saves a new user.
     */
    @Override
    protected void onResume() {
        super.onResume();
        RequestOptions options = new RequestOptions().placeholder(R.drawable.head_red);
        Glide.with(mContext).load(SpConstant.getUserHead()).apply(options).into(mIvHead);
        mTvName.setText(SpConstant.getUserName());
        String phone = SpConstant.getUserPhone();
        mTvPhone.setText(TextUtils.isEmpty(phone) ? "未绑定" : phone);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_phone) {
            Intent intent = new Intent(mContext, EditPhoneActivity.class);
            intent.putExtra("bind", TextUtils.isEmpty(SpConstant.getUserPhone()));
            startActivityForResult(intent, REQUEST_PHONE);
        }
    }

    /**
     * A changed phone comes back as "phone"; it is stored so onResume and later visits show it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHONE && resultCode == RESULT_OK && data != null) {
            SPUtils.put(mContext, "key_user_phone", data.getStringExtra("phone"));
        }
    }
}
