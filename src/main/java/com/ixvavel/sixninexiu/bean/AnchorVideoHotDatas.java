package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AnchorVideoHotDatas implements Serializable {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        private List<AnchorVideoHot> ranklist;

        public List<AnchorVideoHot> getRanklist() { return ranklist; }
        public void setRanklist(List<AnchorVideoHot> ranklist) { this.ranklist = ranklist; }
    }
}
