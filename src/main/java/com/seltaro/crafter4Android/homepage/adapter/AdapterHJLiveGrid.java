/*
 * Feeds a grid of live and replay sessions from a mixed list, where HJLiveData.FeedsBean entries
 * become session cards and any other entry becomes a full-width empty-list placeholder.
 * getNormalItemViewType picks the type and onBaseCreateViewHolder inflates the matching layout.
 * onBaseBindViewHolder either fills the card through refresh or sets the placeholder text. Tapping
 * a card first saves or clears the anchor's profile through SgkUserInfoUtil, then starts playback
 * through HJSDK.watchLive with a Bundle built from the feed and relay data.
 */
package com.seltaro.crafter4Android.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralefen.sdk.hjbase.utils.StringUtils;
import com.bralefen.sdk.shell.HJSDK;
import com.bralefen.sdk.shell.exception.HjSdkException;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.baichuan.Adapter.Base.BaseRecyclerViewAdapter;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.homepage.bean.HJLiveAnchorInfo;
import com.seltaro.crafter4Android.homepage.bean.HJLiveData;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.SharedPreferencesUtil;

import java.util.List;

/**
 * 直播列表
 */

public class AdapterHJLiveGrid extends BaseRecyclerViewAdapter<AdapterHJLiveGrid.ViewHolder> {

	/**
	 * Mixed list shared with the caller by reference; a null list yields zero rows.
	 */
	private List<BaseSerializableBean> mList = null;
	private Context mContext;
	private static final int TYPE_EMPTY = 1;
	private static final int TYPE_ITEM = 0;

	public AdapterHJLiveGrid(Context context, boolean showLoadMore, List<BaseSerializableBean> list) {
		super(context, showLoadMore);
		mContext = context;
		mList = list;
	}

	@Override
	public int getNormalItemCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public int getNormalItemViewType(int position) {
		// The type is decided by runtime class, so any entry that is not a FeedsBean, including
		// null, renders as the empty placeholder.
		return mList.get(position) instanceof HJLiveData.FeedsBean ? TYPE_ITEM : TYPE_EMPTY;
	}

	@Override
	public void onBaseBindViewHolder(ViewHolder holder, int position) {
		// getItemViewType is asked again here so the cast below happens only for rows created with
		// the card layout.
		int type = getItemViewType(position);
		if (type == TYPE_ITEM) {
			final HJLiveData.FeedsBean focusInfo = (HJLiveData.FeedsBean) mList.get(position);
			if (focusInfo != null) {
				holder.view_live.setVisibility(View.VISIBLE);
				refresh(focusInfo, holder);
				holder.view_live.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						// When the feed carries app-side profile data, the author's ids, profile
						// fields, VIP type and counts are copied into an HJLiveAnchorInfo and
						// stored. Otherwise any stored anchor info is removed, so a previous
						// session's anchor is not left behind.
						if (focusInfo.getSgk() != null) {
							HJLiveAnchorInfo anchorInfo = new HJLiveAnchorInfo();
							anchorInfo.setHjId(focusInfo.getAuthor().getUid());
							anchorInfo.setUid(focusInfo.getSgk().getAuthor().getUid());
							anchorInfo.setAvatar(focusInfo.getSgk().getAuthor().getAvatar());
							anchorInfo.setIsExpert(focusInfo.getSgk().getAuthor().getDaren());
							anchorInfo.setNickName(focusInfo.getSgk().getAuthor().getUname());
							anchorInfo.setSign(focusInfo.getSgk().getAuthor().getTitle());
							anchorInfo.setShopLink(focusInfo.getSgk().getAuthor().getTb_url());
							anchorInfo.setVipType(focusInfo.getSgk().getVip().getVip_type());
							anchorInfo.setFansCount(focusInfo.getSgk().getCount().getFans());
							anchorInfo.setFollowCount(focusInfo.getSgk().getCount().getFollow());
							anchorInfo.setCircleCount(focusInfo.getSgk().getCount().getCircle());
							anchorInfo.setCourseCount(focusInfo.getSgk().getCount().getCourse());
							anchorInfo.setVideoCount(focusInfo.getSgk().getCount().getVideo());
							SgkUserInfoUtil.saveHJAuthorInfo(mContext, anchorInfo);
						} else {
							SgkUserInfoUtil.removeHJAuthorInfo(mContext);
						}


						try {
							Bundle bundle = new Bundle();
							// The feed type string is parsed to an int and passed as type, the
							// same value refresh uses to pick the live or replay label.
							bundle.putInt("type", Integer.parseInt(focusInfo.getType()));
							if (focusInfo.getFeed() != null) {
								bundle.putString("sn", focusInfo.getFeed().getSn());
								bundle.putString("background", focusInfo.getFeed().getImage());
								// liveId and replayId both receive the feed's relate id, so the
								// player gets the id under either key.
								bundle.putString("liveId", "" + focusInfo.getFeed().getRelateid());
								bundle.putString("replayId", "" +focusInfo.getFeed().getRelateid());
							}
							// The relay channel and signature are added only when relay data is
							// present.
							if (focusInfo.getRelay() != null) {
								bundle.putString("channel", focusInfo.getRelay().getChannel());
								bundle.putString("usign", focusInfo.getRelay().getUsign());
							}
							// This passes the stored HJ user id and token. HjSdkException is
							// caught, printed and reported to the user with a short message.
							HJSDK.watchLive((Activity) mContext, SharedPreferencesUtil.getUserHJUID(mContext), SharedPreferencesUtil.getUserHJToken(mContext), bundle);
						} catch (HjSdkException e) {
							e.printStackTrace();
							Toast.makeText(mContext, "直播打开失败,请稍后重试", Toast.LENGTH_SHORT).show();
						}
					}
				});
			} else {
				holder.view_live.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.tv_item_empty.setText("直播列表为空,重新刷新试试吧!");
		}
	}

	/**
	 * Fills a card from a feed: the cover image goes through convertScaleImageUrl with a default
	 * background, type 1 reads as live now and 2 as replay, and the watch count is followed by a
	 * people-watching suffix.
	 */
	private void refresh(HJLiveData.FeedsBean focusInfo, ViewHolder holder) {
		String coverImage = focusInfo.getFeed().getImage();

		ImageLoadUtil.displayImageDef(mContext,
				StringUtils.convertScaleImageUrl(coverImage),
				holder.cover_image,
				R.drawable.hj_ui_main_def_bg);
		int focusType = Integer.parseInt(focusInfo.getType());
		switch (focusType) {
			case 1:
				holder.live_type.setText("直播中");
				break;
			case 2:
				holder.live_type.setText("回放");
				break;
		}
		holder.live_title.setText(focusInfo.getFeed().getTitle());
		holder.anchor_name.setText(focusInfo.getAuthor().getNickname());
		holder.replay_watch.setText(focusInfo.getFeed().getWatches() + "人观看");
	}


	@Override
	public ViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {

		ViewHolder mHolder;
		if (viewType == TYPE_EMPTY) {
			View view = View.inflate(context, R.layout.sgk_activity_class_home_item_empty, null);
			mHolder = new ViewHolder(view, TYPE_EMPTY);
			mHolder.rl_item_empty = (RelativeLayout) view.findViewById(R.id.rl_item_empty);
			mHolder.tv_item_empty = (TextView) view.findViewById(R.id.tv_item_empty);
			// The placeholder height is half of the screen height minus 150dp; e.g. a 1920 px
			// screen at density 3 gives (1920 - 450) / 2 = 735 px, across the full screen width.
			int h = (DeviceUtil.getScrrenHeight(context) - DensityUtil.dip2px(context, 150.0F)) / 2;
			int w = DeviceUtil.getScrrenWidth(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
			mHolder.rl_item_empty.setLayoutParams(lp);

		} else {
			View view = View.inflate(context, R.layout.adapter_bralefen_live_grid_item, null);
			mHolder = new ViewHolder(view, TYPE_ITEM);
			// The whole card root is the click target and the parent for the child lookups.
			mHolder.view_live = view;
			mHolder.cover_image = (ImageView) mHolder.view_live.findViewById(R.id.cover_image);
			mHolder.live_title = (TextView) mHolder.view_live.findViewById(R.id.live_title);
			mHolder.live_type = (TextView)mHolder.view_live.findViewById(R.id.live_type);
			mHolder.anchor_name = (TextView) mHolder.view_live.findViewById(R.id.anchor_name);
			mHolder.replay_watch = (TextView) mHolder.view_live.findViewById(R.id.replay_watch);
		}
		return mHolder;
	}

	@Override
	public ViewHolder onCreateLoadMoreViewHolder(View view, int viewType) {
		return new ViewHolder(view, viewType);
	}

	/**
	 * One holder class serves both row types; fields that belong to the other type stay null.
	 */
	class ViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
		//data
		TextView anchor_name;
		ImageView cover_image;
		TextView live_title;
		TextView live_type;
		TextView replay_watch;
		//empty
		TextView tv_item_empty;
		RelativeLayout rl_item_empty;
		View view_live;

		public ViewHolder(View itemView, int viewType) {
			super(itemView, viewType);
		}
	}
}
