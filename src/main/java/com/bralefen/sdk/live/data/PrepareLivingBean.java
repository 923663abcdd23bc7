/*
 * Passes a planned live's title, end time and topic id between screens through a Parcel. The
 * fields are filled only by the Parcel constructor and are read back through getters.
 */
package com.bralefen.sdk.live.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A planned live given to the prepare screen: its title, end time (ms, 0 for none) and topic.
 */
public class PrepareLivingBean implements Parcelable {
    public static final Parcelable.Creator<PrepareLivingBean> CREATOR = new Parcelable.Creator<PrepareLivingBean>() {
        @Override
        public PrepareLivingBean createFromParcel(Parcel in) {
            return new PrepareLivingBean(in);
        }

        @Override
        public PrepareLivingBean[] newArray(int size) {
            return new PrepareLivingBean[size];
        }
    };

    private String title;
    private long endTime;
    private int topicId;

    public PrepareLivingBean() {
    }

    /**
     * Must read title, endTime and topicId in the order writeToParcel writes them. The no-argument
     * constructor leaves title null and endTime and topicId at 0.
     */
    PrepareLivingBean(Parcel in) {
        title = in.readString();
        endTime = in.readLong();
        topicId = in.readInt();
    }

    public String getTitle() {
        return title;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getTopicId() {
        return topicId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeLong(endTime);
        dest.writeInt(topicId);
    }
}
