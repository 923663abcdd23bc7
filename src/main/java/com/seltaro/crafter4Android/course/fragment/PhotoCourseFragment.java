/*
 * Shows a two-column grid of photo courses filtered by category, publish time and sort order. The
 * filters come from the launching intent's extras, from three drop-down popups or from a refresh
 * broadcast. Filter state lives in group_id, child_id, course_time and sort_type (used to build
 * request URLs) and in courseNav (ids plus display names). Every filter change ends in setSelected
 * or onGetCourseData, which reload the first page, while scrolling near the end fetches further
 * pages keyed by lastId. onInitView must run before onInitData and onSetListener, because both use
 * the adapter and views it creates.
 */
package com.seltaro.crafter4Android.course.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivityCourseOldCate;
import com.seltaro.crafter4Android.baichuan.Adapter.Base.BaseRecyclerViewAdapter;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.bean.receive.BeanTabCourse;
import com.seltaro.crafter4Android.bean.receive.BeanTabCourseEmpty;
import com.seltaro.crafter4Android.bean.receive.BeanTabCourseInfo;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.course.adapter.PhotoCourseAdapter;
import com.seltaro.crafter4Android.curriculum.bean.BeanCourseNav;
import com.seltaro.crafter4Android.fragments.base.BaseFragment;
import com.seltaro.crafter4Android.interfaces.CoursePopItemCallBack;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.widgets.CourseCatePopWindowNew;
import com.seltaro.crafter4Android.widgets.CourseSortPopWindow;
import com.seltaro.crafter4Android.widgets.CourseTimePopWindow;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class PhotoCourseFragment extends BaseFragment {

	/**
	 * Request filters that getBaseUrl turns into the gcate, cate_id, pub_time and order query
	 * parameters; when the category is set from outside, courseNav is updated with them.
	 */
	private String group_id;
	private String child_id;
	private String course_time;
	private String sort_type;

	private SwipeRefreshLayout srl;
	private RecyclerView mRecyclerView;
	private PhotoCourseAdapter mAdapter;
	/**
	 * Rows handed to the adapter at construction; the code mutates this list and then calls
	 * mAdapter.update or notifyItemRangeInserted so the grid follows.
	 */
	private List<BaseSerializableBean> datalist = new ArrayList<BaseSerializableBean>();
	/**
	 * Paging cursor taken from the last item of the latest non-empty page; loadFail also treats a
	 * non-empty value as proof that something has already loaded.
	 */
	private String lastId;
	private GridLayoutManager glm;

	/**
	 * True only when the sort id is "material" or "goods"; passed to the adapter on every full
	 * update.
	 */
	private boolean isShowPrice;

	/**
	 * Current filter ids and their display names; loadFail may place this bean at datalist
	 * position 0, and setSelected reads it back from there.
	 */
	private BeanCourseNav courseNav;

	private TextView tv_course_nav_cate, tv_course_nav_cate_arrow, tv_course_nav_time, tv_course_nav_time_arrow,
			tv_course_nav_sort, tv_course_nav_sort_arrow;
	private LinearLayout ll_course_nav_cate, ll_course_nav_time, ll_course_nav_sort;

	/**
	 * Popups are built lazily on their first tap, then reused and resynced to courseNav on later
	 * taps.
	 */
	private CourseCatePopWindowNew popCate;
	private CourseTimePopWindow popTime;
	private CourseSortPopWindow popSort;

	private ImageView iv_back_top;

	@Override
	protected int getFragmentLayout() {
		return R.layout.fragment_couse_photo;
	}

	@Override
	protected void onInitView() {
		srl = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
		srl.setColorSchemeResources(R.color.sgk_red_text_color);
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_photo_course);
		GridLayoutManager lm = new GridLayoutManager(context, 2);
		glm = lm;
		glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

			@Override
			public int getSpanSize(int position) {
				// The last position spans both columns once the adapter holds more than its
				// minimum item count, and view type 0 also spans both; e.g. with 11 items above
				// the minimum, position 10 takes the full width and the others sit two per row.
				if ((mAdapter.getItemCount() > mAdapter.getMinItemCount())
						&& ((mAdapter.getItemCount() - 1) == position)) {
					return 2;
				} else if (mAdapter.getItemViewType(position) == 0) {
					return 2;
				} else {
					return 1;
				}
			}
		});
		mRecyclerView.setLayoutManager(lm);
		mAdapter = new PhotoCourseAdapter(getContext(), true, datalist);
		mRecyclerView.setAdapter(mAdapter);
		iv_back_top = (ImageView) findViewById(R.id.iv_back_top);

		initOptionView();

		// Extras carry both ids and display names, so the nav labels set later in
		// setOptionListener show the caller's choice.
		if (getActivity().getIntent().getExtras() != null) {
			group_id = getActivity().getIntent().getStringExtra("cate_group_id");
			child_id = getActivity().getIntent().getStringExtra("cate_child_id");
			course_time = getActivity().getIntent().getStringExtra("course_time");
			sort_type = getActivity().getIntent().getStringExtra("sort_type");

			String child_name = getActivity().getIntent().getStringExtra("cate_child_name");
			String course_time_name = getActivity().getIntent().getStringExtra("course_time_name");
			String sort_type_name = getActivity().getIntent().getStringExtra("sort_type_name");

			if (courseNav == null) {
				courseNav = new BeanCourseNav();
			}
			courseNav.setCourse_group_id(group_id);
			courseNav.setCourse_cate_id(child_id);
			courseNav.setCourse_cate_name(child_name);
			courseNav.setCourse_time_id(course_time);
			courseNav.setCourse_time_name(course_time_name);
			courseNav.setCourse_sort_id(sort_type);
			courseNav.setCourse_sort_name(sort_type_name);
		} else {
			if (courseNav == null) {
				courseNav = new BeanCourseNav();
				courseNav.setCourse_group_id("allcate");
				courseNav.setCourse_cate_id(null);
				courseNav.setCourse_cate_name(getResources().getString(R.string.sgk_course_cate_all));
				courseNav.setCourse_time_id("week");
				courseNav.setCourse_time_name(getResources().getString(R.string.sgk_course_time_week));

				courseNav.setCourse_sort_id("new");
				courseNav.setCourse_sort_name(getResources().getString(R.string.sgk_course_sort_new));
			}
		}
	}

	/**
	 * Each filter has a label and an arrow whose enabled state marks that filter's popup as open.
	 */
	private void initOptionView() {
		ll_course_nav_cate = (LinearLayout) findViewById(R.id.ll_course_nav_cate);
		tv_course_nav_cate = (TextView) findViewById(R.id.tv_course_nav_cate);
		tv_course_nav_cate_arrow = (TextView) findViewById(R.id.tv_course_nav_cate_arrow);

		ll_course_nav_time = (LinearLayout) findViewById(R.id.ll_course_nav_time);
		tv_course_nav_time = (TextView) findViewById(R.id.tv_course_nav_time);
		tv_course_nav_time_arrow = (TextView) findViewById(R.id.tv_course_nav_time_arrow);

		ll_course_nav_sort = (LinearLayout) findViewById(R.id.ll_course_nav_sort);
		tv_course_nav_sort = (TextView) findViewById(R.id.tv_course_nav_sort);
		tv_course_nav_sort_arrow = (TextView) findViewById(R.id.tv_course_nav_sort_arrow);

	}

	@Override
	protected void onAdapterLayout() {

	}

	/**
	 * Re-reads the same extras so the request fields are set even if onInitView ran without them;
	 * the else branch's defaults match the courseNav defaults built in onInitView.
	 */
	@Override
	protected void onInitData() {
		if (getActivity().getIntent().getExtras() != null) {
			group_id = getActivity().getIntent().getStringExtra("cate_group_id");
			child_id = getActivity().getIntent().getStringExtra("cate_child_id");
			course_time = getActivity().getIntent().getStringExtra("course_time");
			sort_type = getActivity().getIntent().getStringExtra("sort_type");

			String child_name = getActivity().getIntent().getStringExtra("cate_child_name");
			
			String course_time_name = getActivity().getIntent().getStringExtra("course_time_name");
			String sort_type_name = getActivity().getIntent().getStringExtra("sort_type_name");

			if (courseNav == null) {
				courseNav = new BeanCourseNav();
			}
			courseNav.setCourse_group_id(group_id);
			courseNav.setCourse_cate_id(child_id);
			courseNav.setCourse_cate_name(child_name);
			courseNav.setCourse_time_id(course_time);
			courseNav.setCourse_time_name(course_time_name);
			courseNav.setCourse_sort_id(sort_type);
			courseNav.setCourse_sort_name(sort_type_name);
		} else {
			// 默認全部分類
			group_id = "allcate";
			child_id = null;
			course_time = "week";
			sort_type = "new";
		}

		// The adapter's retry action repeats the paging request rather than the first-page load.
		mAdapter.setOnReloadListener(new BaseRecyclerViewAdapter.OnReloadListener() {

			@Override
			public void onReload() {
				onGetMoreCourseData();
			}
		});


		onGetCourseData();

	}

	@Override
	protected void onSetListener() {
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				int currentPos = glm.findLastVisibleItemPosition();
				int count = mAdapter.getItemCount();
				// The back-to-top button appears once the sixth item (position 5) is the last
				// visible one.
				if (currentPos >= 5) {
					iv_back_top.setVisibility(View.VISIBLE);
				} else {
					iv_back_top.setVisibility(View.GONE);
				}
				// Paging starts only when the adapter allows it, the user scrolls down, and fewer
				// than two items lie past the last visible one; e.g. count 22 with last visible 20
				// gives 2 and waits, while last visible 21 gives 1 and loads.
				if (mAdapter.enableLoadMore() && dy > 0 && (count - currentPos) < 2) {
					// startLoadMore records the URL in flight, so a matching held URL means this
					// page is already requested and repeated scroll events are ignored; a null on
					// either side lets the request go.
					if ((mAdapter.getHoldLoadMoreUrl() == null || getMoreUrl() == null)
							|| !mAdapter.getHoldLoadMoreUrl().equals(getMoreUrl())) {
						onGetMoreCourseData();
					}
				}
			}
		});

		// Pull-to-refresh rebuilds from the first page with the current filters.
		srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				onGetCourseData();
			}
		});
		iv_back_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mRecyclerView.scrollToPosition(0);
			}
		});
		setOptionListener();
	}

	/**
	 * Labels come from courseNav when present; the fallbacks differ per filter, with "hot" as the
	 * sort fallback even though the code default elsewhere is "new".
	 */
	private void setOptionListener() {
		if (courseNav != null) {
			tv_course_nav_cate.setText(courseNav.getCourse_cate_name());
		} else {
			tv_course_nav_cate.setText(context.getResources().getString(R.string.sgk_course_cate_all));
		}
		ll_course_nav_cate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "course_pictureCourse_screen_1");
				// Highlights the tab while its popup is open; the dismiss listener below turns it
				// off again.
				tv_course_nav_cate.setEnabled(true);
				tv_course_nav_cate_arrow.setEnabled(true);
				int[] location = new int[2];
				v.getLocationInWindow(location);
				// When the tab reports a window y of 0, the drop-down is pushed down by the status
				// bar height.
				int margin = 0;
				if (location[1] == 0) {
					margin = DeviceUtil.getStatusBarHeight(context);
				}

				// The popup is created with the current category id; later taps call initCateState
				// so it reflects changes made elsewhere, such as by the broadcast.
				if (popCate == null) {
					popCate = new CourseCatePopWindowNew(context, courseNav.getCourse_cate_id(),
							new CoursePopItemCallBack() {

								@Override
								public void clickItem(String cate_id, String cate_name) {
									if (courseNav != null) {
										courseNav.setCourse_cate_name(cate_name);
										courseNav.setCourse_cate_id(cate_id);
									} else {
										courseNav = new BeanCourseNav();
										courseNav.setCourse_cate_name(cate_name);
										courseNav.setCourse_cate_id(cate_id);
									}
									//全部
									if ("allcate".equals(cate_id)) {
										courseNav.setCourse_group_id("allcate");
										setSelected(courseNav.getCourse_group_id(), "0", courseNav.getCourse_time_id(),
												courseNav.getCourse_sort_id());
									} else if("-1".equals(cate_id)){//傳-1去ActivityCourseOldCate
										courseNav.setCourse_group_id(null);
										setSelected(courseNav.getCourse_group_id(), cate_id, courseNav.getCourse_time_id(),
												courseNav.getCourse_sort_id());
									}
									else {
										courseNav.setCourse_group_id("cate");
										setSelected(courseNav.getCourse_group_id(), cate_id, courseNav.getCourse_time_id(),
												courseNav.getCourse_sort_id());
									}

									tv_course_nav_cate.setText(cate_name);
									popCate.dismiss();
								}

							});
				} else {
					popCate.initCateState(courseNav.getCourse_cate_id());
				}
				if (popCate != null) {
					popCate.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							tv_course_nav_cate.setEnabled(false);
							tv_course_nav_cate_arrow.setEnabled(false);
						}
					});
				}
				// Closing the other two popups first keeps at most one drop-down open.
				if (popSort != null && popSort.isShowing()) {
					popSort.dismiss();
				}
				if (popTime != null && popTime.isShowing()) {
					popTime.dismiss();
				}
				// Showing only when hidden avoids re-showing an already open popup.
				if (popCate != null && !popCate.isShowing()) {
					popCate.showAsDropDown(v, 0, margin);
				}
			}
		});

		if (courseNav != null) {
			tv_course_nav_time.setText(courseNav.getCourse_time_name());
		} else {
			tv_course_nav_time.setText(context.getResources().getString(R.string.sgk_course_time_all));
		}
		ll_course_nav_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "course_pictureCourse_screen_2");
				tv_course_nav_time.setEnabled(true);
				tv_course_nav_time_arrow.setEnabled(true);
				int[] location = new int[2];
				v.getLocationInWindow(location);

				int margin = 0;
				if (location[1] == 0) {
					margin = DeviceUtil.getStatusBarHeight(context);
				}

				// A time pick changes only the time filter; group, category and sort are taken
				// from courseNav.
				if (popTime == null) {
					popTime = new CourseTimePopWindow(context, courseNav.getCourse_time_id(),
							new CoursePopItemCallBack() {

								@Override
								public void clickItem(String type_id, String type_name) {
									if (courseNav != null) {
										courseNav.setCourse_time_name(type_name);
										courseNav.setCourse_time_id(type_id);
									} else {
										courseNav = new BeanCourseNav();
										courseNav.setCourse_time_name(type_name);
										courseNav.setCourse_time_id(type_id);
									}
									// After an "allcate" category pick, courseNav still holds
									// "allcate" as the cate id, so this request sends
									// cate_id=allcate rather than the "0" the category pick sent.
									setSelected(courseNav.getCourse_group_id(), courseNav.getCourse_cate_id(), type_id,
											courseNav.getCourse_sort_id());
									tv_course_nav_time.setText(type_name);
									popTime.dismiss();
								}

							});
				} else {
					popTime.initState(courseNav.getCourse_time_id());
				}
				if (popTime != null) {
					popTime.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							tv_course_nav_time.setEnabled(false);
							tv_course_nav_time_arrow.setEnabled(false);
						}
					});
				}
				if (popSort != null && popSort.isShowing()) {
					popSort.dismiss();
				}
				if (popCate != null && popCate.isShowing()) {
					popCate.dismiss();
				}
				if (popTime != null && !popTime.isShowing()) {
					popTime.showAsDropDown(v, 0, margin);
				}
			}
		});

		if (courseNav != null) {
			tv_course_nav_sort.setText(courseNav.getCourse_sort_name());
		} else {
			tv_course_nav_sort.setText(context.getResources().getString(R.string.sgk_course_sort_hot));
		}
		ll_course_nav_sort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "course_pictureCourse_screen_3");
				tv_course_nav_sort.setEnabled(true);
				tv_course_nav_sort_arrow.setEnabled(true);
				int[] location = new int[2];
				v.getLocationInWindow(location);

				int margin = 0;
				if (location[1] == 0) {
					margin = DeviceUtil.getStatusBarHeight(context);
				}

				// A sort pick also decides isShowPrice, which setSelected recomputes from sort_id.
				if (popSort == null) {
					popSort = new CourseSortPopWindow(context, courseNav.getCourse_sort_id(),
							new CoursePopItemCallBack() {

								@Override
								public void clickItem(String sort_id, String sort_name) {
									if (courseNav != null) {
										courseNav.setCourse_sort_name(sort_name);
										courseNav.setCourse_sort_id(sort_id);
									} else {
										courseNav = new BeanCourseNav();
										courseNav.setCourse_sort_name(sort_name);
										courseNav.setCourse_sort_id(sort_id);
									}
									setSelected(courseNav.getCourse_group_id(), courseNav.getCourse_cate_id(),
											courseNav.getCourse_time_id(), sort_id);

									tv_course_nav_sort.setText(sort_name);
									popSort.dismiss();
								}

							});
				} else {
					popSort.initState(courseNav.getCourse_sort_id());
				}
				if (popSort != null) {
					popSort.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							tv_course_nav_sort.setEnabled(false);
							tv_course_nav_sort_arrow.setEnabled(false);
						}
					});
				}
				if (popTime != null && popTime.isShowing()) {
					popTime.dismiss();
				}
				if (popCate != null && popCate.isShowing()) {
					popCate.dismiss();
				}
				if (popSort != null && !popSort.isShowing()) {
					popSort.showAsDropDown(v, 0, margin);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Returns null while datalist is empty; otherwise appends the cursor, e.g. base URL plus
	 * "&last_id=" plus the stored lastId.
	 */
	private String getMoreUrl() {
		String moreUrl = null;
		if (datalist.size() > 0) {
			moreUrl = getBaseUrl() + "&last_id=" + lastId;
		}
		return moreUrl;
	}

	/**
	 * With group "cate", child "12", time "week" and sort "new" this yields the list constant plus
	 * "&gcate=cate&cate_id=12&pub_time=week&order=new"; an empty child omits cate_id, and a null
	 * field is appended as the text "null".
	 */
	private String getBaseUrl() {
		String url = SgkRequestAPI.COURSE_LIST_NEW_TAB;
		if(TextUtils.isEmpty(child_id)){
			url += "&gcate=" + group_id + "&pub_time=" + course_time + "&order=" + sort_type;
		}else{
			url += "&gcate=" + group_id + "&cate_id=" + child_id + "&pub_time=" + course_time + "&order="
					+ sort_type;
		}
		return url;
	}

	/**
	 * Loads the first page: on start it shows the refresh spinner and calls stopLoadMore on the
	 * adapter; on success it replaces datalist entirely.
	 */
	private void onGetCourseData() {
		AsyncHttpUtil.doGet(context, getBaseUrl(), new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				srl.setRefreshing(true);
				mAdapter.stopLoadMore(null);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				loadFail();
				ToastUtil.show(context, "访问网络失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				BeanTabCourse parent = JsonParseUtil.parseBean(result, BeanTabCourse.class);
				if (parent == null) {
					loadFail();
				} else if (parent.getStatus() == 1 || parent.getStatus() == -203001) {
					// An empty sort id leaves isShowPrice at its previous value.
					if (!TextUtils.isEmpty(courseNav.getCourse_sort_id())) {
						if (courseNav.getCourse_sort_id().equals("material")
								|| courseNav.getCourse_sort_id().equals("goods")) {
							isShowPrice = true;
						} else {
							isShowPrice = false;
						}
					}
					// An empty page becomes a single BeanTabCourseEmpty placeholder and leaves
					// lastId unchanged.
					datalist.clear();
					if (parent.getData() != null && parent.getData().size() > 0) {
						datalist.addAll(parent.getData());
						lastId = parent.getData().get(parent.getData().size() - 1).getLast_id();
					} else {
						datalist.add(new BeanTabCourseEmpty());
					}
					if (parent.getStatus() == -203001) {
						mAdapter.endLoadMore(null);
					}
					mAdapter.update(isShowPrice);
				} else {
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
	 * The adapter's load-more gate is checked again here because the reload listener calls this
	 * directly, bypassing the scroll check.
	 */
	private void onGetMoreCourseData() {
		if (!mAdapter.enableLoadMore()) {
			return;
		}
		AsyncHttpUtil.doGet(context, getMoreUrl(), new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				// Registering the URL here is what the scroll listener compares against to
				// suppress duplicate requests.
				mAdapter.startLoadMore(getMoreUrl(), null);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				mAdapter.failedLoadMore(null);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				BeanTabCourse parent = JsonParseUtil.parseBean(result, BeanTabCourse.class);
				if (parent == null) {
					mAdapter.failedLoadMore(null);
				} else {
					if (parent.getStatus() == 1) {
						if (parent.getData() != null) {
							ArrayList<BeanTabCourseInfo> moreList = parent.getData();
							if (moreList != null && moreList.size() > 0) {
								datalist.addAll(parent.getData());
								lastId = parent.getData().get(parent.getData().size() - 1).getLast_id();
								int add_count = parent.getData().size();
								// The insert range starts at the new size minus the added count;
								// e.g. 40 rows after adding 20 notifies positions 20 to 39.
								mAdapter.notifyItemRangeInserted((datalist.size() - add_count), add_count);
								// A page shorter than 20 items is taken as the last one: 7 items
								// ends paging, while 20 items only stops this load so the next
								// scroll can request more.
								if (parent.getData().size() < 20) {
									mAdapter.endLoadMore(null);
								} else {
									mAdapter.stopLoadMore(null);
								}
							} else {
								mAdapter.endLoadMore(null);
							}
						}
					} else if (parent.getStatus() == -203001) {
						// This status ends paging in both the first-page and paging requests.
						mAdapter.endLoadMore(null);
					} else {
						mAdapter.failedLoadMore(null);
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	private void loadFail() {
		// A failed first-page request after pages have loaded is reported as a failed load more
		// and keeps the existing rows.
		if (!TextUtils.isEmpty(lastId)) {
			mAdapter.failedLoadMore(null);
		} else {
			// With nothing loaded, the list becomes the nav bean followed by an empty placeholder.
			// These fallback defaults use group "allcate" with no cate id, as the first load does.
			if (courseNav == null) {
				courseNav = new BeanCourseNav();
				courseNav.setCourse_group_id("allcate");
				courseNav.setCourse_cate_id(null);
				courseNav.setCourse_cate_name(getResources().getString(R.string.sgk_course_cate_all));
				courseNav.setCourse_time_id("week");
				courseNav.setCourse_time_name(getResources().getString(R.string.sgk_course_time_week));

				courseNav.setCourse_sort_id("new");
				courseNav.setCourse_sort_name(getResources().getString(R.string.sgk_course_sort_new));
			}
			datalist.clear();
			datalist.add(courseNav);
			datalist.add(new BeanTabCourseEmpty());
			mAdapter.update(isShowPrice);
		}
	}

	/**
	 * Stores the new filters, recomputes isShowPrice and either opens ActivityCourseOldCate or
	 * reloads. sort_type must not be null, since equals is called on it.
	 */
	public void setSelected(String group_id, String child_id, String class_type, String sort_type) {
		this.group_id = group_id;
		this.child_id = child_id;
		this.course_time = class_type;
		this.sort_type = sort_type;
		if (datalist != null && datalist.size() > 0) {
			// Position 0 holds a BeanCourseNav only after loadFail has put it there; adopting it
			// keeps courseNav and the list in step.
			if (datalist.get(0) instanceof BeanCourseNav) {
				courseNav = (BeanCourseNav) datalist.get(0);
			}
		}

		if (sort_type.equals("material") || sort_type.equals("goods")) {
			isShowPrice = true;
		} else {
			isShowPrice = false;
		}
		//进入老分类（选择老分类的时候cate_id=-1）
		if (TextUtils.isEmpty(group_id) && "-1".equals(child_id)) {
			Intent intent = new Intent(getActivity(), ActivityCourseOldCate.class);
			startActivity(intent);
		} else {
			onGetCourseData();
		}

	}

	@Override
	protected void onRegistReceiver() {
		super.onUnRegistReceiver();
		// Listens for a single refresh action carrying new category ids.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.seltaro.crafter4Android.refresh_course_list_by_cate_id");
		context.registerReceiver(broadcastReceiver, filter);
	}

	@Override
	protected void onUnRegistReceiver() {
		super.onUnRegistReceiver();
		// Unregisters whenever the field is set, which is always the case after construction.
		if (broadcastReceiver != null) {
			context.unregisterReceiver(broadcastReceiver);
		}
	}

	/**
	 * Updates only the group and category ids and reloads; the nav labels and isShowPrice keep
	 * their previous values.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.seltaro.crafter4Android.refresh_course_list_by_cate_id".equals(action)) {
				group_id = intent.getStringExtra("cate_group_id");
				child_id = intent.getStringExtra("cate_child_id");
				if (courseNav != null) {
					courseNav.setCourse_group_id(group_id);
					courseNav.setCourse_cate_id(child_id);
				}
				onGetCourseData();
			}
		}
	};

}
