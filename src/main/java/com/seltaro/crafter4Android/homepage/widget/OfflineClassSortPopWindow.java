/*
 * Shows a drop-down PopupWindow that lets the user pick one of seven sort options and report the
 * choice. The constructor inflates the layout and registers each option row in three maps under a
 * shared sort code ("1" to "7"): row view id to code, code to icon view id, and code to label view
 * id. initState highlights one code by enabling its icon and label and disabling the rest. onClick
 * maps the tapped row back to its code, re-highlights it, reads the label text and passes both to
 * the ClassHomeItemCallBack.
 */
package com.seltaro.crafter4Android.homepage.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.interfaces.ClassHomeItemCallBack;
import com.seltaro.crafter4Android.utils.DeviceUtil;

import java.util.HashMap;

public class OfflineClassSortPopWindow extends PopupWindow implements View.OnClickListener {

	/**
	 * Row view id to sort code; onClick ignores any view whose id is not a key here.
	 */
	public HashMap<Integer, String> ids = new HashMap<Integer, String>();
	/**
	 * Sort code to the icon view that initState enables or disables; initState iterates this map's
	 * keys.
	 */
	public HashMap<String, Integer> icons = new HashMap<String, Integer>();
	/**
	 * Sort code to the label view; onClick reads its text as the sort name sent to the callback.
	 */
	public HashMap<String, Integer> names = new HashMap<String, Integer>();

	private Context mContext;
	/**
	 * Only read once, for the initial initState call at the end of the constructor.
	 */
	private String selectId;

	private ClassHomeItemCallBack mCallBack;
	private View popView;
	/**
	 * Kept as a field so resetDistance can change its visibility after construction.
	 */
	private RelativeLayout rl_sgk_class_sort_distance;

	public OfflineClassSortPopWindow(Context context, String sortId,
			String lineType, ClassHomeItemCallBack listener) {
		this.mContext = context;
		this.mCallBack = listener;
		this.selectId = sortId;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popView = inflater.inflate(R.layout.sgk_class_option_offline_class_sort,
				null);

		RelativeLayout rl_sgk_class_close = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_close);
		// The close row only dismisses; it never calls the callback.
		rl_sgk_class_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});

		RelativeLayout rl_sgk_class_sort_default = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_sort_new);
		// Each code goes into all three maps, because initState and onClick look up both the icon
		// id and the label id by code.
		ids.put(R.id.rl_sgk_class_sort_new, "1");
		icons.put("1", R.id.tv_sgk_class_sort_new_icon);
		names.put("1", R.id.tv_sgk_class_sort_new);
		rl_sgk_class_sort_default.setOnClickListener(this);

		rl_sgk_class_sort_distance = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_sort_distance);

		ids.put(R.id.rl_sgk_class_sort_distance, "2");
		icons.put("2", R.id.tv_sgk_class_sort_distance_icon);
		names.put("2", R.id.tv_sgk_class_sort_distance);
		rl_sgk_class_sort_distance.setOnClickListener(this);

		// Only lineType "1" hides the distance row; any other value, including null, shows it.
		if ("1".equals(lineType)) {
			rl_sgk_class_sort_distance.setVisibility(View.GONE);
		} else {
			rl_sgk_class_sort_distance.setVisibility(View.VISIBLE);
		}

		RelativeLayout rl_sgk_class_sort_view = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_sort_view);
		ids.put(R.id.rl_sgk_class_sort_view, "3");
		icons.put("3", R.id.tv_sgk_class_sort_view_icon);
		names.put("3", R.id.tv_sgk_class_sort_view);
		rl_sgk_class_sort_view.setOnClickListener(this);

		RelativeLayout rl_sgk_class_sort_credit = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_sort_credit);
		ids.put(R.id.rl_sgk_class_sort_credit, "4");
		icons.put("4", R.id.tv_sgk_class_sort_credit_icon);
		names.put("4", R.id.tv_sgk_class_sort_credit);
		rl_sgk_class_sort_credit.setOnClickListener(this);
		
		RelativeLayout rl_sgk_class_sort_price_free = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_sort_price_free);
		// The free-price option is code "7" although it is registered before codes "5" and "6";
		// codes, not registration order, identify options.
		ids.put(R.id.rl_sgk_class_sort_price_free, "7");
		icons.put("7", R.id.tv_sgk_class_sort_price_free_icon);
		names.put("7", R.id.tv_sgk_class_sort_price_free);
		rl_sgk_class_sort_price_free.setOnClickListener(OfflineClassSortPopWindow.this);
		

		RelativeLayout rl_sgk_class_sort_price_down = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_sort_price_down);
		ids.put(R.id.rl_sgk_class_sort_price_down, "5");
		icons.put("5", R.id.tv_sgk_class_sort_price_down_icon);
		names.put("5", R.id.tv_sgk_class_sort_price_down);
		rl_sgk_class_sort_price_down.setOnClickListener(this);

		RelativeLayout rl_sgk_class_sort_price_up = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_sort_price_up);
		ids.put(R.id.rl_sgk_class_sort_price_up, "6");
		icons.put("6", R.id.tv_sgk_class_sort_price_up_icon);
		names.put("6", R.id.tv_sgk_class_sort_price_up);
		rl_sgk_class_sort_price_up.setOnClickListener(this);

		// Must run after every code is registered; an sortId that matches no code leaves all
		// options disabled.
		initState(selectId);

		setContentView(popView);
		setWidth(DeviceUtil.getScrrenWidth(context));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setTouchable(true); // 设置PopupWindow可触摸
		setFocusable(true); // 设置PopupWindow可获得焦点
		// With the background drawable set below, a touch outside the window dismisses it.
		setOutsideTouchable(true);// 设置非PopupWindow区域可触摸
		
		ColorDrawable dw = new ColorDrawable(0x22000000);
		setBackgroundDrawable(dw);

		setAnimationStyle(R.style.sgk_sqg_option_pop);// 设置动画效果
		// Applies the size, touch and style settings made above to the window.
		update();

		popView.setFocusableInTouchMode(true);
	}

	/**
	 * Example: flag "3" enables the view-sort icon and label and disables the other six pairs; a
	 * null flag disables all of them.
	 */
	public void initState(String flag) {
		for (String key : icons.keySet()) {
			Integer tv_icon = icons.get(key);
			Integer tv_name = names.get(key);
			if (key.equals(flag)) {
				popView.findViewById(tv_icon).setEnabled(true);
				popView.findViewById(tv_name).setEnabled(true);
			} else {
				popView.findViewById(tv_icon).setEnabled(false);
				popView.findViewById(tv_name).setEnabled(false);
			}
		}
	}

	/**
	 * 
	 * @param flag
	 *            true 显示 false 隐藏
	 */
	public void resetDistance(boolean flag) {
		if (rl_sgk_class_sort_distance != null) {
			// Only visibility changes; code "2" stays in the maps and can still be the highlighted
			// code while hidden.
			if (flag) {
				rl_sgk_class_sort_distance.setVisibility(View.VISIBLE);
			} else {
				rl_sgk_class_sort_distance.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onClick(View view) {
		// Example: tapping the price-down row gives code "5", highlights it, then calls
		// clickItem("5", that row's label text); the window stays open.
		if (ids.containsKey(view.getId())) {
			String sort_id = ids.get(view.getId());

			initState(sort_id);
			Integer res_id = names.get(sort_id);
			// The sort name is whatever text the label currently shows, as set by the layout.
			String sort_name = ((TextView) popView.findViewById(res_id))
					.getText().toString();

			mCallBack.clickItem(sort_id, sort_name);

		}
	}

}
