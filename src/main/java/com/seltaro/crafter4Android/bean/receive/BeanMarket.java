/*
 * Carries one market listing as fifteen String fields: user fields avatar, user_id, user_name and
 * is_daren, the item's hand_id, host_pic and subject, the values collect, comment, laud and view,
 * and two is_sale_ flags each paired with a price_ field. All are passed through unchanged, so any
 * numeric use of them needs parsing by callers and the flags are compared as text.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanMarket extends BaseSerializableBean {

	/**
	 * Fixed at 1 so streams written before a compatible field change still deserialize; changing
	 * it makes those older streams fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private String avatar;
	private String collect;
	private String comment;
	private String hand_id;
	private String host_pic;
	private String is_daren;
	/**
	 * Nothing in this class links each is_sale_ value to its price_ field; the two are set and
	 * read independently.
	 */
	private String is_sale_material;
	private String is_sale_pro;
	private String laud;
	private String price_material;
	private String price_pro;
	private String subject;
	private String user_id;
	private String user_name;
	private String view;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCollect() {
		return collect;
	}

	public void setCollect(String collect) {
		this.collect = collect;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getHand_id() {
		return hand_id;
	}

	public void setHand_id(String hand_id) {
		this.hand_id = hand_id;
	}

	public String getHost_pic() {
		return host_pic;
	}

	public void setHost_pic(String host_pic) {
		this.host_pic = host_pic;
	}

	public String getIs_daren() {
		return is_daren;
	}

	public void setIs_daren(String is_daren) {
		this.is_daren = is_daren;
	}

	public String getIs_sale_material() {
		return is_sale_material;
	}

	public void setIs_sale_material(String is_sale_material) {
		this.is_sale_material = is_sale_material;
	}

	public String getIs_sale_pro() {
		return is_sale_pro;
	}

	public void setIs_sale_pro(String is_sale_pro) {
		this.is_sale_pro = is_sale_pro;
	}

	public String getLaud() {
		return laud;
	}

	public void setLaud(String laud) {
		this.laud = laud;
	}

	public String getPrice_material() {
		return price_material;
	}

	public void setPrice_material(String price_material) {
		this.price_material = price_material;
	}

	public String getPrice_pro() {
		return price_pro;
	}

	public void setPrice_pro(String price_pro) {
		this.price_pro = price_pro;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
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

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}
}
