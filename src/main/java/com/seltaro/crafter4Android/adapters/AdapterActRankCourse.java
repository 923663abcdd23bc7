/*
 * Shows a ranked list of courses, with the rank number, cover image, title, author name with an
 * optional VIP icon, and one metric followed by a label. setType chooses which label follows the
 * metric number, and the same label is used for every row. The top three ranks get their own badge
 * backgrounds and every other rank gets a plain one.
 */
package com.seltaro.crafter4Android.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.bean.receive.BeanRankCourseList;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;

import java.util.List;

public class AdapterActRankCourse extends BaseAdapter {
	Context context;
	List<BeanRankCourseList> dataList;

	/**
	 * Index into end, so it must be 0, 1 or 2 when rows are drawn.
	 */
	int type = 0;

	/**
	 * Labels for popularity, comments and favourites, chosen by type.
	 */
	String[] end = new String[] { "人气", "评论", "收藏" };

	public AdapterActRankCourse(Context c, List<BeanRankCourseList> lis) {
		context = c;
		dataList = lis;
	}

	/**
	 * Does not refresh the list by itself; rows pick up the new label the next time they are
	 * drawn.
	 */
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sgk_layout_rank_course_item, null);
			holder = new ViewHolder();
			holder.rank = (TextView) convertView
					.findViewById(R.id.text_rank_course_item_num);
			holder.pic = (ImageView) convertView
					.findViewById(R.id.img_rank_course_item_pic);
			holder.title = (TextView) convertView
					.findViewById(R.id.text_rank_course_item_title);
			holder.name = (TextView) convertView
					.findViewById(R.id.text_rank_course_item_username);
			holder.view = (TextView) convertView
					.findViewById(R.id.text_rank_course_item_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BeanRankCourseList item = dataList.get(position);

		initRankNum(position, holder);

		ImageLoadUtil.displayImageDef(context, item.getHost_pic(), holder.pic);

		holder.title.setText(item.getSubject());

		initName(item, holder);

		initView(item, holder);

		return convertView;
	}

	private void initView(BeanRankCourseList item, ViewHolder holder) {
		// Joins the number and the label with no space, e.g. view "120" with type 1 gives "120评论".
		StringBuffer sb = new StringBuffer();
		sb.append(item.getView());
		sb.append(end[type]);
		holder.view.setText(sb.toString());
	}

	/**
	 * Vip机制，设置名字前的Vip图标
	 */
	private void initName(BeanRankCourseList item, ViewHolder holder) {
		// The drawable needs explicit bounds because setCompoundDrawables draws it at its bounds;
		// it is sized 15 dp square.
		if (SgkUserInfoUtil.checkStringIsOne(item.getDaren())) {
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.vip);
			int width = DensityUtil.dip2px(context, 15);
			drawable.setBounds(0, 0, width, width);
			holder.name.setCompoundDrawables(drawable, null, null, null);
		} else {
			// Clears the icon so a recycled row that showed a VIP name does not keep it.
			holder.name.setCompoundDrawables(null, null, null, null);
		}
		holder.name.setText(item.getUname());
	}

	private void initRankNum(int position, ViewHolder holder) {
		// Ranks are 1-based, so position 0 shows "1".
		int num = position + 1;
		holder.rank.setText(num + "");

		// Every branch sets a background, so a recycled row never keeps a medal colour from
		// another rank.
		switch (position) {
		case 0:
			holder.rank
					.setBackgroundResource(R.drawable.sgk_shape_rank_num_bg_gold);
			break;
		case 1:
			holder.rank
					.setBackgroundResource(R.drawable.sgk_shape_rank_num_bg_silver);
			break;
		case 2:
			holder.rank
					.setBackgroundResource(R.drawable.sgk_shape_rank_num_bg_copper);
			break;
		default:
			holder.rank
					.setBackgroundResource(R.drawable.sgk_shape_rank_num_bg_normal);
			break;
		}
	}

	class ViewHolder {
		TextView rank;
		ImageView pic;
		TextView title;
		TextView name;
		TextView view;
	}

}
