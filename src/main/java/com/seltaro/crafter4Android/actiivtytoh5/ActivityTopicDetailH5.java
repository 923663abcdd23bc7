/*
 * Shows a topic or goods page in a WebView and bridges it to native screens. onInitData picks the
 * start URL from the intent, sets which bar buttons are visible, configures the WebView and loads
 * the page. Links with the sgk scheme are turned into native navigation, and any other link is
 * reloaded through webSite. The webSite field is shared by the URL handler, the click handler and
 * the JavaScript bridge, which split it to pull out query values. Cookies from AsyncHttpUtil are
 * copied into the WebView before the first load and again after a login broadcast.
 */
package com.seltaro.crafter4Android.actiivtytoh5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.actiivtytoh5.bean.SpecialInfo;
import com.seltaro.crafter4Android.baichuan.utils.BCGoToUtil;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.shop.PromptManager;
import com.seltaro.crafter4Android.shop.activity.ActivityCrowdFunding;
import com.seltaro.crafter4Android.shop.activity.base.BaseActivityPay;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.PackageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * 话题详情
 * 
 */
public class ActivityTopicDetailH5 extends BaseActivityPay {
	private static final String TAG = "ActivityCurriculumSpecial";

	/**
	 * Message code the handler below reacts to by showing the spinner and reloading webSite.
	 */
	private static final int REFRESH_WEBVIEW = 1;

	private SpecialInfo specialInfo;
	private Context context;

	private LinearLayout ll_shared,ll_go_shop;
	private TextView bt_support, tv_title, tv_share, tv_click_buy;
	private RelativeLayout view_bottom;
	private ImageView iv_shopping_trolley;
	private LinearLayout ll_order_option;
	private Button btn_order_list_left, btn_order_list_right;
	private WebView webView;
	private ProgressBar loading;
	private SwipeRefreshLayout srl_refresh;
	private View sgk_title_top;

	private String id;
	/**
	 * Last URL the WebView was asked to open, including sgk links; the buy, support and share
	 * actions parse their ids out of it.
	 */
	private String webSite;

	private String HTTP_PROTOCOL = "http://";
	/**
	 * Name under which ShareSGQInterface is visible to page script as a global object.
	 */
	final String JSINTERFACE_NAME = "AndroidCallBack";
	private boolean comeFromMainTain;
	

	protected void handlerMessage(Message msg) {
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_act_web_frame;
	}

	@Override
	protected void onInitView() {
		sgk_title_top = findViewById(R.id.view_top);
		srl_refresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
		srl_refresh.setColorSchemeResources(R.color.sgk_red_text_color);
		tv_title = (TextView) findViewById(R.id.text_layout_common_top_title);
		tv_share = (TextView) findViewById(R.id.tv_share);
		webView = (WebView) findViewById(R.id.webView);
		loading = (ProgressBar) findViewById(R.id.loading);
		
		view_bottom = (RelativeLayout) findViewById(R.id.view_bottom);
		ll_shared = (LinearLayout) findViewById(R.id.ll_shared);
		ll_go_shop = (LinearLayout) findViewById(R.id.ll_go_shop);
		bt_support = (TextView) findViewById(R.id.bt_support);
		tv_click_buy = (TextView) findViewById(R.id.tv_click_buy);
		iv_shopping_trolley = (ImageView) findViewById(R.id.iv_shopping_trolley);
		ll_order_option = (LinearLayout) findViewById(R.id.ll_order_option);
		btn_order_list_left = (Button) findViewById(R.id.btn_order_list_left);
		btn_order_list_right = (Button) findViewById(R.id.btn_order_list_right);
	}

	@SuppressLint("JavascriptInterface")
	void initWebView() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false); // 不显示缩放按钮
		webView.getSettings().setSupportZoom(true); // 支持缩放
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.requestFocus();
		String ua = webView.getSettings().getUserAgentString();
		// Puts the app's version name and version code, joined by "_" and followed by "-", in
		// front of the default user agent so pages can tell which app build is calling.
		ua = PackageUtil.getVersion(mContext) + "_"+ PackageUtil.getVersionCode(mContext) + "-" + ua;
		webView.getSettings().setUserAgentString(ua);
		
		// Registered before any page loads, so script on the first page can already call the
		// bridge methods.
		webView.addJavascriptInterface(new ShareSGQInterface(), JSINTERFACE_NAME);

		webView.setWebViewClient(new WebViewClient() {
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Only item pages, whose URL carries "&open_iid=", get the blocking dialog;
				// onPageFinished closes it for any page.
				if (url.contains("&open_iid=")) {
					PromptManager.showProgressDialog(mContext, getString(R.string.sgk_loading));
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				PromptManager.closeProgressDialog();
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Stored before the scheme check, so after an sgk link webSite holds that sgk URL;
				// getShareContent relies on this and then falls back to tempUrl.
				webSite = url;
				Uri uri = Uri.parse(url);
				// sgk links are matched by substring on the authority, checked in this order, and
				// each opens a native screen only when its key query value is non-empty; an
				// unmatched sgk link does nothing.
				if (uri.getScheme().equals("sgk")) {

					if (uri.getAuthority().contains("Userhomepage")) {
						String uid = uri.getQueryParameter("uid");
						if (!TextUtils.isEmpty(uid)) {
							GoToOtherActivity.goToUserHome((Activity) context,
									uid);
						}

					} else if (uri.getAuthority().contains("courseDetail")) {
						String courseId = uri.getQueryParameter("courseId");
						if (!TextUtils.isEmpty(courseId)) {
							MobclickAgent.onEvent(mContext, "courseTopic_goTo_pictureCourseDetail");
							GoToOtherActivity.go2CourseDetail(ActivityTopicDetailH5.this,
									courseId);
						}

					} else if (uri.getAuthority().contains("itemDetail")) {
						String openid = uri.getQueryParameter("openid");
						if (!TextUtils.isEmpty(openid)) {
							BCGoToUtil.goToTBDetail(mContext, openid, true);
						}
					} else if (uri.getAuthority().contains("shopDetail")) {
						String tb_url = uri.getQueryParameter("tb_url");
						if (!TextUtils.isEmpty(tb_url)) {
							BCGoToUtil.goToTBWeb(ActivityTopicDetailH5.this,
									tb_url);
						}
					} else if (uri.getAuthority()
							.contains("topicList.course")) {
						String tag_id = uri.getQueryParameter("tag_id");
						if (!TextUtils.isEmpty(tag_id)) {
							GoToOtherActivity.go2TopicList(ActivityTopicDetailH5.this,
									"TAG_COURSE", tag_id);
						}
					} else if (uri.getAuthority().contains(
							"topicList.shiji.material")) {
						String tag_id = uri.getQueryParameter("tag_id");
						if (!TextUtils.isEmpty(tag_id)) {
							GoToOtherActivity.go2TopicList(ActivityTopicDetailH5.this,
									"TAG_MARKET_MATERIAL", tag_id);
						}
					} else if (uri.getAuthority().contains(
							"topicList.shiji.product")) {
						String tag_id = uri.getQueryParameter("tag_id");
						if (!TextUtils.isEmpty(tag_id)) {
							GoToOtherActivity.go2TopicList(ActivityTopicDetailH5.this,
									"TAG_MARKET_PRODUCT", tag_id);
						}
					} else if (uri.getAuthority().contains("topicDetail")) {
						String topic_url = uri
								.getQueryParameter("topic_url");
						if (!TextUtils.isEmpty(topic_url)) {
							GoToOtherActivity.go2TopicDetailH5(ActivityTopicDetailH5.this, topic_url);
						}
					} else if (uri.getAuthority().contains("shijiProductList")) {
						// Both market list branches pass page "1" and the sale-sort label; the
						// boolean is true here and false for shijiMaterialList.
						String cate_id = uri.getQueryParameter("cate_id");
						String cate_name = uri.getQueryParameter("cate_name");
						if (!TextUtils.isEmpty(cate_id)) {
							BCGoToUtil.goToMarketList(ActivityTopicDetailH5.this,
									true, cate_id, cate_name, null, null, "1",
									context.getResources().getString(
											R.string.sgk_market_sort_sale));
						}
					} else if (uri.getAuthority().contains("shijiMaterialList")) {
						String cate_id = uri.getQueryParameter("cate_id");
						String cate_name = uri.getQueryParameter("cate_name");
						if (!TextUtils.isEmpty(cate_id)) {
							BCGoToUtil.goToMarketList(ActivityTopicDetailH5.this,
									false, cate_id, cate_name, null, null, "1",
									context.getResources().getString(
											R.string.sgk_market_sort_sale));
						}
					}
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							onWebViewLoadData();
						}
					});
				}
				// Always consumes the URL, so the WebView never navigates by itself; every load
				// goes through the branches above.
				return true;
			};
		});
		// Runs after the clients are set and before onInitData's first load, so the first request
		// already carries the login cookies.
		resetCookie();
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) { 
				// Keeps the pull-to-refresh spinner on for every progress value below 100 and
				// turns it off at 100.
				if (progress == 100) {
					srl_refresh.setRefreshing(false);
				} else {
					if (!srl_refresh.isRefreshing()) {
						srl_refresh.setRefreshing(true);
					}
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				LogUtil.i(TAG, "title=" + view.getTitle() + ",url="+ view.getUrl());
				tv_title.setText(title);
			}

			// 点击web弹窗的回调响应
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
			
			
			
		});

	}

	/**
	 * Intent URL as first received; unlike webSite it never changes when the page navigates.
	 */
	private String tempUrl;
	@Override
	protected void onInitData() {
		// Set first because the click handlers and the URL router cast or use it as this activity.
		context = this;
		
		id = getIntent().getStringExtra("ID");
		webSite = "http://www.crafter.example/";
		
		ll_order_option.setVisibility(View.GONE);
		view_bottom.setVisibility(View.VISIBLE);
		// Without a non-empty "url" extra the fixed default site stays in webSite and the share
		// text view stays as the layout sets it.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("url"))) {		
			webSite = getIntent().getStringExtra("url");
			
			tempUrl = getIntent().getStringExtra("url");
			
			tv_share.setVisibility(View.GONE);
			sgk_title_top.setVisibility(View.VISIBLE);
			// The support button is only shown for URLs that contain "&funding_id=", which is the
			// marker its click handler splits on.
			if(webSite.contains("&funding_id=")){
				bt_support.setVisibility(View.VISIBLE);
			}
		}

		// Any non-empty "isGoodsDetail" extra switches to the goods layout: title bar hidden,
		// shop, buy and cart controls shown.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("isGoodsDetail"))) {
			sgk_title_top.setVisibility(View.GONE);
			ll_shared.setVisibility(View.VISIBLE);
			ll_go_shop.setVisibility(View.VISIBLE);
			tv_click_buy.setVisibility(View.VISIBLE);
			
			iv_shopping_trolley.setVisibility(View.VISIBLE);
			iv_shopping_trolley.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BCGoToUtil.goToShopping(ActivityTopicDetailH5.this);
				}
			});

		}  else {
			ll_shared.setVisibility(View.VISIBLE);
		}

		srl_refresh.setEnabled(true);
		srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Reloads the page currently shown, which may differ from webSite.
				webView.loadUrl(webView.getUrl());
			}
		});
		srl_refresh.setColorSchemeResources(R.color.sgk_green_text,R.color.sgk_orange_text, R.color.sgk_red_text_color, R.color.sgk_black);

		initWebView();
		// initWebView has to run first; loading before the clients are installed would bypass URL
		// routing and cookie copying.
		onWebViewLoadData();
	}

	
	
	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetLinstener() {
		findViewById(R.id.img_back).setOnClickListener(this);
		ll_shared.setOnClickListener(this);
		bt_support.setOnClickListener(this);
		ll_go_shop.setOnClickListener(this);
		tv_click_buy.setOnClickListener(this);
		tv_share.setOnClickListener(this);
	}

	private ArrayList<String> urls = new ArrayList<String>();
	private HashMap<String, String> titles = new HashMap<String, String>();
	protected void onRegistReceiver() {
		// Only the login action is registered, which is also the only action onReceive reacts to.
		IntentFilter filter = new IntentFilter("com.seltaro.crafter4Android.login");
		mContext.registerReceiver(broadcastReceiver, filter);
	}

	protected void onUnRegistReceiver() {
		if (broadcastReceiver != null) {
			mContext.unregisterReceiver(broadcastReceiver);
		}
	}
	
	/**
	 * After login, copies the fresh cookies into the WebView and reloads the current page so it
	 * renders as logged in.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.seltaro.crafter4Android.login".equals(intent.getAction())) {
				resetCookie();
				srl_refresh.setRefreshing(true);
				webView.loadUrl(webView.getUrl());
			}
		}
	};

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_back: // 返回
			finish();
			break;
		case R.id.ll_shared: // 分享
			// Runs the page's own script function; page script can answer through the
			// AndroidCallBack bridge methods.
			webView.loadUrl("javascript:androidGetShareCon()");
			break;
		case R.id.ll_go_shop: //进店
			webView.loadUrl("javascript:Androidgetshop()");
			break;
		case R.id.tv_click_buy: //立即购买
			String[] buyParts = webSite.split("&open_iid=");
			if (buyParts.length > 1) {
				String open_iid = buyParts[1];	
				BCGoToUtil.goToTBDetail(context, open_iid, true);
			}
			
			break;
		case R.id.bt_support: // 支持商家
			Intent intent = new Intent(context, ActivityCrowdFunding.class);
			// Same split on "funding_id="; "...&funding_id=42" yields "42". With no marker nothing
			// starts.
			String[] fundingParts = webSite.split("funding_id=");
			if (fundingParts.length > 1) {
				String funding_id = fundingParts[1];
				intent.putExtra("funding_id", funding_id);
				ActivityHandover.startActivity((Activity) context, intent);
			}
			break;
		case R.id.tv_share: // 分享
			LogUtil.e("specialInfo="+specialInfo);
			// Shares with type 5 only when specialInfo and its data are both non-null; otherwise
			// the tap only logs.
			if (specialInfo != null && specialInfo.getData() != null) {
				GoToOtherActivity.goToShare(this, specialInfo.getData().getPic(), 
						specialInfo.getData().getShare_url(), 
						specialInfo.getData().getDescription(),
						specialInfo.getData().getName(), 
						5);
			}
			break;

		}
	}

	/**
	 * Turns the spinner on even when webSite is not http(s) or the WebView was already destroyed,
	 * in which case nothing loads.
	 */
	private void onWebViewLoadData() {
		srl_refresh.setRefreshing(true);
		if (isHttpProtocol()) {
			if (webView != null) {
				webView.loadUrl(webSite);
			}
		}
	}
	
	private boolean isHttpProtocol() {
		return TextUtils.isEmpty(webSite) ? false : (webSite.startsWith(HTTP_PROTOCOL) || webSite.startsWith("https://"));
	}
	
	/**
	 * Replaces every WebView cookie with name=value pairs from AsyncHttpUtil's store, limited to
	 * cookies whose domain matches webSite.
	 */
	private void resetCookie() {
		if (AsyncHttpUtil.getCookieStore() != null && AsyncHttpUtil.getCookieStore().getCookies() != null) {
			List<Cookie> cookies = AsyncHttpUtil.getCookieStore().getCookies();//从服务器获取的Cookie  
			// An empty store returns early, before removeAllCookie, so existing WebView cookies
			// survive when there is nothing to copy.
			if (cookies == null || cookies.isEmpty()) {  
				return;  
			}  
			CookieSyncManager.createInstance(this);  
			CookieManager cookieManager = CookieManager.getInstance();    
			cookieManager.setAcceptCookie(true);  
			cookieManager.removeAllCookie();//清空所有Cookie  
			for (int i = 0; i < cookies.size(); i++) { 
				Cookie cookie = cookies.get(i); 
				String cookieString = cookie.getName() + "=" + cookie.getValue();  
				// Cookies are set on webSite itself, so those for other domains are skipped but
				// still logged.
				if (AsyncHttpUtil.isCookieDomain(cookie, webSite)) {
					cookieManager.setCookie(webSite, cookieString);  
				}
				LogUtil.i("cookieString", cookieString);
			}  
			// Flushes the cookie changes to storage; createInstance above must run before
			// getInstance here.
			CookieSyncManager.getInstance().sync();//同步Cookie  
		}
	}
	
	final class ShareSGQInterface {
		@JavascriptInterface
		public void goStoreShopping(String url) {
			if (!TextUtils.isEmpty(url)) {
				BCGoToUtil.goToTBWeb(ActivityTopicDetailH5.this, url);
			}
		}
		
		@JavascriptInterface
		public void getShareGoodsContent(String title, String picUrl, String price, String content) {
			// Without "&open_iid=" in webSite the call is ignored. The text after it becomes the
			// share id, and the share link is webSite with "&sgkfrom=share" appended.
			String[] iidParts = webSite.split("&open_iid=");
			if (iidParts.length < 2) {
				return;
			}
			String topicId = iidParts[1];
			GoToOtherActivity.goToShare(ActivityTopicDetailH5.this, picUrl, webSite+"&sgkfrom=share", title, 
					6, content, topicId, "tbItemDetail",price);
		}
		
		@JavascriptInterface
		public void getShareContent(String title, String picUrl, String content) {
			// Both values stay null unless webSite is non-empty and a "&topic_id=" part is found,
			// in which case no share starts.
			String topicType = null;
			String topicId = null;
			if (!TextUtils.isEmpty(webSite)) {
				if(webSite.contains("sgk://")){// 如：sgk://topicDetail?type=shiji&topic_id=60&topic_type=1&topic_from=3
					
					if(!TextUtils.isEmpty(tempUrl)){
						
						if(tempUrl.contains("shiji")){
							topicType = "shijiTopic";
						}else{
							topicType = "courseTopic";	
						}
						String[] tempParts = tempUrl.split("&topic_id=");
						if (tempParts.length > 1) {
							topicId = tempParts[1];
						}
					}
					
				}else{
					// Any occurrence of "shiji" anywhere in the URL makes it a shiji topic; every
					// other URL counts as a course topic.
					if(webSite.contains("shiji")){
						topicType = "shijiTopic";
					}else{
						topicType = "courseTopic";
					}
					
					String[] siteParts = webSite.split("&topic_id=");
					if (siteParts.length > 1) {
						topicId = siteParts[1];
					}
				}
			}
			
			// getTopicId can return "" when the marker follows "&topic_id=" directly, and that
			// case also skips sharing.
			if(topicId != null && !TextUtils.isEmpty(getTopicId(topicId))){
				// An sgk webSite cannot be shared as a link, so the intent URL in tempUrl is used
				// as the share link instead.
				if(webSite.contains("sgk://")){
					GoToOtherActivity.goToShare(ActivityTopicDetailH5.this, picUrl, tempUrl+"&sgkfrom=share",
							title, 6, content, getTopicId(topicId), topicType, null);
				}else{
					GoToOtherActivity.goToShare(ActivityTopicDetailH5.this, picUrl, webSite+"&sgkfrom=share", 
							title, 6, content, getTopicId(topicId), topicType, null);
				}

			}
			
			
		}
		/**
		 * Cuts the id at "&topic_type=" first, else at "&type="; "60&type=2" gives "60", and text
		 * with neither marker is returned unchanged.
		 */
		private String getTopicId(String topicIdSource){
			String topicId = topicIdSource;
			if(topicIdSource.contains("&topic_type=")){
				topicId = topicIdSource.split("&topic_type=")[0];
			}else if(topicIdSource.contains("&type=")){
				topicId = topicIdSource.split("&type=")[0];
			}
			
			return topicId;
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the WebView only while it is still attached to a parent; nulling it makes
		// onWebViewLoadData skip loading afterwards.
		if (webView != null) {
			if (webView != null && webView.getParent() != null) {
				webView.destroy();
				webView = null;
			}
		}
	}

	/**
	 * Bound to the thread that creates the activity, so REFRESH_WEBVIEW messages touch the views
	 * from that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_WEBVIEW:
				srl_refresh.setRefreshing(true);
				onWebViewLoadData();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}
	
}
