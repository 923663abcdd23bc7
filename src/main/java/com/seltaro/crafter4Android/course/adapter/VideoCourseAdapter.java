/*
 * Adapts a mixed list for a RecyclerView by overriding the item hooks of BaseRecyclerViewAdapter:
 * ClassTabItem entries become course cards and any other entry becomes a blank spacer about half a
 * screen tall. The view type chosen in getNormalItemViewType picks both the layout inflated in
 * onBaseCreateViewHolder and the branch taken in onBaseBindViewHolder. A shared isShowPrice flag,
 * changed through update(), decides whether paid courses show a price or a recommendation badge.
 * Tapping a card logs an analytics event, then opens the VIP video screen or the free course
 * detail screen depending on the course flags.
 */
package com.seltaro.crafter4Android.course.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.seltaro.crafter4Android.course.bean.ClassTabItem;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;

import java.util.List;

public class VideoCourseAdapter extends BaseRecyclerViewAdapter<VideoCourseAdapter.ViewHolder>{
    /**
     * Item type for ClassTabItem rows; any other entry gets TYPE_EMPTY_ITEM.
     */
    private static final int TYPE_ITEM = 0;//主体内容
    private static final int TYPE_EMPTY_ITEM = 1;//空白占位
    /**
     * Starts false, so prices of paid courses stay hidden until update(true) is called.
     */
    private boolean isShowPrice;
    /**
     * The caller's list is kept by reference, so later changes to it show after a notify call.
     */
    private List<BaseSerializableBean> dataList = null;//列表数据

    public VideoCourseAdapter(Context context, boolean showFoot, List<BaseSerializableBean> dataList) {
        super(context, showFoot);
        this.dataList = dataList;
    }

    @Override
    public int getNormalItemCount() {
        // A null list is treated as empty, giving zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getNormalItemViewType(int position) {
        // instanceof is false for null, so a null entry is also drawn as an empty spacer.
        return dataList.get(position) instanceof ClassTabItem ? TYPE_ITEM:TYPE_EMPTY_ITEM;
    }

    @Override
    public void onBaseBindViewHolder(ViewHolder holder, int position) {
        // Spacer rows only need their container made visible; they have no data to bind.
        if (getItemViewType(position) ==TYPE_EMPTY_ITEM) {
            holder.rl_item_empty.setVisibility(View.VISIBLE);
        } else{
            // The cast holds because only ClassTabItem entries get TYPE_ITEM.
            final ClassTabItem course = (ClassTabItem) dataList.get(position);
            if(course!=null){
                // The badge set here can be hidden again below: free courses and paid courses with
                // prices shown both hide it, so it stays only on a paid course while prices are
                // hidden.
                if ("1".equals(course.getSuggest())) {//推荐课程
                    holder.iv_class_item_suggest.setVisibility(View.VISIBLE);
                    holder.iv_class_item_suggest.setImageResource(R.drawable.course_icon_xiaobiantuijian);
                } else {
                    holder.iv_class_item_suggest.setVisibility(View.GONE);
                }

                // INVISIBLE keeps the price view's space in the layout, while GONE in the no-price
                // branch removes it.
                if (!TextUtils.isEmpty(course.getIs_free()) && "1".equals(course.getIs_free())) {
                    holder.iv_class_item_suggest.setVisibility(View.GONE);
                    holder.tv_class_item_price.setVisibility(View.INVISIBLE);
                    holder.tv_class_item_price.setText("");
                } else {//非免费课程
                    // With prices shown a paid course gets its price in place of the badge, e.g. a
                    // price of "99" displays as "¥99".
                    if (isShowPrice) {
                        holder.iv_class_item_suggest.setVisibility(View.GONE);
                        holder.tv_class_item_price.setVisibility(View.VISIBLE);
                        holder.tv_class_item_price.setText("¥" + course.getPrice());
                    } else {
                        holder.tv_class_item_price.setVisibility(View.GONE);
                    }
                }
                // The address line is hidden for every course in this list.
                holder.tv_class_item_address.setVisibility(View.GONE);
                ImageLoadUtil.displayImageDef(context, course.getHost_pic(), holder.iv_class_item_image);
                holder.tv_class_item_subject.setText(course.getSubject());
                // The listener is set again on each bind, so a recycled holder opens the course
                // now bound to it; context must be an Activity for the casts below.
                holder.rl_class_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context, "course_video_videoCourseDetail");
                        // The VIP check comes first, so a course flagged both VIP and free opens
                        // the VIP screen; a course that is neither only logs the event and opens
                        // nothing.
                        if("1".equals(course.getIf_vip())){//vip视频课程
                            GoToOtherActivity.go2VipVideoCourse((Activity) context, course.getId());
                        }else if("1".equals(course.getIs_free())){//免费课程
                            GoToOtherActivity.go2CurriculumDetail((Activity) context,course.getId());
                        }
                    }
                });
            }


        }

    }

    @Override
    public ViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder mHolder = null;
        if (viewType == TYPE_EMPTY_ITEM) {
            // Spacer height is (screen height − 150dp) / 2; e.g. a 1920px screen where 150dp
            // converts to 450px gives (1920 − 450) / 2 = 735px, with width equal to the full
            // screen width.
            View view = View.inflate(context, R.layout.sgk_activity_class_home_item_empty, null);
            mHolder = new ViewHolder(view,TYPE_EMPTY_ITEM);
            mHolder.rl_item_empty = (RelativeLayout) view.findViewById(R.id.rl_item_empty);
            int lpHeight = (DeviceUtil.getScrrenHeight(context) - DensityUtil.dip2px(context, 150)) / 2;// 计算item布局的高--约为屏幕一半
            int lpWidth = DeviceUtil.getScrrenWidth(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(lpWidth, lpHeight);
            mHolder.rl_item_empty.setLayoutParams(lp);
        }else{
            // The cover image is this width and three fifths of it tall; e.g. 1080px minus a 60px
            // margin gives 1020 × 612.
            int width = DeviceUtil.getScrrenWidth(context) - DensityUtil.dip2px(context, 20);// 屏幕宽度减去边距
            View view = View.inflate(context, R.layout.sgk_activity_class_home_item, null);
             mHolder = new ViewHolder(view,TYPE_ITEM);
            mHolder.rl_class_item = (RelativeLayout) view.findViewById(R.id.rl_class_item);
            mHolder.iv_class_item_image = (ImageView) view.findViewById(R.id.iv_class_item_image);
            mHolder.iv_class_item_suggest = (ImageView) view.findViewById(R.id.iv_class_item_suggest);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width * 3 / 5);
            mHolder.iv_class_item_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mHolder.iv_class_item_image.setLayoutParams(lp);
            mHolder.tv_class_item_subject = (TextView) view.findViewById(R.id.tv_class_item_subject);
            mHolder.tv_class_item_address = (TextView) view.findViewById(R.id.tv_class_item_address);
            mHolder.tv_class_item_price = (TextView) view.findViewById(R.id.tv_class_item_price);
            mHolder.iv_class_item_image.setLayoutParams(lp);
        }
        return mHolder;
    }

    /**
     * Rebinds every row, so the new price setting applies to all visible cards at once.
     */
    public void update(boolean isShowPrice) {
        this.isShowPrice = isShowPrice;
        this.notifyDataSetChanged();
    }

    /**
     * Only the fields for the holder's own type are filled in: spacer holders set rl_item_empty
     * alone and course holders leave it null.
     */
    class ViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        RelativeLayout rl_class_item;
        ImageView iv_class_item_image;
        ImageView iv_class_item_suggest;
        TextView tv_class_item_subject;
        TextView tv_class_item_address;
        TextView tv_class_item_price;
        RelativeLayout rl_item_empty;

        public ViewHolder(View itemView,int type) {
            super(itemView,type);
        }
    }

    /**
     * Wraps the load-more view without filling any of the holder's view fields.
     */
    @Override
    public ViewHolder onCreateLoadMoreViewHolder(View view, int viewType) {
        return new ViewHolder(view,viewType);
    }
}
