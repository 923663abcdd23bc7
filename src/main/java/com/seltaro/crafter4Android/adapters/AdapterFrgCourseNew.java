/*
 * Binds a flat list of course entries to rows that show the author's name and avatar, a cover
 * picture, the subject, a combined stats line and a badge. Each row's views are cached in a
 * ViewHolder kept as the view's tag, so recycled rows are rebound without new lookups. Tapping the
 * avatar opens the author's home screen by casting the context to Activity, so the adapter must be
 * built with an Activity context.
 */
package com.seltaro.crafter4Android.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.bean.receive.BeanCourseListDetail;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;

import java.util.List;

public class AdapterFrgCourseNew extends BaseAdapter {
	Context context;
	List<BeanCourseListDetail> dataList;

	public AdapterFrgCourseNew(Context context,
			List<BeanCourseListDetail> dataList) {
		this.context = context;
		this.dataList = dataList;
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
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sgk_layout_course_list_item, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.text_course_list_item_name);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.img_avater);
			holder.vip = (ImageView) convertView.findViewById(R.id.img_vip);
			holder.pic = (ImageView) convertView
					.findViewById(R.id.img_course_list_item_pic);
			holder.subject = (TextView) convertView
					.findViewById(R.id.text_course_list_item_subject);
			holder.view = (TextView) convertView
					.findViewById(R.id.text_course_list_item_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BeanCourseListDetail bean = dataList.get(position);
		holder.name.setText(bean.getUser_name());
		ImageLoadUtil.displayAvatar(context, bean.getFace_pic(), holder.avatar);
		// A new listener is attached on every bind so that a recycled avatar opens the user of the
		// current row, not the row it showed before.
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoToOtherActivity.goToUserHome((Activity) context,
						bean.getUser_id());
			}
		});
		ImageLoadUtil.displayImageDef(context, bean.getHost_pic_s(), holder.pic);
		holder.subject.setText(bean.getSubject());

		holder.view.setText(getText(bean.getView(), bean.getCollect(),
				bean.getComment_num(), bean.getLaud()));
		// The badge is shown only when checkStringIsOne accepts the hand_daren value; otherwise it
		// is set back to GONE, because a recycled row may still show it.
		if (SgkUserInfoUtil.checkStringIsOne(bean.getHand_daren())) {
			holder.vip.setVisibility(View.VISIBLE);
		} else
			holder.vip.setVisibility(View.GONE);

		return convertView;
	}

	/**
	 * The callers pass the values as view, collect, comment, laud, but they are written as view,
	 * laud, collect, comment, each followed by its label and joined by slashes; for example, view
	 * "12", collect "4", comment "5" and laud "3" give "12人气/3赞/4收藏/5评论". A null value is appended
	 * as the text "null".
	 */
	private String getText(String view, String collect, String comment,
			String laud) {
		StringBuffer sb = new StringBuffer();
		sb.append(view).append("人气/").append(laud).append("赞/")
				.append(collect).append("收藏/").append(comment).append("评论");
		return sb.toString();
	}

	class ViewHolder {
		TextView name;
		ImageView avatar;
		ImageView vip;
		ImageView pic;
		TextView subject;
		TextView view;
	}
}
