/*
 * Raw Parcelable.Creator that builds FeedInfo objects from a parcel and allocates FeedInfo arrays.
 */
package com.bralefen.sdk.hjdata.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class FeedInfoCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel parcel) {
		return new FeedInfo(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return new FeedInfo[size];
	}
}
