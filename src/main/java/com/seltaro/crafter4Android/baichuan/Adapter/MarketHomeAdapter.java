/*
 * Feeds a RecyclerView for one market tab: position 0 is a header built from the hot, best and
 * topicBest lists of a MarketTabInfo, and each later position shows one entry of its topic list.
 * BaseRecyclerViewAdapter drives the onBase* and getNormal* hooks and supplies load-more views,
 * while this class maps positions to two view types and binds them. The lists are shared state set
 * by the constructor and refreshAdapter, and updateList appends further topics. market_type "2"
 * selects the product side and any other value the material side, which picks analytics event
 * names, intent extras and the flag passed to navigation helpers.
 */
package com.seltaro.crafter4Android.baichuan.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.baichuan.Activity.ActivityTabMarketTopic;
import com.seltaro.crafter4Android.baichuan.Adapter.Base.BaseRecyclerViewAdapter;
import com.seltaro.crafter4Android.baichuan.beans.MarketItemInfo;
import com.seltaro.crafter4Android.baichuan.beans.MarketTabInfo;
import com.seltaro.crafter4Android.baichuan.beans.MarketTabItemOption;
import com.seltaro.crafter4Android.baichuan.beans.MarketTabItemTopic;
import com.seltaro.crafter4Android.baichuan.utils.BCGoToUtil;
import com.seltaro.crafter4Android.baichuan.utils.BCImageUtils;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.Utils;

import java.util.ArrayList;

public class MarketHomeAdapter extends BaseRecyclerViewAdapter<MarketHomeAdapter.ViewHolder>{
	/**
	 * Used to inflate rows, load images and start screens; click handlers cast it to Activity, so
	 * it must be an Activity whenever a navigation click can fire.
	 */
	Context context;
	/**
	 * Entries for the four header tiles; only indexes 0 to 3 are read, and a null or short list
	 * leaves the unmatched tiles unbound.
	 */
	private ArrayList<MarketTabItemOption> hot;
	/**
	 * Goods for the three header cards; only the first three are shown, and null hides the whole
	 * goods section.
	 */
	private ArrayList<MarketItemInfo> best;
	/**
	 * Rows after the header: adapter position p shows topics.get(p - 1).
	 */
	private ArrayList<MarketTabItemTopic> topics;
	/**
	 * Image keys for the three header thumbnails, turned into URLs by BCImageUtils.getMagicUrl;
	 * null or empty hides the topic section.
	 */
	private ArrayList<String> topicBest;
	
	/**
	 * Null makes the adapter report no normal items at all, whatever the list fields still hold.
	 */
	private MarketTabInfo marketTabInfo;
	/**
	 * Compared with "2": product side when equal, material side otherwise.
	 */
	private String market_type;

	/**
	 * isLoadMore goes to the base class. With a null marketTabInfo the lists stay null and the
	 * item count is 0 until refreshAdapter supplies data.
	 */
	public MarketHomeAdapter(Context ctx,MarketTabInfo marketTabInfo,String market_type,boolean isLoadMore) {
		super(ctx,isLoadMore);
		this.market_type = market_type;
		this.marketTabInfo = marketTabInfo;
		if(marketTabInfo!=null){
			topics = marketTabInfo.getTopic();
			best = marketTabInfo.getBest();
			hot = marketTabInfo.getHot();
			topicBest = marketTabInfo.getTopicBest();
		}
		this.context = ctx;
	}
	
	/**
	 * Takes the new lists and rebinds every row. Passing null clears marketTabInfo, so the count
	 * drops to 0, but the old list fields are kept rather than reset.
	 */
	public void refreshAdapter(MarketTabInfo marketTabInfo){
		this.marketTabInfo = marketTabInfo;
		if(marketTabInfo!=null){
			topics = marketTabInfo.getTopic();
			best = marketTabInfo.getBest();
			hot = marketTabInfo.getHot();
			topicBest = marketTabInfo.getTopicBest();
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Appends a further page of topics after the current rows; it expects topics to be non-null,
	 * so call it only once data with a topic list has been set.
	 */
	public void updateList(ArrayList<MarketTabItemTopic> more_topics){
		topics.addAll(more_topics);
		notifyDataSetChanged();
	}
	
	@Override
	public ViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
		// Type 0 gets the header layout and every other type the topic row layout; both are
		// inflated without a parent.
		if(viewType == 0){
			View view = View.inflate(context, R.layout.sgk_layout_market_new_tab_item_option, null);
			ViewHolder vh = new ViewHolder(view,viewType);
			return vh;
		}else {
			View view = View.inflate(context, R.layout.sgk_layout_market_new_tab_item_topic, null);
			ViewHolder vh = new ViewHolder(view,viewType);
			return vh;
		}
	}

	/**
	 * Only the first position is the header; everything after it is a topic row.
	 */
	public boolean isHeader(int position) {
		return position == 0;
	}
	
	@Override
	public int getNormalItemCount() {
    	// One row for the header plus one per topic. Example: 5 topics give 6; a null topic list
    	// gives 1 (header only); a null marketTabInfo gives 0.
    	return marketTabInfo==null?0:(topics==null?1:topics.size()+1); // header
	}
	
	@Override
	public int getNormalItemViewType(int position) {
		// These types must agree with onBaseCreateViewHolder and the ViewHolder constructor, which
		// inflate and look up different views per type.
		if (isHeader(position)) {
			return 0;
		} else {
			return 1;
		}
	}
	
	@Override
	public void onBaseBindViewHolder(ViewHolder holder, int position) {
		  // Type 0 takes the header path below; any other type is bound as a topic row at index
		  // position - 1.
		  int viewType = getItemViewType(position);
		  if(viewType == 0){
		    // Each of the four tiles is bound only when the list reaches its index; for example, 2
		    // entries fill tiles a and b and leave c and d as the layout inflated them.
		    int url_len = hot==null?0:hot.size();
			if(url_len>0){
		    	// Final so the click listener can capture it; the click logs an analytics event
		    	// whose name depends on market_type, then routes through headerOptionClick.
		    	final MarketTabItemOption option_good = hot.get(0);
				holder.tv_market_option_a_name.setText(option_good.getName());
	    		ImageLoadUtil.displayImage(context, option_good.getPic(), holder.iv_market_option_a, ImageLoadUtil.getDefaultOptionsWithoutDefalutImg());
	    		holder.iv_market_option_a.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(market_type.equals("2")){
							MobclickAgent.onEvent(context, "product_new");
						}else{
							MobclickAgent.onEvent(context, "material_new");
						}
						headerOptionClick(option_good.getHot_type(),option_good.getSpecial_id(),option_good.getTemplate());
					}
				});
	    	}
	    	if(url_len>1){
		    	// Second tile, same pattern as the first with its own event names.
		    	final MarketTabItemOption option_hot = hot.get(1);
		    	holder.tv_market_option_b_name.setText(option_hot.getName());
	    		ImageLoadUtil.displayImage(context, option_hot.getPic(), holder.iv_market_option_b, ImageLoadUtil.getDefaultOptionsWithoutDefalutImg());
	    		holder.iv_market_option_b.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(market_type.equals("2")){
							MobclickAgent.onEvent(context, "product_hot");
						}else{
							MobclickAgent.onEvent(context, "material_hot");
						}
						headerOptionClick(option_hot.getHot_type(), option_hot.getSpecial_id(),option_hot.getTemplate());
					}
				});
	    	}
	    	if(url_len>2){
		    	final MarketTabItemOption option_master = hot.get(2);
		    	holder.tv_market_option_c_name.setText(option_master.getName());
	    		ImageLoadUtil.displayImage(context, option_master.getPic(), holder.iv_market_option_c, ImageLoadUtil.getDefaultOptionsWithoutDefalutImg());
	    		holder.iv_market_option_c.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(market_type.equals("2")){
							MobclickAgent.onEvent(context, "product_crowd_funding");
						}else{
							MobclickAgent.onEvent(context, "material_expert");
						}
						headerOptionClick(option_master.getHot_type(), option_master.getSpecial_id(),option_master.getTemplate());
					} 
				});
	    	}
	    	if(url_len>3){
		    	final MarketTabItemOption option_sort = hot.get(3);
		    	holder.tv_market_option_d_name.setText(option_sort.getName());
	    		ImageLoadUtil.displayImage(context, option_sort.getPic(), holder.iv_market_option_d, ImageLoadUtil.getDefaultOptionsWithoutDefalutImg());
	    		holder.iv_market_option_d.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(market_type.equals("2")){
							MobclickAgent.onEvent(context, "product_cate");
						}else{
							MobclickAgent.onEvent(context, "material_cate");
						}
						headerOptionClick(option_sort.getHot_type(), option_sort.getSpecial_id(),option_sort.getTemplate());
					}
				});
	    	}
	    	
			// Subtracts 40 dp of total spacing and splits the rest into three equal columns, the
			// same formula the ViewHolder uses to size the card images and thumbnails, so
			// requested image sizes match the views. Example: 720 px at density 2 gives margin 80
			// and w = 213.
			int margin = DensityUtil.dip2px(context, (8*5));
			int w = (DeviceUtil.getScrrenWidth(context)-margin)/3;
	    	//精品推荐
	    	if(best==null){
	    		holder.ll_market_goods.setVisibility(View.GONE);
				holder.tv_market_goods_title.setVisibility(View.GONE);
	    	}else{
	    		holder.ll_market_goods.setVisibility(View.VISIBLE);
				holder.tv_market_goods_title.setVisibility(View.VISIBLE);
				// Rounds w to the nearest hundred. Example: a 1080 px screen at density 3 gives
				// margin 120, w = (1080 - 120) / 3 = 320, magic_w = 300. Any w under 50 gives 0.
				final int magic_w = Math.round(w/100f)*100;
				// All three cards are hidden first so a rebind with fewer goods shows none from
				// earlier data; INVISIBLE rather than GONE keeps each card's column slot.
				holder.ll_market_goods_item_a.setVisibility(View.INVISIBLE);
				holder.ll_market_goods_item_b.setVisibility(View.INVISIBLE);
				holder.ll_market_goods_item_c.setVisibility(View.INVISIBLE);
				int size = best==null?0:best.size();
		    	if(size>0){
		    		// Card a: title, resized picture, crossed-out price and discounted price; its
		    		// click logs an event and opens the item detail by open_iid, with true on the
		    		// product side.
		    		final MarketItemInfo mii = best.get(0);
		    		holder.ll_market_goods_item_a.setVisibility(View.VISIBLE);
		    		holder.tv_market_title_a.setText(mii.getTitle());
		    		String url = "";
		    		// Pictures whose URL contains selbemex.com get a "@300w_300h_1l" style
		    		// suffix. Any other picture gets "_300x300.jpg", using magic_w in place of
		    		// 300.
		    		if(mii.getPicurl().contains("selbemex.com")){
		    			url = mii.getPicurl()+"@"+magic_w+"w_"+magic_w+"h_1l";
		    		}else{
		    			url = mii.getPicurl()+"_"+magic_w+"x"+magic_w+".jpg";
		    		}
		    		ImageLoadUtil.displayImage(context, url, holder.riv_course_market_image_a, ImageLoadUtil.getDefaultOptions());
		    		// The strike-through flag is added to the paint's existing flags. This view
		    		// shows the original price crossed out, and the discounted
		    		// yh_price goes in tv_market_price.
		    		holder.tv_market_buy_count_a.setPaintFlags(holder.tv_market_buy_count_a.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					holder.tv_market_buy_count_a.setText("\u00a5"+Utils.formatPrice(mii.getPrice()));
		    		holder.tv_market_price_a.setText("\u00a5"+Utils.formatPrice(mii.getYh_price()));
		    		holder.ll_market_goods_item_a.setOnClickListener(new View.OnClickListener() {
		    			@Override
		    			public void onClick(View v) {
		    				if("2".equals(market_type)){
								MobclickAgent.onEvent(context, "product_special_price");
		    					BCGoToUtil.goToTBDetail(context, mii.getOpen_iid(),true);
		    				}else{
								MobclickAgent.onEvent(context, "material_special_price");
		    					BCGoToUtil.goToTBDetail(context, mii.getOpen_iid(),false);
		    				}
		    			}
		    		});
		    	}
		    	if(size>1){
		    		// Cards b and c repeat card a's binding, but their clicks open the item detail
		    		// without logging an analytics event.
		    		final MarketItemInfo mii = best.get(1);
		    		holder.ll_market_goods_item_b.setVisibility(View.VISIBLE);
		    		holder.tv_market_title_b.setText(mii.getTitle());
		    		String url = "";
		    		if(mii.getPicurl().contains("selbemex.com")){
		    			url = mii.getPicurl()+"@"+magic_w+"w_"+magic_w+"h_1l";
		    		}else{
		    			url = mii.getPicurl()+"_"+magic_w+"x"+magic_w+".jpg";
		    		}
		    		ImageLoadUtil.displayImage(context, url, holder.riv_course_market_image_b, ImageLoadUtil.getDefaultOptions());
		    		holder.tv_market_buy_count_b.setPaintFlags(holder.tv_market_buy_count_b.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					holder.tv_market_buy_count_b.setText("\u00a5"+Utils.formatPrice(mii.getPrice()));
		    		holder.tv_market_price_b.setText("\u00a5"+Utils.formatPrice(mii.getYh_price()));
		    		holder.ll_market_goods_item_b.setOnClickListener(new View.OnClickListener() {
		    			@Override
		    			public void onClick(View v) {
		    				if("2".equals(market_type)){
		    					BCGoToUtil.goToTBDetail(context, mii.getOpen_iid(),true);
		    				}else{
		    					BCGoToUtil.goToTBDetail(context, mii.getOpen_iid(),false);
		    				}
		    			}
		    		});
		    	}
		    	if(size>2){
		    		final MarketItemInfo mii = best.get(2);
		    		holder.ll_market_goods_item_c.setVisibility(View.VISIBLE);
		    		holder.tv_market_title_c.setText(mii.getTitle());
		    		String url = "";
		    		if(mii.getPicurl().contains("selbemex.com")){
		    			url = mii.getPicurl()+"@"+magic_w+"w_"+magic_w+"h_1l";
		    		}else{
		    			url = mii.getPicurl()+"_"+magic_w+"x"+magic_w+".jpg";
		    		}
		    		ImageLoadUtil.displayImage(context, url, holder.riv_course_market_image_c, ImageLoadUtil.getDefaultOptions());
		    		holder.tv_market_buy_count_c.setPaintFlags(holder.tv_market_buy_count_c.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					holder.tv_market_buy_count_c.setText("\u00a5"+Utils.formatPrice(mii.getPrice()));
		    		holder.tv_market_price_c.setText("\u00a5"+Utils.formatPrice(mii.getYh_price()));
		    		holder.ll_market_goods_item_c.setOnClickListener(new View.OnClickListener() {
		    			@Override
		    			public void onClick(View v) {
		    				if("2".equals(market_type)){
		    					BCGoToUtil.goToTBDetail(context, mii.getOpen_iid(),true);
		    				}else{
		    					BCGoToUtil.goToTBDetail(context, mii.getOpen_iid(),false);
		    				}
		    			}
		    		});
		    	}
	    	}

		    //魔法秀专题
	    	if(topicBest!=null && topicBest.size()>0){
				// Same formula as above, so the same width; it is passed as a string for both
				// width and height of each thumbnail URL.
				w = (DeviceUtil.getScrrenWidth(context)-margin)/3;
				holder.ll_market_topics_title.setVisibility(View.VISIBLE);
				holder.ll_market_topics.setVisibility(View.VISIBLE);
				// Each of the three thumbnails loads only if topicBest has an entry at its index;
				// the outer check already guarantees the first.
				if(topicBest.size()>0){
					String url = BCImageUtils.getMagicUrl(topicBest.get(0), ""+w, ""+w);
					ImageLoadUtil.displayImage(context, url, holder.iv_market_topics_a, ImageLoadUtil.getDefaultOptions());
				}
				if(topicBest.size()>1){
					String url = BCImageUtils.getMagicUrl(topicBest.get(1), ""+w, ""+w);
					ImageLoadUtil.displayImage(context, url, holder.iv_market_topics_b, ImageLoadUtil.getDefaultOptions());
				}
				if(topicBest.size()>2){
					String url = BCImageUtils.getMagicUrl(topicBest.get(2), ""+w, ""+w);
					ImageLoadUtil.displayImage(context, url, holder.iv_market_topics_c, ImageLoadUtil.getDefaultOptions());
				}
				// Tapping the thumbnail row opens ActivityTabMarketTopic, telling it through the
				// topic_list_type extra which side's topics to list.
				holder.ll_market_topics.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if("2".equals(market_type)){
							Intent intent = new Intent(context,ActivityTabMarketTopic.class);
							intent.putExtra("topic_list_type","TAG_MARKET_PRODUCT");
							context.startActivity(intent);
						}else{
							Intent intent = new Intent(context,ActivityTabMarketTopic.class);
							intent.putExtra("topic_list_type","TAG_MARKET_MATERIAL");
							context.startActivity(intent);
						}
						
					}
				});
				
				// Tapping the section title logs three analytics events for the current side and
				// opens the topic list for that side through GoToOtherActivity.
				holder.ll_market_topics_title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if("2".equals(market_type)){
							MobclickAgent.onEvent(context, "product_traditional");
							MobclickAgent.onEvent(context, "product_new_goods");
							MobclickAgent.onEvent(context, "product_good_shop");
							GoToOtherActivity.go2TopicList((Activity)context,"TAG_MARKET_PRODUCT",null);
						}else{
							MobclickAgent.onEvent(context, "material_beginner");
							MobclickAgent.onEvent(context, "material_shop_sort");
							MobclickAgent.onEvent(context, "material_rebate");
							GoToOtherActivity.go2TopicList((Activity)context,"TAG_MARKET_MATERIAL",null);
						}
					}
				});
		    }else {
		    	// Without topicBest entries both the title and the thumbnail row are removed from
		    	// the layout.
		    	holder.ll_market_topics_title.setVisibility(View.GONE);
				holder.ll_market_topics.setVisibility(View.GONE);
			}
		  }else{
			  // Minus one because the header occupies position 0; getNormalItemCount keeps
			  // position - 1 within topics.
			  MarketTabItemTopic topic = topics.get(position-1);
			  holder.tv_sgk_market_tab_item_topic_title.setText(topic.getTopic_name());
			  ImageLoadUtil.displayImage(context, topic.getHost_pic(), holder.iv_sgk_market_tab_item_topic_pic,
				ImageLoadUtil.getDefaultOptionsWithoutDefalutImg());
			  holder.iv_sgk_market_tab_item_topic_pic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same template rule as headerOptionClick. "4" opens the topic's mob_h5_url,
					// and anything else opens the category topic detail on the side chosen by
					// market_type.
					if("4".equals(topic.getTemplate())){
						GoToOtherActivity.go2TopicDetailH5((Activity)context, topic.getMob_h5_url());
					}else{
						BCGoToUtil.goToMarketCateTopicDetail((Activity)context,"2".equals(market_type),topic.getTopic_id(),topic.getTemplate());
					}
				}
			  });
		  }
	}

	@Override
	public ViewHolder onCreateLoadMoreViewHolder(View view, int type) {
		return new ViewHolder(view,type);
	}
	
	/**
	 * Holds the views of either row kind; only the fields for the viewType given to the
	 * constructor are looked up, so the others stay null.
	 */
	class ViewHolder extends BaseViewHolder
	{
		ImageView iv_sgk_market_tab_item_topic_pic;
		TextView tv_sgk_market_tab_item_topic_title;
		
		private ImageView iv_market_option_a;
		private TextView tv_market_option_a_name;
		
		private ImageView iv_market_option_b;
		private TextView tv_market_option_b_name;
		
		private ImageView iv_market_option_c;
		private TextView tv_market_option_c_name;
		
		private ImageView iv_market_option_d;
		private TextView tv_market_option_d_name;
		
		private TextView tv_market_goods_title;
		private LinearLayout ll_market_goods;
		private View ll_market_goods_item_a;
		private ImageView riv_course_market_image_a;
		private TextView tv_market_title_a;
		private TextView tv_market_price_a;
		private TextView tv_market_buy_count_a;
		
		private View ll_market_goods_item_b;
		private ImageView riv_course_market_image_b;
		private TextView tv_market_title_b;
		private TextView tv_market_price_b;
		private TextView tv_market_buy_count_b;
		
		private View ll_market_goods_item_c;
		private ImageView riv_course_market_image_c;
		private TextView tv_market_title_c;
		private TextView tv_market_price_c;
		private TextView tv_market_buy_count_c;
		
		private LinearLayout ll_market_topics_title;
		private LinearLayout ll_market_topics;
		private ImageView iv_market_topics_a;
		private ImageView iv_market_topics_b;
		private ImageView iv_market_topics_c;

		public ViewHolder(View itemView,int viewType) {
			super(itemView,viewType);
			if (viewType == 0) {
				// Header holders bind all four tiles, the goods section and the topic thumbnails.
				iv_market_option_a = (ImageView) itemView.findViewById(R.id.iv_market_option_a);
				tv_market_option_a_name=  (TextView) itemView.findViewById(R.id.tv_market_option_a_name);
				
				iv_market_option_b = (ImageView) itemView.findViewById(R.id.iv_market_option_b);
				tv_market_option_b_name=  (TextView) itemView.findViewById(R.id.tv_market_option_b_name);
				
				iv_market_option_c = (ImageView) itemView.findViewById(R.id.iv_market_option_c);
				tv_market_option_c_name=  (TextView) itemView.findViewById(R.id.tv_market_option_c_name);
				
				iv_market_option_d = (ImageView) itemView.findViewById(R.id.iv_market_option_d);
				tv_market_option_d_name=  (TextView) itemView.findViewById(R.id.tv_market_option_d_name);
				
				tv_market_goods_title = (TextView) itemView.findViewById(R.id.tv_market_goods_title);
				ll_market_goods = (LinearLayout) itemView.findViewById(R.id.ll_market_goods);
				// Column width in pixels, as in onBaseBindViewHolder; it makes each card image and
				// topic thumbnail a w by w square.
				int w = (DeviceUtil.getScrrenWidth(context)-DensityUtil.dip2px(context, (8*5)))/3;
				ll_market_goods_item_a = itemView.findViewById(R.id.ll_market_goods_item_a);
				// Cards start hidden until onBaseBindViewHolder shows those that have goods.
				ll_market_goods_item_a.setVisibility(View.INVISIBLE);
				// Looked up inside the card container because the three cards reuse the same child
				// ids; a search from itemView could return another card's view.
				riv_course_market_image_a = (ImageView) ll_market_goods_item_a.findViewById(R.id.riv_course_market_image);
				riv_course_market_image_a.getLayoutParams().width = w;
				riv_course_market_image_a.getLayoutParams().height = w;
				tv_market_title_a = (TextView) ll_market_goods_item_a.findViewById(R.id.tv_course_market_title);
				tv_market_price_a = (TextView) ll_market_goods_item_a.findViewById(R.id.tv_course_market_price);
				tv_market_buy_count_a= (TextView) ll_market_goods_item_a.findViewById(R.id.tv_course_market_buy_count);
				
				ll_market_goods_item_b = itemView.findViewById(R.id.ll_market_goods_item_b);
				ll_market_goods_item_b.setVisibility(View.INVISIBLE);
				riv_course_market_image_b = (ImageView) ll_market_goods_item_b.findViewById(R.id.riv_course_market_image);
				riv_course_market_image_b.getLayoutParams().width = w;
				riv_course_market_image_b.getLayoutParams().height = w;
				tv_market_title_b = (TextView) ll_market_goods_item_b.findViewById(R.id.tv_course_market_title);
				tv_market_price_b = (TextView) ll_market_goods_item_b.findViewById(R.id.tv_course_market_price);
				tv_market_buy_count_b= (TextView) ll_market_goods_item_b.findViewById(R.id.tv_course_market_buy_count);
				
				ll_market_goods_item_c = itemView.findViewById(R.id.ll_market_goods_item_c);
				ll_market_goods_item_c.setVisibility(View.INVISIBLE);
				riv_course_market_image_c = (ImageView) ll_market_goods_item_c.findViewById(R.id.riv_course_market_image);
				riv_course_market_image_c.getLayoutParams().width = w;
				riv_course_market_image_c.getLayoutParams().height = w;
				tv_market_title_c = (TextView) ll_market_goods_item_c.findViewById(R.id.tv_course_market_title);
				tv_market_price_c = (TextView) ll_market_goods_item_c.findViewById(R.id.tv_course_market_price);
				tv_market_buy_count_c= (TextView) ll_market_goods_item_c.findViewById(R.id.tv_course_market_buy_count);
				
				ll_market_topics_title = (LinearLayout) itemView.findViewById(R.id.ll_market_topics_title);
				ll_market_topics = (LinearLayout) itemView.findViewById(R.id.ll_market_topics);
				// Thumbnails are searched inside ll_market_topics and given the same square size
				// as the card images.
				iv_market_topics_a = (ImageView) ll_market_topics.findViewById(R.id.iv_market_topics_a);
				iv_market_topics_a.getLayoutParams().width = w;
				iv_market_topics_a.getLayoutParams().height = w;
				
				iv_market_topics_b = (ImageView) ll_market_topics.findViewById(R.id.iv_market_topics_b);
				iv_market_topics_b.getLayoutParams().width = w;
				iv_market_topics_b.getLayoutParams().height = w;
				
				iv_market_topics_c = (ImageView) ll_market_topics.findViewById(R.id.iv_market_topics_c);
				iv_market_topics_c.getLayoutParams().width = w;
				iv_market_topics_c.getLayoutParams().height = w;
			}else {
				// Topic rows only need the picture and the title.
				iv_sgk_market_tab_item_topic_pic = (ImageView) itemView
						.findViewById(R.id.iv_sgk_market_tab_item_topic_pic);
				tv_sgk_market_tab_item_topic_title =  (TextView) itemView.findViewById(R.id.tv_sgk_market_tab_item_topic_title);
			}
		}
	}
	
	/**
	 * Routes a header tile tap by hot_type: "1" and "2" open the market list with sort value "0"
	 * or "1" and the new or sale title, "3" opens a topic, "4" opens the category screen, and any
	 * other value does nothing. The boolean is true on the product side.
	 */
	private void headerOptionClick(String hot_type, String special_id,String template){
		if("1".equals(hot_type)){
			if("2".equals(market_type)){
				BCGoToUtil.goToMarketList((Activity)context,true,null,null,null,null,"0", context.getResources().getString(R.string.sgk_market_sort_new));
			}else{
				BCGoToUtil.goToMarketList((Activity)context,false,null,null,null,null,"0", context.getResources().getString(R.string.sgk_market_sort_new));
			}
		}else if ("2".equals(hot_type)) {
			if("2".equals(market_type)){
				BCGoToUtil.goToMarketList((Activity)context,true,null,null,null,null,"1",context.getResources().getString(R.string.sgk_market_sort_sale));
			}else{
				BCGoToUtil.goToMarketList((Activity)context,false,null,null,null,null,"1",context.getResources().getString(R.string.sgk_market_sort_sale));
			}
		}else if ("3".equals(hot_type)) {
			// Template "4" hands special_id to the H5 topic screen; other templates open the
			// category topic detail with special_id as the topic id.
			if("4".equals(template)){
				GoToOtherActivity.go2TopicDetailH5((Activity)context, special_id);
			}else{
				if("2".equals(market_type)){
					BCGoToUtil.goToMarketCateTopicDetail((Activity)context,true,special_id,template);
				}else{
					BCGoToUtil.goToMarketCateTopicDetail((Activity)context,false,special_id,template);
				}
			}
		}else if ("4".equals(hot_type)) {
			if("2".equals(market_type)){
				BCGoToUtil.goToMarketCate((Activity)context,true);
			}else{
				BCGoToUtil.goToMarketCate((Activity)context,false);
			}
		}
	}
}
