/*
 * Generic list adapter base that keeps its items in the public datas list and calls
 * notifyDataSetChanged after each change so the attached view redraws. A first-page load replaces
 * the list and later pages append to it, both through add(List); subclasses still provide getView.
 */
package com.seltaro.crafter4Android.activity.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public abstract class ABSBaseAdapter<T> extends BaseAdapter {

	protected ImageLoader imageLoader;

	protected Context mContext;
	protected LayoutInflater inflater;
	/**
	 * The two-argument constructor replaces this list with the caller's list, so edits made
	 * through the adapter and edits made through that list change the same object.
	 */
	public List<T> datas = new ArrayList<T>();

	public ABSBaseAdapter(Context context) {
		mContext = context;
		inflater = (android.view.LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
	}

	public ABSBaseAdapter(Context context, List<T> datas) {
		this.mContext = context;
		this.datas = datas;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addOne(T bean) {
		this.datas.add(bean);
		this.notifyDataSetChanged();
	}

	public void remove(int position) {
		if (datas != null && position >= 0 && position < datas.size()) {
			this.datas.remove(position);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Inserts only at an existing index, 0 to size minus one, so an index equal to size is ignored
	 * and addOne is the way to append; the bean is cast to T unchecked.
	 */
	public void add(int index, Object bean) {
		if (datas != null && index >= 0 && index < datas.size()) {
			this.datas.add(index, (T) bean);
			this.notifyDataSetChanged();
		}
	}

	public List<T> getData() {
		return datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so an item's id changes when items before it are inserted or
		// removed.
		return position;
	}

	/**
	 * <p>
	 * Title: addFirstPageData
	 * </p>
	 * <p>
	 * Description: 加载第一页的数据 也是下拉刷新时执行的数据初始化
	 * </p>
	 * 
	 * @param datas
	 */
	public void addFirstPageData(List<T> datas) {
		// The list is cleared even when the argument is null, which leaves it empty.
		this.datas.clear();
		if (datas != null) {
			add(datas);
		}
	}

	/**
	 * <p>
	 * Title: addOtherPageData
	 * </p>
	 * <p>
	 * Description: 加载更多时相应的操作
	 * </p>
	 * 
	 * @param datas
	 */
	public void addOtherPageData(List<T> datas) {
		// A null or empty page is ignored, so it triggers no redraw.
		if (datas != null && !datas.isEmpty()) {
			add(datas);
		}
	}

	/**
	 * <p>
	 * Title: add
	 * </p>
	 * <p>
	 * Description: 抽取出来的一个方法 保证两遍的操作 在修改时只需要修改一处
	 * </p>
	 * 
	 * @param datas
	 */
	public void add(List<T> datas) {
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}

}
