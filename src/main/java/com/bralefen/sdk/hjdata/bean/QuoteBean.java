/*
 * Parcelable quoted message made of an author uid, a nickname and the content. The constructor
 * reads the three strings in the order writeToParcel writes them.
 */
package com.bralefen.sdk.hjdata.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QuoteBean implements Parcelable {
    /**
     * Instances are built by QuoteBeanCreator.
     */
    public static final Parcelable.Creator<QuoteBean> CREATOR = new QuoteBeanCreator();

    public String uid;
    public String nickname;
    public String content;

    public QuoteBean() {
    }

    protected QuoteBean(Parcel in) {
        uid = in.readString();
        nickname = in.readString();
        content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(nickname);
        dest.writeString(content);
    }
}
