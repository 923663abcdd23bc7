/*
 * Lists course search results, with the search keyword marked in each title in the shared red
 * color. Rows are recycled through a ViewHolder kept in the view tag. The list and keyword are
 * fixed at construction, and no method here replaces them.
 */
package com.seltaro.crafter4Android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.bean.receive.BeanSearchCourse;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.SGKTextUtil;

import java.util.List;

public class AdapterActSearchCourse extends BaseAdapter {

    String currentKeyword;
    
    Context context;
    List<BeanSearchCourse> dataList=null;
    int color=0;
    
    public AdapterActSearchCourse(Context ctx,List<BeanSearchCourse> lis,String key){
	this.context=ctx;
	this.dataList=lis;
	this.currentKeyword=key;
	// Highlight color for the keyword, read once from resources.
	color=context.getResources().getColor(R.color.sgk_red_common_bg);
    }
    @Override
    public int getCount() {
	// A null list gives an empty view, not an error.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	ViewHolder holder=null;
	if(convertView==null){
	    holder=new ViewHolder();
	    convertView=LayoutInflater.from(context).inflate(R.layout.sgk_layout_search_course, null);
	    
	    holder.pic=(ImageView)convertView.findViewById(R.id.img_search_pic);
	    holder.title=(TextView)convertView.findViewById(R.id.text_search_course_title);
	    holder.name=(TextView)convertView.findViewById(R.id.text_search_username);
	    holder.date=(TextView)convertView.findViewById(R.id.text_search_date);
	    // Row height is 80 dp, converted to pixels by DensityUtil.dip2px. It is set only when the
	    // row is inflated, and recycled rows keep it.
	    convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(context, 80)));
	    convertView.setTag(holder);
	}else{
	    holder=(ViewHolder)convertView.getTag();
	}
	BeanSearchCourse bean=dataList.get(position);
	// All four views are filled on every call, so a recycled row does not keep the previous
	// course's content.
	ImageLoadUtil.displayImageDef(context, bean.getHost_pic(), holder.pic);
	holder.title.setText(SGKTextUtil.getSpannableString(bean.getSubject(), currentKeyword, color));
	holder.name.setText("by "+bean.getUser_name());
	holder.date.setText(bean.getAdd_time());
	return convertView;
    }

    
    class ViewHolder{
	ImageView pic;
	TextView title;
	TextView name;
	TextView date;
    }
    
    
}
