package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class Domain implements Serializable {
    private String video_domain;
    private String video_flow;

    public String getVideo_domain() { return video_domain; }
    public void setVideo_domain(String video_domain) { this.video_domain = video_domain; }
    public String getVideo_flow() { return video_flow; }
    public void setVideo_flow(String video_flow) { this.video_flow = video_flow; }
}
