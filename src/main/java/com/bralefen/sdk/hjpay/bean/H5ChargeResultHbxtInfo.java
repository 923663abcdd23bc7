/*
 * Holds sn, err, desc and a nested res object, parcelled in that order; the Parcel constructor
 * must read the same sequence, and a null res round-trips as null.
 */
package com.bralefen.sdk.hjpay.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class H5ChargeResultHbxtInfo implements Parcelable{
	
	public static final Creator<H5ChargeResultHbxtInfo> CREATOR = new HbxtInfoCreator();
	
	public int sn;
	public int err;
	public String desc;
	public H5ChargeResultHbxtResInfo res;
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(sn);
		dest.writeInt(err);
		dest.writeString(desc);
		dest.writeParcelable(res, flags);
	}

	public H5ChargeResultHbxtInfo(){}
	
	protected H5ChargeResultHbxtInfo(Parcel in) {
		this.sn = in.readInt();
		this.err = in.readInt();
		this.desc = in.readString();
		// The nested class's loader lets readParcelable find H5ChargeResultHbxtResInfo.CREATOR.
		this.res = in.readParcelable(H5ChargeResultHbxtResInfo.class.getClassLoader());
	}
	
	
}
