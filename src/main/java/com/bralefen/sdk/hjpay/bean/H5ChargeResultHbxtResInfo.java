/*
 * Holds an order id, a status and a nested res object, written to a Parcel as string, int and
 * parcelable, and read back in that same order by the protected constructor.
 */
package com.bralefen.sdk.hjpay.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class H5ChargeResultHbxtResInfo implements Parcelable{
	
	public static final Creator<H5ChargeResultHbxtResInfo> CREATOR = new HbxtResInfoCreator();
	
	public String order_id;
	public int status;
	public H5ChargeResultHbxtResCod res;
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(order_id);
		dest.writeInt(status);
		dest.writeParcelable(res, flags);
	}

	public H5ChargeResultHbxtResInfo(){}
	
	protected H5ChargeResultHbxtResInfo(Parcel in) {
		this.order_id = in.readString();
		this.status = in.readInt();
		// Reading with H5ChargeResultHbxtResCod's loader pairs with writeParcelable above; a null
		// res reads back as null.
		this.res = in.readParcelable(H5ChargeResultHbxtResCod.class.getClassLoader());
	}
	
}
