package com.seltaro.crafter4Android.shop.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 优惠券兑换 bean
 */
public class BeanConvertCoupon extends BaseSerializableBean {
}
