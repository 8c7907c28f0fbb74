package com.zalrovia.renqingzb.entity;

/**
 * An EventBus message: code says what happened (see the onEvent handlers), msg and data carry
 * whatever that code needs, e.g. a list position or the selected items.
 */
public class MsgEvent<T> {
    private int code;
    private String msg;
    private T data;

    public MsgEvent(int code) {
        this.code = code;
    }

    public MsgEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public MsgEvent(int code, String msg, T data) {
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

    public T getData() {
        return data;
    }
}
