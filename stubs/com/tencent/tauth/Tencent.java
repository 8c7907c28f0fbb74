// Stand-in for the QQ open SDK (com.tencent.tauth): the entry point for QQ sign-in and sharing.
// There is no QQ client to hand requests to here, so each request is answered at once through
// the listener's onError, saying that QQ is not available.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    /** The code given to onError when QQ is not there to take a request. */
    public static final int ERROR_QQ_NOT_AVAILABLE = -6;

    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notAvailable("shareToQQ", listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notAvailable("shareToQzone", listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        notAvailable("publishToQzone", listener);
    }

    /**
     * Hands an activity result back to the listener. No request of this stand-in starts an
     * activity, so no result is ever its own: it returns false and calls nothing.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** Same as onActivityResultData: there is never a QQ result to read. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    private void notAvailable(String request, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_AVAILABLE, "QQ is not available",
                    request + " needs the QQ app, which this build does not connect to (app id " + mAppId + ")"));
        }
    }
}
