/*
 * Lists city search results as plain rows with no headers: text_pinned is always hidden and only
 * text_normal is filled. getItem returns 0, so getItemViewType is always 0 and
 * isItemViewTypePinned always false, meaning the list never pins a row here. The adapter starts
 * with no data and shows zero rows until update supplies a list, which getString and getCity then
 * read by index.
 */
package com.seltaro.crafter4Android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.curriculum.db.City;
import com.seltaro.crafter4Android.widgets.PinnedSectionListView;

import java.util.List;

public class AdapterSelectCitySearch extends BaseAdapter  implements PinnedSectionListView.PinnedSectionListAdapter{
	List<City> dataList= null;
	Context context = null;
	public AdapterSelectCitySearch(Context c) {
		context = c;
	}
	@Override
	public int getCount() {
		// Zero rows until update has supplied a list.
		return dataList == null ? 0 :dataList.size();
	}
	public void update(List<City> lis) {
		dataList = lis;
		notifyDataSetChanged();
	}
	@Override
	public Object getItem(int arg0) {
		return 0;
	}
	/**
	 * Needs update to have set a list whose size exceeds index; otherwise this throws.
	 */
	public String getString(int index){
		return dataList.get(index).getName();
	}
	public City getCity(int index){
		return dataList.get(index);
	}
	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int arg0) {
		// Always 0, since getItem returns 0 for every row.
		return (Integer) getItem(arg0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sgk_select_city_item, null);
			Viewholder holder = new Viewholder();
			holder.goneView = convertView.findViewById(R.id.text_pinned);
			holder.name = (TextView) convertView.findViewById(R.id.text_normal);
			convertView.setTag(holder);
		}
		Viewholder holder = (Viewholder) convertView.getTag();
		// Hidden on every bind, so the row shows only the city name.
		holder.goneView.setVisibility(View.GONE);
		holder.name.setText(dataList.get(position).getName());
		return convertView;
	}
	class Viewholder {
		TextView name;
		View goneView;
	}
	@Override
	public boolean isItemViewTypePinned(int arg0) {
		return false;
	}
}
