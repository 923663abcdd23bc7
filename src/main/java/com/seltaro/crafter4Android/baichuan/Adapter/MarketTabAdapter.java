/*
 * Shows a list of course categories as cells, each with a name and an icon, and opens
 * ActivityMarketList for the tapped category. The isProduct flag given to the constructor decides
 * two things: which URL is used for the icon (cate_pic or ico), and the IS_PRODUCT extra that is
 * sent along with the category id and name. Each cell's container is sized to one tenth of the
 * screen height when its holder is built. Only cells at even positions show the right-hand
 * divider.
 */
package com.seltaro.crafter4Android.baichuan.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.baichuan.Activity.ActivityMarketList;
import com.seltaro.crafter4Android.make.dao.domain.CourseCate;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;

import java.util.List;

public class MarketTabAdapter extends RecyclerView.Adapter<MarketTabAdapter.ViewHolder> {
	/**
	 * Stored as passed and may be null; getItemCount guards the null case.
	 */
	private List<CourseCate> catesList;
	private boolean isProduct;
	Context context;

	/**
	 * 
	 * @param context
	 * @param catesList
	 * @param isProduct
	 *            true 为商品分类，使用 cate_pic 作为图标
	 */
	public MarketTabAdapter(Context context, List<CourseCate> catesList, boolean isProduct) {
		this.catesList = catesList;
		this.isProduct = isProduct;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		// A null list gives zero items, so onBindViewHolder never reads a null list.
		return catesList == null ? 0 : catesList.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
		View view = View.inflate(context, R.layout.sgk_layout_market_tab_item, null);
		// The view type is handed to the holder, but the holder ignores it.
		ViewHolder viewHolder = new ViewHolder(view, i);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int i) {
		final CourseCate cate = catesList.get(i);
		viewHolder.tv_market_cate_name.setText(cate.getCate_name());
		if (isProduct) {
			// 分类图片url为cate_pic
			ImageLoadUtil.displayImage(context, cate.getCate_pic(), viewHolder.iv_market_cate_icon, ImageLoadUtil.getViewOption(R.drawable.sgk_icon_courseclassify_defaul));
		} else {
			ImageLoadUtil.displayImage(context, cate.getIco(), viewHolder.iv_market_cate_icon, ImageLoadUtil.getViewOption(R.drawable.sgk_icon_courseclassify_defaul));
		}
		final int position = i;
		// Example: positions 0 and 2 show the divider, while 1 and 3 hide it. Both branches set
		// visibility because a recycled holder keeps whatever state its previous position left.
		if (position % 2 == 0) {
			viewHolder.line_market_item_right.setVisibility(View.VISIBLE);
		} else {
			viewHolder.line_market_item_right.setVisibility(View.GONE);
		}

		// A new listener is attached on each bind and captures the final cate, so a recycled cell
		// always opens the category it currently shows.
		viewHolder.rl_market_cate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ActivityMarketList.class);
				intent.putExtra("IS_PRODUCT", isProduct);
				intent.putExtra("cate_child_id", cate.getCate_id());
				intent.putExtra("cate_child_name", cate.getCate_name());
				context.startActivity(intent);
			}
		});
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		TextView tv_market_cate_name = null;
		ImageView iv_market_cate_icon = null;
		View line_market_item_right = null;
		RelativeLayout rl_market_cate = null;

		public ViewHolder(View view, int i) {
			super(view);
			tv_market_cate_name = (TextView) view.findViewById(R.id.tv_market_cate_name);
			iv_market_cate_icon = (ImageView) view.findViewById(R.id.iv_market_cate_icon);
			line_market_item_right = view.findViewById(R.id.line_market_item_right);
			rl_market_cate = (RelativeLayout) view.findViewById(R.id.rl_market_cate);

			// The height is written into the existing params object of the inflated container.
			// Example: a 1920 px tall screen gives 192 px cells.
			ViewGroup.LayoutParams lp = rl_market_cate.getLayoutParams();
			lp.height = DeviceUtil.getScrrenHeight(context.getApplicationContext()) / 10;
		}

	}
}
