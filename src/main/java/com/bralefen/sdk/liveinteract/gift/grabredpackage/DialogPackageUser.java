/*
 * Carries one receiver through a Parcel. The fields are written as t_uid, nickname, icon and then
 * amount, and the Parcel constructor reads them back in that same order, so the two methods must
 * change together. CREATOR is what DialogPackageInfoBean uses to rebuild its receiver list.
 */
package com.bralefen.sdk.liveinteract.gift.grabredpackage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One receiver of a red packet and the amount they got.
 */
public class DialogPackageUser implements Parcelable {
    public static final Parcelable.Creator<DialogPackageUser> CREATOR = new Parcelable.Creator<DialogPackageUser>() {
        @Override
        public DialogPackageUser createFromParcel(Parcel in) {
            return new DialogPackageUser(in);
        }

        @Override
        public DialogPackageUser[] newArray(int size) {
            return new DialogPackageUser[size];
        }
    };

    public String t_uid;
    public String nickname;
    public String icon;
    public long amount;

    public DialogPackageUser() {
    }

    DialogPackageUser(Parcel in) {
        t_uid = in.readString();
        nickname = in.readString();
        icon = in.readString();
        amount = in.readLong();
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(t_uid);
        dest.writeString(nickname);
        dest.writeString(icon);
        dest.writeLong(amount);
    }
}
