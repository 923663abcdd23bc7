/*
 * Keeps the items of a drag-sortable grid in its own private list, which set, remove and reorder
 * edit in place; each edit calls notifyDataSetChanged so the attached view redraws. Item ids are
 * plain positions, so an item's id changes whenever reorder moves it.
 */
package com.seltaro.crafter4Android.widgets.draggridview;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * DynamicGridView 的适配器基类: 持有数据列表, 拖动时交换位置
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter {

	private ArrayList<Object> items = new ArrayList<Object>();
	private int columnCount;

	protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
		this.columnCount = columnCount;
		set(items);
	}

	public void set(List<?> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void remove(Object item) {
		items.remove(item);
		notifyDataSetChanged();
	}

	/** 把 from 位置的项移到 to 位置 */
	public void reorder(int from, int to) {
		// The item is removed first, which shifts the later items down, and then inserted at to in
		// the shorter list: moving 1 to 3 on [a,b,c,d,e] gives [a,c,d,b,e].
		items.add(to, items.remove(from));
		notifyDataSetChanged();
	}

	public List<?> getItems() {
		return items;
	}

	public int getColumnCount() {
		return columnCount;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
