/*
 * Shows the images chosen on a publish screen as square grid cells, at most nine, where each entry
 * is a local file path or the ADD_PIC marker. Taps go to the publish callback: the marker reports
 * an add request, and any other cell reports its own position. Each cell is a third of the screen
 * width left after removing 92dp, and pictures are center-cropped to fill the square.
 */
package com.seltaro.crafter4Android.sgq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.interfaces.SgqPublishCallBack;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;

import java.util.ArrayList;

/**
 * 
 * @Function: S果圈发布页面图片展亲Adapter
 */
public class AdapterActSgqPublish extends BaseAdapter {
	/**
	 * Marker string compared against list entries; an entry equal to it is drawn as the plus
	 * button.
	 */
	public static final String ADD_PIC = "ADD_PIC";
	private Context context;
	private ArrayList<String> mDataList = null;
	
	public AdapterActSgqPublish(Context c) {
		this(c, null);
	}

	public AdapterActSgqPublish(Context c, ArrayList<String> list) {
		context = c;
		this.mDataList = list;
	}
	private SgqPublishCallBack publishCB;
	public void setPublishCB(SgqPublishCallBack publishCB){
		this.publishCB = publishCB;
	}

	@Override
	public int getCount() {
		// Capped at nine cells, so entries past the ninth are never drawn.
		return mDataList == null ? 0 : (mDataList.size() > 9 ? 9 : mDataList.size());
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			ImageView imageView = new ImageView(context);
			// Example: a 1080px wide screen at density 3 removes 276px, giving square cells of
			// (1080 - 276) / 3 = 268px.
			int w = (DeviceUtil.getScrrenWidth(context) - DensityUtil.dip2px(context, 92)) / 3;
			imageView.setLayoutParams(new AbsListView.LayoutParams(w, w));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView = imageView;
			convertView.setTag(mHolder);
			mHolder.image = (ImageView) convertView;
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		if(ADD_PIC.equals(mDataList.get(position))){//加号图标
			mHolder.image.setImageResource(R.drawable.sgk_sgq_publish_add_pic);
			ImageLoadUtil.displayImage(context, "drawable://2130839209", mHolder.image, ImageLoadUtil.getDefaultOptions());
			mHolder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					publishCB.onClickAddPic();
				}
			});
		}else {//图片路径
			// The listener is replaced on each bind because a recycled view may still hold the
			// handler for another position or for the add marker.
			mHolder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					publishCB.onClickPic(position);
				}
			});
			// Entries are plain filesystem paths; the prefix turns each one into a file uri for
			// the image loader.
			ImageLoadUtil.displayImage(context, "file:///" + mDataList.get(position), mHolder.image, ImageLoadUtil.getDefaultOptions());
		}		
		return convertView;
	}

	class ViewHolder {
		private ImageView image;
	}
}
