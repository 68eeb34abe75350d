/*
 * Title, description and link for a shared page, each a plain String with a getter and setter.
 * Nothing here checks or fills them, so unset fields stay null.
 */
package com.bradalix.sdk.bean;

import java.io.Serializable;

/**
 * A web page shared to WeChat.
 */
public class SDKShareParam implements Serializable {
    private String title;
    private String desc;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
