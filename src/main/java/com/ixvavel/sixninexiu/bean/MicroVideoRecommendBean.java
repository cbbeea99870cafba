package com.ixvavel.sixninexiu.bean;

import com.ixvavel.sixninexiu.bean.VideoRoomBean.VideoInfo;
import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class MicroVideoRecommendBean implements Serializable {
    private int code;
    private List<VideoRoomBean.VideoInfo> data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public List<VideoRoomBean.VideoInfo> getData() { return data; }
    public void setData(List<VideoRoomBean.VideoInfo> data) { this.data = data; }
}
