/*
 * Shows a course's lesson directory as rows, each pairing a numbered lesson label with the string
 * at that position in the list. notifyDataSetChanged(List) swaps in a new list and redraws.
 */
package com.seltaro.crafter4Android.curriculum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;

import java.util.List;

/**
 * 目录适配器
 */
public class AdapterCurriculumDetailDirectory extends BaseAdapter {

	private List<String> directories;
	private LayoutInflater layoutInflater;
	private Context mContext;

	public AdapterCurriculumDetailDirectory(Context context, List<String> datas) {
		super();
		this.directories = datas;
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return directories == null ? 0 : directories.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only the layout is reused; the two text views are looked up again on every bind.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.sgk_layout_curriculum_detail_directory_item, null);
		}
		TextView tv_directory_name = (TextView) convertView.findViewById(R.id.tv_directory_name);
		TextView tv_directory_value = (TextView) convertView.findViewById(R.id.tv_directory_value);
		// Labels count from 1: position 0 reads "课时1" and position 4 reads "课时5".
		tv_directory_name.setText("课时" + (position + 1));
		tv_directory_value.setText(directories.get(position));

		return convertView;
	}

	public void notifyDataSetChanged(List<String> datas) {
		// The new list replaces the old one by reference; null is allowed and empties the view.
		this.directories = datas;
		notifyDataSetChanged();
	}
}
