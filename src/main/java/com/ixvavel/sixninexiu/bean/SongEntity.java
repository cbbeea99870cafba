/*
 * Holds one song entry as five strings (nickname, original, song name, status, time).
 * SongListResultInfo puts a list of these in BaseBean's data slot.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class SongEntity implements Serializable {
    private String nickname;
    private String original;
    private String songname;
    /**
     * status and time are Strings, so any ordering or comparison on them is textual unless the
     * caller parses them first.
     */
    private String status;
    private String time;

    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getOriginal() { return original; }
    public void setOriginal(String original) { this.original = original; }
    public String getSongname() { return songname; }
    public void setSongname(String songname) { this.songname = songname; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
}
