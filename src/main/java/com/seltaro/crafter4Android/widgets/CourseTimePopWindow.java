/*
 * Shows a screen-wide popup of three course time ranges, keyed "week", "month" and "all", and
 * reports the chosen one through a callback. It works the same way as the sort popup. The
 * constructor fills ids (row view id to key), icons (key to icon view id) and names (key to label
 * view id), then marks the preselected key. onClick maps the tapped row to its key, updates the
 * enabled states, reads the label text and calls clickItem. The popup is closed only through the
 * close row's dismiss.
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

public class CourseTimePopWindow extends PopupWindow implements View.OnClickListener{
	// 课程时间范围弹出窗口
	private Context mContext;
	private View popView;
	private CoursePopItemCallBack mCallBack;
	private String selectCateId;
	
	/**
	 * The keys in icons and names must match. initState iterates icons and looks each key up in
	 * names, and a missing entry makes the Integer unboxing in findViewById throw.
	 */
	public HashMap<Integer, String> ids=new HashMap<Integer, String>();
	public HashMap<String, Integer> icons=new HashMap<String, Integer>();
	public HashMap<String, Integer> names=new HashMap<String, Integer>();
	public CourseTimePopWindow(Context context,String selectCateId,CoursePopItemCallBack callBack) {
		this.mContext = context;
		this.mCallBack=callBack;
		this.selectCateId=selectCateId;
		LayoutInflater inflate = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popView = inflate.inflate(R.layout.sgk_course_option_time, null);
		
		// 关闭
		RelativeLayout rl_sgk_course_time_close=(RelativeLayout) popView.findViewById(R.id.rl_sgk_course_time_close);
		rl_sgk_course_time_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		RelativeLayout rl_sgk_course_time_week=(RelativeLayout) popView.findViewById(R.id.rl_sgk_course_time_week);
		// Each range needs all three map entries and this listener. Otherwise clicks are ignored
		// or initState fails.
		ids.put(R.id.rl_sgk_course_time_week, "week");
		icons.put("week", R.id.tv_sgk_course_time_week_icon);
		names.put("week", R.id.tv_sgk_course_time_week);
		rl_sgk_course_time_week.setOnClickListener(this);
		
		RelativeLayout rl_sgk_course_time_month=(RelativeLayout) popView.findViewById(R.id.rl_sgk_course_time_month);
		ids.put(R.id.rl_sgk_course_time_month, "month");
		icons.put("month", R.id.tv_sgk_course_time_month_icon);
		names.put("month", R.id.tv_sgk_course_time_month);
		rl_sgk_course_time_month.setOnClickListener(this);
		
		RelativeLayout rl_sgk_course_time_all=(RelativeLayout) popView.findViewById(R.id.rl_sgk_course_time_all);
		ids.put(R.id.rl_sgk_course_time_all, "all");
		icons.put("all", R.id.tv_sgk_course_time_all_icon);
		names.put("all", R.id.tv_sgk_course_time_all);
		rl_sgk_course_time_all.setOnClickListener(this);
		
		// Called after all three ranges are registered. A selectCateId that matches no key,
		// including null, leaves every range disabled.
		initState(selectCateId);
		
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
	 * Enables the icon and label of the matching key and disables all others. Because keys are
	 * unique, at most one range is enabled.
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
		// The close row uses its own listener, so only range rows arrive here.
		if(ids.containsKey(v.getId())){
			String cateId=ids.get(v.getId());
			initState(cateId);
			String cate_name=((TextView)popView.findViewById(names.get(cateId))).getText().toString();
			// There is no null check on mCallBack, so the callback must be supplied at
			// construction.
			mCallBack.clickItem(cateId,cate_name );
		}
	}
}
