package com.zalrovia.renqingzb.application;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.zalrovia.renqingzb.constant.Constants;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.Utils;
import com.zalrovia.renqingzb.utils.ChannelUtil;
import com.zalrovia.renqingzb.utils.ExternalStorage;
import com.zalrovia.renqingzb.utils.ScreenUtil;
import com.umeng.commonsdk.UMConfigure;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Sets up what the app needs before its first screen: the contexts of the helpers that take
 * none, the server to talk to, analytics and fonts.
 */
public class MyApplication extends Application {

    /**
     * The application context, for code that has no Context at hand.
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Utils.init(this);
        ScreenUtil.init(this);
        ExternalStorage.getInstance().init(this);

        // The server setting (e.g. "http://127.0.0.1:8080/"): the app's API lives under
        // rqzb/App/ there. RetrofitClient is built once per process, with the first url.
        String server = System.getProperty("rqzb.server");
        if (!TextUtils.isEmpty(server)) {
            RetrofitClient.baseUrl = (server.endsWith("/") ? server : server + "/") + "rqzb/App/";
        }

        UMConfigure.init(this, Constants.UMENG_APPKEY, ChannelUtil.getChannel(this),
                UMConfigure.DEVICE_TYPE_PHONE, null);
        // No default font: a layout picks one with Calligraphy's fontPath attribute.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().build());
    }
}
