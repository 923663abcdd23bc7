/*
 * Builds a tabbed screen from one fixed layout, with a title bar, a PagerSlidingTabStrip header
 * and a ViewPager. The activity is also the FragmentAdapterProvider for its own
 * CommonFragmentAdapter. Page count and titles come from the array returned by getPageTitles, and
 * the pages themselves come from getAdapterContent. onInitView must run before onInitData or
 * onSgqInitData, because those use mViewPager, mTab and mPageTitles. On each page selection the
 * listener calls an optional PageSelect, hides the comment input and asks the selected
 * BaseMultiFragment to recover its pop view state. The left top button shows a publish popup, and
 * the right one opens the search screen.
 */
package com.seltaro.crafter4Android.activity.base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivitySearch;
import com.seltaro.crafter4Android.adapters.CommonFragmentAdapter;
import com.seltaro.crafter4Android.fragments.base.BaseMultiFragment;
import com.seltaro.crafter4Android.interfaces.FragmentAdapterProvider;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.XUtils;
import com.seltaro.crafter4Android.widgets.LoadingView;
import com.seltaro.crafter4Android.widgets.PagerSlidingTabStrip;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Tab基础页面<br>
 *
 */
public abstract class BaseTabActivity extends BaseFragmentActivity implements FragmentAdapterProvider {

	protected TextView						mTopTitle			= null;							// 顶部栏Title
	protected ImageView						topLeft;
	protected ImageView						topRight;
	protected ViewPager						mViewPager			= null;							// 页内容
	protected PagerSlidingTabStrip			mTab				= null;							// 分页部件
	protected RelativeLayout				rlTab				= null;							// 分页部件容器
	protected CommonFragmentAdapter			mAdapter			= null;							// sgq_tab适配器
	protected String[]						mPageTitles			= null;							// 页标题们
	/**
	 * Keeps one page on each side of the current page alive off screen.
	 */
	protected final int						PAGE_LIMIT			= 1;
	/**
	 * Page shown when the adapter is attached; a subclass has to set it before onInitData or
	 * onSgqInitData runs.
	 */
	protected int							currentItem			= 0;
	protected RelativeLayout				rl_pager_activity_base_bottom;	// 底部区域
	protected ImageView						iv_pager_activity_base_bottom_back;
	protected ImageView						iv_pager_activity_base_bottom_right_one;
	protected ImageView						iv_pager_activity_base_bottom_right_two;
	public RelativeLayout					rl_sgq_add;
	public View								view_sgq_add_shadow;
	public GridView							gv_init_cate;
	public TextView							tv_init_cate_finish;
	public LoadingView						view_loading;

	public View								layout_comment_input;
	protected View							viewTitle			= null;							// 头

	protected TextView						tv_cate_discribtion;

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_tab_base;
	}

	@Override
	protected void onInitView() {
		viewTitle = findViewById(R.id.ll_top);
		rl_sgq_add = (RelativeLayout) findViewById(R.id.rl_sgq_add);
		view_sgq_add_shadow = findViewById(R.id.view_sgq_add_shadow);
		gv_init_cate = (GridView) findViewById(R.id.gv_init_cate);
		tv_init_cate_finish = (TextView) findViewById(R.id.tv_init_cate_finish);
		view_loading = (LoadingView) findViewById(R.id.view_loading);
		// Read once here, before the adapter exists; getCount and getTitle rely on this array, and
		// null gives zero pages.
		mPageTitles = getPageTitles();
		tv_cate_discribtion = (TextView) findViewById(R.id.tv_cate_discribtion);
		mTopTitle = (TextView) findViewById(R.id.text_layout_common_top_title);

		topLeft = (ImageView) findViewById(R.id.img_layout_common_top_left);
		topLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickLeftImg();
			}

		});
		topRight = (ImageView) findViewById(R.id.img_layout_common_top_right);
		topRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BaseTabActivity.this, ActivitySearch.class);
				ActivityHandover.startActivity(BaseTabActivity.this, intent);
			}

		});
		mTopTitle.setText(getTopTitle());
		// 底部区域
		rl_pager_activity_base_bottom = (RelativeLayout) findViewById(R.id.rl_pager_activity_base_bottom);
		iv_pager_activity_base_bottom_back = (ImageView) findViewById(R.id.iv_pager_activity_base_bottom_back);
		iv_pager_activity_base_bottom_right_one = (ImageView) findViewById(R.id.iv_pager_activity_base_bottom_right_one);
		iv_pager_activity_base_bottom_right_two = (ImageView) findViewById(R.id.iv_pager_activity_base_bottom_right_two);
		// 分页部件===PagerSlidingTabStrip(头)
		mTab = (PagerSlidingTabStrip) findViewById(R.id.tab_activity_base);
		rlTab = (RelativeLayout) findViewById(R.id.rl_tab_activity_base);
		mTab.setShouldExpand(getTabShouldExpand());
		mTab.setUnderlineColor(getResources().getColor(R.color.sgk_gray));
		mTab.setIndicatorColor(getResources().getColor(R.color.sgk_red_common_bg));
		XUtils.setPagerHeight(mTab, mContext);
		// A colour value of 0 is fully transparent in ARGB, so the dividers between tabs do not
		// show.
		mTab.setDividerColor(0);
		// 页内容====PagerSlidingTabStrip(内容)
		mViewPager = (ViewPager) findViewById(R.id.pager_activity_base);
		mViewPager.setOffscreenPageLimit(PAGE_LIMIT);
	}

	@Override
	protected void onInitData() {
		// The adapter receives this activity as its provider, and the strip is bound only after
		// the pager has its adapter.
		mAdapter = new CommonFragmentAdapter(getSupportFragmentManager(), this);
		mViewPager.setAdapter(mAdapter);
		mTab.setViewPager(mViewPager);
		mViewPager.setCurrentItem(currentItem);
		// Passing null still installs the listener, so page changes hide the comment input and
		// recover the pop view even without a PageSelect.
		setPagerListener(null);
	}

	/**
	 * Same setup as onInitData, but it also notifies the adapter and resets the top bar; it does
	 * not install the page listener, so a caller that needs one must call setPagerListener itself.
	 */
	protected void onSgqInitData() {
		mAdapter = new CommonFragmentAdapter(getSupportFragmentManager(), this);
		mViewPager.setAdapter(mAdapter);
		mTab.setViewPager(mViewPager);
		mViewPager.setCurrentItem(currentItem);
		mAdapter.notifyDataSetChanged();
		resetPoppyView(R.id.ll_top);
	}

	/** 恢复Pop基座 */
	public void resetPoppyView(final int popviewResId) {
		// If the view is absent nothing happens; otherwise, after a 500 ms delay, it animates
		// translationY back to 0 over 300 ms.
		final View popView = findViewById(popviewResId);
		if (null != popView) {
			popView.postDelayed(new Runnable() {
				@Override
				public void run() {
					ViewPropertyAnimator.animate(popView).setDuration(300).translationY(0);
				}
			}, 500);
		}
	}

	protected void onSgqInitView() {
		// Looks up the input view in the parent activity's window, so this is meant for when this
		// activity is hosted inside a parent activity.
		layout_comment_input = getParent().getWindow().getDecorView().findViewById(R.id.layout_comment_input);
	}
	
	/**
	 * 根据索引返回页标题<br>
	 */
	@Override
	public String getTitle(int position) {
		// position must lie between 0 and mPageTitles.length - 1. A null title array gives null.
		return mPageTitles == null ? null : mPageTitles[position];
	}

	/**
	 * 根据索引返回页内容
	 */
	@Override
	public Fragment getItem(int position) {
		return getAdapterContent(position);
	}

	/**
	 * 返回页标题总数
	 */
	@Override
	public int getCount() {
		// Zero pages when getPageTitles returned null, which keeps the adapter from asking for
		// items.
		return mPageTitles == null ? 0 : mPageTitles.length;
	}

	protected abstract Fragment getAdapterContent(int index);

	protected abstract String[] getPageTitles();

	protected abstract String getTopTitle();

	protected abstract boolean getTabShouldExpand();

	@Override
	protected void onRegistReceiver() {

	}

	@Override
	protected void onUnRegistReceiver() {

	}

	PopupWindow	mPopWindowPublish;

	private void onClickLeftImg() {
		// Created on the first click and reused after that; it is always anchored below the
		// top_title view.
		if (null == mPopWindowPublish) {
			mPopWindowPublish = AlertDialogUtil.showPopWindowPublish(mContext, mPopWindowPublish);
		}
		mPopWindowPublish.showAsDropDown(findViewById(R.id.top_title));
	}

	/** 将毫秒转换为可读性的时间日期 **/
	public static String msecToDate(String u_time) {
		// A string that is not a number makes Long.parseLong throw NumberFormatException; the
		// result is formatted as yyyy-MM-dd in the device's default time zone.
		long longtime = Long.parseLong(u_time);
		Date nowTime = new Date(longtime);
		SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd");
		String retStrFormatNowDate = sdFormatter.format(nowTime);
		return retStrFormatNowDate;
	}

	public interface PageSelect {

		public void onSelect(int index);
	}

	public void setPagerListener(final PageSelect lis) {
		mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				if (null != lis) {
					lis.onSelect(arg0);
				}
				// Any open comment input is hidden on every page change, whether or not a
				// PageSelect was given.
				if (null != layout_comment_input) {
					layout_comment_input.setVisibility(View.GONE);
				}
				recoverPopViewStatus(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	protected void recoverPopViewStatus(int theIndex) {
		// The cast requires every page from getAdapterContent to be a BaseMultiFragment, otherwise
		// it throws ClassCastException.
		BaseMultiFragment fragment = (BaseMultiFragment) mAdapter.instantiateItem(mViewPager, theIndex);
		if (null != fragment) {
			fragment.recoverPopViewStatus();
		}
	}

}
