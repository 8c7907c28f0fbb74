/*
 * Holds a share's title, description, target link and image link. There are only getters, so
 * nothing in this class sets these fields and each starts as null.
 */
package com.zalrovia.renqingzb.entity;

/**
 * The content that sharing the app posts.
 */
public class ShareEntity {
    private String title;
    private String description;
    private String targetUrl;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
