/*
 * Backs a ListView of reviews on a VIP video course. Each row shows the reviewer's avatar, an
 * expert badge, the styled name, the date, a star rating derived from the praise score, and the
 * text. Users whose stored is_guanfang_manager flag is "1" also see a delete control that passes
 * the row position to the OnDiscussLayoutCallback. Binding the last position notifies the
 * LoadedListener, and notifyDataSetChanged(List) swaps in a new list before redrawing. Both
 * listeners are plain fields called without a null check, so they must be set before rows are
 * bound.
 */
package com.seltaro.crafter4Android.course.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.course.bean.ClassDetailInfo.AppraiseBean;
import com.seltaro.crafter4Android.course.interf.LoadedListener;
import com.seltaro.crafter4Android.curriculum.interfaces.OnDiscussLayoutCallback;
import com.seltaro.crafter4Android.homepage.utils.StringSpanUtils;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;

import java.util.List;

/**
 * vip视频教程的评论适配器
 */
public class AdapterVipComment extends BaseAdapter {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private OnDiscussLayoutCallback discussLayoutCallback;
    /**
     * Reviews for the rows. A null list reports zero rows, and notifyDataSetChanged(List) replaces
     * the whole reference.
     */
    private List<AppraiseBean> breifCommentItem;

    private LoadedListener loadedListener;

    public void setLoadedListener(LoadedListener loadedListener) {
        this.loadedListener = loadedListener;
    }

    public AdapterVipComment(Context context, List<AppraiseBean> breifDiscussItems) {
        super();
        mContext = context;
        breifCommentItem = breifDiscussItems;
        layoutInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getViewTypeCount() {
        // Four view types are declared, so the ListView keeps a separate recycling pool for each
        // value that getItemViewType returns.
        return 4;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        //取到position对应的CommentItem
        final AppraiseBean commentItem = breifCommentItem.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.sgk_layout_curriculum_detail_comment_item, null);
            viewHolder.img_vip = (ImageView) convertView.findViewById(R.id.img_vip);
            viewHolder.iv_facePic = (ImageView) convertView.findViewById(R.id.img_avater);
            viewHolder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            //星级评论
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar_comment);
            viewHolder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            //真正的评论View
            viewHolder.ll_comment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
            convertView.setTag(viewHolder);
            // Background and padding are applied only when the row is first inflated, and recycled
            // rows keep them. Both branches use the same padding (7.5dp left and right, 10dp top,
            // 12dp bottom) and differ only in the background drawable.
            if (getItemViewType(position) == 0) {
                viewHolder.ll_comment.setBackgroundResource(R.drawable.sgk_curriculum_discussitem_bg4);
                viewHolder.ll_comment.setPadding(DensityUtil.dip2px(mContext, 7.5f),
                        DensityUtil.dip2px(mContext, 10),
                        DensityUtil.dip2px(mContext, 7.5f),
                        DensityUtil.dip2px(mContext, 12));
            } else {
                viewHolder.ll_comment.setBackgroundResource(R.drawable.sgk_curriculum_discussitem_bg3);
                viewHolder.ll_comment.setPadding(DensityUtil.dip2px(mContext, 7.5f),
                        DensityUtil.dip2px(mContext, 10),
                        DensityUtil.dip2px(mContext, 7.5f),
                        DensityUtil.dip2px(mContext, 12));
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (commentItem != null) {
//判断用户是否是官方管理员,管理员才能删除评论

            String is_guanfang_manager = SgkUserInfoUtil.query(mContext, "is_guanfang_manager");
            if (!TextUtils.isEmpty(is_guanfang_manager) && "1".equals(is_guanfang_manager)) {
                // A delete status of 1 marks a deletion already under way, so the label switches
                // to an in-progress text instead of the plain delete label.
                if (1 == commentItem.getDelete_status()) {//是不是，正在删除的状态中
                    viewHolder.tv_delete.setText("正在删除...");
                } else {
                    viewHolder.tv_delete.setText("删除");
                }
                viewHolder.tv_delete.setVisibility(View.VISIBLE);
                viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //删除评论
                        discussLayoutCallback.onCommentDelete(position);
                    }
                });
            } else {
                viewHolder.tv_delete.setVisibility(View.GONE);
                // Clearing the listener stops a recycled row from keeping a delete handler set by
                // an earlier admin bind.
                viewHolder.tv_delete.setOnClickListener(null);
            }

            ImageLoadUtil.displayAvatar(mContext, commentItem.getFace_pic(), viewHolder.iv_facePic);
            // Only the exact string "1" shows the badge, and INVISIBLE keeps its space.
            viewHolder.img_vip.setVisibility("1".equals(commentItem.getIs_daren()) ? View.VISIBLE : View.INVISIBLE);
            Spanned userName = StringSpanUtils.getUserNameSpan(mContext, commentItem.getUname(), commentItem.getVip_type(), 12);

            viewHolder.tv_username.setText(userName);
            viewHolder.tv_time.setText(commentItem.getAdd_time());
            int n = 5;
            try {
                // The score is divided by 20 with integer division to give whole stars: "80" gives
                // 4, "99" gives 4 and "100" gives 5. A null or non-numeric score throws, which is
                // caught, so the default of 5 stars stays.
                n = Integer.parseInt(commentItem.getPraise()) / 20;
            } catch (Exception e) {
                e.printStackTrace();
            }

            viewHolder.ratingBar.setRating(n);
            viewHolder.tv_comment.setText(commentItem.getContent());
            viewHolder.iv_facePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoToOtherActivity.goToUserHome((Activity) mContext, commentItem.getUid());
                }
            });
        }
//适配器只是去加载数据的，因此只有数据最后一项加载完，才调用该接口
        if (position == breifCommentItem.size() - 1) {
            // This fires every time the last index is bound, which can happen again on scroll or
            // redraw, not just once per load.
            loadedListener.onLoaded();
        }
        return convertView;
    }

    public void notifyDataSetChanged(List<AppraiseBean> commentItems) {
        // The list reference is replaced, not copied, and then the ListView is asked to rebind
        // every row.
        breifCommentItem = commentItems;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView iv_facePic, img_vip;
        TextView tv_username, tv_time, tv_comment;
        TextView tv_delete;
        RatingBar ratingBar;
        LinearLayout ll_comment;

    }

    public void setDiscussLayoutCallback(OnDiscussLayoutCallback discussLayoutCallback) {
        this.discussLayoutCallback = discussLayoutCallback;
    }

}
