package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AnchorPhotoDatas extends BaseBean<AnchorPhotoDatas.DataBean> {
    public static class DataBean implements Serializable {
        private List<AnchorPhotoInfo> list;

        public List<AnchorPhotoInfo> getList() { return list; }
        public void setList(List<AnchorPhotoInfo> list) { this.list = list; }
    }
}
