package com.zalrovia.renqingzb.http;

/**
 * Thrown by ResponseConverterFactory for an answer whose code is not 1. data is the answer's
 * "data" as a plain Gson tree (map, list, string, number or null), since it need not have the
 * shape the call expects.
 */
public class ResultException extends RuntimeException {
    private final int code;
    private final String msg;
    private final Object data;

    public ResultException(int code, String msg, Object data) {
        super(msg);
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
