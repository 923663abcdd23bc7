/*
 * Adapter that shows course comment messages in the shared comment-item layout, one row per bean,
 * with rows reused through a ViewHolder kept in the view tag. Each row gets the commenter's
 * avatar, a name styled by VIP status, the message, the date and the course cover picture.
 */
package com.seltaro.crafter4Android.tabmy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.tabmy.bean.BeanMsgComment;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.OssImageUrlUtils;

import java.util.List;

/**
 *
 * 消息界面关于教程的消息的适配器
 */
public class AdapterActMsgComment extends BaseAdapter {
    Context context;
    /**
     * Kept by reference; a null list gives zero rows.
     */
    List<BeanMsgComment> dataList;

    public AdapterActMsgComment(Context ctx, List<BeanMsgComment> list) {
        this.context = ctx;
        this.dataList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than causing an error.
        return dataList == null ? 0 : dataList.size();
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
        ViewHolder holder;
        // Child views are looked up only when a row is first inflated; recycled rows reuse the
        // holder stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.sgk_layout_msg_comment_item, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.img_avater);
            holder.sgk_vip = (ImageView) convertView.findViewById(R.id.iv_sgk_vip_icon);
            holder.userName = (TextView) convertView.findViewById(R.id.text_msg_comment_name);
            holder.comment = (TextView) convertView.findViewById(R.id.text_msg_comment_content);
            holder.date = (TextView) convertView.findViewById(R.id.text_msg_comment_date);
            holder.coursePic = (ImageView) convertView.findViewById(R.id.img_msg_comment);
            holder.dot = convertView.findViewById(R.id.view_dot);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BeanMsgComment bean = dataList.get(position);
        // The cover URL passes through magicUrl with COURSE_SS before loading; this adapter never
        // changes the picture's visibility, so it is loaded for every row.
        ImageLoadUtil.displayImageDef(context, OssImageUrlUtils.magicUrl(context,bean.getHost_pic(),OssImageUrlUtils.COURSE_SS), holder.coursePic);
        ImageLoadUtil.displayImageDef(context, bean.getHead_pic(), holder.avatar);
        // With vip_info the name is limited to 7 ems and the badge shown; vip_type "2" selects the
        // yearly icon and red name, other values the plain icon and grey name. Without it the name
        // gets 9 ems, the badge GONE and grey text, so recycled rows are reset on both paths.
        if(bean.vip_info != null){
            holder.userName.setMaxEms(7);
            holder.sgk_vip.setVisibility(View.VISIBLE);
            if("2".equals(bean.vip_info.vip_type)){
                holder.sgk_vip.setImageResource(R.drawable.icon_sgk_vip_years);
                holder.userName.setTextColor(Color.parseColor("#ee554d"));
            }else{
                holder.sgk_vip.setImageResource(R.drawable.icon_sgk_vip);
                holder.userName.setTextColor(Color.parseColor("#666666"));
            }
        }else{
            holder.userName.setMaxEms(9);
            holder.sgk_vip.setVisibility(View.GONE);
            holder.userName.setTextColor(Color.parseColor("#666666"));
        }
        holder.userName.setText(bean.getUser_name());
        holder.comment.setText(bean.getMessage());
        holder.date.setText(bean.getTimeline());
        return convertView;
    }

    /**
     * Holds the child views of one row so lookups happen once per inflated row.
     */
    class ViewHolder {
        ImageView avatar;
        TextView userName;
        ImageView sgk_vip;
        TextView date;
        TextView comment;
        ImageView coursePic;
        View dot;
    }
}
