/*
 * Builds a placeholder shown when a list has no items. It inserts the view into the list's parent
 * and registers it with setEmptyView, so the list itself toggles its visibility. One method makes
 * a plain TextView, either centered or bottom-aligned; the other inflates a layout for a
 * pull-to-refresh list and sets its hint text.
 */
package com.seltaro.crafter4Android.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltaro.crafter4Android.R;

public class ListViewEmptyUtil {
	public static TextView setListEmptyView(Context context, ListView lv, int stringId, boolean gravityCenter) {
		TextView emptyView = new TextView(context);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		emptyView.setText(stringId);
		emptyView.setTextColor(context.getResources().getColor(R.color.text_color));
		emptyView.setTextSize(16);

		if (gravityCenter) {
			emptyView.setGravity(Gravity.CENTER);
		} else {
			emptyView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		}
		// Starts hidden; the list shows it once its adapter reports empty. The list's parent must
		// be a ViewGroup or the cast fails.
		emptyView.setVisibility(View.GONE);
		((ViewGroup) lv.getParent()).addView(emptyView);
		lv.setEmptyView(emptyView);
		
		return emptyView;
	}
	
	public static void setPullToRefreshListViewEmptyLayout(Context context, PullToRefreshListView lv, int stringId, boolean gravityCenter) {
		// Inflated without a parent, so the match-parent params are set by hand below.
		View view = LayoutInflater.from(context).inflate(R.layout.sgk_order_list_empty, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		
		TextView hintText = (TextView) view.findViewById(R.id.tv_order_empty);
		hintText.setText(stringId);
		
		((ViewGroup) lv.getParent()).addView(view);
		lv.setEmptyView(view);
	}
}
