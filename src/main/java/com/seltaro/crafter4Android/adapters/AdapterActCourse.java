/*
 * Feeds a PinnedSectionListView from one mixed bean list: an optional filter-bar bean
 * (BeanCourseNav) at index 0, followed by course beans shown two per row, or an empty-state bean.
 * getCount folds the courses into pairs, getItemViewType picks one of three layouts, and getView
 * builds a filter bar with three dropdown popups (category, time, sort), a half-screen
 * placeholder, or a row of two course cards. A pick in a popup is written back into the bar bean
 * and reported through the CourseNavCallBack given to setNavCallBack, so that callback must be set
 * before the user picks anything. update switches price display on or off and redraws every row.
 */
package com.seltaro.crafter4Android.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.bean.receive.BeanTabCourseEmpty;
import com.seltaro.crafter4Android.bean.receive.BeanTabCourseInfo;
import com.seltaro.crafter4Android.curriculum.bean.BeanCourseNav;
import com.seltaro.crafter4Android.interfaces.CourseNavCallBack;
import com.seltaro.crafter4Android.interfaces.CoursePopItemCallBack;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.Utils;
import com.seltaro.crafter4Android.widgets.CourseCatePopWindowNew;
import com.seltaro.crafter4Android.widgets.CourseSortPopWindow;
import com.seltaro.crafter4Android.widgets.CourseTimePopWindow;
import com.seltaro.crafter4Android.widgets.PinnedSectionListView;

import java.util.List;

/**
 * 课程筛选调整适配器
 *
 */
public class AdapterActCourse extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

	/**
	 * Backing list shared with the caller and never copied; the caller may change it and then call
	 * notifyDataSetChanged. Only index 0 may hold a BeanCourseNav, and the pairing math in
	 * getCount and getView depends on that.
	 */
	private List<BaseSerializableBean> dataList = null;
	private Context context = null;
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_OPTION = 1;
	private static final int TYPE_EMPTY_ITEM = 2;
	/**
	 * Receives (group id, category id, time id, sort id) after every popup pick; a pick made while
	 * this is null throws a NullPointerException.
	 */
	private CourseNavCallBack navCallBack;
	/**
	 * The three popups are created lazily on the first tap of their tab and then kept for the
	 * adapter's lifetime, so every filter-bar view that getView inflates shares them.
	 */
	private CourseCatePopWindowNew popCate;
	private CourseTimePopWindow popTime;
	private CourseSortPopWindow popSort;
	/**
	 * False until update(true) is called, so prices stay hidden by default.
	 */
	private boolean isShowPrice;

	/**
	 * Neither argument is checked; context must be an Activity, because the course-card click
	 * handlers cast it to open the detail screen.
	 */
	public AdapterActCourse(Context con, List<BaseSerializableBean> lis) {
		this.context = con;
		this.dataList = lis;
	}

	public CourseNavCallBack getNavCallBack() {
		return navCallBack;
	}

	public void setNavCallBack(CourseNavCallBack navCallBack) {
		this.navCallBack = navCallBack;
	}

	@Override
	public int getCount() {
		// Counts list rows, not beans: after the optional bar bean, each row holds two beans.
		// Example: a bar plus 5 courses gives size 6, tmp_count 5, ceil(2.5) = 3 card rows, plus 1
		// for the bar, so 4 rows.
		int count = 0;
		if (dataList != null) {
			if (dataList.size() == 0) {
				count = 0;
			} else {
				double tmp_count = dataList.size() - 1;
				if (dataList.get(0) instanceof BeanCourseNav) {
					count = ((int) Math.ceil(tmp_count / 2)) + 1;
				} else {
					count = (int) Math.ceil(tmp_count / 2);
				}
			}
		}
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		// The row position is used directly as a dataList index here, not the paired index that
		// getView computes. A bean of any other class falls back to type 1, the pinned filter-bar
		// type.
		int type = 1;
		if (dataList.get(position) instanceof BeanTabCourseInfo) {
			type = 0;
		} else if (dataList.get(position) instanceof BeanTabCourseEmpty) {
			type = 2;
		} else if (dataList.get(position) instanceof BeanCourseNav) {
			type = 1;
		}

		return type;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only the filter bar stays pinned to the top while the list scrolls.
		return viewType == TYPE_OPTION;
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId carry no data; callers must read dataList themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder mHolder;
		if (type == TYPE_OPTION) {
			// 导航条目
			final BeanCourseNav nav = (BeanCourseNav) dataList.get(position);
			// The filter bar is inflated again on every call and ignores convertView, so each
			// rebind gets fresh views and fresh listeners bound to the current nav bean.
			convertView = LayoutInflater.from(context).inflate(R.layout.sgk_course_item_nav, null);
			final LinearLayout ll_course_nav_cate = (LinearLayout) convertView.findViewById(R.id.ll_course_nav_cate);
			final TextView tv_course_nav_cate = (TextView) convertView.findViewById(R.id.tv_course_nav_cate);
			final TextView tv_course_nav_cate_arrow = (TextView) convertView.findViewById(R.id.tv_course_nav_cate_arrow);
			final LinearLayout ll_course_nav_time = (LinearLayout) convertView.findViewById(R.id.ll_course_nav_time);
			final TextView tv_course_nav_time = (TextView) convertView.findViewById(R.id.tv_course_nav_time);
			final TextView tv_course_nav_time_arrow = (TextView) convertView.findViewById(R.id.tv_course_nav_time_arrow);
			final LinearLayout ll_course_nav_sort = (LinearLayout) convertView.findViewById(R.id.ll_course_nav_sort);
			final TextView tv_course_nav_sort = (TextView) convertView.findViewById(R.id.tv_course_nav_sort);
			final TextView tv_course_nav_sort_arrow = (TextView) convertView.findViewById(R.id.tv_course_nav_sort_arrow);

			// If the bean is null, each tab shows its default label from resources.
			if (nav != null) {
				tv_course_nav_cate.setText(nav.getCourse_cate_name());
			} else {
				tv_course_nav_cate.setText(context.getResources().getString(R.string.sgk_course_cate_all));
			}
			ll_course_nav_cate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Enabling the label and arrow marks the tab as active; the dismiss listener
					// set below disables them again when the popup closes.
					tv_course_nav_cate.setEnabled(true);
					tv_course_nav_cate_arrow.setEnabled(true);
					int[] location = new int[2];
					v.getLocationInWindow(location);
					// getLocationInWindow()所获取的y值在全屏模式下会减去状态栏的高度
					int margin = 0;
					// A y of 0 means the tab sits at the window's top edge. In that case the
					// status-bar height is used as the drop-down's vertical offset, so the popup
					// opens below the status bar rather than under it.
					if (location[1] == 0) {
						margin = DeviceUtil.getStatusBarHeight(context);
					}
					// The callback is created once, together with the popup, and keeps the
					// position and label view from this first call. On later taps, initCateState
					// only moves the check mark to the bean's current category id.
					if (popCate == null) {
						popCate = new CourseCatePopWindowNew(context, nav.getCourse_cate_id(), new CoursePopItemCallBack() {

							@Override
							public void clickItem(String cate_id, String cate_name) {
								// 记录选中的分类，保留勾选状态
								BeanCourseNav nav = (BeanCourseNav) dataList.get(position);
								if (nav != null) {
									nav.setCourse_cate_name(cate_name);
									nav.setCourse_cate_id(cate_id);
								} else {
									nav = new BeanCourseNav();
									nav.setCourse_cate_name(cate_name);
									nav.setCourse_cate_id(cate_id);
								}
								// Category ids map to a group id. "allcate" sends group "allcate"
								// with category "0", "-1" sends a null group with category "-1",
								// and any other id sends group "cate" with that id. Time and sort
								// are passed on unchanged from the bean.
								if ("allcate".equals(cate_id)) {
									nav.setCourse_group_id("allcate");
									navCallBack.navSelected(nav.getCourse_group_id(), "0", nav.getCourse_time_id(),
											nav.getCourse_sort_id());
								} else if ("-1".equals(cate_id)) {
									nav.setCourse_group_id(null);
									navCallBack.navSelected(nav.getCourse_group_id(), cate_id, nav.getCourse_time_id(),
											nav.getCourse_sort_id());
								} else {
									nav.setCourse_group_id("cate");
									navCallBack.navSelected(nav.getCourse_group_id(), cate_id, nav.getCourse_time_id(),
											nav.getCourse_sort_id());
								}
								tv_course_nav_cate.setText(cate_name);
								popCate.dismiss();
							}
						});
					} else {
						popCate.initCateState(nav.getCourse_cate_id());
					}
					if (popCate != null) {
						// The dismiss listener is set again on every tap, so it always clears the
						// labels of the bar view that opened the popup most recently.
						popCate.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
								tv_course_nav_cate.setEnabled(false);
								tv_course_nav_cate_arrow.setEnabled(false);
							}
						});
					}
					// At most one of the three popups is open at a time: the other two are
					// dismissed before this one is shown.
					if (popSort != null && popSort.isShowing()) {
						popSort.dismiss();
					}
					if (popTime != null && popTime.isShowing()) {
						popTime.dismiss();
					}
					// The isShowing check keeps a second tap on an open tab from calling
					// showAsDropDown again on a popup that is already showing.
					if (popCate != null && (!popCate.isShowing())) {
						popCate.showAsDropDown(v, 0, margin);
					}
				}
			});
			if (nav != null) {
				tv_course_nav_time.setText(nav.getCourse_time_name());
			} else {
				tv_course_nav_time.setText(context.getResources().getString(R.string.sgk_course_time_all));
			}
			ll_course_nav_time.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tv_course_nav_time.setEnabled(true);
					tv_course_nav_time_arrow.setEnabled(true);
					int[] location = new int[2];
					v.getLocationInWindow(location);
					// getLocationInWindow()所获取的y值在全屏模式下会减去状态栏的高度
					int margin = 0;
					if (location[1] == 0) {
						margin = DeviceUtil.getStatusBarHeight(context);
					}
					if (popTime == null) {
						popTime = new CourseTimePopWindow(context, nav.getCourse_time_id(), new CoursePopItemCallBack() {

							@Override
							public void clickItem(String type_id, String type_name) {
								// 记录选中的时间，保留勾选状态
								BeanCourseNav nav = (BeanCourseNav) dataList.get(position);
								if (nav != null) {
									nav.setCourse_time_name(type_name);
									nav.setCourse_time_id(type_id);
								} else {
									nav = new BeanCourseNav();
									nav.setCourse_time_name(type_name);
									nav.setCourse_time_id(type_id);
								}

								// A time pick changes only the time fields; the group, category
								// and sort already stored in the bean are sent again with it.
								navCallBack.navSelected(nav.getCourse_group_id(), nav.getCourse_cate_id(), type_id, nav.getCourse_sort_id());
								tv_course_nav_time.setText(type_name);
								popTime.dismiss();
							}
						});
					} else {
						popTime.initState(nav.getCourse_time_id());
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
					if (popTime != null && (!popTime.isShowing())) {
						popTime.showAsDropDown(v, 0, margin);
					}
				}
			});
			if (nav != null) {
				tv_course_nav_sort.setText(nav.getCourse_sort_name());
			} else {
				tv_course_nav_sort.setText(context.getResources().getString(R.string.sgk_course_sort_hot));
			}
			ll_course_nav_sort.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tv_course_nav_sort.setEnabled(true);
					tv_course_nav_sort_arrow.setEnabled(true);
					int[] location = new int[2];
					v.getLocationInWindow(location);
					// getLocationInWindow()所获取的y值在全屏模式下会减去状态栏的高度
					int margin = 0;
					if (location[1] == 0) {
						margin = DeviceUtil.getStatusBarHeight(context);
					}
					if (popSort == null) {
						popSort = new CourseSortPopWindow(context, nav.getCourse_sort_id(), new CoursePopItemCallBack() {

							@Override
							public void clickItem(String sort_id, String sort_name) {
								// 记录选中的排序，保留勾选状态
								BeanCourseNav nav = (BeanCourseNav) dataList.get(position);
								if (nav != null) {
									nav.setCourse_sort_name(sort_name);
									nav.setCourse_sort_id(sort_id);
								} else {
									nav = new BeanCourseNav();
									nav.setCourse_sort_name(sort_name);
									nav.setCourse_sort_id(sort_id);
								}
								// A sort pick likewise sends the stored group, category and time
								// along with the new sort id.
								navCallBack.navSelected(nav.getCourse_group_id(), nav.getCourse_cate_id(), nav.getCourse_time_id(), sort_id);
								tv_course_nav_sort.setText(sort_name);
								popSort.dismiss();
							}
						});
					} else {
						popSort.initState(nav.getCourse_sort_id());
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
					if (popSort != null && (!popSort.isShowing())) {
						popSort.showAsDropDown(v, 0, margin);
					}
				}
			});

		} else if (type == TYPE_EMPTY_ITEM) {
			// 空条目
			convertView = LayoutInflater.from(context).inflate(R.layout.sgk_course_item_empty, null);
			RelativeLayout rl_item_empty = (RelativeLayout) convertView.findViewById(R.id.rl_item_empty);
			// The placeholder is half of (screen height minus 150dp). Example: a 1920px screen at
			// density 3 gives 150dp = 450px, so a height of (1920 - 450) / 2 = 735px.
			int h = (DeviceUtil.getScrrenHeight(context) - DensityUtil.dip2px(context, 150)) / 2;
			int w = DeviceUtil.getScrrenWidth(context);
			// These are LinearLayout params, so rl_item_empty must sit directly inside a
			// LinearLayout in sgk_course_item_empty.
			android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(w, h);
			rl_item_empty.setLayoutParams(lp);
		} else {
			// 有内容条目

			final BeanTabCourseInfo btci_left;
			final BeanTabCourseInfo btci_right;

			// Only card rows use the ViewHolder, because they are the only rows that reuse
			// convertView. The image sizes are set once, when the row is first inflated.
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(R.layout.sgk_course_item, null);
				mHolder = new ViewHolder();
				// Each card image is square, half of (screen width minus 30dp). Example: 1080px at
				// density 3 gives 30dp = 90px, so each image is (1080 - 90) / 2 = 495px on a side.
				int w = (DeviceUtil.getScrrenWidth(context) - DensityUtil.dip2px(context, 30)) / 2;
				mHolder.view_course_left = convertView.findViewById(R.id.view_course_left);
				mHolder.riv_course_image_left = (ImageView) mHolder.view_course_left.findViewById(R.id.riv_course_image);
				mHolder.riv_course_image_left.getLayoutParams().width = w;
				mHolder.riv_course_image_left.getLayoutParams().height = w;
				mHolder.riv_course_content_bg_left = (ImageView) mHolder.view_course_left.findViewById(R.id.riv_course_content_bg);
				mHolder.tv_course_title_left = (TextView) mHolder.view_course_left.findViewById(R.id.tv_course_title);
				mHolder.tv_course_author_left = (TextView) mHolder.view_course_left.findViewById(R.id.tv_course_author);
				mHolder.tv_course_view_collect_left = (TextView) mHolder.view_course_left.findViewById(R.id.tv_course_view_collect);
				mHolder.tv_course_item_price_left = (TextView) mHolder.view_course_left.findViewById(R.id.tv_course_item_price);
				mHolder.view_course_right = convertView.findViewById(R.id.view_course_right);
				mHolder.riv_course_image_right = (ImageView) mHolder.view_course_right.findViewById(R.id.riv_course_image);
				mHolder.riv_course_image_right.getLayoutParams().width = w;
				mHolder.riv_course_image_right.getLayoutParams().height = w;
				mHolder.riv_course_content_bg_right = (ImageView) mHolder.view_course_right.findViewById(R.id.riv_course_content_bg);
				mHolder.tv_course_title_right = (TextView) mHolder.view_course_right.findViewById(R.id.tv_course_title);
				mHolder.tv_course_author_right = (TextView) mHolder.view_course_right.findViewById(R.id.tv_course_author);
				mHolder.tv_course_view_collect_right = (TextView) mHolder.view_course_right.findViewById(R.id.tv_course_view_collect);
				mHolder.tv_course_item_price_right = (TextView) mHolder.view_course_right.findViewById(R.id.tv_course_item_price);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}

			// 左侧课程
			int leftIndex = (dataList.get(0) instanceof BeanCourseNav) ? position * 2 - 1 : position * 2;
			if (leftIndex < dataList.size()) {
				btci_left = (BeanTabCourseInfo) dataList.get(leftIndex);
				if (btci_left != null) {
					mHolder.view_course_left.setVisibility(View.VISIBLE);
					ImageLoadUtil.displayImage(context, btci_left.getHost_pic(), mHolder.riv_course_image_left,
							ImageLoadUtil.getOptionsCourse(btci_left.getBg_color()));
					// Color.parseColor throws IllegalArgumentException on an empty or malformed
					// value, so every course must carry a valid color string such as "#RRGGBB".
					mHolder.riv_course_content_bg_left.setImageDrawable(new ColorDrawable(Color.parseColor(btci_left.getBg_color())));
					// A price appears only when prices are switched on and the course has a
					// non-empty price; otherwise the view is GONE, so a recycled row shows no
					// stale price.
					if (isShowPrice && !TextUtils.isEmpty(btci_left.getPrice())) {
						mHolder.tv_course_item_price_left.setVisibility(View.VISIBLE);
						mHolder.tv_course_item_price_left.setText("¥" + Utils.formatPrice(btci_left.getPrice()));

					} else {
						mHolder.tv_course_item_price_left.setVisibility(View.GONE);

					}
					mHolder.tv_course_title_left.setText(btci_left.getSubject());
					mHolder.tv_course_author_left.setText("by " + btci_left.getUser_name());
					mHolder.tv_course_view_collect_left.setText(btci_left.getView() + "人气/" + btci_left.getCollect() + "收藏");
					// The listener is replaced on every bind, so a recycled card opens the course
					// it shows now. The final local lets the anonymous class capture that course.
					mHolder.view_course_left.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							GoToOtherActivity.go2CourseDetail((Activity) context, btci_left.getHand_id());
						}
					});
				} else {
					// INVISIBLE rather than GONE keeps the empty half's space, so a lone card
					// stays the same width as the others.
					mHolder.view_course_left.setVisibility(View.INVISIBLE);
				}
			} else {
				mHolder.view_course_left.setVisibility(View.INVISIBLE);
			}
			// 右侧课程
			if ((leftIndex + 1) < dataList.size()) {
				btci_right = (BeanTabCourseInfo) dataList.get(leftIndex + 1);
				if (btci_right != null) {
					mHolder.view_course_right.setVisibility(View.VISIBLE);
					ImageLoadUtil.displayImage(context, btci_right.getHost_pic(), mHolder.riv_course_image_right,
							ImageLoadUtil.getOptionsCourse(btci_right.getBg_color()));
					mHolder.riv_course_content_bg_right
							.setImageDrawable(new ColorDrawable(Color.parseColor(btci_right.getBg_color())));
					if (isShowPrice && !TextUtils.isEmpty(btci_right.getPrice())) {
						mHolder.tv_course_item_price_right.setVisibility(View.VISIBLE);
						mHolder.tv_course_item_price_right.setText("¥" + Utils.formatPrice(btci_right.getPrice()));

					} else {
						mHolder.tv_course_item_price_right.setVisibility(View.GONE);

					}
					mHolder.tv_course_title_right.setText(btci_right.getSubject());
					mHolder.tv_course_author_right.setText("by " + btci_right.getUser_name());
					mHolder.tv_course_view_collect_right.setText(btci_right.getView() + "人气/" + btci_right.getCollect() + "收藏");
					mHolder.view_course_right.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							GoToOtherActivity.go2CourseDetail((Activity) context, btci_right.getHand_id());
						}
					});
				} else {
					mHolder.view_course_right.setVisibility(View.INVISIBLE);
				}
			} else {
				mHolder.view_course_right.setVisibility(View.INVISIBLE);
			}

		}
		return convertView;
	}

	/**
	 * Changes whether prices are shown; notifyDataSetChanged rebinds every visible row, which
	 * applies the new setting.
	 */
	public void update(boolean isShowPrice) {
		this.isShowPrice = isShowPrice;
		notifyDataSetChanged();
	}

	/**
	 * Both halves inflate the same card sub-layout and share view ids, so each lookup is made
	 * inside its own half (view_course_left or view_course_right).
	 */
	class ViewHolder {
		View view_course_left;
		View view_course_right;
		ImageView riv_course_image_left;
		ImageView riv_course_content_bg_left;
		TextView tv_course_title_left;
		TextView tv_course_author_left;
		TextView tv_course_view_collect_left;
		TextView tv_course_item_price_left;
		ImageView riv_course_image_right;
		ImageView riv_course_content_bg_right;
		TextView tv_course_title_right;
		TextView tv_course_author_right;
		TextView tv_course_view_collect_right;
		TextView tv_course_item_price_right;
	}

}
