/*
 * Holds one user's profile and account data: identity, profile text and pictures, counts, level
 * and score values, circle lists, and sign-in and VIP details. Most members are Strings. The
 * exceptions are count, which is a long; inCircle and unCircle, which are ArrayLists of
 * SgqCateInfo; and sign_info and vip_info, which are nested objects. Every getter returns the
 * stored value and every setter replaces it, with no checks, copies or derived values. A caller
 * therefore owns whatever it passes in and shares whatever it reads out.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.homepage.bean.vip.BeanVipInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqCateInfo;

import java.util.ArrayList;

public class UserInfoBeanData extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String at;
	private String avatar;
	private String background;
	private String business;
	private String circle;
	private String comment;
	/**
	 * A primitive long that reads 0 when never set, while dynamicCount and the other count-like
	 * fields are Strings that read null. A 0 here cannot tell a received zero from a missing
	 * value.
	 */
	private long count;
	private String desc;
	private String dynamicCount;
	private String fen;
	private String gender;
	private String guan;
	private String guan_status;
	private String hand_daren;
	private String hand_teacher;
	/**
	 * inCircle and unCircle are two separate lists. Nothing here keeps one SgqCateInfo out of both
	 * or ensures that either list is non-null.
	 */
	private ArrayList<SgqCateInfo> inCircle;
	private String is_guanfang_manager;
	/**
	 * level, next_level_score and score are Strings, so a gap needs parsing first: "120" and "80"
	 * give 40 only after conversion. As text, "80" sorts above "120".
	 */
	private String level;
	private String next_level_score;
	private String openIm_id;
	private String openIm_password;
	private String opentype;
	private String phone_mob;
	private String region;
	private String replay;
	private String score;
	/**
	 * The same BeanSignInInfo type that BeanSignData wraps, so code reading sign-in results can
	 * take either source.
	 */
	private BeanSignInInfo sign_info;
	private String tb_url;
	private String uid;
	private ArrayList<SgqCateInfo> unCircle;
	private String uname;
	private String url;
	/**
	 * The same BeanVipInfo type as BeanUserHomeData.vip_info.
	 */
	private BeanVipInfo vip_info;

	public String getAt() {
		return at;
	}

	public void setAt(String at) {
		this.at = at;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getBusiness() {
		return business;
	}

	public void setBusiness(String business) {
		this.business = business;
	}

	public String getCircle() {
		return circle;
	}

	public void setCircle(String circle) {
		this.circle = circle;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDynamicCount() {
		return dynamicCount;
	}

	public void setDynamicCount(String dynamicCount) {
		this.dynamicCount = dynamicCount;
	}

	public String getFen() {
		return fen;
	}

	public void setFen(String fen) {
		this.fen = fen;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getGuan() {
		return guan;
	}

	public void setGuan(String guan) {
		this.guan = guan;
	}

	public String getGuan_status() {
		return guan_status;
	}

	public void setGuan_status(String guan_status) {
		this.guan_status = guan_status;
	}

	public String getHand_daren() {
		return hand_daren;
	}

	public void setHand_daren(String hand_daren) {
		this.hand_daren = hand_daren;
	}

	public String getHand_teacher() {
		return hand_teacher;
	}

	public void setHand_teacher(String hand_teacher) {
		this.hand_teacher = hand_teacher;
	}

	/**
	 * Returns the live ArrayList, not a copy, so adding to it changes this bean's data.
	 */
	public ArrayList<SgqCateInfo> getInCircle() {
		return inCircle;
	}

	public void setInCircle(ArrayList<SgqCateInfo> inCircle) {
		this.inCircle = inCircle;
	}

	public String getIs_guanfang_manager() {
		return is_guanfang_manager;
	}

	public void setIs_guanfang_manager(String is_guanfang_manager) {
		this.is_guanfang_manager = is_guanfang_manager;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getNext_level_score() {
		return next_level_score;
	}

	public void setNext_level_score(String next_level_score) {
		this.next_level_score = next_level_score;
	}

	public String getOpenIm_id() {
		return openIm_id;
	}

	public void setOpenIm_id(String openIm_id) {
		this.openIm_id = openIm_id;
	}

	public String getOpenIm_password() {
		return openIm_password;
	}

	public void setOpenIm_password(String openIm_password) {
		this.openIm_password = openIm_password;
	}

	public String getOpentype() {
		return opentype;
	}

	public void setOpentype(String opentype) {
		this.opentype = opentype;
	}

	public String getPhone_mob() {
		return phone_mob;
	}

	public void setPhone_mob(String phone_mob) {
		this.phone_mob = phone_mob;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getReplay() {
		return replay;
	}

	public void setReplay(String replay) {
		this.replay = replay;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	/**
	 * Returns the stored BeanSignInInfo or null; its last_signin_time reads 0 if that field was
	 * never set.
	 */
	public BeanSignInInfo getSign_info() {
		return sign_info;
	}

	public void setSign_info(BeanSignInInfo sign_info) {
		this.sign_info = sign_info;
	}

	public String getTb_url() {
		return tb_url;
	}

	public void setTb_url(String tb_url) {
		this.tb_url = tb_url;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Returns the live list, like getInCircle, so the same sharing applies.
	 */
	public ArrayList<SgqCateInfo> getUnCircle() {
		return unCircle;
	}

	public void setUnCircle(ArrayList<SgqCateInfo> unCircle) {
		this.unCircle = unCircle;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public BeanVipInfo getVip_info() {
		return vip_info;
	}

	public void setVip_info(BeanVipInfo vip_info) {
		this.vip_info = vip_info;
	}
}
