/*
 * Holds one entry of a dynamic feed: the user, the time, event texts, and three typed lists of
 * circle, course and follow entries. getEventType maps the type string onto one of the three
 * EventType constants; nothing here checks that the list matching that constant is non-null. A
 * nested VipInfo is read through the public vip_info field rather than an accessor.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

public class BeanDynamicListItem extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private List<BeanDynamicCircle> circle;
	private List<BeanDynamicCourse> course;
	private List<BeanDynamicFollow> follow;
	private String event_action;
	private String event_message;
	private String head_pic;
	private String pmid;
	private String timeline;
	private String type;
	private String user_id;
	private String user_name;

	public List<BeanDynamicCircle> getCircle() {
		return circle;
	}

	public void setCircle(List<BeanDynamicCircle> circle) {
		this.circle = circle;
	}

	public List<BeanDynamicCourse> getCourse() {
		return course;
	}

	public void setCourse(List<BeanDynamicCourse> course) {
		this.course = course;
	}

	public List<BeanDynamicFollow> getFollow() {
		return follow;
	}

	public void setFollow(List<BeanDynamicFollow> follow) {
		this.follow = follow;
	}

	public String getEvent_action() {
		return event_action;
	}

	public void setEvent_action(String event_action) {
		this.event_action = event_action;
	}

	public String getEvent_message() {
		return event_message;
	}

	public void setEvent_message(String event_message) {
		this.event_message = event_message;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public String getPmid() {
		return pmid;
	}

	public void setPmid(String pmid) {
		this.pmid = pmid;
	}

	public String getTimeline() {
		return timeline;
	}

	public void setTimeline(String timeline) {
		this.timeline = timeline;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	/**
	 * Public field with no getter or setter; its type is the nested VipInfo below, which holds
	 * only vip_type, not the homepage vip VipInfo that other beans import.
	 */
	public VipInfo vip_info;

	public static class VipInfo implements java.io.Serializable {
		public String vip_type;
	}

	/** 动态的种类, 由 type 得出 */
	public enum EventType {
		FOLLOW, COURSE, CIRCLE
	}

	public EventType getEventType() {
		// Upper-cases type with Locale.US so the result does not depend on the device locale, then
		// looks it up by name: "follow" gives FOLLOW and "Circle" gives CIRCLE. Any other value
		// makes valueOf throw IllegalArgumentException, and a null type throws
		// NullPointerException from toUpperCase.
		return EventType.valueOf(type.toUpperCase(java.util.Locale.US));
	}
}
