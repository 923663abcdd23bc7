/*
 * Drives a draggable category grid built on BaseDynamicGridAdapter, drawing one category name per
 * cell and optionally adding one extra trailing cell that shows an add control. With lastIsAdd,
 * the count is one more than the base item count and position 0 is greyed. The other item cells
 * get a checked circle background, and the last position becomes the add cell.
 * notifyDataSetChanged(List) replaces the data by handing the list to the base class set method.
 */
package com.seltaro.crafter4Android.sgq.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.sgq.bean.SgqCateInfo;
import com.seltaro.crafter4Android.widgets.draggridview.BaseDynamicGridAdapter;
import com.seltaro.crafter4Android.widgets.draggridview.DynamicGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Function: 圈子的步骤布局
 */
public class AdapterSgqCateSelectEdit extends BaseDynamicGridAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Fixed at construction. It decides both whether the trailing add cell exists and which colour
	 * and background scheme every cell uses.
	 */
	private boolean lastIsAdd;
	private DynamicGridView mGrid;
	private ArrayList<SgqCateInfo> items;
	private OnStepEditListener onStepEditListener;

	public AdapterSgqCateSelectEdit(Context context, ArrayList<SgqCateInfo> items, int columnCount,
			DynamicGridView mGrid, boolean lastIsAdd) {
		super(context, items, columnCount);
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.mGrid = mGrid;
		this.lastIsAdd = lastIsAdd;
		this.items = items;
	}

	protected final String PREFIX_PATH = "file://";

	@Override
	public int getCount() {
		if (lastIsAdd) {
			// Example: three categories give four cells, with positions 0 to 2 for items and
			// position 3 for the add control.
			return super.getCount() + 1;
		} else {
			return super.getCount();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.sgk_sgq_cate_select_edit_grid_item, null);
			viewHolder.tv_add_cate = (LinearLayout) convertView.findViewById(R.id.tv_add_cate);
			viewHolder.tv_index = (TextView) convertView.findViewById(R.id.tv_cate_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (lastIsAdd) {
			// Position 0 gets grey text. The other positions use the normal text colour on a
			// checked circle background.
			if (position == 0) {
				viewHolder.tv_index.setTextColor(Color.parseColor("#c3b8b8"));
			} else {
				viewHolder.tv_index.setTextColor(context.getResources().getColor(R.color.sgk_black_text_color));
				viewHolder.tv_index.setBackgroundResource(R.drawable.sgk_circle_check_true);
			}
		} else {
			// Without the add cell, every cell shares one text colour and the edit-item
			// background.
			viewHolder.tv_index.setTextColor(context.getResources().getColor(R.color.sgk_black_text_color));
			viewHolder.tv_index.setBackgroundResource(R.drawable.sgk_shape_sgq_cate_edit_item_tv_bg);
		}

		if (lastIsAdd) {
			// The extra trailing cell has no item behind it. It shows the add control only and
			// getItem is not called for it.
			if (position == getCount() - 1) {
				viewHolder.tv_index.setVisibility(View.GONE);
				viewHolder.tv_add_cate.setVisibility(View.VISIBLE);
			} else {
				// Both visibilities are set in each branch because a recycled view may previously
				// have been the add cell or an item cell.
				viewHolder.tv_add_cate.setVisibility(View.GONE);
				viewHolder.tv_index.setVisibility(View.VISIBLE);
				SgqCateInfo sci = (SgqCateInfo) getItem(position);
				viewHolder.tv_index.setText(sci.getCate_name());
			}
		} else {
			viewHolder.tv_add_cate.setVisibility(View.GONE);
			viewHolder.tv_index.setVisibility(View.VISIBLE);
			SgqCateInfo sci = (SgqCateInfo) getItem(position);
			viewHolder.tv_index.setText(sci.getCate_name());
		}
		return convertView;
	}

	/**
	 * Overload taking the replacement list; it forwards to the base class set method and does not
	 * touch the local items field.
	 */
	public void notifyDataSetChanged(List<?> items) {

		set(items);

	}

	public void setOnStepEditListener(OnStepEditListener onStepEditListener) {
		this.onStepEditListener = onStepEditListener;
	}

	class ViewHolder {
		LinearLayout tv_add_cate;
		TextView tv_index;
	}

	/**
	 * Callback for deleting the item at a position; this adapter only stores it through the
	 * setter.
	 */
	public interface OnStepEditListener {
		void onStepDelete(int position);
	}
}
