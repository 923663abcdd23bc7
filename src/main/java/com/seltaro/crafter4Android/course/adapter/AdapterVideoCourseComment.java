/*
 * Backs a ListView of course comments and can cap it to the first N entries. Each row shows the
 * commenter's avatar, styled name, date and text, with an "@name:" prefix when the comment replies
 * to someone. The delete button shows when setCreater(true) was called, or when the logged-in uid,
 * read once in the constructor, matches the comment's author. Confirming the dialog passes the row
 * position to the OnCommentDelete listener, which does the actual removal. Tapping an avatar opens
 * that user's home page.
 */
package com.seltaro.crafter4Android.course.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.course.bean.ClassDetailInfo.CommentBean;
import com.seltaro.crafter4Android.homepage.utils.StringSpanUtils;
import com.seltaro.crafter4Android.interfaces.OnDialogClickListener;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.SGKTextUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;

import java.util.List;

/**
 * direction:视频评论的适配器
 */
public class AdapterVideoCourseComment extends BaseAdapter {
    /**
     * 列表显示数量限制
     */
    int SHOW_LIST_MORE_LIMIT = -1;

    private Context context;
    private List<CommentBean> dataList = null;
    /**
     * This is the logged-in uid captured at construction, so a later login change is not seen by
     * this adapter.
     */
    String userid = null;

    public AdapterVideoCourseComment(Context ctx, List<CommentBean> lis) {
        context = ctx;
        dataList = lis;
        userid = SgkUserInfoUtil.query(context, "uid");
    }

    public AdapterVideoCourseComment(Context ctx, List<CommentBean> lis, int num) {
        context = ctx;
        dataList = lis;
        userid = SgkUserInfoUtil.query(context, "uid");
        // A cap of -1 means no cap; any other value limits what getCount reports.
        SHOW_LIST_MORE_LIMIT = num;
    }

    //是否是课程创建者的标识符
    boolean isCreater = false;

    /**
     * 标记本人是否是课程创建者,如果是,显示删除按钮
     *
     * @param f true是课程创建者
     */
    public void setCreater(boolean f) {
        // Rows already on screen change only when they are bound again.
        this.isCreater = f;
    }

    /**
     * 接口回调接口
     */
    public interface OnCommentDelete {
        /**
         * Receives the position of the comment whose deletion the user confirmed. Removing it from
         * the list and refreshing is up to the implementer.
         */
        void onDelete(int position);
    }

    OnCommentDelete listener;

    public void setActionListener(OnCommentDelete lis) {
        listener = lis;
    }

    @Override
    public int getCount() {
        if (dataList == null) {
            return 0;
        } else {
            // With a cap of 3, ten comments report 3 rows and two comments report 2. A cap of 0
            // reports no rows.
            if (SHOW_LIST_MORE_LIMIT == -1) {
                return dataList.size();
            } else {
                return dataList.size() > SHOW_LIST_MORE_LIMIT ? SHOW_LIST_MORE_LIMIT : dataList.size();
            }
        }
    }

    @Override
    public Object getItem(int position) {
        // Rows read dataList directly by position, so this returns no item.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.sgk_layout_course_comment, null);
            holder.avater = (ImageView) convertView.findViewById(R.id.img_avater);
            holder.name = (TextView) convertView.findViewById(R.id.text_course_comment_name);
            holder.content = (TextView) convertView.findViewById(R.id.text_course_comment_content);
            holder.date = (TextView) convertView.findViewById(R.id.text_course_comment_date);
            holder.delete = convertView.findViewById(R.id.text_course_comment_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A reused row drops its previous avatar listener before a new one is attached further
            // down.
            holder.avater.setOnClickListener(null);
        }

        //注意这里的item 是CommentBean
        final CommentBean item = dataList.get(position);
        ImageLoadUtil.displayImageDef(context, item.getAvatar(), holder.avater);

        Spanned userName = StringSpanUtils.getUserNameSpan(context, item.getUsername(), item.getVip_type(), 11);
        holder.name.setText(userName);

        holder.content.setText(item.getComment());
        holder.date.setText(item.getAdd_time());

        // position is captured when the row is bound. If the list changes before the user
        // confirms, the callback still receives that earlier position.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogUtil.showCustomDilaog(context, "确定要删除这条评论吗？", "删除", new OnDialogClickListener() {
                    @Override
                    public void onClickOk() {
                        if (listener != null) {
                            listener.onDelete(position);
                        }
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            }
        });
        //在评论内容里显示 "@user"
        if (!TextUtils.isEmpty(item.getTouid_name())) {
            // A reply becomes "@name:comment", replacing the plain text set above. The span runs
            // from 0 to the name length + 1, so it covers "@" and the name but not the colon; for
            // the name "Ann" it covers indices 0 to 4, "@Ann".
            String text = "@" + item.getTouid_name() + ":" + item.getComment();
            SpannableString str = SGKTextUtil.getSpannableStr(text, 0, item.getTouid_name().length() + 1, context.getResources().getColor(R.color.sgk_black_light_text_color));
            holder.content.setText(str);
        } else {
            holder.content.setText(item.getComment());
        }
        //该页面是否展示删除按钮的处理
        if (isCreater) {
            //如果自己是创建者,直接显示删除按钮
            holder.delete.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(userid) && userid.equals(item.getUser_id() + "")) {
            // Authors see delete on their own comments. Appending "" turns user_id into a string
            // so it can be compared with the stored uid string.
            holder.delete.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the row layout is the same
            // whether or not delete is allowed.
            holder.delete.setVisibility(View.INVISIBLE);
        }

        holder.avater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity, or this cast throws ClassCastException.
                GoToOtherActivity.goToUserHome((Activity) context, item.getUser_id() + "");
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView avater;
        TextView name;
        TextView content;
        TextView date;
        View delete;
    }
}
