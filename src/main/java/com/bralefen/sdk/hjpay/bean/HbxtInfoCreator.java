/*
 * Backs H5ChargeResultHbxtInfo.CREATOR, rebuilding single objects through the Parcel constructor
 * and allocating typed arrays whose slots start null.
 */
package com.bralefen.sdk.hjpay.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class HbxtInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return parseHbxtInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newHbxtInfoArray(size);
	}
	
	/**
	 * Being in the same package lets this class call the protected Parcel constructor.
	 */
	public H5ChargeResultHbxtInfo parseHbxtInfo(Parcel source) {
		return new H5ChargeResultHbxtInfo(source);
	}
	
	public H5ChargeResultHbxtInfo[] newHbxtInfoArray(int size) {
		return new H5ChargeResultHbxtInfo[size];
	}
}
