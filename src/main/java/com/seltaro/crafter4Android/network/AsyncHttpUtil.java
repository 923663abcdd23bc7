/*
 * Builds and caches one asynchronous and one blocking loopj HTTP client as static singletons. Both
 * clients share one persistent cookie store and a user agent made from the app version and the
 * system agent. doGet and doPost fetch the async client lazily through getHttpClient and add vid,
 * channel, app_token and app_version to each request whose URL is non-empty. They log the URL and
 * pass the call, with the caller's response handler, to that client. The cookie helpers read,
 * clear, log or domain-match the shared store.
 */
package com.seltaro.crafter4Android.network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.PackageUtil;

import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

public class AsyncHttpUtil {

	private static final String TAG = "com.seltaro.crafter4Android.sgk.network.AsyncHttpUtil";

	/**
	 * Created by getHttpClient on first use, and rebuilt on every later initAsync call.
	 */
	private static AsyncHttpClient asyncHttpClient = null;
	/**
	 * Holds a SyncHttpClient typed as its parent AsyncHttpClient, so requests made on it run on
	 * the calling thread.
	 */
	private static AsyncHttpClient syncHttpClient = null;
	/**
	 * Shared by both clients; it is created by whichever init runs first and replaced only by
	 * reInit.
	 */
	private static CookieStore cookieStore = null;

	public static CookieStore getCookieStore() {
		return cookieStore;
	}

	/**
	 * Synchronized on the class together with initSync and reInit, so the cookie store is created
	 * once; each call still throws away the cached client and builds a new one.
	 */
	public synchronized static void initAsync(Context context) {
		if (null == cookieStore) {
			cookieStore = new PersistentCookieStore(context);
		}
		asyncHttpClient = new AsyncHttpClient();
		// The agent is versionName_versionCode-systemAgent, so version "1.2" with code 5 gives
		// "1.2_5-" followed by the http.agent property.
		String user_agent = PackageUtil.getVersion(context) + "_" + PackageUtil.getVersionCode(context) + "-"
				+ System.getProperty("http.agent");
		if (!TextUtils.isEmpty(user_agent)) {
			asyncHttpClient.setUserAgent(user_agent);
		}
		// Lets the underlying Apache client follow redirects that lead back to a URL it has
		// already visited.
		asyncHttpClient.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
		asyncHttpClient.setCookieStore(cookieStore);
		// 120000 ms is two minutes.
		asyncHttpClient.setTimeout(120000);

	}

	/**
	 * Mirrors initAsync for the blocking client: it gets the same cookie store and user agent, but
	 * not the circular-redirect setting.
	 */
	public synchronized static void initSync(Context context) {
		if (null == cookieStore) {
			cookieStore = new PersistentCookieStore(context);
		}
		syncHttpClient = new SyncHttpClient();
		String user_agent = PackageUtil.getVersion(context) + "_" + PackageUtil.getVersionCode(context) + "-"
				+ System.getProperty("http.agent");
		if (!TextUtils.isEmpty(user_agent)) {
			syncHttpClient.setUserAgent(user_agent);
		}
		syncHttpClient.setTimeout(120000);
		syncHttpClient.setCookieStore(cookieStore);
	}

	/**
	 * Only the static field is replaced; clients already built are not re-pointed here, and
	 * getHttpClient rebuilds a client only while it is null.
	 */
	public synchronized static void reInit(Context context) {
		cookieStore = new PersistentCookieStore(context);
	}


	public static void doGet(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler) {
		// A null or empty url is sent as "" with no tags added.
		if (TextUtils.isEmpty(url)) {
			url = "";
		}else{
			// Tags are joined with '&', so the url's existing query string is extended; for
			// example "...?id=3" becomes "...?id=3&vid=21&channel=..." and so on.
			url=url+"&vid=21";
			url=url+"&channel="+PackageUtil.getChannel(context);
			url=url+"&app_token="+DeviceUtil.getDeviceIMEI(context);
			url=url+"&app_version="+PackageUtil.getVersionCode(context) + "_" + PackageUtil.getVersion(context);
		}
		LogUtil.e(TAG, "do get url =  "+url);
		// Creates the async client on first use; the reply reaches the caller only through
		// responseHandler.
		getHttpClient(context).get(context, url, params, responseHandler);
	}
	
	/**
	 * Tags the URL the same way as the four-argument doGet, but sends no request params.
	 */
	public static void doGet(Context context, String url, ResponseHandlerInterface hanlder) {
		if (TextUtils.isEmpty(url)) {
			url = "";
		}else{
			url=url+"&vid=21";
			url=url+"&channel="+PackageUtil.getChannel(context);
			url=url+"&app_token="+DeviceUtil.getDeviceIMEI(context);
			url=url+"&app_version="+PackageUtil.getVersionCode(context) + "_" + PackageUtil.getVersion(context);
		}
		LogUtil.e(TAG, "do get url =  "+url);
		getHttpClient(context).get(context, url,hanlder);
	}

	/**
	 * Unlike doGet, the tags go into the form params instead of the URL.
	 */
	public static void doPost(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
		if (TextUtils.isEmpty(url)) {
			url = "";
		} else {
			// When params is null nothing is added and the post is sent with no params.
			if (params != null) {
				params.put("vid", "21");
				params.put("channel", PackageUtil.getChannel(context));
				params.put("app_token", DeviceUtil.getDeviceIMEI(context));
				params.put("app_version", PackageUtil.getVersionCode(context) + "_" + PackageUtil.getVersion(context));
			}
		}
		LogUtil.e(TAG, "do post url =  "+url);
		getHttpClient(context).post(context, url, params, handler);
	}

	/**
	 * Builds the async client on the first call and returns the cached instance after that.
	 */
	public static AsyncHttpClient getHttpClient(Context context) {
		if (asyncHttpClient == null) {
			initAsync(context);
		}
		return asyncHttpClient;
	}

	
	/**
	 * Same lazy pattern as getHttpClient, but for the blocking client.
	 */
	public static AsyncHttpClient getSyncHttpClient(Context context) {
		if (syncHttpClient == null) {
			initSync(context);
		}
		return syncHttpClient;
	}

	/**
	 * Empties the shared store; before any init it does nothing.
	 */
	public static void clearCookie() {
		if (cookieStore != null) {
			cookieStore.clear();
		}
	}

	/** 页面的主机是否在 cookie 的域内: 只有这样的 cookie 才交给 WebView */
	public static boolean isCookieDomain(Cookie cookie, String url) {
		// A null or empty url, or one that has no host, never matches.
		String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
		String domain = cookie.getDomain();
		if (host == null || TextUtils.isEmpty(domain)) {
			return false;
		}
		host = host.toLowerCase();
		domain = domain.toLowerCase();
		// The leading dot is dropped and the host must equal the domain or end in "." plus it, so
		// ".d" matches "d" and "x.d" but not "xd".
		if (domain.startsWith(".")) {
			domain = domain.substring(1);
		}
		return host.equals(domain) || host.endsWith("." + domain);
	}

	/**
	 * Logs each stored cookie as name = value at error level, or one marker line when no store
	 * exists yet.
	 */
	public static void printCookie() {
		String print;
		if (cookieStore != null) {
			List<Cookie> cookies = cookieStore.getCookies();
			for (Cookie cookie : cookies) {
				print = " Cookie --- " + " " + cookie.getName() + "   =   " + cookie.getValue() + "\n";
				LogUtil.e(TAG, print);
			}
		} else {
			print = " Cookie ---sdfsd " + "\n";
			LogUtil.e(TAG, print);
		}
	}

	/**
	 * Cancels the async client's requests tied to this context, allowing running ones to be
	 * interrupted; it creates the client first if needed.
	 */
	public static void cancelRequests(Context context) {
		getHttpClient(context).cancelRequests(context, true);
	}
	
	/**
	 * Changes the blocking client's timeout only; the async client keeps its 120000 ms.
	 */
	public static void setTimeOut(Context context, int timeOut){
	    getSyncHttpClient(context).setTimeout(timeOut);
	}
}
