/*
 * Holds the home course page payload: slides, a category list, hot topics, topics, relations, a
 * daren block and a sgk_luck_h5_state string. Besides plain accessors it reports how many list
 * rows each section takes, which is 0 when the section is null or empty and a fixed count
 * otherwise.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.make.dao.domain.CourseCate;

import java.util.ArrayList;
import java.util.List;

public class BeanHomeCourseInfo extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private BeanHomeExpert daren;
	private ArrayList<CourseCate> gcate;
	private ArrayList<BeanHotTopicInfo> hotTopic;
	private BeanHomeRelation relations;
	private String sgk_luck_h5_state;
	private List<BeanHomeSlide> slide;
	private List<BeanHomeTopic> topic;

	public BeanHomeExpert getDaren() {
		return daren;
	}

	public void setDaren(BeanHomeExpert daren) {
		this.daren = daren;
	}

	public ArrayList<CourseCate> getGcate() {
		return gcate;
	}

	public void setGcate(ArrayList<CourseCate> gcate) {
		this.gcate = gcate;
	}

	public ArrayList<BeanHotTopicInfo> getHotTopic() {
		return hotTopic;
	}

	public void setHotTopic(ArrayList<BeanHotTopicInfo> hotTopic) {
		this.hotTopic = hotTopic;
	}

	public BeanHomeRelation getRelations() {
		return relations;
	}

	public void setRelations(BeanHomeRelation relations) {
		this.relations = relations;
	}

	public String getSgk_luck_h5_state() {
		return sgk_luck_h5_state;
	}

	public void setSgk_luck_h5_state(String sgk_luck_h5_state) {
		this.sgk_luck_h5_state = sgk_luck_h5_state;
	}

	public List<BeanHomeSlide> getSlide() {
		return slide;
	}

	public void setSlide(List<BeanHomeSlide> slide) {
		this.slide = slide;
	}

	public List<BeanHomeTopic> getTopic() {
		return topic;
	}

	public void setTopic(List<BeanHomeTopic> topic) {
		this.topic = topic;
	}

	/** 以下为首页列表各部分所占的行数 */
	public int getSlideCount() {
		return slide == null || slide.isEmpty() ? 0 : 1;
	}

	public int getCourseCateCount() {
		return gcate == null || gcate.isEmpty() ? 0 : 1;
	}

	public int getRelationsCount() {
		// relations and daren count as one row whenever they are non-null, even if their contents
		// are empty, since only the reference is tested.
		return relations == null ? 0 : 1;
	}

	public int getDarenCount() {
		return daren == null ? 0 : 1;
	}

	public int getCourseTopicCount() {
		return topic == null || topic.isEmpty() ? 0 : 1;
	}

	/** 标题一行, 其后每个专题一行 */
	public int getCourseCount() {
		// Counts hotTopic, not topic: 3 hot topics give 3 + 1 = 4 rows, while a null or empty list
		// gives 0 rather than a lone title row.
		return hotTopic == null || hotTopic.isEmpty() ? 0 : hotTopic.size() + 1;
	}
}
