/*
 * Parcel creator for RepostorInfo that rebuilds objects through the protected Parcel constructor
 * in the same package and returns RepostorInfo arrays of the requested size.
 */
package com.bralefen.sdk.hjdata.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class RepostorInfoCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel parcel) {
		return fromParcel(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public RepostorInfo fromParcel(Parcel in) {
		return new RepostorInfo(in);
	}

	public RepostorInfo[] createArray(int size) {
		return new RepostorInfo[size];
	}
}
