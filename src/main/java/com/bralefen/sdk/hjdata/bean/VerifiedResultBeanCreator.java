/*
 * Parcel creator for VerifiedResultBean: createFromParcel hands the Parcel to the protected
 * constructor in this package, and newArray returns a VerifiedResultBean array of the given size.
 */
package com.bralefen.sdk.hjdata.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class VerifiedResultBeanCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel parcel) {
		return fromParcel(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public VerifiedResultBean fromParcel(Parcel in) {
		return new VerifiedResultBean(in);
	}

	public VerifiedResultBean[] createArray(int size) {
		return new VerifiedResultBean[size];
	}
}
