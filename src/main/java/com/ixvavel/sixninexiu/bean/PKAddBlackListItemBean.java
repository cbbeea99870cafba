package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class PKAddBlackListItemBean implements Serializable {
    private ArrayList<FrienfListTembean> data;

    public ArrayList<FrienfListTembean> getData() { return data; }
    public void setData(ArrayList<FrienfListTembean> data) { this.data = data; }
}
