/*
 * Backs a topic list in which each row shows a topic subject and five pictures in a strip as wide
 * as the screen and half as tall. getView inflates a row once and caches the title and image views
 * in a ViewHolder on the view's tag. On every bind it resizes the strip and gives the row full
 * width and wrap-content height. It then rebinds the title click to open that topic's detail and
 * loads the five pictures.
 */
package com.seltaro.crafter4Android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.bean.receive.BeanTopicList;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;

import java.util.List;

public class AdapterFrgTopic extends BaseAdapter {
	private List<BeanTopicList.Item> dataList = null;
	private Context context = null;
	private int SCRREN_WIDTH = 0;

	public AdapterFrgTopic(Context con, List<BeanTopicList.Item> lis) {
		super();
		this.context = con;
		this.dataList = lis;
		// Read once here and used in every getView for the strip size.
		SCRREN_WIDTH = DeviceUtil.getScrrenWidth(context);
	}

	@Override
	public int getCount() {
		return (dataList == null ? 0 : dataList.size());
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
		final BeanTopicList.Item data = dataList.get(position);
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sgk_layout_topic_item, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.text_fragment_topic_title);
			holder.imgs[0] = (ImageView) convertView
					.findViewById(R.id.img_fragment_topic_0);
			holder.imgs[1] = (ImageView) convertView
					.findViewById(R.id.img_fragment_topic_1);
			holder.imgs[2] = (ImageView) convertView
					.findViewById(R.id.img_fragment_topic_2);
			holder.imgs[3] = (ImageView) convertView
					.findViewById(R.id.img_fragment_topic_3);
			holder.imgs[4] = (ImageView) convertView
					.findViewById(R.id.img_fragment_topic_4);
			convertView.setTag(holder);
		}

		// Looked up on every bind rather than cached; e.g. a 1080 px wide screen gives a 1080 ×
		// 540 strip, since the width is shifted right by one.
		LinearLayout ll = (LinearLayout) convertView
				.findViewById(R.id.ll_fragment_topic_img_parent);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				SCRREN_WIDTH, (SCRREN_WIDTH >> 1));
		ll.setLayoutParams(params);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT for the row inside the list.
		convertView.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
		convertView.findViewById(R.id.rl_fragment_topic_title)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GoToOtherActivity.go2TopicDetail(context,
								data.getId());
					}
				});
		String[] imgs = data.getPic();
		// The holder is read back from the tag on both paths, whether the row was just inflated or
		// recycled.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.title.setText(data.getSubject());
		// Always reads five entries from getPic(), so each topic's picture array must hold at
		// least five URLs.
		for (int i = 0; i < 5; i++) {
			ImageLoadUtil.displayImageDef(context, imgs[i], holder.imgs[i]);
		}
		return convertView;
	}

	/**
	 * Holds the title and five picture views; it is created only when a row is inflated.
	 */
	class ViewHolder {
		TextView title;
		ImageView[] imgs = new ImageView[5];
	}
}
