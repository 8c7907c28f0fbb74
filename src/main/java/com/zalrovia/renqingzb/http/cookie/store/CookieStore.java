package com.zalrovia.renqingzb.http.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Where CookieJarImpl keeps cookies.
 */
public interface CookieStore {

    /**
     * Keeps the cookies a response to url set; an expired one removes the cookie it replaces.
     */
    void saveCookies(HttpUrl url, List<Cookie> cookies);

    /**
     * The unexpired cookies that match url.
     */
    List<Cookie> loadCookies(HttpUrl url);
}
