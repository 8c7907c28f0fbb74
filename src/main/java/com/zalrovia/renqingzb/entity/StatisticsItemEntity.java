package com.zalrovia.renqingzb.entity;

/**
 * Totals of one group: date is the year for the by-year list, rel_name the relation for the
 * by-relation list. Sums are integer strings.
 */
public class StatisticsItemEntity {
    private String date;
    private String rel_name;
    private String give_money;
    private String receive_money;
    private String give_count;
    private String receive_count;

    public String getDate() {
        return date;
    }

    public String getRel_name() {
        return rel_name;
    }

    public String getGive_money() {
        return give_money;
    }

    public String getReceive_money() {
        return receive_money;
    }

    public String getGive_count() {
        return give_count;
    }

    public String getReceive_count() {
        return receive_count;
    }
}
