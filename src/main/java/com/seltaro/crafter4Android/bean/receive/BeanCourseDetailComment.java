/*
 * Holds one comment on a course detail: author fields, text, timestamps and identifiers as
 * Strings, plus a VipInfo from the homepage vip package, each with a plain getter and setter;
 * BeanCourseDetailData carries a list of these in comment_list.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.homepage.bean.vip.VipInfo;

public class BeanCourseDetailComment extends BaseSerializableBean {

	/**
	 * Fixed version id for Java serialization; changing it makes instances serialized under the
	 * old id fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String add_time;
	private String avatar;
	private String comment;
	private String comment_id;
	/**
	 * Kept as a String like the other values here, so callers must parse it themselves; nothing in
	 * this class checks that it is numeric.
	 */
	private String comment_num;
	private String hand_id;
	private String key;
	private String lasttime;
	private String touname;
	private String user_id;
	private String user_name;
	/**
	 * Imported VipInfo type, not the nested VipInfo classes declared in BeanDynamicListItem and
	 * BeanExpert.
	 */
	private VipInfo vip_info;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getComment_num() {
		return comment_num;
	}

	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}

	public String getHand_id() {
		return hand_id;
	}

	public void setHand_id(String hand_id) {
		this.hand_id = hand_id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getLasttime() {
		return lasttime;
	}

	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
	}

	public String getTouname() {
		return touname;
	}

	public void setTouname(String touname) {
		this.touname = touname;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public VipInfo getVip_info() {
		return vip_info;
	}

	public void setVip_info(VipInfo vip_info) {
		this.vip_info = vip_info;
	}
}
