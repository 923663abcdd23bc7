/*
 * Holds a user's notification settings as "Y"/"N" strings mapped from JSON keys such as
 * option_dnd. Getters turn each string into a boolean, and the Parcel code carries the strings
 * after the BaseBean fields.
 */
package com.bralefen.sdk.hjdata.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralefen.sdk.hjbase.base.BaseBean;
import com.google.gson.annotations.SerializedName;

//收到消息的默认通知设置
//回复通知设置
//官方消息通知设置
//私信通知设置
//只接受我关注的私信
//免打扰时间段
public class ProfilesBean extends BaseBean {
	public static final Parcelable.Creator<ProfilesBean> CREATOR = new ProfilesBeanCreator();

	@SerializedName("option_dnd")
	public String optionDnd;

	/**
	 * A missing value counts as enabled, so null or "Y" in any case gives true and anything else
	 * gives false. The follow, reply, official and private-message getters use the same rule.
	 */
	public boolean getOptionDnd() { // 免打扰时段
		return optionDnd == null || optionDnd.equalsIgnoreCase("Y");
	}

	@SerializedName("option_follow")
	public String optionFollow;

	public boolean getOptionFollow() {// 是否接收关注的通知
		return optionFollow == null || optionFollow.equalsIgnoreCase("Y");
	}

	@SerializedName("option_notice")
	public String optionNotice;

	/**
	 * Unlike the others, only "N" in any case disables this option, so an unexpected value such as
	 * "X" still gives true.
	 */
	public boolean getOptionNotice() {
		return optionNotice == null || !optionNotice.equalsIgnoreCase("N");
	}

	@SerializedName("option_reply")
	public String optionReply;

	public boolean getOptionReply() { // 是否接收回复消息
		return optionReply == null || optionReply.equalsIgnoreCase("Y");
	}

	/**
	 * Stored as optionOfficial but bound to the JSON key option_message.
	 */
	@SerializedName("option_message")
	public String optionOfficial;

	public boolean getOptionOfficial() {// 是否接收官方消息
		return optionOfficial == null || optionOfficial.equalsIgnoreCase("Y");
	}

	@SerializedName("option_sixin")
	public String optionSiXin;

	public boolean getOptionSiXin() {// 是否接收私信
		return optionSiXin == null || optionSiXin.equalsIgnoreCase("Y");
	}

	@SerializedName("option_followed_sixin")
	public String optionFollowedSiXin;

	/**
	 * This option defaults to off: null gives false, and only "Y" in any case turns it on.
	 */
	public boolean getOptionFollowedSiXin() {// 只接收我关注的人发的私信
		return optionFollowedSiXin != null && optionFollowedSiXin.equalsIgnoreCase("Y");
	}

	public String timezone;

	public ProfilesBean() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Superclass fields go first, and the Parcel constructor below reads the eight strings
		// back in this same order.
		super.writeToParcel(dest, flags);
		dest.writeString(this.optionDnd);
		dest.writeString(this.optionFollow);
		dest.writeString(this.optionNotice);
		dest.writeString(this.optionReply);
		dest.writeString(this.optionOfficial);
		dest.writeString(this.optionSiXin);
		dest.writeString(this.optionFollowedSiXin);
		dest.writeString(this.timezone);
	}

	protected ProfilesBean(Parcel in) {
		super(in);
		this.optionDnd = in.readString();
		this.optionFollow = in.readString();
		this.optionNotice = in.readString();
		this.optionReply = in.readString();
		this.optionOfficial = in.readString();
		this.optionSiXin = in.readString();
		this.optionFollowedSiXin = in.readString();
		this.timezone = in.readString();
	}
}
