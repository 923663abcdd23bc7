/*
 * Backs a ListView in which every row shows two course items side by side, for the course lists on
 * a user home page; the list kind is chosen by a CourseType code. getView pairs items 2n and 2n+1
 * for row n, inflates a layout per course type and caches its child views in a ViewHolder.
 * setCourseData then fills text and images and attaches click listeners, and recycled rows pass
 * through resetLayouts first to drop old listeners. Delete and cancel-collect actions call static
 * HTTP helpers that report back through listener interfaces; on success the adapter removes the
 * item, appends the items the server returns, forwards the new total count and refreshes. The
 * isSelft flag, fixed at construction, switches layouts and behaviour between the owner's lists
 * and another user's.
 */
package com.seltaro.crafter4Android.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.bean.receive.BeanUserCourseDelete;
import com.seltaro.crafter4Android.bean.receive.BeanUserCourseDeleteData;
import com.seltaro.crafter4Android.bean.receive.BeanUserCourseItem;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.curriculum.AMapUtil;
import com.seltaro.crafter4Android.fragments.FragmentUserHomeCourseCollect;
import com.seltaro.crafter4Android.fragments.FragmentUserHomeVideoCourseCollect;
import com.seltaro.crafter4Android.interfaces.OnDialogClickListener;
import com.seltaro.crafter4Android.make.dao.CourseDao;
import com.seltaro.crafter4Android.manager.ManagerBroadCast;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.OssImageUrlUtils;
import com.seltaro.crafter4Android.utils.ProgressDialogUtil;
import com.seltaro.crafter4Android.utils.SGKTextUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.SharedPreferencesUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * @Description 提取出来的适配器，复用用于显示收藏，草稿等的视图
 */
public class AdaperUserCourse extends BaseAdapter {
	/**
	 * Log tag used by the static HTTP helpers when they log the raw response or the failure
	 * reason.
	 */
	protected static final String TAG = "AdaperUserCourse";

	/**
	 * Id of the user whose home page is listed; compared with the logged-in user to set isSelft,
	 * and sent along with count updates in updateNavigationInfoCount.
	 */
	private String user_id;
	private LayoutInflater layoutInflater;
	private Context mContext;
	/**
	 * Flat item list; row n shows indices 2n and 2n+1. The reference is kept as given, so the
	 * delete and cancel-collect callbacks remove from and add to the caller's own list object.
	 */
	private List<BeanUserCourseItem> courseItems;
	/**
	 * Pixel height given to each cover image on row creation, computed once in initCoverWidth from
	 * the screen width.
	 */
	private int coverWidth = 0;
	/**
	 * One of the CourseType codes. It picks the row layout, which holder fields are bound and
	 * which listeners are attached, and it does not change for the adapter's life.
	 */
	private int courseType;
	/**
	 * Flat index of the item whose float overlay is open, or -1 when none is open: position*2 for
	 * a left cell, position*2+1 for a right cell. The same Integer is set as the overlay's tag, so
	 * handleItemClick can find and close it through mListView.findViewWithTag.
	 */
	private int tempEditing = -1;
	/**
	 * List hosting this adapter; searched by tag to close a previously opened float overlay.
	 */
	private ListView mListView = null;
	/**
	 * True when user_id is the logged-in user. It is computed once in the constructor and is not
	 * refreshed when new data arrives.
	 */
	private boolean isSelft = false;
	/**
	 * Told when cancel-collect leaves the list empty; set only by the constructor that takes a
	 * FragmentUserHomeCourseCollect, and null otherwise.
	 */
	private FragmentUserHomeCourseCollect fragmentUserHomeCourseCollect;
	private FragmentUserHomeVideoCourseCollect fragmentUserHomeVideoCourseCollect;
	// 判断是哪个tab的列表进行取消收藏
	private int tabindex;

	/**
	 * Builds an adapter with no fragment callback. The inflater, the cover size and isSelft are
	 * all settled here, so the context must be usable at construction time.
	 */
	public AdaperUserCourse(String user_id, int courseType, Context context,
			List<BeanUserCourseItem> courseItems, ListView mListView) {
		this.user_id = user_id;
		this.mContext = context;
		this.courseItems = courseItems;
		this.mListView = mListView;
		this.courseType = courseType;
		layoutInflater = LayoutInflater.from(mContext);
		initCoverWidth();
		// XXX---这里需要注意是否需要放到更新列表数据UIL里合适
		isSelft = SgkUserInfoUtil.isUserSelf(mContext, user_id);
	}

	/**
	 * Same setup as the basic constructor, plus the collect fragment that receives tabindex when
	 * cancel-collect empties the list.
	 */
	public AdaperUserCourse(String user_id, int courseType, Context context,
			List<BeanUserCourseItem> courseItems, ListView mListView,
			FragmentUserHomeCourseCollect fragmentUserHomeCourseCollect) {
		this.user_id = user_id;
		this.mContext = context;
		this.courseItems = courseItems;
		this.mListView = mListView;
		this.courseType = courseType;
		layoutInflater = LayoutInflater.from(mContext);
		initCoverWidth();
		// XXX---这里需要注意是否需要放到更新列表数据UIL里合适
		isSelft = SgkUserInfoUtil.isUserSelf(mContext, user_id);
		this.fragmentUserHomeCourseCollect = fragmentUserHomeCourseCollect;
	}
	
	/**
	 * Same setup as the basic constructor, keeping the given fragment in
	 * fragmentUserHomeVideoCourseCollect.
	 */
	public AdaperUserCourse(String user_id, int courseType, Context context,
			List<BeanUserCourseItem> courseItems, ListView mListView,
			FragmentUserHomeVideoCourseCollect fragmentUserHomeCourseCollect) {
		this.user_id = user_id;
		this.mContext = context;
		this.courseItems = courseItems;
		this.mListView = mListView;
		this.courseType = courseType;
		layoutInflater = LayoutInflater.from(mContext);
		initCoverWidth();
		// XXX---这里需要注意是否需要放到更新列表数据UIL里合适
		isSelft = SgkUserInfoUtil.isUserSelf(mContext, user_id);
		this.fragmentUserHomeVideoCourseCollect = fragmentUserHomeCourseCollect;
	}

	@Override
	public int getCount() {
		// Rows needed for two items per row, rounded up: 5 items give 5/2+1 = 3 rows, 4 items give
		// 4/2 = 2. A null list gives 0 rows, so getView is never asked for a row.
		return null == courseItems ? 0 : courseItems.size() % 2 == 0 ? courseItems
				.size() / 2 : courseItems.size() / 2 + 1;
	}

	@Override
	public Object getItem(int position) {
		// A row holds two items, so no single item is returned; getView reads courseItems directly
		// by index.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Swaps in a new list and records which tab it belongs to; tabindex is later handed to the
	 * collect fragment when cancel-collect empties the list.
	 */
	public void notifyDataSetChanged(List<BeanUserCourseItem> courseItems,
			int tabIndex) {
		this.courseItems = courseItems;
		this.tabindex = tabIndex;
		notifyDataSetChanged();
	}
	
	/**
	 * Swaps in a new list and keeps the tabindex set earlier.
	 */
	public void notifyDataSetChanged(List<BeanUserCourseItem> courseItems) {
		this.courseItems = courseItems;
		notifyDataSetChanged();
	}
	
	@Override
	public synchronized void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The left item always exists: for every row getCount reports, position*2 is below the
		// list size.
		final BeanUserCourseItem courseItem1 = courseItems.get(position * 2);
		BeanUserCourseItem courseItem2 = null;
		// The right item exists except on the last row of an odd-sized list. Example: with 5
		// items, row 2 is the last row and 5 % 2 is 1, so courseItem2 stays null and the right
		// cell is hidden later.
		if (position == getCount() - 1) {
			if (courseItems.size() % 2 == 0) {
				courseItem2 = courseItems.get(position * 2 + 1);
			}
		} else {
			courseItem2 = courseItems.get(position * 2 + 1);
		}

		ViewHolder viewHolder = null;

		// New row: inflate the layout for courseType and bind a new holder. Recycled rows take the
		// else branch and reuse the holder stored in the tag.
		if (null == convertView) {
			convertView = getLayout(courseType);
			viewHolder = new ViewHolder();

			// The visitor curriculum layout has no include_course frames, so its holder is bound
			// straight from the row view and no cover heights are set.
			if (courseType == CourseType.CURRICULUM && !isSelft) {
				initViewHolder(viewHolder, convertView, null, null, courseType);
				convertView.setTag(viewHolder);
			} else {

				FrameLayout frameLayout1 = (FrameLayout) convertView
						.findViewById(R.id.include_course1);
				FrameLayout frameLayout2 = (FrameLayout) convertView
						.findViewById(R.id.include_course2);

				initViewHolder(viewHolder, convertView, frameLayout1,
						frameLayout2, courseType);

				// coverWidth is applied as the cover height only when a row is built; recycled
				// rows keep the height they were created with.
				LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) viewHolder.iv_cover1
						.getLayoutParams();
				layoutParams1.height = coverWidth;
				viewHolder.iv_cover1.setLayoutParams(layoutParams1);
				LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) viewHolder.iv_cover2
						.getLayoutParams();
				layoutParams2.height = coverWidth;
				viewHolder.iv_cover2.setLayoutParams(layoutParams2);

				convertView.setTag(viewHolder);
			}
		} else {
			// Recycled row: clear the listeners left from the items it showed before. This is
			// needed because setCourseData attaches some listeners only conditionally, for example
			// not for a local course that is syncing.
			viewHolder = (ViewHolder) convertView.getTag();
			resetLayouts(viewHolder, courseType);
		}

		setCourseData(courseType, courseItem1, courseItem2, viewHolder,
				position, convertView);
		return convertView;
	}

	/**
	 * Chooses the row layout for a course type. COLLECT and VIDEO_COLLECT share one layout, and
	 * CURRICULUM uses one layout for the owner and another for visitors. Any other code, such as
	 * SGQ or SGQCOLLECT, returns null.
	 */
	private View getLayout(int courseType) {
		View view = null;

		switch (courseType) {
		case CourseType.PUBLISHED:
			view = layoutInflater.inflate(
					R.layout.sgk_layout_userhome_item_published, null);
			break;
		case CourseType.DRAFT:
			view = layoutInflater.inflate(
					R.layout.sgk_layout_userhome_item_draft, null);
			break;
		case CourseType.COLLECT:
		case CourseType.VIDEO_COLLECT:
			view = layoutInflater.inflate(
					R.layout.sgk_layout_userhome_item_collect, null);
			break;
		case CourseType.CURRICULUM:
			if (isSelft) {
				view = layoutInflater.inflate(
						R.layout.sgk_layout_userhome_item_curriculum, null);
			} else {
				view = layoutInflater.inflate(
						R.layout.sgk_layout_class_horizontal, null);
			}
			break;
		default:
			break;
		}

		return view;
	}

	/**
	 * Finds each cell's child views inside frameLayout1 and frameLayout2, which carry the same
	 * ids, so each lookup resolves within its own cell. Each course type binds a different subset
	 * of fields and the rest stay null, so later code for a type may only touch what that type
	 * bound here. The visitor curriculum case ignores the frames and searches convertView instead.
	 */
	private void initViewHolder(ViewHolder viewHolder, View convertView,
			FrameLayout frameLayout1, FrameLayout frameLayout2, int courseType) {

		switch (courseType) {
		case CourseType.PUBLISHED:
			viewHolder.frameLayout1 = frameLayout1;
			viewHolder.iv_cover1 = (ImageView) frameLayout1
					.findViewById(R.id.iv_cover);
			viewHolder.tv_title1 = (TextView) frameLayout1
					.findViewById(R.id.tv_title);

			viewHolder.tv_activity1 = (TextView) frameLayout1
					.findViewById(R.id.tv_activity);
			// Only the left frame's tv_conceal is bound; the holder has no right-cell counterpart.
			viewHolder.tv_conceal = (TextView) frameLayout1
					.findViewById(R.id.tv_conceal);

			// 本地课程状态
			viewHolder.ll_localStatus1 = (LinearLayout) frameLayout1
					.findViewById(R.id.ll_localcourse_status);

			viewHolder.ll_float1 = (LinearLayout) frameLayout1
					.findViewById(R.id.ll_float);
			viewHolder.iv_look1 = (ImageView) frameLayout1
					.findViewById(R.id.iv_look);
			viewHolder.iv_edit1 = (ImageView) frameLayout1
					.findViewById(R.id.iv_edit);
			viewHolder.iv_delete1 = (ImageView) frameLayout1
					.findViewById(R.id.iv_delete);

			viewHolder.frameLayout2 = frameLayout2;
			viewHolder.iv_cover2 = (ImageView) frameLayout2
					.findViewById(R.id.iv_cover);

			viewHolder.tv_title2 = (TextView) frameLayout2
					.findViewById(R.id.tv_title);
			viewHolder.tv_activity2 = (TextView) frameLayout2
					.findViewById(R.id.tv_activity);
			// 本地课程状态
			viewHolder.ll_localStatus2 = (LinearLayout) frameLayout2
					.findViewById(R.id.ll_localcourse_status);
			viewHolder.ll_float2 = (LinearLayout) frameLayout2
					.findViewById(R.id.ll_float);
			viewHolder.iv_look2 = (ImageView) frameLayout2
					.findViewById(R.id.iv_look);
			viewHolder.iv_edit2 = (ImageView) frameLayout2
					.findViewById(R.id.iv_edit);
			viewHolder.iv_delete2 = (ImageView) frameLayout2
					.findViewById(R.id.iv_delete);

			break;
		case CourseType.DRAFT:
			viewHolder.frameLayout1 = frameLayout1;
			viewHolder.ll_float1 = (LinearLayout) frameLayout1
					.findViewById(R.id.ll_float);
			viewHolder.iv_cover1 = (ImageView) frameLayout1
					.findViewById(R.id.iv_cover);
			viewHolder.tv_title1 = (TextView) frameLayout1
					.findViewById(R.id.tv_title);
			viewHolder.tv_madetime1 = (TextView) frameLayout1
					.findViewById(R.id.tv_make_time);
			// 本地课程状态
			viewHolder.ll_localStatus1 = (LinearLayout) frameLayout1
					.findViewById(R.id.ll_localcourse_status);

			viewHolder.iv_edit1 = (ImageView) frameLayout1
					.findViewById(R.id.iv_edit);
			viewHolder.iv_delete1 = (ImageView) frameLayout1
					.findViewById(R.id.iv_delete);

			viewHolder.frameLayout2 = frameLayout2;
			viewHolder.ll_float2 = (LinearLayout) frameLayout2
					.findViewById(R.id.ll_float);
			viewHolder.iv_cover2 = (ImageView) frameLayout2
					.findViewById(R.id.iv_cover);

			viewHolder.tv_title2 = (TextView) frameLayout2
					.findViewById(R.id.tv_title);
			viewHolder.tv_madetime2 = (TextView) frameLayout2
					.findViewById(R.id.tv_make_time);
			// 本地课程状态
			viewHolder.ll_localStatus2 = (LinearLayout) frameLayout2
					.findViewById(R.id.ll_localcourse_status);

			viewHolder.iv_edit2 = (ImageView) frameLayout2
					.findViewById(R.id.iv_edit);
			viewHolder.iv_delete2 = (ImageView) frameLayout2
					.findViewById(R.id.iv_delete);

			break;
		case CourseType.COLLECT:
		case CourseType.VIDEO_COLLECT:
			viewHolder.frameLayout1 = frameLayout1;
			viewHolder.ll_float1 = (LinearLayout) frameLayout1
					.findViewById(R.id.ll_float);
			viewHolder.iv_cover1 = (ImageView) frameLayout1
					.findViewById(R.id.iv_cover);
			viewHolder.tv_title1 = (TextView) frameLayout1
					.findViewById(R.id.tv_title);
			viewHolder.tv_username1 = (TextView) frameLayout1
					.findViewById(R.id.tv_username);

			viewHolder.iv_avater1 = (ImageView) frameLayout1
					.findViewById(R.id.img_avater);
			viewHolder.iv_vip1 = (ImageView) frameLayout1
					.findViewById(R.id.img_vip);

			viewHolder.iv_look1 = (ImageView) frameLayout1
					.findViewById(R.id.iv_look);
			viewHolder.iv_cancle_collect1 = (ImageView) frameLayout1
					.findViewById(R.id.iv_cancle_collect);

			viewHolder.frameLayout2 = frameLayout2;
			viewHolder.ll_float2 = (LinearLayout) frameLayout2
					.findViewById(R.id.ll_float);
			viewHolder.iv_cover2 = (ImageView) frameLayout2
					.findViewById(R.id.iv_cover);

			viewHolder.tv_title2 = (TextView) frameLayout2
					.findViewById(R.id.tv_title);
			viewHolder.tv_username2 = (TextView) frameLayout2
					.findViewById(R.id.tv_username);

			viewHolder.iv_avater2 = (ImageView) frameLayout2
					.findViewById(R.id.img_avater);
			viewHolder.iv_vip2 = (ImageView) frameLayout2
					.findViewById(R.id.img_vip);

			viewHolder.iv_look2 = (ImageView) frameLayout2
					.findViewById(R.id.iv_look);
			viewHolder.iv_cancle_collect2 = (ImageView) frameLayout2
					.findViewById(R.id.iv_cancle_collect);

			break;
		case CourseType.CURRICULUM:
			if (isSelft) {
				viewHolder.frameLayout1 = frameLayout1;
				viewHolder.ll_float1 = (LinearLayout) frameLayout1
						.findViewById(R.id.ll_float);
				viewHolder.iv_cover1 = (ImageView) frameLayout1
						.findViewById(R.id.iv_cover);
				viewHolder.tv_title1 = (TextView) frameLayout1
						.findViewById(R.id.tv_title);

				viewHolder.tv_madetime1 = (TextView) frameLayout1
						.findViewById(R.id.tv_make_time);
				viewHolder.tv_verifyStatus1 = (TextView) frameLayout1
						.findViewById(R.id.tv_verifystatus);

				viewHolder.iv_look1 = (ImageView) frameLayout1
						.findViewById(R.id.iv_look);
				viewHolder.iv_delete1 = (ImageView) frameLayout1
						.findViewById(R.id.iv_delete);

				viewHolder.frameLayout2 = frameLayout2;
				viewHolder.ll_float2 = (LinearLayout) frameLayout2
						.findViewById(R.id.ll_float);
				viewHolder.iv_cover2 = (ImageView) frameLayout2
						.findViewById(R.id.iv_cover);

				viewHolder.tv_title2 = (TextView) frameLayout2
						.findViewById(R.id.tv_title);
				viewHolder.tv_madetime2 = (TextView) frameLayout2
						.findViewById(R.id.tv_make_time);
				viewHolder.tv_verifyStatus2 = (TextView) frameLayout2
						.findViewById(R.id.tv_verifystatus);

				viewHolder.iv_look2 = (ImageView) frameLayout2
						.findViewById(R.id.iv_look);
				viewHolder.iv_delete2 = (ImageView) frameLayout2
						.findViewById(R.id.iv_delete);
			} else {
				// Visitor curriculum rows use two fixed child views of the row, and each is then
				// searched for the same inner ids.
				viewHolder.class_item_1 = convertView
						.findViewById(R.id.sgk_layout_class_item_one);
				viewHolder.class_item_2 = convertView
						.findViewById(R.id.sgk_layout_class_item_two);
				viewHolder.img_class_item_pic_1 = (ImageView) viewHolder.class_item_1
						.findViewById(R.id.img_class_item_pic);
				viewHolder.img_flag_1 = (ImageView) viewHolder.class_item_1
						.findViewById(R.id.img_flag);

				viewHolder.text_class_price_1 = (TextView) viewHolder.class_item_1
						.findViewById(R.id.text_class_price);
				viewHolder.text_class_name_1 = (TextView) viewHolder.class_item_1
						.findViewById(R.id.text_class_name);
				viewHolder.text_nums_1 = (TextView) viewHolder.class_item_1
						.findViewById(R.id.text_nums);
				viewHolder.text_meter_1 = (TextView) viewHolder.class_item_1
						.findViewById(R.id.text_meter);

				viewHolder.img_class_item_pic_2 = (ImageView) viewHolder.class_item_2
						.findViewById(R.id.img_class_item_pic);
				viewHolder.img_flag_2 = (ImageView) viewHolder.class_item_2
						.findViewById(R.id.img_flag);

				viewHolder.text_class_price_2 = (TextView) viewHolder.class_item_2
						.findViewById(R.id.text_class_price);
				viewHolder.text_class_name_2 = (TextView) viewHolder.class_item_2
						.findViewById(R.id.text_class_name);
				viewHolder.text_nums_2 = (TextView) viewHolder.class_item_2
						.findViewById(R.id.text_nums);
				viewHolder.text_meter_2 = (TextView) viewHolder.class_item_2
						.findViewById(R.id.text_meter);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Fills both cells of a row for the given type. The shared cover, title and frame-click setup
	 * runs first through handleFloatView for every type except the visitor curriculum layout,
	 * which has no frames. The switch then adds type-specific text and listeners. courseItem2 is
	 * null on the odd last row.
	 */
	private void setCourseData(int currentCourseType,
			final BeanUserCourseItem courseItem1,
			final BeanUserCourseItem courseItem2, ViewHolder viewHolder,
			final int position, View convertView) {

		if (!(currentCourseType == CourseType.CURRICULUM && !isSelft)) {
			handleFloatView(courseItem1, courseItem2, viewHolder, position);
		}

		switch (currentCourseType) {
		case CourseType.PUBLISHED:
			// Published local course: localCourseRunning 2 is shown like a server course, with
			// counts. Any other value hides the counts and shows the local status bar. Look, edit
			// and delete are wired for every value except 1, so a course that is syncing cannot be
			// opened, edited or deleted from its buttons.
			if (courseItem1.isLocalCourse()) {
				if (2 != courseItem1
						.getLocalCourseRunning()) {
					viewHolder.tv_activity1.setVisibility(View.GONE);
					viewHolder.ll_localStatus1.setVisibility(View.VISIBLE);
					setLocalCourseView(courseItem1, viewHolder.ll_localStatus1);
					if (1 != courseItem1
							.getLocalCourseRunning()) {
						handleListenerPublished1(viewHolder, courseItem1,
								position);
					}
				} else {
					// Example: an item with 120 views and 8 likes renders as "120人气/8赞".
					viewHolder.tv_activity1.setText(courseItem1.getView()
							+ "人气/" + courseItem1.getLaud() + "赞");
					setCourseIsCanVisibility(courseItem1, viewHolder);
					handleListenerPublished1(viewHolder, courseItem1, position);
				}
			} else {
				viewHolder.tv_activity1.setText(courseItem1.getView() + "人气/"
						+ courseItem1.getLaud() + "赞");
				setCourseIsCanVisibility(courseItem1, viewHolder);
				handleListenerPublished1(viewHolder, courseItem1, position);
			}

			// Same decision for the right cell, skipped when the odd last row has no right item.
			if (null != courseItem2) {
				if (courseItem2.isLocalCourse()) {
					if (2 != courseItem2
							.getLocalCourseRunning()) {
						viewHolder.tv_activity2.setVisibility(View.GONE);
						viewHolder.ll_localStatus2.setVisibility(View.VISIBLE);
						setLocalCourseView(courseItem2,
								viewHolder.ll_localStatus2);
						if (1 != courseItem2
								.getLocalCourseRunning()) {
							handleListenerPublished2(viewHolder, courseItem2,
									position);
						}
					} else {
						viewHolder.tv_activity2.setText(courseItem2.getView()
								+ "人气/" + courseItem2.getLaud() + "赞");
						setCourseIsCanVisibility(courseItem2, viewHolder);
						handleListenerPublished2(viewHolder, courseItem2,
								position);
					}
				} else {
					viewHolder.tv_activity2.setText(courseItem2.getView()
							+ "人气/" + courseItem2.getLaud() + "赞");
					setCourseIsCanVisibility(courseItem2, viewHolder);
					handleListenerPublished2(viewHolder, courseItem2, position);
				}
			}

			break;
		case CourseType.VIDEO_COLLECT:
			// Video collect items read user_pic, is_daren and username, while COLLECT below reads
			// face_pic, hand_daren and user_name. No avatar, look or cancel listeners are attached
			// in this case; only the frame click from handleFloatView applies.
			ImageLoadUtil.displayImage(mContext, courseItem1.getUser_pic(), viewHolder.iv_avater1, ImageLoadUtil.getAvatarOptions());
			viewHolder.iv_vip1.setVisibility("1".equals(courseItem1.getIs_daren()) ? View.VISIBLE : View.INVISIBLE);
			viewHolder.tv_username1.setText(courseItem1.getUsername());
			// Vip_type "2" gives the name the highlight colour. Every other or empty value resets
			// it to black explicitly, because the TextView may still carry the colour from a
			// recycled row.
			if (!TextUtils.isEmpty(courseItem1.getVip_type()) && "2".equals(courseItem1.getVip_type())) {
				viewHolder.tv_username1.setTextColor(Color.parseColor("#ee554d")); 
			} else {
				viewHolder.tv_username1.setTextColor(Color.parseColor("#000000")); 
			}

			if (null != courseItem2) {
				ImageLoadUtil.displayImage(mContext, courseItem2.getUser_pic(), viewHolder.iv_avater2, ImageLoadUtil.getAvatarOptions());
				viewHolder.iv_vip2.setVisibility("1".equals(courseItem2.getIs_daren()) ? View.VISIBLE : View.INVISIBLE);
				viewHolder.tv_username2.setText(courseItem2.getUsername());
				if (!TextUtils.isEmpty(courseItem2.getVip_type()) && "2".equals(courseItem2.getVip_type())) {
					viewHolder.tv_username2.setTextColor(Color.parseColor("#ee554d")); 
				} else {
					viewHolder.tv_username2.setTextColor(Color.parseColor("#000000")); 
				}
			}
			break;
		case CourseType.COLLECT:
			// The avatar URL goes through OssImageUrlUtils.magicUrl with the COURSE_M size before
			// it is loaded.
			ImageLoadUtil.displayImage(
					mContext,
					OssImageUrlUtils.magicUrl(mContext,
							courseItem1.getFace_pic(), OssImageUrlUtils.COURSE_M),
					viewHolder.iv_avater1, ImageLoadUtil.getAvatarOptions());
			viewHolder.iv_vip1.setVisibility("1".equals(courseItem1
					.getHand_daren()) ? View.VISIBLE : View.INVISIBLE);
			viewHolder.tv_username1.setText(courseItem1.getUser_name());
			if (!TextUtils.isEmpty(courseItem1.getVip_type()) && "2".equals(courseItem1.getVip_type())) {
				viewHolder.tv_username1.setTextColor(Color.parseColor("#ee554d")); 
			} else {
				viewHolder.tv_username1.setTextColor(Color.parseColor("#000000")); 
			}
			
			handleListenerCollect1(viewHolder, courseItem1, position);

			if (null != courseItem2) {
				ImageLoadUtil.displayImage(mContext, OssImageUrlUtils
						.magicUrl(mContext, courseItem2.getFace_pic(), OssImageUrlUtils.COURSE_M),
						viewHolder.iv_avater2, ImageLoadUtil
								.getAvatarOptions());
				viewHolder.iv_vip2
						.setVisibility("1".equals(courseItem2
								.getHand_daren()) ? View.VISIBLE
								: View.INVISIBLE);
				viewHolder.tv_username2.setText(courseItem2.getUser_name());
				if (!TextUtils.isEmpty(courseItem2.getVip_type()) && "2".equals(courseItem2.getVip_type())) {
					viewHolder.tv_username2.setTextColor(Color.parseColor("#ee554d")); 
				} else {
					viewHolder.tv_username2.setTextColor(Color.parseColor("#000000")); 
				}
				
				handleListenerCollect2(viewHolder, courseItem2, position);
			}

			break;

		case CourseType.DRAFT:
			// Drafts show only the add time beside the shared cover and title, plus edit and
			// delete listeners.
			viewHolder.tv_madetime1.setText(courseItem1.getAdd_time());
			handleListenerDraft1(viewHolder, courseItem1, position);
			if (null != courseItem2) {
				viewHolder.tv_madetime2.setText(courseItem2.getAdd_time());
				handleListenerDraft2(viewHolder, courseItem2, position);
			}
			break;
		case CourseType.CURRICULUM:
			// Maps the status code to a review label: "1" approved, "0" under review, "-2" not
			// approved, "-3" taken offline. Any other code sets no text, so the view keeps
			// whatever it showed before.
			if (isSelft) {
				viewHolder.tv_madetime1.setText(courseItem1.getAdd_time());
				if ("1".equals(courseItem1.getStatus())) {
					viewHolder.tv_verifyStatus1.setText("审核通过");
				} else if ("0".equals(courseItem1.getStatus())) {
					viewHolder.tv_verifyStatus1.setText("审核中");
				} else if ("-2".equals(courseItem1.getStatus())) {
					viewHolder.tv_verifyStatus1.setText("审核未通过");
				} else if ("-3".equals(courseItem1.getStatus())) {
					viewHolder.tv_verifyStatus1.setText("教程已下线");
				}
				handleListenerCurriculum1(viewHolder, courseItem1, position);

				if (null != courseItem2) {
					viewHolder.tv_madetime2.setText(courseItem2.getAdd_time());
					if ("1".equals(courseItem2.getStatus())) {
						viewHolder.tv_verifyStatus2.setText("审核通过");
					} else if ("0".equals(courseItem2.getStatus())) {
						viewHolder.tv_verifyStatus2.setText("审核中");
					} else if ("-2".equals(courseItem2.getStatus())) {
						viewHolder.tv_verifyStatus2.setText("审核未通过");
					} else if ("-3".equals(courseItem2.getStatus())) {
						viewHolder.tv_verifyStatus2.setText("教程已下线");
					}

					handleListenerCurriculum2(viewHolder, courseItem2, position);
				}
			} else {
				// 其他人的课程
				int itemWidth = (DeviceUtil.getScrrenWidth(mContext) - DensityUtil
						.dip2px(mContext, 30)) / 2;
				int padding = DensityUtil.dip2px(mContext, 10);
				LayoutParams p1 = new LayoutParams(itemWidth, itemWidth);
				LayoutParams p2 = new LayoutParams(itemWidth, itemWidth);
				p2.leftMargin = padding;
				viewHolder.class_item_1.setLayoutParams(p1);
				viewHolder.class_item_2.setLayoutParams(p2);

				// Only the first row gets top padding, so the gap between later rows comes from
				// each row's bottom padding alone.
				if (position == 0) {
					convertView.setPadding(padding, padding, padding, padding);
				} else {
					convertView.setPadding(padding, 0, padding, padding);
				}

				// Formats the buyer count into the sgk_class_play_view string; SGKTextUtil then
				// colours that count within the text.
				String temp = String.format(
						mContext.getString(R.string.sgk_class_play_view),
						courseItem1.getBuyer_num());
				viewHolder.text_nums_1.setText(SGKTextUtil.getSpannableString(
						temp, courseItem1.getBuyer_num(), mContext
								.getResources().getColor(
										R.color.sgk_class_common)));

				ImageLoadUtil.displayImageDef(mContext,
						courseItem1.getHost_pic_ss(),
						viewHolder.img_class_item_pic_1);
				viewHolder.text_class_name_1.setText(courseItem1.getSubject());

				// Distance is shown only when the stored city code is "010", the item type is "2"
				// and position splits into exactly two comma-separated parts. Every other case
				// hides the flag and the distance text, which a recycled row could otherwise still
				// show.
				if ("010".equals(SharedPreferencesUtil
						.getLocationCityCode(mContext))) {
					String pos = courseItem1.getPosition();
					if ("2".equals(courseItem1.getType())
							&& !TextUtils.isEmpty(pos)) {
						// position is read as longitude first, then latitude. Example:
						// "116.4,39.9" gives lon 116.4 and lat 39.9.
						String[] latlng = pos.split(",");
						if (latlng.length == 2) {
							double lat = Double.valueOf(latlng[1]);
							double lon = Double.valueOf(latlng[0]);
							LatLng selfLatLng = new LatLng(
									SharedPreferencesUtil
											.getLocationLatitude(mContext),
									SharedPreferencesUtil
											.getLocationLongitude(mContext));
							LatLng classLatLng = new LatLng(lat, lon);
							viewHolder.img_flag_1.setVisibility(View.VISIBLE);
							viewHolder.text_meter_1.setVisibility(View.VISIBLE);
							// calculateLineDistance returns metres as a float; the int cast drops
							// the fraction before AMapUtil formats it for display.
							viewHolder.text_meter_1.setText(AMapUtil
									.getFriendlyLength((int) AMapUtils
											.calculateLineDistance(selfLatLng,
													classLatLng)));
						} else {
							viewHolder.img_flag_1.setVisibility(View.INVISIBLE);
							viewHolder.text_meter_1
									.setVisibility(View.INVISIBLE);
						}
					} else {
						viewHolder.img_flag_1.setVisibility(View.INVISIBLE);
						viewHolder.text_meter_1.setVisibility(View.INVISIBLE);
					}
				} else {
					viewHolder.img_flag_1.setVisibility(View.INVISIBLE);
					viewHolder.text_meter_1.setVisibility(View.INVISIBLE);
				}

				// The tap logs an event, then opens the VIP video course when if_vip is "1".
				// Otherwise it opens the free course detail when is_free is "1", and the paid
				// course detail in all other cases. The id is turned into a String with + "".
				viewHolder.class_item_1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 点击课程
						MobclickAgent.onEvent(mContext,
								"userhome_goTo_videoCourseDetail");
						if ("1".equals(courseItem1.getIf_vip())) {

							GoToOtherActivity.go2VipVideoCourse((Activity) mContext,
									courseItem1.getId() + "");

						} else {
							if ("1".equals(courseItem1.getIs_free())) {
								GoToOtherActivity.go2CurriculumDetail((Activity) mContext,
										courseItem1.getId() + "");
							} else {
								GoToOtherActivity.go2ChargeCourseDetail((Activity) mContext,
										courseItem1.getId() + "");
							}
						}
					}
				});

				// The right cell is hidden with INVISIBLE, not GONE, so the left cell keeps its
				// size and place on the odd last row.
				if (null != courseItem2) {
					viewHolder.class_item_2.setVisibility(View.VISIBLE);
					String temp2 = String.format(
							mContext.getString(R.string.sgk_class_play_view),
							courseItem2.getBuyer_num());
					viewHolder.text_nums_2.setText(SGKTextUtil
							.getSpannableString(temp2,
									courseItem2.getBuyer_num(), mContext
											.getResources().getColor(
													R.color.sgk_class_common)));

					ImageLoadUtil.displayImageDef(mContext,
							courseItem2.getHost_pic_ss(),
							viewHolder.img_class_item_pic_2);
					viewHolder.text_class_name_2.setText(courseItem2
							.getSubject());

					if ("010".equals(SharedPreferencesUtil
							.getLocationCityCode(mContext))) {
						String pos = courseItem2.getPosition();
						if ("2".equals(courseItem2.getType())
								&& !TextUtils.isEmpty(pos)) {
							String[] latlng = pos.split(",");
							if (latlng.length == 2) {
								double lat = Double.valueOf(latlng[1]);
								double lon = Double.valueOf(latlng[0]);
								LatLng selfLatLng = new LatLng(
										SharedPreferencesUtil
												.getLocationLatitude(mContext),
										SharedPreferencesUtil
												.getLocationLongitude(mContext));
								LatLng classLatLng = new LatLng(lat, lon);
								viewHolder.img_flag_2
										.setVisibility(View.VISIBLE);
								viewHolder.text_meter_2
										.setVisibility(View.VISIBLE);
								viewHolder.text_meter_2
										.setText(AMapUtil
												.getFriendlyLength((int) AMapUtils
														.calculateLineDistance(
																selfLatLng,
																classLatLng)));
							} else {
								viewHolder.img_flag_2
										.setVisibility(View.INVISIBLE);
								viewHolder.text_meter_2
										.setVisibility(View.INVISIBLE);
							}
						} else {
							viewHolder.img_flag_2
									.setVisibility(View.INVISIBLE);
							viewHolder.text_meter_2
									.setVisibility(View.INVISIBLE);
						}
					} else {
						viewHolder.img_flag_2.setVisibility(View.INVISIBLE);
						viewHolder.text_meter_2.setVisibility(View.INVISIBLE);
					}

					viewHolder.class_item_2
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// 点击课程
									MobclickAgent.onEvent(mContext,
											"userhome_goTo_videoCourseDetail");
									if ("1".equals(courseItem2.getIf_vip())) {

										GoToOtherActivity.go2VipVideoCourse((Activity) mContext,
												courseItem2.getId() + "");
									} else {
										if ("1".equals(courseItem2.getIs_free())) {
											GoToOtherActivity.go2CurriculumDetail((Activity) mContext,
													courseItem2.getId() + "");
										} else {
											GoToOtherActivity.go2ChargeCourseDetail((Activity) mContext,
													courseItem2.getId() + "");
										}
									}
								}
							});

				} else {
					viewHolder.class_item_2.setVisibility(View.INVISIBLE);
				}

			}
			break;
		default:
			break;
		}
	}

	private void setCourseIsCanVisibility(BeanUserCourseItem courseItem,
			ViewHolder viewHolder) {
	}

	/**
	 * 根据bean中的localCourseRunning来设置本地课程的状态<br />
	 * 这个数据的变化会影响Item的点击监听，是否还可以重新加载数据
	 * 
	 * @param localCourseItem
	 * @param localCourseStatusView
	 */
	private void setLocalCourseView(final BeanUserCourseItem localCourseItem,
			View localCourseStatusView) {
		Button bt_repeatSave = (Button) localCourseStatusView
				.findViewById(R.id.bt_repeat_save);
		ProgressBar progressBar = (ProgressBar) localCourseStatusView
				.findViewById(R.id.pb_saving);
		TextView tv_status = (TextView) localCourseStatusView
				.findViewById(R.id.tv_localcourse_status);

		// 1: 同步中, 0: 同步失败
		if (1 == localCourseItem
				.getLocalCourseRunning()) {
			// While syncing, the retry button is hidden and a progress bar is shown. The status
			// text uses the item's own progress text and falls back to the saving string when that
			// text is empty.
			bt_repeatSave.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);

			String localCourseRunningInfo = localCourseItem
					.getLocalCourseRunningInfo();
			if (TextUtils.isEmpty(localCourseRunningInfo)) {
				tv_status.setText(R.string.sgk_user_course_saving);
			} else {
				tv_status.setText(localCourseRunningInfo);
			}

			// The listener is removed so that tapping the bar during a sync does nothing. Values
			// other than 1 and 0 change none of these views.
			localCourseStatusView.setOnClickListener(null);

		} else if (0 == localCourseItem
				.getLocalCourseRunning()) {

			bt_repeatSave.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			tv_status.setText(R.string.sgk_user_course_save_erroe);

			// Retry on a tap anywhere on the status bar. The course is marked running in the
			// database and in the bean first, and the refresh redraws the row in the syncing state
			// with its buttons unwired; the sync itself is started last, with "yes".
			localCourseStatusView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CourseDao courseDao = CourseDao.getInstance(mContext);
					courseDao.updateCourseSynchronsRunningType(localCourseItem.getHand_id(), 1);
					localCourseItem.setLocalCourseRunning(1);
					notifyDataSetChanged();

					GoToOtherActivity.synchonCourse(mContext, localCourseItem.getHand_id(), "yes");
				}
			});

		}

	}

	/**
	 * Sets cover, title and frame click for both cells, hides both float overlays, and shows or
	 * hides the right frame depending on courseItem2. Because rebinding hides the overlays, a row
	 * that is redrawn loses any overlay it had open, while tempEditing keeps its value.
	 */
	private void handleFloatView(final BeanUserCourseItem courseItem1,
			final BeanUserCourseItem courseItem2, ViewHolder viewHolder,
			final int position) {

		// Video collect items load the raw host_pic. Every other type loads host_pic_s rewritten
		// by magicUrl to the COURSE_M size.
		if (courseType == CourseType.VIDEO_COLLECT) {
			ImageLoadUtil.displayImageDef(mContext, courseItem1.getHost_pic(),
					viewHolder.iv_cover1);
			viewHolder.tv_title1.setText(courseItem1.getSubject());
		} else {
			ImageLoadUtil.displayImageDef(mContext,
					OssImageUrlUtils.magicUrl(mContext,
							courseItem1.getHost_pic_s(), OssImageUrlUtils.COURSE_M),
					viewHolder.iv_cover1);
			viewHolder.tv_title1.setText(courseItem1.getSubject());
		}

		// Frame taps are disabled only for a published local course whose sync is running (value
		// 1). Every other cell gets handleItemClick with the row position and a flag for left or
		// right.
		if (checkLocalCourse(courseItem1)
				&& 1 == courseItem1
						.getLocalCourseRunning()) {
			viewHolder.frameLayout1.setOnClickListener(null);
		} else {
			viewHolder.frameLayout1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					handleItemClick(courseItem1, position, true, v);
				}
			});
		}
		viewHolder.ll_float1.setVisibility(View.INVISIBLE);

		if (null != courseItem2) {

			ImageLoadUtil.displayImageDef(mContext,
					courseItem2.getHost_pic_s(), viewHolder.iv_cover2);
			viewHolder.tv_title2.setText(courseItem2.getSubject());

			if (courseType == CourseType.VIDEO_COLLECT) {
				ImageLoadUtil.displayImageDef(mContext, courseItem2.getHost_pic(),
						viewHolder.iv_cover2);
				viewHolder.tv_title2.setText(courseItem2.getSubject());
			} else {
				ImageLoadUtil.displayImageDef(mContext,
						OssImageUrlUtils.magicUrl(mContext,
								courseItem2.getHost_pic_s(), OssImageUrlUtils.COURSE_M),
						viewHolder.iv_cover2);
				viewHolder.tv_title2.setText(courseItem2.getSubject());
			}

			if (checkLocalCourse(courseItem2)
					&& 1 == courseItem2
							.getLocalCourseRunning()) {
				viewHolder.frameLayout2.setOnClickListener(null);
			} else {
				viewHolder.frameLayout2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						handleItemClick(courseItem2, position, false, v);
					}
				});
			}
			viewHolder.ll_float2.setVisibility(View.INVISIBLE);
			// Visibility is set in both branches because a recycled row may have hidden its right
			// frame for an earlier odd last row.
			viewHolder.frameLayout2.setVisibility(View.VISIBLE);
		} else {
			viewHolder.frameLayout2.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * True only in the published list, for items flagged as local; no other list treats an item as
	 * local here.
	 */
	private boolean checkLocalCourse(BeanUserCourseItem courseItem1) {
		return courseType == CourseType.PUBLISHED && courseItem1.isLocalCourse();
	}

	/**
	 * Handles a tap on a cell frame according to the list type. Curriculum opens the course for
	 * status "1" or "-3" and shows a toast for "0" and "-2", doing nothing for other codes. Video
	 * collect always opens the course. Published, draft and collect lists toggle the float overlay
	 * for the owner and open the picture course detail for visitors.
	 */
	private void handleItemClick(final BeanUserCourseItem courseItem,
			final int position, boolean isLeft, View v) {

		if (CourseType.CURRICULUM == courseType) {

			if ("1".equals(courseItem.getStatus())) {

				if (isSelft) {
					MobclickAgent.onEvent(mContext,
							"userhome_goTo_videoCourseDetail_self");
				} else {
					MobclickAgent.onEvent(mContext,
							"userhome_goTo_videoCourseDetail");
				}
				// 判断课程是否为付费课程
				if ("1".equals(courseItem.getIf_vip())) {

					GoToOtherActivity.go2VipVideoCourse((Activity) mContext, courseItem.getId()
							+ "");

				} else {
					if ("1".equals(courseItem.getIs_free())) {
						GoToOtherActivity.go2CurriculumDetail((Activity) mContext, courseItem
								.getId() + "");
					} else {
						GoToOtherActivity.go2ChargeCourseDetail((Activity) mContext, courseItem
								.getId() + "");
					}
				}
			} else if ("0".equals(courseItem.getStatus())) {
				// Courses still under review or not approved only show a toast and are not opened.
				ToastUtil.show(mContext, "教程审核中,请耐心等待");
			} else if ("-2".equals(courseItem.getStatus())) {
				ToastUtil.show(mContext, "教程未通过,如有疑问请联系管理员");
			} else if ("-3".equals(courseItem.getStatus())) {
				if (isSelft) {
					MobclickAgent.onEvent(mContext,
							"userhome_goTo_videoCourseDetail_self");
				} else {
					MobclickAgent.onEvent(mContext,
							"userhome_goTo_videoCourseDetail");
				}
				// 判断课程是否为付费课程
				if ("1".equals(courseItem.getIf_vip())) {

					GoToOtherActivity.go2VipVideoCourse((Activity) mContext, courseItem.getId()
							+ "");

				} else {
					if ("1".equals(courseItem.getIs_free())) {
						GoToOtherActivity.go2CurriculumDetail((Activity) mContext, courseItem
								.getId() + "");
					} else {
						GoToOtherActivity.go2ChargeCourseDetail((Activity) mContext, courseItem
								.getId() + "");
					}
				}

			}
		} else if (CourseType.VIDEO_COLLECT == courseType) {
			if (isSelft) {
				MobclickAgent.onEvent(mContext,
						"userhome_goTo_videoCourseDetail_self");
			} else {
				MobclickAgent.onEvent(mContext,
						"userhome_goTo_videoCourseDetail");
			}
			// 判断课程是否为付费课程
			if ("1".equals(courseItem.getIf_vip())) {

				GoToOtherActivity.go2VipVideoCourse((Activity) mContext, courseItem.getId()
						+ "");

			} else {
				if ("1".equals(courseItem.getIs_free())) {
					GoToOtherActivity.go2CurriculumDetail((Activity) mContext, courseItem
							.getId() + "");
				} else {
					GoToOtherActivity.go2ChargeCourseDetail((Activity) mContext, courseItem
							.getId() + "");
				}
			}
		} else {
			// Owner's lists keep at most one overlay open across the whole list. Opening a new one
			// first finds the previous overlay by its Integer tag and hides it. Example: opening
			// the right cell of row 3 sets tempEditing to 7 and tags that overlay 7; a later tap
			// on row 0's left cell hides the view tagged 7 and sets tempEditing to 0.
			if (isSelft) {
				// v is the tapped frame, and the overlay is looked up inside it; without an
				// ll_float child nothing happens.
				if (null != v) {
					LinearLayout ll_float = (LinearLayout) v
							.findViewById(R.id.ll_float);
					if (ll_float != null) {
						if (ll_float.getVisibility() == View.VISIBLE) {
							ll_float.setVisibility(View.INVISIBLE);
							ll_float.setTag(null);
							tempEditing = -1;
						} else {

							if (-1 != tempEditing) {
								View view = mListView.findViewWithTag(tempEditing);
								if (null != view) {
									view.setVisibility(View.INVISIBLE);
									view.setTag(null);
								}
							}
							tempEditing = isLeft ? position * 2 : position * 2 + 1;
							ll_float.setVisibility(View.VISIBLE);
							ll_float.setTag(tempEditing);
						}
					}

				}
			} else {
				// Visitors go straight to the course detail by hand_id, with no overlay.
				MobclickAgent.onEvent(mContext,
						"userhome_goTo_pictureCourseDetail");
				GoToOtherActivity.go2CourseDetail((Activity) mContext, courseItem.getHand_id());
			}

		}
	}

	/**
	 * Clears the listeners a recycled row carries before it is rebound. The frame check reads the
	 * argument and the switch reads the courseType field; getView passes the field, so both hold
	 * the same value. VIDEO_COLLECT has no case here, since setCourseData attaches no button
	 * listeners for it.
	 */
	private void resetLayouts(ViewHolder viewHolder, int courseType2) {
		if (!(courseType2 == CourseType.CURRICULUM && !isSelft)) {
			viewHolder.frameLayout1.setOnClickListener(null);
			viewHolder.frameLayout2.setOnClickListener(null);
		}

		switch (courseType) {
		case CourseType.PUBLISHED:
			viewHolder.iv_look1.setOnClickListener(null);
			viewHolder.iv_edit1.setOnClickListener(null);
			viewHolder.iv_delete1.setOnClickListener(null);
			viewHolder.iv_look2.setOnClickListener(null);
			viewHolder.iv_edit2.setOnClickListener(null);
			viewHolder.iv_delete2.setOnClickListener(null);
			// 本地课程状态
			viewHolder.ll_localStatus1.setOnClickListener(null);
			viewHolder.ll_localStatus2.setOnClickListener(null);
			// Local status hidden and counts shown as the default state; setCourseData reverses
			// this only for local courses whose state is not 2.
			viewHolder.ll_localStatus1.setVisibility(View.GONE);
			viewHolder.ll_localStatus2.setVisibility(View.GONE);
			viewHolder.tv_activity1.setVisibility(View.VISIBLE);
			viewHolder.tv_activity2.setVisibility(View.VISIBLE);
			break;
		case CourseType.DRAFT:
			viewHolder.iv_edit1.setOnClickListener(null);
			viewHolder.iv_delete1.setOnClickListener(null);

			viewHolder.iv_edit2.setOnClickListener(null);
			viewHolder.iv_delete2.setOnClickListener(null);

			viewHolder.ll_localStatus1.setOnClickListener(null);
			viewHolder.ll_localStatus2.setOnClickListener(null);
			viewHolder.ll_localStatus1.setVisibility(View.GONE);
			viewHolder.ll_localStatus2.setVisibility(View.GONE);
			// Draft rows are reset to the same defaults, and setCourseData never shows the local
			// status bar for drafts.
			viewHolder.tv_madetime1.setVisibility(View.VISIBLE);
			viewHolder.tv_madetime2.setVisibility(View.VISIBLE);
			break;
		case CourseType.COLLECT:
			viewHolder.iv_look1.setOnClickListener(null);

			viewHolder.iv_look2.setOnClickListener(null);
			viewHolder.iv_cancle_collect1.setOnClickListener(null);
			viewHolder.iv_cancle_collect2.setOnClickListener(null);
			break;

		case CourseType.CURRICULUM:
			if (isSelft) {
				viewHolder.iv_look1.setOnClickListener(null);
				viewHolder.iv_delete1.setOnClickListener(null);

				viewHolder.iv_look2.setOnClickListener(null);
				viewHolder.iv_delete2.setOnClickListener(null);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Wires the left cell of a published row. Look logs a self or visitor event and opens the
	 * course detail. Edit opens the editor with the first flag true, where drafts pass false.
	 * Delete goes through the confirmation dialog.
	 */
	private void handleListenerPublished1(ViewHolder viewHolder,
			final BeanUserCourseItem courseItem1, final int position) {
		viewHolder.iv_look1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isSelft) {
					MobclickAgent.onEvent(mContext,
							"userhome_goTo_pictureCourseDetail_self");
				} else {
					MobclickAgent.onEvent(mContext,
							"userhome_goTo_pictureCourseDetail");
				}

				GoToOtherActivity.go2CourseDetail((Activity) mContext, courseItem1.getHand_id());
			}
		});

		viewHolder.iv_edit1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GoToOtherActivity.goToEditCourse(mContext, courseItem1.getHand_id(),
						true, true);
			}
		});

		viewHolder.iv_delete1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickDeleteCourse(courseItem1);
			}

		});

	}

	/**
	 * Right-cell counterpart of handleListenerPublished1, bound to the views ending in 2.
	 */
	private void handleListenerPublished2(ViewHolder viewHolder,
			final BeanUserCourseItem courseItem2, final int position) {
		viewHolder.iv_look2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isSelft) {
					MobclickAgent.onEvent(mContext,
							"userhome_goTo_pictureCourseDetail_self");
				} else {
					MobclickAgent.onEvent(mContext,
							"userhome_goTo_pictureCourseDetail");
				}
				GoToOtherActivity.go2CourseDetail((Activity) mContext, courseItem2.getHand_id());
			}
		});

		viewHolder.iv_edit2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GoToOtherActivity.goToEditCourse(mContext, courseItem2.getHand_id(),
						true, true);
			}
		});

		viewHolder.iv_delete2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickDeleteCourse(courseItem2);
			}
		});

	}

	/**
	 * Avatar opens the author's home page and look opens the course detail. Cancel sends the
	 * cancel-collect request at once, with no confirmation dialog.
	 */
	private void handleListenerCollect1(ViewHolder viewHolder,
			final BeanUserCourseItem courseItem1, int position) {
		viewHolder.iv_avater1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GoToOtherActivity.goToUserHome((Activity) mContext, courseItem1.getUser_id());
			}
		});

		viewHolder.iv_look1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isSelft) {
					MobclickAgent.onEvent(mContext,
							"userhome_goTo_pictureCourseDetail_self");
				} else {
					MobclickAgent.onEvent(mContext,
							"userhome_goTo_pictureCourseDetail");
				}
				GoToOtherActivity.go2CourseDetail((Activity) mContext, courseItem1.getHand_id());
			}
		});

		viewHolder.iv_cancle_collect1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickCancleCollect(courseItem1);
			}
		});
	}

	/**
	 * Right-cell counterpart of handleListenerCollect1.
	 */
	private void handleListenerCollect2(ViewHolder viewHolder,
			final BeanUserCourseItem courseItem2, int position) {
		viewHolder.iv_avater2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GoToOtherActivity.goToUserHome((Activity) mContext, courseItem2.getUser_id());
			}
		});

		viewHolder.iv_look2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isSelft) {
					MobclickAgent.onEvent(mContext,
							"userhome_goTo_pictureCourseDetail_self");
				} else {
					MobclickAgent.onEvent(mContext,
							"userhome_goTo_pictureCourseDetail");
				}
				GoToOtherActivity.go2CourseDetail((Activity) mContext, courseItem2.getHand_id());
			}
		});

		viewHolder.iv_cancle_collect2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickCancleCollect(courseItem2);
			}
		});
	}

	/**
	 * Edit opens the editor with the first flag false, unlike published items; delete uses the
	 * same confirmation dialog as published courses.
	 */
	private void handleListenerDraft1(ViewHolder viewHolder,
			final BeanUserCourseItem courseItem1, int position) {
		viewHolder.iv_edit1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GoToOtherActivity.goToEditCourse(mContext, courseItem1.getHand_id(),
						false, true);
			}
		});

		viewHolder.iv_delete1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickDeleteCourse(courseItem1);
			}
		});
	}

	/**
	 * Right-cell counterpart of handleListenerDraft1.
	 */
	private void handleListenerDraft2(ViewHolder viewHolder,
			final BeanUserCourseItem courseItem2, int position) {
		viewHolder.iv_edit2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GoToOtherActivity.goToEditCourse(mContext, courseItem2.getHand_id(),
						false, true);
			}
		});

		viewHolder.iv_delete2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickDeleteCourse(courseItem2);
			}
		});

	}

	/**
	 * Attaches nothing; owner curriculum cells respond only to the frame click set in
	 * handleFloatView.
	 */
	private void handleListenerCurriculum1(ViewHolder viewHolder,
			final BeanUserCourseItem courseItem1, int position) {
	}

	private void handleListenerCurriculum2(ViewHolder viewHolder,
			final BeanUserCourseItem courseItem2, int position) {
	}

	/**
	 * 图文教程删除
	 * 
	 * @param courseItem
	 */
	private void onClickDeleteCourse(final BeanUserCourseItem courseItem) {
		// The dialog title embeds the course subject, and the dialog is given the full screen
		// width.
		AlertDialogUtil.showDialogCommon(
				mContext,
				"删除教程<" + courseItem.getSubject() + ">",
				mContext.getResources().getString(R.string.sgk_ok),
				mContext.getResources().getString(R.string.sgk_cancel),
				DeviceUtil.getScrrenWidth(mContext),
				new OnDialogClickListener() {

					@Override
					public void onClickOk() {
						// Local copies are deleted from the database first, and the server request
						// below is still sent afterwards. If that removed the only item, size()-1
						// is -1, get throws, and the catch skips the request.
						checkDeleteCourse(courseItem);
						try {
							// The hand_id of the last loaded item is sent as lastid; the list the
							// server sends back is appended after the deleted item is removed.
							String lastId = courseItems.get(
									courseItems.size() - 1).getHand_id();
							doDeleteCourse(courseItem, lastId,
									SgkRequestAPI.USERHOME_COURSE_DELETE);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onClickCancel() {

					}
				});
	}

	/**
	 * Same dialog as onClickDeleteCourse, but with no local database step and with the
	 * CURRICULUM_DELETE URL.
	 */
	private void onClickDeleteCurriculum(final BeanUserCourseItem courseItem) {
		AlertDialogUtil.showDialogCommon(
				mContext,
				"删除教程<" + courseItem.getSubject() + ">",
				mContext.getResources().getString(R.string.sgk_ok),
				mContext.getResources().getString(R.string.sgk_cancel),
				DeviceUtil.getScrrenWidth(mContext),
				new OnDialogClickListener() {

					@Override
					public void onClickOk() {
						try {
							String lastId = courseItems.get(
									courseItems.size() - 1).getHand_id();
							doDeleteCourse(courseItem, lastId,
									SgkRequestAPI.CURRICULUM_DELETE);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onClickCancel() {

					}
				});
	}

	private void onClickCancleCollect(
			final BeanUserCourseItem cancleCollectItem) {
		try {
			// The lasttime of the last loaded item is sent with the request. An empty list makes
			// get(-1) throw, and the catch then skips the request.
			String lastTime = courseItems.get(courseItems.size() - 1)
					.getLasttime();
			doCancleCollectsCourse(cancleCollectItem, lastTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Non-local items are left alone here. For a local item, a successful DAO delete removes it
	 * from courseItems by equals and refreshes the list; a failed delete only shows a toast.
	 */
	private void checkDeleteCourse(BeanUserCourseItem courseItem) {
		if (courseItem.isLocalCourse()) {
			// 从本地列表删除，，然后适配更新
			CourseDao courseDao = CourseDao.getInstance(mContext);
			boolean result = courseDao.deleteCourse(courseItem.getHand_id());
			if (result) {
				courseItems.remove(courseItem);
				notifyDataSetChanged();
				ToastUtil.show(mContext,
						R.string.sgk_user_localcourse_delete_success);
			} else {
				ToastUtil.show(mContext,
						R.string.sgk_user_localcourse_delete_fail);
			}
		}
	}

	private void doDeleteCourse(final BeanUserCourseItem courseItem,
			String lastId, String deleteUrl) {
		// A progress dialog is shown while the request runs and dismissed on finish whatever the
		// outcome. Only a parsed bean with status 1 and non-null data changes the list.
		onDeleteCourse(mContext, courseItem.getHand_id(), lastId, deleteUrl,
				new onCourseDeleteListener() {

					@Override
					public void onCourseDeleteStart() {
						ProgressDialogUtil.showDefaultProgress(mContext,
								mContext.getString(R.string.sgk_user_course_deleting),
								true);
					}

					@Override
					public void onCourseDeleteFinish(
							BeanUserCourseDelete bean) {
						ProgressDialogUtil.dismiss();

						if (bean != null && 1 == bean.getStatus()) {
							BeanUserCourseDeleteData data = bean.getData();
							if (data != null) {
								// Forwards the server's new total so the matching navigation count
								// updates.
								String totalCount = data.getCount();
								updateNavigationInfoCount(courseType,
										totalCount);

								// Every item with the deleted hand_id is removed. They are
								// collected first, because removing from a list while a for-each
								// loop walks it throws ConcurrentModificationException. The
								// server's follow-up items are then appended.
								String courseID = courseItem.getHand_id();
								List<BeanUserCourseItem> deleteItems = new ArrayList<BeanUserCourseItem>();
								for (BeanUserCourseItem courseItem : courseItems) {
									if (courseID.equals(courseItem.getHand_id())) {
										deleteItems.add(courseItem);
									}
								}
								for (BeanUserCourseItem deleteItem : deleteItems) {
									courseItems.remove(deleteItem);
								}
								
								List<BeanUserCourseItem> items = data.getList();
								if(items != null) {
									courseItems.addAll(items);
								}
							
								notifyDataSetChanged();

							}
						}

					}
				});

	}

	protected void doCancleCollectsCourse(
			final BeanUserCourseItem cancleCollectItem, String lastTime) {
		// Same progress and refresh flow as doDeleteCourse, but only the given item object is
		// removed. When the list ends up empty, the collect fragment, if one was given, receives
		// tabindex.
		onCancleCollectCourse(mContext, cancleCollectItem.getHand_id(),
				lastTime, new onCourseCancleCollectListener() {

					@Override
					public void onCourseCancleCollectStart() {
						ProgressDialogUtil.showDefaultProgress(
								mContext,
								mContext.getString(R.string.sgk_user_course_canclecollecting),
								true);
					}

					@Override
					public void onCourseCancleCollectFinish(
							BeanUserCourseDelete bean) {
						ProgressDialogUtil.dismiss();
						if (bean != null && 1 == bean.getStatus()) {
							BeanUserCourseDeleteData data = bean.getData();
							if (data != null) {
								String totalCount = data.getCount();
								updateNavigationInfoCount(courseType,
										totalCount);
								// remove(Object) compares with equals and drops only the first
								// match.
								courseItems.remove(cancleCollectItem);
								List<BeanUserCourseItem> items = data.getList();
								if (items != null) {
									courseItems.addAll(items);
								}
								notifyDataSetChanged();
								
								// 列表已清空时通知所在的fragment
								if (courseItems.size() == 0) {
									if (fragmentUserHomeCourseCollect != null) {
										fragmentUserHomeCourseCollect
												.cancelCurrentAllItemComplete(tabindex);
									}
								}
							}
						}
					}
				});
	}

	/**
	 * Per-row cache of child views. Fields ending in 1 belong to the left cell and fields ending
	 * in 2 to the right; initViewHolder sets only the ones the course type's layout provides.
	 */
	static class ViewHolder {

		FrameLayout frameLayout1;
		FrameLayout frameLayout2;

		ImageView iv_cover1;
		TextView tv_title1;
		TextView tv_activity1;

		TextView tv_conceal;

		LinearLayout ll_localStatus1;

		LinearLayout ll_float1;
		ImageView iv_look1;
		ImageView iv_edit1;
		ImageView iv_delete1;

		ImageView iv_cover2;
		TextView tv_title2;
		TextView tv_activity2;
		LinearLayout ll_localStatus2;
		LinearLayout ll_float2;
		ImageView iv_look2;
		ImageView iv_edit2;
		ImageView iv_delete2;

		TextView tv_username1;
		ImageView iv_avater1;
		ImageView iv_vip1;
		ImageView iv_cancle_collect1;

		TextView tv_username2;
		ImageView iv_avater2;
		ImageView iv_vip2;
		ImageView iv_cancle_collect2;

		TextView tv_madetime2;
		TextView tv_madetime1;
		TextView tv_verifyStatus2;
		TextView tv_verifyStatus1;

		private View class_item_1;
		private View class_item_2;

		private ImageView img_class_item_pic_1;
		private ImageView img_class_item_pic_2;
		// 标志
		private ImageView img_flag_1;
		private ImageView img_flag_2;

		private TextView text_class_price_1;
		private TextView text_class_price_2;
		private TextView text_class_name_1;
		private TextView text_class_name_2;
		private TextView text_nums_1;
		private TextView text_nums_2;
		private TextView text_meter_1;
		private TextView text_meter_2;

	}

	/**
	 * Sends a GET to deleteUrl with id and lastid appended after '&', so deleteUrl is expected to
	 * already carry a query string. Toasts report the result, and lis, when non-null, is told
	 * before and after the request.
	 */
	public static void onDeleteCourse(final Context c, String hand_id, String lastId,
			String deleteUrl, final onCourseDeleteListener lis) {
		AsyncHttpUtil.doGet(c, deleteUrl + "&id=" + hand_id + "&lastid="
				+ lastId, new TextHttpResponseHandler() {
			// Holds the parsed response between onSuccess and onFinish. It stays null after a
			// failure or a parse error, and that null is what the listener then receives.
			private BeanUserCourseDelete bean = null;

			// 请求开始的时候调用
			@Override
			public void onStart() {
				if (null != lis) {
					lis.onCourseDeleteStart();
				}
			}

			// 请求完成时候调用
			@Override
			public void onFinish() {
				// In TextHttpResponseHandler, onFinish runs after onSuccess or onFailure, so lis
				// sees either the parsed bean or null.
				if (null != lis) {
					lis.onCourseDeleteFinish(bean);
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseJson) {
				LogUtil.e(TAG, responseJson);
				bean = JsonParseUtil.parseBean(responseJson,
						BeanUserCourseDelete.class);
				if (bean != null) {
					// The server's info message is shown for every parsed response, whatever its
					// status.
					ToastUtil.show(c, bean.getInfo());
				} else {
					ToastUtil.show(c, c.getResources().getString(
							R.string.sgk_tip_data_parse_error));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] arg1,
					String errorReason, Throwable arg3) {
				LogUtil.e(TAG, errorReason);
				// The failure reason is shown when present; otherwise the network-busy string is
				// shown.
				if (!TextUtils.isEmpty(errorReason)) {
					ToastUtil.show(c, errorReason);
				} else {
					ToastUtil.show(c, c.getResources().getString(
							R.string.sgk_tip_network_busy));
				}
			}
		});

	}

	/**
	 * Callbacks for onDeleteCourse: start before the request and finish after it, with the bean or
	 * null.
	 */
	public interface onCourseDeleteListener {
		public void onCourseDeleteStart();

		public void onCourseDeleteFinish(BeanUserCourseDelete bean);
	}

	/**
	 * Same flow as onDeleteCourse, sent to USERHOME_COURSE_CANCLE_COLLECT with hand_id and
	 * lasttime as its parameters.
	 */
	public static void onCancleCollectCourse(final Context c, String hand_id,
			final String addTime, final onCourseCancleCollectListener lis) {
		AsyncHttpUtil.doGet(c, SgkRequestAPI.USERHOME_COURSE_CANCLE_COLLECT
				+ "&hand_id=" + hand_id + "&lasttime=" + addTime,
				new TextHttpResponseHandler() {
					private BeanUserCourseDelete bean = null;

					// 请求开始的时候调用
					@Override
					public void onStart() {
						if (null != lis) {
							lis.onCourseCancleCollectStart();
						}
					}

					// 请求完成时候调用
					@Override
					public void onFinish() {
						if (null != lis) {
							lis.onCourseCancleCollectFinish(bean);
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseJson) {
						LogUtil.e(TAG, responseJson);
						bean = JsonParseUtil.parseBean(responseJson,
								BeanUserCourseDelete.class);
						if (bean != null) {
							ToastUtil.show(c, bean.getInfo());
						} else {
							ToastUtil.show(c, c.getResources().getString(
									R.string.sgk_tip_data_parse_error));
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] arg1,
							String errorReason, Throwable arg3) {
						LogUtil.e(TAG, errorReason);
						if (!TextUtils.isEmpty(errorReason)) {
							ToastUtil.show(c, errorReason);
						} else {
							ToastUtil.show(c, c.getResources().getString(
									R.string.sgk_tip_network_busy));
						}
					}
				});
	}

	/**
	 * Callbacks for onCancleCollectCourse, in the same order as onCourseDeleteListener.
	 */
	public interface onCourseCancleCollectListener {
		public void onCourseCancleCollectStart();

		public void onCourseCancleCollectFinish(BeanUserCourseDelete bean);
	}

	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}

	/** 更新导航对应的数字---用户个人中心，关注，粉丝，收藏，草稿，发布 */
	private void updateNavigationInfoCount(int courseType2, String count) {
		// Passes the course type code and the server's count string, together with user_id, to
		// ManagerBroadCast.
		ManagerBroadCast.sendUpdateUserContentInfo(mContext, user_id,
				courseType2, count);
	}

	private void initCoverWidth() {
		// Three paddings (left, between, right) are removed before halving. getDimension gives a
		// float that is scaled by 3 before the int cast. Example: a 1080px screen with 15px
		// padding gives (1080-45)/2 = 517.
		int screenWidth = DeviceUtil.getScrrenWidth(mContext);
		int padding = (int) (mContext.getResources().getDimension(
				R.dimen.sgk_userhome_item_padding) * 3);
		coverWidth = (screenWidth - padding) / 2;
	}

	/**
	 * Declares the same method that the collect fragment receives, with the tab index, when
	 * cancel-collect empties a list.
	 */
	public interface CancelAllItem {
		void cancelCurrentAllItemComplete(int index);
	}

	/**
	 * Type codes passed to the constructors and sent with count updates. getLayout and
	 * initViewHolder handle PUBLISHED, DRAFT, COLLECT, VIDEO_COLLECT and CURRICULUM; SGQ and
	 * SGQCOLLECT have no case there.
	 */
	public interface CourseType {
		int PUBLISHED = 0;
		int DRAFT = 1;
		int COLLECT = 2;
		int SGQ = 3;
		int SGQCOLLECT = 4;
		int CURRICULUM = 5;
		int VIDEO_COLLECT = 6;
	}

}
