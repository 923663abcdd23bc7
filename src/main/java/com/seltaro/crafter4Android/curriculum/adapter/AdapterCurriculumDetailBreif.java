/*
 * Builds the rows of a course-detail discussion list from a list of discussion beans, choosing one
 * of four row kinds from each bean's datatype. notifyDataSetChanged(List) first stamps datatype 0
 * on the first bean and 1 on the rest, unless the first bean is a failure (2) or empty (3)
 * placeholder. getView renders placeholders as fixed-height prompts and renders ordinary beans
 * through a recycled ViewHolder row. Retry and delete taps go to the OnDiscussLayoutCallback set
 * by setDiscussLayoutCallback, while avatar and name taps open the poster's home page.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.curriculum.bean.BeanCurriculumDetailBreifDiscussItem;
import com.seltaro.crafter4Android.curriculum.interfaces.OnDiscussLayoutCallback;
import com.seltaro.crafter4Android.interfaces.OnDialogClickListener;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.SpannableHelper;
import com.seltaro.crafter4Android.widgets.TextViewFixTouchConsume;

import java.util.List;

/**
 * 课堂详情 讨论区
 */
public class AdapterCurriculumDetailBreif extends BaseAdapter {

    /**
     * Backing data, which may be null; getCount turns null into an empty list. Each bean's
     * datatype must be 0 to 3, since getViewTypeCount reports four types.
     */
    private List<BeanCurriculumDetailBreifDiscussItem> breifDiscussItems;
    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * Receives retry and delete requests; it is null until setDiscussLayoutCallback runs, and each
     * use checks it for null.
     */
    private OnDiscussLayoutCallback discussLayoutCallback;

    /**
     * The list is stored as given, without the datatype stamping that notifyDataSetChanged(List)
     * does, so its beans must already carry valid datatypes.
     */
    public AdapterCurriculumDetailBreif(Context mContext, List<BeanCurriculumDetailBreifDiscussItem> breifDiscussItems) {
        super();
        this.mContext = mContext;
        this.breifDiscussItems = breifDiscussItems;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getViewTypeCount() {
        // The four kinds are 0 for the first discussion row, 1 for later rows, 2 for load failure
        // and 3 for no discussions. Keeping 0 and 1 as separate types means a recycled row only
        // returns to a slot of the same kind, so the background chosen at inflation stays right.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return breifDiscussItems.get(position).getDatatype();
    }

    @Override
    public int getCount() {
        return breifDiscussItems == null ? 0 : breifDiscussItems.size();
    }

    /**
     * getItem returns no item and getItemId returns 0; getView reads rows straight from the list
     * by position instead.
     */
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

        final BeanCurriculumDetailBreifDiscussItem breifDiscussItem = breifDiscussItems.get(position);
        // Placeholder rows always inflate a fresh prompt and ignore convertView. The 200dp height
        // is set with AbsListView params because the view is inflated without a parent.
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
            tv_empty.setText("暂时没有人讨论课堂");
            tv_empty.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 200)));
            return tv_empty;
        }

        ViewHolder viewHolder = null;

        // A fresh row caches its child views in a ViewHolder tag. Its background and top padding
        // are fixed here once, keyed by view type, because recycled rows only come back to slots
        // of the same type.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.sgk_layout_curriculum_detail_breif_discuss_item, null);
            viewHolder.tv_common = (TextViewFixTouchConsume) convertView.findViewById(R.id.tv_common);
            viewHolder.rl_discuss = (RelativeLayout) convertView.findViewById(R.id.rl_discuss);
            viewHolder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            viewHolder.tv_commontime = (TextView) convertView.findViewById(R.id.tv_commontime);
            viewHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            viewHolder.img_vip = (ImageView) convertView.findViewById(R.id.img_vip);
            viewHolder.iv_facePic = (ImageView) convertView.findViewById(R.id.img_avater);
            convertView.setTag(viewHolder);
            if (getItemViewType(position) == 0) {
                viewHolder.rl_discuss.setBackgroundResource(R.drawable.sgk_curriculum_discussitem_bg1);
                // Example: the first row gets the bg1 background and 16dp top padding, while later
                // rows get bg3 and 9dp; the other three sides are the same for both.
                viewHolder.rl_discuss.setPadding(DensityUtil.dip2px(mContext, 12), DensityUtil.dip2px(mContext, 16), DensityUtil.dip2px(mContext, 14),
                        DensityUtil.dip2px(mContext, 8));
            } else {
                viewHolder.rl_discuss.setBackgroundResource(R.drawable.sgk_curriculum_discussitem_bg3);
                viewHolder.rl_discuss.setPadding(DensityUtil.dip2px(mContext, 12), DensityUtil.dip2px(mContext, 9), DensityUtil.dip2px(mContext, 14),
                        DensityUtil.dip2px(mContext, 8));
            }
        } else {
            // A recycled row drops its old click listeners first, so a hidden delete button or the
            // avatar cannot act on the bean the row showed before.
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.iv_facePic.setOnClickListener(null);
            viewHolder.tv_username.setOnClickListener(null);
            viewHolder.tv_delete.setOnClickListener(null);
        }
        if (breifDiscussItems != null) {
            ImageLoadUtil.displayAvatar(mContext, breifDiscussItem.getFace_pic(), viewHolder.iv_facePic);
            // The VIP badge shows only when is_daren is the string "1"; INVISIBLE keeps its space
            // in the layout.
            viewHolder.img_vip.setVisibility("1".equals(breifDiscussItem.getIs_daren()) ? View.VISIBLE : View.INVISIBLE);

            // A bean with no to_uid is a plain post. With a to_uid, the text becomes a span naming
            // the addressed user, and the link movement method makes that span tappable. The span
            // helper and the click handlers cast mContext to Activity, so the adapter must be
            // built with an Activity.
            if (TextUtils.isEmpty(breifDiscussItem.getTo_uid())) {
                viewHolder.tv_common.setText(breifDiscussItem.getContent());
            } else {
                viewHolder.tv_common.setText(SpannableHelper.getCurriculumDetailDiscuss((Activity) mContext, breifDiscussItem.getTo_uid(),
                        breifDiscussItem.getTo_uname(), breifDiscussItem.getContent()));
                viewHolder.tv_common.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
            }

            viewHolder.tv_username.setText(breifDiscussItem.getUname());
            viewHolder.tv_commontime.setText(breifDiscussItem.getAdd_time());
            // The delete button shows only for beans with send_status 0 whose poster passes
            // hasDeletePermission; any other send_status hides it.
            if (breifDiscussItem.getSend_status() != 0) {
                viewHolder.tv_delete.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.tv_delete.setVisibility(hasDeletePermission(breifDiscussItem.getUid()) ? View.VISIBLE : View.INVISIBLE);
            }

            // delete_status 1 shows an in-progress label and any other value offers delete. A tap
            // opens a confirm dialog, and only OK passes this row's position to onDiscussDelete.
            if (viewHolder.tv_delete.getVisibility() == View.VISIBLE) {
                if (1 == breifDiscussItem.getDelete_status()) {
                    viewHolder.tv_delete.setText("正在删除");
                } else {
                    viewHolder.tv_delete.setText("删除");
                }
                viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialogUtil.showCustomDilaog(mContext, "确定要删除这条讨论吗？", "删除", new OnDialogClickListener() {

                            @Override
                            public void onClickOk() {
                                if (discussLayoutCallback != null) {
                                    discussLayoutCallback.onDiscussDelete(position);
                                }
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                    }
                });
            }
            // The avatar and the name both open the poster's home page by uid.
            viewHolder.iv_facePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoToOtherActivity.goToUserHome((Activity) mContext, breifDiscussItem.getUid());
                }
            });

            viewHolder.tv_username.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoToOtherActivity.goToUserHome((Activity) mContext, breifDiscussItem.getUid());
                }
            });
        }

        return convertView;
    }

    /**
     * Example: three discussion beans become datatypes 0, 1, 1. A list whose first bean is already
     * 2 or 3 keeps every datatype as it is, so a placeholder stays a single prompt. Null or empty
     * lists are stored unchanged and show no rows.
     */
    public void notifyDataSetChanged(List<BeanCurriculumDetailBreifDiscussItem> breifDiscussItems) {
        // 添加类型标志
        if (breifDiscussItems != null && breifDiscussItems.size() != 0) {
            if (2 != breifDiscussItems.get(0).getDatatype() && 3 != breifDiscussItems.get(0).getDatatype()) {
                breifDiscussItems.get(0).setDatatype(0);
                for (int i = 1; i < breifDiscussItems.size(); i++) {
                    breifDiscussItems.get(i).setDatatype(1);
                }
            }
        }
        // The beans were edited in place above, so the caller's list carries the new datatypes as
        // well.
        this.breifDiscussItems = breifDiscussItems;
        notifyDataSetChanged();
    }

    // ---------------------------------内部类
    static class ViewHolder {
        /**
         * Child views are found once per inflated discussion row and reused on each bind.
         */
        ImageView iv_facePic, img_vip;
        TextViewFixTouchConsume tv_common;
        TextView tv_username, tv_commontime, tv_delete;
        RelativeLayout rl_discuss;
    }

    // --------------------------删除权限
    private boolean hasDeletePermission(String uid) {
        // Delete is allowed when either SgkUserInfoUtil check passes for the poster's uid: that it
        // is the current user, or that it is an admin.
        return SgkUserInfoUtil.isUserSelf(mContext, uid) || SgkUserInfoUtil.isUserAdmin(mContext, uid);
    }

    /**
     * Can be set after construction; row listeners read the field at tap time, so rows bound
     * earlier use the new callback.
     */
    public void setDiscussLayoutCallback(OnDiscussLayoutCallback discussLayoutCallback) {
        this.discussLayoutCallback = discussLayoutCallback;
    }
}
