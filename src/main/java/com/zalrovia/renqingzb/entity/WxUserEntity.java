/*
 * Keeps a WeChat user's open id, union id, nickname and avatar link as read-only values. Being
 * Serializable, it can travel as one object in an Intent or Bundle.
 */
package com.zalrovia.renqingzb.entity;

import java.io.Serializable;

/**
 * The WeChat user info (sns/userinfo) read at WeChat login.
 */
public class WxUserEntity implements Serializable {
    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
