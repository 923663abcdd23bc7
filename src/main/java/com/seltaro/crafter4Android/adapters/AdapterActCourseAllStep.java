/*
 * Builds the grid cells for the "view all steps" page of a course: position 0 is the course intro,
 * positions 1..totalStep are the steps, and then an optional tips cell and a closing placeholder
 * cell. getCount computes totalStep from the step list, and getView reads it to pick the cell
 * kind, so getView relies on getCount having run since the steps last changed. Only step cells go
 * through a ViewHolder and are reused; the intro, tips and end cells are inflated fresh on each
 * call. Every cell is then forced to the same fixed size.
 */
package com.seltaro.crafter4Android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.bean.receive.BeanCourseDetailData;
import com.seltaro.crafter4Android.bean.receive.BeanCourseDetailStep;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.OssImageUrlUtils;

import java.util.List;

/**
 * <pre>
 * 查看所有步骤适配器
 * 
 * 第一个Item显示课程简介
 * 
 * 后面的Item分别显示步骤
 * 
 * 最后的Item显示提示信息和一个占位图
 * </pre>
 * 
 */
public class AdapterActCourseAllStep extends BaseAdapter {
	private Context context;
	private BeanCourseDetailData data;
	/**
	 * Cached by getCount and read by getView to find where the step cells end.
	 */
	private int totalStep = 0;// 总步骤数目

	private int itemWidth = 0;
	private int itemHeight = 0;

	public AdapterActCourseAllStep(Context ctx, BeanCourseDetailData bean) {
		this.context = ctx;
		this.data = bean;
		// Three columns with 100 px held back for spacing, e.g. a 1080 px screen gives (1080 -
		// 100) / 3 = 326 px.
		itemWidth = (DeviceUtil.getScrrenWidth(context) - 100) / 3;
		// Cells are 3:2 tall, so 326 px wide gives 326 * 3 / 2 = 489 px high with integer
		// division.
		itemHeight = itemWidth * 3 / 2;
	}

	@Override
	public int getCount() {
		List<BeanCourseDetailStep> list = data.getStep();
		// A null step list counts as zero steps.
		this.totalStep = (list == null ? 0 : list.size());
		if (totalStep > 0) {
			// Intro plus steps plus end cell, plus one more when there are tips: 4 steps with tips
			// give 7 cells (0 intro, 1-4 steps, 5 tips, 6 end), and without tips 6 cells (5 is the
			// end cell).
			return data.hasTips() ? totalStep + 3 : totalStep + 2;
		} else {
			// With no steps the intro, tips and end cells are not shown either.
			return 0;
		}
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
		// 第一个
		View view;
		if (position == 0) {
			view = getIndexView();
		}
		// 中间的
		else if (position <= totalStep) {
			view = getNormalView(position, convertView);
		} else {
			// 最后
			if (data.hasTips()) {
				// The tips cell always sits right after the last step, so only totalStep + 1 can
				// be the tips cell.
				if (position == totalStep + 1) {
					view = getTipView();
				} else {
					view = getEndView();
				}
			} else {
				view = getEndView();
			}
		}
		// 设置Item大小
		AbsListView.LayoutParams para = new AbsListView.LayoutParams(itemWidth, itemHeight);
		view.setLayoutParams(para);
		return view;
	}

	/**
	 * 获取第一个Item，简介相关
	 */
	private View getIndexView() {
		View view = null;
		view = LayoutInflater.from(context).inflate(
				R.layout.sgk_layout_course_all_step_index, null);
		TextView title = (TextView) view.findViewById(R.id.text_course_title);
		TextView summary = (TextView) view
				.findViewById(R.id.text_course_summary);
		title.setText(data.getSubject());
		summary.setText(data.getSummary());
		ImageView avater = (ImageView) view.findViewById(R.id.img_avater);
		ImageLoadUtil.displayImageDef(context, data.getFace_pic(), avater);
		return view;
	}

	/**
	 * 获取倒数第二个Item，提示信息
	 */
	private View getTipView() {
		View view = null;
		view = LayoutInflater.from(context).inflate(
				R.layout.sgk_layout_course_all_step_tip, null);
		TextView tip = (TextView) view.findViewById(R.id.text_course_all_step_tips);
		tip.setText(data.getTips());
		return view;
	}

	/**
	 * 获取倒数第一个Item，占位用
	 */
	private View getEndView() {
		View view = null;
		view = LayoutInflater.from(context).inflate(
				R.layout.sgk_layout_course_all_step_end, null);
		return view;
	}

	/**
	 * 获取中间正常的步骤
	 */
	private View getNormalView(final int position, View convertView) {

		// A recycled intro, tips or end view carries no tag, so the holder is null and a fresh
		// step layout is inflated instead of reusing it.
		ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();

		if (holder == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sgk_layout_course_all_step_normal, null);
			holder.desc = (TextView) convertView
					.findViewById(R.id.text_course_all_step_desc);
			holder.img = (ImageView) convertView
					.findViewById(R.id.img_course_all_tep);
			holder.position = (TextView) convertView
					.findViewById(R.id.text_course_all_step_position);
			convertView.setTag(holder);
		}

		// Shifts by one because position 0 is the intro cell.
		BeanCourseDetailStep step = data.getStep().get(position - 1);

		holder.desc.setText(step.getContent());
		// The shown step number is the 1-based position itself.
		holder.position.setText(String.valueOf(position));

		ImageLoadUtil.displayImageDef(context, OssImageUrlUtils
				.magicUrl(context, step.getPic(), OssImageUrlUtils.COURSE_S), holder.img);
		return convertView;
	}

	class ViewHolder {
		TextView position;
		TextView desc;
		ImageView img;
	}
}
