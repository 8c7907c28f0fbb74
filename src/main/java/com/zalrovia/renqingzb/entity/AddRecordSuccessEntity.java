package com.zalrovia.renqingzb.entity;

/**
 * What CFlow/addFlow answers: whether to hint at the free record quota (if_remind), the user's
 * record count, the count from which the hint starts, and the quota as text.
 */
public class AddRecordSuccessEntity {
    private boolean if_remind;
    private int current_count;
    private int remind_start;
    private String free_count;

    public boolean isIf_remind() {
        return if_remind;
    }

    public int getCurrent_count() {
        return current_count;
    }

    public int getRemind_start() {
        return remind_start;
    }

    public String getFree_count() {
        return free_count;
    }
}
