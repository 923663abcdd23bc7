/*
 * Holds the ids and names of two category levels as strings, each with a getter and setter and no
 * other logic.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanCourseDetailCates extends BaseSerializableBean{

	 /**
	  * All four fields start as empty strings, so a getter returns "" rather than null unless a
	  * setter has stored null.
	  */
	 private String cate_oneid = "";
	 private String cate_twoid = "";
	 private String cate_onename = "";
	 private String cate_twoname = "";
	public String getCate_oneid() {
		return cate_oneid;
	}
	public void setCate_oneid(String cate_oneid) {
		this.cate_oneid = cate_oneid;
	}
	public String getCate_twoid() {
		return cate_twoid;
	}
	public void setCate_twoid(String cate_twoid) {
		this.cate_twoid = cate_twoid;
	}
	public String getCate_onename() {
		return cate_onename;
	}
	public void setCate_onename(String cate_onename) {
		this.cate_onename = cate_onename;
	}
	public String getCate_twoname() {
		return cate_twoname;
	}
	public void setCate_twoname(String cate_twoname) {
		this.cate_twoname = cate_twoname;
	}
}
