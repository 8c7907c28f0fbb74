package com.zalrovia.renqingzb.utils;

import android.os.Handler;
import android.os.Looper;

import com.zalrovia.renqingzb.http.interceptor.BaseInterceptor;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Plain asynchronous GET / form POST for the calls outside Retrofit (WeChat sign-in, update
 * check). The app's BaseInterceptor applies, so with rqzb.server set the outside hosts go to that
 * server. The body is read off the main thread; the callback then runs on the main thread, since
 * the callers touch the UI.
 */
public class OkHttpUtils {

    private static final int TIMEOUT_SECONDS = 20;

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(new BaseInterceptor(null))
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build();

    public static void doGet(String url, Callback callback) {
        enqueue(new Request.Builder().url(url).get().build(), callback);
    }

    /**
     * Null keys and values are left out of the form.
     */
    public static void doPost(String url, Map<String, String> params, Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        enqueue(new Request.Builder().url(url).post(form.build()).build(), callback);
    }

    private static void enqueue(Request request, final Callback callback) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                final Response buffered;
                try {
                    buffered = buffer(response);
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.onResponse(call, buffered);
                        } catch (IOException e) {
                            callback.onFailure(call, e);
                        }
                    }
                });
            }
        });
    }

    /**
     * The response with its body read into memory, so the main thread can read it.
     */
    private static Response buffer(Response response) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            return response;
        }
        try {
            byte[] bytes = body.bytes();
            return response.newBuilder().body(ResponseBody.create(body.contentType(), bytes)).build();
        } finally {
            body.close();
        }
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
