package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FamilyManagerResult implements Serializable {
    private List<FamilyMemberInfo> data;

    public List<FamilyMemberInfo> getData() { return data; }
    public void setData(List<FamilyMemberInfo> data) { this.data = data; }
}
