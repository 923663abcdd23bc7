/*
 * Shows event entries from a list of BeanEventItem as RecyclerView rows of one normal type. Each
 * row is built once in onBaseCreateViewHolder, where the banner image is sized to the screen.
 * onBaseBindViewHolder then fills the logo, name, collection time and a status label, and makes
 * the whole row open the event through GoToOtherActivity.
 */
package com.seltaro.crafter4Android.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.baichuan.Adapter.Base.BaseRecyclerViewAdapter;
import com.seltaro.crafter4Android.bean.receive.BeanEventItem;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;

import java.util.List;

public class AdapterFrgEvent extends BaseRecyclerViewAdapter<AdapterFrgEvent.ViewHolder> {

	public AdapterFrgEvent(Context context, boolean showLoadMore, List<BeanEventItem> lis) {
		super(context, showLoadMore);
		mContext = context;
		dataList = lis;
		SCRREN_WIDTH = DeviceUtil.getScrrenWidth(context);
	}

	private List<BeanEventItem> dataList = null;
	private Context mContext = null;
	/**
	 * Screen width in pixels, captured at construction and reused for every banner size.
	 */
	private int SCRREN_WIDTH = 0;

	@Override
	public int getNormalItemCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public int getNormalItemViewType(int position) {
		return 0;
	}

	public class ViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
		ImageView iv_event_pic;
		View event_item;
		TextView tv_event_name;
		TextView tv_event_status;
		TextView tv_event_time;

		public ViewHolder(View itemView, int viewType) {
			super(itemView, viewType);
		}
	}

	@Override
	public void onBaseBindViewHolder(ViewHolder holder, final int position) {
		BeanEventItem event = dataList.get(position);
		if (event != null) {
			ImageLoadUtil.displayImage(context, event.getM_logo(),
					holder.iv_event_pic, ImageLoadUtil.getViewOption(R.drawable.sgk_img_default_big));
			holder.tv_event_name.setText(event.getC_name());
			// The label reads as the work-collection period, followed by the event's time string.
			holder.tv_event_time.setText("征集作品时间：" + event.getC_time());
			// Status code 0 means upcoming, 1 in progress and 2 ended; ended events get a lighter
			// gray text.
			if ("0".equals(event.getC_status())) {
				holder.tv_event_status.setText("即将开始");
				holder.tv_event_status.setTextColor(Color.parseColor("#222222"));
			} else if ("1".equals(event.getC_status())) {
				holder.tv_event_status.setText("进行中");
				holder.tv_event_status.setTextColor(Color.parseColor("#222222"));
			} else if ("2".equals(event.getC_status())) {
				holder.tv_event_status.setText("已结束");
				holder.tv_event_status.setTextColor(Color.parseColor("#666666"));
			}

			// The tap looks up the event by the bound position and passes on both its id and its
			// status code.
			holder.event_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					GoToOtherActivity.gotoEvent((Activity) mContext, dataList
							.get(position).getC_id(), dataList.get(position)
							.getC_status());
				}
			});
		}
	}

	@Override
	public ViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(context, R.layout.sgk_layout_event_item, null);
		ViewHolder mHolder = new ViewHolder(view, 0);
		// The root view is the click target, so a tap anywhere in the row opens the event.
		mHolder.event_item = view;
		mHolder.iv_event_pic = (ImageView) view.findViewById(R.id.iv_event_pic);
		mHolder.tv_event_name = (TextView) view.findViewById(R.id.tv_event_name);
		mHolder.tv_event_status = (TextView) view.findViewById(R.id.tv_event_status);
		mHolder.tv_event_time = (TextView)view.findViewById(R.id.tv_event_time);
		// The banner keeps a 64:23 width-to-height ratio with integer division, e.g. width 1080
		// gives 1080 * 23 / 64 = 388 pixels high; center-crop fills that box without distorting
		// the logo.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SCRREN_WIDTH, SCRREN_WIDTH * 23 / 64);
		mHolder.iv_event_pic.setLayoutParams(params);
		mHolder.iv_event_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return mHolder;
	}

	@Override
	public ViewHolder onCreateLoadMoreViewHolder(View view, int viewType) {
		return new ViewHolder(view, viewType);
	}

}
