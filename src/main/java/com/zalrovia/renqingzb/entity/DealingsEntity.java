package com.zalrovia.renqingzb.entity;

import java.util.List;

/**
 * What CFlow/getFlowWithContact answers: the totals with one contact and its records.
 */
public class DealingsEntity {
    private DealingSummaryEntity summary;
    private List<AccountRecordEntity> list;

    public DealingSummaryEntity getSummary() {
        return summary;
    }

    public List<AccountRecordEntity> getList() {
        return list;
    }
}
