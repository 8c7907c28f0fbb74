package com.zalrovia.renqingzb.entity;

/**
 * One record in the export. date is Unix seconds as text; pinyin is set locally for sorting.
 */
public class ExportDealingsEntity {
    private String contact_name;
    private String money;
    private String date;
    private String rel_name;
    private String aff_name;
    private String remark;
    private String pinyin;

    public String getContact_name() {
        return contact_name;
    }

    public String getMoney() {
        return money;
    }

    public String getDate() {
        return date;
    }

    public String getRel_name() {
        return rel_name;
    }

    public String getAff_name() {
        return aff_name;
    }

    public String getRemark() {
        return remark;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
