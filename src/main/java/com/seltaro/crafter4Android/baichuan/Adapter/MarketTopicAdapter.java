/*
 * Lists topic cards, each a title plus a picture, on top of BaseRecyclerViewAdapter, which
 * receives the context and the isPuase flag. The hooks here supply the item count, view types,
 * holders and binding. Type 0 is a header slot with an option layout and no bound data; type 1 is
 * a topic card. Tapping a card's picture routes by topic_list_type. For both market tags, template
 * "4" opens the mob_h5_url page and any other template opens the market topic detail. For
 * TAG_COURSE, an analytics event is sent first; then the native topic detail opens when mob_h5_url
 * is empty, and the H5 page opens otherwise.
 */
package com.seltaro.crafter4Android.baichuan.Adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.baichuan.Adapter.Base.BaseRecyclerViewAdapter;
import com.seltaro.crafter4Android.baichuan.beans.MarketTabItemTopic;
import com.seltaro.crafter4Android.baichuan.utils.BCGoToUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;

import java.util.ArrayList;

public class MarketTopicAdapter extends BaseRecyclerViewAdapter<MarketTopicAdapter.ViewHolder> {
	private ArrayList<MarketTabItemTopic> topics;
	Context context;
	/**
	 * Compared against the TAG_ strings in the click handler; any other value, including null,
	 * makes taps do nothing.
	 */
	private String topic_list_type;

	public MarketTopicAdapter(Context context, ArrayList<MarketTabItemTopic> tops, String topic_list_type, boolean isPuase) {
		super(context, isPuase);
		this.topic_list_type = topic_list_type;
		this.topics = tops;
		this.context = context;
	}

	public boolean isHeader(int position) {
		// Only -1 counts as a header. Topic positions run from 0 to size-1, so each of them gets
		// type 1.
		return position == -1;
	}

	@Override
	public int getNormalItemCount() {
		return topics == null ? 0 : topics.size();
	}

	@Override
	public int getNormalItemViewType(int position) {
		if (isHeader(position))
			return 0;
		else
			return 1;
	}

	@Override
	public void onBaseBindViewHolder(ViewHolder holder, int position) {
		int viewTyp = getItemViewType(position);
		// Type 0 binds nothing. Every other type reads topics at this position, so the position
		// must be a valid topic index.
		if (viewTyp == 0) {

		} else {
			final MarketTabItemTopic topic = topics.get(position);
			holder.tv_sgk_market_tab_item_topic_title.setText(topic.getSubject());
			ImageLoadUtil.displayImage(context, topic.getPic(), holder.iv_sgk_market_tab_item_topic_pic, ImageLoadUtil.getDefaultOptionsWithoutDefalutImg());

			// Only the picture is clickable; the title has no listener.
			holder.iv_sgk_market_tab_item_topic_pic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The constant comes first in each equals call, so a null topic_list_type or
					// template simply matches nothing.
					if ("TAG_MARKET_PRODUCT".equals(topic_list_type)) {
						if ("4".equals(topic.getTemplate())) {
							// The constructor context is cast to Activity here, so the market
							// paths need an Activity. The native course path at the TAG_COURSE
							// branch takes a plain Context.
							GoToOtherActivity.go2TopicDetailH5((Activity) context, topic.getMob_h5_url());
						} else {
							BCGoToUtil.goToMarketCateTopicDetail((Activity) context, false, topic.getTopic_id(), topic.getTemplate());
						}
					} else if ("TAG_MARKET_MATERIAL".equals(topic_list_type)) {
						if ("4".equals(topic.getTemplate())) {
							GoToOtherActivity.go2TopicDetailH5((Activity) context, topic.getMob_h5_url());
						} else {
							BCGoToUtil.goToMarketCateTopicDetail((Activity) context, false, topic.getTopic_id(), topic.getTemplate());
						}
					} else if ("TAG_COURSE".equals(topic_list_type)) {
						MobclickAgent.onEvent(context, "course_topic_pictureCourseDetail");
						// TextUtils.isEmpty is true for both null and "", so either one falls back
						// to the native topic detail.
						if (TextUtils.isEmpty(topic.getMob_h5_url())) {
							GoToOtherActivity.go2TopicDetail(context, topic.getTopic_id());
						} else {
							GoToOtherActivity.go2TopicDetailH5((Activity) context, topic.getMob_h5_url());
						}
					}
				}
			});
		}

	}

	@Override
	public ViewHolder onBaseCreateViewHolder(ViewGroup viewGroup, int type) {
		ViewHolder viewHolder = null;
		// Type 0 inflates the option layout; every other type inflates the topic card layout.
		if (type == 0) {
			View view = View.inflate(context, R.layout.sgk_layout_market_new_tab_item_option, null);
			viewHolder = new ViewHolder(view, type);
		} else {
			View view = View.inflate(context, R.layout.sgk_layout_new_topic_item, null);
			viewHolder = new ViewHolder(view, type);
		}
		return viewHolder;
	}

	@Override
	public ViewHolder onCreateLoadMoreViewHolder(View loadMoreView, int loadMoreStatus) {
		// The load-more status is passed as the view type, so the holder looks up the topic views
		// only when that status is non-zero.
		return new ViewHolder(loadMoreView, loadMoreStatus);
	}

	class ViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

		ImageView iv_sgk_market_tab_item_topic_pic;
		TextView tv_sgk_market_tab_item_topic_title;

		public ViewHolder(View view, int viewType) {
			super(view, viewType);
			// Type 0 holders leave both fields null, so binding must never touch them for the
			// header type.
			if (viewType != 0) {
				iv_sgk_market_tab_item_topic_pic = (ImageView) view.findViewById(R.id.iv_sgk_market_tab_item_topic_pic);
				tv_sgk_market_tab_item_topic_title = (TextView) view.findViewById(R.id.tv_sgk_market_tab_item_topic_title);
			}
		}
	}
}
