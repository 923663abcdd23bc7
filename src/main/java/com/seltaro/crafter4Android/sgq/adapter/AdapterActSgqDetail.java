/*
 * Builds the rows of a list-backed detail screen from one shared bean list. Each row is one of
 * three kinds, picked by the runtime class of its bean: a source row (tutorial, competition or
 * circle, with voting for competitions), a laud row of avatar thumbnails, or a comment row. The
 * owner supplies the counts, permission flags and callback through setters, and getView reads them
 * each time it binds a row. Source and laud rows are inflated new on every call, while comment
 * rows are recycled through a ViewHolder tag. Taps lead to navigation helpers or to the
 * SgqDetailhCallBack.
 */
package com.seltaro.crafter4Android.sgq.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.interfaces.OnDialogClickListener;
import com.seltaro.crafter4Android.interfaces.SgqDetailhCallBack;
import com.seltaro.crafter4Android.sgq.bean.SgqCommentInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqDetailLaudList;
import com.seltaro.crafter4Android.sgq.bean.SgqDetailSourceInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqUserInfo;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.widgets.RoundedImageView;
import com.seltaro.crafter4Android.widgets.TextViewFixTouchConsume;

import java.util.ArrayList;

/**
 * 详情页列表适配器（来源、点赞、评论）
 *
 */
public class AdapterActSgqDetail extends BaseAdapter {
	/**
	 * Used to inflate layouts, measure the screen and read stored user info, and cast to Activity
	 * in every click handler, so it must be an Activity whenever rows can be tapped.
	 */
	private Context context;
	/** 详情数据集 */
	private ArrayList<BaseSerializableBean> mDataList = null;
	/** 点赞数量 */
	private String laudNum;
	/** 评论数量 */
	private String commentNum;
	/** 是否是管理员 */
	private boolean isAdmin;
	/** 是否是自己发布的 */
	private boolean isSelfSgq;
	/**
	 * When true, a viewer whose stored is_guanfang_manager value is "1" also gets the delete
	 * button on every comment.
	 */
	private boolean isFromZHQ;
	/**
	 * Only kept and returned through its accessors, because getView never reads it.
	 */
	private int firstCommentPos;
	/**
	 * Gets vote taps and confirmed comment deletions, and is called with no null check, so set it
	 * before those buttons can be tapped.
	 */
	private SgqDetailhCallBack sgqDetailCB;

	/** 列表的3个类型 */
	private static final int TYPE_SGQ_SOURCE = 0;
	/**
	 * BaseAdapter needs view types in the range 0 to getViewTypeCount()-1, so these three values
	 * must stay 0, 1 and 2.
	 */
	private static final int TYPE_SGQ_LAUD = 1;
	private static final int TYPE_SGQ_COMMENT = 2;


	/**
	 * 有参数构造方法
	 *
	 * @param c
	 *            上下文对象
	 * @param list
	 *            详情数据集
	 * @param isAdmin
	 *            是否是管理员
	 */
	public AdapterActSgqDetail(Context c, ArrayList<BaseSerializableBean> list,
			boolean isAdmin, boolean isFromZHQ) {
		// Only the list reference is stored, so later changes to the caller's list show up after
		// the owner triggers a refresh.
		this.context = c;
		this.mDataList = list;
		this.isAdmin = isAdmin;
		this.isFromZHQ = isFromZHQ;
	}
	
	public String getLaudNum() {
		return laudNum;
	}

	/**
	 * Shown as-is in the laud row header in place of the laud list's size, so it can differ from
	 * the number of avatars drawn.
	 */
	public void setLaudNum(String laudNum) {
		this.laudNum = laudNum;
	}

	public boolean isAdmin() {
		return isAdmin;
	}


	/**
	 * When true, the delete button appears on every comment, whoever wrote it.
	 */
	public void setAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}


	public boolean isSelfSgq() {
		return isSelfSgq;
	}


	/**
	 * When true, meaning the viewed post belongs to the viewer, every comment shows the delete
	 * button.
	 */
	public void setSelfSgq(boolean isSelfSgq) {
		this.isSelfSgq = isSelfSgq;
	}


	public int getFirstCommentPos() {
		return firstCommentPos;
	}


	public void setFirstCommentPos(int firstCommentPos) {
		this.firstCommentPos = firstCommentPos;
	}


	public SgqDetailhCallBack getSgqDetailCB() {
		return sgqDetailCB;
	}


	public void setSgqDetailCB(SgqDetailhCallBack sgqDetailCB) {
		this.sgqDetailCB = sgqDetailCB;
	}


	public String getCommentNum() {
		return commentNum;
	}

	/**
	 * Written into every comment row, but the header that holds it is visible only on the comment
	 * flagged as first.
	 */
	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}



	/** 只传上下文的构造方法 */
	public AdapterActSgqDetail(Context c) {
		// Neither this constructor nor any setter gives a list, so getCount stays 0 and no rows
		// are built.
		this(c, null, false, false);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks for no rows.
		return null == mDataList ? 0 : mDataList.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Laud lists and comments are matched by class, and everything else counts as a source
		// row. getView casts that case to SgqDetailSourceInfo, so any other bean in the list must
		// be of that class.
		BaseSerializableBean bjb = mDataList.get(position);
		if (bjb instanceof SgqDetailLaudList) {
			return TYPE_SGQ_LAUD;
		} else if (bjb instanceof SgqCommentInfo) {
			return TYPE_SGQ_COMMENT;
		} else {
			return TYPE_SGQ_SOURCE;
		}
	}

	
	
	@Override
	public int getViewTypeCount() {
		// Must match the number of distinct values getItemViewType can return.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		// No bean is exposed through the adapter, so callers read their own list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int item_type = this.getItemViewType(position);
		if (item_type == this.TYPE_SGQ_SOURCE) {
			
			final SgqDetailSourceInfo sdsi = (SgqDetailSourceInfo) mDataList.get(position);
			// convertView is not reused for this type, so a new row is inflated on every bind and
			// no earlier state carries over.
			convertView = LayoutInflater.from(context).inflate(R.layout.sgk_sgq_detail_item_source, null);
			LinearLayout ll_sgq_type_frame = (LinearLayout) convertView.findViewById(R.id.ll_sgq_type_frame);
			LinearLayout ll_sgq_from = (LinearLayout) convertView.findViewById(R.id.ll_sgq_from);
			TextView tv_sgq_from_title = (TextView) convertView.findViewById(R.id.tv_sgq_from_title);
			LinearLayout ll_sgq_vote = (LinearLayout) convertView.findViewById(R.id.ll_sgq_vote);
			TextView tv_sgq_vote_count = (TextView) convertView.findViewById(R.id.tv_sgq_vote_count);
			TextView tv_sgq_vote_btn = (TextView) convertView.findViewById(R.id.tv_sgq_vote_btn);
			View view_sgq_detail_source_item_bottom_line = convertView.findViewById(R.id.view_sgq_detail_source_item_bottom_line);
			// The divider is hidden only on the last row so the list ends without a trailing line.
			if (this.getCount() > 0) {
				if (position == this.getCount()-1) {
					view_sgq_detail_source_item_bottom_line.setVisibility(View.GONE);
				} else {
					view_sgq_detail_source_item_bottom_line.setVisibility(View.VISIBLE);
				}
			}
			// Always given the top-corner background, so this row is expected to come first.
			ll_sgq_type_frame.setBackgroundResource(R.drawable.sgq_detail_list_top_bg);

			// For "circle" or any other source the title keeps whatever text the layout gives it.
			if ("study".equals(sdsi.getSource())) {
				tv_sgq_from_title.setText("原教程："+sdsi.getSource_name());
			} else if ("competition".equals(sdsi.getSource())) {
				tv_sgq_from_title.setText("活动名称："+sdsi.getSource_name());
			} 
			
			if ("competition".equals(sdsi.getSource())) {
				ll_sgq_vote.setVisibility(View.VISIBLE);
				// An empty event status hides the vote block. "0" greys it and forces the count to
				// "0", "1" makes it active and orange with vote_num, and "2" shows it as ended.
				// Any other non-empty status leaves it visible with layout defaults and the button
				// disabled by the line below.
				if (!TextUtils.isEmpty(sdsi.getEvent_status())) {
					tv_sgq_vote_btn.setEnabled(false);
					if ("0".equals(sdsi.getEvent_status())) {
						tv_sgq_vote_btn.setBackgroundResource(R.drawable.sgk_shape_sgq_detail_vote_btn_grey_bg);
						tv_sgq_vote_count.setBackgroundResource(R.drawable.sgk_shape_sgq_detail_vote_num_grey_bg);
						tv_sgq_vote_btn.setEnabled(false);
						tv_sgq_vote_count.setText("0");
						tv_sgq_vote_count.setTextColor(Color.parseColor("#a4a4a4"));
						if ("1".equals(sdsi.getIs_vote())) {
							tv_sgq_vote_btn.setText("已投票");
						} else {
							tv_sgq_vote_btn.setText("投票");
						}
						
					} else if ("1".equals(sdsi.getEvent_status())) {
						tv_sgq_vote_btn.setBackgroundResource(R.drawable.sgk_shape_sgq_detail_vote_btn_bg);
						tv_sgq_vote_count.setBackgroundResource(R.drawable.sgk_shape_sgq_detail_vote_num_bg);
						tv_sgq_vote_btn.setEnabled(true);
						tv_sgq_vote_count.setTextColor(Color.parseColor("#ffab19"));
						tv_sgq_vote_count.setText(sdsi.getVote_num());
						if ("1".equals(sdsi.getIs_vote())) {
							tv_sgq_vote_btn.setText("已投票");
						} else {
							tv_sgq_vote_btn.setText("投票");
						}
						// Only status "1" installs a handler. A viewer who is not logged in is
						// sent to login, and otherwise the tapped TextView is handed to the
						// callback.
						tv_sgq_vote_btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 判断当前用户是否登陆
								if (!SgkUserInfoUtil.userHasLogin(context)) {
									GoToOtherActivity.goToLogin((Activity)context);
								} else {
									sgqDetailCB.opusVotes((TextView)v);
								}
							}
						});
					} else if ("2".equals(sdsi.getEvent_status())) {
						tv_sgq_vote_btn.setBackgroundResource(R.drawable.sgk_shape_sgq_detail_vote_btn_bg);
						tv_sgq_vote_count.setBackgroundResource(R.drawable.sgk_shape_sgq_detail_vote_num_bg);
						tv_sgq_vote_btn.setEnabled(false);
						tv_sgq_vote_btn.setText("投票已结束");
						tv_sgq_vote_count.setTextColor(Color.parseColor("#ffab19"));
						tv_sgq_vote_count.setText(sdsi.getVote_num());
					} 
				} else { // 隐藏
					ll_sgq_vote.setVisibility(View.GONE);
				}
			} else if ("study".equals(sdsi.getSource())) {
				ll_sgq_vote.setVisibility(View.GONE);		
			} else if ("circle".equals(sdsi.getSource())) {
				ll_sgq_vote.setVisibility(View.GONE);		
			}
	
			// Navigates only when source_id is non-empty: study opens the course detail, and
			// competition opens the event page with its status. Circle sources do nothing on tap.
			ll_sgq_from.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(sdsi.getSource_id())) {
						if ("study".equals(sdsi.getSource())) {
							GoToOtherActivity.go2CourseDetail((Activity)context, sdsi.getSource_id());
						} else if ("competition".equals(sdsi.getSource())) {
							GoToOtherActivity.gotoEvent((Activity)context, sdsi.getSource_id(), sdsi.getEvent_status());
						}
					}
				}
			});
			
		} else if (item_type == this.TYPE_SGQ_LAUD) {
            // Like source rows, laud rows ignore convertView and are rebuilt each bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.sgk_sgq_detail_item_laud, null);
            LinearLayout ll_sgq_detail_laud_frame = (LinearLayout) convertView.findViewById(R.id.ll_sgq_detail_laud_frame);
            TextView laudCount = (TextView) convertView.findViewById(R.id.tv_sgq_detail_laud_count);
            LinearLayout laudItems = (LinearLayout) convertView.findViewById(R.id.ll_sgq_detail_laud_items);
            View view_sgq_detail_laud_items_bottom_line = convertView.findViewById(R.id.view_sgq_detail_laud_items_bottom_line);
            if (this.getCount() > 0) {
				if (position == this.getCount()-1) {
					view_sgq_detail_laud_items_bottom_line.setVisibility(View.GONE);
				} else {
					view_sgq_detail_laud_items_bottom_line.setVisibility(View.VISIBLE);
				}
				// The first row gets the top-corner background and later rows the centre one.
				if (position == 0) { // 第一条的背景色
					ll_sgq_detail_laud_frame.setBackgroundResource(R.drawable.sgq_detail_list_top_bg);
				} else {
					ll_sgq_detail_laud_frame.setBackgroundResource(R.drawable.sgq_detail_list_center_bg);
				}
			}
            final SgqDetailLaudList sdll = (SgqDetailLaudList) mDataList.get(position);
	        laudCount.setText(this.laudNum);
	        // 确定加载圆形的头像的宽高
			int laud_icon_wh = (DeviceUtil.getScrrenWidth(context)-DensityUtil.dip2px(context, 98)) / 8;
	        final ArrayList<SgqUserInfo> laud_list = sdll.getLaudList();
	        // With no lauds the row is still returned, but marked GONE so it takes no space.
	        if (null != laud_list && laud_list.size() > 0) {
	        	convertView.setVisibility(View.VISIBLE);
			} else {
				convertView.setVisibility(View.GONE);
			}
	        
	        laudItems.removeAllViews(); // 清空原有的内容
	        int max;
	        LinearLayout laud_Line1;
	        LinearLayout laud_Line2;
	        if (null != laud_list && laud_list.size() > 0) {
	        	// At most 16 avatars are shown, eight per line. With 20 lauds, indices 0–7 fill
	        	// the first line and 8–15 the second. With 5 lauds there is just one line.
	        	if (laud_list.size() > 16) {
	        		max = 16;
				} else {
					max = laud_list.size();
				}
	        	laud_Line1 = new LinearLayout(context); 
	        	laud_Line2 = new LinearLayout(context); 
				for (int i = 0; i < max; i++) {
					final SgqUserInfo sui = laud_list.get(i);
					RoundedImageView iv = new RoundedImageView(context);
					LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(laud_icon_wh, laud_icon_wh);
					ll1.setMargins(0, 0, DensityUtil.dip2px(context, 5), 0);
					iv.setLayoutParams(ll1);
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// A corner radius of half the side makes the square avatar look round while
					// oval mode stays off.
					iv.setCornerRadius(laud_icon_wh / 2); 
					iv.setOval(false);
					ImageLoadUtil.displayImage(context, sui.getAvatar(), iv, ImageLoadUtil.getAvatarOptions());
					// Each avatar gets its own final uid copy, so every listener opens the
					// matching user's home.
					final String userId = sui.getUid();
					iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							GoToOtherActivity.goToUserHome((Activity)context, userId);
						}
					});
					if (i < 8) {
						laud_Line1.addView(iv);
					} else {
						laud_Line2.addView(iv);
					}
				}
				laudItems.addView(laud_Line1);
				// The second line is added only if it got avatars, which means more than eight
				// lauds. Both lines get 5dp top and right padding, but only the last line shown
				// gets the 5dp bottom padding.
				if (null != laud_Line2 && laud_Line2.getChildCount() > 0 ) {
					laud_Line1.setPadding(0, DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5), 0);
					laud_Line2.setPadding(0, DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5));
					laudItems.addView(laud_Line2);
				} else {
					laud_Line1.setPadding(0, DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5));
				}
			}
		} else if (item_type == this.TYPE_SGQ_COMMENT) {
			// Comment rows are recycled. ListView only passes back a convertView of the same view
			// type, so its tag is always a ViewHolder.
			ViewHolder holder = null;
            // 确定加载圆形的头像的宽高
			int comment_icon_wh = (DeviceUtil.getScrrenWidth(context)-DensityUtil.dip2px(context, 98)) / 8;
            if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.sgk_sgq_detail_item_comment, null);
				holder.rl_sgq_detail_comment_frame = (RelativeLayout) convertView.findViewById(R.id.rl_sgq_detail_comment_frame);
				holder.ll_sgq_detail_comment_icon_frame = (LinearLayout) convertView.findViewById(R.id.ll_sgq_detail_comment_icon_frame);
				holder.tv_sgq_detail_comment_count = (TextView) convertView.findViewById(R.id.tv_sgq_detail_comment_count);
				holder.tv_sgq_detail_comment_uname = (TextView) convertView.findViewById(R.id.tv_sgq_detail_comment_uname);
				holder.tv_sgq_detail_comment_add_time = (TextView) convertView.findViewById(R.id.tv_sgq_detail_comment_add_time);
				holder.tv_sgq_detail_comment_content = (TextView) convertView.findViewById(R.id.tv_sgq_detail_comment_content);
				holder.tv_sgq_detail_comment_delete = (TextView) convertView.findViewById(R.id.tv_sgq_detail_comment_delete);
				holder.pb_sgq_detail_comment_delete_loading = (ProgressBar) convertView.findViewById(R.id.pb_sgq_detail_comment_delete_loading);
				holder.riv_sgq_detail_comment_avatar = (ImageView) convertView.findViewById(R.id.riv_sgq_detail_comment_avatar);
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(comment_icon_wh, comment_icon_wh);
				rl.rightMargin = DensityUtil.dip2px(context, 5);
				holder.riv_sgq_detail_comment_avatar.setLayoutParams(rl);
				holder.view_sgq_detail_comment_bottom = convertView.findViewById(R.id.view_sgq_detail_comment_bottom);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

            // A recycled row keeps its old divider, background and visibility, so each of these is
            // set again in both branches on every bind.
            if (this.getCount() > 0) {
				if (position == this.getCount()-1) {
					holder.view_sgq_detail_comment_bottom.setVisibility(View.GONE);
				} else {
					holder.view_sgq_detail_comment_bottom.setVisibility(View.VISIBLE);
				}
				if (position == 0) { // 第一条的背景色
					holder.rl_sgq_detail_comment_frame.setBackgroundResource(R.drawable.sgq_detail_list_top_bg);
				} else {
					holder.rl_sgq_detail_comment_frame.setBackgroundResource(R.drawable.sgq_detail_list_center_bg);
				}
			}
            final SgqCommentInfo sci =  (SgqCommentInfo) mDataList.get(position);
            // INVISIBLE rather than GONE keeps the header's space, so the avatar and text line up
            // under the first comment's header.
            if (sci.isFirstComment()) {
            	holder.ll_sgq_detail_comment_icon_frame.setVisibility(View.VISIBLE);
			} else {
				holder.ll_sgq_detail_comment_icon_frame.setVisibility(View.INVISIBLE);
			}
            
            
            holder.tv_sgq_detail_comment_count.setText(this.commentNum); // 评论数
            holder.tv_sgq_detail_comment_uname.setText(sci.getUname()); // 用户名
            holder.tv_sgq_detail_comment_add_time.setText(sci.getAdd_time()); // 发表时间
			// Read from stored user info on every bind, so a change in the stored value shows on
			// the next redraw.
			String is_guanfang_manager = SgkUserInfoUtil.query(context, "is_guanfang_manager");
            // The delete button shows if the viewer is an admin, wrote the comment, owns the post,
            // or, when isFromZHQ is set, has is_guanfang_manager equal to "1". INVISIBLE keeps the
            // layout's spacing.
            if (this.isAdmin || isSelf(sci.getUid()) || this.isSelfSgq || (this.isFromZHQ && !TextUtils.isEmpty(is_guanfang_manager) && "1".equals(is_guanfang_manager))) {
            	holder.tv_sgq_detail_comment_delete.setVisibility(View.VISIBLE); // 显示删除按钮
			} else { // 隐藏
				holder.tv_sgq_detail_comment_delete.setVisibility(View.INVISIBLE); // 隐藏删除按钮
			}
            final String comment_id = sci.getId(); // 评论ID
            // Resets the spinner, because a recycled row may still show it from a delete tapped on
            // an earlier item.
            holder.pb_sgq_detail_comment_delete_loading.setVisibility(View.GONE);
            // Final copies of the holder's views for the dialog listener, which runs after this
            // bind has returned.
            final ProgressBar temp_sgq_detail_comment_delete_loading = holder.pb_sgq_detail_comment_delete_loading;
            final TextView temp_sgq_detail_comment_delete = holder.tv_sgq_detail_comment_delete;

            // A tap asks for confirmation first. On OK the button is swapped for the spinner and
            // the bound position and comment id go to the callback. Cancel changes nothing.
            holder.tv_sgq_detail_comment_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					AlertDialogUtil.showCustomDilaog(context, "确定要删除这条评论吗？", "删除", 
							new OnDialogClickListener() {
						
						@Override
						public void onClickOk() {
							temp_sgq_detail_comment_delete_loading.setVisibility(View.VISIBLE);
							temp_sgq_detail_comment_delete.setVisibility(View.GONE);
							sgqDetailCB.onClickCommentDelete(position, comment_id);
						}
	
						@Override
						public void onClickCancel() {
						}

					});
				}
			});
            
            ImageLoadUtil.displayAvatar(context, sci.getAvatar(), holder.riv_sgq_detail_comment_avatar);
            holder.riv_sgq_detail_comment_avatar.setOnClickListener(
            		new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
				            GoToOtherActivity.goToUserHome((Activity)context, 
				            		sci.getUid());
						}
            		});
            
            // 评论被回复时的内容
            sci.getUid();
            sci.getUname();
            // Captured for the reply link's click handler.
            final String comment_to_uid = sci.getTo_uid();

            // A reply shows as the two-character prefix, then the target name, then ": " and the
            // content. The clickable span runs from index 2 to 2 plus the name length. For the
            // name "Ann" that is 2 to 5, so only the name is styled and tappable.
            if (!TextUtils.isEmpty(sci.getTo_uid()) 
            		&& !TextUtils.isEmpty(sci.getTo_uname())) {
				SpannableString spanableInfo = new SpannableString("回复"
						+sci.getTo_uname()
						+": "+sci.getContent());        
				int start = 2;
				int end = start;
				if (!TextUtils.isEmpty(sci.getTo_uname())) {
					end = end + sci.getTo_uname().length();
				}
				
				spanableInfo.setSpan( 
						new ClickableSpan() {

							@Override
							public void updateDrawState(TextPaint ds) {
								super.updateDrawState(ds);
								// The target name is drawn in the brown resource colour with no
								// underline.
								ds.setColor(context.getResources().getColor(R.color.sgk_sgq_tv_color_brown));
								ds.setUnderlineText(false);
							}

							@Override
							public void onClick(View arg0) {
								LogUtil.i("GoToUserHome", "onClick");
								GoToOtherActivity.goToUserHome((Activity)context, comment_to_uid);
							}
						},
						start, 
						end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE 
				); // 把指定位置的文字设置成可点击的
				holder.tv_sgq_detail_comment_content.setText(spanableInfo);
				// A ClickableSpan only gets taps when the TextView has a link-handling movement
				// method, and this one comes from TextViewFixTouchConsume.
				holder.tv_sgq_detail_comment_content.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
            } else {
            	// Plain text also replaces any spanned reply text left over from a recycled row.
            	holder.tv_sgq_detail_comment_content.setText(sci.getContent());
            }
		} else {
			convertView = new ImageView(context);
		}
		return convertView;
	}
	

	/**
	 * 评论item viewholder
	 * 
	 */
	class ViewHolder {
		/**
		 * Looked up once when the row is inflated and reused on every later bind of that view.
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
	}
	
    /**
     * Returns true only when both the stored uid and item_uid are non-empty and equal. A viewer
     * with no stored uid, or a comment with no uid, never counts as the author.
     */
    private boolean isSelf(String item_uid) {
    	Context context = this.context;
    	String myUid;
    	myUid = SgkUserInfoUtil.query(context, "uid");
		if (!TextUtils.isEmpty(myUid)) {
			if (!TextUtils.isEmpty(item_uid)) {
				if (myUid.equals(item_uid)) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
    }

}
