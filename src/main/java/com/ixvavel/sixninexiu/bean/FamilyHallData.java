package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FamilyHallData implements Serializable {
    private List<FamilyHallInfo> familyList;
    private FamilyHallInfo userFamily;

    public List<FamilyHallInfo> getFamilyList() { return familyList; }
    public void setFamilyList(List<FamilyHallInfo> familyList) { this.familyList = familyList; }
    public FamilyHallInfo getUserFamily() { return userFamily; }
    public void setUserFamily(FamilyHallInfo userFamily) { this.userFamily = userFamily; }
}
