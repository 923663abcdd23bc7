/*
 * Parcelable code and message pair, created by HbxtResCodCreator through the protected
 * constructor.
 */
package com.bralefen.sdk.hjpay.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class H5ChargeResultHbxtResCod implements Parcelable {
	public static final Creator<H5ChargeResultHbxtResCod> CREATOR = new HbxtResCodCreator();

	public String code;
	public String msg;

	public H5ChargeResultHbxtResCod() {
	}

	/**
	 * Reads code, then msg, the order writeToParcel uses.
	 */
	protected H5ChargeResultHbxtResCod(Parcel in) {
		this.code = in.readString();
		this.msg = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(msg);
	}
}
