/*
 * Builds the grid of tiles on the "My" tab and opens the screen behind each tapped tile. The
 * constructor fills moduleList once, in display order, and it reads login and seller state only at
 * that time. Binding takes each BeanTabMyModule's icon, label and badge count. The tile's drawable
 * id serves as its key: onBaseBindViewHolder passes it to setModuleOnClickListener, which picks
 * the target screen from it. Most targets first check that the user is logged in and send the user
 * to login otherwise.
 */
package com.seltaro.crafter4Android.tabmy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.baichuan.Adapter.Base.BaseRecyclerViewAdapter;
import com.seltaro.crafter4Android.baichuan.utils.BCGoToUtil;
import com.seltaro.crafter4Android.course.activity.ActivityPlayRecorded;
import com.seltaro.crafter4Android.openim.helper.IMLoginHelper;
import com.seltaro.crafter4Android.shop.activity.ActivityCrowdFundingOrderList;
import com.seltaro.crafter4Android.shop.activity.ActivityCurriculumOrderList;
import com.seltaro.crafter4Android.shop.activity.ActivityOrderCourseList;
import com.seltaro.crafter4Android.shop.activity.ActivityOrderMyOrders;
import com.seltaro.crafter4Android.shop.coupon.ActivityMyCouponList;
import com.seltaro.crafter4Android.tabmy.activity.ActivityMsgCircleList;
import com.seltaro.crafter4Android.tabmy.activity.ActivityMsgCommentList;
import com.seltaro.crafter4Android.tabmy.activity.ActivityMsgReplyList;
import com.seltaro.crafter4Android.tabmy.activity.ActivityMsgTomeList;
import com.seltaro.crafter4Android.tabmy.activity.ActivitySetting;
import com.seltaro.crafter4Android.tabmy.activity.ActivityUserHelp;
import com.seltaro.crafter4Android.tabmy.bean.BeanTabMyModule;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the base adapter's normal-item hooks. Load-more rows come from the base class through
 * onCreateLoadMoreViewHolder.
 */
public class AdapterTabMyModule extends BaseRecyclerViewAdapter<AdapterTabMyModule.ViewHolder>{	

	/**
	 * The only normal view type, because every tile uses the same layout.
	 */
	private static final int TYPE_ITEM = 0;
	/**
	 * Holds the tiles in display order. The constructor fills it and later code never changes it.
	 */
	private List<BeanTabMyModule> moduleList=new ArrayList<BeanTabMyModule>();
	/**
	 * Field initializers run after the superclass constructor returns, so this is computed once
	 * per adapter as a quarter of the screen width. For example, a 1080 px wide screen gives tiles
	 * 270 px tall.
	 */
	int module_h=DeviceUtil.getScrrenWidth(context)/4;
	
	public AdapterTabMyModule(Context context, boolean showLoadMore,String str_comment,String str_to_me,String str_reply,String str_letter,String str_circle) {
		super(context, showLoadMore);	
		// This is true only when the stored "business" value is exactly "true". A null value or
		// any other text gives false.
		boolean isSeller="true".equals(SgkUserInfoUtil.query(context,"business"))?true:false;
		moduleList.clear();
		// The play-records tile is added only for a logged-in user, and it goes first. The list
		// therefore has 12 tiles at minimum, 13 with login, and 14 for a logged-in seller.
		if(SgkUserInfoUtil.userHasLogin(context)){
			moduleList.add(new BeanTabMyModule(R.drawable.sgk_tab_my_play_records,"播放记录",""));
		}
		moduleList.add(new BeanTabMyModule(R.drawable.sgk_tab_my_comment,"评论",str_comment));
		moduleList.add(new BeanTabMyModule(R.drawable.sgk_tab_my_reply,"回复",str_reply));
		moduleList.add(new BeanTabMyModule(R.drawable.sgk_tab_my_at_me,"@我",str_to_me));
		moduleList.add(new BeanTabMyModule(R.drawable.sgk_tab_my_personal_letter,"私信",str_letter));
		moduleList.add(new BeanTabMyModule(R.drawable.sgk_tab_my_handcraft_circle,"手工圈",str_circle));
		moduleList.add(new BeanTabMyModule(R.drawable.sgk_tab_my_order_market,"市集订单",""));
		moduleList.add(new BeanTabMyModule(R.drawable.sgk_tab_my_order_course,"教程订单",""));
		moduleList.add(new BeanTabMyModule(R.drawable.sgk_tab_my_order_crowd_funding,"众筹订单",""));
		moduleList.add(new BeanTabMyModule(R.drawable.sgk_tab_my_order_offline_course,"线下课订单",""));
		// The seller tile sits between the offline-course orders tile and the coupon tile.
		if(isSeller){
			moduleList.add(new BeanTabMyModule(R.drawable.sgk_tab_my_i_am_seller,"我是卖家",""));
		}		
		moduleList.add(new BeanTabMyModule(R.drawable.sgk_tab_my_my_coupon,"我的优惠券",""));
		moduleList.add(new BeanTabMyModule(R.drawable.sgk_tab_my_helpcenter,"帮助中心",""));
		moduleList.add(new BeanTabMyModule(R.drawable.sgk_tab_my_setting,"设置",""));
	}

	@Override
	public int getNormalItemCount() {
		// This returns 0 when the list is null.
		return moduleList==null?0:moduleList.size();
	}

	@Override
	public int getNormalItemViewType(int position) {
		// Every normal position uses the same type, so onBaseCreateViewHolder ignores its
		// viewType.
		return TYPE_ITEM;
	}

	@Override
	public void onBaseBindViewHolder(ViewHolder holder,final int position) {
		final BeanTabMyModule bean =moduleList.get(position);
		// A null bean leaves the recycled view exactly as it was last bound.
		if(bean!=null){
			setImageResource(bean.imageId,holder);
			holder.tv_module_name.setText(bean.module_name);
			// The badge shows only for a count that is non-empty and not "0". For example, "3"
			// shows a badge, while "" or "0" hides it.
			if(!TextUtils.isEmpty(bean.msg_num)&&!"0".equals(bean.msg_num)){
				holder.tv_tip_num.setVisibility(View.VISIBLE);
				holder.tv_tip_num.setText(bean.msg_num);
			} else {
				// INVISIBLE keeps the badge's layout space, so the label does not shift between
				// tiles with and without a badge.
				holder.tv_tip_num.setVisibility(View.INVISIBLE);
			}
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The drawable id, not the position, chooses the target screen. Two tiles
					// sharing an icon would therefore open the same screen.
					setModuleOnClickListener(bean.imageId);
				}
			});
		}
	}

	@Override
	public ViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {		
		// Inflating with a null parent drops the layout root's params. The params set below supply
		// a match-parent width and a height of module_h.
		View view = View.inflate(context, R.layout.sgk_layout_tab_my_module, null);
		final ViewHolder mHolder=new ViewHolder(view,TYPE_ITEM);
		mHolder.iv_tab_my_module=(ImageView) view.findViewById(R.id.iv_tab_my_module);
		mHolder.tv_module_name=(TextView) view.findViewById(R.id.tv_module_name);
		mHolder.tv_tip_num=(TextView) view.findViewById(R.id.tv_tip_num);
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, module_h);
		view.setLayoutParams(layoutParams);
		// This fills the holder's own itemView field, which onBaseBindViewHolder uses to attach
		// the click listener.
		mHolder.itemView = view;
		return mHolder;
	}

	@Override
	public ViewHolder onCreateLoadMoreViewHolder(View view, int viewType) {
		// The base class supplies the load-more view, so this holder leaves the tile fields null.
		return new ViewHolder(view, viewType);
	}
	
	
	/**
	 * Caches the tile's views, which onBaseCreateViewHolder looks up once.
	 */
	public class ViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder{
		View itemView;
		ImageView iv_tab_my_module;
		TextView tv_module_name,tv_tip_num;
		public ViewHolder(View itemView, int viewType) {
			super(itemView, viewType);
		}
	}
	
	/**
	 * Dispatches on the drawable id taken from the tile. Every branch casts context to Activity,
	 * so the adapter must be built with an Activity context. Help center, settings and market
	 * orders open without a login check. The other cases redirect to login when the user is signed
	 * out.
	 */
	private void setModuleOnClickListener(int imageId){
		Intent intent;
		switch (imageId) {
			// Each login-gated case follows the same pattern: it starts its list activity through
			// ActivityHandover, or it calls go2Login.
			case R.drawable.sgk_tab_my_at_me:
				if(SgkUserInfoUtil.userHasLogin(context)){
					intent=new Intent(context, ActivityMsgTomeList.class);
					ActivityHandover.startActivity((Activity) context, intent);
				} else {
					GoToOtherActivity.go2Login((Activity) context);
				}
				break;
			case R.drawable.sgk_tab_my_comment:
				if(SgkUserInfoUtil.userHasLogin(context)){
					intent=new Intent(context, ActivityMsgCommentList.class);
					ActivityHandover.startActivity((Activity) context, intent);
				} else {
					GoToOtherActivity.go2Login((Activity)context);
				}
				
				break;
			case R.drawable.sgk_tab_my_handcraft_circle:
				if(SgkUserInfoUtil.userHasLogin(context)){
					intent=new Intent(context, ActivityMsgCircleList.class);
					ActivityHandover.startActivity((Activity) context, intent);
				} else {
					GoToOtherActivity.go2Login((Activity)context);
				}
				
				break;
			case R.drawable.sgk_tab_my_helpcenter:
				// The help screen receives its title from a string resource, plus a web address
				// and a feedback label as extras.
				intent=new Intent(context, ActivityUserHelp.class);
				intent.putExtra("title", context.getResources().getString(
						R.string.sgk_per_setting_user_help));
				intent.putExtra("webUrl", "http://help.example/");
				intent.putExtra("user_help", "意见反馈");
				ActivityHandover.startActivity((Activity) context, intent);
				break;
			case R.drawable.sgk_tab_my_i_am_seller:
				if(SgkUserInfoUtil.userHasLogin(context)){
					intent=new Intent(context, ActivityOrderMyOrders.class);
					ActivityHandover.startActivity((Activity) context, intent);
				} else {
					GoToOtherActivity.go2Login((Activity) context);
				}
				break;
			case R.drawable.sgk_tab_my_my_coupon:
				if(SgkUserInfoUtil.userHasLogin(context)){
					intent=new Intent(context, ActivityMyCouponList.class);
					ActivityHandover.startActivity((Activity) context, intent);
				} else {
					GoToOtherActivity.go2Login((Activity) context);
				}
				break;
			case R.drawable.sgk_tab_my_order_course:
				if(SgkUserInfoUtil.userHasLogin(context)){
					intent=new Intent(context, ActivityOrderCourseList.class);
					ActivityHandover.startActivity((Activity) context, intent);
				} else {
					GoToOtherActivity.go2Login((Activity) context);
				}
				break;
			case R.drawable.sgk_tab_my_order_crowd_funding:
				if(SgkUserInfoUtil.userHasLogin(context)){
					Intent intentC=new Intent(context, ActivityCrowdFundingOrderList.class);
					ActivityHandover.startActivity((Activity)context, intentC);
				} else {
					GoToOtherActivity.go2Login((Activity) context);
				}
				break;
			case R.drawable.sgk_tab_my_order_market:
				// Market orders are delegated to BCGoToUtil with no login check here.
				BCGoToUtil.goToTBOrder((Activity)context,true);
				break;
			case R.drawable.sgk_tab_my_order_offline_course: //线下课订单
				if(SgkUserInfoUtil.userHasLogin(context)){
					intent=new Intent(context, ActivityCurriculumOrderList.class);
					ActivityHandover.startActivity((Activity) context, intent);
				} else {
					GoToOtherActivity.go2Login((Activity) context);
				}
				break;
			case R.drawable.sgk_tab_my_personal_letter:
				//私信
				if(SgkUserInfoUtil.userHasLogin(context)){
					// If the IM session is already logged in, the conversation screen opens at
					// once.
					if(IMLoginHelper.getInstance().isLogin()){
						Intent pushIntent = IMLoginHelper.getInstance().getIMKit().getConversationActivityIntent();
						ActivityHandover.startActivity((Activity)context, pushIntent);
					} else {
							//init impl
							IMLoginHelper.getInstance().initIMKit(SgkUserInfoUtil.getOpenId(context), "YOUR_IM_APP_KEY");
							//login
							String id = SgkUserInfoUtil.getOpenId(context);
					        String pwd = SgkUserInfoUtil.getOpenPassword(context);
							// The login is asynchronous, so the conversation screen opens only
							// from onSuccess. onError and onProgress do nothing.
							IMLoginHelper.getInstance().im_login(id, pwd, new IWxCallback(){

								@Override
								public void onError(int arg0, String arg1) {
									
								}
								
								@Override
								public void onProgress(int arg0) {
									
								}

								@Override
								public void onSuccess(Object... arg0) {
									// The conversation listener is registered before the
									// conversation screen starts.
									IMLoginHelper.getInstance().addConversationListener(context);
									Intent pushIntent = IMLoginHelper.getInstance().getIMKit().getConversationActivityIntent();
									ActivityHandover.startActivity((Activity)context, pushIntent);
								}
								
							});
					}
				} else {
					GoToOtherActivity.go2Login((Activity) context);
				}
				break;
			// Play records is gated on login here too, even though the constructor adds this tile
			// only for logged-in users.
			case R.drawable.sgk_tab_my_play_records:
				if(SgkUserInfoUtil.userHasLogin(context)){
					intent=new Intent(context, ActivityPlayRecorded.class);
					ActivityHandover.startActivity((Activity) context, intent);
				} else {
					GoToOtherActivity.go2Login((Activity) context);
				}
				break;
			case R.drawable.sgk_tab_my_reply:
				if(SgkUserInfoUtil.userHasLogin(context)){
					intent=new Intent(context, ActivityMsgReplyList.class);
					ActivityHandover.startActivity((Activity) context, intent);
				} else {
					GoToOtherActivity.go2Login((Activity) context);
				}
				break;
			// Settings opens whether or not the user is logged in.
			case R.drawable.sgk_tab_my_setting:
				intent=new Intent(context, ActivitySetting.class);
				ActivityHandover.startActivity((Activity) context, intent);
				break;				
			// Ids without a case ignore the tap.
			default:
				break;
		}
	}
	
	/**
	 * Maps each known drawable id to the same drawable. An id without a case leaves the ImageView
	 * showing whatever icon the recycled view held before.
	 */
	private void setImageResource(int imageId,ViewHolder holder){
		switch (imageId) {
			case R.drawable.sgk_tab_my_at_me:
				holder.iv_tab_my_module.setImageResource(R.drawable.sgk_tab_my_at_me);
				break;
			case R.drawable.sgk_tab_my_comment:
				holder.iv_tab_my_module.setImageResource(R.drawable.sgk_tab_my_comment);
				break;
			case R.drawable.sgk_tab_my_draft_box:
				holder.iv_tab_my_module.setImageResource(R.drawable.sgk_tab_my_draft_box);
				break;
			case R.drawable.sgk_tab_my_handcraft_circle:
				holder.iv_tab_my_module.setImageResource(R.drawable.sgk_tab_my_handcraft_circle);
				break;
			case R.drawable.sgk_tab_my_helpcenter:
				holder.iv_tab_my_module.setImageResource(R.drawable.sgk_tab_my_helpcenter);
				break;
			case R.drawable.sgk_tab_my_i_am_seller:
				holder.iv_tab_my_module.setImageResource(R.drawable.sgk_tab_my_i_am_seller);
				break;
			case R.drawable.sgk_tab_my_my_coupon:
				holder.iv_tab_my_module.setImageResource(R.drawable.sgk_tab_my_my_coupon);
				break;
			case R.drawable.sgk_tab_my_order_course:
				holder.iv_tab_my_module.setImageResource(R.drawable.sgk_tab_my_order_course);
				break;
			case R.drawable.sgk_tab_my_order_crowd_funding:
				holder.iv_tab_my_module.setImageResource(R.drawable.sgk_tab_my_order_crowd_funding);
				break;
			case R.drawable.sgk_tab_my_order_market:
				holder.iv_tab_my_module.setImageResource(R.drawable.sgk_tab_my_order_market);
				break;
			case R.drawable.sgk_tab_my_order_offline_course:
				holder.iv_tab_my_module.setImageResource(R.drawable.sgk_tab_my_order_offline_course);
				break;
			case R.drawable.sgk_tab_my_personal_letter:
				holder.iv_tab_my_module.setImageResource(R.drawable.sgk_tab_my_personal_letter);
				break;
			case R.drawable.sgk_tab_my_play_records:
				holder.iv_tab_my_module.setImageResource(R.drawable.sgk_tab_my_play_records);
				break;
			case R.drawable.sgk_tab_my_reply:
				holder.iv_tab_my_module.setImageResource(R.drawable.sgk_tab_my_reply);
				break;
			case R.drawable.sgk_tab_my_setting:
				holder.iv_tab_my_module.setImageResource(R.drawable.sgk_tab_my_setting);
				break;
			default:
				break;
		}
	}
}
