/*
 * Shows a web page in a WebView and bridges it to the SDK. onCreate takes the URL and options from
 * the Intent or saved state, reads share fields from the URL's query, and configures the WebView.
 * It sets a token cookie only for bralefen.com hosts, then loads the page. Pages call back through
 * prompt() messages that H5ChromeClient parses into shareH5 or followUser, and through the
 * CallShare interface. Titles are pushed on titleStack as they arrive and popped on back, so the
 * top bar follows WebView history. Picked images return through onActivityResult to uploadMessage
 * or filePathCallback.
 */
package com.bralefen.sdk.hjbaseui.dispatch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.sdk.base.R;
import com.bralefen.sdk.base.utils.FileUtils;
import com.bralefen.sdk.base.utils.ToastUtils;
import com.bralefen.sdk.hjbase.base.BaseBean;
import com.bralefen.sdk.hjbase.global.AppEvn;
import com.bralefen.sdk.hjbase.env.SDKCore;
import com.bralefen.sdk.hjbase.env.ShareActionCallback;
import com.bralefen.sdk.hjbase.eventbus.EventBusUtils;
import com.bralefen.sdk.hjbase.utils.UserUtils;
import com.bralefen.views.TopBarView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityH5Inner extends BaseFragmentActivity {

    final String TAG = ActivityH5Inner.class.getSimpleName();

    String url;
    String rightUrl;
    private String rightText;

    private boolean pageLoaded = false;
    /**
     * Holds one entry per onReceivedTitle call. onBackPressed pops the current title and shows the
     * one beneath it.
     */
    private Stack<String> titleStack = new Stack<>();

    boolean share = true;

    WebView webView;
    private H5ChromeClient chromeClient;
    /**
     * Filled from the page URL's query parameters in onCreate, and null when a parameter is
     * absent. sharePage is passed on when the page asks to share.
     */
    private String sharePage;
    private String shareTo;
    private String shareTitle;
    private String shareContent;
    private String shareImage;
    private String shareLinkUrl;
    private TopBarView topBarView;
    private String image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hj_ui_activity_h5_inner);
        try {
            // A fresh launch reads Intent extras, while a recreated activity reads what
            // onSaveInstanceState wrote, so both must use the same keys.
            if (savedInstanceState == null) {
                url = getIntent().getStringExtra("URL");
                image = getIntent().getStringExtra("image");
                // The hasExtra checks keep the field defaults when an extra is absent: share stays
                // true and backFinish stays false.
                if (getIntent().hasExtra("rightUrl")) {
                    rightUrl = getIntent().getStringExtra("rightUrl");
                }
                if (getIntent().hasExtra("rightText")) {
                    rightText = getIntent().getStringExtra("rightText");
                }
                if (getIntent().hasExtra("share")) {
                    share = getIntent().getBooleanExtra("share", true);
                }
                if (getIntent().hasExtra("backFinish")) {
                    backFinish = getIntent().getBooleanExtra("backFinish", true);
                }
            } else {
                url = savedInstanceState.getString("URL");
                rightUrl = savedInstanceState.getString("rightUrl");
                rightText = savedInstanceState.getString("rightText");
                share = savedInstanceState.getBoolean("share");
                backFinish = savedInstanceState.getBoolean("backFinish");
            }
            // Trimmed before parsing. For example, a query of shareTitle=Hi&sharePage=live gives
            // shareTitle "Hi" and sharePage "live", and the other fields stay null. Any exception
            // in this block is swallowed, so only the empty-url check below stops the page.
            if (!TextUtils.isEmpty(url)) {
                url = url.trim();
                Uri uri = Uri.parse(url);
                shareTitle = uri.getQueryParameter("shareTitle");
                shareContent = uri.getQueryParameter("shareContent");
                shareImage = uri.getQueryParameter("shareImage");
                shareLinkUrl = uri.getQueryParameter("shareLinkurl");
                shareTo = uri.getQueryParameter("shareTo");
                sharePage = uri.getQueryParameter("sharePage");
            }
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShort(this, "网页错误");
            // The return is needed so the WebView setup below never runs. webView then stays null,
            // which onDestroy checks.
            finish();
            return;
        }
        topBarView = (TopBarView) findViewById(R.id.actionbar_view_layout);
        webView = (WebView) findViewById(R.id.user_agreen_webview);
        // JavaScript is required by both page bridges: the prompt() messages and the CallShare
        // object.
        webView.getSettings().setJavaScriptEnabled(true);
        chromeClient = new H5ChromeClient();
        webView.getSettings().setUserAgentString(getUserAgent());
        webView.setWebChromeClient(new H5ChromeClient());
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(
            new H5WebViewClient(this));
        webView.setDownloadListener(new H5DownloadListener(this));
        // The top-bar right button is wired only when both rightText and rightUrl are non-empty.
        if (!TextUtils.isEmpty(rightText) && !TextUtils.isEmpty(rightUrl)) {
            topBarView.rightTextView.setText(rightText);
            topBarView.rightTextView.setTextColor(Color.WHITE);
            topBarView.rightTextView.setOnClickListener(new OpenH5ClickListener(this));
        }
        // Exposed to page scripts as window.CallShare; only its @JavascriptInterface methods can
        // be reached.
        webView.addJavascriptInterface(new ShareJsBridge(), "CallShare");
        // Order matters here. CookieSyncManager must be created before getInstance below, existing
        // cookies are cleared, and the token cookie is added. The sync then runs before loadUrl so
        // the first request can carry the cookie.
        CookieSyncManager.createInstance(this).sync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        // The user token is set only for pages whose host passes isBralefenHost.
        if (isBralefenHost(url)) {
            cookieManager.setCookie(".bralefen.com/", "token=" + UserUtils.getUserToken());
        }
        CookieSyncManager.getInstance().sync();
        webView.loadUrl(url);
    }

    /**
     * A case-insensitive host check. "m.bralefen.com" and "BRALEFEN.com" pass; "bralefen.com.cn",
     * "xbralefen.com" and a URL with no host fail.
     */
    private static boolean isBralefenHost(String url) {
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals("bralefen.com") || host.endsWith(".bralefen.com");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("URL", url);
        outState.putBoolean("share", share);
        outState.putBoolean("backFinish", backFinish);
        // The right-button fields are written only when set, and a missing key reads back as null,
        // the same as never set. The image extra is not saved, so it is null after recreation.
        if (!TextUtils.isEmpty(rightUrl))
            outState.putString("rightUrl", rightUrl);
        if (!TextUtils.isEmpty(rightText))
            outState.putString("rightText", rightText);
    }

    /**
     * Closes the page directly, skipping the WebView history that onBackPressed walks.
     */
    public void onClickTopLeftListener(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            if (requestCode == this.requestCode && resultCode == RESULT_OK) {

            }
            // Request 1 carries picked images. The first path in the "pics" bundle's "pics_array"
            // list becomes a Uri. That Uri goes to uploadMessage, or else to filePathCallback as a
            // one-item array.
            if (requestCode == 1) {
                if (intent != null) {
                    Bundle bundle = intent.getBundleExtra("pics");
                    if (bundle != null) {
                        Serializable v = bundle.getSerializable("pics_array");
                        if (v != null) {
                            // This cast is unchecked. A value of another type throws, either here
                            // or at get(0), and the outer catch absorbs it.
                            ArrayList<String> pics = (ArrayList<String>) v;
                            if (pics != null && pics.size() > 0) {
                                String path = pics.get(0);
                                if (!TextUtils.isEmpty(path)) {
                                    Uri uri = FileUtils
                                        .getUriForFile(this, new File(path));
                                    if (uploadMessage != null) {
                                        uploadMessage.onReceiveValue(uri);
                                        // Each callback is cleared after use, so it is answered at
                                        // most once.
                                        uploadMessage = null;
                                    } else if (filePathCallback != null) {
                                        Uri[] uris = new Uri[1];
                                        uris[0] = uri;
                                        filePathCallback.onReceiveValue(uris);
                                        filePathCallback = null;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // A null intent answers the pending callback with null, which the WebView
                    // treats as no file chosen.
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    } else if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Methods that page scripts can call as CallShare; they run on a WebView thread rather than
     * the UI thread. follow does nothing and callShare only logs in debug mode. Sharing and
     * following from the page therefore go through the prompt() path in H5ChromeClient.
     */
    public class ShareJsBridge {

        @JavascriptInterface
        public void follow(String uid, int action) {

        }

        @JavascriptInterface
        public void callShare(String releasteId, final String url, String title, String desc,
                              String imageUrl) {
            if (SDKCore.isDebugMode()) {
                Log.d("BRALEFEN_DEBUG", "callShare: url=" + url);
            }
        }
    }

    /**
     * Pending file-chooser callbacks. onActivityResult answers whichever one is non-null, trying
     * uploadMessage first.
     */
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> filePathCallback;

    /**
     * When true, back leaves the activity even if the WebView has history.
     */
    private boolean backFinish;

    @Override
    public void onBackPressed() {
        // With history present and backFinish false, back steps the WebView back and restores the
        // previous title; e.g. stack [A, B] pops B and shows A. With a single entry, peek() throws
        // EmptyStackException, which is caught, and the title is left as it is.
        if (webView.canGoBack() && !backFinish) {
            webView.goBack();
            try {
                titleStack.pop();
                String title = titleStack.peek();
                if (!TextUtils.isEmpty(title)) {
                    topBarView.titleTextView.setText(title);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // RESULT_OK is set on every exit through back.
            setResult(Activity.RESULT_OK);
            super.onBackPressed();
        }
    }

    class H5ChromeClient extends WebChromeClient {

        private String title;

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        /**
         * Pages send commands through prompt(). The first six characters of the message are
         * dropped, and the rest is parsed as a JSON object with "func" and "args". For example,
         * six characters followed by {"func":"follow","args":["42",1]} calls followUser("42", 1).
         * "callShare" needs at least five args and goes to shareH5 with shareTo "all". Messages of
         * six characters or fewer, unknown funcs, short arg lists and bad JSON are ignored.
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String msg, String value, JsPromptResult result) {
            if (SDKCore.isDebugMode()) {
                Log.d("BRALEFEN_DEBUG", "onJsPrompt: url=" + url + "\n msg=" + msg);
            }
            String json = "";
            if (!TextUtils.isEmpty(msg)) {
                if (msg.length() > 6) {
                    json = msg.substring(6, msg.length());
                }
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONArray args;
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject != null && !jsonObject.isNull("func")) {
                            String func = jsonObject.getString("func");
                            if (!TextUtils.isEmpty(func) && func.equals("callShare")) {
                                if (!jsonObject.isNull("args")) {
                                    args = jsonObject.getJSONArray("args");
                                    if (args != null && args.length() >= 5) {
                                        String releaseId = args.getString(0);
                                        String shareUrl = args.getString(1);
                                        String shareTitle = args.getString(2);
                                        String shareDesc = args.getString(3);
                                        String shareImageUrl = args.getString(4);
                                        shareH5(releaseId, shareUrl, shareTitle, shareDesc, shareImageUrl, "all", sharePage);
                                    }
                                }
                            } else if (!TextUtils.isEmpty(func) && func.equals("follow")) {
                                if (!jsonObject.isNull("args")) {
                                    args = jsonObject.getJSONArray("args");
                                    if (args != null && args.length() >= 2) {
                                        String uid = args.getString(0);
                                        // getInt accepts a number or a numeric string; anything
                                        // else throws and lands in the catch below.
                                        int action = args.getInt(1);
                                        followUser(uid, action);
                                    }
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Always cancelled and reported as handled, so no native prompt box appears and the
            // page's prompt() returns null.
            result.cancel();
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Shows the page's alert text in a native dialog that the back key cannot close.
            final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle("温馨提示")
                .setMessage(message)
                .setPositiveButton("确定", null);

            // 禁止响应按back键的事件
            builder.setCancelable(false);
            builder.setIcon(R.drawable.hj_ui_logo180);
            AlertDialog dialog = builder.create();
            dialog.show();
            // Confirmed right away, so the page's script continues without waiting for the user to
            // tap OK.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (SDKCore.isDebugMode()) {
                Log.d("BRALEFEN_DEBUG", "onReceivedTitle: title=" + title);
            }
            this.title = title;
            // Every title is pushed here, pairing with the pop in onBackPressed.
            titleStack.push(title);
            topBarView.titleTextView.setText(title);
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Does nothing unless a ShareActionCallback is registered on SDKCore. The receiver has to read
     * these exact bundle keys, including "releateId" and "shareto"; the sharePage argument is not
     * put in the bundle.
     */
    private void shareH5(String releaseId, String url, String title, String desc, String imageUrl, String shareTo, String sharePage) {
        ShareActionCallback shareActionCallback = SDKCore.getInstance().mShareActionCallback;
        if (shareActionCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putString("releateId", releaseId);
            bundle.putString("url", url);
            bundle.putString("title", title);
            bundle.putString("desc", desc);
            bundle.putString("imageUrl", imageUrl);
            bundle.putString("shareto", shareTo);
            shareActionCallback.onCustomH5Share(this, bundle, new ShareResultCallback(this));
        }
    }

    /**
     * Only an empty uid produces a toast. Action 0 shows the follow-failed message, and any other
     * value shows the unfollow-failed one.
     */
    private void followUser(String uid, int action) {
        if (TextUtils.isEmpty(uid)) {
            if (action == 0)
                ToastUtils.showShort(this, "关注失败");
            else
                ToastUtils.showShort(this, "取消关注失败");
        }
    }

    /**
     * Built once by getUserAgent and then reused.
     */
    private String userAgent;

    /**
     * Builds the Android part of the user agent and places it, with the app version name, into a
     * fixed template. For example, release "R", locale en_US, model "M" and build id "X" give "R;
     * en-us; M Build/X". The method is synchronized so the cache is filled only once.
     */
    private synchronized String getUserAgent() {
        if (TextUtils.isEmpty(userAgent)) {
            Locale locale = Locale.getDefault();
            StringBuffer buffer = new StringBuffer();
            // Major version
            final String version = Build.VERSION.RELEASE; // "1.0" or "3.4b5"
            if (version.length() > 0) {
                buffer.append(version);
            } else {
                // default to "1.0"
                buffer.append("1.0");
            }
            buffer.append("; ");
            final String language = locale.getLanguage();
            if (language != null) {
                buffer.append(language.toLowerCase());
                final String country = locale.getCountry();
                if (country != null) {
                    buffer.append("-");
                    buffer.append(country.toLowerCase());
                }
            } else {
                // default to "en"
                buffer.append("en");
            }
            // add the model for the release build
            if ("REL".equals(Build.VERSION.CODENAME)) {
                final String model = Build.MODEL;
                if (model.length() > 0) {
                    buffer.append("; ");
                    buffer.append(model);
                }
            }
            final String id = Build.ID;
            if (id.length() > 0) {
                buffer.append(" Build/");
                buffer.append(id);
            }
            userAgent = String.format(
                "Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 bralefen/%s Mobile Safari/533.1",
                buffer, AppEvn.getInstance().getVersionName());
        }
        return userAgent;
    }

    @Override
    protected void onDestroy() {
        // webView is null when onCreate finished early on an empty URL, hence this check. The
        // WebView is destroyed before super.onDestroy().
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on resume and unregistered on stop. The isRegistered checks prevent a double
        // registration and an unregister of an object that was never registered.
        if (!EventBusUtils.isRegistered(this)) {
            EventBusUtils.register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBusUtils.isRegistered(this)) {
            EventBusUtils.unregister(this);
        }
    }


    public void onEventMainThread(BaseBean baseBean) {

    }

    private int requestCode = 100;
}
