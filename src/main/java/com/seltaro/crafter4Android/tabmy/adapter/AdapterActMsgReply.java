/*
 * Adapter for reply messages that reuses the shared comment-item layout but hides its picture slot
 * and shows the title of the item that was replied to. Rows are recycled through a ViewHolder in
 * the view tag, and getView binds the avatar, name, reply text, date, title and VIP styling for
 * each bean.
 */
package com.seltaro.crafter4Android.tabmy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.tabmy.bean.BeanMsgReply;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;

import java.util.List;

/** 
* 消息-回复消息界面适配器
*/
public class AdapterActMsgReply extends BaseAdapter {
	Context context;
	/**
	 * Kept by reference; a null list gives zero rows.
	 */
	List<BeanMsgReply> dataList;
	public AdapterActMsgReply(Context ctx,List<BeanMsgReply> lis) {
		this.context = ctx;
		this.dataList = lis;
	}

	@Override
	public int getCount() {
		// A null list counts as empty so the list shows nothing.
		return dataList == null ? 0: dataList.size();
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
		// Only new rows are inflated and set up; recycled rows take their holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.sgk_layout_msg_comment_item, null);
			// The picture slot is hidden once, at inflation; every recycled row was created by
			// this branch, so the slot stays hidden on reuse.
			convertView.findViewById(R.id.img_msg_comment).setVisibility(View.GONE);
			holder.avatar = (ImageView) convertView.findViewById(R.id.img_avater);
			holder.userName = (TextView) convertView.findViewById(R.id.text_msg_comment_name);
			holder.sgk_vip = (ImageView) convertView.findViewById(R.id.iv_sgk_vip_icon);
			holder.comment = (TextView) convertView.findViewById(R.id.text_msg_comment_content);
			holder.date = (TextView) convertView.findViewById(R.id.text_msg_comment_date);
			holder.coursePic = (ImageView) convertView.findViewById(R.id.img_msg_comment);
			holder.dot = convertView.findViewById(R.id.view_dot);
			holder.title = (TextView) convertView.findViewById(R.id.text_msg_title);
			convertView.setTag(holder);
		} else {
			holder =(ViewHolder) convertView.getTag();
		}
		// getView reads the bean at this position, so the list must still hold at least getCount
		// items.
		BeanMsgReply bean=dataList.get(position);
		ImageLoadUtil.displayImageDef(context, bean.getHead_pic(), holder.avatar);
		holder.userName.setText(bean.getUser_name());
		holder.comment.setText(bean.getMessage());
		holder.date.setText(bean.getTimeline());
		// The title is set on every row, so a recycled row never keeps the previous bean's title.
		holder.title.setText(bean.getTitle());
		// Name limits here are 9 ems with vip_info and 11 without; vip_type "2" gives the yearly
		// icon and a red name, other values the plain icon and grey. Both paths set the color and
		// visibility, so recycled rows are reset.
		if(bean.vip_info != null){
			holder.userName.setMaxEms(9);
			holder.sgk_vip.setVisibility(View.VISIBLE);
			if("2".equals(bean.vip_info.vip_type)){
				holder.sgk_vip.setImageResource(R.drawable.icon_sgk_vip_years);
				holder.userName.setTextColor(Color.parseColor("#ee554d"));
			}else{
				holder.sgk_vip.setImageResource(R.drawable.icon_sgk_vip);
				holder.userName.setTextColor(Color.parseColor("#666666"));
			}
		}else{
			holder.userName.setMaxEms(11);
			holder.sgk_vip.setVisibility(View.GONE);
			holder.userName.setTextColor(Color.parseColor("#666666"));
		}

		return convertView;
	}
	/**
	 * Caches one row's child views so findViewById runs only when the row is inflated.
	 */
	class ViewHolder{
		ImageView avatar;
		TextView userName;
		ImageView sgk_vip;
		TextView date;
		TextView comment;
		ImageView coursePic;
		TextView title;
		View dot;
	}
}
