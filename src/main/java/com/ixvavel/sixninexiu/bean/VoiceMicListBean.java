/*
 * Describes the mic seats of a voice room as the data of a BaseBean answer: nine seats as the
 * separate fields mic0 to mic8, plus the room's game and the caller's own state. Gson fills
 * DataBean by field name, so each seat is read from its own key rather than from an array, and a
 * seat missing from the JSON stays null.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class VoiceMicListBean extends BaseBean<VoiceMicListBean.DataBean> {
    /**
     * Static, so Gson can create it without an enclosing VoiceMicListBean instance.
     */
    public static class DataBean implements Serializable {
        /**
         * Zero when the JSON has no gameId, as with every int field here.
         */
        private int gameId;
        private GrapHatInfoBean gameInfo;
        private int isManageHost;
        private int isRepeatConnect;
        /**
         * Seats are reachable only by field name, so code that walks all of them has to call
         * getMic0 through getMic8 one by one, and any of them may return null.
         */
        private MicBean mic0;
        private MicBean mic1;
        private MicBean mic2;
        private MicBean mic3;
        private MicBean mic4;
        private MicBean mic5;
        private MicBean mic6;
        private MicBean mic7;
        private MicBean mic8;
        private int myQuietStatus;
        /**
         * The key is spelled myRequsetStatus; renaming the field would make Gson stop filling it,
         * because Gson matches field names to JSON keys.
         */
        private int myRequsetStatus;
        private int requestNum;

        public int getGameId() { return gameId; }
        public void setGameId(int gameId) { this.gameId = gameId; }
        public GrapHatInfoBean getGameInfo() { return gameInfo; }
        public void setGameInfo(GrapHatInfoBean gameInfo) { this.gameInfo = gameInfo; }
        public int getIsManageHost() { return isManageHost; }
        public void setIsManageHost(int isManageHost) { this.isManageHost = isManageHost; }
        public int getIsRepeatConnect() { return isRepeatConnect; }
        public void setIsRepeatConnect(int isRepeatConnect) { this.isRepeatConnect = isRepeatConnect; }
        public MicBean getMic0() { return mic0; }
        public void setMic0(MicBean mic0) { this.mic0 = mic0; }
        public MicBean getMic1() { return mic1; }
        public void setMic1(MicBean mic1) { this.mic1 = mic1; }
        public MicBean getMic2() { return mic2; }
        public void setMic2(MicBean mic2) { this.mic2 = mic2; }
        public MicBean getMic3() { return mic3; }
        public void setMic3(MicBean mic3) { this.mic3 = mic3; }
        public MicBean getMic4() { return mic4; }
        public void setMic4(MicBean mic4) { this.mic4 = mic4; }
        public MicBean getMic5() { return mic5; }
        public void setMic5(MicBean mic5) { this.mic5 = mic5; }
        public MicBean getMic6() { return mic6; }
        public void setMic6(MicBean mic6) { this.mic6 = mic6; }
        public MicBean getMic7() { return mic7; }
        public void setMic7(MicBean mic7) { this.mic7 = mic7; }
        public MicBean getMic8() { return mic8; }
        public void setMic8(MicBean mic8) { this.mic8 = mic8; }
        public int getMyQuietStatus() { return myQuietStatus; }
        public void setMyQuietStatus(int myQuietStatus) { this.myQuietStatus = myQuietStatus; }
        public int getMyRequsetStatus() { return myRequsetStatus; }
        public void setMyRequsetStatus(int myRequsetStatus) { this.myRequsetStatus = myRequsetStatus; }
        public int getRequestNum() { return requestNum; }
        public void setRequestNum(int requestNum) { this.requestNum = requestNum; }
    }
}
