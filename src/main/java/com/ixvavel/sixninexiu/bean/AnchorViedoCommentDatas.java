/*
 * Wraps a video comment response: data carries the comment list and an isowner int flag, both
 * filled by Gson.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AnchorViedoCommentDatas implements Serializable {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        private List<AnchorViedoComment> commentList;
        /**
         * isowner is an int and reads 0 when the key is absent; commentList stays null rather than
         * empty in that case.
         */
        private int isowner;

        public List<AnchorViedoComment> getCommentList() { return commentList; }
        public void setCommentList(List<AnchorViedoComment> commentList) { this.commentList = commentList; }
        public int getIsowner() { return isowner; }
        public void setIsowner(int isowner) { this.isowner = isowner; }
    }
}
