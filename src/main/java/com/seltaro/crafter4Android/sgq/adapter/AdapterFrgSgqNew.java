/*
 * Builds each row of a circle-post feed in a RecyclerView, choosing the row kind from the runtime
 * class of each bean in the shared list: an empty-page placeholder, a post, or an option. The base
 * adapter asks getNormalItemCount and getNormalItemViewType, creates a ViewHolder through
 * onBaseCreateViewHolder, and fills it in onBaseBindViewHolder. Binding a post reads the circle
 * set through setSgqCircelInfo and the stored login uid to decide which admin controls (quality
 * star, stick pin, delete) are shown and clickable. User actions go back through the
 * SgqItemCallBack by bind-time position, so setSgqItemCB must be called before those taps can
 * work. Option rows get the post layout and no binding here.
 */
package com.seltaro.crafter4Android.sgq.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.baichuan.Adapter.Base.BaseRecyclerViewAdapter;
import com.seltaro.crafter4Android.baichuan.utils.BCGoToUtil;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.interfaces.OnDialogClickListener;
import com.seltaro.crafter4Android.interfaces.SgqItemCallBack;
import com.seltaro.crafter4Android.sgq.activity.ActivitySgqDetailNew;
import com.seltaro.crafter4Android.sgq.bean.SgqCommentInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqListCircleInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqListEmptyItem;
import com.seltaro.crafter4Android.sgq.bean.SgqListItemInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqOptionInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqPicInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqUserInfo;
import com.seltaro.crafter4Android.sgq.fragment.FragmentSgqNew;
import com.seltaro.crafter4Android.sns.SnsShareText;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.ClipUtils;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.OssImageUrlUtils;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.Utils;
import com.seltaro.crafter4Android.widgets.ClickPreventableTextView;
import com.seltaro.crafter4Android.widgets.RoundedImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdapterFrgSgqNew extends BaseRecyclerViewAdapter<AdapterFrgSgqNew.ViewHolder> {

	/**
	 * View-type codes 0, 1 and 3 are compared directly in view creation, binding and the
	 * ViewHolder constructor, so changing one value means changing every one of those sites.
	 */
	private static final int TYPE_ITEM = 0; // 正常item，圈子列表Item
	private static final int TYPE_OPTION = 1; // 选项
	private static final int TYPE_EMPTY_ITEM = 3; // 空白页item
	/**
	 * Held by reference, not copied, so the caller's changes show up only after a notify call.
	 * Click listeners capture the position at bind time, so removing entries without rebinding
	 * leaves those listeners pointing at shifted indices.
	 */
	private List<BaseSerializableBean> dataList = null;
	private Context context = null;
	private FragmentSgqNew fragmentSgq;

	private PopupWindow pw;
	private PopupWindow mCommentLaudPop;
	/**
	 * Circle being shown. When it is null, isAdmin is false and every branch that depends on
	 * cate_id is skipped, which leaves the "from" label and the delete button as they were last
	 * bound.
	 */
	private SgqListCircleInfo sgqCircleInfo;

	private SgqItemCallBack sgqItemCB;
	/**
	 * When true, binding ends by making both the quality mark and the stick mark INVISIBLE. This
	 * overrides every visibility decision made earlier in the same bind.
	 */
	private boolean isShowTopTip;

	public void setSgqItemCB(SgqItemCallBack sgqItemCB) {
		this.sgqItemCB = sgqItemCB;
	}

	public SgqListCircleInfo getSgqCircleInfo() {
		return sgqCircleInfo;
	}

	public void setSgqCircelInfo(SgqListCircleInfo sgqCircleInfo) {
		this.sgqCircleInfo = sgqCircleInfo;
	}

	/**
	 * Rebinds every row, so the new flag also reaches rows already on screen and not only rows
	 * bound later.
	 */
	public void updateTopTip(boolean isShowTopTip) {
		this.isShowTopTip = isShowTopTip;
		notifyDataSetChanged();
	}

	/**
	 * Click handlers cast the context to Activity, so an Activity context is required. The list is
	 * kept as given and may be null, which yields zero rows.
	 */
	public AdapterFrgSgqNew(Context con, List<BaseSerializableBean> lis, FragmentSgqNew fragmentSgqNew) {
		super(con, true);
		context = con;
		dataList = lis;
		this.fragmentSgq = fragmentSgqNew;
	}

	@Override
	public int getNormalItemCount() {
		// A null list reports zero rows, so getNormalItemViewType is never asked for a position it
		// can't index.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public int getNormalItemViewType(int position) {
		// A bean of any class other than the three checked keeps TYPE_ITEM, and binding then casts
		// it to SgqListItemInfo.
		int itemType = TYPE_ITEM;
		BaseSerializableBean bjb = dataList.get(position);
		if (bjb instanceof SgqOptionInfo) { // 选项
			itemType = TYPE_OPTION;
		} else if (bjb instanceof SgqListItemInfo) {// SgqListItemInfo
			itemType = TYPE_ITEM;
		} else if (bjb instanceof SgqListEmptyItem) {// 空白页Item
			itemType = TYPE_EMPTY_ITEM;
		}
		return itemType;
	}

	@Override
	public ViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_EMPTY_ITEM) {
			View view = View.inflate(context, R.layout.sgk_sgq_list_item_empty, null);
			// The placeholder fills the screen below the status bar and a fixed 188dp band. For
			// example, on a 1920px screen with a 72px status bar, where 188dp converts to 564px,
			// the row is 1920 - 72 - 564 = 1284px tall.
			int height = DeviceUtil.getScrrenHeight(context) - DeviceUtil.getStatusBarHeight(context) - DensityUtil.dip2px(context, 188);
			// MATCH_PARENT is read from RelativeLayout.LayoutParams but has the same value (-1) in
			// every LayoutParams class, so the width still means match parent.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height);
			view.setLayoutParams(lp);
			ViewHolder holder = new ViewHolder(view, viewType);
			return holder;
		} else {
			// Both TYPE_ITEM and TYPE_OPTION rows are inflated from the post layout. The
			// ViewHolder constructor looks up subviews only for TYPE_ITEM.
			View view = View.inflate(context, R.layout.sgk_sgq_listitem_new, null);
			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			ViewHolder holder = new ViewHolder(view, viewType);
			return holder;
		}
	}

	@Override
	public ViewHolder onCreateLoadMoreViewHolder(View view, int viewType) {
		// The base supplies the load-more view. The holder is built with the type it passes, and
		// the constructor looks up subviews only for the empty and post types.
		return new ViewHolder(view, viewType);
	}

	@Override
	public void onBaseBindViewHolder(ViewHolder holder, final int position) {
		// The type comes from the base's getItemViewType. A TYPE_OPTION row matches neither branch
		// below and is left exactly as inflated or last recycled.
		int itemType = getItemViewType(position);
		if (itemType == TYPE_EMPTY_ITEM) {
			final SgqListEmptyItem slei = (SgqListEmptyItem) dataList.get(position);
			// The bean carries a string resource id, not text, so setText resolves it through
			// resources.
			holder.empty_text.setText(slei.getEmpty_text_resId());
			if (slei.isShowBtn()) {
				holder.empty_btn.setVisibility(View.VISIBLE);
			} else {
				holder.empty_btn.setVisibility(View.GONE);
			}
			// The listener is attached even when the button is hidden. A GONE view receives no
			// taps, so this is harmless.
			holder.empty_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					GoToOtherActivity.gotoPublishCircle((Activity) context, false, false, null);
				}
			});
		} else if (itemType == TYPE_ITEM) {
			// Holders are recycled across positions. Every view touched below therefore has its
			// visibility, text and listener set on each path, or it would keep whatever an earlier
			// post left.
			final SgqListItemInfo slii = (SgqListItemInfo) dataList.get(position);

			// 是否是达人
			SgkUserInfoUtil.initDarenVip(slii.getIs_daren(), holder.iv_sgq_item_avatar_vip);

			// 发帖人是否有发布商品权限
			if ("1".equals(slii.getHas_taobao())) {
				// Only the exact string "1" shows the shop badge. Null or any other value hides
				// it.
				holder.iv_sgq_shop.setVisibility(View.VISIBLE);
			} else {
				holder.iv_sgq_shop.setVisibility(View.GONE);
			}

			// Identity "admin" shows the manager badge and "owner" shows the owner badge. "member"
			// or an empty value hides both. Any other non-empty string leaves both badges as they
			// were last bound on this holder.
			if (!TextUtils.isEmpty(slii.getIdentity())) {
				if ("admin".equals(slii.getIdentity())) {
					holder.iv_sgq_manager.setVisibility(View.VISIBLE);
					holder.iv_sgq_owner.setVisibility(View.GONE);
				} else if ("owner".equals(slii.getIdentity())) {
					holder.iv_sgq_manager.setVisibility(View.GONE);
					holder.iv_sgq_owner.setVisibility(View.VISIBLE);
				} else if ("member".equals(slii.getIdentity())) {
					holder.iv_sgq_manager.setVisibility(View.GONE);
					holder.iv_sgq_owner.setVisibility(View.GONE);
				}
			} else {
				holder.iv_sgq_manager.setVisibility(View.GONE);
				holder.iv_sgq_owner.setVisibility(View.GONE);
			}

			// With a VIP badge beside the name, the name is capped at 10 ems instead of 12 to
			// leave room for it. vip_type "2" picks the yearly icon and red name text. Every other
			// VIP type gets the plain icon and grey text.
			if(slii.getVip_info()!=null){
				holder.tv_sgq_item_uname.setMaxEms(10);
				holder.sgk_vip.setVisibility(View.VISIBLE);
				if("2".equals(slii.getVip_info().getVip_type())){
					holder.sgk_vip.setImageResource(R.drawable.icon_sgk_vip_years);
					holder.tv_sgq_item_uname.setTextColor(context.getResources().getColor(R.color.sgk_red_common_bg));
				}else{
					holder.sgk_vip.setImageResource(R.drawable.icon_sgk_vip);
					holder.tv_sgq_item_uname.setTextColor(context.getResources().getColor(R.color.sgk_text_666666));
				}
			}else{
				holder.tv_sgq_item_uname.setMaxEms(12);
				holder.tv_sgq_item_uname.setTextColor(context.getResources().getColor(R.color.sgk_text_666666));
				holder.sgk_vip.setVisibility(View.GONE);
			}
			holder.tv_sgq_item_uname.setText(slii.getUname());

			if (TextUtils.isEmpty(slii.getSubject())) {
				holder.tv_item_content.setVisibility(View.GONE);
			} else {
				holder.tv_item_content.setVisibility(View.VISIBLE);
				holder.tv_item_content.setText(slii.getSubject());
				// A long press copies the post subject to the clipboard. Returning false leaves
				// the long click unconsumed.
				holder.tv_item_content.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						Context context = AdapterFrgSgqNew.this.context;
						String text = slii.getSubject();
						ClipUtils.copyText(context, text);
						return false;
					}
				});

			}

			// Only the text is set here. The laud list section below decides whether this count is
			// visible.
			holder.tv_sgq_item_laud_count.setText(slii.getLaud_num());

			ImageLoadUtil.displayImage(context, slii.getAvatar(), holder.riv_sgq_item_avatar, ImageLoadUtil.getAvatarOptions());
			holder.riv_sgq_item_avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					MobclickAgent.onEvent(context, "handcraftCircle_goTo_userhome");
					GoToOtherActivity.goToUserHome((Activity) context, slii.getUid());
				}
			});

			// Both branches make the star visible and place the pin to its left. Only the marked
			// or unmarked background differs. The admin check below may still hide the star.
			if ("1".equals(slii.getIs_jingxuan())) {
				holder.tv_sgq_item_quality_mark.setVisibility(View.VISIBLE);
				stickState(holder);
				holder.tv_sgq_item_quality_mark.setBackgroundResource(R.drawable.sgq_quality_marked);
			} else {
				holder.tv_sgq_item_quality_mark.setVisibility(View.VISIBLE);
				stickState(holder);
				holder.tv_sgq_item_quality_mark.setBackgroundResource(R.drawable.sgq_quality_unmark);
			}

			// The pin is always made visible here, with a marked or unmarked background. The
			// permission block below decides its final visibility and clickability.
			if ("1".equals(slii.getIs_top())) {
				holder.tv_sgq_item_stick_mark.setVisibility(View.VISIBLE);
				holder.tv_sgq_item_stick_mark.setBackgroundResource(R.drawable.sgq_stick_marked);
			} else {
				holder.tv_sgq_item_stick_mark.setVisibility(View.VISIBLE);
				holder.tv_sgq_item_stick_mark.setBackgroundResource(R.drawable.sgq_stick_unmark);
			}

			// Circle admins get a tappable star, except in circles with cate_id "2". isAdmin
			// returns false for a null circle, so getCate_id is reached only when the circle is
			// non-null.
			if (isAdmin(sgqCircleInfo) && !"2".equals(sgqCircleInfo.getCate_id())) {
				holder.tv_sgq_item_quality_mark.setVisibility(View.VISIBLE);
				stickState(holder);
				holder.tv_sgq_item_quality_mark.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sgqItemCB.changeQualityStatus(position);
					}
				});
			} else {
				// Non-admins see the star only on featured posts. When the star is GONE, the pin
				// is re-anchored to the parent's right edge so it doesn't sit beside an empty
				// slot.
				if ("1".equals(slii.getIs_jingxuan())) {
					holder.tv_sgq_item_quality_mark.setVisibility(View.VISIBLE);
					stickState(holder);
				} else {
					holder.tv_sgq_item_quality_mark.setVisibility(View.GONE);
					stickMoveToRight(holder);
				}

				// Clearing the listener keeps a holder recycled from an admin-bound row from still
				// toggling quality.
				holder.tv_sgq_item_quality_mark.setOnClickListener(null);
			}

			// The pin becomes a toggle for circle admins, or when the stored uid equals either of
			// two fixed values. The callback receives the bind-time position.
			if (isAdmin(sgqCircleInfo) || SgkUserInfoUtil.query(context, "uid").equals("1") || SgkUserInfoUtil.query(context, "uid").equals("744018")) {
				holder.tv_sgq_item_stick_mark.setVisibility(View.VISIBLE);
				holder.tv_sgq_item_stick_mark.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sgqItemCB.changeStickStatus(position);
					}
				});
				// In a cate_id "2" circle even these users lose the toggle and see the pin only on
				// top posts. INVISIBLE, unlike GONE, keeps the pin's space in the row.
				if (sgqCircleInfo != null && sgqCircleInfo.getCate_id() != null) {
					if ("2".equals(sgqCircleInfo.getCate_id())) {
						if ("1".equals(slii.getIs_top())) {
							holder.tv_sgq_item_stick_mark.setVisibility(View.VISIBLE);
						} else {
							holder.tv_sgq_item_stick_mark.setVisibility(View.INVISIBLE);
						}

						// cate_id 为 2 的圈子不可以置顶
						holder.tv_sgq_item_stick_mark.setOnClickListener(null);
					}
				}
			} else {
				// Everyone else sees the pin only on top posts and can't tap it.
				if ("1".equals(slii.getIs_top())) {
					holder.tv_sgq_item_stick_mark.setVisibility(View.VISIBLE);
				} else {
					holder.tv_sgq_item_stick_mark.setVisibility(View.INVISIBLE);
				}
				holder.tv_sgq_item_stick_mark.setOnClickListener(null);
			}

			holder.tv_sgq_item_addtime.setText(slii.getAdd_time());

			// In a cate_id "2" circle the post shows its source circle's name, and delete is
			// offered to circle admins or to users whose stored is_guanfang_manager is "1". In
			// other circles delete goes to admins or the post's own author.
			if (sgqCircleInfo != null && sgqCircleInfo.getCate_id() != null) {
				if ("2".equals(sgqCircleInfo.getCate_id())) {
					holder.tv_sgq_item_from.setVisibility(View.VISIBLE);
					holder.tv_sgq_item_from.setText("来自" + slii.getCate_name());
					final String is_guanfang_manager = SgkUserInfoUtil.query(context, "is_guanfang_manager");
					// Because && binds tighter than ||, this reads as admin, or else a non-empty
					// flag equal to "1".
					if (isAdmin(sgqCircleInfo) || !TextUtils.isEmpty(is_guanfang_manager) && "1".equals(is_guanfang_manager)) {
						holder.tv_sgq_item_delete.setVisibility(View.VISIBLE);
						// Copied to a final local so the dialog's anonymous callback can hide the
						// button after confirmation.
						final TextView temp_sgq_item_delete = holder.tv_sgq_item_delete;
						holder.tv_sgq_item_delete.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								AlertDialogUtil.showCustomDilaog(context, "确定要删除这条圈子吗？", "删除", new OnDialogClickListener() {
									@Override
									public void onClickOk() {
										// The button is hidden first. The callback then gets the
										// tapped view and the position captured when the row was
										// bound.
										temp_sgq_item_delete.setVisibility(View.GONE);
										sgqItemCB.delete(v, position);
									}

									@Override
									public void onClickCancel() {
									}
								});
							}
						});
					} else {
						holder.tv_sgq_item_delete.setVisibility(View.GONE);
					}
				} else {
					holder.tv_sgq_item_from.setVisibility(View.GONE);
					// Outside cate_id "2" circles the source label is hidden. isSelf compares the
					// post's uid with the stored login uid.
					if (isAdmin(sgqCircleInfo) || isSelf(slii.getUid())) {
						holder.tv_sgq_item_delete.setVisibility(View.VISIBLE);
						final TextView temp_sgq_item_delete = holder.tv_sgq_item_delete;

						holder.tv_sgq_item_delete.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								AlertDialogUtil.showCustomDilaog(context, "确定要删除这条圈子吗？", "删除", new OnDialogClickListener() {
									@Override
									public void onClickOk() {
										// Same order as the other delete path: hide the button,
										// then call the callback with the view and the bind-time
										// position.
										temp_sgq_item_delete.setVisibility(View.GONE);
										sgqItemCB.delete(v, position);
									}

									@Override
									public void onClickCancel() {
									}
								});
							}
						});

					} else {
						holder.tv_sgq_item_delete.setVisibility(View.GONE);
					}
				}
			}

			/**
			 * 快乘分享
			 */
			if ("5".equals(slii.getContent_type())) {

				// Content type "5" posts show an embedded share card. The bottom share button and
				// its left divider are hidden so the post itself can't be re-shared from here.
				holder.ll_sgq_item_share.setVisibility(View.VISIBLE);
				holder.tv_sgq_item_share_from.setVisibility(View.VISIBLE);

				holder.ll_sgq_btn_share.setVisibility(View.GONE);
				holder.ll_sgq_btn_share_left.setVisibility(View.GONE);

				// The card image spans the screen less 20dp, and its height is a fixed fraction of
				// that width. For example, on a 1080px screen where 20dp is 60px, the width is
				// 1020 and the height is (int)(1020 * 0.5791045) = 590.
				int width = DeviceUtil.getScrrenWidth(context);
				int advertisingWidth = width - DensityUtil.dip2px(context, 20);
				int advertisingHeight = (int) (advertisingWidth * 0.5791045f);
				RelativeLayout.LayoutParams picLP = new RelativeLayout.LayoutParams(advertisingWidth, advertisingHeight);
				holder.sgq_iv_share_pic.setLayoutParams(picLP);
				ImageLoadUtil.displayImageDef(context, OssImageUrlUtils.magicUrl(context, slii.getShare_host_pic(), OssImageUrlUtils.COURSE_L),
						holder.sgq_iv_share_pic);

				// share_type picks the "shared from" label and whether the goods price column
				// shows. "vipClass" reuses the class label. A type not listed leaves the label and
				// column as they were last bound.
				if ("course".equals(slii.getShare_type())) { // 课程分享链接
					holder.ll_goods_detail_column.setVisibility(View.GONE);
					holder.tv_sgq_item_share_from.setText(context.getString(R.string.sgq_share_from_course));
				} else if ("class".equals(slii.getShare_type())) { // 课次分享链接

					holder.ll_goods_detail_column.setVisibility(View.GONE);
					holder.tv_sgq_item_share_from.setText(context.getString(R.string.sgq_share_from_class));
				} else if ("courseTopic".equals(slii.getShare_type())) { // 课程专题分享链接
					holder.ll_goods_detail_column.setVisibility(View.GONE);
					holder.tv_sgq_item_share_from.setText(context.getString(R.string.sgq_share_from_courseTopic));
				} else if ("shijiTopic".equals(slii.getShare_type())) { // 市集Banner专题分享链接
					holder.ll_goods_detail_column.setVisibility(View.GONE);
					holder.tv_sgq_item_share_from.setText(context.getString(R.string.sgq_share_from_shijiTopic));
				} else if ("tbItemDetail".equals(slii.getShare_type())) { // 商品详情分享
					holder.tv_sgq_item_share_from.setText(context.getString(R.string.sgq_share_from_tbItemDetail));
					holder.ll_goods_detail_column.setVisibility(View.VISIBLE);
					// The strike-through flag is ORed into the existing paint flags, so other
					// flags survive, and setting it again on a recycled view changes nothing.
					holder.tv_goods_detail_original_price.getPaint().setFlags(holder.tv_goods_detail_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					holder.tv_goods_detail_original_price.setText("¥" + Utils.formatPrice(slii.getPrice()));
					holder.tv_goods_detail_price.setText("¥" + Utils.formatPrice(slii.getYh_price()));
					holder.tv_goods_buyer_count.setText(Utils.formatNumWan(slii.getSum()) + "人已买");
				} else if ("vipClass".equals(slii.getShare_type())) { // VIP频道分享链接
					holder.ll_goods_detail_column.setVisibility(View.GONE);
					holder.tv_sgq_item_share_from.setText(context.getString(R.string.sgq_share_from_class));
				}

				// Cate_id "2" circles hide the source label even after it was set above.
				if (sgqCircleInfo != null && !TextUtils.isEmpty(sgqCircleInfo.getCate_id())) {
					if ("2".equals(sgqCircleInfo.getCate_id())) {
						holder.tv_sgq_item_share_from.setVisibility(View.GONE);
					}
				}

				// The play icon marks only video-type shares: class and vipClass.
				if ("class".equals(slii.getShare_type()) || "vipClass".equals(slii.getShare_type())) {
					holder.sgq_iv_share_play_pic.setVisibility(View.VISIBLE);
				} else {
					holder.sgq_iv_share_play_pic.setVisibility(View.GONE);
				}
				// An empty price hides the price view. Otherwise the price is shown with a "¥"
				// prefix.
				if (TextUtils.isEmpty(slii.getShare_price())) {
					holder.sgq_tv_share_content_price.setVisibility(View.GONE);
				} else {
					holder.sgq_tv_share_content_price.setVisibility(View.VISIBLE);
					holder.sgq_tv_share_content_price.setText("¥" + slii.getShare_price());
				}
				holder.sgq_tv_share_content_title.setText(slii.getShare_title());
				// Tapping the card routes by share_type, reading fields at tap time. A class share
				// opens the free detail when is_free is "1", else the VIP video when if_vip is
				// "1", else the paid detail. Topic shares open mob_h5_url when it is non-empty,
				// else the native topic page. Goods shares open the detail with share_val.
				holder.ll_sgq_item_share.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if ("course".equals(slii.getShare_type())) { // 课程分享链接
							GoToOtherActivity.go2CourseDetail((Activity) context, slii.getShare_val());
						} else if ("class".equals(slii.getShare_type())) { // 课次分享链接
							if (!TextUtils.isEmpty(slii.getIs_free()) && "1".equals(slii.getIs_free())) {
								GoToOtherActivity.go2CurriculumDetail((Activity) context, slii.getShare_val());
							} else {
								if (!TextUtils.isEmpty(slii.getIf_vip()) && "1".equals(slii.getIf_vip())) {
									GoToOtherActivity.go2VipVideoCourse((Activity) context, slii.getShare_val());
								} else {
									GoToOtherActivity.go2ChargeCourseDetail((Activity) context, slii.getShare_val());
								}
							}
						} else if ("shijiTopic".equals(slii.getShare_type())) { // 市集Banner专题分享链接
							if (TextUtils.isEmpty(slii.getMob_h5_url())) {
								BCGoToUtil.goToMarketCateTopicDetail(((Activity) context), false, slii.getShare_val(), slii.getTemplate());
							} else {
								GoToOtherActivity.go2TopicDetailH5((Activity) context, slii.getMob_h5_url());
							}
						} else if ("courseTopic".equals(slii.getShare_type())) { // 课程专题分享链接
							if (TextUtils.isEmpty(slii.getMob_h5_url())) {
								GoToOtherActivity.go2TopicDetail(context, slii.getShare_val());
							} else {
								GoToOtherActivity.go2TopicDetailH5((Activity) context, slii.getMob_h5_url());
							}
						} else if ("tbItemDetail".equals(slii.getShare_type())) { // 商品详情分享
							if (TextUtils.isEmpty(slii.getMob_h5_url())) {
								BCGoToUtil.goToTBDetail(context, slii.getShare_val(), true);
							} else {
								BCGoToUtil.goToTBDetail(context, slii.getShare_val(), true);
							}
						} else if ("vipClass".equals(slii.getShare_type())) { // VIP频道分享链接
							GoToOtherActivity.go2VipVideoCourse((Activity) context, slii.getShare_val());
						}
					}
				});
			} else {
				// Ordinary posts hide the card and its label, and restore the bottom share button
				// and divider that a recycled share row may have hidden.
				holder.ll_sgq_item_share.setVisibility(View.GONE);
				holder.tv_sgq_item_share_from.setVisibility(View.GONE);

				holder.ll_sgq_btn_share.setVisibility(View.VISIBLE);
				holder.ll_sgq_btn_share_left.setVisibility(View.VISIBLE);
			}

			// The picture grid is rebuilt from scratch on each bind, which is why its children are
			// removed first. A null list hides the grid. An empty list takes the multi-picture
			// path with zero rows, and resetGridHeight gives it height 0.
			final ArrayList<SgqPicInfo> pic = slii.getPic();
			holder.ll_sgq_item_pics.removeAllViews();
			if (pic != null) {
				holder.ll_sgq_item_pics.setVisibility(View.VISIBLE);

				// Cell side h is the screen width less 34dp, split three ways. For example, on a
				// 1080px screen where 34dp is 102px, h = (1080 - 102) / 3 = 326.
				int h = (DeviceUtil.getScrrenWidth(context) - DensityUtil.dip2px(context, 34)) / 3;

				int picCount = pic.size();
				boolean singleIsHorizontal = false;
				float scale = 1;
				int space = DensityUtil.dip2px(context, 7);

				if (picCount == 1) { // 只有一张图片
					SgqPicInfo spi = pic.get(0);

					ImageView imageView = new ImageView(context);
					// Width and height arrive as strings. Integer.valueOf throws
					// NumberFormatException on non-numeric text.
					if (!TextUtils.isEmpty(spi.getHeight()) && !TextUtils.isEmpty(spi.getWidth())) {
						int height = Integer.valueOf(spi.getHeight());
						int width = Integer.valueOf(spi.getWidth());
						singleIsHorizontal = (width > height);
						// Scale is always short side over long side, so it is at most 1. If either
						// dimension is missing, scale stays 1 and the picture is shown square.
						scale = width > height ? (float) height / width : (float) width / height;
					}
					// The long side is always two cells plus one gap, and the short side is scaled
					// down. With h = 326 and space 21, a = 673. A 1200x800 picture gets scale
					// 0.667, so it is 673 wide and 448 tall. An 800x1200 one is 448 wide and 673
					// tall.
					if (singleIsHorizontal) { // 横图
						int a = h * 2 + space; // 宽度固定
						int b = (int) (a * scale); // 高度按比例
						imageView.setLayoutParams(new AbsListView.LayoutParams(a, b));
					} else { // 竖图
						int a = h * 2 + space; // 高度固定
						int b = (int) (a * scale); // 宽度按比例
						imageView.setLayoutParams(new AbsListView.LayoutParams(b, a));
					}
					// CENTER_CROP fills the computed box, cropping instead of letterboxing when
					// the real picture's ratio differs.
					imageView.setScaleType(ScaleType.CENTER_CROP);

					ImageLoadUtil.displayImage(context, OssImageUrlUtils.magicUrl(context, spi.getUrl(), OssImageUrlUtils.SGQ_M), imageView,
							ImageLoadUtil.getDefaultOptions());
					holder.ll_sgq_item_pics.addView(imageView);
					// The grid's own height is matched to the single picture: the scaled height
					// for a horizontal picture, the full 2h + space for a vertical one.
					resetGridHeight(picCount, holder.ll_sgq_item_pics, singleIsHorizontal, scale);
				} else {
					// 最多只显示9张
					int showPicCount = 0;
					// At most nine pictures are laid out. Extra entries in the list are ignored.
					if (picCount > 9) {
						showPicCount = 9;
					} else {
						showPicCount = picCount;
					}

					// Rows are ceil(count / 3). For example, 7 pictures give 3 rows, the last
					// holding one picture.
					int itemCout = (int) Math.ceil(showPicCount / 3.0);
					// The grid height is set before rows are added. It depends only on the shown
					// count, capped at 9.
					resetGridHeight(showPicCount, holder.ll_sgq_item_pics, singleIsHorizontal, scale);

					for (int i = 0; i < itemCout; i++) { // 每三张图片为一行
						int start_pos = i * 3;
						// Only the final row can be short, and it gets no bottom margin. Three
						// cells plus the middle cell's two 7dp side margins span 3h + 14dp: with h
						// = 326 and 7dp = 21px, that is 1020px on a 1080px screen.
						if (i == itemCout - 1) { // 最后一行
							LinearLayout pic_line = new LinearLayout(context);
							LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							pic_line.setLayoutParams(ll);

							// Number of pictures in the final row, from 1 to 3. For example, 5
							// pictures give 2 rows and 5 - 3 = 2 in the last.
							int lastCout = showPicCount - (itemCout - 1) * 3;
							// 第一张图
							SgqPicInfo spi1 = pic.get(start_pos);
							ImageView imageView1 = new ImageView(context);
							LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(h, h);
							imageView1.setLayoutParams(ll1);
							imageView1.setScaleType(ScaleType.CENTER_CROP);
							// Grid cells request a different URL variant constant than the single
							// picture does.
							ImageLoadUtil.displayImage(context, OssImageUrlUtils.magicUrl(context, spi1.getUrl(), OssImageUrlUtils.SGQ_S), imageView1,
									ImageLoadUtil.getDefaultOptions());
							pic_line.addView(imageView1);

							if (lastCout > 1) {
								// 第二张图
								SgqPicInfo spi2 = pic.get(start_pos + 1);
								ImageView imageView2 = new ImageView(context);
								LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(h, h);
								ll2.leftMargin = DensityUtil.dip2px(context, 7);
								ll2.rightMargin = DensityUtil.dip2px(context, 7);
								imageView2.setLayoutParams(ll2);
								imageView2.setScaleType(ScaleType.CENTER_CROP);
								ImageLoadUtil.displayImage(context, OssImageUrlUtils.magicUrl(context, spi2.getUrl(), OssImageUrlUtils.SGQ_S), imageView2,
										ImageLoadUtil.getDefaultOptions());
								pic_line.addView(imageView2);
							}

							if (lastCout > 2) {
								// 第三张图
								SgqPicInfo spi3 = pic.get(start_pos + 2);
								ImageView imageView3 = new ImageView(context);
								LinearLayout.LayoutParams ll3 = new LinearLayout.LayoutParams(h, h);
								imageView3.setLayoutParams(ll3);
								imageView3.setScaleType(ScaleType.CENTER_CROP);
								ImageLoadUtil.displayImage(context, OssImageUrlUtils.magicUrl(context, spi3.getUrl(), OssImageUrlUtils.SGQ_S), imageView3,
										ImageLoadUtil.getDefaultOptions());
								pic_line.addView(imageView3);
							}
							holder.ll_sgq_item_pics.addView(pic_line);
						} else { // 非最后一行
							// A row before the last always holds three pictures, so indexes
							// start_pos + 1 and start_pos + 2 are within the list. Its 7dp bottom
							// margin is the vertical gap between rows.
							LinearLayout pic_line = new LinearLayout(context);
							LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							ll.bottomMargin = DensityUtil.dip2px(context, 7);
							pic_line.setLayoutParams(ll);
							// 第一张图
							SgqPicInfo spi1 = pic.get(start_pos);
							// 第二张图
							SgqPicInfo spi2 = pic.get(start_pos + 1);
							// 第三张图
							SgqPicInfo spi3 = pic.get(start_pos + 2);

							ImageView imageView1 = new ImageView(context);
							LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(h, h);
							imageView1.setLayoutParams(ll1);
							imageView1.setScaleType(ScaleType.CENTER_CROP);

							ImageView imageView2 = new ImageView(context);
							LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(h, h);
							ll2.leftMargin = DensityUtil.dip2px(context, 7);
							ll2.rightMargin = DensityUtil.dip2px(context, 7);
							imageView2.setLayoutParams(ll2);
							imageView2.setScaleType(ScaleType.CENTER_CROP);

							ImageView imageView3 = new ImageView(context);
							LinearLayout.LayoutParams ll3 = new LinearLayout.LayoutParams(h, h);
							imageView3.setLayoutParams(ll3);
							imageView3.setScaleType(ScaleType.CENTER_CROP);

							ImageLoadUtil.displayImage(context, OssImageUrlUtils.magicUrl(context, spi1.getUrl(), OssImageUrlUtils.SGQ_S), imageView1,
									ImageLoadUtil.getDefaultOptions());
							ImageLoadUtil.displayImage(context, OssImageUrlUtils.magicUrl(context, spi2.getUrl(), OssImageUrlUtils.SGQ_S), imageView2,
									ImageLoadUtil.getDefaultOptions());
							ImageLoadUtil.displayImage(context, OssImageUrlUtils.magicUrl(context, spi3.getUrl(), OssImageUrlUtils.SGQ_S), imageView3,
									ImageLoadUtil.getDefaultOptions());

							pic_line.addView(imageView1);
							pic_line.addView(imageView2);
							pic_line.addView(imageView3);

							holder.ll_sgq_item_pics.addView(pic_line);
						}
					}
				}
			} else {
				holder.ll_sgq_item_pics.setVisibility(View.GONE);
			}

			// 点赞按钮
			final String laud_status = slii.getIs_laud();
			if (!TextUtils.isEmpty(laud_status) && "1".equals(laud_status)) {
				holder.tv_sgq_btn_laud.setText("已赞");
				holder.iv_sgq_btn_laud.setImageResource(R.drawable.sgk_sgq_icon_laud_true);
			} else {
				holder.tv_sgq_btn_laud.setText("点赞");
				holder.iv_sgq_btn_laud.setImageResource(R.drawable.sgk_sgq_icon_laud_false);
			}
			// The callback receives the bind-time position. The row's label and icon change only
			// when the row is bound again.
			holder.ll_sgq_btn_laud.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(laud_status) && "1".equals(laud_status)) {
						sgqItemCB.laudCancel(position);
					} else {
						sgqItemCB.laud(position);
					}
				}
			});

			// 收藏按钮
			final String collect_status = slii.getIs_collect();
			// Collect shows as done only for the exact string "1". The callback receives the
			// position and the item id and decides the direction itself.
			if (!TextUtils.isEmpty(collect_status) && "1".equals(collect_status)) {
				holder.tv_sgq_btn_collect.setText("已收藏");
				holder.iv_sgq_btn_collect.setImageResource(R.drawable.sgk_sgq_icon_collect_true);
			} else {
				holder.tv_sgq_btn_collect.setText("收藏");
				holder.iv_sgq_btn_collect.setImageResource(R.drawable.sgk_sgq_icon_collect_false);
			}
			holder.ll_sgq_btn_collect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sgqItemCB.clickCollect(position, slii.getItem_id());
				}
			});

			// 评论
			holder.ll_sgq_btn_comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The three trailing nulls set this apart from a tap on a listed comment,
					// which passes that comment's id, uid and user name.
					sgqItemCB.commentClick(position, slii.getItem_id(), null, null, null);
				}
			});

			// 分享
			holder.ll_sgq_btn_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sharing requires a logged-in user. Without one, the login screen opens and
					// nothing else happens.
					if (!SgkUserInfoUtil.userHasLogin(context)) {
						GoToOtherActivity.goToLogin((Activity) context);
						return;
					}
					// The first picture, if any, is the share image. With an empty subject and no
					// pictures, nothing is shared. With no subject, the literal "isNull" is passed.
					if (!TextUtils.isEmpty(slii.getSubject()) && slii.getPic() != null && !slii.getPic().isEmpty()) {
						GoToOtherActivity.goToShare((Activity) context, slii.getPic().get(0).getUrl(), slii.getShare_url(), slii.getSubject(), slii.getUname(),
								SnsShareText.SHARE_SGQ);
					} else if (!TextUtils.isEmpty(slii.getSubject()) && (slii.getPic() == null || slii.getPic().isEmpty())) {
						GoToOtherActivity.goToShare((Activity) context, "", slii.getShare_url(), slii.getSubject(), slii.getUname(), SnsShareText.SHARE_SGQ);
					} else if (TextUtils.isEmpty(slii.getSubject()) && slii.getPic() != null && !slii.getPic().isEmpty()) {
						GoToOtherActivity.goToShare((Activity) context, slii.getPic().get(0).getUrl(), slii.getShare_url(), "isNull", slii.getUname(),
								SnsShareText.SHARE_SGQ);
					}
				}
			});

			// Liker avatars are sized so nine fit on one line with their 5dp right margins. For
			// example, on a 1080px screen where 105dp is 315px, each is (1080 - 315) / 9 = 85px
			// square.
			int laud_icon_wh = (DeviceUtil.getScrrenWidth(context) - DensityUtil.dip2px(context, 105)) / 9;
			final ArrayList<SgqUserInfo> laud_list = slii.getLaud_list();
			final ArrayList<SgqCommentInfo> commentList = slii.getComment();
			// The laud/comment frame shows if either list has entries. Inside it, each sub-frame
			// and its separator line follows its own list.
			if ((laud_list != null && laud_list.size() > 0) || (commentList != null && commentList.size() > 0)) {
				// 点赞用户或评论至少有一项不为空
				holder.ll_sgq_item_laud_comment_frame.setVisibility(View.VISIBLE);

				if (laud_list != null && laud_list.size() > 0) {
					holder.ll_sgq_item_laud_frame.setVisibility(View.VISIBLE);
					holder.view_laud_separate_line.setVisibility(View.VISIBLE);
				} else {
					holder.ll_sgq_item_laud_frame.setVisibility(View.GONE);
					holder.view_laud_separate_line.setVisibility(View.GONE);
				}

				if (commentList != null && commentList.size() > 0) {
					holder.rl_sgq_item_comment_frame.setVisibility(View.VISIBLE);
					holder.view_comment_separate_line.setVisibility(View.VISIBLE);
				} else {
					holder.rl_sgq_item_comment_frame.setVisibility(View.GONE);
					holder.view_comment_separate_line.setVisibility(View.GONE);
				}
			} else {
				holder.ll_sgq_item_laud_comment_frame.setVisibility(View.GONE);
			}

			// Clearing the frame's listener keeps taps on empty frame space from doing anything,
			// even on a recycled holder.
			holder.ll_sgq_item_laud_comment_frame.setOnClickListener(null);

			// Avatars are rebuilt each bind, at most nine. When the list is empty, the laud icon
			// and the count text set earlier are hidden too.
			holder.ll_sgq_item_laud_items.removeAllViews();
			if (laud_list != null && laud_list.size() > 0) {
				holder.ll_sgq_item_laud_items.setVisibility(View.VISIBLE);
				holder.iv_sgq_item_laud_icon.setVisibility(View.VISIBLE);
				holder.tv_sgq_item_laud_count.setVisibility(View.VISIBLE);
				int max = 9;
				if (laud_list.size() < 9) {
					max = laud_list.size();
				}
				for (int i = 0; i < max; i++) {
					final SgqUserInfo sui = laud_list.get(i);

					RoundedImageView iv = new RoundedImageView(context);
					LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(laud_icon_wh, laud_icon_wh);
					ll.setMargins(0, 0, DensityUtil.dip2px(context, 5), 0);
					iv.setLayoutParams(ll);
					iv.setScaleType(ScaleType.CENTER_CROP);
					// A corner radius of half the side makes the square avatar render round
					// without using oval mode.
					iv.setCornerRadius(laud_icon_wh / 2);
					iv.setOval(false);

					ImageLoadUtil.displayImage(context, sui.getAvatar(), iv, ImageLoadUtil.getAvatarOptions());
					// The uid is captured per iteration so each avatar opens its own user's home.
					final String userId = sui.getUid();
					iv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							GoToOtherActivity.goToUserHome((Activity) context, userId);
						}
					});

					holder.ll_sgq_item_laud_items.addView(iv);
				}
			} else {
				holder.ll_sgq_item_laud_items.setVisibility(View.GONE);
				holder.iv_sgq_item_laud_icon.setVisibility(View.GONE);
				holder.tv_sgq_item_laud_count.setVisibility(View.GONE);
			}

			// Up to three comments are shown. The count label shows the server's comment_num, not
			// the size of this list.
			holder.ll_sgq_item_comment_items.removeAllViews();
			if (commentList != null && commentList.size() > 0) {
				holder.ll_sgq_item_comment_items.setVisibility(View.VISIBLE);
				holder.iv_sgq_item_comment_icon.setVisibility(View.VISIBLE);
				holder.tv_sgq_item_comment_count.setVisibility(View.VISIBLE);
				holder.tv_sgq_item_comment_count.setText(slii.getComment_num());

				final int showCommentMaxCount = 3;
				int commentCount = 0;
				if (commentList.size() > showCommentMaxCount) {
					commentCount = showCommentMaxCount;
				} else {
					commentCount = commentList.size();
				}

				for (int i = 0; i < commentCount; i++) {
					SgqCommentInfo comment = commentList.get(i);
					// ClickPreventableTextView carries both the clickable name spans and a click
					// listener for the whole line.
					ClickPreventableTextView tv_comment = new ClickPreventableTextView(context);
					LinearLayout.LayoutParams ll_comment = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					ll_comment.setMargins(0, 0, 0, DensityUtil.dip2px(context, 2));
					tv_comment.setLayoutParams(ll_comment);
					tv_comment.setGravity(Gravity.CENTER_VERTICAL);
					tv_comment.setTextColor(context.getResources().getColor(R.color.sgk_text_666666));
					tv_comment.setTextSize(13);
					tv_comment.setLineSpacing(DensityUtil.dip2px(context, 4), 1f);
					tv_comment.setPadding(DensityUtil.dip2px(context, 1), 0, 0, DensityUtil.dip2px(context, 1));
					/**
					 * 所有点击时要用到的参数都设置为一个临时变量，防止for循环里面当前值改变导致
					 * onClick里面回调的值也跟随发生改变。
					 */
					final String comment_id = comment.getId();
					final String comment_uid = comment.getUid();
					final String comment_uname = comment.getUname();
					final String comment_to_uid = comment.getTo_uid();

					// A reply renders as "name回复target: content", with the speaker and the target
					// each a separate clickable span. A comment missing either to_uid or to_uname
					// takes the plain "name:content" form instead.
					if (!TextUtils.isEmpty(comment.getTo_uid()) && !TextUtils.isEmpty(comment.getTo_uname())) {
						SpannableString spanableInfo = new SpannableString(comment.getUname() + "回复" + comment.getTo_uname() + ": " + comment.getContent());
						int start = 0;
						int end = 0;
						// The first span covers the speaker's name, from index 0 to its length.
						// With uname "Ann" and content "hi", it covers "Ann" in "Ann回复Bo: hi".
						end += (TextUtils.isEmpty(comment.getUname()) ? 0 : comment.getUname().length());

						spanableInfo.setSpan(new ClickableSpan() {
							@Override
							public void updateDrawState(TextPaint ds) {
								super.updateDrawState(ds);
								ds.setColor(AdapterFrgSgqNew.this.context.getResources().getColor(R.color.sgk_sgq_tv_color_brown));
								ds.setUnderlineText(false);
							}

							@Override
							public void onClick(View v) {
								LogUtil.i("GoToUserHome", "onClick");
								// The span tap first asks the view whether to ignore this click,
								// then calls preventNextClick before opening the profile. The
								// line's own click listener below is the other tap path on the
								// same text.
								if (!((ClickPreventableTextView) v).ignoreSpannableClick()) {
									((ClickPreventableTextView) v).preventNextClick();
									GoToOtherActivity.goToUserHome((Activity) context, comment_uid);
								}
							}
						}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

						// The second span starts after the speaker's name plus the two characters
						// of 回复. In "Ann回复Bo: hi" it runs from 3 + 2 = 5 to 5 + 2 = 7, covering
						// "Bo".
						start = comment.getUname().length() + 2;
						end = start + (TextUtils.isEmpty(comment.getTo_uname()) ? 0 : comment.getTo_uname().length());

						spanableInfo.setSpan(new ClickableSpan() {
							@Override
							public void updateDrawState(TextPaint ds) {
								super.updateDrawState(ds);
								ds.setColor(AdapterFrgSgqNew.this.context.getResources().getColor(R.color.sgk_sgq_tv_color_brown));
								ds.setUnderlineText(false);
							}

							@Override
							public void onClick(View v) {
								LogUtil.i("GoToUserHome", "onClick");
								if (!((ClickPreventableTextView) v).ignoreSpannableClick()) {
									((ClickPreventableTextView) v).preventNextClick();
									GoToOtherActivity.goToUserHome((Activity) context, comment_to_uid);
								}
							}
						}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						tv_comment.setText(spanableInfo);
						// A ClickableSpan receives taps only when its TextView has a link-handling
						// movement method, here the view's own.
						tv_comment.setMovementMethod(ClickPreventableTextView.LocalLinkMovementMethod.getInstance());
					} else {
						// Without a reply target, only the speaker's name is clickable, and it
						// uses a different colour from the reply form.
						SpannableString spanableInfo = new SpannableString(comment.getUname() + ":" + comment.getContent());
						int start = 0;
						int end = 0;
						end += (TextUtils.isEmpty(comment.getUname()) ? 0 : comment.getUname().length());
						spanableInfo.setSpan(new ClickableSpan() {
							@Override
							public void updateDrawState(TextPaint ds) {
								super.updateDrawState(ds);
								ds.setColor(AdapterFrgSgqNew.this.context.getResources().getColor(R.color.sgk_text_7b3330));
								ds.setUnderlineText(false);
							}

							@Override
							public void onClick(View v) {
								if (!((ClickPreventableTextView) v).ignoreSpannableClick()) {
									((ClickPreventableTextView) v).preventNextClick();
									GoToOtherActivity.goToUserHome((Activity) context, comment_uid);
								}
							}
						}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						tv_comment.setText(spanableInfo);
						tv_comment.setMovementMethod(ClickPreventableTextView.LocalLinkMovementMethod.getInstance());
					}

					// Tapping anywhere else on the line replies to that comment. The comment's id,
					// uid and name were captured before the loop could move on.
					tv_comment.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							sgqItemCB.commentClick(position, slii.getItem_id(), comment_id, comment_uid, comment_uname);
						}
					});

					holder.ll_sgq_item_comment_items.addView(tv_comment);
				}

				// With more than three comments, a "view more" link opens the post detail,
				// carrying the post bean and whether the current user is an admin of this circle.
				if (commentList.size() > showCommentMaxCount) {
					TextView tv = new TextView(context);
					LinearLayout.LayoutParams ll_comment_count = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					ll_comment_count.setMargins(0, DensityUtil.dip2px(context, 4), 0, DensityUtil.dip2px(context, 20));
					tv.setLayoutParams(ll_comment_count);
					tv.setBackgroundColor(Color.TRANSPARENT); // 无背景
					tv.setTextSize(13);
					tv.setTextColor(context.getResources().getColor(R.color.sgk_text_7b3330));
					tv.setText("查看更多评论>");

					tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {

							Intent intent = new Intent(context, ActivitySgqDetailNew.class);
							intent.putExtra("SgqItem", slii);
							intent.putExtra("isAdmin", isAdmin(sgqCircleInfo));
							ActivityHandover.startActivity((Activity) context, intent);
						}
					});

					holder.ll_sgq_item_comment_items.addView(tv);
				}
			} else {
				holder.ll_sgq_item_comment_items.setVisibility(View.GONE);
				holder.iv_sgq_item_comment_icon.setVisibility(View.GONE);
				holder.tv_sgq_item_comment_count.setVisibility(View.GONE);
			}

			// The row's tap goes through onItemClickListener from the base adapter, which must be
			// set before rows are tapped.
			holder.item_view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClickListener.onItemClick(position, slii.getItem_id(), null);
				}
			});

			// Applied last so it overrides every visibility set for the two marks above.
			if (isShowTopTip) {
				holder.tv_sgq_item_quality_mark.setVisibility(View.INVISIBLE);
				holder.tv_sgq_item_stick_mark.setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * Places the 24x26dp pin at the parent's right edge, 13dp in from the right and 10dp up from
	 * the bottom. Used when the quality star is GONE. The params are RelativeLayout.LayoutParams,
	 * so the pin's parent must be a RelativeLayout.
	 */
	private void stickMoveToRight(ViewHolder holder) {
		LayoutParams params = new LayoutParams(DensityUtil.dip2px(context, 24), DensityUtil.dip2px(context, 26));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params.setMargins(0, 0, DensityUtil.dip2px(context, 13), DensityUtil.dip2px(context, 10));
		holder.tv_sgq_item_stick_mark.setLayoutParams(params);
	}

	/**
	 * Places the 24x26dp pin directly left of the quality star with an 18dp gap and a 10dp bottom
	 * margin. Called whenever the star is visible.
	 */
	private void stickState(ViewHolder holder) {
		LayoutParams params = new LayoutParams(DensityUtil.dip2px(context, 24), DensityUtil.dip2px(context, 26));
		params.addRule(RelativeLayout.LEFT_OF, R.id.tv_sgq_item_quality_mark);
		params.setMargins(0, 0, DensityUtil.dip2px(context, 18), DensityUtil.dip2px(context, 10));
		holder.tv_sgq_item_stick_mark.setLayoutParams(params);
	}

	/**
	 * True only when there is a non-empty stored login uid and some manager of the given circle
	 * has that exact uid. A null circle, an empty or null manager list, or no stored uid gives
	 * false. The parameter shadows the field of the same name.
	 */
	public boolean isAdmin(SgqListCircleInfo sgqCircleInfo) {
		boolean isAdmin = false;
		if (sgqCircleInfo != null) {
			ArrayList<SgqUserInfo> admins = sgqCircleInfo.getManager();
			if (admins == null || admins.size() <= 0)
				return isAdmin;
			String myUid = SgkUserInfoUtil.query(context, "uid");
			if (TextUtils.isEmpty(myUid))
				return isAdmin;
			if (admins != null) {
				for (SgqUserInfo sgqUserInfo : admins) {
					if (!TextUtils.isEmpty(sgqUserInfo.getUid()) && myUid.equals(sgqUserInfo.getUid())) {
						isAdmin = true;
						break;
					}
				}
			}
		}
		return isAdmin;
	}

	/**
	 * True only when the stored login uid and the post's uid are both non-empty and equal. A
	 * logged-out user is never the author.
	 */
	private boolean isSelf(String item_uid) {
		String myUid = SgkUserInfoUtil.query(context, "uid");
		if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(item_uid))
			return false;
		if (myUid.equals(item_uid))
			return true;
		else
			return false;
	}

	/**
	 * Holds the subviews of one row. Only the empty and post types look them up, so for any other
	 * type every field stays null.
	 */
	class ViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
		private TextView empty_text;
		private TextView empty_btn;
		View item_view;
		TextView tv_sgq_item_uname;
		TextView tv_sgq_item_quality_mark;
		TextView tv_sgq_item_stick_mark;
		TextView tv_item_content;
		TextView tv_sgq_item_addtime;
		TextView tv_sgq_item_delete;
		TextView tv_sgq_item_from;
		TextView tv_sgq_item_share_from;
		ImageView riv_sgq_item_avatar;
		ImageView iv_sgq_item_avatar_vip;
		ImageView iv_sgq_shop;
		ImageView iv_sgq_manager;
		ImageView iv_sgq_owner;
		ImageView sgk_vip;
		LinearLayout ll_sgq_btn_laud;
		ImageView iv_sgq_btn_laud;
		TextView tv_sgq_btn_laud;
		LinearLayout ll_sgq_btn_comment;
		ImageView iv_sgq_btn_comment;
		TextView tv_sgq_btn_comment;
		LinearLayout ll_sgq_btn_collect;
		ImageView iv_sgq_btn_collect;
		TextView tv_sgq_btn_collect;
		LinearLayout ll_sgq_btn_share;
		View ll_sgq_btn_share_left;
		LinearLayout ll_sgq_item_laud_comment_frame;
		ImageView iv_sgq_item_laud_icon;
		TextView tv_sgq_item_laud_count;
		LinearLayout ll_sgq_item_laud_items;
		LinearLayout ll_sgq_item_comment_items;
		ImageView iv_sgq_item_comment_icon;
		TextView tv_sgq_item_comment_count;
		View view_laud_separate_line;
		View view_comment_separate_line;
		LinearLayout ll_sgq_item_laud_frame;
		RelativeLayout rl_sgq_item_comment_frame;
		LinearLayout ll_sgq_item_pics;
		LinearLayout ll_sgq_item_share;
		TextView sgq_tv_share_content_title;
		TextView sgq_tv_share_content_brief;
		TextView sgq_tv_share_content_price;
		ImageView sgq_iv_share_pic;
		ImageView sgq_iv_share_play_pic;
		RelativeLayout ll_goods_detail_column;
		TextView tv_goods_detail_price;
		TextView tv_goods_detail_original_price;
		TextView tv_goods_buyer_count;

		/**
		 * The view type decides which layout's ids are looked up. It has to match the type used
		 * when the view was inflated.
		 */
		public ViewHolder(View itemView, int viewType) {
			super(itemView, viewType);
			if (viewType == TYPE_EMPTY_ITEM) {
				empty_text = (TextView) itemView.findViewById(R.id.tv_sgq_empty_view_text);
				empty_btn = (TextView) itemView.findViewById(R.id.tv_sgq_empty_view_publish);
			} else if (viewType == TYPE_ITEM) {
				item_view = itemView;
				tv_sgq_item_uname = (TextView) itemView.findViewById(R.id.tv_sgq_item_uname); // 昵称
				tv_sgq_item_quality_mark = (TextView) itemView.findViewById(R.id.tv_sgq_item_quality_mark); // 精品标记(星)
				tv_sgq_item_stick_mark = (TextView) itemView.findViewById(R.id.tv_sgq_item_stick_mark); // 置顶标记(图钉)
				tv_item_content = (TextView) itemView.findViewById(R.id.tv_item_content); // 说说内容
				tv_sgq_item_addtime = (TextView) itemView.findViewById(R.id.tv_sgq_item_addtime); // 说说发表时间
				tv_sgq_item_delete = (TextView) itemView.findViewById(R.id.tv_sgq_item_delete); // 删除按钮
				tv_sgq_item_from = (TextView) itemView.findViewById(R.id.tv_sgq_item_from); // 来自哪个圈子
				tv_sgq_item_share_from = (TextView) itemView.findViewById(R.id.tv_sgq_item_share_from); // 分享来自
				riv_sgq_item_avatar = (ImageView) itemView.findViewById(R.id.riv_sgq_item_avatar); // 头像
				iv_sgq_item_avatar_vip = (ImageView) itemView.findViewById(R.id.iv_sgq_item_avatar_vip); // 显示达人认证标示
				iv_sgq_shop = (ImageView) itemView.findViewById(R.id.iv_sgq_shop); // 显示淘宝商标示
				iv_sgq_manager = (ImageView) itemView.findViewById(R.id.iv_sgq_manager); // 显示管理员标识
				iv_sgq_owner = (ImageView) itemView.findViewById(R.id.iv_sgq_owner); // 显示群主标识
				sgk_vip = (ImageView) itemView.findViewById(R.id.iv_sgk_vip_icon); // 显示vip标识

				ll_sgq_btn_laud = (LinearLayout) itemView.findViewById(R.id.ll_sgq_btn_laud); // 底部点赞按钮
				iv_sgq_btn_laud = (ImageView) itemView.findViewById(R.id.iv_sgq_btn_laud);
				tv_sgq_btn_laud = (TextView) itemView.findViewById(R.id.tv_sgq_btn_laud); // 点赞文字
				ll_sgq_btn_comment = (LinearLayout) itemView.findViewById(R.id.ll_sgq_btn_comment); // 评论
				iv_sgq_btn_comment = (ImageView) itemView.findViewById(R.id.iv_sgq_btn_comment); // 评论图标
				tv_sgq_btn_comment = (TextView) itemView.findViewById(R.id.tv_sgq_btn_comment); // 评论文字
				ll_sgq_btn_collect = (LinearLayout) itemView.findViewById(R.id.ll_sgq_btn_collect); // 收藏
				iv_sgq_btn_collect = (ImageView) itemView.findViewById(R.id.iv_sgq_btn_collect); // 收藏图标
				tv_sgq_btn_collect = (TextView) itemView.findViewById(R.id.tv_sgq_btn_collect); // 收藏文字
				ll_sgq_btn_share = (LinearLayout) itemView.findViewById(R.id.ll_sgq_btn_share);// 分享
				ll_sgq_btn_share_left = itemView.findViewById(R.id.ll_sgq_btn_share_left);
				ll_sgq_item_laud_comment_frame = (LinearLayout) itemView.findViewById(R.id.ll_sgq_item_laud_comment_frame);// 点赞/评论总框架
				iv_sgq_item_laud_icon = (ImageView) itemView.findViewById(R.id.iv_sgq_item_laud_icon); // 点赞图标
				tv_sgq_item_laud_count = (TextView) itemView.findViewById(R.id.tv_sgq_item_laud_count);// 点赞总数
				ll_sgq_item_laud_items = (LinearLayout) itemView.findViewById(R.id.ll_sgq_item_laud_items); // 所有点赞用户头像
				ll_sgq_item_comment_items = (LinearLayout) itemView.findViewById(R.id.ll_sgq_item_comment_items); // 所有评论内容和用户
				iv_sgq_item_comment_icon = (ImageView) itemView.findViewById(R.id.iv_sgq_item_comment_icon); // 评论图标
				tv_sgq_item_comment_count = (TextView) itemView.findViewById(R.id.tv_sgq_item_comment_count);// 评论总数
				view_laud_separate_line = itemView.findViewById(R.id.view_laud_separate_line); // 点赞分割线
				view_comment_separate_line = itemView.findViewById(R.id.view_comment_separate_line); // 评论分割线
				ll_sgq_item_laud_frame = (LinearLayout) itemView.findViewById(R.id.ll_sgq_item_laud_frame);
				rl_sgq_item_comment_frame = (RelativeLayout) itemView.findViewById(R.id.rl_sgq_item_comment_frame);
				ll_sgq_item_pics = (LinearLayout) itemView.findViewById(R.id.ll_sgq_item_pics); // 说说图片

				ll_sgq_item_share = (LinearLayout) itemView.findViewById(R.id.ll_sgq_item_share); // 快乘分享容器
				sgq_tv_share_content_title = (TextView) itemView.findViewById(R.id.sgq_tv_share_content_title); // 标题
				sgq_tv_share_content_brief = (TextView) itemView.findViewById(R.id.sgq_tv_share_content_brief); // 介绍
				sgq_tv_share_content_price = (TextView) itemView.findViewById(R.id.sgq_tv_share_content_price); // 价格
				sgq_iv_share_pic = (ImageView) itemView.findViewById(R.id.sgq_iv_share_pic); // 分享图片
				sgq_iv_share_play_pic = (ImageView) itemView.findViewById(R.id.sgq_iv_share_play_pic); // 播放标志
				ll_goods_detail_column = (RelativeLayout) itemView.findViewById(R.id.ll_goods_detail_column); // 商品栏
				tv_goods_detail_price = (TextView) itemView.findViewById(R.id.tv_goods_detail_price);
				tv_goods_detail_original_price = (TextView) itemView.findViewById(R.id.tv_goods_detail_original_price);
				tv_goods_buyer_count = (TextView) itemView.findViewById(R.id.tv_goods_buyer_count);
			}
		}
	}

	/**
	 * 重设九宫格高度
	 */
	private void resetGridHeight(int count, View gv, boolean singleIsHorizontal, float singleScale) {
		// Uses the same cell-side and gap formulas as binding, so the grid height matches the
		// cells placed inside it.
		int h = (DeviceUtil.getScrrenWidth(context) - DensityUtil.dip2px(context, 34)) / 3;
		int space = DensityUtil.dip2px(context, 7);

		// Height by count: 0 gives 0, 1 gives the single-picture size, 2 to 3 give one row (h), 4
		// to 6 give 2h + space, and 7 to 9 give 3h + 2 spaces. With h = 326 and space 21, five
		// pictures give 673 and eight give 1020.
		int height = h;
		if (count == 0) {
			height = 0;
		}
		if (count == 1) { // 一张图时
			if (singleIsHorizontal) {
				height = (int) ((h * 2 + space) * singleScale);
			} else {
				height = h * 2 + space;
			}
		}
		if (count > 3) {
			height = h * 2 + space;
		}
		if (count > 6) {
			height = h * 3 + space * 2;
		}
		// The grid's params are cast to RelativeLayout.LayoutParams, so its parent must be a
		// RelativeLayout. The height is changed in place and takes effect on the next layout pass.
		LayoutParams lp = (LayoutParams) gv.getLayoutParams();
		lp.height = height;
	}
}
