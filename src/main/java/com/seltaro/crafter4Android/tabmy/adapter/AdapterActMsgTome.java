/*
 * Adapter for messages about actions on the user's courses, such as collecting, following and
 * praising, shown in the shared comment-item layout. getView binds the avatar, a badge controlled
 * by isDaren, VIP styling, an optional course picture, the date and the name, then picks a fixed
 * action text and left icon from the action type. Rows are recycled through a ViewHolder in the
 * tag, so each view a bean can change is set on every branch.
 */
package com.seltaro.crafter4Android.tabmy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.tabmy.bean.BeanMsgTome;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.OssImageUrlUtils;

import java.util.List;

public class AdapterActMsgTome extends BaseAdapter {
	/**
	 * Kept by reference from the constructor; a null list gives zero rows.
	 */
	List<BeanMsgTome> dataList = null;
	Context context;
	public AdapterActMsgTome(Context mContext,List<BeanMsgTome> list) {
		this.context = mContext;
		dataList = list;
	}


	@Override
	public int getCount() {
		// A null list counts as empty rather than causing an error.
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
		// Inflation and view lookups happen only for new rows; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.sgk_layout_msg_comment_item, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.img_avater);
			holder.vip = (ImageView) convertView.findViewById(R.id.img_vip);
			holder.name = (TextView) convertView.findViewById(R.id.text_msg_comment_name);
			holder.sgk_vip = (ImageView) convertView.findViewById(R.id.iv_sgk_vip_icon);
			holder.dateLine = (TextView) convertView.findViewById(R.id.text_msg_comment_date);
			holder.content = (TextView) convertView.findViewById(R.id.text_msg_comment_content);
			holder.coursePic = (ImageView) convertView.findViewById(R.id.img_msg_comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BeanMsgTome bean = dataList.get(position);
		ImageLoadUtil.displayImageDef(context, bean.getHead_pic(), holder.avatar);
		// Both branches set visibility, so a reused row never keeps another bean's badge.
		if (bean.isDaren()) {
			holder.vip.setVisibility(View.VISIBLE);
		} else {
			holder.vip.setVisibility(View.INVISIBLE);
		}
		// Name limits here are 14 ems with vip_info and 16 without; vip_type "2" picks the yearly
		// icon and red name, other values the plain icon and grey.
		if(bean.vip_info != null){
			holder.name.setMaxEms(14);
			holder.sgk_vip.setVisibility(View.VISIBLE);
			if("2".equals(bean.vip_info.vip_type)){
				holder.sgk_vip.setImageResource(R.drawable.icon_sgk_vip_years);
				holder.name.setTextColor(Color.parseColor("#ee554d"));
			}else{
				holder.sgk_vip.setImageResource(R.drawable.icon_sgk_vip);
				holder.name.setTextColor(Color.parseColor("#666666"));
			}
		}else{
			holder.name.setMaxEms(16);
			holder.sgk_vip.setVisibility(View.GONE);
			holder.name.setTextColor(Color.parseColor("#666666"));
		}
		// TextUtils.isEmpty treats null and "" alike, so either one hides the picture; INVISIBLE
		// keeps its space and stops a recycled row from showing an old cover.
		if(!TextUtils.isEmpty(bean.getHost_pic())){
			holder.coursePic.setVisibility(View.VISIBLE);
			// The URL is passed through magicUrl with COURSE_SS before loading.
			ImageLoadUtil.displayImageDef(context, OssImageUrlUtils.magicUrl(context, bean.getHost_pic(),OssImageUrlUtils.COURSE_SS), holder.coursePic);
		}else{
			holder.coursePic.setVisibility(View.INVISIBLE);
		}
		holder.dateLine.setText(bean.getTimeline());
		holder.name.setText(bean.getUser_name());
		// Stays null for any action type without an icon, so the call below clears a recycled
		// row's icon.
		Drawable drawable = null;
		
		// For any type other than 2, 3 or 6, the content text is emptied and the icon is cleared
		// below.
		switch (bean.getActiontype()) {
		// Example: action type 6 gives the praise icon with the text about praising your course;
		// type 3 gives the follow icon and text.
		case 2://收藏
			drawable = context.getResources().getDrawable(R.drawable.sgk_msg_collect);
			// Bounds are needed because setCompoundDrawables draws with the drawable's current
			// bounds, not its intrinsic size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.content.setText("收藏了你的教程");
			break;
		case 3://关注
			drawable = context.getResources().getDrawable(R.drawable.sgk_msg_attention);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.content.setText("关注了你");
			break;
		case 6://赞
			drawable = context.getResources().getDrawable(R.drawable.sgk_msg_praise);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.content.setText("赞了你的教程");
			break;

		default:
			holder.content.setText("");
			break;
		}
		
		if(drawable!=null){
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		}
		// Only the left slot is used; passing null removes the icon.
		holder.content.setCompoundDrawables(drawable, null, null, null);
		
		return convertView;
	}

	/**
	 * Holds one row's child views so findViewById runs only once per inflated row.
	 */
	class ViewHolder {
		ImageView avatar;
		TextView name;
		ImageView vip;
		ImageView sgk_vip;
		TextView content;
		ImageView coursePic;
		TextView dateLine;
	}
}
