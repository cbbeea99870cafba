package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GiftNamingNewData implements Serializable {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /**
     * The week-star gift being named: how many more must be sent in a row, and the gift itself.
     */
    public static class DataBean implements Serializable {
        private int lastCount;
        private String gPic;
        private String gName;
        private String gPrice;

        public int getLastCount() { return lastCount; }
        public void setLastCount(int lastCount) { this.lastCount = lastCount; }
        public String getGPic() { return gPic; }
        public void setGPic(String gPic) { this.gPic = gPic; }
        public String getGName() { return gName; }
        public void setGName(String gName) { this.gName = gName; }
        public String getGPrice() { return gPrice; }
        public void setGPrice(String gPrice) { this.gPrice = gPrice; }
    }
}
