/*
 * Holds a charge record's fields and moves them through a Parcel. writeToParcel and the Parcel
 * constructor must list the fields in exactly the same order and with matching types, because a
 * Parcel stores values by position. Adding, removing or reordering a field in only one of them
 * shifts every later value.
 */
package com.bralefen.sdk.hjpay.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class H5ChargeResultChargeInfo implements Parcelable{
	
	public static final Creator<H5ChargeResultChargeInfo> CREATOR = new ChargeInfoCreator();
	
	public int uid;
	public int ts_id;
	public int sn;
	public int pack_id;
	public int amount;
	public int price_rmb;
	public int source;
	public int status;
	public int type;
	public String dcsn;
	public String partner_id;
	public String partner_order_id;
	public int partner_amount;
	public int partner_ratio;
	public String partner_app_id;
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The sequence is nine ints, then three strings, two ints and one string; the constructor
		// reads back exactly this sequence.
		dest.writeInt(uid);
		dest.writeInt(ts_id);
		dest.writeInt(sn);
		dest.writeInt(pack_id);
		dest.writeInt(amount);
		dest.writeInt(price_rmb);
		dest.writeInt(source);
		dest.writeInt(status);
		dest.writeInt(type);
		dest.writeString(dcsn);
		dest.writeString(partner_id);
		dest.writeString(partner_order_id);
		dest.writeInt(partner_amount);
		dest.writeInt(partner_ratio);
		dest.writeString(partner_app_id);
	}

	public H5ChargeResultChargeInfo(){}
	
	/**
	 * Reached through ChargeInfoCreator via CREATOR; strings written as null read back as null.
	 */
	protected H5ChargeResultChargeInfo(Parcel in) {
		this.uid = in.readInt();
		this.ts_id = in.readInt();
		this.sn = in.readInt();
		this.pack_id = in.readInt();
		this.amount = in.readInt();
		this.price_rmb = in.readInt();
		this.source = in.readInt();
		this.status = in.readInt();
		this.type = in.readInt();
		this.dcsn = in.readString();
		this.partner_id = in.readString();
		this.partner_order_id = in.readString();
		this.partner_amount = in.readInt();
		this.partner_ratio = in.readInt();
		this.partner_app_id = in.readString();
	}
	

}
