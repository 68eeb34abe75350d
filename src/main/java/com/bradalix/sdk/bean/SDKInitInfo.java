/*
 * Server settings: the WeChat app id and the user center and chat page addresses. Fields have only
 * getters, so this class never sets them itself.
 */
package com.bradalix.sdk.bean;

import java.io.Serializable;

/**
 * The server's answer to /sdk/init, stored for the pages and WeChat.
 */
public class SDKInitInfo implements Serializable {
    private String wx_app_id;
    private String user_center_url;
    private String chat_url;

    public String getWx_app_id() {
        return wx_app_id;
    }

    public String getUser_center_url() {
        return user_center_url;
    }

    public String getChat_url() {
        return chat_url;
    }
}
