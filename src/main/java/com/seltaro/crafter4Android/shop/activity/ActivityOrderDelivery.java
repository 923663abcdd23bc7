/*
 * Shows or collects the shipment details for one order, and chooses between the two from the
 * "is_view_delivery" intent extra. In view mode, onInitData sends a GET lookup, and the callback
 * fills the read-only panel with the waybill number and company. In edit mode, the company comes
 * from ActivityOrderChooseDelivery through onActivityResult. That callback also sets
 * isEditCompany, which tells the submit handler whether to read the chosen label or the free-text
 * field. A successful POST broadcasts an order-list refresh and closes the screen.
 */
package com.seltaro.crafter4Android.shop.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.shop.ConstantsPayApi;
import com.seltaro.crafter4Android.shop.PromptManager;
import com.seltaro.crafter4Android.shop.bean.OrderDeliveryBean;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.widgets.ClearEditText;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.Header;

/**
 * 填写运单和查看运单
 */
public class ActivityOrderDelivery extends BaseActivity {
	private ImageView iv_back;
	private TextView top_title;
	
	/**
	 * Replaced in onInitData by the "is_view_delivery" extra. It decides which panel is visible
	 * and whether a lookup request is sent at all.
	 */
	private boolean isViewDelivery = true;//触发是否是查看运单
	/**
	 * Affects only the hint text. It does not change which panel is shown or which requests are
	 * made.
	 */
	private boolean isBuyer = true;//触发查看运单是 买家或者卖家
	
	/**
	 * Read from the intent. It goes into the lookup query string and into the submitted form
	 * fields.
	 */
	private String order_id = "";
	
	//查看运单
	private LinearLayout ll_order_delivery_view;
	private TextView tv_order_delivery_num;
	private TextView tv_order_delivery_name;
	
	//填写运单
	private TextView tv_order_delivery_hint;
	private LinearLayout ll_order_delivery_edit;
	private LinearLayout ll_order_delivery_select;//选择物流
	private ClearEditText cet_order_delivery_num;
	private TextView tv_order_delivery_name_choose;
	private LinearLayout ll_order_delivery_name_other;
	/***提交运单**/
	private String shipping_company = "";
	private EditText et_order_delivery_name_other;//公司名称（其他）
	private Button btn_order_delivery_submit;//提交运单
	
	/**
	 * Request code for the company chooser. onActivityResult matches it to know the returned
	 * intent carries "shipping_company".
	 */
	private static final int REQ_DELIVERY_COMPANY = 1001;
	/**
	 * Set only in onActivityResult. It is true only after the chooser returned exactly "其他", and
	 * then submit reads et_order_delivery_name_other instead of the chosen label.
	 */
	private boolean isEditCompany = false;//是否是名称（其他），填写公司名称
	
	/**
	 * 必须重写，返回页面布局资源文件id
	 */
	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_order_delivery_info;
	}

	/**
	 * 必须重写，初始化控件
	 */
	@Override
	protected void onInitView() {
		iv_back = (ImageView) findViewById(R.id.top_image_left);
		iv_back.setVisibility(View.VISIBLE);
		top_title = (TextView) findViewById(R.id.tv_top_common_title);
		
		ll_order_delivery_view = (LinearLayout) findViewById(R.id.order_delivery_view);
		tv_order_delivery_num = (TextView) findViewById(R.id.tv_order_delivery_num);
		tv_order_delivery_name = (TextView) findViewById(R.id.tv_order_delivery_name);

		tv_order_delivery_hint = (TextView) findViewById(R.id.tv_order_delivery_hint);
		ll_order_delivery_edit = (LinearLayout) findViewById(R.id.order_delivery_edit);
		ll_order_delivery_select = (LinearLayout) findViewById(R.id.ll_order_delivery_select);
		ll_order_delivery_name_other = (LinearLayout) findViewById(R.id.ll_order_delivery_name_other);
		cet_order_delivery_num = (ClearEditText) findViewById(R.id.cet_order_delivery_num);
		tv_order_delivery_name_choose = (TextView) findViewById(R.id.tv_order_delivery_name_choose);
		et_order_delivery_name_other = (EditText) findViewById(R.id.et_order_delivery_name_other);
		btn_order_delivery_submit = (Button) findViewById(R.id.btn_order_delivery_submit);
	}

	/**
	 * 必须重写，初始化数据
	 */
	@Override
	protected void onInitData() {
		Intent intent = getIntent();
		// A missing extra defaults to true, so a bare launch opens the read-only view and starts a
		// lookup.
		isViewDelivery = intent.getBooleanExtra("is_view_delivery", true);
		isBuyer = intent.getBooleanExtra("buyer_or_seller", true);//true 买家；false 卖家
		order_id = intent.getStringExtra("order_id");
		
		if (isViewDelivery) {// 跳转到查看运单界面
			top_title.setText(R.string.title_order_delivery_view);
			ll_order_delivery_view.setVisibility(View.VISIBLE);
			ll_order_delivery_edit.setVisibility(View.GONE);
			
			// The order id and the action do=look are appended as query parameters and sent
			// through the single-argument GET overload.
			AsyncTaskInfo(ConstantsPayApi.URL_ORDER_SHIPPING + "&order_id=" + order_id + "&do=look");
		}else {
			top_title.setText(R.string.title_order_delivery_edit);
			ll_order_delivery_view.setVisibility(View.GONE);
			ll_order_delivery_edit.setVisibility(View.VISIBLE);
			
		}
		// Runs in both modes, so the hint changes only with the buyer/seller flag.
		if (isBuyer) {// 买家
			tv_order_delivery_hint.setText("暂不支持物流跟踪，详细信息请在物流公司官网查看。");
		}else {// 卖家
			tv_order_delivery_hint.setText("物流信息如填写错误请及时通知买家。");
		}
	}

	/**
	 * 必须重写，设置监听
	 */
	@Override
	protected void onSetLinstener() {
		iv_back.setOnClickListener(this);
		btn_order_delivery_submit.setOnClickListener(this);
		ll_order_delivery_select.setOnClickListener(this);
	}

	/**
	 * 响应onClick事件
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		String shipping_number = "";
		switch (v.getId()) {
		
		case R.id.top_image_left:
			finish();
			break;
		case R.id.ll_order_delivery_select:// 选择物流
			intent = new Intent(this, ActivityOrderChooseDelivery.class);
			ActivityHandover.startActivityForResult(this, intent, REQ_DELIVERY_COMPANY);
			break;
		case R.id.btn_order_delivery_submit:// 提交运单
			// Trimmed before validation, so a number typed as "  123  " is sent as "123", and
			// whitespace-only input counts as empty.
			shipping_number = cet_order_delivery_num.getText().toString().trim();
			// Free text is used when "其他" was picked. Otherwise the label set by onActivityResult
			// is used, which is empty until something is chosen.
			if (isEditCompany) {
				shipping_company = et_order_delivery_name_other.getText().toString().trim();
			} else {
				shipping_company = tv_order_delivery_name_choose.getText().toString().trim();
			}
			
			// The number is checked before the company, so when both are empty only the number
			// toast appears and nothing is sent.
			if (TextUtils.isEmpty(shipping_number)) {
				ToastUtil.show(mContext, "物流编号不能为空。");
				return;
			}
			if (TextUtils.isEmpty(shipping_company)) {
				ToastUtil.show(mContext, "物流公司不能为空。");
				return;
			}
			// The three form fields go to the same shipping URL as the lookup, but as a POST body
			// without the do=look parameter.
			HashMap<String, String> para = new HashMap<String, String>();
			para.put("shipping_company", shipping_company);
			para.put("shipping_number", shipping_number);
			para.put("order_id", order_id);
			AsyncTaskInfo(ConstantsPayApi.URL_ORDER_SHIPPING,para);
			
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onRegistReceiver() {

	}

	@Override
	protected void onUnRegistReceiver() {

	}
	
	@Override
	protected void onAdapterLayout() {
		
	}
	/**
	 * 异步任务，提交运单
	 */
	protected void AsyncTaskInfo(String url,final HashMap<String, String> orderParamters) {
		// Copies every map entry into the library's RequestParams, so the POST body carries
		// exactly the keys put into the map.
		RequestParams asyn_params = new RequestParams();
		Set<Entry<String, String>> sets = orderParamters.entrySet();
		Iterator<Entry<String, String>> iter = sets.iterator();
		while (iter.hasNext()) {
			Entry<String, String> item = iter.next();
			asyn_params.put(item.getKey(), item.getValue());
		}

		// Each progress dialog opened in onStart is closed by onFinish, which runs after either
		// onSuccess or onFailure.
		AsyncHttpUtil.doPost(mContext, url, asyn_params,new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				PromptManager.showProgressDialog(mContext,getString(R.string.order_info_geting));
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				if (result != null) {
					OrderDeliveryBean odb = JsonParseUtil.parseBean(result, OrderDeliveryBean.class);
					if (odb != null) {
						// Only a true status broadcasts the refresh, asking the list to reload its
						// "yifahuo" tab, and closes the screen. The server message is toasted
						// whether the status is true or false.
						if (odb.isStatus()) {// 填写物流成功
							Intent orderBroad = new Intent();
							orderBroad.setAction("com.seltaro.crafter4Android.BroadCastAction.ORDER_SELLER_ALL_ORDER_LIST_UPDATE");
							orderBroad.putExtra("order_refresh_index", "yifahuo");//刷新（已发货tab）
							mContext.sendBroadcast(orderBroad);
							finish();
						}
						ToastUtil.show(mContext, odb.getMsg());
					}else {
						// Unlike the lookup callback, a body that fails to parse here shows the
						// same "empty response" string as a null body.
						ToastUtil.show(mContext, R.string.http_rsp_is_null);
					}
				} else {
					ToastUtil.show(mContext, R.string.http_rsp_is_null);
				}
			}
			// A failed request shows a toast to the user. onFinish still closes the progress
			// dialog.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.show(mContext, "网络请求失败，请稍后重试。");
			}
			@Override
			public void onFinish() {
				super.onFinish();
				PromptManager.closeProgressDialog();
			}
		});
	}
	/**
	 * 异步任务，查看运单
	 */
	protected void AsyncTaskInfo(String url) {
		// Lookup request used in view mode. It changes no state except the view texts and panel
		// visibility.
		AsyncHttpUtil.doGet(mContext, url, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				PromptManager.showProgressDialog(mContext,getString(R.string.order_info_geting));
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				if (result != null) {
					OrderDeliveryBean odb = JsonParseUtil.parseBean(result, OrderDeliveryBean.class);
					if (odb != null) {
						if (odb.isStatus()) {
							// Shows the read-only panel again before filling it with the number
							// and company returned by the server.
							ll_order_delivery_view.setVisibility(View.VISIBLE);
							ll_order_delivery_edit.setVisibility(View.GONE);
							tv_order_delivery_num.setText(odb.getShipping_number());
							tv_order_delivery_name.setText(odb.getShipping_company());
						}else {
							// A false status leaves the panel with its layout defaults and only
							// toasts the server message.
							ToastUtil.show(mContext, odb.getMsg());
						}
					}else {
						ToastUtil.show(mContext, R.string.http_rsp_parse_error);
					}
				} else {
					ToastUtil.show(mContext, R.string.http_rsp_is_null);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.show(mContext, "网络请求失败，请稍后重试。");
			}
			@Override
			public void onFinish() {
				super.onFinish();
				PromptManager.closeProgressDialog();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled chooser leaves the earlier selection and isEditCompany unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQ_DELIVERY_COMPANY:// 填写物流公司
				String company = data.getStringExtra("shipping_company");
				// An empty company string is ignored, so the label and the free-text toggle keep
				// their previous state.
				if (!TextUtils.isEmpty(company)) {
					tv_order_delivery_name_choose.setText(company);
					// Only the exact string "其他" shows the free-text field. Any other company
					// hides it again and switches submit back to the label.
					if ("其他".equals(company)) {
						ll_order_delivery_name_other.setVisibility(View.VISIBLE);
						isEditCompany = true;
					}else {
						ll_order_delivery_name_other.setVisibility(View.GONE);
						isEditCompany = false;
					}
				}
				break;
			default:
				break;
			}
		}
	}

}
