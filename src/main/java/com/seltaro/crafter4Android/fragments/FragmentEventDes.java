/*
 * Shows an event description page in a WebView, with a bottom poppy button whose image and enabled
 * state come from the event_status argument. onInitView reads event_status and event_id from the
 * arguments and sets up the button, the poppy view and pull-to-refresh. onInitData then loads the
 * url argument. The page's load progress toggles between the progress bar and the WebView and ends
 * the pull-to-refresh. Pulling down reloads the same url.
 */
package com.seltaro.crafter4Android.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.fragments.base.BaseFragment;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.PullToRefreshUtils;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.widgets.poppyview.PoppyViewHelper;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyScrollWebView;

/**
 * 活动说明的Fragment
 */
public class FragmentEventDes extends BaseFragment implements OnRefreshListener {

	/**
	 * Scroll-aware WebView that also reports pull-to-refresh to this fragment and drives the
	 * bottom poppy view.
	 */
	private MyScrollWebView mWebView;
	/**
	 * Read from the "url" argument in onInitData and reused by onRefreshStarted, so a refresh
	 * always reloads the first page and not any link followed later.
	 */
	private String url;
	private ProgressBar loading;
	private PullToRefreshLayout mPullToRefreshLayout = null;
	/**
	 * 发作品的按钮
	 */
	private ImageView mUpEventView;
	/**
	 * Kept as the raw string from the arguments: "0", "1" or "2" set the button; any other value
	 * leaves its layout defaults.
	 */
	private String event_status;
	private String event_id;

	@Override
	public void onClick(View v) {
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.sgk_fragment_event_des_web_view;
	}

	@Override
	protected void onInitView() {
		// The arguments bundle is required here; getString is called on it without a null check.
		Bundle bundle = getArguments();
		event_status = bundle.getString("event_status");
		event_id = bundle.getString("event_id");
		loading = (ProgressBar) findViewById(R.id.loading);
		mWebView = (MyScrollWebView) findViewById(R.id.webview_content);
		mWebView.setOnRefreshListener(this);
		// Slides the poppy view with the upload button in from the bottom as the WebView scrolls.
		PoppyViewHelper poppyViewHelper = new PoppyViewHelper(getActivity(),
				PoppyViewHelper.PoppyViewPosition.BOTTOM);
		View poppyView = findViewById(R.id.sgk_opus_poppyview);
		poppyViewHelper.setmPoppyView(poppyView);
		poppyViewHelper.createPoppyViewOnScrollWebView(mWebView);
		mUpEventView = (ImageView) poppyView.findViewById(R.id.iv_opus_up);
		mUpEventView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Joining needs a signed-in user: the click is reported to analytics and the
				// publish screen opens for event_id, otherwise the login screen opens.
				if (SgkUserInfoUtil.userHasLogin(context)) {
					MobclickAgent.onEvent(context, "click_participate_event");
					// 参加活动
					GoToOtherActivity.gotoPublishCircle(getActivity(), true,
							false, event_id);
				} else {
					GoToOtherActivity.goToLogin((Activity) context);
				}
			}
		});
		// An empty or missing status skips all three branches, so the button keeps the image and
		// enabled state from the layout.
		if (!TextUtils.isEmpty(event_status)) {
			if ("0".equals(event_status)) {
				// 活动还没开始
				mUpEventView.setImageResource(R.drawable.sgk_event_prepare_bt);
				mUpEventView.setEnabled(false);
			} else if ("1".equals(event_status)) {
				// 活动正在进行
				mUpEventView.setImageResource(R.drawable.sgk_event_join_bt);
				mUpEventView.setEnabled(true);
			} else if ("2".equals(event_status)) {
				// 活动已经结束
				mUpEventView.setImageResource(R.drawable.sgk_event_over_bt);
				mUpEventView.setEnabled(false);
			}
		}
		// Looked up after the button setup, but before onProgressChanged can fire, since loading
		// only starts in onInitData.
		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.sgk_opus_web_ptr_layout);
		PullToRefreshUtils.initPullToRefreshScene(getActivity(),
				mPullToRefreshLayout);
	}

	@Override
	protected void onInitData() {
		url = getArguments().getString("url");
		// Links are loaded inside this same WebView, and SSL errors cancel the load.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtil.i("", "shouldOverrideUrlLoading, url = " + url);
				// Returning true after loadUrl keeps the navigation in the WebView instead of
				// handing the link to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// 证书无效时不继续加载
				handler.cancel();
			}
		});
		// Progress below 100 hides the WebView behind the spinner, so the page appears only once
		// it has fully loaded.
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Completion also ends the pull-to-refresh started by onRefreshStarted.
				if (progress >= 100) {
					loading.setVisibility(View.GONE);
					mWebView.setVisibility(View.VISIBLE);
					mWebView.requestFocus();
					mPullToRefreshLayout.setRefreshComplete();
				} else {
					loading.setVisibility(View.VISIBLE);
					mWebView.setVisibility(View.GONE);
				}
			}
		});
		// Zoom controls are off, images load automatically, and caching uses the WebView default.
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.getSettings().setLoadsImagesAutomatically(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// The load starts only after both clients are set, so the first page's progress and links
		// go through them.
		mWebView.loadUrl(url);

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
	protected void onSetListener() {

	}

	@Override
	public void onRefreshStarted(View view) {
		// Reloads the original url, which shows the spinner again until progress reaches 100.
		mWebView.loadUrl(url);
	}

	@Override
	public void onScrollToBottom() {

	}

}
