/*
 * A plain record holder filled and read through its accessors. It is Serializable, and because
 * selected is not transient, it is carried along whenever a record is serialized with Java
 * serialization.
 */
package com.zalrovia.renqingzb.entity;

import java.io.Serializable;

/**
 * One gift record (送礼 type 1, 收礼 type 2) as the CFlow calls return it. date is yyyy-MM-dd,
 * money an integer string; the remark travels under the key "remarks" here, unlike the other
 * entities. selected only marks a row in multi-select and is never sent.
 */
public class AccountRecordEntity implements Serializable {
    private String id;
    /**
     * An int on this side, unlike the string ids; a record whose type was never set reads as 0.
     */
    private int type;
    private String name;
    private String date;
    /**
     * Kept as text; callers must parse it before doing any arithmetic.
     */
    private String money;
    private String remarks;
    /**
     * Each _id field is paired with the matching _name field, so changing one without the other
     * leaves the two out of step.
     */
    private String eti_id;
    private String eti_name;
    private String aff_id;
    private String aff_name;
    private String rel_id;
    private String rel_name;
    /**
     * Links the record to a contact by its id; the stored name field is kept separately.
     */
    private String contact_id;
    /**
     * An int flag; when it is never set, it reads as 0.
     */
    private int is_voice;
    /**
     * A Java boolean, so it starts false until a row is picked.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getEti_id() {
        return eti_id;
    }

    public void setEti_id(String eti_id) {
        this.eti_id = eti_id;
    }

    public String getEti_name() {
        return eti_name;
    }

    public void setEti_name(String eti_name) {
        this.eti_name = eti_name;
    }

    public void setAff_id(String aff_id) {
        this.aff_id = aff_id;
    }

    public String getAff_name() {
        return aff_name;
    }

    public void setAff_name(String aff_name) {
        this.aff_name = aff_name;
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

    public void setContact_id(String contact_id) {
        this.contact_id = contact_id;
    }

    public int getIs_voice() {
        return is_voice;
    }

    public void setIs_voice(int is_voice) {
        this.is_voice = is_voice;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
