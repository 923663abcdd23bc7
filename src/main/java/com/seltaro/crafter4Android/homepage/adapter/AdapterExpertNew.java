/*
 * Binds a list of BeanExpert records into RecyclerView rows for a home-page expert list, with one
 * normal row type on top of BaseRecyclerViewAdapter. onBaseCreateViewHolder inflates each row,
 * looks up its views and fixes the height of the thumbnail strip. onBaseBindViewHolder fills the
 * name, counts, badges and up to three course thumbnails, and wires taps to the user home and
 * course detail screens. The follow button hands off to Common.onAttention, and a showing-progress
 * flag on each BeanExpert keeps the spinner consistent when rows are recycled while a request is
 * pending.
 */
package com.seltaro.crafter4Android.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivityCourseDetail;
import com.seltaro.crafter4Android.activity.ActivityUserHome;
import com.seltaro.crafter4Android.baichuan.Adapter.Base.BaseRecyclerViewAdapter;
import com.seltaro.crafter4Android.bean.receive.BeanExpert;
import com.seltaro.crafter4Android.bean.receive.BeanExpertListItem;
import com.seltaro.crafter4Android.method.Common;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.OssImageUrlUtils;

import java.util.List;

public class AdapterExpertNew extends BaseRecyclerViewAdapter<AdapterExpertNew.ViewHolder> {
	/**
	 * Backing list shared with the caller by reference; a null list yields zero rows.
	 */
	private List<BeanExpert> dataList = null;
	private Context mContext = null;
	/**
	 * Height in pixels of the course thumbnail row, one third of the screen width, e.g. 1080 / 3 =
	 * 360.
	 */
	private int imgWidth = 0;
	/**
	 * Number of course thumbnail slots in each row, and also the length of ViewHolder.course.
	 */
	final int COURSE_SIZE = 3;

	public AdapterExpertNew(Context context, boolean showLoadMore, List<BeanExpert> lis) {
		super(context, showLoadMore);

		mContext = context;
		dataList = lis;
		imgWidth = DeviceUtil.getScrrenWidth(context) / 3;
	}

	@Override
	public int getNormalItemCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public int getNormalItemViewType(int position) {
		return 0;
	}

	public class ViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
		View title;
		ImageView avater;
		ImageView vip;
		TextView name;
		ImageView shop;
		ImageView sgk_vip;
		TextView courseNum;
		TextView videoNum;
		TextView opusNum;
		/**
		 * Three thumbnail views indexed left, center and right, filled in onBaseCreateViewHolder.
		 */
		ImageView course[];
		Button attention;
		ProgressBar progressBar;

		public ViewHolder(View itemView, int viewType) {
			super(itemView, viewType);
		}
	}

	/**
	 * Styles the follow button from a follow status code: 0 gives the red add-follow look, 1 and 2
	 * both give the gray followed look, and any other code leaves the button as it is.
	 */
	void initAttention(Context c, TextView attention, int code) {
		switch (code) {
			case 0: // 没有关注此人
				attention.setTextColor(c.getResources()
						.getColor(R.color.sgk_red_common_bg));
				attention.setText(R.string.sgk_add_attention);
				attention.setBackgroundResource(R.drawable.sgk_shape_attention_bg);
				break;
			case 1:
			case 2: // 已关注
				attention.setTextColor(c.getResources()
						.getColor(R.color.sgk_gray_text));
				attention.setText(R.string.sgk_attentioned);
				attention.setBackgroundResource(R.drawable.sgk_shape_attention_bg_gray);
				break;
			default:
				break;
		}
	}

	/**
	 * Swaps the follow button and its spinner; INVISIBLE rather than GONE keeps both in the
	 * layout, so the row does not shift while loading.
	 */
	void showProgress(View Button, ProgressBar progressBar, boolean show) {
		if (show) {
			Button.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			Button.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onBaseBindViewHolder(ViewHolder holder, final int position) {
		final TextView attention = holder.attention;
		final ProgressBar progressBar = holder.progressBar;
		final BeanExpert data = dataList.get(position);
		// Tagging the button with its current expert lets the async follow callback below tell
		// whether this view still shows the same expert after recycling.
		attention.setTag(data);
		if (data != null) {
			// Restores the spinner from the bean flag, so a row rebound while a follow request is
			// pending still shows progress.
			if (data.isShowingProgress()) {
				showProgress(attention, progressBar, true);
			} else {
				showProgress(attention, progressBar, false);
			}
			holder.name.setText(data.getNick_name());
			holder.courseNum.setText(String.format(context
					.getString(R.string.sgk_course_num), data.getCourse_count()));
			holder.videoNum.setText(String.format(context
					.getString(R.string.sgk_video_num), data.getVideo_count()));
			holder.opusNum.setText(String.format(context
					.getString(R.string.sgk_opus_num), data.getOpus_count()));
			initAttention(context, holder.attention, data.getGuan_status());
			holder.title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context,
							"homepage_expert_goTo_userhome");
					Intent intent = new Intent(context, ActivityUserHome.class);
					intent.putExtra("user_id", dataList.get(position).getUser_id());
					ActivityHandover.startActivity((Activity) context, intent);
				}
			});
			holder.attention.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context, "click_attention");
					showProgress(attention, progressBar, true);
					// The flag lives on the bean, not the view, so it survives the view being
					// recycled for another row before the result arrives.
					data.setShowingProgress(true);
					Common.onAttention(context, data.getUser_id(),
							new Common.onAttentionSimpleListener() {
								@Override
								public void onAttentionResult(int code) {
									data.setShowingProgress(false);
									// Reference comparison against the tag: if the view was
									// rebound to a different expert in the meantime, only the bean
									// is updated and the visible row is left alone.
									boolean sameRow = attention.getTag() == data;
									if (sameRow) {
										showProgress(attention, progressBar, false);
									}
									switch (code) {
										case 0: // 没有关注此人
										case 1:
										case 2: // 已关注
											// Stored on the bean even when the row has moved, so
											// the next bind shows the new status; codes outside 0
											// to 2 change nothing but the progress flag.
											data.setGuan_status(code);
											if (sameRow) {
												initAttention(context, attention, code);
											}
											break;
										default:
											break;
									}
								}
							});
				}
			});

			List<BeanExpertListItem> list = data.getList();

			// Each course item fills the slot with the same index and opens that course's detail
			// screen on tap.
			for (int i = 0; i < list.size(); i++) {
				final BeanExpertListItem item = list.get(i);
				ImageLoadUtil.displayImageDef(context,
						OssImageUrlUtils.magicUrl(context, item.getHost_pic(),
								OssImageUrlUtils.COURSE_S), holder.course[i]);

				holder.course[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(context,
								"homepage_expert_goTo_pictureCourseDetail");
						Intent intent = new Intent(context, ActivityCourseDetail.class);
						intent.putExtra("course_id", item.getHand_id());
						ActivityHandover.startActivity((Activity) context, intent);
					}
				});
			}

			// Clears the unused slots so a recycled row does not keep the previous expert's
			// thumbnails or click targets; e.g. with one course, slots 1 and 2 are emptied.
			for (int i = list.size(); i < COURSE_SIZE; i++) {
				holder.course[i].setImageDrawable(null);
				holder.course[i].setOnClickListener(null);
			}

			ImageLoadUtil.displayAvatar(context, data.getAvatar(), holder.avater);

			if (data.isDaren()) {
				holder.vip.setVisibility(View.VISIBLE);
			} else {
				holder.vip.setVisibility(View.GONE);
			}

			// The name is capped at 9 ems when the VIP badge is shown and at 11 when it is hidden.
			// Text color and badge image are reset on every bind because holders are reused.
			if (data.vip_info != null) {
				holder.name.setMaxEms(9);
				holder.sgk_vip.setVisibility(View.VISIBLE);
				/**
				 * 2='年vip'
				 */
				String vipType = data.vip_info.vip_type;
				if ("2".equals(vipType)) {
					holder.name.setTextColor(Color.parseColor("#ee554d"));
					holder.sgk_vip.setImageResource(R.drawable.icon_sgk_vip_years);
				} else {
					holder.name.setTextColor(Color.parseColor("#000000"));
					holder.sgk_vip.setImageResource(R.drawable.icon_sgk_vip);
				}
			} else {
				holder.name.setMaxEms(11);
				holder.name.setTextColor(Color.parseColor("#000000"));
				holder.sgk_vip.setVisibility(View.GONE);
			}
			// The shop icon shows only for a non-null, non-empty shop URL.
			if (!TextUtils.isEmpty(data.getTb_url())) {
				holder.shop.setVisibility(View.VISIBLE);
			} else {
				holder.shop.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public ViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
		View convertView = View.inflate(context, R.layout.sgk_layout_expert_item, null);
		ViewHolder holder = new ViewHolder(convertView, 0);
		holder.title = convertView.findViewById(R.id.rl_expert_title);
		holder.avater = (ImageView) convertView.findViewById(R.id.img_avater);
		holder.vip = (ImageView) convertView.findViewById(R.id.img_vip);
		holder.sgk_vip = (ImageView) convertView.findViewById(R.id.iv_sgk_vip_icon);
		holder.name = (TextView) convertView
				.findViewById(R.id.text_expert_item_uname);
		holder.shop = (ImageView) convertView.findViewById(R.id.iv_shopkeeper);
		holder.courseNum = (TextView) convertView
				.findViewById(R.id.text_expert_item_course_num);
		holder.videoNum = (TextView) convertView
				.findViewById(R.id.text_expert_item_video_num);
		holder.opusNum = (TextView) convertView
				.findViewById(R.id.text_expert_item_opus_num);
		holder.attention = (Button) convertView
				.findViewById(R.id.btn_expert_item_attention);
		holder.course = new ImageView[COURSE_SIZE];
		holder.course[0] = (ImageView) convertView
				.findViewById(R.id.img_expert_item_left);
		holder.course[1] = (ImageView) convertView
				.findViewById(R.id.img_expert_item_center);
		holder.course[2] = (ImageView) convertView
				.findViewById(R.id.img_expert_item_right);
		holder.progressBar = (ProgressBar) convertView
				.findViewById(R.id.progress_expert_item);
		// The thumbnail strip gets full width and imgWidth height at creation time, since imgWidth
		// stays fixed for the adapter's lifetime.
		LinearLayout imgParent = (LinearLayout) convertView
				.findViewById(R.id.ll_expert_item_img_parent);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				imgWidth);
		imgParent.setLayoutParams(params);
		return holder;
	}

	@Override
	public ViewHolder onCreateLoadMoreViewHolder(View view, int viewType) {
		return new ViewHolder(view, viewType);
	}
}
