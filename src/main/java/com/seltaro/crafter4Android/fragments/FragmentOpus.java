/*
 * Lists the works submitted to one event, with a bottom button for joining it, and pages through
 * them by the last item's last_id. onInitView reads event_status and event_id from the arguments
 * and sets the button's image and enabled state. onInitData reads the base url and loads the list.
 * Refresh results go through onGetOpusData, which replaces opusList, and page results go through
 * onGetMoreSgqData, which appends to it. Tapping an item opens the detail screen with its
 * position, and a RESULT_OK reply carrying that position removes the row.
 */
package com.seltaro.crafter4Android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.adapters.AdapterOpusList;
import com.seltaro.crafter4Android.bean.receive.BeanOpus;
import com.seltaro.crafter4Android.bean.receive.BeanOpusItem;
import com.seltaro.crafter4Android.fragments.base.BaseFragment;
import com.seltaro.crafter4Android.logic.LoadDataCallBack;
import com.seltaro.crafter4Android.logic.LoadDataLogic;
import com.seltaro.crafter4Android.logic.LoadDataRequest;
import com.seltaro.crafter4Android.network.HttpType;
import com.seltaro.crafter4Android.sgq.activity.ActivitySgqDetailNew;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.PullToRefreshUtils;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.widgets.poppyview.PoppyViewHelper;

import java.util.ArrayList;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.CommonFooter;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyListView;

/**
 * 
 * Pull to refresh 下拉刷新 上拉加载
 * 
 */
public class FragmentOpus extends BaseFragment implements OnRefreshListener,
		AdapterOpusList.OpusCallBack {

	/**
	 * This is the base list address from the "url" argument, set in onInitData; refreshes reuse it
	 * as it is, and paging appends a last_id parameter.
	 */
	private String url;
	private String event_status; // 活动状态 0 即将开始 ；1参与中 ；2 结束
	private String event_id; // 活动id
	private boolean is_new;
	/** 下拉刷新控件 */
	PullToRefreshLayout mPullToRefreshLayout;
	/** 作品列表 */
	private MyListView mListView;
	/** 参加投稿 */
	private ImageView mUpOpusView;
	/** 适配器 */
	private AdapterOpusList mAdapter;
	/** 数据集合 */
	private ArrayList<BeanOpusItem> opusList = new ArrayList<BeanOpusItem>();

	@Override
	public void onClick(View arg0) {

	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.sgk_fragment_opus_list;
	}

	@Override
	protected void onInitView() {

		// The fragment must be created with an arguments Bundle, since that Bundle is used
		// directly; is_new falls back to false when its key is missing.
		Bundle bundle = getArguments();
		event_status = bundle.getString("event_status");
		event_id = bundle.getString("event_id");
		is_new = bundle.getBoolean("is_new", false);
		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.sgk_opus_ptr_layout);
		mListView = (MyListView) findViewById(R.id.sgk_opus_fragment_list);

		// The join button sits in a bottom poppy view attached to the list, and it is looked up
		// inside that view rather than in the fragment's root.
		PoppyViewHelper poppyViewHelper = new PoppyViewHelper(getActivity(),
				PoppyViewHelper.PoppyViewPosition.BOTTOM);
		View poppyView = findViewById(R.id.sgk_opus_poppyview);
		poppyViewHelper.setmPoppyView(poppyView);
		poppyViewHelper.createPoppyViewOnListView(mListView);
		mUpOpusView = (ImageView) poppyView.findViewById(R.id.iv_opus_up);

		mUpOpusView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Joining requires a signed-in user; otherwise the login screen opens instead,
				// with context cast to Activity for that call.
				if (SgkUserInfoUtil.userHasLogin(context)) {
					MobclickAgent.onEvent(context, "click_participate_event");
					GoToOtherActivity.gotoPublishCircle(getActivity(), true,
							false, event_id);
				} else {
					GoToOtherActivity.goToLogin((Activity) context);
				}
			}
		});

		// Only the three known status values change the button; an empty or any other value leaves
		// the layout's default image and enabled state.
		if (!TextUtils.isEmpty(event_status)) {
			if ("0".equals(event_status)) {
				mUpOpusView
						.setImageResource(R.drawable.sgk_event_prepare_bt);
				mUpOpusView.setEnabled(false);
			} else if ("1".equals(event_status)) {
				mUpOpusView.setImageResource(R.drawable.sgk_event_join_bt);
				mUpOpusView.setEnabled(true);
			} else if ("2".equals(event_status)) {
				mUpOpusView.setImageResource(R.drawable.sgk_event_over_bt);
				mUpOpusView.setEnabled(false);
			}
		}

		PullToRefreshUtils
				.initPullToRefreshScene(getActivity(), mPullToRefreshLayout);
		mListView.initListView(
				context,
				(int) getResources().getDimension(R.dimen.sgk_hideview_height),
				5);
		mAdapter = new AdapterOpusList(context, opusList, true, this);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void onInitData() {
		url = getArguments().getString("url");
		getOpusData(url);
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetListener() {
		mListView.setOnRefreshListener(this);
		mListView.setOnReloadListener(new CommonFooter.OnReloadListener() {

			@Override
			public void reload() {
				// A footer retry calls getMoreData with the URL the list reports from
				// getLoadingUrl.
				getMoreData(mListView.getLoadingUrl());
			}

			@Override
			public void loadMore() {
			}
		});
	}

	@Override
	public void onRefreshStarted(View view) {
		getOpusData(url);
	}

	// 从网络获取列表数据
	private void getOpusData(String mUrl) {
		// All three success callbacks, whether the JSON comes from the local store or the network,
		// are handled the same way by onGetOpusData.
		LoadDataRequest request = getAsyncRequest(context, mUrl,
				HttpType.GET, null, new LoadDataCallBack() {

					@Override
					protected void onDataFromDBNotRefresh(String json) {
						onGetOpusData(json);
					}

					@Override
					protected void onDataFromDBNeedRefresh(String json) {
						onGetOpusData(json);
					}

					@Override
					protected void onDataFromNetSuccess(String json) {
						onGetOpusData(json);
					}

					@Override
					protected void onLoadDataFailed(String reason) {
						LogUtil.i(TAG, reason);
						// A failed refresh only stops the indicator; the rows already shown stay.
						mPullToRefreshLayout.setRefreshComplete();
					}

				});
		// These flags are set before loadData is called, so they apply to this request; the
		// load-more request sets the same three values.
		request.needSave2DB = false;
		request.cacheTime = 0L;
		request.loadFromNet = true;
		LoadDataLogic.getInstance(context).loadData(request);

	}

	// 处理数据显示
	private void onGetOpusData(String result) {
		BeanOpus bo = JsonParseUtil.parseBean(result, BeanOpus.class);
		if (bo != null) {
			LogUtil.i(TAG, "onGetSgqData>>>>" + result);
			// Status 1 replaces the list, leaving it empty when data is null, and it is the only
			// branch that completes the refresh indicator; status -2 puts the footer into its end
			// state.
			if (bo.getStatus() == 1) {
				opusList.clear();
				if (bo.getData() != null) {
					opusList.addAll(bo.getData());
				}
				mAdapter.notifyDataSetChanged();
				mPullToRefreshLayout.setRefreshComplete();
			} else if (bo.getStatus() == -2) {
				mListView.onLoad2End();
			}
		}

	}

	// 从网络获取上提加载数据
	private void getMoreData(String moreUrl) {
		mListView.onLoadStart(moreUrl, null);
		LogUtil.i(TAG, moreUrl);
		LoadDataRequest request = getAsyncRequest(context, moreUrl,
				HttpType.GET, null, new LoadDataCallBack() {

					@Override
					protected void onDataFromDBNotRefresh(String json) {
						onGetMoreSgqData(json);
					}

					@Override
					protected void onDataFromDBNeedRefresh(String json) {
						onGetMoreSgqData(json);
					}

					@Override
					protected void onDataFromNetSuccess(String json) {
						onGetMoreSgqData(json);

					}

					@Override
					protected void onLoadDataFailed(String reason) {
						LogUtil.i(TAG, reason);
						// The footer is switched to its failure state only while a footer view is
						// attached.
						if (mListView.getFooterViewsCount() > 0)
							mListView.onLoadFail(null);
					}

				});
		request.needSave2DB = false;
		request.cacheTime = 0L;
		request.loadFromNet = true;
		LoadDataLogic.getInstance(context).loadData(request);

	}

	// 处理上提加载的数据
	private void onGetMoreSgqData(String result) {
		BeanOpus bo = JsonParseUtil
				.parseBean(result, BeanOpus.class);
		if (bo == null) {
			mListView.onLoadFail(null);
		} else {
			LogUtil.i(TAG, "onGetMoreSgqData" + result);
			if (bo.getStatus() == 1) {
				if (bo.getData() != null) {
					ArrayList<BeanOpusItem> moreList = bo.getData();
					if (moreList != null) {
						// A page of fewer than 10 items is taken as the last one: with 7 items the
						// footer goes to its end state and the 7 are still appended. With 10 or
						// more, the footer returns to idle if one is attached.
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
				}
			} else if (bo.getStatus() == -2) {
				// Status -2 ends paging, and any other status marks the load as failed on the
				// footer.
				mListView.onLoad2End();
			} else {
				mListView.onLoadFail(null);
			}
		}
	}

	@Override
	public void onOpusItemClick(int position, String item_id) {
		Intent intent = new Intent(context, ActivitySgqDetailNew.class);
		// The detail screen receives the item's list position as "pos", and request code 1200 is
		// matched in onActivityResult.
		intent.putExtra("title", R.string.sgk_opus_title_event_opus);
		intent.putExtra("isOpus", true);
		intent.putExtra("pos", position);
		intent.putExtra("item_id", item_id);
		startActivityForResult(intent, 1200);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The detail screen hands back the same "pos". The size check skips removal if the list
		// has shrunk in the meantime, e.g. after a refresh.
		if (resultCode == Activity.RESULT_OK && requestCode == 1200) {
			int pos = data.getIntExtra("pos", -1);
			if (pos != -1) {

				if (opusList != null && opusList.size() > pos) {
					opusList.remove(pos);
					mAdapter.notifyDataSetChanged();
				}
				// The toast appears whenever a position came back, including when the size check
				// skipped the removal.
				ToastUtil.show(context, "删除成功");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onScrollToBottom() {
		// Paging needs a last item: the next URL is the base url plus that item's last_id, so with
		// last_id "88" it ends in "&last_id=88"; an empty list requests nothing.
		if (opusList.size() > 0) {
			BeanOpusItem boi = opusList.get(opusList.size() - 1);
			String moreUrl = url + "&last_id=" + boi.getLast_id();
			getMoreData(moreUrl);
		}
	}

}
