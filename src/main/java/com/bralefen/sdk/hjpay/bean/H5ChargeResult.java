/*
 * Carries a charge result as two nested Parcelables on top of BaseBean's own fields, written and
 * read in the same order: base fields, charge_info, then hbxt_info.
 */
package com.bralefen.sdk.hjpay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralefen.sdk.hjbase.base.BaseBean;

public class H5ChargeResult extends BaseBean {
	
	public static final Parcelable.Creator<H5ChargeResult> CREATOR = new H5ChargeResultCreator();
	
	public H5ChargeResultChargeInfo charge_info;
	public H5ChargeResultHbxtInfo hbxt_info;
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(charge_info, flags);
		dest.writeParcelable(hbxt_info, flags);
	}

	public H5ChargeResult(){}
	
	protected H5ChargeResult(Parcel in) {
		super(in);
		// Each nested read uses its class's loader so its CREATOR can be found, and a null written
		// by writeParcelable reads back as null.
		this.charge_info = in.readParcelable(H5ChargeResultChargeInfo.class.getClassLoader());
		this.hbxt_info = in.readParcelable(H5ChargeResultHbxtInfo.class.getClassLoader());
	}
	
}
