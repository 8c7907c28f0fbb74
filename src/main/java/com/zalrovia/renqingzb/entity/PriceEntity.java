package com.zalrovia.renqingzb.entity;

/**
 * A VIP price plan. recommend is "1" for the plan that gets the badge.
 */
public class PriceEntity {
    private String id;
    private String price;
    private String duration;
    private String per;
    private String recommend;

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getDuration() {
        return duration;
    }

    public String getPer() {
        return per;
    }

    public String getRecommend() {
        return recommend;
    }
}
