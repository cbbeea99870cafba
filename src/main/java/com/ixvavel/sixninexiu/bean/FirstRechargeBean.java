package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FirstRechargeBean implements Serializable {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /**
     * The pack's gifts (the first entry carries the header image) and the rule text.
     */
    public static class DataBean implements Serializable {
        private List<FirstGiftList> giftList;
        private String content;

        public List<FirstGiftList> getGiftList() { return giftList; }
        public void setGiftList(List<FirstGiftList> giftList) { this.giftList = giftList; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
    }
}
