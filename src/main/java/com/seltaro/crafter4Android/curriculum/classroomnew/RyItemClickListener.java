/*
 * Callback a RecyclerView adapter uses to report a tap on a row, with the view and its position.
 */
package com.seltaro.crafter4Android.curriculum.classroomnew;

import android.view.View;

/**
 * RecyclerView 的条目点击回调.
 */
public interface RyItemClickListener {
	void onItemClick(View view, int position);
}
