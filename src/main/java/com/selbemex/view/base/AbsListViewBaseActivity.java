/*
 * Abstract base for list screens that runs the same setup hooks as the app's other activity base
 * and pauses image loading while the list flings. onCreate stores the context and screen size,
 * calls mySetContentView, initTitleView, initView, initData, layout and setListener in that order,
 * then locks portrait. onResume attaches a PauseOnScrollListener built from two flags that survive
 * state saving, so subclasses must assign listView in those hooks.
 */
package com.selbemex.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.selbemex.manager.PromptManager;
import com.selbemex.util.NetUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class AbsListViewBaseActivity extends Activity implements View.OnClickListener {

    protected Context context;
    protected int winWithd, windHeight;

    private WindowManager wm;

    /**
     * Defaults: keep loading while the finger scrolls, and pause while the list flings.
     */
    protected boolean pauseOnScroll = false;
    protected boolean pauseOnFling = true;

    protected static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
    protected static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";

    protected AbsListView listView;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Runs after onStart and before onResume, so the next applyScrollListener uses the restored
     * flags; the defaults match the field initialisers.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        pauseOnScroll = savedInstanceState.getBoolean(STATE_PAUSE_ON_SCROLL, false);
        pauseOnFling = savedInstanceState.getBoolean(STATE_PAUSE_ON_FLING, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mySetContentView();
        // The size is read after mySetContentView but before initView, so later hooks can use
        // winWithd and windHeight in pixels.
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

    }

    protected abstract void setListener();

    protected abstract void mySetContentView();

    protected abstract void initTitleView();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void layout();

    @Override
    public void onResume() {
        super.onResume();
        applyScrollListener();
        MobclickAgent.onPageStart(this.getClass().getCanonicalName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getCanonicalName());
        MobclickAgent.onPause(this);
    }

    /**
     * A new listener is built on each resume, so flag changes take effect then; listView must be
     * assigned by this point.
     */
    protected void applyScrollListener() {
        listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_PAUSE_ON_SCROLL, pauseOnScroll);
        outState.putBoolean(STATE_PAUSE_ON_FLING, pauseOnFling);
    }

    protected abstract class MyHttpTask<Params, Result> extends
            AsyncTask<Params, Void, Result> {

        /**
         * Runs the task only when NetUtil reports a connection. Otherwise it closes the progress
         * dialog, shows the no-network prompt and returns null, so callers must check the result.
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
}
