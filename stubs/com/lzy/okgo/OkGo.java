// Stand-in for the OkGo library (com.lzy.okgo): HTTP requests run by OkHttp.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

import okhttp3.OkHttpClient;

/** Holds one OkHttpClient for its requests; get(url) makes a GET request. */
public class OkGo {
    private static OkGo sInstance;
    private final OkHttpClient mClient = new OkHttpClient();

    public static synchronized OkGo getInstance() {
        if (sInstance == null) {
            sInstance = new OkGo();
        }
        return sInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mClient;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
