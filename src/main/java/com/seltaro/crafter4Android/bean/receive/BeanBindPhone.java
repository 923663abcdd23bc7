/*
 * A single public phone field, read and written directly with no accessors.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 修改绑定手机需要的类
 *
 */
public class BeanBindPhone extends BaseSerializableBean{
	
	public String phone;//手机号码
}
