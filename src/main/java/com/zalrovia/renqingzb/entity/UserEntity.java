package com.zalrovia.renqingzb.entity;

import java.io.Serializable;

/**
 * The signed-in user as the login, bind-phone and merge calls return it. token is the session key
 * sent back as the "token" header; the vip flags and is_bind_wx are "1"/"0" strings. show_msg and
 * msg carry a one-off notice (e.g. after a merge) that MainActivity shows once.
 */
public class UserEntity implements Serializable {
    private String token;
    private String user_code;
    private String name;
    private String avatar;
    private String phone;
    private String vip;
    private String vip_state;
    private String vip_end_date;
    private String is_bind_wx;
    private boolean show_msg;
    private String msg;

    public String getToken() {
        return token;
    }

    public String getUser_code() {
        return user_code;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getVip() {
        return vip;
    }

    public String getVip_state() {
        return vip_state;
    }

    public String getVip_end_date() {
        return vip_end_date;
    }

    public String getIs_bind_wx() {
        return is_bind_wx;
    }

    public boolean isShow_msg() {
        return show_msg;
    }

    public String getMsg() {
        return msg;
    }
}
