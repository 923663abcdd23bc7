/*
 * Parcelable pair of channel and usign strings, which the protected constructor reads back in the
 * order they are written.
 */
package com.bralefen.sdk.hjdata.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Relay implements Parcelable {
    public static final Parcelable.Creator<Relay> CREATOR = new RelayCreator();

    public String channel;
    public String usign;

    public Relay() {
    }

    protected Relay(Parcel in) {
        channel = in.readString();
        usign = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeString(usign);
    }
}
