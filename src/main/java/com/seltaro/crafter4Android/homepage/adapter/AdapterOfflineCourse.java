/*
 * Shows offline courses from a mixed list of BaseSerializableBean. ClassTabItem entries render as
 * course cards, and any other entry, including null, renders as an empty-state row with a fixed
 * message. getNormalItemViewType picks the row type with instanceof, onBaseCreateViewHolder
 * inflates and sizes the matching layout, and onBaseBindViewHolder fills it. The card image width
 * is computed once in the constructor and reused for every card.
 */
package com.seltaro.crafter4Android.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.baichuan.Adapter.Base.BaseRecyclerViewAdapter;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.course.bean.ClassTabItem;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;

import java.util.List;

public class AdapterOfflineCourse extends BaseRecyclerViewAdapter<AdapterOfflineCourse.ViewHolder> {

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_EMPTY = 1;

	private List<BaseSerializableBean> courseList;
	/**
	 * Card image width in pixels: screen width minus 20dp; if dip2px gives 60 for 20dp on a 1080px
	 * screen, the width is 1020.
	 */
	private int width;

	public AdapterOfflineCourse(Context context, boolean showLoadMore, List<BaseSerializableBean> courseList) {
		super(context, showLoadMore);
		this.courseList = courseList;
		this.width = DeviceUtil.getScrrenWidth(context) - DensityUtil.dip2px(context, 20);
	}

	@Override
	public int getNormalItemCount() {
		// A null list yields no rows.
		return courseList == null ? 0 : courseList.size();
	}

	@Override
	public int getNormalItemViewType(int position) {
		// null instanceof is false, so a null entry also gets the empty row.
		return courseList.get(position) instanceof ClassTabItem ? TYPE_ITEM : TYPE_EMPTY;
	}

	@Override
	public void onBaseBindViewHolder(ViewHolder holder, int position) {
		if (getItemViewType(position) == TYPE_EMPTY) {
			holder.tv_item_empty.setText("暂没有线下教程数据,请耐心等耐 !");
		} else {
			// The cast holds because only ClassTabItem entries are given TYPE_ITEM.
			final ClassTabItem course = (ClassTabItem) courseList.get(position);
			if (course != null) {
				// The suggestion badge and price are hidden on every card in this list.
				holder.iv_class_item_suggest.setVisibility(View.GONE);
				holder.tv_class_item_price.setVisibility(View.GONE);
				ImageLoadUtil.displayImageDef(context, course.getHost_pic(), holder.iv_class_item_image);
				holder.tv_class_item_subject.setText(course.getSubject());
				holder.tv_class_item_address.setText(course.getAddress());
				holder.rl_class_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The course id is captured per bind, so a recycled row opens the course
						// it currently shows.
						GoToOtherActivity.go2OfflineCurriculumDetail((Activity)context, course.getId());
					}
				});
			}
		}
	}

	@Override
	public ViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
		ViewHolder mHolder;
		if (viewType == TYPE_EMPTY) {
			View view = View.inflate(context, R.layout.sgk_activity_class_home_item_empty, null);
			mHolder = new ViewHolder(view, TYPE_EMPTY);
			mHolder.rl_item_empty = (RelativeLayout) view.findViewById(R.id.rl_item_empty);
			mHolder.tv_item_empty = (TextView) view.findViewById(R.id.tv_item_empty);
			// The empty row is half of (screen height minus 150dp) tall and full screen width;
			// e.g. 1920px minus 450px is 1470, halved to 735.
			int h = (DeviceUtil.getScrrenHeight(context) - DensityUtil.dip2px(context, 150)) / 2;
			int w = DeviceUtil.getScrrenWidth(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
			mHolder.rl_item_empty.setLayoutParams(lp);
		} else {
			View view = View.inflate(context, R.layout.sgk_activity_class_home_item, null);
			mHolder = new ViewHolder(view, TYPE_ITEM);
			mHolder.rl_class_item = (RelativeLayout) view.findViewById(R.id.rl_class_item);
			mHolder.tv_class_item_subject = (TextView) view.findViewById(R.id.tv_class_item_subject);
			mHolder.iv_class_item_image = (ImageView) view.findViewById(R.id.iv_class_item_image);
			// The image box is width by 3/5 of width in integer math, e.g. 1020 * 3 / 5 = 612;
			// CENTER_CROP fills the box without distortion.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width * 3 / 5);
			mHolder.iv_class_item_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mHolder.iv_class_item_image.setLayoutParams(lp);
			mHolder.iv_class_item_suggest = (ImageView) view.findViewById(R.id.iv_class_item_suggest);
			mHolder.tv_class_item_address = (TextView) view.findViewById(R.id.tv_class_item_address);
			mHolder.tv_class_item_price = (TextView) view.findViewById(R.id.tv_class_item_price);

		}
		return mHolder;
	}

	@Override
	public ViewHolder onCreateLoadMoreViewHolder(View view, int viewType) {
		// The base adapter supplies the load-more view; it is wrapped unchanged.
		return new ViewHolder(view, viewType);
	}

	/**
	 * Only the fields for its own row type are set; the others stay null.
	 */
	public class ViewHolder extends BaseViewHolder {

		public ViewHolder(View itemView, int viewType) {
			super(itemView, viewType);
		}

		RelativeLayout rl_item_empty;
		TextView tv_item_empty;

		RelativeLayout rl_class_item;
		TextView tv_class_item_subject;
		ImageView iv_class_item_image;
		ImageView iv_class_item_suggest;
		TextView tv_class_item_address;
		TextView tv_class_item_price;
	}

}
