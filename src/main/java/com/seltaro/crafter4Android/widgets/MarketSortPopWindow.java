/*
 * Builds a full-width popup with six sort options, each option row tied to a string code from "0"
 * to "5". The constructor fills three maps: ids goes from row view id to code, and icons and names
 * go from code to the icon and label view ids. initState enables only the icon and label for the
 * selected code and disables the rest. onClick finds the tapped row's code, moves the highlight to
 * it, reads the label text and passes the code and label to the callback. onClick itself does not
 * dismiss the popup; only the close row does.
 */
package com.seltaro.crafter4Android.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.interfaces.MarketCatePopItemCallBack;
import com.seltaro.crafter4Android.utils.DeviceUtil;

import java.util.HashMap;

public class MarketSortPopWindow extends PopupWindow implements View.OnClickListener{

	/**
	 * Keys are option row view ids and values are sort codes. onClick uses containsKey to ignore
	 * any clicked view that is not a registered row.
	 */
	public HashMap<Integer, String> ids = new HashMap<Integer, String>();
	
	/**
	 * Keys are sort codes and values are icon view ids. Its key set drives the loop in initState,
	 * so a code missing here is never enabled or disabled.
	 */
	public HashMap<String, Integer> icons = new HashMap<String, Integer>();
	
	/**
	 * Keys are sort codes and values are label view ids. Every code in icons needs an entry here,
	 * or unboxing the null Integer in initState or onClick throws NullPointerException.
	 */
	public HashMap<String, Integer> names = new HashMap<String, Integer>();
	
	private String selectId;
	private Context mContext;
	private View popView;
	private MarketCatePopItemCallBack mCallBack;
	
	public MarketSortPopWindow(Context context, String selectId,MarketCatePopItemCallBack callBcak) {
		super();
		this.mContext = context;
		mCallBack = callBcak;
		this.selectId =selectId;
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a parent, so the popup's size comes from the setWidth and
		// setHeight calls below.
		popView = inflater.inflate(R.layout.sgk_market_option_sort, null);
		
		RelativeLayout rl_sgk_market_sort_close = (RelativeLayout)popView.findViewById(R.id.rl_sgk_market_sort_close);
		rl_sgk_market_sort_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		
		RelativeLayout rl_sgk_market_sort_new = (RelativeLayout)popView.findViewById(R.id.rl_sgk_market_sort_new);
		// Each option is registered the same way: its row id maps to a code, and that code maps to
		// an icon id and a label id. An added option needs all three puts and the click listener.
		ids.put(R.id.rl_sgk_market_sort_new, "0");
		icons.put("0", R.id.tv_sgk_market_sort_new_icon);
		names.put("0", R.id.tv_sgk_market_sort_new);
		rl_sgk_market_sort_new.setOnClickListener(this);
		RelativeLayout rl_sgk_market_sort_sale = (RelativeLayout)popView.findViewById(R.id.rl_sgk_market_sort_sale);
		ids.put(R.id.rl_sgk_market_sort_sale, "1");
		icons.put("1", R.id.tv_sgk_market_sort_sale_icon);
		names.put("1", R.id.tv_sgk_market_sort_sale);
		rl_sgk_market_sort_sale.setOnClickListener(this);
		RelativeLayout rl_sgk_market_sort_hot = (RelativeLayout)popView.findViewById(R.id.rl_sgk_market_sort_hot);
		ids.put(R.id.rl_sgk_market_sort_hot, "2");
		icons.put("2", R.id.tv_sgk_market_sort_hot_icon);
		names.put("2", R.id.tv_sgk_market_sort_hot);
		rl_sgk_market_sort_hot.setOnClickListener(this);
		RelativeLayout rl_sgk_market_sort_comment = (RelativeLayout)popView.findViewById(R.id.rl_sgk_market_sort_comment);
		ids.put(R.id.rl_sgk_market_sort_comment, "3");
		icons.put("3", R.id.tv_sgk_market_sort_comment_icon);
		names.put("3", R.id.tv_sgk_market_sort_comment);
		rl_sgk_market_sort_comment.setOnClickListener(this);
		RelativeLayout rl_sgk_market_sort_price_down = (RelativeLayout)popView.findViewById(R.id.rl_sgk_market_sort_price_down);
		ids.put(R.id.rl_sgk_market_sort_price_down, "4");
		icons.put("4", R.id.tv_sgk_market_sort_price_down_icon);
		names.put("4", R.id.tv_sgk_market_sort_price_down);
		rl_sgk_market_sort_price_down.setOnClickListener(this);
		RelativeLayout rl_sgk_market_sort_price_up = (RelativeLayout)popView.findViewById(R.id.rl_sgk_market_sort_price_up);
		ids.put(R.id.rl_sgk_market_sort_price_up, "5");
		icons.put("5", R.id.tv_sgk_market_sort_price_up_icon);
		names.put("5", R.id.tv_sgk_market_sort_price_up);
		rl_sgk_market_sort_price_up.setOnClickListener(this);
		
		// This has to run after every option is registered, because initState only visits codes
		// already in icons.
		initState(selectId);
		
		setContentView(popView);
		setWidth(DeviceUtil.getScrrenWidth(mContext));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setTouchable(true);
		this.setFocusable(true);
		// PopupWindow applies outside touches only when a background drawable is set, which is why
		// one is installed just below.
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new ColorDrawable(0x22000000));
		this.setAnimationStyle(R.style.sgk_sqg_option_pop);
		this.update();
		
		popView.setFocusableInTouchMode(true);
	}

	/**
	 * If cateId is null or matches no code, cate.equals returns false for every entry and all
	 * options end up disabled.
	 */
	public void initState(String cateId){
		for (String cate : icons.keySet()) {
			Integer tv_icon = icons.get(cate);
			Integer tv_name = names.get(cate);
			if (cate.equals(cateId)) {
				popView.findViewById(tv_icon).setEnabled(true);
				popView.findViewById(tv_name).setEnabled(true);
			}
			else {
				popView.findViewById(tv_icon).setEnabled(false);
				popView.findViewById(tv_name).setEnabled(false);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// For example, tapping the price-down row gives code "4". That enables only option 4,
		// reads its label's text and calls clickItem("4", label, null, null).
		if (ids.containsKey(v.getId())) {
			String cateId = ids.get(v.getId());
			initState(cateId);
			String cate_name = ((TextView)(popView.findViewById(names.get(cateId)))).getText().toString();
			mCallBack.clickItem(cateId, cate_name,null,null);
		}
	}
}
