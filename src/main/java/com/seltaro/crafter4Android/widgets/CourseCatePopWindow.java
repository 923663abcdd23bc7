/*
 * Builds a pop-up window that lists a fixed set of course categories and reports which one the
 * user taps. The constructor inflates the layout and registers each category row in three maps:
 * row view id to category id, category id to icon view id, and category id to name view id. It
 * also wires each row to this class's click handler. initCateState walks those maps to enable the
 * chosen category's views and disable all others, and onClick reuses it before passing the
 * category id and its displayed label to the callback. The maps must be filled before
 * initCateState runs.
 */
package com.seltaro.crafter4Android.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.interfaces.CoursePopItemCallBack;
import com.seltaro.crafter4Android.utils.DeviceUtil;

import java.util.HashMap;
import java.util.Iterator;

public class CourseCatePopWindow extends PopupWindow implements OnClickListener{

	private Context mContext;
	private CoursePopItemCallBack mCallBack;
	private String selectCateId;
	private View popView;
	
	/**
	 * Maps a row view id to the category id string sent to the callback; onClick uses it both to
	 * filter clicks and to resolve the id.
	 */
	public HashMap<Integer, String> cate_ids=new HashMap<Integer, String>();
	/**
	 * Maps a category id to its icon view id; its key set drives the loop in initCateState, so a
	 * category missing here is never enabled or disabled.
	 */
	public HashMap<String, Integer> cate_icons=new HashMap<String, Integer>();
	/**
	 * Maps a category id to its name view id, used both for the enabled state and for reading the
	 * label text passed to the callback.
	 */
	public HashMap<String, Integer> cate_names=new HashMap<String, Integer>();	
	
	public CourseCatePopWindow(Context context,String cateid,CoursePopItemCallBack callBack) {
		super();
		
		this.mContext=context;
		this.mCallBack=callBack;
		
		// A null or empty id falls back to the all-categories key, so in that case the first
		// highlight lands on that row.
		if(TextUtils.isEmpty(cateid)){
			this.selectCateId="allcate";
		}else{
			this.selectCateId=cateid;
		}
		
		LayoutInflater inflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent because the view becomes the window's content below.
		popView=inflater.inflate(R.layout.sgk_course_option_cate, null);
		
		RelativeLayout rl_sgk_course_cate_close=(RelativeLayout) popView.findViewById(R.id.rl_sgk_course_cate_close);
		rl_sgk_course_cate_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		RelativeLayout rl_sgk_course_cate_all=(RelativeLayout) popView.findViewById(R.id.rl_sgk_course_cate_all);
		// Every row repeats these three puts, and the category id string must be identical in all
		// three, or the lookups in onClick and initCateState will not line up.
		cate_ids.put(R.id.rl_sgk_course_cate_all, "allcate");
		cate_icons.put("allcate", R.id.tv_sgk_course_cate_all_icon);
		cate_names.put("allcate", R.id.tv_sgk_course_cate_all);
		rl_sgk_course_cate_all.setOnClickListener(this);
		
		RelativeLayout rl_sgk_course_cate_niantu=(RelativeLayout) popView.findViewById(R.id.rl_sgk_course_cate_niantu);
		cate_ids.put(R.id.rl_sgk_course_cate_niantu, "74");
		cate_icons.put("74", R.id.tv_sgk_course_cate_niantu_icon);
		cate_names.put("74", R.id.tv_sgk_course_cate_niantu);
		rl_sgk_course_cate_niantu.setOnClickListener(this);
		
		
		RelativeLayout rl_sgk_course_cate_meishiyuanyi=(RelativeLayout) popView.findViewById(R.id.rl_sgk_course_cate_meishiyuanyi);
		cate_ids.put(R.id.rl_sgk_course_cate_meishiyuanyi, "1");
		cate_icons.put("1", R.id.tv_sgk_course_cate_meishiyuanyi_icon);
		cate_names.put("1", R.id.tv_sgk_course_cate_meishiyuanyi);
		rl_sgk_course_cate_meishiyuanyi.setOnClickListener(this);
		
		RelativeLayout rl_sgk_course_cate_cixiubianzhi=(RelativeLayout) popView.findViewById(R.id.rl_sgk_course_cate_cixiubianzhi);
		cate_ids.put(R.id.rl_sgk_course_cate_cixiubianzhi, "77");
		cate_icons.put("77", R.id.tv_sgk_course_cate_cixiubianzhi_icon);
		cate_names.put("77", R.id.tv_sgk_course_cate_cixiubianzhi);
		rl_sgk_course_cate_cixiubianzhi.setOnClickListener(this);
		
		RelativeLayout rl_sgk_course_cate_jiuwugaizao=(RelativeLayout) popView.findViewById(R.id.rl_sgk_course_cate_jiuwugaizao);
		cate_ids.put(R.id.rl_sgk_course_cate_jiuwugaizao, "3");
		cate_icons.put("3", R.id.tv_sgk_course_cate_jiuwugaizao_icon);
		cate_names.put("3", R.id.tv_sgk_course_cate_jiuwugaizao);
		rl_sgk_course_cate_jiuwugaizao.setOnClickListener(this);
		
		RelativeLayout rl_sgk_course_cate_chuangyishougong=(RelativeLayout) popView.findViewById(R.id.rl_sgk_course_cate_chuangyishougong);
		cate_ids.put(R.id.rl_sgk_course_cate_chuangyishougong, "93");
		cate_icons.put("93", R.id.tv_sgk_course_cate_chuangyishougong_icon);
		cate_names.put("93", R.id.tv_sgk_course_cate_chuangyishougong);
		rl_sgk_course_cate_chuangyishougong.setOnClickListener(this);
		
		RelativeLayout rl_sgk_course_cate_meironghufu=(RelativeLayout) popView.findViewById(R.id.rl_sgk_course_cate_meironghufu);
		cate_ids.put(R.id.rl_sgk_course_cate_meironghufu, "27");
		cate_icons.put("27", R.id.tv_sgk_course_cate_meironghufu_icon);
		cate_names.put("27", R.id.tv_sgk_course_cate_meironghufu);
		rl_sgk_course_cate_meironghufu.setOnClickListener(this);
		
		RelativeLayout rl_sgk_course_cate_dianzikeji=(RelativeLayout) popView.findViewById(R.id.rl_sgk_course_cate_dianzikeji);
		cate_ids.put(R.id.rl_sgk_course_cate_dianzikeji, "109");
		cate_icons.put("109", R.id.tv_sgk_course_cate_dianzikeji_icon);
		cate_names.put("109", R.id.tv_sgk_course_cate_dianzikeji);
		rl_sgk_course_cate_dianzikeji.setOnClickListener(this);
		
		RelativeLayout rl_sgk_course_cate_shougongbuyi=(RelativeLayout) popView.findViewById(R.id.rl_sgk_course_cate_shougongbuyi);
		cate_ids.put(R.id.rl_sgk_course_cate_shougongbuyi, "41");
		cate_icons.put("41", R.id.tv_sgk_course_cate_shougongbuyi_icon);
		cate_names.put("41", R.id.tv_sgk_course_cate_shougongbuyi);
		rl_sgk_course_cate_shougongbuyi.setOnClickListener(this);
		
		RelativeLayout rl_sgk_course_cate_shipin=(RelativeLayout) popView.findViewById(R.id.rl_sgk_course_cate_shipin);
		cate_ids.put(R.id.rl_sgk_course_cate_shipin, "101");
		cate_icons.put("101", R.id.tv_sgk_course_cate_shipin_icon);
		cate_names.put("101", R.id.tv_sgk_course_cate_shipin);
		rl_sgk_course_cate_shipin.setOnClickListener(this);
		
		RelativeLayout rl_sgk_course_cate_shougongpiju=(RelativeLayout) popView.findViewById(R.id.rl_sgk_course_cate_shougongpiju);
		cate_ids.put(R.id.rl_sgk_course_cate_shougongpiju, "52");
		cate_icons.put("52", R.id.tv_sgk_course_cate_shougongpiju_icon);
		cate_names.put("52", R.id.tv_sgk_course_cate_shougongpiju);
		rl_sgk_course_cate_shougongpiju.setOnClickListener(this);
		
		RelativeLayout rl_sgk_course_cate_yangmaozhan=(RelativeLayout) popView.findViewById(R.id.rl_sgk_course_cate_yangmaozhan);
		cate_ids.put(R.id.rl_sgk_course_cate_yangmaozhan, "119");
		cate_icons.put("119", R.id.tv_sgk_course_cate_yangmaozhan_icon);
		cate_names.put("119", R.id.tv_sgk_course_cate_yangmaozhan);
		rl_sgk_course_cate_yangmaozhan.setOnClickListener(this);
		
		RelativeLayout rl_sgk_course_cate_zhezhijianzhi=(RelativeLayout) popView.findViewById(R.id.rl_sgk_course_cate_zhezhijianzhi);
		cate_ids.put(R.id.rl_sgk_course_cate_zhezhijianzhi, "59");
		cate_icons.put("59", R.id.tv_sgk_course_cate_zhezhijianzhi_icon);
		cate_names.put("59", R.id.tv_sgk_course_cate_zhezhijianzhi);
		rl_sgk_course_cate_zhezhijianzhi.setOnClickListener(this);
		
		RelativeLayout rl_sgk_course_cate_other=(RelativeLayout) popView.findViewById(R.id.rl_sgk_course_cate_other);
		// The catch-all row uses the string "-1", and callers receive that string, not a number.
		cate_ids.put(R.id.rl_sgk_course_cate_other, "-1");
		cate_icons.put("-1", R.id.tv_sgk_course_cate_other_icon);
		cate_names.put("-1", R.id.tv_sgk_course_cate_other);
		rl_sgk_course_cate_other.setOnClickListener(this);
		
		// Runs only after all fourteen rows are registered; for example a cateid of "74" enables
		// that row's icon and name and disables the other thirteen pairs.
		initCateState(this.selectCateId);
		
		// 设置弹出窗体的View
		this.setContentView(popView);
		// 设置弹出窗体的宽
		this.setWidth(DeviceUtil.getScrrenWidth(mContext));
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		
		// 设置弹出窗体可点击
		this.setTouchable(true);
		// Focusable lets the window take key events such as back, and together with outside touch
		// it lets a tap outside the window close it.
		this.setFocusable(true);
		
		// Outside touches dismiss the window; on older platform versions that depends on a
		// non-null background, which the translucent black ColorDrawable below provides.
		this.setOutsideTouchable(true);
		
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable( 0x22000000));
		
		this.setAnimationStyle(R.style.sgk_sqg_option_pop);
		
		// Applies the settings above to the window.
		this.update();
		
		// Lets the content view take focus in touch mode, so key events can reach it while the
		// window is shown.
		this.popView.setFocusableInTouchMode(true);
	}
	
	/**
	 * Compares by string equality against every key of cate_icons; an id that is not a key leaves
	 * every icon and name disabled.
	 */
	public void initCateState(String cateid){
		
		Iterator<String> catekeys=cate_icons.keySet().iterator();
		while(catekeys.hasNext()){
			String cate=catekeys.next();
			Integer tv_icon=cate_icons.get(cate);
			Integer tv_name=cate_names.get(cate);
			
			if(cate.equals(cateid)){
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
		// Only registered category rows react here, because the close row has its own listener.
		// The window stays open after a pick, and the callback is invoked without a null check, so
		// it must be supplied.
		if(cate_ids.containsKey(v.getId())){		
			String cateId=cate_ids.get(v.getId());
			
			initCateState(cateId);
			
			// The label is read from the on-screen text view, so the callback receives whatever
			// text the layout shows for that row.
			String cate_name=((TextView)popView.findViewById(cate_names.get(cateId))).getText().toString();
			mCallBack.clickItem(cateId,cate_name);
		}
	}

}
