// Stand-in for the AliPay SDK (com.alipay.sdk.app.PayTask). Billing stand-in: no payment is made
// here, so every payment answers "not paid" (resultStatus 6001), never success.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** The activity would host the payment pages; nothing is shown here. */
    public PayTask(Activity activity) {
    }

    /**
     * Called off the main thread. Answers resultStatus "6001" (not paid), result "" and a memo
     * that says why.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成：此版本中的支付宝支付只是替身，不会付款");
        return result;
    }
}
