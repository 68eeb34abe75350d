/*
 * Serializable data holder for a game gift record, filled through setters and read through getters
 * with no validation or conversion.
 */
package com.bradalix.sdk.bean;

import java.io.Serializable;

/**
 *
 * @Description:游戏个人礼包
 * Plain Serializable holder. Every field except clickState is a String and stays null until
 * its setter runs.
 */

public class GiftInfo implements Serializable{
    /**
     * No serialVersionUID is declared, so Java serialization derives one from the class shape;
     * adding or removing fields changes it and older serialized instances stop deserializing.
     */
    private String code;
    /**
     * Kept as a raw String, not a boolean, so callers must interpret its text themselves.
     */
    private String is_receive;
    private String gift_id;
    private String content;
    private String func;
    private String gift_title;
    private String image_url;
    /**
     * Defaults to false, so unlike the String fields it is never null.
     */
    private boolean clickState;

    public String getCode() {
        return code;
    }


    public String getIs_receive() {
        return is_receive;
    }

    public String getGift_id() {
        return gift_id;
    }

    public String getContent() {
        return content;
    }

    public String getGift_title() {
        return gift_title;
    }

    public String getFunc() {
        return func;
    }

    public String getImage_url() {
        return image_url;
    }

    public boolean isClickState() {
        return clickState;
    }

    public void setClickState(boolean clickState) {
        this.clickState = clickState;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIs_receive(String is_receive) {
        this.is_receive = is_receive;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGift_title(String gift_title) {
        this.gift_title = gift_title;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setFunc(String func) {
        this.func = func;
    }
}
