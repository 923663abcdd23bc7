/*
 * Shows topic items as thumbnails, two per list row, and a tap opens the course detail screen for
 * that item. getView maps a row position to a pair of list indexes and hides the second image when
 * the list ends mid-row. The context is cast to Activity on each click, so it has to be an
 * Activity.
 */
package com.seltaro.crafter4Android.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.bean.receive.BeanTopicDetail;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.MathUtil;

import java.util.List;

public class AdapterActTopic extends BaseAdapter {
	private List<BeanTopicDetail.Item> dataList = null;
	private Context context = null;
	private int itemWidth = 0;

	public AdapterActTopic(Context c) {
		this.context = c;
	}

	public AdapterActTopic(Context c, List<BeanTopicDetail.Item> lis) {
		this.context = c;
		this.dataList = lis;
		// Half the screen width, taken with a right shift by one, is later used as each row's
		// height.
		this.itemWidth = DeviceUtil.getScrrenWidth(context) >> 1;
	}

	@Override
	public int getCount() {
		// MathUtil.getCount turns the item count into the row count, and getView treats each row
		// as covering two items.
		return dataList == null ? 0 : MathUtil.getCount(dataList.size());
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.sgk_layout_topic_detail_item, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemWidth));
			holder.img0 = (ImageView) convertView.findViewById(R.id.img_topic_detail_0);
			holder.img1 = (ImageView) convertView.findViewById(R.id.img_topic_detail_1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Row n reads items 2n and 2n+1. The indexes are final, so the click listeners capture the
		// values for this binding.
		final int index = position * 2;
		final int index2 = position * 2 + 1;
		ImageLoadUtil.displayImageDef(context, dataList.get(index).getThumb(), holder.img0);
		holder.img0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoToOtherActivity.go2CourseDetail((Activity) context, dataList.get(index).getHand_id());
			}
		});
		
		
		// With an odd-length list, the last row's second index equals the size. Example: with 5
		// items, row 2 reads index 4 and index 5. Since 5 equals the size, the right image is
		// hidden, but INVISIBLE keeps its space.
		if (index2 == this.dataList.size()) {
			holder.img1.setVisibility(View.INVISIBLE);
		} else {
			holder.img1.setVisibility(View.VISIBLE);
			ImageLoadUtil.displayImageDef(context, dataList.get(index2).getThumb(), holder.img1);
			holder.img1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the right image logs this analytics event before opening the detail
					// screen.
					MobclickAgent.onEvent(context, "tabmay_playRecorded_goTo_videoCourseDetail");
					
					GoToOtherActivity.go2CourseDetail((Activity) context, dataList.get(index2).getHand_id());
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		ImageView img0;
		ImageView img1;
	}
}
