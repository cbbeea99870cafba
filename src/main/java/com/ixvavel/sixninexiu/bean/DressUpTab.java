/*
 * Holds one dress-up tab, an int id and a name, which Gson fills from JSON and Android can pass
 * between components as a Parcelable.
 */
package com.ixvavel.sixninexiu.bean;

import android.os.Parcel;
import android.os.Parcelable;


/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class DressUpTab implements Parcelable {
    private int id;
    private String name;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public DressUpTab() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, id then name. Changing one
     * order without the other mixes the values up. A null name survives the round trip.
     */
    protected DressUpTab(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild tabs, and arrays of them, from a Parcel.
     */
    public static final Creator<DressUpTab> CREATOR = new Creator<DressUpTab>() {
        @Override
        public DressUpTab createFromParcel(Parcel in) {
            return new DressUpTab(in);
        }

        @Override
        public DressUpTab[] newArray(int size) {
            return new DressUpTab[size];
        }
    };
}
