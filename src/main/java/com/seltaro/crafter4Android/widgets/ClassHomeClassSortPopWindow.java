/*
 * Builds a full-width popup of sort options, each row tied to a sort id, with only the chosen
 * option's icon and label enabled. The constructor registers six rows in three maps (row view id
 * to sort id, sort id to icon and label view ids), marks the initial choice and configures the
 * window. onClick moves the selection and passes the sort id and label text to the callback. Three
 * rows are kept in fields so the reset methods can show or hide them after construction.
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

public class ClassHomeClassSortPopWindow extends PopupWindow implements
		OnClickListener {

	private Context mContext;
	private View popView;
	private ClassHomeItemCallBack mCallBack;
	private String selectId;
	public HashMap<Integer, String> ids = new HashMap<Integer, String>();
	public HashMap<String, Integer> icons = new HashMap<String, Integer>();
	public HashMap<String, Integer> names = new HashMap<String, Integer>();
	/**
	 * Kept as a field, unlike most rows, so resetSortAllList and resetSortFreeList can change its
	 * visibility.
	 */
	private RelativeLayout rl_sgk_class_sort_credit;
	/**
	 * Shown or hidden by resetSortAllList and resetSortChargeList.
	 */
	private RelativeLayout rl_sgk_class_sort_comment_max;
	/**
	 * Shown or hidden by resetDistance.
	 */
	private RelativeLayout rl_sgk_class_sort_sales_package;

	public ClassHomeClassSortPopWindow(Context context, String selectId,
			String lineType, ClassHomeItemCallBack callback) {
		this.mContext = context;
		this.mCallBack = callback;
		this.selectId = selectId;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popView = inflater.inflate(R.layout.sgk_class_option_class_sort, null);
		RelativeLayout rl_sgk_class_close = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_close);
		rl_sgk_class_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ClassHomeClassSortPopWindow.this.dismiss();
			}
		});

		// 最新
		RelativeLayout rl_sgk_class_sort_new = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_sort_new);
		// Sort ids are registered in row order 1, 2, 7, 8, 3, 4; the callback receives the id, not
		// the row's position.
		ids.put(R.id.rl_sgk_class_sort_new, "1");
		icons.put("1", R.id.tv_sgk_class_sort_new_icon);
		names.put("1", R.id.tv_sgk_class_sort_new);
		rl_sgk_class_sort_new.setOnClickListener(this);
		// 最新 结束
		// 最热
		RelativeLayout rl_sgk_class_sort_view = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_sort_view);
		ids.put(R.id.rl_sgk_class_sort_view, "2");
		icons.put("2", R.id.tv_sgk_class_sort_view_icon);
		names.put("2", R.id.tv_sgk_class_sort_view);
		rl_sgk_class_sort_view.setOnClickListener(this);
		// 最热 结束
		// 信誉度
		rl_sgk_class_sort_credit = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_sort_credit);
		ids.put(R.id.rl_sgk_class_sort_credit, "7");
		icons.put("7", R.id.tv_sgk_class_sort_credit_icon);
		names.put("7", R.id.tv_sgk_class_sort_credit);
		rl_sgk_class_sort_credit.setOnClickListener(this);

		// 最受欢迎
		rl_sgk_class_sort_comment_max = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_sort_comment_max);
		ids.put(R.id.rl_sgk_class_sort_comment_max, "8");
		icons.put("8",
				R.id.tv_sgk_class_sort_comment_max_icon);
		names.put("8", R.id.tv_sgk_class_sort_comment_max);
		rl_sgk_class_sort_comment_max.setOnClickListener(this);
		// 最受欢迎 结束
		// 价格最优
		RelativeLayout rl_sgk_class_sort_price_free = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_sort_price_free);
		ids.put(R.id.rl_sgk_class_sort_price_free, "3");
		icons.put("3", R.id.tv_sgk_class_sort_price_free_icon);
		names.put("3", R.id.tv_sgk_class_sort_price_free);
		rl_sgk_class_sort_price_free.setOnClickListener(this);
		// 价格最优 结束
		// 门票优先 与距离 公用一个id
		rl_sgk_class_sort_sales_package = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_sort_sales_package);
		// For option "4" the clicked row is the sales_package view, while the selection and the
		// name reported to the callback use the distance icon and label views.
		ids.put(R.id.rl_sgk_class_sort_sales_package, "4");
		icons.put("4", R.id.tv_sgk_class_sort_distance_icon);
		names.put("4", R.id.tv_sgk_class_sort_distance);
		rl_sgk_class_sort_sales_package.setOnClickListener(this);
		// 门票优先 与距离 结束

		initState(selectId);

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
	 * Enables only the icon and label of the matching sort id and disables the rest. Example: "7"
	 * enables the credit views and disables those of the other five options. Hidden rows stay in
	 * the maps, so their views keep being updated while gone, and a null or unknown id disables
	 * all six.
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
	 * Shows or hides the credit and comment_max rows together, and changes nothing unless both
	 * fields are set. GONE also removes the rows' layout space, but their ids stay registered, so
	 * a hidden option can still be the enabled one.
	 */
	public void resetSortAllList(boolean isShow) {
		if (rl_sgk_class_sort_credit != null
				&& rl_sgk_class_sort_comment_max != null) {
			if (isShow) {
				rl_sgk_class_sort_credit.setVisibility(View.VISIBLE);
				rl_sgk_class_sort_comment_max.setVisibility(View.VISIBLE);
			} else {
				rl_sgk_class_sort_credit.setVisibility(View.GONE);
				rl_sgk_class_sort_comment_max.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Like resetSortAllList, but only for the credit row.
	 */
	public void resetSortFreeList(boolean isShow) {
		if (rl_sgk_class_sort_credit != null) {
			if (isShow) {
				rl_sgk_class_sort_credit.setVisibility(View.VISIBLE);
			} else {
				rl_sgk_class_sort_credit.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Like resetSortAllList, but only for the comment_max row.
	 */
	public void resetSortChargeList(boolean isShow) {
		if (rl_sgk_class_sort_comment_max != null) {
			if (isShow) {
				rl_sgk_class_sort_comment_max.setVisibility(View.VISIBLE);
			} else {
				rl_sgk_class_sort_comment_max.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows or hides the row that carries option "4".
	 */
	public void resetDistance(boolean isShow) {
		if (rl_sgk_class_sort_sales_package != null) {
			if (isShow) {
				rl_sgk_class_sort_sales_package.setVisibility(View.VISIBLE);
			} else {
				rl_sgk_class_sort_sales_package.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Updates the selection, then reports the id with the label text shown at click time. Example:
	 * tapping the comment_max row calls clickItem with "8" and the text of
	 * tv_sgk_class_sort_comment_max; the popup is not dismissed here.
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
