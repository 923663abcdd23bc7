/*
 * Runs a five-page introduction in a ViewPager and then leaves for ActivityMain. onInitData
 * inflates every page up front and hands the finished list to GuidanceAdapter, which only attaches
 * and detaches those same views as the user swipes. The only way forward is the iv_end view on the
 * last page, which starts ActivityMain through ActivityHandover and closes this screen. Unlike the
 * other screens, this one registers no shake feedback.
 */
package com.seltaro.crafter4Android.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.utils.ActivityHandover;

import java.util.ArrayList;
import java.util.List;

/**************************************************
 * @说明 应用场景介绍页面
 **************************************************
 */
public class ActivityAppBreif extends BaseActivity {

	private ViewPager vp_appBreif;
	/**
	 * Holds the inflated pages in display order, so index i is pager position i; the same list
	 * instance is shared with GuidanceAdapter.
	 */
	private List<View> breifPages;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_end:
			Intent intent = new Intent(mContext, ActivityMain.class);
			ActivityHandover.startActivity((Activity) mContext, intent);
			// Finishing takes the introduction off the back stack, so back from ActivityMain does
			// not return here.
			finish();
			break;
		}
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_appbreif;
	}

	@Override
	protected void onInitView() {
		vp_appBreif = (ViewPager) findViewById(R.id.vp_appbreif);
	}

	@Override
	protected void onInitData() {
		breifPages = new ArrayList<View>();
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		// The bound 5 must match the number of layout branches below, because an index with no
		// branch would add a null page.
		for (int i = 0; i < 5; i++) {
			// 像viewpager里面添加相应的view
			View view=null;
			if (i == 0) {
				// Each layout is inflated with a null parent because the adapter attaches it to
				// the pager later.
				view = layoutInflater.inflate(R.layout.sgk_layout_appbreif1,
						null);
				
			} else if (1 == i) {
				view = layoutInflater.inflate(R.layout.sgk_layout_appbreif2,
						null);
			} else if (2 == i) {
				view = layoutInflater.inflate(R.layout.sgk_layout_appbreif3,
						null);
			} else if (3 == i) {
				view = layoutInflater.inflate(R.layout.sgk_layout_appbreif4,
						null);
			} else if (4 == i) {
				view = layoutInflater.inflate(R.layout.sgk_layout_appbreif5,
						null);
				// Only the final page gets a click handler, which makes iv_end the single exit to
				// ActivityMain.
				view.findViewById(R.id.iv_end)
						.setOnClickListener(this);
			}
			breifPages.add(view);
		}
		vp_appBreif.setAdapter(new GuidanceAdapter(breifPages));
	}

	@Override
	protected void onAdapterLayout() {
	}

	@Override
	protected void onSetLinstener() {
	}

	@Override
	protected void onDestroy() {
		if (breifPages != null){
			breifPages.clear();
		}
		super.onDestroy();
	}

	@Override
	protected void onRegistReceiver() {
	}

	/**
	 * Serves prebuilt views rather than creating them per position, and uses each View itself as
	 * its page key.
	 */
	private class GuidanceAdapter extends PagerAdapter {
		private List<View> breifPages;

		public GuidanceAdapter(List<View> breifPages) {
			this.breifPages = breifPages;
		}

		@Override
		public int getCount() {
			return breifPages.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// the key.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(breifPages.get(position));
			return breifPages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view stays in the list, so swiping back to this position re-adds the same
			// instance instead of inflating a new one.
			container.removeView(breifPages.get(position));
		}

	}

	@Override
	protected void onUnRegistReceiver() {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
