/*
 * Wrapper holding a list of BeanEditUserRegion in data, which is null until set.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

public class BeanBaseRegion extends BaseSerializableBean {

    private List<BeanEditUserRegion> data = null;

    public List<BeanEditUserRegion> getData() {
        return data;
    }

    public void setData(List<BeanEditUserRegion> data) {
        this.data = data;
    }
}
