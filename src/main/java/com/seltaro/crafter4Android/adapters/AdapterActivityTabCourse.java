/*
 * Builds the rows of a home-style ListView from one BeanHomeData. The first three rows are fixed:
 * a slide pager, nav actions and two ads. After them come sections for classes, a flash sale, one
 * expert, topics and courses, each shown only when its count is positive, and a closing "more"
 * row. onUpdate stores the data and calls initIndex, which turns each section's item count into
 * row counts, title positions and exclusive range ends; getCount adds these up and records the
 * last position, and getView sends each position to a builder by comparing it with those fields.
 * Most builders inflate a new view on every call, and only course rows reuse convertView through a
 * ViewHolder tag. The flash sale builder runs a CountDownTimer that, when it expires, removes the
 * ended product and calls onUpdate again to rebuild the positions.
 */
package com.seltaro.crafter4Android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.bean.receive.BeanHomeAdv;
import com.seltaro.crafter4Android.bean.receive.BeanHomeClass;
import com.seltaro.crafter4Android.bean.receive.BeanHomeCourse;
import com.seltaro.crafter4Android.bean.receive.BeanHomeData;
import com.seltaro.crafter4Android.bean.receive.BeanHomeExpert;
import com.seltaro.crafter4Android.bean.receive.BeanHomeFlashSale;
import com.seltaro.crafter4Android.bean.receive.BeanHomeNav;
import com.seltaro.crafter4Android.bean.receive.BeanHomeTopic;
import com.seltaro.crafter4Android.method.Common;
import com.seltaro.crafter4Android.method.Common.onAttentionSimpleListener;
import com.seltaro.crafter4Android.utils.CountDownDrawable;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.MathUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Row kinds are decided by position alone; getItemViewType is not overridden, so BaseAdapter
 * reports a single view type and ListView may pass a recycled row of any kind to any position.
 */
public class AdapterActivityTabCourse extends BaseAdapter {

	/**
	 * Null until the first onUpdate; getCount returns 0 while it is null, so no builder runs
	 * before data arrives.
	 */
	private BeanHomeData beanData;

	final int ACTION_HEIGHT = 101; // action的高度 dp
	final int TITLE_HEIGHT = 61; // title的高度dp
	final int EXERPT_HEIGHT = 201; // 达人的高度dp
	final int TOPIC_TITLE_HEIGHT = 40; // topic title的高度dp

	/**
	 * Width-to-height ratio of the slide pager; the initial value equals 416 / 176, and the
	 * constructor sets it again through MathUtil from those same two numbers.
	 */
	float SLIDE_RATE = 2.3636363F;// 轮播比例
	/**
	 * Pixel width read once in the constructor; every row size below is derived from it.
	 */
	int SCREEN_WIDTH = 0;// 屏幕宽度

	// 位置的5种样式
	final int ITEM_PAGER = 0; // 0 轮播 ---无标题
	final int ITEM_ACTIONS = 1; // 1 action --无标题
	final int ITEM_ADS = 2; // 2 广告 --无标题
	/**
	 * Positions from this value up belong to the data-driven sections; positions 0 to 2 are the
	 * fixed rows handled by the switch in getView.
	 */
	final int RANGE_TOP = 3;
	int ITEM_IMG_END = -1;// 尾部

	/**
	 * Last page selected in the pager; the page listener writes it, onInitRadioView reads it to
	 * check the matching dot, and getTopIndex exposes it.
	 */
	int silde_index = 0; // 轮播的位置

	/** 类 广告 专题 达人 精品课程 ***/
	int RANGE_CLASS = 0; // 类
	/**
	 * Exclusive end positions set in initIndex: RANGE_CLASS ends the class rows, RANGE_EXPERT ends
	 * the flash sale and expert rows, and RANGE_TOPIC ends the topic rows.
	 */
	int RANGE_EXPERT = 0; // 达人
	int RANGE_TOPIC = 0; // 专题

	/** 类 专题 达人 精品课程 闪电展 ***/
	int INDEX_TITLE_CLASS = -1;
	/**
	 * Title positions stay -1 when their section is empty; getView treats -1 as absent, and
	 * getTitleView picks its text by equality with these fields.
	 */
	int INDEX_TITLE_EXPERT = -1;
	int INDEX_TITLE_TOPIC = -1;
	int INDEX_TITLE_COURSE = -1;
	/**
	 * Set only in getCount, to the last position, where the "more" row sits; initIndex resets it
	 * to -1 until getCount runs again.
	 */
	int INDEX_END_MORE = -1;
	/** 闪电展卖 **/
	int INDEX_FLASH_SALE = -1;
	int count_top = 3;// 顶部固定项的数量
	int count_cls = 0;// 类的数量
	int count_expert = 0;// 达人的数量
	int count_topic = 0;// 专题的数量
	int count_course = 0;// 精品课程的数量
	int count_flash_sale = 0;// 闪电展卖的数量

	private Context context;
	private Activity activity;
	private AdapterFrgHomeSlide adapterSlider = null;
	private ViewPager pager = null;
	/**
	 * At most one countdown runs at a time, because getFlashSaleView cancels the previous timer
	 * before it starts a new one.
	 */
	private CountDownTimer flashTimer = null;

	/**
	 * The context must be an Activity, because it is cast here and the navigation helpers use it
	 * as one.
	 */
	public AdapterActivityTabCourse(Context context) {
		this.context = context;
		SCREEN_WIDTH = DeviceUtil.getScrrenWidth(context);
		activity = (Activity) context;
		SLIDE_RATE = MathUtil.getScaleRatio(416, 176);
	}

	/**
	 * Needs non-null data. initIndex runs before notifyDataSetChanged so that getCount and getView
	 * see the new positions. The flash sale builder and its timer also call this to rebuild once a
	 * sale has ended.
	 */
	public void onUpdate(BeanHomeData beanData) {
		this.beanData = beanData;
		adapterSlider = null;
		if (beanData.getProduct() != null) {
			LogUtil.i("aaa", beanData.getProduct().toString());
		} else {
			LogUtil.i("aaa", beanData.getProduct() + ">>>null");
		}
		initIndex();
		notifyDataSetChanged();
	}

	public void onResetTime() {
		
	}

	/**
	 * 计算列表的位置
	 */
	private void initIndex() {
		// Every index and count is reset first, so a section that has become empty since the last
		// update goes back to -1 or 0.
		INDEX_TITLE_CLASS = -1;
		INDEX_TITLE_EXPERT = -1;
		INDEX_TITLE_TOPIC = -1;
		INDEX_TITLE_COURSE = -1;
		INDEX_END_MORE = -1;
		INDEX_FLASH_SALE = -1;
		count_top = 3;// 顶部固定项的数量
		count_cls = 0;// 类的数量
		count_expert = 0;// 达人的数量
		count_topic = 0;// 专题的数量
		count_course = 0;// 精品课程的数量
		count_flash_sale = 0;// 闪电展卖的数量

		count_cls = getClassCount();
		// An expert section is one title row plus one expert row, hence 2.
		count_expert = beanData.expertEmpty() ? 0 : 2;

		// One row per topic, plus its title.
		count_topic = beanData.topicEmpty() ? 0 : beanData.getTopic().size() + 1;// 专题的数量
		count_course = getCourseCount();// 精品课程的数量
		count_flash_sale = beanData.getFlashSlaeCount();// 闪电展卖的数量

		// Worked example: 4 classes (3 rows), 1 flash row, an expert (2), 2 topics (3) and 5
		// courses (4) give class title 3, flash row 6, expert title 7, topic title 9 and course
		// title 12. An empty section keeps -1 and adds nothing to the offsets after it.
		INDEX_TITLE_CLASS = count_cls > 0 ? count_top : INDEX_TITLE_CLASS;
		INDEX_FLASH_SALE = count_flash_sale > 0 ? count_top + count_cls : INDEX_FLASH_SALE;
		INDEX_TITLE_EXPERT = count_expert > 0 ? count_top + count_cls + count_flash_sale : INDEX_TITLE_EXPERT;
		INDEX_TITLE_TOPIC = count_topic > 0 ? count_top + count_cls + count_expert + count_flash_sale : INDEX_TITLE_TOPIC;
		INDEX_TITLE_COURSE = count_course > 0 ? count_top + count_cls + count_expert + count_topic + count_flash_sale : INDEX_TITLE_COURSE;

		// Range ends are exclusive; in the example RANGE_CLASS is 6, RANGE_EXPERT is 9 and
		// RANGE_TOPIC is 12. The flash count is folded into RANGE_EXPERT because the flash row
		// sits between the classes and the expert title.
		RANGE_CLASS = count_cls + 3;
		RANGE_EXPERT = RANGE_CLASS + count_expert + count_flash_sale;
		RANGE_TOPIC = RANGE_EXPERT + count_topic;

		LogUtil.e("aaa", "count  class = " + count_cls + "  expert = " + count_expert + "  topic = " + count_topic + "  couse = " + count_course);
		LogUtil.e("aaa", "indexs class = " + INDEX_TITLE_CLASS + " expert = " + INDEX_TITLE_EXPERT + "  topic = " + INDEX_TITLE_TOPIC + "  course = " + INDEX_TITLE_COURSE);
		LogUtil.e("aaa", "range  class = " + RANGE_CLASS + "  expert = " + RANGE_EXPERT + "  topic = " + RANGE_TOPIC);
		LogUtil.i("aaa", "count_flash_sale = " + count_flash_sale);
		LogUtil.i("aaa", "INDEX_FLASH_SALE = " + INDEX_FLASH_SALE);
	}

	@Override
	public int getCount() {
		if (beanData == null) {
			return 0;
		}
		// The extra row after all sections is the "more" row; in the example the sections add up
		// to 16, count becomes 17 and INDEX_END_MORE becomes 16.
		int count = count_top + count_cls + count_expert + count_topic + count_course + count_flash_sale;
		// getView depends on this side effect, so INDEX_END_MORE is valid only once ListView has
		// asked for the count.
		INDEX_END_MORE = ++count - 1;
		return count;
	}

	/**
	 * 课程的数量
	 * 
	 * @return
	 */
	private int getCourseCount() {
		if (beanData.courseEmpty()) {
			return 0;
		}
		int count = beanData.getCourse().size();
		// Two courses per row, plus a title: 4 courses give 3 rows, and 5 give 4, with the last
		// row holding one card.
		return (count % 2) == 0 ? (count / 2 + 1) : (count / 2 + 2);// 包括title
	}

	/**
	 * 类的数量
	 * 
	 * @return
	 */
	private int getClassCount() {
		if (beanData.classEmpty()) {
			return 0;
		}
		int count = beanData.getClasss().size();
		// Both branches give count / 2 + 1, a title plus count / 2 rows: 4 classes give 3, and 5
		// classes also give 3.
		return (count % 2) == 0 ? (count / 2 + 1) : (count / 2 + 1);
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
		// Fixed top rows; the section dispatch below skips these positions because they are under
		// RANGE_TOP.
		switch (position) {
		case ITEM_PAGER:
			convertView = getPagerView(convertView);
			break;

		case ITEM_ACTIONS:
			convertView = getActionsView(convertView);
			break;

		case ITEM_ADS:
			convertView = getAdsView(convertView);
			break;
		default:
			break;
		}

		if (position >= RANGE_TOP) {
			// Order matters: the flash row and the title rows are tested first, because their
			// positions also fall inside the numeric ranges tested after them (the flash row 6 in
			// the example is below RANGE_EXPERT).
			if (position == INDEX_FLASH_SALE) {
				convertView = getFlashSaleView(convertView);
			} else if (INDEX_TITLE_CLASS == position || INDEX_TITLE_EXPERT == position || INDEX_TITLE_TOPIC == position || INDEX_TITLE_COURSE == position) {
				convertView = getTitleView(convertView, position);
			} else if (INDEX_TITLE_CLASS != -1 && position < RANGE_CLASS) {
				convertView = getClassItemView(convertView, position);
			} else if (INDEX_TITLE_EXPERT != -1 && position < RANGE_EXPERT) {
				convertView = getExpertView(convertView);
			} else if (INDEX_TITLE_TOPIC != -1 && position < RANGE_TOPIC) {
				convertView = getTopicView(convertView, position);
			} else if (INDEX_TITLE_COURSE < position && position < INDEX_END_MORE) {
				// The holder passed in is always null here; getCourseView finds or creates its
				// own.
				ViewHolder holder = null;
				convertView = getCourseView(convertView, position, holder);
			} else {
				convertView = getEndView(convertView);
			}
		}
		return convertView;
	}

	/**
	 * Returns the pager of the most recently built pager row, or null before the first one is
	 * built.
	 */
	public ViewPager getTopPager() {
		return pager;
	}

	public int getPagerCount() {
		// Zero until data with a slide list has arrived.
		return beanData == null || beanData.getSlide() == null ? 0 : beanData.getSlide().size();
	}

	public int getTopIndex() {
		return silde_index;
	}

	/**
	 * 滚动条
	 * 
	 * @param convertView
	 * @return
	 */
	public View getPagerView(View convertView) {

		// A new pager row is inflated on every call and convertView is ignored, so the pager field
		// always points at the latest instance.
		View view = LayoutInflater.from(context).inflate(R.layout.sgk_frg_home_item_pager, null);
		// The slide adapter is created again after each onUpdate, so it uses the current list.
		if (adapterSlider == null) {
			adapterSlider = new AdapterFrgHomeSlide(context, beanData.getSlide());
		}
		// Height follows the slide ratio: a screen 1080 px wide gives 1080 / 2.3636, about 456 px.
		int h = (int) (SCREEN_WIDTH / SLIDE_RATE);
		view.setLayoutParams(new ListView.LayoutParams(LayoutParams.MATCH_PARENT, h));
		pager = (ViewPager) view.findViewById(R.id.pager_fragment_home_child);
		pager.setAdapter(adapterSlider);

		final RadioGroup group = (RadioGroup) view.findViewById(R.id.rgroup_fragment_home);
		onInitRadioView(group);

		pager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				silde_index = arg0;
				// This works because onInitRadioView gives each dot an id equal to its page index.
				group.check(silde_index);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		return view;
	}

	/**
	 * 初始化radioButton
	 * 
	 * @param group
	 */
	private void onInitRadioView(RadioGroup group) {
		// The dots are rebuilt from scratch on each call, one per slide.
		group.removeAllViews();
		int size = beanData.getSlide().size();
		for (int i = 0; i < size; i++) {
			RadioButton rb = (RadioButton) LayoutInflater.from(context).inflate(R.layout.sgk_layout_radio_item, null);
			int w = DensityUtil.dip2px(context, 5);
			RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(w, w);
			// The left margin is given in raw pixels, while the dot size is converted from 5 dp.
			param.setMargins(20, 0, 0, 0);
			rb.setLayoutParams(param);
			// The id equals the page index, so RadioGroup.check(page) selects the matching dot.
			rb.setId(i);
			if (i == silde_index)
				rb.setChecked(true);

			group.addView(rb);
		}
	}

	/**
	 * 活动 nav
	 * 
	 * @param convertView
	 * @return
	 */
	public View getActionsView(View convertView) {
		View view = LayoutInflater.from(context).inflate(R.layout.sgk_frg_home_item_actions, null);
		view.setLayoutParams(new ListView.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, ACTION_HEIGHT)));

		ViewGroup parent = (ViewGroup) view;
		// The loop reaches layout children by nav position, so the layout must hold at least as
		// many item slots as there are nav entries, each wrapping an icon and a label.
		int size = beanData.getNav().size();
		for (int i = 0; i < size; i++) {
			ViewGroup group = (ViewGroup) parent.getChildAt(i);
			ViewGroup group_child = (ViewGroup) group.getChildAt(0);
			ImageView imageView = (ImageView) group_child.getChildAt(0);
			TextView text = (TextView) group_child.getChildAt(1);

			BeanHomeNav bean = beanData.getNav().get(i);
			ImageLoadUtil.displayImageDef(context, bean.getHost_pic(), imageView);
			text.setText(bean.getSubject());

			final String type = bean.getItemtype();
			group_child.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Nav entries are routed by their item type string; a type not listed here
					// does nothing when clicked.
					if ("nav_daren".equals(type)) {
						GoToOtherActivity.go2Expert(activity);
					} else if ("nav_bang".equals(type)) {
						GoToOtherActivity.go2Rank(activity);
					} else if ("nav_topic".equals(type)) {
						GoToOtherActivity.go2Topic(activity);
					} else if ("nav_event".equals(type)) {// 活动列表
						GoToOtherActivity.go2EventList(activity);
					} else if ("nav_buy".equals(type)) {
						GoToOtherActivity.go2Market(activity);
					}
				}
			});
		}
		return view;
	}

	/**
	 * 广告页
	 * 
	 * @param convertView
	 * @return
	 */
	public View getAdsView(View convertView) {
		View view = LayoutInflater.from(context).inflate(R.layout.sgk_frg_home_item_ads, null);
		// Each ad takes half the screen width, and the row height comes from ad0's aspect ratio: a
		// 540 px width and a 300x150 ad give 270 px, plus a 2 dp gap.
		int adsWidth = SCREEN_WIDTH >> 1;

		// Requires at least two adverts in the list.
		final BeanHomeAdv ad0 = beanData.getAdv().get(0);
		final BeanHomeAdv ad1 = beanData.getAdv().get(1);

		float rate = (float) ad0.getWidth() / ((float) ad0.getHeight());
		int adsHeight = (int) (adsWidth / rate);

		view.setLayoutParams(new ListView.LayoutParams(LayoutParams.MATCH_PARENT, adsHeight + DensityUtil.dip2px(context, 2f)));

		ImageView img_0 = (ImageView) view.findViewById(R.id.img_frg_home_ads_0);
		ImageView img_1 = (ImageView) view.findViewById(R.id.img_frg_home_ads_1);
		ImageLoadUtil.displayImageDef(context, ad0.getAd_img(), img_0);
		ImageLoadUtil.displayImageDef(context, ad1.getAd_img(), img_1);

		img_0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GoToOtherActivity.go2AdsActivity((Activity) context, ad0);
			}
		});
		img_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GoToOtherActivity.go2AdsActivity((Activity) context, ad1);
			}
		});
		return view;
	}

	/**
	 * 标题
	 * 
	 * @param convertView
	 * @return
	 */
	public View getTitleView(View convertView, final int position) {
		// Only title positions reach this method; the position decides the text and the click
		// target, and a position matching no title leaves the text empty.
		String title = "";
		View view = LayoutInflater.from(context).inflate(R.layout.sgk_frg_home_item_title, null);
		AbsListView.LayoutParams layoutParams = new ListView.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, TITLE_HEIGHT));
		view.setLayoutParams(layoutParams);
		TextView t = (TextView) view.findViewById(R.id.text_title);
		if (INDEX_TITLE_CLASS == position) {
			title = context.getString(R.string.sgk_home_recommed_class);
			view.findViewById(R.id.rl_title).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Without a network connection the tab-switch broadcast is not sent, and a
					// toast is shown instead.
					if (DeviceUtil.deviceConnect(context))
						context.sendBroadcast(new Intent("com.seltaro.crafter4Android.back_to_tab_class"));// 切换到课程tab
					else
						ToastUtil.show(context, R.string.sgk_tip_network_no_connect);
				}
			});
		} else if (INDEX_TITLE_EXPERT == position) {
			title = context.getString(R.string.sgk_home_recommed_expert);
			view.findViewById(R.id.rl_title).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					GoToOtherActivity.go2Expert((Activity) context);// 达人列表页面
				}
			});
		} else if (INDEX_TITLE_TOPIC == position) {
			title = context.getString(R.string.sgk_home_recommed_topic);
			view.findViewById(R.id.rl_title).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					GoToOtherActivity.go2Topic((Activity) context);// 专题列表页面
				}
			});

		} else if (INDEX_TITLE_COURSE == position) {
			title = context.getString(R.string.sgk_hot_course);
			view.findViewById(R.id.rl_title).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sends the same broadcast as the "more" row.
					context.sendBroadcast(new Intent("broadcast_2_couser_activity_show_pop"));
				}
			});
		}
		t.setText(title);
		return view;
	}

	/**
	 * 推荐项
	 * 
	 * @param convertView
	 * @return
	 */
	public View getClassItemView(View convertView, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.sgk_frg_home_item_class, null);

		// Two cards share the row with three 10 dp gaps; the row height is the card width plus 10
		// dp, plus 1 dp for the divider.
		int itemWidth = (SCREEN_WIDTH - DensityUtil.dip2px(context, 10) * 3) >> 1;
		int itemHeight = itemWidth + DensityUtil.dip2px(context, 10);
		view.setLayoutParams(new ListView.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight + DensityUtil.dip2px(context, 1f)));

		ViewGroup group = (ViewGroup) view;

		View line = group.getChildAt(1);
		// The divider shows only under the last class row, the one just before RANGE_CLASS.
		if (position == RANGE_CLASS - 1) {
			line.setVisibility(View.VISIBLE);
		} else {
			line.setVisibility(View.GONE);
		}

		// The first row after the title maps to item 0 and the next to item 2; each card slot i in
		// the row reads item index + i.
		int index = (position - INDEX_TITLE_CLASS - 1) * 2;
		ViewGroup child = (ViewGroup) group.getChildAt(0);
		int size = child.getChildCount();
		for (int i = 0; i < size; i++) {
			BeanHomeClass bean = beanData.getClasss().get(i + index);
			ViewGroup viewGroup = (ViewGroup) child.getChildAt(i);
			ImageView img = (ImageView) viewGroup.getChildAt(0);
			TextView text = (TextView) viewGroup.getChildAt(1);
			text.setText(bean.getSubject());
			ImageLoadUtil.displayImageDef(context, bean.getHost_pic(), img);

			final String classid = bean.getId();
			img.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					GoToOtherActivity.go2CurriculumDetail(activity, classid);
				}
			});
		}

		return view;
	}

	/**
	 * 放回达人view
	 * 
	 * @return
	 */
	public View getExpertView(View convertView) {
		View view = LayoutInflater.from(context).inflate(R.layout.sgk_frg_home_item_expert, null);
		view.setLayoutParams(new ListView.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, EXERPT_HEIGHT)));

		ImageView img_bg, img_avatar, img_vip;
		img_bg = (ImageView) view.findViewById(R.id.img_recommend_expert_bg);
		img_avatar = (ImageView) view.findViewById(R.id.img_recommend_expert_avatar);
		img_vip = (ImageView) view.findViewById(R.id.img_vip);

		final TextView name = (TextView) view.findViewById(R.id.text_recommend_expert_name);
		ImageView sex = (ImageView) view.findViewById(R.id.img_recommend_expert_sex);
		TextView location = (TextView) view.findViewById(R.id.text_recommend_expert_location);
		TextView produce = (TextView) view.findViewById(R.id.text_recommend_expert_produce);
		final TextView attention = (TextView) view.findViewById(R.id.text_recommend_expert_attention);

		BeanHomeExpert bean = beanData.getDaren();

		// A value of "1" shows the img_vip badge; otherwise the badge is removed from the layout.
		if ("1".equals(bean.getDaren())) {
			img_vip.setVisibility(View.VISIBLE);
		} else {
			img_vip.setVisibility(View.GONE);
		}
		final String uid = bean.getUid();
		name.setText(bean.getUname());
		location.setText(bean.getRegion());
		produce.setText(String.format(context.getString(R.string.sgk_home_expert_produce)//
				, bean.getCoursecount(), bean.getFen_num(), bean.getCircle_count()));
		// "1" selects the boy icon, and any other value selects the girl icon.
		if ("1".equals(bean.getGender())) {
			sex.setBackgroundResource(R.drawable.sgk_icon_usergender_boy);
		} else {
			sex.setBackgroundResource(R.drawable.sgk_icon_usergender_girl);
		}

		initAttention(bean.getGuan_status(), attention);

		ImageLoadUtil.displayImageDef(context, bean.getAvatar(), img_avatar);
		ImageLoadUtil.displayImage(context, bean.getBg_image(), img_bg, ImageLoadUtil.getViewOption(R.drawable.sgk_userhome_bg_light));

		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GoToOtherActivity.goToUserHome((Activity) context, uid);
			}
		});
		attention.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The result arrives through the listener; it updates the button and writes the
				// status back into the bean, so the next rebuild of this row shows the same state.
				Common.onAttention(context, uid, new onAttentionSimpleListener() {

					@Override
					public void onAttentionResult(int result) {
						initAttention(result, attention);
						beanData.getDaren().setGuan_status(result);
					}
				});

			}
		});

		return view;

	}

	/**
	 * 根据关注结果初始化关注按钮
	 * 
	 * @param attentionResult
	 * @param attention
	 */
	private void initAttention(int attentionResult, TextView attention) {
		// Statuses 0, 1 and 2 set the button text; any other value leaves the text as it was
		// inflated.
		switch (attentionResult) {
		case 0:
			attention.setText("关注");
			break;
		case 1:
			attention.setText("已关注");
			break;
		case 2:
			attention.setText("互相关注");
			break;
		default:
			break;
		}
	}

	/**
	 * 专题页
	 * 
	 * @return
	 */
	public View getTopicView(View convertView, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.sgk_frg_home_item_topic, null);

		// The image strip's height is half of the width left after two 10 dp margins.
		int imgsHeight = (SCREEN_WIDTH - DensityUtil.dip2px(context, 10) * 2) >> 1;
		View imgs = view.findViewById(R.id.ll_recommend_topic_imgs);
		imgs.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, imgsHeight));

		// 标题
		TextView title = (TextView) view.findViewById(R.id.text_recommend_topic_title);
		View line = view.findViewById(R.id.view_gray_line);

		ImageView img_0, img_1, img_2, img_3, img_4;
		img_0 = (ImageView) view.findViewById(R.id.img_home_expert_0);
		img_1 = (ImageView) view.findViewById(R.id.img_home_expert_1);
		img_2 = (ImageView) view.findViewById(R.id.img_home_expert_2);
		img_3 = (ImageView) view.findViewById(R.id.img_home_expert_3);
		img_4 = (ImageView) view.findViewById(R.id.img_home_expert_4);
		// Topic rows follow their title directly, so the first row maps to topic 0.
		int index = position - INDEX_TITLE_TOPIC - 1;

		BeanHomeTopic bean = beanData.getTopic().get(index);

		if (position == RANGE_TOPIC - 1) {
			line.setVisibility(View.VISIBLE);
		} else {
			line.setVisibility(View.GONE);
		}
		title.setText(bean.getSubject());
		// Reads five picture entries, so every topic needs at least five pictures in its array.
		ImageLoadUtil.displayImageDef(context, bean.getPic()[0], img_0);
		ImageLoadUtil.displayImageDef(context, bean.getPic()[1], img_1);
		ImageLoadUtil.displayImageDef(context, bean.getPic()[2], img_2);
		ImageLoadUtil.displayImageDef(context, bean.getPic()[3], img_3);
		ImageLoadUtil.displayImageDef(context, bean.getPic()[4], img_4);
		final String id = bean.getId();
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GoToOtherActivity.go2TopicDetail(context, id);
			}
		});
		return view;
	}

	/**
	 * 最后一页
	 * 
	 * @return
	 */
	public View getEndView(View convertView) {
		View view = LayoutInflater.from(context).inflate(R.layout.sgk_frg_home_item_more, null);
		// A new row is built on each call; clicking it sends the same broadcast as the course
		// title.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				context.sendBroadcast(new Intent("broadcast_2_couser_activity_show_pop"));
			}
		});
		return view;
	}

	/**
	 * 课程页
	 * 
	 * @param convertView
	 * 
	 * @return
	 */
	public View getCourseView(View convertView, int position, ViewHolder holder) {

		View view = null;
		// convertView is reused only when its tag is a ViewHolder; otherwise a course row is
		// inflated and tagged.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.sgk_frg_home_item_course, null);
			holder = new ViewHolder();
			holder.courseView = view;
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.sgk_frg_home_item_course, null);
				holder.courseView = view;
				view.setTag(holder);
			} else {
				view = holder.courseView;
			}
		}

		// Each card is square, half of the width left after three 10 dp gaps.
		int itemWidth = (SCREEN_WIDTH - DensityUtil.dip2px(context, 10) * 3) >> 1;
		ViewGroup group = (ViewGroup) view;
		ViewGroup root = (ViewGroup) group.getChildAt(0);

		// Course rows start right after the title, so row k holds courses 2k and 2k + 1.
		int index = position - INDEX_TITLE_COURSE - 1;
		for (int i = 0; i < 2; i++) {
			BeanHomeCourse bean = null;
			try {
				// An index past the end of the list throws, and the exception is swallowed,
				// leaving bean null; with an odd course count this happens for the second card of
				// the last row.
				bean = beanData.getCourse().get(index * 2 + i);
			} catch (Exception e) {
			}
			ViewGroup course = (ViewGroup) root.getChildAt(i);
			if (bean == null) {
				// INVISIBLE rather than GONE keeps the empty slot's space, so the first card keeps
				// its width.
				course.setVisibility(View.INVISIBLE);
				break;
			}
			// Made visible again because a recycled row may have had this slot hidden.
			course.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
			if (i == 1) {
				params.setMargins(DensityUtil.dip2px(context, 10), 0, 0, 0);
			}
			course.setLayoutParams(params);
			ImageView img = (ImageView) course.findViewById(R.id.img_home_course);
			TextView title = (TextView) course.findViewById(R.id.text_home_course_title);
			ImageView avatar = (ImageView) course.findViewById(R.id.img_home_course_user_avatar);
			TextView name = (TextView) course.findViewById(R.id.text_home_course_user_name);
			View vip = course.findViewById(R.id.img_vip);
			if ("1".equals(bean.getIs_daren())) {// 是否是达人
				vip.setVisibility(View.VISIBLE);
			} else {
				vip.setVisibility(View.GONE);
			}
			title.setText(bean.getSubject());
			name.setText(bean.getUser_name());

			ImageLoadUtil.displayImageDef(context, bean.getHost_pic(), img);
			ImageLoadUtil.displayImageDef(context, bean.getAvatar(), avatar);
			final String id = bean.getHand_id();
			course.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GoToOtherActivity.go2CourseDetail((Activity) context, id);
				}
			});
		}

		return view;
	}

	/**
	 * 闪电展卖
	 * 
	 * @return
	 */
	View getFlashSaleView(View convertView) {
		// Inflated new on each call; only the first product that is running now is shown.
		View view = LayoutInflater.from(activity).inflate(R.layout.sgk_frg_home_item_flash_sale, null);
		LinearLayout ll_flash_sale = (LinearLayout) view.findViewById(R.id.ll_flash_sale);
		ImageView time = (ImageView) view.findViewById(R.id.iv_flash_sale_time);
		TextView subject = (TextView) view.findViewById(R.id.text_flash_sale_subject);
		TextView price = (TextView) view.findViewById(R.id.text_flash_sale_price);

		FrameLayout frame_pic = (FrameLayout) view.findViewById(R.id.fl_flash_sale_pic);
		final ImageView pic = (ImageView) view.findViewById(R.id.img_flash_sale_pic);
		int w = SCREEN_WIDTH - DensityUtil.dip2px(context, 20);
		// The height is two thirds of the width, with the division done first: 1040 px gives 346 *
		// 2 = 692 px.
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(w, w / 3 * 2);
		frame_pic.setLayoutParams(ll);

		final ArrayList<BeanHomeFlashSale> products = beanData.getProducts();

		/* 展卖过滤 */
		if (products != null && products.size() > 0) {
			// Removes products from the front of the list returned by getProducts until it reaches
			// one whose start has passed and whose end is still ahead; entries after that one are
			// not examined.
			for (Iterator iterator = products.iterator(); iterator.hasNext();) {
				BeanHomeFlashSale temp = (BeanHomeFlashSale) iterator.next();
				if (temp.getEnd_time() > System.currentTimeMillis() && temp.getStart_time() < System.currentTimeMillis()) {
					break;
				}
				LogUtil.i("123", temp.getSubject() + ">>>>" + (temp.getEnd_time() - System.currentTimeMillis()));
				iterator.remove();
			}
		}

		if (products != null && products.size() > 0) {
			final BeanHomeFlashSale bhfs = products.get(0);
			// A null first entry returns the row with its fields left unfilled.
			if (bhfs == null) {
				return view;
			}

			subject.setText(bhfs.getSubject());
			price.setText("¥" + bhfs.getPrice());
			ImageLoadUtil.displayImageDef(activity, bhfs.getHost_pic(), pic);

			final CountDownDrawable cdd = new CountDownDrawable(context, bhfs.getStart_time(), bhfs.getEnd_time());
			time.setImageDrawable(cdd);

			final long startTime = bhfs.getStart_time();
			final long endTime = bhfs.getEnd_time();

			// Only a sale that is running now gets a timer, and its length is the time left until
			// the end.
			if ((endTime > System.currentTimeMillis()) && System.currentTimeMillis() > startTime) {

				long countTime = endTime - System.currentTimeMillis();
				// Cancelling first keeps only one timer alive when the row is rebuilt.
				if (flashTimer != null) {
					flashTimer.cancel();
				}
				flashTimer = new CountDownTimer(countTime, 1000) {

					@Override
					public void onTick(long millisUntilFinished) {
						// Each one-second tick asks the drawable to refresh itself from the same
						// start and end times.
						cdd.initTime(startTime, endTime);
					}

					@Override
					public void onFinish() {
						cdd.initTime(startTime, endTime);
						// When the timer expires, the product shown leaves the list and onUpdate
						// recomputes the positions and refreshes the list.
						if (products != null && products.size() > 0) {
							products.remove(bhfs);
						}

						/* 已结束 */
						onUpdate(beanData);
					}
				};
				flashTimer.start();
			}

			ll_flash_sale.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					GoToOtherActivity.go2WebFrame((Activity) context, "http://www.handicraft.example/index.php?m=Product&a=All_list&vid=21", false, null);
				}
			});
		} else {
			/* 已结束 */
			onUpdate(beanData);
		}
		return view;
	}

	/**
	 * 缓存的view
	 * 
	 */
	class ViewHolder {
		/**
		 * Holds the inflated course row, so a recycled view can be recognised by its tag.
		 */
		View courseView = null;
	}

	String getString(long time) {
		// Pads to two digits: 5 gives "05", and 12 gives "12".
		return time < 10 ? "0" + time : String.valueOf(time);
	}

	boolean enoughDay(long time) {
		// True when the value is at least 86,400,000, one day in milliseconds.
		if (time != 0 && time >= 24 * 60 * 60 * 1000) {
			return true;
		}

		return false;

	}

}
