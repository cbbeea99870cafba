package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class RobotManegerInfo implements Serializable {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        private ArrayList<String> hellList;
        private ArrayList<String> talkList;

        public ArrayList<String> getHellList() { return hellList; }
        public void setHellList(ArrayList<String> hellList) { this.hellList = hellList; }
        public ArrayList<String> getTalkList() { return talkList; }
        public void setTalkList(ArrayList<String> talkList) { this.talkList = talkList; }
    }
}
