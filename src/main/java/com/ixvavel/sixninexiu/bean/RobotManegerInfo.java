package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class RobotManegerInfo extends BaseBean<RobotManegerInfo.DataBean> {
    public static class DataBean implements Serializable {
        private ArrayList<String> hellList;
        private ArrayList<String> talkList;

        public ArrayList<String> getHellList() { return hellList; }
        public void setHellList(ArrayList<String> hellList) { this.hellList = hellList; }
        public ArrayList<String> getTalkList() { return talkList; }
        public void setTalkList(ArrayList<String> talkList) { this.talkList = talkList; }
    }
}
