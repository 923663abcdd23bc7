/*
 * Response wrapper for app start-up info, holding one AppStartInfoData in its data field with a
 * getter and setter.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 
 * 描述：app启动初始化提示信息 <br>
 */
public class AppStartInfo extends BaseSerializableBean{

	private static final long serialVersionUID = 1L;

	private AppStartInfoData data;

	public AppStartInfoData getData() {
		return data;
	}

	public void setData(AppStartInfoData data) {
		this.data = data;
	}

}
