/*
 * Wraps a list of BeanMsgLetter under data; getData returns the stored list, or null if setData
 * was never called.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

public class BeanMsgLetterList extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private List<BeanMsgLetter> data;

	public List<BeanMsgLetter> getData() {
		return data;
	}

	public void setData(List<BeanMsgLetter> data) {
		this.data = data;
	}
}
