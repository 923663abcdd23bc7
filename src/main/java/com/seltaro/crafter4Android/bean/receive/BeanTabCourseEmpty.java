/*
 * Declares an empty subclass of BaseSerializableBean with no fields or methods of its own.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanTabCourseEmpty extends BaseSerializableBean {

}
