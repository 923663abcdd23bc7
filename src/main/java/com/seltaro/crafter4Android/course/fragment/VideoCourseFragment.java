/*
 * Shows a paged list of video courses with three filter popups (category, price type and sort)
 * above a pull-to-refresh RecyclerView. Choosing a popup item updates the shared classNav
 * selection and calls setSelected, which copies the ids into the cate, price and sort query fields
 * and reloads page one through getData. Scrolling near the end calls getMoreData, which appends
 * the next page unless a newer first-page request has started since. Failed or empty first-page
 * loads replace the list with the nav bean and an empty placeholder through loadFail.
 */
package com.seltaro.crafter4Android.course.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.baichuan.Adapter.Base.BaseRecyclerViewAdapter;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.course.adapter.VideoCourseAdapter;
import com.seltaro.crafter4Android.course.bean.BeanClassNav;
import com.seltaro.crafter4Android.course.bean.BeanTabClass;
import com.seltaro.crafter4Android.course.bean.ClassTabItem;
import com.seltaro.crafter4Android.curriculum.bean.BeanCurriculumHomeEmpty;
import com.seltaro.crafter4Android.fragments.base.BaseFragment;
import com.seltaro.crafter4Android.interfaces.ClassHomeItemCallBack;
import com.seltaro.crafter4Android.interfaces.CoursePopItemCallBack;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.widgets.ClassHomeClassSortPopWindow;
import com.seltaro.crafter4Android.widgets.ClassHomeClassTypePopWindow;
import com.seltaro.crafter4Android.widgets.CourseCatePopWindowNew;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 视频课程列表界面
 */
public class VideoCourseFragment extends BaseFragment {
	/**
	 * Back-to-top button, shown once the last visible row position reaches 5.
	 */
	private ImageView iv_back_top;
	private SwipeRefreshLayout srl;
	private RecyclerView mRecyclerView;
	private VideoCourseAdapter mAdapter;
	private LinearLayoutManager llm;

	/**
	 * sort, price and cate hold the ids sent as query parameters; they change only in setSelected.
	 */
	private String sort = "1";// 排序方式
	private String price = "0";// 收费方式(0 为全部,1为免费，3为收费)
	private String cate = "0";// 课程分类（全部为0）
	/**
	 * Next page number for load-more; getBaseUrl resets it to 1 and each non-empty successful
	 * response adds one.
	 */
	private int page;
	/**
	 * Set in setSelected from the requested sort id and passed to the adapter through update.
	 */
	private boolean isShowPrice;
	/**
	 * Advanced by every first-page request; load-more responses started before it are ignored.
	 */
	private int requestSerial;

	private LinearLayout ll_class_home_nav_cate;
	private TextView tv_class_home_nav_cate_arrow;
	private TextView tv_class_home_nav_cate;
	private LinearLayout ll_class_home_nav_class_type;
	private View view_class_home_nav_class_type;
	private TextView tv_class_home_nav_class_type_arrow;
	private TextView tv_class_home_nav_class_type;
	private LinearLayout ll_class_home_nav_sort;
	private TextView tv_class_home_nav_sort;
	private TextView tv_class_home_nav_sort_arrow;
	private ClassHomeClassTypePopWindow popType;
	private ClassHomeClassSortPopWindow popSort;
	private CourseCatePopWindowNew popCate;
	private BeanClassNav classNav;

	/**
	 * Rows handed to the adapter; every change here is followed by a notify or update call on
	 * mAdapter.
	 */
	private List<BaseSerializableBean> datalist = new ArrayList<BaseSerializableBean>();

	@Override
	protected int getFragmentLayout() {
		return R.layout.fragment_couse_video;
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onInitView() {
		iv_back_top = (ImageView) findViewById(R.id.iv_back_top);

		srl = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
		srl.setColorSchemeResources(R.color.sgk_red_text_color);

		llm = new LinearLayoutManager(context);

		mRecyclerView = (RecyclerView) findViewById(R.id.rv_video_course);
		mRecyclerView.setLayoutManager(llm);

		// The adapter is built over datalist, so later clear/add calls on datalist feed its rows.
		mAdapter = new VideoCourseAdapter(getContext(), true, datalist);
		mRecyclerView.setAdapter(mAdapter);

		initOptionView();

		// Builds the default selection from the initial field values, so the popups open with sort
		// "1", price "0" and cate "0" marked.
		if (classNav == null) {
			classNav = new BeanClassNav();
			classNav.setSort_name("最新更新");
			classNav.setSort_id(sort);
			classNav.setPrice_id(price);
			classNav.setPrice_name("全部视频");
			classNav.setCate_id(cate);
			classNav.setCate_name("全部分类");
		}
	}

	private void initOptionView() {
		// cate
		ll_class_home_nav_cate = (LinearLayout) findViewById(R.id.ll_class_home_nav_cate);
		tv_class_home_nav_cate = (TextView) findViewById(R.id.tv_class_home_nav_cate);
		tv_class_home_nav_cate_arrow = (TextView) findViewById(R.id.tv_class_home_nav_cate_arrow);

		// classType
		ll_class_home_nav_class_type = (LinearLayout) findViewById(R.id.ll_class_home_nav_class_type);
		view_class_home_nav_class_type = findViewById(R.id.view_class_home_nav_class_type);
		tv_class_home_nav_class_type = (TextView) findViewById(R.id.tv_class_home_nav_class_type);
		tv_class_home_nav_class_type_arrow = (TextView) findViewById(R.id.tv_class_home_nav_class_type_arrow);
		ll_class_home_nav_class_type.setVisibility(View.VISIBLE);
		view_class_home_nav_class_type.setVisibility(View.VISIBLE);

		// sort
		ll_class_home_nav_sort = (LinearLayout) findViewById(R.id.ll_class_home_nav_sort);
		tv_class_home_nav_sort = (TextView) findViewById(R.id.tv_class_home_nav_sort);
		tv_class_home_nav_sort_arrow = (TextView) findViewById(R.id.tv_class_home_nav_sort_arrow);
	}

	@Override
	protected void onSetListener() {

		// Scrolling to position 0 makes onScrolled hide this button again, because the last
		// visible position drops below 5.
		iv_back_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRecyclerView.scrollToPosition(0);
			}
		});

		setOptionListener();

	}

	/**
	 * Sets each filter label from classNav (or from a string resource if classNav is null) and
	 * wires its popup; each click closes the other two popups, so at most one is open.
	 */
	private void setOptionListener() {

		// cate
		if (classNav != null) {
			// classNav is filled in onInitView, so here the labels show its default names unless
			// it was never built.
			tv_class_home_nav_cate.setText(classNav.getCate_name());
		} else {
			tv_class_home_nav_cate.setText(context.getResources().getString(R.string.sgk_class_cate_all));
		}
		// Setting the label and arrow enabled marks this filter as open; the dismiss listener set
		// below turns that off again.
		ll_class_home_nav_cate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs an analytics event for this filter tap.
				MobclickAgent.onEvent(context, "course_videoCourse_screen_1");
				// arrow
				tv_class_home_nav_cate.setEnabled(true);
				tv_class_home_nav_cate_arrow.setEnabled(true);
				// pop
				if (popCate == null) {
					// The popup is created once with the current category id; the callback writes
					// the choice into classNav and reloads the list.
					popCate = new CourseCatePopWindowNew(context, classNav.getCate_id(), true,
							new CoursePopItemCallBack() {
								@Override
								public void clickItem(String cate_id, String cate_name) {

									// 属性
									if (VideoCourseFragment.this.classNav != null) {

										VideoCourseFragment.this.classNav.setCate_name(cate_name);
										VideoCourseFragment.this.classNav.setCate_id(cate_id);
									} else {
										VideoCourseFragment.this.classNav = new BeanClassNav();
										VideoCourseFragment.this.classNav.setCate_name(cate_name);
										VideoCourseFragment.this.classNav.setCate_id(cate_id);
									}

									// 刷新
									if ("allcate".equals(cate_id)) {
										// The id "allcate" is sent to the server as cate "0".
										setSelected("0", VideoCourseFragment.this.classNav.getPrice_id(),
												VideoCourseFragment.this.classNav.getSort_id());
									} else {
										setSelected(cate_id, VideoCourseFragment.this.classNav.getPrice_id(),
												VideoCourseFragment.this.classNav.getSort_id());
									}

									// 界面
									tv_class_home_nav_cate.setText(cate_name);
									popCate.dismiss();
								}
							});
				} else {
					// On later opens the existing popup is only re-marked with the stored category
					// id.
					popCate.initCateState(classNav.getCate_id());
				}

				// dismiss
				if (popCate != null) {
					// The listener is set on every open; it is the only place that clears the open
					// marking.
					popCate.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							tv_class_home_nav_cate.setEnabled(false);
							tv_class_home_nav_cate_arrow.setEnabled(false);
						}
					});
				}
				// dismiss dependence
				if (popSort != null && popSort.isShowing()) {
					popSort.dismiss();
				}
				if (popType != null && popType.isShowing()) {
					popType.dismiss();
				}
				// Shown only if not already open, anchored under the tapped filter row with no
				// offset.
				if (popCate != null && !popCate.isShowing()) {
					int margin = 0;
					popCate.showAsDropDown(v, 0, margin);
				}
			}
		});
		// classType
		if (classNav != null) {
			tv_class_home_nav_class_type.setText(classNav.getPrice_name());
		} else {
			tv_class_home_nav_class_type.setText(context.getResources().getString(R.string.sgk_class_all_type));
		}
		ll_class_home_nav_class_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "course_videoCourse_screen_2");
				// arrow
				tv_class_home_nav_class_type.setEnabled(true);
				tv_class_home_nav_class_type_arrow.setEnabled(true);
				// pop
				if (popType == null) {
					// Chosen price ids drive a reset of the sort: with price "0", sorts 5, 6, 7, 8
					// and 9 fall back to "1"; with price "1", sorts 5, 6, 7 and 9 do; with price
					// "3", sorts 2 and 8 do. For example, sort "8" survives a switch to price "1"
					// but not to price "0".
					popType = new ClassHomeClassTypePopWindow(context, classNav.getPrice_id(), new ClassHomeItemCallBack() {
						@Override
						public void clickItem(String type_id, String type_name) {
							if (VideoCourseFragment.this.classNav != null) {

								VideoCourseFragment.this.classNav.setPrice_name(type_name);
								VideoCourseFragment.this.classNav.setPrice_id(type_id);
							} else {
								VideoCourseFragment.this.classNav = new BeanClassNav();
								VideoCourseFragment.this.classNav.setPrice_name(type_name);
								VideoCourseFragment.this.classNav.setPrice_id(type_id);
							}

							// 当前排序不适用于所选收费方式时，重置为最新更新
							if ("0".equals(type_id) && ("5".equals(VideoCourseFragment.this.classNav.getSort_id())
									|| "6".equals(VideoCourseFragment.this.classNav.getSort_id()) || "9".equals(VideoCourseFragment.this.classNav.getSort_id())
									|| "7".equals(VideoCourseFragment.this.classNav.getSort_id()) || "8".equals(VideoCourseFragment.this.classNav.getSort_id()))) {
								// The sort label is rewritten too, so the visible sort name
								// matches the reset id.
								VideoCourseFragment.this.classNav.setSort_name("最新更新");
								VideoCourseFragment.this.classNav.setSort_id("1");
								tv_class_home_nav_sort.setText(VideoCourseFragment.this.classNav.getSort_name());
							} else if ("1".equals(type_id)
									&& ("5".equals(VideoCourseFragment.this.classNav.getSort_id()) || "6".equals(VideoCourseFragment.this.classNav.getSort_id()) || "9".equals(VideoCourseFragment.this.classNav.getSort_id())
											|| "7".equals(VideoCourseFragment.this.classNav.getSort_id()))) {
								VideoCourseFragment.this.classNav.setSort_name("最新更新");
								VideoCourseFragment.this.classNav.setSort_id("1");
								tv_class_home_nav_sort.setText(VideoCourseFragment.this.classNav.getSort_name());
							} else if ("3".equals(type_id) && ("2".equals(VideoCourseFragment.this.classNav.getSort_id()) || "8".equals(VideoCourseFragment.this.classNav.getSort_id()))) {
								VideoCourseFragment.this.classNav.setSort_name("最新更新");
								VideoCourseFragment.this.classNav.setSort_id("1");
								tv_class_home_nav_sort.setText(VideoCourseFragment.this.classNav.getSort_name());
							}

							// The cate id stored in classNav is passed on, with "allcate" mapped
							// to "0" as in the category popup.
							if ("allcate".equals(VideoCourseFragment.this.classNav.getCate_id())) {
								setSelected("0", type_id, VideoCourseFragment.this.classNav.getSort_id());
							} else {
								setSelected(VideoCourseFragment.this.classNav.getCate_id(), type_id, VideoCourseFragment.this.classNav.getSort_id());
							}

							tv_class_home_nav_class_type.setText(type_name);
							popType.dismiss();
						}
					});
				} else {
					// Re-marks the stored price id in an existing popup instead of rebuilding it.
					popType.initState(classNav.getPrice_id());
				}
				// dismiss
				if (popType != null) {
					popType.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							tv_class_home_nav_class_type.setEnabled(false);
							tv_class_home_nav_class_type_arrow.setEnabled(false);
						}
					});
				}
				// dismiss dependence
				if (popSort != null && popSort.isShowing()) {
					popSort.dismiss();
				}
				if (popCate != null && popCate.isShowing()) {
					popCate.dismiss();
				}
				if (popType != null && !popType.isShowing()) {
					int margin = 0;
					popType.showAsDropDown(v, 0, margin);
				}
			}
		});

		// sort
		if (classNav != null) {
			tv_class_home_nav_sort.setText(classNav.getSort_name());
		} else {
			tv_class_home_nav_sort.setText(context.getResources().getString(R.string.sgk_class_sort_new));
		}
		ll_class_home_nav_sort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "course_videoCourse_screen_3");
				// arrow
				tv_class_home_nav_sort.setEnabled(true);
				tv_class_home_nav_sort_arrow.setEnabled(true);
				// pop
				if (popSort == null) {
					// The sort popup callback maps sort ids by price: "2" becomes "9" when price
					// is "3", and "9" becomes "2" when price is "0" or "1". The mapped id is both
					// stored in classNav and passed to setSelected, so the popup's next initState
					// sees the id actually requested.
					popSort = new ClassHomeClassSortPopWindow(context, classNav.getSort_id(),"1", new ClassHomeItemCallBack() {
						@Override
						public void clickItem(String sort_id, String sort_name) {
							if (VideoCourseFragment.this.classNav != null) {
								VideoCourseFragment.this.classNav.setSort_name(sort_name);
								if ("3".equals(classNav.getPrice_id()) && "2".equals(sort_id)) {
									sort_id = "9";
								} else if (("0".equals(classNav.getPrice_id()) || "1".equals(classNav.getPrice_id())) && "9".equals(sort_id)) {
									sort_id = "2";
								}
								VideoCourseFragment.this.classNav.setSort_id(sort_id);


							} else {
								VideoCourseFragment.this.classNav = new BeanClassNav();
								VideoCourseFragment.this.classNav.setSort_name(sort_name);
								if ("3".equals(classNav.getPrice_id()) && "2".equals(sort_id)) {
									sort_id = "9";
								} else if (("0".equals(classNav.getPrice_id()) || "1".equals(classNav.getPrice_id())) && "9".equals(sort_id)) {
									sort_id = "2";
								}
								VideoCourseFragment.this.classNav.setSort_id(sort_id);

							}

							if ("allcate".equals(VideoCourseFragment.this.classNav.getCate_id())) {
								setSelected("0", VideoCourseFragment.this.classNav.getPrice_id(), sort_id);
							} else {
								setSelected(VideoCourseFragment.this.classNav.getCate_id(), VideoCourseFragment.this.classNav.getPrice_id(), sort_id);
							}

							tv_class_home_nav_sort.setText(sort_name);
							popSort.dismiss();
						}
					});
				} else {
					// For a reused popup, the marked item and the visible sort list are reset to
					// match the current price id before the popup is shown.
					popSort.initState(classNav.getSort_id());
					
					// The list is first reset to the full set with argument true, then narrowed to
					// the list for price "0", "1" or any other id with argument false.
					popSort.resetSortAllList(true);
					if ("0".equals(classNav.getPrice_id())) {
						popSort.resetSortAllList(false);
					} else if ("1".equals(classNav.getPrice_id())) {
						popSort.resetSortFreeList(false);
					} else {
						popSort.resetSortChargeList(false);
					}
				}
				// dismiss
				if (popSort != null) {
					popSort.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							tv_class_home_nav_sort.setEnabled(false);
							tv_class_home_nav_sort_arrow.setEnabled(false);
						}
					});
				}
				// dismiss dependence
				if (popType != null && popType.isShowing()) {
					popType.dismiss();
				}
				if (popCate != null && popCate.isShowing()) {
					popCate.dismiss();
				}
				// The same state and list reset runs again after showing, so a popup created in
				// this click is also synced with the current price id.
				if (popSort != null && !popSort.isShowing()) {
					int margin = 0;
					popSort.showAsDropDown(v, 0, margin);
					
					popSort.initState(classNav.getSort_id());
					popSort.resetSortAllList(true);
					if ("0".equals(classNav.getPrice_id())) {
						popSort.resetSortAllList(false);
					} else if ("1".equals(classNav.getPrice_id())) {
						popSort.resetSortFreeList(false);
					} else {
						popSort.resetSortChargeList(false);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onInitData() {
		// Pull-to-refresh always reloads from page one.
		srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getData();
			}
		});

		// The adapter's reload action, used after a failed load-more, retries getMoreData with the
		// same page.
		mAdapter.setOnReloadListener(new BaseRecyclerViewAdapter.OnReloadListener() {
			@Override
			public void onReload() {
				getMoreData();
			}
		});

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// Position of the last visible row, used both for the back-to-top button and for
				// the near-end check.
				int currentPos = llm.findLastVisibleItemPosition();
				int count = mAdapter.getItemCount();
				if (currentPos >= 5) {
					iv_back_top.setVisibility(View.VISIBLE);
				} else {
					iv_back_top.setVisibility(View.GONE);
				}
				// Load-more starts only while scrolling down and when at most one row is after the
				// last visible one; with 20 rows, it fires when the last visible position is 19
				// (20 - 19 = 1 < 2) but not 18. The adapter keeps the URL of a load in progress,
				// and page only advances on success, so an equal URL means that page is already
				// being fetched and the request is skipped.
				if (mAdapter.enableLoadMore() && dy > 0 && count - currentPos < 2) {
					// 防止重复加载同一页
					if(mAdapter.getHoldLoadMoreUrl() == null || !mAdapter.getHoldLoadMoreUrl().equals(getMoreUrl())){
						getMoreData();
					}
				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

			}
		});

		getData();// first load

	}

	/**
	 * 加载更多Url
	 * @return
	 */
	private String getMoreUrl(){
		// Uses the current page without changing it, so repeated calls before a response return
		// the same URL.
		String url = SgkRequestAPI.COURSE_CLASS + "&page=" + page + "&price=" + price + "&sort=" + sort + "&cate=" + cate;
		return url;
	}
	/**
	 * 基础地址(下拉刷新)
	 * @return
	 */
	private String getBaseUrl(){
		// Resetting page here is a side effect that getData relies on; after a non-empty first
		// page it becomes 2.
		page = 1;
		String url = SgkRequestAPI.COURSE_CLASS + "&page=" + page + "&price=" + price + "&sort=" + sort + "&cate=" + cate;
		return url;
	}
	/**
	 * 使用基础地址重新请求第一页数据
	 */
	private void getData(){
		// Advancing the serial makes any load-more response still in flight compare unequal and be
		// dropped.
		requestSerial++;
		AsyncHttpUtil.doGet(context, getBaseUrl(), new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				srl.setRefreshing(true);
				// Stops any load-more state while the first page is being refetched.
				mAdapter.stopLoadMore(null);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				loadFail();
				ToastUtil.show(context, "访问网络失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				BeanTabClass parent = JsonParseUtil.parseBean(result, BeanTabClass.class);
				if (parent != null) {// not null
					// On success the list is replaced, not appended; page only moves past 1 when
					// the response has items.
					if (parent.getStatus() == 1||parent.getStatus() == 1) {// success
						datalist.clear();
						if (parent.getData() != null && parent.getData().size() > 0) {
							page++;
							datalist.addAll(parent.getData());
						}
						mAdapter.notifyDataSetChanged();
					} else if (parent.getStatus() == -100) {// has load all
						loadFail();
						mAdapter.endLoadMore(null);
					} else {// failed
						loadFail();
					}
				} else {// failed
					loadFail();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				srl.setRefreshing(false);
			}
		});
	}
	/**
	 * 获取更多数据（加载更多）
	 */
	private void getMoreData(){
		if(mAdapter.enableLoadMore()){
			// Captures the serial at request time; if getData runs before this response arrives,
			// the handlers below return without touching the list.
			final int serial = requestSerial;
			AsyncHttpUtil.doGet(context,getMoreUrl(), new TextHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
					// Records the URL being fetched, which is what the duplicate check in
					// onScrolled compares against.
					mAdapter.startLoadMore(getMoreUrl(), null);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					if (serial != requestSerial) {
						return;
					}
					mAdapter.failedLoadMore(null);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String result) {
					if (serial != requestSerial) {
						return;
					}
					BeanTabClass parent = JsonParseUtil.parseBean(result, BeanTabClass.class);
					if (parent != null) {// not null
						if (parent.getStatus() == 1) {//success
							if (parent.getData() != null) {
								ArrayList<ClassTabItem> moreList = parent.getData();
								if (moreList != null) {
									datalist.addAll(parent.getData());
									// The inserted range starts at the old size: with 20 rows and
									// 20 new items, the list grows to 40 and rows 20 to 39 are
									// inserted.
									mAdapter.notifyItemRangeInserted(datalist.size() - parent.getData().size(), parent.getData().size());
								}
								// An empty page leaves page unchanged, so a retry requests the
								// same page number.
								if(parent.getData()!=null&&parent.getData().size()>0){
									page++;
								}
								// check whether has load all or not
								if (parent.getData().size() < 20) {
									// Fewer than 20 items is treated as the last page and
									// load-more is switched off; a full page of 20 only stops the
									// current load.
									mAdapter.endLoadMore(null);
								} else {
									mAdapter.stopLoadMore(null);
								}
							} else {
								mAdapter.stopLoadMore(null);
							}
						} else if (parent.getStatus() == -100) {
							mAdapter.endLoadMore(null);
						} else {// failed
							ToastUtil.show(context, parent.getInfo());
							mAdapter.stopLoadMore(null);
						}
					} else { // failed
						mAdapter.stopLoadMore(null);
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
		}
	}

	@Override
	protected void onRegistReceiver() {
		super.onRegistReceiver();

	}

	@Override
	protected void onUnRegistReceiver() {
		super.onUnRegistReceiver();
	}

	/**
	 * Single entry point for changing filters: the same sort mapping as the sort popup is applied,
	 * then the first page is refetched and the adapter told whether to show prices.
	 */
	public void setSelected(String cate_id, String class_type, String sort_type) {
		/**
		 * 缓存
		 */
		cate = cate_id;
		price = class_type;
		sort = sort_type;
		// For example, class_type "3" with sort_type "2" sends sort "9", while class_type "1" with
		// sort_type "9" sends sort "2".
		if ("3".equals(class_type) && "2".equals(sort_type)) {
			sort = "9";
		} else if (("0".equals(class_type) || "1".equals(class_type)) && "9".equals(sort_type)) {
			sort = "2";
		}
		// This test uses the sort_type argument as passed in, not the mapped sort field; sorts "5"
		// and "6" turn isShowPrice on.
		if ("6".equals(sort_type) || "5".equals(sort_type)) {
			isShowPrice = true;
		} else {
			isShowPrice = false;
		}

		// getData reads the fields just set through getBaseUrl, so they must be assigned before
		// this call.
		getData();
		mAdapter.update(isShowPrice);
	}

	/**
	 * 数据请求失败
	 */
	private void loadFail() {
		// Builds a selection from the current field values if none exists, so the nav row can
		// still be shown.
		if (classNav == null) {
			classNav = new BeanClassNav();
			classNav.setSort_name("最新更新");
			classNav.setSort_id(sort);
			classNav.setPrice_id(price);
			classNav.setPrice_name("全部视频");
			classNav.setCate_id(cate);
			classNav.setCate_name("全部类型");
		}
		// Replaces all rows with the nav bean and an empty-state bean, and the adapter is updated
		// with prices hidden.
		datalist.clear();
		datalist.add(classNav);
		datalist.add(new BeanCurriculumHomeEmpty());
		mAdapter.update(false);
	}
}
