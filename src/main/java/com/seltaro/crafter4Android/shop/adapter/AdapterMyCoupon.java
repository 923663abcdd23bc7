/*
 * Backs a classic list of coupon entries and hands every row's view to a ViewCreateMyCoupon built
 * once in the constructor.
 */
package com.seltaro.crafter4Android.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.seltaro.crafter4Android.activity.base.ABSBaseAdapter;
import com.seltaro.crafter4Android.curriculum.bean.BeanMyCouponClassItem;
import com.seltaro.crafter4Android.shop.viewcreate.ViewCreateMyCoupon;

import java.util.List;

public class AdapterMyCoupon extends ABSBaseAdapter<BeanMyCouponClassItem> {

	private ViewCreateMyCoupon viewCreated;

	public AdapterMyCoupon(Context context,
			List<BeanMyCouponClassItem> list) {
		super(context, list);
		viewCreated = new ViewCreateMyCoupon(context);
	}

	@Override
	public View getView(int p, View v, ViewGroup parent) {
		// Passes the convert view along so the view creator can reuse it.
		return viewCreated.createCourseItemView(datas.get(p), v);
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	/**
	 * Replaces the backing list reference itself rather than copying its contents, then redraws
	 * the list.
	 */
	public void notifyDataSetChanged(List<BeanMyCouponClassItem> mDatas) {
		this.datas = mDatas;
		notifyDataSetChanged();
	}
	
}
