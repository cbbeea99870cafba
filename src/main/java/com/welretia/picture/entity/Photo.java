/*
 * Holds one media item's fields and carries them between activities as a Parcelable. The
 * constructor's arguments line up with the columns AlbumLoader reads from its cursor.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, or every
 * field after a mismatch is misread. Identity depends only on path, so a Photo from a new load
 * still counts as picked in SelectedPhotos when its path matches.
 */
package com.welretia.picture.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One picture or video of the device's media store, as the picker lists it and returns it under
 * "keyOfEasyPhotosResult". time is in seconds, duration in milliseconds (0 for pictures).
 */
public class Photo implements Parcelable {
    /**
     * Null until setCropPath, as neither value constructor sets it.
     */
    private String cropPath;
    private String name;
    public String path;
    /**
     * Set from SelectorConfig.selectedOriginal by SelectedPhotos.addPhoto when the item is picked.
     */
    public boolean selectedOriginal;
    private long size;
    private long time;
    private String type;
    public Uri uri;
    public int width;
    public int height;
    public long duration;

    public Photo() {
    }

    public Photo(String name, Uri uri, String path, long time, int width, int height, long size, long duration, String type) {
        this.name = name;
        this.uri = uri;
        this.path = path;
        this.time = time;
        this.width = width;
        this.height = height;
        this.size = size;
        this.duration = duration;
        this.type = type;
    }

    protected Photo(Parcel in) {
        cropPath = in.readString();
        name = in.readString();
        path = in.readString();
        // The boolean travels as one byte; any non-zero byte reads as true.
        selectedOriginal = in.readByte() != 0;
        size = in.readLong();
        time = in.readLong();
        type = in.readString();
        // The Uri class loader is needed to rebuild the Uri written by writeParcelable.
        uri = in.readParcelable(Uri.class.getClassLoader());
        width = in.readInt();
        height = in.readInt();
        duration = in.readLong();
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field for field.
        dest.writeString(cropPath);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeByte((byte) (selectedOriginal ? 1 : 0));
        dest.writeLong(size);
        dest.writeLong(time);
        dest.writeString(type);
        dest.writeParcelable(uri, flags);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(duration);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags.
        return 0;
    }

    public boolean isVideo() {
        // Decided by the MIME prefix; a null type counts as a picture.
        return type != null && type.startsWith("video");
    }

    /** Two photos are the same item when they point at the same file. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Photo)) return false;
        // TextUtils.equals treats two null paths as equal, so path-less photos all match one
        // another.
        return TextUtils.equals(path, ((Photo) o).path);
    }

    @Override
    public int hashCode() {
        // Kept in line with equals: equal paths hash alike, and a null path hashes to 0.
        return path == null ? 0 : path.hashCode();
    }

    public String getCropPath() { return cropPath; }
    public void setCropPath(String cropPath) { this.cropPath = cropPath; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public boolean getSelectedOriginal() { return selectedOriginal; }
    public void setSelectedOriginal(boolean selectedOriginal) { this.selectedOriginal = selectedOriginal; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public Uri getUri() { return uri; }
    public void setUri(Uri uri) { this.uri = uri; }
}
