/*
 * Checks whether fingerprint login can be used, creates an Android Keystore AES key that needs
 * user authentication, and hands a cipher built on that key to a fingerprint dialog.
 * supportFingerprint checks API level, sensor, secure lock screen and enrolled fingerprints in
 * that order. It returns false at the first failure and, if asked, shows one explanatory dialog.
 * initKey must run before initCipher, because it fills the static keyStore that initCipher reads
 * the key from.
 */
package com.zalrovia.renqingzb.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zalrovia.renqingzb.fragment.FingerprintDialogFragment;
import com.zalrovia.renqingzb.widgets.BtnDialog;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class FingerPrintUtils {

    /**
     * Set by initKey and read by initCipher; null until initKey has run.
     */
    static KeyStore keyStore;

    private final static String DEFAULT_KEY_NAME = "default_key";
    /**
     * The most recently shown error dialog, kept so its button listeners can dismiss it.
     */
    static BtnDialog dialog;

    /**
     * 判断是否支持指纹识别
     *
     * @return 判断结果
     */
    @SuppressLint("MissingPermission")
    public static boolean supportFingerprint(final Context context, boolean showErrorDialog) {
        // Looking up these managers by class needs Android M, so older versions are reported as
        // unsupported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (showErrorDialog) {
                showErrorDialog(context, "您的手机不支持指纹功能", "我知道啦", false);
            }
            return false;
        }
        KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
        FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            if (showErrorDialog) {
                showErrorDialog(context, "您的手机不支持指纹功能", "我知道啦", false);
            }
            return false;
        }
        if (!keyguardManager.isKeyguardSecure()) {
            if (showErrorDialog) {
                // Passing true makes the dialog button open the system settings.
                showErrorDialog(context, "请先设置锁屏并添加一个指纹", "去设置", true);
            }
            return false;
        }
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            if (showErrorDialog) {
                showErrorDialog(context, "您至少需要添加一个指纹", "去设置", true);
            }
            return false;
        }

        return true;
    }

    /**
     * 在AndroidKeyStore中生成需要指纹认证的AES密钥
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void initKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The Android Keystore takes no input stream, so it is loaded with null.
            keyStore.load(null);
            KeyGenerator keyGenerator;

            keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // The key can encrypt or decrypt only after the user authenticates, which is what ties
            // the cipher to a fingerprint scan.
            keyGenerator.init(new KeyGenParameterSpec.Builder(DEFAULT_KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();

        } catch (Exception exc) {
            // Any failure reaches the caller as an unchecked exception.
            throw new RuntimeException(exc);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static Cipher initCipher(FragmentActivity ctx) {
        try {
            // If initKey has not run, keyStore is null and the exception is caught below, so the
            // method returns null and no dialog appears.
            SecretKey key = (SecretKey) keyStore.getKey(DEFAULT_KEY_NAME, null);
            Cipher cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // Initialising with an authentication-bound key can fail, e.g. when a change in
            // enrolled fingerprints permanently invalidates the key; that also ends in a null
            // result.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // The dialog receives the same cipher object that is returned to the caller.
            showFingerPrintDialog(ctx, cipher);
            return cipher;
        } catch (Exception exc) {
            return null;
        }
    }

    public static void showFingerPrintDialog(FragmentActivity ctx, Cipher cipher) {
        FingerprintDialogFragment fingerprintDialogFragment = new FingerprintDialogFragment();
        fingerprintDialogFragment.setCipher(cipher);
        fingerprintDialogFragment.show(ctx.getSupportFragmentManager(), "fingerprint");
    }

    private static void showErrorDialog(final Context context, String showMsg, String btnName, final boolean okOperate) {
        // The positive button dismisses and, when okOperate is set, opens system settings; the
        // negative button only dismisses.
        dialog = new BtnDialog(context, "提示", showMsg, btnName, "取消",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (okOperate) {
                            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }
                    }
                },
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }
}
