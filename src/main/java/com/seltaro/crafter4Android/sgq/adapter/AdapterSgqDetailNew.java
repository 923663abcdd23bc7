/*
 * Binds the mixed row list of a post detail screen: the post itself (SgqListItemInfo), its
 * comments (SgqCommentInfo) and an empty-state placeholder (SgqListEmptyItem).
 * getNormalItemViewType maps each bean to a type constant by instanceof. onBaseCreateViewHolder
 * inflates the layout for that type, and the ViewHolder constructor looks up only that layout's
 * views, so each bind branch may touch only the fields of its own type. User actions are forwarded
 * with the bind-time position to the SgqDetailhCallBackNew given to setSgqDetailCB: delete, like,
 * collect, comment, vote and picture taps. Who sees delete controls depends on the isAdmin,
 * isFromZHQ and isSelfSgq flags, plus the logged-in uid and is_guanfang_manager values read
 * through SgkUserInfoUtil.
 */
package com.seltaro.crafter4Android.sgq.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.baichuan.Adapter.Base.BaseRecyclerViewAdapter;
import com.seltaro.crafter4Android.baichuan.utils.BCGoToUtil;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.homepage.utils.StringSpanUtils;
import com.seltaro.crafter4Android.interfaces.OnDialogClickListener;
import com.seltaro.crafter4Android.interfaces.SgqDetailhCallBackNew;
import com.seltaro.crafter4Android.sgq.bean.SgqCommentInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqDetailSourceInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqListCircleInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqListEmptyItem;
import com.seltaro.crafter4Android.sgq.bean.SgqListItemInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqPicInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqUserInfo;
import com.seltaro.crafter4Android.sns.SnsShareText;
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
import com.seltaro.crafter4Android.widgets.RoundedImageView;
import com.seltaro.crafter4Android.widgets.TextViewFixTouchConsume;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements only the normal-row hooks: count, type, create and bind. getItemViewType and the
 * load-more holder path come from BaseRecyclerViewAdapter.
 */
public class AdapterSgqDetailNew extends BaseRecyclerViewAdapter<AdapterSgqDetailNew.ViewHolder> {
	
	/**
	 * These codes are returned by getNormalItemViewType and read again by onBaseCreateViewHolder,
	 * onBaseBindViewHolder and the ViewHolder constructor, so all four places must agree on them.
	 */
	private static final int TYPE_ITEM = 0;
    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_EMPTY_ITEM = 2;

	/**
	 * Holds the caller's list reference as passed to the constructor, so edits the caller makes to
	 * that list affect the count and binding on the next refresh.
	 */
	private List<BaseSerializableBean> dataList = null;
	/**
	 * Used for inflation, size math and image loading. Every navigation call casts it to Activity,
	 * so it must be an Activity whenever a click handler runs.
	 */
	private Context con = null;
	private SgqDetailhCallBackNew sgqDetailCB;
	
    /**
     * When true, delete controls appear on the post row and on every comment row, whoever wrote
     * them.
     */
    private boolean isAdmin;
    /**
     * When true, the post author loses the delete control on their own post, and users whose
     * stored is_guanfang_manager is "1" gain delete on the post and on every comment.
     */
    private boolean isFromZHQ;
	/**
	 * Text for the count label in comment rows. It is not derived from dataList, so the caller
	 * keeps it current through setCommentNum and a rebind.
	 */
	private String commentNum;
    /**
     * Grants delete on every comment row but has no effect on the post row's delete control.
     */
    private boolean isSelfSgq;     //是否是自己发表的圈子
    
    
	/**
	 * The callback and isSelfSgq are not set here; they start as null and false until
	 * setSgqDetailCB and setSelfSgq are called.
	 */
	public AdapterSgqDetailNew(Context con,
			List<BaseSerializableBean> lis, boolean isAdmin, boolean isFromZHQ){
		super(con, false);
		this.con =con;
		this.dataList = lis;
		this.isAdmin = isAdmin;
		this.isFromZHQ = isFromZHQ;
	}
	
	public void setSelfSgq(boolean isSelfSgq){
		this.isSelfSgq = isSelfSgq;
	}
	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}
	
	public void setSgqDetailCB(SgqDetailhCallBackNew sgqDetailCB) {
		this.sgqDetailCB = sgqDetailCB;
	}
	
	@Override
	public int getNormalItemCount() {
		// A null list counts as zero normal rows instead of throwing.
		return dataList == null ? 0 : dataList.size();
	}
	
	@Override
	public int getNormalItemViewType(int position) {
		// TYPE_COMMENT is the default, so a bean of any other class gets the comment layout and is
		// bound through the comment branch, which casts it to SgqCommentInfo.
		int viewType = TYPE_COMMENT;
        // dataList is non-null here whenever the base class asks only for positions below
        // getNormalItemCount.
        BaseSerializableBean bean = dataList.get(position);
        if (bean instanceof SgqCommentInfo) {
            viewType = TYPE_COMMENT;
        } else if (bean instanceof SgqListItemInfo) {
            viewType = TYPE_ITEM;
        } else if (bean instanceof SgqListEmptyItem) {
            viewType = TYPE_EMPTY_ITEM;
        }
        return viewType;
	}

	@Override
	public ViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
		ViewHolder mViewHolder = null;
		int height;
		AbsListView.LayoutParams lp;
        View view;
        // Only the empty row gets explicit layout params. View.inflate with a null parent drops
        // the root params declared in the layout file.
        if (viewType == TYPE_EMPTY_ITEM) {
    		view = View.inflate(con,R.layout.sgk_sgq_list_item_empty, null);
    		// The empty row fills the screen height minus the status bar and 188dp. Example: a
    		// 1920px screen with a 72px status bar, where dip2px gives 564 for 188dp, yields 1920
    		// - 72 - 564 = 1284px.
    		height = DeviceUtil.getScrrenHeight(con) - DeviceUtil.getStatusBarHeight(con) - DensityUtil.dip2px(con, 68+120);
    		lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
    		view.setLayoutParams(lp);
    		mViewHolder = new ViewHolder(view,viewType);
        } else if (viewType == TYPE_ITEM) {
        	view =  View.inflate(con,R.layout.sgk_sgq_listitem_for_detail, null);
    		mViewHolder = new ViewHolder(view,viewType);
        } else if (viewType == TYPE_COMMENT) {
        	view = View.inflate(con,R.layout.sgk_sgq_detail_item_comment_new, null);
    		mViewHolder = new ViewHolder(view,viewType);
        } else {
        	view = View.inflate(con,R.layout.sgk_sgq_detail_item_comment_new, null);
    		mViewHolder = new ViewHolder(view,viewType);
        }
		return mViewHolder;
	}
	
	@Override
	public ViewHolder onCreateLoadMoreViewHolder(View view, int viewType) {
		// Wraps the view supplied by the base class; which fields the constructor fills depends on
		// the viewType passed in.
		return new ViewHolder(view,viewType);
	}
	
	@Override
	public void onBaseBindViewHolder(final ViewHolder holder, final int position) {
		// The branches compare against the three type constants, so this value must match what
		// getNormalItemViewType returned for the same position.
		int type = getItemViewType(position);
		if (type == TYPE_EMPTY_ITEM) {
			SgqListEmptyItem slei = (SgqListEmptyItem) dataList.get(position);
			holder.empty_text.setText(slei.getEmpty_text_resId());
			// The publish button's visibility follows isShowBtn. Its click listener is attached on
			// every bind either way and always opens the publish screen with false, false, null.
			if (slei.isShowBtn()) {
				holder.empty_btn.setVisibility(View.VISIBLE);
			}else {
				holder.empty_btn.setVisibility(View.GONE);
			}
			holder.empty_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					GoToOtherActivity.gotoPublishCircle((Activity)con,false,false,null);
				}
			});
		} else if (type == TYPE_ITEM) {
			final SgqListItemInfo slii = (SgqListItemInfo) dataList.get(position);
			
			// From here on, most views are set in both branches of each check, because recycled
			// holders still carry the previous row's state.
			SgkUserInfoUtil.initDarenVip(slii.getIs_daren(), holder.iv_sgq_item_avatar_vip);
			
			if ("1".equals(slii.getHas_taobao())) {
				holder.iv_sgq_shop.setVisibility(View.VISIBLE);
			} else {
				holder.iv_sgq_shop.setVisibility(View.GONE);
			}
			
			// Identity picks the badge: "admin" shows the manager icon, "owner" shows the owner
			// icon, "member" shows neither. Any other non-empty value leaves both icons as the
			// previous bind set them.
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

			}else {
				holder.iv_sgq_manager.setVisibility(View.GONE);
				holder.iv_sgq_owner.setVisibility(View.GONE);
			}
			
			// Builds the styled user name from uname and vip_info with 13 as the last argument;
			// comment rows call the same helper with 12.
			Spanned userName = StringSpanUtils.getUserNameSpan(con, slii.getUname(), slii.getVip_info(), 13);
			holder.tv_sgq_item_uname.setText(userName);
			
			// An empty subject hides the content view. The long-press listener from an earlier
			// bind stays attached, but the view is not shown.
			if (TextUtils.isEmpty(slii.getSubject()))
			{
				holder.tv_item_content.setVisibility(View.GONE);
			}
			else {
				holder.tv_item_content.setVisibility(View.VISIBLE);

				holder.tv_item_content.setText(slii.getSubject());

				holder.tv_item_content.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// Copies the full subject to the clipboard. Returning false leaves the
						// long press unconsumed, so other long-click handling on the view can
						// still run.
						ClipUtils.copyText(con, slii.getSubject());
						return false;
					}
				});
			}
			
			// The like count text is set even when no likers exist; whether the label is shown is
			// decided later from laud_list.
			holder.tv_sgq_item_laud_count.setText(slii.getLaud_num());
			ImageLoadUtil.displayImage(con, slii.getAvatar(),
					holder.riv_sgq_item_avatar, ImageLoadUtil.getAvatarOptions());
			holder.riv_sgq_item_avatar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Analytics trace. A null source logs handcraftCircleDetail_goTo_userhome here
					// and again in the second check. A source with a non-empty id and source
					// "study" logs the homepage event, then the picture-course event. A source
					// with an empty id logs the homepage event, then the handcraftCircle event.
					if (slii.getSgqSourceInfo() != null) {
						MobclickAgent.onEvent(con, "homepage_event_eventOpusDetail_goTo_userhome");
					}else {
						MobclickAgent.onEvent(con, "handcraftCircleDetail_goTo_userhome");
					}
					
					if (slii.getSgqSourceInfo() != null && !TextUtils.isEmpty(slii.getSgqSourceInfo().getSource_id())) {
						if ("study".equals(slii.getSgqSourceInfo().getSource())) {
							MobclickAgent.onEvent(con, "course_picturecoursedetail_learnopus_goto_userhome");
						}
					}else {
						MobclickAgent.onEvent(con, "handcraftCircleDetail_goTo_userhome");
					}
					
					
					// After logging, the avatar tap always opens the author's home page using the
					// post's uid.
					GoToOtherActivity
							.goToUserHome((Activity) con, slii.getUid());
				}
			});
			holder.tv_sgq_item_addtime.setText(slii.getAdd_time());
			
			// The "from" label is always hidden; source details are shown through view_item_source
			// further down.
			holder.tv_sgq_item_from.setVisibility(View.GONE);
			// Read from stored user info on every bind; only the exact string "1" grants the
			// manager path.
			String is_guanfang_manager = SgkUserInfoUtil.query(con,"is_guanfang_manager");
			// && binds tighter than ||, so this reads: isAdmin, or (own post and not from ZHQ), or
			// (from ZHQ and the manager flag is "1"). Example: an author viewing their own post
			// with isFromZHQ true and no manager flag gets no delete button.
			if (isAdmin||isSelf(slii.getUid())&&!isFromZHQ||(isFromZHQ&&!TextUtils.isEmpty(is_guanfang_manager)&&"1".equals(is_guanfang_manager))) {
				holder.tv_sgq_item_delete.setVisibility(View.VISIBLE);
				// Captured as final so the dialog callback can hide this holder's button. The
				// position captured below is the adapter position at bind time.
				final TextView temp_sgq_item_delete = holder.tv_sgq_item_delete;
				holder.tv_sgq_item_delete.setOnClickListener(new View.OnClickListener() {
							
					@Override
					public void onClick(final View v) {
						// Nothing happens until the user confirms the dialog; cancel does nothing.
						AlertDialogUtil.showCustomDilaog(con, "确定要删除这条圈子吗？", "删除", new OnDialogClickListener() {
									
									@Override
									public void onClickOk() {
										// Hides the button first, then passes the tapped view and
										// the bind-time position to the callback, which does the
										// actual delete.
										temp_sgq_item_delete.setVisibility(View.GONE);
										sgqDetailCB.delete(v,position);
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
			
			
			
			/*
			 * content_type为5时显示分享信息，跳转到对应url。
			 */
			if ("5".equals(slii.getContent_type())) {
				// A content_type of "5" shows the share card and hides the normal share button;
				// any other value does the reverse.
				holder.ll_sgq_item_share.setVisibility(View.VISIBLE);
				holder.ll_sgq_btn_share.setVisibility(View.GONE);
				int width = DeviceUtil.getScrrenWidth(con);

				float shareWH = 0;

				// The card is the screen width minus 20dp, and its height is 0.5791045 of that
				// width. Example: a 1080px screen, with dip2px giving 60 for 20dp, yields 1020
				// wide and (int)(0.5791045 × 1020) = 590 high.
				int shareWidth = width - DensityUtil.dip2px(con, 20);
				shareWH = (float) 0.5791045;
				int shareHeight = (int) (shareWH * shareWidth);

				RelativeLayout.LayoutParams picLP = new RelativeLayout.LayoutParams(
						shareWidth, shareHeight);
				holder.sgq_iv_share_pic.setLayoutParams(picLP);
				// The card picture is loaded with displayAvatar into the resized view.
				ImageLoadUtil.displayAvatar(con, slii.getShare_host_pic(),
						holder.sgq_iv_share_pic);

				// 判断是播放量还是促销显示列
				if ("class".equals(slii.getShare_type()) || "vipClass".equals(slii.getShare_type())) {
					// "class" and "vipClass" show the play icon and hide the goods column.
					// "tbItemDetail" does the reverse, and any other share_type hides both.
					holder.ll_goods_detail_column.setVisibility(View.GONE);
					holder.sgq_iv_share_play_pic.setVisibility(View.VISIBLE);
				} else if ("tbItemDetail"
						.equals(slii.getShare_type())) {
					holder.sgq_iv_share_play_pic.setVisibility(View.GONE);
					holder.ll_goods_detail_column.setVisibility(View.VISIBLE);
					// ORs STRIKE_THRU_TEXT_FLAG into the current flags, so the original price is
					// crossed out while the other paint flags stay as they were.
					holder.tv_goods_detail_original_price.getPaint()
							.setFlags(holder.tv_goods_detail_original_price.getPaintFlags()
									| Paint.STRIKE_THRU_TEXT_FLAG);
					// Both prices go through Utils.formatPrice and get a ¥ prefix: the original
					// price from getPrice, the current price from getYh_price.
					holder.tv_goods_detail_original_price
							.setText("¥"
									+ Utils.formatPrice(slii
											.getPrice()));

					holder.tv_goods_detail_price
							.setText("¥"
									+ Utils.formatPrice(slii
											.getYh_price()));

					// The buyer count is formatted by Utils.formatNumWan and followed by the
					// literal "人已买".
					holder.tv_goods_buyer_count
							.setText(Utils.formatNumWan(slii
									.getSum())
									+ "人已买");
				} else {
					holder.ll_goods_detail_column
							.setVisibility(View.GONE);
					holder.sgq_iv_share_play_pic
							.setVisibility(View.GONE);
				}

				// 判断是否有金额
				if (TextUtils.isEmpty(slii
						.getShare_price())) {
					// An empty share_price hides the price label. Otherwise the raw share_price is
					// shown after ¥, without formatPrice, unlike the goods prices above.
					holder.sgq_tv_share_content_price
							.setVisibility(View.GONE);
				} else {
					holder.sgq_tv_share_content_price
							.setVisibility(View.VISIBLE);
					holder.sgq_tv_share_content_price
							.setText("¥"
									+ slii.getShare_price());
				}
				holder.sgq_tv_share_content_title
						.setText(slii.getShare_title());
				
				// The card tap routes by share_type. shijiTopic and courseTopic open the H5 page
				// when mob_h5_url is non-empty and the native topic page otherwise. An unmatched
				// share_type makes the tap do nothing.
				holder.ll_sgq_item_share.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if ("course".equals(slii.getShare_type())) {
							GoToOtherActivity.go2CourseDetail((Activity) con, slii.getShare_val());
						} else if ("class".equals(slii.getShare_type())) {
							// is_free wins over if_vip: a class with is_free "1" and if_vip "1"
							// opens the curriculum detail, not the VIP video course. Only when
							// neither flag is "1" does it open the paid course detail.
							if (!TextUtils.isEmpty(slii.getIs_free())
									&& "1".equals(slii.getIs_free())) {
								GoToOtherActivity.go2CurriculumDetail(
										(Activity) con, slii.getShare_val());
							} else if (!TextUtils.isEmpty(slii.getIf_vip())
									&& "1".equals(slii.getIf_vip())) {
								GoToOtherActivity.go2VipVideoCourse((Activity)con, slii.getShare_val());
							} else {
								GoToOtherActivity.go2ChargeCourseDetail(
										(Activity) con, slii.getShare_val());
							}
						} else if ("shijiTopic".equals(slii.getShare_type())) {
							if (TextUtils.isEmpty(slii.getMob_h5_url())) {
								
								// The native market topic page gets share_val and the post's
								// template.
								BCGoToUtil.goToMarketCateTopicDetail((Activity) con, false, slii.getShare_val(), slii.getTemplate());
							} else {
								GoToOtherActivity.go2TopicDetailH5(
										(Activity) con, slii.getMob_h5_url());
							}
						}else if("courseTopic".equals(slii.getShare_type())){
							if(TextUtils.isEmpty(slii.getMob_h5_url())){
								GoToOtherActivity.go2TopicDetail(con, slii.getShare_val());
							}else{
								GoToOtherActivity.go2TopicDetailH5((Activity)con, slii.getMob_h5_url());
							}
						} else if ("tbItemDetail".equals(slii.getShare_type())) {
							if (TextUtils.isEmpty(slii.getMob_h5_url())) {
								
								BCGoToUtil.goToTBDetail(con, slii.getShare_val(),true);
							} else{
								BCGoToUtil.goToTBDetail(con, slii.getShare_val(),true);
							}
						} else if ("vipClass".equals(slii.getShare_type())) {
							GoToOtherActivity.go2VipVideoCourse((Activity)con, slii.getShare_val());
						}
						
					}
				});

			} else {
				// Non-share posts show the regular share button, which is wired further down.
				holder.ll_sgq_item_share.setVisibility(View.GONE);
				holder.ll_sgq_btn_share.setVisibility(View.VISIBLE);
			}
			/**
			 * 把图片动态放入图片容器中:
			 */
			final ArrayList<SgqPicInfo> pic = slii.getPic();
			// Picture views are rebuilt from scratch on every bind. Without this removeAllViews, a
			// recycled holder would keep adding rows on top of the old ones.
			holder.ll_sgq_item_pics.removeAllViews();
			// A null list hides the container. An empty non-null list keeps it visible, but the
			// grid branch then builds zero rows and sets its height to 0.
			if(pic != null)
			{
				holder.ll_sgq_item_pics.setVisibility(View.VISIBLE);
				// h is the side of one grid cell: the screen width minus 34dp, divided by three.
				// Example: 1080px with 34dp = 102px gives (1080 - 102) / 3 = 326. resetGridHeight
				// repeats this formula, so both must change together.
				final int h = (DeviceUtil.getScrrenWidth(con)-DensityUtil.dip2px(con, 34))/3;
				// The 7dp gap matches the margins on the middle cell and the bottom margin of each
				// full row.
				int space = DensityUtil.dip2px(con, 7);
				int picCount = pic.size();
				float singleScale = 1;
				boolean singleIsHorizontal = false;
				
				// Single picture: longSide = 2h + space, and shortSide = longSide × the
				// smaller-over-larger side ratio. Example: h 326, space 21, an 800×600 picture →
				// longSide 673, scale 0.75, horizontal, so the view is 673 wide and 504 high.
				if (picCount == 1) {
					SgqPicInfo spi = pic.get(0);
					ImageView imageView = new ImageView(con);
					if (!TextUtils.isEmpty(spi.getHeight()) && !TextUtils.isEmpty(spi.getWidth())) {
						// Both strings must hold decimal integers, or Integer.valueOf throws. When
						// either string is empty, singleScale stays 1 and the picture is shown
						// square.
						int height = Integer.valueOf(spi.getHeight());
						int width = Integer.valueOf(spi.getWidth());
						
						// Equal width and height count as vertical with scale 1, so the view
						// becomes a 2h + space square.
						if (width > height) {
							singleIsHorizontal = true;
						} else {
							singleIsHorizontal = false;
						}
						
						if (width > height) {
							singleScale = (float)height/width;
						} else {
							singleScale = (float)width/height;
						}
					}
					if (singleIsHorizontal) {
						int longSide = h * 2 + space;
						int shortSide = (int)(longSide * singleScale);
						// AbsListView params on a LinearLayout child: addView converts them into
						// the container's own params and keeps their width and height.
						AbsListView.LayoutParams ll = new AbsListView.LayoutParams(longSide, shortSide);
						imageView.setLayoutParams(ll);
					} else {
						int longSide = h * 2 + space;
						int shortSide = (int)(longSide * singleScale);
						AbsListView.LayoutParams ll = new AbsListView.LayoutParams(shortSide, longSide);
						imageView.setLayoutParams(ll);
					}
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

					imageView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// A single picture always reports index 0, along with the whole list.
							sgqDetailCB.clickSgqPic(position, 0,pic);
						}
					});

					// The single picture is requested with the SGQ_M variant; grid cells below use
					// SGQ_S.
					ImageLoadUtil.displayImage(con, OssImageUrlUtils.magicUrl(con,spi.getUrl(),OssImageUrlUtils.SGQ_M),
							imageView,ImageLoadUtil.getDefaultOptions());
					holder.ll_sgq_item_pics.addView(imageView);
					// The container height is computed with the same orientation flag and scale as
					// the image itself, so the two stay equal.
					resetGridHeight(picCount, holder.ll_sgq_item_pics,singleIsHorizontal,singleScale);
				}
				else
				{
					int showPicCount;
					// The grid shows at most nine pictures, but clickSgqPic still receives the
					// full list.
					if (picCount > 9) {
						showPicCount = 9;
					} else {
						showPicCount = picCount;
					}
					
					// Rows of three: ceil(showPicCount / 3). Example: 7 pictures → 3 rows, and the
					// last row holds 7 - 2×3 = 1.
					int itemCout = (int) Math.ceil((double) showPicCount/ 3);
					// resetGridHeight edits the container's existing RelativeLayout params in
					// place, so the container must sit in a RelativeLayout.
					resetGridHeight(showPicCount, holder.ll_sgq_item_pics,singleIsHorizontal,singleScale);
					for (int i = 0; i < itemCout; i++) {
						// Final so each cell's listener can report start_pos plus its column,
						// which is the picture's index in the full list.
						final int start_pos = i * 3;
						
						// The last row has no bottom margin and holds only lastCout cells. Earlier
						// rows always hold three cells and get a 7dp bottom margin.
						if (i == itemCout - 1) {
							LinearLayout pic_line = new LinearLayout(con);
							LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							pic_line.setLayoutParams(ll);
							// lastCout ranges from 1 to 3. Example: 5 pictures → itemCout 2,
							// lastCout = 5 - 3 = 2.
							int lastCout = showPicCount - (itemCout-1)*3;
							final SgqPicInfo spi1= pic.get(start_pos);
							
							
							ImageView imageView1 = new ImageView(con);
							LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(
									h, h);
							imageView1.setLayoutParams(ll1);
							imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
							
							
							imageView1.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									sgqDetailCB.clickSgqPic(position, start_pos,pic);
								}
							});
							
							ImageLoadUtil.displayImage(con, OssImageUrlUtils.magicUrl(con,spi1.getUrl(),OssImageUrlUtils.SGQ_S),
									imageView1,ImageLoadUtil.getDefaultOptions());
							pic_line.addView(imageView1);
							
							if (lastCout > 1) {
								final SgqPicInfo spi2 = pic.get(start_pos+1);
								ImageView imageView2 = new ImageView(con);
								LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(
										h, h);
								// Only the middle cell carries left and right margins, which
								// creates the two gaps in a row of three.
								ll2.leftMargin = DensityUtil.dip2px(con, 7);
								ll2.rightMargin = DensityUtil.dip2px(con, 7);
								imageView2.setLayoutParams(ll2);
								imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
								
								imageView2.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										sgqDetailCB.clickSgqPic(position, start_pos+1,pic);
									}
								});
			
							
							ImageLoadUtil.displayImage(con, OssImageUrlUtils.magicUrl(con,spi2.getUrl(),OssImageUrlUtils.SGQ_S),
									imageView2,ImageLoadUtil.getDefaultOptions());
							pic_line.addView(imageView2);
							}
							if (lastCout > 2) {
								final SgqPicInfo spi3 = pic.get(start_pos+2);
								ImageView imageView3 = new ImageView(con);
								LinearLayout.LayoutParams ll3 = new LinearLayout.LayoutParams(
										h, h);
								imageView3.setLayoutParams(ll3);
								imageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
								
								imageView3.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										sgqDetailCB.clickSgqPic(position, start_pos+2,pic);
									}
								});
	
							
							ImageLoadUtil.displayImage(con, OssImageUrlUtils.magicUrl(con,spi3.getUrl(),OssImageUrlUtils.SGQ_S),
									imageView3,ImageLoadUtil.getDefaultOptions());
							pic_line.addView(imageView3);
							}
							holder.ll_sgq_item_pics.addView(pic_line);
						}else {
						
							LinearLayout pic_line = new LinearLayout(con);
							LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							// This bottom margin separates full rows and matches the space term in
							// resetGridHeight.
							ll.bottomMargin = DensityUtil.dip2px(con, 7);
							pic_line.setLayoutParams(ll);
							
							// Three fetches are safe here because only the last row can hold fewer
							// than three pictures.
							final SgqPicInfo spi1 = pic.get(start_pos);
							final SgqPicInfo spi2 = pic.get(start_pos+1);
							final SgqPicInfo spi3 = pic.get(start_pos+2);
							
							
							
							ImageView imageView1 = new ImageView(con);
							LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(
									h, h);
							imageView1.setLayoutParams(ll1);
							imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
							
							
							
							ImageView imageView2 = new ImageView(con);
							LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(
									h, h);
							ll2.leftMargin = DensityUtil.dip2px(con, 7);
							ll2.rightMargin = DensityUtil.dip2px(con, 7);
							imageView2.setLayoutParams(ll2);
							imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
	
							ImageView imageView3 = new ImageView(con);
							LinearLayout.LayoutParams ll3 = new LinearLayout.LayoutParams(
									h, h);
							imageView3.setLayoutParams(ll3);
							imageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
							
							ImageLoadUtil.displayImage(con, OssImageUrlUtils.magicUrl(con,spi1.getUrl(),OssImageUrlUtils.SGQ_S),
									imageView1,ImageLoadUtil.getDefaultOptions());
	
							
							ImageLoadUtil.displayImage(con, OssImageUrlUtils.magicUrl(con,spi2.getUrl(),OssImageUrlUtils.SGQ_S),
									imageView2,ImageLoadUtil.getDefaultOptions());
	
							
							ImageLoadUtil.displayImage(con, OssImageUrlUtils.magicUrl(con,spi3.getUrl(),OssImageUrlUtils.SGQ_S),
									imageView3,ImageLoadUtil.getDefaultOptions());
							
							// Each listener reports the picture's index in the full list,
							// start_pos + 0, 1 or 2.
							imageView1.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									sgqDetailCB.clickSgqPic(position, start_pos,pic);
								}
							});
							
							imageView2.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									sgqDetailCB.clickSgqPic(position, start_pos+1,pic);
								}
							});
							
							imageView3.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									sgqDetailCB.clickSgqPic(position, start_pos+2,pic);
								}
							});
							
							pic_line.addView(imageView1);
							pic_line.addView(imageView2);
							pic_line.addView(imageView3);
							holder.ll_sgq_item_pics.addView(pic_line);
							
							}
					}
					

				}
			}
			else
			{
				// With no picture list the container is hidden and its height is left untouched.
				holder.ll_sgq_item_pics.setVisibility(View.GONE);
			}
			
			//是否喜欢状态
			final String laud_status = slii.getIs_laud();
			// Only the exact value "1" counts as liked; it sets both the label text and the icon.
			if(!TextUtils.isEmpty(laud_status)&&"1".equals(laud_status)){
				holder.tv_sgq_btn_laud.setText("已赞");
				holder.iv_sgq_btn_laud.setImageResource(R.drawable.sgk_sgq_icon_laud_true);
			}else{
				holder.tv_sgq_btn_laud.setText("点赞");
				holder.iv_sgq_btn_laud.setImageResource(R.drawable.sgk_sgq_icon_laud_false);
			}
			// The tap decides between laudCancel and laud from the status captured at bind time.
			// The button changes only after the bean is updated and the row is rebound.
			holder.ll_sgq_btn_laud.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(!TextUtils.isEmpty(laud_status)&&"1".equals(laud_status)){
						sgqDetailCB.laudCancel(position);
					}else{
						sgqDetailCB.laud(position);
					}
				}
			});
			
			//判断收藏状态
			final String collect_status = slii.getIs_collect();
			// Only the exact value "1" shows the collected state.
			if(!TextUtils.isEmpty(collect_status)&&"1".equals(collect_status)){
				holder.tv_sgq_btn_collect.setText("已收藏");
				holder.iv_sgq_btn_collect.setImageResource(R.drawable.sgk_sgq_icon_collect_true);
			}else{
				holder.tv_sgq_btn_collect.setText("收藏");
				holder.iv_sgq_btn_collect.setImageResource(R.drawable.sgk_sgq_icon_collect_false);
			}
			
			holder.ll_sgq_btn_collect.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Unlike the like button, the adapter does not choose collect or uncollect
					// here. The callback gets the position and item id and decides.
					sgqDetailCB.clickCollect(position,slii.getItem_id());
				}
			});
			
			//判断跳转到评论页
			holder.ll_sgq_btn_comment.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The post row passes its item id and nulls for the comment fields. Comment
					// rows call the same method with a null item id and the comment's id, uid and
					// uname.
					sgqDetailCB.commentClick(position, slii.getItem_id(),null,null,null);
				}
			});
			
			holder.ll_sgq_btn_share.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Sharing requires login; without it the tap opens the login screen instead.
					if (!SgkUserInfoUtil.userHasLogin(con)) {
						GoToOtherActivity.goToLogin((Activity) con);
					} else {
						
						// With a subject and pictures, the first picture's URL is shared. With a
						// subject and no pictures, the image URL is "". With pictures and no
						// subject, the text is the literal "isNull". With neither, the tap does
						// nothing.
						if (!TextUtils.isEmpty(slii.getSubject()) && slii.getPic() != null && !slii.getPic().isEmpty()) {
							GoToOtherActivity.goToShare((Activity) con, 
									slii.getPic().get(0).getUrl(), 
									slii.getShare_url(), 
									slii.getSubject(), 
									slii.getUname(),
									SnsShareText.SHARE_SGQ);
						} else if (!TextUtils.isEmpty(slii.getSubject()) && (slii.getPic() == null || slii.getPic().isEmpty())) {
							GoToOtherActivity.goToShare((Activity) con, 
									"", 
									slii.getShare_url(), 
									slii.getSubject(), 
									slii.getUname(),
									SnsShareText.SHARE_SGQ);
						} else if (TextUtils.isEmpty(slii.getSubject()) && slii.getPic() != null && !slii.getPic().isEmpty()) {
							GoToOtherActivity.goToShare((Activity) con, 
									slii.getPic().get(0).getUrl(), 
									slii.getShare_url(), 
									"isNull", 
									slii.getUname(),
									SnsShareText.SHARE_SGQ);
						}
					}
				}
			});
			//来源信息
			if (slii.getSgqSourceInfo() != null) {
				// Final so the source-link listener below can read it after binding.
				final SgqDetailSourceInfo sdsi = slii.getSgqSourceInfo();
				holder.view_item_source.setVisibility(View.VISIBLE);
				// "study" titles start with 原教程： and "competition" titles with 活动名称：. Other
				// sources keep the title text from the previous bind.
				if ("study".equals(sdsi.getSource())) {
					holder.tv_sgq_from_title.setText("原教程："+sdsi.getSource_name());
				} else if ("competition".equals(sdsi.getSource())) {
					holder.tv_sgq_from_title.setText("活动名称："+sdsi.getSource_name());
				}
				
				//活动状态
				if ("competition".equals(sdsi.getSource())) {
					// The vote strip appears only for competition sources, and only when
					// event_status is non-empty.
					holder.ll_sgq_vote.setVisibility(View.VISIBLE);
					
					if (!TextUtils.isEmpty(sdsi.getEvent_status())) {
						// Disabled up front; only status "1" without a prior vote enables it
						// again.
						holder.tv_sgq_vote_btn.setEnabled(false);
						// Status "0": grey button and count, the count forced to "0", and the
						// label shows whether this user already voted.
						if ("0".equals(sdsi.getEvent_status())) {
							holder.tv_sgq_vote_btn.setBackgroundResource(R.drawable.sgk_shape_sgq_detail_vote_btn_grey_bg);
							holder.tv_sgq_vote_count.setBackgroundResource(R.drawable.sgk_shape_sgq_detail_vote_num_grey_bg);
							holder.tv_sgq_vote_btn.setEnabled(false);
							
							holder.tv_sgq_vote_count.setText("0");
							holder.tv_sgq_vote_count.setTextColor(Color.parseColor("#a4a4a4"));
							
							if ("1".equals(sdsi.getIs_vote())) {
								holder.tv_sgq_vote_btn.setText("已投票");
							} else {
								holder.tv_sgq_vote_btn.setText("投票");
							}
						} else if ("1".equals(sdsi.getEvent_status())) {
							// Status "1": orange count showing vote_num, button enabled. If
							// is_vote is "1", the button and count switch to grey and the button
							// is disabled again.
							holder.tv_sgq_vote_btn.setBackgroundResource(R.drawable.sgk_shape_sgq_detail_vote_btn_bg);
							holder.tv_sgq_vote_count.setBackgroundResource(R.drawable.sgk_shape_sgq_detail_vote_num_bg);
							holder.tv_sgq_vote_btn.setEnabled(true);
							holder.tv_sgq_vote_count.setTextColor(Color.parseColor("#ffab19"));
							holder.tv_sgq_vote_count.setText(sdsi.getVote_num());
							
							if ("1".equals(sdsi.getIs_vote())) {
								holder.tv_sgq_vote_btn.setBackgroundResource(R.drawable.sgk_shape_sgq_detail_vote_btn_grey_bg);
								holder.tv_sgq_vote_btn.setText("已投票");
								
								holder.tv_sgq_vote_count.setTextColor(Color.parseColor("#a4a4a4"));
								holder.tv_sgq_vote_count.setBackgroundResource(R.drawable.sgk_shape_sgq_detail_vote_num_grey_bg);
								holder.tv_sgq_vote_btn.setEnabled(false);
							} else {
								holder.tv_sgq_vote_btn.setText("投票");
							}
							
							// The listener is attached only for status "1". It requires login,
							// then passes the button itself, as a TextView, to opusVotes.
							holder.tv_sgq_vote_btn.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if (!SgkUserInfoUtil.userHasLogin(con)) {
										GoToOtherActivity.goToLogin((Activity) con);
									} else {
										sgqDetailCB.opusVotes((TextView)v);
									}
								}
							});
						} else if ("2".equals(sdsi.getEvent_status())) {
							// Status "2": normal colors and vote_num, but the button is disabled
							// and reads 投票已结束.
							holder.tv_sgq_vote_btn.setBackgroundResource(R.drawable.sgk_shape_sgq_detail_vote_btn_bg);
							holder.tv_sgq_vote_count.setBackgroundResource(R.drawable.sgk_shape_sgq_detail_vote_num_bg);
							holder.tv_sgq_vote_btn.setEnabled(false);
							holder.tv_sgq_vote_btn.setText("投票已结束");
							
							holder.tv_sgq_vote_count.setTextColor(Color.parseColor("#ffab19"));
							holder.tv_sgq_vote_count.setText(sdsi.getVote_num());
						}
					} else {
						holder.ll_sgq_vote.setVisibility(View.GONE);
					}
				} else if ("study".equals(sdsi.getSource())) {
					// "study" and "circle" sources hide the vote strip. Any other non-competition
					// source leaves its visibility as the last bind set it.
					holder.ll_sgq_vote.setVisibility(View.GONE);
				} else if ("circle".equals(sdsi.getSource())) {
					holder.ll_sgq_vote.setVisibility(View.GONE);
				}
				// The source link does something only with a non-empty source_id. "study" opens
				// the course detail, and "competition" opens the event with its event_status. Each
				// logs its own analytics event first.
				holder.ll_sgq_from.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(sdsi.getSource_id())) {
							if ("study".equals(sdsi.getSource())) {
								MobclickAgent.onEvent(con, "handcraftCircleDetail_goTo_pictureCourseDetail");
								GoToOtherActivity.go2CourseDetail((Activity) con,
										sdsi.getSource_id());
							} else if ("competition".equals(sdsi.getSource())) {
								MobclickAgent.onEvent(con, "handcraftCircleDetail_goTo_event");
								GoToOtherActivity.gotoEvent((Activity) con, sdsi.getSource_id(), sdsi.getEvent_status());
							}
						}
						
					}
				});
			} else {
				// Without source info the whole source block is hidden.
				holder.view_item_source.setVisibility(View.GONE);
			}
			
			
			//点赞列表
			final ArrayList<SgqUserInfo> laud_list = slii.getLaud_list();
			// The like/comment frame and its separator line are shown only when at least one liker
			// exists.
			if (laud_list != null && laud_list.size() > 0) {
				holder.ll_sgq_item_laud_comment_frame.setVisibility(View.VISIBLE);
				holder.ll_sgq_item_laud_frame.setVisibility(View.VISIBLE);
				holder.view_laud_separate_line.setVisibility(View.VISIBLE);
			} else {
				holder.ll_sgq_item_laud_comment_frame.setVisibility(View.GONE);
				holder.ll_sgq_item_laud_frame.setVisibility(View.GONE);
				holder.view_laud_separate_line.setVisibility(View.GONE);
			}
			
			// Clears any click listener left on the frame from an earlier bind.
			holder.ll_sgq_item_laud_comment_frame.setOnClickListener(null);
			
			// Liker views are rebuilt on every bind, so old avatars must be removed first.
			holder.ll_sgq_item_laud_items.removeAllViews();
			if (laud_list != null && laud_list.size() > 0) {
				holder.ll_sgq_item_laud_items.setVisibility(View.VISIBLE);
				holder.iv_sgq_item_laud_icon.setVisibility(View.VISIBLE);
				holder.tv_sgq_item_laud_count.setVisibility(View.VISIBLE);
				int count = laud_list.size();
				
				//当点赞人数达到30时则使用文字点赞
				if(count>=30){
					// From 30 likers upward, a text list of names replaces the avatars. Entries
					// with empty names are first removed from the bean's own list, so laud_list
					// stays shorter on later binds.
					for(int i=0; i<laud_list.size(); i++){
						if(TextUtils.isEmpty(laud_list.get(i).getUname())){
							laud_list.remove(i);
							i--;
						}
					}
					holder.tv_praise_list.setVisibility(View.VISIBLE);
					StringBuilder strb = new StringBuilder();
					for (int i = 0; i < laud_list.size(); i++) {
						// Each name is followed by " tempReplaceableString", which marks name
						// boundaries for the split below.
						strb.append(laud_list.get(i).getUname() + " tempReplaceableString");
					}
					// Trace for names A and B: the builder holds "A tempReplaceableStringB
					// tempReplaceableString". Cutting at the last marker gives "A
					// tempReplaceableStringB ". The split yields "A " and "B ", and the displayed
					// text becomes "A 、B ".
					String praiseUsers = strb.substring(0, strb.lastIndexOf("tempReplaceableString")).toString();
					// LinkMovementMethod is what delivers taps to the ClickableSpans set below.
					holder.tv_praise_list.setMovementMethod(LinkMovementMethod.getInstance());
					SpannableStringBuilder ssb = new SpannableStringBuilder();
					String[] allUsers = praiseUsers.split("tempReplaceableString");
					praiseUsers = praiseUsers.replaceAll("tempReplaceableString", "、");
					ssb.append(praiseUsers);
					for(int i=0; i<allUsers.length; i++){
						final String name = allUsers[i];
						// start is the first occurrence of the split piece in the joined text, and
						// the span covers that piece including its trailing space.
						int start = praiseUsers.indexOf(name);
						SgqUserInfo sui;
						// The i-th split piece maps to the i-th remaining liker. An index beyond
						// the list falls back to the last liker.
						if (i < laud_list.size() ) {
							sui = laud_list.get(i);
						}else {
							sui = laud_list.get(laud_list.size() - 1);
						}
						final SgqUserInfo laudUser = sui;
						ssb.setSpan(new ClickableSpan() {
							
							@Override
							public void updateDrawState(TextPaint ds) {
								super.updateDrawState(ds);
								// Names are drawn in #664240 without the default link underline.
								ds.setColor(Color.parseColor("#664240"));
								ds.setUnderlineText(false);
							}
							
							@Override
							public void onClick(View arg0) {
								GoToOtherActivity.goToUserHome((Activity) con, laudUser.getUid());
							}
							
						}, start, start + name.length(), 0);

					}
					holder.tv_praise_list.setText(ssb, TextView.BufferType.SPANNABLE);
				} else {
					// Under 30 likers, avatars go in rows of nine, each (screen width - 88dp) / 9
					// on a side. Example: 1080px with 88dp = 264px gives 90px. 20 likers →
					// ceil(20/9) = 3 rows, and the last row holds 20 - 18 = 2.
					int maxPerLine = 9;
					int laud_icon_wh = (DeviceUtil.getScrrenWidth(con)-DensityUtil.dip2px(con, 88))/maxPerLine;
					int laudLines = (int) Math.ceil((double) count/maxPerLine); 
					
					for(int i=0; i < laudLines; i++){
						int start_pos = i*maxPerLine;
						
						LinearLayout ll_line = new LinearLayout(con);
						LinearLayout.LayoutParams ll_line_lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// The last row has no bottom margin and holds only the leftover avatars.
						// Earlier rows hold exactly nine and get a 5dp bottom margin.
						if(i == laudLines-1){//最后一行
							ll_line.setLayoutParams(ll_line_lp);
							int items_lastLine = count - (laudLines-1)*maxPerLine;
							for(int j=0; j < items_lastLine; j++){
								final SgqUserInfo sui = laud_list.get(start_pos+j);
								
								RoundedImageView iv = new RoundedImageView(con);
								LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(
										laud_icon_wh,laud_icon_wh);
								ll1.setMargins(0, 0, DensityUtil.dip2px(con, 5), 0);
								iv.setLayoutParams(ll1);
								iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
								
								// The corner radius is half the side, and every avatar has a 5dp
								// right margin.
								iv.setCornerRadius(laud_icon_wh/2);
								iv.setOval(false);
								
								ImageLoadUtil.displayImage(con, sui.getAvatar(),
										iv,ImageLoadUtil.getAvatarOptions());
								
								// The uid is captured per avatar, so each tap opens that liker's
								// home page.
								final String userId = sui.getUid();
								
								iv.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										GoToOtherActivity.goToUserHome((Activity)con, userId);
									}
								});
								
								ll_line.addView(iv);
							}
						}else{//不是最后一行
							ll_line_lp.setMargins(0, 0, 0, DensityUtil.dip2px(con, 5));
							ll_line.setLayoutParams(ll_line_lp);
							for(int j=0; j < maxPerLine; j++){
								final SgqUserInfo sui = laud_list.get(start_pos+j);
								
								RoundedImageView iv = new RoundedImageView(con);
								LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(
										laud_icon_wh,laud_icon_wh);
								ll1.setMargins(0, 0, DensityUtil.dip2px(con, 5), 0);
								iv.setLayoutParams(ll1);
								iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
								iv.setCornerRadius(laud_icon_wh/2);
								iv.setOval(false);
								
								ImageLoadUtil.displayImage(con, sui.getAvatar(),
										iv,ImageLoadUtil.getAvatarOptions());
								final String userId = sui.getUid();
								iv.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										GoToOtherActivity.goToUserHome((Activity)con, userId);
									}
								});
								ll_line.addView(iv);
							}
						}
					
						holder.ll_sgq_item_laud_items.addView(ll_line);
					}
				}
				
			}else{
				// With no likers, the avatar rows, icon and count label are all hidden.
				holder.ll_sgq_item_laud_items.setVisibility(View.GONE);
				holder.iv_sgq_item_laud_icon.setVisibility(View.GONE);
				holder.tv_sgq_item_laud_count.setVisibility(View.GONE);
			}
		} 
		else if (type == TYPE_COMMENT) {
			final SgqCommentInfo sci = (SgqCommentInfo) dataList.get(position);
			// Only the row at position 1 shows the comment icon header. Other comment rows use
			// INVISIBLE, which keeps the header's space in the layout.
			if (position == 1) {
				holder.ll_sgq_detail_comment_icon_frame.setVisibility(View.VISIBLE);
			}else {
				holder.ll_sgq_detail_comment_icon_frame.setVisibility(View.INVISIBLE);
			}
			// Every comment row gets the count text, though only the position 1 row shows its
			// header.
			holder.tv_sgq_detail_comment_count.setText(commentNum);
			Spanned userName = StringSpanUtils.getUserNameSpan(con, sci.getUname(), sci.getVip_info(), 12);
			holder.tv_sgq_detail_comment_uname.setText(userName);
			holder.tv_sgq_detail_comment_add_time.setText(sci.getAdd_time());
			
			String is_guanfang_manager = SgkUserInfoUtil.query(con,"is_guanfang_manager");
			
			// Comment delete is granted to admins, the comment's author, the post's author
			// (isSelfSgq), or a ZHQ manager. Unlike the post row, authorship counts even when
			// isFromZHQ is true.
			if (isAdmin||isSelf(sci.getUid())||isSelfSgq||(isFromZHQ&&!TextUtils.isEmpty(is_guanfang_manager)&&"1".equals(is_guanfang_manager))) {
				holder.tv_sgq_detail_comment_delete.setVisibility(View.VISIBLE);
			}else {
				holder.tv_sgq_detail_comment_delete.setVisibility(View.INVISIBLE);
			}
			
			final String comment_id = sci.getId();
			final TextView temp_sgq_detail_comment_delete = holder.tv_sgq_detail_comment_delete;
			// The loading spinner is reset to hidden on every bind; nothing in this adapter shows
			// it.
			holder.pb_sgq_detail_comment_delete_loading.setVisibility(View.GONE);
			final ProgressBar temp_sgq_detail_comment_delete_loading = holder.pb_sgq_detail_comment_delete_loading;
			holder.tv_sgq_detail_comment_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
                public void onClick(View arg0) {
					AlertDialogUtil.showCustomDilaog(con, "确定要删除这条评论吗？", "删除", new OnDialogClickListener() {
						
						@Override
						public void onClickOk() {
							// After confirmation, the callback gets the bind-time position and the
							// comment id. The button itself is not hidden here.
							sgqDetailCB.onClickCommentDelete(position,comment_id);
						}
						
						@Override
						public void onClickCancel() {
						}
					});
                }
			});
			ImageLoadUtil.displayAvatar(con, sci.getAvatar(),
					holder.riv_sgq_detail_comment_avatar);
			holder.riv_sgq_detail_comment_avatar.setOnClickListener(new View.OnClickListener() {
				

				@Override
				public void onClick(View arg0) {
					GoToOtherActivity.goToUserHome((Activity)con, sci.getUid());
				}
			});
			final String comment_uid = sci.getUid();
			final String comment_uname = sci.getUname();
			final String comment_to_uid = sci.getTo_uid();
			// Reply format is used only when both to_uid and to_uname are non-empty. Example:
			// to_uname "abc" gives "回复abc: <content>" with the span over indices 2 to 5.
			if (!TextUtils.isEmpty(sci.getTo_uid())&& !TextUtils.isEmpty(sci.getTo_uname())) {
				SpannableString spanableInfo = new SpannableString("回复"+ sci.getTo_uname() + ": " + sci.getContent());
				// The span starts after the two-character "回复" prefix and covers the reply
				// target's name. Its end is advanced only when the target's name is non-empty;
				// otherwise the span is empty.
				int start = 2;
				int end = start;
				if (!TextUtils.isEmpty(sci.getTo_uname())) {
					end += sci.getTo_uname().length();
				}
				// The span colors the target name with sgk_sgq_tv_color_brown, removes the
				// underline, and opens the reply target's home page on tap.
				spanableInfo.setSpan(new ClickableSpan() {

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setColor(con.getResources().getColor(
								R.color.sgk_sgq_tv_color_brown));
						ds.setUnderlineText(false);
					}

					@Override
					public void onClick(View arg0) {
						LogUtil.i("GoToUserHome","onClick");
						GoToOtherActivity.goToUserHome((Activity) con, comment_to_uid);
					}
				}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tv_sgq_detail_comment_content.setText(spanableInfo);
				// This movement method is what delivers span taps. The plain-content branch below
				// does not reset it, so a recycled view keeps whichever method it had.
				holder.tv_sgq_detail_comment_content.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
			} else {
				holder.tv_sgq_detail_comment_content.setText(sci.getContent());
			}

			// Tapping elsewhere on the row calls commentClick with a null item id and this
			// comment's id, uid and uname.
			holder.rl_sgq_detail_comment_frame.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sgqDetailCB.commentClick(position, null,comment_id,comment_uid,comment_uname);
				}
			});
		}
	}
	
	/**
	 * 把顶置移到最右边
	 * @param holder
	 */
	private void stickMoveToRight(ViewHolder holder) {
		// Pins the stick mark at 24×26dp to the parent's right edge, with a 13dp right margin and
		// a 10dp bottom margin. These new params replace any rules the layout file gave the mark.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(con, 24), DensityUtil.dip2px(con, 26));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params.setMargins(0,
				0, 
				DensityUtil.dip2px(con, 13),
				DensityUtil.dip2px(con, 10));
		holder.tv_sgq_item_stick_mark.setLayoutParams(params);
	}
	
	/**
	 * 把置顶标记放在精华标记左边
	 * @param holder
	 */
	private void stickState(ViewHolder holder) {
		// Places the stick mark at 24×26dp left of tv_sgq_item_quality_mark, with an 18dp right
		// margin. This works only if both share a RelativeLayout parent.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(con, 24), DensityUtil.dip2px(con, 26));
		params.addRule(RelativeLayout.LEFT_OF, R.id.tv_sgq_item_quality_mark);
		params.setMargins(0,
				0, 
				DensityUtil.dip2px(con, 18),
				DensityUtil.dip2px(con, 10));
		holder.tv_sgq_item_stick_mark.setLayoutParams(params);
	}
	
	/**
	 * 判断当前用户是否为这个圈子的管理员
	 * @param sgqCircleInfo
	 * @return
	 */
	public boolean isAdmin(SgqListCircleInfo sgqCircleInfo) {
		// True only when the logged-in uid equals a non-empty uid in the circle's manager list. A
		// null circle, empty list or no stored uid returns false, and the isAdmin field is never
		// touched.
		boolean isAdmin = false;
		if (sgqCircleInfo != null) {
			ArrayList<SgqUserInfo> admins = sgqCircleInfo.getManager();
			if (admins != null && admins.size() > 0) {
				String myUid = SgkUserInfoUtil.query(con, "uid");
				if (!TextUtils.isEmpty(myUid) && admins != null) {
					for (SgqUserInfo sgqUserInfo : admins) {
						if (!TextUtils.isEmpty(sgqUserInfo.getUid()) && myUid.equals(sgqUserInfo.getUid())) {
							isAdmin = true;
							break;
						}
					}
				}
			}
		}
		return isAdmin;
	}
	
	/**
	 * 判断和登录用户是否相同
	 * @param item_uid
	 * @return
	 */
	private boolean isSelf(String item_uid) {
		boolean isSelf = false;
		// The uid is read from stored user info on each call. Both uids must be non-empty and
		// equal; an empty value on either side gives false.
		String myUid = SgkUserInfoUtil.query(con, "uid");
		if (!TextUtils.isEmpty(myUid) && !TextUtils.isEmpty(item_uid) && myUid.equals(item_uid)) {
			isSelf = true;
		} else {
			isSelf = false;
		}
		return isSelf;
	}
	
	/**
	 * Sets the picture container height from the count: 0 → 0; 1 → (2h + space) × scale if
	 * horizontal, else 2h + space; 2–3 → h; 4–6 → 2h + space; 7 or more → 3h + 2×space. Example: h
	 * 326, space 21, 8 pictures → 1020.
	 */
	private void resetGridHeight(int count,View gv,boolean singleIsHorizontal,float singleScale){
		
			
			// These values must match the h and space used to build the grid in
			// onBaseBindViewHolder.
			final int h = (DeviceUtil.getScrrenWidth(con)-DensityUtil.dip2px(con, 34))/3;
			final int space = DensityUtil.dip2px(con, 7);
			
			int height = h;
			
			if(count==0){
				height = 0;
			}
			if (count == 1) {
				if (singleIsHorizontal) {
					height = (int) ((h * 2 + space) * singleScale);
				} else {
					height = h * 2 + space;
				}
				
			}
			// The checks run in order and the last match wins: a count of 8 passes the first check
			// and is then overwritten by the count>6 case.
			if(count>3){
				height = h*2+space;
			}
			if(count>6){
				height = h*3+space*2;
			}
			
			// The cast requires the container's params to already be RelativeLayout.LayoutParams.
			// The height is written into that existing object rather than set through
			// setLayoutParams.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gv.getLayoutParams();
			lp.height = height;
	}
	
	
	
	
	
	/**
	 * Holds view references for one of the three row types. Fields belonging to the other types
	 * stay null, so code must read only the fields of the holder's own type.
	 */
	public class ViewHolder extends BaseViewHolder {
		private TextView empty_text;
		private TextView empty_btn;
		View item_view;
		TextView tv_praise_list;
		TextView tv_sgq_item_uname;
		TextView tv_sgq_item_quality_mark;
		TextView tv_sgq_item_stick_mark;
		TextView tv_item_content;
		TextView tv_sgq_item_addtime;
		TextView tv_sgq_item_delete;
		TextView tv_sgq_item_from;			//来自：帖子的来源信息
		ImageView riv_sgq_item_avatar;
		ImageView iv_sgq_item_avatar_vip;
		
		ImageView iv_sgq_shop;				//有淘宝店时显示的图标
		ImageView iv_sgq_manager;			//是管理员时显示图标
		ImageView iv_sgq_owner;				//是圈主时显示图标
		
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
		
		//喜欢与评论标题栏框架
		LinearLayout ll_sgq_item_laud_comment_frame;
		//喜欢标题栏
		ImageView iv_sgq_item_laud_icon;
		TextView tv_sgq_item_laud_count;
		//喜欢用户列表
		LinearLayout ll_sgq_item_laud_items;
		//评论用户列表
		LinearLayout ll_sgq_item_comment_items;
		
		//评论标题栏
		ImageView iv_sgq_item_comment_icon;
		TextView tv_sgq_item_comment_count;
		
		View view_laud_separate_line;	//喜欢与评论的分别线
		View view_comment_separate_line;
		
		LinearLayout ll_sgq_item_laud_frame;	//喜欢框架
		RelativeLayout rl_sgq_item_comment_frame;	//评论框架
		
		LinearLayout ll_sgq_item_pics;
		
		View view_item_source;   //来源信息
		
		LinearLayout ll_sgq_type_frame;
		LinearLayout ll_sgq_from;//来自：跳转到对应的教程或活动
		TextView tv_sgq_from_title;
		LinearLayout ll_sgq_vote;//活动投票
		TextView tv_sgq_vote_count;
		TextView tv_sgq_vote_btn;
		
		LinearLayout ll_sgq_item_share;
		TextView sgq_tv_share_content_title;// 标题
		TextView sgq_tv_share_content_brief;// 详细内容
		TextView sgq_tv_share_content_price;// 金额
		ImageView sgq_iv_share_pic;// 分享图片
		ImageView sgq_iv_share_play_pic;// 播放图标
		
		RelativeLayout ll_goods_detail_column;// 商品促销列
		TextView tv_goods_detail_price;//商品现价
		TextView tv_goods_detail_original_price;//商品原价
		TextView tv_goods_buyer_count;//已买人数
		
		/**
		 * 评论item控件
		 */
		private RelativeLayout rl_sgq_detail_comment_frame;
		private LinearLayout ll_sgq_detail_comment_icon_frame;
		private TextView tv_sgq_detail_comment_count;
		private TextView tv_sgq_detail_comment_uname;
		private TextView tv_sgq_detail_comment_add_time;
		private TextView tv_sgq_detail_comment_content;
		private TextView tv_sgq_detail_comment_delete;
		private ProgressBar pb_sgq_detail_comment_delete_loading;
		private ImageView riv_sgq_detail_comment_avatar;
		private View view_sgq_detail_comment_bottom;
		
	

		/**
		 * Looks up only the views of the inflated layout that matches viewType, so an id from
		 * another type's layout would not be found here.
		 */
		public ViewHolder(View itemView,int viewType) {
			super(itemView,viewType);
			if (viewType == TYPE_EMPTY_ITEM) {
				empty_text = (TextView) itemView.findViewById(R.id.tv_sgq_empty_view_text);
				empty_btn = (TextView) itemView.findViewById(R.id.tv_sgq_empty_view_publish);
			} else if (viewType == TYPE_ITEM) {
				item_view = itemView;
				tv_praise_list = (TextView) itemView.findViewById(R.id.tv_praise_list);
				tv_sgq_item_uname = (TextView) itemView.findViewById(R.id.tv_sgq_item_uname);
				tv_sgq_item_quality_mark = (TextView) itemView.findViewById(R.id.tv_sgq_item_quality_mark);
				tv_sgq_item_stick_mark = (TextView) itemView.findViewById(R.id.tv_sgq_item_stick_mark);
				tv_item_content = (TextView) itemView.findViewById(R.id.tv_item_content);
				tv_sgq_item_addtime = (TextView) itemView.findViewById(R.id.tv_sgq_item_addtime);
				tv_sgq_item_delete = (TextView) itemView.findViewById(R.id.tv_sgq_item_delete);
				tv_sgq_item_from = (TextView) itemView.findViewById(R.id.tv_sgq_item_from);
				riv_sgq_item_avatar = (ImageView) itemView.findViewById(R.id.riv_sgq_item_avatar);
				iv_sgq_item_avatar_vip = (ImageView) itemView.findViewById(R.id.iv_sgq_item_avatar_vip);
				iv_sgq_shop = (ImageView) itemView.findViewById(R.id.iv_sgq_shop);
				iv_sgq_manager = (ImageView) itemView.findViewById(R.id.iv_sgq_manager);
				iv_sgq_owner = (ImageView) itemView.findViewById(R.id.iv_sgq_owner);
				
				ll_sgq_btn_laud = (LinearLayout) itemView.findViewById(R.id.ll_sgq_btn_laud);
				iv_sgq_btn_laud = (ImageView) itemView.findViewById(R.id.iv_sgq_btn_laud);
				tv_sgq_btn_laud = (TextView) itemView.findViewById(R.id.tv_sgq_btn_laud);
				ll_sgq_btn_comment = (LinearLayout) itemView.findViewById(R.id.ll_sgq_btn_comment);
				iv_sgq_btn_comment = (ImageView) itemView.findViewById(R.id.iv_sgq_btn_comment);
				tv_sgq_btn_comment = (TextView) itemView.findViewById(R.id.tv_sgq_btn_comment);
				ll_sgq_btn_collect = (LinearLayout) itemView.findViewById(R.id.ll_sgq_btn_collect);
				iv_sgq_btn_collect = (ImageView) itemView.findViewById(R.id.iv_sgq_btn_collect);
				tv_sgq_btn_collect = (TextView) itemView.findViewById(R.id.tv_sgq_btn_collect);
				ll_sgq_btn_share = (LinearLayout) itemView.findViewById(R.id.ll_sgq_btn_share);
				
				ll_sgq_item_laud_comment_frame = (LinearLayout) itemView.findViewById(R.id.ll_sgq_item_laud_comment_frame);
				
				iv_sgq_item_laud_icon = (ImageView) itemView.findViewById(R.id.iv_sgq_item_laud_icon);
				tv_sgq_item_laud_count = (TextView) itemView.findViewById(R.id.tv_sgq_item_laud_count);
				ll_sgq_item_laud_items = (LinearLayout) itemView.findViewById(R.id.ll_sgq_item_laud_items);
				
				//评论用户列表
				ll_sgq_item_comment_items = (LinearLayout) itemView.findViewById(R.id.ll_sgq_item_comment_items);
				
				//评论标题栏
				iv_sgq_item_comment_icon = (ImageView) itemView.findViewById(R.id.iv_sgq_item_comment_icon);
				tv_sgq_item_comment_count = (TextView) itemView.findViewById(R.id.tv_sgq_item_comment_count);
				
				view_laud_separate_line = itemView.findViewById(R.id.view_laud_separate_line);
				view_comment_separate_line = itemView.findViewById(R.id.view_comment_separate_line);
				ll_sgq_item_laud_frame = (LinearLayout) itemView.findViewById(R.id.ll_sgq_item_laud_frame);
				rl_sgq_item_comment_frame = (RelativeLayout) itemView.findViewById(R.id.rl_sgq_item_comment_frame);
				ll_sgq_item_pics = (LinearLayout) itemView.findViewById(R.id.ll_sgq_item_pics);
				
				view_item_source = itemView.findViewById(R.id.view_item_source);
				// The source block's child views are looked up inside view_item_source, so that
				// view must exist in the post layout.
				ll_sgq_type_frame = (LinearLayout) view_item_source.findViewById(R.id.ll_sgq_type_frame);
				ll_sgq_from = (LinearLayout) view_item_source.findViewById(R.id.ll_sgq_from);
				tv_sgq_from_title = (TextView) view_item_source.findViewById(R.id.tv_sgq_from_title);
				ll_sgq_vote = (LinearLayout) view_item_source.findViewById(R.id.ll_sgq_vote);
				tv_sgq_vote_count = (TextView) view_item_source.findViewById(R.id.tv_sgq_vote_count);
				tv_sgq_vote_btn = (TextView) view_item_source.findViewById(R.id.tv_sgq_vote_btn);
				
				ll_sgq_item_share = (LinearLayout) itemView.findViewById(R.id.ll_sgq_item_share);
				sgq_tv_share_content_title = (TextView) itemView.findViewById(R.id.sgq_tv_share_content_title);
				sgq_tv_share_content_brief = (TextView) itemView.findViewById(R.id.sgq_tv_share_content_brief);
				sgq_tv_share_content_price = (TextView) itemView.findViewById(R.id.sgq_tv_share_content_price);
				sgq_iv_share_pic = (ImageView) itemView.findViewById(R.id.sgq_iv_share_pic);
				sgq_iv_share_play_pic = (ImageView) itemView.findViewById(R.id.sgq_iv_share_play_pic);
				ll_goods_detail_column = (RelativeLayout) itemView.findViewById(R.id.ll_goods_detail_column);
				tv_goods_detail_price = (TextView) itemView.findViewById(R.id.tv_goods_detail_price);
				tv_goods_detail_original_price = (TextView) itemView.findViewById(R.id.tv_goods_detail_original_price);
				tv_goods_buyer_count = (TextView) itemView.findViewById(R.id.tv_goods_buyer_count);
			} else if (viewType == TYPE_COMMENT) {
				// Sizes the comment avatar like a liker avatar: (screen width - 88dp) / 9, square,
				// with a 5dp right margin. The new params replace any RelativeLayout rules the
				// layout file gave it.
				int comment_icon_wh = (DeviceUtil.getScrrenWidth(con)-DensityUtil.dip2px(con, 88))/9;
				rl_sgq_detail_comment_frame = (RelativeLayout) itemView.findViewById(R.id.rl_sgq_detail_comment_frame);
				ll_sgq_detail_comment_icon_frame = (LinearLayout) itemView.findViewById(R.id.ll_sgq_detail_comment_icon_frame);
				tv_sgq_detail_comment_count = (TextView) itemView.findViewById(R.id.tv_sgq_detail_comment_count);
				tv_sgq_detail_comment_uname = (TextView) itemView.findViewById(R.id.tv_sgq_detail_comment_uname);
				tv_sgq_detail_comment_add_time = (TextView) itemView.findViewById(R.id.tv_sgq_detail_comment_add_time);
				tv_sgq_detail_comment_content = (TextView) itemView.findViewById(R.id.tv_sgq_detail_comment_content);
				tv_sgq_detail_comment_delete = (TextView) itemView.findViewById(R.id.tv_sgq_detail_comment_delete);
				pb_sgq_detail_comment_delete_loading = (ProgressBar) itemView.findViewById(R.id.pb_sgq_detail_comment_delete_loading);
				riv_sgq_detail_comment_avatar = (ImageView) itemView.findViewById(R.id.riv_sgq_detail_comment_avatar);
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(comment_icon_wh, comment_icon_wh);
				rl.rightMargin = DensityUtil.dip2px(con, 5);
				riv_sgq_detail_comment_avatar.setLayoutParams(rl);

				view_sgq_detail_comment_bottom = itemView.findViewById(R.id.view_sgq_detail_comment_bottom);
			}
		}

	}

}
