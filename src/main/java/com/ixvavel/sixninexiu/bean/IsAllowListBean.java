/*
 * Carries one nickname and uid pair. It is either parsed by Gson from JSON or moved between
 * Android components as a Parcel. The parcel constructor and writeToParcel must keep the same
 * field order.
 */
package com.ixvavel.sixninexiu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class IsAllowListBean implements Serializable, Parcelable {
    private String nickname;
    private String uid;

    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }

    public IsAllowListBean() {
    }

    /**
     * Reads nickname and then uid, the order writeToParcel writes them. Swapping either side would
     * put each value into the other field.
     */
    protected IsAllowListBean(Parcel in) {
        nickname = in.readString();
        uid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeString(uid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances from a Parcel
     * and to allocate typed arrays.
     */
    public static final Creator<IsAllowListBean> CREATOR = new Creator<IsAllowListBean>() {
        @Override
        public IsAllowListBean createFromParcel(Parcel in) {
            return new IsAllowListBean(in);
        }

        @Override
        public IsAllowListBean[] newArray(int size) {
            return new IsAllowListBean[size];
        }
    };
}
