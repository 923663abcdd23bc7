/*
 * Builds the rows of a course-detail review list, each showing a reviewer, a time, a star rating
 * and text, using the same four row kinds as the discussion list. notifyDataSetChanged(List)
 * stamps dataType 0 on the first bean and 1 on the rest, unless the first bean is a failure (2) or
 * empty (3) placeholder. getView renders placeholders as fixed-height prompts and renders ordinary
 * beans through a recycled ViewHolder row. Delete is offered only when a stored
 * is_guanfang_manager flag is set, and taps on delete or on the retry prompt go to the
 * OnDiscussLayoutCallback.
 */
package com.seltaro.crafter4Android.curriculum.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.curriculum.bean.BeanCurriculumDetailBreifCommentItem;
import com.seltaro.crafter4Android.curriculum.interfaces.OnDiscussLayoutCallback;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;

import java.util.List;

/**
 * 课堂详情 评价
 */
public class AdapterCurriculumDetailComment extends BaseAdapter {

	/**
	 * May be null, which gives an empty list. Each bean's dataType must be 0 to 3 to match
	 * getViewTypeCount.
	 */
	private List<BeanCurriculumDetailBreifCommentItem> breifCommentItem;
	private Context mContext;
	private LayoutInflater layoutInflater;
	/**
	 * Receives reload and delete requests; it is null until setDiscussLayoutCallback runs.
	 */
	private OnDiscussLayoutCallback discussLayoutCallback;

	/**
	 * The list is stored as given, without the dataType stamping that notifyDataSetChanged(List)
	 * does.
	 */
	public AdapterCurriculumDetailComment(Context mContext, List<BeanCurriculumDetailBreifCommentItem> breifDiscussItems) {
		super();
		this.mContext = mContext;
		breifCommentItem = breifDiscussItems;
		layoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getViewTypeCount() {
		// The kinds are 0 for the first review row, 1 for later rows, 2 for load failure and 3 for
		// no reviews. Separate types keep each recycled row in slots of its own kind.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		return breifCommentItem.get(position).getDataType();
	}

	@Override
	public int getCount() {
		return breifCommentItem == null ? 0 : breifCommentItem.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final BeanCurriculumDetailBreifCommentItem commentItem = breifCommentItem.get(position);
		// Placeholder rows ignore convertView and inflate a fresh 200dp prompt. Only the failure
		// prompt is tappable, and a tap asks the callback to reload.
		if (2 == getItemViewType(position)) {
			// 加载失败
			TextView tv_fail = (TextView) layoutInflater.inflate(R.layout.sgk_layout_curriculumdetail_listempty_prompt, null);
			tv_fail.setText("加载失败,点击重试");
			tv_fail.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 200)));
			tv_fail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (discussLayoutCallback != null) {
						discussLayoutCallback.onReLoad();
					}
				}
			});
			return tv_fail;

		} else if (3 == getItemViewType(position)) {
			// 空数据
			TextView tv_empty = (TextView) layoutInflater.inflate(R.layout.sgk_layout_curriculumdetail_listempty_prompt, null);
			tv_empty.setText("暂时没有评价哦");
			tv_empty.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 200)));
			return tv_empty;
		}

		// On first use a row caches its children and fixes its background by type: bg4 for the
		// first row and bg3 for later ones. Both get the same padding of 7.5dp on the sides, 10dp
		// on top and 12dp at the bottom.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.sgk_layout_curriculum_detail_comment_item, null);
			viewHolder.img_vip = (ImageView) convertView.findViewById(R.id.img_vip);
			viewHolder.iv_facePic = (ImageView) convertView.findViewById(R.id.img_avater);
			viewHolder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
			viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar_comment);
			viewHolder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
			viewHolder.ll_comment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
			convertView.setTag(viewHolder);
			if (getItemViewType(position) == 0) {
				viewHolder.ll_comment.setBackgroundResource(R.drawable.sgk_curriculum_discussitem_bg4);
				viewHolder.ll_comment.setPadding(DensityUtil.dip2px(mContext, (float) 7.5), DensityUtil.dip2px(mContext, 10),
						DensityUtil.dip2px(mContext, (float) 7.5), DensityUtil.dip2px(mContext, 12));
			} else {
				viewHolder.ll_comment.setBackgroundResource(R.drawable.sgk_curriculum_discussitem_bg3);
				viewHolder.ll_comment.setPadding(DensityUtil.dip2px(mContext, (float) 7.5), DensityUtil.dip2px(mContext, 10),
						DensityUtil.dip2px(mContext, (float) 7.5), DensityUtil.dip2px(mContext, 12));
			}
		} else {
			// Recycled rows keep their old listeners; the branch below resets the delete listener
			// either way, and the avatar listener is replaced on each bind.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (commentItem != null) {

			// The manager flag is read from stored user info on every bind, so a change shows on
			// the next redraw; only the value "1" grants delete. delete_status 1 switches the
			// label to an in-progress text, and a tap passes this row's position to
			// onCommentDelete with no confirm step.
			String is_guanfang_manager = SgkUserInfoUtil.query(mContext, "is_guanfang_manager");
			if (!TextUtils.isEmpty(is_guanfang_manager) && "1".equals(is_guanfang_manager)) {
				if (1 == commentItem.getDelete_status()) {
					viewHolder.tv_delete.setText("正在删除...");
				} else {
					viewHolder.tv_delete.setText("删除");
				}
				viewHolder.tv_delete.setVisibility(View.VISIBLE);

				viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						discussLayoutCallback.onCommentDelete(position);
					}
				});

			} else {
				// Non-managers get GONE, which frees the button's space, and a null listener so a
				// recycled row cannot delete.
				viewHolder.tv_delete.setVisibility(View.GONE);
				viewHolder.tv_delete.setOnClickListener(null);
			}

			ImageLoadUtil.displayAvatar(mContext, commentItem.getFace_pic(), viewHolder.iv_facePic);

			viewHolder.img_vip.setVisibility("1".equals(commentItem.getIs_daren()) ? View.VISIBLE : View.INVISIBLE);
			viewHolder.tv_username.setText(commentItem.getUname());
			viewHolder.tv_time.setText(commentItem.getAdd_time());
			// 评分按 20 分一颗星换算
			try {
				int stars = Integer.parseInt(commentItem.getPraise());
				stars /= 20;
				viewHolder.ratingBar.setRating(stars);
			} catch (Exception e) {
				e.printStackTrace();
				viewHolder.ratingBar.setRating(0);
			}

			viewHolder.tv_comment.setText(commentItem.getContent());

			viewHolder.iv_facePic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GoToOtherActivity.goToUserHome((Activity) mContext, commentItem.getUid());
				}
			});
		}
		return convertView;
	}

	/**
	 * Example: four reviews become dataTypes 0, 1, 1, 1. Lists led by a placeholder, and null or
	 * empty lists, are stored without changes; otherwise the beans are edited in place.
	 */
	public void notifyDataSetChanged(List<BeanCurriculumDetailBreifCommentItem> commentItems) {

		if (commentItems != null && commentItems.size() != 0) {
			if (2 != commentItems.get(0).getDataType() && 3 != commentItems.get(0).getDataType()) {
				// 设置ListView item的类型
				commentItems.get(0).setDataType(0);
				for (int i = 1; i < commentItems.size(); i++) {
					commentItems.get(i).setDataType(1);
				}
			}
		}
		this.breifCommentItem = commentItems;
		notifyDataSetChanged();
	}

	// ---------------------------------内部类
	static class ViewHolder {
		/**
		 * Child views are looked up once per inflated review row.
		 */
		ImageView img_vip;
		ImageView iv_facePic;
		TextView tv_username, tv_time, tv_comment, tv_delete;
		LinearLayout ll_comment;
		RatingBar ratingBar;
	}

	public void setDiscussLayoutCallback(OnDiscussLayoutCallback discussLayoutCallback) {
		this.discussLayoutCallback = discussLayoutCallback;
	}
}
