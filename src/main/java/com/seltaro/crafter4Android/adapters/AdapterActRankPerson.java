/*
 * Fills a ranking list with one row per BeanRankPersonList entry. getView recycles rows through a
 * ViewHolder stored as the view tag. It then sets the rank badge from the position, and the
 * avatar, level icon, name and vip mark from the entry. It also sets a value text whose suffix is
 * chosen by type. Every row field is set again on each call, because a recycled row still holds
 * the previous entry's values.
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
import com.seltaro.crafter4Android.bean.receive.BeanRankPersonList;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;

import java.util.List;

public class AdapterActRankPerson extends BaseAdapter {
	
	Context context;
	/**
	 * Suffixes appended to the row's value text. type indexes this array, so only 0 and 1 are
	 * valid; any other value throws ArrayIndexOutOfBoundsException in initView.
	 */
	String[] end=new String[]{"人气","成长值"};
	int type=0;
	List<BeanRankPersonList> dataList=null;
	/**
	 * lis may be null, which gives an empty list. type picks the suffix in end.
	 */
	public AdapterActRankPerson(Context c,List<BeanRankPersonList> lis,int type) {
		this.context=c;
		this.dataList=lis;
		this.type=type;
	}

	@Override
	public int getCount() {
		return dataList==null?0:dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, and getItemId returns 0. Rows are read straight from
		// dataList instead.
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
			convertView=LayoutInflater.from(context).inflate(R.layout.sgk_layout_rank_person_item, null);
			holder=new ViewHolder();
			holder.rank=(TextView)convertView.findViewById(R.id.text_rank_person_item_num);
			holder.avatar=(ImageView)convertView.findViewById(R.id.img_avater);
			holder.vip=(ImageView)convertView.findViewById(R.id.img_vip);
			holder.name=(TextView)convertView.findViewById(R.id.text_rank_person_name);
			holder.level=(ImageView)convertView.findViewById(R.id.img_rank_person_level);
			holder.view=(TextView)convertView.findViewById(R.id.text_rank_person_view);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		BeanRankPersonList bean=dataList.get(position);
		initView(bean,holder);
		initRankNum(position,holder);
		ImageLoadUtil.displayImageDef(context, bean.getAvatar(), holder.avatar);
		initLevel(bean.getLevel(),holder);
		holder.name.setText(bean.getUname());
		// The else branch hides the mark again, because a recycled row may still show it from an
		// earlier entry.
		if(SgkUserInfoUtil.checkStringIsOne(bean.getDaren())){
			holder.vip.setVisibility(View.VISIBLE);
		}else{
			holder.vip.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	private void initView(BeanRankPersonList bean,ViewHolder holder){
		String text=end[type];
		// The text is the entry's view value followed directly by the suffix, with no space
		// between them.
		StringBuffer sb=new StringBuffer(bean.getView()).append(text);
		holder.view.setText(sb.toString());
	}
	
	private void initLevel(int level,ViewHolder holder){
		// Levels outside 1 to 10, such as 0 or 11, match no case and keep this default, so they
		// show the level 1 icon.
		int resid=R.drawable.sgk_leve_lv1;
		switch (level) {
		case 1:
			resid=R.drawable.sgk_leve_lv1;
			break;
		case 2:
			resid=R.drawable.sgk_leve_lv2;
			break;
		case 3:
			resid=R.drawable.sgk_leve_lv3;
			break;
		case 4:
			resid=R.drawable.sgk_leve_lv4;
			break;
		case 5:
			resid=R.drawable.sgk_leve_lv5;
			break;
		case 6:
			resid=R.drawable.sgk_leve_lv6;
			break;
		case 7:
			resid=R.drawable.sgk_leve_lv7;
			break;
		case 8:
			resid=R.drawable.sgk_leve_lv8;
			break;
		case 9:
			resid=R.drawable.sgk_leve_lv9;
			break;
		case 10:
			resid=R.drawable.sgk_leve_lv10;
			break;
		}
		holder.level.setBackgroundResource(resid);
	}
	
	private void initRankNum(int position,ViewHolder holder){
		// Ranks count from 1, so position 4 shows "5". Every branch sets a background, so a
		// recycled row that was a top-three badge does not keep its gold, silver or copper shape.
		int num=position+1;
		holder.rank.setText(""+num);
		switch (position) {
		case 0:
			holder.rank.setBackgroundResource(R.drawable.sgk_shape_rank_num_bg_gold);
			break;
		case 1:
			holder.rank.setBackgroundResource(R.drawable.sgk_shape_rank_num_bg_silver);
			break;
		case 2:
			holder.rank.setBackgroundResource(R.drawable.sgk_shape_rank_num_bg_copper);
			break;

		default:
			holder.rank.setBackgroundResource(R.drawable.sgk_shape_rank_num_bg_normal);
			break;
		}
	}
	
	class ViewHolder{
		TextView rank;
		ImageView avatar;
		ImageView level;
		ImageView vip;
		TextView name;
		TextView view;
	}
}
