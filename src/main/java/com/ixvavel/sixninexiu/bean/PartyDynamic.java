package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class PartyDynamic implements Serializable {
    private List<PartyDynamicInfo> infos;

    public List<PartyDynamicInfo> getInfos() { return infos; }
    public void setInfos(List<PartyDynamicInfo> infos) { this.infos = infos; }
}
