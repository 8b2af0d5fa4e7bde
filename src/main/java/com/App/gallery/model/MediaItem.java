/*
 * Carries one image's media-store fields plus a selected flag, and flattens them into a Parcel so
 * an item can cross Android component boundaries. writeToParcel and the Parcel constructor must
 * stay in step: both walk the same eleven fields in constructor order and then the selected byte.
 * CREATOR is the hook Android uses to rebuild an item from that stream.
 */
package com.App.gallery.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image row of the media store, and whether the user has picked it.
 */
public class MediaItem implements Parcelable {

    public String type;
    public long id;
    public String name;
    public long dateTaken;
    public String path;
    public String bucketName;
    public long duration;
    public long size;
    public int width;
    public int height;
    public int bucketId;
    /**
     * Not a constructor argument, so it starts false; it travels as the final byte of the parcel.
     */
    public boolean selected;

    public MediaItem(String type, long id, String name, long dateTaken, String path, String bucketName,
                     long duration, long size, int width, int height, int bucketId) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.dateTaken = dateTaken;
        this.path = path;
        this.bucketName = bucketName;
        this.duration = duration;
        this.size = size;
        this.width = width;
        this.height = height;
        this.bucketId = bucketId;
    }

    /**
     * Reads must match writeToParcel exactly in type and order; a field added at one position in
     * only one of the two shifts every later value.
     */
    protected MediaItem(Parcel in) {
        this(in.readString(), in.readLong(), in.readString(), in.readLong(), in.readString(), in.readString(),
                in.readLong(), in.readLong(), in.readInt(), in.readInt(), in.readInt());
        // Any nonzero byte reads back as true, matching the 1 or 0 written below.
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeLong(dateTaken);
        dest.writeString(path);
        dest.writeString(bucketName);
        dest.writeLong(duration);
        dest.writeLong(size);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(bucketId);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero: the parcel holds no file descriptors or other special objects.
        return 0;
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}
