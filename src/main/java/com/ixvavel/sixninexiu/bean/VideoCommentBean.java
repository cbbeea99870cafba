/*
 * Models a page of video comments: the outer object holds one DataBean with the comment list, a
 * count and an owner value, and each CommentListBean is one comment with author, target and reply
 * data. Accessors only store and return fields, and getCommentList hands back the held list
 * itself, so changes made through it show in the bean.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class VideoCommentBean implements Serializable {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /**
     * Each nested level is static and Serializable, because Java serialization of the outer bean
     * throws NotSerializableException if any object reachable from a field cannot be serialized.
     */
    public static class DataBean implements Serializable {
        private List<CommentListBean> commentList;
        /**
         * This isowner is separate from the one on each comment, and setting one never changes the
         * other.
         */
        private int isowner;
        /**
         * commentCount is stored as given and is not derived from commentList, so it can differ
         * from commentList.size().
         */
        private int commentCount;

        public List<CommentListBean> getCommentList() { return commentList; }
        public void setCommentList(List<CommentListBean> commentList) { this.commentList = commentList; }
        public int getIsowner() { return isowner; }
        public void setIsowner(int isowner) { this.isowner = isowner; }
        public int getCommentCount() { return commentCount; }
        public void setCommentCount(int commentCount) { this.commentCount = commentCount; }


        public static class CommentListBean implements Serializable {
            private String addtime;
            private String commentId;
            private String content;
            private String headimage;
            private int isanchor;
            private int isowner;
            private String nickname;
            /**
             * Serializing a comment also serializes this ReplyInfo, so its class must be
             * Serializable too.
             */
            private ReplyInfo replyInfo;
            private String tonickname;
            /**
             * touid, uid and commentId are Strings, so compare ids with equals.
             */
            private String touid;
            private String uid;

            public String getAddtime() { return addtime; }
            public void setAddtime(String addtime) { this.addtime = addtime; }
            public String getCommentId() { return commentId; }
            public void setCommentId(String commentId) { this.commentId = commentId; }
            public String getContent() { return content; }
            public void setContent(String content) { this.content = content; }
            public String getHeadimage() { return headimage; }
            public void setHeadimage(String headimage) { this.headimage = headimage; }
            public int getIsanchor() { return isanchor; }
            public void setIsanchor(int isanchor) { this.isanchor = isanchor; }
            public int getIsowner() { return isowner; }
            public void setIsowner(int isowner) { this.isowner = isowner; }
            public String getNickname() { return nickname; }
            public void setNickname(String nickname) { this.nickname = nickname; }
            public ReplyInfo getReplyInfo() { return replyInfo; }
            public void setReplyInfo(ReplyInfo replyInfo) { this.replyInfo = replyInfo; }
            public String getTonickname() { return tonickname; }
            public void setTonickname(String tonickname) { this.tonickname = tonickname; }
            public String getTouid() { return touid; }
            public void setTouid(String touid) { this.touid = touid; }
            public String getUid() { return uid; }
            public void setUid(String uid) { this.uid = uid; }
        }
    }
}
