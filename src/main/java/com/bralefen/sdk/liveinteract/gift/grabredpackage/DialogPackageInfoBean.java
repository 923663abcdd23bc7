/*
 * Holds a red packet's detail and carries it through a Parcel. The Parcel constructor reads the
 * base fields first, then shares, amount, mamountself and the receivers, in exactly the order
 * writeToParcel writes them. Changing one side without the other shifts every later value. The
 * receivers are rebuilt through DialogPackageUser.CREATOR, which matches the writeTypedList call.
 */
package com.bralefen.sdk.liveinteract.gift.grabredpackage;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralefen.sdk.hjbase.base.BaseBean;

import java.util.List;

/**
 * A red packet's detail: shares and total amount, what the viewer got (mamountself) and a page of
 * receivers.
 */
public class DialogPackageInfoBean extends BaseBean {
    public static final Parcelable.Creator<DialogPackageInfoBean> CREATOR = new Parcelable.Creator<DialogPackageInfoBean>() {
        @Override
        public DialogPackageInfoBean createFromParcel(Parcel in) {
            return new DialogPackageInfoBean(in);
        }

        @Override
        public DialogPackageInfoBean[] newArray(int size) {
            return new DialogPackageInfoBean[size];
        }
    };

    public int shares;
    public long amount;
    public long mamountself;
    public List<DialogPackageUser> receivers;

    public DialogPackageInfoBean() {
    }

    DialogPackageInfoBean(Parcel in) {
        super(in);
        shares = in.readInt();
        amount = in.readLong();
        mamountself = in.readLong();
        // Reads the list written by writeTypedList; the element order comes back unchanged.
        receivers = in.createTypedArrayList(DialogPackageUser.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(shares);
        dest.writeLong(amount);
        dest.writeLong(mamountself);
        dest.writeTypedList(receivers);
    }
}
