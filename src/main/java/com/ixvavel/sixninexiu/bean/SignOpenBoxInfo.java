package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class SignOpenBoxInfo implements Serializable {
    private ArrayList<SignGiftData> data;

    public ArrayList<SignGiftData> getData() { return data; }
    public void setData(ArrayList<SignGiftData> data) { this.data = data; }
}
