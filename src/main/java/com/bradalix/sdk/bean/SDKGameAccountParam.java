/*
 * Holds the player's role as the game reports it: a plain serializable bean with a getter and
 * setter per field and no checks. Fields stay null until set. role_type and role_level are boxed
 * Integers, so an unset value is null, not 0. AdReporter.reportRole reads role_type to choose its
 * event, and PayController sends role_id and server_id with each order.
 */
package com.bradalix.sdk.bean;

import java.io.Serializable;

/**
 * The game role. role_type 1 enters the game, 2 creates a role, 3 levels up.
 */
public class SDKGameAccountParam implements Serializable {
    /**
     * Only 2 is tested for, in AdReporter.reportRole: 2 sends create_role, and any other value, 3
     * for example, sends level_up.
     */
    private Integer role_type;
    private Integer role_level;
    private String role_id;
    private String role_name;
    private String server_id;
    private String server_name;
    /**
     * create_role_time, money and experience are text, with no format checked here.
     */
    private String create_role_time;
    private String money;
    private String experience;

    public Integer getRole_type() {
        return role_type;
    }

    public Integer getRole_level() {
        return role_level;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getCreate_role_time() {
        return create_role_time;
    }

    public String getMoney() {
        return money;
    }

    public String getExperience() {
        return experience;
    }

    public void setRole_type(Integer role_type) {
        this.role_type = role_type;
    }

    public void setRole_level(Integer role_level) {
        this.role_level = role_level;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setCreate_role_time(String create_role_time) {
        this.create_role_time = create_role_time;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }
}
