/*
 * Holds one answer whose data member is a DataBean of a list, two int flags and two strings, each
 * behind plain accessors.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class NewUserEggBean implements Serializable {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        /**
         * Typed List<Object>, so Gson fills it with generic values such as maps, lists, strings,
         * numbers or booleans rather than a bean type. Callers must cast each element.
         */
        private List<Object> list;
        /**
         * isGame and istwist are ints and read 0 when the key is missing.
         */
        private int isGame;
        private String message;
        private String content;
        private int istwist;

        public List<Object> getList() { return list; }
        public void setList(List<Object> list) { this.list = list; }
        public int getIsGame() { return isGame; }
        public void setIsGame(int isGame) { this.isGame = isGame; }
        public String getMessage() { return message; }
        public void setMessage(String message) { this.message = message; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public int getIstwist() { return istwist; }
        public void setIstwist(int istwist) { this.istwist = istwist; }
    }
}
