/*
 * Turns Parcel data back into Relay objects by calling Relay's protected Parcel constructor,
 * visible within this package, and allocates Relay arrays on request.
 */
package com.bralefen.sdk.hjdata.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class RelayCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel parcel) {
		return fromParcel(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public Relay fromParcel(Parcel in) {
		return new Relay(in);
	}

	public Relay[] createArray(int size) {
		return new Relay[size];
	}
}
