package com.ixvavel.sixninexiu.bean;

import com.ixvavel.sixninexiu.bean.VideoRoomBean.VideoInfo;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class MicroVideoRecommendBean extends BaseBean<List<VideoRoomBean.VideoInfo>> {
}
