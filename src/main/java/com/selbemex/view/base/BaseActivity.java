/*
 * Base activity for most screens. onCreate records the context and screen size, runs the subclass
 * hooks in a fixed order, locks portrait and registers a receiver that finishes the activity.
 * onDestroy unregisters that receiver and calls stopTask, giving subclasses one place to cancel
 * running work. MyHttpTask adds a network-checked way to start an AsyncTask.
 */
package com.selbemex.view.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.selbemex.manager.PromptManager;
import com.selbemex.util.NetUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * activity基类
 *
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    protected Context context;
    protected int winWithd, windHeight; // 手机屏幕的宽、高

    private WindowManager wm;

    private MBroadCastReceiver theReceiver; // 当前类广播接收者
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // mySetContentView runs before the size is read, so initView and the later hooks can
        // already use winWithd and windHeight.
        mySetContentView();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        winWithd = dm.widthPixels;
        windHeight = dm.heightPixels;
        initTitleView();
        initView();
        initData();
        layout();
        setListener();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        theReceiver = new MBroadCastReceiver();
        // Every created activity built on this class registers for this action, so one broadcast
        // finishes all of them.
        IntentFilter intentFilter = new IntentFilter("COM.SELTARO.CRAFTER4ANDROID.ACTIVITY");
        registerReceiver(theReceiver, intentFilter);

    }

    /**
     * Any intent matching the filter finishes the activity; the intent's contents are not read.
     */
    private class MBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }

    }

    protected abstract void setListener();

    /**
     * Called from onDestroy before the framework's onDestroy; subclasses cancel their tasks here.
     */
    protected abstract void stopTask();

    protected abstract void mySetContentView();

    protected abstract void initTitleView();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void layout();

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getCanonicalName()); // 统计页面的名称
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getCanonicalName());
        MobclickAgent.onPause(this);

    }

    public abstract class MyHttpTask<Params, Result> extends AsyncTask<Params, Void, Result>{

        protected MyHttpTask() {
        }

        /**
         * Executes only when NetUtil reports a connection. Otherwise it closes the progress
         * dialog, shows the no-network prompt and returns null.
         */
        public final AsyncTask<Params, Void, Result> executeProxy(
                Params... params) {
            AsyncTask<Params, Void, Result> mAsyncTask = null;
            if (NetUtil.cheackNet(context)) {
                mAsyncTask = this.execute(params);
            } else {
                PromptManager.closeProgressDialog();
                PromptManager.showNoNetWork(context);
            }

            return mAsyncTask;
        }
    }

    @Override
    protected void onDestroy() {
        // Order on teardown: the receiver is unregistered first, then stopTask runs, then the
        // framework's onDestroy.
        if(theReceiver!=null){
            this.unregisterReceiver(theReceiver);
        }
        stopTask();
        super.onDestroy();
    }
}
