/*
 * Wraps a response whose data object holds one gift's name, price and picture plus naming details,
 * each field behind a plain getter and setter. Prices and counts are Strings, while isNaming and
 * nameIngIsSelf are ints that read 0 when absent.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GiftNamingData implements Serializable {
    /**
     * Null when the response has no data key, so callers must check it before calling any DataBean
     * getter.
     */
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        private String gName;
        private String gPrice;
        private String gPic;
        private String namIngName;
        private String namIngCount;
        private String namIngheadimage;
        private int isNaming;
        private String nickname;
        private String lastCount;
        private String headimage;
        private int nameIngIsSelf;

        /**
         * The accessors for gName are getGName and setGName, so bean tools derive the property
         * name GName, not gName; Gson maps by field name and still reads the gName key.
         */
        public String getGName() { return gName; }
        public void setGName(String gName) { this.gName = gName; }
        public String getGPrice() { return gPrice; }
        public void setGPrice(String gPrice) { this.gPrice = gPrice; }
        public String getGPic() { return gPic; }
        public void setGPic(String gPic) { this.gPic = gPic; }
        public String getNamIngName() { return namIngName; }
        public void setNamIngName(String namIngName) { this.namIngName = namIngName; }
        public String getNamIngCount() { return namIngCount; }
        public void setNamIngCount(String namIngCount) { this.namIngCount = namIngCount; }
        public String getNamIngheadimage() { return namIngheadimage; }
        public void setNamIngheadimage(String namIngheadimage) { this.namIngheadimage = namIngheadimage; }
        public int getIsNaming() { return isNaming; }
        public void setIsNaming(int isNaming) { this.isNaming = isNaming; }
        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        /**
         * A String, while GiftNamingNewData.DataBean.lastCount is an int, so the two classes
         * cannot share parsing code for this key without a conversion.
         */
        public String getLastCount() { return lastCount; }
        public void setLastCount(String lastCount) { this.lastCount = lastCount; }
        public String getHeadimage() { return headimage; }
        public void setHeadimage(String headimage) { this.headimage = headimage; }
        public int getNameIngIsSelf() { return nameIngIsSelf; }
        public void setNameIngIsSelf(int nameIngIsSelf) { this.nameIngIsSelf = nameIngIsSelf; }
    }
}
