/*
 * Describes a list of treasure entries: the BaseBean type argument is a List, so that part of the
 * answer is read as a JSON array whose elements become TreasuresBean objects, each holding three
 * int codes and two strings.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FindCanGetTreasureInfo extends BaseBean<List<FindCanGetTreasureInfo.TreasuresBean>> {
    /**
     * Any key missing from an element leaves id, type and itemType at 0 and name or previewUrl at
     * null.
     */
    public static class TreasuresBean implements Serializable {
        private int id;
        private int type;
        private int itemType;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public int getItemType() { return itemType; }
        public void setItemType(int itemType) { this.itemType = itemType; }

        private String name;
        private String previewUrl;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getPreviewUrl() { return previewUrl; }
        public void setPreviewUrl(String previewUrl) { this.previewUrl = previewUrl; }
    }
}
