/*
 * Builds a full-width popup listing craft categories, where each row stands for a category id and
 * only the selected row's icon and label are enabled. The constructor inflates the layout,
 * registers every row in three maps keyed by view id and by category id, marks the initial
 * selection and then configures the window. A tap on a row goes through onClick, which looks up
 * the row's category id, re-runs initCateState to move the selection and passes the id and the
 * row's label text to the callback. The close row has its own listener that only dismisses the
 * window and is not in the maps.
 */
package com.seltaro.crafter4Android.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.interfaces.ClassHomeItemCallBack;
import com.seltaro.crafter4Android.utils.DeviceUtil;

import java.util.HashMap;

public class ClassHomeCatePopWindow extends PopupWindow implements
		OnClickListener {

	private Context mContext;
	private View popView;
	/**
	 * Receives every row selection; it must be non-null before any row is tapped, because onClick
	 * calls it without a check.
	 */
	private ClassHomeItemCallBack mCallBack;
	private String selectCateId;
	/**
	 * Maps a clickable row's view id to its category id; onClick ignores any view whose id is not
	 * a key here.
	 */
	public HashMap<Integer, String> cate_ids = new HashMap<Integer, String>();
	/**
	 * Maps a category id to the view id of that row's icon; its key set drives the loop in
	 * initCateState, so a category missing here is never enabled or disabled.
	 */
	public HashMap<String, Integer> cate_icons = new HashMap<String, Integer>();
	/**
	 * Maps a category id to the view id of the row's label; every key in cate_icons needs an entry
	 * here, or unboxing the missing id in initCateState throws.
	 */
	public HashMap<String, Integer> cate_names = new HashMap<String, Integer>();

	public ClassHomeCatePopWindow(Context context, String selectCateId,
			ClassHomeItemCallBack callback) {
		this.mContext = context;
		this.mCallBack = callback;
		this.selectCateId = selectCateId;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the root's own layout attributes are not applied; the
		// window's size comes from setWidth and setHeight below.
		popView = inflater.inflate(R.layout.sgk_class_option_cate, null);
		RelativeLayout rl_sgk_class_cate_close = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_cate_close);
		// Closing only dismisses the window; the callback is not called, so the caller sees no
		// change of selection.
		rl_sgk_class_cate_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ClassHomeCatePopWindow.this.dismiss();
			}
		});

		RelativeLayout rl_sgk_class_cate_all = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_cate_all);
		// Each row repeats the same steps: row view id to category id, category id to icon and
		// label view ids, then this object as click listener. The category ids here are all
		// distinct, so no later put overwrites an earlier one.
		cate_ids.put(R.id.rl_sgk_class_cate_all, "0");
		cate_icons.put("0", R.id.tv_sgk_class_cate_all_icon);
		cate_names.put("0", R.id.tv_sgk_class_cate_all);
		rl_sgk_class_cate_all.setOnClickListener(this);

		RelativeLayout rl_sgk_class_cate_qinzi = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_cate_qinzi);
		cate_ids.put(R.id.rl_sgk_class_cate_qinzi, "16");
		cate_icons.put("16", R.id.tv_sgk_class_cate_qinzi_icon);
		cate_names.put("16", R.id.tv_sgk_class_cate_qinzi);
		rl_sgk_class_cate_qinzi.setOnClickListener(this);

		RelativeLayout rl_sgk_class_cate_bianzhi = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_cate_bianzhi);
		cate_ids.put(R.id.rl_sgk_class_cate_bianzhi, "3");
		cate_icons.put("3", R.id.tv_sgk_class_cate_bianzhi_icon);
		cate_names.put("3", R.id.tv_sgk_class_cate_bianzhi);
		rl_sgk_class_cate_bianzhi.setOnClickListener(this);

		RelativeLayout rl_sgk_class_cate_chahua = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_cate_chahua);
		cate_ids.put(R.id.rl_sgk_class_cate_chahua, "6");
		cate_icons.put("6", R.id.tv_sgk_class_cate_chahua_icon);
		cate_names.put("6", R.id.tv_sgk_class_cate_chahua);
		rl_sgk_class_cate_chahua.setOnClickListener(this);

		RelativeLayout rl_sgk_class_cate_cixiu = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_cate_cixiu);
		cate_ids.put(R.id.rl_sgk_class_cate_cixiu, "2");
		cate_icons.put("2", R.id.tv_sgk_class_cate_cixiu_icon);
		cate_names.put("2", R.id.tv_sgk_class_cate_cixiu);
		rl_sgk_class_cate_cixiu.setOnClickListener(this);

		RelativeLayout rl_sgk_class_cate_fuzhuang = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_cate_fuzhuang);
		cate_ids.put(R.id.rl_sgk_class_cate_fuzhuang, "7");
		cate_icons.put("7", R.id.tv_sgk_class_cate_fuzhuang_icon);
		cate_names.put("7", R.id.tv_sgk_class_cate_fuzhuang);
		rl_sgk_class_cate_fuzhuang.setOnClickListener(this);

		RelativeLayout rl_sgk_class_cate_huihua = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_cate_huihua);
		cate_ids.put(R.id.rl_sgk_class_cate_huihua, "4");
		cate_icons.put("4", R.id.tv_sgk_class_cate_huihua_icon);
		cate_names.put("4", R.id.tv_sgk_class_cate_huihua);
		rl_sgk_class_cate_huihua.setOnClickListener(this);

		RelativeLayout rl_sgk_class_cate_meirong = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_cate_meirong);
		cate_ids.put(R.id.rl_sgk_class_cate_meirong, "9");
		cate_icons.put("9", R.id.tv_sgk_class_cate_meirong_icon);
		cate_names.put("9", R.id.tv_sgk_class_cate_meirong);
		rl_sgk_class_cate_meirong.setOnClickListener(this);

		RelativeLayout rl_sgk_class_cate_meishi = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_cate_meishi);
		cate_ids.put(R.id.rl_sgk_class_cate_meishi, "5");
		cate_icons.put("5", R.id.tv_sgk_class_cate_meishi_icon);
		cate_names.put("5", R.id.tv_sgk_class_cate_meishi);
		rl_sgk_class_cate_meishi.setOnClickListener(this);

		RelativeLayout rl_sgk_class_cate_niantu = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_cate_niantu);
		cate_ids.put(R.id.rl_sgk_class_cate_niantu, "13");
		cate_icons.put("13", R.id.tv_sgk_class_cate_niantu_icon);
		cate_names.put("13", R.id.tv_sgk_class_cate_niantu);
		rl_sgk_class_cate_niantu.setOnClickListener(this);

		RelativeLayout rl_sgk_class_cate_other = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_cate_other);
		cate_ids.put(R.id.rl_sgk_class_cate_other, "14");
		cate_icons.put("14", R.id.tv_sgk_class_cate_other_icon);
		cate_names.put("14", R.id.tv_sgk_class_cate_other);
		rl_sgk_class_cate_other.setOnClickListener(this);

		RelativeLayout rl_sgk_class_cate_piyi = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_cate_piyi);
		cate_ids.put(R.id.rl_sgk_class_cate_piyi, "10");
		cate_icons.put("10", R.id.tv_sgk_class_cate_piyi_icon);
		cate_names.put("10", R.id.tv_sgk_class_cate_piyi);
		rl_sgk_class_cate_piyi.setOnClickListener(this);

		RelativeLayout rl_sgk_class_cate_yangmaozhan = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_cate_yangmaozhan);
		cate_ids.put(R.id.rl_sgk_class_cate_yangmaozhan, "12");
		cate_icons.put("12",
				R.id.tv_sgk_class_cate_yangmaozhan_icon);
		cate_names.put("12", R.id.tv_sgk_class_cate_yangmaozhan);
		rl_sgk_class_cate_yangmaozhan.setOnClickListener(this);

		RelativeLayout rl_sgk_class_cate_zhiyi = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_cate_zhiyi);
		cate_ids.put(R.id.rl_sgk_class_cate_zhiyi, "8");
		cate_icons.put("8", R.id.tv_sgk_class_cate_zhiyi_icon);
		cate_names.put("8", R.id.tv_sgk_class_cate_zhiyi);
		rl_sgk_class_cate_zhiyi.setOnClickListener(this);

		RelativeLayout rl_sgk_class_cate_zhuyi = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_cate_zhuyi);
		cate_ids.put(R.id.rl_sgk_class_cate_zhuyi, "11");
		cate_icons.put("11", R.id.tv_sgk_class_cate_zhuyi_icon);
		cate_names.put("11", R.id.tv_sgk_class_cate_zhuyi);
		rl_sgk_class_cate_zhuyi.setOnClickListener(this);

		RelativeLayout rl_sgk_class_cate_chuangke = (RelativeLayout) popView
				.findViewById(R.id.rl_sgk_class_cate_chuangke);
		cate_ids.put(R.id.rl_sgk_class_cate_chuangke, "15");
		cate_icons.put("15", R.id.tv_sgk_class_cate_chuangke_icon);
		cate_names.put("15", R.id.tv_sgk_class_cate_chuangke);
		rl_sgk_class_cate_chuangke.setOnClickListener(this);

		// Must run after every row is registered, since it only touches categories present in
		// cate_icons; a null or unregistered id leaves every row disabled.
		initCateState(selectCateId);

		this.setContentView(popView);
		this.setWidth(DeviceUtil.getScrrenWidth(context));
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setTouchable(true);
		// Focusable lets the popup take key input, and outside-touchable together with the
		// background set below lets a touch outside the popup dismiss it.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x22000000);
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.sgk_sqg_option_pop);
		this.update();
		popView.setFocusableInTouchMode(true);
	}

	/**
	 * Sets every registered category independently, so HashMap order does not matter: the one
	 * equal to cateId gets its icon and label enabled and all others are disabled. The comparison
	 * is made on the registered key, so a null cateId matches nothing instead of throwing.
	 * Example: "3" enables the two bianzhi views and disables the icon and label of the other
	 * fifteen categories.
	 */
	public void initCateState(String cateId) {
		for (String cate : cate_icons.keySet()) {
			Integer tv_icon = cate_icons.get(cate);
			Integer tv_name = cate_names.get(cate);
			if (cate.equals(cateId)) {
				popView.findViewById(tv_icon).setEnabled(true);
				popView.findViewById(tv_name).setEnabled(true);
			} else {
				popView.findViewById(tv_icon).setEnabled(false);
				popView.findViewById(tv_name).setEnabled(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (cate_ids.containsKey(v.getId())) {
			String cateId = cate_ids.get(v.getId());
			initCateState(cateId);
			// The name is the label text currently shown in the row, read at click time. Example:
			// tapping the row registered as "16" passes "16" and the text of
			// tv_sgk_class_cate_qinzi.
			String cate_name = ((TextView) popView.findViewById(cate_names
					.get(cateId))).getText().toString();
			// The selection is updated before the callback runs, so the callback sees the popup
			// already showing the new choice; onClick itself does not dismiss the popup.
			mCallBack.clickItem(cateId, cate_name);
		}
	}

}
