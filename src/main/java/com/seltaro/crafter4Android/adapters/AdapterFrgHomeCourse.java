/*
 * Binds course entries to two-column grid cells that show a square cover picture, the author's
 * avatar and badge, the title and the author's name. Rows are reused through ViewHolder and
 * rebound from the BeanHomeCourse at the position. Tapping the avatar opens that user's home page.
 */
package com.seltaro.crafter4Android.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.bean.receive.BeanHomeCourse;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;

import java.util.List;

/**
 * 课程适配器，2列网格布局
 */
public class AdapterFrgHomeCourse extends BaseAdapter {
	Context context;
	List<BeanHomeCourse> dataList;
	
	int width = 0;

	public AdapterFrgHomeCourse(Context c, List<BeanHomeCourse> lis) {
		context = c;
		dataList = lis;
		// Cell width is the screen width minus three grid margins, split over two columns and
		// truncated to an int. For example, (1080 − 3×20) / 2 = 510 px.
		width = (int) ((DeviceUtil.getScrrenWidth(context) - 3*c.getResources().getDimension(R.dimen.sgk_home_hotcourse_margin))/2);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.sgk_layout_home_course_item, null);
			holder.pic = (ImageView) convertView.findViewById(R.id.img_home_course);
			// Makes the cover picture square, width by width.
			holder.pic.setLayoutParams(new LinearLayout.LayoutParams(width, width));
			
			FrameLayout fl_avatar = (FrameLayout) convertView.findViewById(R.id.include_avatar);
			holder.iv_avatar = (ImageView) fl_avatar.findViewById(R.id.img_avater);
			holder.iv_vip = (ImageView) fl_avatar.findViewById(R.id.img_vip);
			holder.title = (TextView) convertView.findViewById(R.id.text_home_course_title);
			holder.name = (TextView) convertView.findViewById(R.id.text_home_course_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Drops the previous entry's avatar listener before the row is rebound.
			holder.iv_avatar.setOnClickListener(null);
		}
		
		final BeanHomeCourse bean = dataList.get(position);
		
		ImageLoadUtil.displayImageDef(context, bean.getHost_pic(), holder.pic);
		ImageLoadUtil.displayAvatar(context, bean.getAvatar(), holder.iv_avatar);
		
		holder.title.setText(bean.getSubject());
		holder.name.setText(bean.getUser_name());

		// INVISIBLE, unlike GONE, keeps the badge's space in the layout whether or not the author
		// has the flag.
		holder.iv_vip.setVisibility(SgkUserInfoUtil.checkStringIsOne(bean.getIs_daren())?View.VISIBLE:View.INVISIBLE);

		holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This cast requires the adapter's context to be an Activity.
				GoToOtherActivity.goToUserHome((Activity)context, bean.getUser_id());
			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView pic;
		ImageView iv_avatar;
		ImageView iv_vip;
		TextView name;
		TextView title;
	}

}
