/*
 * Shows one album's photos in a grid, reading the count and items straight from the album's thumb
 * list, so changes to that list appear on the next refresh. Each cell reuses a PhotoGridItem, is
 * marked checked from the photo's select flag, and loads its thumbnail from a file path through
 * ImageLoadUtil.
 */
package com.seltaro.photoaibum.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.photoaibum.PhotoGridItem;
import com.seltaro.photoaibum.entities.PhotoAibum;
import com.seltaro.photoaibum.entities.PhotoItem;

import java.util.List;

/**
 * 一个相册里的照片网格; 每格以位置为 tag, 供点击时 findViewWithTag 找回
 */
public class PhotoAdappter extends BaseAdapter {

	private Context context;
	private PhotoAibum aibum;

	public PhotoAdappter(Context context, PhotoAibum aibum, List<PhotoItem> selected) {
		this.context = context;
		this.aibum = aibum;
	}

	@Override
	public int getCount() {
		return aibum.getThumbList().size();
	}

	@Override
	public Object getItem(int position) {
		return aibum.getThumbList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoGridItem item = convertView == null ? new PhotoGridItem(context) : (PhotoGridItem) convertView;
		PhotoItem photo = aibum.getThumbList().get(position);
		item.setTag(position);
		// The check state is set on every bind, because a recycled cell still shows the state of
		// its previous photo.
		item.setChecked(photo.isSelect());
		ImageLoadUtil.getImageLoader(context).displayImage(ImageLoadUtil.IMAGELOADER_PREFIX_FILE + photo.getThumbPath(), item.mImage);
		return item;
	}
}
