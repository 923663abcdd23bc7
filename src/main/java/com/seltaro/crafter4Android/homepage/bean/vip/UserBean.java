/*
 * Holds four strings for the user object inside BeanBuyVip, each with a getter and setter and no
 * logic.
 */
package com.seltaro.crafter4Android.homepage.bean.vip;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class UserBean extends BaseSerializableBean{
	private String userPic;
	private String uname;
	private String vip_type;
	/**
	 * A preformatted text value; nothing here formats or parses it, so it is shown as stored.
	 */
	private String formatTime;
	public String getUserPic() {
		return userPic;
	}
	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getVip_type() {
		return vip_type;
	}
	public void setVip_type(String vip_type) {
		this.vip_type = vip_type;
	}
	public String getFormatTime() {
		return formatTime;
	}
	public void setFormatTime(String formatTime) {
		this.formatTime = formatTime;
	}
}
