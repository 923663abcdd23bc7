/*
 * Shows one topic page: a header with the host picture, topic name and description, followed by
 * the topic's goods as cards. Each card has a thumbnail, a struck-through original price, a
 * discount price, a title and a buyer count. Position 0 is always the header, and position p ≥ 1
 * shows goods[p-1]. refreshAdapter swaps in a new topic and redraws everything. Card margins
 * alternate by odd or even position. The thumbnail size, derived from screen width, sets both the
 * image view size and the size suffix of the requested image URL. Tapping a card opens the item
 * detail with its open_iid and isProduct.
 */
package com.seltaro.crafter4Android.baichuan.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.baichuan.beans.MarketItemInfo;
import com.seltaro.crafter4Android.baichuan.beans.MarketTopicAInfo;
import com.seltaro.crafter4Android.baichuan.utils.BCGoToUtil;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.Utils;

import java.util.List;

public class MarketTopicOneAdapter extends RecyclerView.Adapter<MarketTopicOneAdapter.ViewHolder> {
	/**
	 * Taken from the topic and may be null. Both the constructor and refreshAdapter leave it
	 * unchanged when the topic passed in is null.
	 */
	private List<MarketItemInfo> goods;
	private MarketTopicAInfo marketTopicAInfo;
	private boolean isProduct;

	Context context;
	/**
	 * Shared by getItemViewType, onCreateViewHolder and the holder constructor to choose the
	 * layout and which views to look up.
	 */
	private static final int ITEM_VIEW_TYPE_HEADER = 0;
	// normal item
	private static final int ITEM_VIEW_TYPE_ITEM = 1;

	public MarketTopicOneAdapter(Context context, MarketTopicAInfo marketTopicAInfo, boolean isProduct) {
		this.marketTopicAInfo = marketTopicAInfo;
		this.isProduct = isProduct;
		if (marketTopicAInfo != null) {
			this.goods = marketTopicAInfo.getGoods();
		}
		this.context = context;
	}

	/**
	 * A null topic keeps the old goods, but getItemCount then returns 0, so those goods are not
	 * shown.
	 */
	public void refreshAdapter(MarketTopicAInfo marketTopicAInfo) {
		this.marketTopicAInfo = marketTopicAInfo;
		if (marketTopicAInfo != null) {
			this.goods = marketTopicAInfo.getGoods();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// Examples: a null topic gives 0; a topic with null goods gives 1 (header only); a topic
		// with 6 goods gives 7.
		return marketTopicAInfo == null ? 0 : goods == null ? 1 : goods.size() + 1;
	}

	public boolean isHeader(int position) {
		return position == 0;
	}

	@Override
	public int getItemViewType(int position) {
		if (isHeader(position))
			return ITEM_VIEW_TYPE_HEADER;
		else
			return ITEM_VIEW_TYPE_ITEM;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
		ViewHolder viewHolder = null;
		if (i == ITEM_VIEW_TYPE_HEADER) {
			View view = View.inflate(context, R.layout.sgk_market_topic_top_item, null);
			viewHolder = new ViewHolder(view, i);
		} else {
			View view = View.inflate(context, R.layout.sgk_market_topic_a_item, null);
			viewHolder = new ViewHolder(view, i);
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int i) {
		final int position = i;
		// Tests position 0 directly rather than the view type; the two agree because isHeader is
		// simply position == 0.
		if (position == 0) {
			// Top_item

			ImageLoadUtil.displayImage(context, marketTopicAInfo.getHost_pic(), viewHolder.iv_topic_top_pic, ImageLoadUtil.getDefaultOptions());
			viewHolder.tv_topic_top_title.setText(marketTopicAInfo.getTopic_name());
			viewHolder.tv_topic_top_des.setText(marketTopicAInfo.getTopic_des());

		} else {
			// GoodsItem_item
			final MarketItemInfo marketItemInfo = goods.get(position - 1);

			// Position 1 maps to goods[0]. Odd positions get 10 dp left and 5 dp right, and even
			// positions the reverse, so neighbouring cards have 5 + 5 = 10 dp between them,
			// matching the 10 dp outer edges. New params are set on each bind because holders are
			// recycled.
			if (position % 2 == 1) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 5),
						DensityUtil.dip2px(context, 10));
				viewHolder.view_market_topic_a_item.setLayoutParams(lp);
			} else {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(DensityUtil.dip2px(context, 5), 0, DensityUtil.dip2px(context, 10),
						DensityUtil.dip2px(context, 10));
				viewHolder.view_market_topic_a_item.setLayoutParams(lp);
			}

			// Example: 1080px screen at density 3 gives (1080 - 90) / 2 = 495, rounded to the
			// nearest hundred: round_w is 500 and the URL ends "_500x500.jpg".
			int w = (DeviceUtil.getScrrenWidth(context) - DensityUtil.dip2px(context, 30)) / 2;
			// Math.round rounds halves up, so 449 becomes 400 and 450 becomes 500.
			int round_w = Math.round(w / 100f) * 100;
			// Example: picurl "a" with round_w 500 requests "a_500x500.jpg".
			String url = marketItemInfo.getPicurl() + "_" + round_w + "x" + round_w + ".jpg";
			ImageLoadUtil.displayImage(context, url, viewHolder.riv_market_item_image,
					ImageLoadUtil.getDefaultOptions(), new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							// 缩略图加载失败时回退到原图
							ImageLoadUtil.displayImage(context, marketItemInfo.getPicurl(), (ImageView) view, ImageLoadUtil.getDefaultOptions());
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});

			// OR-ing adds the strike-through while keeping the other paint flags; setting it again
			// on a recycled holder changes nothing.
			viewHolder.tv_market_item_price.getPaint().setFlags(viewHolder.tv_market_item_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.tv_market_item_price.setText("¥" + Utils.formatPrice(marketItemInfo.getPrice()));
			viewHolder.tv_market_item_discount_price.setText("¥" + Utils.formatPrice(marketItemInfo.getYh_price()));
			viewHolder.tv_market_item_title.setText(marketItemInfo.getTitle());
			viewHolder.tv_market_item_buy_count.setText(Utils.formatNumWan(marketItemInfo.getSum()) + "人已买");

			// The listener captures this bind's marketItemInfo, so a recycled card opens the item
			// it currently shows.
			viewHolder.view_market_topic_a_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BCGoToUtil.goToTBDetail(context, marketItemInfo.getOpen_iid(), isProduct);
				}
			});

		}
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		ImageView iv_topic_top_pic;
		TextView tv_topic_top_title;
		TextView tv_topic_top_des;

		View view_market_topic_a_item;
		ImageView riv_market_item_image;
		TextView tv_market_item_title;
		TextView tv_market_item_price;// 原始价格
		TextView tv_market_item_discount_price;// 优惠价格
		TextView tv_market_item_buy_count;

		/**
		 * Header holders fill only the three top fields, and item holders fill only the card
		 * fields; binding touches only the set that matches its type.
		 */
		public ViewHolder(View view, int i) {
			super(view);
			if (i == ITEM_VIEW_TYPE_HEADER) {
				iv_topic_top_pic = (ImageView) view.findViewById(R.id.iv_topic_top_pic);
				tv_topic_top_title = (TextView) view.findViewById(R.id.tv_topic_top_title);
				tv_topic_top_des = (TextView) view.findViewById(R.id.tv_topic_top_des);
			} else {
				view_market_topic_a_item = view.findViewById(R.id.view_market_topic_a_item);
				// The same width formula as in binding: 30 dp is the card margins 10 + 5 + 5 + 10,
				// and the remainder is split across two cards.
				int w = (DeviceUtil.getScrrenWidth(context) - DensityUtil.dip2px(context, 30)) / 2;
				riv_market_item_image = (ImageView) view_market_topic_a_item.findViewById(R.id.riv_market_item_image);
				// Sets the existing params in place, making the image view a w by w square.
				riv_market_item_image.getLayoutParams().width = w;
				riv_market_item_image.getLayoutParams().height = w;
				tv_market_item_title = (TextView) view_market_topic_a_item.findViewById(R.id.tv_market_item_title);
				tv_market_item_price = (TextView) view_market_topic_a_item.findViewById(R.id.tv_market_item_price);
				tv_market_item_discount_price = (TextView) view_market_topic_a_item.findViewById(R.id.tv_market_item_discount_price);
				tv_market_item_buy_count = (TextView) view_market_topic_a_item.findViewById(R.id.tv_market_item_buyer_count);
			}

		}
	}
}
