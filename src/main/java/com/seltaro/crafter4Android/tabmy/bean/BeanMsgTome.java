/*
 * Carries one message addressed to the current user: the sender's id, name, level, score and
 * avatar, an action type, a topic id, a timeline string, a host picture, an event text and nested
 * VIP info. Fields are package-private, with a getter and setter for most of them. isDaren turns
 * the string expert flag into a boolean.
 */
package com.seltaro.crafter4Android.tabmy.bean;

/**
 * 消息栏目-到我的消息
 *
 */
public class BeanMsgTome {
	
	String pmid;
	int to_next;
	String user_id;
	String user_name;
	int actiontype;
	String hand_daren;// 标识是否是达人  "1"-是达人
	String level;
	String scores;
	String head_pic;//头像图片地址
	String zhutiid;
	String timeline;
	String host_pic;
	String event;
	/**
	 * Null unless assigned; VipInfo is an inner, non-static class, so creating one directly needs
	 * an enclosing BeanMsgTome instance.
	 */
	public VipInfo vip_info;
	public class VipInfo {
		public String vip_type;
	}
	
	public String getPmid() {
		return pmid;
	}
	public void setPmid(String pmid) {
		this.pmid = pmid;
	}
	
	public int getTo_next() {
		return to_next;
	}
	public void setTo_next(int to_next) {
		this.to_next = to_next;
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
	public int getActiontype() {
		return actiontype;
	}
	public void setActiontype(int actiontype) {
		this.actiontype = actiontype;
	}
	public String getHand_daren() {
		return hand_daren;
	}
	public void setHand_daren(String hand_daren) {
		this.hand_daren = hand_daren;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getScores() {
		return scores;
	}
	public void setScores(String scores) {
		this.scores = scores;
	}
	public String getHead_pic() {
		return head_pic;
	}
	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}
	public String getZhutiid() {
		return zhutiid;
	}
	public void setZhutiid(String zhutiid) {
		this.zhutiid = zhutiid;
	}
	public String getTimeline() {
		return timeline;
	}
	public void setTimeline(String timeline) {
		this.timeline = timeline;
	}
	public String getHost_pic() {
		return host_pic;
	}
	public void setHost_pic(String host_pic) {
		this.host_pic = host_pic;
	}
	public String getEvent() {
		return event;
	}
	public void setEvent(String event) {
		this.event = event;
	}
	
	/**
	 * True only when hand_daren is exactly "1"; null, empty, "0" or " 1" all give false. Calling
	 * equals on the literal keeps a null flag from throwing.
	 */
	public boolean isDaren(){
		if("1".equals(hand_daren)){
			return true;
		}
		return false;
	}

	
	
}
