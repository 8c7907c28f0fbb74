package com.zalrovia.renqingzb.http.interceptor.logging;

/**
 * How much LoggingInterceptor writes: nothing, the request and status lines, those plus the
 * headers, or those plus the bodies.
 */
public enum Level {
    NONE,
    BASIC,
    HEADERS,
    BODY
}
