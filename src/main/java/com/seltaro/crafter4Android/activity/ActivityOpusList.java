/*
 * Shows the works posted for one course, whose id arrives as the "course_id" intent extra, in a
 * pull-to-refresh list with a floating button at the bottom. The first page and every
 * pull-to-refresh fetch the same URL through AsyncHttpUtil, and a successful status-1 reply
 * replaces the whole list. Scrolling to the bottom fetches the next page, keyed on the last item's
 * opus_id, and appends it while driving the list footer between loading, stopped, ended and failed
 * states. Opening an item starts the detail screen with request code 1200. When that screen
 * reports a deleted position, the item is dropped locally without refetching.
 */
package com.seltaro.crafter4Android.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.adapters.AdapterOpusList;
import com.seltaro.crafter4Android.bean.receive.BeanOpus;
import com.seltaro.crafter4Android.bean.receive.BeanOpusItem;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.PullToRefreshUtils;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;
import com.seltaro.crafter4Android.widgets.poppyview.PoppyViewHelper;

import java.util.ArrayList;

import org.apache.http.Header;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyListView;

/**
 * 作品列表
 */
public class ActivityOpusList extends BaseActivity implements OnRefreshListener, AdapterOpusList.OpusCallBack {
	PullToRefreshLayout mPullToRefreshLayout;
	private MyListView mListView;
	private TextView title;
	private AdapterOpusList mAdapter;
	/**
	 * Handed to the adapter in onInitView; every change made here is followed by
	 * notifyDataSetChanged so the list redraws.
	 */
	private ArrayList<BeanOpusItem> opusList = new ArrayList<BeanOpusItem>();
	private String course_id;
	private String url;
	private ImageView mUpOpusView;

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_opus_list;
	}

	@Override
	protected void onInitView() {
		// course_id is read before any request is built; the first page, refresh and load-more
		// URLs all append it to OPUS_LIST_BY_COURSE_ID.
		course_id = getIntent().getStringExtra("course_id");
		title = (TextView) findViewById(R.id.text_layout_common_top_title);
		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.sgk_opus_ptr_layout);
		mListView = (MyListView) findViewById(R.id.sgk_opus_list);
		
		// The poppy view is attached at the bottom of this list, and the upload button is looked
		// up inside that view rather than in the activity root.
		PoppyViewHelper poppyViewHelper = new PoppyViewHelper(this,PoppyViewHelper.PoppyViewPosition.BOTTOM);
		View poppyView = findViewById(R.id.sgk_opus_poppyview);
		poppyViewHelper.setmPoppyView(poppyView);
		poppyViewHelper.createPoppyViewOnListView(mListView);
		mUpOpusView = (ImageView) poppyView.findViewById(R.id.iv_opus_up);
		mUpOpusView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // A logged-in user goes to the publish screen tied to this course; anyone else is
                // sent to login first.
                if(SgkUserInfoUtil.userHasLogin(mContext)){
					GoToOtherActivity.gotoPublishCircle(ActivityOpusList.this, true, true,course_id);
				}else{
					GoToOtherActivity.goToLogin((Activity)mContext);
				}
            }
        });
		mUpOpusView.setImageResource(R.drawable.sgk_event_join_bt);
		mUpOpusView.setEnabled(true);
		PullToRefreshUtils.initPullToRefreshScene(this, mPullToRefreshLayout);
		mListView.initListView(mContext, 0, 5);
		mAdapter = new AdapterOpusList(mContext, opusList,false,this);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void onInitData() {
		title.setText("学习作品");
		// The first page carries no lastid, so it starts from the newest works.
		getOpusData(SgkRequestAPI.OPUS_LIST_BY_COURSE_ID+course_id);
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetLinstener() {
		mListView.setOnRefreshListener(this);
	}

	@Override
	protected void onRegistReceiver() {

	}

	@Override
	protected void onUnRegistReceiver() {

	}

	@Override
	public void onOpusItemClick(int position,String item_id) {
		// Request code 1200 must match the check in onActivityResult, or deletions made in the
		// detail screen are never reflected here.
		GoToOtherActivity.gotoOpusDetail(this, 1200, position, item_id, R.string.sgk_opus_title_course_opus);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK for request 1200 is handled, and a missing "pos" extra reads as -1 and is
		// ignored. For example, pos 3 with 5 items removes the fourth item. A pos past the end
		// removes nothing, but the toast still shows.
		if(resultCode == RESULT_OK && requestCode == 1200){
		    int pos = data.getIntExtra("pos", -1);
		    if(pos!=-1){
		        if(null!=opusList&&opusList.size()>pos){
		            opusList.remove(pos);
		            mAdapter.notifyDataSetChanged();
		        }
		        ToastUtil.show(mContext, "删除成功");
		    }
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onRefreshStarted(View view) {
		// A refresh reloads page one, which replaces the list rather than merging with it.
		getOpusData(SgkRequestAPI.OPUS_LIST_BY_COURSE_ID+course_id);
	}

	@Override
	public void onScrollToBottom() {
		// With an empty list there is no cursor, so nothing is requested. If the last item's
		// opus_id is 57, the URL ends in course_id + "&lastid=57".
		if (opusList.size() > 0) {
			BeanOpusItem boi = opusList.get(opusList.size() - 1);
			String moreUrl = SgkRequestAPI.OPUS_LIST_BY_COURSE_ID+course_id + "&lastid=" + boi.getOpus_id();
			getMoreData(moreUrl);
		}
	}

	private void getOpusData(String mUrl) {
		AsyncHttpUtil.doGet(mContext, mUrl, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				onGetOpusData(result);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String error, Throwable throwable) {
			    // On failure the spinner is stopped and the error text is shown as a toast; the
			    // list keeps its current items.
			    mPullToRefreshLayout.setRefreshComplete();
				ToastUtil.show(mContext, error);
			}
		});
	}


	private void onGetOpusData(String result) {
	    // The spinner is stopped before parsing, so it also ends when the reply cannot be parsed
	    // or has another status.
	    mPullToRefreshLayout.setRefreshComplete();
		BeanOpus bo = JsonParseUtil.parseBean(result, BeanOpus.class);
		if (bo != null) {
			LogUtil.i(TAG, "onGetSgqData>>>>" + result);
			// Only status 1 changes the list, and it is cleared before the null check. A status-1
			// reply with null data therefore empties the list, while any other status leaves it as
			// it is with no message.
			switch (bo.getStatus()) {
			case 1:
				opusList.clear();
				if (bo.getData() != null) {
					opusList.addAll(bo.getData());
					mPullToRefreshLayout.setRefreshComplete();
				}
				mAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}

	}

	private void getMoreData(String moreUrl) {
		// Puts the footer into its loading state before the request goes out.
		mListView.onLoadStart(moreUrl, null);
		LogUtil.i(TAG, moreUrl);
		AsyncHttpUtil.doGet(mContext, moreUrl, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				onGetMoreSgqData(result);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String error, Throwable throwable) {
				ToastUtil.show(mContext, error);
				LogUtil.i(TAG, error);
				// The footer is switched to failed only when one is attached.
				if (mListView.getFooterViewsCount() > 0) {
					mListView.onLoadFail(null);
				}
			}
		});
	}

	private void onGetMoreSgqData(String result) {
		BeanOpus bo = JsonParseUtil.parseBean(result, BeanOpus.class);
		// An unparseable reply marks the footer failed and appends nothing.
		if (bo == null) {
			mListView.onLoadFail(null);
		} else {
			LogUtil.i(TAG, "onGetMoreSgqData" + result);
			switch (bo.getStatus()) {
			case 1:
				if (bo.getData() != null) {
					ArrayList<BeanOpusItem> moreList = bo.getData();
					if (moreList != null) {
						// A page with fewer than 10 items is taken as the last one. For example, 7
						// items end paging and are still appended, while 10 items leave more
						// loading possible.
						if (moreList.size() < 10) {
							mListView.onLoad2End(null);
						} else {
							if (mListView.getFooterViewsCount() > 0) {
								mListView.onLoadStop(null);
							}
						}
						opusList.addAll(moreList);
					}
					mAdapter.notifyDataSetChanged();
				} else {
					// Status 1 with no data also counts as reaching the end.
					mListView.onLoad2End(null);
				}
				break;
			default:
				// Any status other than 1 marks the footer failed.
				mListView.onLoadFail(null);
				break;
			}
		}
	}
	@Override
	public void onClick(View v) {

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Shake feedback is registered only while the screen is in the foreground and is
		// unregistered again in onPause.
		XUtils.registerFeedbackShake(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}

}
