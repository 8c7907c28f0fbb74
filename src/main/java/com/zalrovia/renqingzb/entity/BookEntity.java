package com.zalrovia.renqingzb.entity;

import java.io.Serializable;

/**
 * A gift book (礼簿): type 1 send, 2 receive. count and totalMoney are strings (note the camelCase
 * key totalMoney). The two built-in "other" books carry Constants.OTHER_BOOK_ID1/ID2 and no date;
 * send is only set on those locally.
 */
public class BookEntity implements Serializable {
    private String id;
    private String name;
    private int type;
    private String date;
    private String aff_id;
    private String aff_name;
    private String remark;
    private String count;
    private String totalMoney;
    private boolean send;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAff_id() {
        return aff_id;
    }

    public String getAff_name() {
        return aff_name;
    }

    public String getRemark() {
        return remark;
    }

    public String getCount() {
        return count;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setSend(boolean send) {
        this.send = send;
    }
}
