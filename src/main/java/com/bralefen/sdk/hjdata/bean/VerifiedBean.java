package com.bralefen.sdk.hjdata.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable verification data: a type number, a real name and a credentials text, which
 * AuthorBean uses for its display name and description.
 */
public class VerifiedBean implements Parcelable {
    public static final Parcelable.Creator<VerifiedBean> CREATOR = new VerifiedBeanCreator();

    public int type;
    public String realname;
    public String credentials;

    public VerifiedBean() {
    }

    /**
     * Reads the type first as an int, then the two strings, mirroring writeToParcel.
     */
    protected VerifiedBean(Parcel in) {
        type = in.readInt();
        realname = in.readString();
        credentials = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(realname);
        dest.writeString(credentials);
    }
}
