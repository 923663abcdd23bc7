/*
 * One circle comment: author id, name and avatar, the text, its time and an optional reply target.
 * String and object fields start null and firstComment starts false; everything is set only
 * through setters, with no checks.
 */
package com.seltaro.crafter4Android.sgq.bean;

import com.seltaro.crafter4Android.homepage.bean.vip.VipInfo;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 手工圈评论 (to_uid/to_uname 为被回复的人)
 */
public class SgqCommentInfo extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String id;
	private String uid;
	private String uname;
	private String avatar;
	private String content;
	/**
	 * The time is kept as text; nothing here parses or validates it.
	 */
	private String add_time;
	private String to_uid;
	private String to_uname;
	/**
	 * Same VipInfo type as in SgqListItemInfo.
	 */
	private VipInfo vip_info;
	/**
	 * A primitive boolean, so unlike the string fields it can never be null; it defaults to false.
	 */
	private boolean firstComment;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getTo_uid() {
		return to_uid;
	}

	public void setTo_uid(String to_uid) {
		this.to_uid = to_uid;
	}

	public String getTo_uname() {
		return to_uname;
	}

	public void setTo_uname(String to_uname) {
		this.to_uname = to_uname;
	}

	public VipInfo getVip_info() {
		return vip_info;
	}

	public void setVip_info(VipInfo vip_info) {
		this.vip_info = vip_info;
	}

	public boolean isFirstComment() {
		return firstComment;
	}

	public void setFirstComment(boolean firstComment) {
		this.firstComment = firstComment;
	}
}
