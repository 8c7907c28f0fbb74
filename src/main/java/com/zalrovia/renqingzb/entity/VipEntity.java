/*
 * Carries one record of VIP membership data: the user's name and avatar, VIP status and dates,
 * several price strings, purchase flags and a list of PriceEntity items. It has no logic of its
 * own. Every field is read and written only through its own getter and setter, which store and
 * return the value unchanged, with no checks or conversion.
 */
package com.zalrovia.renqingzb.entity;

import java.util.List;

public class VipEntity {
    /**
     * All text fields start as null and stay null until their setter runs, so callers should check
     * them before parsing or displaying them.
     */
    private String name;
    private String avatar;
    private String vip_no;
    private String vip;
    private String vip_state;
    private String vip_end_date;
    private String vip_duration;
    /**
     * Prices are held as text, so any numeric work needs parsing by the caller; once_and_price
     * below is the one price kept as an int.
     */
    private String vip_price;
    private String vip_old_price;
    /**
     * The int fields (permanent, buy_once, once_and_price, buy_state_and) default to 0 when their
     * setter is never called, so a stored 0 cannot be told apart from a value that was never set.
     */
    private int permanent;
    private List<PriceEntity> and;
    private int buy_once;
    private int once_and_price;
    private String once_ios_price;
    private String paid_price;
    private int buy_state_and;
    private String buy_info;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getVip_no() {
        return vip_no;
    }

    public void setVip_no(String vip_no) {
        this.vip_no = vip_no;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getVip_state() {
        return vip_state;
    }

    public void setVip_state(String vip_state) {
        this.vip_state = vip_state;
    }

    public String getVip_end_date() {
        return vip_end_date;
    }

    public void setVip_end_date(String vip_end_date) {
        this.vip_end_date = vip_end_date;
    }

    public String getVip_duration() {
        return vip_duration;
    }

    public void setVip_duration(String vip_duration) {
        this.vip_duration = vip_duration;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    public String getVip_old_price() {
        return vip_old_price;
    }

    public void setVip_old_price(String vip_old_price) {
        this.vip_old_price = vip_old_price;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this entity; it is
     * null until setAnd is called.
     */
    public List<PriceEntity> getAnd() {
        return and;
    }

    public void setAnd(List<PriceEntity> and) {
        this.and = and;
    }

    public int getPermanent() {
        return permanent;
    }

    public void setPermanent(int permanent) {
        this.permanent = permanent;
    }

    public int getBuy_once() {
        return buy_once;
    }

    public void setBuy_once(int buy_once) {
        this.buy_once = buy_once;
    }

    public int getOnce_and_price() {
        return once_and_price;
    }

    public void setOnce_and_price(int once_and_price) {
        this.once_and_price = once_and_price;
    }

    public String getOnce_ios_price() {
        return once_ios_price;
    }

    public void setOnce_ios_price(String once_ios_price) {
        this.once_ios_price = once_ios_price;
    }

    public String getPaid_price() {
        return paid_price;
    }

    public void setPaid_price(String paid_price) {
        this.paid_price = paid_price;
    }

    public int getBuy_state_and() {
        return buy_state_and;
    }

    public void setBuy_state_and(int buy_state_and) {
        this.buy_state_and = buy_state_and;
    }

    public String getBuy_info() {
        return buy_info;
    }

    public void setBuy_info(String buy_info) {
        this.buy_info = buy_info;
    }
}
