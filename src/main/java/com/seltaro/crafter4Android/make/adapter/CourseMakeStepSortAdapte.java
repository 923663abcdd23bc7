/*
 * Binds course steps to tiles in a draggable grid. Each tile shows the step's 1-based index, its
 * picture and its description, plus a delete button that reports the tile's position to a
 * registered OnStepEditListener. The step list is held by BaseDynamicGridAdapter and is replaced
 * through notifyDataSetChanged(List). Pictures load through the ImageLoader passed to the
 * constructor, or through ImageLoadUtil when that loader is null. Which picture path is used
 * depends on the rotation read from the local thumbnail file.
 */
package com.seltaro.crafter4Android.make.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.make.dao.domain.UserCourseStep;
import com.seltaro.crafter4Android.utils.FileUtils;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.ImageTools;
import com.seltaro.crafter4Android.utils.OssImageUrlUtils;
import com.seltaro.crafter4Android.widgets.draggridview.BaseDynamicGridAdapter;

import java.util.List;

/**
 * Every item must be a UserCourseStep, because getView casts each one without a check.
 */
public class CourseMakeStepSortAdapte extends BaseDynamicGridAdapter {
	protected final String PREFIX_PATH = "file://";
	private OnStepEditListener onStepEditListener;
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * May be null, in which case every bind loads images through ImageLoadUtil.displayImage
	 * instead.
	 */
	private ImageLoader imageLoader;

	public CourseMakeStepSortAdapte(Context context, List<?> items,
			int columnCount, ImageLoader mImageLoader) {
		super(context, items, columnCount);
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		imageLoader = mImageLoader;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		UserCourseStep courseStep = (UserCourseStep) this.getItem(position);
		ViewHolder viewHolder;
		// The layout is inflated and its child views are looked up only for a fresh view; a
		// recycled view gets its cached holder back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.sgk_layout_coursemake_stepsort_item_mix, null);
			viewHolder.iv_step = (ImageView) convertView
					.findViewById(R.id.iv_step);
			viewHolder.iv_delete = (ImageView) convertView
					.findViewById(R.id.iv_materialtool_delete);
			viewHolder.rl_mix = (RelativeLayout) convertView
					.findViewById(R.id.rl_mix);
			viewHolder.tv_index = (TextView) convertView
					.findViewById(R.id.tv_index);
			viewHolder.tv_stepDes = (TextView) convertView
					.findViewById(R.id.tv_step_des);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The index shown is 1-based, so position 0 displays "1".
		viewHolder.tv_index.setText(position + 1 + "");
		// The listener is set again on every bind so that a recycled tile reports its current
		// position, not the one it had before; clicks do nothing while no listener is registered.
		viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onStepEditListener != null) {
					onStepEditListener.onStepDelete(position);
				}
			}
		});
		// A rotation of 0 selects the step thumbnail; any other value selects the standard step
		// picture. For example, a thumbnail read as 90 degrees loads the standard picture instead.
		int angle = ImageTools.readPictureDegree(FileUtils.realPath(courseStep
				.getStepThumb()));
		// The chosen path goes through magicUrl at COURSE_S size only when both paths are
		// non-empty and both contain the image host prefix. Otherwise the raw path is passed
		// straight to the loader.
		if (!TextUtils.isEmpty(courseStep.getStepThumb())
				&& !TextUtils.isEmpty(courseStep.getStandardStepPicPath())
				&& courseStep.getStepThumb().contains("http://imgs.crafts.example/")
				&& courseStep.getStandardStepPicPath().contains("http://imgs.crafts.example/")) {

			if (imageLoader == null) {
				ImageLoadUtil.displayImage(context,
						(angle == 0) ? OssImageUrlUtils.magicUrl(context,courseStep.getStepThumb(),OssImageUrlUtils.COURSE_S)
								: OssImageUrlUtils.magicUrl(context,courseStep.getStandardStepPicPath(),OssImageUrlUtils.COURSE_S), viewHolder.iv_step,
								ImageLoadUtil
										.getViewOption(R.drawable.sgk_bg_coursemake_step_pic_default_net));
			} else {
				imageLoader
						.displayImage(
								(angle == 0) ? OssImageUrlUtils.magicUrl(context,courseStep.getStepThumb(),OssImageUrlUtils.COURSE_S)
										: OssImageUrlUtils.magicUrl(context,courseStep.getStandardStepPicPath(),OssImageUrlUtils.COURSE_S),
								viewHolder.iv_step,
								ImageLoadUtil
										.getViewOption(R.drawable.sgk_bg_coursemake_step_pic_default_net));
			}
		} else {
			if (imageLoader == null) {
				ImageLoadUtil.displayImage(context,
						(angle == 0) ? courseStep.getStepThumb() : courseStep
								.getStandardStepPicPath(), viewHolder.iv_step,
								ImageLoadUtil
										.getViewOption(R.drawable.sgk_bg_coursemake_step_pic_default_net));
			} else {
				imageLoader
						.displayImage(
								(angle == 0) ? courseStep.getStepThumb()
										: courseStep.getStandardStepPicPath(),
										viewHolder.iv_step,
										ImageLoadUtil
												.getViewOption(R.drawable.sgk_bg_coursemake_step_pic_default_net));
			}
		}
		// A null description is shown as empty text, so a recycled tile does not keep the previous
		// step's text.
		viewHolder.tv_stepDes
				.setText(courseStep.getStepDes() == null ? "" : courseStep
						.getStepDes());

		return convertView;
	}

	class ViewHolder {
		ImageView iv_step, iv_delete;
		RelativeLayout rl_mix;
		TextView tv_index, tv_stepDes;
	}

	/**
	 * Replaces the grid's items through the base adapter's set.
	 */
	public void notifyDataSetChanged(List<?> items) {
		this.set(items);
	}

	public void setOnStepEditListener(OnStepEditListener onStepEditListener) {
		this.onStepEditListener = onStepEditListener;
	}

	/**
	 * Called with the adapter position of the tile whose delete button was tapped.
	 */
	public interface OnStepEditListener {
		public void onStepDelete(int position);
	}
}
