/*
 * Lets each list row show or hide its expandable area, with at most one row open at a time.
 * setAdapter wraps the given adapter in one that forwards counts, items, ids and view types. On
 * every getView, the wrapper sets the area's visibility from openPosition and attaches a click
 * toggle. A click changes openPosition, and invalidateViews rebinds every visible row, so the row
 * that was open closes.
 */
package com.seltaro.crafter4Android.widgets.slideexpandable;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.seltaro.crafter4Android.R;

/**
 * 行可展开的列表: 点击行内 expandable_toggle_button (没有时点整行) 展开或收起该行的 expandable 区域, 同时只展开一行
 */
public class ActionSlideExpandableListView extends ListView {

	/**
	 * Position of the open row, or -1 when none is open; it is a list index, so it stays on the
	 * same index if the data changes.
	 */
	private int openPosition = -1;

	public ActionSlideExpandableListView(Context context) {
		super(context);
	}

	public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 收起展开的行 */
	public void collapse() {
		openPosition = -1;
		invalidateViews();
	}

	@Override
	public void setAdapter(final ListAdapter wrapped) {
		super.setAdapter(new BaseAdapter() {
			{
				// Registered once, in the wrapper's initializer, so that change notices from the
				// caller's adapter refresh the list.
				wrapped.registerDataSetObserver(new DataSetObserver() {
					@Override
					public void onChanged() {
						notifyDataSetChanged();
					}
				});
			}

			@Override
			public int getCount() {
				return wrapped.getCount();
			}

			@Override
			public Object getItem(int position) {
				return wrapped.getItem(position);
			}

			@Override
			public long getItemId(int position) {
				return wrapped.getItemId(position);
			}

			@Override
			public int getViewTypeCount() {
				return wrapped.getViewTypeCount();
			}

			@Override
			public int getItemViewType(int position) {
				return wrapped.getItemViewType(position);
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View view = wrapped.getView(position, convertView, parent);
				View toggle = view.findViewById(R.id.expandable_toggle_button);
				View expandable = view.findViewById(R.id.expandable);
				// 行里没有单独的开关时, 点整行展开或收起
				if (toggle == null && expandable != null) {
					toggle = view;
				}
				if (expandable != null) {
					expandable.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
				}
				if (toggle != null) {
					// A listener is set on every bind because recycled row views move between
					// positions; each listener captures the row's current position.
					toggle.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping the open row closes it, and tapping another row moves the
							// opening there: with row 2 open, tapping row 5 opens 5 and closes 2.
							openPosition = openPosition == position ? -1 : position;
							invalidateViews();
						}
					});
				}
				return view;
			}
		});
	}
}
