/*
 * Shows a paged, pull-to-refresh list of shop orders for either a buyer or a seller, chosen by the
 * "buyer_or_seller" intent extra, and offers per-order actions that depend on each order's status.
 * onInitData sets the title, empty view and adapter, issues the first list request through
 * resumeDate and registers a broadcast receiver that reloads the list. List results arrive in
 * handlerMessage, which replaces or appends to mDataList according to the lastId paging cursor,
 * and the adapter draws that same list object. Row buttons open delivery, detail or after-sales
 * screens, request the order detail before paying, or change an order's status through
 * AsynOrderStatusChange, which edits the row in place instead of reloading.
 */
package com.seltaro.crafter4Android.shop.activity;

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
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.shop.ConstantsPayApi;
import com.seltaro.crafter4Android.shop.PromptManager;
import com.seltaro.crafter4Android.shop.activity.base.BaseActivityPay;
import com.seltaro.crafter4Android.shop.bean.CommonResp;
import com.seltaro.crafter4Android.shop.bean.OrderInfo;
import com.seltaro.crafter4Android.shop.bean.OrderInfoBean;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.ListViewEmptyUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 卖家/买家订单-订单列表View
 * 
 */
public class ActivityOrderList extends BaseActivityPay {
	/**
	 * Pull-to-refresh list whose Mode decides whether pull-up paging is offered; onInitData and
	 * handlerMessage switch it.
	 */
	private PullToRefreshListView mListView = null;
	private MyAdapter mAdapter = null;
	private TextView top_title;
	private ImageView iv_back;

	/**
	 * After mAdapter.update(mDataList) this is the adapter's own list, because update keeps the
	 * reference, so adding to or clearing it and calling update redraws the rows.
	 * AsynOrderStatusChange also reads the order to patch from it.
	 */
	private List<OrderInfo> mDataList = null;// 订单列表数据
	private final int LOAD_NUM = 4;// 加载数量
	/**
	 * Set from the intent in onInitData; it selects the buyer or seller URLs, the title, the empty
	 * text and which buttons each row shows.
	 */
	private boolean isBuyer = false;// 买家或卖家
	/**
	 * Paging cursor. When empty, the next list result replaces mDataList; when set, the result is
	 * appended and pull-up sends it as last_id. Pull-down, a successful payment and the broadcast
	 * all clear it before a full reload.
	 */
	private String lastId = "";

	// mHandler 1:付款回调结果 2：订单列表结果
	private String hand_id = "";
	/**
	 * Registered in onInitData and unregistered in onDestroy; the null check there covers a
	 * destroy that happens before onInitData ran.
	 */
	private OrderListBroadCastReceiver refreshReceiver;

	/**
	 * Only the back image in the title bar is handled, and it closes the screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_image_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_order_list;
	}

	@Override
	protected void onInitView() {
		iv_back = (ImageView) findViewById(R.id.top_image_left);
		iv_back.setVisibility(View.VISIBLE);
		top_title = (TextView) findViewById(R.id.tv_top_common_title);
		iv_back.setOnClickListener(this);
		mListView = (PullToRefreshListView) findViewById(R.id.list_fragment_single_list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});

		// Pull-down restarts from the first page and pull-up asks for the page after lastId.
		// Seller requests always carry hand_id and buyer requests never do.
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Cleared before the request because handlerMessage reads lastId when the
						// response arrives; a stale value would make it append to the old rows
						// instead of replacing them.
						lastId = "";
						if (isBuyer) {
							AsyncGetOrderList(ConstantsPayApi.URL_ORDER_BUYER_ORDER_LIST);
						} else {
							AsyncGetOrderList(ConstantsPayApi.URL_ORDER_SELLER_ORDER_LIST
									+ "&hand_id=" + hand_id);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (isBuyer) {
							AsyncGetOrderList(ConstantsPayApi.URL_ORDER_BUYER_ORDER_LIST
									+ "&last_id=" + lastId);
						} else {
							AsyncGetOrderList(ConstantsPayApi.URL_ORDER_SELLER_ORDER_LIST
									+ "&hand_id=" + hand_id + "&last_id=" + lastId);
						}
					}
				});
	}

	@Override
	protected void onAdapterLayout() {

	}

	/**
	 * Reads the role from the intent and defaults to seller when the intent or the extra is
	 * missing. It then sets the title and empty view for that role and starts with an empty list,
	 * with pull-up off until the first page arrives.
	 */
	@Override
	protected void onInitData() {
		Intent intent = getIntent();
		if (intent != null) {
			isBuyer = intent.getBooleanExtra("buyer_or_seller", false);
			if (!isBuyer) {
				// hand_id is read only for sellers; buyers keep the empty default and never send
				// it.
				hand_id = intent.getStringExtra("hand_id");
			}
		}
		if (isBuyer) {
			top_title.setText(R.string.sgk_per_setting_order);
			ListViewEmptyUtil.setPullToRefreshListViewEmptyLayout(mContext,
					mListView, R.string.order_empty_text_buyer, true);
		} else {
			top_title.setText(R.string.title_view_seller_order);
			ListViewEmptyUtil.setPullToRefreshListViewEmptyLayout(mContext,
					mListView, R.string.order_empty_text_seller, true);
		}
		// Pull-up stays off until handlerMessage receives a non-empty page and switches the mode
		// to BOTH.
		mListView.setMode(Mode.PULL_FROM_START);
		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);

		// An existing list is reused and cleared, so a repeat call does not show old rows before
		// the first response.
		if (null == mDataList) {
			mDataList = new ArrayList<OrderInfo>();
		} else {
			mDataList.clear();
		}
		// Binds the adapter to mDataList itself; what the list shows afterwards is whatever
		// mDataList holds at the last update call.
		mAdapter.update(mDataList);
		resumeDate();

		// Any broadcast with this action reloads the first page. The receiver is registered only
		// after the first request has been issued.
		refreshReceiver = new OrderListBroadCastReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.seltaro.crafter4Android.BroadCastAction.ORDER_LIST_UPDATE");
		registerReceiver(refreshReceiver, mFilter);
	}

	@Override
	protected void onSetLinstener() {

	}

	@Override
	protected void onRegistReceiver() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onUnRegistReceiver() {

	}

	/**
	 * Unregistering here stops broadcasts from reaching this activity once it is destroyed.
	 */
	@Override
	protected void onDestroy() {
		if (refreshReceiver != null) {
			unregisterReceiver(refreshReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Requests the first page for the current role without last_id; every caller clears lastId
	 * first, so the result replaces mDataList.
	 */
	private void resumeDate() {
		if (isBuyer) {
			AsyncGetOrderList(ConstantsPayApi.URL_ORDER_BUYER_ORDER_LIST);
		} else {
			AsyncGetOrderList(ConstantsPayApi.URL_ORDER_SELLER_ORDER_LIST
					+ "&hand_id=" + hand_id);
		}
	}

	/**
	 * Dispatches on msg.what, where 1 is a payment result and 2 a list result, as the comment
	 * above hand_id lists. onRefreshComplete runs first for every message, so the pull indicator
	 * stops on errors as well.
	 */
	@Override
	protected void handlerMessage(Message msg) {
		mListView.onRefreshComplete();
		switch (msg.what) {
		case 0:
			break;
		// Every arg1 path here returns, so payment results never reach the arg1 switch at the end.
		// 100 reloads from the first page and shows success, 102 to 104 show failure, and any
		// other code is ignored.
		case 1:// 付款回调结果
			switch (msg.arg1) {
			case 100:
				lastId = "";
				resumeDate();
				ToastUtil.show(mContext, R.string.order_pay_success);
				return;
			case 102:
			case 103:
			case 104:
				ToastUtil.show(mContext, R.string.order_pay_fail);
				return;
			default:
				return;
			}
		case 2:// 订单列表结果
			// 300 carries the parsed OrderInfoBean; 301 and 302 both show the empty-response
			// message.
			switch (msg.arg1) {
			case 300:
				OrderInfoBean oib = (OrderInfoBean) msg.obj;
				if (oib.isStatus()) {
					if (oib.getList() != null && oib.getList().size() > 0) {
						// Example: the first load returns 4 orders with last_id 57, so mDataList
						// holds 4 rows, lastId becomes "57" and the mode becomes BOTH. A pull-up
						// that returns 4 more appends them, giving 8 rows.
						if (!TextUtils.isEmpty(lastId)) {
							mDataList.addAll(oib.getList());
							mAdapter.update(mDataList);
						} else {
							mDataList.clear();
							mDataList.addAll(oib.getList());
							mAdapter.update(mDataList);
						}
						mListView.setMode(Mode.BOTH);// 加载数据取决于数据多少，默认是上拉和下滑加载更多
						// A response without last_id keeps the previous cursor in lastId.
						if (!TextUtils.isEmpty(oib.getLast_id())) {
							lastId = oib.getLast_id();
						}
					} else {
						// An empty page during a full reload clears the rows, while an empty page
						// during paging keeps what is loaded. In both cases pull-up is switched
						// off, so 8 loaded rows followed by an empty pull-up leave 8 rows and only
						// pull-down.
						if (TextUtils.isEmpty(lastId)) {
							mDataList.clear();
							mAdapter.update(mDataList);
						}
						mListView.setMode(Mode.PULL_FROM_START);// 请求结束，如果没有数据，则不设置上拉加载更多啊
					}
				} else {
					// With a false status only the server message is shown; the rows, the cursor
					// and the mode stay unchanged.
					ToastUtil.show(mContext, oib.getMsg());
				}
				break;
			case 301:
				ToastUtil.show(mContext, R.string.http_rsp_is_null);
				break;
			case 302:
				ToastUtil.show(mContext, R.string.http_rsp_is_null);
				break;
			}
			break;
		default:
			return;
		}

		// Reached only when msg.what is 0 or 2, because case 1 and the default return. arg1 200
		// carries an OrderInfo that goes to crafterPay when its status is true, and otherwise its
		// msg is shown. 201 and 202 show the empty-response message.
		switch (msg.arg1) {
		case 200:
			OrderInfo oi = (OrderInfo) msg.obj;
			if (oi.isStatus()) {
				if (oi != null) {
					crafterPay(oi);
				}
			} else {
				ToastUtil.show(mContext, oi.getMsg());
			}
			break;
		case 201:
			ToastUtil.show(mContext, R.string.http_rsp_is_null);
			break;
		case 202:
			ToastUtil.show(mContext, R.string.http_rsp_is_null);
			break;
		}
	}

	/**
	 * Changes one order's status on the server. On success it patches the order that was at pos when the request started rather
	 * than refetching the list. pos is the adapter position captured when the row was bound.
	 */
	private void AsynOrderStatusChange(String url, final int pos,
			final Boolean isCancel) {
		// Read before the request starts, so the callbacks hold this object rather than indexing
		// mDataList again when the response arrives.
		final OrderInfo order = mDataList.get(pos);
		AsyncHttpUtil.doGet(mContext, url, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String result) {
				// There are three failure toasts: no body, a body that JsonParseUtil cannot turn
				// into a CommonResp, and network failure in onFailure. Only a true status changes
				// data.
				if (result != null) {
					CommonResp commonResp = JsonParseUtil.parseBean(result,
							CommonResp.class);
					if (commonResp != null) {
						if (commonResp.isStatus()) {
							// 修改数据源
							if (isCancel) {
								// Cancelling sets the status that getView draws as closed, and
								// confirming sets the one it draws as successful. The row's
								// buttons therefore change on redraw without reloading the list.
								order.setOrder_status("yiquxiao");
							} else {
								order.setOrder_status("yiwancheng");
							}
							mAdapter.update(mDataList);
						}
						// The server message is shown whether the status is true or false.
						ToastUtil.show(mContext, commonResp.getMsg());
					} else {
						ToastUtil.show(mContext, R.string.http_rsp_parse_error);
					}
				} else {
					ToastUtil.show(mContext, R.string.http_rsp_is_null);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				ToastUtil.show(mContext, R.string.http_rsp_is_null);
			}

			// onFinish runs after either onSuccess or onFailure, so the progress dialog is closed
			// on every outcome.
			@Override
			public void onFinish() {
				super.onFinish();
				PromptManager.closeProgressDialog();
			}
		});
	}

	/**
	 * Draws one row per element of dataList, choosing the status text, its colour and the two
	 * action buttons from isBuyer and the order's status.
	 */
	class MyAdapter extends BaseAdapter {
		private List<OrderInfo> dataList = new ArrayList<OrderInfo>();

		@Override
		public int getCount() {
			return dataList == null ? 0 : dataList.size();
		}

		/**
		 * Stores the given list itself rather than a copy. Callers that change mDataList must call
		 * update again to redraw the rows.
		 */
		public void update(List<OrderInfo> lis) {
			this.dataList = lis;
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
		 * Rows are reused through a Holder stored as the view tag. A recycled row keeps its old
		 * text, visibility and listeners, so each status branch below sets the visibility of both
		 * buttons and the listeners it needs.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.sgk_order_my_orders_list_item, null);

				holder.view_order_goods_info = (LinearLayout) convertView.findViewById(R.id.view_order_goods_info);// 底部部分订单信息
				holder.ll_order_sn = (LinearLayout) convertView.findViewById(R.id.ll_order_sn);
				holder.ll_goto_order_detail = (LinearLayout) convertView.findViewById(R.id.ll_goto_order_detail);// 订单号下方条目
				holder.tv_order_sn = (TextView) convertView.findViewById(R.id.tv_order_sn);
				holder.tv_order_create_time = (TextView) convertView.findViewById(R.id.tv_order_create_time);
				holder.order_goods_pic = (ImageView) convertView.findViewById(R.id.order_goods_pic);
				holder.order_goods_name = (TextView) convertView.findViewById(R.id.order_goods_name);
				holder.order_goods_type = (TextView) convertView.findViewById(R.id.order_goods_type);
				holder.order_goods_price = (TextView) convertView.findViewById(R.id.order_goods_price);
				holder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
				holder.btn_order_list_left = (Button) convertView.findViewById(R.id.btn_order_list_left);
				holder.btn_order_list_right = (Button) convertView.findViewById(R.id.btn_order_list_right);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final OrderInfo orderInfo = dataList.get(position);
			holder.ll_order_sn.setVisibility(View.VISIBLE);
			holder.tv_order_sn.setText(orderInfo.getOrder_sn());
			holder.tv_order_create_time.setText(orderInfo.getAdd_time());
			ImageLoadUtil.displayImage(mContext, orderInfo.getHost_pic(),
					holder.order_goods_pic, ImageLoadUtil.getDefaultOptions());
			holder.order_goods_name.setText(orderInfo.getSubject());
			holder.order_goods_price.setText("￥" + orderInfo.getPrice());
			// The raw gtype is shown first, and three known values are then replaced with Chinese
			// labels; any other value stays as returned.
			holder.order_goods_type.setText(orderInfo.getGtype());
			if ("material".equals(orderInfo.getGtype())) {
				holder.order_goods_type.setText("教程材料包");
			} else if ("goods".equals(orderInfo.getGtype())) {
				holder.order_goods_type.setText("教程成品");
			} else if ("class_material".equals(orderInfo.getGtype())) {
				holder.order_goods_type.setText("课堂材料包");
			}
			holder.ll_goto_order_detail.setVisibility(View.VISIBLE);

			// 待发货:卖家可发货
			if ("daifahuo".equals(orderInfo.getOrder_status())) {
				// Buyers see only the pending-ship state. Sellers get a ship button that opens
				// ActivityOrderDelivery for this order with is_view_delivery and buyer_or_seller
				// both false.
				if (isBuyer) {
					holder.btn_order_list_left.setVisibility(View.GONE);
					holder.btn_order_list_right.setVisibility(View.GONE);
					holder.tv_order_state
							.setText(R.string.order_status_pending_ship);
					holder.tv_order_state.setTextColor(getResources().getColor(
							R.color.order_tv_red));
				} else {
					holder.btn_order_list_left.setVisibility(View.GONE);
					holder.btn_order_list_right.setVisibility(View.VISIBLE);
					holder.btn_order_list_right
							.setText(R.string.order_operation_ship);
					holder.tv_order_state
							.setText(R.string.order_status_seller_paid);
					holder.tv_order_state.setTextColor(getResources().getColor(
							R.color.order_tv_red));
					holder.btn_order_list_right
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intentDelivery = new Intent(mContext,
											ActivityOrderDelivery.class);
									intentDelivery.putExtra("is_view_delivery", false);
									intentDelivery.putExtra("buyer_or_seller", false);
									intentDelivery.putExtra("order_id", orderInfo.getOrder_id());
									ActivityHandover.startActivity(ActivityOrderList.this, intentDelivery);
								}
							});
				}
			}
			// 待付款:取消订单 支付
			else if ("daifukuan".equals(orderInfo.getOrder_status())) {
				// Buyers get cancel and pay buttons. Cancel asks for confirmation and then calls
				// AsynOrderStatusChange with isCancel true, and pay requests the order detail with
				// from=buyer. Sellers see only the pending-payment state.
				if (isBuyer) {
					holder.btn_order_list_left.setVisibility(View.VISIBLE);
					holder.btn_order_list_right.setVisibility(View.VISIBLE);
					holder.btn_order_list_left
							.setText(R.string.order_operation_cancel);
					holder.btn_order_list_left
							.setBackgroundResource(R.drawable.sgk_order_btn_frame_grey);
					holder.btn_order_list_left
							.setTextColor(Color.parseColor("#707070"));
					holder.btn_order_list_right
							.setText(R.string.order_operation_pay);
					holder.tv_order_state
							.setText(R.string.order_status_pending_payment);
					holder.tv_order_state.setTextColor(getResources().getColor(
							R.color.order_tv_red));
					holder.btn_order_list_left
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The dialog text includes the order number. Only onClickOk
									// starts the request; dismissing with the cancel button does
									// nothing.
									PromptManager.showDialogAboutOrder(mContext, "确定取消订单:" + orderInfo.getOrder_sn() + " ?", "确定", "取消", winWidth, true, new PromptManager.OnDialogClickListener() {
										@Override
										public void onClickOk() {
											AsynOrderStatusChange(ConstantsPayApi.URL_ORDER_CANCEL + "&order_id=" + orderInfo.getOrder_id(), position, true);
										}

										@Override
										public void onClickCancel() {

										}
									});
								}
							});
					holder.btn_order_list_right
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									AsyncGetOrderInfo(ConstantsPayApi.URL_ORDER_DETAIL + "&order_id=" + orderInfo.getOrder_id() + "&from=buyer");
								}
							});
				} else {
					holder.btn_order_list_left.setVisibility(View.GONE);
					holder.btn_order_list_right.setVisibility(View.GONE);
					holder.tv_order_state
							.setText(R.string.order_status_pending_payment);
					holder.tv_order_state.setTextColor(getResources().getColor(
							R.color.order_tv_red));
				}
			}
			// 已发货:查看物流 确认收货
			else if ("yifahuo".equals(orderInfo.getOrder_status())) {
				// Buyers can view shipping and confirm receipt, while sellers get a single
				// view-shipping button. The buyer intent omits buyer_or_seller, and the seller
				// intent sets it to false.
				if (isBuyer) {
					holder.btn_order_list_left.setVisibility(View.VISIBLE);
					holder.btn_order_list_right.setVisibility(View.VISIBLE);
					holder.btn_order_list_left
							.setText(R.string.order_operation_shipping);// 查看物流
					holder.btn_order_list_left
							.setBackgroundResource(R.drawable.sgk_order_btn_frame_red);
					holder.btn_order_list_left.setTextColor(getResources()
							.getColor(R.color.order_tv_red));
					holder.btn_order_list_right
							.setText(R.string.order_operation_confirm_receipt);
					holder.tv_order_state
							.setText(R.string.order_status_pending_receipt);
					holder.tv_order_state.setTextColor(getResources().getColor(
							R.color.order_tv_red));
					holder.btn_order_list_left
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Intent intentDelivery = new Intent(
											mContext,
											ActivityOrderDelivery.class);
									intentDelivery.putExtra(
											"is_view_delivery", true);
									intentDelivery.putExtra("order_id",
											orderInfo.getOrder_id());
									ActivityHandover.startActivity(ActivityOrderList.this, intentDelivery);
								}
							});
					holder.btn_order_list_right.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// The confirmation text includes the order price; on OK the
									// order is marked complete through AsynOrderStatusChange with
									// isCancel false.
									PromptManager.showDialogAboutOrder(
											mContext,
											"请您收到货后再点击“是”，点击“是”后"
													+ orderInfo.getPrice()
													+ "元直接付款到卖家账户。您是否确认收货？",
											"是", "否", winWidth, true, new PromptManager.OnDialogClickListener() {

												@Override
												public void onClickOk() {
													AsynOrderStatusChange(
															ConstantsPayApi.URL_ORDER_CONFIRM_RECEIPT
																	+ "&order_id="
																	+ orderInfo.getOrder_id(), position, false);
												}

												@Override
												public void onClickCancel() {

												}
											});
								}
							});
				} else {
					holder.btn_order_list_left.setVisibility(View.GONE);
					holder.btn_order_list_right.setVisibility(View.VISIBLE);
					holder.btn_order_list_right
							.setText(R.string.order_operation_shipping);
					holder.tv_order_state
							.setText(R.string.order_status_seller_shipped);
					holder.tv_order_state.setTextColor(getResources().getColor(
							R.color.order_tv_red));
					holder.btn_order_list_right
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Intent intentDelivery = new Intent(
											mContext,
											ActivityOrderDelivery.class);
									intentDelivery.putExtra(
											"is_view_delivery", true);
									intentDelivery.putExtra("buyer_or_seller",
											false);
									intentDelivery.putExtra("order_id",
											orderInfo.getOrder_id());
									ActivityHandover.startActivity(ActivityOrderList.this, intentDelivery);
								}
							});
				}
			}
			// 已取消
			else if ("yiquxiao".equals(orderInfo.getOrder_status())) {
				if (isBuyer) {
					// 不可再操作
					holder.btn_order_list_left.setVisibility(View.GONE);
					// Both roles see the closed state in grey with no buttons.
					holder.btn_order_list_right.setVisibility(View.GONE);
					holder.tv_order_state
							.setText(R.string.order_status_closed);
					holder.tv_order_state.setTextColor(Color
							.parseColor("#707070"));
				} else {
					holder.btn_order_list_left.setVisibility(View.GONE);
					holder.btn_order_list_right.setVisibility(View.GONE);
					holder.tv_order_state
							.setText(R.string.order_status_closed);
					holder.tv_order_state.setTextColor(Color
							.parseColor("#707070"));
				}
			}
			// 已完成:查看物流 售后
			else if ("yiwancheng".equals(orderInfo.getOrder_status())) {
				// Buyers get view-shipping and after-sales buttons, and the after-sales screen
				// opens with no extras. Sellers again get only view-shipping, drawn as the right
				// button.
				if (isBuyer) {
					holder.btn_order_list_left.setVisibility(View.VISIBLE);
					holder.btn_order_list_right.setVisibility(View.VISIBLE);
					holder.btn_order_list_left
							.setText(R.string.order_operation_shipping);
					holder.btn_order_list_left
							.setBackgroundResource(R.drawable.sgk_order_btn_frame_red);
					holder.btn_order_list_left.setTextColor(getResources()
							.getColor(R.color.order_tv_red));
					holder.btn_order_list_right
							.setText(R.string.order_operation_finish);
					holder.tv_order_state
							.setText(R.string.order_status_success);
					holder.tv_order_state.setTextColor(Color
							.parseColor("#008c23"));
					holder.btn_order_list_right
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Intent intentAftermarket = new Intent(
											mContext,
											ActivityOrderAftermarket.class);
									ActivityHandover.startActivity(ActivityOrderList.this, intentAftermarket);
								}
							});
					holder.btn_order_list_left
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Intent intentDelivery = new Intent(
											mContext,
											ActivityOrderDelivery.class);
									intentDelivery.putExtra(
											"is_view_delivery", true);
									intentDelivery.putExtra("order_id",
											orderInfo.getOrder_id());
									ActivityHandover.startActivity(ActivityOrderList.this, intentDelivery);
								}
							});
				} else {
					holder.btn_order_list_left.setVisibility(View.GONE);
					holder.btn_order_list_right.setVisibility(View.VISIBLE);
					holder.btn_order_list_right
							.setText(R.string.order_operation_shipping);
					holder.tv_order_state
							.setText(R.string.order_status_success);
					holder.tv_order_state.setTextColor(Color
							.parseColor("#008c23"));
					holder.btn_order_list_right
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Intent intentDelivery = new Intent(
											mContext,
											ActivityOrderDelivery.class);
									intentDelivery.putExtra(
											"is_view_delivery", true);
									intentDelivery.putExtra("buyer_or_seller",
											false);
									intentDelivery.putExtra("order_id",
											orderInfo.getOrder_id());
									ActivityHandover.startActivity(ActivityOrderList.this, intentDelivery);
								}
							});
				}
			}

			// Tapping the goods area opens ActivityOrderViewOrder with a complete detail URL whose
			// from parameter matches the role.
			holder.view_order_goods_info
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,
									ActivityOrderViewOrder.class);
							if (isBuyer) {
								intent.putExtra(
										"extra_request_url",
										ConstantsPayApi.URL_ORDER_DETAIL
												+ "&from=buyer&"
												+ "order_id="
												+ orderInfo.getOrder_id());
							} else {
								intent.putExtra(
										"extra_request_url",
										ConstantsPayApi.URL_ORDER_DETAIL
												+ "&from=seller&"
												+ "order_id="
												+ orderInfo.getOrder_id());
							}
							ActivityHandover.startActivity(ActivityOrderList.this, intent);
						}
					});

			return convertView;
		}

		/**
		 * Cached child views of one row, filled once when the row is inflated and kept as its tag.
		 */
		class Holder {
			View view_order_goods_info;
			LinearLayout ll_order_sn;
			LinearLayout ll_goto_order_detail;

			TextView tv_order_sn;
			TextView tv_order_create_time;
			ImageView order_goods_pic;
			TextView order_goods_name;
			TextView order_goods_type;
			TextView order_goods_price;
			TextView tv_order_state;
			Button btn_order_list_left;
			Button btn_order_list_right;
		}
	}

	/**
	 * Active between registration in onInitData and onDestroy. For the ORDER_LIST_UPDATE action it
	 * clears lastId and reloads the first page, which replaces the current rows.
	 */
	private class OrderListBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.seltaro.crafter4Android.BroadCastAction.ORDER_LIST_UPDATE".equals(intent.getAction())) {
				lastId = "";
				resumeDate();
			}
		}

	}
}
