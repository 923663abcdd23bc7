/*
 * Feeds a ListView with circle posts for a user-home screen, drawing each row from one shared
 * layout whose views are cached in a ViewHolder. getItemViewType picks between two kinds of row. A
 * SgqPublishInfo entry is a post of the current user that failed to send; it is drawn from local
 * files and offers retry and delete. Every other entry is cast to SgqListItemInfo and drawn from
 * server data, with marks, an optional share card and a picture grid. Taps go to the
 * SgqItemCallBack or to navigation helpers, and resetGridHeight sizes the picture container to
 * match the rows getView builds.
 */
package com.seltaro.crafter4Android.sgq.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivityUserHome;
import com.seltaro.crafter4Android.baichuan.utils.BCGoToUtil;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.homepage.utils.StringSpanUtils;
import com.seltaro.crafter4Android.interfaces.OnDialogClickListener;
import com.seltaro.crafter4Android.interfaces.SgqItemCallBack;
import com.seltaro.crafter4Android.sgq.bean.SgqListCircleInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqListItemInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqPicInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqPublishInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqUserInfo;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.OssImageUrlUtils;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdapterFrgSgqUserHome extends BaseAdapter {
	/**
	 * Stored by reference from the constructor. getCount treats null as empty, but getItemViewType
	 * and getView index it directly.
	 */
	private List<BaseSerializableBean> dataList = null;
	private Context context = null;
	/**
	 * Server rows show the delete button only when isSelf and isPublish are both true; otherwise
	 * the button is hidden and its listener cleared.
	 */
	private boolean isSelf;
	/**
	 * Also picks how names are drawn: plain text colored by vip type when true, a styled span from
	 * StringSpanUtils when false.
	 */
	private boolean isPublish;
	/**
	 * Receives retry, delete and quality-toggle taps. The click handlers call it without a null
	 * check, so it has to be set before rows can be tapped.
	 */
	private SgqItemCallBack sgqItemCB;
	/**
	 * Read by isAdmin and for its cate_id in getView; while it is null, no row gets the admin
	 * quality toggle.
	 */
	private SgqListCircleInfo sgqCircleInfo;
	/**
	 * Uid of the home page currently open. Inside an ActivityUserHome, tapping an avatar with this
	 * uid does nothing instead of reopening the same page.
	 */
	private String currentUserHomeUID;
	private PopupWindow mCommentLaudPop;
	private PopupWindow pw;

	public void setCurrentUID(String uid) {
		currentUserHomeUID = uid;
	}

	public AdapterFrgSgqUserHome(Context con, List<BaseSerializableBean> lis,
			boolean isSelf, boolean isPublish) {
		this.context = con;
		this.dataList = lis;
		this.isSelf = isSelf;
		this.isPublish = isPublish;
	}

	public void setSgqItemCB(SgqItemCallBack sgqItemCB) {
		this.sgqItemCB = sgqItemCB;
	}

	public SgqListCircleInfo getSgqCircleInfo() {
		return sgqCircleInfo;
	}

	public void setSgqCircelInfo(SgqListCircleInfo sgqCircleInfo) {
		this.sgqCircleInfo = sgqCircleInfo;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, and getItemId always returns 0; getView reads rows from dataList by
		// position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * These values double as recycle-pool indexes for ListView, so they must stay within 0 to
	 * getViewTypeCount() - 1.
	 */
	private static final int TYPE_ITEM_FROM_NET = 0;
	// 从数据库中读出来的
	private static final int TYPE_ITEM_FROM_DB = 1;

	@Override
	public int getItemViewType(int position) {
		// Anything that is not a SgqPublishInfo falls through to the network type, and getView
		// then casts it to SgqListItemInfo.
		int type = TYPE_ITEM_FROM_NET;
		BaseSerializableBean bjb = dataList.get(position);
		if (bjb instanceof SgqListItemInfo) {
			type = TYPE_ITEM_FROM_NET;
		} else if (bjb instanceof SgqPublishInfo) {
			type = TYPE_ITEM_FROM_DB;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two type constants. ListView keeps a separate recycle pool per type, so a
		// convertView always comes from a row of the same kind.
		return 2;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent. Every child lookup happens once here, and the results
			// are kept in the ViewHolder stored as the view's tag.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sgk_sgq_user_home_item_new, null);
			holder.ll_identifying_store_manager_owner = (LinearLayout) convertView
					.findViewById(R.id.ll_identifying_store_manager_owner);
			holder.tv_sgq_item_uname = (TextView) convertView
					.findViewById(R.id.tv_sgq_item_uname);
			holder.tv_sgq_item_quality_mark = (TextView) convertView
					.findViewById(R.id.tv_sgq_item_quality_mark);
			holder.tv_sgq_item_stick_mark = (TextView) convertView
					.findViewById(R.id.tv_sgq_item_stick_mark);
			holder.tv_item_content = (TextView) convertView
					.findViewById(R.id.tv_item_content);
			holder.tv_sgq_item_addtime = (TextView) convertView
					.findViewById(R.id.tv_sgq_item_addtime);
			holder.tv_sgq_item_from = (TextView) convertView
					.findViewById(R.id.tv_sgq_item_from);
			holder.tv_sgq_item_share_from = (TextView) convertView
					.findViewById(R.id.tv_sgq_item_share_from);
			holder.tv_sgq_item_delete = (TextView) convertView
					.findViewById(R.id.tv_sgq_item_delete);
			holder.pb_sgq_item_delete_loading = (ProgressBar) convertView
					.findViewById(R.id.pb_sgq_item_delete_loading);
			holder.riv_sgq_item_avatar = (ImageView) convertView
					.findViewById(R.id.riv_sgq_item_avatar);
			holder.riv_sgq_item_avatar_vip = (ImageView) convertView
					.findViewById(R.id.iv_sgq_item_avatar_vip);
			holder.ll_sgq_item_pics = (LinearLayout) convertView
					.findViewById(R.id.ll_sgq_item_pics);
			holder.rl_time_delete_frame = (RelativeLayout) convertView
					.findViewById(R.id.rl_time_delete_frame);
			holder.ll_sgq_item_publish_failed = (LinearLayout) convertView
					.findViewById(R.id.ll_sgq_item_publish_failed);

			// 用于显示分享项的内容
			holder.ll_sgq_item_share = (LinearLayout) convertView
					.findViewById(R.id.ll_sgq_item_share);
			holder.sgq_tv_share_content_title = (TextView) convertView
					.findViewById(R.id.sgq_tv_share_content_title);
			holder.sgq_tv_share_content_brief = (TextView) convertView
					.findViewById(R.id.sgq_tv_share_content_brief);
			holder.sgq_tv_share_content_price = (TextView) convertView
					.findViewById(R.id.sgq_tv_share_content_price);
			holder.sgq_iv_share_pic = (ImageView) convertView
					.findViewById(R.id.sgq_iv_share_pic);
			holder.sgq_iv_share_play_pic = (ImageView) convertView
					.findViewById(R.id.sgq_iv_share_play_pic);

			// 这里是价格列表
			holder.ll_goods_detail_column = (RelativeLayout) convertView
					.findViewById(R.id.ll_goods_detail_column);
			holder.tv_goods_detail_price = (TextView) convertView
					.findViewById(R.id.tv_goods_detail_price);
			holder.tv_goods_detail_original_price = (TextView) convertView
					.findViewById(R.id.tv_goods_detail_original_price);
			holder.tv_goods_buyer_count = (TextView) convertView
					.findViewById(R.id.tv_goods_buyer_count);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each branch resets the visibility of the views it uses, because a recycled convertView
		// still carries the state of the row it showed before.
		int type = getItemViewType(position);
		if (type == TYPE_ITEM_FROM_DB) {
			// Failed-publish row: the retry strip is shown and the time/delete frame is hidden.
			holder.ll_identifying_store_manager_owner.setVisibility(View.GONE);
			holder.ll_sgq_item_publish_failed.setVisibility(View.VISIBLE);
			holder.rl_time_delete_frame.setVisibility(View.GONE);
			final SgqPublishInfo spi = (SgqPublishInfo) dataList.get(position);
			// Passed to rePublish together with the tapped view, so the callback receives the
			// status text that was set to 发布失败.
			final TextView tv = holder.tv_sgq_item_addtime;

			// A failed post belongs to the current user, so name, avatar and daren badge come from
			// the locally stored user fields rather than from the bean.
			String name = SgkUserInfoUtil.query(context, "uname");
			String avatar = SgkUserInfoUtil.query(context, "avatar");
			if (!TextUtils.isEmpty(name)) {
				holder.tv_sgq_item_uname.setText(name);
			}

			ImageLoadUtil.displayImage(context, avatar,
					holder.riv_sgq_item_avatar, ImageLoadUtil.getAvatarOptions());
			SgkUserInfoUtil.initDarenVip(
					SgkUserInfoUtil.query(context, "hand_daren"),
					holder.riv_sgq_item_avatar_vip);
			// Neither the quality mark nor the stick mark applies to an unsent post.
			holder.tv_sgq_item_quality_mark.setVisibility(View.GONE);
			holder.tv_sgq_item_stick_mark.setVisibility(View.GONE);
			if (TextUtils.isEmpty(spi.getSgq_subject())) {
				holder.tv_item_content.setVisibility(View.GONE);
			} else {
				holder.tv_item_content.setVisibility(View.VISIBLE);
				holder.tv_item_content.setText(spi.getSgq_subject());
			}
			holder.tv_sgq_item_addtime.setText("发布失败");
			ArrayList<String> pic = spi.getSgq_pics();
			// Cleared first because the thumbnails below are new ImageViews added on every bind;
			// without this, a recycled row would keep stacking pictures.
			holder.ll_sgq_item_pics.removeAllViews();
			if (pic != null) {
				holder.ll_sgq_item_pics.setVisibility(View.VISIBLE);
				int h_margin = DensityUtil.dip2px(context, 34);
				// Thumbnail edge: screen width minus 34 dp, split three ways. At 1080 px and
				// density 3, 34 dp is 102 px, giving (1080 - 102) / 3 = 326 px.
				int h = (DeviceUtil.getScrrenWidth(context) - h_margin) / 3;
				int picCount = pic.size();
				boolean singleIsHorizontal = false;
				float singleScale = 0;
				// Despite its name, screenWidth holds 7 dp, the gap added between thumbnails and
				// used to size a lone picture.
				int screenWidth = DensityUtil.dip2px(context, 7);
				if (picCount == 1) {
					String image = pic.get(0);
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// Only the bounds are decoded, so the local file's width and height are read
					// without loading its pixels.
					opts.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(image, opts);
					int height = opts.outHeight;
					int width = opts.outWidth;
					// singleScale is always the short side divided by the long side, so it never
					// exceeds 1. A square image counts as vertical, with scale 1.
					if (width > height) {
						singleIsHorizontal = true;
					} else {
						singleIsHorizontal = false;
					}
					if (width > height) {
						singleScale = ((float) (height)) / width;
					} else {
						singleScale = ((float) (width)) / height;
					}
					ImageView imageView = new ImageView(context);
					// The long side gets a = 2h + gap and the short side a * singleScale. With h =
					// 326 and a 21 px gap, a = 673, so an 800x600 photo gets 673 x 504 and a
					// 600x800 photo gets 504 x 673.
					if (singleIsHorizontal) {
						int a = h * 2 + screenWidth;
						int b = (int) (a * singleScale);
						AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
								a, b);
						imageView.setLayoutParams(lp);
					} else {
						int a = h * 2 + screenWidth;
						int b = (int) (a * singleScale);
						AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
								b, a);
						imageView.setLayoutParams(lp);
					}
					imageView.setScaleType(ScaleType.CENTER_CROP);

					ImageLoadUtil
							.displayImage(context, "file:///" + image,
									imageView, ImageLoadUtil.getDefaultOptions());
					holder.ll_sgq_item_pics.addView(imageView);
					// For one picture, the container height follows the image: a * singleScale
					// when horizontal, a when vertical.
					resetGridHeight(picCount, holder.ll_sgq_item_pics,
							singleIsHorizontal, singleScale);
				} else {
					// 新建容器，一排3张图片；
					int showPicCount = 0;
					// At most nine pictures are shown; entries past the ninth are not drawn.
					if (picCount > 9) {
						showPicCount = 9;
					} else {
						showPicCount = picCount;
					}
					// Rows of three, rounded up. Seven pictures give 3 rows: two full rows and a
					// last row of 7 - 2*3 = 1. An empty list gives 0 rows, and resetGridHeight
					// then sets the height to 0.
					int itemCout = (int) Math.ceil(showPicCount / 3.0);
					resetGridHeight(showPicCount, holder.ll_sgq_item_pics,
							singleIsHorizontal, singleScale);
					for (int i = 0; i < itemCout; i++) {
						LinearLayout pic_line = new LinearLayout(context);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// In this branch every row, the last one included, gets the 7 dp bottom
						// margin.
						lp.bottomMargin = DensityUtil.dip2px(context, 7);
						pic_line.setLayoutParams(lp);
						int start_pos = i * 3;
						// Only the last row can be short, so it adds the second and third images
						// only when lastCout reaches 2 or 3. Earlier rows read start_pos to
						// start_pos + 2 directly, and those indexes exist because more pictures
						// follow.
						if (i == itemCout - 1) {
							int lastCout = showPicCount - (itemCout - 1)
									* 3;
							String spi1 = pic.get(start_pos);
							ImageView imageView1 = new ImageView(context);
							LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
									h, h);
							imageView1.setLayoutParams(lp1);
							imageView1.setScaleType(ScaleType.CENTER_CROP);
							ImageLoadUtil.displayImage(context, "file:///"
									+ spi1, imageView1, ImageLoadUtil
									.getDefaultOptions());
							pic_line.addView(imageView1);
							if (lastCout > 1) {
								String spi2 = pic.get(start_pos + 1);
								ImageView imageView2 = new ImageView(
										context);
								LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
										h, h);
								// Only the middle thumbnail carries left and right margins, which
								// produces the two 7 dp gaps in a row of three.
								lp2.leftMargin = DensityUtil.dip2px(context,
										7);
								lp2.rightMargin = DensityUtil.dip2px(
										context, 7);
								imageView2.setLayoutParams(lp2);
								imageView2.setScaleType(ScaleType.CENTER_CROP);
								ImageLoadUtil.displayImage(context,
										"file:///" + spi2, imageView2,
										ImageLoadUtil.getDefaultOptions());
								pic_line.addView(imageView2);
							}
							if (lastCout > 2) {
								String spi3 = pic.get(start_pos + 2);
								ImageView imageView3 = new ImageView(
										context);
								LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
										h, h);
								imageView3.setLayoutParams(lp3);
								imageView3.setScaleType(ScaleType.CENTER_CROP);
								ImageLoadUtil.displayImage(context,
										"file:///" + spi3, imageView3,
										ImageLoadUtil.getDefaultOptions());
								pic_line.addView(imageView3);
							}
							holder.ll_sgq_item_pics.addView(pic_line);
						} else {
							LinearLayout pic_line1 = pic_line;
							String spi1 = pic.get(start_pos);
							String spi2 = pic.get(start_pos + 1);
							String spi3 = pic.get(start_pos + 2);
							ImageView imageView1 = new ImageView(context);
							LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
									h, h);
							imageView1.setLayoutParams(lp1);
							imageView1.setScaleType(ScaleType.CENTER_CROP);

							ImageView imageView2 = new ImageView(context);
							LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
									h, h);
							lp2.leftMargin = DensityUtil.dip2px(context, 7);
							lp2.rightMargin = DensityUtil.dip2px(context,
									7);
							imageView2.setLayoutParams(lp2);
							imageView2.setScaleType(ScaleType.CENTER_CROP);
							ImageView imageView3 = new ImageView(context);
							LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
									h, h);
							imageView3.setLayoutParams(lp3);
							imageView3.setScaleType(ScaleType.CENTER_CROP);
							ImageLoadUtil.displayImage(context,
									"file:///" + spi1, imageView1,
									ImageLoadUtil.getDefaultOptions());
							ImageLoadUtil.displayImage(context,
									"file:///" + spi2, imageView2,
									ImageLoadUtil.getDefaultOptions());
							ImageLoadUtil.displayImage(context,
									"file:///" + spi3, imageView3,
									ImageLoadUtil.getDefaultOptions());
							pic_line1.addView(imageView1);
							pic_line1.addView(imageView2);
							pic_line1.addView(imageView3);
							holder.ll_sgq_item_pics.addView(pic_line1);
						}
					}
				}
			} else {
				holder.ll_sgq_item_pics.setVisibility(View.GONE);
			}

			// Tapping the failed strip asks the callback to publish this position again.
			holder.ll_sgq_item_publish_failed
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							sgqItemCB.rePublish(v, tv, position);
						}
					});
			// Failed posts can always be deleted after confirmation; unlike server rows, no
			// progress bar is shown here.
			holder.tv_sgq_item_delete.setVisibility(View.VISIBLE);
			holder.tv_sgq_item_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					AlertDialogUtil.showCustomDilaog(context, "确定要删除这条圈子吗？",
							"删除", new OnDialogClickListener() {

								@Override
								public void onClickOk() {
									sgqItemCB.delete(v, position);
								}

								@Override
								public void onClickCancel() {
								}
							});
				}
			});
		} else if (type == TYPE_ITEM_FROM_NET) {
			// Server row: the time/delete frame is shown and the retry strip is hidden.
			holder.ll_identifying_store_manager_owner.setVisibility(View.GONE);
			holder.rl_time_delete_frame.setVisibility(View.VISIBLE);
			holder.ll_sgq_item_publish_failed.setVisibility(View.GONE);
			final SgqListItemInfo slii = (SgqListItemInfo) dataList
					.get(position);
			holder.tv_sgq_item_uname.setVisibility(View.VISIBLE);
			// Vip type "2" colors the name #ee554d. Any other type, or missing vip info, sets it
			// to black, which also clears a color left over from a recycled row.
			if (isPublish) {
				holder.tv_sgq_item_uname.setText(slii.getUname());

				if (slii.getVip_info() != null) {
					if ("2".equals(slii.getVip_info().getVip_type())) {
						holder.tv_sgq_item_uname.setTextColor(Color
								.parseColor("#ee554d"));

					} else {
						holder.tv_sgq_item_uname.setTextColor(Color
								.parseColor("#000000"));
					}

				} else {
					holder.tv_sgq_item_uname.setTextColor(Color
							.parseColor("#000000"));
				}
			} else {
				// The styled span is built from the name and vip info at size 13.
				Spanned userName = StringSpanUtils.getUserNameSpan(context,
						slii.getUname(), slii.getVip_info(), 13);
				holder.tv_sgq_item_uname.setText(userName);
			}
			if (TextUtils.isEmpty(slii.getSubject())) {
				holder.tv_item_content.setVisibility(View.GONE);
			} else {
				holder.tv_item_content.setVisibility(View.VISIBLE);
				holder.tv_item_content.setText(slii.getSubject());
			}
			ImageLoadUtil.displayImage(context, slii.getAvatar(),
					holder.riv_sgq_item_avatar, ImageLoadUtil.getAvatarOptions());
			SgkUserInfoUtil.initDarenVip(slii.getIs_daren(),
					holder.riv_sgq_item_avatar_vip);
			// The current user's own avatar gets no listener; any other avatar opens that user's
			// home.
			if (!(TextUtils.isEmpty(slii.getUid()))
					&& slii.getUid().equals(
							SgkUserInfoUtil.getUserId(context))) {
				holder.riv_sgq_item_avatar.setOnClickListener(null);
			} else {
				holder.riv_sgq_item_avatar
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								String id = slii.getUid();

								// Inside ActivityUserHome, tapping the avatar of the home already
								// shown is ignored. If currentUserHomeUID was never set, the
								// comparison never matches and navigation always happens.
								if (context instanceof ActivityUserHome) {
									if (!id.equals(currentUserHomeUID)) {
										GoToOtherActivity.goToUserHome(
												(Activity) context, id);
									}
								} else {
									GoToOtherActivity.goToUserHome(
											(Activity) context, id);
								}

							}
						});
			}
			// Both cases show the quality mark, with a marked or unmarked background, and place
			// the stick mark to its left. The admin check below then decides the mark's final
			// visibility.
			if ("1".equals(slii.getIs_jingxuan())) {
				holder.tv_sgq_item_quality_mark.setVisibility(View.VISIBLE);
				stickState(holder);
				holder.tv_sgq_item_quality_mark
						.setBackgroundResource(R.drawable.sgq_quality_marked);
			} else {
				holder.tv_sgq_item_quality_mark.setVisibility(View.VISIBLE);
				stickState(holder);
				holder.tv_sgq_item_quality_mark
						.setBackgroundResource(R.drawable.sgq_quality_unmark);
			}
			// INVISIBLE rather than GONE keeps the stick mark's space in the layout when the post
			// is not on top.
			if ("1".equals(slii.getIs_top())) {
				holder.tv_sgq_item_stick_mark.setVisibility(View.VISIBLE);
				holder.tv_sgq_item_stick_mark
						.setBackgroundResource(R.drawable.sgq_stick_marked);
			} else {
				holder.tv_sgq_item_stick_mark.setVisibility(View.INVISIBLE);
				holder.tv_sgq_item_stick_mark
						.setBackgroundResource(R.drawable.sgq_stick_unmark);
			}
			// 管理员标记为精选
			if (isAdmin(sgqCircleInfo)
					&& !"2".equals(sgqCircleInfo.getCate_id())) {
				// Circle managers get a tappable quality mark that the callback toggles, except in
				// a circle whose cate_id is "2".
				holder.tv_sgq_item_quality_mark.setVisibility(View.VISIBLE);
				holder.tv_sgq_item_quality_mark
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								sgqItemCB.changeQualityStatus(position);
							}
						});
			} else {
				// Non-managers see the quality mark only on selected posts. When the mark is gone,
				// the stick mark is re-anchored to the parent's right edge.
				if ("1".equals(slii.getIs_jingxuan())) {
					holder.tv_sgq_item_quality_mark.setVisibility(View.VISIBLE);
					stickState(holder);
				} else {
					holder.tv_sgq_item_quality_mark.setVisibility(View.GONE);
					stickMoveToRight(holder);
				}
				// Clearing the listener stops a recycled row from keeping an admin toggle.
				holder.tv_sgq_item_quality_mark.setOnClickListener(null);
			}

			holder.tv_sgq_item_addtime.setText(slii.getAdd_time());
			if (!TextUtils.isEmpty(slii.getCate_name())) {
				holder.tv_sgq_item_from.setVisibility(View.VISIBLE);
				// 来自 followed by the category name; the view is hidden when there is no name.
				holder.tv_sgq_item_from.setText("来自" + slii.getCate_name());
			} else {
				holder.tv_sgq_item_from.setVisibility(View.GONE);
			}
			if (isSelf && isPublish) {
				// 如果是本人的发布列表，显示可以删除版
				holder.tv_sgq_item_delete.setTextColor(context.getResources()
						.getColor(R.color.sgk_sgq_tv_color_brown));
				// Reset on every bind, so a recycled row never shows the spinner from an earlier
				// delete.
				holder.tv_sgq_item_delete.setVisibility(View.VISIBLE);
				holder.pb_sgq_item_delete_loading.setVisibility(View.GONE);
				final ProgressBar temp_loading = holder.pb_sgq_item_delete_loading;
				final TextView temp_sgq_item_delete = holder.tv_sgq_item_delete;
				holder.tv_sgq_item_delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						AlertDialogUtil.showCustomDilaog(context, "确定要删除这条圈子吗？",
								"删除", new OnDialogClickListener() {

									@Override
									public void onClickOk() {
										// After confirmation, the button is swapped for the
										// spinner before the callback runs; the next bind of this
										// row restores the button.
										temp_sgq_item_delete
												.setVisibility(View.GONE);
										temp_loading
												.setVisibility(View.VISIBLE);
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
				holder.pb_sgq_item_delete_loading.setVisibility(View.GONE);
				holder.tv_sgq_item_delete.setOnClickListener(null);
			}

			String contentType = slii.getContent_type();
			// Content type "5" is drawn as a share card; every other type hides the card.
			if ("5".equals(contentType)) {
				holder.ll_sgq_item_share.setVisibility(View.VISIBLE);
				holder.tv_sgq_item_share_from.setVisibility(View.GONE);

				// The share picture spans the screen width minus 20 dp, with height = width *
				// 0.5791045. At 1080 px and density 3 that is 1020 x 590.
				int width = DeviceUtil.getScrrenWidth(context);
				int advertisingWidth = width - DensityUtil.dip2px(
						context, 20);
				int advertisingHeight = (int) (advertisingWidth * 0.5791045f);
				RelativeLayout.LayoutParams picLP = new RelativeLayout.LayoutParams(
						advertisingWidth, advertisingHeight);

				holder.sgq_iv_share_pic.setLayoutParams(picLP);
				ImageLoadUtil.displayAvatar(context, slii.getShare_host_pic(),
						holder.sgq_iv_share_pic);
				// Of the share types listed here, only tbItemDetail shows the price column.
				if ("course".equals(slii.getShare_type())) {
					holder.ll_goods_detail_column.setVisibility(View.GONE);
				} else if ("class".equals(slii.getShare_type())) {
					holder.ll_goods_detail_column.setVisibility(View.GONE);
				} else if ("courseTopic".equals(slii.getShare_type())) {
					holder.ll_goods_detail_column.setVisibility(View.GONE);
				} else if ("shijiTopic".equals(slii.getShare_type())) {
					holder.ll_goods_detail_column.setVisibility(View.GONE);
				} else if ("tbItemDetail".equals(slii.getShare_type())) {
					holder.ll_goods_detail_column.setVisibility(View.VISIBLE);
					// Adds strike-through to the original price by OR-ing that flag into the
					// existing paint flags.
					holder.tv_goods_detail_original_price.getPaint().setFlags(
							holder.tv_goods_detail_original_price.getPaintFlags()
									| Paint.STRIKE_THRU_TEXT_FLAG);
					holder.tv_goods_detail_original_price.setText("¥"
							+ Utils.formatPrice(slii.getPrice()));
					holder.tv_goods_detail_price.setText("¥"
							+ Utils.formatPrice(slii.getYh_price()));
					// The buyer count is formatted by Utils.formatNumWan and followed by 人已买.
					holder.tv_goods_buyer_count.setText(Utils.formatNumWan(slii
							.getSum()) + "人已买");

				} else if ("vipClass".equals(slii.getShare_type())) {
					holder.ll_goods_detail_column.setVisibility(View.GONE);
				}
				// 播放按钮：class 或 vipClass 时显示，否则隐藏
				if ("class".equals(slii.getShare_type())
						|| "vipClass".equals(slii.getShare_type())) {
					holder.sgq_iv_share_play_pic.setVisibility(View.VISIBLE);
				} else {
					holder.sgq_iv_share_play_pic.setVisibility(View.GONE);
				}

				// The price line is shown only when share_price is non-empty, prefixed with ¥.
				if (TextUtils.isEmpty(slii.getShare_price())) {
					holder.sgq_tv_share_content_price.setVisibility(View.GONE);
				} else {
					holder.sgq_tv_share_content_price.setVisibility(View.VISIBLE);
					holder.sgq_tv_share_content_price.setText("¥"
							+ slii.getShare_price());
				}
				holder.sgq_tv_share_content_title.setText(slii.getShare_title());
				// The share type and values are read from slii at tap time, and each type opens
				// its own screen.
				holder.ll_sgq_item_share.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 按分享类型跳转到对应页面
						if ("course".equals(slii.getShare_type())) {
							GoToOtherActivity.go2CourseDetail(
									(Activity) context, slii.getShare_val());
						} else if ("class".equals(slii.getShare_type())) {
							// A free class (is_free "1") opens the curriculum page. Otherwise
							// if_vip "1" opens the vip video course, and anything else opens the
							// paid course page.
							if (!TextUtils.isEmpty(slii.getIs_free())
									&& "1".equals(slii.getIs_free())) {
								GoToOtherActivity.go2CurriculumDetail(
										(Activity) context,
										slii.getShare_val());
							} else {
								if (!TextUtils.isEmpty(slii.getIf_vip())
										&& "1".equals(slii.getIf_vip())) {
									GoToOtherActivity
											.go2VipVideoCourse(
													(Activity) context,
													slii.getShare_val());
								} else {
									GoToOtherActivity.go2ChargeCourseDetail(
											(Activity) context,
											slii.getShare_val());
								}
							}
						} else if ("shijiTopic".equals(slii.getShare_type())) {
							// mob_h5_url 为空时用原生页面，否则打开 H5 页面
							if (TextUtils.isEmpty(slii.getMob_h5_url())) {
								BCGoToUtil.goToMarketCateTopicDetail(
										(Activity)context, false, slii.getShare_val(),
										slii.getTemplate());
							} else {
								GoToOtherActivity.go2TopicDetailH5(
										(Activity) context, slii.getMob_h5_url());
							}
						} else if ("courseTopic".equals(slii.getShare_type())) {
							// mob_h5_url 为空时用原生页面，否则打开 H5 页面
							if (TextUtils.isEmpty(slii.getMob_h5_url())) {
								GoToOtherActivity.go2TopicDetail(context,
										slii.getShare_val());
							} else {
								GoToOtherActivity.go2TopicDetailH5(
										(Activity) context, slii.getMob_h5_url());
							}
						} else if ("tbItemDetail".equals(slii.getShare_type())) {
							if (TextUtils.isEmpty(slii.getMob_h5_url())) {
								BCGoToUtil.goToTBDetail(context,
										slii.getShare_val(), true);
							} else {
								BCGoToUtil.goToTBDetail(context,
										slii.getShare_val(), true);
							}
						} else if ("vipClass".equals(slii.getShare_type())) {
							GoToOtherActivity.go2VipVideoCourse(
									(Activity) context, slii.getShare_val());
						}
					}
				});
			} else {
				holder.ll_sgq_item_share.setVisibility(View.GONE);
				holder.tv_sgq_item_share_from.setVisibility(View.GONE);
			}
			// Same grid layout as the failed-post branch, but URLs go through
			// OssImageUrlUtils.magicUrl: SGQ_M for a lone picture, SGQ_S for grid thumbnails.
			ArrayList<SgqPicInfo> pic = slii.getPic();
			holder.ll_sgq_item_pics.removeAllViews();
			if (pic != null) {
				holder.ll_sgq_item_pics.setVisibility(View.VISIBLE);
				int h_margin = DensityUtil.dip2px(context, 34);
				int h = (DeviceUtil.getScrrenWidth(context) - h_margin) / 3;
				int picCount = pic.size();
				boolean singleIsHorizontal = false;
				float singleScale = 0;
				int screenWidth = DensityUtil.dip2px(context, 7);
				if (picCount == 1) {
					SgqPicInfo spi = pic.get(0);
					ImageView imageView = new ImageView(context);

					// 没有宽高时不计算比例
					if (TextUtils.isEmpty(spi.getHeight())
							|| TextUtils.isEmpty(spi.getWidth())) {
						singleScale = 1;
					} else {
						// Dimensions arrive as strings and are parsed here; a non-numeric value
						// throws NumberFormatException.
						int height = Integer.valueOf(spi.getHeight());
						int width = Integer.valueOf(spi.getWidth());
						if (width > height) {
							singleIsHorizontal = true;
						} else {
							singleIsHorizontal = false;
						}
						if (width > height) {
							singleScale = ((float) (height)) / width;
						} else {
							singleScale = ((float) (width)) / height;
						}
					}

					if (singleIsHorizontal) {
						int a = h * 2 + screenWidth;
						int b = (int) (a * singleScale);
						AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
								a, b);
						imageView.setLayoutParams(lp);
					} else {
						int a = h * 2 + screenWidth;
						int b = (int) (a * singleScale);
						AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
								b, a);
						imageView.setLayoutParams(lp);
					}
					imageView.setScaleType(ScaleType.CENTER_CROP);

					ImageLoadUtil.displayImage(context,
							OssImageUrlUtils.magicUrl(context, spi.getUrl(), OssImageUrlUtils.SGQ_M), imageView,
							ImageLoadUtil.getDefaultOptions());

					holder.ll_sgq_item_pics.addView(imageView);
					resetGridHeight(picCount, holder.ll_sgq_item_pics,
							singleIsHorizontal, singleScale);
				} else {
					// 新建容器，一排3张图片；
					int showPicCount = 0;
					if (picCount > 9) {
						showPicCount = 9;
					} else {
						showPicCount = picCount;
					}
					int itemCout = (int) Math.ceil(showPicCount / 3.0);
					resetGridHeight(showPicCount, holder.ll_sgq_item_pics,
							singleIsHorizontal, singleScale);
					for (int i = 0; i < itemCout; i++) {
						int start_pos = i * 3;
						// Unlike the failed-post branch, only full rows get the 7 dp bottom
						// margin; the last row has none.
						if (i == itemCout - 1) {
							LinearLayout pic_line = new LinearLayout(context);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							pic_line.setLayoutParams(lp);
							int lastCout = showPicCount - (itemCout - 1)
									* 3;
							SgqPicInfo spi1 = pic.get(start_pos);
							ImageView imageView1 = new ImageView(context);
							LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
									h, h);
							imageView1.setLayoutParams(lp1);
							imageView1.setScaleType(ScaleType.CENTER_CROP);
							ImageLoadUtil.displayImage(
									context,
									OssImageUrlUtils.magicUrl(context, spi1.getUrl(),OssImageUrlUtils.SGQ_S),
									imageView1,
									ImageLoadUtil.getDefaultOptions());
							pic_line.addView(imageView1);

							if (lastCout > 1) {
								SgqPicInfo spi2 = pic.get(start_pos + 1);
								ImageView imageView2 = new ImageView(
										context);
								LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
										h, h);
								lp2.leftMargin = DensityUtil.dip2px(context,
										7);
								lp2.rightMargin = DensityUtil.dip2px(context,
										7);
								imageView2.setLayoutParams(lp2);
								imageView2.setScaleType(ScaleType.CENTER_CROP);
								ImageLoadUtil.displayImage(
										context,
										OssImageUrlUtils.magicUrl(context, spi2.getUrl(),OssImageUrlUtils.SGQ_S),
										imageView2,
										ImageLoadUtil
												.getDefaultOptions());
								pic_line.addView(imageView2);
							}
							if (lastCout > 2) {
								SgqPicInfo spi3 = pic.get(start_pos + 2);
								ImageView imageView3 = new ImageView(
										context);
								LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
										h, h);
								imageView3.setLayoutParams(lp3);
								imageView3.setScaleType(ScaleType.CENTER_CROP);

								ImageLoadUtil
										.displayImage(
												context,
												OssImageUrlUtils
														.magicUrl(
																context,
																spi3.getUrl(),
																OssImageUrlUtils.SGQ_S),
												imageView3,
												ImageLoadUtil
														.getDefaultOptions());
								pic_line.addView(imageView3);
							}

							holder.ll_sgq_item_pics.addView(pic_line);
						} else {
							LinearLayout pic_line = new LinearLayout(context);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							lp.bottomMargin = DensityUtil.dip2px(context, 7);
							pic_line.setLayoutParams(lp);

							SgqPicInfo spi1 = pic.get(start_pos);
							SgqPicInfo spi2 = pic.get(start_pos + 1);
							SgqPicInfo spi3 = pic.get(start_pos + 2);
							ImageView imageView1 = new ImageView(context);
							LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
									h, h);
							imageView1.setLayoutParams(lp1);
							imageView1.setScaleType(ScaleType.CENTER_CROP);

							ImageView imageView2 = new ImageView(context);
							LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
									h, h);
							lp2.leftMargin = DensityUtil.dip2px(context, 7);
							lp2.rightMargin = DensityUtil.dip2px(context, 7);
							imageView2.setLayoutParams(lp2);
							imageView2.setScaleType(ScaleType.CENTER_CROP);
							ImageView imageView3 = new ImageView(context);
							LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
									h, h);
							imageView3.setLayoutParams(lp3);
							imageView3.setScaleType(ScaleType.CENTER_CROP);
							ImageLoadUtil
									.displayImage(
											context,
											OssImageUrlUtils.magicUrl(context,
													spi1.getUrl(),OssImageUrlUtils.SGQ_S),
											imageView1,
											ImageLoadUtil.getDefaultOptions());
							ImageLoadUtil
									.displayImage(
											context,
											OssImageUrlUtils.magicUrl(context,
													spi2.getUrl(),OssImageUrlUtils.SGQ_S),
											imageView2,
											ImageLoadUtil.getDefaultOptions());

							ImageLoadUtil
									.displayImage(
											context,
											OssImageUrlUtils.magicUrl(context,
													spi3.getUrl(),OssImageUrlUtils.SGQ_S),
											imageView3,
											ImageLoadUtil.getDefaultOptions());

							pic_line.addView(imageView1);
							pic_line.addView(imageView2);
							pic_line.addView(imageView3);
							holder.ll_sgq_item_pics.addView(pic_line);
						}
					}
				}
			} else {
				// 没有图片时隐藏图片容器
				holder.ll_sgq_item_pics.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * 放到右边
	 */
	private void stickMoveToRight(ViewHolder h) {
		// Used when the quality mark is gone: the 24 x 26 dp stick mark is pinned to the parent's
		// right edge. -1 is RelativeLayout.TRUE, and setMargins takes raw pixels, not dp.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(context, 24), DensityUtil.dip2px(context, 26));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		params.setMargins(0, 0, 13, 10);
		h.tv_sgq_item_stick_mark.setLayoutParams(params);
	}

	/**
	 * 状态到左边
	 */
	private void stickState(ViewHolder h) {
		// Places the stick mark, same size, to the left of the quality mark with an 18 px right
		// margin and a 10 px bottom margin. New params on each call replace any earlier right-edge
		// rule.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(context, 24), DensityUtil.dip2px(context, 26));
		params.addRule(RelativeLayout.LEFT_OF, R.id.tv_sgq_item_quality_mark);
		params.setMargins(0, 0, 18, 10);
		h.tv_sgq_item_stick_mark.setLayoutParams(params);
	}

	/**
	 * 是否是管理员
	 */
	public boolean isAdmin(SgqListCircleInfo sgqCircleInfo) {
		// Returns false for null circle info, an empty manager list or an empty stored uid.
		// Otherwise it returns true at the first manager whose uid equals the stored uid.
		boolean isAdmin = false;
		if (sgqCircleInfo != null) {
			ArrayList<SgqUserInfo> admins = sgqCircleInfo.getManager();
			if (admins != null && admins.size() > 0) {
				String myUid = SgkUserInfoUtil.query(context, "uid");
				if (!TextUtils.isEmpty(myUid) && admins != null) {
					for (SgqUserInfo sgqUserInfo : admins) { // 遍历管理员列表,查找本人是否是管理员
						if (!TextUtils.isEmpty(sgqUserInfo.getUid())
								&& myUid.equals(sgqUserInfo.getUid())) {
							isAdmin = true;
							break;
						}
					}
				}
			}
		}
		return isAdmin;
	}

	private boolean isSelf(String item_uid) {
		// True only when the stored uid and item_uid are both non-empty and equal.
		String myUid = SgkUserInfoUtil.query(context, "uid");
		if (TextUtils.isEmpty(myUid)) {
			return false;
		} else if (TextUtils.isEmpty(item_uid)) {
			return false;
		} else {
			if (myUid.equals(item_uid)) {
				return true;
			} else {
				return false;
			}
		}
	}

	private void resetGridHeight(int count, View gv, boolean singleIsHorizontal,
			float singleScale) {
		// 计算需要适配的高度

		int h_margin = DensityUtil.dip2px(context, 34);
		// The same thumbnail edge that getView computes, so the container height agrees with the
		// thumbnails inside it.
		int h = (DeviceUtil.getScrrenWidth(context) - h_margin) / 3;
		int space = DensityUtil.dip2px(context, 7);
		int height = h;
		// Heights by count: 0 gives 0, 2 or 3 give h, 4 to 6 give 2h + space, 7 or more give 3h +
		// 2*space. With h = 326 and space = 21, five pictures give 673 px. One picture gives 2h +
		// space, scaled by singleScale when horizontal.
		if (count == 0) {
			height = 0;
		}
		if (count == 1) {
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
		// 设置需要适配的高度给View
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gv
				.getLayoutParams();
		// The container's params are cast to RelativeLayout.LayoutParams and changed in place, so
		// the picture container has to sit inside a RelativeLayout.
		lp.height = height;
	}

	/**
	 * Holds the views found once per inflated row; it is stored as the convertView tag and reused
	 * whenever the row is recycled.
	 */
	class ViewHolder {
		TextView tv_sgq_item_uname;
		TextView tv_sgq_item_quality_mark;
		TextView tv_sgq_item_stick_mark;
		TextView tv_sgq_item_from, tv_sgq_item_share_from;
		TextView tv_sgq_item_delete;
		TextView tv_sgq_item_addtime;
		ImageView riv_sgq_item_avatar;
		ImageView riv_sgq_item_avatar_vip;
		TextView tv_item_content;
		ProgressBar pb_sgq_item_delete_loading;
		LinearLayout ll_sgq_item_pics;
		RelativeLayout rl_time_delete_frame;

		LinearLayout ll_sgq_item_publish_failed;

		// 用于显示分享项的内容
		LinearLayout ll_sgq_item_share;
		ImageView sgq_iv_share_pic;
		ImageView sgq_iv_share_play_pic;
		TextView sgq_tv_share_content_title;
		TextView sgq_tv_share_content_brief;
		TextView sgq_tv_share_content_price;
		RelativeLayout ll_goods_detail_column;
		TextView tv_goods_detail_price; // 现价
		TextView tv_goods_detail_original_price;// 原价
		TextView tv_goods_buyer_count;// 买家人数

		LinearLayout ll_identifying_store_manager_owner;
	}

}
