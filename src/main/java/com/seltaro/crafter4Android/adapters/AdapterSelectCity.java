/*
 * Shows cities in a PinnedSectionListView, where each City flagged pinned becomes a section header
 * and every other city a normal row. Position 1 is always drawn from a separate location layout
 * that shows a progress bar until that entry's name is non-empty. getItem returns the view type, 1
 * for pinned and 0 for normal, rather than the City, and getItemViewType and isItemViewTypePinned
 * both build on that. update swaps in a new list and refreshes the view.
 */
package com.seltaro.crafter4Android.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.curriculum.db.City;
import com.seltaro.crafter4Android.widgets.PinnedSectionListView;

import java.util.List;

public class AdapterSelectCity extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{
	List<City> dataList= null;//所有data
	Context context = null;
	final int TYPE_PINNED = 1 ;
	final int TYPE_NORMAL = 0 ;
	public AdapterSelectCity(Context c ,List<City> list ) {
		context = c;
		dataList = list;
	}
	public void update(List<City> lis) {
		dataList = lis;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list yields zero rows instead of throwing.
		return dataList == null ? 0 :dataList.size();
	}
	@Override
	public Object getItem(int arg0) {
		// Returns a boxed view type, which getItemViewType unboxes; it is not the City itself.
		return  dataList.get(arg0).isPinned() ?TYPE_PINNED : TYPE_NORMAL;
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
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// the second row shows the current location
		if(position == 1){
			// Inflated fresh on every call and convertView is ignored; it reads dataList.get(1),
			// so the list must hold at least two entries.
			return getLocationView();
		}
		// A FrameLayout handed back for recycling is discarded and a new city row inflated, so
		// such a view never reaches the ViewCache cast below.
		if (convertView == null|| convertView instanceof FrameLayout ) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sgk_select_city_item, null);//text_pinned,text_normal,view_normal
			ViewCache  viewCache = new ViewCache();
			viewCache.cache = convertView;
			convertView.setTag(viewCache);
		}
		ViewCache viewCache = (ViewCache) convertView.getTag();
		TextView pinned = (TextView) viewCache.cache.findViewById(R.id.text_pinned);
		TextView normal = (TextView) viewCache.cache.findViewById(R.id.text_normal);
		View view = viewCache.cache.findViewById(R.id.view_normal);
		City data = dataList.get(position);
		// Pinned cities show only the header text; all others hide it and show view_normal, and
		// both branches reset visibility because rows are reused.
		if(data.isPinned()){
			view.setVisibility(View.GONE);
			pinned.setVisibility(View.VISIBLE);
			pinned.setText(data.getName());
		}else{
			view.setVisibility(View.VISIBLE);
			pinned.setVisibility(View.GONE);
			normal.setText(data.getName());
		}
		return viewCache.cache;
	}
	View getLocationView(){
		View v = LayoutInflater.from(context).inflate(R.layout.sgk_layout_select_city_location, null);// text_location, progree_location 
		TextView text = (TextView) v.findViewById(R.id.text_location);
		ProgressBar bar = (ProgressBar) v.findViewById(R.id.progree_location);
		City data = dataList.get(1);
		// TextUtils.isEmpty treats null and "" alike, so either shows the progress bar.
		if(TextUtils.isEmpty(data.getName())){
			text.setVisibility(View.GONE);
			bar.setVisibility(View.VISIBLE);
		}else{
			text.setVisibility(View.VISIBLE);
			bar.setVisibility(View.GONE);
			text.setText(data.getName());
		}
		return v;
	}
	@Override
	public boolean isItemViewTypePinned(int arg0) {
		// The argument is a view type from getItemViewType, not a position.
		return TYPE_PINNED == arg0;
	}
	@Override
	public int getItemViewType(int arg0) {
		return (Integer) getItem(arg0);
	}
	class ViewCache{
		View cache;
	}
}
