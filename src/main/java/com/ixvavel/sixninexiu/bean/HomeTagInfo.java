/*
 * Holds a response made of a code, a message and a list of DataBean entries. Both the wrapper and
 * each entry can act as a row in a multi-type list adapter through getItemType. DataBean can pass
 * between Android components as a Parcelable, and both classes also support Java serialization.
 * Parcel writing and reading follow one fixed field order, so those two methods must always be
 * changed together. No value is validated: every setter stores what it gets, and data may be null.
 */
package com.ixvavel.sixninexiu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class HomeTagInfo implements Serializable, MultiItemEntity {
    /**
     * Fixed serialization version; changing it makes instances serialized under the old value fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 9L;
    private int code;
    private String message;
    /**
     * Null until setData is called or a deserializer fills it, so callers that iterate getData
     * must check for null first.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "HomeTagInfo{" +
            "code=" + code +
            ", message='" + message + '\'' +
            ", data=" + data +
            '}';
    }

    /**
     * Public and never assigned in this class, so getItemType returns 0 unless a caller writes
     * this field directly.
     */
    public int itemType;
    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * A single entry whose fields, itemType included, are copied through a Parcel so that it
     * survives being placed in an Intent or Bundle.
     */
    public static class DataBean implements Parcelable, MultiItemEntity, Serializable {

        private int id;
        private String name;
        private String pic;

        private int picWidth;
        private int picHeight;
        /**
         * A second image and size triple, stored next to pic, picWidth and picHeight; both triples
         * are parcelled.
         */
        private String none_pic;
        private int none_picWidth;
        private int none_picHeight;

        /**
         * Unlike the outer itemType, this one has a setter and is written to the parcel, so the
         * row type survives unparcelling.
         */
        public int itemType;

        public String getH5Url() {
            return h5Url;
        }

        public void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }

        private String h5Url;
        private int position;
        private int isDefault;
        private int rand;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getPicWidth() {
            return picWidth;
        }

        public void setPicWidth(int picWidth) {
            this.picWidth = picWidth;
        }

        public int getPicHeight() {
            return picHeight;
        }

        public void setPicHeight(int picHeight) {
            this.picHeight = picHeight;
        }


        public String getNone_pic() {
            return none_pic;
        }

        public void setNone_pic(String none_pic) {
            this.none_pic = none_pic;
        }

        public int getNone_picWidth() {
            return none_picWidth;
        }

        public void setNone_picWidth(int none_picWidth) {
            this.none_picWidth = none_picWidth;
        }

        public int getNone_picHeight() {
            return none_picHeight;
        }

        public void setNone_picHeight(int none_picHeight) {
            this.none_picHeight = none_picHeight;
        }

        /**
         * Parcelled last, but left out of toString.
         */
        private int isTransparent;

        public int getIsTransparent() {
            return isTransparent;
        }

        public void setIsTransparent(int isTransparent) {
            this.isTransparent = isTransparent;
        }

        public int getRand() {
            return rand;
        }

        public void setRand(int rand) {
            this.rand = rand;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        @Override
        public int getItemType() {
            return itemType;
        }


        /**
         * Lets an adapter or caller assign the row type after construction; the default is 0.
         */
        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        @Override
        public String toString() {
            // Leaves out picWidth, picHeight, none_pic with its sizes, and isTransparent, so log
            // output does not show them.
            return "DataBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", pic='" + pic + '\'' +
                ", itemType=" + itemType +
                ", h5Url='" + h5Url + '\'' +
                ", position=" + position +
                ", isDefault=" + isDefault +
                ", rand=" + rand +
                '}';
        }

        /**
         * Needed because declaring the Parcel constructor removes the implicit no-argument
         * constructor, which code that creates an empty entry depends on.
         */
        public DataBean() { }

        @Override
        public int describeContents() {
            // 0 declares that the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the parcel layout, and the Parcel constructor reads the same fields in
            // the same sequence. If a field is added, removed or moved in only one of the two,
            // every later read shifts. For example, dropping the rand write makes rand read
            // picWidth's value, and every field after it reads one slot early.
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.pic);
            dest.writeString(this.none_pic);
            dest.writeInt(this.itemType);
            dest.writeString(this.h5Url);
            dest.writeInt(this.position);
            dest.writeInt(this.isDefault);
            dest.writeInt(this.rand);
            dest.writeInt(this.picWidth);
            dest.writeInt(this.picHeight);
            dest.writeInt(this.none_picWidth);
            dest.writeInt(this.none_picHeight);
            dest.writeInt(this.isTransparent);
        }

        /**
         * Protected, so outside code gets instances through CREATOR; writeString and readString
         * carry null strings through unchanged.
         */
        protected DataBean(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.pic = in.readString();
            this.none_pic = in.readString();
            this.itemType = in.readInt();
            this.h5Url = in.readString();
            this.position = in.readInt();
            this.isDefault = in.readInt();
            this.rand = in.readInt();
            this.picWidth = in.readInt();
            this.picHeight = in.readInt();
            this.none_picWidth = in.readInt();
            this.none_picHeight = in.readInt();
            this.isTransparent = in.readInt();
        }

        /**
         * Android looks up this static field by name when it unparcels, so it must stay public
         * static final and keep the name CREATOR.
         */
        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                // Returns an array of nulls of the requested size, as Parcelable array reading
                // requires.
                return new DataBean[size];
            }
        };
    }
}
