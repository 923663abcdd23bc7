/*
 * Shows a list of events, each row with a banner image scaled to the full screen width, a name, a
 * collection time and a status label. Screen width is read once in the constructor, and the banner
 * size is applied only when a row is first inflated, because recycled rows keep their layout
 * params.
 */
package com.seltaro.crafter4Android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.bean.receive.BeanEventItem;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;

import java.util.List;

public class AdapterFrgEventList extends BaseAdapter
{

	private List<BeanEventItem> dataList = null;
	private Context context = null;
	private int SCRREN_WIDTH = 0;

	public AdapterFrgEventList(Context con, List<BeanEventItem> lis)
	{
		context = con;
		dataList = lis;
		// Cached so getView does not query the display for every row.
		SCRREN_WIDTH = DeviceUtil.getScrrenWidth(context);
	}

	@Override
	public int getCount()
	{
		return (dataList == null ? 0 : dataList.size());
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The holder is built and tagged only for new rows; recycled rows get it back from the
		// tag.
		ViewHolder holder = null;
		BeanEventItem event = dataList.get(position);
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sgk_layout_event_item, null);
			holder.iv_event_pic = (ImageView) convertView
					.findViewById(R.id.iv_event_pic);
			holder.tv_event_name = (TextView) convertView
					.findViewById(R.id.tv_event_name);
			holder.tv_event_status = (TextView) convertView
					.findViewById(R.id.tv_event_status);
			holder.tv_event_time = (TextView) convertView
					.findViewById(R.id.tv_event_time);
			// full screen width, 64:23 aspect ratio
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					SCRREN_WIDTH,
					SCRREN_WIDTH * 23 / 64
			);
			holder.iv_event_pic.setLayoutParams(lp);
			// CENTER_CROP fills the fixed 64:23 box and crops any overflow, so images of other
			// shapes are not distorted.
			holder.iv_event_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoadUtil.displayImage(context, event.getM_logo(),
				holder.iv_event_pic,
				ImageLoadUtil.getViewOption(R.drawable.sgk_img_default_big));
		holder.tv_event_name.setText(event.getC_name());
		holder.tv_event_time.setText("征集作品时间：" + event.getC_time());
		// prepare - 0 , ongoing - 1 , ended - 2
		String status = event.getC_status();
		// Ended events get a lighter gray than upcoming or ongoing ones.
		if ("0".equals(status))// prepare
		{
			holder.tv_event_status.setText("即将开始");
			holder.tv_event_status.setTextColor(Color.parseColor("#222222"));
		} else if ("1".equals(status))// ongoing
		{
			holder.tv_event_status.setText("进行中");
			holder.tv_event_status.setTextColor(Color.parseColor("#222222"));
		} else if ("2".equals(status))// end
		{
			holder.tv_event_status.setText("已结束");
			holder.tv_event_status.setTextColor(Color.parseColor("#666666"));
		}

		return convertView;
	}

	class ViewHolder
	{
		ImageView iv_event_pic;
		TextView tv_event_name;
		TextView tv_event_status;
		TextView tv_event_time;
	}

}
