package com.zalrovia.renqingzb.entity;

/**
 * What User/initMessage answers: the paid-VIP flag and a notice (notify "0" = none) with its title,
 * the number of days granted and the expiry date.
 */
public class VipNotifyEntity {
    private String vip;
    private String notify;
    private String days;
    private String expire;
    private String title;

    public String getVip() {
        return vip;
    }

    public String getNotify() {
        return notify;
    }

    public String getDays() {
        return days;
    }

    public String getExpire() {
        return expire;
    }

    public String getTitle() {
        return title;
    }
}
