/*
 * Builds a full-width popup offering three class types with ids "0", "1" and "3". Rows are
 * registered in maps from row view id to type id and from type id to icon and label view ids.
 * initState sets the initial selection, and taps go through onClick to the callback. The close row
 * only dismisses the window.
 */
package com.seltaro.crafter4Android.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.interfaces.ClassHomeItemCallBack;
import com.seltaro.crafter4Android.utils.DeviceUtil;

import java.util.HashMap;

public class ClassHomeClassTypePopWindow extends PopupWindow implements
		OnClickListener {

	private Context mContext;
	private View popView;
	/**
	 * Must be non-null before any row is tapped, because onClick calls it without a check.
	 */
	private ClassHomeItemCallBack mCallBack;
	private String selectCateId;
	public HashMap<Integer, String> ids = new HashMap<Integer, String>();
	public HashMap<String, Integer> icons = new HashMap<String, Integer>();
	public HashMap<String, Integer> names = new HashMap<String, Integer>();

	public ClassHomeClassTypePopWindow(Context context, String selectCateId,
			ClassHomeItemCallBack callback) {
		this.mContext = context;
		this.mCallBack = callback;
		this.selectCateId = selectCateId;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popView = inflater.inflate(R.layout.sgk_class_option_class_type, null);
		RelativeLayout rl_sgk_class_close = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_close);
		rl_sgk_class_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ClassHomeClassTypePopWindow.this.dismiss();
			}
		});

		RelativeLayout rl_sgk_class_all_type = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_all_type);
		// The ids are not contiguous: "2" is never registered, so passing "2" to initState
		// disables all three rows.
		ids.put(R.id.rl_sgk_class_all_type, "0");
		icons.put("0", R.id.tv_sgk_class_all_type_icon);
		names.put("0", R.id.tv_sgk_class_all_type);
		rl_sgk_class_all_type.setOnClickListener(this);

		RelativeLayout rl_sgk_class_free = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_free);
		ids.put(R.id.rl_sgk_class_free, "1");
		icons.put("1", R.id.tv_sgk_class_free_icon);
		names.put("1", R.id.tv_sgk_class_free);
		rl_sgk_class_free.setOnClickListener(this);

		RelativeLayout rl_sgk_class_vip = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_vip);
		ids.put(R.id.rl_sgk_class_vip, "3");
		icons.put("3", R.id.tv_sgk_class_vip_icon);
		names.put("3", R.id.tv_sgk_class_vip);
		rl_sgk_class_vip.setOnClickListener(this);

		initState(selectCateId);

		this.setContentView(popView);
		this.setWidth(DeviceUtil.getScrrenWidth(context));
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setTouchable(true);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x22000000);
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.sgk_sqg_option_pop);
		this.update();
		popView.setFocusableInTouchMode(true);
	}

	/**
	 * Each registered type is set on its own: the match gets its icon and label enabled, and the
	 * others are disabled. Example: "1" enables the free row's views and disables those of "0" and
	 * "3".
	 */
	public void initState(String cateId) {
		for (String cate : icons.keySet()) {
			Integer tv_icon = icons.get(cate);
			Integer tv_name = names.get(cate);
			if (cate.equals(cateId)) {
				popView.findViewById(tv_icon).setEnabled(true);
				popView.findViewById(tv_name).setEnabled(true);
			} else {
				popView.findViewById(tv_icon).setEnabled(false);
				popView.findViewById(tv_name).setEnabled(false);
			}
		}
	}

	/**
	 * Moves the selection before calling back, then passes the type id and the row's current label
	 * text. Example: a tap on rl_sgk_class_vip yields clickItem with "3" and the text of
	 * tv_sgk_class_vip; the popup stays open.
	 */
	@Override
	public void onClick(View v) {
		if (ids.containsKey(v.getId())) {
			String cateId = ids.get(v.getId());
			initState(cateId);
			String cate_name = ((TextView) popView.findViewById(names
					.get(cateId))).getText().toString();
			mCallBack.clickItem(cateId, cate_name);
		}
	}
}
