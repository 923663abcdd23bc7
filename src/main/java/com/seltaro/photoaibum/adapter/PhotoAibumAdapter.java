/*
 * Lists albums, each row showing a cover thumbnail loaded from a file path and a label made of the
 * album name with its photo count in parentheses. Rows are recycled through convertView, and their
 * child views are looked up again on every bind.
 */
package com.seltaro.photoaibum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.photoaibum.R;
import com.seltaro.photoaibum.entities.PhotoAibum;

import java.util.List;

/**
 * 相册列表: 封面, 名称与照片数
 */
public class PhotoAibumAdapter extends BaseAdapter {

	private List<PhotoAibum> aibumList;
	private Context context;

	public PhotoAibumAdapter(List<PhotoAibum> aibumList, Context context) {
		this.aibumList = aibumList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return aibumList.size();
	}

	@Override
	public Object getItem(int position) {
		return aibumList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with the parent but attachToRoot false gives the row layout params suited
			// to the list without adding it; the ListView adds the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.crafter_photoalbum_item, parent, false);
		}
		PhotoAibum aibum = aibumList.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.photoalbum_item_image);
		TextView name = (TextView) convertView.findViewById(R.id.photoalbum_item_name);
		ImageLoadUtil.getImageLoader(context).displayImage(ImageLoadUtil.IMAGELOADER_PREFIX_FILE + aibum.getThumbPath(), image);
		// The count shown is the album's stored count field, not the size of its thumb list: name
		// Camera with count 12 shows Camera (12).
		name.setText(aibum.getName() + " (" + aibum.getCount() + ")");
		return convertView;
	}
}
