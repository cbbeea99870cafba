/*
 * Instances come only from Builder, whose setters each return the builder for chaining; build()
 * hands the builder to the private constructor, which copies each setting into a final field. The
 * fields are package-private, so only classes in this package read them. Every field type is
 * serializable, so a config can travel as a Serializable extra.
 */
package com.ixvavel.sixninexiu.view.pictureviewer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What ImagePagerActivity shows: the picture URLs, the one to open at, whether a "2/5" counter
 * is shown, whether pictures may be saved (into downloadPath under the pictures folder) and the
 * placeholder drawn while one loads.
 */
public class PictureConfig implements Serializable {

    final ArrayList<String> list;
    final int position;
    final String downloadPath;
    final boolean showNumber;
    final boolean needDownload;
    final int placeHolder;

    private PictureConfig(Builder builder) {
        this.list = builder.list;
        this.position = builder.position;
        this.downloadPath = builder.downloadPath;
        this.showNumber = builder.showNumber;
        this.needDownload = builder.needDownload;
        this.placeHolder = builder.placeHolder;
    }

    public static class Builder {
        /**
         * Defaults when a setter is not called: an empty list, position 0, the folder
         * "pictureviewer", the counter shown, no saving and placeholder 0.
         */
        private ArrayList<String> list = new ArrayList<>();
        private int position;
        private String downloadPath = "pictureviewer";
        private boolean showNumber = true;
        private boolean needDownload;
        private int placeHolder;

        public Builder setListData(List<String> list) {
            // The list is copied, so later changes to the caller's list do not reach the config,
            // and null becomes an empty list. The position is not checked against the list's size.
            this.list = list == null ? new ArrayList<String>() : new ArrayList<>(list);
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
            return this;
        }

        public Builder setIsShowNumber(boolean showNumber) {
            this.showNumber = showNumber;
            return this;
        }

        public Builder needDownload(boolean needDownload) {
            this.needDownload = needDownload;
            return this;
        }

        public Builder setPlacrHolder(int placeHolder) {
            this.placeHolder = placeHolder;
            return this;
        }

        public PictureConfig build() {
            return new PictureConfig(this);
        }
    }
}
