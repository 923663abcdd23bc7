/*
 * Lists the seller's orders in a pull-to-refresh list, filtered by six top tabs that each carry a
 * count badge. A tab click, or a broadcast whose extra is "yifahuo", rewrites url, empties lastId
 * and mDataList and calls the inherited AsyncGetOrderList. A pull down refetches url from the
 * start, and a pull up fetches url plus "&last_id=" and the stored cursor. handlerMessage takes
 * the returned OrderInfoBean, replaces or appends rows depending on whether lastId was empty, and
 * calls initTop to refresh the badges and highlight the tab matching the reply's order_status.
 * MyAdapter binds each OrderInfo row and opens the delivery or order-detail screen from it.
 */
package com.seltaro.crafter4Android.shop.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.shop.ConstantsPayApi;
import com.seltaro.crafter4Android.shop.activity.ActivityOrderDelivery;
import com.seltaro.crafter4Android.shop.activity.ActivityOrderViewOrder;
import com.seltaro.crafter4Android.shop.bean.OrderInfo;
import com.seltaro.crafter4Android.shop.bean.OrderInfoBean;
import com.seltaro.crafter4Android.shop.fragment.base.BaseFragmentPay;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.ListViewEmptyUtil;
import com.seltaro.crafter4Android.utils.OssImageUrlUtils;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FragmentOrderSellerAllOrderList extends BaseFragmentPay {
	private PullToRefreshListView mListView = null;
	private MyAdapter mAdapter = null;
	/**
	 * Shared with MyAdapter: update hands over this same list object, so clear and addAll here
	 * change what the adapter reads, and update is then called only to trigger
	 * notifyDataSetChanged.
	 */
	private List<OrderInfo> mDataList = null;
	private final int LOAD_NUM = 4;
	/**
	 * Paging cursor taken from the last reply's last_id. While it is empty, the next reply
	 * replaces the list instead of being appended, so tab clicks, the broadcast and pull down all
	 * reset it to "" before fetching.
	 */
	private String lastId = "";
	private LinearLayout ll_all_order;
	private LinearLayout ll_closed_order;
	private LinearLayout ll_finished_order;
	private LinearLayout ll_paid_order;
	private LinearLayout ll_pending_payment_order;
	private LinearLayout ll_shipped_order;

	private ImageView iv_all_order;
	private TextView tv_all_order;
	private TextView tv_all_order_tip;
	private ImageView iv_closed_order;
	private TextView tv_closed_order;
	private TextView tv_closed_order_tip;
	private ImageView iv_finished_order;
	private TextView tv_finished_order;
	private TextView tv_finished_order_tip;
	private ImageView iv_paid_order;
	private TextView tv_paid_order;
	private TextView tv_paid_order_tip;
	private ImageView iv_pending_payment_order;
	private TextView tv_pending_payment_order;
	private TextView tv_pending_payment_order_tip;
	private ImageView iv_shipped_order;
	private TextView tv_shipped_order;
	private TextView tv_shipped_order_tip;

	/**
	 * Request URL for the current tab: the base list URL, optionally with an "&order_status="
	 * value. Pull down reuses it as is, and pull up extends it with "&last_id=".
	 */
	private String url = ConstantsPayApi.URL_ORDER_SELLER_ORDER_LIST;

	/**
	 * Stays null until onActivityCreated registers it; onDestroy unregisters it only when it is
	 * set.
	 */
	private OrderListBroadCastReceiver refreshReceiver;

	@Override
	protected int getFragmentLayout() {
		return R.layout.sgk_order_seller_all_order_list;
	}

	@Override
	protected void onInitView() {
		ll_all_order = (LinearLayout) findViewById(R.id.ll_all_order);
		ll_closed_order = (LinearLayout) findViewById(R.id.ll_closed_order);
		ll_finished_order = (LinearLayout) findViewById(R.id.ll_finished_order);
		ll_paid_order = (LinearLayout) findViewById(R.id.ll_paid_order);
		ll_pending_payment_order = (LinearLayout) findViewById(R.id.ll_pending_payment_order);
		ll_shipped_order = (LinearLayout) findViewById(R.id.ll_shipped_order);

		iv_all_order = (ImageView) findViewById(R.id.iv_all_order);
		tv_all_order = (TextView) findViewById(R.id.tv_all_order);
		tv_all_order_tip = (TextView) findViewById(R.id.tv_all_order_tip);
		iv_closed_order = (ImageView) findViewById(R.id.iv_closed_order);
		tv_closed_order = (TextView) findViewById(R.id.tv_closed_order);
		tv_closed_order_tip = (TextView) findViewById(R.id.tv_closed_order_tip);
		iv_finished_order = (ImageView) findViewById(R.id.iv_finished_order);
		tv_finished_order = (TextView) findViewById(R.id.tv_finished_order);
		tv_finished_order_tip = (TextView) findViewById(R.id.tv_finished_order_tip);
		iv_paid_order = (ImageView) findViewById(R.id.iv_paid_order);
		tv_paid_order = (TextView) findViewById(R.id.tv_paid_order);
		tv_paid_order_tip = (TextView) findViewById(R.id.tv_paid_order_tip);
		iv_pending_payment_order = (ImageView) findViewById(R.id.iv_pending_payment_order);
		tv_pending_payment_order = (TextView) findViewById(R.id.tv_pending_payment_order);
		tv_pending_payment_order_tip = (TextView) findViewById(R.id.tv_pending_payment_order_tip);
		iv_shipped_order = (ImageView) findViewById(R.id.iv_shipped_order);
		tv_shipped_order = (TextView) findViewById(R.id.tv_shipped_order);
		tv_shipped_order_tip = (TextView) findViewById(R.id.tv_shipped_order_tip);

		// The empty layout is attached before the adapter. Mode.BOTH enables both pull down and
		// pull up from the start.
		mListView = (PullToRefreshListView) findViewById(R.id.list_fragment_single_list);
		ListViewEmptyUtil.setPullToRefreshListViewEmptyLayout(context, mListView, R.string.order_empty_text_seller,
				true);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void onInitData() {
		// Reuses the list object if it already exists, so the adapter's reference stays the same,
		// and the adapter is emptied before the first fetch. Needs mAdapter, so onInitView must
		// already have run.
		if (null == mDataList) {
			mDataList = new ArrayList<OrderInfo>();
		} else {
			mDataList.clear();
		}
		mAdapter.update(mDataList);
		AsyncGetOrderList(url);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The null check registers the receiver at most once per fragment instance. The filter
		// matches only the seller order list update action.
		if (null == refreshReceiver) {
			refreshReceiver = new OrderListBroadCastReceiver();
			IntentFilter mFilter = new IntentFilter();
			mFilter.addAction("com.seltaro.crafter4Android.BroadCastAction.ORDER_SELLER_ALL_ORDER_LIST_UPDATE");
			getActivity().registerReceiver(refreshReceiver, mFilter);
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void onSetListener() {
		// Row taps do nothing here; each row wires its own goods-info click in getView.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing the cursor first makes handlerMessage treat the reply as a fresh first
				// page, so it replaces the rows and refreshes the badges.
				lastId = "";
				AsyncGetOrderList(url);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: if the previous page returned last_id "57", this requests url +
				// "&last_id=57", and the reply is appended because lastId is non-empty.
				AsyncGetOrderList(url + "&last_id=" + lastId);
			}
		});
		// The fragment handles all six tab clicks itself in onClick, dispatching by view id.
		ll_all_order.setOnClickListener(this);
		ll_closed_order.setOnClickListener(this);
		ll_finished_order.setOnClickListener(this);
		ll_paid_order.setOnClickListener(this);
		ll_pending_payment_order.setOnClickListener(this);
		ll_shipped_order.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		// Unregisters only when onActivityCreated registered a receiver; unregistering one that
		// was never registered throws IllegalArgumentException.
		if (null != refreshReceiver) {
			getActivity().unregisterReceiver(refreshReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Adapter over the fragment's order list. Rows are not exposed through getItem or getItemId;
	 * getView reads dataList by position directly.
	 */
	class MyAdapter extends BaseAdapter {

		private List<OrderInfo> dataList = new ArrayList<OrderInfo>();

		@Override
		public int getCount() {
			// Guards against update having been given null: the list then reports no rows instead
			// of throwing.
			return dataList == null ? 0 : dataList.size();
		}

		/**
		 * Stores the caller's list reference, not a copy, and asks the list to redraw.
		 */
		public void update(List<OrderInfo> lis) {
			dataList = lis;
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Holder pattern: a new row inflates the layout and caches its child views in a Holder
			// via setTag, and a recycled row reads them back. Every field below is therefore
			// rewritten on each bind.
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.sgk_order_my_orders_list_item, null);
				// 商品
				holder.view_order_goods_info = (LinearLayout) convertView.findViewById(R.id.view_order_goods_info);
				holder.ll_order_sn = (LinearLayout) convertView.findViewById(R.id.ll_order_sn);
				holder.ll_goto_order_detail = (LinearLayout) convertView.findViewById(R.id.ll_goto_order_detail);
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
			// The host picture URL goes through OssImageUrlUtils.magicUrl with COURSE_SS before it
			// is loaded with the default ImageLoadUtil options.
			ImageLoadUtil.displayImage(context,
					OssImageUrlUtils.magicUrl(context, orderInfo.getHost_pic(), OssImageUrlUtils.COURSE_SS),
					holder.order_goods_pic, ImageLoadUtil.getDefaultOptions());
			holder.order_goods_name.setText(orderInfo.getSubject());
			holder.order_goods_price.setText("￥" + orderInfo.getPrice());
			holder.order_goods_type.setText(orderInfo.getGtype());
			holder.order_goods_type.setText(orderInfo.getGtype());
			holder.ll_goto_order_detail.setVisibility(View.VISIBLE);
			// Each known status sets both buttons' visibility, the state text and its color,
			// because a recycled row keeps whatever the previous order left there. "daifahuo"
			// shows one action that opens the delivery screen with is_view_delivery false.
			// "yifahuo" and "yiwancheng" open it with true. "daifukuan" and "yiquxiao" show no
			// buttons.
			if ("daifahuo".equals(orderInfo.getOrder_status())) {
				holder.btn_order_list_left.setVisibility(View.GONE);
				holder.btn_order_list_right.setVisibility(View.VISIBLE);
				holder.btn_order_list_right.setText(R.string.order_operation_ship);
				holder.tv_order_state.setText(R.string.order_status_seller_paid);;
				holder.tv_order_state.setTextColor(getResources().getColor(R.color.order_tv_red));
				// A new listener is set on every bind so the click uses this row's orderInfo, not
				// the one captured when the view was first inflated.
				holder.btn_order_list_right.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intentDelivery = new Intent(context, ActivityOrderDelivery.class);
						intentDelivery.putExtra("is_view_delivery", false);
						intentDelivery.putExtra("buyer_or_seller", false);//login user is buyer or seller
						intentDelivery.putExtra("order_id", orderInfo.getOrder_id());
						ActivityHandover.startActivity(getActivity(), intentDelivery);
					}
				});
			} else if ("daifukuan".equals(orderInfo.getOrder_status())) {
				holder.btn_order_list_left.setVisibility(View.GONE);
				holder.btn_order_list_right.setVisibility(View.GONE);
				holder.tv_order_state.setText(R.string.order_status_seller_pending_payment);
				holder.tv_order_state.setTextColor(getResources().getColor(R.color.order_tv_red));
			} else if ("yifahuo".equals(orderInfo.getOrder_status())) {
				holder.btn_order_list_left.setVisibility(View.GONE);
				holder.btn_order_list_right.setVisibility(View.VISIBLE);
				holder.btn_order_list_right.setText(R.string.order_operation_shipping);
				holder.tv_order_state.setText(R.string.order_status_seller_shipped);
				holder.tv_order_state.setTextColor(getResources().getColor(R.color.order_tv_red));
				holder.btn_order_list_right.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intentDelivery = new Intent(context, ActivityOrderDelivery.class);
						intentDelivery.putExtra("is_view_delivery", true);
						intentDelivery.putExtra("buyer_or_seller", false);//login user is buyer or seller
						intentDelivery.putExtra("order_id", orderInfo.getOrder_id());
						ActivityHandover.startActivity(getActivity(), intentDelivery);
					}
				});
			} else if ("yiquxiao".equals(orderInfo.getOrder_status())) {
				holder.btn_order_list_left.setVisibility(View.GONE);
				holder.btn_order_list_right.setVisibility(View.GONE);
				holder.tv_order_state.setText(R.string.order_status_closed);
				holder.tv_order_state.setTextColor(Color.parseColor("#707070"));
			} else if ("yiwancheng".equals(orderInfo.getOrder_status())) {
				holder.btn_order_list_left.setVisibility(View.GONE);
				holder.btn_order_list_right.setVisibility(View.VISIBLE);
				holder.btn_order_list_right.setText(R.string.order_operation_shipping);
				holder.tv_order_state.setText(R.string.order_status_success);
				holder.tv_order_state.setTextColor(Color.parseColor("#008c23"));
				holder.btn_order_list_right.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intentDelivery = new Intent(context, ActivityOrderDelivery.class);
						intentDelivery.putExtra("is_view_delivery", true);
						intentDelivery.putExtra("buyer_or_seller", false);//login user is buyer or seller
						intentDelivery.putExtra("order_id", orderInfo.getOrder_id());
						ActivityHandover.startActivity(getActivity(), intentDelivery);
					}
				});
			}
			// Tapping the goods area opens the order detail screen. It passes a detail URL with
			// "from=seller" and this order's id, and the row position as "pos".
			holder.view_order_goods_info.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ActivityOrderViewOrder.class);
					intent.putExtra("extra_request_url",
							ConstantsPayApi.URL_ORDER_DETAIL + "&from=seller&order_id=" + orderInfo.getOrder_id());
					intent.putExtra("buyer_or_seller", false);//login user is buyer or seller
					intent.putExtra("pos", position);
					startActivity(intent);
				}
			});
			return convertView;
		}

		/**
		 * Cached child views of one list row, filled once per inflated view.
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

	@Override
	protected void handlerMessage(Message msg) {
		// Called before the switch so the pull indicator stops on every message, including
		// failures and unhandled codes.
		mListView.onRefreshComplete();
		switch (msg.what) {
		case 2:
			switch (msg.arg1) {
			case 300:
				// Only what 2 with arg1 300 carries a result object. Codes 301 and 302 both just
				// show the http_rsp_is_null toast.
				OrderInfoBean oib = (OrderInfoBean) msg.obj;
				if (oib.isStatus()) {
					if (null != oib.getList() && oib.getList().size() > 0) {
						// Non-empty page: a non-empty lastId means this answers a pull up, so rows
						// are appended and the badges are left alone. Otherwise it is a first
						// page, so initTop runs and the rows are replaced.
						if (!TextUtils.isEmpty(lastId)) {
							mDataList.addAll(oib.getList());
							mAdapter.update(mDataList);
						} else {
							initTop(oib);
							mDataList.clear();
							mDataList.addAll(oib.getList());
							mAdapter.update(mDataList);
						}
						// Restores pull up, which an earlier empty page may have turned off.
						mListView.setMode(PullToRefreshBase.Mode.BOTH);
						// The cursor advances only when the reply carries one. A missing last_id
						// leaves the old cursor, so the next pull up sends the same request again.
						if (!TextUtils.isEmpty(oib.getLast_id())) {
							lastId = oib.getLast_id();
						}
					} else {
						// Empty page: the badges are refreshed either way, but rows are cleared
						// only for a first-page request, so an empty pull up keeps the loaded
						// rows. PULL_FROM_START then turns off pull up until a non-empty page
						// restores BOTH.
						initTop(oib);
						if (TextUtils.isEmpty(lastId)) {
							mDataList.clear();
							mAdapter.update(mDataList);
						}
						mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					// The server's message is shown on success and on failure alike.
					ToastUtil.show(context, oib.getMsg());
				} else {
					ToastUtil.show(context, oib.getMsg());
				}
				break;
			case 301:
				ToastUtil.show(context, R.string.http_rsp_is_null);
				break;
			case 302:
				ToastUtil.show(context, R.string.http_rsp_is_null);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Receives the update broadcast registered in onActivityCreated. Because it is registered
	 * without a handler, onReceive runs on the main thread and can touch the list and adapter
	 * directly.
	 */
	private class OrderListBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 已发货
			if ("com.seltaro.crafter4Android.BroadCastAction.ORDER_SELLER_ALL_ORDER_LIST_UPDATE"
					.equals(intent.getAction())) {
				// Only an "order_refresh_index" extra of "yifahuo" triggers anything: it switches
				// to the same filter as the shipped tab and reloads from the first page. Any other
				// value is ignored.
				if ("yifahuo".equals(intent
						.getStringExtra("order_refresh_index"))) {
					url = ConstantsPayApi.URL_ORDER_SELLER_ORDER_LIST + "&order_status=yifahuo";
					lastId = "";
					mDataList.clear();
					mAdapter.update(mDataList);
					AsyncGetOrderList(url);
				}
			}
		}
	}

	/**
	 * Each tab repeats the same steps in the same order. It picks the URL and clears the cursor so
	 * the reply replaces rows. It then empties the list and redraws so old rows vanish while
	 * loading, and finally fetches. The tab highlight is set later by initTop from the reply, not
	 * here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_all_order:
			url = ConstantsPayApi.URL_ORDER_SELLER_ORDER_LIST;
			lastId = "";
			mDataList.clear();
			mAdapter.update(mDataList);
			AsyncGetOrderList(url);
			break;
		case R.id.ll_pending_payment_order:
			url = ConstantsPayApi.URL_ORDER_SELLER_ORDER_LIST + "&order_status=daifukuan";
			lastId = "";
			mDataList.clear();
			mAdapter.update(mDataList);
			AsyncGetOrderList(url);
			break;
		case R.id.ll_paid_order:
			url = ConstantsPayApi.URL_ORDER_SELLER_ORDER_LIST + "&order_status=daifahuo";
			lastId = "";
			mDataList.clear();
			mAdapter.update(mDataList);
			AsyncGetOrderList(url);
			break;
		case R.id.ll_shipped_order:
			url = ConstantsPayApi.URL_ORDER_SELLER_ORDER_LIST + "&order_status=yifahuo";
			lastId = "";
			mDataList.clear();
			mAdapter.update(mDataList);
			AsyncGetOrderList(url);
			break;
		case R.id.ll_closed_order:
			url = ConstantsPayApi.URL_ORDER_SELLER_ORDER_LIST + "&order_status=yiquxiao";
			lastId = "";
			mDataList.clear();
			mAdapter.update(mDataList);
			AsyncGetOrderList(url);
			break;
		case R.id.ll_finished_order:
			url = ConstantsPayApi.URL_ORDER_SELLER_ORDER_LIST + "&order_status=yiwancheng";
			lastId = "";
			mDataList.clear();
			mAdapter.update(mDataList);
			AsyncGetOrderList(url);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onAdapterLayout() {
	}

	private void initTop(OrderInfoBean orderInfoBean) {
		// A badge is hidden when its count is empty or the string "0"; otherwise it shows the
		// count text as sent. For example, "12" shows 12, while "0" hides the badge.
		if (TextUtils.isEmpty(orderInfoBean.getAll_count()) || "0".equals(orderInfoBean.getAll_count())) {
			tv_all_order_tip.setVisibility(View.GONE);
		} else {
			tv_all_order_tip.setVisibility(View.VISIBLE);
			tv_all_order_tip.setText(orderInfoBean.getAll_count());
		}

		if (TextUtils.isEmpty(orderInfoBean.getYiquxiao_count()) || "0".equals(orderInfoBean.getYiquxiao_count())) {
			tv_closed_order_tip.setVisibility(View.GONE);
		} else {
			tv_closed_order_tip.setVisibility(View.VISIBLE);
			tv_closed_order_tip.setText(orderInfoBean.getYiquxiao_count());
		}

		if (TextUtils.isEmpty(orderInfoBean.getYiwancheng_count()) || "0".equals(orderInfoBean.getYiwancheng_count())) {
			tv_finished_order_tip.setVisibility(View.GONE);
		} else {
			tv_finished_order_tip.setVisibility(View.VISIBLE);
			tv_finished_order_tip.setText(orderInfoBean.getYiwancheng_count());
		}

		if (TextUtils.isEmpty(orderInfoBean.getDaifahuo_count()) || "0".equals(orderInfoBean.getDaifahuo_count())) {
			tv_paid_order_tip.setVisibility(View.GONE);
		} else {
			tv_paid_order_tip.setVisibility(View.VISIBLE);
			tv_paid_order_tip.setText(orderInfoBean.getDaifahuo_count());
		}

		if (TextUtils.isEmpty(orderInfoBean.getDaifukuan_count()) || "0".equals(orderInfoBean.getDaifukuan_count())) {
			tv_pending_payment_order_tip.setVisibility(View.GONE);
		} else {
			tv_pending_payment_order_tip.setVisibility(View.VISIBLE);
			tv_pending_payment_order_tip.setText(orderInfoBean.getDaifukuan_count());
		}

		if (TextUtils.isEmpty(orderInfoBean.getYifahuo_count()) || "0".equals(orderInfoBean.getYifahuo_count())) {
			tv_shipped_order_tip.setVisibility(View.GONE);
		} else {
			tv_shipped_order_tip.setVisibility(View.VISIBLE);
			tv_shipped_order_tip.setText(orderInfoBean.getYifahuo_count());
		}

		// All six tabs are first reset to the unselected icon and grey label so that only the one
		// chosen below stays highlighted. Without this reset, the previously highlighted tab would
		// stay highlighted too.
		iv_all_order.setImageResource(R.drawable.sgk_order_img_all_order);
		tv_all_order.setTextColor(getResources().getColor(R.color.order_all_order_list_top_tv_grey));
		iv_closed_order.setImageResource(R.drawable.sgk_order_img_closed_order);
		tv_closed_order.setTextColor(getResources().getColor(R.color.order_all_order_list_top_tv_grey));
		iv_finished_order.setImageResource(R.drawable.sgk_order_img_finished_order);
		tv_finished_order.setTextColor(getResources().getColor(R.color.order_all_order_list_top_tv_grey));
		iv_paid_order.setImageResource(R.drawable.sgk_order_img_paid_order);
		tv_paid_order.setTextColor(getResources().getColor(R.color.order_all_order_list_top_tv_grey));
		iv_pending_payment_order.setImageResource(R.drawable.sgk_order_img_pending_payment_order);
		tv_pending_payment_order.setTextColor(getResources().getColor(R.color.order_all_order_list_top_tv_grey));
		iv_shipped_order.setImageResource(R.drawable.sgk_order_img_shipped_order);
		tv_shipped_order.setTextColor(getResources().getColor(R.color.order_all_order_list_top_tv_grey));

		// The tab is chosen from the reply's order_status, not from the clicked view. An empty
		// status highlights the all-orders tab, and a status matching none of the five leaves
		// every tab unselected.
		if (TextUtils.isEmpty(orderInfoBean.getOrder_status())) {
			iv_all_order.setImageResource(R.drawable.sgk_order_img_all_order_selected);
			tv_all_order.setTextColor(getResources().getColor(R.color.order_tv_red));
		} else if ("yiquxiao".equals(orderInfoBean.getOrder_status())) {
			iv_closed_order.setImageResource(R.drawable.sgk_order_img_closed_order_selected);
			tv_closed_order.setTextColor(getResources().getColor(R.color.order_tv_red));
		} else if ("yiwancheng".equals(orderInfoBean.getOrder_status())) {
			iv_finished_order.setImageResource(R.drawable.sgk_order_img_finished_order_selected);
			tv_finished_order.setTextColor(getResources().getColor(R.color.order_tv_red));
		} else if ("daifahuo".equals(orderInfoBean.getOrder_status())) {
			iv_paid_order.setImageResource(R.drawable.sgk_order_img_paid_order_selected);
			tv_paid_order.setTextColor(getResources().getColor(R.color.order_tv_red));
		} else if ("daifukuan".equals(orderInfoBean.getOrder_status())) {
			iv_pending_payment_order.setImageResource(R.drawable.sgk_order_img_pending_payment_order_selected);
			tv_pending_payment_order.setTextColor(getResources().getColor(R.color.order_tv_red));
		} else if ("yifahuo".equals(orderInfoBean.getOrder_status())) {
			iv_shipped_order.setImageResource(R.drawable.sgk_order_img_shipped_order_selected);
			tv_shipped_order.setTextColor(getResources().getColor(R.color.order_tv_red));
		}
	}
}
