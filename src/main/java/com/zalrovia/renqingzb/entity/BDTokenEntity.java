package com.zalrovia.renqingzb.entity;

/**
 * Baidu's token answer (CommonService.getBdUnitAccessToken); SpeakActivity puts access_token on
 * the UNIT url.
 */
public class BDTokenEntity {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
