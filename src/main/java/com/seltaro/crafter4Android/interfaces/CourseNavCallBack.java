/*
 * Callback receiving three level strings and an attribute-id string on selection.
 */
package com.seltaro.crafter4Android.interfaces;

public interface CourseNavCallBack {
	public void navSelected(String first, String second, String third, String attributeIds);
}
