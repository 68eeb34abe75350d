/*
 * Outcome of WeChatManager.bind; onError covers every failing step.
 */
package com.bradalix.sdk.wechat;

public interface BindListener {

    void onSuccess();

    void onError();
}
