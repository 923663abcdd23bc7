/*
 * Hosts a one-page search screen: a toolbar with a text field, a search button, a clear icon and a
 * progress bar sit above a ViewPager whose only page is a FragmentSearch. onInitData and
 * onSetLinstener use views that onInitView looks up, so onInitView has to run first. Both the
 * keyboard's search action and the search button call onSearch. onSearch hides the keyboard,
 * stores the trimmed text in keyword and sends a re-search broadcast, and getKeyword exposes that
 * text. The tab strip is hidden, and the page count comes from titles.
 */
package com.seltaro.crafter4Android.search;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseAppCompatActivity;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.manager.ManagerBroadCast;
import com.seltaro.crafter4Android.search.fragments.FragmentSearch;
import com.seltaro.crafter4Android.utils.InputManagerUtil;

public class ActivityTabSearch extends BaseAppCompatActivity {

	private ViewPager mViewPager;
	private TabLayout tl_search;
	private SearchFragmentAdapter searchFragmentAdapter;
	
	private EditText editText = null;
	private View search = null;
	private View clear = null;
	private ProgressBar progressBar = null;
	
	
	/**
	 * The length of titles is the page count, so with one entry the pager holds a single page.
	 */
	private String[] titles = {"市集"};
	
	/**
	 * Holds the last trimmed search text and changes only in onSearch.
	 */
	private String keyword = "";
	
	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_tab_search;
	}

	@Override
	protected void onInitData() {
		searchFragmentAdapter = new SearchFragmentAdapter(getSupportFragmentManager());
		// mViewPager is looked up in onInitView, so this would fail if onInitView had not run yet.
		mViewPager.setAdapter(searchFragmentAdapter);
	}

	@Override
	protected void onInitView() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
		setSupportActionBar(toolbar);
		mViewPager = (ViewPager) findViewById(R.id.vp_search);
		tl_search = (TabLayout) findViewById(R.id.tl_search);
		
		//去掉多tab
		tl_search.setVisibility(View.GONE);
		
		editText = (EditText) findViewById(R.id.edit_search_input);
		//设置键盘回车不换行
		editText .setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		//取消获取焦点
		editText.clearFocus();
		search = findViewById(R.id.text_search_search);
		clear = findViewById(R.id.img_search_cancel);
		progressBar = (ProgressBar) findViewById(R.id.progress_search);
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetLinstener() {
		// Both views send clicks to this activity's onClick, which tells them apart by view id.
		clear.setOnClickListener(this);
		search.setOnClickListener(this);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				switch(actionId) {
				case EditorInfo.IME_ACTION_SEARCH:
					onSearch();
					break;
				default:;
				}
				// Returns true for every action id, so the field consumes all editor actions, not
				// only search.
				return true;
			}
		});
	}

	@Override
	protected void onRegistReceiver() {

	}

	@Override
	protected void onUnRegistReceiver() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_search_search: // 搜索
			onSearch();
			break;
		case R.id.img_search_cancel: // 清除
			editText.setText("");
			// After clearing, the keyboard is reopened so a new keyword can be typed at once.
			InputManagerUtil.showSoftInputMethod(mContext);
			break;
		default:
			
		}
	}
	
	/**
	 * Swaps the search button for the spinner; INVISIBLE keeps each view's space, so the toolbar
	 * layout does not shift.
	 */
	private void onShowProgrss(boolean show) {
		if (show) {
			search.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}else {
			search.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
	}
	
	
	@Override
	public void onBackPressed() {
		finish();
	};
	
	class SearchFragmentAdapter extends FragmentPagerAdapter {

		/**
		 * Counts how many getItemPosition calls should still report POSITION_NONE after a refresh.
		 */
		private int mChildCount = 0;
		
		public SearchFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			FragmentSearch fmh = new FragmentSearch();
			Bundle bundle = new Bundle();
			// Every page gets the same search URL with type=shop; only the index argument differs
			// by position.
			String url = SgkRequestAPI.SGK_SEARCH + "&type=shop";
			bundle.putString("req_url", url);
			bundle.putInt("index", position);
			fmh.setArguments(bundle);
			return fmh;
		}
		
	
		@Override
		public void notifyDataSetChanged() {
			// Set before the super call, because super.notifyDataSetChanged is what asks
			// getItemPosition about each current page.
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}
		
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the ViewPager drop and re-instantiate that page. For example,
			// with one title, the first call after a refresh returns POSITION_NONE and later calls
			// fall back to super.
			if(mChildCount > 0){
				mChildCount --;
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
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
	
	public String getKeyword() {
		return keyword;
	}
	
	/**
	 * Hides the keyboard, captures the query and tells listeners to search again.
	 */
	private void onSearch() {
		InputManagerUtil.collapseSoftInputMethod(mContext, editText);
		keyword = editText.getText().toString().trim();
		// keyword is assigned before the broadcast, so a receiver that calls getKeyword sees the
		// new text.
		ManagerBroadCast.sendReSearch(mContext);
	}
}
