/*
 * Parcel creator for QuoteBean that delegates createFromParcel to the protected Parcel
 * constructor, reachable from this package, and newArray to a typed array allocation.
 */
package com.bralefen.sdk.hjdata.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class QuoteBeanCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel parcel) {
		return fromParcel(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public QuoteBean fromParcel(Parcel in) {
		return new QuoteBean(in);
	}

	public QuoteBean[] createArray(int size) {
		return new QuoteBean[size];
	}
}
