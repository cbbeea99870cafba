/*
 * Lists privileges, each with the level that unlocks it, a title and an icon URL, as BaseBean's
 * DataBean payload.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class RealLovePrivilegeInfo extends BaseBean<RealLovePrivilegeInfo.DataBean> {
    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }

        public static class ListBean implements Serializable {
            /**
             * unlockLevel is an int and reads 0 when its key is missing; the list itself is null,
             * not empty, when absent.
             */
            private int unlockLevel;
            private String title;
            private String icon;

            public int getUnlockLevel() { return unlockLevel; }
            public void setUnlockLevel(int unlockLevel) { this.unlockLevel = unlockLevel; }
            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getIcon() { return icon; }
            public void setIcon(String icon) { this.icon = icon; }
        }
    }
}
