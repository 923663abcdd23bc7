/*
 * Lists a seller's orders for one lesson as tabbed pages. The activity is the
 * FragmentAdapterProvider for CommonFragmentAdapter, so getCount, getTitle and getItem decide the
 * pages. Each page is a FragmentOrderCurriculumSellerAllOrderList that receives its tab index, the
 * lesson id and the lesson type. Type "2" (offline) gets four tabs, which add "attended", and
 * every other type gets three.
 */
package com.seltaro.crafter4Android.shop.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseFragmentActivity;
import com.seltaro.crafter4Android.adapters.CommonFragmentAdapter;
import com.seltaro.crafter4Android.fragments.base.BaseFragment;
import com.seltaro.crafter4Android.interfaces.FragmentAdapterProvider;
import com.seltaro.crafter4Android.shop.fragment.FragmentOrderCurriculumSellerAllOrderList;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;
import com.seltaro.crafter4Android.widgets.PagerSlidingTabStrip;

/**
 * 课堂订单二级列表
 */
public class ActivityCurriculumOrderMyOrderDetail extends
		BaseFragmentActivity implements FragmentAdapterProvider,
		PagerSlidingTabStrip.TabClickListener, ViewPager.OnPageChangeListener {
	private final String[] mPagetitles = { "全部", "已付款", "未付款" };
	private final String[] mPagetitles_offline = { "全部", "已上课", "已付款", "未付款" };
	/**
	 * The ViewPager keeps 3 pages on each side of the current one, so every page of either the
	 * three- or four-tab layout stays loaded once created.
	 */
	private static final int PAGER_COUNT_LIMIT = 3;
	/**
	 * Updated only by onPageSelected.
	 */
	public int currentIndex = 0;
	private CommonFragmentAdapter adapter;
	private PagerSlidingTabStrip mTab;

	private String curriculum_id;//课堂的id

	private String curriculum_type;//课堂的类型

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_ordercurriculum_activity_teacheroders;
	}

	@Override
	protected void onInitView() {
		curriculum_id = getIntent().getStringExtra("curriculum_id");
		curriculum_type = getIntent().getStringExtra("curriclumtype");
		// A missing type falls back to "1", which selects the three-tab titles in getCount,
		// getTitle and notifiyNavigateInfo.
		if(TextUtils.isEmpty(curriculum_type)){
			curriculum_type = "1";
		}
		if(TextUtils.isEmpty(curriculum_id)){
			ToastUtil.show(mContext, "课堂id缺失");
			finish();
		}
		((TextView) findViewById(R.id.text_layout_common_top_title))
				.setText(R.string.sgk_curriculum_teacherorders);
		mTab = (PagerSlidingTabStrip) findViewById(R.id.pagerslidingtabstrip_navigation);
		mTab.setUnderlineColor(getResources().getColor(R.color.sgk_gray_userhome_separate));
		mTab.setUnderlineHeight(1);
		mTab.setShouldExpand(true);
		mTab.setIndicatorColor(getResources().getColor(R.color.sgk_red_common_bg));
		XUtils.setPagerHeight(mTab, mContext);
		mTab.setDividerColor(getResources().getColor(R.color.sgk_gray_userhome_separate));
		ViewPager mViewPager = (ViewPager) findViewById(R.id.vp_ordersinfo);
		mViewPager.setOffscreenPageLimit(PAGER_COUNT_LIMIT);
		adapter = new CommonFragmentAdapter(getSupportFragmentManager(), this);
		mViewPager.setAdapter(adapter);
		mTab.setViewPager(mViewPager);
		mTab.setTabClickListener(this);
		mTab.setOnPageChangeListener(this);

	}

	@Override
	protected void onSetLinstener() {

	}

	@Override
	protected void onInitData() {

	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onTabClickListener(int index) {

	}

	@Override
	public String getTitle(int position) {
		return "2".equals(curriculum_type)?mPagetitles_offline[position]:mPagetitles[position];
	}

	@Override
	public int getCount() {
		return "2".equals(curriculum_type)?mPagetitles_offline.length:mPagetitles.length;
	}

	@Override
	public Fragment getItem(int position) {
		// A fresh fragment is built for each position, and "index" tells it which tab array entry
		// it serves.
		BaseFragment f = new FragmentOrderCurriculumSellerAllOrderList();
		Bundle bundle = new Bundle();
		bundle.putInt("index", position);
		bundle.putString("curriculum_id", curriculum_id);
		bundle.putString("curriclumtype",curriculum_type);
		f.setArguments(bundle);
		return f;
	}

	@Override
	protected void onRegistReceiver() {

	}

	@Override
	protected void onUnRegistReceiver() {

	}

	/**
	 * Appends the given text to the base title of tab num; for an offline lesson, num 1 and "(3)"
	 * give "已上课(3)". An index outside the active title array is caught and only printed.
	 */
	public void notifiyNavigateInfo(int num, String number) {
		try {
			if("2".equals(curriculum_type)){
				mTab.updaTab(num, new String(mPagetitles_offline[num] + number));

			}else{
				mTab.updaTab(num, new String(mPagetitles[num] + number));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		currentIndex = position;
	}



}
