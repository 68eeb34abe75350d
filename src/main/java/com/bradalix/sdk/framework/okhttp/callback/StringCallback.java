/*
 * Forwards the body unchanged, without reading any envelope or code.
 */
package com.bradalix.sdk.framework.okhttp.callback;

/**
 * Answers with the raw body.
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public void parse(String body) {
        onResponse(body);
    }
}
