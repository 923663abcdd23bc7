/*
 * Shows a tabbed order screen where a ViewPager holds two fragments and a RadioGroup acts as its
 * tab bar. initData attaches GuidesAdapter, which builds an order-list fragment for page 0 and a
 * goods-list fragment for page 1, and passes each a "buyer_or_seller" flag. setListener links the
 * two controls both ways: swiping runs checkRadioButton, and tapping a radio button selects the
 * matching page. onResume and onPause report page start and end to MobclickAgent.
 */
package com.seltaro.crafter4Android.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.fragments.base.BaseFragment;
import com.seltaro.crafter4Android.shop.fragment.FragmentOrderSellerAllOrderList;
import com.seltaro.crafter4Android.shop.fragment.FragmentOrderSellerGoodsList;

/**
 * 订单界面,包含买家和卖家两个页面
 * 
 */
public class ActivityOrderMyOrders extends FragmentActivity implements View.OnClickListener {

	private TextView top_title;
	private ImageView iv_back;
	private RadioGroup mRadioGroup = null;
	private ViewPager mViewPager = null;

	/**
	 * The order matters: initTitleView and initView look up the views that initData and
	 * setListener then use, so running either of those later calls first would dereference null
	 * fields.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sgk_order_my_orders);
		initTitleView();
		initView();
		initData();
		setListener();
	}

	private void setListener() {
		iv_back.setOnClickListener(this);
		findViewById(R.id.rbtn_buyer).setOnClickListener(this);
		findViewById(R.id.rbtn_seller).setOnClickListener(this);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Tapping a radio button also calls setCurrentItem, which triggers this callback,
				// so checkRadioButton can run twice for the same index; the second run sets the
				// same state again.
				checkRadioButton(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private void initTitleView() {
		iv_back = (ImageView) findViewById(R.id.top_image_left);
		top_title = (TextView) findViewById(R.id.tv_top_common_title);
		top_title.setText(R.string.title_order_seller);
	}

	protected void initView() {
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_fragment_order_list);
		mViewPager = (ViewPager) findViewById(R.id.vp_my_order);
	}

	/**
	 * 改变RadioGroup中按钮的选中状态和文字颜色
	 * 
	 * @param position
	 */
	private void checkRadioButton(int position) {
		// Every child of the group is cast to RadioButton, and child index i is treated as page
		// index i. For position 1, child 0 is unchecked with order_tv_red text and child 1 is
		// checked with white text.
		int size = mRadioGroup.getChildCount();
		for (int i = 0; i < size; i++) {
			RadioButton rb = (RadioButton) mRadioGroup.getChildAt(i);
			if (i == position) {
				rb.setChecked(true);
				rb.setTextColor(getResources().getColor(R.color.white));
			} else {
				rb.setChecked(false);
				rb.setTextColor(getResources().getColor(R.color.order_tv_red));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_to_pay:
			Intent intent = new Intent(this, ActivityOrderMyOrders.class);
			startActivity(intent);
			break;
		case R.id.top_image_left:
			finish();
			break;
		case R.id.rbtn_buyer:
			checkRadioButton(0);
			mViewPager.setCurrentItem(0);
			break;
		case R.id.rbtn_seller:
			checkRadioButton(1);
			mViewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	private void initData() {
		// The first tab is highlighted before the adapter is attached, which matches the pager's
		// default page 0.
		checkRadioButton(0);
		GuidesAdapter gAdapter = new GuidesAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(gAdapter);
		// There are only two pages, so a limit of 1 keeps the page that is not shown alive as
		// well.
		mViewPager.setOffscreenPageLimit(1); // 设置预加载页面数量为1
	}

	/**
	 * 加载Fragment的适配器
	 * 
	 */
	private class GuidesAdapter extends FragmentStatePagerAdapter {

		public GuidesAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// A new fragment is created on each call. Its arguments carry "buyer_or_seller" as
			// true for page 0 and false for page 1.
			BaseFragment orgFragment = null;
			// 设置传递过去的参数
			Bundle args = new Bundle();
			// 如果是点击买家的话
			if (position == 0) {
				args.putBoolean("buyer_or_seller", true);
				orgFragment = new FragmentOrderSellerAllOrderList();
				// 如果是卖家的话
			} else if (1 == position) {
				args.putBoolean("buyer_or_seller", false);
				orgFragment = new FragmentOrderSellerGoodsList();
			}
			orgFragment.setArguments(args);
			return orgFragment;
		}

		@Override
		public int getCount() {
			// This count must match the number of radio buttons and the positions handled in
			// getItem.
			return 2;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}
	}

	/**
	 * 友盟在当前Activity页面统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The page name is the same canonical class name that onPause passes to onPageEnd, so each
		// start is paired with an end.
		MobclickAgent.onPageStart(getClass().getCanonicalName());
		MobclickAgent.onResume(this);
	}

	/**
	 * 友盟在当前Activity页面统计
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getCanonicalName());
		MobclickAgent.onPause(this);
	}

}
