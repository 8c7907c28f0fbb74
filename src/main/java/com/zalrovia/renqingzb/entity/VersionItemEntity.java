package com.zalrovia.renqingzb.entity;

/**
 * One channel's latest version: version text, apk url and size, update log, and is_forced
 * ("1" = the update cannot be skipped).
 */
public class VersionItemEntity {
    private String version;
    private String apk_url;
    private String content;
    private String apk_size;
    private String is_forced;

    public String getVersion() {
        return version;
    }

    public String getApk_url() {
        return apk_url;
    }

    public String getContent() {
        return content;
    }

    public String getApk_size() {
        return apk_size;
    }

    public String getIs_forced() {
        return is_forced;
    }
}
