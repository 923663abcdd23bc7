/*
 * Holds one course comment as Strings plus the int comment_num. The same type serves the
 * ClassComment list, the single ClassCommentAddOrDel reply and the comment list in
 * VideoClassDetailInfo, so a field change here reaches all three.
 */
package com.seltaro.crafter4Android.course.bean.ClassDetailInfo;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 课程的一条评论; 发评论的回答里带着新的评论数 comment_num.
 */
public class CommentBean extends BaseSerializableBean {
	private String comment_id;
	private String user_id;
	private String username;
	private String avatar;
	private String comment;
	private String touid_name;
	private String add_time;
	private String vip_type;
	/**
	 * Primitive, so an unset count reads 0 and cannot be told apart from a real count of zero;
	 * VideoClassDetailInfo keeps its own comment_num of the same name.
	 */
	private int comment_num;

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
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

	public String getTouid_name() {
		return touid_name;
	}

	public void setTouid_name(String touid_name) {
		this.touid_name = touid_name;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getVip_type() {
		return vip_type;
	}

	public void setVip_type(String vip_type) {
		this.vip_type = vip_type;
	}

	public int getComment_num() {
		return comment_num;
	}

	public void setComment_num(int comment_num) {
		this.comment_num = comment_num;
	}
}
