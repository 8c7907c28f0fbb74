/*
 * Routes each settings row's tap in onClick. Two rows open other screens, and one asks
 * UpdateVersionManager for a check. The cache and logout rows first show a BtnDialog, and only its
 * confirm listener does the work. The cache figure is the summed size of the internal and external
 * cache folders. It is measured when the screen opens and again after clearing. A "no update"
 * reply reaches onEvent as MsgEvent 20 and becomes a toast.
 */
package com.zalrovia.renqingzb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.constant.SpConstant;
import com.zalrovia.renqingzb.entity.MsgEvent;
import com.zalrovia.renqingzb.manager.CacheManager;
import com.zalrovia.renqingzb.manager.UpdateVersionManager;
import com.zalrovia.renqingzb.utils.AppUtils;
import com.zalrovia.renqingzb.utils.RomUtils;
import com.zalrovia.renqingzb.widgets.BtnDialog;

import java.io.File;

/**
 * Settings: feedback, the user's own reasons (ReasonListActivity in its manage mode), a manual
 * update check, the cache size with a clear button, and logout.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvCache;
    /**
     * The dialog last built by showConfirm; each confirm listener dismisses it through this field
     * at tap time.
     */
    private BtnDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        RomUtils.setLightStatusBar(this, true);
        initNormalTitle(true, "设置");

        mTvCache = findViewById(R.id.tv_cache);
        ((TextView) findViewById(R.id.tv_version)).setText("v" + AppUtils.getVersionName(mContext));
        findViewById(R.id.layout_feedback).setOnClickListener(this);
        findViewById(R.id.layout_reason).setOnClickListener(this);
        findViewById(R.id.layout_update).setOnClickListener(this);
        findViewById(R.id.layout_cache).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
        // Measured once here; the figure is refreshed only after clearCache, not on resume.
        showCacheSize();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_feedback:
                goToActivity(mContext, FeedbackActivity.class);
                break;
            case R.id.layout_reason:
                goToActivity(mContext, ReasonListActivity.class);
                break;
            case R.id.layout_update:
                // showNoNew: a "no update" answer comes back as MsgEvent 20, handled below.
                new UpdateVersionManager().update(this, true, true);
                break;
            case R.id.layout_cache:
                showConfirm("确定清除缓存吗?", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        clearCache();
                    }
                });
                break;
            case R.id.tv_logout:
                showConfirm("确定退出登录吗?", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        logout();
                    }
                });
                break;
        }
    }

    private void showConfirm(String content, View.OnClickListener ok) {
        // Each call builds a fresh dialog and overwrites the field, which the ok listeners then
        // use to dismiss it.
        dialog = new BtnDialog(mContext, "", content, ok, null);
        dialog.show();
    }

    private File[] cacheDirs() {
        // getCacheDir() is the app's internal cache; the same array feeds both the size sum and
        // the clearing loop, so the two always cover the same folders.
        return new File[]{getCacheDir(), CacheManager.getExternalCacheDir(mContext)};
    }

    private void showCacheSize() {
        // A long running total over both folders, e.g. 1,200,000 + 300,000 bytes gives 1,500,000,
        // which formatFileSize turns into display text.
        long size = 0;
        for (File dir : cacheDirs()) {
            size += CacheManager.getDirSize(dir);
        }
        mTvCache.setText(CacheManager.formatFileSize(size));
    }

    private void clearCache() {
        CacheManager cacheManager = new CacheManager();
        for (File dir : cacheDirs()) {
            // No cut-off (Long.MAX_VALUE): every file in the cache is removed, however new.
            cacheManager.clearCacheFolder(dir, Long.MAX_VALUE);
        }
        // Re-measures after deleting so the row shows what is left rather than the old total.
        showCacheSize();
        showToast("缓存已清除");
    }

    /**
     * Drops the stored user and returns to the login screen in a new task, closing every other
     * screen (as BaseSubscriber does for an expired login, without the "logged out" dialog).
     */
    private void logout() {
        // Cleared before LoginActivity starts, so the new task begins with no stored user.
        SpConstant.removeUserCache(mContext);
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onEvent(MsgEvent event) {
        // The base class handles its own codes first; code 20 is the only one this screen adds.
        super.onEvent(event);
        if (event.getCode() == 20) {
            // An empty message falls back to the fixed "已是最新版本" text.
            showToast(TextUtils.isEmpty(event.getMsg()) ? "已是最新版本" : event.getMsg());
        }
    }
}
