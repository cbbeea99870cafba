package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class RealLoveDailyTaskInfo extends BaseBean<RealLoveDailyTaskInfo.DataBean> {
    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }

        /**
         * One daily task: id 6 check-in, 7 company, 8 chat, 9 gift; status 1 = done.
         */
        public static class ListBean implements Serializable {
            private int id;
            private int completed;
            private int total;
            private int status;

            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public int getCompleted() { return completed; }
            public void setCompleted(int completed) { this.completed = completed; }
            public int getTotal() { return total; }
            public void setTotal(int total) { this.total = total; }
            public int getStatus() { return status; }
            public void setStatus(int status) { this.status = status; }
        }
    }
}
