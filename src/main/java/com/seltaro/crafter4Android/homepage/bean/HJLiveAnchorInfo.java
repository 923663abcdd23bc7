/*
 * Holds a live host's profile card: ids, avatar, name, signature, expert and VIP markers, shop
 * link and the counts shown on the card, all as strings.
 */
package com.seltaro.crafter4Android.homepage.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 直播主播的资料卡信息.
 */
public class HJLiveAnchorInfo extends BaseSerializableBean {
	private String uid;
	/**
	 * Kept apart from uid; the two are separate values and neither is derived from the other here.
	 */
	private String hjId;
	private String avatar;
	private String nickName;
	private String sign;
	/**
	 * A string marker, not a boolean; compare its exact text with equals.
	 */
	private String isExpert;
	/**
	 * Stored as sent; no mapping to a VIP level is done here.
	 */
	private String vipType;
	/**
	 * May be null when not set; check it before opening it as a link.
	 */
	private String shopLink;
	/**
	 * The count fields are strings; parse them before any sorting or arithmetic.
	 */
	private String fansCount;
	private String followCount;
	private String circleCount;
	private String courseCount;
	private String videoCount;

	/**
	 * Plain getters and setters; no value is checked or converted on the way in or out.
	 */
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getHjId() {
		return hjId;
	}

	public void setHjId(String hjId) {
		this.hjId = hjId;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getIsExpert() {
		return isExpert;
	}

	public void setIsExpert(String isExpert) {
		this.isExpert = isExpert;
	}

	public String getVipType() {
		return vipType;
	}

	public void setVipType(String vipType) {
		this.vipType = vipType;
	}

	public String getShopLink() {
		return shopLink;
	}

	public void setShopLink(String shopLink) {
		this.shopLink = shopLink;
	}

	public String getFansCount() {
		return fansCount;
	}

	public void setFansCount(String fansCount) {
		this.fansCount = fansCount;
	}

	public String getFollowCount() {
		return followCount;
	}

	public void setFollowCount(String followCount) {
		this.followCount = followCount;
	}

	public String getCircleCount() {
		return circleCount;
	}

	public void setCircleCount(String circleCount) {
		this.circleCount = circleCount;
	}

	public String getCourseCount() {
		return courseCount;
	}

	public void setCourseCount(String courseCount) {
		this.courseCount = courseCount;
	}

	public String getVideoCount() {
		return videoCount;
	}

	public void setVideoCount(String videoCount) {
		this.videoCount = videoCount;
	}
}
