/*
 * Shows a logged-in user's circle categories, either as swipeable tabbed pages or, before a first
 * choice has been saved, as a grid of all categories to pick from. Category lists are read from
 * the local database on worker threads and posted to mHandler. When the database has nothing, the
 * handler starts a network request instead, and its result fills the same lists and is stored
 * again. cateList and mPageTitles must be refilled together before onSgqInitData builds the pager,
 * since the adapter reads both. Login/logout broadcasts and results from the category editor
 * replace these lists, and submitting the first-time grid posts the chosen ids and switches to the
 * pager.
 */
package com.seltaro.crafter4Android.sgq.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivitySearch;
import com.seltaro.crafter4Android.activity.base.BaseAppCompatActivity;
import com.seltaro.crafter4Android.constants.Parameters;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.interfaces.OnTabActivityResultListener;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.sgq.adapter.AdapterActSgqInitCate;
import com.seltaro.crafter4Android.sgq.bean.SgqCateBean;
import com.seltaro.crafter4Android.sgq.bean.SgqCateInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqUserCateBean;
import com.seltaro.crafter4Android.sgq.bean.SgqUserCateInfo;
import com.seltaro.crafter4Android.sgq.db.SqgDBOperations;
import com.seltaro.crafter4Android.sgq.fragment.FragmentSgqNew;
import com.seltaro.crafter4Android.sgq.services.SgqCateSynSaveService;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.widgets.LoadingView;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.http.Header;

public class ActivityTabSgqNew extends BaseAppCompatActivity implements OnTabActivityResultListener {

	private AppBarLayout abl_sgq;
	private TextView title;
	protected ImageView topLeft;
	protected ImageView topRight;
	private TabLayout tl_sgq_home;
	private ViewPager mViewPager;
	private SgqFragmentAdapter sgqFragmentAdapter;
	private String[] mPageTitles = null;
	public RelativeLayout rl_sgq_add;
	public ArrayList<SgqCateInfo> cateList = new ArrayList<SgqCateInfo>();

	public GridView gv_init_cate; // 第一次打开圈子，初始化加载圈子分类
	private ArrayList<SgqCateInfo> allCateList = new ArrayList<SgqCateInfo>();
	private AdapterActSgqInitCate mSgqInitCateAdapter = null; // 初始化导航数据适配器
	public TextView tv_init_cate_finish; // 初始化选择圈子的完成

	private SqgDBOperations sgqDb;

	private RelativeLayout rl_tab_activity_base;
	PopupWindow mPopWindowPublish;
	public LoadingView view_loading;
	/**
	 * Message codes for mHandler: the DB codes carry the loaded collection in msg.obj, while the
	 * NET codes carry nothing and only start an HTTP request on the main thread.
	 */
	private static final int GET_CATE_FROM_DB = 10; // 本地获取已经选择的分类
	private static final int GET_CATE_FROM_NET = 11; // 网络获取已经选择的分类
	private static final int GET_ALL_CATE_FROM_DB = 12; // 本地获取所有分类
	private static final int GET_ALL_CATE_FROM_NET = 13; // 网络获取所有分类
	public View view_sgq_add_shadow; // 加号阴影
	private View view_login; // 未登录时显示的布局
	/**
	 * Created with the no-argument Handler while the activity is built on the main thread, so
	 * handleMessage runs on the UI thread; the worker threads in initSgqList and initSgqAllCate
	 * post here instead of touching views themselves.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_CATE_FROM_DB: // 本地已选分类
				cateList.clear();
				cateList.addAll((Collection<? extends SgqCateInfo>) msg.obj);
				// The titles array is sized from cateList so getCount and getItem agree; a null or
				// empty name becomes "".
				mPageTitles = new String[cateList.size()];
				for (int i = 0; i < cateList.size(); i++) {
					String cate_name = "";
					if (!TextUtils.isEmpty(cateList.get(i).getCate_name())) {
						cate_name = cateList.get(i).getCate_name();
					}
					mPageTitles[i] = cate_name;
				}
				view_loading.setVisibility(View.GONE);
				onSgqInitData();
				break;
			case GET_CATE_FROM_NET: // 网络已选分类
				getUserSgqCateData(SgkRequestAPI.SGQ_GET_USER_CIRCLE);
				break;
			case GET_ALL_CATE_FROM_DB: // 本地所有分类
				allCateList.clear();
				allCateList.addAll((Collection<? extends SgqCateInfo>) msg.obj);
				// FormatList appends the apply cell and padding cells, so after this allCateList
				// is longer than the collection read from the database.
				FormatList(allCateList);
				mSgqInitCateAdapter.notifyDataSetChanged();
				break;
			case GET_ALL_CATE_FROM_NET: // 网络所有分类
				getSgqAllCateData(SgkRequestAPI.SGQ_GET_CIRCEL_CATE);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Number of grid cells counted as chosen; FormatList resets it, each grid tap adjusts it, and
	 * the item click handler refuses to go past 24.
	 */
	private int sellectCateCount;
	private TextView tv_sgq_login;
	private TextView tv_sgq_register;

	/**
	 * 每个分类列表项的分类选择数格式化，并且若不够4的倍数 添加空view
	 * 
	 * @param mList
	 */
	private void FormatList(ArrayList<SgqCateInfo> mList) {
		// Counts cells whose is_select is "1" or "2", or whose cate_id is "1", then appends one
		// apply cell (is_select "3") and pads with empty cells (is_select "4") to fill complete
		// rows of four. Callers clear and refill the list before each call, so only one apply cell
		// is present.
		if (mList != null && mList.size() != 0) {
			sellectCateCount = 0;
			for (SgqCateInfo sgqCateInfo : mList) {
				if ("1".equals(sgqCateInfo.getIs_select()) || "2".equals(sgqCateInfo.getIs_select()) || "1".equals(sgqCateInfo.getCate_id())) {
					sellectCateCount++;
				}
			}
			view_loading.setVisibility(View.GONE);
			SgqCateInfo sci_apply = new SgqCateInfo();
			sci_apply.setIs_select("3");
			sci_apply.setCate_name("申请圈子");
			mList.add(sci_apply);
			// Example: 9 categories plus the apply cell gives 10, 10 % 4 = 2, needCount = 2, so
			// two padding cells make 12; with 7 categories the size is 8, needCount is 4 and
			// nothing is added.
			int needCount = 4 - mList.size() % 4;
			if (needCount != 4)// 不够4的倍数，添加空的view
				for (int i = 0; i < needCount; i++) {
					SgqCateInfo empty_sci = new SgqCateInfo();
					empty_sci.setIs_select("4");
					mList.add(empty_sci);
				}
		} else {
			// Null or empty input shows the failure state, whose retry listener was set in
			// initSgqView.
			view_loading.setVisibility(View.VISIBLE);
			view_loading.onInitLoadFail();
		}
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_tab_sgq;
	}

	@Override
	protected void onInitView() {
		abl_sgq = (AppBarLayout) findViewById(R.id.abl_sgq);
		title = (TextView) findViewById(R.id.text_layout_common_top_title);
		title.setText(R.string.sgk_tab_zone);
		topLeft = (ImageView) findViewById(R.id.img_layout_common_top_left);
		topLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The popup is built on the first click and reused on later clicks.
				if (mPopWindowPublish == null) {
					mPopWindowPublish = AlertDialogUtil.showPopWindowPublish(mContext, mPopWindowPublish);
				}
				mPopWindowPublish.showAsDropDown(findViewById(R.id.top_title));
			}
		});
		topRight = (ImageView) findViewById(R.id.img_layout_common_top_right);
		topRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(mContext, "click_search");
				Intent intent = new Intent(ActivityTabSgqNew.this, ActivitySearch.class);
				ActivityHandover.startActivity(ActivityTabSgqNew.this, intent);// 跳转搜索
			}
		});
		rl_tab_activity_base = (RelativeLayout) findViewById(R.id.rl_tab_activity_base);
		mViewPager = (ViewPager) findViewById(R.id.vp_sgq_home);
		tl_sgq_home = (TabLayout) findViewById(R.id.tl_sgq_home);
		rl_sgq_add = (RelativeLayout) findViewById(R.id.rl_sgq_add);
		view_sgq_add_shadow = findViewById(R.id.view_sgq_add_shadow);
		gv_init_cate = (GridView) findViewById(R.id.gv_init_cate);
		tv_init_cate_finish = (TextView) findViewById(R.id.tv_init_cate_finish);
		view_loading = (LoadingView) findViewById(R.id.view_loading);
		// 未登录时可见
		view_login = findViewById(R.id.view_login);
		view_login.setOnTouchListener(null);
		tv_sgq_register = (TextView) findViewById(R.id.tv_sgq_register);
		tv_sgq_login = (TextView) findViewById(R.id.tv_sgq_login);
		// Created here before initSgqView, because the worker thread in initSgqAllCate reads
		// sgqDb.
		sgqDb = new SqgDBOperations(mContext);
		// 登陆后显示圈子视图
		initSgqView();
	}

	@Override
	protected void onInitData() {
	}

	/**
	 * 圈子已选择分类列表，初始化UI
	 */
	protected void onSgqInitData() {
		// A new adapter is built on every call, and setupWithViewPager recreates the tabs from its
		// getPageTitle.
		sgqFragmentAdapter = new SgqFragmentAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(sgqFragmentAdapter);
		tl_sgq_home.setupWithViewPager(mViewPager);
		sgqFragmentAdapter.notifyDataSetChanged();
	}

	private String[] getTitlies() {
		return null;
	}

	/**
	 * 显示已登陆圈子视图
	 */
	private void initSgqView() {
		// Chooses one of three states: a login prompt when logged out, the paged view once the
		// first selection has been saved, or the selection grid otherwise. The retry listener is
		// pointed at the loader that matches the chosen state.
		if (SgkUserInfoUtil.userHasLogin(mContext)) {
			view_login.setVisibility(View.GONE);
			abl_sgq.setVisibility(View.VISIBLE);
			if (SgkUserInfoUtil.isFirstCateSelectShowed(this)) { // 是否已经显示第一次分类选择界面
				rl_tab_activity_base.setVisibility(View.VISIBLE);
				gv_init_cate.setVisibility(View.GONE);
				view_loading.setVisibility(View.VISIBLE);
				tv_init_cate_finish.setVisibility(View.GONE);
				tl_sgq_home.setVisibility(View.VISIBLE);
				mViewPager.setVisibility(View.VISIBLE);
				topRight.setVisibility(View.VISIBLE);
				rl_sgq_add.setVisibility(View.VISIBLE);
				view_sgq_add_shadow.setVisibility(View.VISIBLE);
				view_loading.setOnInitLoadRetry(new LoadingView.OnInitLoadRetry() {

					@Override
					public void onInitLoadRetry() {
						initSgqList(); // 重试加载已选择分类列表
					}
				});

				initSgqList(); // 初始化已选择分类列表
			} else {
				rl_tab_activity_base.setVisibility(View.GONE);
				gv_init_cate.setVisibility(View.VISIBLE);
				view_loading.setVisibility(View.VISIBLE);
				tv_init_cate_finish.setVisibility(View.VISIBLE);
				tl_sgq_home.setVisibility(View.GONE);
				mViewPager.setVisibility(View.GONE);
				topRight.setVisibility(View.GONE);
				rl_sgq_add.setVisibility(View.GONE);
				view_sgq_add_shadow.setVisibility(View.GONE);
				view_loading.setOnInitLoadRetry(new LoadingView.OnInitLoadRetry() {

					@Override
					public void onInitLoadRetry() {
						initSgqAllCate(); // 重新加载所有分类列表
					}
				});

				initSgqAllCate(); // 初始化所有分类列表
			}
		} else {
			view_login.setVisibility(View.VISIBLE);
			abl_sgq.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取需要显示的分类
	 */
	private void initSgqList() {
		// The database query runs off the main thread; an empty or null result falls back to
		// GET_CATE_FROM_NET.
		sgqDb = new SqgDBOperations(mContext);
		new Thread(new Runnable() {

			@Override
			public void run() {

				Collection<? extends SgqCateInfo> selectedCates = sgqDb.querySelectedCates();// 从数据库获取已选择
															// 的分类
				if (selectedCates != null && selectedCates.size() > 0) {// 从数据库加载分类数据
					mHandler.obtainMessage(GET_CATE_FROM_DB, selectedCates).sendToTarget();
				} else { // 从网络加载分类数据
					mHandler.sendEmptyMessage(GET_CATE_FROM_NET);
				}
			}
		}).start();
	}

	/**
	 * 获取所有的分类
	 */
	private void initSgqAllCate() {
		view_loading.setVisibility(View.VISIBLE);
		view_loading.onInitLoading();
		// The adapter holds the allCateList instance itself, so later clear/addAll plus
		// notifyDataSetChanged refresh the grid without building a new adapter.
		mSgqInitCateAdapter = new AdapterActSgqInitCate(mContext, allCateList, false);
		gv_init_cate.setAdapter(mSgqInitCateAdapter);
		new Thread(new Runnable() {

			@Override
			public void run() {
				Collection<? extends SgqCateInfo> allCates = sgqDb.queryCates();// 从数据库获取所有的分类
				if (allCates != null && allCates.size() > 0) {// 从数据库加载分类数据
					mHandler.obtainMessage(GET_ALL_CATE_FROM_DB, allCates).sendToTarget();
				} else { // 从网络加载分类数据
					mHandler.sendEmptyMessage(GET_ALL_CATE_FROM_NET);
				}
			}
		}).start();
	}

	@TargetApi(21)
	private void scrollCurrentPage() {
		try {
			if (sgqFragmentAdapter != null && mViewPager != null) {
				// FragmentPagerAdapter.instantiateItem returns the fragment already added for that
				// position when there is one; any exception, including a failed cast, is only
				// printed.
				FragmentSgqNew fragmentSgq = (FragmentSgqNew) sgqFragmentAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
				fragmentSgq.scrollToTop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onAdapterLayout() {
	}

	@Override
	protected void onSetLinstener() {
		// The activity itself handles clicks for four views, dispatched by view id in onClick.
		rl_sgq_add.setOnClickListener(this);
		gv_init_cate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes allCateList including the apply and padding cells, because that
				// is the list the grid shows. Cells with cate_id "1" never toggle. "0" becomes "1"
				// unless the limit is reached, "1" becomes "0", "3" opens the apply screen, and
				// anything else ("2", "4") is ignored.
				SgqCateInfo sci = allCateList.get(position);
				if(!"1".equals(sci.getCate_id())){
					String select_type = sci.getIs_select();
					if ("0".equals(select_type)) { // 未选择
						// Example: with 24 cells already counted, including any fixed cate_id "1"
						// cell and "2" cells, a tap on an unselected cell only shows the toast and
						// changes nothing.
						if(sellectCateCount >= 24){
							ToastUtil.show(mContext, "最多只能添加24个圈子");
						} else{
							sci.setIs_select("1");	
							sellectCateCount++;
						}
					} else if ("1".equals(select_type)) { // 已选择
						sci.setIs_select("0");
						sellectCateCount--;
					} else if ("3".equals(select_type)) {// 申请圈子的点击事件
						Intent intent = new Intent(ActivityTabSgqNew.this, ActivitySgqApply.class);
						startActivity(intent);
						return;
					} else {
						return;
					}
					// Only the tapped cell's icon is redrawn; the adapter is not notified.
					ImageView itemSelect = (ImageView) view.findViewById(R.id.iv_sgq_cate_select);
					SgqCateInfo.initSelectImg(itemSelect, sci.getIs_select(), false);
				}
			}
		});
		tv_init_cate_finish.setOnClickListener(this);
		tv_sgq_login.setOnClickListener(this);
		tv_sgq_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sgq_register:
			GoToOtherActivity.goToRegist(this, Parameters.REGISTER_TAG.REGISTER_FROM_SGQ);
			break;
		case R.id.tv_sgq_login:
			GoToOtherActivity.goToLogin(this);
			break;
		case R.id.rl_sgq_add:
			MobclickAgent.onEvent(mContext, "edit_circle");
			Intent intent = new Intent(this, ActivitySgqCateSelect.class);
			// Started through the parent activity with request code 1001; the returned list is
			// applied in onTabActivityResult, which checks for that code.
			ActivityHandover.startActivityForResult(getParent(), intent, 1001);
			break;
		case R.id.tv_init_cate_finish: // 提交选中的圈子
			onClickCateFinish();
			break;
		}
	}

	private void getSgqAllCateData(String url) {
		AsyncHttpUtil.doGet(this, url, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.show(mContext, responseString);
				view_loading.setVisibility(View.VISIBLE);
				view_loading.onInitLoadFail();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				onSgqAllCateDataResult(responseString);
			}
		});
	}

	/**
	 * Status 1 fills the grid, status -1 sends the user to login, and any other status shows the
	 * failure view with the server's message; a parse failure or an empty body show the failure
	 * view with their own messages.
	 */
	private void onSgqAllCateDataResult(String responseBody) {
		if (!TextUtils.isEmpty(responseBody)) {
			SgqCateBean bean = JsonParseUtil.parseBean(responseBody, SgqCateBean.class);
			if (bean != null) {
				if (bean.getStatus() == 1) {
					showLisView(bean.getData());
				} else if(bean.getStatus() == -1){
					GoToOtherActivity.goToLogin(this);
				} else {
					view_loading.setVisibility(View.VISIBLE);
					view_loading.onInitLoadFail();
					ToastUtil.show(mContext, bean.getInfo());
				}
			} else {
				view_loading.setVisibility(View.VISIBLE);
				view_loading.onInitLoadFail();
				ToastUtil.show(mContext, mContext.getString(R.string.http_rsp_parse_error));
			}

		} else {
			view_loading.setVisibility(View.VISIBLE);
			view_loading.onInitLoadFail();
			ToastUtil.show(mContext, mContext.getString(R.string.http_rsp_is_null));
		}
	}

	/**
	 * Refills the list bound to the grid, formats it and refreshes it, then stores the server list
	 * passed in. That list is not allCateList, so the apply and padding cells appended by
	 * FormatList are not written to the database.
	 */
	private void showLisView(ArrayList<SgqCateInfo> sgqCateInfo) {
		if(allCateList == null){
			allCateList = new ArrayList<SgqCateInfo>();
		}
		allCateList.clear();
		allCateList.addAll(sgqCateInfo);
		FormatList(allCateList);
		mSgqInitCateAdapter.notifyDataSetChanged();
		sgqDb.addCates(sgqCateInfo);
	}

	/**
	 * 联网获取已经选择的圈子数据
	 */
	private void getUserSgqCateData(String url) {
		AsyncHttpUtil.doGet(this, url, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.show(mContext, responseString);
				view_loading.setVisibility(View.VISIBLE);
				view_loading.onInitLoadFail();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				onUserSgqCateDataResult(responseString);
			}
		});
	}

	private void onUserSgqCateDataResult(String responseBody) {
		if (!TextUtils.isEmpty(responseBody)) {
			SgqUserCateBean bean = JsonParseUtil.parseBean(responseBody, SgqUserCateBean.class);
			if (bean != null) {
				// The loader is hidden for any parsed response, so a status other than 1 or -1
				// leaves only a toast with no retry view.
				view_loading.setVisibility(View.GONE);
				if (bean.getStatus() == 1) {
					SgqUserCateInfo suci = bean.getData();
					cateList.clear();
					if (suci.getInCircle() != null) {
						// Appended to the list cleared just above.
						cateList.addAll(suci.getInCircle());
					}
					// Both the selected (inCircle) and unselected (unCircle) lists are handed to
					// SgqCateSynSaveService with cate_save_type 2.
					Intent intentCateSgq = new Intent(mContext, SgqCateSynSaveService.class);// 保存分类数据
					intentCateSgq.putExtra("cate_save_type", 2);
					intentCateSgq.putExtra("select_cates", suci.getInCircle());
					intentCateSgq.putExtra("unselect_cates", suci.getUnCircle());
					mContext.startService(intentCateSgq);
					// Titles are rebuilt only after cateList has been refilled, so the counts
					// match when onSgqInitData runs.
					mPageTitles = new String[cateList.size()];
					for (int i = 0; i < cateList.size(); i++) {
						String cate_name = "";
						if (!TextUtils.isEmpty(cateList.get(i).getCate_name())) {
							cate_name = cateList.get(i).getCate_name();
						}
						mPageTitles[i] = cate_name;
					}
					onSgqInitData();
				} else if(bean.getStatus() == -1){
					GoToOtherActivity.goToLogin(this);
				} else {
					ToastUtil.show(mContext, bean.getInfo());
				}
			} else {
				view_loading.setVisibility(View.VISIBLE);
				view_loading.onInitLoadFail();
				ToastUtil.show(mContext, mContext.getString(R.string.http_rsp_parse_error));
			}
		} else {
			view_loading.setVisibility(View.VISIBLE);
			view_loading.onInitLoadFail();
			ToastUtil.show(mContext, mContext.getString(R.string.http_rsp_is_null));
		}
	}

	@Override
	protected void onRegistReceiver() {
		IntentFilter filter = new IntentFilter();
		// The same receiver instance is removed in onUnRegistReceiver.
		filter.addAction("com.seltaro.crafter4Android.login");
		filter.addAction("com.seltaro.crafter4Android.logout");
		filter.addAction("com.seltaro.crafter4Android.action_scrollableview_recover_tab_sgq");
		mContext.registerReceiver(broadcastReceiver, filter);
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.seltaro.crafter4Android.login".equals(action)) {
				view_login.setVisibility(View.GONE);
				abl_sgq.setVisibility(View.VISIBLE);
				// After a login, a missing or empty select_cates list lets initSgqView decide what
				// to show. Otherwise the pages are rebuilt straight from the broadcast list
				// without reading the database or the network, and names are copied as they are.
				ArrayList<SgqCateInfo> cateListTemp = intent.getParcelableArrayListExtra("select_cates");

				if (cateListTemp == null || cateListTemp.size() == 0) {// 首次选择圈子
					initSgqView();
				} else {// 替换圈子
					cateList.clear();
					cateList.addAll(cateListTemp);

					mPageTitles = new String[cateList.size()];
					for (int i = 0; i < cateList.size(); i++) {
						mPageTitles[i] = cateList.get(i).getCate_name();
					}
					gv_init_cate.setVisibility(View.GONE);
					view_loading.setVisibility(View.GONE);
					tv_init_cate_finish.setVisibility(View.GONE);
					tl_sgq_home.setVisibility(View.VISIBLE);
					mViewPager.setVisibility(View.VISIBLE);
					topRight.setVisibility(View.VISIBLE);
					rl_sgq_add.setVisibility(View.VISIBLE);
					view_sgq_add_shadow.setVisibility(View.VISIBLE);
					onSgqInitData();
				}
			} else if ("com.seltaro.crafter4Android.action_scrollableview_recover_tab_sgq".equals(action)) {

				if (SgkUserInfoUtil.isFirstCateSelectShowed(context)) {
				}
			} else if ("com.seltaro.crafter4Android.logout".equals(action)) {
				// Logout only swaps visibility; cateList and the pager are left as they were.
				abl_sgq.setVisibility(View.GONE);
				view_login.setVisibility(View.VISIBLE);
			}
		}

	};

	@Override
	protected void onUnRegistReceiver() {
		if (broadcastReceiver != null)
			mContext.unregisterReceiver(broadcastReceiver);
	}

	/**
	 * Filled by getSelectedAndUnSelectListCateList after a successful first submission, then
	 * stored by onChoiceCircleDataResult.
	 */
	private ArrayList<SgqCateInfo> selectesList = new ArrayList<SgqCateInfo>();
	private ArrayList<SgqCateInfo> unSelectesList = new ArrayList<SgqCateInfo>();

	/** 第一次显示时，获取已选择圈子 */
	private ArrayList<String> getSelectedCateIdList() {
		// The local list hides the field of the same name. Only cells with is_select "1" are sent,
		// so a cate_id "1" cell or a "2" cell counted by FormatList is not included unless it is
		// also "1".
		ArrayList<String> selectesList = new ArrayList<String>();
		for (int i = 0; i < allCateList.size(); i++) {
			SgqCateInfo sci = allCateList.get(i);
			if ("1".equals(sci.getIs_select())) {
				selectesList.add(sci.getCate_id());
			}
		}
		return selectesList;
	}

	/** 第一次显示时，获取已选择与未选择列表 */
	private void getSelectedAndUnSelectListCateList() {
		// Every cell that is not "1" goes to the unselected list, including "2" cells and the
		// apply and padding cells appended by FormatList.
		for (int i = 0; i < allCateList.size(); i++) {
			SgqCateInfo sci = allCateList.get(i);
			if ("1".equals(sci.getIs_select())) {
				selectesList.add(sci);
			} else {
				unSelectesList.add(sci);
			}
		}
	}

	private void onClickCateFinish() {
		ArrayList<String> selectedCateList = getSelectedCateIdList(); // 已完成选择
		// With nothing chosen, only a toast is shown and no request is made.
		if (selectedCateList == null || selectedCateList.size() == 0) {
			ToastUtil.show(mContext, "请选择要关注的圈子");
			return;
		}
		RequestParams param = new RequestParams();
		param.put("circleList", selectedCateList);
		choiceCircleData(SgkRequestAPI.SGQ_CHOICE_CIRCLE, param);

	}

	private void choiceCircleData(String url, RequestParams param) {
		AsyncHttpUtil.doPost(this, url, param, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.show(mContext, responseString);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				onChoiceCircleDataResult(responseString);
			}
		});
	}

	private void onChoiceCircleDataResult(String responseBody) {
		if (TextUtils.isEmpty(responseBody)) {
			ToastUtil.show(mContext, "圈子选择失败，请重试。");
			return;
		}
		SgqCateBean bean = JsonParseUtil.getBean(responseBody, SgqCateBean.class);
		if (bean != null) {
			// On status 1 the first selection is marked done, the lists are split, selected cells
			// go to the database and unselected ones to SgkUserInfoUtil, then initSgqView takes
			// the paged branch. Its initSgqList then finds the new rows. The server message is
			// shown for every parsed status.
			if (bean.getStatus() == 1) { // 成功
				SgkUserInfoUtil.saveFirstCateSelectStatus(mContext, true);
				getSelectedAndUnSelectListCateList();
				if (selectesList != null && selectesList.size() > 0) {// 添加已选择列表数据
					sgqDb.addSelectedCates(selectesList);
				}
				SgkUserInfoUtil.saveCircleCate(mContext, null, unSelectesList);
				initSgqView();
			}
			ToastUtil.show(mContext, bean.getInfo());
		} else {
			ToastUtil.show(mContext, "圈子选择失败，请重试。");
			return;
		}

	}

	/**
	 * Page count comes from mPageTitles and page arguments from cateList, so the two must always
	 * have the same length. Each page receives its position, its cate_id and the list URL with
	 * that cate_id appended.
	 */
	class SgqFragmentAdapter extends FragmentPagerAdapter {

		public SgqFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			FragmentSgqNew sgq = new FragmentSgqNew();
			Bundle b = new Bundle();
			b.putInt("pos", position);
			b.putString("cate_id", cateList.get(position).getCate_id());
			b.putString("url", SgkRequestAPI.SGQ_CIRCLE_LIST + "&cate_id=" + cateList.get(position).getCate_id());
			sgq.setArguments(b);
			return sgq;
		}

		@Override
		public int getCount() {
			return mPageTitles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mPageTitles[position];
		}
	}

	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
		// The list is applied only for request 1001 with RESULT_OK and a non-null select_cates
		// extra; otherwise the pages stay as they were.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 1001) {
			ArrayList<SgqCateInfo> list = data.getParcelableArrayListExtra("select_cates");
			if (list != null) {
				cateList.clear();
				cateList.addAll(list);
				mPageTitles = new String[cateList.size()];
				for (int i = 0; i < cateList.size(); i++) {
					mPageTitles[i] = cateList.get(i).getCate_name();
				}
				onSgqInitData();
			}
		}
	}

	//	 界面评论发送入口
	public void clickCommentPublish(int pos) {
		// Returns the fragment already added for pos, or creates one through getItem.
		FragmentSgqNew fragment = (FragmentSgqNew) sgqFragmentAdapter.instantiateItem(mViewPager, pos);
		if (fragment != null) {
			fragment.sendComment();
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back does not finish this activity here; it only sends the
		// back_to_tab_discover broadcast.
		sendBroadcast(new Intent("com.seltaro.crafter4Android.back_to_tab_discover"));
	}

	public int currentPos() {
		// Index of the page on screen, in the same numbering that clickCommentPublish takes.
		return mViewPager.getCurrentItem();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
