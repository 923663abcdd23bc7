/*
 * Shows one private-message conversation as chat rows, each holding both a "mine" and a "buddy"
 * layout with one of them hidden. The sender id of each message is compared with the viewer's uid,
 * read once in the constructor, to choose the side. Long-pressing a message copies its text, and
 * tapping an avatar opens a user's home page, which needs the context to be an Activity.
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
import com.seltaro.crafter4Android.bean.receive.BeanMsgLetter;
import com.seltaro.crafter4Android.utils.ClipUtils;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;

import java.util.List;

public class AdapterActLetterDetail extends BaseAdapter {
	Context context;
	List<BeanMsgLetter> dataList = null;
	/**
	 * Must be non-null when rows are drawn, since getView calls equals on it.
	 */
	String UID_MYSELF;

	public AdapterActLetterDetail(Context c, List<BeanMsgLetter> lis) {
		this.context = c;
		this.dataList = lis;
		UID_MYSELF = SgkUserInfoUtil.query(context, "uid");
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
					R.layout.sgk_layout_letter_detail_item, null);
			holder.my = convertView.findViewById(R.id.rl_letter_detail_myself);
			holder.buddy = convertView.findViewById(R.id.rl_letter_detail_buddy);
			holder.avatarMY = (ImageView) convertView
					.findViewById(R.id.img_myself);
			holder.avatarBUDDY = (ImageView) convertView
					.findViewById(R.id.img_buddy);
			holder.msgMY = (TextView) convertView.findViewById(R.id.text_myself);
			holder.msgBUDDY = (TextView) convertView
					.findViewById(R.id.text_buddy);
			holder.dateLine = (TextView) convertView
					.findViewById(R.id.text_myself_timeline);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final BeanMsgLetter bean = dataList.get(position);

		// Messages sent by the viewer go to the "mine" side; all others, including those whose
		// sender id is null, go to the buddy side.
		if (UID_MYSELF.equals(bean.getMsgfromid())) {
			holder.buddy.setVisibility(View.GONE);
			holder.my.setVisibility(View.VISIBLE);
			holder.msgMY.setText(bean.getMessage());
			holder.msgMY.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					ClipUtils.copyText(
							context.getApplicationContext(),
							bean.getMessage());
					// Returning false leaves the long press unconsumed, so other long-press
					// handling can still run after the copy.
					return false;
				}
			});
			ImageLoadUtil.displayAvatar(context, bean.getAvatar(),
					holder.avatarMY);
			holder.avatarMY.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The viewer's own avatar opens their own home page, so no user id is passed.
					GoToOtherActivity.goToUserHome((Activity)context);
				}
			});
		} else {
			holder.buddy.setVisibility(View.VISIBLE);
			holder.my.setVisibility(View.GONE);
			holder.msgBUDDY.setText(bean.getMessage());
			holder.msgBUDDY.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					ClipUtils.copyText(
							context.getApplicationContext(),
							bean.getMessage());
					return false;
				}
			});
			holder.avatarBUDDY.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The buddy avatar opens the sender's home page using the message's sender id.
					GoToOtherActivity.goToUserHome((Activity)context,bean.getMsgfromid());
				}
			});
			ImageLoadUtil.displayAvatar(context, bean.getAvatar(),
					holder.avatarBUDDY);
		}
		// The timestamp is set for every row whichever side the message is on.
		holder.dateLine.setText(bean.getDateshow());
		return convertView;
	}

	class ViewHolder {
		View my;
		View buddy;
		ImageView avatarMY;
		ImageView avatarBUDDY;
		TextView msgMY;
		TextView msgBUDDY;
		TextView dateLine;
	}
}
