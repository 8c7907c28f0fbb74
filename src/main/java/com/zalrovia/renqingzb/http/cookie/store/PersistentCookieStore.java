/*
 * Keeps OkHttp cookies in an in-memory map keyed by name, domain and path, and mirrors each
 * persistent cookie into a private SharedPreferences file as JSON text. The constructor reloads
 * and prunes that file. saveCookies updates the map and the file together, while loadCookies reads
 * only the map. Both methods are synchronized on the store, so saving and loading from OkHttp
 * threads do not interleave.
 */
package com.zalrovia.renqingzb.http.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps cookies in memory and the persistent ones (those with an expiry) also in
 * SharedPreferences, so they survive a restart. A cookie is identified by name, domain and path.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String PREFS_NAME = "rqzb_cookies";

    private final SharedPreferences prefs;
    /**
     * Insertion order is kept, so loadCookies returns cookies in the order they were first stored
     * or last replaced.
     */
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit();
        // Each saved entry is decoded. Undecodable or already expired entries are deleted from the
        // file; the rest go into the map under their saved key.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Cookie cookie = decode(String.valueOf(entry.getValue()));
            if (cookie == null || cookie.expiresAt() < now) {
                editor.remove(entry.getKey());
            } else {
                cookies.put(entry.getKey(), cookie);
            }
        }
        // apply() writes the removals in the background; the in-memory map is already correct.
        editor.apply();
    }

    @Override
    public synchronized void saveCookies(HttpUrl url, List<Cookie> newCookies) {
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : newCookies) {
            String key = keyOf(cookie);
            // The old entry is dropped from both the map and the file first. A cookie that now
            // comes expired, or now arrives as a session cookie, therefore leaves no stale copy
            // behind.
            cookies.remove(key);
            editor.remove(key);
            // An expired cookie is how a server deletes one, so it is only removed, never stored.
            if (cookie.expiresAt() < now) {
                continue;
            }
            cookies.put(key, cookie);
            // Session cookies (no expiry) stay in memory only and are gone after a restart.
            if (cookie.persistent()) {
                editor.putString(key, encode(cookie));
            }
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadCookies(HttpUrl url) {
        long now = System.currentTimeMillis();
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : cookies.values()) {
            // Expiry is checked again at load time, since a cookie can expire after it was saved.
            // matches() applies OkHttp's domain, path and secure rules.
            if (cookie.expiresAt() >= now && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    private static String keyOf(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }

    private static String encode(Cookie cookie) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", cookie.name());
            json.put("value", cookie.value());
            json.put("expiresAt", cookie.expiresAt());
            json.put("domain", cookie.domain());
            json.put("path", cookie.path());
            json.put("secure", cookie.secure());
            json.put("httpOnly", cookie.httpOnly());
            json.put("hostOnly", cookie.hostOnly());
        } catch (JSONException e) {
            // A cookie that cannot be encoded is stored as empty text. decode returns null for it,
            // so the entry is removed at the next start.
            return "";
        }
        return json.toString();
    }

    private static Cookie decode(String text) {
        try {
            JSONObject json = new JSONObject(text);
            Cookie.Builder builder = new Cookie.Builder()
                    .name(json.getString("name"))
                    .value(json.getString("value"))
                    .expiresAt(json.getLong("expiresAt"))
                    .path(json.getString("path"));
            String domain = json.getString("domain");
            // hostOnly chooses between hostOnlyDomain and domain, so a cookie set without a Domain
            // attribute comes back matching only its exact host, not its subdomains.
            if (json.getBoolean("hostOnly")) {
                builder.hostOnlyDomain(domain);
            } else {
                builder.domain(domain);
            }
            if (json.getBoolean("secure")) {
                builder.secure();
            }
            if (json.getBoolean("httpOnly")) {
                builder.httpOnly();
            }
            return builder.build();
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }
}
