/*
 * Wraps a list of BeanMsgComment from the tabmy bean package under data; the getter returns the
 * stored list itself, or null when nothing was set.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.tabmy.bean.BeanMsgComment;

import java.util.List;

public class BeanMsgCommentList extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private List<BeanMsgComment> data;

	public List<BeanMsgComment> getData() {
		return data;
	}

	public void setData(List<BeanMsgComment> data) {
		this.data = data;
	}
}
