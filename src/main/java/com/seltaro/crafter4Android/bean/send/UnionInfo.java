/*
 * Gathers ten String fields into one object for sending: account, password and email, the
 * open_type, open_uid and union_token group, and profile text. Each accessor moves one reference
 * in or out with no checks, so empty, null or malformed values pass through unchanged.
 */
package com.seltaro.crafter4Android.bean.send;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class UnionInfo extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String account;
	/**
	 * avata_url keeps this spelling in both the field and its accessors; a Java-style rename
	 * changes what any name-based mapping sees.
	 */
	private String avata_url;
	private String email;
	/**
	 * gender is a String here, as sex is in WxUserInfo, so moving a value between the two needs no
	 * conversion.
	 */
	private String gender;
	private String nick_name;
	private String open_type;
	private String open_uid;
	private String password;
	private String region;
	private String union_token;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAvata_url() {
		return avata_url;
	}

	public void setAvata_url(String avata_url) {
		this.avata_url = avata_url;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getOpen_type() {
		return open_type;
	}

	public void setOpen_type(String open_type) {
		this.open_type = open_type;
	}

	public String getOpen_uid() {
		return open_uid;
	}

	public void setOpen_uid(String open_uid) {
		this.open_uid = open_uid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getUnion_token() {
		return union_token;
	}

	public void setUnion_token(String union_token) {
		this.union_token = union_token;
	}
}
