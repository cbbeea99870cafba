/*
 * Maps the answer that lists animated gift resources. Its data part holds four lists (gift, SVGA,
 * MP4 gift and MP4 car), and all four use the same element type with three string fields. Gson
 * builds the nested objects from the JSON, and both nested types implement Serializable.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class SvgGiftDownBean extends BaseBean<SvgGiftDownBean.DataBean> {
    /**
     * Static nested, so an instance needs no enclosing SvgGiftDownBean and Gson can create it
     * alone. Because it is given as BaseBean's type argument in the extends clause, any BaseBean
     * field typed by that parameter resolves to this class when SvgGiftDownBean is the parse
     * target.
     */
    public static class DataBean implements Serializable {
        /**
         * A key missing from the answer leaves its list null, not empty, so check each list for
         * null before iterating.
         */
        private List<SvgaListBean> giftList;
        private List<SvgaListBean> svgaList;
        private List<SvgaListBean> mp4GiftList;
        private List<SvgaListBean> mp4CarList;

        public List<SvgaListBean> getGiftList() { return giftList; }
        public void setGiftList(List<SvgaListBean> giftList) { this.giftList = giftList; }
        public List<SvgaListBean> getSvgaList() { return svgaList; }
        public void setSvgaList(List<SvgaListBean> svgaList) { this.svgaList = svgaList; }
        public List<SvgaListBean> getMp4GiftList() { return mp4GiftList; }
        public void setMp4GiftList(List<SvgaListBean> mp4GiftList) { this.mp4GiftList = mp4GiftList; }
        public List<SvgaListBean> getMp4CarList() { return mp4CarList; }
        public void setMp4CarList(List<SvgaListBean> mp4CarList) { this.mp4CarList = mp4CarList; }

        /**
         * gid, updatetime and isshow are all kept as text, so a JSON number arrives as its digits.
         * compareTo on updatetime is textual: "9" sorts after "10". Parse it first if numeric
         * order matters.
         */
        public static class SvgaListBean implements Serializable {
            private String gid;
            private String updatetime;
            private String isshow;

            public String getGid() { return gid; }
            public void setGid(String gid) { this.gid = gid; }
            public String getUpdatetime() { return updatetime; }
            public void setUpdatetime(String updatetime) { this.updatetime = updatetime; }
            public String getIsshow() { return isshow; }
            public void setIsshow(String isshow) { this.isshow = isshow; }
        }
    }
}
