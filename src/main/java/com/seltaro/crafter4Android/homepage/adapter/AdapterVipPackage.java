/*
 * Lists VIP packages. Each row shows the month count, the price and a secondary price line.
 * Tapping a row's button logs an analytics event keyed by the month count and opens a payment
 * popup that receives the SubmitVipOrderListener set through setSubmitVipOrder. The popup is kept
 * in a field and passed back into AlertDialogUtil on each tap, so all rows share one popup
 * reference.
 */
package com.seltaro.crafter4Android.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.baichuan.Adapter.Base.BaseRecyclerViewAdapter;
import com.seltaro.crafter4Android.homepage.bean.vip.VipPackageBean;
import com.seltaro.crafter4Android.homepage.interf.SubmitVipOrderListener;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;

import java.util.List;

public class AdapterVipPackage extends BaseRecyclerViewAdapter<AdapterVipPackage.ViewHolder> {

	private List<VipPackageBean> vipPackage;
	/**
	 * Read at click time, so it can be set any time before the first tap; it is passed on as is,
	 * even if null.
	 */
	private SubmitVipOrderListener listener;
	
	/**
	 * Holds the popup from the last tap across all rows; each tap passes it in and stores the one
	 * returned.
	 */
	private PopupWindow mPopWindowVipPay ;
	
	public AdapterVipPackage(Context context, boolean showLoadMore, List<VipPackageBean> vipPackage) {
		super(context, showLoadMore);
		this.vipPackage = vipPackage;
	}
	public void setSubmitVipOrder(SubmitVipOrderListener listener){
		this.listener = listener;
	}
	@Override
	public int getNormalItemCount() {
		return vipPackage == null ? 0 : vipPackage.size();
	}

	@Override
	public int getNormalItemViewType(int position) {
		return 0;
	}

	@Override
	public void onBaseBindViewHolder(final ViewHolder holder, int position) {
		final VipPackageBean vipPackageItem = vipPackage.get(position);
		if(vipPackageItem != null){
			// The month string is shown as is with the 个月 suffix, e.g. "6" becomes "6个月".
			holder.tv_buy_vip_month.setText(vipPackageItem.getMonth() + "个月");
			holder.tv_vip_price.setText("¥" + vipPackageItem.getPrice());
			// Positions 0 to 2 show the original price with ¥ in grey; position 3 and later show
			// the package message in the highlight colour; e.g. with five packages, rows 3 and 4
			// show messages. An empty value skips setText, so the previous text stays.
			if(position > 2){
				if(!TextUtils.isEmpty(vipPackageItem.getPackagemsg())){
					holder.tv_vip_original_price.setText(vipPackageItem.getPackagemsg());
				}
				holder.tv_vip_original_price.setTextColor(Color.parseColor("#ee554d"));
			}else{
				if(!TextUtils.isEmpty(vipPackageItem.getOriginalPrice())){
					holder.tv_vip_original_price.setText("¥" + vipPackageItem.getOriginalPrice());
				}
				holder.tv_vip_original_price.setTextColor(Color.parseColor("#aaaaaa"));
			}
			
			holder.bt_open_vip.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only the months 1, 3, 6, 12 and 24 log an event; an empty or other month
					// logs nothing but still opens the popup.
					if(!TextUtils.isEmpty(vipPackageItem.getMonth()) && vipPackageItem.getMonth().equals("1")){
						MobclickAgent.onEvent(context, "buy_vip_1");
					}else if(!TextUtils.isEmpty(vipPackageItem.getMonth()) && vipPackageItem.getMonth().equals("3")){
						MobclickAgent.onEvent(context, "buy_vip_3");
					}else if(!TextUtils.isEmpty(vipPackageItem.getMonth()) && vipPackageItem.getMonth().equals("6")){
						MobclickAgent.onEvent(context, "buy_vip_6");
					}else if(!TextUtils.isEmpty(vipPackageItem.getMonth()) && vipPackageItem.getMonth().equals("12")){
						MobclickAgent.onEvent(context, "buy_vip_12");
					}else if(!TextUtils.isEmpty(vipPackageItem.getMonth()) && vipPackageItem.getMonth().equals("24")){
						MobclickAgent.onEvent(context, "buy_vip_24");
					}
					mPopWindowVipPay = AlertDialogUtil.showPopWindowVipPay((Activity) context,mPopWindowVipPay,vipPackageItem.getMonth(),listener);
					// The popup is centred in the window that holds this row, with no offset.
					mPopWindowVipPay.showAtLocation(holder.rl_buy_vip, Gravity.CENTER, 0, 0);
					
				}
			});
		}
		
		
	}

	@Override
	public ViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(context, R.layout.activity_buy_vip_package_item, null);
		// Type 0 matches the single value getNormalItemViewType returns.
		ViewHolder mHolder = new ViewHolder(view, 0);
		mHolder.rl_buy_vip = (RelativeLayout)view.findViewById(R.id.rl_buy_vip);
		mHolder.tv_buy_vip_month = (TextView)view.findViewById(R.id.tv_buy_vip_month);
		mHolder.tv_vip_price = (TextView)view.findViewById(R.id.tv_vip_price);
		mHolder.tv_vip_original_price = (TextView)view.findViewById(R.id.tv_vip_original_price);
		mHolder.bt_open_vip = (Button)view.findViewById(R.id.bt_open_vip);
		return mHolder;
	}

	@Override
	public ViewHolder onCreateLoadMoreViewHolder(View view, int viewType) {
		// The base adapter supplies the load-more view; it is wrapped unchanged.
		return new ViewHolder(view, viewType);
	}

	public class ViewHolder extends BaseViewHolder {

		public ViewHolder(View itemView, int viewType) {
			super(itemView, viewType);
		}
		RelativeLayout rl_buy_vip;
		TextView tv_buy_vip_month;
		TextView tv_vip_price;
		TextView tv_vip_original_price;
		Button bt_open_vip;
	}

	
			
}
