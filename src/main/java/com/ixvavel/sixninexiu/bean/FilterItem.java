package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FilterItem implements Serializable {
    public int drawableID;
    public String name;

    public int getDrawableID() { return drawableID; }
    public void setDrawableID(int drawableID) { this.drawableID = drawableID; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
