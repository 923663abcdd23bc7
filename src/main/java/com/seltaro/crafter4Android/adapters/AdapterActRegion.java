/*
 * Lists region names, with an arrow beside each entry whose bean reports isParent. Data arrives
 * through update, which swaps in the new list and triggers a redraw. Until update is called the
 * list is null and getCount returns 0.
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
import com.seltaro.crafter4Android.bean.receive.BeanEditUserRegion;

import java.util.List;

public class AdapterActRegion extends BaseAdapter {
	
	private Context context;
	public AdapterActRegion(Context c){
		this.context=c;
	}
	
	private List<BeanEditUserRegion> dataList=null;

	@Override
	public int getCount() {
		return dataList==null?0:dataList.size();
	}


	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void update(List<BeanEditUserRegion> lis){
		this.dataList=lis;
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A row is inflated and tagged only when nothing can be recycled. In both cases the holder
		// is then read back from the tag.
		if(convertView==null){
			ViewHolder h=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.sgk_layout_edit_user_region_item, null);
			h.text=(TextView)convertView.findViewById(R.id.text_layout_region_item);
			h.arrow=(ImageView)convertView.findViewById(R.id.img_layout_region_item);
			convertView.setTag(h);
		}
		ViewHolder holder=(ViewHolder)convertView.getTag();
		// ListView asks only for positions below getCount, so dataList is non-null whenever a row
		// is built.
		BeanEditUserRegion bean=dataList.get(position);
		holder.text.setText(bean.getRegion_name());
		if(bean.isParent()){
			holder.arrow.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE, unlike GONE, keeps the arrow's space in the layout for entries that are
			// not parents.
			holder.arrow.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	

	class ViewHolder{
		TextView text;
		ImageView arrow;
	}
}
