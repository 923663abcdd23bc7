/*
 * Abstract base for message screens that show one list with pull-to-refresh and a top bar that
 * slides as the list scrolls. onInitView finds the views of one shared layout, sets the title from
 * onGetTitle, takes the adapter from getAdapter and attaches the slide and refresh helpers.
 * onSetLinstener reads listView, so it must run after onInitView. Subclasses supply the title, the
 * adapter and the item-click handling, and item positions reach them with the list header already
 * subtracted.
 */
package com.seltaro.crafter4Android.tabmy.activity.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.PoppyViewUtils;
import com.seltaro.crafter4Android.utils.PullToRefreshUtils;
import com.seltaro.crafter4Android.utils.ToastUtil;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyListView;

/**
 * 消息界面基类
 */
public abstract class BaseActivityMsg extends BaseActivity implements AdapterView.OnItemClickListener {
    protected BaseAdapter adapter;
    protected MyListView listView;
    /**进度条*/
    protected ProgressBar progressBar;

    protected View llTop;
    protected View llBottom;
    /**拉动刷新布局*/
    protected PullToRefreshLayout pullToRefreshLayout;
    /**标题*/
    protected TextView title;

    @Override
    protected int getActivityLayout() {
        return R.layout.sgk_activity_msg_base;
    }

    @Override
    protected void onInitView() {
        //标题
        title = (TextView) findViewById(R.id.text_layout_common_top_title);
        // onGetTitle is called here, during view setup, so a subclass must be able to answer it
        // from this point on.
        title.setText(onGetTitle());
        //进度条
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        llTop = findViewById(R.id.ll_activity_msg_base_top);
        llBottom = findViewById(R.id.ll_bottom);

        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_activity_msg_base);
        listView = (MyListView) findViewById(R.id.list_activity_msg_base);
        // getAdapter is called only once, here, and its result must be set on the list before the
        // slide helper is attached to that list.
        adapter = getAdapter();
        listView.setAdapter(adapter);
        // The id passed here is the same top bar stored in llTop; the helper gets the list and
        // that id together.
        PoppyViewUtils.initSlideTopViewByListView(BaseActivityMsg.this, listView, R.id.ll_activity_msg_base_top);
        PullToRefreshUtils.initPullToRefreshScene(BaseActivityMsg.this, pullToRefreshLayout);
        // The divider height comes from getDeviderHeight, so a subclass can change it by
        // overriding that method.
        listView.setDividerHeight(getDeviderHeight());
    }

    @Override
    protected void onSetLinstener() {
        // The activity itself is the click listener; onClick reacts only to the back button and
        // ignores other ids.
        findViewById(R.id.img_back).setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 减去列表头部
        position = position - 1;
        // Example: a tap on the header row arrives as position 0, becomes -1 and is dropped; a tap
        // at position 3 reaches onListItemClick as adapter index 2.
        if (position >= 0) {
            onListItemClick(view, position);
        }
    }

    @Override
    protected void onParseJsonError() {
        super.onParseJsonError();
        // Both the refresh animation and the list's load state are ended here, so neither
        // indicator keeps spinning after a parse failure; then the network-failure toast is shown.
        pullToRefreshLayout.setRefreshComplete();
        listView.onLoadFail();
        ToastUtil.showNetWorkFailed(mContext);
    }

    /**
     * 返回需要显示的标题
     */
    protected abstract String onGetTitle();

    /**
     * Called once during onInitView; the returned adapter is kept in the adapter field.
     */
    protected abstract BaseAdapter getAdapter();

    /**
     * position already has the header row removed, so 0 is the first adapter item.
     */
    protected abstract void onListItemClick(View view, int position);

    /**
     * The default divider is 1 dp, converted to pixels for the current screen density.
     */
    protected int getDeviderHeight() {
        return DensityUtil.dip2px(mContext, 1);
    }

}
