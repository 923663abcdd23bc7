/*
 * Holds a list of BeanCourseClassify in data with a plain getter and setter; the field is
 * package-private and null until set.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

/**
 * 得到的是课程分类的父对象
 */
public class BeanCourseClassifyParent extends BaseSerializableBean {
        List<BeanCourseClassify> data;

        public List<BeanCourseClassify> getData() {
            return data;
        }

        public void setData(List<BeanCourseClassify> data) {
            this.data = data;
        }
}
