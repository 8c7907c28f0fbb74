/*
 * A read-mostly holder of one repayment: id, money and remark have getters only, so they are set
 * only by deserialization, or they stay null.
 */
package com.zalrovia.renqingzb.entity;

import java.io.Serializable;

/**
 * One repayment of a debt. type is the payment method as text (e.g. 支付宝), date yyyy-MM-dd.
 */
public class BackHistoryEntity implements Serializable {
    private String id;
    /**
     * The id of the debt that this repayment belongs to.
     */
    private String debt_id;
    private String type;
    private String date;
    /**
     * Kept as text, like the debt's own amounts.
     */
    private String money;
    private String remark;

    public String getId() {
        return id;
    }

    public String getDebt_id() {
        return debt_id;
    }

    public void setDebt_id(String debt_id) {
        this.debt_id = debt_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMoney() {
        return money;
    }

    public String getRemark() {
        return remark;
    }
}
