package com.zalrovia.renqingzb.entity;

/**
 * Totals of the gifts exchanged with one contact: sums as integer strings, counts as strings.
 */
public class DealingSummaryEntity {
    private String contact_name;
    private String give_money;
    private String receive_money;
    private String give_times;
    private String receive_times;

    public String getContact_name() {
        return contact_name;
    }

    public String getGive_money() {
        return give_money;
    }

    public String getReceive_money() {
        return receive_money;
    }

    public String getGive_times() {
        return give_times;
    }

    public String getReceive_times() {
        return receive_times;
    }
}
