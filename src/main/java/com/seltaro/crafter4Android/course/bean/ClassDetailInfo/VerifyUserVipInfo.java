/*
 * Carries the result of a user VIP check: a UserVipInfo payload holding a purchase state and a
 * user level, both kept as plain strings with getters and setters.
 */
package com.seltaro.crafter4Android.course.bean.ClassDetailInfo;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 类名称：VerifyUserVipInfo.java
 */
public class VerifyUserVipInfo extends BaseSerializableBean {
	private UserVipInfo data;

	public UserVipInfo getData() {
		return data;
	}

	public void setData(UserVipInfo data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so each instance is tied to an enclosing VerifyUserVipInfo object.
	 */
	public class UserVipInfo {
		
		private String buy_state;
		private String user_level;
		
		public String getBuy_state() {
			return buy_state;
		}
		public void setBuy_state(String buy_state) {
			this.buy_state = buy_state;
		}
		public String getUser_level() {
			return user_level;
		}
		public void setUser_level(String user_level) {
			this.user_level = user_level;
		}
	}
}
