/*
 * Drives a two-level ExpandableListView of course categories whose second-level rows can also open
 * inline to show a third level. Group rows come from dataList, and child rows come from each
 * group's getChild() list. Third-level rows are built as plain TextViews inside the child row's
 * container whenever that child bean reports isExpanded(). Tapping a third-level row reports its
 * group, child and third-level indices through the listener given to setListener. Because a
 * child's open state is read from the bean, the row only changes when getChildView runs again
 * after that flag changes.
 */
package com.seltaro.crafter4Android.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.bean.receive.BeanCourseClassify;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;

import java.util.List;

public class AdapterCourseCate extends BaseExpandableListAdapter {
	Context context;
	List<BeanCourseClassify> dataList = null;
	ExpandableListView listView;
	int gourpId = -1;

	public AdapterCourseCate(Context context,
			List<BeanCourseClassify> dataList, ExpandableListView view) {
		this.context = context;
		this.dataList = dataList;
		this.listView = view;
	}

	/**
	 * Receives third-level taps; it may stay null, in which case taps are ignored.
	 */
	onChildSelectListener listener;

	public void setListener(onChildSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public int getGroupCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Unlike getGroupCount, this assumes dataList is non-null; a group whose child list is
		// null reports zero children.
		List<BeanCourseClassify> child_list = dataList.get(groupPosition)
				.getChild();
		return child_list == null ? 0 : child_list.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sgk_layout_group_item, null);
			// Inflating with a null parent drops the layout's root size, so the row height is
			// fixed here at 50 dp converted to pixels.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(
							context, 50)));
			holder = new GroupHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.img_sgk_group_item);
			holder.text = (TextView) convertView
					.findViewById(R.id.text_sgk_group_item);

			holder.arrow = (ImageView) convertView
					.findViewById(R.id.img_sgk_group_arrow);

			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}

		BeanCourseClassify bean = dataList.get(groupPosition);
		holder.arrow.setVisibility(View.VISIBLE);
		ImageLoadUtil.displayImageDef(context, bean.getIco(), holder.icon);
		holder.text.setText(bean.getName());

		// The arrow is set on every bind because a recycled view still shows the state of the row
		// it last held.
		if (isExpanded)
			holder.arrow.setBackgroundResource(R.drawable.sgk_arrow_down);
		else
			holder.arrow.setBackgroundResource(R.drawable.sgk_arrow_right);


		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sgk_layout_group_child_item, null);

			holder = new ChildHolder();
			holder.text = (TextView) convertView
					.findViewById(R.id.text_sgk_group_child);
			holder.container = (LinearLayout) convertView.findViewById(R.id.ll_sgk_group_container);
			holder.arrow = (ImageView) convertView.findViewById(R.id.img_sgk_group_child_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}

		BeanCourseClassify bean = dataList.get(groupPosition).getChild()
				.get(childPosition);
		holder.text.setText(bean.getName());
		// A recycled child view may still hold third-level rows from another bean, so the
		// container is emptied before every bind.
		holder.container.removeAllViews();
		if (bean.isParent()) {
			holder.arrow.setVisibility(View.VISIBLE);
			if (bean.isExpanded()) {
				holder.arrow.setBackgroundResource(R.drawable.sgk_arrow_down);
				holder.container.setVisibility(View.VISIBLE);
				// third-level entries are added as rows under the expanded child
				int i = 0;
				// The expanded bean's getChild() is used without a null check, so an expanded
				// parent must have a child list.
				int size = bean.getChild().size();
				for (i = 0; i < size; i++) {
					final BeanCourseClassify three = bean.getChild().get(i);
					TextView three_text = new TextView(context);
					three_text.setGravity(Gravity.CENTER_VERTICAL);
					three_text.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil
									.dip2px(context, 50)));
					three_text.setText(three.getName());
					three_text.setTextColor(context.getResources().getColor(R.color.sgk_black_text_color));
					View line = new View(context);
					// Each third-level row is preceded by a 1-pixel divider, so n entries add 2n
					// views; for 3 entries the order is line, text, line, text, line, text.
					line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
					line.setBackgroundResource(R.color.sgk_gray_line);
					// The 40 dp left padding indents third-level text under its second-level
					// parent.
					three_text.setPadding(DensityUtil.dip2px(context, 40), 0, 0, 0);
					holder.container.addView(line);
					holder.container.addView(three_text);
					// The loop index is copied into a final local so the click callback keeps this
					// row's index; for example, the third entry reports 2.
					final int k = i;
					three_text.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (listener != null) {
								listener.onSelectChild(groupPosition,
										childPosition, k);
							}
						}
					});
				}

			} else {
				holder.container.setVisibility(View.GONE);
				holder.arrow.setBackgroundResource(R.drawable.sgk_arrow_right);
			}
		} else {
			// INVISIBLE rather than GONE keeps the arrow's space, so the text of rows that are not
			// parents stays aligned with the rows that are.
			holder.arrow.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		// Returning true lets the list report clicks on second-level rows.
		return true;
	}

	class GroupHolder {
		ImageView icon;
		ImageView arrow;
		TextView text;
	}

	class ChildHolder {
		TextView text;
		LinearLayout container;
		ImageView arrow;
	}

	/**
	 * Third-level tap callback: group is the group index, twolevelChild the index within that
	 * group's children, and three the index within that child's children.
	 */
	public interface onChildSelectListener {
		void onSelectChild(int group, int twolevelChild, int three);
	}
}
