/*
 * Parcelable reply holding an id, content, an author and an optional quote; the nested objects go
 * through writeParcelable and readParcelable.
 */
package com.bralefen.sdk.hjdata.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReplyBean implements Parcelable {
    public static final Parcelable.Creator<ReplyBean> CREATOR = new ReplyBeanCreator();

    public String id;
    public String content;
    public AuthorBean author;
    public QuoteBean quote;

    public ReplyBean() {
    }

    protected ReplyBean(Parcel in) {
        id = in.readString();
        content = in.readString();
        // Each class loader lets the parcel rebuild its nested type; the read order must match
        // writeToParcel.
        author = in.readParcelable(AuthorBean.class.getClassLoader());
        quote = in.readParcelable(QuoteBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(content);
        dest.writeParcelable(author, flags);
        dest.writeParcelable(quote, flags);
    }
}
