/*
 * Backs a ListView of users, and each row shows the avatar, name and signature of one
 * BeanUserSimple. Rows are recycled through a ViewHolder kept in the view's tag, so child lookups
 * happen once per inflated row. The caller swaps in new data through notifyDataSetChanged(List),
 * which replaces the list reference rather than copying the list.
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
import com.seltaro.crafter4Android.bean.receive.BeanUserSimple;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;

import java.util.List;

/**
 * 关注或粉丝列表: 头像, 昵称, 签名
 */
public class AdapterUserList extends BaseAdapter {
	private Context context;
	private List<BeanUserSimple> dataList;
	/** ActivityUserList.LISTTYPE_FANS 或 LISTTYPE_FOLLOWS */
	private int listType;

	public AdapterUserList(Context context, List<BeanUserSimple> list, int listType) {
		this.context = context;
		this.dataList = list;
		this.listType = listType;
	}

	/**
	 * Replaces the backing list and redraws; passing null leaves the adapter with zero rows, since
	 * getCount treats null as empty.
	 */
	public void notifyDataSetChanged(List<BeanUserSimple> list) {
		dataList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView draws no rows.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated and has its children looked up; a recycled row reuses the
		// holder stored in its tag.
		if (view == null) {
			// With a null parent, the root's layout_ attributes are not applied and the ListView
			// supplies its own parameters.
			view = LayoutInflater.from(context).inflate(R.layout.sgk_layout_userlist_item, null);
			holder = new ViewHolder();
			holder.avatar = (ImageView) view.findViewById(R.id.img_avater);
			holder.name = (TextView) view.findViewById(R.id.text_userlist_name);
			holder.sign = (TextView) view.findViewById(R.id.text_userlist_sign);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		BeanUserSimple user = dataList.get(position);
		ImageLoadUtil.displayAvatar(context, user.getAvatar(), holder.avatar);
		holder.name.setText(user.getUname());
		holder.sign.setText(user.getDesc());
		return view;
	}

	/**
	 * Caches the three child views of one row so getView skips findViewById on recycled rows.
	 */
	private static class ViewHolder {
		ImageView avatar;
		TextView name;
		TextView sign;
	}
}
