/*
 * Holds the home page payload: lists of ads, classes, courses, nav entries, slides, topics and
 * flash-sale products, a daren block and a product string. Besides accessors, a set of checks
 * reports whether a section has nothing to show, and getFlashSlaeCount gives that section's row
 * count as 0 or 1.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.ArrayList;
import java.util.List;

public class BeanHomeData extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private List<BeanHomeAdv> adv;
	/**
	 * Spelled classs; classEmpty reads this field.
	 */
	private List<BeanHomeClass> classs;
	private List<BeanHomeCourse> course;
	private BeanHomeExpert daren;
	private List<BeanHomeNav> nav;
	/**
	 * product is a String and products a list; the flash-sale count reads only products.
	 */
	private String product;
	private ArrayList<BeanHomeFlashSale> products;
	private List<BeanHomeSlide> slide;
	private List<BeanHomeTopic> topic;

	public List<BeanHomeAdv> getAdv() {
		return adv;
	}

	public void setAdv(List<BeanHomeAdv> adv) {
		this.adv = adv;
	}

	public List<BeanHomeClass> getClasss() {
		return classs;
	}

	public void setClasss(List<BeanHomeClass> classs) {
		this.classs = classs;
	}

	public List<BeanHomeCourse> getCourse() {
		return course;
	}

	public void setCourse(List<BeanHomeCourse> course) {
		this.course = course;
	}

	public BeanHomeExpert getDaren() {
		return daren;
	}

	public void setDaren(BeanHomeExpert daren) {
		this.daren = daren;
	}

	public List<BeanHomeNav> getNav() {
		return nav;
	}

	public void setNav(List<BeanHomeNav> nav) {
		this.nav = nav;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public ArrayList<BeanHomeFlashSale> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<BeanHomeFlashSale> products) {
		this.products = products;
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

	public boolean classEmpty() {
		// Each empty check treats null and an empty list alike, so a field never set and one set
		// to an empty list both give true.
		return classs == null || classs.isEmpty();
	}

	public boolean courseEmpty() {
		return course == null || course.isEmpty();
	}

	public boolean expertEmpty() {
		// Only null is tested here, so a daren object with no contents still counts as present.
		return daren == null;
	}

	public boolean topicEmpty() {
		return topic == null || topic.isEmpty();
	}

	/** 闪电展卖占一行 */
	public int getFlashSlaeCount() {
		// One row however many products there are: 5 products give 1, and null or empty gives 0.
		return products == null || products.isEmpty() ? 0 : 1;
	}
}
