/*
 * Carries one letter entry as eight strings: avatar, daren, msgfromid and name, the message text,
 * and dateline, dateshow and news. Values are stored and returned unchanged.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanMsgLetter extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String avatar;
	private String daren;
	/**
	 * dateline and dateshow are both plain text; nothing here derives one from the other, so they
	 * can disagree if set separately.
	 */
	private String dateline;
	private String dateshow;
	private String message;
	private String msgfromid;
	private String name;
	/**
	 * news is kept as a String like the rest; callers decide how to interpret it.
	 */
	private String news;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDaren() {
		return daren;
	}

	public void setDaren(String daren) {
		this.daren = daren;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getDateshow() {
		return dateshow;
	}

	public void setDateshow(String dateshow) {
		this.dateshow = dateshow;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMsgfromid() {
		return msgfromid;
	}

	public void setMsgfromid(String msgfromid) {
		this.msgfromid = msgfromid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNews() {
		return news;
	}

	public void setNews(String news) {
		this.news = news;
	}
}
