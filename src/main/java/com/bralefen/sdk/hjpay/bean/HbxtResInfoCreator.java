/*
 * Raw Parcelable.Creator that rebuilds H5ChargeResultHbxtResInfo from a parcel and allocates
 * arrays of that type.
 */
package com.bralefen.sdk.hjpay.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class HbxtResInfoCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return new H5ChargeResultHbxtResInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return new H5ChargeResultHbxtResInfo[size];
	}
}
