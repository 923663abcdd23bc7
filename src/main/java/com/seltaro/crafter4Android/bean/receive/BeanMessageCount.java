/*
 * Carries a total count as an int alongside at, circle, comment, pm and replay as strings. Nothing
 * here keeps count equal to the sum of the others, and the string fields need parsing before any
 * arithmetic.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanMessageCount extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String at;
	private String circle;
	private String comment;
	/**
	 * count defaults to 0 when never set, while the string fields default to null.
	 */
	private int count;
	private String pm;
	private String replay;

	public String getAt() {
		return at;
	}

	public void setAt(String at) {
		this.at = at;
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

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getPm() {
		return pm;
	}

	public void setPm(String pm) {
		this.pm = pm;
	}

	public String getReplay() {
		return replay;
	}

	public void setReplay(String replay) {
		this.replay = replay;
	}
}
