/*
 * Binds a list of LiveRoomInfo into RecyclerView rows that show a room's avatar, badge, name and
 * notice, plus a seat label saying whether the logged-in user is already a member of the room's IM
 * tribe. When the user is logged in, binding fetches all of the user's tribes from the server and
 * compares ids to set that label. The bound room is stored as the tag of tv_zhanzuo so that late
 * callbacks for a recycled holder can be dropped. Tapping the enter area checks membership again,
 * then opens the tribe chat directly for a member, or joins the tribe after a confirm dialog and
 * then opens it. The tribeService field is reassigned on each fetch and is later read by the join.
 */
package com.seltaro.crafter4Android.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.baichuan.Adapter.Base.BaseRecyclerViewAdapter;
import com.seltaro.crafter4Android.homepage.bean.LiveRoomInfo;
import com.seltaro.crafter4Android.interfaces.OnDialogClickListener;
import com.seltaro.crafter4Android.openim.helper.IMLoginHelper;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.widgets.RoundedImageView;

import java.util.List;

public class AdapterLiveRoom extends BaseRecyclerViewAdapter<AdapterLiveRoom.ViewHolder> {

	/**
	 * Held by reference, not copied; a null list is treated as zero rows.
	 */
	private List<LiveRoomInfo> rooms;
	/**
	 * Shared by every row: each fetch overwrites it, and the join in the confirm dialog uses
	 * whatever value it holds when the user taps OK.
	 */
	private IYWTribeService tribeService;

	public AdapterLiveRoom(Context context, boolean showLoadMore, List<LiveRoomInfo> roomList) {
		super(context, showLoadMore);
		this.rooms = roomList;
	}

	@Override
	public int getNormalItemCount() {
		return rooms == null ? 0 : rooms.size();
	}

	@Override
	public int getNormalItemViewType(int position) {
		// Every room row uses the same layout, so a single type value is enough.
		return 0;
	}

	@Override
	public void onBaseBindViewHolder(final ViewHolder holder, int position) {
		final LiveRoomInfo roomInfo = rooms.get(position);
		// The tag is set before any async request so that callbacks can compare it by identity and
		// tell whether this holder still shows this room.
		holder.tv_zhanzuo.setTag(roomInfo);
		if(roomInfo != null){
			ImageLoadUtil.displayImageDef(context, roomInfo.getAvatar(), holder.riv_live_room);
			SgkUserInfoUtil.initDarenVip(roomInfo.getIs_daren(), holder.iv_live_room_vip);
			// An empty group name clears the title view.
			if(!TextUtils.isEmpty(roomInfo.getGroup_name())){
				holder.tv_room_title.setText(roomInfo.getGroup_name());
			}else{
				holder.tv_room_title.setText("");
			}
			holder.tv_room_notice.setText((roomInfo.getGroup_title()));
			holder.rl_live_room_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the room's tribe id, not a user id, to the user home screen.
					GoToOtherActivity.goToUserHome((Activity)context, roomInfo.getTribe_id());
				}
			});
			
			// When logged out, no fetch is made and the label keeps whatever the layout or an
			// earlier bind set.
			if(SgkUserInfoUtil.userHasLogin(context)){
				tribeService = IMLoginHelper.getInstance().getIMKit().getTribeService();
		        tribeService.getAllTribesFromServer(new IWxCallback() {
					@Override
					public void onSuccess(Object... objects) {
						// While the request was in flight, the holder may have been rebound to
						// another room; a tag that no longer matches means this result is stale
						// and is ignored.
						if(holder.tv_zhanzuo.getTag() != roomInfo){
							return;
						}
						List<YWTribe> tribes = (List<YWTribe>)objects[0];
						boolean isMember=false;
						for (YWTribe tribe : tribes) {
							// The room keeps its tribe id as a string and the tribe's id is
							// numeric, so "" + turns, e.g., 12345 into "12345" before the equality
							// test; the loop does not break, so it scans the whole list.
							if(roomInfo.getTribe_id().equals(""+tribe.getTribeId())){
								isMember=true;
							}
						}
						// Members get the grey "占座成功" label; everyone else gets the "抢先占座" prompt
						// in the highlight colour.
						if(isMember){
							holder.iv_zhanzuo_icon.setBackgroundResource(R.drawable.icon_zhanzuochenggong);								
							holder.tv_zhanzuo.setTextColor(Color.parseColor("#aaaaaa"));
							holder.tv_zhanzuo.setText("占座成功");
						}else{
							holder.iv_zhanzuo_icon.setBackgroundResource(R.drawable.icon_qingxianzhanzuo);								
							holder.tv_zhanzuo.setTextColor(Color.parseColor("#ee554d"));
							holder.tv_zhanzuo.setText("抢先占座");
						}
					}
					@Override
					public void onProgress(int i) {}
					// A failed fetch leaves the label unchanged and shows nothing.
					@Override
					public void onError(int i, String s) {}
				});
			}
			
			holder.rl_enter_live.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!SgkUserInfoUtil.userHasLogin(context)){
						GoToOtherActivity.goToLogin((Activity)context);
					}else{
						tribeService = IMLoginHelper.getInstance().getIMKit().getTribeService();
				        // Membership is fetched fresh at tap time instead of trusting the bound
				        // label, which may be stale or never set.
				        tribeService.getAllTribesFromServer(new IWxCallback() {
							@Override
							public void onSuccess(Object... objects) {
								List<YWTribe> tribes = (List<YWTribe>)objects[0];
								boolean isMember=false;
								for (YWTribe tribe : tribes) {
									if(roomInfo.getTribe_id().equals(""+tribe.getTribeId())){
										isMember=true;
									}
								}
								if(isMember){
										// Long.valueOf throws NumberFormatException if the stored
										// tribe id is not numeric.
										long tribeId = Long.valueOf(roomInfo.getTribe_id());
										Intent intent = IMLoginHelper.getInstance().getIMKit().getTribeChattingActivityIntent(tribeId);
										// The class id and teacher id are added to the chat intent
										// only when the room has a class id.
										if(!TextUtils.isEmpty(roomInfo.getClass_id())){
											intent.putExtra("class_id", roomInfo.getClass_id());
											intent.putExtra("uid", roomInfo.getTeacher_id());
										}
										ActivityHandover.startActivity((Activity)context, intent);
								}else{
									
									// Non-members must confirm before joining; cancelling does
									// nothing.
									AlertDialogUtil.showDefaultDialog(context, "确定要进入直播吗 ?",
											new OnDialogClickListener() {
												@Override
												public void onClickOk() {
													// The label switches to "seat taken" before the join
													// result is known. A failed join shows a toast
													// and reverts it.
													holder.iv_zhanzuo_icon.setBackgroundResource(R.drawable.icon_zhanzuochenggong);								
													holder.tv_zhanzuo.setTextColor(Color.parseColor("#aaaaaa"));
													holder.tv_zhanzuo.setText("占座成功");
													
													long tribeId = Long.valueOf(roomInfo.getTribe_id());
													IWxCallback callback = new IWxCallback(){
														@Override
														public void onSuccess(Object... result) {
															// On a successful join, this opens the same chat
															// with the same extras as the member path above.
															long tribeId = Long.valueOf(roomInfo.getTribe_id());
															Intent intent = IMLoginHelper.getInstance()
																	.getIMKit().getTribeChattingActivityIntent(tribeId);
															if(!TextUtils.isEmpty(roomInfo.getClass_id())){
																intent.putExtra("class_id", roomInfo.getClass_id());
																intent.putExtra("uid", roomInfo.getTeacher_id());
															}
															ActivityHandover.startActivity((Activity)context, intent);
														}
														@Override
														public void onProgress(int progress) {}
														@Override
														public void onError(int code, String info) {
															// The label is reverted only if the holder still
															// shows this room, but the toast appears either way.
															if(holder.tv_zhanzuo.getTag() == roomInfo){
																holder.iv_zhanzuo_icon.setBackgroundResource(R.drawable.icon_qingxianzhanzuo);
																holder.tv_zhanzuo.setTextColor(Color.parseColor("#ee554d"));
																holder.tv_zhanzuo.setText("抢先占座");
															}
															ToastUtil.show(context, "进入直播失败,请重新登录后重试");
														}
													};
													tribeService.joinTribe(callback, tribeId);
												}
												
												@Override
												public void onClickCancel() {}
											});
								}
							}
							@Override
							public void onProgress(int i) {}
							@Override
							public void onError(int i, String s) {
								// Fetch failure only shows a toast; no chat is opened.
								ToastUtil.show(context, "进入直播失败,请重新登录后重试");
							}
						});
					}
				}
			});
		}
	}

	@Override
	public ViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(context, R.layout.sgk_layout_live_room_item, null);
		// Type 0 matches the only value getNormalItemViewType returns.
		ViewHolder mHolder = new ViewHolder(view, 0);
		mHolder.rl_live_room_icon = (RelativeLayout) view.findViewById(R.id.rl_live_room_icon);
		mHolder.riv_live_room = (RoundedImageView) view.findViewById(R.id.riv_live_room);
		mHolder.iv_live_room_vip = (ImageView) view.findViewById(R.id.iv_live_room_vip);
		mHolder.rl_enter_live = (RelativeLayout) view.findViewById(R.id.rl_enter_live);
		mHolder.tv_room_title = (TextView) view.findViewById(R.id.tv_room_title);
		mHolder.tv_room_notice = (TextView) view.findViewById(R.id.tv_room_notice);
		mHolder.ll_zhanzuo = (LinearLayout) view.findViewById(R.id.ll_zhanzuo);
		mHolder.iv_zhanzuo_icon = (ImageView) view.findViewById(R.id.iv_zhanzuo_icon);
		mHolder.tv_zhanzuo = (TextView) view.findViewById(R.id.tv_zhanzuo);
		return mHolder;
	}

	@Override
	public ViewHolder onCreateLoadMoreViewHolder(View view, int viewType) {
		// The base adapter supplies the load-more view; it is wrapped as is.
		return new ViewHolder(view, viewType);
	}

	/**
	 * Its view fields are filled once in onBaseCreateViewHolder and reused on every bind.
	 */
	public class ViewHolder extends BaseViewHolder {

		public ViewHolder(View itemView, int viewType) {
			super(itemView, viewType);
		}
		
		RelativeLayout rl_live_room_icon;
		RoundedImageView riv_live_room;
		ImageView iv_live_room_vip;
		TextView tv_room_title;
		TextView tv_room_notice;
		LinearLayout ll_zhanzuo;
		ImageView iv_zhanzuo_icon;
		TextView tv_zhanzuo;
		RelativeLayout rl_enter_live;
	}

}
