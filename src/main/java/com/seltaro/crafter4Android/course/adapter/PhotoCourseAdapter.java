/*
 * Feeds a RecyclerView of photo courses through the shared base adapter. BeanTabCourseInfo
 * elements become course cards with a square cover sized to half the screen width minus a margin.
 * Each card also has a backdrop tinted with the course colour, a title, author, view and collect
 * counts, and an optional price. Any other element becomes a placeholder row. update(boolean)
 * toggles price display and redraws every row, and tapping a card records an analytics event and
 * opens that course's detail page by its hand id.
 */
package com.seltaro.crafter4Android.course.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.baichuan.Adapter.Base.BaseRecyclerViewAdapter;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.bean.receive.BeanTabCourseInfo;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.OssImageUrlUtils;
import com.seltaro.crafter4Android.utils.Utils;

import java.util.List;

public class PhotoCourseAdapter extends BaseRecyclerViewAdapter<PhotoCourseAdapter.ViewHolder> {

    /**
     * Starts false, so prices stay hidden until update(true) is called.
     */
    private boolean isShowPrice;

    private List<BaseSerializableBean> dataList = null;
    private static final int TYPE_EMPTY_ITEM = 0;
    private static final int TYPE_ITEM = 1;

    public PhotoCourseAdapter(Context context, boolean showLoadMore, List<BaseSerializableBean> lis) {
        super(context, showLoadMore);
        dataList = lis;
    }

    public void update(boolean isShowPrice) {
        this.isShowPrice = isShowPrice;
        notifyDataSetChanged();
    }

    @Override
    public int getNormalItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getNormalItemViewType(int position) {
        // A null or non-course element maps to the placeholder type.
        return (dataList.get(position) instanceof BeanTabCourseInfo) ? TYPE_ITEM : TYPE_EMPTY_ITEM;
    }

    @Override
    public void onBaseBindViewHolder(ViewHolder holder, int position) {
        // Placeholder rows need no binding, because their size is set when they are created.
        if (getItemViewType(position) == TYPE_ITEM) {
            final BeanTabCourseInfo btci_left = (BeanTabCourseInfo) dataList.get(position);
            if (btci_left != null) {
                // Made visible again because a recycled holder may have been hidden by the null
                // branch below.
                holder.view_course.setVisibility(View.VISIBLE);
                // The cover URL goes through OssImageUrlUtils.magicUrl with the COURSE_M preset,
                // and the load options receive the course's background colour.
                ImageLoadUtil.displayImage(context, OssImageUrlUtils.magicUrl(context, btci_left.getHost_pic(), OssImageUrlUtils.COURSE_M), holder.riv_course_image_left, ImageLoadUtil.getOptionsCourse(btci_left.getBg_color()));
                try {
                    // Any failure while parsing, including a null or malformed colour string,
                    // falls back to the fixed default colour in the catch block.
                    holder.riv_course_content_bg_left.setImageDrawable(new ColorDrawable(Color.parseColor(btci_left.getBg_color())));
                } catch (Exception e) {
                    //如果颜色解析失败，使用默认的颜色。
                    holder.riv_course_content_bg_left.setImageDrawable(new ColorDrawable(Color.parseColor("#dce2de")));
                }
                // The price shows only after update(true) and only when the course has a non-empty
                // price. It is formatted by Utils.formatPrice and prefixed with a yuan sign.
                if (isShowPrice && !TextUtils.isEmpty(btci_left.getPrice())) {
                    holder.tv_course_item_price_left.setVisibility(View.VISIBLE);
                    holder.tv_course_item_price_left.setText("¥" + Utils.formatPrice(btci_left.getPrice()));
                } else {
                    holder.tv_course_item_price_left.setVisibility(View.GONE);
                }

                holder.tv_course_title_left.setText(btci_left.getSubject());
                holder.tv_course_author_left.setText("by " + btci_left.getUser_name());
                // The counts are joined into one string; for example, view 12 and collect 3 give
                // "12人气/3收藏".
                holder.tv_course_view_collect_left.setText(btci_left.getView() + "人气/" + btci_left.getCollect() + "收藏");

                // Each bind sets a new listener that captures this course, so a recycled card
                // opens the course it now shows. The context must be an Activity.
                holder.view_course.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context, "course_picture_pictureCourseDetail");
                        GoToOtherActivity.go2CourseDetail((Activity) context, btci_left.getHand_id());
                    }
                });
            } else {
                //没有数据时把该项隐藏掉
                holder.view_course.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public ViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder mHolder;
        if (viewType == TYPE_ITEM) {
            View view = View.inflate(context, R.layout.sgk_course_tab_photo_item, null);
            mHolder = new ViewHolder(view, TYPE_ITEM);

            // Card width is half of the screen width minus 30dp. For example, 1080 px at density 3
            // gives (1080 - 90) / 2 = 495 px, which is used for both the cover's width and height
            // so the cover is square.
            int w = (DeviceUtil.getScrrenWidth(context) - DensityUtil.dip2px(context, 30)) / 2;

            mHolder.view_course = view.findViewById(R.id.view_course);
            mHolder.riv_course_image_left = (ImageView) mHolder.view_course.findViewById(R.id.riv_course_image);
            mHolder.riv_course_image_left.getLayoutParams().width = w;
            mHolder.riv_course_image_left.getLayoutParams().height = w;
            mHolder.riv_course_content_bg_left = (ImageView) mHolder.view_course.findViewById(R.id.riv_course_content_bg);
            mHolder.tv_course_title_left = (TextView) mHolder.view_course.findViewById(R.id.tv_course_title);
            mHolder.tv_course_author_left = (TextView) mHolder.view_course.findViewById(R.id.tv_course_author);
            mHolder.tv_course_view_collect_left = (TextView) mHolder.view_course.findViewById(R.id.tv_course_view_collect);
            mHolder.tv_course_item_price_left = (TextView) mHolder.view_course.findViewById(R.id.tv_course_item_price);
        } else {
            View view = View.inflate(context, R.layout.sgk_course_item_empty, null);
            mHolder = new ViewHolder(view, TYPE_EMPTY_ITEM);

            RelativeLayout rl_item_empty = (RelativeLayout) view.findViewById(R.id.rl_item_empty);
            // The placeholder takes the full screen width and half of the screen height minus
            // 150dp, as in the play-history list.
            int h = (DeviceUtil.getScrrenHeight(context) - DensityUtil.dip2px(context, 150)) / 2;
            int w = DeviceUtil.getScrrenWidth(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
            rl_item_empty.setLayoutParams(lp);
        }
        return mHolder;
    }

    @Override
    public ViewHolder onCreateLoadMoreViewHolder(View view, int viewType) {
        // Load-more rows receive their view from the base adapter and are wrapped as is, with no
        // fields set.
        return new ViewHolder(view, viewType);

    }

    class ViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        //左边数据的holder
        View view_course;
        ImageView riv_course_image_left, riv_course_content_bg_left;
        TextView tv_course_title_left, tv_course_author_left, tv_course_view_collect_left;
        TextView tv_course_item_price_left;

        public ViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }
}
