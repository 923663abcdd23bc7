/*
 * Shows a flash-sale web page in a WebView and connects it to native order and payment actions.
 * onInitData reads the launch extras (start URL, home mode, optional order), sets up the views,
 * then calls initWebView and onWebViewLoadData, and every link the page follows is routed back
 * through onWebViewLoadData. Page scripts reach native code through a JavaScript object registered
 * under JSINTERFACE_NAME, and each of its acting methods first checks isTrustedPage. The urls list
 * and titles map record visited pages so that going back can restore the top bar title. Broadcasts
 * for login and go-home refresh cookies or unwind the history.
 */
package com.seltaro.crafter4Android.flashSale;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.sgq.activity.ActivitySgqShowIM;
import com.seltaro.crafter4Android.shop.ConstantsPayApi;
import com.seltaro.crafter4Android.shop.PromptManager;
import com.seltaro.crafter4Android.shop.activity.ActivityOrderList;
import com.seltaro.crafter4Android.shop.activity.base.BaseActivityPay;
import com.seltaro.crafter4Android.shop.bean.OrderInfo;
import com.seltaro.crafter4Android.tabmy.activity.ActivityUserHelp;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.PackageUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;

public class ActivityFlashWebFrame extends BaseActivityPay {
	public static final String EXTRA_PATH = "extra_path";
	public static final String EXTRA_IS_FLASH_HOME = "extra_is_flash_home";
	public static final String EXTRA_ORDER_INFO = "extra_order_info";
	public static final String EXTRA_IS_FROM_ORDER_LIST = "extra_is_from_order_list";
	
	private static final String TAG = "ActivityFlashWebFrame";
	private boolean isFlashHome;

	final String HTTP_PROTOCOL = "http://";
	final String JSINTERFACE_NAME = "AndroidCallBack";
	private Button btn_order_list_left, btn_order_list_right;
	private LinearLayout ll_order_option;
	private boolean isFromOrderList;
	OrderInfo oi;
	
	private SwipeRefreshLayout srl_refresh;
	private TextView tv_title;
	private ImageView img_help;
	
	/**
	 * URL that onWebViewLoadData loads next. Each intercepted link and each new intent overwrite
	 * it, and resetCookie uses it as the cookie target.
	 */
	String webSite;
	/** 当前页的地址, 页面开始加载时记下; JS 回调在别的线程里读它 */
	private volatile String pageUrl;
	WebView webView;
	private ProgressBar loading;
	private RelativeLayout view_bottom;
	@Override
	protected void onResume() {
		super.onResume();
		XUtils.registerFeedbackShake(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}
	
	
	/**
	 * Only what == 1 is handled, and its arg1 carries a payment result code.
	 */
	@Override
	protected void handlerMessage(Message msg) {
		switch (msg.what) {
		case 1:
			handlePayResult(msg);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Code 100 shows success and broadcasts an order-list refresh, codes 102 to 104 show failure,
	 * and any other code shows nothing. Whatever the code, the order list opens afterwards unless
	 * isFromOrderList is set, and that flag defaults to true when the extra is absent.
	 */
	private void handlePayResult(Message msg){
		switch (msg.arg1) {
		case 100:
			ToastUtil.show(mContext, R.string.order_pay_success);
			Intent orderBroad = new Intent();
			orderBroad.setAction("com.seltaro.crafter4Android.BroadCastAction.ORDER_LIST_UPDATE");
			mContext.sendBroadcast(orderBroad);
			break;

		case 103:
		case 104:
		case 102:
			ToastUtil.show(mContext, R.string.order_pay_fail);
			break;
			
		default:
			break;
		}
		
		if (!isFromOrderList) {
			Intent intent = new Intent(mContext, ActivityOrderList.class);
			intent.putExtra("buyer_or_seller", true);
			intent.putExtra("is_from_flash", true);
			ActivityHandover.startActivity(this, intent);
		}
	}
	
	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_act_web_frame;
	}

	@Override
	protected void onInitView() {
		srl_refresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
		tv_title = (TextView) findViewById(R.id.text_layout_common_top_title);
		img_help = (ImageView) findViewById(R.id.iv_user_help);
		webView = (WebView) findViewById(R.id.webView);
		loading = (ProgressBar) findViewById(R.id.loading);
		view_bottom = (RelativeLayout) findViewById(R.id.view_bottom);
		
		ll_order_option = (LinearLayout) findViewById(R.id.ll_order_option);
		btn_order_list_left = (Button) findViewById(R.id.btn_order_list_left);
		btn_order_list_right = (Button) findViewById(R.id.btn_order_list_right);
	}

	/**
	 * urls works as a stack of page URLs in visit order with no two equal neighbours, and titles
	 * maps each URL to the last title received for it. Both are read on back navigation to restore
	 * the title.
	 */
	private ArrayList<String> urls = new ArrayList<String>();
	private HashMap<String, String> titles = new HashMap<String, String>();
	@SuppressLint("SetJavaScriptEnabled")
	void initWebView() {
		WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setBuiltInZoomControls(true);
        ws.setSupportZoom(true);
        ws.setDatabaseEnabled(true);  
        ws.setDomStorageEnabled(true); // 启用DOM Storage  
        
        String ua = webView.getSettings().getUserAgentString();
        // The stock user agent gets a prefix of version name and version code, e.g. name 2.1 and
        // code 21 give "2.1_21-" followed by the original string.
        ua = PackageUtil.getVersion(mContext) + "_" + PackageUtil.getVersionCode(mContext) + "-" + ua;
        ws.setUserAgentString(ua); 
        
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            	super.onPageStarted(view, url, favicon);
            	// Set at the start of every page load, so isTrustedPage compares the host of the
            	// page now loading against the launch URL.
            	pageUrl = url;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	// Every followed link is taken over: its URL becomes webSite and is loaded on the
            	// UI thread by onWebViewLoadData, which drops anything not http or https.
            	// Returning true stops the WebView from loading it itself.
            	webSite = url;
            	runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onWebViewLoadData();
					}
				});
                return true;
            }
        });
        
        // Cookies are copied before the first load, so the first request already carries the HTTP
        // client's session.
        resetCookie();
        //支付等JS回调
        webView.addJavascriptInterface(new PayInterface(), JSINTERFACE_NAME);
        webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The refresh spinner is forced on during loading only in home mode, and it is
				// cleared at 100 in both modes.
				if (newProgress == 100) {
					srl_refresh.setRefreshing(false);
				} else {
					if (isFlashHome) {
						if (!srl_refresh.isRefreshing()) {
							srl_refresh.setRefreshing(true);
						}
					}
				}
			}
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				
				// A URL is appended only if it differs from the current top, so repeated title
				// events for one page don't grow the stack, e.g. [A] plus a title for A stays [A],
				// and a title for B gives [A, B].
				if (urls.size() > 0) {
					if (!urls.get(urls.size() - 1).equals(view.getUrl())) {
						urls.add(view.getUrl());
					}
				} else {
					urls.add(view.getUrl());
				}
				
				titles.put(view.getUrl(), title);
				tv_title.setText(title);
			}
		});
	}
	
	/**
	 * Clears the WebView cookie store and refills it from the HTTP client's cookies, setting each
	 * as name=value against webSite. Cookies that AsyncHttpUtil.isCookieDomain rejects for webSite
	 * are skipped. With no client cookies the WebView store is left as it is.
	 */
	private void resetCookie(){
		List<Cookie> cookies = AsyncHttpUtil.getCookieStore().getCookies();  
		if (!cookies.isEmpty()) {
			CookieSyncManager.createInstance(this);
		    CookieManager cookieManager = CookieManager.getInstance();
	        cookieManager.setAcceptCookie(true);
	        cookieManager.removeAllCookie();

	        for (int i = 0; i<cookies.size();i++) {  
	        	 //cookies是在HttpClient中获得的cookie  
	            Cookie cookie = cookies.get(i);
	            String cookieString = cookie.getName() + "=" + cookie.getValue();
	            if (!AsyncHttpUtil.isCookieDomain(cookie, webSite)) {
	            	continue;
	            }
	            cookieManager.setCookie(webSite, cookieString);
	            LogUtil.i("cookieString", cookieString);
	        }
	        CookieSyncManager.getInstance().sync();
		}
	}
	
	@Override
	protected void onInitData() {
		// The launching intent must carry extras, because getExtras() is dereferenced with no null
		// check.
		webSite = getIntent().getExtras().getString(EXTRA_PATH);
		isFlashHome = getIntent().getExtras().getBoolean(EXTRA_IS_FLASH_HOME, false);
		oi = (OrderInfo) getIntent().getExtras().getSerializable(EXTRA_ORDER_INFO);
		// Defaults to true, which means handlePayResult does not open the order list.
		isFromOrderList = getIntent().getExtras().getBoolean(EXTRA_IS_FROM_ORDER_LIST, true);
		
		img_help.setVisibility(View.VISIBLE);
		
		// The cancel and pay buttons appear only for an order whose status is "daifukuan".
		if (oi != null && "daifukuan".equals(oi.getOrder_status())) {
			ll_order_option.setVisibility(View.VISIBLE);
		} else {
			ll_order_option.setVisibility(View.GONE);
		}
		
		// Home mode hides the bottom bar and allows pull-to-refresh, and other modes do the
		// reverse.
		if (isFlashHome) {
			view_bottom.setVisibility(View.GONE);
			srl_refresh.setEnabled(true);
		} else {
			view_bottom.setVisibility(View.VISIBLE);
			srl_refresh.setEnabled(false);
		}
		
		srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				webView.loadUrl(webView.getUrl());
			}
		});
		srl_refresh.setColorScheme(R.color.sgk_green_text, R.color.sgk_orange_text, R.color.sgk_red_text_color, R.color.sgk_black);

		// initWebView must run first, so the first load already has its clients, settings, cookies
		// and JS bridge.
		initWebView();
		onWebViewLoadData();
	}

	@Override
	protected void onAdapterLayout() {
	}

	@Override
	protected void onSetLinstener() {
		btn_order_list_left.setOnClickListener(this);
		btn_order_list_right.setOnClickListener(this);
		
		img_help.setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// After a login the new session cookies are copied into the WebView.
			if ("com.seltaro.crafter4Android.login".equals(intent.getAction())) {
				resetCookie();
			} else if ("com.seltaro.crafter4Android.broadcase_action_flash_go_home".equals(intent.getAction())) {
				if (webView != null) {
					// Unwinds the whole WebView history, then trims urls and titles down to the
					// first entry and its title. The fallback title "闪购" is used when none is
					// known.
					while (webView.canGoBack()) {
						webView.goBack();
					}
					String url = null;
					String title = null;
					if (urls != null && urls.size() > 0) {
						url = urls.get(0);
						title = titles.get(url);
					}
					urls.clear();
					titles.clear();
					if (url != null) {
						urls.add(url);
						titles.put(url, title);
					}
					if (TextUtils.isEmpty(title)) {
						title = "闪购";
					}
					if (!TextUtils.isEmpty(url)) {
					}
					tv_title.setText(title);
				}
			}
		}
	};

	@Override
	protected void onRegistReceiver() {
		IntentFilter filter = new IntentFilter("com.seltaro.crafter4Android.login");
		filter.addAction("com.seltaro.crafter4Android.broadcase_action_flash_go_home");
		registerReceiver(broadcastReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				// Pops the current URL from the stack before going back, then shows the title
				// stored for the new top. With no WebView history the screen closes.
				if (webView.canGoBack()) {
					urls.remove(webView.getUrl());
					
					webView.goBack();
					
					if (urls.size() > 0 && titles.containsKey(urls.get(urls.size() - 1))) {
						tv_title.setText(titles.get(urls.get(urls.size() - 1)));
					}
				} else {
					finish();
				}
				break;
			case R.id.iv_user_help:
				String titlel = "闪购";
				String titleUrl = "http://help.example/index.php?s=/home/article/lists/category/sg/id/42.html";
				XUtils.startActToHelpAct(mContext, this,
						ActivityUserHelp.class, titlel, "意见反馈", titleUrl);
				break;
			case R.id.btn_order_list_left:
				// Cancel asks for confirmation and then posts the order id to the buyer cancel
				// endpoint.
				if (oi != null) {
					PromptManager.showDialogAboutOrder(mContext, "确定取消订单:" + oi.getOrder_sn() + " ?", "确定", 
							"取消", winWidth, true, new PromptManager.OnDialogClickListener() {
						@Override
						public void onClickOk() {
							RequestParams rp = new RequestParams();
							rp.put("oid", oi.getOrder_id());
							AsynOrderStatusChange(ConstantsPayApi.URL_FLASH_ORDER_BUYER_ORDER_CANCEL, rp, true);
						}
						@Override
						public void onClickCancel() {
						}
					});
				}
				break;

			case R.id.btn_order_list_right:
				// Pay uses the subject as the description when the description is empty, then
				// passes the order to crafterPay.
				if (oi != null) {
					if (TextUtils.isEmpty(oi.getDescription())) {
						oi.setDescription(oi.getSubject());
					}
					crafterPay(oi);
				}
				break;

			default:
				break;
		}
	}
	
	
	/**
	 * Posts rp to url. On a parsed reply, status 1 hides the order buttons and any other status
	 * shows them, and in both cases an order-list refresh is broadcast and the server's info text
	 * is shown.
	 */
	private void AsynOrderStatusChange(String url, RequestParams rp, final Boolean isCancel) {

		AsyncHttpUtil.doPost(mContext, url, rp, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				if (result != null) {
					BaseSerializableBean bsb = JsonParseUtil.parseBean(result, BaseSerializableBean.class);
					if (bsb != null) {
						if (bsb.getStatus() == 1) {
							ll_order_option.setVisibility(View.GONE);
						} else {
							ll_order_option.setVisibility(View.VISIBLE);
						}
						
						Intent orderBroad = new Intent();
						orderBroad.setAction("com.seltaro.crafter4Android.BroadCastAction.ORDER_LIST_UPDATE");
						mContext.sendBroadcast(orderBroad);
						
						ToastUtil.show(mContext, bsb.getInfo());
					} else {
						ToastUtil.show(mContext, R.string.http_rsp_parse_error);
					}
				} else {
					ToastUtil.show(mContext, R.string.http_rsp_is_null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			}

			@Override
			public void onFinish() {
				super.onFinish();
				
				// The progress dialog is closed on every outcome, success or failure.
				PromptManager.closeProgressDialog();
			}
		});

	}
	
	@Override
	protected void onUnRegistReceiver() {
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
	}

	private void onWebViewLoadData() {
		if (isHttpProtocol()) {
			if (webView != null)
				webView.loadUrl(webSite);
		}
	}
	
	/**
	 * 支付, 登录, 看大图与打开网页的 JS 回调只给应用打开的那个站点的页面: 从链接到了别的站点, 那里的脚本调用它们不做事
	 */
	private boolean isTrustedPage() {
		String given = getIntent().getStringExtra(EXTRA_PATH);
		String host = TextUtils.isEmpty(pageUrl) ? null : Uri.parse(pageUrl).getHost();
		return host != null && !TextUtils.isEmpty(given) && host.equalsIgnoreCase(Uri.parse(given).getHost());
	}

	private boolean isHttpProtocol() {
		return TextUtils.isEmpty(webSite) ? false : (webSite.startsWith(HTTP_PROTOCOL) || webSite.startsWith("https://"));
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls, including the host check in isTrustedPage, see
		// the new launch URL.
		setIntent(intent);
		if(intent!=null){
			webSite=getIntent().getStringExtra(EXTRA_PATH);
			onWebViewLoadData();
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the flash home screen Back never moves through WebView history. It broadcasts a
		// request to return to the discover tab and consumes the key.
		if (isFlashHome && keyCode == KeyEvent.KEYCODE_BACK) {// 闪购首页时通知返回发现页
			Intent i = new Intent("com.seltaro.crafter4Android.back_to_tab_discover");
			sendBroadcast(i);
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			for (int i = 0; i < urls.size(); i++) {
				LogUtil.e("aaa", "i>>" + urls.get(i));
			}
			// Same stack pop and title restore as the top bar back button.
			urls.remove(webView.getUrl());
			webView.goBack();
			if (urls.size() > 0 && titles.containsKey(urls.get(urls.size() - 1))) {
				tv_title.setText(titles.get(urls.get(urls.size() - 1)));
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    /**
     * Its methods run on a WebView background thread, which is why pay posts its UI work with
     * runOnUiThread.
     */
    final class PayInterface{
        @JavascriptInterface
        public void pay(final String msg){
        	if (!isTrustedPage()) {
        		return;
        	}
        	LogUtil.i("pay", msg);
        	if (TextUtils.isEmpty(msg)) {
				ToastUtil.show(mContext, "参数接受错误");
			} else {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// msg must be OrderInfo JSON, and a null parse result starts no payment.
						OrderInfo oi = JsonParseUtil.getBean(msg, OrderInfo.class);
						if(oi!=null){
							if (TextUtils.isEmpty(oi.getDescription())) {
								oi.setDescription(oi.getSubject());
							}
							crafterPay(oi);
						}
		            }
		        });
			}
        }
        
        @JavascriptInterface
        public void login(){
        	if (!isTrustedPage()) {
        		return;
        	}
        	GoToOtherActivity.goToLogin(ActivityFlashWebFrame.this);
        }
        
        @JavascriptInterface 
		public void back(){ 
			runOnUiThread(new Runnable() {
				 public void run() {
				 } 
			});
		}
        
        @JavascriptInterface 
		public void showBigPic(int index, String pic){
        	if (!isTrustedPage()) {
        		return;
        	}
        	LogUtil.i("json", pic);
        	try {
				// pic must be a JSON array of strings. Parse errors are caught and logged, an
				// empty array opens nothing, and index is passed on unchecked.
				ArrayList<String> images =  (ArrayList<String>) JSON.parseArray(pic, String.class);
				if (images != null && images.size() > 0) {
					Intent intent = new Intent(mContext, ActivitySgqShowIM.class);
					intent.putExtra("index", index);
					intent.putStringArrayListExtra("imageUrl", images);
					ActivityHandover.startActivity((Activity)mContext, intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        
        @JavascriptInterface 
		public void detail(String url){
        	if (!isTrustedPage()) {
        		return;
        	}
        	// The current page stays as it is, and the URL opens in a separate web frame.
        	GoToOtherActivity.go2WebFrame(ActivityFlashWebFrame.this, url, false);
		}
	}
}
