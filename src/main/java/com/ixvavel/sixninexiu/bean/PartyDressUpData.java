/*
 * Stores one party display setup: two flags, the type as both an int and a string, a topic, a
 * link, a WelcomeInfo and a list of StreamRes, all behind plain accessors.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class PartyDressUpData implements Serializable {
    /**
     * party_show and pub_card_show are boxed Boolean, so they are null when the key is absent.
     * Using a getter result directly in a condition then throws NullPointerException on unboxing.
     */
    private Boolean party_show;
    /**
     * party_type_int and party_type are stored separately, and setting one does not update the
     * other.
     */
    private int party_type_int;
    private WelcomeInfo welcome_info;
    private Boolean pub_card_show;
    private String party_type;
    private String party_topic;
    private String url;
    private List<StreamRes> streamRes;

    public Boolean getParty_show() { return party_show; }
    public void setParty_show(Boolean party_show) { this.party_show = party_show; }
    public int getParty_type_int() { return party_type_int; }
    public void setParty_type_int(int party_type_int) { this.party_type_int = party_type_int; }
    public WelcomeInfo getWelcome_info() { return welcome_info; }
    public void setWelcome_info(WelcomeInfo welcome_info) { this.welcome_info = welcome_info; }
    public Boolean getPub_card_show() { return pub_card_show; }
    public void setPub_card_show(Boolean pub_card_show) { this.pub_card_show = pub_card_show; }
    public String getParty_type() { return party_type; }
    public void setParty_type(String party_type) { this.party_type = party_type; }
    public String getParty_topic() { return party_topic; }
    public void setParty_topic(String party_topic) { this.party_topic = party_topic; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public List<StreamRes> getStreamRes() { return streamRes; }
    public void setStreamRes(List<StreamRes> streamRes) { this.streamRes = streamRes; }
}
