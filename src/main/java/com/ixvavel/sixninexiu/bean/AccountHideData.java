/*
 * Carries the account's privacy and reminder settings as one JSON object: six int values and one
 * String. An int whose key is missing stays 0, so a missing setting reads the same as a 0 sent in
 * the JSON.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AccountHideData implements Serializable {
    private int at_room;
    private int forbid_system_im_new_user;
    /**
     * The only String field; Gson also accepts a JSON number here and keeps it as text, so amount
     * arithmetic must parse it first.
     */
    private String remind_sendgift_money;
    private int remind_sendgift_show;
    private int remind_sendgift_status;
    private int show_liaoliao;
    private int show_online;

    /**
     * Setters change only this copy; nothing here sends a change back.
     */
    public int getAt_room() { return at_room; }
    public void setAt_room(int at_room) { this.at_room = at_room; }
    public int getForbid_system_im_new_user() { return forbid_system_im_new_user; }
    public void setForbid_system_im_new_user(int forbid_system_im_new_user) { this.forbid_system_im_new_user = forbid_system_im_new_user; }
    public String getRemind_sendgift_money() { return remind_sendgift_money; }
    public void setRemind_sendgift_money(String remind_sendgift_money) { this.remind_sendgift_money = remind_sendgift_money; }
    public int getRemind_sendgift_show() { return remind_sendgift_show; }
    public void setRemind_sendgift_show(int remind_sendgift_show) { this.remind_sendgift_show = remind_sendgift_show; }
    public int getRemind_sendgift_status() { return remind_sendgift_status; }
    public void setRemind_sendgift_status(int remind_sendgift_status) { this.remind_sendgift_status = remind_sendgift_status; }
    public int getShow_liaoliao() { return show_liaoliao; }
    public void setShow_liaoliao(int show_liaoliao) { this.show_liaoliao = show_liaoliao; }
    public int getShow_online() { return show_online; }
    public void setShow_online(int show_online) { this.show_online = show_online; }
}
