package com.zalrovia.renqingzb.entity;

import java.util.List;

/**
 * What CashFlow/summaryByContact answers: one page of net balances per contact.
 */
public class OweEntity {
    private List<OweItemEntity> list;

    public List<OweItemEntity> getList() {
        return list;
    }
}
