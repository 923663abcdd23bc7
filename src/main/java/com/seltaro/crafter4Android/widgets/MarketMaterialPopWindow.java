/*
 * Shows a full-width dropdown with four fixed choices keyed "0" to "3" and reports a tap through
 * MarketCatePopItemCallBack. The constructor fills three maps that link each row's view id to its
 * key and each key to its icon and name view ids. initState walks these maps to enable only the
 * selected key's views. onClick maps the tapped row back to its key, restyles the rows and sends
 * the key with the label text to the callback.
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

/*
 * 市场原料/材料/工具/配件 弹出
 */
public class MarketMaterialPopWindow extends PopupWindow implements View.OnClickListener{

	private Context mContext = null;
	private View popView = null;
	private MarketCatePopItemCallBack mCallBack = null;
	private String selectCateId = "0";
	
	/**
	 * Holds one entry per choice row; the close row has its own listener and no entry, so onClick
	 * skips it.
	 */
	public HashMap<Integer, String> ids = new HashMap<Integer, String>();//id----cate
	public HashMap<String, Integer> icons = new HashMap<String, Integer>();//cate-----图标
	public HashMap<String, Integer> names = new HashMap<String, Integer>();//cate-----名字
	
	public MarketMaterialPopWindow(Context context,String selectCateId,MarketCatePopItemCallBack marketCatePopItemCallBack) {
		super();
		mContext = context;
		mCallBack = marketCatePopItemCallBack;
		this.selectCateId = selectCateId;

		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popView = mInflater.inflate(R.layout.sgk_market_option_material, null, false);
		
		//关闭
		RelativeLayout rl_sgk_market_goodskind_close = (RelativeLayout) popView.findViewById(R.id.rl_sgk_market_goodskind_close);
		rl_sgk_market_goodskind_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		//全部原料
		RelativeLayout rl_sgk_market_material_all = (RelativeLayout) popView.findViewById(R.id.rl_sgk_market_material_all);
		// Each row takes three puts under the same key; a new row needs all three, since initState
		// looks up both ids for every key in icons.
		ids.put(R.id.rl_sgk_market_material_all, "0");
		icons.put("0", R.id.tv_sgk_market_material_all_icon);
		names.put("0", R.id.tv_sgk_market_material_all);
		rl_sgk_market_material_all.setOnClickListener(this);
		
		//原料/材料
		RelativeLayout rl_sgk_market_material = (RelativeLayout) popView.findViewById(R.id.rl_sgk_market_material);
		ids.put(R.id.rl_sgk_market_material, "1");
		icons.put("1", R.id.tv_sgk_market_material_icon);
		names.put("1", R.id.tv_sgk_market_material);
		rl_sgk_market_material.setOnClickListener(this);
		
		//配件
		RelativeLayout rl_sgk_market_part = (RelativeLayout) popView.findViewById(R.id.rl_sgk_market_part);
		ids.put(R.id.rl_sgk_market_part, "2");
		icons.put("2", R.id.tv_sgk_market_part_icon);
		names.put("2", R.id.tv_sgk_market_part);
		rl_sgk_market_part.setOnClickListener(this);
		
		//工具
		RelativeLayout rl_sgk_market_tools = (RelativeLayout) popView.findViewById(R.id.rl_sgk_market_tools);
		ids.put(R.id.rl_sgk_market_tools, "3");
		icons.put("3", R.id.tv_sgk_market_tools_icon);
		names.put("3", R.id.tv_sgk_market_tools);
		rl_sgk_market_tools.setOnClickListener(this);
		
		
		// Runs before setContentView, looking up views in popView directly; a selectCateId outside
		// "0" to "3" leaves every row disabled.
		initState(selectCateId);
		
		this.setContentView(popView);
		this.setWidth(DeviceUtil.getScrrenWidth(mContext));
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setTouchable(true);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new ColorDrawable(0x22000000));
		this.setAnimationStyle(R.style.sgk_sqg_option_pop);
		update();
		popView.setFocusableInTouchMode(true);
	}


	/**
	 * 初始化状态
	 * @param cateId 
	 */
	public void initState(String cateId) {
		// Iterates icons' keys, so keys present only in names are never restyled; with cateId "2",
		// only the part row stays enabled.
		for(String cate:icons.keySet()){
			Integer tv_icon = icons.get(cate);
			Integer tv_name = names.get(cate);
			
			if(cate.equals(cateId)){//选中的样式
				popView.findViewById(tv_icon).setEnabled(true);
				popView.findViewById(tv_name).setEnabled(true);
			}else{//未选中样式
				popView.findViewById(tv_icon).setEnabled(false);
				popView.findViewById(tv_name).setEnabled(false);
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// Restyles first, then reads the name, so the callback fires only after the tapped row
		// shows as selected.
		if(ids.containsKey(v.getId())){
			String cateId = ids.get(v.getId());
			initState(cateId);
			
			// The callback gets the label text from the layout, and null for the last two
			// arguments.
			String cate_name = ((TextView)popView.findViewById(names.get(cateId))).getText().toString();
			mCallBack.clickItem(cateId, cate_name, null, null);
		}
	}
	
}
