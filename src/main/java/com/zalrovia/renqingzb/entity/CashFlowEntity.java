package com.zalrovia.renqingzb.entity;

import java.util.List;

/**
 * What CFlow/myCashList answers: the records in scope grouped by contact, and the totals of that
 * scope.
 */
public class CashFlowEntity {
    private Total total;
    private List<CashFlowItemEntity> list;

    public Total getTotal() {
        return total;
    }

    public List<CashFlowItemEntity> getList() {
        return list;
    }

    /**
     * Sums (whole numbers) and record counts of each side.
     */
    public static class Total {
        private long receive_money;
        private int receive_count;
        private long give_money;
        private int give_count;

        public long getReceive_money() {
            return receive_money;
        }

        public int getReceive_count() {
            return receive_count;
        }

        public long getGive_money() {
            return give_money;
        }

        public int getGive_count() {
            return give_count;
        }
    }
}
