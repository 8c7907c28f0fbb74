/*
 * Sends share and publish requests to QQ and QQ Zone through the Tencent SDK. Each method does
 * nothing when context or info is null, and the listener is then never called. Otherwise it
 * creates a Tencent instance from the configured app id and the application context, and fills a
 * Bundle of request parameters. It then passes that Bundle and the listener to the SDK, casting
 * the context to Activity, so callers must pass an Activity or the cast throws.
 */
package com.zalrovia.renqingzb.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.constant.Constants;
import com.zalrovia.renqingzb.entity.ShareEntity;
import com.zalrovia.renqingzb.listener.BaseUiListener;
import com.tencent.tauth.Tencent;

public class TencentUtils {
    public void shareText(Context context, ShareEntity info, final BaseUiListener listener) {
        if (context != null && info != null) {
            Tencent tencent = Tencent.createInstance(Constants.API_TENCENT_APPID, context.getApplicationContext());

            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", info.getTitle());
            params.putString("summary", info.getDescription());
            params.putString("targetUrl", info.getTargetUrl());
            // imageUrl is left out of the Bundle entirely when the entity has no image, rather
            // than being sent as an empty value.
            if(!TextUtils.isEmpty(info.getImgUrl())) {
                params.putString("imageUrl", info.getImgUrl());
            }

            // appName comes from the app_name string resource of the given context.
            params.putString("appName", context.getString(R.string.app_name));

            tencent.shareToQQ((Activity) context, params, listener);
        }
    }

    /**
     * 图文分享到QQ空间
     */
    public void shareToQQZoneImgTxt(Context context, ShareEntity info, BaseUiListener listener) {
        if (context != null && info != null) {
            Tencent tencent = Tencent.createInstance(Constants.API_TENCENT_APPID, context.getApplicationContext());

            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", info.getTitle());
            params.putString("summary", info.getDescription());
            params.putString("targetUrl", "跳转URL");

            tencent.shareToQzone((Activity) context, params, listener);
        }
    }

    // 发表到QQ空间
    public void shareToQQZone(Context context, ShareEntity info, BaseUiListener listener) {
        if (context != null && info != null) {
            Tencent tencent = Tencent.createInstance(Constants.API_TENCENT_APPID, context.getApplicationContext());

            Bundle params = new Bundle();
            // This request uses req_type 3, where both share methods above use 1, and the SDK call
            // is publishToQzone rather than shareToQzone; extMap is sent as a nested Bundle.
            params.putInt("req_type", 3);
            params.putString("summary", "摘要");
            Bundle bundle = new Bundle();
            bundle.putString("hulian_extra_scene", "分享场景");
            params.putBundle("extMap", bundle);

            tencent.publishToQzone((Activity) context, params, listener);
        }
    }
}
