/*
 * Background service with two queued jobs: fetching the user's VIP info and storing it locally,
 * and submitting a bralefen_id to a remote endpoint. Each static start method builds an intent
 * with its own private action string and starts the service. onHandleIntent runs on the
 * IntentService worker thread and dispatches on that action to the matching handler, which issues
 * a GET request. mContext holds the application context set in onCreate and is shared by both
 * handlers, for the HTTP client and for SgkUserInfoUtil.
 */
package com.seltaro.crafter4Android.course.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.homepage.bean.vip.UserVipInfo;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;

import org.apache.http.Header;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class VipInfoHJLiveService extends IntentService {
    // VIP信息获取
    private static final String ACTION_ACQUIREVIPINFO = "com.seltaro.crafter4Android.course.services.action.AcquireVipInfoService";

    private static final String ACTION_SUBMIT_HJLIVE_ANCHOR_ID = "com.seltaro.crafter4Android.course.services.action.SubmitHJLiveAnchorIdService";

    /**
     * Extra key for the bralefen_id; only the submit action sets or reads it.
     */
    private static final String PARAMS_HJ_ID = "params_submit_hjlive_id";

    private Context mContext;

    public VipInfoHJLiveService() {
        super("VipInfoHJLiveService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is kept rather than the service itself, so anything that stores
        // mContext does not hold on to this service instance.
        mContext = getApplicationContext();
    }

    /**
     * Starts this service to acquire the user's VIP info. If the service is
     * already performing a task this action will be queued.
     * 
     * @see IntentService
     */
    public static void startActionAcquireVipInfo(Context context) {
        Intent intent = new Intent(context, VipInfoHJLiveService.class);
        intent.setAction(ACTION_ACQUIREVIPINFO);
        context.startService(intent);
    }

    // 提交花椒直播anchorId
    public static void startActionSubmitHJLiveAnchorId(Context context, String bralefen_id) {
        Intent intent = new Intent(context, VipInfoHJLiveService.class);
        // The acquire action carries no extras; this one carries bralefen_id, which onHandleIntent
        // checks before any request is made.
        intent.putExtra(PARAMS_HJ_ID, bralefen_id);
        intent.setAction(ACTION_SUBMIT_HJLIVE_ANCHOR_ID);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent (possible on restart) or an unrecognised action does nothing.
        if (intent != null) {
            final String action = intent.getAction();

            if (ACTION_ACQUIREVIPINFO.equals(action)) {
                handleActionAcquireVipInfo();
            } else if (ACTION_SUBMIT_HJLIVE_ANCHOR_ID.equals(action)) {
                String bralefen_id = intent.getStringExtra(PARAMS_HJ_ID);
                // A null or empty id skips the request entirely, so the endpoint is never called
                // with nothing appended.
                if (!TextUtils.isEmpty(bralefen_id)) {
                    handleActionStartHJLiveAnchorId(intent.getStringExtra(PARAMS_HJ_ID));
                }
            }
        }
    }

    private void handleActionAcquireVipInfo() {
        AsyncHttpUtil.getSyncHttpClient(mContext).get(mContext, SgkRequestAPI.VIP_INFO, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {

            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String responJson) {
                if (!TextUtils.isEmpty(responJson)) {
                    UserVipInfo baseSerializableBean = JsonParseUtil.parseBean(responJson, UserVipInfo.class);
                    if (baseSerializableBean != null) {
                        // Only a non-empty response that parses and has status 1 changes stored
                        // state: present data overwrites the saved VIP info, and absent data
                        // clears it. Any other status, a parse failure or a failed request leaves
                        // the saved info unchanged.
                        if (1 == baseSerializableBean.getStatus()) {
                            if (baseSerializableBean.getData() != null) {
                                SgkUserInfoUtil.saveUserVipInfo(mContext, baseSerializableBean.getData());
                            } else {
                                SgkUserInfoUtil.removeUserVipInfo(mContext);
                            }
                        }
                    }
                }
            }
        });
    }

    private void handleActionStartHJLiveAnchorId(String bralefen_id) {
        // bralefen_id is appended to the URL as given.
        AsyncHttpUtil.getSyncHttpClient(mContext).get(mContext, SgkRequestAPI.SUBMIT_HJ_ANCHOR_ID + bralefen_id, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {

            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String responJson) {
                // The server's info message is logged whenever parsing yields a bean, whatever its
                // status; nothing is stored locally.
                BaseSerializableBean baseSerializableBean = JsonParseUtil.parseBean(responJson, BaseSerializableBean.class);
                if (baseSerializableBean != null) {
                    LogUtil.i("PartnerLoginSuccessCallback", baseSerializableBean.getInfo());
                }
            }
        });
    }
}
