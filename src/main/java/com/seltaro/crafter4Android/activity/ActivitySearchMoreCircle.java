/*
 * Paged list of circles matching a keyword, built on BaseActivityMsg's list view, adapter and
 * pull-to-refresh layout. onLoadData asks for the first results as a refresh, and onLoadMoreData
 * asks for the page after the one carried by the last loaded item. The two parse methods mirror
 * this: a refresh reply replaces dataList, and a page reply appends to it and moves the footer to
 * idle, end or failed. Pull-to-refresh goes back to the first results, while scrolling to the
 * bottom or tapping reload fetches the next page.
 */
package com.seltaro.crafter4Android.activity;

import android.view.View;
import android.widget.BaseAdapter;

import com.loopj.android.http.RequestParams;
import com.seltaro.crafter4Android.adapters.AdapterActSerachCircle;
import com.seltaro.crafter4Android.bean.receive.BeanSearchMoreCircle;
import com.seltaro.crafter4Android.bean.receive.BeanSearchZone;
import com.seltaro.crafter4Android.cachelogic.DataLogic;
import com.seltaro.crafter4Android.cachelogic.Request;
import com.seltaro.crafter4Android.constants.Code;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.tabmy.activity.base.BaseActivityMsg;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.CommonFooter;

public class ActivitySearchMoreCircle extends BaseActivityMsg implements OnRefreshListener, CommonFooter.OnReloadListener
{
	/**
	 * Set only in onGetTitle; getAdapter and both load methods read it, so any of them running
	 * before onGetTitle would see null.
	 */
	String				keyword							= null;

	/**
	 * The same list backs the adapter; each item carries the page it came from, which
	 * onLoadMoreData uses to pick the next one.
	 */
	List<BeanSearchZone>	dataList						= new ArrayList<BeanSearchZone>();

	@Override
	protected void onListItemClick(View view, int position)
	{
		// The tapped position indexes dataList directly.
		String id=dataList.get(position).getCircle_id();
		GoToOtherActivity.gotoSgqDetail(this, id);
	}

	@Override
	protected String onGetTitle()
	{
		keyword = getIntent().getStringExtra("keyword");
		String title = "与\"" + keyword + "\"相关的圈子";
		return title;
	}

	@Override
	protected BaseAdapter getAdapter()
	{
		return new AdapterActSerachCircle(mContext, dataList,keyword);
	}

	@Override
	protected int getDeviderHeight()
	{
		return 0;
	}

	@Override
	protected void onLoadData()
	{
		super.onLoadData();
		RequestParams params = new RequestParams();
		params.put("keyword", keyword);
		Request request = Request.getLoadMoreRequest(mContext, params, SgkRequestAPI.SEARCH_MORE_CIRCLE, handler);
		// Both loads build their request the same way; only this refresh flag, versus setLoadMore
		// below, tells them apart.
		request.setRefresh(true);
		DataLogic.onLoadData(request);
	}
	@Override
	protected void onLoadMoreData()
	{
		super.onLoadMoreData();
		listView.onLoadStart(SgkRequestAPI.SEARCH_MORE_CIRCLE, null);
		RequestParams params = new RequestParams();
		params.put("keyword", keyword);
		// Pre-increment puts the next page: if the last item is from page 2, page 3 is requested.
		int page = dataList.get(dataList.size() - 1).getPage();
		params.put("page", ++page);
		Request request = Request.getLoadMoreRequest(mContext, params, SgkRequestAPI.SEARCH_MORE_CIRCLE, handler);
		request.setLoadMore(true);
		DataLogic.onLoadData(request);
	}
	
	@Override
	protected void onParseJsonDataFromServer(Bean result)
	{
		// Ends the pull indicator before parsing, so it stops even when the bean is null, which
		// shows nothing else.
		pullToRefreshLayout.setRefreshComplete();
		BeanSearchMoreCircle bean = JsonParseUtil.parseBean(result.getJson(), BeanSearchMoreCircle.class);
		if (bean != null)
		{
			switch (bean.getStatus())
			{
			case 1:
				onResult(bean, false);
				break;
			default:
				ToastUtil.show(mContext, bean.getInfo());
				break;
			}
		}
		
	}

	private void onResult(BeanSearchMoreCircle bean, boolean isLoadMore)
	{
		if (bean.getData() != null)
		{
			if (!isLoadMore)
			{
				// Only a refresh clears the list; when data is null the old items stay untouched
				// either way.
				dataList.clear();
			}
			dataList.addAll(bean.getData());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onParseMoreDataFromServer(Bean result)
	{
		super.onParseMoreDataFromServer(result);
		BeanSearchMoreCircle bean = JsonParseUtil.parseBean(result.getJson(), BeanSearchMoreCircle.class);
		if (bean != null)
		{
			switch (bean.getStatus())
			{
			// SEARCH_CIRCLE_END moves the footer to its end state. SEARCH_CIRCLE_BUSY marks the load
			// as failed and shows the server's message.
			case Code.SEARCH_CIRCLE_END:
				listView.onLoad2End();
				break;
			case Code.SEARCH_CIRCLE_BUSY:
				listView.onLoadFail();
				ToastUtil.show(mContext, bean.getInfo());
				break;
			case 1:
				// The footer is reset to idle before the new page is appended.
				listView.onLoadStop();
				onResult(bean, true);
				break;
			default:
				ToastUtil.show(mContext, bean.getInfo());
				break;
			}
		}
	}

	@Override
	protected void onParseJsonError()
	{
		super.onParseJsonError();
		pullToRefreshLayout.setRefreshComplete();
		// A parse error stops both the pull indicator and the footer, whichever load was running.
		listView.onLoadFail(null);
	}
	
	@Override
	protected void onSetLinstener()
	{
		super.onSetLinstener();
		listView.setOnRefreshListener(this);
		listView.setOnReloadListener(this);
	}

	@Override
	protected void onInitData()
	{
		onLoadData();
	}

	@Override
	protected void onAdapterLayout()
	{

	}

	@Override
	protected void onRegistReceiver()
	{
	}

	@Override
	protected void onUnRegistReceiver()
	{
	}
	@Override
	public void onRefreshStarted(View view)
	{
		onLoadData();
	}

	@Override
	public void onScrollToBottom()
	{
		onLoadMoreData();
	}

	/**
	 * Left empty; paging runs through onScrollToBottom and reload instead.
	 */
	@Override
	public void loadMore()
	{
	}

	@Override
	public void reload()
	{
		onLoadMoreData();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		XUtils.registerFeedbackShake(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}
}
