/*
 * Supplies H5ChargeResult.CREATOR: createFromParcel builds a result through its Parcel
 * constructor, and newArray makes a typed array of the requested size.
 */
package com.bralefen.sdk.hjpay.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class H5ChargeResultCreator implements Parcelable.Creator{

	@Override
	public Object createFromParcel(Parcel source) {
		return parseResult(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newResultArray(size);
	}
	
	public H5ChargeResult parseResult(Parcel source) {
		return new H5ChargeResult(source);
	}
	
	public H5ChargeResult[] newResultArray(int size){
		return new H5ChargeResult[size];
	}
	
}
