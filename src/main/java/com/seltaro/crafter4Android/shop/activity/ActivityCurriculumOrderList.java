/*
 * Shows the buyer's course orders in a pull-to-refresh list, loaded page by page over HTTP GET,
 * and lets each row pay, cancel, enter class, book by phone or comment depending on its order
 * status. refreshData and loadMoreData both go through getMyCurriculumOrders, and the shared
 * lastId field tells its callbacks which mode they are in: empty means the reply replaces the
 * list, non-empty means it is appended after that order id. mDataList is the one backing list and
 * MyAdapter holds the same reference, so a change to it shows once the adapter is notified. A
 * broadcast receiver keeps the list in step with order changes made elsewhere, either by reloading
 * everything or by patching one order's status in place. handlerMessage handles the fetched order
 * for payment and the payment result, and on success announces the new state and opens the success
 * page.
 */
package com.seltaro.crafter4Android.shop.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.manager.ManagerBroadCast;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.shop.ConstantsPayApi;
import com.seltaro.crafter4Android.shop.PromptManager;
import com.seltaro.crafter4Android.shop.activity.base.BaseActivityPay;
import com.seltaro.crafter4Android.shop.bean.CommonResp;
import com.seltaro.crafter4Android.shop.bean.CurriculumOrderInfoBean;
import com.seltaro.crafter4Android.shop.bean.OrderInfo;
import com.seltaro.crafter4Android.utils.DialogTools;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.PullToRefreshUtils;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.CommonFooter;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyListView;

/**
 * Implements the refresh, item-click and footer-reload listener interfaces itself, so the list and
 * its footer call straight back into refreshData and loadMoreData.
 */
public class ActivityCurriculumOrderList extends BaseActivityPay implements OnRefreshListener,AdapterView.OnItemClickListener,CommonFooter.OnReloadListener{

	private MyAdapter mAdapter = null;
	/**
	 * Created in onInitData and shared by reference with MyAdapter, so rows added here appear
	 * after mAdapter.update or notifyDataSetChanged.
	 */
	private List<OrderInfo> mDataList = null;
	
	private PullToRefreshLayout pullToRefreshLayout;

	private MyListView mListView;
	
	private ImageView iv_back;
	private Button bt_gotoCurriculist; 
	private TextView top_title;
	private final int LOAD_NUM = 4;
	/**keeps track of last_id*/
	private String lastId = "";
	/**Net work result,once get the data from network, it is null*/
	private String netResult = "";
	
	/**
	 * Stays null until onRegistReceiver runs, which is why onUnRegistReceiver checks it before
	 * unregistering.
	 */
	private OrderListBroadCastReceiver refreshReceiver;
	
	/**order needing payment*/
	private OrderInfo currentPayingOrder;
	/**
	 * Dispatches on what: 0 carries a fetched OrderInfo in obj with a result code in arg1, and 1
	 * carries a payment result code in arg1. Case 1 reads currentPayingOrder again, so it relies
	 * on an earlier case 0 with code 200 having stored the order.
	 */
	@Override
	protected void handlerMessage(Message msg) {
		switch (msg.what) {
		case 0://callback of collecting order info
			switch (msg.arg1) {
			case 200:
				// For code 200 the order's own status decides: true starts payment with
				// crafterPay, false shows the message the server sent with it.
				currentPayingOrder = (OrderInfo) msg.obj;
			
			if (currentPayingOrder.isStatus()) {
				if(currentPayingOrder != null){
					crafterPay(currentPayingOrder);
				}
			}else {
				ToastUtil.show(mContext, currentPayingOrder.getMsg());
			}
				break;
			// Codes 201 and 202 both show the same empty-response toast.
			case 201:
				ToastUtil.show(mContext, R.string.http_rsp_is_null);
				break;
			case 202:
				ToastUtil.show(mContext, R.string.http_rsp_is_null);
				break;

			default:
				break;
			}
			break;
		case 1://callback of payment result
			switch (msg.arg1) {
			// Code 100 is success: it passes getClass_hx_gid to go2LoginHx, resets lastId so the
			// next load is a full refresh, broadcasts the order as daifahuo and opens the success
			// page with the paid order's details.
			case 100:
				GoToOtherActivity.go2LoginHx((Activity) mContext, currentPayingOrder.getClass_hx_gid());
				lastId = "";
				ManagerBroadCast.sendOrderStateChanged(mContext,
	            		"daifahuo",
	            		currentPayingOrder.getClass_id(),
	            		currentPayingOrder.getOrder_id());
				GoToOtherActivity.gotoOrderPaySuccess((Activity) mContext,  
				        		currentPayingOrder.getOpenIm_id(),currentPayingOrder.getClass_id(), 
				        		currentPayingOrder.getGroup_id(),
				        		currentPayingOrder.getOrder_sn(),
				        		currentPayingOrder.getClassAddress(),
				        		currentPayingOrder.getType(),
				        		currentPayingOrder.getSeller_id(), 
				        		currentPayingOrder.getSubject(),
				        		currentPayingOrder.getConsignee(),
				        		currentPayingOrder.getMobile(),
				        		currentPayingOrder.getAdd_time(),
				        		currentPayingOrder.getOrder_status(), false,"curriculum_come_from");
				break;
			// Codes 102, 103 and 104 all show the payment-failed toast; any other code is ignored.
			case 102:
			case 103:
			case 104:
				ToastUtil.show(mContext, R.string.order_pay_fail);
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
	public void onClick(View v) {
		// Only the back image is handled here; the row buttons get their own listeners in getView.
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}
		
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_ordercurriculum_activity_buyer_list;
	}

	@Override
	protected void onInitView() {
		iv_back =(ImageView) findViewById(R.id.img_back);
		bt_gotoCurriculist = (Button) findViewById(R.id.btn_goto_curriculumlist);
		top_title = (TextView) findViewById(R.id.text_layout_common_top_title);
		mListView = (MyListView) findViewById(R.id.mlv_myorders);
		mListView.setSelector(R.drawable.sgk_selector_common_listitem_bg_translucence);
		mListView.setMaxNumPerPage(10);
		
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
		
		PullToRefreshUtils.initPullToRefreshScene(this, pullToRefreshLayout);
	}

	@Override
	protected void onInitData() {
		top_title.setText(R.string.sgk_per_setting_curriculumorder);
		
		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);
		
		// An existing list is cleared in place rather than replaced, and the new adapter is then
		// pointed at it so both share one list.
		if (mDataList == null) {
			mDataList = new ArrayList<OrderInfo>();
		}else {
			mDataList.clear();
		}
		mAdapter.update(mDataList);
		// Shows the spinner before the first request; onFinish hides it because lastId is empty on
		// this path.
		pullToRefreshLayout.setRefreshing(true);
		//loading data once demanding data 
		refreshData();
	}

	@Override
	protected void onAdapterLayout() {
		
	}

	@Override
	protected void onSetLinstener() {
		iv_back.setOnClickListener(this);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnReloadListener(this);
	}

	@Override
	protected void onRegistReceiver() {
		refreshReceiver = new OrderListBroadCastReceiver();
        IntentFilter mFilter = new IntentFilter();
        // Two actions reach the receiver: one asks for a full reload, the other reports the new
        // state of a single order.
        mFilter.addAction("com.seltaro.crafter4Android.BroadCastAction.ORDER_LIST_UPDATE");
        mFilter.addAction("broadcase_action_curriculumorder_statechanged");
        
        registerReceiver(refreshReceiver, mFilter);
	}

	@Override
	protected void onUnRegistReceiver() {
		// Guards against unregistering when registration never happened.
		if (refreshReceiver != null) {
			unregisterReceiver(refreshReceiver);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onRefreshStarted(View view) {
		// Pull gesture: always a full reload from the first page.
		refreshData();
	}

	@Override
	public void onScrollToBottom() {
		// Scrolling to the bottom fetches the next page after the last loaded order.
		loadMoreData();
	}

	/**
	 * 刷新数据
	 */
	private void refreshData(){
		// 清空lastID
		lastId = "";
		// An empty lastId marks this request as a refresh for every callback in
		// getMyCurriculumOrders, so it has to be cleared before the call is made.
		getMyCurriculumOrders(ConstantsPayApi.URL_ORDER_BUYER_ORDER_LIST_STUDENT);
	}
	
	/**
	 * 加载更多数据
	 */
	private void loadMoreData(){
		
		String loadMoreUrl;
		
		// The cursor is the order id of the last loaded row. Example: rows ending in an order with
		// id 875 give the list URL plus &last_id=875, and the reply is appended after that row.
		if(mDataList!=null && mDataList.size()>0){
			// 设置lastId 为已获取数据的最后一个id
			lastId = mDataList.get(mDataList.size()-1).getOrder_id();
			
			// 拼接完整的接口地址
			if (!TextUtils.isEmpty(lastId)) {
				
				loadMoreUrl = ConstantsPayApi.URL_ORDER_BUYER_ORDER_LIST_STUDENT + "&last_id=" + lastId;
				
				// Puts the footer into its loading state before the request; the callbacks later
				// stop, end or fail it.
				mListView.onLoadStart(loadMoreUrl, null);
				
				getMyCurriculumOrders(loadMoreUrl);
				
				return;
			}
		} 
		// 没有可用的lastId，提示数据异常
		ToastUtil.show(mContext,R.string.sgk_tip_data_parse_error);
		
		// Reached when nothing is loaded yet or the last order has no id; the footer goes to its
		// failed state, and its reload calls loadMoreData again.
		mListView.onLoadFail(null);
	}
	
	/**
	 * Runs one GET and routes the reply by lastId as it reads when each callback runs, so lastId
	 * must still hold the value the caller set. netResult collects the text that onFinish toasts,
	 * and empty or null means no toast.
	 */
	private void getMyCurriculumOrders(final String url){
		
	    AsyncHttpUtil.doGet(mContext,url, new TextHttpResponseHandler(){

			@Override
			public void onStart() {
				// Assumes failure up front, and only a usable status-1 reply clears it. Example: a
				// timeout runs onStart, onFailure and onFinish, and this network-failed text is
				// what gets toasted.
				netResult = getString(R.string.sgk_tip_network_failed);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,String result) {
				CurriculumOrderInfoBean orderListBean = JsonParseUtil.getBean(result, CurriculumOrderInfoBean.class);
				if(orderListBean != null){
					LogUtil.i("xixi", result);
					// request success and get json data
					if(1 == orderListBean.getStatus()){
						List<OrderInfo> orderInfos = orderListBean.getData();
						if(orderInfos != null){
							// On refresh the empty view follows the page size and the old rows are
							// dropped before the new ones are added; on load more the footer is
							// stopped and the page is appended.
							if(TextUtils.isEmpty(lastId)){
								setListEmptyView(orderInfos.size()==0);
								mDataList.clear();
							}else{
								mListView.onLoadStop(null);
							}
							mDataList.addAll(orderInfos);
							mAdapter.update(mDataList);
							// Null tells onFinish that there is nothing to toast.
							netResult = null;
							return;
						}
					}else if(-202 == orderListBean.getStatus()){
						// For status -202 the server's info text is toasted. On refresh the list
						// is emptied and the empty view shown; on load more the footer goes to its
						// end state.
						netResult = orderListBean.getInfo();
						if(TextUtils.isEmpty(lastId)){
							setListEmptyView(true);
							mDataList.clear();
							mAdapter.update(mDataList);
						}else{
							mListView.onLoad2End(null);
						}
						return;
					}else{
						// Any other status is logged through the error upload with the URL and raw
						// body, its info is toasted, and only load more marks the footer failed.
						GoToOtherActivity.go2UploadErrorLog(mContext, null, url, result, null);
						netResult = orderListBean.getInfo();
						if(!TextUtils.isEmpty(lastId)){
							mListView.onLoadFail(null);
						}
						return;
					}
					
				}
				// data parse error
				GoToOtherActivity.go2UploadErrorLog(mContext, null, url, result, null);
				// Reached when the body does not parse into the bean, or when status is 1 but data
				// is null; both cases are reported as a parse error.
				netResult = getString(R.string.sgk_tip_data_parse_error);
				if(!TextUtils.isEmpty(lastId)){
					mListView.onLoadFail(null);
				}
				return;
		
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				// network failure
				GoToOtherActivity.go2UploadErrorLog(mContext, null, url, responseString, null);
				// netResult still holds the network-failed text from onStart here, so onFinish
				// toasts it; only load more needs the footer marked failed.
				if(!TextUtils.isEmpty(lastId)){
					mListView.onLoadFail(null);
				}
			}

			@Override
			public void onFinish() {
				// hide loading view
				if(TextUtils.isEmpty(lastId)){
					// Only a refresh started the pull spinner, so only a refresh ends it.
					pullToRefreshLayout.setRefreshComplete();
				}
				// 显示网络提示
				if(!TextUtils.isEmpty(netResult)){
					// One toast per request, covering whichever message the earlier callbacks left
					// behind.
					ToastUtil.show(mContext,netResult);
				}
			}
		});
	}

	@Override
	public void reload() {
		loadMoreData();
	}
	

	@Override
	public void loadMore() {
		
	}
	
	/**
	 * Binds each OrderInfo to a row whose buttons, labels and listeners depend on order status,
	 * course type and price.
	 */
	class MyAdapter extends BaseAdapter{
		private List<OrderInfo> dataList = new ArrayList<OrderInfo>();
		
		@Override
		public int getCount() {
			// Reports zero rows when no list has been set.
			return dataList == null ? 0 : dataList.size();
		}

		public void update(List<OrderInfo> list) {
			// Keeps the caller's list itself rather than a copy, so it is the same object as
			// mDataList.
			this.dataList = list;
			notifyDataSetChanged();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses convertView through Holder, clears old listeners, then sets text, visibility and
		 * listeners for the order at position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			final Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.sgk_order_my_orders_list_item_curriculum, null);
				
				holder.view_order_goods_info = (LinearLayout) convertView.findViewById(R.id.view_order_goods_info);
				holder.ll_order_sn = (LinearLayout) convertView.findViewById(R.id.ll_order_sn);
				holder.ll_goto_order_detail = (LinearLayout) convertView.findViewById(R.id.ll_goto_order_detail);
				
				holder.tv_order_sn = (TextView) convertView.findViewById(R.id.tv_order_sn);
				holder.tv_order_create_time = (TextView) convertView.findViewById(R.id.tv_order_create_time);
				
				holder.order_goods_pic = (ImageView) convertView.findViewById(R.id.order_goods_pic);
				holder.order_goods_name = (TextView) convertView.findViewById(R.id.order_goods_name);
				holder.order_goods_type = (TextView) convertView.findViewById(R.id.order_goods_type);
				holder.order_goods_course_type = (TextView) convertView.findViewById(R.id.order_goods_course_type);
				holder.order_goods_price = (TextView) convertView.findViewById(R.id.order_goods_price);
				holder.order_goods_price_hint = (TextView) convertView.findViewById(R.id.order_goods_price_hint);
				holder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
				holder.btn_order_list_left = (Button) convertView.findViewById(R.id.btn_order_list_left);
				holder.btn_order_list_classroom = (Button) convertView.findViewById(R.id.btn_order_list_classroom);
				holder.btn_order_list_right = (Button) convertView.findViewById(R.id.btn_order_list_right);
				
				convertView.setTag(holder);
			} else {
				// A recycled row still holds listeners bound to the order it showed before; they
				// are cleared so a tap cannot act on that order when the branch below sets no new
				// listener.
				holder = (Holder) convertView.getTag();
				holder.btn_order_list_right.setOnClickListener(null);
				holder.btn_order_list_left.setOnClickListener(null);
				holder.btn_order_list_classroom.setOnClickListener(null);
			}
			// Reset on every bind because the zero-price branch hides it, and a recycled row would
			// otherwise keep it hidden.
			holder.order_goods_price_hint.setVisibility(View.VISIBLE);
			holder.order_goods_price_hint.setText("元");
			final OrderInfo orderInfo = dataList.get(position);
			
			holder.ll_order_sn.setVisibility(View.VISIBLE);
			holder.tv_order_sn.setText(orderInfo.getOrder_sn());				//订单编号
			holder.tv_order_create_time.setText(orderInfo.getAdd_time());  		//下单时间
			ImageLoadUtil.displayImage(mContext, orderInfo.getHost_pic(), holder.order_goods_pic, ImageLoadUtil.getDefaultOptions());
			
			// A missing spec name clears the text so a recycled row does not show the previous
			// course's type.
			if (orderInfo.getSpec_name() != null) {
				holder.order_goods_course_type.setText(orderInfo.getSpec_name());			//课程类型：入门
			}else {
				holder.order_goods_course_type.setText("");
			}
			
			holder.order_goods_name.setText(orderInfo.getSubject());	//课程标题
			if (orderInfo.getPrice() != null) {
				// Price is compared as text, so only exactly 0.00 counts as zero. Example: 0.00
				// shows the zero-yuan grab label and hides the unit; 99.00 shows ￥99.00 with the
				// unit visible; null shows nothing.
				if (orderInfo.getPrice().equals("0.00")) {
					holder.order_goods_price.setText("0元抢课");
					holder.order_goods_price_hint.setVisibility(View.GONE);
				}else {
					holder.order_goods_price.setText("￥" + orderInfo.getPrice());		//订单中课程价格
				}
			}else {
				holder.order_goods_price.setText("");
			}
			
			holder.order_goods_type.setText(orderInfo.getGtype());
			
			
			// 根据课程类型设置类型文字和课堂按钮文字
			if ("1".equals(orderInfo.getType())) {
				// Type 1 is labelled online, 2 offline and any other value micro class; only types
				// 1 and 2 set the classroom button text.
				holder.order_goods_type.setText("线上课堂");
				holder.btn_order_list_classroom.setText(R.string.sgk_class_enter_class);
			}else if ("2".equals(orderInfo.getType())) {
				holder.order_goods_type.setText("线下课堂");
				holder.btn_order_list_classroom.setText(R.string.sgk_class_sao_title);
			}else {
				holder.order_goods_type.setText("微课堂");
			}
			
			//价格为0时隐藏进入订单详情的入口
			holder.ll_goto_order_detail.setVisibility(View.VISIBLE);
			// Shown by default and hidden only for a 0.00 price, so recycled rows get it back.
			if( orderInfo.getPrice() != null && orderInfo.getPrice().equals("0.00")){
				holder.ll_goto_order_detail.setVisibility(View.GONE);
			}

			// Pending payment: cancel on the left and pay on the right, with the classroom button
			// hidden.
			if( "daifukuan".equals( orderInfo.getOrder_status() ) ) {
				// 待付款
				holder.btn_order_list_left.setVisibility(View.VISIBLE);
				holder.btn_order_list_right.setVisibility(View.VISIBLE);
				holder.btn_order_list_classroom.setVisibility(View.GONE);
				holder.btn_order_list_right.setBackgroundResource(R.drawable.sgk_order_btn_frame_red);
				holder.btn_order_list_right.setTextColor(getResources().getColor(R.color.order_tv_red));
				holder.btn_order_list_left.setBackgroundResource(R.drawable.sgk_order_btn_frame_grey);
				holder.btn_order_list_left.setTextColor(Color.parseColor("#707070"));
				holder.btn_order_list_left.setText(R.string.order_operation_cancel);
				holder.btn_order_list_right.setText(R.string.order_operation_pay);
				holder.tv_order_state.setText(R.string.order_status_pending_payment);
				holder.tv_order_state.setTextColor(getResources().getColor(R.color.order_tv_red));
				
				holder.btn_order_list_left.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The confirm text includes the order number so the buyer can see which
						// order will be cancelled.
						String cancleStr="确定取消订单:"+orderInfo.getOrder_sn()+" ?";
						PromptManager.showDialogAboutOrder(mContext, cancleStr,
								"确定", "取消", winWidth, true,new PromptManager.OnDialogClickListener() {
									
									@Override
									public void onClickOk() {
										// Passes the adapter position, and AsynOrderStatusChange
										// reads the order from mDataList at that index, so it must
										// still refer to the same order when OK is tapped.
										AsynOrderStatusChange(ConstantsPayApi.URL_ORDER_CANCEL+"&order_id="+orderInfo.getOrder_id(), position, true);
									}
									
									@Override
									public void onClickCancel() {
										
									}
								});
					}
				});
				
				holder.btn_order_list_right.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Requests this order's detail with from=buyer, using the order id bound
						// to this row.
						AsyncGetOrderInfo(ConstantsPayApi.URL_CURRICULUMORDER_DETAIL + "&order_id=" + orderInfo.getOrder_id()+"&from="+"buyer");
					}
				});
			}else if("yiquxiao".equals( orderInfo.getOrder_status() )){
			// 交易关闭
				holder.btn_order_list_left.setVisibility(View.GONE);
				holder.btn_order_list_right.setVisibility(View.GONE);
				holder.btn_order_list_classroom.setVisibility(View.GONE);
				
				// Closed orders show a grey status and no action buttons.
				holder.tv_order_state.setText(R.string.order_status_closed);
				holder.tv_order_state.setTextColor(Color.parseColor("#707070"));
				
			}else if( "daifahuo".equals( orderInfo.getOrder_status() ) ) {
			// 待发货
				holder.btn_order_list_left.setVisibility(View.VISIBLE);
				holder.btn_order_list_right.setVisibility(View.VISIBLE);
				holder.btn_order_list_right.setBackgroundResource(R.drawable.sgk_order_btn_frame_red);
				holder.btn_order_list_right.setTextColor(getResources().getColor(R.color.order_tv_red));
				holder.btn_order_list_left.setBackgroundResource(R.drawable.sgk_order_btn_frame_red);
				holder.btn_order_list_left.setTextColor(getResources().getColor(R.color.order_tv_red));
				holder.btn_order_list_left.setText(R.string.order_operation_gobuymaterial);
				holder.btn_order_list_right.setText(R.string.order_operation_gocomment);
				holder.tv_order_state.setText(R.string.order_status_success);
				holder.tv_order_state.setTextColor(Color.parseColor("#008c23"));
				// Online courses need a non-empty class_hx_gid to get the classroom button. Its
				// label depends on is_dissolution, where 1 means play video and anything else
				// means enter class, and the material button appears only when if_sale_material is
				// 1.
				if ("1".equals(orderInfo.getType()) && !TextUtils.isEmpty(orderInfo.getClass_hx_gid())) {
					holder.tv_order_state.setText(R.string.order_status_success);
					holder.btn_order_list_right.setVisibility(View.VISIBLE);
					holder.btn_order_list_classroom.setVisibility(View.VISIBLE);
					if ("1".equals(orderInfo.getIs_dissolution())) {
						holder.btn_order_list_classroom.setText("播放视频");
					}else {
						holder.btn_order_list_classroom.setText("进入课堂");
					}
					holder.btn_order_list_classroom.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							GoToOtherActivity.go2VipVideoCourse((Activity) mContext, orderInfo.getClass_id());
						}
					});
					if ("1".equals(orderInfo.getIf_sale_material())) {
						holder.btn_order_list_left.setVisibility(View.VISIBLE);
						holder.btn_order_list_left.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								GoToOtherActivity.gotoCurriculumGoodsOrderFill((Activity) mContext, orderInfo.getClass_id(), "material");
							}
						});
					}else {
						holder.btn_order_list_left.setVisibility(View.GONE);
					}
				}else if ("2".equals(orderInfo.getType())) {
					// Offline courses show a to-attend status and a classroom button that opens
					// this order's QR code page; the left button becomes phone booking only when
					// contact_way has at least one entry.
					holder.tv_order_state.setText("待上课");
					holder.btn_order_list_classroom.setVisibility(View.VISIBLE);
					holder.btn_order_list_left.setVisibility(View.GONE);
					holder.btn_order_list_right.setVisibility(View.GONE);
					// The id is copied into a final local so the listener keeps the id of the
					// order bound now.
					final String id = orderInfo.getOrder_id();
					holder.btn_order_list_classroom.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							GoToOtherActivity.go2ClassQcode((Activity) mContext,id);
						}
					});
					if (orderInfo.getContact_way() != null && orderInfo.getContact_way().length > 0 ) {
						holder.btn_order_list_left.setVisibility(View.VISIBLE);
						holder.btn_order_list_left.setText("电话预约");
						holder.btn_order_list_left.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DialogTools.getCallPhoneDialog(mContext, "电话预约", orderInfo.getContact_way()).show();
							}
						});
					}else {
						holder.btn_order_list_left.setVisibility(View.GONE);
					}
				}else {
					holder.btn_order_list_classroom.setVisibility(View.GONE);
				}
				
				// Set after the type branches, so this listener is attached even in branches that
				// hid the button.
				holder.btn_order_list_right.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						GoToOtherActivity.go2CurriculumComment((Activity) mContext, orderInfo.getClass_id(), orderInfo.getOrder_id());
					}
				});
				
			}else if( "yifahuo".equals( orderInfo.getOrder_status() ) ) {
			// 已发货
				holder.btn_order_list_left.setVisibility(View.VISIBLE);
				holder.btn_order_list_right.setVisibility(View.VISIBLE);
				holder.btn_order_list_right.setBackgroundResource(R.drawable.sgk_order_btn_frame_red);
				holder.btn_order_list_right.setTextColor(getResources().getColor(R.color.order_tv_red));
				holder.btn_order_list_left.setBackgroundResource(R.drawable.sgk_order_btn_frame_red);
				holder.btn_order_list_left.setTextColor(getResources().getColor(R.color.order_tv_red));
				holder.btn_order_list_left.setText(R.string.order_operation_gobuymaterial);
				holder.btn_order_list_right.setText(R.string.order_operation_gocomment);
				holder.tv_order_state.setText(R.string.order_status_success);
				holder.tv_order_state.setTextColor(Color.parseColor("#008c23"));
				// Online courses with a group id show no action buttons in this state, though the
				// material check further down can show the left one again.
				if ("1".equals(orderInfo.getType()) && !TextUtils.isEmpty(orderInfo.getClass_hx_gid())) {
					holder.tv_order_state.setText(R.string.order_status_success);
					holder.btn_order_list_classroom.setVisibility(View.GONE);
					holder.btn_order_list_left.setVisibility(View.GONE);
					holder.btn_order_list_right.setVisibility(View.GONE);
				}else if ("2".equals(orderInfo.getType())) {
					// Offline courses show an attended status, and only the comment button stays
					// visible.
					holder.tv_order_state.setText("已上课");
					holder.btn_order_list_classroom.setVisibility(View.GONE);
					holder.btn_order_list_left.setVisibility(View.GONE);
					holder.btn_order_list_right.setVisibility(View.VISIBLE);
					final String id = orderInfo.getOrder_id();
					holder.btn_order_list_classroom.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							GoToOtherActivity.go2ClassQcode((Activity) mContext,id);
						}
					});
				}else {
					holder.btn_order_list_classroom.setVisibility(View.GONE);
				}
				
				holder.btn_order_list_right.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						GoToOtherActivity.go2CurriculumComment((Activity) mContext, orderInfo.getClass_id(), orderInfo.getOrder_id());
					}
				});
				
				// Runs after the type branches, so if_sale_material 1 brings the material button
				// back even where a type branch hid it.
				if ("1".equals(orderInfo.getIf_sale_material())) {
					holder.btn_order_list_left.setVisibility(View.VISIBLE);
					holder.btn_order_list_left.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							GoToOtherActivity.gotoCurriculumGoodsOrderFill((Activity) mContext,orderInfo.getClass_id(),"material");
						}
					});
				}else {
					holder.btn_order_list_left.setVisibility(View.GONE);
				}
				
				
			}else if( "yipingjia".equals( orderInfo.getOrder_status() ) ) {
			// 已评价
				holder.btn_order_list_left.setVisibility(View.VISIBLE);
				holder.btn_order_list_right.setVisibility(View.VISIBLE);
				holder.btn_order_list_classroom.setVisibility(View.VISIBLE);
				
				holder.btn_order_list_left.setBackgroundResource(R.drawable.sgk_order_btn_frame_red);
				holder.btn_order_list_left.setTextColor(getResources().getColor(R.color.order_tv_red));
				holder.btn_order_list_right.setBackgroundResource(R.drawable.sgk_order_btn_frame_grey);
				holder.btn_order_list_right.setTextColor(Color.parseColor("#707070"));
				holder.btn_order_list_left.setText(R.string.order_operation_gobuymaterial);
				// The right button is grey with the already-commented text, and this branch sets
				// no listener on it; combined with the reset on reuse, tapping it does nothing.
				holder.btn_order_list_right.setText(R.string.order_operation_hascomment);
				holder.tv_order_state.setText(R.string.order_status_success);
				holder.tv_order_state.setTextColor(Color.parseColor("#008c23"));
				if ("1".equals(orderInfo.getType()) && !TextUtils.isEmpty(orderInfo.getClass_hx_gid())) {
					holder.btn_order_list_classroom.setVisibility(View.VISIBLE);
					if ("1".equals(orderInfo.getIs_dissolution())) {
						holder.btn_order_list_classroom.setText("播放视频");
					}else {
						holder.btn_order_list_classroom.setText("进入课堂");
					}
					holder.btn_order_list_classroom.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							GoToOtherActivity.go2VipVideoCourse((Activity) mContext, orderInfo.getClass_id());
						}
					});
					if ("1".equals(orderInfo.getIf_sale_material())) {
						holder.btn_order_list_left.setVisibility(View.VISIBLE);
						holder.btn_order_list_left.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								GoToOtherActivity.gotoCurriculumGoodsOrderFill((Activity) mContext,orderInfo.getClass_id(),"material");
							}
						});
					}else {
						holder.btn_order_list_left.setVisibility(View.GONE);
					}
				}else {
					// Anything but an online course with a group id hides the classroom and
					// material buttons; the right button stays visible.
					holder.btn_order_list_classroom.setVisibility(View.GONE);
					holder.btn_order_list_left.setVisibility(View.GONE);
				}
			}
			
			//查看课程详情
			holder.view_order_goods_info.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Routes the tap by price and is_free: 0.00 with is_free 1 opens the course
					// detail, 0.00 otherwise opens the video course, and any other price opens the
					// order detail.
					if (orderInfo.getPrice() != null && orderInfo.getPrice().equals("0.00")) {
						if ("1".equals(orderInfo.getIs_free())) {
							//免费课
							GoToOtherActivity.go2CurriculumDetail((Activity)mContext, orderInfo.getClass_id());
						}else {
							//0元抢课
							GoToOtherActivity.go2VipVideoCourse((Activity)mContext, orderInfo.getClass_id());
						}
					}else {
						//收费课
						GoToOtherActivity.go2CurriculumOrderDetail((Activity)mContext, orderInfo.getOrder_id());
					}
				}
			});
			return convertView;
		}
		
		/**
		 * Caches the row's view lookups and is stored as the row tag, so findViewById runs only
		 * when a row is inflated.
		 */
		class Holder{
			View view_order_goods_info;
			LinearLayout ll_order_sn,ll_goto_order_detail;
			TextView tv_order_sn,tv_order_create_time,order_goods_name,order_goods_type,order_goods_course_type,order_goods_price,tv_order_state,order_goods_price_hint;
			Button btn_order_list_left,btn_order_list_right,btn_order_list_classroom;
			ImageView order_goods_pic;
		}
	}
	
	/**
	 * 取消确定
	 * @param url
	 * @param pos
	 * @param isCancel
	 */
	private void AsynOrderStatusChange(final String url,final int pos,final Boolean isCancel){
		// The order is taken from the list before the request, so the broadcast names the order
		// that sat at pos when OK was tapped, even if the list changes meanwhile.
		final OrderInfo orderInfo = mDataList.get(pos);
		AsyncHttpUtil.doGet(mContext, url, new TextHttpResponseHandler() {
			
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,String response) {
				if(response!=null){
					CommonResp commonResp=JsonParseUtil.parseBean(response, CommonResp.class);
					if(commonResp!=null){
						// On success the order is broadcast as yiquxiao. This method does not edit
						// the row itself, and mAdapter.update only redraws the current list. The
						// server's message is toasted whether the status is true or false.
						if(commonResp.isStatus()){
							try {
								ManagerBroadCast.sendOrderStateChanged(mContext,
					            		"yiquxiao",
					            		orderInfo.getClass_id(),
					            		orderInfo.getOrder_id());
							} catch (Exception e) {
								// Any exception from the broadcast is caught, so the list still
								// redraws and the message is still shown.
								e.printStackTrace();
							}
							
							mAdapter.update(mDataList);
						}
						ToastUtil.show(mContext, commonResp.getMsg());
					}else{
						GoToOtherActivity.go2UploadErrorLog(mContext, null, url,response, null);
						ToastUtil.show(mContext, R.string.http_rsp_parse_error);
					}
				}else{
					GoToOtherActivity.go2UploadErrorLog(mContext, null, url,response, null);
					ToastUtil.show(mContext, R.string.http_rsp_is_null);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				GoToOtherActivity.go2UploadErrorLog(mContext, null, url,responseString, null);
				ToastUtil.show(mContext, R.string.http_rsp_is_null);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after both success and failure, so the progress dialog is closed either
				// way.
				PromptManager.closeProgressDialog();
			}
		});
	}
	
	/**
	 * Broadcast Handler:
	 * 
	 */
	private class OrderListBroadCastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// A full reload: lastId is cleared and the spinner shown before refreshData, the same
			// as a pull gesture.
			if("com.seltaro.crafter4Android.BroadCastAction.ORDER_LIST_UPDATE".equals(intent.getAction())){
				
				// update order list 
				lastId = "";
				pullToRefreshLayout.setRefreshing(true);
				refreshData();
				
			} else if("broadcase_action_curriculumorder_statechanged".equals(intent.getAction())){
			
				// With nothing loaded there is no row to patch, so a full reload is done instead.
				if(mDataList == null || mDataList.size() == 0){
					refreshData();
					return;
				}
				String order_state = intent.getStringExtra("curriculum_orderstate_type");
				String changedcurriculum_orderid = intent.getStringExtra("curriculumorder_id");
				
				
				//根据订单id 更新订单状态
				if(!TextUtils.isEmpty(changedcurriculum_orderid) && mDataList != null){
					// Matches by order id, sets the new state and redraws, stopping at the first
					// match; an empty or unknown id changes nothing.
					for (OrderInfo orderInfo : mDataList) {
						if(changedcurriculum_orderid.equals(orderInfo.getOrder_id()))
						{
							orderInfo.setOrder_status(order_state);
							mAdapter.notifyDataSetChanged();
							return;
						}
					}
				}
			}
		}
	}
	
	private void setListEmptyView(boolean isEmpty){
		// When there are rows the empty view is made INVISIBLE rather than GONE, so it keeps its
		// place in the layout.
		findViewById(R.id.include_emptyview).setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE );
	}
}
