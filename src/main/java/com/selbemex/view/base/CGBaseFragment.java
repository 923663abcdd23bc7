/*
 * Base fragment whose onCreateView gathers the host activity, application object and window and
 * input services. It then inflates the subclass view, records the screen size and calls initData,
 * initTitleView, layout, initView and setListener in that order. Unlike the activity bases, data
 * is set up here before views are found. Pause and resume call the subclass hooks before the
 * framework, and MyHttpTask starts work only when a network is present.
 */
package com.selbemex.view.base;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.selbemex.app.CrafterApp;
import com.selbemex.manager.PromptManager;
import com.selbemex.util.NetUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * fragment基类
 */
public abstract class CGBaseFragment extends Fragment implements View.OnClickListener {

    public Context context;
    protected CrafterApp app;
    protected WindowManager wm;
    protected int winWithd, windHeight;
    protected LayoutInflater inflater;
    protected View view;
    protected Handler myHandler;

    protected final int THREAD_MAX_COUNT = 3;
    protected boolean isOpenMenu = false; // 用来记录侧滑菜单是不是打开了的标志
    protected InputMethodManager imm;
    protected OnEnableUpListener onEnableUpListener;
    protected String guideId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        // The cast requires the application class to be CrafterApp; any other type throws
        // ClassCastException.
        app = (CrafterApp) context.getApplicationContext();
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.inflater = inflater;
        // view must be set before the hooks run, because findViewById below reads from it.
        view = getfragView(inflater);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        winWithd = dm.widthPixels;
        windHeight = dm.heightPixels;

        initData();
        initTitleView();
        layout();
        initView();
        setListener();

        return view;
    }

    /**
     * Searches only this fragment's root view, so it works only after onCreateView has set view.
     */
    public View findViewById(int id) {
        return view.findViewById(id);
    }

    public abstract View getfragView(LayoutInflater inflater);

    protected abstract void setListener();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initTitleView();

    protected abstract void layout();

    public abstract void onfragPause();

    public abstract void onfragResume();

    public abstract void doResult(Message msg);

    @Override
    public void onPause() {
        // The subclass pause hook runs before the framework pause, and the page end is reported
        // after both.
        onfragPause();
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getCanonicalName());
    }

    @Override
    public void onResume() {
        // The subclass resume hook runs before the framework resume, and the page start is
        // reported last.
        onfragResume();
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getCanonicalName());
    }

    public abstract class MyHttpTask<Params, Result> extends
            AsyncTask<Params, Void, Result> {

        /**
         * Same network check as the activity bases, but it does not close a progress dialog; it
         * returns null when offline.
         */
        public final AsyncTask<Params, Void, Result> executeProxy(
                Params... params) {
            AsyncTask<Params, Void, Result> mAsyncTask = null;
            if (NetUtil.cheackNet(context)) {
                mAsyncTask = this.execute(params);
            } else {
                PromptManager.showNoNetWork(context);
            }

            return mAsyncTask;
        }
    }

    /**
     * A callback pair a subclass can use to tell its owner whether the current step's data is
     * enabled.
     */
    public interface OnEnableUpListener {
        abstract void onCurrentStepDataEnable();

        abstract void onCurrentStepDataUnEnable();
    }

    public void setOnEnableUpListener(OnEnableUpListener onEnableUpListener) {
        this.onEnableUpListener = onEnableUpListener;
    }

    public String getGuideId() {
        return guideId;
    }

    public void setGuideId(String guideId) {
        this.guideId = guideId;
    }

    public abstract void changeNextBtState();

    /**
     * Stores a handler supplied from outside; this class only keeps it for subclasses to use.
     */
    public void setHandler(Handler myHandler){
        this.myHandler = myHandler;
    }
}
