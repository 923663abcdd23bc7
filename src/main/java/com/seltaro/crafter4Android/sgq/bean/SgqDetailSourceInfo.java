/*
 * Source details attached to a circle item: the kind of source, its id and name, plus event status
 * and voting state. Every value is a string, vote_num included, so a caller needing a count must
 * parse it and handle null. Nothing here checks which kind source holds.
 */
package com.seltaro.crafter4Android.sgq.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 手工圈内容的来源: 活动 (competition) 或学习 (study)
 */
public class SgqDetailSourceInfo extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String source;
	private String source_id;
	private String source_name;
	private String event_status;
	/**
	 * is_vote and event_status also exist as fields of SgqListItemInfo; the two copies are
	 * independent.
	 */
	private String is_vote;
	private String vote_num;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSource_id() {
		return source_id;
	}

	public void setSource_id(String source_id) {
		this.source_id = source_id;
	}

	public String getSource_name() {
		return source_name;
	}

	public void setSource_name(String source_name) {
		this.source_name = source_name;
	}

	public String getEvent_status() {
		return event_status;
	}

	public void setEvent_status(String event_status) {
		this.event_status = event_status;
	}

	public String getIs_vote() {
		return is_vote;
	}

	public void setIs_vote(String is_vote) {
		this.is_vote = is_vote;
	}

	public String getVote_num() {
		return vote_num;
	}

	public void setVote_num(String vote_num) {
		this.vote_num = vote_num;
	}
}
