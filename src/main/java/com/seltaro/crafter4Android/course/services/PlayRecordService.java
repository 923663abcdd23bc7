/*
 * Background service that sends one GET request per queued intent to the play-record endpoint,
 * with the course id appended to the URL. Callers use startActionUploadPlayRecord, which packs the
 * id into an intent tagged with a private action string. IntentService then hands intents one at a
 * time to onHandleIntent on its worker thread. onHandleIntent checks the action and runs the
 * request. The response is parsed into a BaseSerializableBean that carries a status field.
 */
package com.seltaro.crafter4Android.course.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;

import org.apache.http.Header;

public class PlayRecordService extends IntentService {
    /**
     * Both the action and the extra key are private, so intents for this service should be built
     * through startActionUploadPlayRecord rather than by hand.
     */
    private static final String ACTION_UPLOADPLAYRECORD = "com.seltaro.crafter4Android.course.services.action.UpLoadPlayRecord";
    private static final String COURSE_ID = "com.seltaro.crafter4Android.course.services.course.id";
    private Context mContext;

    public PlayRecordService() {
        super("PlayRecordService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before any onHandleIntent call, so mContext is already set when a request
        // is made.
        mContext = this;
    }

    /**
     * Starts this service to upload the play record of the given course. If
     * the service is already performing a task this action will be queued.
     * 
     * @see IntentService
     */
    public static void startActionUploadPlayRecord(Context context, String course_id) {
        Intent intent = new Intent(context, PlayRecordService.class);
        intent.setAction(ACTION_UPLOADPLAYRECORD);
        // course_id travels as a string extra and is read back under the same key in
        // onHandleIntent.
        intent.putExtra(COURSE_ID, course_id);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService can pass a null intent when the service is restarted after being killed,
        // hence the guard; intents with any other action do nothing.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_UPLOADPLAYRECORD.equals(action)) {
                final String param = intent.getStringExtra(COURSE_ID);
                handleActionUploadPlayRecord(param);
            }
        }
    }

    /**
     * Uploads the play record in the provided background thread with the
     * provided parameters.
     */
    private void handleActionUploadPlayRecord(String course_id) {
        // The request is issued from onHandleIntent on the worker thread, and the course id is
        // concatenated straight onto the endpoint constant.
        AsyncHttpUtil.getSyncHttpClient(mContext).get(mContext, SgkRequestAPI.UPLOAD_PLAY_RECORD + course_id, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responJson) {
                if (!TextUtils.isEmpty(responJson)) {
                    BaseSerializableBean baseSerializableBean = JsonParseUtil.getBean(responJson, BaseSerializableBean.class);
                    if (baseSerializableBean != null) {
                        if (1 == baseSerializableBean.getStatus()) {

                        }

                    }
                }
            }
        });
    }

}
