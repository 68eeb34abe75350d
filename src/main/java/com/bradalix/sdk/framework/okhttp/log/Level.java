/*
 * Chooses LoggingInterceptor's detail; BASIC, the only value, is the builder default.
 */
package com.bradalix.sdk.framework.okhttp.log;

/**
 * How much LoggingInterceptor prints: BASIC is the request line and the response code.
 */
public enum Level {
    BASIC
}
