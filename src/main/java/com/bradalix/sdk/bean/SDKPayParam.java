/*
 * Mutable bean for one purchase. PayController.pay copies its four fields unchanged, under the
 * same names, into the order request, next to role_id and server_id taken from the role.
 */
package com.bradalix.sdk.bean;

import java.io.Serializable;

/**
 * An order from the host game. The amount is text, as the server takes it.
 */
public class SDKPayParam implements Serializable {
    private String cp_order_id;
    /**
     * Sent exactly as given, so it must already be in the form the server expects; nothing here
     * parses or rounds it.
     */
    private String amount;
    private String goods_id;
    private String goods_desc;

    public String getCp_order_id() {
        return cp_order_id;
    }

    public String getAmount() {
        return amount;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }
}
