/*
 * Scans QR codes with the camera and, for a code starting with "rqzb@", posts it to loginWeb along
 * with platform "1". On success it shows a confirmation dialog whose button closes the screen;
 * other codes or failed posts restart recognition so scanning continues. onCreate starts the
 * preview and recognition, and onStart checks the camera and storage permissions each time the
 * screen is shown. onPermissionsGranted starts the camera once access is granted, onStop stops it,
 * and onDestroy releases the view. Tapping the web row copies the text shown in mTvWeb.
 */
package com.zalrovia.renqingzb.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.jaeger.library.StatusBarUtil;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.AccountService;
import com.zalrovia.renqingzb.utils.AppManager;
import com.zalrovia.renqingzb.utils.CommonUtils;
import com.zalrovia.renqingzb.utils.ToastUtil;
import com.zalrovia.renqingzb.widgets.BtnDialog;
import com.zalrovia.renqingzb.widgets.CopyButtonLibrary;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ScanQRCodeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, QRCodeView.Delegate {

    @BindView(R.id.zxing)
    ZXingView mQRcodeView;
    @BindView(R.id.tv_web)
    TextView mTvWeb;

    /**
     * 二维码扫描权限
     */
    private final static int REQUEST_CODE_QRCODE_PERMISSIONS = 1;

    /**
     * Both permissions must be held for hasPermissions to pass; if either is missing, the whole
     * array is requested again.
     */
    String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};

    private BtnDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        mQRcodeView.setDelegate(this);
        mQRcodeView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        mQRcodeView.startSpot(); // 显示扫描框，并开始识别
        mQRcodeView.getScanBoxView().setTipText("");
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.layout_web)
    public void web() {
        // Copies whatever text mTvWeb shows at the moment of the tap.
        new CopyButtonLibrary(this, mTvWeb.getText().toString(), false).copy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, not just the first, so a revoked permission is
        // requested again.
        requestCodeQRCodePermissions();
    }

    @Override
    protected void onStop() {
        mQRcodeView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Releases the scanner view's resources before the activity itself is torn down.
        mQRcodeView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Preview and recognition are started again once access is granted, since the start in
        // onCreate may have run without it.
        mQRcodeView.startCamera();
        mQRcodeView.startSpot();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a "don't ask again" denial opens the CommonUtils permission dialog; an ordinary
        // denial shows nothing and the scanner stays without a camera.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new CommonUtils().showPermissionDialog(this);
        }
    }

    /**
     * EasyPermissions calls this method again after every permission under request code 1 is
     * granted; showTips then finds them held and does nothing.
     */
    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        showTips();
    }

    /**
     * 显示权限提示
     */
    private void showTips() {
        // Does nothing when all permissions are held; otherwise it asks for them with the
        // rationale text shown to the user.
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机和闪光灯的权限", REQUEST_CODE_QRCODE_PERMISSIONS, permissions);
        }
    }

    /**
     * 识别成功回调
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        // Only results starting with "rqzb@" are sent, and the whole string, prefix included, goes
        // as "code". Empty or other results get a toast, and scanning goes on.
        if (!TextUtils.isEmpty(result) && result.startsWith("rqzb@")) {
            Map<String, Object> map = new HashMap<>();
            // The full scanned text, "rqzb@" prefix included, is the login code.
            map.put("code", result);
            map.put("platform", "1");
            RetrofitClient.getInstance()
                    .create(AccountService.class)
                    .loginWeb(map)
                    .compose(DefaultTransformer.create())
                    .subscribe(new BaseSubscriber<Object>(AppManager.getAppManager().currentActivity(), true, true) {
                        @Override
                        public void onResult(Object data) {
                            // Recognition is not restarted here, so no further code is read while
                            // the dialog is up.
                            showSuccessDialog();
                        }

                        @Override
                        public void onError(ExceptionHandle.ResponseThrowable throwable) {
                            // The server's message is shown; recognition, stopped by the result,
                            // starts again for the next code.
                            mQRcodeView.startSpot();
                        }
                    });
        } else {
            ToastUtil.longToast(mContext, "请扫描正确的二维码");
            // Recognition stops at each result, so it starts again for the next code.
            mQRcodeView.startSpot();
        }
    }

    /**
     * 登录成功提示
     */
    private void showSuccessDialog() {
        // Both buttons dismiss the dialog and close the screen, so either choice ends the scan.
        dialog = new BtnDialog(mContext, "提示",
                "网页版登录成功,快去导入人情账吧~", "我知道啦", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.hidenCancelBtn();
        dialog.show();
    }

    /**
     * 打开相机出错
     */
    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    /**
     * Brightness changes are ignored, as are camera open errors in the empty callback above.
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }
}
