/*
 * Rebuilds H5ChargeResultChargeInfo objects and arrays from a Parcel for the Parcelable machinery,
 * with the untyped Creator methods delegating to typed helpers.
 */
package com.bralefen.sdk.hjpay.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ChargeInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return parseChargeInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newChargeInfoArray(size);
	}
	
	public H5ChargeResultChargeInfo parseChargeInfo(Parcel source) {
		return new H5ChargeResultChargeInfo(source);
	}
	
	/**
	 * The array's slots stay null until they are filled.
	 */
	public H5ChargeResultChargeInfo[] newChargeInfoArray(int size) {
		return new H5ChargeResultChargeInfo[size];
	}
}
