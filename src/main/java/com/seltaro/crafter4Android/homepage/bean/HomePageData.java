/*
 * Holds the home page payload as five separate fields, each read and written through a plain
 * getter and setter with no copying or checks. A section that is absent stays null rather than
 * empty, so callers must test for null before iterating.
 */
package com.seltaro.crafter4Android.homepage.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.bean.receive.BeanHomeSlide;
import com.seltaro.crafter4Android.homepage.bean.vip.TopPicBean;

import java.util.List;

/**
 * 首页数据: 轮播, 导航, 广告位, 热门专题与开通会员入口图.
 */
public class HomePageData extends BaseSerializableBean {
	private List<BeanHomeSlide> slide;
	private List<NavigationBean> navigation;
	private List<AdvanceBean> advance;
	private List<HotTopicBean> hotTopic;
	/**
	 * A single picture entry rather than a list. It uses TopPicBean's url, width and height shape.
	 */
	private TopPicBean membersOpened;

	public List<BeanHomeSlide> getSlide() {
		return slide;
	}

	public void setSlide(List<BeanHomeSlide> slide) {
		this.slide = slide;
	}

	public List<NavigationBean> getNavigation() {
		return navigation;
	}

	public void setNavigation(List<NavigationBean> navigation) {
		this.navigation = navigation;
	}

	public List<AdvanceBean> getAdvance() {
		return advance;
	}

	public void setAdvance(List<AdvanceBean> advance) {
		this.advance = advance;
	}

	public List<HotTopicBean> getHotTopic() {
		return hotTopic;
	}

	public void setHotTopic(List<HotTopicBean> hotTopic) {
		this.hotTopic = hotTopic;
	}

	public TopPicBean getMembersOpened() {
		return membersOpened;
	}

	public void setMembersOpened(TopPicBean membersOpened) {
		this.membersOpened = membersOpened;
	}
}
