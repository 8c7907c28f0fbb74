package com.zalrovia.renqingzb.entity;

import java.io.Serializable;

/**
 * One of two accounts that share a phone number: type "1" the WeChat account, "2" the phone
 * account; account is what is shown for it.
 */
public class UserMergeEntity implements Serializable {
    private String id;
    private String type;
    private String account;
    private int give_count;
    private int receive_count;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getAccount() {
        return account;
    }

    public int getGive_count() {
        return give_count;
    }

    public int getReceive_count() {
        return receive_count;
    }
}
