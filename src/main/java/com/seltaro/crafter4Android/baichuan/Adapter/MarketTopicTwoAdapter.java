/*
 * Adapter for a topic detail list. Position 0 is a header with the topic picture, name and
 * description, and each later position shows one goods entry from the topic bean. The bean and its
 * goods list are set in the constructor and replaced through refreshAdapter, which triggers a full
 * rebind. Goods rows size their picture to the screen width and number themselves from 1.
 * Depending on the isShop and isProduct flags given at construction, they link the picture and
 * button either to a shop web page or to an item detail page.
 */
package com.seltaro.crafter4Android.baichuan.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.baichuan.beans.MarketItemInfo;
import com.seltaro.crafter4Android.baichuan.beans.MarketTopicBItemBean;
import com.seltaro.crafter4Android.baichuan.beans.MarketTopicBItemInfo;
import com.seltaro.crafter4Android.baichuan.utils.BCGoToUtil;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.Utils;

import java.util.List;

/**
 * 
 * @ClassName: MarketTopicTwoAdapter
 * @Description: 市集专题二级页adapter
 */
public class MarketTopicTwoAdapter extends RecyclerView.Adapter<MarketTopicTwoAdapter.ViewHolder> {

	private MarketTopicBItemBean marketTopicBBean;
	/**
	 * Copied from the bean and replaced only when a non-null bean arrives, so it can outlive the
	 * bean it came from.
	 */
	private List<MarketTopicBItemInfo> goods;
	
	private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;
	
	Context context;
    /**
     * isShop switches goods rows to the shop form, while isProduct is only passed on to the detail
     * page opener.
     */
    private boolean isProduct, isShop;
    
	public MarketTopicTwoAdapter(Context context,
			MarketTopicBItemBean marketTopicBBean, boolean isProduct,
			boolean isShop) {
		this.marketTopicBBean = marketTopicBBean;
		this.isProduct = isProduct;
		this.isShop = isShop;
		if (marketTopicBBean != null) {
			this.goods = marketTopicBBean.getGoods();
		}
		this.context = context;
	}
	/**
	 * 刷新列表
	 * 
	 * @param marketTopicBBean
	 */
	public void refreshAdapter(MarketTopicBItemBean marketTopicBBean) {
		this.marketTopicBBean = marketTopicBBean;
		// A null bean leaves the old goods list in place, but getItemCount then reports 0, so
		// nothing is bound from that list.
		if (marketTopicBBean != null) {
			this.goods = marketTopicBBean.getGoods();
		}
		notifyDataSetChanged();
	}
	@Override
	public int getItemCount() {
		// A bean without goods still shows its header, and three goods give a count of 4.
		if (marketTopicBBean == null) {
			return 0;
		} else if (goods == null) {
			return 1;
		} else {
			return goods.size() + 1;
		}
	}

	public boolean isHeader(int position) {
		return position == 0;
	}

	@Override
	public int getItemViewType(int position) {
		return isHeader(position) ? ITEM_VIEW_TYPE_HEADER : ITEM_VIEW_TYPE_ITEM;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ViewHolder holder = null;
		View view = null;
		if (viewType == ITEM_VIEW_TYPE_HEADER) {
			// Each view type gets its own layout, and the holder looks up only that layout's
			// widgets.
			view = View.inflate(context, R.layout.sgk_market_topic_top_item, null);
			holder = new ViewHolder(view,viewType);
		} else {
			view = View.inflate(context, R.layout.sgk_market_topic_b_item, null);
			holder = new ViewHolder(view,viewType);
		}
		return holder;
	}

	
	
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// The header path uses marketTopicBBean without a null check. It is non-null here because
		// getItemCount returns 0 when there is no bean.
		if (position == 0) {

			ImageLoadUtil.displayImage(context, marketTopicBBean.getHost_pic(), holder.iv_topic_top_pic,ImageLoadUtil.getDefaultOptions());
			holder.tv_topic_top_title.setText(marketTopicBBean.getTopic_name());
			holder.tv_topic_top_des.setText(marketTopicBBean.getTopic_des());			
		} else {
			// Goods indices are shifted by one for the header, so position 3 reads the entry at
			// index 2.
			final MarketTopicBItemInfo mtbii = goods.get(position - 1);
			// Only the final row shows the bottom view. The else branch is needed because holders
			// are recycled.
			if (position == getItemCount() - 1) {
				holder.view_market_topic_b_item_bottom.setVisibility(View.VISIBLE);
			} else {
				holder.view_market_topic_b_item_bottom.setVisibility(View.GONE);
			}
			
			if (mtbii != null) {
				
				// The shown number is the adapter position, which already starts at 1 for goods
				// because the header sits at 0.
				holder.tv_market_topic_b_item_num.setText(position + "");
				holder.tv_market_topic_b_item_title.setText(mtbii.getTitle());
				holder.tv_market_topic_b_item_des.setText(mtbii.getDescription());
				// The picture spans the screen width minus 20dp. On a 1080px screen where 20dp is
				// 60px, the width is 1020px. Without both picture sizes the height defaults to
				// 1020 * 29 / 50 = 591px, and a 600x400 picture gives 1020 * 400 / 600 = 680px
				// instead.
				int picw = DeviceUtil.getScrrenWidth(context)-DensityUtil.dip2px(context, 20.0F);
				int pich = picw * 29 / 50;
				// Both sizes must be non-zero, which also keeps the ratio from dividing by a zero
				// width.
				if (mtbii.getPic_width() != 0 && mtbii.getPic_height() != 0 ) {
					pich = (int) (picw * ((float) mtbii.getPic_height() / mtbii.getPic_width()));
				}
				ViewGroup.LayoutParams lp = holder.iv_market_topic_b_pic.getLayoutParams();
                lp.height = pich;
                lp.width = picw;
                
	            //加载图片
	            ImageLoadUtil.displayImage(context, mtbii.getPic(), holder.iv_market_topic_b_pic,ImageLoadUtil.getDefaultOptions());

	            
	            // Shop rows keep the info bar but make its left part INVISIBLE, so that area still
	            // takes up its space. Both the button and the picture open tbk_url, and the casts
	            // require the adapter's context to be an Activity.
	            if (isShop) {
					holder.ll_market_topic_b_info.setVisibility(View.VISIBLE);
					holder.ll_market_topic_b_item_info_left.setVisibility(View.INVISIBLE);
					holder.tv_market_topic_b_item_buy_bt.setText("进入店铺");
					holder.tv_market_topic_b_item_buy_bt.setOnClickListener(new View.OnClickListener() {	
						@Override
						public void onClick(View v) {
							BCGoToUtil.goToTBWeb((Activity) context, mtbii.getTbk_url());
						}
					});
					holder.iv_market_topic_b_pic.setOnClickListener(new View.OnClickListener() {	
						@Override
						public void onClick(View v) {
							BCGoToUtil.goToTBWeb((Activity) context, mtbii.getTbk_url());
						}
					});
				} else {
					holder.ll_market_topic_b_item_info_left.setVisibility(View.VISIBLE);
					// Without item info the info bar is hidden and the picture click is cleared,
					// so a recycled holder does not keep a previous row's link.
					if (mtbii.getInfo() != null) {
						holder.ll_market_topic_b_info.setVisibility(View.VISIBLE);
						final MarketItemInfo mif = mtbii.getInfo();
						holder.iv_market_topic_b_pic.setOnClickListener(new View.OnClickListener() {	
							@Override
							public void onClick(View v) {
								// The picture and the buy button open the same detail page, using
								// the item's open_iid and the isProduct flag from construction.
								BCGoToUtil.goToTBDetail(context, mif.getOpen_iid(), isProduct);
							}
						});
						
						holder.tv_market_topic_b_item_price.setText("￥" + Utils.formatPrice(mif.getYh_price()));
						holder.tv_market_topic_b_item_buy_count.setText(Utils.formatNumWan(mif.getSum()) + "人已买");
						holder.tv_market_topic_b_item_buy_bt.setText("购买");
						holder.tv_market_topic_b_item_buy_bt.setOnClickListener(new View.OnClickListener() {	
							@Override
							public void onClick(View v) {
								BCGoToUtil.goToTBDetail(context, mif.getOpen_iid(), isProduct);
							}
						});
					} else {
						holder.ll_market_topic_b_info.setVisibility(View.GONE);
						holder.iv_market_topic_b_pic.setOnClickListener(null);
					}
				}
	            
			}
		}
	}

	/**
	 * Non-static inner holder. Header holders leave the goods fields null, and goods holders leave
	 * the header fields null.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {

		ImageView iv_topic_top_pic;

		TextView tv_topic_top_title;

		TextView tv_topic_top_des;

		LinearLayout ll_market_topic_b_info;
		
		ImageView iv_market_topic_b_pic;

		TextView tv_market_topic_b_item_num;
		
		TextView tv_market_topic_b_item_title;

		TextView tv_market_topic_b_item_des;

		LinearLayout ll_market_topic_b_item_info_left;

		TextView tv_market_topic_b_item_price;

		TextView tv_market_topic_b_item_buy_count;

		TextView tv_market_topic_b_item_buy_bt;

		View view_market_topic_b_item_bottom;

		public ViewHolder(View itemView, int viewType) {
			super(itemView);
			if (viewType == ITEM_VIEW_TYPE_HEADER) {
				iv_topic_top_pic = (ImageView) itemView.findViewById(R.id.iv_topic_top_pic);
				tv_topic_top_title = (TextView) itemView.findViewById(R.id.tv_topic_top_title);				
				tv_topic_top_des = (TextView) itemView.findViewById(R.id.tv_topic_top_des);
			} else {
				ll_market_topic_b_info = (LinearLayout) itemView.findViewById(R.id.ll_market_topic_b_info);
				
				iv_market_topic_b_pic = (ImageView) itemView.findViewById(R.id.iv_market_topic_b_pic);
				
				tv_market_topic_b_item_num = (TextView) itemView.findViewById(R.id.tv_market_topic_b_item_num);
				
				tv_market_topic_b_item_title = (TextView) itemView.findViewById(R.id.tv_market_topic_b_item_title);
				
				tv_market_topic_b_item_des = (TextView) itemView.findViewById(R.id.tv_market_topic_b_item_des);
				
				ll_market_topic_b_item_info_left = (LinearLayout) itemView.findViewById(R.id.ll_market_topic_b_item_info_left);
				
				tv_market_topic_b_item_price = (TextView) itemView.findViewById(R.id.tv_market_topic_b_item_price);
				
				tv_market_topic_b_item_buy_count = (TextView) itemView.findViewById(R.id.tv_market_topic_b_item_buy_count);
				
				tv_market_topic_b_item_buy_bt = (TextView) itemView.findViewById(R.id.tv_market_topic_b_item_buy_bt);
				
				view_market_topic_b_item_bottom = itemView.findViewById(R.id.view_market_topic_b_item_bottom);
			}

		}

	}

}
