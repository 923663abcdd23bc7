/*
 * Supplies image cells for a picture grid, showing at most nine. Each entry is either a remote
 * picture or the ADD_PIC marker, which shows a plus icon and reports taps to the publish callback.
 * Cell size is computed only when a view is first created, so the single-picture setters affect
 * only views created after they are called. Recycled views keep the layout params they were given
 * at creation.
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
import com.seltaro.crafter4Android.sgq.bean.SgqPicInfo;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;

import java.util.ArrayList;

/**
 * 
 * @Function: S果圈详情包含多图的条目中，点击查看图片信息时展示图片
 */
public class AdapterActSgqItemPic extends BaseAdapter{
	/**
	 * Sentinel url; an entry whose url equals it is drawn as the add button instead of a loaded
	 * picture.
	 */
	public static final String ADD_PIC = "ADD_PIC";
	private Context context;
	private ArrayList<SgqPicInfo> mDataList = null;
	
	private boolean isShowSingle = false;//是否显示单张的大图样式
	private boolean singleIsHorizontal = false;//大图样式是否是长横图
	/**
	 * Multiplied by the long side to get the short side, so values below 1 give a narrower image
	 * than the square of the long side.
	 */
	private float singleScale = 1.0f;//大图样式的宽高比
	
	public void setSingleIsHorizontal(boolean singleIsHorizontal) {
		this.singleIsHorizontal = singleIsHorizontal;
	}
	public void setSingleScale(float singleScale) {
		this.singleScale = singleScale;
	}
	
	public void setShowSingle(boolean isShowSingle) {
		this.isShowSingle = isShowSingle;
	}
	private SgqPublishCallBack publishCB;
	public void setPublishCB(SgqPublishCallBack publishCB){
		this.publishCB = publishCB;
	}
	
	public AdapterActSgqItemPic(Context c) {
		this(c, null);
	}


	public AdapterActSgqItemPic(Context c, ArrayList<SgqPicInfo> list) {
		context = c;
		this.mDataList = list;
	}

	@Override
	public int getCount() {
		// Lists longer than nine show only their first nine entries.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			ImageView imageView = new ImageView(context);
			// Example: on a 1080px wide screen at density 3, 92dp is 276px, so w = (1080 - 276) /
			// 3 = 268px.
			int w = (DeviceUtil.getScrrenWidth(context) - DensityUtil.dip2px(context, 92)) / 3;
			if(isShowSingle){//只有一张大图显示时，设置显示比例
				// The long side is 2.5 cells; with w = 268 that is 670px, and the short side is
				// 670 * singleScale. The horizontal flag decides which of the two becomes the
				// width.
				int longSide = (int) (w * 2.5);
				int shortSide = (int) (longSide*singleScale);
				if(singleIsHorizontal){
					imageView.setLayoutParams(new AbsListView.LayoutParams(longSide, shortSide));
				}else {
					imageView.setLayoutParams(new AbsListView.LayoutParams(shortSide, longSide));
				}
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}else {
				imageView.setLayoutParams(new AbsListView.LayoutParams(w, w));
				// Grid cells use CENTER, so pictures are not scaled to the square, unlike the
				// CENTER_CROP single-picture layout.
				imageView.setScaleType(ImageView.ScaleType.CENTER);
			}
		
			convertView = imageView;
			convertView.setTag(mHolder);
			mHolder.image = (ImageView) convertView;
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		// The listener is reassigned on every bind because a recycled view may have belonged to a
		// cell of the other kind.
		if(ADD_PIC.equals(mDataList.get(position).getUrl())){//加号图标
			mHolder.image.setImageResource(R.drawable.sgk_sgq_publish_add_pic);
			ImageLoadUtil.displayImage(context, "drawable://2130839209", mHolder.image, ImageLoadUtil.getDefaultOptions());
			mHolder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					publishCB.onClickAddPic();
				}
			});
		}else {//圈子的图片信息
			// Picture cells get a listener that does nothing, which replaces any add-picture
			// handler left on a recycled view.
			mHolder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			ImageLoadUtil.displayImage(context, mDataList.get(position).getUrl(), mHolder.image, ImageLoadUtil.getDefaultOptions());
		}		
		return convertView;
	}

	class ViewHolder {
		private ImageView image;
	}
}
