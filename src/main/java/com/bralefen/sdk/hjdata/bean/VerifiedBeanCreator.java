/*
 * Rebuilds VerifiedBean objects from a Parcel by calling their protected constructor, reachable
 * within this package, and supplies VerifiedBean arrays of the requested length.
 */
package com.bralefen.sdk.hjdata.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class VerifiedBeanCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel parcel) {
		return fromParcel(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public VerifiedBean fromParcel(Parcel in) {
		return new VerifiedBean(in);
	}

	public VerifiedBean[] createArray(int size) {
		return new VerifiedBean[size];
	}
}
