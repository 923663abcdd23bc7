/*
 * Hosts the two-page market home: a ViewPager of FragmentMarketHome pages kept in step with two
 * radio buttons in the toolbar. onInitView finds the views and wires the shopping and search
 * icons. onInitData then attaches the pager adapter and a page listener, and onSetLinstener routes
 * radio clicks back to the pager. Selecting a page, by swipe or by radio click, logs an analytics
 * event and checks the matching radio button. Back sends a broadcast instead of closing the
 * activity.
 */
package com.seltaro.crafter4Android.baichuan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseAppCompatActivity;
import com.seltaro.crafter4Android.baichuan.fragments.FragmentMarketHome;
import com.seltaro.crafter4Android.baichuan.utils.BCGoToUtil;
import com.seltaro.crafter4Android.search.ActivityTabSearch;
import com.seltaro.crafter4Android.utils.ActivityHandover;

public class ActivityTabBCTabMarketHome extends BaseAppCompatActivity {




	private ViewPager mViewPager;
	private MarketFragmentAdapter marketFragmentAdapter;
	protected ImageView topLeft;
	protected ImageView topRight;
	private RadioButton tabProduct;
	private RadioButton tabMaterial;
	private TextView topTitle;
	/**
	 * Its length sets the page count, so adding a title adds a page; the indices must line up with
	 * TAB_PRODUCT and TAB_MATERIAL.
	 */
	private String[] titles = { "成品", "材料" };
	public static final int TAB_PRODUCT = 0;
	public static final int TAB_MATERIAL = 1;

	
	@Override
	protected void onInitData() {
		// mViewPager must already have been found by onInitView, or this line throws.
		marketFragmentAdapter = new MarketFragmentAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(marketFragmentAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Runs both for swipes and for setCurrentItem calls from the radio buttons, so
				// each tab switch logs one event and the checked radio follows the visible page.
				switch(position){
					case TAB_PRODUCT:
						MobclickAgent.onEvent(mContext, "tab_product");
						tabProduct.setChecked(true);
						break;
					case TAB_MATERIAL:
						MobclickAgent.onEvent(mContext, "tab_material");
						tabMaterial.setChecked(true);
						break;
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	protected void onInitView() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
		setSupportActionBar(toolbar);
		topTitle = (TextView) findViewById(R.id.text_layout_common_top_title);
		// The text title is hidden and the radio group is shown in its place, which turns the
		// shared top bar into the tab switcher.
		topTitle.setVisibility(View.GONE);
		RadioGroup rgTabs = (RadioGroup) findViewById(R.id.sgk_rg_market_new_tab);
		rgTabs.setVisibility(View.VISIBLE);
		tabProduct = (RadioButton) findViewById(R.id.rb_market_tab_product);
		tabMaterial = (RadioButton) findViewById(R.id.rb_market_tab_material);
		topLeft = (ImageView) findViewById(R.id.img_layout_common_top_left);
		topLeft.setImageResource(R.drawable.sgk_market_shopping);
		topLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BCGoToUtil.goToShopping(ActivityTabBCTabMarketHome.this);
			}
		});
		topRight = (ImageView) findViewById(R.id.img_layout_common_top_right);
		topRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(mContext, "click_search");
				Intent intent = new Intent(ActivityTabBCTabMarketHome.this,ActivityTabSearch.class);
				ActivityHandover.startActivity(ActivityTabBCTabMarketHome.this, intent);

			}
		});
		mViewPager = (ViewPager) findViewById(R.id.vp_market_home);
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_tab_market_tab_home_new;
	}


	@Override
	protected void onAdapterLayout() {

	}




	@Override
	protected void onSetLinstener() {
		tabProduct.setOnClickListener(this);
		tabMaterial.setOnClickListener(this);
	}

	@Override
	protected void onRegistReceiver() {

	}

	@Override
	protected void onUnRegistReceiver() {

	}

	
	class MarketFragmentAdapter extends FragmentPagerAdapter {

		public MarketFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			FragmentMarketHome fmh=new FragmentMarketHome();
			Bundle bundle=new Bundle();
			// Page 1 (materials) gets market_type "1" and every other position gets "2", so
			// product page 0 maps to "2". FragmentPagerAdapter calls this only when a page's
			// fragment isn't already held by the FragmentManager.
			if(position==1){
				bundle.putString("market_type", "1");
			}else
				bundle.putString("market_type", "2");
			fmh.setArguments(bundle);
			return fmh;
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_market_tab_product:
			// Changing the page here fires onPageSelected, which logs the event and keeps the
			// radio state consistent.
			mViewPager.setCurrentItem(TAB_PRODUCT);
			break;
		case R.id.rb_market_tab_material:
			mViewPager.setCurrentItem(TAB_MATERIAL);
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// Back does not finish this activity; it only broadcasts this action for a receiver
		// elsewhere, and the activity itself stays open.
		Intent intent = new Intent("com.seltaro.crafter4Android.back_to_tab_discover");
		sendBroadcast(intent);
	}

}
