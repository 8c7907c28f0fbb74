/*
 * Wraps each OkHttp call: it builds one request log entry before passing the request on, times the
 * call, then builds one response entry, or a FAILED line if the call throws. Which parts appear
 * depends on the Level. The Builder sets the level together with the enabled flag, the log
 * priority and the two tags.
 */
package com.zalrovia.renqingzb.http.interceptor.logging;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each call through android.util.Log at the configured priority and tags, as much as the
 * Level asks. The "token" header is never written out. Bodies are logged only when they are text,
 * up to MAX_BODY bytes.
 */
public class LoggingInterceptor implements Interceptor {

    /**
     * 64 KiB. A request body whose declared length exceeds this is not logged, while a response
     * body longer than this is cut at this size.
     */
    private static final long MAX_BODY = 64 * 1024;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final boolean loggable;
    private final Level level;
    private final int priority;
    private final String requestTag;
    private final String responseTag;

    private LoggingInterceptor(Builder builder) {
        this.loggable = builder.loggable;
        this.level = builder.level;
        this.priority = builder.priority;
        this.requestTag = builder.requestTag;
        this.responseTag = builder.responseTag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Disabled logging costs nothing beyond this check: the request goes on unchanged.
        if (!loggable || level == Level.NONE) {
            return chain.proceed(request);
        }

        StringBuilder sb = new StringBuilder();
        sb.append("--> ").append(request.method()).append(' ').append(request.url());
        // HEADERS and BODY add the header lines; BASIC keeps only the first line.
        if (level != Level.BASIC) {
            appendHeaders(sb, request.headers());
        }
        RequestBody requestBody = request.body();
        if (level == Level.BODY && requestBody != null && isText(requestBody.contentType())
                && requestBody.contentLength() <= MAX_BODY) {
            // writeTo copies the body into a local buffer for the log. chain.proceed later writes
            // the body again for the network.
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            // Decoded with the charset from the content type, or UTF-8 when there is none.
            sb.append('\n').append(buffer.readString(charsetOf(requestBody.contentType())));
        }
        Log.println(priority, requestTag, sb.toString());

        // Timing starts after the request entry is logged, so tookMs covers only the rest of the
        // chain and the network.
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // The failure is logged and then rethrown unchanged, so callers still see it.
            Log.println(priority, responseTag, "<-- FAILED " + request.url() + ": " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        sb = new StringBuilder();
        sb.append("<-- ").append(response.code()).append(' ').append(response.message())
                .append(' ').append(response.request().url()).append(" (").append(tookMs).append("ms)");
        if (level != Level.BASIC) {
            appendHeaders(sb, response.headers());
        }
        if (level == Level.BODY && response.body() != null && isText(response.body().contentType())) {
            // peekBody copies at most MAX_BODY bytes and leaves the body itself unread for the
            // caller. A longer body therefore appears cut short.
            sb.append('\n').append(response.peekBody(MAX_BODY).string());
        }
        Log.println(priority, responseTag, sb.toString());
        return response;
    }

    private static void appendHeaders(StringBuilder sb, Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            String name = headers.name(i);
            // The name is compared ignoring case, so "Token" or "TOKEN" is masked as well; every
            // other value is written as it is.
            sb.append('\n').append(name).append(": ")
                    .append("token".equalsIgnoreCase(name) ? "***" : headers.value(i));
        }
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        // Example: "application/json; charset=utf-8" has the subtype json and counts as text,
        // while "image/png" does not.
        String subtype = type.subtype().toLowerCase();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded") || subtype.contains("html");
    }

    private static Charset charsetOf(MediaType type) {
        // Falls back to UTF-8 when there is no content type or it names no charset.
        return type == null ? UTF8 : type.charset(UTF8);
    }

    /**
     * Builds a LoggingInterceptor: off, at Level.BASIC, at Log.INFO with tag "http" unless set.
     */
    public static class Builder {
        private boolean loggable;
        private Level level = Level.BASIC;
        private int priority = Log.INFO;
        private String requestTag = "http";
        private String responseTag = "http";

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder setLevel(Level level) {
            // A null level is stored as NONE, so the interceptor never holds null and passing null
            // turns logging off.
            this.level = level == null ? Level.NONE : level;
            return this;
        }

        /**
         * The android.util.Log priority to write at, e.g. 4 for Log.INFO.
         */
        public Builder log(int priority) {
            this.priority = priority;
            return this;
        }

        /**
         * Request and response entries can use separate tags, so each side can be filtered on its
         * own.
         */
        public Builder request(String tag) {
            this.requestTag = tag;
            return this;
        }

        public Builder response(String tag) {
            this.responseTag = tag;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
