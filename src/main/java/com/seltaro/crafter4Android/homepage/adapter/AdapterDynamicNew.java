/*
 * Binds home-page activity feed entries into a RecyclerView, using one row layout for every entry.
 * The row shows either a course/circle section or a follow section, chosen by the entry's type
 * string. onBaseCreateViewHolder inflates the row and caches its sub-views in ViewHolder.
 * onBaseBindViewHolder then picks the section, builds the header text with getSpanned, and passes
 * the child cards (at most three) to initCourse, initCircle or initFollow. Follow cards call
 * Common.onAttention and record spinner state on the bean, so a rebound row shows the same
 * progress; clicks log an analytics event and open user, course or circle screens through
 * GoToOtherActivity.
 */
package com.seltaro.crafter4Android.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.baichuan.Adapter.Base.BaseRecyclerViewAdapter;
import com.seltaro.crafter4Android.bean.receive.BeanDynamicCircle;
import com.seltaro.crafter4Android.bean.receive.BeanDynamicCourse;
import com.seltaro.crafter4Android.bean.receive.BeanDynamicFollow;
import com.seltaro.crafter4Android.bean.receive.BeanDynamicListItem;
import com.seltaro.crafter4Android.method.Common;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.OssImageUrlUtils;

import java.util.List;

/**
 * Reports a single normal view type and relies on the base class for the optional load-more footer
 * row.
 */
public class AdapterDynamicNew extends BaseRecyclerViewAdapter<AdapterDynamicNew.ViewHolder> {
    /**
     * Holds the caller's list by reference, so later changes to that list appear here once the
     * adapter is notified. A null list is allowed and counts as zero rows.
     */
    private List<BeanDynamicListItem> dataList = null;
    private Context context = null;

    /**
     * The context must be an Activity, because it is cast to one here and a different Context type
     * throws ClassCastException. isLoadMore goes to the base class, which decides whether a footer
     * row is added.
     */
    public AdapterDynamicNew(Context context, boolean isLoadMore, List<BeanDynamicListItem> dataList) {
        super(context, isLoadMore);
        this.context = context;
        this.activity = (Activity) this.context;
        this.dataList = dataList;
    }

    /**
     * Same object as context; it is kept as an Activity for the navigation helpers in the click
     * handlers.
     */
    Activity activity;

    @Override
    public int getNormalItemCount() {
        // A null list gives zero rows, so onBaseBindViewHolder is never called to index into it.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getNormalItemViewType(int i) {
        // Every data row shares one layout, so the type is always 0, matching the viewType passed
        // to ViewHolder in onBaseCreateViewHolder.
        return 0;
    }

    @Override
    public void onBaseBindViewHolder(ViewHolder holder, final int i) {
        // A null entry returns before any view is touched.
        final BeanDynamicListItem bean = dataList.get(i);
        if (bean == null) {
            return;
        }
        // Only the last row hides its bottom spacer view. For a list of 5 entries, only position 4
        // sets hide or followHide to INVISIBLE, which keeps its space but draws nothing.
        boolean isSpaceLine = false;
        if (i == dataList.size() - 1) {
            isSpaceLine = true;
        }
        // The three branches compare the type string. A type other than course, follow or circle
        // matches none of them, and the row's views are left as they were.
        if ("course".equals(bean.getType())) {
            holder.followParent.setVisibility(View.GONE);
            holder.courseParent.setVisibility(View.VISIBLE);
            ImageLoadUtil.displayAvatar(context, bean.getHead_pic(), holder.avatar);
            holder.title.setText(getSpanned(bean.getUser_name(), bean.getEvent_action(), bean.getEvent_message(), bean.vip_info));
            holder.date.setText(bean.getTimeline());
            initCourse(holder, bean);
            if (isSpaceLine) {
                holder.hide.setVisibility(View.INVISIBLE);
            } else {
                holder.hide.setVisibility(View.VISIBLE);
            }
            // A new listener is set on every bind so the click uses this bind's bean and not one
            // captured by an earlier bind of the recycled row.
            holder.avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    MobclickAgent.onEvent(context, "homepage_dynamic_goTo_userhome");
                    GoToOtherActivity.goToUserHome(activity, bean.getUser_id());
                }
            });
        } else if ("follow".equals(bean.getType())) {
            holder.followParent.setVisibility(View.VISIBLE);
            holder.courseParent.setVisibility(View.GONE);
            // Searching inside the fl_dynamic_follow_avatar container limits the lookup to that
            // subtree, so the img_avater and img_vip found are the ones within the follow section.
            // These two views are looked up again on each bind instead of being cached in
            // onBaseCreateViewHolder.
            holder.followAvatar = (ImageView) holder.parentView.findViewById(R.id.fl_dynamic_follow_avatar)
                    .findViewById(R.id.img_avater);
            holder.followVip = (ImageView) holder.parentView.findViewById(R.id.fl_dynamic_follow_avatar).findViewById(R.id.img_vip);
            ImageLoadUtil.displayAvatar(context, bean.getHead_pic(), holder.followAvatar);
            holder.followTitle.setText(getSpanned(bean.getUser_name(), bean.getEvent_action(), bean.getEvent_message(), bean.vip_info));
            holder.followDate.setText(bean.getTimeline());
            // initFollow restores each card's follow button or spinner from the bean before the
            // click handlers are attached.
            initFollow(holder, bean, i);
            if (isSpaceLine) {
                holder.followHide.setVisibility(View.INVISIBLE);
            } else {
                holder.followHide.setVisibility(View.VISIBLE);
            }
            holder.followAvatar.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "homepage_dynamic_goTo_userhome");
                    GoToOtherActivity.goToUserHome(activity, bean.getUser_id());
                }
            });
        } else if ("circle".equals(bean.getType())) {
            // A circle entry reuses the course section views: the same cards, covers and names,
            // filled by initCircle instead of initCourse.
            holder.followParent.setVisibility(View.GONE);
            holder.courseParent.setVisibility(View.VISIBLE);
            ImageLoadUtil.displayAvatar(context, bean.getHead_pic(), holder.avatar);
            holder.title.setText(getSpanned(bean.getUser_name(), bean.getEvent_action(), bean.getEvent_message(), bean.vip_info));
            holder.date.setText(bean.getTimeline());
            initCircle(holder, bean);
            if (isSpaceLine) {
                holder.hide.setVisibility(View.INVISIBLE);
            } else {
                holder.hide.setVisibility(View.VISIBLE);
            }
            holder.avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    MobclickAgent.onEvent(context, "homepage_dynamic_goTo_userhome");
                    GoToOtherActivity.goToUserHome(activity, bean.getUser_id());
                }
            });
        }
    }

    /**
     * Each array has three slots, which caps a row at three child cards. Index 0, 1 and 2 map to
     * the layout views with suffixes _0/none, _1 and _2.
     */
    public class ViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        public ViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

        /**
         * parentView is the inflated row, kept so the follow branch can look up views scoped to a
         * container at bind time.
         */
        View courseParent, followParent, parentView;

        ImageView[] coursePic = new ImageView[3];
        TextView[] courseName = new TextView[3], courseMakerName = new TextView[3];
        ImageView[] courseMakerPic = new ImageView[3];
        ImageView avatar, vip,followAvatar,followVip;
        View[] course = new View[3];
        TextView title, date,followTitle,followDate;
        View[] follow = new View[3];
        ImageView[] followPic = new ImageView[3];
        TextView[] followName = new TextView[3];
        TextView[] followAttention = new TextView[3];
        ProgressBar[] progress = new ProgressBar[3];
        View hide,followHide;
    }

    @Override
    public ViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is passed
        // so the layout params are resolved against it.
        View converView = inflater.inflate(R.layout.sgk_layout_dynamic_item_normal, parent, false);
        ViewHolder holder = new ViewHolder(converView, 0);
        // Every lookup below runs once per created holder, so binding recycled rows reads the
        // cached fields and avoids another tree search.
        holder.parentView = converView;

        holder.courseParent = converView.findViewById(R.id.ll_dynamic_course);
        holder.followParent = converView.findViewById(R.id.ll_dynamic_follow);

        holder.avatar = (ImageView) converView.findViewById(R.id.img_avater);
        holder.vip = (ImageView) converView.findViewById(R.id.img_vip);
        holder.title = (TextView) converView.findViewById(R.id.text_dynamic_action);
        holder.date = (TextView) converView.findViewById(R.id.text_dynamic_date);
        holder.course[0] = converView.findViewById(R.id.rl_dynamic_0);
        holder.course[1] = converView.findViewById(R.id.rl_dynamic_1);
        holder.course[2] = converView.findViewById(R.id.rl_dynamic_2);
        holder.coursePic[0] = (ImageView) converView.findViewById(R.id.img_dynamic_cover);
        holder.coursePic[1] = (ImageView) converView.findViewById(R.id.img_dynamic_cover_1);
        holder.coursePic[2] = (ImageView) converView.findViewById(R.id.img_dynamic_cover_2);
        holder.courseMakerName[0] = (TextView) converView.findViewById(R.id.text_dynamic_content_user_name);
        holder.courseMakerName[1] = (TextView) converView.findViewById(R.id.text_dynamic_content_user_name_1);
        holder.courseMakerName[2] = (TextView) converView.findViewById(R.id.text_dynamic_content_user_name_2);
        holder.courseName[0] = (TextView) converView.findViewById(R.id.text_dynamic_course_name);
        holder.courseName[1] = (TextView) converView.findViewById(R.id.text_dynamic_course_name_1);
        holder.courseName[2] = (TextView) converView.findViewById(R.id.text_dynamic_course_name_2);
        holder.courseMakerPic[0] = (ImageView) converView.findViewById(R.id.img_dynamic_content_user_avater);
        holder.courseMakerPic[1] = (ImageView) converView.findViewById(R.id.img_dynamic_content_user_avater_1);
        holder.courseMakerPic[2] = (ImageView) converView.findViewById(R.id.img_dynamic_content_user_avater_2);

        holder.followTitle = (TextView) converView.findViewById(R.id.text_dynamic_follow_title);
        holder.followDate = (TextView) converView.findViewById(R.id.text_dynamic_follow_date);
        holder.follow[0] = converView.findViewById(R.id.rl_dynamic_follow_0);
        holder.follow[1] = converView.findViewById(R.id.rl_dynamic_follow_1);
        holder.follow[2] = converView.findViewById(R.id.rl_dynamic_follow_2);
        holder.followPic[0] = (ImageView) converView.findViewById(R.id.img_dynamic_follow_content_user_avater_0);
        holder.followPic[1] = (ImageView) converView.findViewById(R.id.img_dynamic_follow_content_user_avater_1);
        holder.followPic[2] = (ImageView) converView.findViewById(R.id.img_dynamic_follow_content_user_avater_2);
        holder.followName[0] = (TextView) converView.findViewById(R.id.text_dynamic_follow_content_user_name_0);
        holder.followName[1] = (TextView) converView.findViewById(R.id.text_dynamic_follow_content_user_name_1);
        holder.followName[2] = (TextView) converView.findViewById(R.id.text_dynamic_follow_content_user_name_2);
        holder.followAttention[0] = (TextView) converView.findViewById(R.id.text_add_attention_0);
        holder.followAttention[1] = (TextView) converView.findViewById(R.id.text_add_attention_1);
        holder.followAttention[2] = (TextView) converView.findViewById(R.id.text_add_attention_2);
        holder.hide = converView.findViewById(R.id.view_dynamic_hide);
        holder.followHide = converView.findViewById(R.id.view_dynamic_follow_hide);
        holder.progress[0] = (ProgressBar)converView.findViewById(R.id.dgk_dynamic_progress_0);
        holder.progress[1] = (ProgressBar)converView.findViewById(R.id.dgk_dynamic_progress_1);
        holder.progress[2] = (ProgressBar)converView.findViewById(R.id.dgk_dynamic_progress_2);
        return holder;
    }

    @Override
    public ViewHolder onCreateLoadMoreViewHolder(View view, int viewType) {
        // The footer view is built by the base class. None of the row fields are filled in, so
        // this holder must never reach onBaseBindViewHolder.
        return new ViewHolder(view, viewType);
    }

    /**
     * Hides slots 1 and 2 first, then shows one slot per course. Slot 0 is never hidden here. With
     * 2 courses, slots 0 and 1 are shown and slot 2 stays GONE. The three-slot arrays mean the
     * course list is expected to hold at most three entries.
     */
    void initCourse(ViewHolder holder, BeanDynamicListItem bean) {
        for (int i = 1; i < 3; i++) {
            holder.course[i].setVisibility(View.GONE);
        }
        int size = bean.getCourse().size();
        for (int i = 0; i < size; i++) {
            final BeanDynamicCourse course = bean.getCourse().get(i);
            holder.course[i].setVisibility(View.VISIBLE);
            holder.coursePic[i].setVisibility(View.VISIBLE);
            // The cover URL goes through OssImageUrlUtils.magicUrl with the COURSE_SS size before
            // it is loaded, while the maker avatar is loaded from its raw URL.
            ImageLoadUtil.displayImageDef(context, OssImageUrlUtils.magicUrl(context, course.getHost_pic(), OssImageUrlUtils.COURSE_SS), holder.coursePic[i]);
            ImageLoadUtil.displayAvatar(context, course.getHead_pic(), holder.courseMakerPic[i]);
            holder.courseMakerName[i].setText(course.getUser_name());
            holder.courseName[i].setText(course.getZhuti());
            // course is final inside the loop, so each card's listener opens its own course's
            // hand_id and not the last one in the list.
            holder.course[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "homepage_dynamic_goTo_pictureCourseDetail");
                    GoToOtherActivity.go2CourseDetail((Activity) context, course.getHand_id());
                }
            });
        }
    }

    /**
     * Same slot scheme as initCourse, applied to the follow cards: slots 1 and 2 are hidden, then
     * one slot is shown per followed user. The third parameter is not read in this method.
     */
    void initFollow(ViewHolder holder, BeanDynamicListItem bean, int i) {
        for (int k = 1; k < 3; k++) {
            holder.follow[k].setVisibility(View.GONE);
        }
        int size = bean.getFollow().size();
        for (int j = 0; j < size; j++) {
            final BeanDynamicFollow follow = bean.getFollow().get(j);
            // The button and progress bar are captured per slot so the asynchronous callback below
            // updates this card's views.
            final TextView attention = holder.followAttention[j];
            final ProgressBar bar = holder.progress[j];
            // The spinner flag lives on the bean, so rebinding a row while a request is still
            // running shows the spinner again and not a clickable button.
            if(follow.isShowProgress()){
                showProegrsssBar(attention, bar, true);
            }else{
                showProegrsssBar(attention, bar, false);
            }
            holder.follow[j].setVisibility(View.VISIBLE);
            ImageLoadUtil.displayAvatar(context, follow.getHead_pic(), holder.followPic[j]);
            holder.followName[j].setText(follow.getUser_name());
            attention.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The spinner appears and the flag is set before the request starts, which
                    // blocks a second tap on the hidden button while the first is pending.
                    showProegrsssBar(attention, bar, true);
                    follow.setShowProgress(true);
                    Common.onAttention(context, follow.getUser_id(), new Common.onAttentionSimpleListener() {
                        @Override
                        public void onAttentionResult(int status) {
                            // Common.ATTENTION_NET_FAILED is treated as a failed request: the spinner goes away but the
                            // stored follow status and button stay as they were.
                            if (Common.ATTENTION_NET_FAILED == status) {
                                follow.setShowProgress(false);
                                showProegrsssBar(attention, bar, false);
                            } else {
                                follow.setShowProgress(false);
                                showProegrsssBar(attention, bar, false);
                                // Stores the server's returned status on the bean, so the
                                // initAttention call on a later bind draws the same button state.
                                follow.setFollow_status(status);
                                initAttention(follow.getFollow_status(), attention);
                            }
                        }
                    });
                }
            });
            // Sets the starting button style from the stored status. Without this call a recycled
            // row would keep the previous user's button style.
            initAttention(follow.getFollow_status(), holder.followAttention[j]);
            holder.follow[j].setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping anywhere on a follow card, apart from its button, opens that user's
                    // home page; unlike the other card clicks, this one logs no analytics event.
                    GoToOtherActivity.goToUserHome(activity, follow.getUser_id());
                }
            });
        }
    }

    /**
     * Fills the shared course slots from the circle list, using the same three-slot rule and
     * hiding of slots 1 and 2 as initCourse.
     */
    void initCircle(ViewHolder holder, BeanDynamicListItem bean) {
        for (int i = 1; i < 3; i++) {
            holder.course[i].setVisibility(View.GONE);
        }
        int size = bean.getCircle().size();
        for (int i = 0; i < size; i++) {
            holder.course[i].setVisibility(View.VISIBLE);
            final BeanDynamicCircle circle = bean.getCircle().get(i);
            if ("1".equals(circle.getI_type())) { // 无照片
                holder.coursePic[i].setVisibility(View.GONE);
            } else {
                holder.coursePic[i].setVisibility(View.VISIBLE);
                // The circle picture URL is loaded unchanged, with no magicUrl resizing as the
                // course covers get.
                ImageLoadUtil.displayImageDef(context, circle.getHost_pic(), holder.coursePic[i]);
            }
            // The circle message text goes into the course-name field, and the poster's name goes
            // into the maker-name field.
            holder.courseName[i].setText(circle.getMessage());
            ImageLoadUtil.displayAvatar(context, circle.getHead_pic(), holder.courseMakerPic[i]);
            holder.courseMakerName[i].setText(circle.getUsername());
            holder.course[i].setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "homepage_dynamic_goTo_handcraftCircleDetail");
                    GoToOtherActivity.gotoSgqDetail(activity, circle.getCircle_id());
                }
            });
        }
    }

    /**
     * Status 0 gives the red add-follow style, and 1 or 2 give the gray followed style. Any other
     * value matches no case, so the button keeps whatever style it already had.
     */
    private void initAttention(int status, final TextView attention) {
        switch (status) {// 0: not followed; 1, 2: followed
            case 0:
                attention.setTextColor(context.getResources().getColor(
                        R.color.sgk_red_common_bg));
                attention.setBackgroundResource(R.drawable.sgk_shape_attention_bg);
                attention.setText(R.string.sgk_add_attention);
                break;
            case 1:
            case 2:
                attention.setTextColor(context.getResources()
                        .getColor(R.color.sgk_gray_text));
                attention.setBackgroundResource(R.drawable.sgk_shape_attention_bg_gray);
                attention.setText(R.string.sgk_attentioned);
                break;
        }
    }

    /**
     * Swaps the follow button and the spinner with INVISIBLE and not GONE, so both keep their
     * layout space and the card does not shift when they switch.
     */
    void showProegrsssBar(TextView attention, ProgressBar progressBar, boolean isShowBar) {
        if (isShowBar) {
            attention.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            attention.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * With VIP info, the text is name + "v" + " " + action + message. The single "v" is covered by
     * an ImageSpan holding the VIP badge. Example: name "Ann", action "liked", message "a course"
     * gives "Annv likeda course" (length 18). The badge covers [3,4), and the action style covers
     * [18-5-8, 18-8) = [5,10), which is "liked". Without VIP info, the action is wrapped in a font
     * tag and the whole string is parsed as HTML.
     */
    private Spanned getSpanned(String name, String action, String message,BeanDynamicListItem.VipInfo vipInfo) {
        // Null parts become empty strings so their lengths, which are used as span offsets below,
        // are zero and never throw.
        message = message == null ? "" : message;
        name = name == null ? "" : name;
        action = action == null ? "" : action;
        Spanned spanned = null;
        StringBuffer sb = new StringBuffer();
        if(vipInfo!=null){
            sb.append(name).append(new String("v")).append(" ").append(action).append(message);
            SpannableString spanString = new SpannableString(sb.toString().trim());
            Drawable icon_vip;
            // Only vip_type "2" also styles the name span [0, name.length()); the other VIP types
            // get a different badge and a plain name.
            if("2".equals(vipInfo.vip_type)){
                icon_vip = context.getResources().getDrawable(R.drawable.icon_sgk_vip_years);
                TextAppearanceSpan textVipAppearanceSpan = new TextAppearanceSpan(context,R.style.sgk_dynamic_vip_TextAppearance);
                spanString.setSpan(textVipAppearanceSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else{
                icon_vip = context.getResources().getDrawable(R.drawable.icon_sgk_vip);
            }
            // The badge is sized to 30 by 12 dp, converted to pixels for the current screen
            // density, because an ImageSpan draws its drawable at the drawable's bounds.
            icon_vip.setBounds(0, 0,
                    DensityUtil.dip2px(context, 30),
                    DensityUtil.dip2px(context, 12));
            ImageSpan iconSpan = new ImageSpan(icon_vip, ImageSpan.ALIGN_BASELINE);
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(context,R.style.sgk_dynamic_TextAppearance);
            spanString.setSpan(textAppearanceSpan, spanString.length() - action.length() - message.length(), spanString.length() - message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(iconSpan, name.length(), name.length() + 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanned = spanString;
        }else{
            // Only the action sits inside the font tag. Name and message are joined in as they
            // are, so any markup characters in them are parsed by Html.fromHtml as well.
            sb.append(name).append("<font color=\"0x808080\">").append(action).append("</font>").append(message);
            spanned = Html.fromHtml(sb.toString().trim());
        }
        return spanned;
    }

}
