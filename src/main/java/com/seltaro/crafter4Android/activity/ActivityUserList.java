/*
 * Shows one user's fans or follows in a pull-to-refresh list, choosing the list and the server URL
 * from the launching intent's extras. A refresh posts act "up" with request argument 0 and
 * replaces the list; scrolling to the bottom or tapping the footer's reload posts act "down" with
 * the last item's dateline and argument 99, and appends. BaseActivity's handler returns responses
 * through onNetTaskStart, onParseJsonDataFromServer and onNetTaskFinish, and each of these reads
 * postRequest's argument to tell a refresh from a load-more. The isLoadingMore and
 * isRefreshWaiting flags hold back a refresh until a running load-more has finished.
 */
package com.seltaro.crafter4Android.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.adapters.AdapterUserList;
import com.seltaro.crafter4Android.bean.receive.BeanUserListInfo;
import com.seltaro.crafter4Android.bean.receive.BeanUserSimple;
import com.seltaro.crafter4Android.cachelogic.DataLogic;
import com.seltaro.crafter4Android.cachelogic.Request;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.PoppyViewUtils;
import com.seltaro.crafter4Android.utils.PullToRefreshUtils;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.CommonFooter;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyListView;

/**
 * 关注列表和粉丝列表的公用页面
 * 
 */
public class ActivityUserList extends BaseActivity implements OnRefreshListener, AdapterView.OnItemClickListener, CommonFooter.OnReloadListener {

	/**
	 * 粉丝列表
	 */
	public static final int LISTTYPE_FANS = 1;
	/**
	 * 关注列表
	 */
	public static final int LISTTYPE_FOLLOWS = 2;

	private PullToRefreshLayout pullToRefreshLayout;
	private MyListView mListView;
	private ImageView iv_back;
	private TextView tv_title;

	/**
	 * Read from the "list_type" extra; -1 means the extra was missing, and any value other than
	 * LISTTYPE_FANS is shown as the follows list.
	 */
	private int userListType;
	private String uid, url;
	private List<BeanUserSimple> userSimples;
	private AdapterUserList adapterUserList;
	private Request postRequest;
	/**
	 * Text toasted when a request finishes: onNetTaskStart sets it to the network-failure text,
	 * and the parse callback overwrites it, or sets it to null on success.
	 */
	private String netResult = "";
	/**
	 * True from the start of a load-more until its finish callback; while it is true,
	 * onRefreshData only sets isRefreshWaiting.
	 */
	private boolean isLoadingMore;
	private boolean isRefreshWaiting;

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_userlist;
	}

	@Override
	protected void onInitView() {

		tv_title = (TextView) findViewById(R.id.text_layout_common_top_title);
		iv_back = (ImageView) findViewById(R.id.img_back);

		mListView = (MyListView) findViewById(R.id.mlv_userlist);
		mListView.setSelector(R.drawable.sgk_selector_common_listitem_bg_translucence);
		mListView.setMaxNumPerPage(10);

		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
		PullToRefreshUtils.initPullToRefreshScene(this, pullToRefreshLayout);

		PoppyViewUtils.initSlideTopViewByListView(this, mListView, R.id.include_top);

	}

	@Override
	protected void onInitData() {
		// A missing extra gives -1 and a missing or empty uid fails TextUtils.isEmpty; either case
		// shows a toast and closes the screen before any list, adapter or request is created.
		userListType = getIntent().getIntExtra("list_type", -1);
		uid = getIntent().getStringExtra("user_id");
		if (TextUtils.isEmpty(uid) || -1 == userListType) {
			ToastUtil.show(mContext, R.string.sgk_userlist_error_null);
			finish();
			return;
		}
		userSimples = new ArrayList<BeanUserSimple>();
		// Only LISTTYPE_FANS selects the fans title and URL; LISTTYPE_FOLLOWS, or any other value
		// that passed the check above such as 0 or 5, selects follows.
		if (LISTTYPE_FANS == userListType) {
			tv_title.setText(R.string.sgk_user_fans_list);
			url = SgkRequestAPI.USERLIST_FANS;
		} else {
			tv_title.setText(R.string.sgk_user_follow_list);
			url = SgkRequestAPI.USERLIST_FOLLOWS;
		}
		// The adapter is built on userSimples, and every later update passes that same list to
		// notifyDataSetChanged.
		adapterUserList = new AdapterUserList(mContext, userSimples, userListType);
		mListView.setAdapter(adapterUserList);

		// Starts the first load at once; BaseActivity.onCreate calls onInitData after onInitView
		// and before the listeners are set.
		onRefreshData();
	}

	@Override
	protected void onRefreshData() {
		if (isLoadingMore) {
			isRefreshWaiting = true;
			return;
		}
		RequestParams params = new RequestParams();
		params.put(PostKey.uid, uid);
		params.put(PostKey.act, "up");
		// Each new request replaces postRequest and response handling reads the latest argument,
		// so a refresh asked for during a load-more waits for it above.
		postRequest = Request.getPostRequest(mContext, url, params, handler, true);
		// Argument 0 marks a refresh: the parse callback clears the list first, and
		// onNetTaskFinish stops the refresh spinner.
		postRequest.setArgument(0);
		DataLogic.onLoadData(postRequest);
		// The spinner is also shown when the refresh is started in code, as on the first load.
		pullToRefreshLayout.setRefreshing(true);
	}

	@Override
	protected void onLoadMoreData() {
		// The next page is keyed by the last item's dateline, so an empty list or a last item
		// without a dateline cannot page further and is reported as a parse error with a failed
		// footer.
		if (userSimples.size() > 0) {
			BeanUserSimple beanUserSimple = userSimples.get(userSimples.size() - 1);
			if (!TextUtils.isEmpty(beanUserSimple.getDateline())) {
				RequestParams params = new RequestParams();
				params.put(PostKey.uid, uid);
				params.put(PostKey.act, "down");
				params.put(PostKey.last_id, beanUserSimple.getDateline());
				postRequest = Request.getPostRequest(mContext, url, params, handler, true);
				// Any non-zero argument marks a load-more; the value 99 is never compared, it is
				// only tested against 0.
				postRequest.setArgument(99);
				isLoadingMore = true;
				DataLogic.onLoadData(postRequest);
				mListView.onLoadStart(postRequest.getDataUrl(), null);
				return;
			}
		}
		ToastUtil.show(mContext, R.string.sgk_tip_data_parse_error);
		mListView.onLoadFail(null);
	}

	@Override
	public void onRefreshStarted(View view) {
		onRefreshData();
	}

	@Override
	public void onScrollToBottom() {
		onLoadMoreData();
	}

	@Override
	protected void onParseJsonDataFromServer(Bean result) {
		super.onParseJsonDataFromServer(result);
		// Read before the null checks because the failure paths below also need to know whether a
		// footer has to be updated.
		int page = postRequest.getArgument();
		if (null != result) {
			BeanUserListInfo beanUserListInfo = JsonParseUtil.getBean(result.getJson(), BeanUserListInfo.class);
			if (null != beanUserListInfo) {
				if (1 == beanUserListInfo.getStatus()) {
					List<BeanUserSimple> data = beanUserListInfo.getData();
					if (null != data) {
						if (page == 0) {
							// Example: a refresh that returns 10 users leaves exactly those 10; a
							// load-more that returns 10 after 20 leaves 30 and stops the footer's
							// loading state.
							userSimples.clear();
						} else {
							mListView.onLoadStop(null);
						}
						userSimples.addAll(data);
						adapterUserList.notifyDataSetChanged(userSimples);
						// Null stops onNetTaskFinish from showing a toast after a successful load.
						netResult = null;
						return;
					}
				} else {
					// For these two status codes a load-more ends paging through onLoad2End while
					// the server's info text is still shown; any other status makes the footer
					// fail.
					if (-110502 == beanUserListInfo.getStatus() || -110602 == beanUserListInfo.getStatus()) {
						netResult = beanUserListInfo.getInfo();
						if (page != 0) {
							mListView.onLoad2End(null);
						}
						return;
					}
					netResult = beanUserListInfo.getInfo();
					if (page != 0) {
						mListView.onLoadFail(null);
					}
					return;
				}
			}
		}
		// Reached for a null result, a body that does not parse, or status 1 with null data.
		netResult = getString(R.string.sgk_tip_data_parse_error);
		if (page != 0) {
			mListView.onLoadFail(null);
		}
	}

	@Override
	protected void onParseJsonError() {
		// A refresh has no footer to reset; its spinner is stopped in onNetTaskFinish.
		if (postRequest.getArgument() != 0) {
			mListView.onLoadFail(null);
		}
	}

	@Override
	protected void onNetTaskStart() {
		// Assumed failure: unless a parsed response replaces it before the finish message, this
		// text is toasted.
		netResult = getString(R.string.sgk_tip_network_failed);
	}

	@Override
	protected void onNetTaskFinish() {
		if (postRequest.getArgument() == 0) {
			// Only a refresh uses the pull-to-refresh spinner; for a load-more the parse callbacks
			// have already updated the footer.
			pullToRefreshLayout.setRefreshComplete();
		}
		if (!TextUtils.isEmpty(netResult)) {
			ToastUtil.show(mContext, netResult);
		}
		if (postRequest.getArgument() != 0) {
			isLoadingMore = false;
			// A refresh that onRefreshData held back runs here, after the load-more's response has
			// been handled.
			if (isRefreshWaiting) {
				isRefreshWaiting = false;
				onRefreshData();
			}
		}
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetLinstener() {
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnReloadListener(this);
		iv_back.setOnClickListener(this);
	}

	@Override
	public void reload() {
		onLoadMoreData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onRegistReceiver() {

	}

	@Override
	protected void onUnRegistReceiver() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are offset by one: position 1 opens userSimples index 0, and position 0 or any
		// position past the end of the list does nothing.
		if (userSimples != null && (position - 1) >= 0 && (position - 1) < userSimples.size()) {
			if (LISTTYPE_FANS == userListType) {
				MobclickAgent.onEvent(mContext, "userhome_fans_goTo_userhome");
			} else {
				MobclickAgent.onEvent(mContext, "userhome_follows_goTo_userhome");
			}
			GoToOtherActivity.goToUserHome((Activity) mContext, userSimples.get(position - 1).getUid());
		}
	}

	@Override
	public void loadMore() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shake feedback is registered only while the screen is in the foreground; onPause removes
		// it.
		XUtils.registerFeedbackShake(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}

	/**
	 * Form field names for the POST body; act is "up" for a refresh and "down" for a load-more,
	 * and last_id is sent only with a load-more.
	 */
	private interface PostKey {
		String uid = "uid";
		String last_id = "last_id";
		String act = "act";
	}
}
