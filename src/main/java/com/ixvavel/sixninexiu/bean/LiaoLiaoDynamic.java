/*
 * Describes one image or video item of a user profile. Gson parses it from JSON, and it is also
 * written to and read from a Parcel field by field.
 */
package com.ixvavel.sixninexiu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 * Parcelable because the photo album screen gets the list through its intent extras.
 */
public class LiaoLiaoDynamic implements Serializable, Parcelable {
    private String imageurl;
    private int isvideo;
    private String videourl;

    public LiaoLiaoDynamic() {}

    /**
     * Reads imageurl, isvideo and videourl in exactly the order writeToParcel writes them. A
     * Parcel carries no field names, so any change to one method must be mirrored in the other.
     */
    protected LiaoLiaoDynamic(Parcel in) {
        imageurl = in.readString();
        isvideo = in.readInt();
        videourl = in.readString();
    }

    public static final Creator<LiaoLiaoDynamic> CREATOR = new Creator<LiaoLiaoDynamic>() {
        @Override
        public LiaoLiaoDynamic createFromParcel(Parcel in) { return new LiaoLiaoDynamic(in); }

        @Override
        public LiaoLiaoDynamic[] newArray(int size) { return new LiaoLiaoDynamic[size]; }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageurl);
        // isvideo is written as an int and read back with readInt. Changing its type on only one
        // side would shift how the following string is read.
        dest.writeInt(isvideo);
        dest.writeString(videourl);
    }

    @Override
    public int describeContents() { return 0; }

    public String getImageurl() { return imageurl; }
    public void setImageurl(String imageurl) { this.imageurl = imageurl; }
    public int getIsvideo() { return isvideo; }
    public void setIsvideo(int isvideo) { this.isvideo = isvideo; }
    public String getVideourl() { return videourl; }
    public void setVideourl(String videourl) { this.videourl = videourl; }
}
