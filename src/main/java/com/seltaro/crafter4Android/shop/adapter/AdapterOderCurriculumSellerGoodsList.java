/*
 * Binds a seller's published courses to list rows. getView reuses or inflates a row and keeps its
 * child views in a ViewHolder stored as the row's tag. It then fills the row from the
 * BeanCurriculumSellInfo at that position: cover image, subject, a type label, price and sales
 * counts. The course type string decides both the labels and whether the classroom button shows,
 * and the button's click opens that course's classroom for the current user. The list is shared
 * with the caller by reference, and the notifyDataSetChanged overload swaps it and redraws.
 */
package com.seltaro.crafter4Android.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.shop.bean.BeanCurriculumSellInfo;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;

import java.util.ArrayList;

public class AdapterOderCurriculumSellerGoodsList extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private Context mContext;
	/**
	 * Held by reference, not copied, so changes the caller makes to this list show up on the next
	 * redraw; null is treated as empty.
	 */
	private ArrayList<BeanCurriculumSellInfo> curriculumSellGoodsList;

	public AdapterOderCurriculumSellerGoodsList(Context mContext, ArrayList<BeanCurriculumSellInfo> curriculumList) {
		this.mContext = mContext;
		this.curriculumSellGoodsList = curriculumList;
		layoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is only asked for positions of a list that
		// exists.
		return curriculumSellGoodsList == null ? 0 : curriculumSellGoodsList.size();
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.sgk_ordercurriculum_selllessons_listitem, null);
			viewHolder.iv_lesson_cover = (ImageView)convertView.findViewById(R.id.iv_lesson_cover);
			viewHolder.tv_subject = (TextView)convertView.findViewById(R.id.tv_subject);
			viewHolder.bt_classroom = (Button)convertView.findViewById(R.id.bt_classroom);
			viewHolder.tv_goodstype = (TextView)convertView.findViewById(R.id.tv_goodstype);
			viewHolder.tv_goodsprice = (TextView)convertView.findViewById(R.id.tv_goodsprice);
			viewHolder.tv_allorders = (TextView)convertView.findViewById(R.id.tv_allorders);
			viewHolder.tv_salesvolume = (TextView)convertView.findViewById(R.id.tv_salesvolume);
			// Keeping the holder as the tag lets a recycled row skip the findViewById lookups
			// above.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// A recycled row still carries the listeners of the course it showed before. Clearing
			// them first means that if the new item is null and no listener is set below, nothing
			// stale can fire.
			viewHolder.tv_allorders.setOnClickListener(null);
			viewHolder.bt_classroom.setOnClickListener(null);
		}
		final BeanCurriculumSellInfo curriculumSellInfo = curriculumSellGoodsList.get(position);
		if(curriculumSellInfo != null){
			ImageLoadUtil.displayImageDef(mContext, curriculumSellInfo.getHost_pic(), viewHolder.iv_lesson_cover);
			viewHolder.tv_subject.setText(curriculumSellInfo.getSubject());
			// Type "1" gets the video-tutorial label, "2" the offline-class label, and any other
			// value, null included, the micro-class label. Calling equals on the literal keeps a
			// null type from throwing.
			if("1".equals(curriculumSellInfo.getType())){
				viewHolder.tv_goodstype.setText("视频教程");
			}else if("2".equals(curriculumSellInfo.getType())){
				viewHolder.tv_goodstype.setText("线下课堂");
			}else{
				viewHolder.tv_goodstype.setText("微课堂");
			}
			// Price text is shown as given after the currency sign, so "99" becomes ￥99 with no
			// number formatting.
			viewHolder.tv_goodsprice.setText("￥" + curriculumSellInfo.getPrice());
			if("2".equals(curriculumSellInfo.getType())){//线下课堂课程显示：已上课/已付款/未付款
				// With counts 3, 5 and 2 this reads 已上课3/已付款5/未付款2. The else branch drops the
				// first part and reads 已付款5/未付款2.
				viewHolder.tv_salesvolume.setText("已上课" + curriculumSellInfo.getYifahuo_count() + "/"
						+ "已付款" + curriculumSellInfo.getDaifahuo_count() + "/" + "未付款"
						+ curriculumSellInfo.getDaifukuan_count());
			}else{
				viewHolder.tv_salesvolume.setText("已付款"
						+ curriculumSellInfo.getDaifahuo_count() + "/" + "未付款"
						+ curriculumSellInfo.getDaifukuan_count());
			}
			/*视频教程有群组时显示进入按钮*/
			if("1".equals(curriculumSellInfo.getType())){
				// INVISIBLE keeps the button's space in the row when a video course has no group,
				// while other types use GONE and collapse it.
				viewHolder.bt_classroom.setVisibility(TextUtils.isEmpty(curriculumSellInfo.getGroup_id()) ? View.INVISIBLE : View.VISIBLE);
			}else{
				viewHolder.bt_classroom.setVisibility(View.GONE);
			}
			/*点击进入课堂*/
			viewHolder.bt_classroom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The group id is checked again at click time because the listener is attached
					// to every row, even where the button is hidden.
					if(!TextUtils.isEmpty(curriculumSellInfo.getGroup_id())){
						LogUtil.i("686", "curriculumSellInfo.getGroup_id()====="+curriculumSellInfo.getGroup_id());
						// The cast needs the adapter to be built with an Activity context; any
						// other Context throws ClassCastException here. Group id, course id and
						// the signed-in user's id are passed on.
						GoToOtherActivity.go2CurriculumClassRoom((Activity)mContext, curriculumSellInfo.getGroup_id(),curriculumSellInfo.getId(), SgkUserInfoUtil.getUserId(mContext));
				}
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Replaces the held list by reference and redraws; passing null shows an empty list.
	 */
	public void notifyDataSetChanged(ArrayList<BeanCurriculumSellInfo> curriculumList) {
		this.curriculumSellGoodsList = curriculumList;
		notifyDataSetChanged();
	}
	
	/**
	 * Child views of one row, looked up once when the row is inflated and reused while the row is
	 * recycled.
	 */
	static class ViewHolder {
		ImageView iv_lesson_cover;
		TextView tv_subject;
		Button bt_classroom;
		TextView tv_goodstype;
		TextView tv_goodsprice;
		TextView tv_allorders;
		TextView tv_salesvolume;
	}
}
