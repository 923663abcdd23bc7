/*
 * Lists a seller's orders for one curriculum, filtered by the tab index that the hosting activity
 * passes in its arguments. onInitData builds the base URL from "index", "curriculum_id" and
 * "curriclumtype". onRefreshData loads the first page with argument 0, and onLoadMoreData loads
 * the next page with argument 99, using the last order's id as "last_id". The isLoadingMore and
 * isRefreshWaiting flags hold back a refresh that is asked for during a load-more, and run it once
 * that load finishes. First-page responses also report the tab's count to the host, which must be
 * an ActivityCurriculumOrderMyOrderDetail. Toasts appear only while this fragment's index equals
 * the host's currentIndex.
 */
package com.seltaro.crafter4Android.shop.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.cachelogic.DataLogic;
import com.seltaro.crafter4Android.cachelogic.Request;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.fragments.base.BaseFragment;
import com.seltaro.crafter4Android.shop.ConstantsPayApi;
import com.seltaro.crafter4Android.shop.activity.ActivityCurriculumOrderMyOrderDetail;
import com.seltaro.crafter4Android.shop.adapter.AdapterOderCurriculumSellerGoodsOrderList;
import com.seltaro.crafter4Android.shop.bean.BeanCurriculumOrderBuyerItem;
import com.seltaro.crafter4Android.shop.bean.BeanCurriculumSellOrdersInfo;
import com.seltaro.crafter4Android.shop.bean.BeanCurriculumSellOrdersInfoData;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.PullToRefreshUtils;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.CommonFooter;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyListView;

/**
 * @use 卖家课程订单
 *      <p>
 *      全部订单 代付款 代发货 已发货列表
 */
public class FragmentOrderCurriculumSellerAllOrderList extends BaseFragment implements OnRefreshListener, AdapterView.OnItemClickListener, CommonFooter.OnReloadListener
{

	private MyListView mListView;
	private PullToRefreshLayout pullToRefreshLayout;
	/**
	 * Shared by refresh (argument 0) and load-more (argument 99); each new request replaces it,
	 * which is why the two are never allowed to overlap.
	 */
	private Request getRequest;
	private ArrayList<BeanCurriculumOrderBuyerItem> curriculumList;
	private String url;
	private AdapterOderCurriculumSellerGoodsOrderList adapterUserList;
	/**
	 * Toasted in onNetTaskFinish when non-empty; null after a successful parse.
	 */
	private String netResult = "";
	private String curriculum_id;
	/**
	 * Stays -1 without arguments, which falls into the default branches: no status filter and a
	 * count of "0".
	 */
	private int vp_index = -1;
	private String curriculum_type;
	private boolean isLoadingMore;
	private boolean isRefreshWaiting;

	/**
	 * status_all is never appended; tab 0 simply sends no order_status.
	 */
	private interface GetKey
	{
		String status_all = "";
		String status_weifukuan = "daifukuan";
		String status_yifukuan = "daifahuo";
		String status_yifahuo = "yifahuo";
	}

	@Override
	protected int getFragmentLayout()
	{
		return R.layout.sgk_ordercurriculum_fragment_sellgoods_buyerlist;
	}

	@Override
	protected void onInitView()
	{
		mListView = (MyListView) findViewById(R.id.refresh_fragment_common_list);
		mListView.setSelector(R.drawable.sgk_selector_common_listitem_bg_translucence);
		mListView.setMaxNumPerPage(10);
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
		PullToRefreshUtils.initPullToRefreshScene(getActivity(), pullToRefreshLayout);
	}
	
	@Override
	protected void onInitData()
	{
		Bundle bundle = getArguments();
		if (null != bundle)
		{
			vp_index = bundle.getInt("index");
			curriculum_id = bundle.getString("curriculum_id");
			curriculum_type = bundle.getString("curriclumtype");
		}
		// For type "2": index 1 maps to yifahuo, 2 to daifahuo, 3 to daifukuan. For other types:
		// index 1 maps to daifahuo, 2 to daifukuan. Example: type "1" with index 2 appends
		// "&order_status=daifukuan".
		url = ConstantsPayApi.URL_CURRICULUMORDER_TEACHER + "&id=" + curriculum_id;
		if("2".equals(curriculum_type)){
			switch (vp_index)
			{
				case 1:
					url += "&order_status=" + GetKey.status_yifahuo;
					break;
				case 2:
					url += "&order_status=" + GetKey.status_yifukuan;
					break;
				case 3:
					url += "&order_status=" + GetKey.status_weifukuan;
					break;
				default:
					break;
			}
		}else{
			switch (vp_index)
			{
				case 1:
					url += "&order_status=" + GetKey.status_yifukuan;
					break;
				case 2:
					url += "&order_status=" + GetKey.status_weifukuan;
					break;
				default:
					break;
			}
		}
		
		
		curriculumList = new ArrayList<BeanCurriculumOrderBuyerItem>();
		adapterUserList = new AdapterOderCurriculumSellerGoodsOrderList(context, curriculumList);
		mListView.setAdapter(adapterUserList);
		pullToRefreshLayout.setRefreshing(true);
		onRefreshData();
	}

	@Override
	protected void onRefreshData()
	{
		// A refresh during load-more is deferred, not sent, because both would share getRequest
		// and its argument; onNetTaskFinish replays it.
		if (isLoadingMore)
		{
			isRefreshWaiting = true;
			return;
		}
		getRequest = Request.getGetRequest(context, url, handler, true);
		getRequest.setArgument(0);
		DataLogic.onLoadData(getRequest);
	}

	@Override
	protected void onLoadMoreData()
	{
		// Needs a non-empty list whose last item has an order id. Example: last order id "512"
		// gives url + "&last_id=512". Otherwise the footer is marked failed, and isLoadingMore is
		// never set.
		if (curriculumList.size() > 0)
		{
			BeanCurriculumOrderBuyerItem curriculumListItem = curriculumList.get(curriculumList.size() - 1);
			if (!TextUtils.isEmpty(curriculumListItem.getOrder_id()))
			{
				String loadUrl = url + "&last_id=" + curriculumListItem.getOrder_id();
				getRequest = Request.getGetRequest(context, loadUrl, handler, true);
				getRequest.setArgument(99);
				isLoadingMore = true;
				DataLogic.onLoadData(getRequest);
				mListView.onLoadStart(getRequest.getDataUrl(), null);
				return;
			}
		}
		// Casts the host activity; the toast appears only on the visible tab.
		if (((ActivityCurriculumOrderMyOrderDetail) getActivity()).currentIndex == vp_index)
		{
			ToastUtil.show(context, R.string.sgk_tip_data_parse_error);
		}
		mListView.onLoadFail(null);
	}

	@Override
	public void reload()
	{
		onLoadMoreData();
	}

	@Override
	public void onRefreshStarted(View view)
	{
		onRefreshData();
	}

	@Override
	public void loadMore()
	{
		onLoadMoreData();
	}

	@Override
	public void onScrollToBottom()
	{
		onLoadMoreData();
	}

	@Override
	public void onClick(View v)
	{
	}

	@Override
	protected void onParseJsonDataFromServer(Bean result)
	{
		super.onParseJsonDataFromServer(result);
		int page = getRequest.getArgument();
		if (result != null)
		{
			BeanCurriculumSellOrdersInfo curriculumListData = JsonParseUtil.getBean(result.getJson(), BeanCurriculumSellOrdersInfo.class);
			if (curriculumListData != null)
			{
				if (1 == curriculumListData.getStatus())
				{
					BeanCurriculumSellOrdersInfoData data = curriculumListData.getData();
					if (data != null)
					{
						List<BeanCurriculumOrderBuyerItem> buyerItems = data.getList();
						// A first page updates the tab count and replaces the list; later pages
						// are appended and stop the footer.
						if (page == 0)
						{
							notifyNavigation(data);
							curriculumList.clear();
						} else
						{
							mListView.onLoadStop(null);
						}
						curriculumList.addAll(buyerItems);
						adapterUserList.notifyDataSetChanged(curriculumList);
						netResult = null;
						return;
					}
				} else if (-202 == curriculumListData.getStatus())
				{
					netResult = curriculumListData.getInfo();
					if (page != 0)
					{
						mListView.onLoad2End(null);
					}
					return;
				} else
				{
					netResult = curriculumListData.getInfo();
					if (page != 0)
					{
						mListView.onLoadFail(null);
					}
					return;
				}
			}
		}
		// Reached for a null result, a null bean, or status 1 with null data.
		netResult = getString(R.string.sgk_tip_data_parse_error);
		if (page != 0)
		{
			mListView.onLoadFail(null);
		}
	}

	/**
	 * @Use 通知titles tab 标题信息
	 * @param data
	 */
	private void notifyNavigation(BeanCurriculumSellOrdersInfoData data)
	{
		ActivityCurriculumOrderMyOrderDetail curriculumOrderFill = (ActivityCurriculumOrderMyOrderDetail) getActivity();
		if (null != curriculumOrderFill)
		{
			String count = "0";
			
			
			// Mirrors the URL mapping in onInitData, so each tab shows the count for the same
			// filter it loads. Example: type "2" with index 1 uses getYifahuo_count.
			if("2".equals(curriculum_type)){
				switch (vp_index)
				{
					case 0:
						count = data.getAll_count();
						break;
					case 1:
						count = data.getYifahuo_count();
						break;
					case 2:
						count = data.getDaifahuo_count();
						break;
					case 3:
						count = data.getDaifukuan_count();
						break;
					default:
						break;
				}
			}else{
				switch (vp_index)
				{
					case 0:
						count = data.getAll_count();
						break;
					case 1:
						count = data.getDaifahuo_count();
						break;
					case 2:
						count = data.getDaifukuan_count();
						break;
					default:
						break;
				}
			}
			
			curriculumOrderFill.notifiyNavigateInfo(vp_index, count);
		}
	}

	@Override
	protected void onParseJsonError()
	{
		// netResult is not changed here, so the network-failure message from onNetTaskStart is
		// what gets toasted.
		if (getRequest.getArgument() != 0)
		{
			mListView.onLoadFail(null);
		}
	}

	@Override
	protected void onNetTaskStart()
	{
		netResult = getString(R.string.sgk_tip_network_failed);
	}

	@Override
	protected void onNetTaskFinish()
	{
		if (getRequest.getArgument() == 0)
			pullToRefreshLayout.setRefreshComplete();
		if (!TextUtils.isEmpty(netResult) && ((ActivityCurriculumOrderMyOrderDetail) getActivity()).currentIndex == vp_index)
			ToastUtil.show(context, netResult);
		// Only a load-more clears isLoadingMore; if a refresh was held back meanwhile, it is sent
		// now.
		if (getRequest.getArgument() != 0)
		{
			isLoadingMore = false;
			if (isRefreshWaiting)
			{
				isRefreshWaiting = false;
				onRefreshData();
			}
		}
	}

	@Override
	protected void onAdapterLayout()
	{
	}

	@Override
	protected void onSetListener()
	{
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnReloadListener(this);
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}

}
