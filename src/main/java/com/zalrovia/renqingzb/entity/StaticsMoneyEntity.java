package com.zalrovia.renqingzb.entity;

/**
 * The sum and count of all records of one type ("1" send, "2" receive).
 */
public class StaticsMoneyEntity {
    private String type;
    private String count;
    private String total_money;

    public String getType() {
        return type;
    }

    public String getCount() {
        return count;
    }

    public String getTotal_money() {
        return total_money;
    }
}
