/*
 * Shows a screen-wide popup of six course sort options and reports the chosen one through a
 * callback. The constructor inflates the layout, sets this class as click listener on each option
 * row, and fills three maps: row view id to option key, key to icon view id, and key to label view
 * id. initState enables the icon and label of one key and disables the rest. onClick maps the
 * tapped row to its key, reruns initState, reads that option's label text and passes key and label
 * to clickItem. The popup stays open after a choice; the close row calls dismiss.
 */
package com.seltaro.crafter4Android.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.interfaces.CoursePopItemCallBack;
import com.seltaro.crafter4Android.utils.DeviceUtil;

import java.util.HashMap;

public class CourseSortPopWindow extends PopupWindow implements View.OnClickListener{
	// 课程排序弹出窗口
	private Context mContext;
	private View popView;
	private CoursePopItemCallBack mCallBack;
	private String selectId;
	
	/**
	 * ids, icons and names must hold the same keys: initState walks the keys of icons and looks
	 * each one up in names, so a key missing from names yields null and unboxing it for
	 * findViewById throws NullPointerException.
	 */
	public HashMap<Integer, String> ids=new HashMap<Integer, String>();
	public HashMap<String, Integer> icons=new HashMap<String, Integer>();
	public HashMap<String, Integer> names=new HashMap<String, Integer>();
	
	public CourseSortPopWindow(Context context,String selectId,CoursePopItemCallBack callBack) {
		this.mContext = context;
		this.mCallBack=callBack;
		this.selectId=selectId;
		LayoutInflater inflate = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popView = inflate.inflate(R.layout.sgk_course_option_sort, null);
		
		// 关闭
		RelativeLayout rl_sgk_course_sort_close=(RelativeLayout) popView.findViewById(R.id.rl_sgk_course_sort_close);
		rl_sgk_course_sort_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		//根据创建时间
		RelativeLayout rl_sgk_course_sort_new=(RelativeLayout) popView.findViewById(R.id.rl_sgk_course_sort_new);
		// Adding an option takes all three puts plus setOnClickListener(this). A row without an
		// ids entry is ignored by onClick.
		ids.put(R.id.rl_sgk_course_sort_new, "new");
		icons.put("new", R.id.tv_sgk_course_sort_new_icon);
		names.put("new", R.id.tv_sgk_course_sort_new);
		rl_sgk_course_sort_new.setOnClickListener(this);
		//根据关注度
		RelativeLayout rl_sgk_course_sort_hot=(RelativeLayout) popView.findViewById(R.id.rl_sgk_course_sort_hot);
		ids.put(R.id.rl_sgk_course_sort_hot, "hot");
		icons.put("hot", R.id.tv_sgk_course_sort_hot_icon);
		names.put("hot", R.id.tv_sgk_course_sort_hot);
		rl_sgk_course_sort_hot.setOnClickListener(this);
		//根据评论量
		RelativeLayout rl_sgk_course_sort_comment=(RelativeLayout) popView.findViewById(R.id.rl_sgk_course_sort_comment);
		ids.put(R.id.rl_sgk_course_sort_comment, "comment");
		icons.put("comment", R.id.tv_sgk_course_sort_comment_icon);
		names.put("comment", R.id.tv_sgk_course_sort_comment);
		rl_sgk_course_sort_comment.setOnClickListener(this);
		//根据收藏数
		RelativeLayout rl_sgk_course_sort_collect=(RelativeLayout) popView.findViewById(R.id.rl_sgk_course_sort_collect);
		ids.put(R.id.rl_sgk_course_sort_collect, "collect");
		icons.put("collect", R.id.tv_sgk_course_sort_collect_icon);
		names.put("collect", R.id.tv_sgk_course_sort_collect);
		rl_sgk_course_sort_collect.setOnClickListener(this);
		//根据素材销量
		RelativeLayout rl_sgk_course_sort_sale_material=(RelativeLayout) popView.findViewById(R.id.rl_sgk_course_sort_sale_material);
		ids.put(R.id.rl_sgk_course_sort_sale_material, "material");
		icons.put("material", R.id.tv_sgk_course_sort_sale_material_icon);
		names.put("material", R.id.tv_sgk_course_sort_sale_material);
		rl_sgk_course_sort_sale_material.setOnClickListener(this);
		//根据产品销量
		RelativeLayout rl_sgk_course_sort_sale_product=(RelativeLayout) popView.findViewById(R.id.rl_sgk_course_sort_sale_product);
		ids.put(R.id.rl_sgk_course_sort_sale_product, "goods");
		icons.put("goods", R.id.tv_sgk_course_sort_sale_product_icon);
		names.put("goods", R.id.tv_sgk_course_sort_sale_product);
		rl_sgk_course_sort_sale_product.setOnClickListener(this);
		
		// Runs only after every option is in the maps, so each one gets an explicit enabled state.
		// If selectId matches no key, null included, every option is disabled.
		initState(selectId);
		
		// 设置弹出窗体的View
		this.setContentView(popView);
		// 设置弹出窗体的宽
		this.setWidth(DeviceUtil.getScrrenWidth(mContext));
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setTouchable(true);
		// 设置弹出窗体可聚集
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x22000000); // 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.sgk_sqg_option_pop);
		this.update();
		popView.setFocusableInTouchMode(true);
	}
	/**
	 * Keys are unique, so at most one option ends up enabled: exactly one when cateId is a key,
	 * none otherwise.
	 */
	public void initState(String cateId){
		for(String cate:icons.keySet()){
			Integer tv_icon=icons.get(cate);
			Integer tv_name=names.get(cate);
			if(cate.equals(cateId)){
				popView.findViewById(tv_icon).setEnabled(true);
				popView.findViewById(tv_name).setEnabled(true);
			}else{
				popView.findViewById(tv_icon).setEnabled(false);
				popView.findViewById(tv_name).setEnabled(false);
			}
		}
	}
	@Override
	public void onClick(View v) {
		// Only option rows reach this listener, because the close row has its own anonymous
		// listener.
		if(ids.containsKey(v.getId())){
			String cateId=ids.get(v.getId());
			initState(cateId);
			// The label is read from the view when the tap happens, so the callback gets whatever
			// text the layout shows for that option.
			String cate_name=((TextView)popView.findViewById(names.get(cateId))).getText().toString();
			// mCallBack is not checked for null, so a window built with a null callback throws on
			// the first option tap.
			mCallBack.clickItem(cateId,cate_name );
		}
	}
}
