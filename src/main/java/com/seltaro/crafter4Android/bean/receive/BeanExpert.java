/*
 * Holds one entry of a list of experts: profile fields, counts kept as Strings, a daren flag, a
 * guan_status int, a list of BeanExpertListItem entries and a showingProgress flag. Besides plain
 * accessors it carries a public vip_info of its own nested VipInfo type, and BeanExpertParent
 * holds a list of these.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

public class BeanExpert extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String avatar;
	/**
	 * course_count, opus_count and video_count are Strings, so they must be parsed before any
	 * arithmetic; nothing here checks that they are numeric.
	 */
	private String course_count;
	private String course_time;
	private boolean daren;
	/**
	 * An int that reads 0 until set.
	 */
	private int guan_status;
	private List<BeanExpertListItem> list;
	private String nick_name;
	private String opus_count;
	/**
	 * Starts false and changes only through setShowingProgress.
	 */
	private boolean showingProgress;
	private String tb_url;
	private String user_id;
	private String video_count;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCourse_count() {
		return course_count;
	}

	public void setCourse_count(String course_count) {
		this.course_count = course_count;
	}

	public String getCourse_time() {
		return course_time;
	}

	public void setCourse_time(String course_time) {
		this.course_time = course_time;
	}

	public boolean isDaren() {
		return daren;
	}

	public void setDaren(boolean daren) {
		this.daren = daren;
	}

	public int getGuan_status() {
		return guan_status;
	}

	public void setGuan_status(int guan_status) {
		this.guan_status = guan_status;
	}

	public List<BeanExpertListItem> getList() {
		return list;
	}

	public void setList(List<BeanExpertListItem> list) {
		this.list = list;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getOpus_count() {
		return opus_count;
	}

	public void setOpus_count(String opus_count) {
		this.opus_count = opus_count;
	}

	public boolean isShowingProgress() {
		return showingProgress;
	}

	public void setShowingProgress(boolean showingProgress) {
		this.showingProgress = showingProgress;
	}

	public String getTb_url() {
		return tb_url;
	}

	public void setTb_url(String tb_url) {
		this.tb_url = tb_url;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getVideo_count() {
		return video_count;
	}

	public void setVideo_count(String video_count) {
		this.video_count = video_count;
	}

	/**
	 * Public field of the nested VipInfo below, distinct from BeanDynamicListItem.VipInfo and from
	 * the homepage vip VipInfo; it has no accessor.
	 */
	public VipInfo vip_info;

	public static class VipInfo implements java.io.Serializable {
		public String vip_type;
	}
}
