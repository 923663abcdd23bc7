/*
 * Raw Parcelable.Creator that builds FocusInfo objects from a parcel and allocates FocusInfo
 * arrays.
 */
package com.bralefen.sdk.hjdata.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class FocusInfoCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel parcel) {
		return new FocusInfo(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return new FocusInfo[size];
	}
}
