/*
 * Parcelable envelope for API answers. GsonUtils fills errno, errmsg and the raw data text, and
 * subclasses add the fields read from data. Only these three fields travel through a Parcel; a
 * subclass's own fields are not written here.
 */
package com.bralefen.sdk.hjbase.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 接口回答的信封: errno 与 errmsg, data 是回答里 data 段的原文 (JSON).
 * 子类的字段由 GsonUtils.parseBaseBean 从 data 段读出.
 */
public class BaseBean implements Parcelable {
    /**
     * CREATOR always builds a plain BaseBean, so unparcelling gives back the envelope without its
     * subclass type.
     */
    public static final Parcelable.Creator<BaseBean> CREATOR = new Parcelable.Creator<BaseBean>() {
        @Override
        public BaseBean createFromParcel(Parcel in) {
            return new BaseBean(in);
        }

        @Override
        public BaseBean[] newArray(int size) {
            return new BaseBean[size];
        }
    };

    /**
     * Zero means success; ModelRequest treats any other value as a failure and passes errmsg along
     * with it.
     */
    public int errno;
    public String errmsg;
    public String data;

    public BaseBean() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them: int, then string, then string. The
     * two methods must change together.
     */
    protected BaseBean(Parcel in) {
        errno = in.readInt();
        errmsg = in.readString();
        data = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errno);
        dest.writeString(errmsg);
        dest.writeString(data);
    }
}
