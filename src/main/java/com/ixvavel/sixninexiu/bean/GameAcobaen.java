package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GameAcobaen extends BaseBean<GameAcobaen.DataBean> {
    public static class DataBean implements Serializable {
        private ArrayList<AnchorInfo> dazzle;

        public ArrayList<AnchorInfo> getDazzle() { return dazzle; }
        public void setDazzle(ArrayList<AnchorInfo> dazzle) { this.dazzle = dazzle; }
    }
}
