/*
 * Rebuilds H5ChargeResultHbxtResCod instances from a Parcel and allocates typed arrays for them,
 * with the untyped Creator methods delegating to typed helpers.
 */
package com.bralefen.sdk.hjpay.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class HbxtResCodCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return parseHbxtResCod(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newHbxtResCodArray(size);
	}
	
	public H5ChargeResultHbxtResCod parseHbxtResCod(Parcel source) {
		return new H5ChargeResultHbxtResCod(source);
	}
	
	/**
	 * The returned array's slots are null until they are filled.
	 */
	public H5ChargeResultHbxtResCod[] newHbxtResCodArray(int size) {
		return new H5ChargeResultHbxtResCod[size];
	}
}
