/*
 * Holds a top-level title, a type string and its list of second-level options. Gson builds it, and
 * it is also passed through a Parcel.
 */
package com.ixvavel.sixninexiu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 * Parcelable: the discovery and rank tabs get it in their arguments.
 */
public class DynamicOneTitleBean implements Serializable, Parcelable {
    private List<DynamicTwoTitleBean> options;
    private String type;

    public DynamicOneTitleBean() { }

    /**
     * readArrayList rebuilds the options list with this class loader, matching writeList in
     * writeToParcel. Options must be read before type because they were written first. A null list
     * comes back as null.
     */
    @SuppressWarnings("unchecked")
    protected DynamicOneTitleBean(Parcel in) {
        options = in.readArrayList(DynamicTwoTitleBean.class.getClassLoader());
        type = in.readString();
    }

    public List<DynamicTwoTitleBean> getOptions() { return options; }
    public void setOptions(List<DynamicTwoTitleBean> options) { this.options = options; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes each DynamicTwoTitleBean through Parcel.writeValue. That stores it as a
        // Serializable, since the class is not Parcelable.
        dest.writeList(options);
        dest.writeString(type);
    }

    public static final Creator<DynamicOneTitleBean> CREATOR = new Creator<DynamicOneTitleBean>() {
        @Override
        public DynamicOneTitleBean createFromParcel(Parcel source) { return new DynamicOneTitleBean(source); }

        @Override
        public DynamicOneTitleBean[] newArray(int size) { return new DynamicOneTitleBean[size]; }
    };
}
