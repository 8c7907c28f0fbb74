/*
 * A holder for one debt and its repayment history, read and written through its accessors. It is
 * Serializable, so the nested BackHistoryEntity list, which is also Serializable, travels with it.
 */
package com.zalrovia.renqingzb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A debt (借贷): type 1 borrowed in, 2 lent out. own is what is still owed (may be a decimal),
 * repayment the sum repaid and is_over 1 once settled; repayment_list holds the repayments.
 * pinyin is the name's pinyin, set locally for sorting.
 */
public class BorrowRecordEntity implements Serializable {
    private String id;
    private String name;
    private int type;
    /**
     * An int with a getter only, so it is never changed locally, and an unset value reads as 0.
     */
    private int is_over;
    /**
     * money, own and repayment are all text; they must be parsed before comparing or adding them,
     * and own may hold decimals.
     */
    private String money;
    private String own;
    private String repayment;
    /**
     * Has no setter, so it is either filled by deserialization or stays null; callers must handle
     * null as well as an empty list.
     */
    private List<BackHistoryEntity> repayment_list;
    private String date;
    private String remark;
    private String rel_id;
    private String rel_name;
    private String contact_id;
    /**
     * Not changed by the other setters; whoever changes name must set it again, or sorting uses
     * the old value.
     */
    private String pinyin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_over() {
        return is_over;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOwn() {
        return own;
    }

    public String getRepayment() {
        return repayment;
    }

    public List<BackHistoryEntity> getRepayment_list() {
        return repayment_list;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRel_id() {
        return rel_id;
    }

    public void setRel_id(String rel_id) {
        this.rel_id = rel_id;
    }

    public String getRel_name() {
        return rel_name;
    }

    public void setRel_name(String rel_name) {
        this.rel_name = rel_name;
    }

    public String getContact_id() {
        return contact_id;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
