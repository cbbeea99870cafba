package com.tencent.qcloud.tim.uikit.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the IM module's collected faces: {data: {list: [{url, url_s, tm}], faceText}}. */
public class ExpressionObject implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private List<CollectionFaceBean> list = new ArrayList<>();
        private String faceText;

        public List<CollectionFaceBean> getList() {
            return list;
        }

        public void setList(List<CollectionFaceBean> list) {
            this.list = list;
        }

        public String getFaceText() {
            return faceText;
        }

        public void setFaceText(String faceText) {
            this.faceText = faceText;
        }
    }

    public static class CollectionFaceBean implements Serializable {
        private String url;
        private String url_s;
        private String tm;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl_s() {
            return url_s;
        }

        public void setUrl_s(String url_s) {
            this.url_s = url_s;
        }

        public String getTm() {
            return tm;
        }

        public void setTm(String tm) {
            this.tm = tm;
        }
    }
}
