/*
 * Holds one VideoClassDetailInfo as its data payload, extending the shared serializable bean base.
 */
package com.seltaro.crafter4Android.course.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * @视频课程详情
 *
 */
public class BeanVideoClassDetail extends BaseSerializableBean {
	private VideoClassDetailInfo data;

	public VideoClassDetailInfo getData() {
		return data;
	}

	public void setData(VideoClassDetailInfo data) {
		this.data = data;
	}

}
