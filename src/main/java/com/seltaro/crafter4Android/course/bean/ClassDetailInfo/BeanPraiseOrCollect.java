/*
 * Adds no fields or methods; it has only what BaseSerializableBean provides.
 */
package com.seltaro.crafter4Android.course.bean.ClassDetailInfo;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanPraiseOrCollect extends BaseSerializableBean {
}
