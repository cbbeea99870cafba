/*
 * Maps the app update answer. Its data part carries the package and start class names, a size, two
 * version strings, text content, a download URL and a forceUpdate flag, all read by Gson from
 * same-named keys.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class UpdateInfo extends BaseBean<UpdateInfo.UpdateData> {
    public static class UpdateData implements Serializable {
        private String app_package_name;
        /**
         * app_size is kept as text, so parse it before doing any arithmetic or comparison with it.
         */
        private String app_size;
        private String app_start_class_name;
        /**
         * app_version and version come from separate keys and are kept as text. compareTo on them
         * is textual, so "1.10" sorts before "1.9". Split the parts and compare them as numbers if
         * order matters.
         */
        private String app_version;
        private String content;
        private String downloadUrl;
        /**
         * Gson reads JSON true or false here. A quoted value goes through Boolean.parseBoolean, so
         * any string other than "true" in any letter case gives false. A missing or null key
         * leaves false.
         */
        private boolean forceUpdate;
        private String version;

        public String getApp_package_name() { return app_package_name; }
        public void setApp_package_name(String app_package_name) { this.app_package_name = app_package_name; }
        public String getApp_size() { return app_size; }
        public void setApp_size(String app_size) { this.app_size = app_size; }
        public String getApp_start_class_name() { return app_start_class_name; }
        public void setApp_start_class_name(String app_start_class_name) { this.app_start_class_name = app_start_class_name; }
        public String getApp_version() { return app_version; }
        public void setApp_version(String app_version) { this.app_version = app_version; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getDownloadUrl() { return downloadUrl; }
        public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
        public boolean isForceUpdate() { return forceUpdate; }
        public void setForceUpdate(boolean forceUpdate) { this.forceUpdate = forceUpdate; }
        public String getVersion() { return version; }
        public void setVersion(String version) { this.version = version; }
    }
}
