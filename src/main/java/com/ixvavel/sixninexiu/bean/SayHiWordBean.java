package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class SayHiWordBean implements Serializable {
    private boolean history;
    private String word;

    public SayHiWordBean() {
    }

    public SayHiWordBean(String word, boolean history) {
        this.word = word;
        this.history = history;
    }

    public boolean isHistory() { return history; }
    public void setHistory(boolean history) { this.history = history; }
    public String getWord() { return word; }
    public void setWord(String word) { this.word = word; }
}
