package com.zalrovia.renqingzb.http;

/**
 * The envelope every app server call answers: {"code": 1, "msg": "...", "data": ...}. Code 1 is
 * success; ResponseConverterFactory turns every other code into a ResultException.
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
