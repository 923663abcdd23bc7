/*
 * Paged list of courses matching a keyword, using the same BaseActivityMsg list scaffolding as the
 * circle search. onLoadData requests the first results as a refresh, and onLoadMoreData requests
 * the page after the last item's page. Refresh replies replace dataList and page replies append to
 * it. When a page reply fails to parse or carries an unknown status, the footer is marked failed
 * so reload can retry it. Pull-to-refresh goes through onInitData, which only calls onLoadData.
 */
package com.seltaro.crafter4Android.activity;

import android.view.View;
import android.widget.BaseAdapter;

import com.loopj.android.http.RequestParams;
import com.seltaro.crafter4Android.adapters.AdapterActSearchCourse;
import com.seltaro.crafter4Android.bean.receive.BeanSearchCourse;
import com.seltaro.crafter4Android.bean.receive.BeanSearchMoreCourse;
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

public class ActivitySearchMoreCourse extends BaseActivityMsg implements OnRefreshListener, CommonFooter.OnReloadListener
{
	/**
	 * Read only in onGetTitle, and used later by getAdapter and every request, so it is null until
	 * onGetTitle has run.
	 */
	String					keyword		= null;

	List<BeanSearchCourse>	dataList	= new ArrayList<BeanSearchCourse>();

	@Override
	protected void onListItemClick(View view, int position)
	{
		BeanSearchCourse bean = dataList.get(position);
		// Opens course detail using the tapped item's hand id; position indexes dataList directly.
		GoToOtherActivity.go2CourseDetail(this, bean.getHand_id());
	}

	@Override
	protected String onGetTitle()
	{
		keyword = getIntent().getStringExtra("keyword");
		String title = "与\"" + keyword + "\"相关的教程";
		return title;
	}

	@Override
	protected BaseAdapter getAdapter()
	{
		return new AdapterActSearchCourse(mContext, dataList, keyword);
	}

	@Override
	protected int getDeviderHeight()
	{
		return 0;
	}

	@Override
	protected void onInitData()
	{
		onLoadData();
	}

	@Override
	protected void onSetLinstener()
	{
		super.onSetLinstener();
		listView.setOnRefreshListener(this);
		listView.setOnReloadListener(this);
	}

	@Override
	protected void onLoadData()
	{
		super.onLoadData();
		RequestParams params = new RequestParams();
		params.put("keyword", keyword);
		Request request = Request.getLoadMoreRequest(mContext, params, SgkRequestAPI.SEARCH_MORE_COURSE, handler);
		// The refresh flag, as opposed to setLoadMore below, is the only difference between the
		// two requests built here.
		request.setRefresh(true);
		DataLogic.onLoadData(request);
	}

	@Override
	protected void onLoadMoreData()
	{
		super.onLoadMoreData();
		listView.onLoadStart(SgkRequestAPI.SEARCH_MORE_COURSE, null);
		RequestParams params = new RequestParams();
		params.put("keyword", keyword);
		// The next page follows the last item's page: last item on page 4 gives page 5.
		int page = dataList.get(dataList.size() - 1).getPage();
		params.put("page", ++page);
		Request request = Request.getLoadMoreRequest(mContext, params, SgkRequestAPI.SEARCH_MORE_COURSE, handler);
		request.setLoadMore(true);
		DataLogic.onLoadData(request);
	}
	
	@Override
	protected void onParseJsonDataFromServer(Bean result)
	{
		// The base handling runs before the pull indicator is ended and the reply is parsed.
		super.onParseJsonDataFromServer(result);
		pullToRefreshLayout.setRefreshComplete();
		BeanSearchMoreCourse response = JsonParseUtil.parseBean(result.getJson(), BeanSearchMoreCourse.class);
		if (response != null)
		{
			switch (response.getStatus())
			{
			case 1:
				onResult(response, false);
				break;
			default:
				ToastUtil.show(mContext, response.getInfo());
				break;
			}
		}
	}

	@Override
	protected void onParseJsonError()
	{
		super.onParseJsonError();
		pullToRefreshLayout.setRefreshComplete();
		listView.onLoadFail(null);
	}

	@Override
	protected void onParseMoreDataFromServer(Bean result)
	{
		super.onParseMoreDataFromServer(result);
		BeanSearchMoreCourse bean = JsonParseUtil.parseBean(result.getJson(), BeanSearchMoreCourse.class);
		if (bean == null)
		{
			// An unparseable page reply fails the footer, so reload can request the same page
			// again.
			listView.onLoadFail();
		}
		else
		{
			switch (bean.getStatus())
			{
			// SEARCH_COURSE_END moves the footer to its end state. SEARCH_COURSE_BUSY marks it failed
			// without a message. Unknown statuses fail it and show the server's info.
			case Code.SEARCH_COURSE_END:
				listView.onLoad2End();
				break;
			case Code.SEARCH_COURSE_BUSY:
				listView.onLoadFail();
				break;
			case 1:
				// The footer returns to idle before the page is appended, keeping scroll-to-bottom
				// able to fetch the next one.
				listView.onLoadStop(null);
				onResult(bean, true);
				break;
			default:
				listView.onLoadFail();
				ToastUtil.show(mContext, bean.getInfo());
				break;
			}
		}
	}

	private void onResult(BeanSearchMoreCourse response, boolean isLoadMore)
	{
		if (response.getData() != null)
		{
			if (!isLoadMore)
			{
				// Only a refresh clears existing items, and only when the reply carries data.
				dataList.clear();
			}
			dataList.addAll(response.getData());
			adapter.notifyDataSetChanged();
		}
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
		// Pull-to-refresh restarts from the first results through onInitData and onLoadData.
		onInitData();
	}

	@Override
	public void onScrollToBottom()
	{
		onLoadMoreData();
	}

	@Override
	public void loadMore()
	{
	}

	@Override
	public void reload()
	{
		// Reload retries using the last loaded item's page, the same as scrolling to the bottom.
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
