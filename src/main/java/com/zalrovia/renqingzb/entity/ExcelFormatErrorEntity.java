package com.zalrovia.renqingzb.entity;

/**
 * A row of an Excel import that could not be read: its number and what is wrong.
 */
public class ExcelFormatErrorEntity {
    private String number;
    private String msg;

    public void setNumber(String number) {
        this.number = number;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
