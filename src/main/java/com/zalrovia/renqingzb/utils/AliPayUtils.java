package com.zalrovia.renqingzb.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AliPayUtils {

    public static final int SDK_PAY_FLAG = 1;

    /**
     * Runs the Alipay order on a worker thread (payV2 blocks) and hands its result map to the
     * handler as what = SDK_PAY_FLAG, obj = the map, which the handler reads with PayResult.
     */
    public static void pay(final Context context, final Handler handler, final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask((Activity) context);
                Map<String, String> result = payTask.payV2(orderInfo, true);
                Message msg = handler.obtainMessage(SDK_PAY_FLAG, result);
                handler.sendMessage(msg);
            }
        }).start();
    }
}
