/*
 * Lets the user pick categories to publish to from a recycler list, drawing each one as a
 * fixed-size tile that is red when selected and grey otherwise. Selection lives in the public
 * sgqCateSelected map, keyed by category id with the name as value. Tile taps toggle entries in
 * the map, limited to one entry in single-select mode and two otherwise, with a toast when the
 * limit is reached. A separate mark image shows each item's is_select value "1", which this
 * adapter only reads.
 */
package com.seltaro.crafter4Android.sgq.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.sgq.bean.SgqCateInfo;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterSgqSelectPublish extends RecyclerView.Adapter<AdapterSgqSelectPublish.VH>{

	private Context context;
	public AdapterSgqSelectPublish(Context context, ArrayList<SgqCateInfo> sgqCateInfo,boolean isSelectSingle) {
		super();
		this.sgqCateInfo = sgqCateInfo;
		this.context = context;
		this.isSelectSingle =isSelectSingle;
	}
	/**
	 * Public so the caller can read the chosen ids and names afterwards. Items that share an id
	 * share one key, so they toggle together.
	 */
	public HashMap<String,String> sgqCateSelected = new HashMap<String, String>();
	ArrayList<SgqCateInfo> sgqCateInfo;
	private boolean isSelectSingle;//是否是单选 

	@Override
	public int getItemCount() {
		return sgqCateInfo.size();
	}

	@Override
	public VH onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(R.layout.sgk_sgq_publish_cate_select_item, parent, false);
		int w = DeviceUtil.getScrrenWidth(context);
		// Each tile is a quarter of the screen width minus 2dp, with height half of that. On a
		// 1080px screen at density 3 this is 270 - 6 = 264px wide and 132px tall, with margins of
		// 2dp at the sides and 1dp above and below.
		int l_w = w / 4 -DensityUtil.dip2px(context, 2);
		int margin = DensityUtil.dip2px(context, 1);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(l_w, l_w /2);
		lp.setMargins(2 * margin, margin, 2 * margin, margin);
		v.setLayoutParams(lp);
		VH vh = new VH(v);
		return vh;
	}

	@Override
	public void onBindViewHolder(final VH holder, int position) {
		final SgqCateInfo sci =sgqCateInfo.get(position);
		String type = sci.getIs_select(); 
		if("1".equals(type)){
			holder.iv_cate_select_mark.setVisibility(View.VISIBLE);
		}else{
			holder.iv_cate_select_mark.setVisibility(View.GONE);
		}
		// The background is recomputed from the map on each bind, so recycled holders show the
		// current selection.
		holder.tv_cate_name.setBackgroundResource(sgqCateSelected.containsKey(sci.getCate_id()) ? R.drawable.sgk_sgq_publish_select_red_bg : R.drawable.sgk_sgq_publish_select_grey_bg);
		holder.tv_cate_name.setText(sci.getCate_name());
		// The listener captures this bind's item and holder and updates the tile directly, without
		// notifying the adapter.
		holder.tv_cate_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deselecting is checked first, so tapping a selected tile always removes it, even
				// when the limit has been reached.
				if(sgqCateSelected.containsKey(sci.getCate_id())){
					holder.tv_cate_name.setBackgroundResource(R.drawable.sgk_sgq_publish_select_grey_bg);
					sgqCateSelected.remove(sci.getCate_id());
				}else {
					if(isSelectSingle){//单选
						if(sgqCateSelected.size()<1){
							holder.tv_cate_name.setBackgroundResource(R.drawable.sgk_sgq_publish_select_red_bg);
							sgqCateSelected.put(sci.getCate_id(), sci.getCate_name());
						}else {
							ToastUtil.show(context, "只能发布到1个圈子");
						}
					}else {
						// The size check runs before insertion, so at most two ids are ever held;
						// a third tap only shows the toast.
						if(sgqCateSelected.size()<2){
							holder.tv_cate_name.setBackgroundResource(R.drawable.sgk_sgq_publish_select_red_bg);
							sgqCateSelected.put(sci.getCate_id(), sci.getCate_name());
						}else {
							ToastUtil.show(context, "同一条内容最多可选择发布到2个圈子");
						}
					}

				}
			}
		});
	}

	public static class VH extends RecyclerView.ViewHolder{
		public TextView tv_cate_name;
		public ImageView iv_cate_select_mark;
		public VH(View itemView) {
			super(itemView);
			tv_cate_name =(TextView) itemView.findViewById(R.id.tv_cate_name);
			iv_cate_select_mark =(ImageView) itemView.findViewById(R.id.iv_cate_select_mark);
		}
	}

}
