// Stand-in for the OkGo library (com.lzy.okgo): the outcome of a request.
package com.lzy.okgo.model;

/** The app reads only the body (its error handling takes no details). */
public final class Response<T> {
    private final T body;

    private Response(T body) {
        this.body = body;
    }

    public static <T> Response<T> success(T body) {
        return new Response<>(body);
    }

    public static <T> Response<T> error() {
        return new Response<>(null);
    }

    /** The converted body; null when the request failed. */
    public T body() {
        return body;
    }
}
