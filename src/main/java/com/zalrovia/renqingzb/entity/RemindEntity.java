package com.zalrovia.renqingzb.entity;

import java.io.Serializable;

/**
 * A reminder. date is yyyy-MM-dd; times_id and times_name are the comma-joined ids and names of
 * the chosen lead times; date_expire is "1" once the date has passed.
 */
public class RemindEntity implements Serializable {
    private String id;
    private String content;
    private String date;
    private String remark;
    private String times_id;
    private String times_name;
    private String aff_id;
    private String aff_name;
    private String date_expire;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getRemark() {
        return remark;
    }

    public String getTimes_id() {
        return times_id;
    }

    public String getTimes_name() {
        return times_name;
    }

    public String getAff_id() {
        return aff_id;
    }

    public String getAff_name() {
        return aff_name;
    }

    public String getDate_expire() {
        return date_expire;
    }
}
