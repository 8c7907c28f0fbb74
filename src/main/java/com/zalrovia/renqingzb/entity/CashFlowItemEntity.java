package com.zalrovia.renqingzb.entity;

import java.io.Serializable;

/**
 * One contact's row in CFlow/myCashList: the sums given and received (integer strings) and the
 * number of records. id is a record of that contact in the listed scope. pinyin is set locally.
 */
public class CashFlowItemEntity implements Serializable {
    private String id;
    private String contact_id;
    private String name;
    private String give_money;
    private String receive_money;
    private String count;
    private String pinyin;

    public String getId() {
        return id;
    }

    public String getContact_id() {
        return contact_id;
    }

    public String getName() {
        return name;
    }

    public String getGive_money() {
        return give_money;
    }

    public String getReceive_money() {
        return receive_money;
    }

    public String getCount() {
        return count;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
