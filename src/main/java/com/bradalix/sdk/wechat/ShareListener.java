/*
 * Outcome of WeChatManager.share: success only for WeChat's OK code.
 */
package com.bradalix.sdk.wechat;

public interface ShareListener {

    void onSuccess();

    void onError();
}
