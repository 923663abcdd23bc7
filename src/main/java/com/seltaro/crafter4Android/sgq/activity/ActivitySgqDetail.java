/*
 * Shows one circle item in full: a header view with author, text, picture grid and laud, collect,
 * share and delete controls, and below it a list of rows (source info, laud list, comments) drawn
 * by AdapterActSgqDetail from detailList. An item passed in the intent is rendered at once, and
 * every open also fetches the item again from SGQ_CIRCLE_DETAIL. Each detail response replaces
 * slii and rebuilds detailList through initData. The user actions (comment, delete comment, laud,
 * collect, vote, delete item) each send an uncached LoadDataRequest and, on success, patch slii in
 * place and call initData(false) to rebuild the rows without redrawing the header. Publishing and
 * deleting comments share the isSending flag. The reply target and draft move between the list
 * click handler, the text watcher and the keyboard-down listener through comment_to_id,
 * comment_to_id_copy and reply_text.
 */
package com.seltaro.crafter4Android.sgq.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivitySearch;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.interfaces.OnDialogClickListener;
import com.seltaro.crafter4Android.interfaces.SgqDetailhCallBack;
import com.seltaro.crafter4Android.logic.LoadDataCallBack;
import com.seltaro.crafter4Android.logic.LoadDataLogic;
import com.seltaro.crafter4Android.logic.LoadDataRequest;
import com.seltaro.crafter4Android.network.HttpType;
import com.seltaro.crafter4Android.sgq.adapter.AdapterActSgqDetail;
import com.seltaro.crafter4Android.sgq.bean.SgqCommentBean;
import com.seltaro.crafter4Android.sgq.bean.SgqCommentInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqDetailBean;
import com.seltaro.crafter4Android.sgq.bean.SgqDetailLaudList;
import com.seltaro.crafter4Android.sgq.bean.SgqDetailSourceInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqListCircleInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqListItemInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqPicInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqUserInfo;
import com.seltaro.crafter4Android.sns.SnsShareText;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.ClipUtils;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.InputManagerUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.SGKTextUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.widgets.RelativeLayoutKeyboardListener;

import java.util.ArrayList;

/**
 * 说明：圈子的详情
 */
public class ActivitySgqDetail extends BaseActivity implements SgqDetailhCallBack {

	// top的布局
	protected TextView mTopTitle = null;
	
	/**
	 * Top-bar left icon; its listener in onInitView opens the publish popup under the title bar.
	 */
	protected ImageView topLeft;

	/**
	 * Top-bar right icon; its listener in onInitView opens the search screen.
	 */
	protected ImageView topRight;

	private ImageView iv_sgq_comment_back;

	private ImageView iv_sgq_detail_share;
	
	private ImageView iv_sgq_comment_send;

	/**
	 * Header-row containers bound by getHeaderView; the laud and collect rows get this activity as
	 * click listener in onSetLinstener.
	 */
	private LinearLayout ll_sgq_detail_laud, ll_sgq_detail_collect, ll_sgq_detail_share, ll_sgq_item_pics;

	// 点赞和收藏的按钮
	private ImageView riv_sgq_detail_avatar, iv_sgq_detail_avatar_vip, iv_sgq_detail_laud, iv_sgq_detail_collect;

	private TextView tv_sgq_detail_addtime, tv_sgq_detail_uname, tv_detail_content;
	
	private TextView tv_sgq_detail_delete, tv_sgq_detail_collect, tv_sgq_detail_laud, tv_sgq_detail_share;

	/**
	 * Each progress bar is swapped in for its icon or label while the matching request is in
	 * flight, and swapped back in the result or failure callback.
	 */
	private ProgressBar pb_sgq_detail_laud_loading, pb_sgq_detail_collect_loading, pb_sgq_detail_delete_loading, pb_sgq_detail_share_loading;
	
	/**
	 * Holds the header view as adapter position 0, so every item position from the click listener
	 * is one ahead of its detailList index.
	 */
	private ListView lv_sgq_detail;

	private EditText et_sgq_comment_input;

	private AdapterActSgqDetail mAdapter;

	/**
	 * Root layout that reports soft keyboard changes; the keyboard-down event drops the current
	 * reply target.
	 */
	private RelativeLayoutKeyboardListener mRlKeyboardListener;

	/**
	 * Stays -1 when the opus caller passes no "title" extra, which selects the fixed fallback
	 * title text.
	 */
	private int titleTextResId = -1;
	/**
	 * Current item and the single source for header and rows. It is replaced by each successful
	 * detail fetch and mutated in place by laud, comment, vote and collect results.
	 */
	private SgqListItemInfo slii;// 朋友圈的商品item
	/**
	 * Created on the first tap of the top-left icon and reused after that.
	 */
	PopupWindow mPopWindowPublish;
	private ArrayList<SgqUserInfo> laudList = new ArrayList<>();
	/**
	 * Reassigned from slii.getComment() on every initData; the first entry gets the first-comment
	 * flag there.
	 */
	private ArrayList<SgqCommentInfo> commentList = new ArrayList<>();
	/**
	 * Rows shown by the adapter, which is built on this same list object, in the order: optional
	 * source row, laud row when any lauds exist, then all comments. initData clears and refills
	 * it, so changes appear after notifyDataSetChanged.
	 */
	private ArrayList<BaseSerializableBean> detailList = new ArrayList<>();

	/**
	 * isAnmin comes from the "isAdmin" extra; together with isFromZHQ and the stored manager flag
	 * it decides whether the delete control is shown.
	 */
	private boolean isAnmin, isFromZHQ;
	private boolean isOpus;
	/**
	 * comment_to_id is the uid being replied to, empty for a plain comment. comment_to_id_copy
	 * keeps the last tapped commenter after a keyboard-down clears comment_to_id, so tapping the
	 * same commenter again restores the saved draft.
	 */
	private String comment_to_id, comment_to_id_copy;
	private String reply_id;
	/**
	 * Reply draft, recorded by the text watcher only while a reply target is set.
	 */
	private String reply_text;
	/**
	 * Blocks a second publish or comment delete while one is pending; every result handler and
	 * failure callback of those two requests resets it.
	 */
	private boolean isSending = false;
	private boolean isFromUserHome;
	/**
	 * Starts as the "item_id" extra and is replaced by the item's own id whenever slii carries
	 * one; appended to every item request.
	 */
	private String item_id;
	/**
	 * Caller's list position (-1 if absent), returned in the result intent when the item is
	 * deleted.
	 */
	private int pos;
	/**
	 * Index in detailList where comments begin, which equals the number of source and laud rows
	 * before them.
	 */
	private int firstCommentPos;

	/**
	 * Picture URLs with empty entries dropped, handed to the picture viewer together with the
	 * tapped index.
	 */
	private ArrayList<String> sgq_pics;

	/**
	 * Inflates the header layout with no parent and binds its views to fields. It must run before
	 * initHeadData and onSetLinstener, which both use those fields.
	 */
	private View getHeaderView() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.sgk_sgq_detail_header, null);
		riv_sgq_detail_avatar = (ImageView) v.findViewById(R.id.riv_sgq_detail_avatar);
		iv_sgq_detail_avatar_vip = (ImageView) v.findViewById(R.id.iv_sgq_detail_avatar_vip);
		iv_sgq_detail_collect = (ImageView) v.findViewById(R.id.iv_sgq_detail_collect);
		iv_sgq_detail_laud = (ImageView) v.findViewById(R.id.iv_sgq_detail_laud);
		ll_sgq_detail_collect = (LinearLayout) v.findViewById(R.id.ll_sgq_detail_collect);
		ll_sgq_detail_laud = (LinearLayout) v.findViewById(R.id.ll_sgq_detail_laud);
		pb_sgq_detail_laud_loading = (ProgressBar) v.findViewById(R.id.pb_sgq_detail_laud_loading);
		pb_sgq_detail_collect_loading = (ProgressBar) v.findViewById(R.id.pb_sgq_detail_collect_loading);
		tv_sgq_detail_addtime = (TextView) v.findViewById(R.id.tv_sgq_detail_addtime);
		tv_sgq_detail_uname = (TextView) v.findViewById(R.id.tv_sgq_detail_uname);
		tv_detail_content = (TextView) v.findViewById(R.id.tv_detail_content);
		tv_sgq_detail_delete = (TextView) v.findViewById(R.id.tv_sgq_detail_delete);
		pb_sgq_detail_delete_loading = (ProgressBar) v.findViewById(R.id.pb_sgq_detail_delete_loading);

		tv_sgq_detail_collect = (TextView) v.findViewById(R.id.tv_sgq_detail_collect);
		tv_sgq_detail_laud = (TextView) v.findViewById(R.id.tv_sgq_detail_laud);
		ll_sgq_item_pics = (LinearLayout) v.findViewById(R.id.ll_sgq_item_pics);
		ll_sgq_detail_share = (LinearLayout) v.findViewById(R.id.ll_sgq_detail_share);
		pb_sgq_detail_share_loading = (ProgressBar) v.findViewById(R.id.pb_sgq_detail_share_loading);
		iv_sgq_detail_share = (ImageView) v.findViewById(R.id.iv_sgq_detail_share);
		tv_sgq_detail_share = (TextView) v.findViewById(R.id.tv_sgq_detail_share);
		return v;
	}

	/**
	 * Fills the header from the item. It can run more than once (first for the intent item, then
	 * for the fetched one), so every view is reset rather than appended to.
	 */
	private void initHeadData(final SgqListItemInfo slii) {
		tv_sgq_detail_uname.setText(slii.getUname());
		tv_detail_content.setText(slii.getSubject());
		// Long press copies the text; returning false leaves the long click unconsumed.
		tv_detail_content.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				ClipUtils.copyText(getApplicationContext(), tv_detail_content.getText().toString());
				return false;
			}
		});
		ImageLoadUtil.displayImage(mContext, slii.getAvatar(), riv_sgq_detail_avatar, ImageLoadUtil.getAvatarOptions());
		SgkUserInfoUtil.initDarenVip(slii.getIs_daren(), iv_sgq_detail_avatar_vip);
		
		riv_sgq_detail_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				GoToOtherActivity.goToUserHome(ActivitySgqDetail.this, slii.getUid());
			}
		});
		// Only the value "1" counts as lauded; null, empty or any other value shows the unlauded
		// drawable and label. Collect below follows the same rule.
		if (!TextUtils.isEmpty(slii.getIs_laud()) && "1".equals(slii.getIs_laud())) {
			iv_sgq_detail_laud.setImageResource(R.drawable.sgq_detail_lauded);
			tv_sgq_detail_laud.setText("已赞");
		} else {
			iv_sgq_detail_laud.setImageResource(R.drawable.sgq_detail_laud);
			tv_sgq_detail_laud.setText("赞");	
		}
		if (!TextUtils.isEmpty(slii.getIs_collect()) && "1".equals(slii.getIs_collect())) {
			iv_sgq_detail_collect.setImageResource(R.drawable.sgq_detail_collected);
			tv_sgq_detail_collect.setText("已收藏");
		} else {
			iv_sgq_detail_collect.setImageResource(R.drawable.sgq_detail_collect);
			tv_sgq_detail_collect.setText("收藏");	
		}
		tv_sgq_detail_addtime.setText(slii.getAdd_time());
		// Manager flag read from the locally stored user info; "1" means set.
		String is_guanfang_manager = SgkUserInfoUtil.query(mContext, "is_guanfang_manager");
		// && binds tighter than ||, so delete shows for an admin, for the item's own author when
		// not from ZHQ, or when from ZHQ and the stored manager flag is "1".
		if (isAnmin || isSelf(slii.getUid()) && !isFromZHQ || isFromZHQ && !TextUtils.isEmpty(is_guanfang_manager) && "1".equals(is_guanfang_manager)) {
			tv_sgq_detail_delete.setVisibility(View.VISIBLE);
			pb_sgq_detail_delete_loading.setVisibility(View.GONE);
			tv_sgq_detail_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialogUtil.showCustomDilaog(mContext, "确定要删除这条圈子吗？", "删除", new OnDialogClickListener() {
						@Override
						public void onClickOk() {
							// Hides the delete text behind a spinner until onDeleteSqgItem or the
							// failure callback restores it.
							tv_sgq_detail_delete.setVisibility(View.GONE);
							pb_sgq_detail_delete_loading.setVisibility(View.VISIBLE);
							String url;
							// Opus items are deleted by opus_id. Items opened from a user home add
							// realDel=1, and other items add is_integrated=1 only when opened from
							// ZHQ.
							if (isOpus) {
								url = SgkRequestAPI.SGK_OPUS_DEL + "&opus_id=" + (slii.getOpus_id());
							} else if (isFromUserHome) {
								url = SgkRequestAPI.SGQ_CIRCLE_DEL + "&item_id=" + item_id + "&realDel=1";
							} else {
								url = SgkRequestAPI.SGQ_CIRCLE_DEL + "&item_id=" + item_id;
								if (isFromZHQ) {
									url += "&is_integrated=1";
								}
							}
							deleteSqgItem(url, pos);
						}

						@Override
						public void onClickCancel() {

						}

					});

				}
			});

		} else {
			tv_sgq_detail_delete.setVisibility(View.GONE);
		}

		// 图片处理
		ArrayList<SgqPicInfo> pic = slii.getPic();
		// Rebuilt on every call so the viewer gets the current item's URLs.
		sgq_pics = new ArrayList<String>();
		if (pic != null) {
			for (SgqPicInfo image : pic) {
				if (!TextUtils.isEmpty(image.getUrl()))
					sgq_pics.add(image.getUrl());
			}
		}

		// Clears any grid from an earlier call, otherwise a second initHeadData would stack a
		// second set of pictures.
		ll_sgq_item_pics.removeAllViews();
		if (pic != null) {
			// Cell size: screen width minus 92 dp, split in three. For example, a 1080 px screen
			// where 92 dp is 276 px gives (1080 - 276) / 3 = 268 px.
			int h = (DeviceUtil.getScrrenWidth(mContext) - DensityUtil.dip2px(mContext, 92)) / 3;
			int picCount = pic.size();
			float scale = 0f;
			boolean singleIsHorizontal = false;
			// 如果单张图，则缩放图片

			if (picCount == 1) {
				SgqPicInfo spi = pic.get(0);

				ImageView imageView = new ImageView(mContext);
				int width = 0;
				int height = 0;

				// Without both dimensions the picture is treated as vertical and shown square.
				if (TextUtils.isEmpty(spi.getHeight()) || TextUtils.isEmpty(spi.getWidth())) {
					singleIsHorizontal = false;
					scale = 1f;
				} else {
					// Width and height arrive as strings and must be numeric here, since
					// Integer.valueOf throws NumberFormatException otherwise.
					height = Integer.valueOf(spi.getHeight());
					width = Integer.valueOf(spi.getWidth());

					if (width > height) {
						singleIsHorizontal = true;
					} else {
						singleIsHorizontal = false;
					}
					// Scale is short side over long side, in (0, 1]; an 800×600 picture is
					// horizontal with scale 0.75.
					if (width > height) {
						scale = height / (float) width;
					} else {
						scale = width / (float) height;
					}

				}

				// The long side spans 2.5 cells. With h = 268 this gives longSide 670 and, at
				// scale 0.75, shortSide 502 after truncation.
				int longSide = (int) (h * 2.5);
				int shortSide = (int) (longSide * scale);

				// Horizontal pictures are wide (long × short); vertical, square and unsized
				// pictures are tall (short × long).
				if (singleIsHorizontal) {
					imageView.setLayoutParams(new AbsListView.LayoutParams(longSide, shortSide));
				} else {
					imageView.setLayoutParams(new AbsListView.LayoutParams(shortSide, longSide));
				}
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoadUtil.displayImage(mContext, spi.getUrl(), imageView, ImageLoadUtil.getDefaultOptions());
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(ActivitySgqDetail.this, ActivitySgqShowIM.class);
						// Index 0 because this is the only picture.
						intent.putExtra("index", 0);
						intent.putStringArrayListExtra("imageUrl", sgq_pics);
						ActivityHandover.startActivity(ActivitySgqDetail.this, intent);
					}
				});
				ll_sgq_item_pics.addView(imageView);
				// Count 1 makes resetGridHeight size the container to the same long side, scaled
				// when horizontal.
				resetGridHeight(picCount, ll_sgq_item_pics, singleIsHorizontal, scale);

			} else {

				int showPicCount;
				// At most nine pictures are laid out, in up to three rows of three; the viewer
				// still gets every URL.
				if (picCount > 9) {
					showPicCount = 9;
				} else {
					showPicCount = picCount;
				}
				// Row count rounds up, so 7 pictures give 3 rows and 4 give 2.
				int itemCout = (int) Math.ceil(showPicCount / 3.0);
				// 重设显示图片的区域大小
				resetGridHeight(showPicCount, ll_sgq_item_pics, singleIsHorizontal, scale);

				for (int i = 0; i < itemCout; i++) {
					LinearLayout pic_line = new LinearLayout(mContext);
					// 线性布局里子元素的宽高计算问题
					LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// 5 dp gap under each row; resetGridHeight adds the same gap between rows.
					ll.bottomMargin = DensityUtil.dip2px(mContext, 5);
					pic_line.setLayoutParams(ll);
					// Index in pic of this row's first picture.
					int start_pos = i * 3;
					// 如果是最后一个线性容器
					if (i == itemCout - 1) {
						// Pictures in the final row: 7 gives 7 - 2×3 = 1 and 9 gives 3, so the
						// value is always 1 to 3.
						int lastCout = showPicCount - (itemCout - 1) * 3;
						final SgqPicInfo spi1 = pic.get(start_pos);
						ImageView imageView1 = new ImageView(mContext);
						LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(h, h);
						imageView1.setLayoutParams(ll1);
						imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
						ImageLoadUtil.displayImage(mContext, spi1.getUrl(), imageView1, ImageLoadUtil.getDefaultOptions());
						pic_line.addView(imageView1);
						// Final copy so the click listener opens the viewer at this picture's
						// index.
						final int pos1 = start_pos;
						imageView1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								openBigPics(pos1);
							}
						});
						if (lastCout > 1) {
							final SgqPicInfo spi2 = pic.get(start_pos + 1);
							ImageView imageView2 = new ImageView(mContext);
							LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(h, h);
							// Only the middle cell gets 5 dp on both sides, which puts the gaps
							// between the three cells.
							ll2.leftMargin = DensityUtil.dip2px(mContext, 5);
							ll2.rightMargin = DensityUtil.dip2px(mContext, 5);
							imageView2.setLayoutParams(ll2);
							imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
							ImageLoadUtil.displayImage(mContext, spi2.getUrl(), imageView2, ImageLoadUtil.getDefaultOptions());
							final int pos2 = start_pos + 1;
							imageView2.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									openBigPics(pos2);
								}
							});
							pic_line.addView(imageView2);
						}
						if (lastCout > 2) {
							final SgqPicInfo spi3 = pic.get(start_pos + 2);
							ImageView imageView3 = new ImageView(mContext);
							LinearLayout.LayoutParams ll3 = new LinearLayout.LayoutParams(h, h);
							imageView3.setLayoutParams(ll3);
							imageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
							ImageLoadUtil.displayImage(mContext, spi3.getUrl(), imageView3, ImageLoadUtil.getDefaultOptions());
							final int pos3 = start_pos + 2;
							imageView3.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									openBigPics(pos3);
								}
							});
							pic_line.addView(imageView3);
						}
						ll_sgq_item_pics.addView(pic_line);
					} else {

						// 其他情况
						SgqPicInfo spi1 = pic.get(start_pos);
						// Rows before the last always hold three pictures, so start_pos + 2 is
						// within showPicCount here.
						SgqPicInfo spi2 = pic.get(start_pos + 1);
						SgqPicInfo spi3 = pic.get(start_pos + 2);

						ImageView imageView1 = new ImageView(mContext);
						LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(h, h);
						imageView1.setLayoutParams(ll1);
						imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);

						ImageView imageView2 = new ImageView(mContext);
						LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(h, h);
						ll2.leftMargin = DensityUtil.dip2px(mContext, 5);
						ll2.rightMargin = DensityUtil.dip2px(mContext, 5);
						imageView2.setLayoutParams(ll2);
						imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);

						ImageView imageView3 = new ImageView(mContext);
						LinearLayout.LayoutParams ll3 = new LinearLayout.LayoutParams(h, h);
						imageView3.setLayoutParams(ll3);
						imageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);

						ImageLoadUtil.displayImage(mContext, spi1.getUrl(), imageView1, ImageLoadUtil.getDefaultOptions());
						ImageLoadUtil.displayImage(mContext, spi2.getUrl(), imageView2, ImageLoadUtil.getDefaultOptions());
						ImageLoadUtil.displayImage(mContext, spi3.getUrl(), imageView3, ImageLoadUtil.getDefaultOptions());

						final int pos1 = start_pos;
						final int pos2 = start_pos + 1;
						final int pos3 = start_pos + 2;

						imageView1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								openBigPics(pos1);
							}
						});
						imageView2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								openBigPics(pos2);
							}
						});
						imageView3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								openBigPics(pos3);
							}
						});

						pic_line.addView(imageView1);
						pic_line.addView(imageView2);
						pic_line.addView(imageView3);
						ll_sgq_item_pics.addView(pic_line);
					}
				}

			}

		} else {
			// A null picture list collapses the picture area to height 0.
			resetGridHeight(0, ll_sgq_item_pics, true, 0);
		}
	}

	/**
	 * Opens the viewer at the given index with the full URL list built in initHeadData.
	 */
	private void openBigPics(int pos) {

		Intent intent = new Intent(this, ActivitySgqShowIM.class);
		intent.putExtra("index", pos);
		intent.putStringArrayListExtra("imageUrl", sgq_pics);
		ActivityHandover.startActivity(ActivitySgqDetail.this, intent);
	}

	/**
	 * Handles the views registered in onSetLinstener. The slii checks matter because a screen
	 * opened with only an item_id has no item until the detail fetch succeeds, and each action
	 * sends a logged-out user to login instead.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 分享
		case R.id.iv_sgq_detail_share:
			if (slii != null) {
				if (SgkUserInfoUtil.userHasLogin(this)) {
					// Share needs text or pictures: text plus pictures sends the first picture
					// URL, text alone sends an empty image, pictures alone send "isNull" as the
					// text, and with neither nothing happens.
					if (!TextUtils.isEmpty(slii.getSubject()) && slii.getPic() != null && slii.getPic().size() > 0) {
						GoToOtherActivity.goToShare(this, slii.getPic().get(0).getUrl(), slii.getShare_url(), slii.getSubject(), slii.getUname(), SnsShareText.SHARE_SGQ);
					} else if (!TextUtils.isEmpty(slii.getSubject()) && (slii.getPic() == null || slii.getPic().size() == 0)) {
						GoToOtherActivity.goToShare(this, "", slii.getShare_url(), slii.getSubject(), slii.getUname(), SnsShareText.SHARE_SGQ);
					} else if (TextUtils.isEmpty(slii.getSubject()) && slii.getPic() != null && slii.getPic().size() > 0) {
						GoToOtherActivity.goToShare(this, slii.getPic().get(0).getUrl(), slii.getShare_url(), "isNull", slii.getUname(), SnsShareText.SHARE_SGQ);
					}
				} else {
					GoToOtherActivity.goToLogin(this);
				}
			}
			break;
		// 手工客评论返回
		case R.id.iv_sgq_comment_back:
			// Hides the keyboard before the screen closes.
			InputManagerUtil.collapseSoftInputMethod(mContext, et_sgq_comment_input);
			finish();
			break;
		// 手工客评论发送
		case R.id.iv_sgq_comment_send:
			if (slii != null) {
				if (SgkUserInfoUtil.userHasLogin(this)) {
					publishComment();
				} else {
					GoToOtherActivity.goToLogin(this);
				}
			}
			// Runs whether or not the comment was sent, including when login was required.
			InputManagerUtil.collapseSoftInputMethod(mContext, et_sgq_comment_input);
			break;
		case R.id.ll_sgq_detail_collect:
			if (slii != null) {
				if (SgkUserInfoUtil.userHasLogin(this)) {
					collectOption();
				} else {
					GoToOtherActivity.goToLogin(this);
				}
			}
			break;
		case R.id.ll_sgq_detail_laud:
			if (slii != null) {
				if (SgkUserInfoUtil.userHasLogin(this)) {
					// Sends a cancel when the item is currently lauded ("1"); otherwise sends a
					// laud.
					if ("1".equals(slii.getIs_laud())) {
						laudOption(false);
					} else {
						laudOption(true);
					}
				} else {
					GoToOtherActivity.goToLogin(this);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Layout inflated by BaseActivity for this screen.
	 */
	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_sgq_detail;
	}

	/**
	 * Binds the top bar and comment bar and adds the list header; the adapter is set later in
	 * onInitData.
	 */
	@Override
	protected void onInitView() {
		mTopTitle = (TextView) findViewById(R.id.text_layout_common_top_title);
		topLeft = (ImageView) findViewById(R.id.img_layout_common_top_left);
		topLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Created on first use only, then shown again on each tap.
				if (mPopWindowPublish == null)
					mPopWindowPublish = AlertDialogUtil.showPopWindowPublish(mContext, mPopWindowPublish);
				mPopWindowPublish.showAsDropDown(findViewById(R.id.top_title));
			}
		});
		topRight = (ImageView) findViewById(R.id.img_layout_common_top_right);
		topRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ActivitySgqDetail.this, ActivitySearch.class);
				ActivityHandover.startActivity(ActivitySgqDetail.this, intent);
			}
		});
		iv_sgq_comment_back = (ImageView) findViewById(R.id.iv_sgq_comment_back);
		iv_sgq_comment_send = (ImageView) findViewById(R.id.iv_sgq_comment_send);
		et_sgq_comment_input = (EditText) findViewById(R.id.et_sgq_comment_input);
		mRlKeyboardListener = (RelativeLayoutKeyboardListener) findViewById(R.id.rl_sgq_detail);
		lv_sgq_detail = (ListView) findViewById(R.id.lv_sgq_detail);
		// The header goes in before setAdapter is called; older platform versions of ListView
		// required headers to be added before the adapter.
		lv_sgq_detail.addHeaderView(getHeaderView());
	}

	/**
	 * Reads the launch extras, builds the adapter and, when an item was passed, renders it at once
	 * before the fresh fetch.
	 */
	@Override
	protected void onInitData() {
		Intent intent = getIntent();
		isOpus = intent.getBooleanExtra("isOpus", false);
		isFromUserHome = intent.getBooleanExtra("isFromUserHome", false);
		isFromZHQ = intent.getBooleanExtra("is_from_zhq", false);
		// Only non-opus launches read "SgqItem"; opus launches leave slii null until the detail
		// fetch fills it.
		if (!isOpus) {
			mTopTitle.setText(R.string.sgk_tab_zone);
			slii = (SgqListItemInfo) (intent.getSerializableExtra("SgqItem"));
		} else {
			titleTextResId = intent.getIntExtra("title", -1);
			if (titleTextResId == -1) {
				mTopTitle.setText("手工客");
			} else {
				mTopTitle.setText(titleTextResId);
			}
		}
		isAnmin = intent.getBooleanExtra("isAdmin", false);
		// -1 when the caller passed no position.
		pos = intent.getIntExtra("pos", -1);
		item_id = intent.getStringExtra("item_id");
		mAdapter = new AdapterActSgqDetail(mContext, detailList, isAnmin, isFromZHQ);
		// With an item in hand the header and rows show immediately, and item_id is taken from the
		// item over the extra.
		if (slii != null) {
			initData(true);
			mAdapter.setSelfSgq(isSelf(slii.getUid()));
			mAdapter.setCommentNum(slii.getComment_num());
			item_id = slii.getItem_id();
		}
		mAdapter.setSgqDetailCB(this);
		lv_sgq_detail.setAdapter(mAdapter);
		// Fetched on every open, so a passed item is replaced by the server copy when it arrives.
		getSgqDetail(SgkRequestAPI.SGQ_CIRCLE_DETAIL + "&item_id=" + item_id);
	}

	/**
	 * Rebuilds detailList from slii, which must be non-null. Pass false to leave the header and
	 * picture grid untouched after small in-place changes.
	 */
	private void initData(boolean isRefreshHeader) {
		mAdapter.setSelfSgq(isSelf(slii.getUid()));
		mAdapter.setCommentNum(slii.getComment_num());
		detailList.clear();

		if (isRefreshHeader)
			initHeadData(slii);
		// Keeps the previous item_id when the item has none.
		if (!TextUtils.isEmpty(slii.getItem_id())) {
			item_id = slii.getItem_id();
		}

		// A source row exists only for "study" and "competition" items; the competition row also
		// carries vote state and count for the adapter.
		if ("study".equals(slii.getSource())) {
			SgqDetailSourceInfo sdsi = new SgqDetailSourceInfo();
			sdsi.setSource(slii.getSource());
			sdsi.setSource_id(slii.getHand_id());
			sdsi.setSource_name(slii.getHand_subject());
			detailList.add(sdsi);
		} else if ("competition".equals(slii.getSource())) {
			SgqDetailSourceInfo sdsi = new SgqDetailSourceInfo();
			sdsi.setSource(slii.getSource());
			sdsi.setSource_id(slii.getC_id());
			sdsi.setSource_name(slii.getC_name());
			sdsi.setIs_vote(slii.getIs_vote());
			sdsi.setVote_num(slii.getVotes());
			sdsi.setEvent_status(slii.getEvent_status());
			detailList.add(sdsi);
		}
		// 点赞名单
		SgqDetailLaudList sdll = new SgqDetailLaudList();
		// The laud row and the adapter's laud count are set only when the laud list is non-empty;
		// otherwise the adapter keeps its previous count.
		if (slii.getLaud_list() != null && slii.getLaud_list().size() > 0) {
			sdll.setLaudList(slii.getLaud_list());
			sdll.setLaudCount(slii.getLaud_num());
			mAdapter.setLaudNum(slii.getLaud_num());
			detailList.add(sdll);
		}
		// 评论列表
		commentList = slii.getComment();
		if (commentList != null && commentList.size() > 0) {
			// Flags the first comment of the rebuilt list.
			commentList.get(0).setFirstComment(true);
		}
		// Counts the rows before comments; a competition row plus a laud row gives 2.
		firstCommentPos = detailList.size();
		if (commentList != null) {
			detailList.addAll(commentList);
		}
	}

	// 获取圈子里的知道详情
	private void getSgqDetail(String url) {
		// All three success callbacks feed the same handler; failure shows the reason and uploads
		// an error log with the request URL.
		LoadDataRequest request = getAsyncRequest(mContext, url, HttpType.GET, null, new LoadDataCallBack() {
			@Override
			protected void onDataFromDBNotRefresh(String json) {
				LogUtil.e(TAG, "onDataFromDBNotRefresh --   " + json);
				doSgqDetailResult(json);
			}

			@Override
			protected void onDataFromDBNeedRefresh(String json) {
				LogUtil.e(TAG, "onDataFromDBNeedRefresh --   " + json);
				doSgqDetailResult(json);
			}

			@Override
			protected void onDataFromNetSuccess(String json) {
				LogUtil.e(TAG, "onDataFromNetSuccess --   " + json);
				doSgqDetailResult(json);
			}

			@Override
			protected void onLoadDataFailed(String reason) {
				LogUtil.e(TAG, "onDataError --   " + reason);
				ToastUtil.show(mContext, reason);
				GoToOtherActivity.go2UploadErrorLog(mContext, null, SgkRequestAPI.SGQ_CIRCLE_DETAIL + "&item_id=" + item_id, reason, null);
			}
		});
		// Disables saving and caching so every load comes from the network.
		request.needSave2DB = false;
		request.cacheTime = 0;
		request.loadFromNet = true;
		LoadDataLogic.getInstance(mContext).loadData(request);
	}

	/**
	 * Empty bodies are ignored. Status 1 replaces slii and rebuilds header and rows. Other
	 * statuses upload an error log and show the server info, and an unparsable body only uploads
	 * the log.
	 */
	private void doSgqDetailResult(String responseBody) {
		if (!TextUtils.isEmpty(responseBody)) {
			SgqDetailBean sdb = JsonParseUtil.getBean(responseBody, SgqDetailBean.class);
			if (sdb != null) {
				LogUtil.i(TAG, sdb.toString());
				if (sdb.getStatus() == 1) {
					slii = sdb.getData();
					initData(true);
					mAdapter.notifyDataSetChanged();
				} else {
					GoToOtherActivity.go2UploadErrorLog(mContext, null, SgkRequestAPI.SGQ_CIRCLE_DETAIL + "&item_id=" + item_id, responseBody, null);
					ToastUtil.show(mContext, sdb.getInfo());
				}
			} else {
				GoToOtherActivity.go2UploadErrorLog(mContext, null, SgkRequestAPI.SGQ_CIRCLE_DETAIL + "&item_id=" + item_id, responseBody, null);
			}
		}
	}

	@Override
	protected void onAdapterLayout() {
	}

	@Override
	protected void onSetLinstener() {
		// The activity is the click listener for the header buttons and comment bar; onClick
		// dispatches on view id.
		ll_sgq_detail_laud.setOnClickListener(this);
		ll_sgq_detail_collect.setOnClickListener(this);
		ll_sgq_detail_share.setOnClickListener(this);
		iv_sgq_detail_share.setOnClickListener(this);
		iv_sgq_comment_back.setOnClickListener(this);
		iv_sgq_comment_send.setOnClickListener(this);
		et_sgq_comment_input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// Records the draft only while replying, so plain comment text is never stored in
				// reply_text.
				if (!TextUtils.isEmpty(comment_to_id)) {
					reply_text = et_sgq_comment_input.getText().toString();
					LogUtil.i("test", reply_text);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable eidt) {
			}
		});
		lv_sgq_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtil.i(TAG, "position--->>" + position);
				// Subtracts one for the header view; the header itself gives -1 and is filtered
				// out by the bounds check, as are non-comment rows by the type check.
				int realPos = position - 1;
				if (realPos >= 0 && realPos < detailList.size()) {
					if (detailList.get(realPos) instanceof SgqCommentInfo) {
						SgqCommentInfo ci = (SgqCommentInfo) detailList.get(realPos);
						LogUtil.i(TAG, "realPos--->>" + realPos + ">>ci>>" + ci.toString());
						// Tapping the commenter already remembered restores the reply target and
						// either refills the saved draft or, with no draft, shows the reply hint
						// on an empty input.
						if (!TextUtils.isEmpty(comment_to_id_copy) && comment_to_id_copy.equals(ci.getUid())) {
							comment_to_id = comment_to_id_copy;
							LogUtil.i("test", reply_text);
							if (!TextUtils.isEmpty(reply_text)) {
								et_sgq_comment_input.setText(reply_text);

							} else {

								et_sgq_comment_input.setHint("回复" + ci.getUname() + ":");
								et_sgq_comment_input.getText().clear();
							}

						} else {
							// A different commenter becomes the new target, and the input is
							// cleared to show a reply hint with their name.
							comment_to_id = comment_to_id_copy = ci.getUid();
							et_sgq_comment_input.setHint("回复" + ci.getUname() + ":");
							et_sgq_comment_input.getText().clear();

						}

						reply_id = ci.getId();
						et_sgq_comment_input.requestFocus();
						InputManagerUtil.showSoftInputMethod(mContext);
					}

				}
			}
		});

		mRlKeyboardListener.setOnSoftKeyboardChangedListener(new RelativeLayoutKeyboardListener.OnSoftKeyboardChangedListener() {
			@Override
			public void onmLayout(boolean changed, int l, int t, int r, int b) {
			}

			@Override
			public void onSoftKeyboardUp() {
			}

			@Override
			public void onSoftKeyboardDown() {
				// Runs only while a reply target is set: the input is cleared, the hint reset and
				// the target dropped, while comment_to_id_copy stays so the same commenter can
				// pick up the draft.
				if (!TextUtils.isEmpty(comment_to_id)) {
					// Clearing fires onTextChanged while comment_to_id is still set, which would
					// overwrite reply_text with empty text, so the draft is saved and put back.
					String textTemp = reply_text;
					et_sgq_comment_input.getText().clear();
					reply_text = textTemp;

					et_sgq_comment_input.setHint(R.string.course_detail_publish_comment_hint);
					comment_to_id = "";
					reply_id = "";
				}
			}
		});

	}

	@Override
	protected void onRegistReceiver() {
	}

	@Override
	protected void onUnRegistReceiver() {
	}

	/**
	 * Checks in order: no pending send, non-empty trimmed text, then length within 140 via
	 * SGKTextUtil; each failed check shows a toast and sends nothing.
	 */
	private void publishComment() {
		if (isSending) {
			ToastUtil.show(mContext, R.string.toast_qa_publish_comment_sending);
			return;
		}
		String comment = et_sgq_comment_input.getText().toString().trim();
		if (TextUtils.isEmpty(comment)) {
			ToastUtil.show(mContext, R.string.toast_course_publish_comment_empty);
			return;
		}
		if (!SGKTextUtil.isStringLengthValid(comment, 0, 140)) {
			ToastUtil.show(mContext, R.string.toast_course_publish_comment_over_max_length);
			return;
		}
		isSending = true;
		RequestParams params = new RequestParams();
		params.put("content", comment);
		params.put("item_id", item_id);
		// to_uid is added only when replying; without it the server receives a plain comment on
		// the item.
		if (!TextUtils.isEmpty(comment_to_id)) {
			params.put("to_uid", comment_to_id);
		}

		LogUtil.i(TAG, params.toString());

		LoadDataRequest request = getAsyncRequest(mContext, SgkRequestAPI.SGQ_CIRCLE_SEND_COMMENT, HttpType.POST, params, new LoadDataCallBack() {
			@Override
			protected void onDataFromDBNotRefresh(String json) {
				LogUtil.e(TAG, "onDataFromDBNotRefresh --   " + json);
				doPublishCommentResult(json);
			}

			@Override
			protected void onDataFromDBNeedRefresh(String json) {
				LogUtil.e(TAG, "onDataFromDBNeedRefresh --   " + json);
				doPublishCommentResult(json);
			}

			@Override
			protected void onDataFromNetSuccess(String json) {
				LogUtil.e(TAG, "onDataFromNetSuccess --   " + json);
				doPublishCommentResult(json);
			}

			@Override
			protected void onLoadDataFailed(String reason) {
				// Clears the flag so the user can retry after a failed send.
				isSending = false;
				LogUtil.e(TAG, "onDataError --   " + reason);
				ToastUtil.show(mContext, reason);
			}
		});
		request.needSave2DB = false;
		request.cacheTime = 0;
		request.loadFromNet = true;
		LoadDataLogic.getInstance(mContext).loadData(request);
	}

	private void doPublishCommentResult(String responseBody) {
		// Cleared before any parsing, so even an empty or bad response lets the next send through.
		isSending = false;
		if (!TextUtils.isEmpty(responseBody)) {
			SgqCommentBean sgqCommentBean = JsonParseUtil.getBean(responseBody, SgqCommentBean.class);
			if (sgqCommentBean != null && sgqCommentBean.getStatus() == 1) {
				LogUtil.i(TAG, sgqCommentBean.toString());
				if (sgqCommentBean.getData() != null) {
					// The row at firstCommentPos is a comment whenever the list reaches that far,
					// because initData places comments from there on; its first flag is dropped
					// before the new comment is appended.
					if (detailList != null && detailList.size() > firstCommentPos) {
						SgqCommentInfo sci = (SgqCommentInfo) detailList.get(firstCommentPos);
						sci.setFirstComment(false);
					}
					// An empty count means this is the first comment, so it is flagged first;
					// otherwise the count is incremented, e.g. "4" becomes "5".
					String commentNum = mAdapter.getCommentNum();
					if (TextUtils.isEmpty(commentNum)) {
						mAdapter.setCommentNum("1");
						sgqCommentBean.getData().setFirstComment(true);
					} else {
						int cnum = Integer.valueOf(commentNum);
						mAdapter.setCommentNum(cnum + 1 + "");
						sgqCommentBean.getData().setFirstComment(false);
					}
					if (slii.getComment() == null)
						slii.setComment(new ArrayList<SgqCommentInfo>());
					slii.getComment().add(sgqCommentBean.getData());
					// Rebuilds rows from slii without touching the header, so the appended comment
					// appears as the last row.
					initData(false);
				}
				// Recomputes the first-comment flag and count from the rows actually present,
				// overriding the count set just above.
				resetFirstCommentPos();
				mAdapter.notifyDataSetChanged();

				et_sgq_comment_input.getText().clear();
				et_sgq_comment_input.setHint(R.string.sgq_comment_hint);
				// Resets input, hint and all reply state only after a successful post; any other
				// status leaves the text in place.
				comment_to_id_copy = comment_to_id = reply_text = reply_id = "";
			}
		}
	}

	// 删除回复评论
	@Override
	public void onClickCommentDelete(int pos, String comment_id) {
		// The adapter passes the detailList position and the comment id.
		deleteComment(pos, comment_id);
	}

	/**
	 * Shares the isSending guard with publishing, so a delete is refused while a comment is being
	 * sent and vice versa.
	 */
	private void deleteComment(final int pos, final String comment_id) {
		if (isSending) {
			ToastUtil.show(mContext, R.string.toast_qa_publish_comment_sending);
			return;
		}
		RequestParams params = new RequestParams();
		params.put("comment_id", comment_id);
		params.put("item_id", item_id);
		params.put("cate_id", slii.getCate_id());
		// Matches the is_integrated flag sent by the item delete when opened from ZHQ.
		if (isFromZHQ) {
			params.put("is_integrated", "1");
		}
		LogUtil.i(TAG, params.toString());
		isSending = true;
		LoadDataRequest request = getAsyncRequest(mContext, SgkRequestAPI.SGQ_CIRCLE_DELETE_COMMENT, HttpType.POST, params, new LoadDataCallBack() {
			@Override
			protected void onDataFromDBNotRefresh(String json) {
				LogUtil.e(TAG, "onDataFromDBNotRefresh --   " + json);
				doDeleteCommentResult(json, comment_id, pos);
			}

			@Override
			protected void onDataFromDBNeedRefresh(String json) {
				LogUtil.e(TAG, "onDataFromDBNeedRefresh --   " + json);
				doDeleteCommentResult(json, comment_id, pos);
			}

			@Override
			protected void onDataFromNetSuccess(String json) {
				LogUtil.e(TAG, "onDataFromNetSuccess --   " + json);
				doDeleteCommentResult(json, comment_id, pos);
			}

			@Override
			protected void onLoadDataFailed(String reason) {
				isSending = false;
				LogUtil.e(TAG, "onDataError --   " + reason);
				// The failure path also clears isSending and redraws the list.
				mAdapter.notifyDataSetChanged();
				ToastUtil.show(mContext, reason);
			}
		});
		request.needSave2DB = false;
		request.cacheTime = 0;
		request.loadFromNet = true;
		LoadDataLogic.getInstance(mContext).loadData(request);
	}

	private void doDeleteCommentResult(String responseBody, String comment_id, int pos) {
		// Cleared first so later sends and deletes are not blocked by this response.
		isSending = false;
		if (!TextUtils.isEmpty(responseBody)) {
			BaseSerializableBean bjb = JsonParseUtil.getBean(responseBody, BaseSerializableBean.class);
			if (bjb != null) {
				if (bjb.getStatus() == 1) {
					// Removes the comment by id from slii's list, then rebuilds rows from it.
					ArrayList<SgqCommentInfo> tempCommentList = slii.getComment();
					SgqCommentInfo info = (SgqCommentInfo) detailList.get(pos);
					for (int i = 0; i < tempCommentList.size(); i++) {
						SgqCommentInfo sgqCommentInfo = tempCommentList.get(i);
						if (comment_id.equals(sgqCommentInfo.getId())) {
							tempCommentList.remove(i);
						}
					}
					// Rows are rebuilt before the first-comment scan, which reads detailList.
					initData(false);
					resetFirstCommentPos();
					// resetFirstCommentPos leaves the count alone when no comment row remains, so
					// zero is set here explicitly.
					if (tempCommentList.size() == 0) {
						mAdapter.setCommentNum("0");
					}

				} else {
					ToastUtil.show(mContext, bjb.getInfo());
				}
			}
		}
		// Redraws in every path, including empty, unparsable and refused responses.
		mAdapter.notifyDataSetChanged();
	}

	private void laudOption(final boolean isLaud) {
		// The row is disabled and its icon replaced by a spinner until doLaudResult or the failure
		// callback restores them, which stops repeated taps.
		ll_sgq_detail_laud.setClickable(false);
		iv_sgq_detail_laud.setVisibility(View.GONE);
		pb_sgq_detail_laud_loading.setVisibility(View.VISIBLE);
		String dataUrl;
		// Laud and cancel use separate endpoints; doLaudResult decides the outcome by the response
		// status, not by isLaud.
		if (isLaud) {
			dataUrl = SgkRequestAPI.SGQ_CIRCLE_LAUD + "&item_id=" + item_id;
		} else {
			dataUrl = SgkRequestAPI.SGQ_CIRCLE_LAUD_CANCEL + "&item_id=" + item_id;
		}

		LoadDataRequest request = getAsyncRequest(mContext, dataUrl, HttpType.GET, null, new LoadDataCallBack() {
			@Override
			protected void onDataFromDBNotRefresh(String responseBody) {
				LogUtil.e(TAG, "onDataFromDBNotRefresh --   " + responseBody);
				doLaudResult(isLaud, responseBody);
			}

			@Override
			protected void onDataFromDBNeedRefresh(String responseBody) {
				LogUtil.e(TAG, "onDataFromDBNeedRefresh --   " + responseBody);
				doLaudResult(isLaud, responseBody);
			}

			@Override
			protected void onDataFromNetSuccess(String responseBody) {
				LogUtil.e(TAG, "onDataFromNetSuccess --   " + responseBody);
				doLaudResult(isLaud, responseBody);
			}

			@Override
			protected void onLoadDataFailed(String reason) {
				ll_sgq_detail_laud.setClickable(true);
				iv_sgq_detail_laud.setVisibility(View.VISIBLE);
				pb_sgq_detail_laud_loading.setVisibility(View.GONE);
				LogUtil.e(TAG, "onDataError --   " + reason);
				ToastUtil.show(mContext, reason);
			}
		});
		request.needSave2DB = false;
		request.cacheTime = 0;
		request.loadFromNet = true;
		LoadDataLogic.getInstance(mContext).loadData(request);

	}

	private void doLaudResult(boolean isLaud, String responseBody) {
		// Controls are restored before parsing, so they come back even for empty or unparsable
		// responses.
		ll_sgq_detail_laud.setClickable(true);
		iv_sgq_detail_laud.setVisibility(View.VISIBLE);
		pb_sgq_detail_laud_loading.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(responseBody)) {
			BaseSerializableBean bjb = JsonParseUtil.getBean(responseBody, BaseSerializableBean.class);
			if (bjb != null) {
				// Status 1 means lauded, status 2 means the laud was cancelled, and the server
				// info is shown for every parsed response.
				if (bjb.getStatus() == 1) {
					// The current user is built from locally stored uid, uname and avatar and put
					// at the front of the laud list.
					SgqUserInfo sui = new SgqUserInfo();
					sui.setUid(SgkUserInfoUtil.query(mContext, "uid"));
					sui.setUname(SgkUserInfoUtil.query(mContext, "uname"));
					sui.setAvatar(SgkUserInfoUtil.query(mContext, "avatar"));
					if (slii.getLaud_list() == null)
						slii.setLaud_list(new ArrayList<SgqUserInfo>());
					slii.getLaud_list().add(0, sui);
					slii.setIs_laud("1");
					iv_sgq_detail_laud.setImageResource(R.drawable.sgq_detail_lauded);
					tv_sgq_detail_laud.setText("已赞");

					// The count is read before initData, which may overwrite the adapter's count
					// with slii's stored value. It is then incremented, e.g. "3" becomes 4, and an
					// empty count becomes 1.
					String laud_num = mAdapter.getLaudNum();
					initData(false);

					int current_laud_num;
					if (!TextUtils.isEmpty(laud_num)) {
						current_laud_num = Integer.parseInt(laud_num);
						current_laud_num++;
					} else {
						current_laud_num = 1;
					}
					// Keeps the count from going below zero if a negative value was stored.
					if (current_laud_num < 0) {
						current_laud_num = 0;
					}
					slii.setLaud_num(current_laud_num + "");
					mAdapter.setLaudNum(current_laud_num + "");
					mAdapter.notifyDataSetChanged();
				} else if (bjb.getStatus() == 2) {
					slii.setIs_laud("0");
					iv_sgq_detail_laud.setImageResource(R.drawable.sgq_detail_laud);
					tv_sgq_detail_laud.setText("赞");
					removeSelfFromLaudList();

					String laud_num = mAdapter.getLaudNum();
					initData(false);

					int current_laud_num = 0;
					if (!TextUtils.isEmpty(laud_num)) {
						current_laud_num = Integer.parseInt(laud_num);
						current_laud_num--;
					}
					if (current_laud_num < 0) {
						current_laud_num = 0;
					}
					slii.setLaud_num(current_laud_num + "");
					mAdapter.setLaudNum(current_laud_num + "");
					mAdapter.notifyDataSetChanged();
				}
				// Shown for every parsed status, including ones that change nothing.
				ToastUtil.show(mContext, bjb.getInfo());
			}
		}
	}

	// 删除自己 在点赞列表中
	private void removeSelfFromLaudList() {
		// Finds the first entry whose uid equals the stored uid; nothing happens without a stored
		// uid or a match.
		ArrayList<SgqUserInfo> laud_list = slii.getLaud_list();
		if (laud_list == null || laud_list.size() == 0)
			return;
		String uid = SgkUserInfoUtil.query(mContext, "uid");
		LogUtil.i(TAG, "myUid--" + uid);
		SgqUserInfo sgqUserInfoTemp = null;
		if (!TextUtils.isEmpty(uid)) {
			for (SgqUserInfo sgqUserInfo : laud_list) {
				if (uid.equals(sgqUserInfo.getUid())) {
					sgqUserInfoTemp = sgqUserInfo;
					break;
				}
			}
		}
		// Removing after the loop instead of inside it avoids a ConcurrentModificationException
		// from the for-each iterator.
		if (sgqUserInfoTemp != null) {
			laud_list.remove(sgqUserInfoTemp);
		}

	}

	private void collectOption() {
		// Disabled with a spinner until doCollectResult or the failure callback restores it.
		ll_sgq_detail_collect.setClickable(false);
		iv_sgq_detail_collect.setVisibility(View.GONE);
		pb_sgq_detail_collect_loading.setVisibility(View.VISIBLE);
		// One endpoint is used both to collect and to uncollect; the response status tells which
		// happened.
		String dataUrl = SgkRequestAPI.SGQ_CIRCLE_COLLECT + "&item_id=" + item_id;
		LoadDataRequest request = getAsyncRequest(mContext, dataUrl, HttpType.GET, null, new LoadDataCallBack() {
			@Override
			protected void onDataFromDBNotRefresh(String responseBody) {
				LogUtil.e(TAG, "onDataFromDBNotRefresh --   " + responseBody);
				doCollectResult(responseBody);
			}

			@Override
			protected void onDataFromDBNeedRefresh(String responseBody) {
				LogUtil.e(TAG, "onDataFromDBNeedRefresh --   " + responseBody);
				doCollectResult(responseBody);
			}

			@Override
			protected void onDataFromNetSuccess(String responseBody) {
				LogUtil.e(TAG, "onDataFromNetSuccess --   " + responseBody);
				doCollectResult(responseBody);
			}

			@Override
			protected void onLoadDataFailed(String reason) {
				ll_sgq_detail_collect.setClickable(true);
				iv_sgq_detail_collect.setVisibility(View.VISIBLE);
				pb_sgq_detail_collect_loading.setVisibility(View.GONE);
				LogUtil.e(TAG, "onDataError --   " + reason);
				ToastUtil.show(mContext, reason);
			}
		});
		request.needSave2DB = false;
		request.cacheTime = 0;
		request.loadFromNet = true;
		LoadDataLogic.getInstance(mContext).loadData(request);
	}

	private void doCollectResult(String responseBody) {
		// Controls are restored first, so empty or unparsable responses still re-enable the row.
		ll_sgq_detail_collect.setClickable(true);
		iv_sgq_detail_collect.setVisibility(View.VISIBLE);
		pb_sgq_detail_collect_loading.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(responseBody)) {
			BaseSerializableBean bjb = JsonParseUtil.getBean(responseBody, BaseSerializableBean.class);
			if (bjb != null) {
				// Status 1 marks the item collected and status 2 uncollected; the header is
				// updated directly because initData never redraws it. Other statuses show the
				// server info.
				if (bjb.getStatus() == 1) {
					// 收藏啦
					slii.setIs_collect("1");
					iv_sgq_detail_collect.setImageResource(R.drawable.sgq_detail_collected);
					tv_sgq_detail_collect.setText("已收藏");
				} else if (bjb.getStatus() == 2) {
					// 取消收藏啦啊啊
					slii.setIs_collect("0");
					iv_sgq_detail_collect.setImageResource(R.drawable.sgq_detail_collect);
					tv_sgq_detail_collect.setText("收藏");
				} else {
					ToastUtil.show(mContext, bjb.getInfo());
				}
			}
		}
	}

	private void deleteSqgItem(final String url, final int position) {
		// The dialog already swapped the text for a spinner; the text is also made unclickable
		// until a result or failure.
		tv_sgq_detail_delete.setClickable(false);
		LoadDataRequest request = getAsyncRequest(mContext, url, HttpType.GET, null, new LoadDataCallBack() {
			@Override
			protected void onDataFromDBNotRefresh(String json) {
				onDeleteSqgItem(json, position);
			}

			@Override
			protected void onDataFromDBNeedRefresh(String json) {
				onDeleteSqgItem(json, position);
			}

			@Override
			protected void onDataFromNetSuccess(String json) {
				onDeleteSqgItem(json, position);
			}

			@Override
			protected void onLoadDataFailed(String reason) {
				// Failure restores the delete text and hides the spinner without any message.
				tv_sgq_detail_delete.setClickable(true);
				tv_sgq_detail_delete.setVisibility(View.VISIBLE);
				pb_sgq_detail_delete_loading.setVisibility(View.GONE);
			}
		});
		request.needSave2DB = false;
		request.cacheTime = 0;
		request.loadFromNet = true;
		LoadDataLogic.getInstance(mContext).loadData(request);
	}

	private void onDeleteSqgItem(String json, int position) {
		// The delete control is restored before parsing, so it is usable again after a refused
		// delete.
		tv_sgq_detail_delete.setClickable(true);
		tv_sgq_detail_delete.setVisibility(View.VISIBLE);
		pb_sgq_detail_delete_loading.setVisibility(View.GONE);
		// Uses parseBean here, unlike the getBean used by the other handlers.
		BaseSerializableBean bjb = JsonParseUtil.parseBean(json, BaseSerializableBean.class);
		if (bjb != null) {
			// On status 1 the caller receives RESULT_OK with the original list position so it can
			// drop that row, and the screen closes; the server info is shown for any parsed
			// status.
			if (bjb.getStatus() == 1) {

				Intent intent = new Intent();
				intent.putExtra("pos", position);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			ToastUtil.show(mContext, bjb.getInfo());
		}
	}

	// 判断是不是自己的商品
	private boolean isSelf(String item_uid) {
		// Returns false when either uid is empty, so a logged-out user never owns an item.
		String myUid = SgkUserInfoUtil.query(mContext, "uid");
		if (!TextUtils.isEmpty(myUid) && !TextUtils.isEmpty(item_uid) && myUid.equals(item_uid)) {
			return true;
		}
		return false;
	}

	private void resetGridHeight(int count, View gv, boolean singleIsHorizontal, float singleScale) {
		// Same cell size as initHeadData so the container matches the cells it holds.
		int h = (DeviceUtil.getScrrenWidth(mContext) - DensityUtil.dip2px(mContext, 92)) / 3;
		int space = DensityUtil.dip2px(mContext, 5);
		int height = h;
		// Heights by count: 0 gives 0, 1 gives 2.5 cells (scaled if horizontal), 2–3 give one
		// cell, 4–6 give 2h + 5 dp and 7 or more give 3h + 10 dp.
		if (count == 0)
			height = 0;
		if (count == 1) {
			if (singleIsHorizontal) {
				height = (int) (h * 2.5 * singleScale);
			} else {
				height = (int) (h * 2.5);
			}
		}
		// With h = 268 and 5 dp = 15 px, seven pictures give 268×3 + 15×2 = 834 px.
		if (count > 3)
			height = h * 2 + space;

		if (count > 6)
			height = h * 3 + space * 2;

		// The cast requires the picture container to sit inside a RelativeLayout; only its height
		// is changed.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gv.getLayoutParams();
		lp.height = height;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void resetFirstCommentPos() {
		// Finds the first comment row, flags it first and sets the comment count to the rows from
		// there to the end; with no comment row nothing changes.
		int pos = -1;
		if (detailList != null && detailList.size() > 0) {
			for (int i = 0; i < detailList.size(); i++) {
				if (detailList.get(i) instanceof SgqCommentInfo) {
					pos = i;
					break;
				}
			}
		}

		if (pos != -1) {
			SgqCommentInfo sci = (SgqCommentInfo) detailList.get(pos);
			sci.setFirstComment(true);
			// Comments are the last rows, so with 2 rows before them and 7 rows in total the count
			// is 5.
			int commentNum = detailList.size() - pos;
			if (commentNum > 0) {
				mAdapter.setCommentNum(commentNum + "");
			}
		}
	}

	public boolean isAdmin(SgqListCircleInfo sgqCircleInfo) {
		// Returns true only when the circle has managers and the stored uid, which must be
		// non-empty, equals one of their uids.
		if (sgqCircleInfo != null) {
			ArrayList<SgqUserInfo> admins = sgqCircleInfo.getManager();
			if (admins != null && admins.size() > 0) {
				String myUid = SgkUserInfoUtil.query(mContext, "uid");

				if (!TextUtils.isEmpty(myUid)) {
					if (admins != null) {
						for (SgqUserInfo sgqUserInfo : admins) {
							if (!TextUtils.isEmpty(sgqUserInfo.getUid()) && myUid.equals(sgqUserInfo.getUid())) {
								return true;
							}
						}
					}
				}

			}
		}
		return false;
	}

	@Override
	public void opusVotes(final TextView tv) {
		// Adapter callback with the vote label; it stays unclickable until the result or failure.
		tv.setClickable(false);
		// The vote goes to the item's opus_id.
		String dataUrl = SgkRequestAPI.SGQ_COMPETITION_OPUS_VOTES + "&opus_id=" + slii.getOpus_id();
		LoadDataRequest request = getAsyncRequest(mContext, dataUrl, HttpType.GET, null, new LoadDataCallBack() {
			@Override
			protected void onDataFromDBNotRefresh(String responseBody) {
				LogUtil.e(TAG, "onDataFromDBNotRefresh --   " + responseBody);
				doOpusVoteResult(tv, responseBody);
			}

			@Override
			protected void onDataFromDBNeedRefresh(String responseBody) {
				LogUtil.e(TAG, "onDataFromDBNeedRefresh --   " + responseBody);
				doOpusVoteResult(tv, responseBody);
			}

			@Override
			protected void onDataFromNetSuccess(String responseBody) {
				LogUtil.e(TAG, "onDataFromNetSuccess --   " + responseBody);
				doOpusVoteResult(tv, responseBody);
			}

			@Override
			protected void onLoadDataFailed(String reason) {
				tv.setClickable(true);
				LogUtil.e(TAG, "onDataError --   " + reason);
				ToastUtil.show(mContext, reason);
			}
		});
		request.needSave2DB = false;
		request.cacheTime = 0;
		request.loadFromNet = true;
		LoadDataLogic.getInstance(mContext).loadData(request);
	}

	private void doOpusVoteResult(TextView tv, String responseBody) {
		// Re-enabled in every path, including after a successful vote.
		tv.setClickable(true);
		if (!TextUtils.isEmpty(responseBody)) {
			BaseSerializableBean bjb = JsonParseUtil.getBean(responseBody, BaseSerializableBean.class);
			if (bjb != null) {
				if (bjb.getStatus() == 1) {
					tv.setText("已投票");
					// Counts up from slii's vote count: empty gives 1, "12" gives 13.
					String voteNum = slii.getVotes();
					int num;
					if (TextUtils.isEmpty(voteNum)) {
						num = 1;
					} else {
						num = Integer.parseInt(voteNum);
						num++;
					}
					slii.setVotes(num + "");
					// Rebuilds rows so the competition source row picks up the new count from
					// slii.
					initData(false);
					mAdapter.notifyDataSetChanged();
				}
				ToastUtil.show(mContext, bjb.getInfo());

			}
		}
	}

}
