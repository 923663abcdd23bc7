/*
 * Binds the buyer orders of one seller course to list rows. getView reuses or inflates a row and
 * keeps its text views in a ViewHolder tag. It writes the order number, order time, consignee
 * contact details and a payment-state label from the BeanCurriculumOrderBuyerItem at that
 * position. The adapter reads the caller's ArrayList directly, and the notifyDataSetChanged
 * overload swaps that list and redraws.
 */
package com.seltaro.crafter4Android.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.shop.bean.BeanCurriculumOrderBuyerItem;

import java.util.ArrayList;

public class AdapterOderCurriculumSellerGoodsOrderList extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private Context mContext;
	/**
	 * Shared with the caller, not copied; null counts as an empty list.
	 */
	private ArrayList<BeanCurriculumOrderBuyerItem> curriculumOrdersList;

	public AdapterOderCurriculumSellerGoodsOrderList(Context mContext, ArrayList<BeanCurriculumOrderBuyerItem> curriculumList) {
		this.mContext = mContext;
		this.curriculumOrdersList = curriculumList;
		layoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// Zero rows for a null list, so getView never indexes into a missing list.
		return curriculumOrdersList == null ? 0 : curriculumOrdersList.size();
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
			convertView = layoutInflater.inflate(R.layout.sgk_ordercurriculum_selllessons_buyerlist_item, null);
			viewHolder.tv_ordernumber = (TextView)convertView.findViewById(R.id.tv_ordernumber);
			viewHolder.tv_ordermake_time = (TextView)convertView.findViewById(R.id.tv_ordermake_time);
			viewHolder.tv_name_detail = (TextView)convertView.findViewById(R.id.tv_name_detail);
			viewHolder.tv_phone_detail = (TextView)convertView.findViewById(R.id.tv_phone_detail);
			viewHolder.tv_weixin_detail = (TextView)convertView.findViewById(R.id.tv_weixin_detail);
			viewHolder.tv_qq_detail = (TextView)convertView.findViewById(R.id.tv_qq_detail);
			viewHolder.tv_payinfo_detail = (TextView)convertView.findViewById(R.id.tv_payinfo_detail);
			// The tag lets a recycled row get its views back without repeating the lookups.
			convertView.setTag(viewHolder);
		} else {
			// These rows set no listeners, so a recycled row needs only its holder back.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BeanCurriculumOrderBuyerItem beanCurriculumOrderBuyerItem = curriculumOrdersList.get(position);
		if(beanCurriculumOrderBuyerItem != null){
			// Order number and time get a fixed label prefix, while the name, phone, WeChat and QQ
			// fields are shown as raw text.
			viewHolder.tv_ordernumber.setText("订单编号："+beanCurriculumOrderBuyerItem.getOrder_sn());
			viewHolder.tv_ordermake_time.setText("下单时间："+beanCurriculumOrderBuyerItem.getAdd_time());
			viewHolder.tv_name_detail.setText(beanCurriculumOrderBuyerItem.getConsignee());
			viewHolder.tv_phone_detail.setText(beanCurriculumOrderBuyerItem.getMobile());
			viewHolder.tv_weixin_detail.setText(beanCurriculumOrderBuyerItem.getWeixin());
			viewHolder.tv_qq_detail.setText(beanCurriculumOrderBuyerItem.getQq());
			/*
			 *  订单状态：daifukuan 待付款 yiquxiao 已取消 daifahuo 已付款 yipingjia 已评价 yifahuo 已上课
			 */
			if("daifukuan".equals(beanCurriculumOrderBuyerItem.getOrder_status())){
				// Each status is matched by calling equals on the literal, so a null status does
				// not throw.
				viewHolder.tv_payinfo_detail.setText("待付款");
			}else if("yiquxiao".equals(beanCurriculumOrderBuyerItem.getOrder_status())){
				viewHolder.tv_payinfo_detail.setText("已取消");
			}else if("daifahuo".equals(beanCurriculumOrderBuyerItem.getOrder_status())){
				viewHolder.tv_payinfo_detail.setText("已付款");
			}else if("yipingjia".equals(beanCurriculumOrderBuyerItem.getOrder_status())){
				viewHolder.tv_payinfo_detail.setText("已评价");
			}else if("yifahuo".equals(beanCurriculumOrderBuyerItem.getOrder_status())){
				viewHolder.tv_payinfo_detail.setText("已上课");
			}
		}
		return convertView;
	}
	
	/**
	 * Swaps the backing list by reference and redraws; null leaves an empty list.
	 */
	public void notifyDataSetChanged(ArrayList<BeanCurriculumOrderBuyerItem> curriculumOrdersBuyerList) {
		this.curriculumOrdersList = curriculumOrdersBuyerList;
		notifyDataSetChanged();
	}
	
	/**
	 * Text views of one order row, found once when the row is inflated.
	 */
	static class ViewHolder {
		TextView tv_ordernumber;
		TextView tv_ordermake_time;
		TextView tv_name_detail;
		TextView tv_phone_detail;
		TextView tv_weixin_detail;
		TextView tv_qq_detail;
		TextView tv_payinfo_detail;
	}
}
