/*
 * Shows up to five work thumbnails for a course in a square grid and always adds a final cell that
 * links to uploading a work. The number of thumbnail cells is fixed in the constructor from the
 * list size at that moment, while getCount reads the list each time. Thumbnail cells are new
 * ImageViews on each call and are never recycled.
 */
package com.seltaro.crafter4Android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.bean.receive.BeanCourseDetailOpus;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;

import java.util.List;

public class AdapterActCourseDetailOpusGrid extends BaseAdapter {
	private Context context;
	private List<BeanCourseDetailOpus> dataList = null;
	private int itemWidth = 0;

	/**
	 * Lowered in the constructor to the list size when there are fewer than five works; getView
	 * uses it to decide which positions show thumbnails.
	 */
	int SHOW_GRID_MORE_LIMIT = 5;// 标识现实条数限制
	final int SIZE_LIMIT = 5;

	public AdapterActCourseDetailOpusGrid(Context ctx, List<BeanCourseDetailOpus> lis) {
		context = ctx;
		dataList = lis;
		// Three square columns with 10 px taken for each of four gaps, e.g. (1080 - 40) / 3 = 346
		// px.
		itemWidth = (DeviceUtil.getScrrenWidth(context) - 10 * 4) / 3;
		if (dataList != null)
			if (dataList.size() < SHOW_GRID_MORE_LIMIT) {
				SHOW_GRID_MORE_LIMIT = dataList.size();
			}
	}

	@Override
	public int getCount() {
		// Besides the null case, there is always one extra cell for the upload entry: 3 works give
		// 4 cells (0-2 thumbnails, 3 upload), 8 works give 6 (0-4 thumbnails, 5 upload).
		if (dataList == null)
			return 0;
		if (dataList.size() >= SIZE_LIMIT) {
			return SIZE_LIMIT + 1;
		} else {
			return dataList.size() + 1;
		}

	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Reports empty for an empty list even though getCount returns 1 then, so a host AdapterView
	 * can show its empty view in place of the lone upload cell.
	 */
	@Override
	public boolean isEmpty() {
		if (dataList == null)
			return true;
		if (dataList.size() == 0)
			return true;
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// Positions past the thumbnail limit, which in practice is only the last cell, get the
		// upload layout.
		if (position < SHOW_GRID_MORE_LIMIT) {
			ImageView img = new ImageView(context);
			img.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoadUtil.displayImageDef(context, dataList.get(position).getHost_pic(), img);
			view = img;
		}
		// 用于占位，并定义最后一个为跳转图片
		else {
			view = LayoutInflater.from(context).inflate(R.layout.sgk_layout_course_upload_opus, null);
			view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
		}
		return view;
	}

}
