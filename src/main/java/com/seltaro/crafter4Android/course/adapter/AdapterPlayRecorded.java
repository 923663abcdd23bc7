/*
 * Feeds a RecyclerView with a user's watched-course history, built on the shared base adapter,
 * which takes the context and the load-more flag. Each list element picks its row type by class:
 * PlayRecorded entries become course rows, and any other element becomes a full-width placeholder
 * row that holds a no-history message. onBaseCreateViewHolder inflates and sizes the layout for
 * the row type, and onBaseBindViewHolder fills it in. Tapping a course row records an analytics
 * event and then opens either the VIP video page or the regular course detail page, depending on
 * the entry's VIP flag.
 */
package com.seltaro.crafter4Android.course.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.seltaro.crafter4Android.course.bean.PlayRecorded;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;

import java.util.List;

public class AdapterPlayRecorded extends BaseRecyclerViewAdapter<AdapterPlayRecorded.ViewHolder> {
    /**
     * Mixed list held by reference. Only PlayRecorded elements render as courses, and every other
     * element renders the placeholder row. A null list counts as zero items.
     */
    private List<BaseSerializableBean> playList;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_EMPTY = 1;

    public AdapterPlayRecorded(Context context, boolean showLoadMore, List<BaseSerializableBean> playList) {
        super(context, showLoadMore);
        this.playList = playList;
    }

    @Override
    public int getNormalItemCount() {
        return playList == null ? 0 : playList.size();
    }

    @Override
    public int getNormalItemViewType(int position) {
        // The type comes from the element's class, not its position, so a placeholder can sit
        // anywhere. A null element is not a PlayRecorded, so it also maps to TYPE_EMPTY.
        return (playList.get(position) instanceof PlayRecorded) ? TYPE_ITEM : TYPE_EMPTY;
    }

    @Override
    public void onBaseBindViewHolder(ViewHolder holder, int position) {
        // Placeholder rows only get their message text and have no click handler.
        if (getItemViewType(position) == TYPE_EMPTY) {
            holder.tv_item_empty.setText("您暂时没有视频教程的观看记录 !");
        } else {
            final PlayRecorded playRecorded = (PlayRecorded) playList.get(position);
            if (playRecorded != null) {
                ImageLoadUtil.displayImageDef(context, playRecorded.getHost_pic(), holder.course_icon);
                holder.course_subject.setText(playRecorded.getSubject());
                holder.play_time.setText(playRecorded.getPlaytime());
                // Each bind sets a fresh listener that replaces the one from the row's previous
                // entry. It captures this entry, so a recycled row opens the course it now shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context, "tabmay_playRecorded_goTo_videoCourseDetail");
                        // Only the exact string "1" counts as VIP; null or any other value opens
                        // the regular course detail. The context must be an Activity, or the casts
                        // below throw ClassCastException.
                        if ("1".equals(playRecorded.getIf_vip())) {
                            //播放收费的 VIP 教程
                            GoToOtherActivity.go2VipVideoCourse((Activity) context, playRecorded.getClassid());
                        } else {
                            //播放 非VIP的课程(视频教程)
                            GoToOtherActivity.go2CurriculumDetail((Activity) context, playRecorded.getClassid());
                        }
                    }
                });
            }
        }
    }

    @Override
    public ViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder mHolder;
        if (viewType == TYPE_EMPTY) {
            View view = View.inflate(context, R.layout.sgk_activity_class_home_item_empty, null);
            mHolder = new ViewHolder(view, TYPE_EMPTY);
            mHolder.rl_item_empty = (RelativeLayout) view.findViewById(R.id.rl_item_empty);
            mHolder.tv_item_empty = (TextView) view.findViewById(R.id.tv_item_empty);
            // The placeholder takes the full screen width and half of the screen height minus
            // 150dp. For example, a 1920 px tall screen at density 3 gives (1920 - 450) / 2 = 735
            // px.
            int h = (DeviceUtil.getScrrenHeight(context) - DensityUtil.dip2px(context, 150)) / 2;
            int w = DeviceUtil.getScrrenWidth(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
            mHolder.rl_item_empty.setLayoutParams(lp);
        } else {
            View view = View.inflate(context, R.layout.sgk_layout_course_play_list, null);
            mHolder = new ViewHolder(view, TYPE_ITEM);

            mHolder.course_icon = (ImageView) view.findViewById(R.id.iv_course_icon);
            mHolder.course_subject = (TextView) view.findViewById(R.id.tv_course_subject);
            mHolder.play_time = (TextView) view.findViewById(R.id.tv_course_play_time);
            // This is the holder's own itemView field and is set only for course rows. The bind
            // code reads it only for those rows.
            mHolder.itemView = view;
        }

        return mHolder;
    }

    @Override
    public ViewHolder onCreateLoadMoreViewHolder(View view, int viewType) {
        // Load-more rows receive their view from the base adapter and are wrapped as is, with no
        // fields set.
        return new ViewHolder(view, viewType);

    }

    public class ViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        ImageView course_icon;
        TextView course_subject;
        TextView play_time;

        View itemView;
        RelativeLayout rl_item_empty;
        TextView tv_item_empty;

        public ViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }
}
