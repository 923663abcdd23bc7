/*
 * Shows one category's list of circle posts as a pinned-section list and lets the user act on each
 * post. A refresh fetches the first page for the current order and rebuilds `dataList`: an option
 * header row, then the post entries or a single empty-hint row. Scrolling to the bottom fetches
 * further pages keyed by the last post's id. Like, unlike, comment, delete, quality-flag and pin
 * actions each send their own request, then patch the matching `dataList` entry in place and call
 * `notifyDataSetChanged`. The comment input bar belongs to the parent activity and is shared by
 * every tab; a set of comment fields keeps an unsent draft while the user moves between posts.
 */
package com.seltaro.crafter4Android.sgq.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.application.CrafterApplication;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.fragments.base.BaseMultiFragment;
import com.seltaro.crafter4Android.interfaces.OnDialogClickListener;
import com.seltaro.crafter4Android.interfaces.SgqItemCallBack;
import com.seltaro.crafter4Android.logic.LoadDataCallBack;
import com.seltaro.crafter4Android.logic.LoadDataLogic;
import com.seltaro.crafter4Android.logic.LoadDataRequest;
import com.seltaro.crafter4Android.network.HttpType;
import com.seltaro.crafter4Android.sgq.activity.ActivitySgqDetail;
import com.seltaro.crafter4Android.sgq.activity.ActivitySgqEdit;
import com.seltaro.crafter4Android.sgq.activity.ActivityTabSgq;
import com.seltaro.crafter4Android.sgq.activity.ActivityTabSgqNew;
import com.seltaro.crafter4Android.sgq.adapter.AdapterFrgSgq;
import com.seltaro.crafter4Android.sgq.bean.SgqCateInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqCommentBean;
import com.seltaro.crafter4Android.sgq.bean.SgqCommentInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqDeleteSgqBean;
import com.seltaro.crafter4Android.sgq.bean.SgqListBean;
import com.seltaro.crafter4Android.sgq.bean.SgqListCircleInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqListEmptyItem;
import com.seltaro.crafter4Android.sgq.bean.SgqListItemInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqOptionInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqUserInfo;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.InputManagerUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.PoppyViewUtils;
import com.seltaro.crafter4Android.utils.PullToRefreshUtils;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.widgets.PinnedSectionListView;
import com.seltaro.crafter4Android.widgets.RelativeLayoutKeyboardListener;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.CommonFooter;

/**
 * The adapter calls back into the `SgqItemCallBack` methods with a `dataList` index. The
 * pull-to-refresh layout and the list both call `onRefreshStarted` and `onScrollToBottom`.
 */
public class FragmentSgq extends BaseMultiFragment implements OnRefreshListener, SgqItemCallBack {
	public PinnedSectionListView mListView = null;
	public AdapterFrgSgq adapter = null;
	/**
	 * The adapter receives this same list object and the field is never reassigned, so every
	 * change made here shows after `notifyDataSetChanged`. After a successful refresh, index 0 is
	 * always the `SgqOptionInfo` header row.
	 */
	private List<BaseSerializableBean> dataList = new ArrayList<BaseSerializableBean>();
	/**
	 * Replaced by the server's list on each refresh. Further pages are appended only to
	 * `dataList`, not to this list.
	 */
	private ArrayList<SgqListItemInfo> sgqListItemInfos = new ArrayList<SgqListItemInfo>();// 列表Item数据集合
	
	private PullToRefreshLayout mPullToRefreshLayout = null;
	private String baseUrl ;
	/**
	 * The first-page URL for the current category and order. `onScrollToBottom` extends it with
	 * paging parameters, so it must not already contain them.
	 */
	public String url;//加载的URL 
	private String cate_id;
	private RelativeLayout rl_fragment_loading;//加载数据提示
	private CrafterApplication crafterApplication;
	
	private String commentItemId;//当前被评论的itemId
	private String commentId;//当前被评论的信息
	private String commentToUid;//当前被评论人的uid
	private String commentContent;//当前被评论的内容，便于保存用户对某个信息已经做了一半的评论内容
	/**
	 * A `dataList` index, not a list-view position. `doPublishCommentResult` sets it to -1 after a
	 * successful send.
	 */
	private int commentItemPos;
	
	private EditText et_sgq_comment_input;
	private ImageView iv_sgq_comment_back;
	private ImageView iv_sgq_comment_send;
	private View layout_comment_input;
	private RelativeLayoutKeyboardListener mRlKeyboardListener;
	private int pos;//当前Fragment的Position


	@Override
	protected void onRegistReceiver() {
		super.onRegistReceiver();
		// Registered under the same action string that the receiver checks. `onUnRegistReceiver`
		// must run to balance this registration.
		IntentFilter filter = new IntentFilter("com.seltaro.crafter4Android.refresh_publish_sgq");
		context.registerReceiver(broadcastReceiver, filter);
	}
	
	@Override
	protected void onUnRegistReceiver() {
		super.onUnRegistReceiver();
		if(broadcastReceiver != null){
			context.unregisterReceiver(broadcastReceiver);
		}
	}
	
	/**
	 * Reacts to another screen announcing a new post. The broadcast carries the category ids it
	 * was posted into.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.seltaro.crafter4Android.refresh_publish_sgq".equals(action)) {
				if (intent != null) {
					String[] cateid = intent.getExtras().getStringArray("cate_id");
					// Nothing happens if the broadcast has no id array or this fragment has no
					// category.
					if (cateid != null && !TextUtils.isEmpty(cate_id)) {
						for (int i = 0; i < cateid.length; i++) {
							// Category "2" refreshes for any posted id. The call runs once for
							// every matching array element, so two matches start two refreshes.
							if (cateid[i].equals(cate_id) || cate_id.equals("2")) {
								onRefreshStarted(null);
							}
						}
					}
				}
			}
		}
	};

	@Override
	protected int getFragmentLayout() {
		return R.layout.sgk_sgq_fragment_list;
	}
	
	@Override
	protected void onInitView() {
		// The default order is "new", matching the `&order=new` URL built below and the initial
		// `hasStick` value of true.
		sgq_option_selete_type = 1;
		Bundle b = getArguments();
		// The arguments must hold "pos" and "cate_id". `getBaseUrl` reads `pos` and may overwrite
		// `cate_id` from the activity's category list.
		pos = b.getInt("pos");
		cate_id = b.getString("cate_id");
		url = getBaseUrl() + "&order=new";
		crafterApplication = (CrafterApplication) ((CrafterApplication) getActivity().getApplication());
		mRlKeyboardListener = (RelativeLayoutKeyboardListener) findViewById(R.id.rl_sgq_list);
		mRlKeyboardListener.initWinInfo(context, DensityUtil.dip2px(context, 49));
		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
		rl_fragment_loading = (RelativeLayout) findViewById(R.id.rl_fragment_loading);
		// The comment bar lives in the parent activity's window, not in this fragment's layout, so
		// every tab fragment shares one bar. The hosting activity must therefore have a parent
		// that holds R.id.layout_comment_input.
		layout_comment_input = getActivity().getParent().getWindow().getDecorView().findViewById(R.id.layout_comment_input);
		iv_sgq_comment_back = (ImageView) layout_comment_input.findViewById(R.id.iv_sgq_comment_back);
		iv_sgq_comment_send = (ImageView) layout_comment_input.findViewById(R.id.iv_sgq_comment_send);
		et_sgq_comment_input = (EditText) layout_comment_input.findViewById(R.id.et_sgq_comment_input);
		mListView = (PinnedSectionListView) findViewById(R.id.refresh_fragment_common_list);
		// The list's own paging footer drives the load-more flow. `onLoadStart`, `onLoadStop`,
		// `onLoadFail` and `onLoad2End` report progress back to it.
		mListView.initListView(context, 0, 10);
		poppyViewHelper = PoppyViewUtils.initSlideTopViewByListView(getActivity(), mListView, R.id.ll_top);
		PullToRefreshUtils.initPullToRefreshScene(getActivity(), mPullToRefreshLayout);
		// Reload retries whatever URL the list last recorded as loading, so a failed page is
		// fetched again with the same `last_id`.
		mListView.setOnReloadListener(new CommonFooter.OnReloadListener() {

			@Override
			public void reload() {
				getMoreData(mListView.getLoadingUrl());
			}

			@Override
			public void loadMore() {
			}
		});
		// `this` is passed both to the constructor and through `setSgqItemCB`, so the adapter can
		// route item actions back to this fragment.
		adapter = new AdapterFrgSgq(context, dataList,this);
		adapter.setSgqItemCB(this);
		mListView.setAdapter(adapter);
	}
	
	@Override
	protected void onInitData() {
		onRefreshData();
	}
	
	/**
	 * Holds the category id used in the last built URL. The pin requests reuse it, so it changes
	 * only when `getBaseUrl` runs.
	 */
	String temp_cate_id = "";
	/**
	 * Prefers the id at index `pos` in the host activity's category list and adopts it as
	 * `cate_id` when it is non-empty; otherwise it falls back to the argument id. The cast
	 * requires the host to be `ActivityTabSgqNew`. Example: with `pos` 2 and a list entry of "7",
	 * the result is the list URL plus `&cate_id=7`.
	 */
	private String getBaseUrl() {
		ArrayList<SgqCateInfo> cateList = ((ActivityTabSgqNew)getActivity()).cateList;
		if (cateList != null && pos < cateList.size()) {
			temp_cate_id = cateList.get(pos).getCate_id();
			if (!TextUtils.isEmpty(temp_cate_id)) {
				cate_id = temp_cate_id;
			}
		} else {
			temp_cate_id = cate_id;
		}
		String url = SgkRequestAPI.SGQ_CIRCLE_LIST + "&cate_id=" + temp_cate_id;
		return url;
	}

	@Override
	protected void onRefreshData() {
		super.onRefreshData();
		// The overlay is hidden again on every callback path: in `onGetSgqData` and in the failure
		// branch.
		rl_fragment_loading.setVisibility(View.VISIBLE);
		LoadDataRequest request = getAsyncRequest(context, url, HttpType.GET, null, new LoadDataCallBack() {

			@Override
			protected void onDataFromDBNotRefresh(String json) {
				onGetSgqData(json);
			}

			@Override
			protected void onDataFromDBNeedRefresh(String json) {
				onGetSgqData(json);
			}

			@Override
			protected void onDataFromNetSuccess(String json) {
				onGetSgqData(json);
			}

			@Override
			protected void onLoadDataFailed(String reason) {
				mPullToRefreshLayout.setRefreshComplete();
				rl_fragment_loading.setVisibility(View.GONE);
				GoToOtherActivity.go2UploadErrorLog(context, null, url, reason, null);
			}
		});
		// These three flags are set the same way on every request in this class. The cache
		// callbacks are routed to the same handler as the network one, so the result is handled
		// alike whichever path `LoadDataLogic` takes.
		request.needSave2DB = false;
		request.cacheTime = 0;
		request.loadFromNet = true;
		LoadDataLogic.getInstance(context).loadData(request);
	}

	/**
	 * Rebuilds the whole list from a first-page response. Any other status, a null data object or
	 * unparseable JSON leaves `dataList` untouched and uploads an error log.
	 */
	private void onGetSgqData(String result) {
		mPullToRefreshLayout.setRefreshComplete();
		rl_fragment_loading.setVisibility(View.GONE);
		SgqListBean slib = JsonParseUtil.parseBean(result, SgqListBean.class);
		if (slib == null) {
			GoToOtherActivity.go2UploadErrorLog(context, null, url, result, null);
		} else {
			LogUtil.i(TAG, "onGetSgqData>>>>" + result);
			// A refresh accepts both status 1 and status -3. In the paging handler, status -3
			// instead marks the end of the list.
			if (slib.getStatus() == 1 || slib.getStatus() == -3) {
				dataList.clear();
				// The header row carries the current order so the adapter can show which option is
				// selected. It is added only when the data object exists.
				SgqOptionInfo sqi = new SgqOptionInfo();
				sqi.setSelectType(sgq_option_selete_type);
				sqi.setSelectNameRes(R.string.sgk_sgq_option_new);
				if (slib.getData() != null) {
					if (slib.getData().getAbout() != null) {
						sqi.setCate_logo(slib.getData().getAbout().getCate_logo());
					}
					dataList.add(sqi);
					sgqListItemInfos = slib.getData().getList();
					if (sgqListItemInfos != null) {
						dataList.addAll(sgqListItemInfos);
					} else {
						//圈子id为1时不展示空视图
						if (slib.getData().getAbout() == null || TextUtils.isEmpty(slib.getData().getAbout().getCate_id()) || !"1".equals(slib.getData().getAbout().getCate_id())) {
							SgqListEmptyItem slei = new SgqListEmptyItem();
							// The empty row's hint depends on the order: mode 2 uses the jingxuan
							// text, and every other mode uses the normal text.
							if (sgq_option_selete_type != 2) {
								slei.setEmpty_text_resId(R.string.sgq_list_empty_hint_normal);
							} else {
								slei.setEmpty_text_resId(R.string.sgq_list_empty_hint_jingxuan);
							}
							slei.setShowBtn(true);
							dataList.add(slei);
						} 
						adapter.notifyDataSetChanged();
					}
					// The circle info is stored even when it is null. `clickSgqEdit` and the
					// detail intent later read it back from the adapter.
					adapter.setSgqCircelInfo(slib.getData().getAbout());
					adapter.notifyDataSetChanged();
				} else {
					GoToOtherActivity.go2UploadErrorLog(context, null, url, result, null);
				}
			} else {
				GoToOtherActivity.go2UploadErrorLog(context, null, url, result, null);
			}
		}
	}

	/**
	 * 上拉加载数据
	 * 
	 * @param moreUrl
	 */
	private void getMoreData(String moreUrl) {
		// Records the URL on the list first. That lets `onScrollToBottom` skip an identical
		// request and lets reload repeat this one.
		mListView.onLoadStart(moreUrl, null);
		LogUtil.i(TAG, moreUrl);
		LoadDataRequest request = getAsyncRequest(context, moreUrl, HttpType.GET, null, new LoadDataCallBack() {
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
				mPullToRefreshLayout.setRefreshComplete();
				mListView.onLoadFail(null);
			}
		});
		request.needSave2DB = false;
		request.cacheTime = 0;
		request.loadFromNet = true;
		LoadDataLogic.getInstance(context).loadData(request);
	}

	/**
	 * A paging token returned with each further page. `onScrollToBottom` appends it to the next
	 * URL, and a refresh does not clear it.
	 */
	private String prix;
	/**
	 * Appends a further page. Status 1 saves `prix` and stops the footer spinner, -3 shows the end
	 * state, and anything else or unparseable JSON shows the failure state.
	 */
	private void onGetMoreSgqData(String result) {
		SgqListBean slib = JsonParseUtil.parseBean(result, SgqListBean.class);
		if (slib == null) {
			mListView.onLoadFail(null);
		} else {
			LogUtil.i(TAG, "onGetMoreSgqData" + result);
			// If status is 1 but data is null, none of the footer calls run, so the list stays in
			// its loading state.
			if (slib.getStatus() == 1) {
				if (slib.getData() != null) {
					prix = slib.getData().getPrix();
					ArrayList<SgqListItemInfo> moreList = slib.getData().getList();
					if (moreList != null) {
						dataList.addAll(slib.getData().getList());
					}
					mListView.onLoadStop(null);
					adapter.notifyDataSetChanged();
					mPullToRefreshLayout.setRefreshComplete();
				}
			} else if (slib.getStatus() == -3) {
				mListView.onLoad2End(null);
			} else {
				mListView.onLoadFail(null);
			}
		}
	}

	@Override
	protected void onAdapterLayout() {
	}

	@Override
	protected void onSetListener() {
		// Setting a listener, even a null one, makes the bar clickable on Android. Taps on the bar
		// are then consumed instead of reaching the list behind it.
		layout_comment_input.setOnClickListener(null);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtil.i("setOnItemClickListener", "setOnItemClickListener>>position>>" + position);
				// Position 0 is the list's own header, so list positions are one ahead of
				// `dataList` indexes. The header row and empty rows do not open details.
				if (position > 0) {
					BaseSerializableBean bsb = dataList.get(position - 1);
					if(bsb instanceof SgqListItemInfo){
						Intent intent = new Intent(FragmentSgq.this.getActivity(), ActivitySgqDetail.class);
						SgqListItemInfo slii = (SgqListItemInfo) dataList.get(position - 1);
						intent.putExtra("SgqItem", slii);
						intent.putExtra("pos", position - 1);
						intent.putExtra("item_id", slii.getItem_id());
						// Marks the detail screen as opened from the category "2" list.
						if (!TextUtils.isEmpty(cate_id) && "2".equals(cate_id)) {//智慧圈列表
							intent.putExtra("is_from_zhq", true);
						}
						intent.putExtra("isAdmin", adapter.isAdmin(adapter.getSgqCircleInfo()));
						getActivity().overridePendingTransition(R.anim.sgk_activity_open_enter, R.anim.sgk_activity_open_exit);
						// The detail screen returns the passed "pos" (a `dataList` index).
						// `onActivityResult` uses it to remove a post deleted there.
						startActivityForResult(intent, requestcode_delete);
					}
				}
			}
		});
		mListView.setOnRefreshListener(this);
		iv_sgq_comment_back.setOnClickListener(this);
		iv_sgq_comment_send.setOnClickListener(this);
		et_sgq_comment_input.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable edit) {
				// Each edit overwrites the draft with the trimmed text. Clearing the field
				// therefore also wipes the draft, which is why the keyboard-down handler saves and
				// restores it.
				commentContent = edit.toString().trim();
			}
		});
		mRlKeyboardListener.setOnSoftKeyboardChangedListener(new RelativeLayoutKeyboardListener.OnSoftKeyboardChangedListener() {

			@Override
			public void onmLayout(boolean changed, int l, int t, int r, int b) {
			}

			@Override
			public void onSoftKeyboardUp() {
			}

			@Override
			public void onSoftKeyboardDown() {
				//输入法收起时，隐藏输入框布局
				InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_sgq_comment_input.getWindowToken(), 0);
				// Hiding the bar here keeps it in step with the keyboard. After a reply draft is
				// handled below, `commentToUid` becomes empty, so the next send goes out as a
				// plain comment.
				layout_comment_input.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(commentToUid)) {//回复某人时，清空输入框会改写commentContent，需保存用户输入内容
					String textTemp = commentContent;
					et_sgq_comment_input.getText().clear();
					commentContent = textTemp;
					et_sgq_comment_input.setHint(R.string.sgq_comment_hint);
					commentToUid = "";
				} 
			}
		});
	}

	/**
	 * 精选，最新，热门ViewType
	 */
	private int sgq_option_selete_type;

	@Override
	public void onClick(View v) {
		// Both buttons live in the shared bar, so `onSetListener` must run before either can reach
		// here.
		switch (v.getId()) {
		case R.id.iv_sgq_comment_back:
			InputManagerUtil.collapseSoftInputMethod(context, mListView);
			layout_comment_input.setVisibility(View.GONE);
			break;
		// Send is passed to the host activity with `fragmentPos`, which `commentClick` set to this
		// fragment's `pos`. The cast requires the host to be `ActivityTabSgq`.
		case R.id.iv_sgq_comment_send:
			LogUtil.i("aaa", "onClick>>>"+pos);
			((ActivityTabSgq)getActivity()).clickCommentPublish(crafterApplication.fragmentPos);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefreshStarted(View view) {
		onRefreshData();
	}

	@Override
	public void onScrollToBottom() {
		LogUtil.i(TAG, "onScrollToBottom");
		// Pages only when the list's loading status is not 1 and the last row is a post. A list
		// ending in the empty row never pages.
		if (mListView.getLoading_status() != 1 && dataList.size() > 0) {
			BaseSerializableBean bjb = dataList.get(dataList.size() - 1);
			String moreUrl;
			if(bjb instanceof SgqListItemInfo){
				SgqListItemInfo slii = (SgqListItemInfo) bjb;
				// The "hot" order also sends the last post's sort value. Example: last `item_id`
				// "57" with sort "12" gives `url&last_id=57&sort=12`, then `&prix=…` if a token is
				// held.
				if(sgq_option_selete_type == 3){
					moreUrl = url + "&last_id=" + slii.getItem_id() + "&sort=" + slii.getSort();
				}else {
					moreUrl = url + "&last_id=" + slii.getItem_id();
				}
				if (!TextUtils.isEmpty(prix)) {
					moreUrl = moreUrl + "&prix=" + prix;
				}
				// Repeated scroll events for the same last post build the same URL. This check
				// keeps them from firing duplicate requests.
				if (!moreUrl.equals(mListView.getLoadingUrl())) {
					getMoreData(moreUrl);
				}
			}
		}
	}

	/**
	 * Allows one like or unlike request at a time. Every callback path sets it back to false.
	 */
	private boolean isLauding = false;//是否正在点赞
	@Override
	public void laud(int position) {
		laudOption(position, true);
	}

	@Override
	public void laudCancel(int position) {
		laudOption(position, false);
	}

	/**
	 * The same method serves both actions; `isLaud` only selects the endpoint. `position` is a
	 * `dataList` index and must point at a post, or the cast fails.
	 */
	private void laudOption(final int position,final boolean isLaud) {
		if (isLauding) {
			ToastUtil.show(context,"客官，您手速太快了，小二我忙不过来了！");
		} else {
			isLauding = true;
			// The entry is read again in `doLaudResult` by the same index. If the list changes in
			// between, the result applies to whatever row is then at that index.
			final SgqListItemInfo sgqItemInfo = (SgqListItemInfo) dataList.get(position);
			String dataUrl;
			if(isLaud){
				dataUrl = SgkRequestAPI.SGQ_CIRCLE_LAUD + "&item_id=" + sgqItemInfo.getItem_id(); 
			}else {
				dataUrl = SgkRequestAPI.SGQ_CIRCLE_LAUD_CANCEL + "&item_id=" + sgqItemInfo.getItem_id();
			}
			LoadDataRequest request = getAsyncRequest(context, dataUrl, HttpType.GET, null, new LoadDataCallBack() {
				@Override
				protected void onDataFromDBNotRefresh(String responseBody) {
					LogUtil.e(TAG, "onDataFromDBNotRefresh --   " + responseBody);
					doLaudResult(position,isLaud, responseBody);
				}

				@Override
				protected void onDataFromDBNeedRefresh(String responseBody) {
					LogUtil.e(TAG, "onDataFromDBNeedRefresh --   " + responseBody);
					doLaudResult(position, isLaud, responseBody);
				}

				@Override
				protected void onDataFromNetSuccess(String responseBody) {
					LogUtil.e(TAG, "onDataFromNetSuccess --   " + responseBody);
					doLaudResult(position, isLaud, responseBody);
				}

				@Override
				protected void onLoadDataFailed(String reason) {
					LogUtil.e(TAG, "onDataError --   " + reason);
					ToastUtil.show(context, reason);
					adapter.notifyDataSetChanged();
					isLauding = false;
				}
			});
			request.needSave2DB = false;
			request.cacheTime = 0;
			request.loadFromNet = true;
			LoadDataLogic.getInstance(context).loadData(request);
		}
	}

	/**
	 * The server status, not `isLaud`, decides the change: status 1 adds a like and status 2
	 * removes one. Any other status only refreshes the view and shows the server's message.
	 */
	private void doLaudResult(int position,boolean isLaud, String responseBody) {
		isLauding = false;
		if (!TextUtils.isEmpty(responseBody)) {
			BaseSerializableBean bjb = JsonParseUtil.getBean(responseBody, BaseSerializableBean.class);
			if (bjb != null) {
				SgqListItemInfo sgqItemInfo = (SgqListItemInfo) dataList.get(position);
				// Example: `laud_num` "3" becomes "4", and an empty count becomes 1. The current
				// user's name, uid and avatar are pushed to the front of the like list.
				if(bjb.getStatus() == 1){
					String laud_num = sgqItemInfo.getLaud_num();
					int current_laud_num = 0;
					if (!TextUtils.isEmpty(laud_num)) {
						// `Integer.parseInt` throws `NumberFormatException` if the stored count is
						// not a plain integer.
						current_laud_num = Integer.parseInt(laud_num);
						current_laud_num++;
					} else {
						current_laud_num = 1;
					}
					if (current_laud_num < 0) {
						current_laud_num = 0;
					}
					sgqItemInfo.setLaud_num(current_laud_num + "");
					SgqUserInfo sui = new SgqUserInfo();
					sui.setUid(SgkUserInfoUtil.query(context, "uid"));
					sui.setUname(SgkUserInfoUtil.query(context, "uname"));
					sui.setAvatar(SgkUserInfoUtil.query(context, "avatar"));
					if (sgqItemInfo.getLaud_list() == null) {
						sgqItemInfo.setLaud_list(new ArrayList<SgqUserInfo>());
					}
					sgqItemInfo.getLaud_list().add(0, sui);
					sgqItemInfo.setIs_laud("1");
				}else if(bjb.getStatus() == 2){
					String laud_num = sgqItemInfo.getLaud_num();
					int current_laud_num = 0;
					if (!TextUtils.isEmpty(laud_num)) {
						current_laud_num = Integer.parseInt(laud_num);
						current_laud_num--;
					}
					if (current_laud_num < 0) {
						current_laud_num = 0;
					}
					sgqItemInfo.setLaud_num(current_laud_num + "");
					sgqItemInfo.setIs_laud("0");
					//删除已点赞列表中自己
					removeSelfFromLaudList(position);
				}
				adapter.notifyDataSetChanged();
				ToastUtil.show(context,bjb.getInfo());
			}
		}
	}
	
	/**
	 * 从已点赞列表中删除自己
	 * @param pos
	 */
	private void removeSelfFromLaudList(int pos){
		// Removes only the first entry whose uid equals the stored user uid. If the uid is empty,
		// the list is left as it is.
		ArrayList<SgqUserInfo> laud_list = ((SgqListItemInfo)dataList.get(pos)).getLaud_list();
		if(laud_list!=null && laud_list.size()!=0){
			SgqUserInfo sgqUserInfoTemp = null;
			String uid = SgkUserInfoUtil.query(context, "uid");
			LogUtil.i(TAG, "myUid--" + uid);
			if(!TextUtils.isEmpty(uid)){
				for (SgqUserInfo sgqUserInfo : laud_list) {
					if (uid.equals(sgqUserInfo.getUid())) {//找到当前用户
						sgqUserInfoTemp = sgqUserInfo;
						break;
					}
				}
			}
			if(sgqUserInfoTemp != null){
				laud_list.remove(sgqUserInfoTemp);
			}
			
		}
	}

	/**
	 * 评论id，被评论用户id，被评论用户名字
	 */
	@Override
	public void commentClick(int position, String item_id, String comment_id, String to_uid, String to_name) {
		LogUtil.i("aaa", "commentClick>>>"+pos);
		// Records which tab owns the shared bar, so a later send reaches this fragment.
		// `doPublishCommentResult` sets it back to -1.
		crafterApplication.fragmentPos = pos;
		layout_comment_input.setVisibility(View.VISIBLE);
		layout_comment_input.requestFocus();
		InputManagerUtil.showSoftInputMethod(context);
		// Branches compare the requested post and comment with the saved draft's ids. The draft
		// text is restored only when the same target is reopened; otherwise the fields are reset
		// to the new target.
		commentItemPos = position;
		// An empty `comment_id` means a comment on the post itself; a non-empty one means a reply
		// to an existing comment.
		if(TextUtils.isEmpty(comment_id)){//评论Item
			if (TextUtils.isEmpty(commentItemId)) {//Item的ID为空，即未评论过任何信息，刚开始准备评论
				//撰写当前Item的评论，Hint为当前Item要求的Hint,EditText显示信息为空
				commentItemId = item_id;
				commentContent = null;
				et_sgq_comment_input.setHint(R.string.sgq_comment_hint);
				et_sgq_comment_input.setText("");
			} else {//Item的ID不为空，即已经准备或正在评论某条信息，此时需要判断当前需要打开的是否正在评论的信息
				if (commentItemId.equals(item_id)) {//当前正在撰写评论的信息就是需要打开的信息，则编辑框展示需要打开的信息
					//编辑框展示需要打开的信息
					commentItemId = item_id;
					//需要将已保留的信息展示到编辑框(内容可能为空，为空时就是没撰写评论内容)
					if (TextUtils.isEmpty(commentContent)) {//没有保存的评论内容，初次评论
						et_sgq_comment_input.setHint(R.string.sgq_comment_hint);
						et_sgq_comment_input.setText("");
					} else {//保存的评论内容(当前,或回复当前)
						et_sgq_comment_input.setHint(R.string.sgq_comment_hint);
						et_sgq_comment_input.setText(commentContent);
					}
				} else {//准备编辑新的需要评论的Item或者准备回复某一个需要评论的Item
					//将编辑框内容清空，将需要评论的Item信息Id保存
					commentItemId = item_id;
					commentId = null;
					commentToUid = null;
					commentContent = null;
					et_sgq_comment_input.setHint(R.string.sgq_comment_hint);
					et_sgq_comment_input.setText("");
				}
			}
		}else {//回复评论
			if (TextUtils.isEmpty(commentItemId)) {//Item的ID为空，即未评论过任何信息，刚开始准备评论
				//撰写一个回复，当前评论item为自己要回复的，需要评论的item，hint为需要回复的评论信息id，EditText显示信息为空
				commentItemId = item_id;
				commentId = comment_id;
				commentToUid = to_uid;
				commentContent = null;
				et_sgq_comment_input.setHint("回复：" + to_name);
				et_sgq_comment_input.setText("");
			} else {//Item的ID不为空，即已经准备或正在评论某条信息，此时需要判断当前需要打开的是否正在评论的信息
				commentItemId = item_id;
				commentToUid = to_uid;
				if (commentItemId.equals(item_id)) {/*判断逻辑同上，在同一个一级评论Item下，判断二级评论是否是同一个*/
					if (!TextUtils.isEmpty(comment_id) && !TextUtils.isEmpty(commentId) && comment_id.equals(commentId)) {//当前正在撰写评论的信息就是需要打开的信息，则编辑框展示需要打开的信息
						//需要将已保留的信息展示到编辑框(内容可能为空，为空时就是没撰写评论内容)
						if (TextUtils.isEmpty(commentContent)) {//没有保存的评论内容，初次评论
							et_sgq_comment_input.setHint("回复：" + to_name);
							et_sgq_comment_input.setText("");
						} else {//保存的评论内容
							et_sgq_comment_input.setHint("回复：" + to_name);
							et_sgq_comment_input.setText(commentContent);
						}
					} else {//准备编辑新的需要评论的Item或者准备回复某一个需要评论的Item
						//将编辑框内容清空，将需要评论的Item信息Id保存
						commentItemId = item_id;
						commentId = comment_id;
						commentContent = null;
						et_sgq_comment_input.setHint("回复：" + to_name);
						et_sgq_comment_input.setText("");
					}
					
				} else {//准备编辑新的需要评论的Item或者准备回复某一个需要评论的Item
					//将编辑框内容清空，将需要评论的Item信息Id保存
					commentId = comment_id;
					commentContent = null;
					et_sgq_comment_input.setHint("回复：" + to_name);
					et_sgq_comment_input.setText("");
				}
			}
		}
	}
	
	/**
	 * Blocks a second send until the response or failure arrives.
	 */
	private boolean isSending =  false;//评论是否发送中
	/**
	 * Uses only the saved comment fields, not the field's current text. `commentItemId` must
	 * already have been set by `commentClick`.
	 */
	public void sendComment() {//发表评论
		if (isSending) {
			ToastUtil.show(context, "评论发布中,请勿重复发送");
		} else {
			// The draft is trimmed on every edit, so text made only of spaces counts as empty and
			// is rejected here.
			if (TextUtils.isEmpty(commentContent)) {
				ToastUtil.show(context, "评论不能为空，请输入评论");
			} else {
				RequestParams params = new RequestParams();
				params.put("content", commentContent);
				params.put("item_id", commentItemId);
				// `to_uid` is sent only for replies. The `commentId` field is never sent.
				if (!TextUtils.isEmpty(commentToUid)) {
					params.put("to_uid", commentToUid);
				}
				LogUtil.i(params.toString());
				// Set after the empty check, so a rejected empty comment never blocks later sends.
				isSending = true;
				InputManagerUtil.collapseSoftInputMethod(context, mListView);
				LoadDataRequest request = getAsyncRequest(context, SgkRequestAPI.SGQ_CIRCLE_SEND_COMMENT, HttpType.POST, params,
						new LoadDataCallBack() {
							@Override
							protected void onDataFromDBNotRefresh(String json) {
								LogUtil.e(TAG, "onDataFromDBNotRefresh --   " + json);
								doPublishCommentResult(json);
							}

							@Override
							protected void onDataFromDBNeedRefresh(String json) {
								LogUtil.e(TAG, "onDataFromDBNeedRefresh --   " + json);
								doPublishCommentResult(json);
							}

							@Override
							protected void onDataFromNetSuccess(String json) {
								LogUtil.e(TAG, "onDataFromNetSuccess --   " + json);
								doPublishCommentResult(json);
							}

							@Override
							protected void onLoadDataFailed(String reason) {
								isSending = false;
								LogUtil.e(TAG, "onDataError --   " + reason);
								ToastUtil.show(context, reason);
							}
						});
				request.needSave2DB = false;
				request.cacheTime = 0;
				request.loadFromNet = true;
				LoadDataLogic.getInstance(context).loadData(request);
			}
		}
	}

	/**
	 * Clears the sending flag before parsing, so a failed parse still allows a retry. On a non-1
	 * status the draft is kept, and the server's message is shown.
	 */
	private void doPublishCommentResult(String responseBody) {
		isSending = false;
		if (!TextUtils.isEmpty(responseBody)) {
			SgqCommentBean sgqCb = JsonParseUtil.getBean(responseBody, SgqCommentBean.class);
			if (sgqCb != null) {
				if (sgqCb.getStatus() == 1) {
					SgqCommentInfo sci = sgqCb.getData();
					// Index 0 is the header row, so only indexes from 1 to the list size minus one
					// are patched. The new comment is placed first in that post's comment list.
					if (sci != null && commentItemPos > 0 && commentItemPos < dataList.size()) {
						SgqListItemInfo slii = (SgqListItemInfo) dataList.get(commentItemPos);
						if (slii != null) {
							if (slii.getComment() == null) {
								slii.setComment(new ArrayList<SgqCommentInfo>());
							}
							LogUtil.i(TAG, slii.toString());
							slii.getComment().add(0, sci);
						}
					}
					// Resets the whole draft state after a successful send. The next
					// `commentClick` then starts from the "no draft" branch.
					commentItemPos = -1;
					crafterApplication.fragmentPos = -1;
					commentId = null;
					commentToUid = null;
					commentItemId = null;
					commentContent = null;
					et_sgq_comment_input.setHint(R.string.sgq_comment_hint);
					et_sgq_comment_input.getText().clear();
					layout_comment_input.setVisibility(View.GONE);
				}
				// Runs for any parsed response, so the keyboard closes even when the server
				// rejects the comment.
				InputManagerUtil.collapseSoftInputMethod(context, mListView);
				adapter.notifyDataSetChanged();
				ToastUtil.show(context, sgqCb.getInfo());
			}
		}
	}

	@Override
	public void delete(View view, int position) {
		// Sends the id of the list's current last post as well. `onDeleteSqgItem` appends the one
		// post returned in response, so the loaded page keeps its length.
		if (dataList != null && dataList.size() > position) {
			SgqListItemInfo slii = (SgqListItemInfo) dataList.get(position);
			// This cast requires the last row to be a post.
			SgqListItemInfo sliiLast = (SgqListItemInfo) dataList.get(dataList.size() - 1);
			String item_id = null;// 删除信息的item_id
			String last_item_id = null;// 当前List的最后一条信息的item_id
			if (slii != null) {
				item_id = slii.getItem_id();
			}
			if (sliiLast != null) {
				last_item_id = sliiLast.getItem_id();
			}
			String url = null;
			// The "hot" order adds the deleted post's sort value, as paging does.
			if(sgq_option_selete_type == 3){
				url = SgkRequestAPI.SGQ_CIRCLE_DEL + "&item_id=" + item_id + "&last_item_id=" + last_item_id + "&sort="+slii.getSort();
			}else{
				url = SgkRequestAPI.SGQ_CIRCLE_DEL + "&item_id=" + item_id + "&last_item_id=" + last_item_id;
			}
			// Category "2" requests also carry `is_integrated=1`.
			if (!TextUtils.isEmpty(cate_id) && "2".equals(cate_id)) {
				url += "&is_integrated=1";
			}
			deleteSqgItem(view, url, position);
		}
	}

	private void deleteSqgItem(final View view, String url, final int position) {
		// The delete control stays unclickable until a response or failure arrives, which blocks
		// repeat taps.
		view.setClickable(false);
		LoadDataRequest request = getAsyncRequest(context, url, HttpType.GET, null, new LoadDataCallBack() {

			@Override
			protected void onDataFromDBNotRefresh(String json) {
				onDeleteSqgItem(view, json, position);
			}

			@Override
			protected void onDataFromDBNeedRefresh(String json) {
				onDeleteSqgItem(view, json, position);
			}

			@Override
			protected void onDataFromNetSuccess(String json) {
				onDeleteSqgItem(view, json, position);
			}

			@Override
			protected void onLoadDataFailed(String reason) {
				view.setClickable(true);
				adapter.notifyDataSetChanged();
			}
		});
		request.needSave2DB = false;
		request.cacheTime = 0;
		request.loadFromNet = true;
		LoadDataLogic.getInstance(context).loadData(request);
	}

	/**
	 * Any parsed response re-enables the view and shows the server's message. Only status 1
	 * changes the list.
	 */
	private void onDeleteSqgItem(View view, String json, int position) {
		view.setClickable(true);
		SgqDeleteSgqBean sdsb = JsonParseUtil.parseBean(json, SgqDeleteSgqBean.class);
		if (sdsb == null) {// 解析出错，可能json数据格式不正常
			adapter.notifyDataSetChanged();
		} else {
			if (sdsb.getStatus() == 1) {
				if (dataList != null && dataList.size() > position) {
					// Removal happens by index and then one post is appended. Example: 20 rows
					// with row 5 deleted leaves 19, then the replacement makes 20 again.
					dataList.remove(position);
				}
				ArrayList<SgqListItemInfo> items = sdsb.getData();
				if (items != null && items.size() > 0) {
					dataList.add(items.get(0));
				}
			}
			adapter.notifyDataSetChanged();
			ToastUtil.show(context, sdsb.getInfo());
		}
	}

	@Override
	public void changeQualityStatus(int position) {
		// The server decides the direction: in `onChangeQualityStus`, status 1 marks the post as
		// quality and status 2 unmarks it.
		if (dataList != null && dataList.size() > position) {
			SgqListItemInfo slii = (SgqListItemInfo) dataList.get(position);
			String url = SgkRequestAPI.SGQ_CIRCLE_BEST + "&item_id=" + slii.getItem_id();
			changeQualityStus(url, position);
		}
	}
	
	private void changeQualityStus(String url, final int position) {
		LoadDataRequest request = getAsyncRequest(context, url, HttpType.GET, null, new LoadDataCallBack() {

			@Override
			protected void onDataFromDBNotRefresh(String json) {
				onChangeQualityStus(json, position);
			}

			@Override
			protected void onDataFromDBNeedRefresh(String json) {
				onChangeQualityStus(json, position);
			}

			@Override
			protected void onDataFromNetSuccess(String json) {
				onChangeQualityStus(json, position);
			}

			@Override
			protected void onLoadDataFailed(String reason) {
			}
		});
		request.needSave2DB = false;
		request.cacheTime = 0;
		request.loadFromNet = true;
		LoadDataLogic.getInstance(context).loadData(request);
	}

	/**
	 * Other statuses show the server's message. Failures and unparseable responses change nothing
	 * and show nothing.
	 */
	private void onChangeQualityStus(String json, int position) {
		BaseSerializableBean bjb = JsonParseUtil.parseBean(json, BaseSerializableBean.class);
		if (bjb != null) {
			if (bjb.getStatus() == 1) {
				if (dataList != null && dataList.size() > position) {
					((SgqListItemInfo) dataList.get(position)).setIs_jingxuan("1");
					adapter.notifyDataSetChanged();
				}
			} else if (bjb.getStatus() == 2) {
				if (dataList != null && dataList.size() > position) {
					((SgqListItemInfo) dataList.get(position)).setIs_jingxuan("0");
					adapter.notifyDataSetChanged();
				}
			} else {
				ToastUtil.show(context, bjb.getInfo());
			}
		}
	}
	
	/**
	 * 删除状态
	 */
	private static final int requestcode_delete = 1100;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void clickOptionPopItem(int position) {
		// Each option rebuilds the URL through `getBaseUrl`, so the category id is read again from
		// the activity. An unknown position keeps the old URL but still refreshes.
		switch (position) {
		case 1://最新
			sgq_option_selete_type = 1;
			url = getBaseUrl() + "&order=new";
			// Pinning is allowed only in the "new" order. `changeStickStatus` checks this flag
			// before sending anything.
			hasStick = true;
			break;
		case 2://精选
			sgq_option_selete_type = 2;
			url = getBaseUrl() + "&order=jingxuan";
			hasStick = false;
			break;
		case 3://热门
			sgq_option_selete_type = 3;
			url = getBaseUrl() + "&order=hot";
			hasStick = false;
			break;
		default:
			break;
		}
		LogUtil.i(TAG, url);
		onRefreshData();
	}

	@Override
	public void clickSgqEdit() {
		// Reads the circle info stored by the last refresh. The edit screen returns an updated
		// `SgqListCircleInfo` under request code 1200.
		SgqListCircleInfo sgqCircleInfo = adapter.getSgqCircleInfo();
		Intent intent = new Intent(context, ActivitySgqEdit.class);
		intent.putExtra("circle_id", sgqCircleInfo.getCate_id());
		intent.putExtra("circle_pic", sgqCircleInfo.getCate_logo());
		intent.putExtra("circle_name", sgqCircleInfo.getCate_name());
		intent.putExtra("circle_des", sgqCircleInfo.getCate_des());
		getActivity().overridePendingTransition(R.anim.sgk_activity_open_enter, R.anim.sgk_activity_open_exit);
		startActivityForResult(intent, requestcode_sgqcircleedit);
	}

	static final int requestcode_sgqcircleedit = 1200;//圈子信息编辑标识

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only `RESULT_OK` results are handled. Cancelled results just pass to the superclass.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == requestcode_delete) {
				// The detail screen returns the `dataList` index that `onItemClick` passed in. -1
				// means no index came back.
				int pos = data.getIntExtra("pos", -1);
				if (pos != -1) {
					if (dataList != null && dataList.size() > pos) {
						dataList.remove(pos);
						adapter.notifyDataSetChanged();
					}
					ToastUtil.show(context, "删除成功");
				}
			} else if (requestCode == requestcode_sgqcircleedit) {
				SgqListCircleInfo slci = (SgqListCircleInfo) data.getSerializableExtra("SgqListCircleInfo");
				adapter.setSgqCircelInfo(slci);
				// Updates the header row's logo so it matches the edited circle without a refetch.
				if (dataList != null && dataList.get(0) instanceof SgqOptionInfo) {
					SgqOptionInfo soi = (SgqOptionInfo) dataList.get(0);
					soi.setCate_logo(slci.getCate_logo());
				}
				adapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void rePublish(View view,TextView tv,  int position) {
	}
	@Override
	public void onPause() {
		super.onPause();
		// Closes the keyboard when the fragment pauses, because the shared bar outlives this tab
		// being shown.
		InputManagerUtil.collapseSoftInputMethod(context, layout_comment_input);
	}

	@Override
	public View getScrollAbleView() {
		return mListView;
	}
	
	/**
	 * Set only by `clickOptionPopItem`. It starts as true to match the default "new" order.
	 */
	public boolean hasStick = true;
	@Override
	public void changeStickStatus(int position) {
		if (dataList == null || dataList.size() <= position) {
			return;
		}
		SgqListItemInfo slii = (SgqListItemInfo) dataList.get(position);
		if (hasStick) {
			// An unpinned post is pinned at once. A pinned post asks for confirmation first, and
			// both cases call the same endpoint.
			if (slii.getIs_top().equals("0")) {
				String url = SgkRequestAPI.SGQ_CIRCLE_STICK + "&cate_id=" + temp_cate_id + "&circle_item_id=" + slii.getItem_id();
				changeStickStus(url, position);
			}else {
				AlertDialogUtil.showDialogCommon(context, "确定取消置顶吗？", "确定", "取消", DeviceUtil.getScrrenWidth(context), new OnDialogClickListener() {
					
					@Override
					public void onClickOk() {
						String url = SgkRequestAPI.SGQ_CIRCLE_STICK + "&cate_id=" + temp_cate_id + "&circle_item_id=" + slii.getItem_id();
						changeStickStus(url, position);
					}
					
					@Override
					public void onClickCancel() {
						
					}
				});
			}
		}else {
			ToastUtil.show(context, "亲，当前圈子不支持置顶");
		}
	}
	
	private void changeStickStus(String url2, final int position) {
		LoadDataRequest request = getAsyncRequest(context, url2, HttpType.GET, null, new LoadDataCallBack() {
			// The failure reason is passed to the same handler as a response. If it does not parse
			// as JSON, nothing changes.
			@Override
			protected void onLoadDataFailed(String json) {
				onchangeStickStutus(json, position);
			}
			@Override
			protected void onDataFromNetSuccess(String json) {
				onchangeStickStutus(json, position);
			}
			@Override
			protected void onDataFromDBNotRefresh(String json) {
				onchangeStickStutus(json, position);
			}
			@Override
			protected void onDataFromDBNeedRefresh(String json) {
				onchangeStickStutus(json, position);
			}
		});
		request.needSave2DB = false;
		request.cacheTime = 0;
		request.loadFromNet = true;
		LoadDataLogic.getInstance(context).loadData(request);
	}
	
	private void onchangeStickStutus(String json, int position) {
		BaseSerializableBean baseSerializableBean = JsonParseUtil.parseBean(json, BaseSerializableBean.class);
		if (baseSerializableBean != null) {
			if (baseSerializableBean.getStatus() == 1) {
				if (dataList != null && dataList.size() > position) {
					((SgqListItemInfo) dataList.get(position)).setIs_top("1");
					adapter.notifyDataSetChanged();
				}
				// After a pin succeeds, the whole list is fetched again, so the pinned post
				// appears in the order the server returns.
				onRefreshData();
			} else if (baseSerializableBean.getStatus() == 2) {
				if (dataList != null && dataList.size() > position) {
					((SgqListItemInfo) dataList.get(position)).setIs_top("0");
					adapter.notifyDataSetChanged();
				}
			} else {
				ToastUtil.show(context, baseSerializableBean.getInfo());
			}
		}
	}
	
	@Override
	public void clickCollect(int position, String item_id) {
	}
}
