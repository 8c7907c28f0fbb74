/*
 * A read-only holder of one VIP order; every field is text with a getter only, so it is filled by
 * deserialization, and any field that is absent stays null.
 */
package com.zalrovia.renqingzb.entity;

/**
 * A VIP order or grant: type "1" is paid (then price, amount and method apply).
 */
public class OrderEntity {
    private String vip_description;
    private String create_time;
    private String end_time;
    private String pay_time;
    private String order_no;
    /**
     * Compared as text: "1" means a paid order, and other values make the payment fields
     * meaningless.
     */
    private String type;
    /**
     * Prices are text, so they must be parsed before any arithmetic.
     */
    private String vip_old_price;
    private String pay_money;
    private String pay_type;

    public String getVip_description() {
        return vip_description;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getType() {
        return type;
    }

    public String getVip_old_price() {
        return vip_old_price;
    }

    public String getPay_money() {
        return pay_money;
    }

    public String getPay_type() {
        return pay_type;
    }
}
