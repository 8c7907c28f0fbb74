package com.zalrovia.renqingzb.http.interceptor;

import android.text.TextUtils;

import com.zalrovia.renqingzb.constant.SpConstant;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the given headers and the login token (header "token", read at request time) to every
 * call to the app server. When the system property rqzb.server is set, calls to the outside
 * hosts (WeChat, Baidu) go to that root instead, keeping path and query; they get no token.
 */
public class BaseInterceptor implements Interceptor {

    private static final String[] OUTSIDE_HOSTS = {"api.weixin.qq.com", "aip.baidubce.com"};

    private final Map<String, String> headers;

    public BaseInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        if (isOutsideHost(request.url().host())) {
            HttpUrl rewritten = rewriteToServer(request.url());
            if (rewritten != null) {
                builder.url(rewritten);
            }
        } else {
            String token = SpConstant.getUserToken();
            if (!TextUtils.isEmpty(token)) {
                builder.header("token", token);
            }
        }
        return chain.proceed(builder.build());
    }

    private static boolean isOutsideHost(String host) {
        for (String outside : OUTSIDE_HOSTS) {
            if (outside.equalsIgnoreCase(host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The url moved onto the rqzb.server root, or null when the property is not set.
     */
    static HttpUrl rewriteToServer(HttpUrl url) {
        String server = System.getProperty("rqzb.server");
        if (TextUtils.isEmpty(server)) {
            return null;
        }
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        String query = url.encodedQuery();
        return HttpUrl.parse(server + url.encodedPath() + (query == null ? "" : "?" + query));
    }
}
