/*
 * Parcel creator for ReplyBean: createFromParcel calls the protected constructor that reads the
 * Parcel, and newArray returns an empty ReplyBean array of that size.
 */
package com.bralefen.sdk.hjdata.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ReplyBeanCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel parcel) {
		return fromParcel(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public ReplyBean fromParcel(Parcel in) {
		return new ReplyBean(in);
	}

	public ReplyBean[] createArray(int size) {
		return new ReplyBean[size];
	}
}
