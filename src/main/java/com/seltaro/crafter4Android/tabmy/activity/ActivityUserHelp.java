/*
 * Shows a help or feedback web page whose URL, title and optional feedback-button text come from
 * intent extras. Link clicks inside the page are intercepted and reloaded through loadUrl, and
 * only URLs that XUtils.isHttpProtocol accepts are followed. Each page title received is stored in
 * titleList at the current position, so the back key can restore an earlier title while the
 * WebView steps back through its history. Shake-to-feedback is registered in onResume and
 * unregistered in onPause.
 */
package com.seltaro.crafter4Android.tabmy.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivityFeedback;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.XUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 帮助/反馈界面
 * 
 */
public class ActivityUserHelp extends BaseActivity {


	/**用户反馈*/
	public static final String USER_FEEDBACK = "user_help";
	
	/**帮助、反馈url*/
	public static final String WEB_URL = "webUrl";

	public static final String TITLE = "title";

	private WebView wv_content;

	private TextView tv_title,tv_feedback;

	private RelativeLayout view_loading;

	private String webUrl;

	private ImageView img_back;

	/**
	 * Index in titleList where the next received title is inserted, which also counts the titles
	 * recorded on the current path.
	 */
	private int position = 0;

	private List<String> titleList;

	@Override
	protected int getActivityLayout() {

		return R.layout.sgk_activity_user_help;
	}

	@Override
	protected void onInitView() {

		tv_feedback = (TextView) findViewById(R.id.tv_share);

		tv_title = (TextView) findViewById(R.id.text_layout_common_top_title);

		wv_content = (WebView) findViewById(R.id.wv_user_help);

		img_back = (ImageView) findViewById(R.id.img_back);

		view_loading = (RelativeLayout) findViewById(R.id.view_loading);

	}

	@Override
	protected void onInitData() {
		titleList = new ArrayList<>();
		tv_title.setText(getIntent().getStringExtra(TITLE));
		tv_feedback.setText(getIntent().getStringExtra(USER_FEEDBACK));

		// The feedback button appears only when the USER_FEEDBACK extra is non-empty.
		if(!TextUtils.isEmpty(getIntent().getStringExtra(USER_FEEDBACK))){
			tv_feedback.setVisibility(View.VISIBLE);
		}else {
			tv_feedback.setVisibility(View.GONE);
		}
		tv_feedback.setBackgroundResource ( R.drawable.transparent);
		webUrl = getIntent().getStringExtra(WEB_URL);

		wv_content.loadUrl(webUrl);

		initWebView();
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetLinstener() {
		tv_feedback.setOnClickListener(this);
		img_back.setOnClickListener(this);

	}

	//返回键先在网页历史中后退，没有历史时关闭界面
	@Override
	public boolean onKeyDown ( int keyCode , KeyEvent event ) {
		boolean isExit = true;
		// With history to go back to, the key is consumed by returning true. The title is reset
		// from the list: after pages A and B, titleList is [A, B] and position is 2, so going back
		// shows titleList[0] = A and position becomes 1.
		if (wv_content.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			wv_content.goBack();
			if(position >= 2){
				tv_title.setText(titleList.get(position - 2));
				position--;
			}
			return  isExit;
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish ( );
			return false;
		}
		return super.onKeyDown ( keyCode , event );
	}


	
	@Override
	protected void onRegistReceiver() {

	}

	@Override
	protected void onUnRegistReceiver() {

	}

	private void initWebView(){
		wv_content.getSettings().setJavaScriptEnabled(true);
		wv_content.getSettings().setBuiltInZoomControls(true);
		wv_content.getSettings().setSupportZoom(true);
		wv_content.getSettings().setDatabaseEnabled(true);
		wv_content.getSettings().setDomStorageEnabled(true);
		wv_content.requestFocus();
		wv_content.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtil.e("url="+url);
				webUrl = url;

				runOnUiThread(new Runnable() {
					@Override
					public void run () {
						onWebViewLoadData();
					}
				});
				return true;
			}
			
		});
		wv_content.setWebChromeClient(new WebChromeClient(){
			@Override
			public  void onProgressChanged(WebView view, int newProgress){
				// The loading overlay stays visible until progress reaches 100.
				if(newProgress == 100){
					view_loading.setVisibility( View.GONE );
				}else{
					view_loading.setVisibility( View.VISIBLE );
				}
			}
			@Override
			public  void onReceivedTitle(WebView view, String title){
				super.onReceivedTitle ( view , title );
				tv_title.setText(title);
				// Because add inserts at an index, titles after position shift right; position
				// then moves to the next slot.
				titleList.add(position++, title);
			}
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
			@Override
			public void getVisitedHistory(ValueCallback<String[]> valueCallback) {
				super.getVisitedHistory( valueCallback );
			}

		});

	}

	private void onWebViewLoadData(){
		if(XUtils.isHttpProtocol(webUrl)){
            if(wv_content != null){
                wv_content.loadUrl ( webUrl );
            }

		}
	}

	@Override
	public void onClick ( View v ) {

		switch (v.getId()){

			case R.id.tv_share:
				Intent it = new Intent(this,ActivityFeedback.class);
		    	ActivityHandover.startActivity(this, it);

				break;
			case R.id.img_back:
				// The back icon reuses the back-key logic. The null event reaches super.onKeyDown
				// only for non-back key codes, which this call never passes.
				onKeyDown ( KeyEvent.KEYCODE_BACK,null );
				break;
		}
	}

	@Override
	protected void onResume () {
		super.onResume ();
		XUtils.registerFeedbackShake (this);
	}

	@Override
	protected void onPause () {
		super.onPause ();
		XUtils.unregisterFeedbackShake ();
	}
}
