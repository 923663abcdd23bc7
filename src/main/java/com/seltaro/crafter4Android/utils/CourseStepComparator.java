/*
 * Orders course steps by ascending step index, subtracting one index from the other.
 */
package com.seltaro.crafter4Android.utils;

import com.seltaro.crafter4Android.make.dao.domain.UserCourseStep;

import java.util.Comparator;

/**
 * Class:CourseStep 排序
 */
public class CourseStepComparator implements Comparator<UserCourseStep> {
	// 升序
	@Override
	public int compare(UserCourseStep object1, UserCourseStep object2) {
		return object1.getStepIndex() - object2.getStepIndex();
	}
}
