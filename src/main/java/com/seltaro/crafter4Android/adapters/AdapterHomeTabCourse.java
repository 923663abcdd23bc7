/*
 * Builds every row of a home-tab ListView from one BeanHomeCourseInfo: a slide pager, a category
 * grid, a relations and daily check-in block, an expert card, a topic card, a section title,
 * hot-topic course rows and a closing row. onUpdate stores the data, and initIndex turns the
 * per-section counts into fixed row positions. getCount adds the closing row and records its
 * position, and getView then compares each position with those indexes to pick a builder. Every
 * builder except getCourseView inflates a fresh view and ignores convertView, so anything a row
 * shows must live in beanData, which some click handlers update for that reason. The pager row
 * drives slide timing by posting messages to the ImageHandler given to the constructor.
 */
package com.seltaro.crafter4Android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.baichuan.utils.BCGoToUtil;
import com.seltaro.crafter4Android.bean.receive.BeanHomeCourseInfo;
import com.seltaro.crafter4Android.bean.receive.BeanHomeExpert;
import com.seltaro.crafter4Android.bean.receive.BeanHomeRelation;
import com.seltaro.crafter4Android.bean.receive.BeanHomeTopic;
import com.seltaro.crafter4Android.bean.receive.BeanHotTopicInfo;
import com.seltaro.crafter4Android.bean.receive.BeanSignInInfo;
import com.seltaro.crafter4Android.constants.Parameters;
import com.seltaro.crafter4Android.interfaces.OnDialogClickListener;
import com.seltaro.crafter4Android.interfaces.SgkSignInCallBack;
import com.seltaro.crafter4Android.make.dao.domain.CourseCate;
import com.seltaro.crafter4Android.method.Common;
import com.seltaro.crafter4Android.openim.helper.IMLoginHelper;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageHandler;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.MathUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.SharedPreferencesUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AdapterHomeTabCourse extends BaseAdapter {
	protected static final String TAG = "AdapterHomeTabCourse";

	/**
	 * Current home data. It is null until the first onUpdate, and while it is null getCount
	 * reports no rows, so no builder runs.
	 */
	private BeanHomeCourseInfo beanData;
	private List<ImageView> imageViews;

	private Context context;
	String timeEnoughDay = "剩%1$s天%2$s小时";
	final int ACTION_HEIGHT = 101;
	final int TITLE_HEIGHT = 61;
	final int EXERPT_HEIGHT = 201;
	final int TOPIC_TITLE_HEIGHT = 40;
	/**
	 * Width-to-height ratio of the slide pager. The constructor replaces this starting value with
	 * MathUtil.getScaleRatio(416, 176), and getPagerView divides the screen width by it.
	 */
	float SLIDE_RATE = 2.3636363f;

	/**
	 * Screen width read once in the constructor; every row size in this adapter is derived from
	 * it.
	 */
	int SCREEN_WIDTH = 0;

	/**
	 * Selected slide, already reduced modulo the slide count. onInitRadioView checks the dot whose
	 * id equals it, so a rebuilt pager row marks the same dot.
	 */
	int silde_index = 0;

	int RANGE_EXPERT = 0;
	int RANGE_TOPIC = 0;

	/**
	 * Row position of each section, recomputed by initIndex. A value of -1 marks an absent section
	 * and never equals a list position. INDEX_END_MORE is the exception: it is assigned in
	 * getCount.
	 */
	int INDEX_PAGER = -1;
	int INDEX_RELATIONS = -1;
	int INDEX_COUNT_COURSE_CATE = -1;
	int INDEX_EXPERT = -1;
	int INDEX_TOPIC = -1;
	int INDEX_TITLE_COURSE = -1;
	int INDEX_END_MORE = -1;

	/**
	 * Number of list rows each section takes, copied from beanData in initIndex.
	 */
	int count_pager = 0;
	int count_relation = 0;
	int count_course_cate = 0;
	int count_expert = 0;
	int count_topic = 0;
	int count_course = 0;

	/**
	 * Receives the slide timing messages posted by the pager listener.
	 */
	private ImageHandler handler;

	/**
	 * Slide adapter shared by every pager row built from the current data.
	 */
	private AdapterFrgHomeSlide adapterSlider = null;
	
	public static int firstIn = 1;

	/**
	 * context must be an Activity. It is cast here and kept in activity for later navigation, so a
	 * plain Context throws ClassCastException.
	 */
	public AdapterHomeTabCourse(Context context, ImageHandler handler) {
		this.context = context;
		this.handler = handler;
		SCREEN_WIDTH = DeviceUtil.getScrrenWidth(context);
		activity = (Activity) context;

		SLIDE_RATE = MathUtil.getScaleRatio(416, 176);
	}

	private Activity activity = null;
	/**
	 * Run when a logged-in user taps check-in on a day not yet signed. It must be set through
	 * setSignIn before that tap can happen.
	 */
	private SgkSignInCallBack signIn;

	public void setSignIn(SgkSignInCallBack signIn) {
		this.signIn = signIn;
	}

	/**
	 * data must be non-null, because initIndex reads its counts at once. Dropping adapterSlider
	 * makes the next pager row wrap the new slide list, and notifyDataSetChanged makes the list
	 * ask for the count and the rows again.
	 */
	public void onUpdate(BeanHomeCourseInfo data) {
		this.beanData = data;
		this.adapterSlider = null;

		initIndex();

		notifyDataSetChanged();
	}

	/**
	 * Sections follow a fixed order: pager, categories, relations, expert, topic, then course
	 * title and course rows. Each single-row index is the sum of the counts up to and including
	 * its own, minus one. Example: counts of 1 for slides, categories, relations, expert and
	 * topic, with a course count of 3, give pager 0, categories 1, relations 2, expert 3, topic 4
	 * and title 5. getCount then returns 9 and puts the closing row at 8, which leaves rows 6 and
	 * 7 for courses.
	 */
	private void initIndex() {
		INDEX_PAGER = -1;
		INDEX_RELATIONS = -1;
		INDEX_COUNT_COURSE_CATE = -1;
		INDEX_EXPERT = -1;
		INDEX_TOPIC = -1;
		INDEX_TITLE_COURSE = -1;
		INDEX_END_MORE = -1;

		count_pager = 0;
		count_relation = 0;
		count_course_cate = 0;
		count_expert = 0;
		count_topic = 0;
		count_course = 0;

		count_pager = beanData.getSlideCount();
		count_relation = beanData.getRelationsCount();
		count_expert = beanData.getDarenCount();
		count_topic = beanData.getCourseTopicCount();
		count_course = beanData.getCourseCount();
		count_course_cate = beanData.getCourseCateCount();

		// Only the pager has a fixed slot: position 0 whenever the data reports at least one
		// slide.
		INDEX_PAGER = count_pager <= 0 ? -1 : 0;

		INDEX_COUNT_COURSE_CATE = count_course_cate > 0 ? count_pager + count_course_cate
				- 1
				: -1;

		INDEX_RELATIONS = count_relation > 0 ? count_pager + count_course_cate + count_relation
				- 1
				: -1;

		INDEX_EXPERT = count_expert > 0 ? count_pager + count_course_cate + count_relation
				+ count_expert - 1
				: -1;

		INDEX_TOPIC = count_topic > 0 ? count_pager + count_course_cate + count_relation
				+ count_expert + count_topic - 1 : -1;

		// Unlike the other indexes, this one has no minus one. The title is the first row of the
		// course section, and course rows start one past it.
		INDEX_TITLE_COURSE = count_course > 0 ? count_pager + count_course_cate + count_relation
				+ count_expert + count_topic : -1;

	}

	@Override
	public int getCount() {
		if (beanData == null)
			return 0;

		int course_topic_count = count_pager + count_course
				+ count_course_cate + count_relation + count_expert + count_topic;
		INDEX_END_MORE = course_topic_count + 1 - 1;
		return course_topic_count + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == INDEX_PAGER) {
			return getPagerView(convertView);
		}
		if (position == INDEX_COUNT_COURSE_CATE) {
			return getCourseCateView(convertView);
		}
		if (position == INDEX_RELATIONS) {
			return getRelationsView(convertView);
		}
		if (position == INDEX_EXPERT) {
			return getExpertView(convertView);
		}
		if (position == INDEX_TOPIC) {
			return getTopicView(convertView, position);
		}

		if (INDEX_TITLE_COURSE == position) {
			return getTitleView(convertView, position);
		}

		if (INDEX_TITLE_COURSE < position && position < INDEX_END_MORE) {
			return getCourseView(convertView, position, null);
		}

		return getEndView(convertView);
	}

	/**
	 * Pager of the most recently built pager row. Each call to getPagerView replaces it, and
	 * getTopPager returns it.
	 */
	public ViewPager pager = null;

	public ViewPager getTopPager() {
		return this.pager;
	}

	/**
	 * Returns 0 when there is no data yet or the data has no slide list.
	 */
	public int getPagerCount() {
		return beanData != null && beanData.getSlide() != null ? beanData
				.getSlide().size() : 0;
	}

	/**
	 * Inflates a new pager row every time and attaches the shared slide adapter, the indicator
	 * dots and the page listener to it.
	 */
	public View getPagerView(View convertView) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.sgk_frg_home_item_pager, null);

		// Built on the first call after each onUpdate and reused for later pager rows, so it keeps
		// the slide list of the current data.
		if (this.adapterSlider == null) {
			this.adapterSlider = new AdapterFrgHomeSlide(context,
					beanData.getSlide());
		}

		// Height follows the slide ratio. With the starting ratio 2.3636363, a 1080 px screen
		// gives (int)(1080 / 2.3636363) = 456 px.
		int pagerHeight = (int) (SCREEN_WIDTH / SLIDE_RATE);
		
		// AbsListView.LayoutParams is needed because the row is returned straight to the list and
		// was inflated without a parent.
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, pagerHeight));

		pager = (ViewPager) view.findViewById(R.id.pager_fragment_home_child);

		pager.setAdapter(adapterSlider);

		// Declared final so the page listener can check the dot for each newly selected page.
		final RadioGroup group = (RadioGroup) view
				.findViewById(R.id.rgroup_fragment_home);

		onInitRadioView(group);

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

				switch (arg0) {
				case 0:
					// 滑动停止，延时开始下一次自动切换
					LogUtil.e(TAG,
							" onPageScrollStateChanged " + " SCROLL_STATE_IDLE"
									+ " ,arg0=" + arg0);
					handler.sendEmptyMessageDelayed(1, 3000);
					break;
				case 1:// 手势拖动中
					LogUtil.e(TAG,
							"onPageScrollStateChanged " + " SCROLL_STATE_DRAGGING"
									+ " ,arg0=" + arg0);
					// Dragging posts message 2 at once. Idle, by contrast, posts message 1 with a
					// 3000 ms delay.
					handler.sendEmptyMessage(2);
					break;
				case 2:// 界面切换中
					break;

				default:
					break;
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {

				// The page index can exceed the slide count, so it is wrapped. With 3 slides, page
				// 7 gives 1, and the radio button with id 1 becomes checked.
				silde_index = arg0 % beanData.getSlide().size();
				group.check(silde_index);

				// Message 4 carries the unwrapped page index in arg1.
				handler.sendMessage(Message.obtain(handler, 4, arg0, 0));

				LogUtil.e(TAG, "onPageSelected arg0=" + arg0 + ",arg0=" + arg0);
			}
		});

		// Each build of the pager row queues another delayed message 1, on top of the ones queued
		// when scrolling goes idle.
		handler.sendEmptyMessageDelayed(1, 3000);

		return view;
	}

	/**
	 * Last wrapped slide index set by onPageSelected; it starts at 0.
	 */
	public int getTopIndex() {
		return silde_index;
	}

	/**
	 * Removes existing children first, so rebuilding does not stack duplicate dots. It then adds
	 * one dot per slide with ids 0 to size minus 1, which is what group.check(silde_index) relies
	 * on. Each dot is a 5 dp square, and the 20 left margin is in raw pixels.
	 */
	private void onInitRadioView(RadioGroup radioGroup) {
		radioGroup.removeAllViews();

		int size = beanData.getSlide().size();
		for (int i = 0; i < size; i++) {
			RadioButton radioButton = (RadioButton) LayoutInflater.from(
					context).inflate(R.layout.sgk_layout_radio_item, null);
			int w_h = DensityUtil.dip2px(context, 5F);
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(w_h, w_h);
			lp.setMargins(20, 0, 0, 0);
			radioButton.setLayoutParams(lp);
			radioButton.setId(i);
			if (i == silde_index) {
				radioButton.setChecked(true);
			}
			radioGroup.addView(radioButton);
		}
	}

	/**
	 * Lays out eight equal category cells. The first seven are filled from gcate entries 0 to 6
	 * when those entries exist. Cells beyond the list size keep their layout defaults and have no
	 * click listener.
	 */
	public View getCourseCateView(View convertView) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.sgk_tab_course_item_cate, null);

		// Four cells share the screen width after a 3 dp allowance, and each cell is 90% as tall
		// as it is wide. If 3 dp converts to 8 px on a 1080 px screen, a cell is (1080 - 8) / 4 =
		// 268 wide and 268 * 9 / 10 = 241 high.
		int c_w = (SCREEN_WIDTH - DensityUtil.dip2px(context, 3F)) / 4;
		int c_h = c_w * 9 / 10;

		View cate1 = view.findViewById(R.id.cate_1);
		cate1.getLayoutParams().width = c_w;
		cate1.getLayoutParams().height = c_h;
		final ImageView iv_cate1_pic = (ImageView) cate1
				.findViewById(R.id.iv_course_cate_icon);
		final TextView tv_cate1_name = (TextView) cate1
				.findViewById(R.id.tv_course_cate_name);

		View cate2 = view.findViewById(R.id.cate_2);
		cate2.getLayoutParams().width = c_w;
		cate2.getLayoutParams().height = c_h;
		final ImageView iv_cate2_pic = (ImageView) cate2
				.findViewById(R.id.iv_course_cate_icon);
		final TextView tv_cate2_name = (TextView) cate2
				.findViewById(R.id.tv_course_cate_name);

		View cate3 = view.findViewById(R.id.cate_3);
		cate3.getLayoutParams().width = c_w;
		cate3.getLayoutParams().height = c_h;
		final ImageView iv_cate3_pic = (ImageView) cate3
				.findViewById(R.id.iv_course_cate_icon);
		final TextView tv_cate3_name = (TextView) cate3
				.findViewById(R.id.tv_course_cate_name);

		View cate4 = view.findViewById(R.id.cate_4);
		cate4.getLayoutParams().width = c_w;
		cate4.getLayoutParams().height = c_h;
		final ImageView iv_cate4_pic = (ImageView) cate4
				.findViewById(R.id.iv_course_cate_icon);
		final TextView tv_cate4_name = (TextView) cate4
				.findViewById(R.id.tv_course_cate_name);

		View cate5 = view.findViewById(R.id.cate_5);
		cate5.getLayoutParams().width = c_w;
		cate5.getLayoutParams().height = c_h;
		final ImageView iv_cate5_pic = (ImageView) cate5
				.findViewById(R.id.iv_course_cate_icon);
		final TextView tv_cate5_name = (TextView) cate5
				.findViewById(R.id.tv_course_cate_name);

		View cate6 = view.findViewById(R.id.cate_6);
		cate6.getLayoutParams().width = c_w;
		cate6.getLayoutParams().height = c_h;
		final ImageView iv_cate6_pic = (ImageView) cate6
				.findViewById(R.id.iv_course_cate_icon);
		final TextView tv_cate6_name = (TextView) cate6
				.findViewById(R.id.tv_course_cate_name);

		View cate7 = view.findViewById(R.id.cate_7);
		cate7.getLayoutParams().width = c_w;
		cate7.getLayoutParams().height = c_h;
		final ImageView iv_cate7_pic = (ImageView) cate7
				.findViewById(R.id.iv_course_cate_icon);
		final TextView tv_cate7_name = (TextView) cate7
				.findViewById(R.id.tv_course_cate_name);

		View cate8 = view.findViewById(R.id.cate_8);
		cate8.getLayoutParams().width = c_w;
		cate8.getLayoutParams().height = c_h;
		final ImageView iv_cate8_pic = (ImageView) cate8
				.findViewById(R.id.iv_course_cate_icon);
		final TextView tv_cate8_name = (TextView) cate8
				.findViewById(R.id.tv_course_cate_name);

		// gcate must be non-null here; an empty list leaves all eight cells unbound.
		ArrayList<CourseCate> arr = beanData.getGcate();
		int size = arr.size();
		if (size > 0) {
			final CourseCate cate = arr.get(0);
			ImageLoadUtil.displayImage(context, cate.getCate_pic(),
					iv_cate1_pic, ImageLoadUtil
							.getDefaultOptionsWithoutDefalutImg());
			tv_cate1_name.setText(cate.getCate_name());
			// Opens the course list filtered by this category, with the week time range and the
			// hot sort order, passing both codes and their display strings.
			cate1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GoToOtherActivity.go2CourseList(
							(Activity) AdapterHomeTabCourse.this.context,
									"cate", cate.getCate_id(), cate
									.getCate_name(), "week",
							AdapterHomeTabCourse.this.context.getResources().getString(R.string.sgk_course_time_week),
							"hot",
							AdapterHomeTabCourse.this.context.getResources().getString(R.string.sgk_course_sort_hot));
				}
			});
		}
		if (size > 1) {
			final CourseCate cate = arr.get(1);
			ImageLoadUtil.displayImage(context, cate.getCate_pic(),
					iv_cate2_pic, ImageLoadUtil
							.getDefaultOptionsWithoutDefalutImg());
			tv_cate2_name.setText(cate.getCate_name());
			cate2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GoToOtherActivity.go2CourseList(
							(Activity) AdapterHomeTabCourse.this.context,
									"cate", cate.getCate_id(), cate
									.getCate_name(), "week",
							AdapterHomeTabCourse.this.context.getResources().getString(R.string.sgk_course_time_week),
							"hot",
							AdapterHomeTabCourse.this.context.getResources().getString(R.string.sgk_course_sort_hot));
				}
			});
		}
		if (size > 2) {
			final CourseCate cate = arr.get(2);
			ImageLoadUtil.displayImage(context, cate.getCate_pic(),
					iv_cate3_pic, ImageLoadUtil
							.getDefaultOptionsWithoutDefalutImg());
			tv_cate3_name.setText(cate.getCate_name());
			cate3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GoToOtherActivity.go2CourseList(
							(Activity) AdapterHomeTabCourse.this.context,
									"cate", cate.getCate_id(), cate
									.getCate_name(), "week",
							AdapterHomeTabCourse.this.context.getResources().getString(R.string.sgk_course_time_week),
							"hot",
							AdapterHomeTabCourse.this.context.getResources().getString(R.string.sgk_course_sort_hot));
				}
			});
		}
		if (size > 3) {
			final CourseCate cate = arr.get(3);
			ImageLoadUtil.displayImage(context, cate.getCate_pic(),
					iv_cate4_pic, ImageLoadUtil
							.getDefaultOptionsWithoutDefalutImg());
			tv_cate4_name.setText(cate.getCate_name());
			cate4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GoToOtherActivity.go2CourseList(
							(Activity) AdapterHomeTabCourse.this.context,
									"cate", cate.getCate_id(), cate
									.getCate_name(), "week",
							AdapterHomeTabCourse.this.context.getResources().getString(R.string.sgk_course_time_week),
							"hot",
							AdapterHomeTabCourse.this.context.getResources().getString(R.string.sgk_course_sort_hot));
				}
			});
		}
		if (size > 4) {
			final CourseCate cate = arr.get(4);
			ImageLoadUtil.displayImage(context, cate.getCate_pic(),
					iv_cate5_pic, ImageLoadUtil
							.getDefaultOptionsWithoutDefalutImg());
			tv_cate5_name.setText(cate.getCate_name());
			cate5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GoToOtherActivity.go2CourseList(
							(Activity) AdapterHomeTabCourse.this.context,
									"cate", cate.getCate_id(), cate
									.getCate_name(), "week",
							AdapterHomeTabCourse.this.context.getResources().getString(R.string.sgk_course_time_week),
							"hot",
							AdapterHomeTabCourse.this.context.getResources().getString(R.string.sgk_course_sort_hot));
				}
			});
		}

		if (size > 5) {
			final CourseCate cate = arr.get(5);
			ImageLoadUtil.displayImage(context, cate.getCate_pic(),
					iv_cate6_pic, ImageLoadUtil
							.getDefaultOptionsWithoutDefalutImg());
			tv_cate6_name.setText(cate.getCate_name());
			cate6.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GoToOtherActivity.go2CourseList(
							(Activity) AdapterHomeTabCourse.this.context,
									"cate", cate.getCate_id(), cate
									.getCate_name(), "week",
							AdapterHomeTabCourse.this.context.getResources().getString(R.string.sgk_course_time_week),
							"hot",
							AdapterHomeTabCourse.this.context.getResources().getString(R.string.sgk_course_sort_hot));
				}
			});
		}

		if (size > 6) {
			final CourseCate cate = arr.get(6);
			ImageLoadUtil.displayImage(context, cate.getCate_pic(),
					iv_cate7_pic, ImageLoadUtil
							.getDefaultOptionsWithoutDefalutImg());
			tv_cate7_name.setText(cate.getCate_name());
			cate7.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GoToOtherActivity.go2CourseList(
							(Activity) AdapterHomeTabCourse.this.context,
									"cate", cate.getCate_id(), cate
									.getCate_name(), "week",
							AdapterHomeTabCourse.this.context.getResources().getString(R.string.sgk_course_time_week),
							"hot",
							AdapterHomeTabCourse.this.context.getResources().getString(R.string.sgk_course_sort_hot));
				}
			});
		}

		// The eighth cell never reads gcate's eighth entry. When there are more than seven
		// categories, it only opens the unfiltered course list.
		if (size > 7) {
			cate8.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GoToOtherActivity
							.go2CourseList((Activity) AdapterHomeTabCourse.this.context);
				}
			});
		}

		return view;
	}

	/**
	 * Builds the relations block and the daily check-in control. Each relation cell is shown or
	 * hidden according to whether its object exists in the relations data.
	 */
	public View getRelationsView(View convertView) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.sgk_tab_course_item_relations, null);
		// 群
		View v_saloon = view.findViewById(R.id.relation_0);
		final ImageView iv_saloon_icon = (ImageView) v_saloon
				.findViewById(R.id.iv_relations_icon);
		final TextView tv_saloon_name = (TextView) v_saloon
				.findViewById(R.id.tv_relations_name);
		TextView tv_saloon_des = (TextView) v_saloon
				.findViewById(R.id.tv_relations_des);
		v_saloon.findViewById(R.id.tv_relations_dycount).setVisibility(View.GONE);
		// 动态
		View v_dynamic = view.findViewById(R.id.relation_1);
		ImageView iv_dynamic_icon = (ImageView) v_dynamic
				.findViewById(R.id.iv_relations_icon);
		final TextView tv_dynamic_name = (TextView) v_dynamic
				.findViewById(R.id.tv_relations_name);
		TextView tv_dynamic_des = (TextView) v_dynamic
				.findViewById(R.id.tv_relations_des);
		final TextView tv_dynamic_dycount = (TextView) v_dynamic
				.findViewById(R.id.tv_relations_dycount);
		// 竞赛
		View v_competition = view.findViewById(R.id.relation_2);
		ImageView iv_competition_icon = (ImageView) v_competition
				.findViewById(R.id.iv_relations_icon);
		TextView tv_competition_name = (TextView) v_competition
				.findViewById(R.id.tv_relations_name);
		TextView tv_competition_des = (TextView) v_competition
				.findViewById(R.id.tv_relations_des);
		v_competition.findViewById(R.id.tv_relations_dycount).setVisibility(View.GONE);
		// 教材
		View v_material = view.findViewById(R.id.relation_3);
		ImageView iv_material_icon = (ImageView) v_material
				.findViewById(R.id.iv_relations_icon);
		TextView tv_material_name = (TextView) v_material
				.findViewById(R.id.tv_relations_name);
		TextView tv_material_des = (TextView) v_material
				.findViewById(R.id.tv_relations_des);
		v_material.findViewById(R.id.tv_relations_dycount).setVisibility(View.GONE);
		// 商品
		View v_shopping = view.findViewById(R.id.relation_4);
		ImageView iv_shopping_icon = (ImageView) v_shopping
				.findViewById(R.id.iv_relations_icon);
		TextView tv_shopping_name = (TextView) v_shopping
				.findViewById(R.id.tv_relations_name);
		TextView tv_shopping_des = (TextView) v_shopping
				.findViewById(R.id.tv_relations_des);
		v_shopping.findViewById(R.id.tv_relations_dycount).setVisibility(View.GONE);
		// 公开课
		View v_open = view.findViewById(R.id.relation_5);
		ImageView iv_open_icon = (ImageView) v_open
				.findViewById(R.id.iv_relations_icon);
		ImageView iv_open_conver = (ImageView) v_open
				.findViewById(R.id.iv_relations_icon_cover);
		TextView tv_open_name = (TextView) v_open
				.findViewById(R.id.tv_relations_name);
		TextView tv_open_des = (TextView) v_open
				.findViewById(R.id.tv_relations_des);
		v_open.findViewById(R.id.tv_relations_dycount).setVisibility(View.GONE);
		
		// 每日签到
		
		LinearLayout ll_check_in = (LinearLayout) view.findViewById(R.id.ll_check_in);
		
		final TextView tv_check_in = (TextView) view.findViewById(R.id.tv_check_in);
		ImageView iv_check_in = (ImageView) view.findViewById(R.id.iv_check_in);
		TextView tv_check_in_integral = (TextView) view.findViewById(R.id.tv_check_in_score);
		// The check-in state comes from stored user info, not from beanData. The row is rebuilt on
		// each getView, so it picks up a new sign-in once the list redraws.
		BeanSignInInfo userSignInInfo = SgkUserInfoUtil.getUserSignInInfo(context);
		ll_check_in.setVisibility(View.VISIBLE);
		LogUtil.i(userSignInInfo.toString());
		// Signed today: the control is shown selected with tomorrow's score. A tap then either
		// asks a guest to log in or shows a notice that no second sign-in is possible.
		if(SgkUserInfoUtil.isSginToday(context)){
			ll_check_in.setSelected(true);
			tv_check_in.setText("明日\n签到");
			tv_check_in.setTextSize(12);
			tv_check_in.setTextColor(Color.parseColor("#afafaf"));
			iv_check_in.setSelected(true);
			tv_check_in_integral.setVisibility(View.VISIBLE);
			tv_check_in_integral.setText("+" + userSignInInfo.getTomorrow_score());
			ll_check_in.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!SgkUserInfoUtil.userHasLogin(context)){
						GoToOtherActivity.goToLogin(((Activity) context));
					}else{
						ToastUtil.show(context, "这位客客您今天已经签过到啦,\n明天再来签到领积分吧~");
					}
					
				}
			});
		}else{
			// Not signed today: for a logged-in user, the tap goes to the signIn callback, so
			// setSignIn must have been called first.
			ll_check_in.setSelected(false);
			tv_check_in.setText("签到");
			tv_check_in.setTextColor(Color.parseColor("#7e6532"));
			tv_check_in.setTextSize(15);
			iv_check_in.setSelected(false);
			tv_check_in_integral.setVisibility(View.GONE);
			ll_check_in.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!SgkUserInfoUtil.userHasLogin(context)){
						// This login carries the sign-in tag LOGIN_SIGN, unlike the login in the
						// signed-in branch.
						GoToOtherActivity.goToLogin(((Activity) context), Parameters.LOGIN_TAG.LOGIN_SIGN);
					}else{
						signIn.signIn();		
					}
				}
			});
		}
		
		// getRelations() is dereferenced directly, so the data must carry a relations object
		// whenever this row exists.
		BeanHomeRelation relations = beanData.getRelations();

		if (relations.getSalon() != null) {
			// 保存并显示群图标
			String tribeIcon = relations.getSalon().getPic();
			// The salon icon is saved to shared preferences on every build, not only when it
			// changes.
			SharedPreferencesUtil.saveTribeIcon(context,tribeIcon);
			v_saloon.setVisibility(View.VISIBLE);
			ImageLoadUtil.displayImage(context, relations.getSalon().getPic(),
					iv_saloon_icon, ImageLoadUtil.getDefaultOptions());
			tv_saloon_name.setText(relations.getSalon().getSubject());
			tv_saloon_des.setText(relations.getSalon().getTitle());

			final String tribe_id = relations.getSalon().getTribeId();
			final String class_id = relations.getSalon().getClass_id();
			final String teacher_id = relations.getSalon().getTeacher_id();
			
			// When the server reports a different salon id from the stored one, the stored member
			// flag is reset to false before the new id is saved. That makes the next tap ask for
			// confirmation again.
			String tribeIdOld = SharedPreferencesUtil.getNewestTribeId(context);
			if(!tribe_id.equals(tribeIdOld)){
				SharedPreferencesUtil.saveIsTribeMember(context, false);
			}
			SharedPreferencesUtil.saveNewestTribeId(context, tribe_id);
			v_saloon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!SgkUserInfoUtil
							.userHasLogin(context)) {
							GoToOtherActivity
							.goToLogin((Activity) context);
							return;
					}
					// Membership is read at tap time, so a flag saved after this row was built
					// still takes effect.
					boolean isTribeMember2 = SharedPreferencesUtil.getIsTribeMember(context);
					if(!isTribeMember2){
						AlertDialogUtil.showDefaultDialog(context, "确定要进入直播吗 ?", new OnDialogClickListener() {

							@Override
							public void onClickOk() {
								// The confirmation dialog path opens the salon through BCGoToUtil.
								// The member path below opens the IM chat screen instead.
								BCGoToUtil.goToTribe((Activity) context, tribe_id, class_id, teacher_id);
							}

							@Override
							public void onClickCancel() {
							}
						});
					}else{
						// The id must parse as a long. Non-numeric text, or a value beyond long
						// range, throws NumberFormatException.
						long parseLong = Long.parseLong(tribe_id);
						Intent intent = IMLoginHelper.getInstance().getIMKit()
								.getTribeChattingActivityIntent(parseLong);
						// class_id and teacher_id are added to the chat intent only when class_id
						// is not empty.
						if(!class_id.isEmpty()){
							intent.putExtra("class_id", class_id);
							intent.putExtra("uid", teacher_id);
						}
						ActivityHandover.startActivity(activity, intent);
					}
				}
			});
		} else {
			v_saloon.setVisibility(View.GONE);
		}

		if (relations.getDynamic() != null) {
			v_dynamic.setVisibility(View.VISIBLE);
			ImageLoadUtil.displayImage(context, relations.getDynamic().getPic(),
					iv_dynamic_icon, ImageLoadUtil.getDefaultOptions());

			String count = relations.getDynamic().getDynamicCount();
			// The count is shown in brackets only when it is non-empty and not the text "0".
			// Either way, the name label is the same.
			if (!TextUtils.isEmpty(count) && !"0".equals(count)) {
				tv_dynamic_dycount.setVisibility(View.VISIBLE);
				tv_dynamic_dycount.setText("(" + count + ")");
				tv_dynamic_name.setText("好友动态");
			} else {
				tv_dynamic_dycount.setVisibility(View.GONE);
				tv_dynamic_name.setText("好友动态");
			}
			tv_dynamic_des.setText(relations.getDynamic().getTitle());
			v_dynamic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!SgkUserInfoUtil
							.userHasLogin(context)) {
						GoToOtherActivity
								.goToLogin((Activity) context);
					} else {
						GoToOtherActivity.go2Dynamic(
								(Activity) AdapterHomeTabCourse.this.context);
						// After navigating, the unread count in beanData is cleared to null, so
						// rows rebuilt from the same data hide it. The current label is made
						// invisible at once.
						String count = beanData.getRelations().getDynamic().getDynamicCount();
						if (!TextUtils.isEmpty(count)) {
							beanData.getRelations().getDynamic()
									.setDynamicCount(null);
							tv_dynamic_dycount.setVisibility(View.INVISIBLE);
						}
					}
				}
			});
		} else {
			v_dynamic.setVisibility(View.GONE);
		}

		// The free-class, material and goods cells are hidden whether or not the data includes
		// them.
		if (relations.getFreeClass() != null) {
			v_open.setVisibility(View.GONE);
		} else {
			v_open.setVisibility(View.GONE);
		}

		if (relations.getCompetition() != null) {
			v_competition.setVisibility(View.VISIBLE);
			ImageLoadUtil.displayImage(context, relations.getCompetition()
					.getPic(), iv_competition_icon, ImageLoadUtil
					.getDefaultOptions());
			tv_competition_des.setText(relations.getCompetition().getC_name());
			tv_competition_name.setText("最新活动");
			// Opens the event list using the Activity kept by the constructor.
			v_competition.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GoToOtherActivity
							.go2EventList(AdapterHomeTabCourse.this.activity);
				}
			});
		} else {
			v_competition.setVisibility(View.GONE);
		}

		if (relations.getMaterial() != null) {
			v_material.setVisibility(View.GONE);
		} else {
			v_material.setVisibility(View.GONE);
		}

		if (relations.getGoods() != null) {
			v_shopping.setVisibility(View.GONE);
		} else {
			v_shopping.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Only the course title position gets text. Any other position would leave the label empty.
	 */
	public View getTitleView(View convertView, int position) {
		String content = "";
		View view = LayoutInflater.from(context).inflate(
				R.layout.sgk_frg_home_item_title, null);

		TextView text = (TextView) view.findViewById(R.id.text_title);

		if (INDEX_TITLE_COURSE == position) {
			content = context.getString(R.string.sgk_hot_special);
		}

		text.setText(content);
		return view;
	}

	/**
	 * Fills the single expert card from beanData.getDaren(), which must be non-null when this row
	 * exists.
	 */
	public View getExpertView(View convertView) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.sgk_frg_home_item_expert, null);

		ImageView img_bg = (ImageView) view.findViewById(R.id.img_recommend_expert_bg);
		ImageView img_avatar = (ImageView) view.findViewById(R.id.img_recommend_expert_avatar);
		TextView text_name = (TextView) view.findViewById(R.id.text_recommend_expert_name);
		ImageView img_sex = (ImageView) view.findViewById(R.id.img_recommend_expert_sex);
		TextView text_location = (TextView) view.findViewById(R.id.text_recommend_expert_location);
		TextView text_produce = (TextView) view.findViewById(R.id.text_recommend_expert_produce);
		final TextView text_attention = (TextView) view.findViewById(R.id.text_recommend_expert_attention);
		ImageView img_vip = (ImageView) view.findViewById(R.id.img_vip);

		final BeanHomeExpert bean = beanData.getDaren();
		// The VIP badge appears only when the flag is the exact string "1". Gender "1" likewise
		// picks the boy icon, and any other value, including null, picks the girl icon.
		if ("1".equals(bean.getDaren())) {
			img_vip.setVisibility(View.VISIBLE);
		} else {
			img_vip.setVisibility(View.GONE);
		}
		final String uid = bean.getUid();
		text_name.setText(bean.getUname());
		text_location.setText(bean.getRegion());
		// The format string takes three values in order: course count, the fen_num value, and
		// circle count.
		text_produce.setText(String.format(
				context.getString(R.string.sgk_home_expert_produce),
				bean.getCoursecount(), bean.getFen_num(), bean.getCircle_count()));
		if ("1".equals(bean.getGender())) {
			img_sex.setBackgroundResource(R.drawable.sgk_icon_usergender_boy);
		} else {
			img_sex.setBackgroundResource(R.drawable.sgk_icon_usergender_girl);
		}

		initAttention(bean.getGuan_status(), text_attention);

		ImageLoadUtil.displayImageDef(context, bean.getAvatar(), img_avatar);
		

		ImageLoadUtil.displayImage(context, bean.getBg_image(), img_bg,
				ImageLoadUtil.getViewOption(R.drawable.sgk_userhome_bg_light));

		
		view.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				GoToOtherActivity.go2Expert((Activity) context);
			}
		});
		
		text_attention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result is written to the label and also to beanData. The row is rebuilt
				// fresh on the next getView, and without the bean update it would show the old
				// status again.
				Common.onAttention(context, uid,new Common.onAttentionSimpleListener() {
					@Override
					public void onAttentionResult(int status) {
						initAttention(status,text_attention);
						beanData.getDaren().setGuan_status(status);
					}
				});
			}
		});

		return view;
	}

	/**
	 * Maps 0, 1 and 2 to three attention labels. Any other status leaves the label's current text
	 * unchanged.
	 */
	private void initAttention(int isAttention, TextView text_attention) {
		switch (isAttention) {
		// 0：没有任何关注
		// 1：我的关注
		// 2：互相关注
		case 0:
			text_attention.setText("关注");
			break;
		case 1:
			text_attention.setText("已关注");
			break;
		case 2:
			text_attention.setText("互相关注");
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the topic card from the first topic entry: index is position minus INDEX_TOPIC, which
	 * is 0 at the only position that reaches here.
	 */
	public View getTopicView(View convertView, int position) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.sgk_frg_home_item_topic, null);

		int padding_topic = DensityUtil.dip2px(context, 10F);
		int needWidth = SCREEN_WIDTH - padding_topic * 2;
		// The image strip spans the screen minus 10 dp on each side and is half as tall as it is
		// wide. With 30 px padding on a 1080 px screen, that is 1020 wide and 510 high.
		int needHeight = needWidth >> 1;

		View imgs = view.findViewById(R.id.ll_recommend_topic_imgs);
		imgs.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				needHeight));
		TextView title = (TextView) view
				.findViewById(R.id.text_recommend_topic_title);
		View viewLine = view.findViewById(R.id.view_gray_line);
		ImageView img0 = (ImageView) view.findViewById(R.id.img_home_expert_0);
		ImageView img1 = (ImageView) view.findViewById(R.id.img_home_expert_1);
		ImageView img2 = (ImageView) view.findViewById(R.id.img_home_expert_2);
		ImageView img3 = (ImageView) view.findViewById(R.id.img_home_expert_3);
		ImageView img4 = (ImageView) view.findViewById(R.id.img_home_expert_4);

		int index = position - INDEX_TOPIC;
		final BeanHomeTopic bean = beanData.getTopic().get(index);

		if (position == RANGE_TOPIC - 1) {
			viewLine.setVisibility(View.VISIBLE);
		} else {
			viewLine.setVisibility(View.GONE);
		}

		title.setText(bean.getSubject());
		// getPic() must hold at least five entries. A shorter array throws
		// ArrayIndexOutOfBoundsException.
		ImageLoadUtil.displayImageDef(context, bean.getPic()[0], img0);
		ImageLoadUtil.displayImageDef(context, bean.getPic()[1], img1);
		ImageLoadUtil.displayImageDef(context, bean.getPic()[2], img2);
		ImageLoadUtil.displayImageDef(context, bean.getPic()[3], img3);
		ImageLoadUtil.displayImageDef(context, bean.getPic()[4], img4);

		bean.getId();
		// The tap opens the topic list with the "TAG_COURSE" tag, whichever topic is shown.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoToOtherActivity.go2TopicList(
						(Activity) AdapterHomeTabCourse.this.context,"TAG_COURSE", null);
			}
		});

		return view;
	}

	/**
	 * Closing row; it carries no data, and convertView is ignored.
	 */
	public View getEndView(View convertView) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.sgk_frg_home_item_more, null);
		return view;
	}

	/**
	 * The only row builder that recycles views. The holder found in the view's tag takes the place
	 * of holderPrivate, and getView passes null for it anyway.
	 */
	public View getCourseView(View convertView, int position,
			ViewHolder holderPrivate) {
		ViewHolder viewHolder = holderPrivate;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sgk_layout_home_page_new_item_topic, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_sgk_market_tab_item_topic_pic = (ImageView) convertView
					.findViewById(R.id.iv_sgk_home_page_item_topic_pic);
			viewHolder.tv_sgk_market_tab_item_topic_title = (TextView) convertView
					.findViewById(R.id.tv_sgk_home_page_item_topic_title);
			viewHolder.view_topoc = convertView
					.findViewById(R.id.iv_sgk_home_page_item_topic_pic);
			convertView.setTag(viewHolder);
		} else {
			// A recycled view may come from another row type, and those rows never set a tag. When
			// the tag is null, a fresh course layout is inflated instead of reusing the wrong
			// layout.
			viewHolder = (ViewHolder) convertView.getTag();
			if (viewHolder == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.sgk_layout_home_page_new_item_topic, null);
				viewHolder = new ViewHolder();
				viewHolder.iv_sgk_market_tab_item_topic_pic = (ImageView) convertView
						.findViewById(R.id.iv_sgk_home_page_item_topic_pic);
				viewHolder.tv_sgk_market_tab_item_topic_title = (TextView) convertView
						.findViewById(R.id.tv_sgk_home_page_item_topic_title);
				viewHolder.view_topoc = convertView
						.findViewById(R.id.iv_sgk_home_page_item_topic_pic);
				convertView.setTag(viewHolder);
			}

		}

		ArrayList<BeanHotTopicInfo> topics = beanData.getHotTopic();

		// The first course row sits one past the title. With the title at 5, positions 6 and 7
		// read hot topics 0 and 1.
		int index = position - INDEX_TITLE_COURSE - 1;

		final BeanHotTopicInfo topicInfo = topics.get(index);

		// A null entry keeps the row's space but hides its picture. Views inflated fresh have no
		// listener yet.
		if (topicInfo != null) {
			viewHolder.view_topoc.setVisibility(View.VISIBLE);

			ImageLoadUtil.displayImageDef(context, topicInfo.getPic(),
					viewHolder.iv_sgk_market_tab_item_topic_pic);

			viewHolder.tv_sgk_market_tab_item_topic_title.setText(topicInfo
					.getSubject());

			viewHolder.view_topoc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Course topics open the native detail by id unless a mobile H5 URL is
					// present. Other topic types open the market topic detail, using their
					// template, under the same URL rule.
					if( "course".equals(topicInfo.getTopic_type())) {
						if(TextUtils.isEmpty(topicInfo.getMob_h5_url())) {
							GoToOtherActivity.go2TopicDetail(context, topicInfo.getTopic_id());
						} else {
							GoToOtherActivity.go2TopicDetailH5((Activity)context, topicInfo.getMob_h5_url());
						}
					}else {
						if(TextUtils.isEmpty(topicInfo.getMob_h5_url())){
							BCGoToUtil.goToMarketCateTopicDetail((Activity)context, false, topicInfo.getTopic_id(), topicInfo.getTemplate());
						} else {
							GoToOtherActivity.go2TopicDetailH5((Activity)context, topicInfo.getMob_h5_url());
						}
					}
				}
			});

		} else {
			viewHolder.view_topoc.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Pads to two digits: 7 gives "07", while 12 stays "12". Negative values also get the prefix,
	 * since they are below 10.
	 */
	String getString(long t) {
		return t < 10 ? "0" + t : String.valueOf(t);
	}

	/**
	 * True only for at least 86400000, the number of milliseconds in one day. Zero and anything
	 * shorter give false.
	 */
	boolean enoughDay(long time) {
		return time != 0 && time >= 86400000 ? true : false;
	}

	/**
	 * view_topoc and iv_sgk_market_tab_item_topic_pic are looked up by the same id, so both refer
	 * to the picture view. Visibility and the click listener are therefore set on the picture.
	 */
	class ViewHolder {
		TextView tv_sgk_market_tab_item_topic_title;
		ImageView iv_sgk_market_tab_item_topic_pic;
		View view_topoc;
		
	}

}
