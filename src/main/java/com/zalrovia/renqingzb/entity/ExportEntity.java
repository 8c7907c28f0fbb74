package com.zalrovia.renqingzb.entity;

import java.util.List;

/**
 * What User2/ExportData answers: the user's books of each side with their records, and the user's
 * VIP state ("1" = VIP), code and name.
 */
public class ExportEntity {
    private List<ExportItemEntity> give;
    private List<ExportItemEntity> receive;
    private String vip_state;
    private String user_code;
    private String user_name;

    public List<ExportItemEntity> getGive() {
        return give;
    }

    public List<ExportItemEntity> getReceive() {
        return receive;
    }

    public String getVip_state() {
        return vip_state;
    }

    public String getUser_code() {
        return user_code;
    }

    public String getUser_name() {
        return user_name;
    }
}
