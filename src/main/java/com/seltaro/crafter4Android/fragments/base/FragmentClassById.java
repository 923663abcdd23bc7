/*
 * Fragment showing a pull-to-refresh list of BeanHomeClass items through AdapterClassCategroyById,
 * inflated from sgk_fragment_home_list. It overrides the base fragment's hooks. onInitView first
 * wires the refresh layout, the list and the sliding top view, then attaches the adapter.
 * Load-more is switched off. The data, listener, click, refresh and scroll-to-bottom callbacks
 * have empty bodies.
 */
package com.seltaro.crafter4Android.fragments.base;

import android.view.View;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.adapters.AdapterClassCategroyById;
import com.seltaro.crafter4Android.bean.receive.BeanHomeClass;
import com.seltaro.crafter4Android.utils.PoppyViewUtils;
import com.seltaro.crafter4Android.utils.PullToRefreshUtils;

import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyListView;

public class FragmentClassById extends BaseMultiFragment implements OnRefreshListener {

	private MyListView mListView = null;
	private PullToRefreshLayout mPullToRefreshLayout = null;

	private List<BeanHomeClass> dataList = null;
	private AdapterClassCategroyById adapter = null;

	@Override
	protected int getFragmentLayout() {

		return R.layout.sgk_fragment_home_list;
	}

	@Override
	protected void onInitView() {
		// Must run before setAdapter, because mListView is only assigned inside onInitRefreshView;
		// reversing the order would call setAdapter on null.
		onInitRefreshView();
		
		adapter = new AdapterClassCategroyById(context, dataList);
		mListView.setAdapter(adapter);
	}

	private void onInitRefreshView() {
		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);

		mListView = (MyListView) findViewById(R.id.refresh_fragment_common_list);
		// Stores the helper in the inherited poppyViewHelper field, tying the view with id ll_top
		// to this list's scrolling.
		poppyViewHelper = PoppyViewUtils.initSlideTopViewByListView(getActivity(), mListView, R.id.ll_top);

		PullToRefreshUtils.initPullToRefreshScene(getActivity(), mPullToRefreshLayout);
		// With load-more disabled and the footer hidden, reaching the list end has no paging
		// effect, matching the empty onScrollToBottom.
		mListView.setNeedLoadMore(false);
		mListView.showFooter(false);
	}

	@Override
	protected void onInitData() {

	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetListener() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onRefreshStarted(View view) {

	}

	@Override
	public View getScrollAbleView() {
		// Returns null until onInitView has run.
		return mListView;
	}
	
	@Override
	public void onScrollToBottom() {
		
	} 

}
