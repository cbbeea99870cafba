package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GetRankVoiceBaseBean implements Serializable {
    private List<GetRankVoiceBean> data;

    public List<GetRankVoiceBean> getData() { return data; }
    public void setData(List<GetRankVoiceBean> data) { this.data = data; }
}
