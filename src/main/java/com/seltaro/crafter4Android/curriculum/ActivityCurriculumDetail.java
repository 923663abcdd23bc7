/*
 * Shows one curriculum's detail screen. It reads a curriculum id from the launching intent,
 * fetches the detail JSON and spreads the result over a cover carousel, a material button, a
 * buy/order button and three tab fragments paged inside a two-part scroll view. The activity is
 * its own fragment adapter provider, so getItem, getTitle and getCount define the tabs. One
 * broadcast receiver handles reply prompts, order-state changes, login refreshes and carousel
 * ticks. Order-state strings become buy-state codes "0" to "3", and setBuyButtonState turns those
 * codes into the button's label and click behaviour.
 */
package com.seltaro.crafter4Android.curriculum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseFragmentActivity;
import com.seltaro.crafter4Android.adapters.CommonFragmentAdapter;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.curriculum.adapter.AdapterCurriculumDetailImges;
import com.seltaro.crafter4Android.curriculum.bean.BeanCurriculumDetail;
import com.seltaro.crafter4Android.curriculum.bean.BeanCurriculumDetailBreifCommentItem;
import com.seltaro.crafter4Android.curriculum.bean.BeanCurriculumDetailBreifDiscussItem;
import com.seltaro.crafter4Android.curriculum.bean.BeanCurriculumDetailData;
import com.seltaro.crafter4Android.curriculum.fragment.BaseCurriculumDetailFragment;
import com.seltaro.crafter4Android.curriculum.fragment.FragmentCurriculumDetailBreif;
import com.seltaro.crafter4Android.curriculum.fragment.FragmentCurriculumDetailComment;
import com.seltaro.crafter4Android.curriculum.fragment.FragmentCurriculumDetailDirectory;
import com.seltaro.crafter4Android.fragments.base.BaseFragment;
import com.seltaro.crafter4Android.interfaces.FragmentAdapterProvider;
import com.seltaro.crafter4Android.manager.ManagerBroadCast;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.shop.ConstantsPayApi;
import com.seltaro.crafter4Android.shop.PromptManager;
import com.seltaro.crafter4Android.shop.activity.ActivityCurriculumOrderList;
import com.seltaro.crafter4Android.shop.bean.OrderInfo;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.DialogTools;
import com.seltaro.crafter4Android.utils.FixedSpeedScroller;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.GuideLayerHelper;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;
import com.seltaro.crafter4Android.widgets.PagerSlidingTabStrip;
import com.seltaro.crafter4Android.widgets.RelativeLayoutKeyboardListener;
import com.seltaro.crafter4Android.widgets.ViewGroupScrollView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;

/**
 * 课程详情活动
 */
public class ActivityCurriculumDetail extends BaseFragmentActivity implements FragmentAdapterProvider,
		ViewPager.OnPageChangeListener, PagerSlidingTabStrip.TabClickListener,
		RelativeLayoutKeyboardListener.OnSoftKeyboardChangedListener {

	/**
	 * Static, so every instance shares it; onPageSelected writes the index of the last selected
	 * tab here.
	 */
	public static int current_page = 0;

	protected static final int ACCESS_TO_ORDERINFO = 0;

	private InputMethodManager imm;
	private LinearLayout bottom_input;
	private RelativeLayout bottom_navi;
	private TextView tv_buyMaterial;
	private RadioGroup radioGroup;
	private ProgressBar progressBar;
	public ViewGroupScrollView myScrollView;
	private ImageView iv_back;
	private ImageView iv_refresh;
	private TextView tv_share;
	private TextView tv_title;
	private ViewPager mCoverViewPager;
	private RelativeLayout rl_collect;
	private RelativeLayout rl_shared;
	private CommonFragmentAdapter mAdapter;
	private EditText et_input;
	private ProgressBar pb_send;
	private ImageView iv_sendBack;
	private Button bt_send;
	private String curriculum_id;
	public ViewPager mViewPager;
	private RelativeLayoutKeyboardListener rl_keyboradListener;
	private View view_includeBottom;
	private TextView tv_buyProduct;
	private View upView;
	private View downView;

	/**
	 * Stays null until the first successful detail load, so click handlers check it before use.
	 * getItem also puts it into fragment arguments, which means fragments created before the load
	 * receive null.
	 */
	BeanCurriculumDetailData curriculumDetailInfo;

	/**
	 * Buy-state codes, compared with the server's buy_state and produced by updateUserOrderState:
	 * not bought, bought but unpaid, awaiting comment, complete.
	 */
	public static final String BUY_STATE_NOBUY = "0";
	public static final String BUY_STATE_NOPAY = "1";
	public static final String BUY_STATE_NOCOMMENT = "2";
	public static final String BUY_STATE_COMPLETE = "3";
	/**
	 * Written only by setProgressVisible, so it is true while the detail request is in progress
	 * and makes updateUserbaseInfo refuse a second request.
	 */
	private boolean isNetRunning;
	/**
	 * With an offscreen limit of 3, every tab within three positions of the current one stays
	 * instantiated, so the getFragments() loops below can usually find all created tabs.
	 */
	private static final int PAGER_COUNT_LIMIT = 3;

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_curriculumdetail;
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onInitView() {
		// Without an id nothing can be loaded, so a missing or empty extra shows a toast and
		// closes the screen before any view is looked up.
		curriculum_id = getIntent().getStringExtra("curriculum_id");

		if (TextUtils.isEmpty(curriculum_id)) {
			ToastUtil.show(mContext, R.string.sgk_curriculumapply_error_parameter_null);
			finish();
			return;
		}

		rl_collect = (RelativeLayout) findViewById(R.id.rl_collect);
		rl_shared = (RelativeLayout) findViewById(R.id.rl_shared);
		// The collect and share containers start hidden, and nothing in this class shows them
		// again.
		rl_collect.setVisibility(View.INVISIBLE);
		rl_shared.setVisibility(View.INVISIBLE);

		// The scroll view is built in code: upView (title, covers) is added first and downView
		// (tabs, pager) second, and moveToDest(0/1) and curIndex refer to that order.
		myScrollView = new ViewGroupScrollView(mContext);
		upView = LayoutInflater.from(mContext).inflate(R.layout.sgk_layout_curriculumdetail_up, null);
		downView = LayoutInflater.from(mContext).inflate(R.layout.sgk_layout_curriculumdetail_down, null);

		rl_keyboradListener = (RelativeLayoutKeyboardListener) findViewById(R.id.rl_keyboardlistener);
		view_includeBottom = findViewById(R.id.include_botttom);
		iv_back = (ImageView) findViewById(R.id.iv_userhome_back);
		tv_buyMaterial = (TextView) findViewById(R.id.tv_material);
		tv_buyProduct = (TextView) findViewById(R.id.tv_product);
		bottom_navi = (RelativeLayout) findViewById(R.id.include_botttom);
		bottom_input = (LinearLayout) findViewById(R.id.include_bottom_input);
		// Needs bottom_input to be found first, because the input widgets are looked up inside it.
		initBottomEditView();

		myScrollView.addView(upView);
		myScrollView.addView(downView);
		// Both init methods search inside upView and downView, so they must run after those two
		// are inflated.
		intTopView();
		initBottomView();
		LinearLayout ll_container = (LinearLayout) findViewById(R.id.ll_container);
		ll_container.addView(myScrollView);
	}

	private void initBottomEditView() {
		et_input = (EditText) bottom_input.findViewById(R.id.edit_common_bottom);
		pb_send = (ProgressBar) bottom_input.findViewById(R.id.progress_bar_send);
		bt_send = (Button) bottom_input.findViewById(R.id.btn_common_send);
		iv_sendBack = (ImageView) bottom_input.findViewById(R.id.img_back);
	}

	private String[] mPagetitles = null;
	private PagerSlidingTabStrip mTab = null;

	private void initBottomView() {

		// These titles drive getCount and getTitle, so they must be loaded before setAdapter,
		// which asks the provider for the count.
		mPagetitles = getResources().getStringArray(R.array.activity_curriculumdetail_index);
		mTab = (PagerSlidingTabStrip) downView.findViewById(R.id.pagerslidingtabstrip_navigation);
		mTab.setUnderlineColor(getResources().getColor(R.color.sgk_gray_userhome_separate));
		mTab.setUnderlineHeight(1);
		mTab.setShouldExpand(true);
		mTab.setIndicatorColor(getResources().getColor(R.color.sgk_red_common_bg));
		XUtils.setPagerHeight(mTab, mContext);
		mTab.setDividerColor(getResources().getColor(R.color.sgk_gray_userhome_separate));
		// 固定ViewPager的页数,避免重新加载当前页面的兄弟页面
		mViewPager = (ViewPager) downView.findViewById(R.id.vp_curriculumdetail);
		mViewPager.setOffscreenPageLimit(PAGER_COUNT_LIMIT);

		// The adapter receives this activity as its provider, so it calls back into getItem,
		// getTitle and getCount defined below.
		mAdapter = new CommonFragmentAdapter(this.getSupportFragmentManager(), this);
		mViewPager.setAdapter(mAdapter);
		mTab.setViewPager(mViewPager);
		mTab.setTabClickListener(this);

	}

	private void intTopView() {
		tv_title = (TextView) upView.findViewById(R.id.tv_title);
		progressBar = (ProgressBar) upView.findViewById(R.id.progress_bar);
		iv_refresh = (ImageView) upView.findViewById(R.id.iv_refresh);
		tv_share = (TextView) upView.findViewById(R.id.tv_share);
		mCoverViewPager = (ViewPager) upView.findViewById(R.id.vp_covers);

		// The slower scroller is installed before any adapter is set, so every later cover change,
		// manual or from the timer, uses it.
		controlViewPagerSpeed(mCoverViewPager);

		radioGroup = (RadioGroup) upView.findViewById(R.id.rg_vpindex);
	}

	@Override
	protected void onInitData() {
		// The hide and toggle keyboard calls elsewhere depend on this, so they assume onInitData
		// has already run.
		imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		tv_title.setText(R.string.sgk_curriculumdetail);
		// The first load starts as soon as the views are ready; the same method is reused for
		// refresh, login and a new intent.
		updateUserbaseInfo();
	}

	private List<String> imges;
	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * Called on every successful load with a non-null picture list. It builds a fresh adapter and
	 * a fresh set of dots, then starts the timer if it is not already running.
	 */
	private void initCoversInfo(final List<String> imgesInfo) {
		AdapterCurriculumDetailImges adapterCurriculumDetailImges = new AdapterCurriculumDetailImges(imgesInfo, mContext);
		mCoverViewPager.setAdapter(adapterCurriculumDetailImges);
		initRadioGroup(imgesInfo.size());
		mCoverViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Remembered so that initRadioGroup checks the dot of the last shown cover when
				// covers are rebuilt on a reload.
				covers_index = position;
				// Dot ids are 0..size-1, so the page position is reduced modulo the image count;
				// with 5 images, position 7 checks dot 2.
				radioGroup.check(position % imgesInfo.size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		executePeriodTask();
	}

	/**
	 * 控制viewpager 滑动速度
	 */
	private void controlViewPagerSpeed(ViewPager viewPager) {
		try {
			// Reflection replaces ViewPager's private mScroller field with a FixedSpeedScroller
			// whose duration is 400. If the field lookup or the set fails, the stack trace is
			// printed and the default scroller stays.
			Field mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			mScroller = new FixedSpeedScroller(mContext, new AccelerateDecelerateInterpolator());
			mScroller.setmDuration(400);
			mField.set(viewPager, mScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs only once covers exist (imges non-null). The null check on the executor keeps a second
	 * timer from starting when both onStart and initCoversInfo call this.
	 */
	private void executePeriodTask() {
		if (imges != null) {
			try {
				if (scheduledExecutorService == null) {
					scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
					// First tick after 2 seconds, then one every 4 seconds. The task runs on the
					// executor's thread and only sends a broadcast; the receiver moves the pager.
					scheduledExecutorService.scheduleAtFixedRate(viewPagerTask, 2, 4, TimeUnit.SECONDS);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private int covers_index = 0;
	FixedSpeedScroller mScroller = null;

	/**
	 * Rebuilds one dot per cover. Each dot is 5dp square with a raw 20-pixel left margin.
	 */
	private void initRadioGroup(int radioSize) {
		radioGroup.removeAllViews();
		for (int i = 0; i < radioSize; i++) {
			RadioButton button = (RadioButton) LayoutInflater.from(mContext).inflate(
					R.layout.sgk_layout_radio_item_translucencel, null);
			int w = DensityUtil.dip2px(mContext, 5);
			RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(w, w);
			param.setMargins(20, 0, 0, 0);
			button.setLayoutParams(param);
			// Using the index as the view id is what lets radioGroup.check(position % size) select
			// the matching dot.
			button.setId(i);
			if (covers_index == i) {
				button.setChecked(true);
			}
			radioGroup.addView(button);
		}
	}

	/**
	 * Pushes fresh data into fragments that already exist; fragments created later get it through
	 * getItem's arguments instead. Exceptions are only printed.
	 */
	private void setFragementBaseInfo(BeanCurriculumDetailData curriculumDetailData) {
		try {
			List<Fragment> fragments = getSupportFragmentManager().getFragments();
			if (fragments != null) {
				for (Fragment fragment : fragments) {
					if (fragment instanceof BaseCurriculumDetailFragment) {
						BaseCurriculumDetailFragment baseCurriculumDetailFragment = (BaseCurriculumDetailFragment) fragment;
						baseCurriculumDetailFragment.initBaseInfo(curriculumDetailData);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The carousel is set up only when the picture list is non-null.
	 */
	private void setActivityData(BeanCurriculumDetailData data) {
		imges = data.getPic();
		if (imges != null)
			initCoversInfo(imges);

		// The material button shows only when if_sale_material is "1" and is enabled only when
		// material_sale_state is also "1". Otherwise it is INVISIBLE, so it still keeps its layout
		// space.
		if ("1".equals(data.getIf_sale_material())) {
			tv_buyMaterial.setVisibility(View.VISIBLE);
			if ("1".equals(data.getMaterial_sale_state())) {
				tv_buyMaterial.setEnabled(true);
			} else {
				tv_buyMaterial.setEnabled(false);
			}
		} else {
			tv_buyMaterial.setVisibility(View.INVISIBLE);
		}
		String buy_state = data.getBuy_state();
		setBuyButtonState(buy_state, data.getClass_hx_gid());
	}

	/**
	 * Sets label and visibility from the state code, then installs a new click listener that
	 * captures this state and gid. A later state change therefore needs another call, which
	 * updateUserOrderState makes. Example: state "0" with is_free "1" shows the sign-up label in
	 * place of the purchase label. An unmatched state leaves the label unchanged.
	 */
	private void setBuyButtonState(final String lesson_buystate, final String gid) {

		if (BUY_STATE_NOBUY.equals(lesson_buystate)) {
			tv_buyProduct.setVisibility(View.VISIBLE);
			tv_buyProduct.setText("购买课程");
			tv_buyProduct.setEnabled(true);
			// 获取是否免费
			if (curriculumDetailInfo != null && curriculumDetailInfo.getIs_free() != null
					&& Integer.valueOf(curriculumDetailInfo.getIs_free()) == 1) {
				tv_buyProduct.setText("立刻报名");
			}
		} else if (BUY_STATE_NOPAY.equals(lesson_buystate)) {
			tv_buyProduct.setVisibility(View.VISIBLE);
			tv_buyProduct.setText("去付款");
			tv_buyProduct.setEnabled(true);
		} else if (BUY_STATE_NOCOMMENT.equals(lesson_buystate) || BUY_STATE_COMPLETE.equals(lesson_buystate)) {
			// For paid-up states, the classroom label needs both a non-empty group id and type
			// "1"; otherwise the order-list label is shown.
			if (TextUtils.isEmpty(gid) || !"1".equals(curriculumDetailInfo.getType())) {
				tv_buyProduct.setVisibility(View.VISIBLE);
				tv_buyProduct.setText("查看订单");
				tv_buyProduct.setEnabled(true);
			} else {
				tv_buyProduct.setVisibility(View.VISIBLE);
				tv_buyProduct.setText("进入课堂");
				tv_buyProduct.setEnabled(true);
			}
		}

		tv_buyProduct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing happens before the detail has loaded, and users who are not logged in
				// are sent to login first.
				if (curriculumDetailInfo != null) {
					if (SgkUserInfoUtil.userHasLogin(mContext)) {
						// 如果未购买课程 则进入订单填写
						if (BUY_STATE_NOBUY.equals(lesson_buystate)) {
							// The owner of the course (uid equal to the current user's id) gets a
							// toast instead of the order flow.
							if (!curriculumDetailInfo.getUid().equals(SgkUserInfoUtil.getUserId(mContext))) {

								// 获取是否免费
								if (curriculumDetailInfo.getIs_free() != null) {

									// A free course skips the order form: a zero-price order is
									// posted directly with the course id and source "android".
									if (Integer.valueOf(curriculumDetailInfo.getIs_free()) == 1) {
										HashMap<String, String> zeroOrderParameters = new HashMap<String, String>();
										zeroOrderParameters.put("id", curriculumDetailInfo.getId());
										zeroOrderParameters.put("source", "android");
										AsyncSubmitOrderInfo(ConstantsPayApi.URL_ZERO_CLASS_ORDER_MAKE,
												zeroOrderParameters);

									} else {
										// Type "2" with a non-empty spec list first opens a
										// selection dialog, whose price, type and combo index are
										// passed to the order form; otherwise the plain order form
										// opens.
										if ("2".equals(curriculumDetailInfo.getType())) {

											if (curriculumDetailInfo.getSpec_list_new() != null
													&& curriculumDetailInfo.getSpec_list_new().size() != 0) {
												DialogTools.getCourseTypeDialog(mContext,
														new DialogTools.CourseTypeSelectListener() {
															
															@Override
															public void courseMsg(String price, String type, int comboIndex) {
																GoToOtherActivity.gotoCurriculumLessonsOrderFill(
																		(Activity) mContext, curriculum_id, price, type, comboIndex);
															}
														}, curriculumDetailInfo.getSpec_list_new());
												
											}else {
												GoToOtherActivity.gotoCurriculumLessonsOrderFill((Activity) mContext,
														curriculum_id);
											}

										} else {
											GoToOtherActivity.gotoCurriculumLessonsOrderFill((Activity) mContext,
													curriculum_id);
										}
									}

								} else {
									GoToOtherActivity.gotoCurriculumLessonsOrderFill((Activity) mContext,
											curriculum_id);
								}
							} else {
								ToastUtil.show(mContext, "不能购买自己的课程");
							}

						} else if (BUY_STATE_NOPAY.equals(lesson_buystate)) {
							if (!curriculumDetailInfo.getUid().equals(SgkUserInfoUtil.getUserId(mContext))) {
								// Without a known order id the general order list opens; with one,
								// that order's detail opens. updateUserOrderState can fill in the
								// id later.
								if (TextUtils.isEmpty(curriculumDetailInfo.getOrder_id())) {
									Intent intent = new Intent(mContext, ActivityCurriculumOrderList.class);
									ActivityHandover.startActivity((Activity) mContext, intent);
								} else {
									GoToOtherActivity.go2CurriculumOrderDetail((Activity) mContext,
											curriculumDetailInfo.getOrder_id());
								}
							} else {
								ToastUtil.show(mContext, "不能购买自己的课程");
							}
						}

						else if (BUY_STATE_NOCOMMENT.equals(lesson_buystate) || BUY_STATE_COMPLETE.equals(lesson_buystate)) {
							// Same test as the label choice in setBuyButtonState, so the action
							// always matches the label shown.
							if (!TextUtils.isEmpty(gid) && "1".equals(curriculumDetailInfo.getType())) {
								LogUtil.i("video", "______________________" + curriculumDetailInfo.getGroup_id());
								GoToOtherActivity.go2CurriculumClassRoom((Activity) mContext,
										curriculumDetailInfo.getGroup_id(), curriculumDetailInfo.getId(),
										curriculumDetailInfo.getUid());
							} else {
								Intent intent = new Intent(mContext, ActivityCurriculumOrderList.class);
								ActivityHandover.startActivity(ActivityCurriculumDetail.this, intent);
							}
						}
					} else {
						GoToOtherActivity.goToLogin((Activity) mContext);
					}

				}
			}
		});

	}

	/**
	 * Loads the detail by appending the id to the base request URL. Only one request runs at a
	 * time, because isNetRunning is set in onStart through setProgressVisible and cleared in
	 * onFinish.
	 */
	protected void updateUserbaseInfo() {
		if (isNetRunning) {
			ToastUtil.show(mContext, R.string.sgk_tip_network_busy);
			return;
		}

		String requestUrl = SgkRequestAPI.CURRICULUM_DETAIL + "&id=" + curriculum_id;
		AsyncHttpUtil.doGet(mContext, requestUrl, new TextHttpResponseHandler() {

			// Per-request flag, set only when status is 1 and data is non-null; onFinish shows
			// refresh on failure and share on success.
			boolean success = false;

			@Override
			public void onStart() {
				iv_refresh.setVisibility(View.INVISIBLE);
				tv_share.setVisibility(View.INVISIBLE);
				setProgressVisible(true);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				GoToOtherActivity.go2UploadErrorLog(mContext, null, SgkRequestAPI.CURRICULUM_DETAIL + "&id="
						+ curriculum_id, responseString, null);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseJson) {
				LogUtil.e(responseJson);
				BeanCurriculumDetail curriculumDetail = JsonParseUtil.getBean(responseJson,
						BeanCurriculumDetail.class);
				if (curriculumDetail != null) {
					// Status 1 means success; any other status uploads an error log and toasts the
					// server's info message.
					if (1 == curriculumDetail.getStatus()) {
						BeanCurriculumDetailData data = curriculumDetail.getData();
						if (data != null) {
							// Assigned before setActivityData, because setBuyButtonState reads
							// curriculumDetailInfo.
							curriculumDetailInfo = data;
							setActivityData(data);
							setFragementBaseInfo(data);
							success = true;
						}
					} else {
						GoToOtherActivity.go2UploadErrorLog(mContext, null, SgkRequestAPI.CURRICULUM_DETAIL + "&id="
								+ curriculum_id, responseJson, null);
						ToastUtil.show(mContext, curriculumDetail.getInfo());
					}
				} else {
					GoToOtherActivity.go2UploadErrorLog(mContext, null, SgkRequestAPI.CURRICULUM_DETAIL + "&id="
							+ curriculum_id, responseJson, null);
					ToastUtil.showNetWorkFailed(mContext);
				}
			}

			@Override
			public void onFinish() {
				setProgressVisible(false);
				if (!success) {
					iv_refresh.setVisibility(View.VISIBLE);
					tv_share.setVisibility(View.GONE);
				} else {
					iv_refresh.setVisibility(View.GONE);
					tv_share.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	// 创建订单

	private void AsyncSubmitOrderInfo(final String URL, HashMap<String, String> zeroOrderParameters) {
		// Final, because the callbacks reuse it in their error logs.
		final RequestParams params = new RequestParams();
		for (Map.Entry<String, String> entry : zeroOrderParameters.entrySet()) {
			params.put(entry.getKey(), entry.getValue());
		}

		AsyncHttpUtil.doPost(mContext, URL, params, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				PromptManager.showProgressDialog(mContext, getString(R.string.order_submiting));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				LogUtil.e(result);
				OrderInfo submitOrder = JsonParseUtil.getBean(result, OrderInfo.class);
				if (submitOrder != null) {
					// On a parsed order, go2LoginHx runs with the class group id, then the
					// "daifahuo" state is broadcast. That is the same string updateUserOrderState
					// maps to BUY_STATE_NOCOMMENT. The payment-success screen opens last.
					GoToOtherActivity.go2LoginHx((Activity) mContext,curriculumDetailInfo.getClass_hx_gid() );
					ManagerBroadCast.sendOrderStateChanged(mContext, "daifahuo", curriculumDetailInfo.getId(),
							curriculumDetailInfo.getOrder_id());
					// 直接进入支付成功页面
					GoToOtherActivity.gotoOrderPaySuccess((Activity) mContext, curriculumDetailInfo.getOpenIm_id(),
							curriculumDetailInfo.getId(), curriculumDetailInfo.getGroup_id(),
							submitOrder.getOrder_sn(), submitOrder.getAddress(), submitOrder.getClass_type(),
							curriculumDetailInfo.getUid(), submitOrder.getSubject(), submitOrder.getConsignee(),
							submitOrder.getMobile(), submitOrder.getAdd_time(), submitOrder.getOrder_status(),
							submitOrder.getContact_way(), true);
				} else {
					ToastUtil.showNetWorkFailed(mContext);
					GoToOtherActivity.go2UploadErrorLog(mContext, params.toString(), URL, result, null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				GoToOtherActivity.go2UploadErrorLog(mContext, params.toString(), URL, responseString, null);
			}

			@Override
			public void onFinish() {
				PromptManager.closeProgressDialog();
			};
		});
	}

	// 更新订单状态，主要限于课程详情界面
	private void updateUserOrderState(String order_state, String changedcurriculum_id, String curriculum_orderid,
			String commentContent, String commentId, String commentScore, boolean is_modify) {
		if (TextUtils.isEmpty(changedcurriculum_id)) {
			return;
		}

		if (!changedcurriculum_id.equals(curriculum_id)) {
			return;
		}

		// A non-empty order id is kept so a later unpaid click can open that order directly.
		if (!TextUtils.isEmpty(curriculum_orderid) && curriculumDetailInfo != null) {
			curriculumDetailInfo.setOrder_id(curriculum_orderid);
		}

		String currentBuyStatus = null;
		FragmentCurriculumDetailComment fragmentCurriculumDetailComment = null;
		try {
			// Takes the first comment fragment found, if any; it receives the new comment and the
			// new status.
			List<Fragment> fragments = getSupportFragmentManager().getFragments();
			if (fragments != null) {
				for (Fragment fragment : fragments) {
					if (fragment instanceof FragmentCurriculumDetailComment) {
						fragmentCurriculumDetailComment = (FragmentCurriculumDetailComment) fragment;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 已评价
		if ("yipingjia".equals(order_state)) {

			// 将评价插入到评价列表中
			BeanCurriculumDetailBreifCommentItem breifCommentItem = new BeanCurriculumDetailBreifCommentItem();
			breifCommentItem.setClass_id(changedcurriculum_id);
			// The new comment is shown locally with a "just now" time label and the current user's
			// stored profile, without reloading from the server.
			breifCommentItem.setAdd_time("刚刚");
			breifCommentItem.setContent(commentContent);
			breifCommentItem.setFace_pic(SgkUserInfoUtil.getUserAvatar(mContext));
			breifCommentItem.setIs_daren(SgkUserInfoUtil.query(mContext, "hand_daren"));
			breifCommentItem.setPraise(commentScore);
			breifCommentItem.setUid(SgkUserInfoUtil.getUserId(mContext));
			breifCommentItem.setUname(SgkUserInfoUtil.getUserName(mContext));
			breifCommentItem.setId(commentId);

			if (fragmentCurriculumDetailComment != null) {
				// is_modify is passed through unchanged, so the fragment decides how to handle an
				// edited comment.
				fragmentCurriculumDetailComment.addCommentData(breifCommentItem, is_modify);
			}

			currentBuyStatus = BUY_STATE_COMPLETE;
		}
		// 待付款
		else if ("daifukuan".equals(order_state)) {

			currentBuyStatus = BUY_STATE_NOPAY;
		}

		// 订单取消
		else if ("yiquxiao".equals(order_state)) {
			currentBuyStatus = BUY_STATE_NOBUY;
		}

		// 待发货
		else if ("daifahuo".equals(order_state)) {
			currentBuyStatus = BUY_STATE_NOCOMMENT;
		}

		// An unrecognised state leaves currentBuyStatus null, and that null is still written to
		// the bean and passed on.
		if (curriculumDetailInfo != null) {
			curriculumDetailInfo.setBuy_state(currentBuyStatus);
			setBuyButtonState(currentBuyStatus, curriculumDetailInfo.getClass_hx_gid());
		}
		if (fragmentCurriculumDetailComment != null) {
			fragmentCurriculumDetailComment.setCommentStatus(currentBuyStatus);
		}
	}

	@Override
	protected void onAdapterLayout() {
	}

	@Override
	protected void onSetLinstener() {
		// The page listener goes on the tab strip rather than on mViewPager; onPageSelected below
		// receives page changes through it.
		mTab.setOnPageChangeListener(this);
		iv_refresh.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		tv_share.setOnClickListener(this);
		view_includeBottom.setOnClickListener(this);
		tv_buyMaterial.setOnClickListener(this);
		bt_send.setOnClickListener(this);
		iv_sendBack.setOnClickListener(this);
		rl_keyboradListener.setOnSoftKeyboardChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_material:
			if (curriculumDetailInfo != null) {
				if (SgkUserInfoUtil.userHasLogin(mContext)) {
					GoToOtherActivity.gotoCurriculumGoodsOrderFill((Activity) mContext, curriculum_id, "material");
				} else {
					GoToOtherActivity.goToLogin((Activity) mContext);
				}
			}
			break;
		case R.id.img_back:
			// Hides the keyboard only if it is up; onSoftKeyboardDown then restores the bottom
			// navigation.
			if (rl_keyboradListener.isKeyBoardUp())
				imm.hideSoftInputFromWindow(et_input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.iv_refresh:
			updateUserbaseInfo();
			break;
		case R.id.btn_common_send:
			if (SgkUserInfoUtil.userHasLogin(mContext)) {
				// Content is trimmed, so whitespace-only input counts as empty. An empty message
				// leaves the switch with the keyboard still open.
				String discussContent = et_input.getText().toString().trim();
				if (TextUtils.isEmpty(discussContent)) {
					ToastUtil.show(mContext, "内容不能为空!");
					break;
				}
				// The tag holds the discussion item being replied to, set in
				// handleDisscussPrepare; null means a new top-level post.
				BeanCurriculumDetailBreifDiscussItem breifDiscussItem = (BeanCurriculumDetailBreifDiscussItem) et_input
						.getTag();
				handleDiscussPublish(breifDiscussItem, discussContent);
				if (rl_keyboradListener.isKeyBoardUp())
					imm.hideSoftInputFromWindow(et_input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				GoToOtherActivity.goToLogin((Activity) mContext);
			}

			break;
		case R.id.tv_share:
			if (curriculumDetailInfo != null) {
				GoToOtherActivity.goToShare(this, curriculumDetailInfo.getHost_pic_ss(),
						curriculumDetailInfo.getShare_url(), curriculumDetailInfo.getContent(),
						curriculumDetailInfo.getSubject(), 3);
			}
			break;
		case R.id.iv_userhome_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSoftKeyboardUp() {
		// While typing, the input bar takes the place of the bottom navigation.
		bottom_input.setVisibility(View.VISIBLE);
		bottom_navi.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onSoftKeyboardDown() {
		// Closing the keyboard discards any draft and focus. The tag is not cleared here; the next
		// handleDisscussPrepare overwrites it.
		et_input.setText(null);
		et_input.clearFocus();
		bottom_input.setVisibility(View.INVISIBLE);
		bottom_navi.setVisibility(View.VISIBLE);
	}

	@Override
	public void onmLayout(boolean changed, int l, int t, int r, int b) {
	}

	/**
	 * The same action string is sent by the timer task and matched by the receiver, which
	 * registers it in onRegistReceiver.
	 */
	private final String BROADCASE_ACTION_CURRICULUMDETAIL_COVERS_NEXT = "com.seltaro.crafter4Android.broadcase_action_curriculumdetail_covers_next";
	private Runnable viewPagerTask = new Runnable() {
		@Override
		public void run() {
			try {
				// The task runs on the executor thread, so it only posts this broadcast and leaves
				// the pager change to the receiver.
				mContext.sendBroadcast(new Intent(BROADCASE_ACTION_CURRICULUMDETAIL_COVERS_NEXT));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private BroadcastReceiver showKeyBoradListener = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The item may be null, which opens a plain discussion prompt instead of a reply.
			if ("broadcase_action_curriculumdetail_showinputmethod".equals(intent.getAction())) {
				BeanCurriculumDetailBreifDiscussItem breifDiscussItem = (BeanCurriculumDetailBreifDiscussItem) intent
						.getSerializableExtra("curriculum_detailinfo_disscussitem");
				handleDisscussPrepare(breifDiscussItem);
			} else if ("broadcase_action_curriculumorder_statechanged".equals(intent.getAction())) {
				String order_state = intent.getStringExtra("curriculum_orderstate_type");
				String changedcurriculum_id = intent.getStringExtra("curriculum_id");
				String changedcurriculum_orderid = intent.getStringExtra("curriculumorder_id");
				String commentContent = intent.getStringExtra("curriculum_commentcontent");
				String commentScore = intent.getStringExtra("curriculum_commentscore");
				// Missing flag defaults to false.
				boolean is_modify = intent.getBooleanExtra("curriculum_comment_is_modify", false);

				updateUserOrderState(order_state, changedcurriculum_id, changedcurriculum_orderid, commentContent,
						intent.getStringExtra("curriculum_comment_id"), commentScore, is_modify);
			} else if ("com.seltaro.crafter4Android.login".equals(intent.getAction())) {
				// After a login the detail is reloaded, because buy state and ownership depend on
				// the current user.
				updateUserbaseInfo();
			} else if (BROADCASE_ACTION_CURRICULUMDETAIL_COVERS_NEXT.equals(intent.getAction())) {
				try {
					if (mCoverViewPager != null) {
						// Moves one page forward; the cover page listener then updates the dot and
						// covers_index.
						int currentItem = mCoverViewPager.getCurrentItem();
						mCoverViewPager.setCurrentItem(++currentItem);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 更新购买课程按钮状态

			else if ("broadcase_action_curriculumorder_statechanged_form_zero_class".equals(intent.getAction())) {

				// Sets the classroom label and opens the classroom using the group id, course id
				// and owner uid from the loaded detail.
				tv_buyProduct.setVisibility(View.VISIBLE);
				tv_buyProduct.setText("进入课堂");
				
				LogUtil.i("video", "______________________" + curriculumDetailInfo.getGroup_id());
				// 进入课堂
				GoToOtherActivity.go2CurriculumClassRoom((Activity) mContext, curriculumDetailInfo.getGroup_id(),
						curriculumDetailInfo.getId(), curriculumDetailInfo.getUid());
			} else if ("broadcase_action_curriculumorder_statechanged_form_offline_class".equals(intent.getAction())) {
				tv_buyProduct.setVisibility(View.VISIBLE);
				tv_buyProduct.setText("查看订单");
			}
		}
	};
	private boolean isInClassroom = false;

	/**
	 * 准备回复评论
	 */
	private void handleDisscussPrepare(BeanCurriculumDetailBreifDiscussItem breifDiscussItem) {

		// If the keyboard is already up, the draft is cleared for the new target; otherwise
		// toggleSoftInput opens the keyboard.
		if (rl_keyboradListener.isKeyBoardUp()) {
			et_input.setText(null);
		} else {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// The tag and hint reflect the target: no item gives the general discussion hint, an item
		// gives a reply hint with that user's name.
		if (breifDiscussItem == null) {
			et_input.setTag(null);
			et_input.setHint("和同学们讨论这堂课");
		} else {
			et_input.setTag(breifDiscussItem);
			et_input.setHint("回复" + breifDiscussItem.getUname());
		}
		et_input.requestFocus();
	}

	/**
	 * 发布评论
	 */
	private void handleDiscussPublish(BeanCurriculumDetailBreifDiscussItem breifDiscussItem, String discussContent) {
			// Forwards the text and reply target to every brief fragment found, with null as the
			// second argument; exceptions are only printed.
			try {
				List<Fragment> fragments = getSupportFragmentManager().getFragments();
				if (fragments != null) {
					for (Fragment fragment : fragments) {
						if (fragment instanceof FragmentCurriculumDetailBreif) {
							FragmentCurriculumDetailBreif fccdb = (FragmentCurriculumDetailBreif) fragment;
							fccdb.sendDiscuss(breifDiscussItem, null, discussContent);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	@Override
	public void onTabClickListener(int position) {

	}

	@Override
	protected void onStart() {
		// Restarts the cover timer when the screen returns; before the first load imges is null,
		// so nothing starts yet.
		executePeriodTask();
		super.onStart();
	}

	@Override
	protected void onStop() {
		if (scheduledExecutorService != null) {
			try {
				// shutdown stops future ticks; nulling the field lets executePeriodTask create a
				// new executor on the next onStart.
				scheduledExecutorService.shutdown();
				scheduledExecutorService = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onStop();
	}

	@Override
	protected void onRegistReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("broadcase_action_curriculumdetail_showinputmethod");
		intentFilter.addAction("broadcase_action_curriculumorder_statechanged");
		intentFilter.addAction("com.seltaro.crafter4Android.login");
		intentFilter.addAction(BROADCASE_ACTION_CURRICULUMDETAIL_COVERS_NEXT);
		
		// A single receiver serves all four actions; onUnRegistReceiver removes it.
		registerReceiver(showKeyBoradListener, intentFilter);
	}

	@Override
	protected void onUnRegistReceiver() {
		if (showKeyBoradListener != null) {
			unregisterReceiver(showKeyBoradListener);
		}
	};

	@Override
	public String getTitle(int position) {
		// Valid only for positions below getCount, because the index goes straight into the titles
		// array.
		return mPagetitles[position];
	}

	@Override
	public Fragment getItem(int position) {
		// Only positions 0, 1 and 2 create a fragment: brief, directory and comment. Each gets its
		// index, the detail bean (possibly still null) and the curriculum id as arguments.
		BaseCurriculumDetailFragment f = null;
		Bundle bundle = new Bundle();
		switch (position) {
		case 0:
			f = new FragmentCurriculumDetailBreif();
			bundle.putInt("index", position);
			break;
		case 1:
			f = new FragmentCurriculumDetailDirectory();
			bundle.putInt("index", position);
			break;
		case 2:
			f = new FragmentCurriculumDetailComment();
			bundle.putInt("index", position);
			break;
		}
		// 给fragment添加基本数据
		bundle.putSerializable("curriculum_detailinfo", curriculumDetailInfo);
		bundle.putString("curriculum_id", curriculum_id);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public int getCount() {
		// Zero until the titles are loaded in initBottomView.
		return mPagetitles == null ? 0 : mPagetitles.length;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int page) {
		// Changing tab hides the keyboard and records the page. If the scroll view has not
		// switched yet, it moves to the lower part so the tabs fill the view.
		if (rl_keyboradListener.isKeyBoardUp()) {
			imm.hideSoftInputFromWindow(et_input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		current_page = page;
		if (!myScrollView.isViewChang()) {
			myScrollView.moveToDest(1);
		}

		// Asks the adapter for the fragment at this page and hands it the scroll view, so the
		// fragment can coordinate its own scrolling with the parent.
		BaseCurriculumDetailFragment fragment = (BaseCurriculumDetailFragment) mAdapter.instantiateItem(mViewPager,
				page);
		fragment.updateParentsViewArgument(myScrollView);
	}

	/**
	 * Sole writer of isNetRunning, so the progress bar and the busy guard always agree.
	 */
	protected void setProgressVisible(boolean isVisible) {
		isNetRunning = isVisible;
		if (isVisible) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes the keyboard, then scrolls back toward the top, and only then falls
		// through to the default back behaviour.
		if (rl_keyboradListener.isKeyBoardUp()) {
			imm.hideSoftInputFromWindow(et_input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} else if (!needScrollToViewTop()) {
			super.onBackPressed();
		}
	}

	/**
	 * 返回键滑动到listview的头部
	 */
	private boolean needScrollToViewTop() {
		// curIndex other than 0 means the lower part is shown. If its list is already at the top,
		// the view returns to the upper part; otherwise the current fragment scrolls to its top.
		// Either way true consumes the back press, while an exception or the upper part returns
		// false.
		try {
			if (myScrollView.curIndex != 0) {
				if (myScrollView.isListviewTop()) {
					myScrollView.moveToDest(0);
				} else {
					BaseCurriculumDetailFragment fragment = (BaseCurriculumDetailFragment) mAdapter.instantiateItem(
							mViewPager, mViewPager.getCurrentItem());
					if (fragment != null)
						fragment.scrollToTop();
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Also stops the timer, in case the screen is destroyed while the executor is still set.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
			scheduledExecutorService = null;
		}
		super.onDestroy();
	}

	/**
	 * Shows a one-time guide overlay for the given image, keyed by class name and resource id. It
	 * adds a full-screen translucent frame to the parent of rl_keyboardlistener, which is cast to
	 * FrameLayout.
	 */
	private void onBuyButtonViewLayout(final int resourceId) {
		final GuideLayerHelper guideLayerHelper = GuideLayerHelper.getInstance(mContext);

		if (guideLayerHelper.isGuideLayerShouldShow(getClass().getCanonicalName(), resourceId)) {
			View view = getWindow().getDecorView().findViewById(R.id.rl_keyboardlistener);
			if (view != null) {
				ViewParent parent = view.getParent();
				if (parent != null) {
					final FrameLayout frameLayoutParent = (FrameLayout) parent;

					int winWidth = DeviceUtil.getScrrenWidth(mContext);

					int h = tv_buyProduct.getHeight();
					int w = tv_buyProduct.getWidth();
					int right = tv_buyProduct.getRight();
					int bottom = tv_buyProduct.getBottom();

					// Places the image's right edge at the button's horizontal centre. For a
					// 1080-pixel-wide screen and a 200-wide button whose right is 1040: 1080 -
					// 1040 + 100 = 140.
					int marginRight = winWidth - right + w / 2;
					int marginBottom = bottom - h / 2;
					final ImageView guideImage = new ImageView(mContext);
					guideImage.setImageResource(resourceId);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
					params.rightMargin = marginRight;
					params.bottomMargin = marginBottom;
					guideImage.setLayoutParams(params);

					final FrameLayout layoutBg = new FrameLayout(mContext);
					layoutBg.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.sgk_black_translucence));
					FrameLayout.LayoutParams layoutBgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
					layoutBg.setLayoutParams(layoutBgParams);
					layoutBg.addView(guideImage);

					guideImage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// Tapping the guide image removes the overlay and records it as seen,
							// so it does not appear again.
							frameLayoutParent.removeView(layoutBg);
							guideLayerHelper.setIsGuided(ActivityCurriculumDetail.this.getClass().getCanonicalName(), resourceId);
						}
					});
					// An empty listener makes the backdrop consume taps, so views underneath stay
					// unreachable until the image is tapped.
					layoutBg.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					});
					frameLayoutParent.addView(layoutBg);

				}
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent. An empty id is still stored in
		// curriculum_id, but no reload happens.
		setIntent(intent);
		if (intent != null) {
			curriculum_id = getIntent().getStringExtra("curriculum_id");
			if (!TextUtils.isEmpty(curriculum_id)) {
				updateUserbaseInfo();
			}
		}
	}

}
