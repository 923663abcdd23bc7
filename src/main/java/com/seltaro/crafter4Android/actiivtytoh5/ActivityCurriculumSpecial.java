package com.seltaro.crafter4Android.actiivtytoh5;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.actiivtytoh5.bean.SpecialInfo;
import com.seltaro.crafter4Android.application.CrafterApplication;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.shop.activity.base.BaseActivityPay;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.PackageUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;

/**
 * @func:专题
 */
public class ActivityCurriculumSpecial extends BaseActivityPay {
	private static final String TAG="ActivityCurriculumSpecial";
	private SwipeRefreshLayout srl_refresh;
	private WebView webView;
	private ProgressBar loading;
	private RelativeLayout view_bottom;
	private LinearLayout ll_order_option;
	private Button btn_order_list_left;
	private Button btn_order_list_right;
	private TextView tv_title;
	private TextView tv_share;
	private View sgk_title_top;
	/**
	 * Read from the "ComeFromMainTain" extra; when true, back needs two presses and then exits the
	 * whole app instead of closing only this screen.
	 */
	private boolean comeFromMainTain ;
	private String HTTP_PROTOCOL="http://";
	private static final String COOKIE_URL="http://www.handcraft.example/index.php";
	private String webSite;
	private String id;
	private SpecialInfo specialInfo;
	/**
	 * The message code the JS bridge sends to the handler to reload the page.
	 */
	private static final int REFRESH_WEBVIEW=1;
	/**
	 * Static, so it is shared by every instance; it is true only during the two seconds after the
	 * first back press.
	 */
	private static Boolean isExit = false;
	private ArrayList<String> urls = new ArrayList<String>();
	private HashMap<String, String> titles = new HashMap<String, String>();
	@Override
	protected void handlerMessage(Message msg) {

	}

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_act_web_frame;
	}

	@Override
	protected void onInitView() {
		sgk_title_top=findViewById(R.id.view_top);
		srl_refresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
		tv_title = (TextView) findViewById(R.id.text_layout_common_top_title);
		tv_share=(TextView) findViewById(R.id.tv_share);
		webView = (WebView) findViewById(R.id.webView);
		loading = (ProgressBar) findViewById(R.id.loading);
		view_bottom = (RelativeLayout) findViewById(R.id.view_bottom);
		ll_order_option = (LinearLayout) findViewById(R.id.ll_order_option);
		btn_order_list_left = (Button) findViewById(R.id.btn_order_list_left);
		btn_order_list_right = (Button) findViewById(R.id.btn_order_list_right);
	}
	//与H5交互的接口名
	final String JSINTERFACE_NAME="AndroidCallBack";
	/**
	 * Must run before the first load so that the user agent, link interception, cookies and the
	 * bridge are all in place.
	 */
	@SuppressLint("JavascriptInterface")
	void initWebView(){
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.requestFocus();
		String ua=webView.getSettings().getUserAgentString();
		// The new agent has the form getVersion + "_" + getVersionCode + "-" + the default agent,
		// so the server can read the app version from each request.
		ua=PackageUtil.getVersion(mContext)+"_"+PackageUtil.getVersionCode(mContext)+"-"+ua;
		webView.getSettings().setUserAgentString(ua);
		// 页面内跳转时记录新地址并重新加载
		webView.setWebViewClient(new WebViewClient(){ 
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from navigating by itself; the address is
				// stored and loaded through onWebViewLoadData, so schemes other than http and
				// https are not followed.
				webSite=url;
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						onWebViewLoadData();
						
					}
				});
				return true;
		}});
		// Copies the session cookies before the first loadUrl, so the first page request already
		// carries the login state of the HTTP client.
		resetCookie();
		// The page reaches the bridge object under the name AndroidCallBack.
		webView.addJavascriptInterface(new CurriculumSpecialInterface(), JSINTERFACE_NAME);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Activity和Webview根据加载程度决定进度条的进度大小
				// 当加载到100%的时候 进度条自动消失

				if (progress == 100) {
					srl_refresh.setRefreshing(false);
				} else {
					if (!srl_refresh.isRefreshing()) {
						srl_refresh.setRefreshing(true);
					}
				}
			}
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				LogUtil.i(TAG,"title="+view.getTitle()+",url="+view.getUrl());
				tv_title.setText(title);
			}
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
	}
	@Override
	protected void onInitData() {
		id=getIntent().getStringExtra("ID");
		webSite= "http://www.handcraft.example/index.php?m=HandClass&a=class_special&spec_id="+id;
		tv_share.setVisibility(View.VISIBLE);
		// A non-empty "url" extra replaces the ID-based page, and the share button and title bar
		// are hidden.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
			webSite = getIntent().getStringExtra("url");
			tv_share.setVisibility(View.GONE);
			sgk_title_top.setVisibility(View.GONE);
		}
		comeFromMainTain = getIntent().getBooleanExtra("ComeFromMainTain", false);
		LogUtil.i(TAG, "webSite="+webSite);
		ll_order_option.setVisibility(View.GONE);
		view_bottom.setVisibility(View.GONE);
		srl_refresh.setEnabled(true);
		srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// WebView刷新页面
				webView.loadUrl(webView.getUrl());
			}
		});

		srl_refresh.setColorScheme(R.color.sgk_green_text,
				R.color.sgk_orange_text, R.color.sgk_red_text_color,
				R.color.sgk_black);
		// The request is asynchronous, so specialInfo can still be null when share is tapped; the
		// tap is then ignored.
		getShareContent();
		initWebView();
		// Loads webSite, which at this point is either the ID-based address or the "url" extra.
		onWebViewLoadData();
	}
	
	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetLinstener() {
		findViewById(R.id.img_back).setOnClickListener(this);
		tv_share.setOnClickListener(this);
	}

	@Override
	protected void onRegistReceiver() {
		IntentFilter filter=new IntentFilter("com.seltaro.crafter4Android.login");
		 registerReceiver(broadcastReceiver, filter);
	}

	@Override
	protected void onUnRegistReceiver() {
		if(broadcastReceiver!=null){
			unregisterReceiver(broadcastReceiver);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_share:
			LogUtil.e("specialInfo="+specialInfo);
			// Sharing needs both the parsed response and its data part; if the fetch failed or
			// could not be parsed, nothing happens.
			if(specialInfo!=null&&specialInfo.getData()!=null){
				GoToOtherActivity.goToShare(this, specialInfo.getData().getPic(),specialInfo.getData().getShare_url(), specialInfo.getData().getDescription(), specialInfo.getData().getName(), 5);		
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 加载webView的数据
	 */
	private void onWebViewLoadData(){
		// The spinner is shown at once; the progress callback turns it off when loading reaches
		// 100.
		srl_refresh.setRefreshing(true);
		if (isHttpProtocol()&& webView != null) {
			webView.loadUrl(webSite);
		}
	}
//验证是否为http开头
	private boolean isHttpProtocol(){
		if(TextUtils.isEmpty(webSite)){
			return false;
		}
		return webSite.startsWith(HTTP_PROTOCOL) || webSite.startsWith("https://");
	}

	private void resetCookie() {
		List<Cookie> cookies = AsyncHttpUtil.getCookieStore().getCookies();
		// When the HTTP client has no cookies, the WebView's existing cookies are kept as they
		// are.
		if (!cookies.isEmpty()) {
			CookieSyncManager.createInstance(ActivityCurriculumSpecial.this);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			// Old WebView cookies are cleared first so no earlier session mixes with the current
			// one; each cookie is then set for COOKIE_URL as name=value only, without domain, path
			// or expiry.
			cookieManager.removeAllCookie();
			// cookies是在HttpClient中获得的cookie
			for (int i = 0; i < cookies.size(); i++) {
				Cookie cookie = cookies.get(i);
				String cookieString = cookie.getName() + "=" + cookie.getValue();
				cookieManager.setCookie(COOKIE_URL, cookieString);
				LogUtil.i("cookieString", cookie.getName());
			}
			// Flushes the cookie changes so the next WebView request sends them.
			CookieSyncManager.getInstance().sync();
		}

	}
	
	/**
	 *  获取分享数据
	 */
	private void getShareContent(){
		LogUtil.e("getShareContent"+"http://www.handcraft.example/index.php?m=HandClass&a=special_share&spec_id="+id+"1234565asdada");
		AsyncHttpUtil.doGet(mContext,"http://www.handcraft.example/index.php?m=HandClass&a=special_share&spec_id="+id, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseString) {
				// If the response can't be parsed, this gives null, which is handled below as an
				// error.
				specialInfo=JsonParseUtil.parseBean(responseString, SpecialInfo.class);
				if(specialInfo!=null){
					// Any status other than 1 is treated as a failure: the response is sent to the
					// error log and the server's info text is shown.
					if(!specialInfo.getStatus().equals(1)){
						GoToOtherActivity.go2UploadErrorLog(mContext, null, "http://www.handcraft.example/index.php?m=HandClass&a=special_share&spec_id="+id, responseString, null);					
						ToastUtil.show(mContext, specialInfo.getInfo());
					}
				}else{
					GoToOtherActivity.go2UploadErrorLog(mContext, null, "http://www.handcraft.example/index.php?m=HandClass&a=special_share&spec_id="+id, responseString, null);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				// A network failure is only logged; specialInfo stays null, so the share button
				// does nothing.
				GoToOtherActivity.go2UploadErrorLog(mContext, null, "http://www.handcraft.example/index.php?m=HandClass&a=special_share&spec_id="+id, responseString, null);

			}
		});
	}
	/**
	 * WebView calls these methods on its own background thread, not the UI thread, so page changes
	 * must be posted to the handler.
	 */
	final class CurriculumSpecialInterface {
		/**
		 * 登录
		 */
		@JavascriptInterface
		public void login() {
			LogUtil.i(TAG, "login is run");
			GoToOtherActivity.go2Login(ActivityCurriculumSpecial.this);
		}

		/**
		 * 好课详情页
		 * @param hand_id 好课ID
		 */
		@JavascriptInterface
		public void go2CurriculumDetails(String hand_id) {
			LogUtil.i(TAG, "go2CurruculumDetails is run");
			GoToOtherActivity.go2VipVideoCourse(ActivityCurriculumSpecial.this, hand_id);
		}

		/**
		 * 调-分享
		 * 
		 * @param share_PicUrl
		 *            分享图片地址
		 * @param share_WebUrl
		 *            分享链接地址
		 * @param share_subject
		 *            标题
		 * @param share_name
		 *            描述
		 */
		@JavascriptInterface
		public void go2ShareSpecial(final String share_PicUrl,final String share_WebUrl,
				final String share_subject, final String share_name) {
			GoToOtherActivity.goToShare(ActivityCurriculumSpecial.this, share_PicUrl, share_WebUrl, share_subject, share_name, 4);		
		}
		
		//领券成功后显示message，flag为"1"时刷新页面
				@JavascriptInterface
				public void successGetCouponToRefrsh(String message, String flag)	{
					LogUtil.i(TAG,"message="+message+",flag="+flag);
					ToastUtil.show(mContext, message,  1);
					// Only the flag "1" triggers a reload; any other value just shows the message.
					if(flag.equals("1")){
						handler.sendEmptyMessage(REFRESH_WEBVIEW);
					}
				}
	}
	//刷新页面
	Handler handler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The reload uses webSite, the last intercepted address, not necessarily the first one
			// loaded.
			case REFRESH_WEBVIEW:
				srl_refresh.setRefreshing(true);
				onWebViewLoadData();
				break;
			default:
				break;
			}
		}
	};
	 //注册广播接收器，监听登录广播，并在接收到登录广播之后刷新页面数据。
		 private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// After login, the cookies are copied again and the current page is reloaded
					// so it sees the logged-in session.
					if ("com.seltaro.crafter4Android.login".equals(intent.getAction())) {
						resetCookie();//重置cookie
						srl_refresh.setRefreshing(true);
						webView.loadUrl(webView.getUrl());
					}
				}
			};
		@Override
		public void onBackPressed() {
			// Only screens opened as the app's main entry use the double-press exit; others go
			// back normally.
			if (comeFromMainTain) {
				exitBy2Click();
			} else {
				super.onBackPressed();
			}
		}
		/*
		 * 双击退出app
		 */
		private void exitBy2Click() {
			// The first press sets the flag, shows a warning and starts a 2000 ms timer that
			// clears the flag; a second press before then exits.
			if (!isExit) {
				isExit = true;
				ToastUtil.show(mContext, R.string.sgk_exit_warnning);
				final Timer tExit = new Timer();
				tExit.schedule(new TimerTask() {
					@Override
					public void run() {
						isExit = false;
						tExit.cancel();
					}
				}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
			} else {
				// Exit order: stop image loading, close the cache database, tell other screens to
				// close through the exit broadcast, then finish this screen.
				ImageLoadUtil.stop();
				// 关闭数据库
				((CrafterApplication) getApplicationContext()).getManagerCache().onClose();
				// 通知退出应用
				sendBroadcast(new Intent("com.seltaro.crafter4Android.action_exit_app"));
				realFinish();
			}
		}
		@Override
		protected void onResume() {
			super.onResume();
		}
		@Override
		protected void onPause() {
			super.onPause();
		}
}
