/*
 * InitRemindInfo binds BaseBean's type parameter to DataBean. Gson reads the generic superclass,
 * so it builds a DataBean for that parameter when parsing an InitRemindInfo.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class InitRemindInfo extends BaseBean<InitRemindInfo.DataBean> {
    public static class DataBean implements Serializable {
        private int diamond_shop_notice;
        private int managernum;
        private int sign;
        /**
         * task is the only String among these values. The int fields stay 0 when their key is
         * absent or JSON null.
         */
        private String task;
        private int tm;

        public int getDiamond_shop_notice() { return diamond_shop_notice; }
        public void setDiamond_shop_notice(int diamond_shop_notice) { this.diamond_shop_notice = diamond_shop_notice; }
        public int getManagernum() { return managernum; }
        public void setManagernum(int managernum) { this.managernum = managernum; }
        public int getSign() { return sign; }
        public void setSign(int sign) { this.sign = sign; }
        public String getTask() { return task; }
        public void setTask(String task) { this.task = task; }
        public int getTm() { return tm; }
        public void setTm(int tm) { this.tm = tm; }
    }
}
