/*
 * Lists private-message conversations by reusing the message/comment row layout with its left part
 * hidden. Each row shows the avatar, name, a message preview capped at two lines and a date. A VIP
 * badge and an unread dot are toggled from string flags that count as set only when they equal
 * "1".
 */
package com.seltaro.crafter4Android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.bean.receive.BeanMsgLetter;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;

import java.util.List;

public class AdapterActMsgLetter extends BaseAdapter {
	final int LETTER_MAX_LINE = 2;
	Context context;
	List<BeanMsgLetter> dataList = null;

	public AdapterActMsgLetter(Context c, List<BeanMsgLetter> lis) {
		this.context = c;
		this.dataList = lis;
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
					R.layout.sgk_layout_msg_comment_item, null);

			// Done only at inflation, since the hidden part stays hidden when the view is
			// recycled.
			convertView.findViewById(R.id.fl_left).setVisibility(View.GONE);

			holder.avatar = (ImageView) convertView
					.findViewById(R.id.img_avater);
			holder.vip = (ImageView) convertView.findViewById(R.id.img_vip);
			holder.name = (TextView) convertView
					.findViewById(R.id.text_msg_comment_name);
			holder.content = (TextView) convertView
					.findViewById(R.id.text_msg_comment_content);
			holder.content.setMaxLines(LETTER_MAX_LINE);
			holder.dot = convertView.findViewById(R.id.view_dot);
			holder.date = (TextView) convertView
					.findViewById(R.id.text_msg_comment_date);
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BeanMsgLetter bean = dataList.get(position);
		ImageLoadUtil.displayImageDef(context, bean.getAvatar(), holder.avatar);
		holder.name.setText(bean.getName());
		holder.content.setText(bean.getMessage());
		holder.date.setText(bean.getDateshow());

		// The VIP badge uses GONE so the name takes its space when there is no badge.
		if (checkString(bean.getDaren())) {
			holder.vip.setVisibility(View.VISIBLE);
		} else {
			holder.vip.setVisibility(View.GONE);
		}

		// The unread dot uses INVISIBLE so the row layout does not shift between read and unread
		// conversations.
		if (checkString(bean.getNews())) {
			holder.dot.setVisibility(View.VISIBLE);
		} else {
			holder.dot.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Null-safe: only the exact string "1" counts as set, so null, "" or "0" all count as not set.
	 */
	boolean checkString(String data) {
		return "1".equals(data);
	}

	class ViewHolder {
		ImageView avatar;
		ImageView vip;
		TextView name;
		TextView content;
		View dot;
		TextView date;
	}
}
