/*
 * Shows the import screen with a light status bar and a title, and opens the QR-code scanner when
 * the layout_login row is tapped.
 */
package com.zalrovia.renqingzb.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.utils.RomUtils;

public class ImportActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import);
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        RomUtils.setLightStatusBar(this, true);
        initNormalTitle(true, "导入来往");
    }

    /**
     * Each tap starts a new scanner screen; this one stays on the back stack.
     */
    @OnClick(R.id.layout_login)
    public void loginWeb() {
        startActivity(new Intent(mContext, ScanQRCodeActivity.class));
    }
}
