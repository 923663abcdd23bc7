/*
 * Renders one crowdfunding project as a list whose first row is a project header and whose
 * remaining rows are its reward tiers, all read from the single CrowdFundingData given to the
 * constructor. The count and view-type methods reserve position 0 for the header, so binding
 * fetches each tier at position minus one. Holders are created per type, and each looks up only
 * that type's views; binding then fills them in. Tapping a tier's icon opens ActivitySgqShowIM
 * with that icon's URL, and tapping its button leads a logged-in user to the order screen for that
 * tier.
 */
package com.seltaro.crafter4Android.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.baichuan.Adapter.Base.BaseRecyclerViewAdapter;
import com.seltaro.crafter4Android.sgq.activity.ActivitySgqShowIM;
import com.seltaro.crafter4Android.shop.bean.CrowdFundingData;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;

import java.util.ArrayList;

public class AdapterCrowdFunding extends BaseRecyclerViewAdapter<AdapterCrowdFunding.ViewHolder> {

    /**
     * Codes returned by getNormalItemViewType and checked in both create and bind; the header is
     * the only row with TYPE_HEAD.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEAD = 1;
    /**
     * Source for both row kinds: the header reads project-level fields and each tier row reads one
     * entry of getGears().
     */
    private CrowdFundingData data;

    public AdapterCrowdFunding(Context context, CrowdFundingData data, boolean showLoadMore) {
        super(context, showLoadMore);
        this.data = data;
    }

    @Override
    public int getNormalItemCount() {
        // One header plus one row per tier, so 3 tiers give 4 rows; a null tier list gives 0, so
        // the header is not shown either.
        return data.getGears() == null ? 0 : data.getGears().size() + 1;
    }

    @Override
    public int getNormalItemViewType(int position) {
        // Only position 0 is the header; with the +1 above, adapter positions 1..n map to tiers
        // 0..n-1.
        return position == 0 ? TYPE_HEAD : TYPE_ITEM;
    }

    @Override
    public void onBaseBindViewHolder(ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_ITEM) {
            // The shift by one skips the header row, so position 1 reads gear 0; a null entry
            // leaves the row unbound.
            final CrowdFundingData.GearsBean bean = data.getGears().get(position - 1);
            if (bean != null) {
                ImageLoadUtil.displayImageDef(context, bean.getIco_pic(), holder.goods_icon);
                holder.goods_price.setText("¥" + bean.getPrice());
                holder.goods_describe.setText(bean.getGearsDescribe());
                holder.remark.setText(bean.getRemark());
                // getUnlimited is a string flag: "1" shows the supporter count with the
                // unlimited-places note, and "0" shows it with the remaining places. Both branches
                // hide the separate remaining-count view because the figure already sits in this
                // one line.
                if ("1".equals(bean.getUnlimited())) {
                    StringBuffer support = new StringBuffer().append("已支持")
                            .append(bean.getGearsSupport()).append("名") .append("丨").append("名额不限");
                    holder.support_count.setText(support);
                    holder.surplus_support_count.setVisibility(View.GONE);
                } else if ("0".equals(bean.getUnlimited())) {
                    StringBuffer support = new StringBuffer().append("已支持")
                            .append(bean.getGearsSupport()).append("名") .append("丨").append("剩余")
                            .append(bean.getRemaining()).append("名");
                    holder.support_count.setText(support);
                    holder.surplus_support_count.setVisibility(View.GONE);
                }
                //众筹进行中
                if ("1".equals(data.getOpen_status())) {
                    // While the project is open, the button is enabled unless remaining is exactly
                    // "0", which shows the full label instead; for example, remaining "3" gives an
                    // enabled support button.
                    if ("0".equals(bean.getRemaining())) {
                        holder.support.setText("已满");
                        holder.support.setEnabled(false);
                    } else {
                        holder.support.setText("支持");
                        holder.support.setEnabled(true);
                    }
                } else {//已结束
                    // Once the project has ended the button is disabled in every case, and the
                    // label still tells a full tier from one that had places left.
                    holder.support.setEnabled(false);
                    if ("0".equals(bean.getRemaining())) {
                        holder.support.setText("已满");
                    } else {
                        holder.support.setText("支持");
                    }
                }
                holder.goods_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The viewer takes a list of URLs, so the single tier icon is wrapped in a
                        // one-element list.
                        ArrayList<String> sgq_pics = new ArrayList<>();
                        sgq_pics.add(bean.getIco_pic());
                        Intent intent = new Intent(context, ActivitySgqShowIM.class);
                        intent.putExtra("index", "1");
                        intent.putExtra("type", "crowd_funding");
                        intent.putStringArrayListExtra("imageUrl",sgq_pics);
                        // The adapter's context is cast to Activity, so the adapter must be built
                        // with an Activity or this tap throws ClassCastException.
                        ActivityHandover.startActivity((Activity) context, intent);
                    }
                });

                holder.support.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ordering requires a login: logged-in users go to the order screen with
                        // the project id and this tier's key, and everyone else is sent to login.
                        if (SgkUserInfoUtil.userHasLogin(context)) {
                            GoToOtherActivity.gotoCrowdFundingOrderFO((Activity) context, data.getId(), bean.getKey());
                        } else {
                            GoToOtherActivity.go2Login((Activity) context);
                        }
                    }
                });
            }
        } else if (type == TYPE_HEAD) {
            holder.project_name.setText(data.getProjectName());
            holder.project_remark.setText(data.getDescribe());
            // Wraps the total supporter count in a font tag and turns the string into styled text
            // with Html.fromHtml; the remaining-days line below is built the same way.
            StringBuffer support = new StringBuffer().append("总支持数")
                    .append("<font color=\"0xee554d\">")
                    .append(data.getProjectSupport())
                    .append("</font>")
                    .append("名");
            holder.project_support_num.setText(Html.fromHtml(support.toString().trim()));

            StringBuffer day = new StringBuffer().append("剩余时间")
                    .append("<font color=\"0xee554d\">")//#EE554D
                    .append(data.getEndDay())
                    .append("</font>")
                    .append("天");
            holder.end_day.setText(Html.fromHtml(day.toString().trim()));
            // open_status "1" marks a running project, so the ended banner is hidden.
            if ("1".equals(data.getOpen_status())) {
                holder.open_status_end.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder mHolder = null;
        // Each type inflates its own layout and looks up only its own views, so a header holder
        // has null tier fields and the reverse; bind must keep the same type split.
        if (viewType == TYPE_ITEM) {
            View view = View.inflate(context, R.layout.sgk_adapter_crowd_funding_item, null);
            mHolder = new ViewHolder(view, 0);
            mHolder.goods_icon = view.findViewById(R.id.iv_crowd_funding_goods_icon);
            mHolder.goods_price = view.findViewById(R.id.tv_crowd_funding_goods_price);
            mHolder.support = view.findViewById(R.id.bt_support);
            mHolder.goods_describe = view.findViewById(R.id.tv_crowd_funding_goods_describe);
            mHolder.remark = view.findViewById(R.id.tv_crowd_funding_remark);
            mHolder.support_count = view.findViewById(R.id.tv_support_count);
            mHolder.surplus_support_count = view.findViewById(R.id.tv_surplus_support_count);
        } else {
            View view = View.inflate(context, R.layout.sgk_adapter_crowd_funding_head, null);
            mHolder = new ViewHolder(view, 0);
            mHolder.project_name = view.findViewById(R.id.tv_project_name);
            mHolder.project_remark = view.findViewById(R.id.tv_project_remark);
            mHolder.project_support_num = view.findViewById(R.id.tv_project_support_num);
            mHolder.end_day = view.findViewById(R.id.tv_end_day);
            mHolder.open_status_end = view.findViewById(R.id.ll_open_status_end);
        }
        return mHolder;
    }

    @Override
    public ViewHolder onCreateLoadMoreViewHolder(View view, int viewType) {
        return null;
    }

    /**
     * One holder class serves both row kinds: the first group of fields belongs to tier rows and
     * the second to the header.
     */
    class ViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        public ViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

        ImageView goods_icon;
        TextView goods_price;
        TextView support;
        TextView goods_describe;
        TextView remark;
        TextView support_count;
        TextView surplus_support_count;

        TextView project_name;
        TextView project_remark;
        TextView project_support_num;
        TextView end_day;
        LinearLayout open_status_end;
    }


}
