/*
 * Holds a server answer listing rooms: BaseBean wraps a DataBean whose only content is a list of
 * RoomListBean rows. Each row stores one room's display fields and ids behind plain accessors,
 * with no checks.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class MyManagerRoomInfo extends BaseBean<MyManagerRoomInfo.DataBean> {
    public static class DataBean implements Serializable {
        /**
         * The list is null when the JSON lacks the key. The getter returns this same list
         * reference, so callers that edit it change the list held here.
         */
        private List<RoomListBean> list;

        public List<RoomListBean> getList() { return list; }
        public void setList(List<RoomListBean> list) { this.list = list; }

        public static class RoomListBean implements Serializable {
            /**
             * follownum, rid, status, timestr and uid are kept as strings, so any arithmetic or
             * numeric sort on them needs parsing first. level and roomtype are ints and read 0
             * when absent.
             */
            private String follownum;
            private String headframe;
            private String headimage;
            private int level;
            private String nickname;
            private String rid;
            private int roomtype;
            private String status;
            private String timestr;
            private String uid;

            public String getFollownum() { return follownum; }
            public void setFollownum(String follownum) { this.follownum = follownum; }
            public String getHeadframe() { return headframe; }
            public void setHeadframe(String headframe) { this.headframe = headframe; }
            public String getHeadimage() { return headimage; }
            public void setHeadimage(String headimage) { this.headimage = headimage; }
            public int getLevel() { return level; }
            public void setLevel(int level) { this.level = level; }
            public String getNickname() { return nickname; }
            public void setNickname(String nickname) { this.nickname = nickname; }
            public String getRid() { return rid; }
            public void setRid(String rid) { this.rid = rid; }
            public int getRoomtype() { return roomtype; }
            public void setRoomtype(int roomtype) { this.roomtype = roomtype; }
            public String getStatus() { return status; }
            public void setStatus(String status) { this.status = status; }
            public String getTimestr() { return timestr; }
            public void setTimestr(String timestr) { this.timestr = timestr; }
            public String getUid() { return uid; }
            public void setUid(String uid) { this.uid = uid; }
        }
    }
}
