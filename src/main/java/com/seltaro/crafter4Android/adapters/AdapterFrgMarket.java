/*
 * Binds market entries to list rows. Each row shows the author's avatar, badge and name, a cover
 * picture, a subject, a combined stats line and up to two price tags, one for materials and one
 * for products. Rows are reused through ViewHolder, and every visibility is set on each bind so a
 * recycled row never carries the previous entry's badge or prices. Tapping the avatar opens the
 * author's home page, which requires the context to be an Activity.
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
import com.seltaro.crafter4Android.bean.receive.BeanMarket;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;

import java.util.List;

/**
 * 市集列表适配器
 */
public class AdapterFrgMarket extends BaseAdapter {
	Context context;
	List<BeanMarket> dataList;

	public AdapterFrgMarket(Context ctx, List<BeanMarket> lis) {
		context = ctx;
		dataList = lis;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sgk_layout_course_list_item, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.text_course_list_item_name);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.img_avater);
			holder.vip = (ImageView) convertView.findViewById(R.id.img_vip);
			holder.pic = (ImageView) convertView
					.findViewById(R.id.img_course_list_item_pic);
			holder.subject = (TextView) convertView
					.findViewById(R.id.text_course_list_item_subject);
			holder.view = (TextView) convertView
					.findViewById(R.id.text_course_list_item_view);
			
			holder.market = convertView.findViewById(R.id.ll_sgk_market);
			holder.left = convertView.findViewById(R.id.ll_sgk_market_left);
			holder.right = convertView.findViewById(R.id.ll_sgk_market_right);
			
			holder.imgLeft = (ImageView)convertView.findViewById(R.id.img_sgk_market_left);
			holder.imgRight = (ImageView)convertView.findViewById(R.id.img_sgk_market_right);
			
			holder.textLeft = (TextView)convertView.findViewById(R.id.text_sgk_market_left);
			holder.textRight = (TextView)convertView.findViewById(R.id.text_sgk_market_right);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final BeanMarket bean = dataList.get(position);

		holder.name.setText(bean.getUser_name());
		ImageLoadUtil.displayAvatar(context, bean.getAvatar(), holder.avatar);
		
		if(SgkUserInfoUtil.checkStringIsOne(bean.getIs_daren())){
			holder.vip.setVisibility(View.VISIBLE);
		}else{
			// GONE removes the badge's space entirely when the author lacks the flag.
			holder.vip.setVisibility(View.GONE);
		}
		
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoToOtherActivity.goToUserHome(
						(Activity) context, bean.getUser_id());
			}
		});
		ImageLoadUtil.displayImageDef(context, bean.getHost_pic(), holder.pic);

		holder.subject.setText(bean.getSubject());
		holder.view.setText(getText(bean.getView(),bean.getCollect(),bean.getComment(),bean.getLaud()));
		
		// The market section is shown for every entry here; only its left and right halves are
		// toggled below.
		holder.market.setVisibility(View.VISIBLE);
		//美材用左边，商品用右边
		if(SgkUserInfoUtil.checkStringIsOne(bean.getIs_sale_material())){
			holder.left.setVisibility(View.VISIBLE);
			holder.textLeft.setText("¥ "+bean.getPrice_material());
		}else{
			holder.left.setVisibility(View.INVISIBLE);
		}
		
		if(SgkUserInfoUtil.checkStringIsOne(bean.getIs_sale_pro())){
			holder.right.setVisibility(View.VISIBLE);
			holder.textRight.setText("¥ "+bean.getPrice_pro());
		}else{
			holder.right.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	/**
	 * Writes the counts in the order views, likes, collections, comments, which differs from the
	 * parameter order. For example, view "10", collect "2", comment "3" and laud "5" give
	 * "10人气/5赞/2收藏/3评论". StringBuffer appends a null argument as the text "null".
	 */
	private String getText(String view,String collect,String comment,String laud){
		StringBuffer sb = new StringBuffer();
		sb.append(view);
		sb.append("人气/");
		sb.append(laud);
		sb.append("赞/");
		sb.append(collect);
		sb.append("收藏/");
		sb.append(comment);
		sb.append("评论");
		return sb.toString();
	}

	/**
	 * Stored as each row's tag, so child lookups run only when a row is first inflated.
	 */
	class ViewHolder {
		ImageView avatar;
		ImageView vip;
		ImageView pic;
		TextView name;
		TextView subject;
		TextView view;

		View market;
		View left;
		View right;
		
		ImageView imgLeft;
		ImageView imgRight;
		
		TextView textLeft ;
		TextView textRight;
	}

}
