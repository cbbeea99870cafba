package com.ixvavel.sixninexiu.common.util;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class EmotionInfo implements Serializable {
    public int id;
    public int result;
    public int type;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getResult() { return result; }
    public void setResult(int result) { this.result = result; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
