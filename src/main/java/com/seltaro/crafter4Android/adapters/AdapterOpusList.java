/*
 * Lays out a flat list of opus items two per list row, each cell showing an image, subject, author
 * name and avatar, an optional vote count and a badge. getCount halves the list size rounding up,
 * and getView maps row position p to list indices 2p and 2p+1, hiding the right-hand cell when
 * that index is past the end. Cell views are looked up once per inflated row and kept in a
 * ViewHolder tag, so rebinding a recycled row only resets text, images, visibility, colors and
 * click listeners. Tapping a cell reports its list index and circle item id through OpusCallBack,
 * and tapping the user area opens that user's home page, which needs the context to be an
 * Activity.
 */
package com.seltaro.crafter4Android.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.bean.receive.BeanOpusItem;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;

import java.util.ArrayList;

public class AdapterOpusList extends BaseAdapter{
	private Context context ;
	/**
	 * Replaced by the constructor argument, so the adapter reads the caller's own list and later
	 * changes to it change what getCount and getView see.
	 */
	private ArrayList<BeanOpusItem> opusList = new ArrayList<BeanOpusItem>();
	private OpusCallBack mCallBack ;
	/**
	 * When true every bound cell shows its vote count; when false the vote text is set GONE.
	 */
	private boolean isEvent ;
	public AdapterOpusList(Context context , ArrayList<BeanOpusItem> opusList , boolean isEvent ,OpusCallBack callBack ){
		this.context = context ;
		this.opusList = opusList ;
		this.mCallBack = callBack ;
		this.isEvent = isEvent ;
	}
	// two items per row
	@Override
	public int getCount() {
		// Worked example: 5 items give ceil(2.5) = 3 rows, the last holding one cell; 0 items give
		// 0 rows.
		return (int) Math.ceil(opusList.size() / 2.0);
	}
	@Override
	public Object getItem(int position) {
		// A row holds two items, so no single item or id is reported here; clicks identify items
		// through OpusCallBack instead.
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.sgk_opus_list_item, null);
			mHolder.ll_opus_item_one_user = (LinearLayout) convertView.findViewById(R.id.ll_opus_item_one_user) ;
			mHolder.ll_sgk_opus_item_one = (LinearLayout) convertView.findViewById(R.id.ll_sgk_opus_item_one);
			mHolder.iv_sgk_opus_item_one_image = (ImageView) convertView.findViewById(R.id.iv_sgk_opus_item_one_image);
			mHolder.tv_sgk_opus_item_one_name = (TextView) convertView.findViewById(R.id.tv_sgk_opus_item_one_name);
			mHolder.tv_sgk_opus_item_one_vote = (TextView) convertView.findViewById(R.id.tv_sgk_opus_item_one_vote);
			mHolder.iv_sgk_opus_item_one_vip =  (ImageView) convertView.findViewById(R.id.iv_sgk_opus_item_one_vip);
			mHolder.tv_sgk_opus_item_one_uname = (TextView) convertView.findViewById(R.id.tv_sgk_opus_item_one_uname);
			mHolder.riv_sgk_opus_item_one_avatar = (ImageView) convertView.findViewById(R.id.riv_sgk_opus_item_one_avatar);
			mHolder.ll_opus_item_two_user = (LinearLayout) convertView.findViewById(R.id.ll_opus_item_two_user) ;
			mHolder.ll_sgk_opus_item_two = (LinearLayout) convertView.findViewById(R.id.ll_sgk_opus_item_two);
			mHolder.iv_sgk_opus_item_two_image = (ImageView) convertView.findViewById(R.id.iv_sgk_opus_item_two_image);
			mHolder.tv_sgk_opus_item_two_name = (TextView) convertView.findViewById(R.id.tv_sgk_opus_item_two_name);
			mHolder.tv_sgk_opus_item_two_vote = (TextView) convertView.findViewById(R.id.tv_sgk_opus_item_two_vote);
			mHolder.iv_sgk_opus_item_two_vip =  (ImageView) convertView.findViewById(R.id.iv_sgk_opus_item_two_vip);
			mHolder.tv_sgk_opus_item_two_uname = (TextView) convertView.findViewById(R.id.tv_sgk_opus_item_two_uname);
			mHolder.riv_sgk_opus_item_two_avatar = (ImageView) convertView.findViewById(R.id.riv_sgk_opus_item_two_avatar);
			// Each image is square and sized from the screen width; for a 1080px screen at density
			// 3 this gives (1080 - 90) / 2 - 6 = 489px, plus a 1dp margin on every side.
			int imageWidth = ( DeviceUtil.getScrrenWidth(context) - DensityUtil.dip2px(context, 30) ) / 2 - DensityUtil.dip2px(context, 2);
			int margin = DensityUtil.dip2px(context, 1);
			LinearLayout.LayoutParams lp_one = new LinearLayout.LayoutParams(imageWidth, imageWidth);
			lp_one.setMargins(margin, margin, margin, margin);
			LinearLayout.LayoutParams lp_two = new LinearLayout.LayoutParams(imageWidth, imageWidth);
			lp_two.setMargins(margin, margin, margin, margin);
			mHolder.iv_sgk_opus_item_one_image.setLayoutParams(lp_one);
			mHolder.iv_sgk_opus_item_two_image.setLayoutParams(lp_two);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		BeanOpusItem item_one = null;
		BeanOpusItem item_two = null;
		// Index 2p always exists because getCount rounds up; with 5 items, row 2 reads index 4.
		item_one = opusList.get(position * 2);
		// The second index exists only when 2p+1 is at most size-1; with 5 items, row 2 would need
		// index 5, so item_two stays null and the right cell is hidden below.
		if (position * 2 + 1 <= opusList.size() - 1) {
			item_two = opusList.get(position * 2 + 1);
		}
		if (item_one != null) {
			mHolder.ll_sgk_opus_item_one.setVisibility(View.VISIBLE);
			ImageLoadUtil.displayImage(context, item_one.getHost_pic(), mHolder.iv_sgk_opus_item_one_image, ImageLoadUtil.getDefaultOptions());
			mHolder.tv_sgk_opus_item_one_name.setText(item_one.getSubject());
			mHolder.tv_sgk_opus_item_one_uname.setText(item_one.getUname());
			ImageLoadUtil.displayAvatar(context, item_one.getAvatar(), mHolder.riv_sgk_opus_item_one_avatar);
			if(isEvent){
				mHolder.tv_sgk_opus_item_one_vote.setVisibility(View.VISIBLE);
				SpannableString ss = new SpannableString(item_one.getVotes()+"投票");
				// The span covers everything but the last two characters, so only the vote number
				// takes the red color; for 12 votes the text has length 4 and the span runs from 0
				// to 2.
				ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.sgk_red_text_color)), 0, ss.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mHolder.tv_sgk_opus_item_one_vote.setText(ss);
			}else{
				mHolder.tv_sgk_opus_item_one_vote.setVisibility(View.GONE);
			}
			// Calling equals on the literal keeps a null flag from throwing; only "1" shows the
			// badge.
			if("1".equals(item_one.getIs_daren())){
				mHolder.iv_sgk_opus_item_one_vip.setVisibility(View.VISIBLE);
			}else{
				mHolder.iv_sgk_opus_item_one_vip.setVisibility(View.GONE);
			}
			// The name color is set on every branch because rows are recycled and would otherwise
			// keep the previous item's color; only vip_type "2" turns it red.
			if(item_one.vip_info!=null){
				if("2".equals(item_one.vip_info.vip_type)){
					mHolder.tv_sgk_opus_item_one_uname.setTextColor(Color.parseColor("#ee554d"));
				}else{
					mHolder.tv_sgk_opus_item_one_uname.setTextColor(Color.parseColor("#000000"));
				}
			}else{
				mHolder.tv_sgk_opus_item_one_uname.setTextColor(Color.parseColor("#000000"));
			}
			// Captured at bind time, and the new listener replaces the one from any earlier
			// binding of this recycled row, so clicks report the item shown now.
			final String item_id = item_one.getCircle_item_id();
			mHolder.ll_sgk_opus_item_one.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Reports the index in opusList, not the row position.
					mCallBack.onOpusItemClick(position * 2, item_id);
				}
			});
			final String uid = item_one.getUid();
			mHolder.ll_opus_item_one_user.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The cast throws ClassCastException on click if the adapter was built with a
					// non-Activity context.
					GoToOtherActivity.goToUserHome((Activity)context, uid);
				}
			});
		} else {
			// 先隐藏
			mHolder.ll_sgk_opus_item_one.setVisibility(View.INVISIBLE);
		}
		// Mirrors the left cell for list index 2p+1, including the reset of visibility, color and
		// listeners.
		if (item_two != null) {
			mHolder.ll_sgk_opus_item_two.setVisibility(View.VISIBLE);
			ImageLoadUtil.displayImage(context, item_two.getHost_pic(), mHolder.iv_sgk_opus_item_two_image, ImageLoadUtil.getDefaultOptions());
			mHolder.tv_sgk_opus_item_two_name.setText(item_two.getSubject());
			mHolder.tv_sgk_opus_item_two_uname.setText(item_two.getUname());
			ImageLoadUtil.displayAvatar(context, item_two.getAvatar(), mHolder.riv_sgk_opus_item_two_avatar);
			if(isEvent){
				mHolder.tv_sgk_opus_item_two_vote.setVisibility(View.VISIBLE);
				SpannableString ss = new SpannableString(item_two.getVotes()+"投票");
				ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.sgk_red_text_color)), 0, ss.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mHolder.tv_sgk_opus_item_two_vote.setText(ss);
			}else{
				mHolder.tv_sgk_opus_item_two_vote.setVisibility(View.GONE);
			}
			if("1".equals(item_two.getIs_daren())){
				mHolder.iv_sgk_opus_item_two_vip.setVisibility(View.VISIBLE);
			}else{
				mHolder.iv_sgk_opus_item_two_vip.setVisibility(View.GONE);
			}
			if(item_two.vip_info!=null){
				if("2".equals(item_two.vip_info.vip_type)){
					mHolder.tv_sgk_opus_item_two_uname.setTextColor(Color.parseColor("#ee554d"));
				}else{
					mHolder.tv_sgk_opus_item_two_uname.setTextColor(Color.parseColor("#000000"));
				}
			}else{
				mHolder.tv_sgk_opus_item_two_uname.setTextColor(Color.parseColor("#000000"));
			}
			final String item_id = item_two.getCircle_item_id();
			mHolder.ll_sgk_opus_item_two.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Reports the list index of the right cell, one past the left cell's.
					mCallBack.onOpusItemClick(position * 2 + 1, item_id);
				}
			});
			final String uid = item_two.getUid();
			mHolder.ll_opus_item_two_user.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					GoToOtherActivity.goToUserHome((Activity)context, uid);
				}
			});
		} else {
			// 先隐藏
			mHolder.ll_sgk_opus_item_two.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	/**
	 * One instance per inflated row, stored as the row's tag and read back when Android hands the
	 * row in for reuse.
	 */
	class ViewHolder {
		LinearLayout ll_sgk_opus_item_one;
		LinearLayout ll_opus_item_one_user ;
		ImageView iv_sgk_opus_item_one_vip ;
		ImageView iv_sgk_opus_item_one_image;
		TextView tv_sgk_opus_item_one_name;
		TextView tv_sgk_opus_item_one_vote ;
		TextView tv_sgk_opus_item_one_uname;
		ImageView riv_sgk_opus_item_one_avatar;
		LinearLayout ll_opus_item_two_user ;
		ImageView iv_sgk_opus_item_two_vip ;
		LinearLayout ll_sgk_opus_item_two;
		ImageView iv_sgk_opus_item_two_image;
		TextView tv_sgk_opus_item_two_name;
		TextView tv_sgk_opus_item_two_vote ;
		TextView tv_sgk_opus_item_two_uname;
		ImageView riv_sgk_opus_item_two_avatar;
	}
	/**
	 * Implemented by the screen hosting the list; receives the index in the list passed to the
	 * constructor and the item's circle item id.
	 */
	public interface OpusCallBack {
		public void onOpusItemClick(int position, String opusId);
	}
}
