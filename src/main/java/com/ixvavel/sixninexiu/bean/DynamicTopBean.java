package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class DynamicTopBean implements Serializable {
    private List<AdvertiseInfo> advertiseInfos;
    private List<Topic> topics;

    public List<AdvertiseInfo> getAdvertiseInfos() { return advertiseInfos; }
    public void setAdvertiseInfos(List<AdvertiseInfo> advertiseInfos) { this.advertiseInfos = advertiseInfos; }
    public List<Topic> getTopics() { return topics; }
    public void setTopics(List<Topic> topics) { this.topics = topics; }
}
