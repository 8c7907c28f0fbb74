/*
 * Adapts OkHttp's CookieJar calls to a CookieStore: cookies from each response go into the store,
 * and each request takes back what the store returns for its url.
 */
package com.zalrovia.renqingzb.http.cookie;

import com.zalrovia.renqingzb.http.cookie.store.CookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Hands OkHttp's cookies to a CookieStore and back.
 */
public class CookieJarImpl implements CookieJar {

    private final CookieStore cookieStore;

    public CookieJarImpl(CookieStore cookieStore) {
        // Fails at construction, so neither callback can ever find the store missing.
        if (cookieStore == null) {
            throw new IllegalArgumentException("cookieStore is null");
        }
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.saveCookies(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.loadCookies(url);
    }
}
