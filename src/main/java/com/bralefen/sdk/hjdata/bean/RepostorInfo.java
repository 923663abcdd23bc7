/*
 * Parcelable reposting user with uid, nickname and avatar, written and read back as three strings
 * in one fixed order.
 */
package com.bralefen.sdk.hjdata.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RepostorInfo implements Parcelable {
    public static final Parcelable.Creator<RepostorInfo> CREATOR = new RepostorInfoCreator();

    public String uid;
    public String nickname;
    public String avatar;

    public RepostorInfo() {
    }

    /**
     * The order must stay uid, nickname, avatar to match writeToParcel.
     */
    protected RepostorInfo(Parcel in) {
        uid = in.readString();
        nickname = in.readString();
        avatar = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(nickname);
        dest.writeString(avatar);
    }
}
