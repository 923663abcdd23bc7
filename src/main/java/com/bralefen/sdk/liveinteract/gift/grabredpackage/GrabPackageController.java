/*
 * Runs the red-packet flow for one live feed. Depending on its packet type, an incoming ChatBean
 * triggers either a grab request or a request for the receiver list. Each request first shows the
 * GiftDialog loading state, and the HTTP listeners then call back into hideDialog, showDialog,
 * requestReceivers or fetchWallet. The grabbing and requestingReceivers flags keep one request of
 * each kind in flight. firstLoad decides whether a grab response is acted on or only hides the
 * loading state.
 */
package com.bralefen.sdk.liveinteract.gift.grabredpackage;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bralefen.sdk.hjbase.env.AppConstants;
import com.bralefen.sdk.hjbase.network.HttpClient;
import com.bralefen.sdk.hjbase.network.HttpConstant;
import com.bralefen.sdk.hjbase.network.HttpUtils;
import com.bralefen.sdk.hjbase.network.Request.GenericRequest;
import com.bralefen.sdk.hjbase.network.Request.SecurityPostRequest;
import com.bralefen.sdk.imchat.push.bean.ChatBean;
import com.bralefen.sdk.liveinteract.gift.callback.RedPacketCallback;
import com.bralefen.sdk.liveinteract.gift.view.GiftDialog;

import java.util.HashMap;
import java.util.Map;

public class GrabPackageController implements RedPacketCallback {

    FragmentActivity activity;
    String feedId;
    ChatBean chatBean;
    boolean grabbing = false;
    boolean requestingReceivers = false;
    /**
     * ensureDialog sets this false before each request and onRetry sets it true again; while it is
     * true, GrabResponseListener only hides the loading state.
     */
    boolean firstLoad = true;
    GiftDialog giftDialog;
    /**
     * Number of receivers asked for in one request; requests made here always start at offset 0.
     */
    private int pageLength = 100;
    private boolean loaded = false;
    GrabPackageDialog grabDialog = null;
    PackageCallback callback = null;
    public GrabPackageController(FragmentActivity activity, String feedId) {
        this.activity = activity;
        this.feedId = feedId;
    }

    public void setCallback(PackageCallback callback) {
        this.callback = callback;
    }

    public void onPackageReceived(ChatBean chatBean) {
        // Stored as the current packet; the later grab, receiver and dialog calls all read it.
        this.chatBean = chatBean;
        // Types 1 and 2 are grabbed directly and type 3 goes straight to the receiver list; any
        // other type is stored but triggers nothing.
        if (chatBean.redBean.type == 1 || chatBean.redBean.type == 2) {
            grabPackage();
        } else if (chatBean.redBean.type == 3) {
            requestReceivers(true);
        }
    }

    public void grabPackage() {
        // grabbing stays true until GrabResponseListener handles the response or the failure, so
        // repeated calls in between are ignored.
        if (grabbing || chatBean == null) return;
        ensureDialog();
        Map<String, String> params = new HashMap<>();
        params.put("f", AppConstants.ES_FROM);
        String url = HttpConstant.WALLET.grabRedPacket;
        url = HttpUtils.formatUrlByMethod(url, params);
        SecurityPostRequest request = new SecurityPostRequest(url, new GrabResponseListener(this));
        request.addSecurityPostParameter("sender", chatBean.sender.uid);
        request.addSecurityPostParameter("ts_id", chatBean.redBean.tsId);
        request.addSecurityPostParameter("feedid", feedId);
        // The feed id is written into the shared ChatBean, so it also travels in the bean that
        // showDialog passes to GrabPackageDialog.
        chatBean.liveid = feedId;
        grabbing = true;
        HttpClient.addRequest(request);
    }
    
    final void showDialog(int type , DialogPackageInfoBean packageInfo){
    	if (chatBean == null) return;
    	// A new dialog fragment is created on each call, and its arguments use the keys that
    	// GrabPackageDialog.readArguments reads back.
    	grabDialog = new GrabPackageDialog();
    	FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        Bundle args = new Bundle();
        args.putParcelable("packageinfo", chatBean);
        args.putParcelable("packagedetail", packageInfo);
        args.putInt("type", type);
        grabDialog.setArguments(args);
        grabDialog.show(ft, "df");
    }


    /**
     * Created once per controller with this as its RedPacketCallback, then reused for every later
     * loading state.
     */
    private void ensureDialog() {
        if (giftDialog == null) {
            giftDialog = new GiftDialog(activity);
            giftDialog.setup(false, this);
        }
        giftDialog.showLoading();
        // Because this clears firstLoad, a response that arrives with no onRetry in between is
        // fully processed.
        firstLoad = false;
    }

    final void hideDialog() {
        if (giftDialog != null) {
            giftDialog.hideLoading();
        }
    }

    public void requestReceivers(boolean isRetry) {
        if (chatBean == null||requestingReceivers) return;
        // Only the retry path shows the loading state; with false the caller has already shown it,
        // as when a grab response leads here.
        if (isRetry) {
            ensureDialog();
        }
        Map<String, String> params = new HashMap<>();
        params.put("f", AppConstants.ES_FROM);
        String url = HttpConstant.WALLET.getRedPacket;
        url = HttpUtils.formatUrlByMethod(url, params);
        SecurityPostRequest request = new SecurityPostRequest(url, new ReceiverPageListener(this));
        request.addSecurityPostParameter("sender", chatBean.sender.uid);
        request.addSecurityPostParameter("ts_id", chatBean.redBean.tsId);
        request.addSecurityPostParameter("start", "0");
        request.addSecurityPostParameter("length", String.valueOf(pageLength));
        // While this is true, later calls return at the guard above.
        requestingReceivers = true;
        HttpClient.addRequest(request);
    }

    @Override
    public void onRetry() {
        firstLoad = true;
    }

    /**
     * Called by the grab listener when errno is 0; WalletListener receives the result.
     */
    final void fetchWallet() {
    	WalletListener listener = new WalletListener(this);
    	HttpClient.addRequest(new GenericRequest<>(HttpConstant.WALLET.getWallet, listener));
    }
}
