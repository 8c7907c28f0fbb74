package com.zalrovia.renqingzb.entity;

import java.util.List;

/**
 * What the CashFlow/summaryBy* calls answer: one row per year or relation, and the overall totals.
 */
public class StatisticsEntity {
    private List<StatisticsItemEntity> list;
    private StatisticsItemEntity summary;

    public List<StatisticsItemEntity> getList() {
        return list;
    }

    public StatisticsItemEntity getSummary() {
        return summary;
    }
}
