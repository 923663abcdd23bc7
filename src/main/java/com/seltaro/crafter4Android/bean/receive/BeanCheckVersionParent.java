/*
 * Wraps one BeanCheckVersion as data; the field is package-private and has public accessors.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanCheckVersionParent extends BaseSerializableBean{

	BeanCheckVersion data ;

	public BeanCheckVersion getData() {
		return data;
	}

	public void setData(BeanCheckVersion data) {
		this.data = data;
	}
	
	
}
