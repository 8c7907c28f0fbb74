package com.zalrovia.renqingzb.entity;

import java.util.List;

/**
 * One book in the export: its name, date (Unix seconds as text), total and records.
 */
public class ExportItemEntity {
    private String eb_name;
    private String date;
    private String total_money;
    private List<ExportDealingsEntity> list;

    public String getEb_name() {
        return eb_name;
    }

    public String getDate() {
        return date;
    }

    public String getTotal_money() {
        return total_money;
    }

    public List<ExportDealingsEntity> getList() {
        return list;
    }
}
