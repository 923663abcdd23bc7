/*
 * Shows a user's crowdfunding orders, one row per OrderInfo in the list passed in, and picks each
 * row's status text and two action buttons from the order's status code. Cancel, pay and
 * confirm-receipt taps go to the OnChangeOrderStatus listener along with the order and its bind
 * position; cancel and confirm first require OK in a confirmation dialog. Delivery,
 * customer-service and detail taps start screens or helpers directly. The screen width is read
 * once in the constructor and reused for the row width and the dialog width.
 */
package com.seltaro.crafter4Android.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.baichuan.Adapter.Base.BaseRecyclerViewAdapter;
import com.seltaro.crafter4Android.shop.PromptManager;
import com.seltaro.crafter4Android.shop.activity.ActivityOrderDelivery;
import com.seltaro.crafter4Android.shop.activity.ActivityViewOrderDetailNew;
import com.seltaro.crafter4Android.shop.bean.OrderInfo;
import com.seltaro.crafter4Android.shop.interfac.OnChangeOrderStatus;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;

import java.util.List;

/**
 * 我的订单-众筹订单列表
 *
 */
public class AdapterCrowdFundingOrder extends BaseRecyclerViewAdapter<AdapterCrowdFundingOrder.ViewHolder> {

	private static final int TYPE_ITEM = 0;
	/**
	 * Screen width in pixels, read in the constructor; it sets each row's width and is passed to
	 * every confirmation dialog.
	 */
	private int winWidth;
	private List<OrderInfo> orderList;
	/**
	 * Receives the cancel, pay and confirm-receipt actions; it must be set through
	 * setOnChangeOrderStatus before those buttons are tapped, because the handlers call it
	 * directly.
	 */
	private OnChangeOrderStatus listener;

	public AdapterCrowdFundingOrder(Context context, boolean showLoadMore, List<OrderInfo> orderList) {
		super(context, showLoadMore);
		this.orderList = orderList;
		winWidth = DeviceUtil.getScrrenWidth(context);
	}

	public void setOnChangeOrderStatus(OnChangeOrderStatus listener){
		this.listener = listener;
	}
	@Override
	public int getNormalItemCount() {
		// A null list counts as empty; there is only one row type, so positions index the list
		// with no offset.
		return orderList == null?0:orderList.size();
	}

	@Override
	public int getNormalItemViewType(int position) {
		return TYPE_ITEM;
	}

	@Override
	public void onBaseBindViewHolder(final ViewHolder holder, final int position) {
		final OrderInfo orderInfo = orderList.get(position);
		if (orderInfo != null) {
			// Appends a size suffix that puts the 75dp thumbnail size, converted to pixels, in
			// both width and height; if dip2px gives 150, the URL becomes the host pic followed by
			// "@150w_150h_1l".
			String pic_url = orderInfo.getHost_pic()+"@"+ DensityUtil.dip2px(context, 75)+"w_"+ DensityUtil.dip2px(context, 75)+"h_1l";
			ImageLoadUtil.displayImageDef(context, pic_url, holder.order_goods_pic);
			holder.order_sn.setText(orderInfo.getOrder_sn());
			holder.order_create_time.setText(orderInfo.getAdd_time());
			holder.order_goods_type.setText("众筹");
			holder.order_goods_name.setText(orderInfo.getSubject());
			holder.order_goods_price.setText("¥"+orderInfo.getPrice());
			// These three views are made visible on each bind of a non-null order, so a recycled
			// row shows them whatever its status.
			holder.ll_order_sn.setVisibility(View.VISIBLE);
			holder.goto_order_detail.setVisibility(View.VISIBLE);
			holder.order_goods_price_hint.setVisibility(View.VISIBLE);

			// Status "20" (pending shipment) shows only the right button, labelled customer
			// service.
			if ("20".equals(orderInfo.getOrder_status_code())) {
				holder.btn_order_list_left.setVisibility(View.GONE);
				holder.btn_order_list_right.setVisibility(View.VISIBLE);
				holder.order_state.setText(R.string.order_status_pending_ship);
				holder.order_state.setTextColor(context.getResources().getColor(R.color.order_tv_red));
				holder.btn_order_list_right.setText(R.string.order_operation_customer_service);
				holder.btn_order_list_right.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						GoToOtherActivity.go2CustomService(context);
					}
				});
			} else if("10".equals(orderInfo.getOrder_status_code())){
				// Status "10" (pending payment): the left button cancels after a confirm dialog
				// and the right one pays. The left button's frame and text color are set here
				// because statuses 30 and 40 give it a red style that a recycled row would
				// otherwise keep.
				holder.btn_order_list_left.setVisibility(View.VISIBLE);
				holder.btn_order_list_right.setVisibility(View.VISIBLE);
				holder.btn_order_list_left.setText(R.string.order_operation_cancel);
				holder.btn_order_list_left.setBackgroundResource(R.drawable.sgk_order_btn_frame_grey);
				holder.btn_order_list_left.setTextColor(Color.parseColor("#707070"));
				holder.btn_order_list_right.setText(R.string.order_operation_pay);
				holder.order_state.setText(R.string.order_status_pending_payment);
				holder.order_state.setTextColor(context.getResources().getColor(R.color.order_tv_red));
				holder.btn_order_list_left.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PromptManager.showDialogAboutOrder(context,
								"确定取消订单:" + orderInfo.getOrder_sn() + " ?", "确定", "取消", winWidth,true,
								new PromptManager.OnDialogClickListener() {
									@Override
									public void onClickOk() {
										// Runs only on the dialog's OK; the cancel callback does
										// nothing.
										listener.cancleOrder(orderInfo,position);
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
						// Payment goes straight to the listener, with no dialog.
						listener.pay(orderInfo,position);
					}
				});
			} else if ("30".equals(orderInfo.getOrder_status_code())) {
				// Status "30" (pending receipt): the left button opens the delivery view and the
				// right one confirms receipt after a dialog that quotes the order price.
				holder.btn_order_list_left.setVisibility(View.VISIBLE);
				holder.btn_order_list_right.setVisibility(View.VISIBLE);
				holder.btn_order_list_left.setText(R.string.order_operation_shipping);
				holder.btn_order_list_left.setBackgroundResource(R.drawable.sgk_order_btn_frame_red);
				holder.btn_order_list_left.setTextColor(context.getResources().getColor(R.color.order_tv_red));
				holder.btn_order_list_right.setText(R.string.order_operation_confirm_receipt);
				holder.order_state.setText(R.string.order_status_pending_receipt);
				holder.order_state.setTextColor(context.getResources().getColor(R.color.order_tv_red));
				holder.btn_order_list_left.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Opens the delivery screen by order id with is_view_delivery set to true;
						// the status 40 branch starts the same screen the same way.
						Intent intentDelivery = new Intent(context, ActivityOrderDelivery.class);
						intentDelivery.putExtra("is_view_delivery", true);
						intentDelivery.putExtra("order_id", orderInfo.getOrder_id());
						ActivityHandover.startActivity((Activity) context, intentDelivery);
					}
				});
				holder.btn_order_list_right.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						PromptManager.showDialogAboutOrder(context,
								"请您收到货后再点击“是”，点击“是”后" + orderInfo.getPrice() + "元直接付款到卖家账户。您是否确认收货？",
								"是", "否",winWidth,true, new PromptManager.OnDialogClickListener() {
									@Override
									public void onClickOk() {
										// Confirms receipt only on the dialog's OK, passing the
										// order and the position captured at bind time.
										listener.verifySignFor(orderInfo, position);
									}

									@Override
									public void onClickCancel() {
									}
								});
					}
				});
			} else if ("0".equals(orderInfo.getOrder_status_code())) {
				// Status "0" (closed) hides both buttons and shows the state in grey.
				holder.btn_order_list_left.setVisibility(View.GONE);
				holder.btn_order_list_right.setVisibility(View.GONE);
				holder.order_state.setText(R.string.order_status_closed);
				holder.order_state.setTextColor(Color.parseColor("#707070"));
			} else if ("40".equals(orderInfo.getOrder_status_code())) {
				// Status "40" (completed): the left button shows delivery, the right one opens
				// customer service, and the state is shown in green.
				holder.btn_order_list_left.setVisibility(View.VISIBLE);
				holder.btn_order_list_right.setVisibility(View.VISIBLE);
				holder.btn_order_list_left.setText(R.string.order_operation_shipping);
				holder.btn_order_list_left.setBackgroundResource(R.drawable.sgk_order_btn_frame_red);
				holder.btn_order_list_left.setTextColor(context.getResources().getColor(R.color.order_tv_red));
				holder.btn_order_list_right.setText(R.string.order_operation_customer_service);
				holder.order_state.setText(R.string.order_status_success);
				holder.order_state.setTextColor(Color.parseColor("#008c23"));
				holder.btn_order_list_left.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intentDelivery = new Intent(context, ActivityOrderDelivery.class);
						intentDelivery.putExtra("is_view_delivery", true);
						intentDelivery.putExtra("order_id", orderInfo.getOrder_id());
						ActivityHandover.startActivity((Activity) context, intentDelivery);
					}
				});
				holder.btn_order_list_right.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						GoToOtherActivity.go2CustomService(context);
					}
				});
			}

			// The goods area of each bound row opens the order detail, keyed by order number
			// rather than order id, whatever the status.
			holder.order_goods_info.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ActivityViewOrderDetailNew.class);
					intent.putExtra("order_sn", orderInfo.getOrder_sn());
					ActivityHandover.startActivity((Activity) context, intent);
				}
			});
		}
	}

	@Override
	public ViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
		// All order rows use one layout, inflated without a parent, so the layout params are set
		// explicitly below.
		View view = View.inflate(context, R.layout.adapter_crowd_funding_order_item, null);
		ViewHolder mHolder = new ViewHolder(view, 0);
		mHolder.order_goods_info = view.findViewById(R.id.view_order_goods_info);
		mHolder.ll_order_sn = view.findViewById(R.id.ll_order_sn);
		mHolder.goto_order_detail = view.findViewById(R.id.ll_goto_order_detail);
		mHolder.order_sn = view.findViewById(R.id.tv_order_sn);
		mHolder.order_create_time = (TextView) view.findViewById(R.id.tv_order_create_time);
		mHolder.order_goods_pic = view.findViewById(R.id.order_goods_pic);
		mHolder.order_goods_name = (TextView) view.findViewById(R.id.order_goods_name);
		mHolder.order_goods_type = (TextView) view.findViewById(R.id.order_goods_type);
		mHolder.order_goods_price = view.findViewById(R.id.order_goods_price);
		mHolder.order_goods_price_hint = view.findViewById(R.id.order_goods_price_hint);
		mHolder.order_state = view.findViewById(R.id.tv_order_state);
		
		mHolder.btn_order_list_left = view.findViewById(R.id.btn_order_list_left);
		mHolder.btn_order_list_right = view.findViewById(R.id.btn_order_list_right);
		mHolder.itemView = view;
		// Fixes the row width to the screen width and lets the height follow the content.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(winWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		mHolder.itemView.setLayoutParams(lp);
		return mHolder;
	}

	@Override
	public ViewHolder onCreateLoadMoreViewHolder(View view, int viewType) {
		// Load-more rows reuse this holder class and wrap the view the base class supplies.
		return new ViewHolder(view, viewType);
	}

	/**
	 * Fields are looked up once in onBaseCreateViewHolder and then restyled on each bind according
	 * to the order status.
	 */
	public class ViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
		public ViewHolder(View itemView, int viewType) {
			super(itemView, viewType);
		}

		RelativeLayout rl_item_empty;
		TextView tv_item_empty;
		View itemView;
		
		TextView order_sn;
		TextView order_create_time;
		ImageView order_goods_pic;
		TextView order_goods_name;
		TextView order_goods_type;
		TextView order_goods_price;
		TextView order_goods_price_hint;
		TextView order_state;
		LinearLayout ll_order_sn;
		LinearLayout goto_order_detail;

		Button btn_order_list_left;
		Button btn_order_list_right;
		View order_goods_info;
	}

}
