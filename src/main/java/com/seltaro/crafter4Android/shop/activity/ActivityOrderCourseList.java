/*
 * Shows a paged list of orders fetched from URL_ORDER_COURSE_ORDER_LIST in a RecyclerView, with
 * pull-to-refresh, scroll-triggered load-more and per-row actions that depend on each order's
 * status. onInitData wires the adapter and listeners and calls resumeDate; handlerMessage then
 * fills mDataList, advances curPage and drives the payment-success flow. mDataList is shared by
 * the activity, its inner CourseOrderAdapter, AsynOrderStatusChange and the broadcast receiver, so
 * each of them that changes it must also notify mAdapter. Row buttons cancel or confirm orders
 * through AsynOrderStatusChange, request order detail URLs through AsyncGetOrderInfo, or open
 * other screens. An OrderInfo that arrives with arg1 200 is handed to crafterPay. A registered
 * receiver either reloads the list or patches one order's status in place.
 */
package com.seltaro.crafter4Android.shop.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.baichuan.Adapter.Base.BaseRecyclerViewAdapter;
import com.seltaro.crafter4Android.manager.ManagerBroadCast;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.shop.ConstantsPayApi;
import com.seltaro.crafter4Android.shop.PromptManager;
import com.seltaro.crafter4Android.shop.activity.base.BaseActivityPay;
import com.seltaro.crafter4Android.shop.bean.CommonResp;
import com.seltaro.crafter4Android.shop.bean.OrderInfo;
import com.seltaro.crafter4Android.shop.bean.OrderInfoBean;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.DialogTools;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.OssImageUrlUtils;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Overrides the layout, view, data, listener, message and receiver hooks of BaseActivityPay.
 * mContext, winWidth, AsyncGetOrderList, AsyncGetOrderInfo and crafterPay are used here without
 * being declared in this class, so they come from that base.
 */
public class ActivityOrderCourseList extends BaseActivityPay {

    private ImageView iv_back;// 返回左键

    private TextView top_title;// 头部标题

    private SwipeRefreshLayout srl_refresh; //刷新
    private RecyclerView mRecyclerView; //列表控件
    /**
     * Created in onInitData. The scroll and reload listeners, handlerMessage,
     * AsynOrderStatusChange and the receiver all use it without a null check, so they rely on
     * onInitData having already run.
     */
    public CourseOrderAdapter mAdapter;//数据适配

    /**
     * Backing list for mAdapter, indexed by adapter position. It is created or cleared in
     * onInitData, replaced or appended in handlerMessage, and mutated in place by
     * AsynOrderStatusChange and the receiver. It stays null until onInitData, and
     * getNormalItemCount handles that by returning 0.
     */
    private List<OrderInfo> mDataList = null;//订单数据

    private LinearLayoutManager llm;
    /**
     * Page number that the next getMoreData call will request. A value of 1 also tells
     * handlerMessage to replace rows instead of appending them. Example: after resumeDate it is 1;
     * a non-empty first page raises it to 2, so getMoreUrl then asks for "&page=2" and that
     * response is appended.
     */
    int curPage = 1;
    private final int LOAD_NUM = 4;

    private OrderListBroadCastReceiver refreshReceiver;
    private String lastId = "";
    private String hand_id = "";

    /**
     * Holds the last OrderInfo received with arg1 200. A later payment-success message (what 1,
     * arg1 100) reads its class, order and group ids from here for the broadcast and for the
     * success screen.
     */
    private OrderInfo currentPayingOrder;

    @Override
    protected int getActivityLayout() {
        return R.layout.sgk_course_order_list;
    }

    @Override
    protected void onInitView() {

        iv_back = (ImageView) findViewById(R.id.top_image_left);
        // The shared top bar's left image is made visible and routed to onClick, which finishes
        // the activity.
        iv_back.setVisibility(View.VISIBLE);
        top_title = (TextView) findViewById(R.id.tv_top_common_title);

        iv_back.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_course_order);
        srl_refresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);

    }

    @Override
    protected void onInitData() {

        top_title.setText(R.string.sgk_per_setting_order);

        // If onInitData runs again, the existing list object is emptied instead of replaced.
        // getNormalItemCount reads the field on every call, so either way the adapter sees no
        // stale rows.
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        } else {
            mDataList.clear();
        }

        // true is passed to BaseRecyclerViewAdapter as needLoadMore. The enableLoadMore,
        // stopLoadMore, failedLoadMore and endLoadMore calls below all depend on that load-more
        // support.
        mAdapter = new CourseOrderAdapter(mContext, true);
        llm = new LinearLayoutManager(mContext);

        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setBackgroundResource(R.color.sgk_white);

        // Pull-to-refresh restarts from page 1 through resumeDate. The spinner is switched off at
        // the top of handlerMessage, whatever message arrives next.
        srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resumeDate();
            }
        });

        //加载更多
        mAdapter.setOnReloadListener(new BaseRecyclerViewAdapter.OnReloadListener() {
            // When the adapter asks to reload, page curPage is requested again through
            // getMoreData, which is the same call the scroll listener makes.
            @Override
            public void onReload() {
                getMoreData();
            }
        });

        //手动上拉加载更多
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load-more is triggered only on a downward scroll (dy > 0), when the adapter
                // allows it, and when the last visible position is within one of getItemCount.
                // Example: count 9 with last visible 8 gives 1 < 2 and loads; last visible 7 gives
                // 2 and waits.
                int currentPos = llm.findLastVisibleItemPosition();
                int count = mAdapter.getItemCount();
                if (mAdapter.enableLoadMore() && dy > 0) {
                    if ((count - currentPos) < 2) {
                        // Skips the request when the adapter already holds the URL for this same
                        // page. This keeps a burst of scroll events for one page from firing
                        // duplicate requests; a null held URL always lets the request through.
                        if (mAdapter.getHoldLoadMoreUrl() == null || !mAdapter.getHoldLoadMoreUrl().equals(getMoreUrl())) {
                            getMoreData();
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // The first load is started only after the layout manager, adapter and listeners are in
        // place, because the response handling in handlerMessage touches mAdapter and mDataList
        // directly.
        resumeDate();
    }

    /**
     * Resets paging and requests the first page with the bare list URL and no page argument.
     * getMoreData, by contrast, appends "&page=" and also passes curPage as a second string.
     */
    private void resumeDate() {
        curPage = 1;
        AsyncGetOrderList(ConstantsPayApi.URL_ORDER_COURSE_ORDER_LIST);
    }

    /**
     * 获取更多的地址
     *
     * @return 需要的地址信息
     */
    private String getMoreUrl() {
        // Appends the page to a URL that must already contain a query string, since the suffix
        // starts with '&'. With curPage 3 this yields URL_ORDER_COURSE_ORDER_LIST + "&page=3". The
        // scroll listener compares this string with the adapter's held URL.
        return (ConstantsPayApi.URL_ORDER_COURSE_ORDER_LIST + "&page=" + curPage);
    }

    /**
     * Fetches page curPage without changing it. curPage advances only when handlerMessage receives
     * a non-empty page, so after an empty or failed response the same page is requested again.
     */
    private void getMoreData() {
        AsyncGetOrderList(getMoreUrl(), curPage + "");
    }

    @Override
    protected void onAdapterLayout() {

    }

    @Override
    protected void onSetLinstener() {
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener; any other id is ignored.
        switch (v.getId()) {

            case R.id.top_image_left:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Dispatches on msg.what first and then on msg.arg1. what 1 (payment results) always returns
     * from inside its own switch. what 0 and what 2 break out, and any other what returns. So the
     * trailing arg1 switch for codes 200 to 202 runs only for what 0 or what 2.
     */
    @Override
    protected void handlerMessage(Message msg) {
        // Every message, including ones this method then ignores, ends a pull-to-refresh
        // animation.
        srl_refresh.setRefreshing(false);

        switch (msg.what) {
            case 0:
                break;

            case 1:
                switch (msg.arg1) {
                    case 100:
                        //清空手动购物列表，并且去支付成功
                        curPage = 1;
                        // Payment succeeded, so curPage goes back to 1 and the next list response
                        // replaces the rows. Orders with no class_id simply reload. Orders with a
                        // class_id announce the daifahuo status with their class and order ids and
                        // then open the payment-success screen. Both paths rely on
                        // currentPayingOrder having been set by an earlier arg1 200 message.
                        if (TextUtils.isEmpty(currentPayingOrder.getClass_id())) {
                            resumeDate();
                        } else {
                            ManagerBroadCast.sendOrderStateChanged(ActivityOrderCourseList.this.mContext,
                                    "daifahuo",
                                    currentPayingOrder.getClass_id(),
                                    currentPayingOrder.getOrder_id());

                            GoToOtherActivity.gotoOrderPaySuccess((Activity) mContext,
                                    currentPayingOrder.getOpenIm_id(),
                                    currentPayingOrder.getClass_id(),
                                    currentPayingOrder.getGroup_id(),
                                    currentPayingOrder.getOrder_sn(),
                                    currentPayingOrder.getClassAddress(),
                                    currentPayingOrder.getType(),
                                    currentPayingOrder.getSeller_id(),
                                    currentPayingOrder.getSubject(),
                                    currentPayingOrder.getConsignee(),
                                    currentPayingOrder.getMobile(),
                                    currentPayingOrder.getAdd_time(),
                                    currentPayingOrder.getOrder_status(),
                                    false,
                                    "curriculum_come_from");
                        }
                        // The success toast is shown on both paths. The return skips the arg1 200
                        // to 202 switch further down.
                        ToastUtil.show(mContext, R.string.order_pay_success);
                        return;
                    // Codes 102, 103 and 104 share one failure toast. The list, curPage and
                    // currentPayingOrder are left unchanged, so the user can tap pay again.
                    case 102:
                    case 103:
                    case 104:
                        ToastUtil.show(mContext, R.string.order_pay_fail);
                        //当订单支付失败之后，还是保持在当前页面
                        return;
                    default:
                        return;
                }

            /** 请求订单列表 */
            case 2:
                switch (msg.arg1) {
                    case 300:
                        // arg1 300 carries a parsed OrderInfoBean in obj. The cast assumes that
                        // type whenever what is 2 and arg1 is 300.
                        OrderInfoBean oib = (OrderInfoBean) msg.obj;
                        if (oib.isStatus()) {
                            if (oib.getList() != null && oib.getList().size() > 0) {
                                // A non-empty page first tells the adapter that load-more
                                // succeeded. For curPage above 1 the rows are appended and only
                                // the new range is announced; for page 1 they replace all rows.
                                mAdapter.stopLoadMore(null);

                                if (curPage > 1) {
                                    mDataList.addAll(oib.getList());
                                    // The insert start is the size after the append minus the
                                    // number added. Example: 4 rows shown plus 4 new gives size 8,
                                    // so the call is notifyItemRangeInserted(4, 4).
                                    mAdapter.notifyItemRangeInserted(mDataList.size() - oib.getList().size(), oib.getList().size());
                                } else {
                                    mDataList.clear();
                                    mDataList.addAll(oib.getList());
                                    mAdapter.notifyDataSetChanged();
                                }
                                // curPage is raised only here, after rows were actually received.
                                curPage++;
                            } else {
                                // An empty page 1 clears the existing rows, so a refresh that
                                // returns nothing empties the list; an empty later page keeps what
                                // is shown. In both cases the adapter is told load-more failed,
                                // the server message is shown, and curPage stays the same.
                                if (curPage == 1) {
                                    mDataList.clear();
                                    mAdapter.notifyDataSetChanged();
                                }
                                mAdapter.failedLoadMore(null);
                                ToastUtil.show(mContext, oib.getMsg());
                            }
                        } else {
                            // A false status ends load-more without touching the rows or curPage.
                            mAdapter.endLoadMore(null);
                        }
                        break;
                    // 301 and 302 show the same empty-response toast and leave the list and the
                    // load-more state unchanged.
                    case 301:
                        ToastUtil.show(mContext, R.string.http_rsp_is_null);
                        break;
                    case 302:
                        ToastUtil.show(mContext, R.string.http_rsp_is_null);
                        break;
                    default:
                        break;
                }
                break;

            default:
                return;
        }

        switch (msg.arg1) {
            case 200:
                // arg1 200 carries an OrderInfo in obj. When its status is true it goes to
                // crafterPay; otherwise its msg is shown. Either way it stays in
                // currentPayingOrder, so a later payment result reads whichever order arrived
                // last.
                currentPayingOrder = (OrderInfo) msg.obj;
                if (currentPayingOrder.isStatus()) {
                    if (currentPayingOrder != null) {
                        crafterPay(currentPayingOrder);
                    }
                } else {
                    ToastUtil.show(mContext, currentPayingOrder.getMsg());
                }
                break;
            case 201:
                // 201 and 202 share the empty-response toast. No payment is started and
                // currentPayingOrder keeps its earlier value.
                ToastUtil.show(mContext, R.string.http_rsp_is_null);
                break;
            case 202:
                ToastUtil.show(mContext, R.string.http_rsp_is_null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRegistReceiver() {
        // Registers one receiver for two actions. These literals must match the ones compared in
        // OrderListBroadCastReceiver.onReceive, or the broadcasts are delivered and then ignored.
        refreshReceiver = new OrderListBroadCastReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.seltaro.crafter4Android.BroadCastAction.ORDER_LIST_UPDATE");
        mFilter.addAction("broadcase_action_curriculumorder_statechanged");
        registerReceiver(refreshReceiver, mFilter);
    }

    @Override
    protected void onUnRegistReceiver() {
        // Guarded because refreshReceiver is set only after onRegistReceiver has run, and
        // unregisterReceiver throws for a receiver that was never registered.
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
    }

    /**
     * Reads the enclosing activity's mDataList directly rather than keeping its own copy, so every
     * change to that list must be followed by a notify call on this adapter. Every order row uses
     * view type 1; load-more views come through onCreateLoadMoreViewHolder with whatever type the
     * base passes.
     */
    class CourseOrderAdapter extends BaseRecyclerViewAdapter<CourseOrderAdapter.ViewHolder> {


        Context context;
        private String topic_list_type;

        public CourseOrderAdapter(Context context, boolean needLoadMore) {
            super(context, needLoadMore);
            this.context = context;
        }

        @Override
        public int getNormalItemCount() {
            // Counts only order rows, excluding anything the base adapter adds. It returns 0 while
            // mDataList is still null.
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public int getNormalItemViewType(int position) {
            // There is a single row type. ViewHolder looks up its child views only when viewType
            // is 1, so any other value would leave every row field null.
            return 1;
        }

        @Override
        public void onBaseBindViewHolder(ViewHolder holder, final int position) {
            // Rows split on class_id: a non-empty value takes the course branch, and null or empty
            // takes the goods branch. Each branch picks labels, colours, button visibility and
            // click targets from order_status. Holders are recycled, so a label, background or
            // listener is replaced only where the current branch sets it.
            final OrderInfo orderInfo = mDataList.get(position);

            if (!TextUtils.isEmpty(orderInfo.getClass_id())) {
                holder.ll_order_sn.setVisibility(View.VISIBLE);
                holder.tv_order_sn.setText(orderInfo.getOrder_sn());
                holder.tv_order_create_time.setText(orderInfo.getAdd_time());

                ImageLoadUtil.displayImage(
                        ActivityOrderCourseList.this.mContext, OssImageUrlUtils.magicUrl(context,
                                orderInfo.getHost_pic(), OssImageUrlUtils.COURSE_SS),
                        holder.order_goods_pic, ImageLoadUtil.getDefaultOptions());
                holder.order_goods_name.setText(orderInfo.getSubject());
                if (orderInfo.getPrice() != null) {
                    holder.order_goods_price.setText("￥" + orderInfo.getPrice());
                }
                holder.order_goods_type.setText(orderInfo.getGtype());

                if (orderInfo.getClass_id() == null) {
                    holder.btn_order_list_classroom.setVisibility(View.GONE);
                }

                // For gtype "class", the raw gtype text just set is replaced by a fixed label and
                // the price hint is hidden. The goods branch makes the hint visible for any other
                // gtype.
                if ("class".equals(orderInfo.getGtype())) {
                    holder.order_goods_type.setText("视频教程");
                    holder.order_goods_price_hint.setVisibility(View.GONE);
                }

                // The detail link is shown first and then hidden when the price is exactly the
                // string "0.00". Values such as "0" or "0.0" do not match, so the link stays
                // visible for them.
                holder.ll_goto_order_detail.setVisibility(View.VISIBLE);
                if (orderInfo.getPrice() != null && orderInfo.getPrice().equals("0.00")) {
                    holder.ll_goto_order_detail.setVisibility(View.GONE);
                }

                // daifukuan rows offer cancel on the left and pay on the right, and hide the
                // classroom button. Cancel asks for confirmation in a dialog before calling
                // AsynOrderStatusChange with isCancel true. Pay only requests a detail URL;
                // handlerMessage later hands an OrderInfo that arrives with arg1 200 to
                // crafterPay.
                if ("daifukuan".equals(orderInfo.getOrder_status())) {
                    holder.btn_order_list_left.setVisibility(View.VISIBLE);
                    holder.btn_order_list_right.setVisibility(View.VISIBLE);
                    holder.btn_order_list_classroom.setVisibility(View.GONE);

                    holder.btn_order_list_right.setBackgroundResource(R.drawable.sgk_order_btn_frame_red);
                    holder.btn_order_list_right.setTextColor(getResources().getColor(R.color.order_tv_red));
                    holder.btn_order_list_left.setBackgroundResource(R.drawable.sgk_order_btn_frame_grey);
                    holder.btn_order_list_left.setTextColor(Color.parseColor("#707070"));

                    holder.btn_order_list_left.setText(R.string.order_operation_cancel);
                    holder.btn_order_list_right.setText(R.string.order_operation_pay);

                    holder.tv_order_state.setText(R.string.order_status_pending_payment); // 待付款
                    holder.tv_order_state.setTextColor(getResources().getColor(R.color.order_tv_red));

                    holder.btn_order_list_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PromptManager.showDialogAboutOrder(mContext, "确定取消订单:" + orderInfo.getOrder_sn() + " ?", "确定", "取消",
                                    winWidth, true, new PromptManager.OnDialogClickListener() {
                                        @Override
                                        public void onClickOk() {
                                            // The row is taken at its bind-time position when the
                                            // request starts. On success it becomes "yiquxiao" locally,
                                            // without a reload.
                                            AsynOrderStatusChange(ConstantsPayApi.URL_ORDER_CANCEL + "&order_id=" + orderInfo.getOrder_id(), position, true);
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

                            // Course rows use URL_CURRICULUMORDER_DETAIL. The goods branch's pay
                            // button uses URL_ORDER_DETAIL with the same order_id and from=buyer
                            // parameters.
                            AsyncGetOrderInfo(ConstantsPayApi.URL_CURRICULUMORDER_DETAIL + "&order_id=" + orderInfo.getOrder_id() + "&from=buyer");
                        }
                    });

                } else if ("yiquxiao".equals(orderInfo.getOrder_status())) {
                    // yiquxiao rows have no actions: all three buttons are hidden and the closed
                    // status is shown in grey. A row cancelled through AsynOrderStatusChange lands
                    // in this branch on its next bind.
                    holder.btn_order_list_left.setVisibility(View.GONE);
                    holder.btn_order_list_right.setVisibility(View.GONE);
                    holder.btn_order_list_classroom.setVisibility(View.GONE);

                    holder.tv_order_state.setText(R.string.order_status_closed); // 已关闭
                    holder.tv_order_state.setTextColor(Color.parseColor("#707070"));

                } else if ("daifahuo".equals(orderInfo.getOrder_status())) {
                    // daifahuo rows start with both buttons red and the buy-material and comment
                    // labels, then narrow by type. Type "1" with a non-empty group_id gets video
                    // and material buttons, type "2" gets the QR and phone options, and any other
                    // type only hides the classroom button.
                    holder.btn_order_list_left.setVisibility(View.VISIBLE);
                    holder.btn_order_list_right.setVisibility(View.VISIBLE);
                    holder.btn_order_list_right.setBackgroundResource(R.drawable.sgk_order_btn_frame_red);
                    holder.btn_order_list_right.setTextColor(getResources().getColor(R.color.order_tv_red));
                    holder.btn_order_list_left.setBackgroundResource(R.drawable.sgk_order_btn_frame_red);
                    holder.btn_order_list_left.setTextColor(getResources().getColor(R.color.order_tv_red));

                    holder.btn_order_list_left.setText(R.string.order_operation_gobuymaterial);//去购买新的原料包
                    holder.btn_order_list_right.setText(R.string.order_operation_gocomment);//待评价

                    holder.tv_order_state.setText(R.string.order_status_success);//完成
                    holder.tv_order_state.setTextColor(Color.parseColor("#008c23"));

                    // The classroom button label depends on whether is_dissolution is "1", but
                    // both labels open the same VIP video course by class_id. The left button is
                    // kept only when if_sale_material is "1", and then it opens the material order
                    // form for this class.
                    if ("1".equals(orderInfo.getType()) && !TextUtils.isEmpty(orderInfo.getGroup_id()))//视频教程
                    {
                        holder.tv_order_state.setText(R.string.order_status_success);//完成
                        holder.btn_order_list_right.setVisibility(View.VISIBLE);
                        holder.btn_order_list_classroom.setVisibility(View.VISIBLE);
                        if ("1".equals(orderInfo.getIs_dissolution())) {
                            holder.btn_order_list_classroom.setText("播放视频");
                        } else {
                            holder.btn_order_list_classroom.setText("观看视频");
                        }
                        holder.btn_order_list_classroom.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GoToOtherActivity.go2VipVideoCourse((Activity) mContext,
                                        orderInfo.getClass_id());
                            }
                        });
                        if ("1".equals(orderInfo.getIf_sale_material()))//判断是否在售
                        {
                            holder.btn_order_list_left.setVisibility(View.VISIBLE);
                            holder.btn_order_list_left.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    GoToOtherActivity.gotoCurriculumGoodsOrderFill((Activity) mContext,
                                            orderInfo.getClass_id(), "material");
                                }
                            });
                        } else {
                            holder.btn_order_list_left.setVisibility(View.GONE);
                        }

                    } else if ("2".equals(orderInfo.getType()))//线下课程
                    {
                        // Type "2" replaces the status text, hides both side buttons and uses the
                        // classroom button to open the QR screen for this order id. The left
                        // button comes back only for phone booking.
                        holder.tv_order_state.setText("待上课");
                        holder.btn_order_list_classroom.setVisibility(View.VISIBLE);
                        holder.btn_order_list_left.setVisibility(View.GONE);
                        holder.btn_order_list_right.setVisibility(View.GONE);
                        final String id = orderInfo.getOrder_id();
                        holder.btn_order_list_classroom.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GoToOtherActivity.go2ClassQcode((Activity) mContext, id);//二维码
                            }
                        });
                        // contact_way is an array. A null or empty one leaves the left button
                        // hidden; otherwise the whole array is handed to the call dialog.
                        if (orderInfo.getContact_way() != null && orderInfo.getContact_way().length > 0)//电话预约
                        {
                            holder.btn_order_list_left.setVisibility(View.VISIBLE);
                            holder.btn_order_list_left.setText("电话预约");
                            holder.btn_order_list_left.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //调出打电话功能的对话框
                                    DialogTools.getCallPhoneDialog(mContext,
                                            "电话预约", orderInfo.getContact_way()).show();
                                }
                            });
                        } else {
                            holder.btn_order_list_left.setVisibility(View.GONE);
                        }

                    } else {
                        holder.btn_order_list_classroom.setVisibility(View.GONE);
                    }
                    // The right button's listener is set after the type checks, so it opens the
                    // comment screen for class_id and order_id in all three cases, even where that
                    // button was hidden.
                    holder.btn_order_list_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GoToOtherActivity.go2CurriculumComment((Activity) mContext, orderInfo.getClass_id(),
                                    orderInfo.getOrder_id());
                        }
                    });
                } else if ("yifahuo".equals(orderInfo.getOrder_status())) {
                    // yifahuo course rows start from the same red buttons and labels as daifahuo.
                    // Type "1" with a non-empty class_hx_gid hides all three buttons. Type "2"
                    // shows only the right button with a different status text. Other types hide
                    // only the classroom button.
                    holder.btn_order_list_left.setVisibility(View.VISIBLE);
                    holder.btn_order_list_right.setVisibility(View.VISIBLE);
                    holder.btn_order_list_right.setBackgroundResource(R.drawable.sgk_order_btn_frame_red);
                    holder.btn_order_list_right.setTextColor(getResources().getColor(R.color.order_tv_red));
                    holder.btn_order_list_left.setBackgroundResource(R.drawable.sgk_order_btn_frame_red);
                    holder.btn_order_list_left.setTextColor(getResources().getColor(R.color.order_tv_red));

                    holder.btn_order_list_left.setText(R.string.order_operation_gobuymaterial);//去购买新的原料包
                    holder.btn_order_list_right.setText(R.string.order_operation_gocomment);//待评价

                    holder.tv_order_state.setText(R.string.order_status_success);//完成
                    holder.tv_order_state.setTextColor(Color.parseColor("#008c23"));

                    if ("1".equals(orderInfo.getType()) && !TextUtils.isEmpty(orderInfo.getClass_hx_gid()))//视频教程
                    {
                        holder.tv_order_state.setText(R.string.order_status_success);//完成
                        holder.btn_order_list_classroom.setVisibility(View.GONE);
                        holder.btn_order_list_left.setVisibility(View.GONE);
                        holder.btn_order_list_right.setVisibility(View.GONE);

                    } else if ("2".equals(orderInfo.getType()))//线下课程
                    {
                        holder.tv_order_state.setText("已上课");
                        holder.btn_order_list_classroom.setVisibility(View.GONE);
                        holder.btn_order_list_left.setVisibility(View.GONE);
                        holder.btn_order_list_right.setVisibility(View.VISIBLE);
                        final String id = orderInfo.getOrder_id();
                        holder.btn_order_list_classroom.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GoToOtherActivity.go2ClassQcode((Activity) mContext, id);//去二维码页面
                            }
                        });

                    } else {
                        holder.btn_order_list_classroom.setVisibility(View.GONE);
                    }
                    holder.btn_order_list_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GoToOtherActivity.go2CurriculumComment((Activity) mContext, orderInfo.getClass_id(),
                                    orderInfo.getOrder_id());
                        }
                    });
                    // This check runs after the type branches, so it decides the left button for
                    // every yifahuo course row. With if_sale_material "1" the button is shown
                    // again even where a branch above hid it, for example a type "1" row.
                    if ("1".equals(orderInfo.getIf_sale_material()))//判断是否在售
                    {
                        holder.btn_order_list_left.setVisibility(View.VISIBLE);
                        holder.btn_order_list_left.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GoToOtherActivity.gotoCurriculumGoodsOrderFill((Activity) mContext,
                                        orderInfo.getClass_id(), "material");
                            }
                        });
                    } else {
                        holder.btn_order_list_left.setVisibility(View.GONE);
                    }


                } else if ("yipingjia".equals(orderInfo.getOrder_status())) {
                    // yipingjia rows show the classroom button first and keep it only for type
                    // "1". Other types hide it and the left button, leaving only the grey
                    // has-comment right button. This branch sets no listener on that right button.
                    holder.btn_order_list_left.setVisibility(View.VISIBLE);
                    holder.btn_order_list_right.setVisibility(View.VISIBLE);
                    holder.btn_order_list_classroom.setVisibility(View.VISIBLE);
                    holder.btn_order_list_left.setBackgroundResource(R.drawable.sgk_order_btn_frame_red);
                    holder.btn_order_list_left.setTextColor(getResources().getColor(R.color.order_tv_red));
                    holder.btn_order_list_right.setBackgroundResource(R.drawable.sgk_order_btn_frame_grey);
                    holder.btn_order_list_right.setTextColor(Color.parseColor("#707070"));

                    holder.btn_order_list_left.setText(R.string.order_operation_gobuymaterial);
                    holder.btn_order_list_right.setText(R.string.order_operation_hascomment);//已经评论，查看评论

                    holder.tv_order_state.setText(R.string.order_status_success); // 已完成
                    holder.tv_order_state.setTextColor(Color.parseColor("#008c23"));

                    if ("1".equals(orderInfo.getType())) {
                        holder.btn_order_list_classroom.setVisibility(View.VISIBLE);
                        if ("1".equals(orderInfo.getIs_dissolution())) {
                            holder.btn_order_list_classroom.setText("播放视频");
                        } else {
                            holder.btn_order_list_classroom.setText("观看视频");
                        }
                        holder.btn_order_list_classroom.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GoToOtherActivity.go2VipVideoCourse((Activity) mContext,
                                        orderInfo.getClass_id());
                            }
                        });
                        if ("1".equals(orderInfo.getIf_sale_material()))//能够购买材料
                        {
                            holder.btn_order_list_left.setVisibility(View.VISIBLE);
                            holder.btn_order_list_left.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    GoToOtherActivity.gotoCurriculumGoodsOrderFill((Activity) mContext,
                                            orderInfo.getClass_id(), "material");
                                }
                            });
                        } else {
                            holder.btn_order_list_left.setVisibility(View.GONE);
                        }
                    } else {
                        holder.btn_order_list_classroom.setVisibility(View.GONE);
                        holder.btn_order_list_left.setVisibility(View.GONE);
                    }
                }

                // Tapping the goods info area opens the course-order detail when gtype is "class".
                // For any other gtype, including null, it opens the generic order view with
                // URL_ORDER_DETAIL and from=buyer passed as extra_request_url.
                holder.view_order_goods_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (orderInfo.getGtype() != null && "class".equals(orderInfo.getGtype())) {
                            GoToOtherActivity.go2CurriculumOrderDetail((Activity) mContext, orderInfo.getOrder_id());
                        } else {
                            Intent intent = new Intent(mContext, ActivityOrderViewOrder.class);
                            intent.putExtra("extra_request_url", ConstantsPayApi.URL_ORDER_DETAIL + "&from=buyer&order_id=" + orderInfo.getOrder_id());
                            ActivityHandover.startActivity(ActivityOrderCourseList.this, intent);
                        }
                    }
                });

            } else {
                // Rows without a class_id are treated as goods orders. The classroom button is
                // hidden here, gtype values material, goods and class_material are mapped to
                // display labels, and any other gtype is shown as it is.
                holder.btn_order_list_classroom.setVisibility(View.GONE);

                holder.ll_order_sn.setVisibility(View.VISIBLE);
                holder.tv_order_sn.setText(orderInfo.getOrder_sn());
                holder.tv_order_create_time.setText(orderInfo.getAdd_time());
                holder.btn_order_list_classroom.setVisibility(View.GONE);

                ImageLoadUtil.displayImage(ActivityOrderCourseList.this.mContext,
                        OssImageUrlUtils.magicUrl(context, orderInfo.getHost_pic(), OssImageUrlUtils.COURSE_SS),
                        holder.order_goods_pic,
                        ImageLoadUtil.getDefaultOptions());
                holder.order_goods_name.setText(orderInfo.getSubject());
                holder.order_goods_price.setText("￥" + orderInfo.getPrice());
                holder.order_goods_type.setText(orderInfo.getGtype());

                if ("material".equals(orderInfo.getGtype())) {
                    holder.order_goods_type.setText("材料");
                } else if ("goods".equals(orderInfo.getGtype())) {
                    holder.order_goods_type.setText("成品");
                } else if ("class_material".equals(orderInfo.getGtype())) {
                    holder.order_goods_type.setText("材料");
                }
                if (!"class".equals(orderInfo.getGtype())) {
                    holder.order_goods_price_hint.setVisibility(View.VISIBLE);
                }

                // In this branch the detail link is always visible; the "0.00" price check applies
                // only to course rows.
                holder.ll_goto_order_detail.setVisibility(View.VISIBLE);
                // daifahuo goods rows offer no actions and show the pending-ship status in red.
                if ("daifahuo".equals(orderInfo.getOrder_status())) {
                    holder.btn_order_list_left.setVisibility(View.GONE);
                    holder.btn_order_list_right.setVisibility(View.GONE);

                    holder.tv_order_state.setText(R.string.order_status_pending_ship); // 待发货
                    holder.tv_order_state.setTextColor(getResources().getColor(R.color.order_tv_red));
                } else if ("daifukuan".equals(orderInfo.getOrder_status())) {
                    // daifukuan goods rows mirror the course branch's cancel and pay buttons. Pay
                    // uses URL_ORDER_DETAIL, and the right button's background and text colour are
                    // not set here.
                    holder.btn_order_list_left.setVisibility(View.VISIBLE);
                    holder.btn_order_list_right.setVisibility(View.VISIBLE);

                    holder.btn_order_list_left.setText(R.string.order_operation_cancel);
                    holder.btn_order_list_left.setBackgroundResource(R.drawable.sgk_order_btn_frame_grey);
                    holder.btn_order_list_left.setTextColor(Color.parseColor("#707070"));


                    holder.btn_order_list_right.setText(R.string.order_operation_pay);

                    holder.tv_order_state.setText(R.string.order_status_pending_payment); // 待付款
                    holder.tv_order_state.setTextColor(getResources().getColor(R.color.order_tv_red));

                    holder.btn_order_list_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PromptManager.showDialogAboutOrder(mContext, "确定取消订单:" + orderInfo.getOrder_sn() + " ?", "确定", "取消",
                                    winWidth, true, new PromptManager.OnDialogClickListener() {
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

                    holder.btn_order_list_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AsyncGetOrderInfo(ConstantsPayApi.URL_ORDER_DETAIL + "&order_id=" + orderInfo.getOrder_id() + "&from=buyer");
                        }
                    });

                } else if ("yifahuo".equals(orderInfo.getOrder_status())) {
                    // yifahuo goods rows open the delivery-tracking screen from the left button,
                    // passing is_view_delivery true and the order id. The right button confirms
                    // receipt after a dialog that quotes the price, then calls
                    // AsynOrderStatusChange with isCancel false, which marks the row yiwancheng on
                    // success.
                    holder.btn_order_list_left.setVisibility(View.VISIBLE);
                    holder.btn_order_list_right.setVisibility(View.VISIBLE);

                    holder.btn_order_list_left.setText(R.string.order_operation_shipping);
                    holder.btn_order_list_left.setBackgroundResource(R.drawable.sgk_order_btn_frame_red);
                    holder.btn_order_list_left.setTextColor(getResources().getColor(R.color.order_tv_red));
                    holder.btn_order_list_right.setText(R.string.order_operation_confirm_receipt); // 确认收货

                    holder.tv_order_state.setText(R.string.order_status_pending_receipt);
                    holder.tv_order_state.setTextColor(getResources().getColor(R.color.order_tv_red));

                    holder.btn_order_list_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 初始化即跳转到查看物流状态界面
                            Intent intentDelivery = new Intent(mContext, ActivityOrderDelivery.class);
                            intentDelivery.putExtra("is_view_delivery", true);
                            intentDelivery.putExtra("order_id", orderInfo.getOrder_id());

                            ActivityHandover.startActivity(ActivityOrderCourseList.this, intentDelivery);
                        }
                    });

                    holder.btn_order_list_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PromptManager.showDialogAboutOrder(mContext, "请您收到货后再点击“是”，点击“是”后" + orderInfo.getPrice() + "元直接付款到卖家账户。您是否确认收货？", "是", "否",
                                    winWidth, true, new PromptManager.OnDialogClickListener() {
                                        @Override
                                        public void onClickOk() {
                                            AsynOrderStatusChange(ConstantsPayApi.URL_ORDER_CONFIRM_RECEIPT + "&order_id=" + orderInfo.getOrder_id(), position, false);
                                        }

                                        @Override
                                        public void onClickCancel() {
                                        }
                                    });
                        }
                    });

                } else if ("yiquxiao".equals(orderInfo.getOrder_status())) {
                    // yiquxiao goods rows, like the course case, hide both action buttons and show
                    // the closed status in grey.
                    holder.btn_order_list_left.setVisibility(View.GONE);
                    holder.btn_order_list_right.setVisibility(View.GONE);

                    holder.tv_order_state.setText(R.string.order_status_closed); // 已关闭
                    holder.tv_order_state.setTextColor(Color.parseColor("#707070"));

                } else if ("yiwancheng".equals(orderInfo.getOrder_status())) {
                    // yiwancheng goods rows keep delivery tracking on the left. The right button
                    // opens the after-sales screen, and that Intent carries no order id.
                    holder.btn_order_list_left.setVisibility(View.VISIBLE);
                    holder.btn_order_list_right.setVisibility(View.VISIBLE);

                    holder.btn_order_list_left.setText(R.string.order_operation_shipping);
                    holder.btn_order_list_left.setBackgroundResource(R.drawable.sgk_order_btn_frame_red);
                    holder.btn_order_list_left.setTextColor(getResources().getColor(R.color.order_tv_red));
                    holder.btn_order_list_right.setText(R.string.order_operation_finish); // 完成
                    holder.tv_order_state.setText(R.string.order_status_success); // 已完成
                    holder.tv_order_state.setTextColor(Color.parseColor("#008c23"));

                    holder.btn_order_list_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intentAftermarket = new Intent(mContext, ActivityOrderAftermarket.class);
                            ActivityHandover.startActivity(ActivityOrderCourseList.this, intentAftermarket);
                        }
                    });

                    holder.btn_order_list_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 初始化即跳转到查看物流状态界面
                            Intent intentDelivery = new Intent(mContext, ActivityOrderDelivery.class);
                            intentDelivery.putExtra("is_view_delivery", true);
                            intentDelivery.putExtra("order_id", orderInfo.getOrder_id());

                            ActivityHandover.startActivity(ActivityOrderCourseList.this, intentDelivery);
                        }
                    });
                }

                // For goods rows the info area always opens the generic order view, whatever the
                // gtype.
                holder.view_order_goods_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ActivityOrderViewOrder.class);
                        intent.putExtra("extra_request_url",
                                ConstantsPayApi.URL_ORDER_DETAIL + "&from=buyer&order_id=" + orderInfo.getOrder_id());
                        ActivityHandover.startActivity(ActivityOrderCourseList.this, intent);
                    }
                });
            }
        }

        @Override
        public ViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated with no parent. ViewHolder then sets the width of ll_order_frame
            // to the screen width itself.
            View view = View.inflate(context, R.layout.sgk_order_course_orders_list_item, null);
            return new ViewHolder(view, viewType);
        }

        @Override
        public ViewHolder onCreateLoadMoreViewHolder(View view, int viewType) {
            // Load-more views are built by the base and wrapped in the same ViewHolder. With a
            // viewType other than 1 no row fields are looked up, so they stay null and must not be
            // bound.
            return new ViewHolder(view, viewType);
        }


        /**
         * Caches the row's child views once per holder so that onBaseBindViewHolder does not
         * repeat the findViewById lookups on each bind.
         */
        class ViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

            LinearLayout ll_order_frame; //订单框的宽度
            View view_order_goods_info;
            LinearLayout ll_order_sn, ll_goto_order_detail;

            TextView tv_order_sn, tv_order_create_time;
            ImageView order_goods_pic;
            TextView order_goods_name, order_goods_type, order_goods_price;
            TextView order_goods_price_hint;

            TextView tv_order_state;

            Button btn_order_list_left, btn_order_list_right, btn_order_list_classroom;

            public ViewHolder(View itemView, int viewType) {
                super(itemView, viewType);

                if (viewType == 1) {
                    ll_order_frame = (LinearLayout) itemView.findViewById(R.id.ll_order_frame);
                    ViewGroup.LayoutParams params0 = ll_order_frame.getLayoutParams();
                    // The width is written into the existing LayoutParams object without calling
                    // setLayoutParams. It therefore takes effect at the next layout pass, which
                    // the row goes through before it is first shown.
                    params0.width = DeviceUtil.getScrrenWidth(mContext);

                    view_order_goods_info = itemView.findViewById(R.id.view_order_goods_info);
                    ll_order_sn = (LinearLayout) itemView.findViewById(R.id.ll_order_sn);
                    ll_goto_order_detail = (LinearLayout) itemView.findViewById(R.id.ll_goto_order_detail);
                    tv_order_sn = (TextView) itemView.findViewById(R.id.tv_order_sn);

                    tv_order_create_time = (TextView) itemView.findViewById(R.id.tv_order_create_time);

                    order_goods_pic = (ImageView) itemView.findViewById(R.id.order_goods_pic);
                    order_goods_name = (TextView) itemView.findViewById(R.id.order_goods_name);
                    order_goods_type = (TextView) itemView.findViewById(R.id.order_goods_type);
                    order_goods_price = (TextView) itemView.findViewById(R.id.order_goods_price);
                    order_goods_price_hint = (TextView) itemView.findViewById(R.id.order_goods_price_hint);

                    tv_order_state = (TextView) itemView.findViewById(R.id.tv_order_state);

                    btn_order_list_left = (Button) itemView.findViewById(R.id.btn_order_list_left);
                    btn_order_list_right = (Button) itemView.findViewById(R.id.btn_order_list_right);
                    btn_order_list_classroom = (Button) itemView.findViewById(R.id.btn_order_list_classroom);

                }
            }
        }
    }

    /**
     * Sends a GET to a status-change URL for the order at pos. On a true status it sets that order
     * to yiquxiao when isCancel is true, or to yiwancheng otherwise, and redraws only that row.
     * isCancel is a boxed Boolean that is unboxed when read, so callers must pass a non-null
     * value.
     */
    private void AsynOrderStatusChange(String url, final int pos, final Boolean isCancel) {
        // The order object, not the index, is kept across the request. If a refresh replaces the
        // rows meanwhile, indexOf returns -1 and no row is notified; the status change then
        // applies to an object that is no longer listed.
        final OrderInfo target = mDataList.get(pos);
        AsyncHttpUtil.doGet(mContext, url, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish follows both success and failure, so the progress dialog is closed on
                // either outcome.
                PromptManager.closeProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                // A null body shows the empty-response toast and a body that fails to parse into
                // CommonResp shows the parse-error toast. A parsed reply always shows the server's
                // msg, whether its status is true or false.
                if (responseString != null) {
                    CommonResp commonResp = JsonParseUtil.parseBean(responseString, CommonResp.class);
                    if (commonResp != null) {
                        if (commonResp.isStatus()) {

                            if (isCancel) {
                                target.setOrder_status("yiquxiao");
                            } else {
                                target.setOrder_status("yiwancheng");
                            }
                            // The row is found again by indexOf, which compares with equals,
                            // rather than by the original pos, since rows may have shifted after a
                            // refresh or an append.
                            int index = mDataList.indexOf(target);
                            if (index >= 0) {
                                mAdapter.notifyItemChanged(index);
                            }
                        }
                        ToastUtil.show(mContext, commonResp.getMsg());
                    } else {
                        ToastUtil.show(mContext, R.string.http_rsp_parse_error);
                    }
                } else {
                    ToastUtil.show(mContext, R.string.http_rsp_is_null);
                }
            }

            // Network failures show a toast; onFinish closes the progress dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.show(mContext, R.string.http_rsp_is_null);
            }

        });
    }

    /**
     * Handles the two actions registered in onRegistReceiver: a full list update, and a
     * course-order state change that patches one row.
     */
    private class OrderListBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A list-update broadcast clears lastId and reloads from page 1, replacing every row
            // once the response arrives.
            if ("com.seltaro.crafter4Android.BroadCastAction.ORDER_LIST_UPDATE".equals(intent.getAction())) {
                lastId = "";
                resumeDate();
            } else if ("broadcase_action_curriculumorder_statechanged".equals(intent.getAction()))

            {
                    // With rows present, only the first order whose order_id matches
                    // curriculumorder_id takes the new status string from
                    // curriculum_orderstate_type, which is null when that extra is absent. A full
                    // notifyDataSetChanged follows. With no rows present, the broadcast triggers a
                    // reload instead.
                    if (mDataList != null && mDataList.size() != 0)
                    {
                        //在这里面拿到detail 的id和网络里面的id对比，当id相同的时候，则把底下的数据修改了；
                        String order_state = intent.getStringExtra("curriculum_orderstate_type");
                        String changedcurriculum_orderid = intent.getStringExtra("curriculumorder_id");

                        // An empty or missing order id skips the update entirely and does not fall
                        // back to a reload.
                        if (!TextUtils.isEmpty(changedcurriculum_orderid)) {
                            if (mDataList != null) {
                                for (OrderInfo orderInfo : mDataList) {

                                    if (changedcurriculum_orderid.equals(orderInfo.getOrder_id())) {
                                        orderInfo.setOrder_status(order_state);
                                        mAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        }
                    }else
                    {
                        resumeDate();
                    }
            }
        }
    }

}
