/*
 * One cell of the photo grid: it inflates its layout into itself and keeps the photo and
 * check-mark views public so adapters can fill them.
 */
package com.seltaro.photoaibum;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 照片网格的一格: 照片与选中标记
 */
public class PhotoGridItem extends RelativeLayout {

	public ImageView mImage;
	public ImageView mSelect;

	public PhotoGridItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.crafter_photoalbum_gridview_item, this);
		mImage = (ImageView) findViewById(R.id.photo_img_view);
		mSelect = (ImageView) findViewById(R.id.photo_select);
	}

	/** 选中时显示标记 */
	public void setChecked(boolean checked) {
		mSelect.setVisibility(checked ? View.VISIBLE : View.GONE);
		// A checked photo is dimmed by a black filter with alpha 96 of 255. Unchecked cells clear
		// the filter, since a reused cell may still carry it.
		mImage.setColorFilter(checked ? Color.argb(96, 0, 0, 0) : Color.TRANSPARENT);
	}
}
