/*
 * Adapter that turns a list of circle message beans into rows of a shared comment-item layout,
 * reusing inflated rows through a ViewHolder kept in each row's tag. getView binds the avatar, the
 * two badges, the name styling and the date, then hands the content line to initContentText and
 * the right-hand title or picture to initCoursePic. Because rows are recycled, every view a bean
 * can change is set on every branch, so no state from an earlier bean stays on a reused row.
 */
package com.seltaro.crafter4Android.tabmy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.tabmy.bean.BeanMsgCircle;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;

import java.util.List;

/**
 *
 * 消息界面关于圈子消息的适配器
 */
public class AdapterActMsgCircle extends BaseAdapter {
    Context context;
    /**
     * The list is kept by reference; a null list gives zero rows, and getView reads it by
     * position.
     */
    List<BeanMsgCircle> dataList;

    public AdapterActMsgCircle(Context ctx, List<BeanMsgCircle> lis) {
        this.context = ctx;
        this.dataList = lis;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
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
        // Only a new row is inflated and searched with findViewById; a recycled row gets its
        // holder back from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.sgk_layout_msg_comment_item, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.img_avater);
            holder.vip = (ImageView) convertView.findViewById(R.id.img_vip);
            holder.sgk_vip = (ImageView) convertView.findViewById(R.id.iv_sgk_vip_icon);
            holder.coursePic = (ImageView) convertView.findViewById(R.id.img_msg_comment);
            holder.name = (TextView) convertView.findViewById(R.id.text_msg_comment_name);
            holder.content = (TextView) convertView.findViewById(R.id.text_msg_comment_content);
            holder.date = (TextView) convertView.findViewById(R.id.text_msg_comment_date);
            holder.courseTitle = (TextView) convertView.findViewById(R.id.text_msg_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BeanMsgCircle bean = dataList.get(position);
        ImageLoadUtil.displayImageDef(context, bean.getHead_pic(), holder.avatar);
        // Both branches set the badge's visibility; without the else, a reused row would keep the
        // badge of an earlier bean.
        if (bean.isDaren()) {
            holder.vip.setVisibility(View.VISIBLE);
        } else {
            holder.vip.setVisibility(View.INVISIBLE);
        }
        // With vip_info the name is limited to 7 ems and the badge is shown; vip_type "2" picks
        // the yearly icon and a red name, any other value the plain icon and a grey name. Without
        // vip_info the name gets 9 ems, the badge is removed with GONE and the name is grey.
        if(bean.vip_info != null){
            holder.name.setMaxEms(7);
            holder.sgk_vip.setVisibility(View.VISIBLE);
            if("2".equals(bean.vip_info.vip_type)){
                holder.sgk_vip.setImageResource(R.drawable.icon_sgk_vip_years);
                holder.name.setTextColor(Color.parseColor("#ee554d"));
            }else{
                holder.sgk_vip.setImageResource(R.drawable.icon_sgk_vip);
                holder.name.setTextColor(Color.parseColor("#666666"));
            }
        }else{
            holder.name.setMaxEms(9);
            holder.sgk_vip.setVisibility(View.GONE);
            holder.name.setTextColor(Color.parseColor("#666666"));
        }
        holder.name.setText(bean.getUser_name());
        holder.date.setText(bean.getTimeline());
        // The content text and its left icon depend on the action type, so they are set in
        // initContentText.
        initContentText(holder.content, bean);
        // Chooses between the text title and the picture in the right-hand slot, based on the
        // bean's i_type.
        initCoursePic(holder, bean);
        return convertView;
    }

    /**
     * Caches the child views of one row so findViewById runs only when the row is first inflated.
     */
    class ViewHolder {
        ImageView avatar;
        TextView name;
        ImageView vip;
        ImageView sgk_vip;
        TextView date;
        TextView content;
        TextView courseTitle;
        ImageView coursePic;

        View dot;
    }

    /**
     * 设置内容文本，在不同类型时可能有不同的图片。
     */
    private void initContentText(TextView text, BeanMsgCircle bean) {
        // drawable stays null for types with no icon, and passing null below clears any icon a
        // recycled row still shows.
        Drawable drawable = null;

        int type = bean.getActiontype();
        switch (type) {
            // Types 1 and 8 show the bean's own message with no icon; types 2, 3 and 6 show a
            // fixed text with their own icon; any other type gets an empty text.
            case 1:
            case 8:
                text.setText(bean.getMessage());
                break;
            case 2://收藏
                drawable = context.getResources().getDrawable(R.drawable.sgk_msg_collect);
                // Bounds must be set because setCompoundDrawables draws the drawable with its
                // current bounds rather than its intrinsic size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                text.setText("收藏了你的手工圈");
                break;
            case 3://关注
                drawable = context.getResources().getDrawable(R.drawable.sgk_msg_attention);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                text.setText("关注了你");
                break;
            case 6://赞
                drawable = context.getResources().getDrawable(R.drawable.sgk_msg_praise);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                text.setText("赞了你的手工圈");
                break;
            default:
                text.setText("");
                break;
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        // Only the left position is used; a null drawable removes the icon.
        text.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 初始化教程图片(或信息)
     */
    private void initCoursePic(ViewHolder holder, BeanMsgCircle bean) {
        // Example: i_type "1" shows the title text and hides the picture, "2" hides the title and
        // loads the host picture, and any other value, null included, hides both. INVISIBLE keeps
        // the slot's space, so the row's layout stays the same across types.
        if ("1".equals(bean.getI_type())) {
            holder.coursePic.setVisibility(View.INVISIBLE);
            holder.courseTitle.setText(bean.getTitle());
            holder.courseTitle.setVisibility(View.VISIBLE);
        } else if ("2".equals(bean.getI_type())) {
            holder.courseTitle.setVisibility(View.INVISIBLE);
            holder.coursePic.setVisibility(View.VISIBLE);
            ImageLoadUtil.displayImageDef(context, bean.getHost_pic(), holder.coursePic);
        } else {
            holder.courseTitle.setVisibility(View.INVISIBLE);
            holder.coursePic.setVisibility(View.INVISIBLE);
        }
    }

}
