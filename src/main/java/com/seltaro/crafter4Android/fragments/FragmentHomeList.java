/*
 * Shows the home list from SgkRequestAPI.HOME with a top pager that advances automatically.
 * onLoadData runs the first load and a pull runs onRefreshData; both go through DataLogic, and
 * parsed replies reach the adapter through onUpdate. The carousel is a self-rescheduling
 * MSG_NEXT_TOP message on the inherited handler. MSG_DEYLAYED and firstInto, set in onResume and
 * onStop, slow it down while stopped and restart it on return, and onDestroyView removes every
 * pending message.
 */
package com.seltaro.crafter4Android.fragments;

import android.os.Message;
import android.view.View;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivityTabDiscover;
import com.seltaro.crafter4Android.adapters.AdapterFrgHome;
import com.seltaro.crafter4Android.bean.receive.BeanHomeParent;
import com.seltaro.crafter4Android.cachelogic.DataLogic;
import com.seltaro.crafter4Android.cachelogic.Request;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.fragments.base.BaseMultiFragment;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.PoppyViewUtils;
import com.seltaro.crafter4Android.utils.PullToRefreshUtils;
import com.seltaro.crafter4Android.utils.ToastUtil;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyListView;

public class FragmentHomeList extends BaseMultiFragment implements OnRefreshListener {
    private MyListView mListView = null;
    private AdapterFrgHome adapter = null;
    private PullToRefreshLayout mPullToRefreshLayout = null;

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.sgk_fragment_home_list;
    }

    @Override
    protected void onInitView() {
        onInitRefreshView();
        // The adapter owns the home data and the top pager that autoLoopTop moves.
        adapter = new AdapterFrgHome(context);
        mListView.setAdapter(adapter);
    }

    private void onInitRefreshView() {
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
        mListView = (MyListView) findViewById(R.id.refresh_fragment_common_list);
        poppyViewHelper = PoppyViewUtils.initSlideTopViewByListView(getActivity(), mListView,
                R.id.ll_top);
        PullToRefreshUtils.initPullToRefreshScene(getActivity(), mPullToRefreshLayout);
        // The home list is a single page, so load-more and the footer are turned off and
        // onScrollToBottom does nothing.
        mListView.setNeedLoadMore(false);
        mListView.showFooter(false);
    }

    @Override
    protected void onInitData() {
        // The first load is a plain request without the refresh flag, unlike a pull.
        onLoadData();
    }

    @Override
    protected void onAdapterLayout() {
    }

    @Override
    protected void onSetListener() {
        mListView.setOnRefreshListener(this);
        // Starts the carousel loop: the first tick runs after MSG_DEYLAYED, 3000 ms, and each tick
        // then schedules the next one.
        handler.sendEmptyMessageDelayed(MSG_NEXT_TOP, MSG_DEYLAYED);
    }

    @Override
    public View getScrollAbleView() {
        return mListView;
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // Plain request for the first load; onRefreshData sends the same URL with
        // setRefresh(true).
        Request request = Request.getGetRequest(context, SgkRequestAPI.HOME, handler);
        DataLogic.onLoadData(request);
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        Request request = Request.getGetRequest(context, SgkRequestAPI.HOME, handler);
        request.setRefresh(true);
        DataLogic.onLoadData(request);
    }

    @Override
    protected void onParseJsonDataFromServer(Bean result) {
        super.onParseJsonDataFromServer(result);
        mPullToRefreshLayout.setRefreshComplete();
        // The spinner is stopped before any check, so an empty or bad reply still ends it.
        if (result == null) {
            LogUtil.e(TAG, "result is null");
            return;
        }
        BeanHomeParent parent = JsonParseUtil.getBean(result.getJson(), BeanHomeParent.class);
        // A missing parent or missing data counts as a parse error and leaves the adapter
        // untouched.
        if (parent == null || parent.getData() == null) {
            showToast(getString(R.string.sgk_tip_data_parse_error));
            return;
        }
        // Only status 1 updates the adapter; any other status just shows the server's info text.
        if (parent.getStatus() != 1) {
            showToast(parent.getInfo());
            return;
        }
        adapter.onUpdate(parent.getData());
    }

    @Override
    protected void onParseJsonError() {
        super.onParseJsonError();
        mPullToRefreshLayout.setRefreshComplete();
        // The failure toast appears only while tab 0 of ActivityTabDiscover is selected.
        if (checkCurrent()) {
            showToast(getString(R.string.sgk_tip_network_failed));
        }
    }

    @Override
    public void onRefreshStarted(View view) {
        onRefreshData();
    }

    @Override
    public void onScrollToBottom() {

    }

    private boolean checkCurrent() {
        return (0 == ActivityTabDiscover.CURRENT_SELECT_FRAGMENT);
    }

    private void showToast(String info) {
        if (checkCurrent()) {
            ToastUtil.show(context, info);
        }
    }

    /**
     * The what code of the carousel message, which onReceiveHandlerMsg routes to autoLoopTop.
     */
    final int MSG_NEXT_TOP = 1000;
    /**
     * Delay between carousel steps in ms; onResume sets it to 3000 and onStop sets it very high.
     */
    int MSG_DEYLAYED = 3000;

    @Override
    protected void onReceiveHandlerMsg(Message msg) {
        super.onReceiveHandlerMsg(msg);
        switch (msg.what) {
        case MSG_NEXT_TOP:
            autoLoopTop();
            break;
        default:
            break;
        }
    }

    /**
     * True until the first onStop, so the first onResume does not start a second loop next to the
     * one from onSetListener.
     */
    private boolean firstInto = true;

    @Override
    public void onResume() {
        super.onResume();
        // Restores the 3000 ms step before any message is scheduled again.
        MSG_DEYLAYED = 3000;
        // On a return, drops any slow tick queued while stopped and advances at once, so exactly
        // one loop is running.
        if (!firstInto) {
            handler.removeMessages(MSG_NEXT_TOP);
            autoLoopTop();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // 100000000 ms is about 27.8 hours, so after the tick already queued fires, the next one
        // is pushed far out while the fragment is stopped.
        MSG_DEYLAYED = 100000000;
        firstInto = false;
    }

    /**
     * Moves the pager one page forward and wraps around; e.g. with 3 pages and top index 2, index
     * becomes 3, which is reset to 0.
     */
    private void autoLoopTop() {
        int index = adapter.getTopIndex();
        index++;
        // With no pages yet, the loop just waits one more delay so it keeps running until data
        // arrives.
        if (adapter.getPagerCount() == 0) {
            handler.sendEmptyMessageDelayed(MSG_NEXT_TOP, MSG_DEYLAYED);
        } else {
            if (index >= adapter.getPagerCount()) {
                index = 0;
            }
            // The pager may still be null, and then only the reschedule happens.
            if (adapter.getTopPager() != null) {
                adapter.getTopPager().setCurrentItem(index);
            }
            // Rescheduling on every tick is what keeps the carousel running; removing MSG_NEXT_TOP
            // stops it.
            handler.sendEmptyMessageDelayed(MSG_NEXT_TOP, MSG_DEYLAYED);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending message and callback, ending the carousel loop before
        // the views are gone.
        handler.removeCallbacksAndMessages(null);
    }
}
