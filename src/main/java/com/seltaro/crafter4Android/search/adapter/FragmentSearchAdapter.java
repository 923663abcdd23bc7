/*
 * Binds a SearchResultItem into a RecyclerView list. Position 0 is a header showing the total hit
 * count, and each later position shows one hit from datalist as a product card. refreshAdapter
 * replaces the data and has to run before updateList, which appends a further page of hits to the
 * list it set up. Each card loads a thumbnail sized to half the screen width minus margins, falls
 * back to the plain picture URL if that fails, and on tap passes the hit's open_iid to
 * BCGoToUtil.goToTBDetail. Until refreshAdapter receives a non-null result, the adapter reports no
 * normal items.
 */
package com.seltaro.crafter4Android.search.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.baichuan.Adapter.Base.BaseRecyclerViewAdapter;
import com.seltaro.crafter4Android.baichuan.utils.BCGoToUtil;
import com.seltaro.crafter4Android.search.bean.SearchResultInfo;
import com.seltaro.crafter4Android.search.bean.SearchResultItem;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FragmentSearchAdapter extends BaseRecyclerViewAdapter<FragmentSearchAdapter.ViewHolder> {

	private SearchResultItem searchResultItem;
	private List<SearchResultInfo> datalist;
	private int fragment_index;
	
	Context context;
	
	public FragmentSearchAdapter(Context ctx,boolean hasMoreLoad,int fragment_index) {
		super(ctx,hasMoreLoad);
		this.fragment_index = fragment_index;
		context = ctx;
	}

	public void refreshAdapter(SearchResultItem result) {
		this.searchResultItem = result;
		// Each call prepends the scheme to the host stored in the passed result, so the object
		// itself is changed.
		if(result!=null) {
			//添加域名
			result.setImg_host("http://"+result.getImg_host());
		}
		// A non-null result without hits leaves an empty list, so only the header with the total
		// is shown.
		if(result!=null && result.getHits()!=null) {
			this.datalist = result.getHits();
		}else {
			this.datalist = new ArrayList<SearchResultInfo>();
		}
		notifyDataSetChanged();
	}
	
	public void updateList(SearchResultItem result) {
		// 有数据更新
		if (result != null && result.getHits() != null) {
			int add_count = result.getHits().size();
			this.datalist.addAll(result.getHits());
			// The range starts where the old list ended; for example, with 10 items and 5 added,
			// it notifies start 10 and count 5.
			notifyItemRangeInserted(this.datalist.size() - add_count, add_count);
		}
	}
	
	@Override
	public int getNormalItemCount() {
		if(searchResultItem!=null && datalist!=null) {
			// The extra 1 is the header; for example, 3 hits give 4 items.
			return datalist.size()+1;
		}
		return 0;
	}

	@Override
	public int getNormalItemViewType(int position) {
		// Type 0 is the count header and type 1 is a product card; onBaseCreateViewHolder and the
		// ViewHolder constructor branch on the same values.
		if(position==0) {
			return 0;
		}else {
			return 1;
		}
	}

	@Override
	public void onBaseBindViewHolder(ViewHolder holder, int position) {
		int type = getItemViewType(position);
		if(type == 0) {
			// Falls back to "0" so the header still reads as a number when the total is missing.
			String total = "0";
			if(searchResultItem!=null && searchResultItem.getTotal()!=null) {
				total = searchResultItem.getTotal();
			}
			holder.tv_search_count.setText("共"+total+"条结果");
		}else {
			// Subtracts the header offset; for example, position 2 reads datalist index 1.
			final SearchResultInfo srif = datalist.get(position-1);
			// Only hits whose _index is index_shop have their card fields bound.
			if(srif!=null && "index_shop".equals(srif.get_index())) {
				int w = (DeviceUtil.getScrrenWidth(context)-DensityUtil.dip2px(context, 30))/2;
				// Rounds w to the nearest hundred. For example, if the screen is 1080 px and 30 dp is
				// 90 px, w is 495 and round_w is 500.
				int round_w = Math.round(w/100f)*100;
				
				String pic_url = "";
				if(srif.get_source()!=null && srif.get_source().getPicurl()!=null) {
					pic_url = srif.get_source().getPicurl();
				}
				final String temp_pic = pic_url;
				// Requests a sized square variant; for example, with round_w 500, a picture URL P
				// becomes P_500x500.jpg.
				pic_url = pic_url+"_"+round_w+"x"+round_w+".jpg";
		
				ImageLoadUtil.displayImage(context, pic_url, holder.riv_market_item_image_left, ImageLoadUtil.getDefaultOptions(), new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// The fallback loads the unsized URL saved in temp_pic into the same view.
						ImageLoadUtil.displayImage(context, temp_pic, (ImageView)view, ImageLoadUtil.getDefaultOptions());
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}
				});
				
				String subject = "";
				if(srif.getHighlight()!=null && srif.getHighlight().getTitle()!=null && srif.getHighlight().getTitle().size()>0) {
					subject = srif.getHighlight().getTitle().get(0);
				}
				// Renders the first highlighted title as HTML, so its markup is applied rather
				// than shown as text.
				holder.tv_market_item_title_left.setText(Html.fromHtml(subject));
				
				String price = "";
				if(srif.get_source()!=null && srif.get_source().getYh_price()!=null) {
					price = srif.get_source().getYh_price();
				}
				holder.tv_market_item_discount_price_left.setVisibility(View.VISIBLE);
				holder.tv_market_item_discount_price_left.setText("¥"+price);
				
				String price_o = "";
				if(srif.get_source()!=null && srif.get_source().getPrice()!=null) {
					price_o = srif.get_source().getPrice();
				}
				
				//添加删除线
				holder.tv_market_item_price_left.getPaint().setFlags(holder.tv_market_item_price_left.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_market_item_price_left.setText("¥"+Utils.formatPrice(price_o));
					
				String buycount = "";
				if(srif.get_source()!=null && srif.get_source().getSum()!=null) {
					buycount = srif.get_source().getSum();
				}
				holder.tv_market_item_buy_count_left.setVisibility(View.VISIBLE);
				holder.tv_market_item_buy_count_left.setText(Utils.formatNumWan(buycount)+"人已买");
				
				// Stays null when the hit has no _source, and is captured for the click handler
				// below.
				final String item_id = srif.get_source()!=null ? srif.get_source().getOpen_iid() : null;
				holder.item_view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//跳转详情
						BCGoToUtil.goToTBDetail(context, item_id, false);
					}
				});
			}
			
		}
	}

	@Override
	public ViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
		// viewType 0 inflates the header layout; every other type inflates the product card.
		if(viewType==0) {
			View view = View.inflate(context, R.layout.sgk_search_item_count, null);
			return new ViewHolder(view,viewType);
		}else {
			View view = View.inflate(context, R.layout.sgk_market_list_item, null);
			return new ViewHolder(view,viewType);
		}
	}

	@Override
	public ViewHolder onCreateLoadMoreViewHolder(View view, int viewType) {
		// The view type passed here decides which fields the constructor fills; for types other
		// than 0 and 1, none are looked up.
		return new ViewHolder(view,viewType);
	}
	
	class ViewHolder extends BaseViewHolder {		
		View item_view;
		TextView tv_search_count; //结果总数
		
		ImageView riv_market_item_image_left; //左图片
		TextView tv_market_item_title_left; //左标题
		
		TextView tv_market_item_price_left; //市场价
		TextView tv_market_item_discount_price_left; //优惠价
		TextView tv_market_item_buy_count_left; //购买人数
		
		public ViewHolder(View itemView,int viewType) {
			super(itemView,viewType);
			if(viewType == 0) {
				//结果数量
				tv_search_count = (TextView) itemView.findViewById(R.id.tv_search_count);
			}
			if(viewType == 1) {
				// Uses the same width formula as binding, so the square image view matches the
				// rounded size requested from the server.
				int w = (DeviceUtil.getScrrenWidth(context)-DensityUtil.dip2px(context, 30))/2;
				
				item_view = itemView;
				//左侧
				riv_market_item_image_left = (ImageView) itemView.findViewById(R.id.riv_market_item_image);
				// Width and height are both set to w, which makes the thumbnail square.
				riv_market_item_image_left.getLayoutParams().width = w;
				riv_market_item_image_left.getLayoutParams().height = w;
				tv_market_item_title_left = (TextView) itemView.findViewById(R.id.tv_market_item_title);
				tv_market_item_price_left = (TextView) itemView.findViewById(R.id.tv_market_item_price);
				tv_market_item_discount_price_left = (TextView) itemView.findViewById(R.id.tv_market_item_discount_price);
				tv_market_item_buy_count_left = (TextView) itemView.findViewById(R.id.tv_market_item_buyer_count);
			}
		}
		
	}

}
