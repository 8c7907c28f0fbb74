package com.zalrovia.renqingzb.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands over to other apps: a QQ chat, WeChat, the dialer and the SMS editor.
 */
public class IntentUtil {

    /**
     * Opens a QQ chat with the given number.
     */
    public static void intentToQQ(Context context, String qq) {
        start(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)), "未安装QQ");
    }

    public static void intentToWechat(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            ToastUtil.shortToast(context, "未安装微信");
            return;
        }
        start(context, intent, "未安装微信");
    }

    /**
     * The dialer with the number filled in; the user places the call.
     */
    public static void intentToDial(Context context, String phone) {
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)), "无法打开拨号");
    }

    public static void intentToSms(Context context, String phone, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", body);
        start(context, intent, "无法打开短信");
    }

    private static void start(Context context, Intent intent, String failMsg) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.shortToast(context, failMsg);
        }
    }
}
