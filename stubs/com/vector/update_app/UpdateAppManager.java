// Stand-in for the AppUpdate library (com.vector.update_app): checks for a new version and
// offers it in a dialog.
package com.vector.update_app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.Map;

/**
 * Asks its HttpManager for the update JSON (GET; the app sets no POST), lets the callback parse
 * it, and when the bean says update shows the new version in a dialog whose button downloads the
 * APK through HttpManager.download (into targetPath/newVersion/) and then opens the installer.
 */
public class UpdateAppManager {
    private final Activity mActivity;
    private final HttpManager mHttpManager;
    private final String mUpdateUrl;
    private final Map<String, String> mParams;
    private final String mTargetPath;
    private final int mThemeColor;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private UpdateAppManager(Builder builder) {
        mActivity = builder.activity;
        mHttpManager = builder.httpManager;
        mUpdateUrl = builder.updateUrl;
        mParams = builder.params;
        mTargetPath = builder.targetPath;
        mThemeColor = builder.themeColor;
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private Map<String, String> params;
        private String targetPath;
        private int themeColor;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        /** The app passes false: the check is a GET. */
        public Builder setPost(boolean post) {
            // The flag is dropped in this stub, and checkNewApp always checks through asyncGet; in
            // the AppUpdate library a true value sends the check through asyncPost instead.
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setTargetPath(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }

    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        HttpManager.Callback answer = new HttpManager.Callback() {
            @Override
            public void onResponse(final String result) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onChecked(callback, result);
                    }
                });
            }

            @Override
            public void onError(final String error) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAfter();
                        callback.noNewApp(error);
                    }
                });
            }
        };
        mHttpManager.asyncGet(mUpdateUrl, mParams, answer);
    }

    private void onChecked(UpdateCallback callback, String json) {
        UpdateAppBean bean;
        try {
            bean = callback.parseJson(json);
        } catch (RuntimeException e) {
            callback.onAfter();
            callback.noNewApp("解析更新信息失败: " + e.getMessage());
            return;
        }
        callback.onAfter();
        if (!bean.isUpdate()) {
            callback.noNewApp("没有新版本");
        } else if (TextUtils.isEmpty(bean.getApkFileUrl())) {
            callback.noNewApp("没有新版本的下载地址");
        } else if (!mActivity.isFinishing()) {
            showUpdateDialog(bean);
        }
    }

    private int dp(float value) {
        return Math.round(value * mActivity.getResources().getDisplayMetrics().density);
    }

    private void showUpdateDialog(final UpdateAppBean bean) {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(20), dp(20), dp(20), dp(16));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        TextView title = new TextView(mActivity);
        title.setText("是否升级到" + bean.getNewVersion() + "版本？");
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        root.addView(title);

        if (!TextUtils.isEmpty(bean.getTargetSize())) {
            TextView size = new TextView(mActivity);
            size.setText("新版本大小：" + bean.getTargetSize());
            size.setPadding(0, dp(10), 0, 0);
            root.addView(size);
        }

        ScrollView logScroll = new ScrollView(mActivity);
        TextView log = new TextView(mActivity);
        log.setText(bean.getUpdateLog() == null ? "" : bean.getUpdateLog());
        log.setPadding(0, dp(10), 0, dp(10));
        logScroll.addView(log);
        root.addView(logScroll, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        final ProgressBar progress = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
        progress.setMax(100);
        progress.setVisibility(View.GONE);
        root.addView(progress);

        final TextView status = new TextView(mActivity);
        status.setVisibility(View.GONE);
        root.addView(status);

        final Button update = new Button(mActivity);
        update.setText("立即升级");
        update.setTextColor(Color.WHITE);
        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setColor(mThemeColor);
        buttonBackground.setCornerRadius(dp(4));
        update.setBackground(buttonBackground);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(10);
        root.addView(update, buttonParams);

        if (!bean.isConstraint()) {
            TextView later = new TextView(mActivity);
            later.setText("以后再说");
            later.setGravity(Gravity.CENTER);
            later.setPadding(0, dp(12), 0, 0);
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            root.addView(later);
        }

        final File[] downloaded = new File[1];
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloaded[0] != null) {
                    install(downloaded[0], status);
                    return;
                }
                update.setEnabled(false);
                status.setVisibility(View.GONE);
                mHttpManager.download(bean.getApkFileUrl(), downloadDir(bean), apkName(bean.getApkFileUrl()),
                        new DownloadCallback(dialog, bean.isConstraint(), update, progress, status, downloaded));
            }
        });

        dialog.setContentView(root);
        dialog.setCancelable(!bean.isConstraint());
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new GradientDrawable());
        dialog.getWindow().setLayout(Math.round(mActivity.getResources().getDisplayMetrics().widthPixels * 0.8f),
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** The folder's last segment is the version, so a kept APK can be checked against it. */
    private String downloadDir(UpdateAppBean bean) {
        return new File(mTargetPath, bean.getNewVersion()).getAbsolutePath();
    }

    private static String apkName(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(path) ? "update.apk" : path;
    }

    private void install(File apk, TextView status) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        } catch (RuntimeException e) {
            // No FileProvider declared for the path (the support FileProvider then fails with a
            // NullPointerException or IllegalArgumentException), or no installer to open it.
            status.setText("无法打开安装程序: " + e.getMessage());
            status.setVisibility(View.VISIBLE);
        }
    }

    /** Download progress, moved to the main thread and shown in the dialog. */
    private class DownloadCallback implements HttpManager.FileCallback {
        private final Dialog dialog;
        private final boolean constraint;
        private final Button update;
        private final ProgressBar progress;
        private final TextView status;
        private final File[] downloaded;

        DownloadCallback(Dialog dialog, boolean constraint, Button update, ProgressBar progress,
                         TextView status, File[] downloaded) {
            this.dialog = dialog;
            this.constraint = constraint;
            this.update = update;
            this.progress = progress;
            this.status = status;
            this.downloaded = downloaded;
        }

        @Override
        public void onBefore() {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    progress.setProgress(0);
                    progress.setVisibility(View.VISIBLE);
                    update.setText("正在下载");
                }
            });
        }

        @Override
        public void onProgress(final float fraction, long total) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    progress.setVisibility(View.VISIBLE);
                    progress.setProgress(Math.round(fraction * 100));
                }
            });
        }

        @Override
        public void onError(final String error) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    progress.setVisibility(View.GONE);
                    status.setText("下载失败 " + (error == null ? "" : error));
                    status.setVisibility(View.VISIBLE);
                    update.setText("重新下载");
                    update.setEnabled(true);
                }
            });
        }

        @Override
        public void onResponse(final File file) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    downloaded[0] = file;
                    progress.setProgress(100);
                    update.setText("安装");
                    update.setEnabled(true);
                    // A forced update keeps its dialog, so the user can only install.
                    if (!constraint && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    install(file, status);
                }
            });
        }
    }
}
