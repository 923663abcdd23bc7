/*
 * Shows the user's coupons in a pull-to-refresh list, lets them bind a new coupon by its number,
 * and, when opened with the "formOrder" extra, hands a chosen usable coupon back to the caller.
 * onInitData reads the intent extras to pick the list endpoint and its parameters, then
 * onRefreshData sends a request through DataLogic. The onParseJsonDataFromServer, onParseJsonError
 * and onNetTaskStart/onNetTaskFinish hooks handle that request's outcome. netResult is shared
 * between these hooks: start sets a network-failure message, each parse outcome overwrites or
 * keeps it, and finish shows it as a toast when it is non-empty. Binding a coupon is a separate
 * POST that reloads the list when it succeeds.
 */
package com.seltaro.crafter4Android.shop.coupon;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.cachelogic.DataLogic;
import com.seltaro.crafter4Android.cachelogic.Request;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.curriculum.bean.BeanMyCouponClass;
import com.seltaro.crafter4Android.curriculum.bean.BeanMyCouponClassItem;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.shop.PromptManager;
import com.seltaro.crafter4Android.shop.adapter.AdapterMyCoupon;
import com.seltaro.crafter4Android.utils.DialogTools;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.PoppyViewUtils;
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
 * @use 我的优惠劵Activity
 */
public class ActivityMyCouponList extends BaseActivity implements OnRefreshListener, CommonFooter.OnReloadListener, AdapterView.OnItemClickListener {

	/**
	 * Latest list request; its argument, set to 0 here, tells the parse and finish hooks that the
	 * response is a first-page refresh.
	 */
	private Request getRequest;
	/**
	 * Read from the "formOrder" extra; item clicks return a coupon only when this is true.
	 */
	private boolean isFormOrder = false;
	/**
	 * Holds the "curriculum_id" extra; when non-empty it switches the endpoint and is sent as
	 * "uid".
	 */
	private String uid;
	private String cid;
	private String price;
	@ViewInject(R.id.mylistview_coupon_list)
	private MyListView mListView;
	@ViewInject(R.id.pulltorefreshlist_coupon_list)
	private PullToRefreshLayout pullToRefreshLayout;
	private List<BeanMyCouponClassItem> beanMyCouponClassItems;
	private AdapterMyCoupon adapterMyCoupon;
	@ViewInject(R.id.img_back)
	private ImageView iv_back;
	@ViewInject(R.id.text_layout_common_top_title)
	private TextView tv_title;
	@ViewInject(R.id.btn_layout_manager_top_manager)
	private TextView tv_convert;//优惠劵转换
	private View rl_sdk_mycoupon_empty_view;
	/**
	 * Message shown in onNetTaskFinish; null or empty means no toast.
	 */
	private String netResult;

	/**
	 * Built once in onInitData together with params, and reused by every refresh.
	 */
	private String url;
	private RequestParams params;


	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_coupon;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.btn_layout_manager_top_manager:
				//绑定优惠券
				DialogTools.getConvertCouponDialog(mContext, new DialogTools.CouponConvert() {
					@Override
					public void CouponNumber(String items) {
						if (!TextUtils.isEmpty(items)) {
							bindingCoupon(items);
						} else {
							ToastUtil.show(mContext, "请输入优惠劵编号");
						}
					}
				}, "确定", "取消");
				break;
			default:
				break;
		}
	}

	private String bindingUrl;
	/**
	 * The coupon number goes both into the query string and into the POST body as "sn". A progress
	 * dialog stays up from onStart to onFinish. A failure toasts the raw response body.
	 */
	private void bindingCoupon(String items) {
		bindingUrl = SgkRequestAPI.BINDING_COUPON+"&sn="+items;
		RequestParams reParams = new RequestParams();
		reParams.put("sn", items);
		AsyncHttpUtil.doPost(mContext, bindingUrl, reParams, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				PromptManager.showProgressDialog(mContext, "正在绑定优惠劵");
			}

			@Override
			public void onFinish() {
				PromptManager.closeProgressDialog();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				LogUtil.e(TAG, "onDataFromNetSuccess --   " + arg2);
				getBindingResult(arg2);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				LogUtil.e(TAG, "onDataError --   " + arg2);
				ToastUtil.show(mContext, arg2);
			}
		});
	}

	/**
	 * Status 1 toasts the server's info and reloads the list so the new coupon appears. Any other
	 * status only toasts the info. Empty JSON, or JSON that getBean turns into null, gives no
	 * feedback at all.
	 */
	private void getBindingResult(String json) {
		if (!TextUtils.isEmpty(json)) {
			BaseSerializableBean bjb = JsonParseUtil.getBean(json, BaseSerializableBean.class);
			if (null!=bjb) {
				if (bjb.getStatus()==1) {
					ToastUtil.show(mContext, bjb.getInfo());
					onRefreshData();
				}else{
					ToastUtil.show(mContext, bjb.getInfo());
				}
				
			}
		}
	}
	
	/**
	 * 绑定视图
	 */
	@Override
	protected void onInitView() {
		ViewUtils.inject(this);
		// Inflated without a parent; it is attached to the list's parent only when a load yields
		// no data.
		rl_sdk_mycoupon_empty_view = LayoutInflater.from(mContext).inflate(R.layout.sgk_mycoupon_empty_view, null);
		mListView.setSelector(R.drawable.sgk_selector_common_listitem_bg_translucence);
		mListView.setMaxNumPerPage(10);
		PullToRefreshUtils.initPullToRefreshScene(this, pullToRefreshLayout);
		PoppyViewUtils.initSlideTopViewByListView(this, mListView, R.id.include_top);
	}

	/**
	 * 初始化数据 填充适配器数据
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onInitData() {
		isFormOrder = getIntent().getBooleanExtra("formOrder", false);
		uid = getIntent().getStringExtra("curriculum_id");
		cid = getIntent().getStringExtra("cid");
		price = getIntent().getStringExtra("price");
		beanMyCouponClassItems = new ArrayList<BeanMyCouponClassItem>();
		
		tv_title.setText(R.string.sgk_per_setting_coupon);
		tv_convert.setVisibility(View.VISIBLE);
		tv_convert.setText(R.string.sgk_per_setting_coupon_convert);
		// setBackground exists only from API 16; older devices use the deprecated
		// setBackgroundDrawable, which is why the method carries SuppressLint("NewApi").
		if (Build.VERSION.SDK_INT >= 16) {
			tv_convert.setBackground(null);
		} else {
			tv_convert.setBackgroundDrawable(null);
		}
		
		// Example: extras curriculum_id "12" and price "99" give MY_COUPONS_LIST with uid=12 and
		// price=99, while no extras give MY_COUPON_LIST with empty params.
		url = SgkRequestAPI.MY_COUPON_LIST;
		params = new RequestParams();
		if (!TextUtils.isEmpty(uid)) {
			url = SgkRequestAPI.MY_COUPONS_LIST;
			params.put("uid", uid);
		}
		
		if (!TextUtils.isEmpty(cid)) {
			params.put("cid", cid);
		}
		if (!TextUtils.isEmpty(price)) {
			params.put("price", price);
		}
		
		adapterMyCoupon = new AdapterMyCoupon(mContext, beanMyCouponClassItems);
		mListView.setAdapter(adapterMyCoupon);
		// Must run after the adapter is set, because the parse hook updates adapterMyCoupon and
		// beanMyCouponClassItems.
		onRefreshData();
	}
	
	@Override
	protected void onRefreshData() {
		super.onRefreshData();
		getRequest = Request.getPostRequest(mContext, url, params, handler, true);
		getRequest.setArgument(0);
		DataLogic.onLoadData(getRequest);
		// Shows the spinner for programmatic refreshes as well; onNetTaskFinish clears it for
		// argument-0 requests.
		pullToRefreshLayout.setRefreshing(true);
	}
	
	@Override
	protected void onLoadMoreData() {
		super.onLoadMoreData();
	}



	@Override
	protected void onParseJsonDataFromServer(Bean result) {
		super.onParseJsonDataFromServer(result);
		int page = getRequest.getArgument();

		if (result != null) {
			BeanMyCouponClass beanMyCouponClass = JsonParseUtil.getBean(result.getJson(), BeanMyCouponClass.class);
			if (beanMyCouponClass != null) {
				if (1 == Integer.parseInt(beanMyCouponClass.getStatus())) {
					List<BeanMyCouponClassItem> data = beanMyCouponClass.getData();					
					if (data != null) {
						// A first page replaces the list; any other page is appended and stops the
						// footer's loading state.
						if (page == 0) {
							beanMyCouponClassItems.clear();
						} else {
							mListView.onLoadStop(null);
						}
						beanMyCouponClassItems.addAll(data);
						adapterMyCoupon.notifyDataSetChanged(beanMyCouponClassItems);
						// Null suppresses the network-failure toast on success.
						netResult = null;
						return;
					}
				}
			}
		}
		// Reached for a null result, a null bean, a status other than 1, or null data. addView
		// throws if the view already has a parent, for example on a second empty load, and the
		// empty catch lets the view stay attached only once.
		try {
			((ViewGroup) mListView.getParent()).addView(rl_sdk_mycoupon_empty_view);
		} catch (Exception e) {
		}
		mListView.setEmptyView(rl_sdk_mycoupon_empty_view);
		adapterMyCoupon.notifyDataSetChanged();
		// Empty rather than null, so an empty list shows just the empty view and no toast.
		netResult = "";
		if (page != 0) {
			mListView.onLoadFail(null);
		}

	}
	
	
	@Override
	protected void onParseJsonError() {
		super.onParseJsonError();
		// netResult is left unchanged here, so the network-failure message set at start is still
		// toasted.
		if (getRequest.getArgument() != 0) {
			mListView.onLoadFail(null);
		}

	}

	
	@Override
	protected void onNetTaskStart() {
		super.onNetTaskStart();
		// Defaults to failure; the success and empty paths overwrite it before finish runs.
		netResult = getString(R.string.sgk_tip_network_failed);
	}

	@Override
	protected void onNetTaskFinish() {
		if (getRequest.getArgument() == 0) {
			pullToRefreshLayout.setRefreshComplete();
		}
		if (!TextUtils.isEmpty(netResult)) {
			ToastUtil.show(mContext, netResult);
		}
	}

	@Override
	protected void onAdapterLayout() {
		
	}

	@Override
	protected void onSetLinstener() {
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnReloadListener(this);
		iv_back.setOnClickListener(this);
		tv_convert.setOnClickListener(this);
	}

	@Override
	protected void onRegistReceiver() {}

	@Override
	protected void onUnRegistReceiver() {}

	/**
	 * reload and onScrollToBottom both go to onLoadMoreData, which here only calls the base class;
	 * only a refresh issues a new request.
	 */
	@Override
	public void reload() {
		onLoadMoreData();
	}

	@Override
	public void loadMore() {}

	@Override
	public void onRefreshStarted(View view) {
		onRefreshData();
	}

	@Override
	public void onScrollToBottom() {
		onLoadMoreData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (isFormOrder) {
			// The item must have can_use equal to the string "true". Its sn and its discount,
			// under the key "price", are returned with RESULT_OK. Clicks on other items do nothing
			// and the screen stays open.
			BeanMyCouponClassItem beanMyCouponClassItem = (BeanMyCouponClassItem) parent.getItemAtPosition(position);
			if (beanMyCouponClassItem != null && beanMyCouponClassItem.getCan_use() != null && beanMyCouponClassItem.getCan_use().equals("true")) {
				Intent intent = new Intent();
				intent.putExtra("sn", beanMyCouponClassItem.getSn());
				intent.putExtra("price", beanMyCouponClassItem.getDiscount());
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
}
