package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FilterItem implements Serializable {
    public String drawableID;
    public String name;

    public String getDrawableID() { return drawableID; }
    public void setDrawableID(String drawableID) { this.drawableID = drawableID; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
