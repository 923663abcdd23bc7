package com.seltaro.crafter4Android.bean.receive;

/**
 * 删除课程后返回的数据, 与列表数据相同: count 与 list
 */
public class BeanUserCourseDeleteData extends BeanUserCourseData {

	private static final long serialVersionUID = 1L;
}
