/*
 * Shows the crowd-funding orders in a RecyclerView with pull-to-refresh and paging on scroll, and
 * handles the pay, cancel, logistics and confirm-receipt actions the adapter reports for each row.
 * A full load replaces the contents of orderList and stores the server's last_id cursor. Each
 * later page sends that cursor and appends its rows to the same list. Pay stores the tapped row in
 * the shared position field, and handlerMessage later updates that row for what 0 and what 1
 * messages. A broadcast with the order-list update action starts a new full load.
 */
package com.seltaro.crafter4Android.shop.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.homepage.widget.RecycleViewDivider;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.shop.ConstantsPayApi;
import com.seltaro.crafter4Android.shop.activity.base.BaseActivityPay;
import com.seltaro.crafter4Android.shop.adapter.AdapterCrowdFundingOrder;
import com.seltaro.crafter4Android.shop.bean.CommonResp;
import com.seltaro.crafter4Android.shop.bean.CrowdFundingOrder;
import com.seltaro.crafter4Android.shop.bean.OrderInfo;
import com.seltaro.crafter4Android.shop.interfac.OnChangeOrderStatus;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 众筹 订单列表
 */
public class ActivityCrowdFundingOrderList extends BaseActivityPay implements OnChangeOrderStatus{

	private ImageView iv_back,iv_back_top;
	private RecyclerView mRecyclerView;
	private LinearLayoutManager layoutManager;
	private AdapterCrowdFundingOrder mAdapter;
	/**
	 * last_id is the paging cursor from the latest reply that carried a non-empty one.
	 * temp_last_id is the cursor a load-more request started with, so the scroll listener can tell
	 * whether a newer page has arrived since then.
	 */
	private String last_id,temp_last_id;
	/**
	 * This same list instance is handed to the adapter, so it is changed in place and each change
	 * is followed by a notify call; it is never replaced.
	 */
	private List<OrderInfo> orderList;
	private OrderListBroadCastReceiver refreshReceiver;//订单刷新的广播
	private OrderInfo orderInfo;//获取订单详情
	/**
	 * Set by pay and read in handlerMessage; it holds only the row of the most recent pay call.
	 */
	private int position;//点击列表的位置
	private SwipeRefreshLayout refreshLayout;

	@Override
	protected void handlerMessage(Message msg) {
		// what 1 carries a payment result code in arg1. Code 100 marks the row at position paid
		// with status "20". Codes 102 to 104 only show a failure toast, and any other code is
		// ignored.
		switch (msg.what) {
		case 1:// 支付结果
			switch (msg.arg1) {
			case 100:
				ToastUtil.show(mContext, R.string.order_pay_success);
				orderList.get(position).setOrder_status_code("20");
				mAdapter.notifyItemChanged(position);
				break;
			case 102:
			case 103:
			case 104:
				ToastUtil.show(mContext,R.string.order_pay_fail);
				break;
			default:
				break;
			}
			break;
			//获取订单详情的返回
		case 0:
			// what 0 carries order details. With arg1 200 and an OrderInfo in obj, status "10"
			// goes on to crafterPay, and any other status marks the row "0" on the client only.
			switch (msg.arg1) {
			case 200:
				orderInfo = (OrderInfo) msg.obj;
				if(orderInfo != null){
					if("10".equals(orderInfo.getOrder_status_code())){
						crafterPay(orderInfo);
					}else{
						ToastUtil.show(mContext,"该订单已过期,请重新下单");
						//更新订单为已过期状态订单
						orderList.get(position).setOrder_status_code("0");
						mAdapter.notifyItemChanged(position);
					}
					// The server message is shown on both branches, so an expired order shows two
					// toasts in a row.
					ToastUtil.show(mContext, orderInfo.getMsg());
				}
				break;
			case 201:
				ToastUtil.show(mContext,R.string.http_rsp_is_null);
				break;
			case 202:
				ToastUtil.show(mContext,R.string.http_rsp_is_null);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_crowd_funding_order_list;
	}

	@Override
	protected void onInitView() {
		iv_back_top = (ImageView) findViewById(R.id.iv_back_top);
		iv_back = (ImageView) findViewById(R.id.top_image_left);
		iv_back.setVisibility(View.GONE);
		((TextView)findViewById(R.id.tv_top_common_title)).setText("众筹订单");

		// Built before the adapter at 129 because the adapter is given this list.
		orderList = new ArrayList<OrderInfo>();

		// 下拉刷新
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
		refreshLayout.setColorSchemeResources(R.color.sgk_red_text_color);

		layoutManager = new LinearLayoutManager(mContext);
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_crowd_funding_order);
		mRecyclerView.setLayoutManager(layoutManager);

		mAdapter = new AdapterCrowdFundingOrder(mContext,true,orderList);
		mAdapter.setOnChangeOrderStatus(this);
		mRecyclerView.setAdapter(mAdapter);
		//设置间隔线
		mRecyclerView.addItemDecoration(new RecycleViewDivider(LinearLayoutManager.VERTICAL, DensityUtil.dip2px(mContext, 10),false));
	}
	@Override
	protected void onInitData() {
		getOrderList();
	}
	@Override
	protected void onAdapterLayout() {
	}
	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onSetLinstener() {
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getOrderList();
			}
		});
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
				int totalItemCount = mAdapter.getItemCount();
				// Only downward scrolls can start a load-more request.
				if (dy > 0) {
					// 滑到最后一项时自动加载更多
					if (totalItemCount - lastVisibleItem < 2) {
						// The request is skipped when the adapter holds a load-more URL and the
						// cursor has not changed since the last request was sent, so the same page
						// is not asked for twice.
						if (mAdapter.getHoldLoadMoreUrl() != null && temp_last_id.equals(last_id)) {
							return;
						}
						getOrderMoreList();
					}
				}
				//滑动一定位置显示返回顶部图片
				if(lastVisibleItem >= 10){
					iv_back_top.setVisibility(View.VISIBLE);
				}else{
					iv_back_top.setVisibility(View.GONE);
				}
			}
		});
		//返回顶部
		iv_back_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRecyclerView.scrollToPosition(0);
			}
		});
	}

	/**
	 * 获取订单列表
	 */
	private void getOrderList(){
		// A full reload sends no last_id, so it asks for the first page.
		AsyncHttpUtil.doGet(mContext, ConstantsPayApi.URL_ORDER_CROWD_FUNDING_LIST, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				// Resets the adapter's load-more state before the list is replaced.
				mAdapter.stopLoadMore(null);
				refreshLayout.setRefreshing(true);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.show(mContext, "访问网络失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				CrowdFundingOrder parent = JsonParseUtil.parseBean(result, CrowdFundingOrder.class);
				if (parent != null) {
					if (parent.getStatus() == 1) {
						if (parent.getData() != null) {
							// An empty cursor in the reply keeps the previous last_id.
							if (!TextUtils.isEmpty(parent.getData().getLast_id())) {
								last_id = parent.getData().getLast_id();
							}
							if (parent.getData().getList() != null) {
								orderList.clear();
								orderList.addAll(parent.getData().getList());
								mAdapter.notifyDataSetChanged();
							} else {
								// Every success reply without usable data empties the list. A
								// parse failure at 235 leaves the list as it was.
								orderList.clear();
								mAdapter.notifyDataSetChanged();
								Toast.makeText(mContext, parent.getInfo(), Toast.LENGTH_SHORT).show();
							}
						} else {
							orderList.clear();
							mAdapter.notifyDataSetChanged();
							Toast.makeText(mContext, parent.getInfo(), Toast.LENGTH_SHORT).show();
						}
					} else {
						orderList.clear();
						mAdapter.notifyDataSetChanged();
						ToastUtil.show(mContext, parent.getInfo());
					}
				} else {
					ToastUtil.show(mContext, "数据解析失败");
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after both success and failure, so the refresh spinner always stops.
				refreshLayout.setRefreshing(false);
			}
		});
	}

	/**
	 * 获取订单更多
	 */
	private void getOrderMoreList(){
		RequestParams params = new RequestParams();
		// last_id is still null if no page has loaded yet.
		params.put("last_id", last_id);
		AsyncHttpUtil.doGet(mContext,  ConstantsPayApi.URL_ORDER_CROWD_FUNDING_LIST, params,new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// Records the cursor this request uses; the scroll listener compares it with
				// last_id.
				temp_last_id = last_id;
				mAdapter.startLoadMore(ConstantsPayApi.URL_ORDER_CROWD_FUNDING_LIST, null);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				mAdapter.failedLoadMore(null);
				ToastUtil.show(mContext, "访问网络失败");
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				CrowdFundingOrder parent = JsonParseUtil.parseBean(result, CrowdFundingOrder.class);
				if(parent != null){
					if(parent.getStatus() == 1){
						if(parent.getData() != null){
							if(!TextUtils.isEmpty(parent.getData().getLast_id())){
								last_id =  parent.getData().getLast_id();
							}
							if(parent.getData().getList() != null){
								// An empty page appends nothing and leaves the load-more state
								// unchanged.
								if(parent.getData().getList().size() > 0){
									orderList.addAll(parent.getData().getList());
									// For example, 20 rows plus a page of 10 gives size 30, so 10
									// items are inserted starting at index 20.
									mAdapter.notifyItemRangeInserted(orderList.size() - parent.getData().getList().size(), parent.getData().getList().size());
								}
							}else{
								// A null list is taken as the end of the data.
								mAdapter.stopLoadMore(null);
								Toast.makeText(mContext,"数据加载完毕", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(mContext,parent.getInfo(), Toast.LENGTH_SHORT).show();
							mAdapter.stopLoadMore(null);
						}
					}else if(parent.getStatus() == -12010){
						mAdapter.endLoadMore(null);
						ToastUtil.show(mContext, parent.getInfo());
					}else{
						mAdapter.stopLoadMore(null);
						ToastUtil.show(mContext, parent.getInfo());
					}
				}else{
					mAdapter.stopLoadMore(null);
					ToastUtil.show(mContext, "数据解析失败");
				}
			}
		});

	}

	/*
	 * 支付
	 */
	@Override
	public void pay(OrderInfo info,int pos){
		// A null info is ignored. The row index is stored before the detail request so the later
		// message can find the row.
		if(info != null){
			position = pos;
			AsyncGetOrderInfo(ConstantsPayApi.URL_CROWD_FUNDING_ORDER_DETAIL,info.getOrder_sn());
		}

	}
	@Override
	public void cancleOrder(OrderInfo info,int position) {
		// The order id is appended as an extra query parameter to the cancel URL constant; true
		// marks this as a cancel.
		AsynOrderStatusChange(ConstantsPayApi.URL_ORDER_CANCEL+"&order_id="+info.getOrder_id(),position,true);
	}

	@Override
	public void lookLogistics(OrderInfo info) {
		Intent intentDelivery = new Intent(mContext, ActivityOrderDelivery.class);
		intentDelivery.putExtra("is_view_delivery", true);
		intentDelivery.putExtra("order_id", info.getOrder_id());
		// The flag tells the delivery screen to open in view mode for this order.
		ActivityHandover.startActivity(this, intentDelivery);
	}
	@Override
	public void verifySignFor(OrderInfo info,int position) {
		AsynOrderStatusChange(ConstantsPayApi.URL_ORDER_CONFIRM_RECEIPT+"&order_id="+info.getOrder_id(),position,false);
	}

	/**
	 * @param isCancel  取消订单或确认收货
	 */
	private void AsynOrderStatusChange(String url,final int position,final Boolean isCancel){
		// The order is captured as an object, so after the reply its current index is found with
		// indexOf. If a reload replaced the list in the meantime, indexOf returns -1 and no row is
		// notified.
		final OrderInfo order = orderList.get(position);
		AsyncHttpUtil.doGet(mContext, url, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				if(result != null){
					CommonResp commonResp = JsonParseUtil.parseBean(result, CommonResp.class);
					if(commonResp != null){
						if(commonResp.isStatus()){//成功时修改数据
							if(isCancel){
								// "0" is the same code handlerMessage uses for an expired order.
								order.setOrder_status_code("0");
							}else{//确认收货
								order.setOrder_status_code("40");
							}
							int index = orderList.indexOf(order);
							if(index >= 0){
								mAdapter.notifyItemChanged(index);
							}
						}
						// The server message is shown whether or not the status change succeeded.
						ToastUtil.show(mContext, commonResp.getMsg());
					}else{
						ToastUtil.show(mContext,R.string.http_rsp_parse_error);
					}
				}else{
					ToastUtil.show(mContext,R.string.http_rsp_is_null);
				}
			}

			// Network failures here show a message, and the row keeps its old status.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.show(mContext, "访问网络失败");
			}
		});
	}

	@Override
	protected void onRegistReceiver() {
		// The receiver is kept in a field so onUnRegistReceiver can unregister the same instance.
		refreshReceiver = new OrderListBroadCastReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.seltaro.crafter4Android.BroadCastAction.ORDER_LIST_UPDATE");
		registerReceiver(refreshReceiver, mFilter);
	}

	@Override
	protected void onUnRegistReceiver() {
		// The null check covers unregistering before any receiver was registered.
		if(refreshReceiver != null){
			unregisterReceiver(refreshReceiver);
		}
	}

	/**
	 * 刷新订单列表状态的广播
	 *
	 */
	private class OrderListBroadCastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only this action starts a full reload; any other action is ignored.
			if("com.seltaro.crafter4Android.BroadCastAction.ORDER_LIST_UPDATE".equals(action)){
				getOrderList();
			}
		}
	}
}
