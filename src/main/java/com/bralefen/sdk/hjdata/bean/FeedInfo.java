/*
 * Holds one feed item's media links, counters and flags, and moves it between components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the same fields in the same order.
 * CREATOR, a FeedInfoCreator, is the object the platform uses to rebuild instances.
 */
package com.bralefen.sdk.hjdata.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class FeedInfo implements Parcelable {
    public static final Creator<FeedInfo> CREATOR = new FeedInfoCreator();

    /**
     * True only when paused equals "Y" ignoring case, so "y" counts as paused, while null, empty
     * or "N" give false.
     */
    public boolean isPause() {
        if (!TextUtils.isEmpty(paused) && "Y".equalsIgnoreCase(paused)) {
            return true;
        }
        return false;
    }

    public String relateid;
    public String title;
    public String image;
    public int praises;
    public int watches;
    public int reposts;
    public int replies;
    public String publishtime;
    public String location;
    public boolean favorited;
    public String device;
    public String network;
    public String sn;
    public String m3u8;
    public String subtitle;
    public long duration;
    public int width;
    public int height;
    public String mp4;
    public String ratio;
    // Y 暂存 N 非暂存,
    public String paused;

    public long reward;

    public FeedInfo() {
    }

    @Override
    public String toString() {
        // Lists every field for logging, with string values quoted, so a null string shows as
        // 'null'.
        return "FeedInfo{" +
                "relateid='" + relateid + '\'' +
                ", title='" + title + '\'' +
                ", image='" + image + '\'' +
                ", praises=" + praises +
                ", watches=" + watches +
                ", reposts=" + reposts +
                ", replies=" + replies +
                ", publishtime='" + publishtime + '\'' +
                ", location='" + location + '\'' +
                ", favorited=" + favorited +
                ", device='" + device + '\'' +
                ", network='" + network + '\'' +
                ", sn='" + sn + '\'' +
                ", m3u8='" + m3u8 + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", duration=" + duration +
                ", width=" + width +
                ", height=" + height +
                ", mp4='" + mp4 + '\'' +
                ", ratio='" + ratio + '\'' +
                ", paused='" + paused + '\'' +
                ", reward=" + reward +
                '}';
    }

    /**
     * None of the fields are file descriptors, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format, and the Parcel constructor reads the values back in
        // exactly this sequence. Any field added, removed or moved must change in both places, or
        // every later field is read from the wrong bytes.
        dest.writeString(this.relateid);
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeInt(this.praises);
        dest.writeInt(this.watches);
        dest.writeInt(this.reposts);
        dest.writeInt(this.replies);
        dest.writeString(this.publishtime);
        dest.writeString(this.location);
        // The boolean travels as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.favorited ? (byte) 1 : (byte) 0);
        dest.writeString(this.device);
        dest.writeString(this.network);
        dest.writeString(this.sn);
        dest.writeString(this.m3u8);
        dest.writeString(this.subtitle);
        // duration and reward are longs and must be read back with readLong to keep the following
        // reads aligned.
        dest.writeLong(this.duration);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.mp4);
        dest.writeString(this.ratio);
        dest.writeString(this.paused);
        dest.writeLong(this.reward);
    }

    /**
     * Rebuilds an instance from a Parcel filled by writeToParcel, and strings written as null come
     * back as null.
     */
    protected FeedInfo(Parcel in) {
        this.relateid = in.readString();
        this.title = in.readString();
        this.image = in.readString();
        this.praises = in.readInt();
        this.watches = in.readInt();
        this.reposts = in.readInt();
        this.replies = in.readInt();
        this.publishtime = in.readString();
        this.location = in.readString();
        this.favorited = in.readByte() != 0;
        this.device = in.readString();
        this.network = in.readString();
        this.sn = in.readString();
        this.m3u8 = in.readString();
        this.subtitle = in.readString();
        this.duration = in.readLong();
        this.width = in.readInt();
        this.height = in.readInt();
        this.mp4 = in.readString();
        this.ratio = in.readString();
        this.paused = in.readString();
        this.reward = in.readLong();
    }
}
