/*
 * Rebuilds ProfilesBean objects from a Parcel through its protected constructor, which this class
 * can reach because it shares the package, and supplies sized arrays.
 */
package com.bralefen.sdk.hjdata.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ProfilesBeanCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel parcel) {
		return fromParcel(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public ProfilesBean fromParcel(Parcel in) {
		return new ProfilesBean(in);
	}

	public ProfilesBean[] createArray(int size) {
		return new ProfilesBean[size];
	}
}
