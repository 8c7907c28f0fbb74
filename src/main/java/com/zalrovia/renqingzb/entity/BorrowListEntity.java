package com.zalrovia.renqingzb.entity;

import java.util.List;

/**
 * What Debt/getDebtList answers: every debt of the user.
 */
public class BorrowListEntity {
    private List<BorrowRecordEntity> list;

    public List<BorrowRecordEntity> getList() {
        return list;
    }
}
