package com.zalrovia.renqingzb.http;

/**
 * Holds the one error type that BaseSubscriber hands to its callers.
 */
public class ExceptionHandle {

    /**
     * A failed call: code is the server's code (0, -1, 2, 3, ...) or 1000 for a network or parse
     * failure; data is the failure's payload, if any. The message is getMessage().
     */
    public static class ResponseThrowable extends Exception {
        public int code;
        public Object data;

        public ResponseThrowable(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }

        public ResponseThrowable(Throwable cause, int code) {
            super(cause == null ? null : cause.getMessage(), cause);
            this.code = code;
        }
    }
}
