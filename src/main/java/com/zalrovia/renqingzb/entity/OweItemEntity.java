package com.zalrovia.renqingzb.entity;

/**
 * A contact's net gift balance: money as an integer string and the number of records.
 */
public class OweItemEntity {
    private String contact_id;
    private String name;
    private String money;
    private String count;

    public String getContact_id() {
        return contact_id;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getCount() {
        return count;
    }
}
