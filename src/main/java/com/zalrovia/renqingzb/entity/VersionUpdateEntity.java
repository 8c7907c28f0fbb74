package com.zalrovia.renqingzb.entity;

/**
 * What Pub/checkUpdate answers: the latest version for the default and the market channels.
 */
public class VersionUpdateEntity {
    private VersionItemEntity android;
    private VersionItemEntity android_market;

    public VersionItemEntity getAndroid() {
        return android;
    }

    public VersionItemEntity getAndroid_market() {
        return android_market;
    }
}
