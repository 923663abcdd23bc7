/*
 * Backs a list of course steps that always ends with one extra "add step" row. The row count is
 * the number of steps plus one, and the last position uses the add layout. Every other position
 * shows a step's index, description and picture, at a fixed height computed once in the
 * constructor. Taps on a step's picture or description, and on the add row, are forwarded by
 * position to OnStepTouchListener. notifyDataSetChanged(List, ImageLoader) swaps in new data and a
 * new loader, refreshes the list, and then calls onStepsInfoChanged.
 */
package com.seltaro.crafter4Android.make.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.make.dao.domain.UserCourseStep;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.FileUtils;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.ImageTools;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.OssImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseMakeStepsAdapter extends BaseAdapter {
	protected static final String TAG = "CourseMakeStepsAdapter";
	protected final String PREFIX_PATH = "file://";
	/**
	 * View type ids; both fall within 0 to getViewTypeCount()-1, which the ListView recycler
	 * requires.
	 */
	private final int ITEM_STEP_CONTAINER = 0;
	private final int ITEM_STEP_ADD = 1;
	private Context mContext;
	/**
	 * May be null, in which case the list shows only the add row.
	 */
	private List<UserCourseStep> stepsInfo = null;
	private OnStepTouchListener onAddStepListener;
	private ImageLoader imageLoader = null;
	private LayoutInflater layoutInflater;
	/**
	 * Row height in pixels, applied to each newly inflated step row.
	 */
	private int viewItemHeight;
	
	public CourseMakeStepsAdapter(Context context,ArrayList<UserCourseStep> courseSteps,ImageLoader mImageLoader) {
		this.mContext = context;
		this.imageLoader = mImageLoader;
		this.stepsInfo = courseSteps ;
		layoutInflater = LayoutInflater.from(mContext);
		viewItemHeight = (int) getItemHeight(mContext);
	}

	@Override
	public int getCount() {
		// For example, three steps give four rows: positions 0 to 2 are steps and position 3 is
		// the add row.
		return stepsInfo == null?1:stepsInfo.size() + 1;
	}

	@Override
	public int getViewTypeCount() {
		// Two row kinds keep the recycler from handing an add-row view to a step position, or the
		// reverse.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == getCount()-1 ? ITEM_STEP_ADD : ITEM_STEP_CONTAINER;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int itemType = this.getItemViewType(position);
		if(itemType == ITEM_STEP_CONTAINER){
			ViewHolder holder;
			// A new step row caches its child views. Its layout params set the width to -1
			// (MATCH_PARENT) and the height to the precomputed value.
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.sgk_layout_coursemake_step, null);
				holder = new ViewHolder();
				holder.tv_stepIndex = (TextView) convertView.findViewById(R.id.tv_step_index);
				holder.iv_stepPic = (ImageView) convertView.findViewById(R.id.iv_step_pic);
				holder.tv_stepDesEdit = (TextView) convertView.findViewById(R.id.tv_step_des);
				convertView.setTag(holder);
				convertView.setLayoutParams(new AbsListView.LayoutParams(-1, viewItemHeight));
			}else{
				// Old click listeners are cleared from a recycled row before new ones are attached
				// below.
				holder = (ViewHolder)convertView.getTag();
				holder.iv_stepPic.setOnClickListener(null);
				holder.tv_stepDesEdit.setOnClickListener(null);
			}
					
			// This lookup stays in range, because the last position is the add row and never
			// reaches this branch.
			UserCourseStep courseStep = stepsInfo.get(position);
			String stepDes = courseStep.getStepDes();
			holder.tv_stepIndex.setText(position+1+"");
			// An empty description clears the text and centres it; a non-empty one is aligned to
			// the top left.
			if(TextUtils.isEmpty(stepDes)){
				holder.tv_stepDesEdit.setGravity(Gravity.CENTER);
				holder.tv_stepDesEdit.setText(null);
			}else{
				holder.tv_stepDesEdit.setGravity(Gravity.LEFT|Gravity.TOP);
				holder.tv_stepDesEdit.setText(stepDes);
			}

			// When the loader is missing or not initialised, it is replaced once and kept in the
			// field for later rows.
			if(imageLoader==null||!imageLoader.isInited()){
				imageLoader = ImageLoadUtil.getImageLoader(mContext);
			}
			// As in the sort adapter, a rotation of 0 picks the thumbnail and any other value
			// picks the standard picture.
			int angle = ImageTools.readPictureDegree(FileUtils.realPath(courseStep.getStepThumb()));
			// The branch is chosen from the standard picture path. A path on the image host goes
			// through magicUrl at COURSE_S. A path in the app's coursemake cache is used as a raw
			// local path. Anything else is treated as relative, so the host is prepended before
			// magicUrl.
			if(courseStep.getStandardStepPicPath().contains("http://imgs.crafts.example/")){
				imageLoader.displayImage((angle == 0) ? OssImageUrlUtils.magicUrl(mContext,courseStep.getStepThumb(),OssImageUrlUtils.COURSE_S) : OssImageUrlUtils.magicUrl(mContext,courseStep.getStandardStepPicPath(),OssImageUrlUtils.COURSE_S),holder.iv_stepPic, ImageLoadUtil.getViewOption(R.drawable.sgk_bg_coursemake_step_pic_default_net));
			
			}else if(courseStep.getStandardStepPicPath().contains("com.seltaro.crafter4Android/cache/coursemake")){
				imageLoader.displayImage((angle == 0) ? courseStep.getStepThumb() : courseStep.getStandardStepPicPath(),holder.iv_stepPic, ImageLoadUtil.getViewOption(R.drawable.sgk_bg_coursemake_step_pic_default_net));
			}else{
				// relative server paths get the image host prepended
				imageLoader.displayImage((angle == 0) ? OssImageUrlUtils.magicUrl(mContext,"http://imgs.crafts.example/"+courseStep.getStepThumb(),OssImageUrlUtils.COURSE_S):OssImageUrlUtils.magicUrl(mContext,"http://imgs.crafts.example/"+courseStep.getStandardStepPicPath(),OssImageUrlUtils.COURSE_S),holder.iv_stepPic, ImageLoadUtil.getViewOption(R.drawable.sgk_bg_coursemake_step_pic_default_net));
			}
			// Each listener captures the final position from this bind, so rebinding keeps a
			// recycled row pointed at its current step.
			holder.iv_stepPic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(onAddStepListener!=null){
						LogUtil.i(TAG, "POSITION"+position);
						onAddStepListener.onClickEditStep(position);
					}
				}
			});
			holder.tv_stepDesEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(onAddStepListener!=null){
						LogUtil.i(TAG, "POSITION"+position);
						onAddStepListener.onClickEditStepDes(position);
					}
				}
			});
			
			
		}else if(itemType == ITEM_STEP_ADD){
			ViewHolder holder;
			// The add row caches only its clickable container.
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.sgk_layout_coursemake_step_default, null);
				holder = new ViewHolder();
				holder.rl_stepAdd = (LinearLayout) convertView.findViewById(R.id.rl_step_add);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
				holder.rl_stepAdd.setOnClickListener(null);
			}
			holder.rl_stepAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(onAddStepListener!=null){
						onAddStepListener.onClickAddStep();
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Refreshes the list first, and only then notifies the listener, so the listener sees the new
	 * count.
	 */
	public void notifyDataSetChanged(List<UserCourseStep> stepsInfo,ImageLoader mImageLoader) {
		this.stepsInfo = stepsInfo;
		this.imageLoader = mImageLoader;
		notifyDataSetChanged();
		if(onAddStepListener!=null){
			onAddStepListener.onStepsInfoChanged();
		}
	}
	
	// picture height is 0.4 of the usable width, plus vertical margins
	private double getItemHeight(Context context){
		// Worked example, taking dip2px at a density of 2 and a screen width of 1080: the margins
		// are 40 + 40, leaving 1000; 1000 × 0.4 gives 400, and adding 2 × 10 gives a height of
		// 420.
		double stepAllMargin = DensityUtil.dip2px(context, 10.0F) * 2;
		double stepPicMargin = DensityUtil.dip2px(context, 20.0F);
		double scrrenWidth = DeviceUtil.getScrrenWidth(context) - stepAllMargin - stepPicMargin;
		double stepPicHeight = scrrenWidth*0.4;
		double stepMargin = DensityUtil.dip2px(context, 5.0F);
		double itemHeight = stepPicHeight + stepMargin*2;
		return itemHeight;
	}

	public void setOnAddStepListener(OnStepTouchListener onAddStepListener) {
		this.onAddStepListener = onAddStepListener;
	}

	/**
	 * onClickAddStep comes from the add row, onClickEditStep from a step picture and
	 * onClickEditStepDes from a description; each receives the row position where one applies.
	 */
	public interface OnStepTouchListener{
		public void onClickAddStep();
		public void onHideKeyBoard();
		public void onClickEditStep(int position);
		public void onClickEditStepDes(int position);
		public void onStepsInfoChanged();
	}

	/**
	 * One holder type serves both row kinds: step rows fill the picture and text fields, and the
	 * add row fills only rl_stepAdd.
	 */
	class ViewHolder{
		ImageView iv_stepPic;
		LinearLayout rl_stepAdd;
		TextView tv_stepDesEdit, tv_stepIndex;
	}
}
