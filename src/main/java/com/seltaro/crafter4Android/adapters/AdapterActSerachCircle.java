/*
 * Binds circle search results to list rows with author name, subject, date and an optional
 * picture. getView reuses the row's ViewHolder and chooses which side of the subject is ellipsized
 * from where the keyword first appears. The keyword and red color set at construction are passed
 * to SGKTextUtil for every subject.
 */
package com.seltaro.crafter4Android.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.bean.receive.BeanSearchZone;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.SGKTextUtil;

import java.util.List;

public class AdapterActSerachCircle extends BaseAdapter {
	Context context;
	List<BeanSearchZone> dataList;
	int color = 0;
	String currentKeyword;

	public AdapterActSerachCircle(Context ctx, List<BeanSearchZone> lis,String key) {
		context = ctx;
		dataList = lis;
		currentKeyword = key;
		color = context.getResources().getColor(R.color.sgk_red_common_bg);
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sgk_layout_search_zone, null);
			// The row is sized explicitly because the layout is inflated without a parent, so the
			// root's own layout params would not apply.
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDimension(R.dimen.sgk_search_layout_zone_height)));
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.text_search_zone_user);
			holder.content = (TextView) convertView.findViewById(R.id.text_search_zone_content);
			holder.date = (TextView) convertView.findViewById(R.id.text_search_zone_date);
			holder.pic = (ImageView) convertView.findViewById(R.id.img_searh_zone_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BeanSearchZone bean = dataList.get(position);
		holder.name.setText(bean.getUser_name());
		// Half the subject length is the cut-off. A keyword starting at or before it truncates the
		// end, and a later one truncates the middle. Example: a 20-character subject gives 10, so
		// a keyword at index 14 picks MIDDLE and one at index 3 picks END. A keyword that is not
		// found gives -1, which also picks END.
		int len = (bean.getSubject().length()) / 2;
		int index = bean.getSubject().indexOf(currentKeyword);
		if (index <= len) {
			holder.content.setEllipsize(TextUtils.TruncateAt.END);
		} else {
			holder.content.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		}
		holder.content.setText(SGKTextUtil.getSpannableString(bean.getSubject(), currentKeyword, color));
		holder.date.setText(bean.getAdd_time());
		// An empty or null picture path hides the image with GONE. Otherwise the image is made
		// visible again, because a recycled row may have hidden it.
		if (TextUtils.isEmpty(bean.getPic())) {
			holder.pic.setVisibility(View.GONE);
		} else {
			holder.pic.setVisibility(View.VISIBLE);
			ImageLoadUtil.displayImageDef(context, bean.getPic(), holder.pic);
		}
		return convertView;
	}

	private int getDimension(int rsd) {
		return (int) context.getResources().getDimension(rsd);
	}

	class ViewHolder {
		TextView name, content, date;
		ImageView pic;
	}
}
