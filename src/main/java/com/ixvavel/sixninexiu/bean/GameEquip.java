/*
 * Moves an equipment entry through an Android Parcel as three strings, id, name and img.
 */
package com.ixvavel.sixninexiu.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One piece of equipment that a role wears (YearRoleDetails.wear); Parcelable because the role details are.
 */
public class GameEquip implements Parcelable {
    private String id;
    private String name;
    private String img;

    public GameEquip() {}

    /**
     * Reads must keep the order of writeToParcel; adding a field means adding it at the same
     * position in both methods.
     */
    protected GameEquip(Parcel in) {
        id = in.readString();
        name = in.readString();
        img = in.readString();
    }

    /**
     * Android needs this static CREATOR to rebuild the object, and arrays of it, when
     * unparcelling.
     */
    public static final Creator<GameEquip> CREATOR = new Creator<GameEquip>() {
        @Override
        public GameEquip createFromParcel(Parcel in) { return new GameEquip(in); }

        @Override
        public GameEquip[] newArray(int size) { return new GameEquip[size]; }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(img);
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() { return 0; }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
}
