package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FamilyActivityBean implements Serializable {

    public static class FamilyActivities implements Serializable {
        private String link;
        private String pic;

        public String getLink() { return link; }
        public void setLink(String link) { this.link = link; }
        public String getPic() { return pic; }
        public void setPic(String pic) { this.pic = pic; }
    }
}
