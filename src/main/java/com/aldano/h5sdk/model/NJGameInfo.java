package com.aldano.h5sdk.model;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class NJGameInfo implements Serializable {
    private String game_name;
    private String game_url;
    private String icon;

    public String getGame_name() { return game_name; }
    public void setGame_name(String game_name) { this.game_name = game_name; }
    public String getGame_url() { return game_url; }
    public void setGame_url(String game_url) { this.game_url = game_url; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
}
