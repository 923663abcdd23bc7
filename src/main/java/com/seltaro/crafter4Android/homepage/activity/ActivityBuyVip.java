/*
 * Shows the membership purchase page and drives the order and payment flow for it. onInitData
 * shows the loading view and calls getVipBuyInfo, whose parsed result goes to setVipBuyPageData to
 * fill in the user header, the package list and images sized to the screen width. The year buttons
 * open a payment popup carrying "12" or "24", and the popup reports back through onSubmitVipOrder,
 * which builds the order parameters for crafterSubmitVipOrder. The results come back through
 * handlerMessage. Message what 0 carries the order, which is sent on to crafterPay. Message what 1
 * carries the payment outcome, which shows a result popup or closes the page.
 */
package com.seltaro.crafter4Android.homepage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.course.services.VipInfoHJLiveService;
import com.seltaro.crafter4Android.homepage.adapter.AdapterVipPackage;
import com.seltaro.crafter4Android.homepage.bean.BeanBuyVip;
import com.seltaro.crafter4Android.homepage.bean.vip.BuyVip;
import com.seltaro.crafter4Android.homepage.interf.SubmitVipOrderListener;
import com.seltaro.crafter4Android.homepage.utils.StringSpanUtils;
import com.seltaro.crafter4Android.homepage.widget.RNestedScrollView;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.shop.activity.base.BaseActivityPay;
import com.seltaro.crafter4Android.shop.bean.OrderInfo;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.MathUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.widgets.LoadingView;
import com.seltaro.crafter4Android.widgets.RoundedImageView;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * 购买会员页
 */

public class ActivityBuyVip extends BaseActivityPay implements
		SubmitVipOrderListener {

	/**
	 * These three keys are passed to AlertDialogUtil.showPopWindowVipBuy to choose which result
	 * popup it builds.
	 */
	public static final String REQUEST_FAIL = "request_fail";
	public static final String PAY_FAIL = "pay_fail";
	public static final String PAY_SUCCESS = "pay_success";
	public static final String PAY_TYPE_ALI = "1";
	public static final String PAY_TYPE_WX = "2";

	private ImageView iv_title_bg_package;// 会员套餐标签
	private ImageView iv_title_bg_privilege;// 会员特权标签
	private ImageView iv_title_bg_privilege_year;// 年卡会员特权标签

	private RecyclerView mRecyclerView;
	private RNestedScrollView mScrollView;

	private Button bt_vip_buy_year;// 购买一年按钮
	private Button bt_vip_buy_2_year;// 购买两年按钮
	private TextView tv_vip_agreement;// 会员协议

	private RoundedImageView riv_user_icon;// 用户头像
	private TextView tv_user_name;// 用户昵称
	private TextView tv_user_vip_state;// 用户会员状态信息

	private LinearLayout ll_iv_vip_gift;// 礼物容器（可隐藏或者显示）
	private ImageView iv_vip_gift;// 会员礼物
	private ImageView iv_top_picture;
	private ImageView iv_vip_privilege;// 月卡权限说明
	private ImageView iv_vip_privilege_year;// 年卡权限说明

	private int cur_pos = -1;
	private int screenWidth;
	private BeanBuyVip beanBuyVip;// 购买会员页面数据
	private AdapterVipPackage mAdapter;

	private LoadingView view_vip_loading;// 会员购买页加载页

	/**
	 * Each popup field is handed back to AlertDialogUtil when that popup is shown again, and is
	 * then replaced by the window it returns.
	 */
	private PopupWindow mPopWindowVipBuy;
	private PopupWindow mPopWindowVipPay;

	/**
	 * Set to false once the first delayed scroll-to-top has run, so later focus changes do not
	 * scroll the page back up.
	 */
	private boolean firstInitView = true;

	private HashMap<String, String> customerOrderParameters;
	private OrderInfo orderInfo;// 自制生成订单
	@Override
	protected int getActivityLayout() {
		return R.layout.activity_buy_vip;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && firstInitView) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mScrollView.scrollTo(0, 0);
					firstInitView = false;
				}
			}, 200);
		}
	}

	@Override
	protected void handlerMessage(Message msg) {
		switch (msg.what) {
		case 0://获取订单信息请求
			handlerOrderInfoResult(msg);
			break;
		case 1://发起支付请求
			handlePayResult(msg);
			break;
		default:
			break;
		}
	}

	/**
	 * 处理支付后结果
	 * 
	 * @param msg
	 */
	private void handlePayResult(Message msg) {
		switch (msg.arg1) {
		case 100://支付成功
			//获取会员信息
			VipInfoHJLiveService.startActionAcquireVipInfo(mContext);
			Intent intent=new Intent();
			setResult(Activity.RESULT_OK, intent);
			
			//显示支付成功弹框
			mPopWindowVipBuy = AlertDialogUtil.showPopWindowVipBuy(
					(Activity) mContext, mPopWindowVipBuy, PAY_SUCCESS);
			mPopWindowVipBuy.showAtLocation(mScrollView, Gravity.CENTER, 0, 0);
			break;
		case 102://支付失败
			//显示支付失败弹框
			mPopWindowVipBuy = AlertDialogUtil.showPopWindowVipBuy(
					(Activity) mContext, mPopWindowVipBuy, PAY_FAIL);
			mPopWindowVipBuy.showAtLocation(mScrollView, Gravity.CENTER, 0, 0);
			break;
		case 103://取消支付
		case 104:
			finish();
			break;
		default:
			finish();
			break;
		}
	}

	/**
	 * 处理订单支付获取 结果 
	 * @param msg
	 */
	private void handlerOrderInfoResult(Message msg) {
		switch (msg.arg1) {
		case 200://订单信息获取成功
			try {
				orderInfo = (OrderInfo) msg.obj;
			} catch (Exception e) {
			}
			if (orderInfo != null) {
				// Payment starts only when the order has a serial number. The buy type has to be
				// set before crafterPay receives the order. An empty serial shows the
				// request-failure popup instead.
				if(!TextUtils.isEmpty(orderInfo.getOrder_sn())){
					orderInfo.setBuy_type("sgk_vip");//付费类型：自制购买月年卡
					crafterPay(orderInfo);
				}else{
					mPopWindowVipBuy = AlertDialogUtil.showPopWindowVipBuy(
							(Activity) mContext, mPopWindowVipBuy, REQUEST_FAIL);
					mPopWindowVipBuy.showAtLocation(mScrollView,
							Gravity.CENTER, 0, 0);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onInitView() {
		((TextView) findViewById(R.id.text_layout_common_top_title))
				.setText("开通会员");

		view_vip_loading = (LoadingView) findViewById(R.id.view_vip_loading);
		mScrollView = (RNestedScrollView) findViewById(R.id.sv_vip_buy);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				mContext);
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_vip_package);
		mRecyclerView.setLayoutManager(linearLayoutManager);

		bt_vip_buy_year = (Button) findViewById(R.id.bt_vip_buy_year);
		bt_vip_buy_2_year = (Button) findViewById(R.id.bt_vip_buy_2_year);

		riv_user_icon = (RoundedImageView) findViewById(R.id.riv_user_icon);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_user_vip_state = (TextView) findViewById(R.id.tv_user_vip_state);
		tv_vip_agreement = (TextView) findViewById(R.id.tv_vip_agreement);
		iv_title_bg_package = (ImageView) findViewById(R.id.iv_title_bg_package);
		iv_title_bg_privilege = (ImageView) findViewById(R.id.iv_title_bg_privilege);
		iv_title_bg_privilege_year = (ImageView) findViewById(R.id.iv_title_bg_privilege_year);

		ll_iv_vip_gift = (LinearLayout) findViewById(R.id.ll_iv_vip_gift);
		iv_vip_gift = (ImageView) findViewById(R.id.iv_vip_gift);
		iv_top_picture = (ImageView) findViewById(R.id.iv_top_picture);
		iv_vip_privilege = (ImageView) findViewById(R.id.iv_vip_privilege);
		iv_vip_privilege_year = (ImageView) findViewById(R.id.iv_vip_privilege_year);

		// The screen width is cached here, and setVipBuyPageData uses it to size every image.
		screenWidth = DeviceUtil.getScrrenWidth(mContext);
	}

	@Override
	protected void onInitData() {
		// The loading view is hidden only at the end of setVipBuyPageData. On a network failure, a
		// bad parse or a non-1 status it therefore stays on screen.
		view_vip_loading.setVisibility(View.VISIBLE);
		getVipBuyInfo();
	}

	/**
	 * 设置会员购买页的数据
	 * 
	 * @param buyVipInfo
	 */
	private void setVipBuyPageData(BeanBuyVip buyVipInfo) {
		// Membership info is saved locally only when both the type and the formatted time are
		// present. Otherwise any saved info is removed, so the local copy follows the server.
		if (!TextUtils.isEmpty(buyVipInfo.getUser().getVip_type())
				&& !TextUtils.isEmpty(buyVipInfo.getUser().getFormatTime())) {
			SgkUserInfoUtil.saveUserVipInfo(mContext, buyVipInfo.getUser()
					.getVip_type(), buyVipInfo.getUser().getFormatTime());
		} else {
			SgkUserInfoUtil.removeUserVipInfo(mContext);
		}
		ImageLoadUtil.displayAvatar(mContext,
				buyVipInfo.getUser().getUserPic(), riv_user_icon);
		// A user with no membership type gets the plain name and a not-a-member message. A member
		// gets a styled name span at size 13 and the formatted time as the status line.
		if (TextUtils.isEmpty(buyVipInfo.getUser().getVip_type())) {
			tv_user_name.setText(buyVipInfo.getUser().getUname());
			tv_user_vip_state.setText("您还不是会员");
		} else {
			Spanned userName = StringSpanUtils.getUserNameSpan(mContext,
					buyVipInfo.getUser().getUname(), buyVipInfo.getUser()
							.getVip_type(), 13);
			tv_user_name.setText(userName);
			tv_user_vip_state.setText(buyVipInfo.getUser().getFormatTime());
		}
		// The package list gets a fixed height of 50 dp per package. For example, 3 packages give
		// 150 dp, converted to pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				screenWidth, DensityUtil.dip2px(mContext, buyVipInfo
						.getVipPackage().size() * 50));
		mRecyclerView.setLayoutParams(params);
		mAdapter = new AdapterVipPackage(mContext, false,
				buyVipInfo.getVipPackage());
		mAdapter.setSubmitVipOrder(this);
		mRecyclerView.setAdapter(mAdapter);

		// Each image's height is the screen width divided by the ratio that MathUtil.getScaleRatio
		// returns for that image's width and height. For example, a ratio of 2.0 on a 1080 px
		// screen gives 540 px. The one titleBackLP instance is shared by all three title
		// backgrounds.
		float titleBackScaleRatio = MathUtil.getScaleRatio(buyVipInfo
				.getTitleBack().getWidth(), buyVipInfo.getTitleBack()
				.getHeight(), 5);
		RelativeLayout.LayoutParams titleBackLP = new RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) (screenWidth / titleBackScaleRatio));
		iv_title_bg_package.setLayoutParams(titleBackLP);
		iv_title_bg_privilege.setLayoutParams(titleBackLP);
		iv_title_bg_privilege_year.setLayoutParams(titleBackLP);

		float topPicScaleRatio = MathUtil.getScaleRatio(buyVipInfo.getTopPic()
				.getWidth(), buyVipInfo.getTopPic().getHeight(), 1);
		LinearLayout.LayoutParams topPicLP = new LinearLayout.LayoutParams(
				screenWidth, (int) (screenWidth / topPicScaleRatio));
		iv_top_picture.setLayoutParams(topPicLP);

		float memberRulesScaleRatio = MathUtil.getScaleRatio(buyVipInfo
				.getMemberRules().getWidth(), buyVipInfo.getMemberRules()
				.getHeight(), 1);
		LinearLayout.LayoutParams memberRulesLP = new LinearLayout.LayoutParams(
				screenWidth, (int) (screenWidth / memberRulesScaleRatio));
		iv_vip_privilege.setLayoutParams(memberRulesLP);

		float annualMemberRulesScaleRatio = MathUtil
				.getScaleRatio(buyVipInfo.getAnnualMemberRules().getWidth(),
						buyVipInfo.getAnnualMemberRules().getHeight(), 3);
		LinearLayout.LayoutParams annualMemberRulesLP = new LinearLayout.LayoutParams(
				screenWidth, (int) (screenWidth / annualMemberRulesScaleRatio));
		iv_vip_privilege_year.setLayoutParams(annualMemberRulesLP);

		// Images are loaded only after their layout params are set, so each one draws into its
		// final size.
		ImageLoadUtil.displayImageDef(mContext, buyVipInfo.getTitleBack()
				.getUrl(), iv_title_bg_package);
		ImageLoadUtil.displayImageDef(mContext, buyVipInfo.getTitleBack()
				.getUrl(), iv_title_bg_privilege);
		ImageLoadUtil.displayImageDef(mContext, buyVipInfo.getTitleBack()
				.getUrl(), iv_title_bg_privilege_year);
		ImageLoadUtil.displayImageDef(mContext, buyVipInfo.getTopPic().getUrl(),
				iv_top_picture);
		ImageLoadUtil.displayImageDef(mContext, buyVipInfo.getMemberRules()
				.getUrl(), iv_vip_privilege);
		ImageLoadUtil.displayImageDef(mContext, buyVipInfo
				.getAnnualMemberRules().getUrl(), iv_vip_privilege_year);

		// With no shop picture the whole gift container is hidden. Otherwise the gift is 20 dp
		// narrower than the screen, and its height is scaled from that narrower width. If 20 dp
		// maps to 60 px on a 1080 px screen, the width is 1020 and the height is 1020 divided by
		// the ratio.
		if (buyVipInfo.getShopPic() == null) {
			ll_iv_vip_gift.setVisibility(View.GONE);
		} else {
			ll_iv_vip_gift.setVisibility(View.VISIBLE);
			float shopPicScaleRatio = MathUtil.getScaleRatio(buyVipInfo
					.getShopPic().getWidth(), buyVipInfo.getShopPic()
					.getHeight(), 4);
			LinearLayout.LayoutParams shopPicLP = new LinearLayout.LayoutParams(
					screenWidth - DensityUtil.dip2px(mContext, 20),
					(int) ((screenWidth - DensityUtil.dip2px(mContext, 20)) / shopPicScaleRatio));
			iv_vip_gift.setLayoutParams(shopPicLP);
			ImageLoadUtil.displayImageDef(mContext, buyVipInfo.getShopPic()
					.getUrl(), iv_vip_gift);
		}

		iv_title_bg_package.setVisibility(View.VISIBLE);
		iv_title_bg_privilege.setVisibility(View.VISIBLE);
		iv_title_bg_privilege_year.setVisibility(View.VISIBLE);
		// The gift image is made visible even when its container is GONE. Because the parent is
		// gone, it still does not show.
		iv_vip_gift.setVisibility(View.VISIBLE);
		iv_top_picture.setVisibility(View.VISIBLE);
		iv_vip_privilege.setVisibility(View.VISIBLE);
		iv_vip_privilege_year.setVisibility(View.VISIBLE);
		// The loading view is hidden 50 ms after the views are populated, not immediately.
		if (handler != null) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					view_vip_loading.setVisibility(View.GONE);
				}
			}, 50);
		}
	}

	@Override
	protected void onSetLinstener() {
		// Clicks are routed to this activity's onClick.
		bt_vip_buy_year.setOnClickListener(this);
		bt_vip_buy_2_year.setOnClickListener(this);
		tv_vip_agreement.setOnClickListener(this);
	}

	@Override
	public void onSubmitVipOrder(String payType, String buyMonth) {
		if (customerOrderParameters == null) {
			customerOrderParameters = new HashMap<String, String>();
		}
		customerOrderParameters.clear();
		if (!TextUtils.isEmpty(buyMonth))
			customerOrderParameters.put("type", buyMonth);// 购买会员年限
		customerOrderParameters.put("platform", "1");// 购买会员平台：android
		customerOrderParameters.put("pay_type", payType);//支付方式
		crafterSubmitVipOrder(customerOrderParameters);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_vip_agreement://查看会员协议
			GoToOtherActivity.gotoAgreement((Activity)mContext, "http://www.handcraft.example/index.php?m=Copyright&a=userAgreement");
			break;
		case R.id.bt_vip_buy_year:// 一年
			MobclickAgent.onEvent(mContext, "buy_vip_years");
			mPopWindowVipPay = AlertDialogUtil.showPopWindowVipPay(
					(Activity) mContext, mPopWindowVipPay, "12", this);
			mPopWindowVipPay.showAtLocation(mScrollView, Gravity.CENTER, 0, 0);
			break;
		case R.id.bt_vip_buy_2_year:// 两年
			MobclickAgent.onEvent(mContext, "buy_vip_years");
			mPopWindowVipPay = AlertDialogUtil.showPopWindowVipPay(
					(Activity) mContext, mPopWindowVipPay, "24", this);
			mPopWindowVipPay.showAtLocation(mScrollView, Gravity.CENTER, 0, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取购买会员页面数据
	 */
	private void getVipBuyInfo() {
		// A status of 1 with data stores the bean and renders the page. A status of 1 with no data
		// does nothing, so the loading view stays. Any other status shows the server's info
		// message. A failed parse shows a parse-error toast.
		AsyncHttpUtil.doGet(mContext, SgkRequestAPI.BUY_VIP,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
					String result) {
						BuyVip parent = JsonParseUtil.parseBean(result,
								BuyVip.class);
						if (parent != null) {
							if (parent.getStatus() == 1) {
								if (parent.getData() != null) {
									beanBuyVip = parent.getData();
									setVipBuyPageData(parent.getData());
								}
							} else {
								ToastUtil.show(mContext, parent.getInfo());
							}
						} else {
							ToastUtil.show(mContext, "数据解析失败");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						ToastUtil.show(mContext, "访问网络失败");
					}
				});
	}

	/**
	 * This page registers no receivers and needs no extra layout step, so these base-class hooks
	 * are left empty.
	 */
	@Override
	protected void onRegistReceiver() {
	}

	@Override
	protected void onUnRegistReceiver() {
	}

	@Override
	protected void onAdapterLayout() {
	}
}
