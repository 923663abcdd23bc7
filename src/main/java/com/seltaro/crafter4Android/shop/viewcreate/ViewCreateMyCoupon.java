/*
 * Builds or recycles one row view for a coupon list from a BeanMyCouponClassItem. The caller
 * passes the adapter's convertView. A new row is inflated and its child views are cached in a
 * ViewHolder tag, while a recycled row reuses that holder. The row is then coloured by can_use and
 * filled with the discount, a spending-threshold label and an end date formatted by msecToDate.
 */
package com.seltaro.crafter4Android.shop.viewcreate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.curriculum.bean.BeanMyCouponClassItem;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class ViewCreateMyCoupon {

    private Context context;
    private LayoutInflater inflater;

    public ViewCreateMyCoupon(Context context) {

		this.context=context;
		inflater= (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Expects convertView to be null or a view previously returned by this method, since its tag
     * is cast to ViewHolder.
     */
    public View createCourseItemView(BeanMyCouponClassItem myCouponClassItem,View convertView){

		ViewHolder holder;

		if (convertView == null) {
			convertView=inflater.inflate(R.layout.sgk_mycoupon_item, null);
			holder=new ViewHolder();
            holder.rl_outer_first = (RelativeLayout) convertView.findViewById(R.id.rl_outer_first);
            holder.rl_outer_second = (RelativeLayout) convertView.findViewById(R.id.rl_outer_second);
            holder.rl_mycoupon_item = (RelativeLayout) convertView.findViewById(R.id.rl_mycoupon_item);

			holder.tv_num_sgk_mycoupon_item=(TextView) convertView.findViewById(R.id.tv_num_sgk_mycoupon_item);
			holder.tv_can_user_sgk_mycoupon_item=(TextView) convertView.findViewById(R.id.tv_can_user_sgk_mycoupon_item);
			holder.tv_validity_sgk_mycoupon_item=(TextView) convertView.findViewById(R.id.tv_validity_sgk_mycoupon_item);
			holder.iv_num_sgk_mycoupon_item=(TextView) convertView.findViewById(R.id.iv_num_sgk_mycoupon_item);

			// The tag lets later calls skip the findViewById lookups when the list recycles this
			// row.
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}

		// can_use is compared as text. Any value other than "true", including null, shows the
		// row in the not-usable colours.
			if("true".equals(myCouponClassItem.getCan_use())){
				// Both branches set all six colours so a recycled row never keeps the previous
				// coupon's state.
				holder.rl_outer_first.setBackgroundColor(context.getResources().getColor(R.color.black));
				holder.rl_outer_second.setBackgroundColor(context.getResources().getColor(R.color.light2_grey));
				holder.iv_num_sgk_mycoupon_item.setTextColor(context.getResources().getColor(R.color.red));
                holder.tv_num_sgk_mycoupon_item.setTextColor(context.getResources().getColor(R.color.red));
				holder.tv_can_user_sgk_mycoupon_item.setTextColor(context.getResources().getColor(R.color.light2_grey));
				holder.tv_validity_sgk_mycoupon_item.setTextColor(context.getResources().getColor(R.color.light2_grey));
			}else{
                holder.rl_outer_first.setBackgroundColor(context.getResources().getColor(R.color.use_grey_coupon_color));
                holder.rl_outer_second.setBackgroundColor(context.getResources().getColor(R.color.use_grey_coupon_color));
                holder.iv_num_sgk_mycoupon_item.setTextColor(context.getResources().getColor(R.color.use_grey_coupon_color));
                holder.tv_num_sgk_mycoupon_item.setTextColor(context.getResources().getColor(R.color.use_grey_coupon_color));
                holder.tv_can_user_sgk_mycoupon_item.setTextColor(context.getResources().getColor(R.color.use_grey_coupon_color));
                holder.tv_validity_sgk_mycoupon_item.setTextColor(context.getResources().getColor(R.color.use_grey_coupon_color));
            }

		holder.tv_num_sgk_mycoupon_item.setText(myCouponClassItem.getDiscount());
        // Only the exact text "0" gets the plain coupon label; "0.00" or "50" gets the threshold
        // form, so 50 becomes 满50元可用.
        if(myCouponClassItem.getMin_money().equals("0")){
            holder.tv_can_user_sgk_mycoupon_item.setText("优惠劵");
        }else{
            holder.tv_can_user_sgk_mycoupon_item.setText("满"+myCouponClassItem.getMin_money()+"元可用");
        }
        holder.tv_validity_sgk_mycoupon_item.setText("有效期至:"+msecToDate(myCouponClassItem.getUse_end()));

        return  convertView;
    }

    // Converts a timestamp in seconds to a yyyy-MM-dd date string.
    public static String msecToDate(String msec) {
        // Parsing throws NumberFormatException for non-numeric text; multiplying by 1000 turns
        // seconds into the milliseconds Date expects, so 60 becomes 60000.
        long msecLong = Long.parseLong(msec);
        msecLong = msecLong * 1000;
        Date nowTime = new Date(msecLong);
        // A new formatter on each call uses the default time zone, so the same timestamp can show
        // a different day in different zones.
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd");
        String retStrFormatNowDate = sdFormatter.format(nowTime);

        return retStrFormatNowDate;
    }

    /**
     * Holds the looked-up child views of one row so they are found once per inflated view.
     */
    class ViewHolder{
        RelativeLayout rl_outer_first;
        RelativeLayout rl_outer_second;
        RelativeLayout rl_mycoupon_item;
        TextView tv_can_user_sgk_mycoupon_item;
        TextView tv_num_sgk_mycoupon_item;
        TextView tv_validity_sgk_mycoupon_item;
        TextView iv_num_sgk_mycoupon_item;

    }
}
