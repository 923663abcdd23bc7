package com.seltaro.crafter4Android.curriculum.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 列表为空时放进去的占位项, 适配器见到它就显示空白提示.
 */
public class BeanCurriculumHomeEmpty extends BaseSerializableBean {
}
