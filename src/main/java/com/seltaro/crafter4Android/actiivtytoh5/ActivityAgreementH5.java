/*
 * Shows an agreement page in a WebView and, when the intent carries an "HJLive" extra, offers a
 * button that starts a live session. onInitData reads the page address from the intent extra whose
 * key is HTTP_PR itself, and loads it only if it begins with that same prefix. Without "HJLive"
 * the agreement bar is removed and the web area is given wrap-content size with no margins.
 * onInitView must run before onInitData and onSetLinstener, because both use the views it looks
 * up.
 */
package com.seltaro.crafter4Android.actiivtytoh5;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralefen.sdk.shell.HJSDK;
import com.bralefen.sdk.shell.exception.HjSdkException;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.utils.SharedPreferencesUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

/**
 * @function 协议相关页面
 */
public class ActivityAgreementH5 extends BaseActivity {
	/**
	 * Used twice: as the key of the intent extra that carries the page address, and as the prefix
	 * that address must start with before it is loaded.
	 */
	public static final String HTTP_PR = "http://www.handcraft.example/index.php?";
	private WebView mWebView;
	private SwipeRefreshLayout srl_refresh;
	private String webSite;
	private TextView topTitle;
	private LinearLayout ll_webView;
	private RelativeLayout rl_hj_live_agreement;
	private Button bt_agree_start_live;

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_cooperation_agreement;
	}

	@Override
	protected void onInitView() {
		topTitle = (TextView) findViewById(R.id.text_layout_common_top_title);
		topTitle.setText("协议");
		ll_webView = (LinearLayout) findViewById(R.id.ll_webView);
		srl_refresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
		srl_refresh.setColorSchemeResources(R.color.sgk_red_text_color);
		mWebView = (WebView) findViewById(R.id.wv_cooperation);
		rl_hj_live_agreement = (RelativeLayout) findViewById(R.id.rl_hj_live_agreement);
		bt_agree_start_live = (Button) findViewById(R.id.bt_agree_start_live);
	}
//验证是否以HTTP_PR开头
	private boolean isHttpProtocol(){
		// A missing or empty address counts as not loadable, so nothing is loaded and the WebView
		// stays blank.
		if(TextUtils.isEmpty(webSite)){
			return false;
		}
		return webSite.startsWith(HTTP_PR);
	}
	@Override
	protected void onInitData() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setDatabaseEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.requestFocus();
		webSite = getIntent().getStringExtra(HTTP_PR);
		// No "HJLive" extra means a plain agreement page, so the start-live bar is set to GONE and
		// takes no layout space.
		if (TextUtils.isEmpty(getIntent().getStringExtra("HJLive"))) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 0, 0, 0);
			ll_webView.setLayoutParams(layoutParams);
			rl_hj_live_agreement.setVisibility(View.GONE);
		}
		if (isHttpProtocol()&& mWebView != null) {
			mWebView.loadUrl(webSite);
		}
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onRegistReceiver() {

	}

	@Override
	protected void onUnRegistReceiver() {

	}

	@Override
	protected void onSetLinstener() {
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the spinner stops; for any lower value it is started only if it is not
				// already running, so repeated progress steps don't restart it.
				if (newProgress == 100) {
					srl_refresh.setRefreshing(false);
				} else {
					if (!srl_refresh.isRefreshing()) {
						srl_refresh.setRefreshing(true);
					}
				}
			}

			// The page's own title replaces the "协议" text set in onInitView once the page reports
			// it.
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// 接收到网页的标题
				topTitle.setText(title);
			}
		});
		// A swipe reloads getUrl(), the page currently shown, which can differ from webSite after
		// the user follows links inside the page.
		srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// WebView刷新页面
				mWebView.loadUrl(mWebView.getUrl());
			}
		});
		bt_agree_start_live.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_agree_start_live:
			// This repeats the "HJLive" check from onInitData, so the click does nothing on a
			// plain agreement page where the bar is hidden anyway.
			if (!TextUtils.isEmpty(getIntent().getStringExtra("HJLive"))) {
				try {
					// The user's stored UID and token are passed to the SDK; if it throws
					// HjSdkException, the error is printed and a toast is shown instead of
					// crashing.
					HJSDK.startLive(ActivityAgreementH5.this,
							SharedPreferencesUtil.getUserHJUID(mContext),
							SharedPreferencesUtil.getUserHJToken(mContext),
							null, null);
				} catch (HjSdkException e) {
					e.printStackTrace();
					ToastUtil.show(mContext, "开启直播失败");
				}
			}
			break;
		default:
			break;
		}

	}
}
