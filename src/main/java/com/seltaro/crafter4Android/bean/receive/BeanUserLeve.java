/*
 * Holds level progress as three Strings: experience, level and next_level_need, with plain
 * accessors and no checks.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanUserLeve extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	/**
	 * All three are Strings, so any arithmetic, such as the distance to the next level, needs
	 * parsing and a null check first.
	 */
	private String experience;
	private String level;
	private String next_level_need;

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getNext_level_need() {
		return next_level_need;
	}

	public void setNext_level_need(String next_level_need) {
		this.next_level_need = next_level_need;
	}
}
