/*
 * Holds one sign-in result: score values, a count and the last sign-in as both a date string and a
 * long time. Every field is a plain value with a matching getter and setter and no checks.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanSignInInfo extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String add_score;
	private String last_signin_date;
	/**
	 * A primitive long, so it reads 0 when never set, while last_signin_date reads null. The two
	 * are stored independently, and setting one never updates the other.
	 */
	private long last_signin_time;
	private String signIn_num;
	private String tomorrow_score;

	public String getAdd_score() {
		return add_score;
	}

	public void setAdd_score(String add_score) {
		this.add_score = add_score;
	}

	public String getLast_signin_date() {
		return last_signin_date;
	}

	public void setLast_signin_date(String last_signin_date) {
		this.last_signin_date = last_signin_date;
	}

	public long getLast_signin_time() {
		return last_signin_time;
	}

	public void setLast_signin_time(long last_signin_time) {
		this.last_signin_time = last_signin_time;
	}

	public String getSignIn_num() {
		return signIn_num;
	}

	public void setSignIn_num(String signIn_num) {
		this.signIn_num = signIn_num;
	}

	public String getTomorrow_score() {
		return tomorrow_score;
	}

	public void setTomorrow_score(String tomorrow_score) {
		this.tomorrow_score = tomorrow_score;
	}
}
