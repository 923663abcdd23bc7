/*
 * Builds the rows of a home-screen list from one BeanHomeData: a banner pager, a navigation strip
 * and two ads at positions 0 to 2, then optional blocks for classes, a flash sale, a featured
 * expert, topics and courses, and a closing "more" row. onUpdate stores the data, and initIndex
 * turns the block sizes into title positions and range bounds. getCount adds the block sizes and
 * records the last position, and getView compares each position with those fields to choose the
 * builder that makes the row. Course rows are reused through a ViewHolder tag; every other row is
 * inflated anew on each call. The flash-sale row removes expired sales from the shared product
 * list and runs a countdown that calls onUpdate again when the shown sale ends.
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

public class AdapterFrgHome extends BaseAdapter{
	
	// 用于设定View的固定高度值
	final int ACTION_HEIGHT = 101;
	/**
	 * Fixed row heights in dp; each is converted with DensityUtil.dip2px before it is used as a
	 * pixel height.
	 */
	final int TITLE_HEIGHT = 61;
	final int EXERPT_HEIGHT = 201;
	final int TOPIC_TITLE_HEIGHT = 40;
	
	/**
	 * Width-to-height ratio of the banner row; the constructor replaces it with
	 * MathUtil.getScaleRatio(416, 176), and the starting value is 416/176.
	 */
	float SLIDE_RATE = 2.3636363f;
	int SCREEN_WIDTH = 0;
	
	/**
	 * Positions of the three fixed top rows, which getView handles in its switch.
	 */
	final int ITEM_PAGER = 0;
	final int ITEM_ACTIONS = 1;
	final int ITEM_ADS = 2;
	
	/**
	 * First position after the fixed rows; every position from here on belongs to one of the
	 * optional blocks.
	 */
	final int RANGE_TOP = 3;
	int ITEM_IMG_END = -1;
	/**
	 * Index of the selected banner page, kept across banner rebuilds so the same indicator dot
	 * stays checked.
	 */
	int silde_index = 0;
	
	/**
	 * Exclusive upper bounds for the class rows, the flash-sale and expert rows, and the topic
	 * rows, set by initIndex.
	 */
	int RANGE_CLASS = 0;
	int RANGE_EXPERT = 0;
	int RANGE_TOPIC = 0;
	
	/**
	 * Position of each block's title row, or -1 when the block is empty; getView tests these
	 * before it tests the ranges.
	 */
	int INDEX_TITLE_CLASS = -1;
	int INDEX_TITLE_EXPERT = -1;
	int INDEX_TITLE_TOPIC = -1;
	int INDEX_TITLE_COURSE = -1;
	int INDEX_END_MORE = -1;
	
	int INDEX_FLASH_SALE = -1;
	
	/**
	 * Row counts per block, including each block's title row; count_top covers the three fixed
	 * rows.
	 */
	int count_top = 3;
	int count_cls = 0;
	int count_expert = 0;
	int count_topic = 0;
	int count_course = 0;
	int count_flash_sale = 0;
	
	
	private Context context = null;
	private AdapterFrgHomeSlide adapterSlider = null;
	private BeanHomeData beanData = null;
	private ViewPager pager = null;
	private Activity activity;
	/**
	 * Countdown for the current flash sale; only one runs at a time because getFlashSaleView
	 * cancels the old one before it starts a new one.
	 */
	private CountDownTimer flashTimer = null;
	
	public AdapterFrgHome(Context context) {
		super();
		this.context = context;
		SCREEN_WIDTH = DeviceUtil.getScrrenWidth(context);
		// The context must be an Activity, because navigation calls and the flash-sale inflater
		// use it as one.
		activity = (Activity) context;
		
		SLIDE_RATE = MathUtil.getScaleRatio(416, 176);
	}
	
	public void onUpdate(BeanHomeData beanData){
		this.beanData = beanData;
		// Dropping the slide adapter makes the next getPagerView build a new one from the new
		// slide list.
		adapterSlider = null;
		if(beanData.getProduct()!=null){
			LogUtil.i("aaa", beanData.getProduct().toString());
		}else{
			LogUtil.i("aaa", beanData.getProduct()+">>>null");
		}
		// Indices must be recomputed before notifyDataSetChanged, because the list calls getCount
		// and getView straight after it and both read those fields.
		initIndex();
		notifyDataSetChanged();
	}
	
	public void onResetTime() {
	}
	
	private void initIndex(){
		// Reset every index to -1 first, so a block that became empty cannot keep a position from
		// the previous data.
		INDEX_TITLE_CLASS = INDEX_TITLE_EXPERT = INDEX_TITLE_TOPIC = INDEX_TITLE_COURSE = INDEX_END_MORE = INDEX_FLASH_SALE = -1;
		count_top = 3;
		count_cls = count_expert = count_topic = count_course = count_flash_sale =0;
		
		count_cls = getClassCount();
		// The expert block is always two rows, a title and one expert card.
		count_expert = beanData.expertEmpty()? 0 : 2;
		count_topic =  beanData.topicEmpty()? 0 : beanData.getTopic().size()+1;
		count_course = getCourseCount();
		count_flash_sale = beanData.getFlashSlaeCount();
		
		// Each present block starts where the earlier ones end. Example: 4 classes give count_cls
		// 3, plus 1 flash sale, 2 expert rows, 2 topics (count 3) and 3 courses (count 3). This
		// sets the class title to 3, the flash sale to 6, the expert title to 7, the topic title
		// to 9 and the course title to 12.
		INDEX_TITLE_CLASS = (count_cls >0 )? count_top : INDEX_TITLE_CLASS;
		INDEX_FLASH_SALE = (count_flash_sale >0) ? count_top+count_cls :INDEX_FLASH_SALE;
		INDEX_TITLE_EXPERT = (count_expert > 0 )? count_top + count_cls +count_flash_sale : INDEX_TITLE_EXPERT;
		INDEX_TITLE_TOPIC =  (count_topic > 0 )? count_top + count_cls +count_expert+count_flash_sale : INDEX_TITLE_TOPIC;
		INDEX_TITLE_COURSE = (count_course > 0 )? count_top + count_cls +count_expert + count_topic+count_flash_sale : INDEX_TITLE_COURSE;
		
		// The ranges use the same sums. For the example above: RANGE_CLASS is 6, RANGE_EXPERT is
		// 6+2+1=9 and RANGE_TOPIC is 12, so positions 4 and 5 are class rows, 8 is the expert card
		// and 10 and 11 are topic rows.
		RANGE_CLASS = count_cls +3;
		RANGE_EXPERT = RANGE_CLASS+count_expert+count_flash_sale;
		RANGE_TOPIC = RANGE_EXPERT+count_topic;
		
		LogUtil.e("aaa", "count  class = "+count_cls+"  expert = "+count_expert+"  topic = "+count_topic+"  couse = "+count_course);
		LogUtil.e("aaa", "indexs class = "+INDEX_TITLE_CLASS+" expert = "+INDEX_TITLE_EXPERT+"  topic = "+INDEX_TITLE_TOPIC+"  course = "+INDEX_TITLE_COURSE);
		LogUtil.e("aaa", "range  class = "+RANGE_CLASS+"  expert = "+RANGE_EXPERT+"  topic = "+RANGE_TOPIC);
		
		LogUtil.i("aaa", "count_flash_sale = "+count_flash_sale);
		LogUtil.i("aaa", "INDEX_FLASH_SALE = "+INDEX_FLASH_SALE);
	}
	
	@Override
	public int getCount() {
		// Before the first onUpdate there is nothing to show, so the list stays empty.
		if(beanData==null){
			return 0;
		}
		// The trailing +1 is the "more" row. For the example above: 3+3+2+3+3+1+1 = 16 rows, and
		// INDEX_END_MORE is 15. getView depends on this value being set here, after initIndex has
		// reset it to -1.
		int count = (count_top + count_cls + count_expert + count_topic+count_course+count_flash_sale)+1;
		// 最后一项为"更多"
		INDEX_END_MORE = count - 1;
		return count;
	}
	
	private int getCourseCount(){
		// Two courses share a row, rounded up, plus a title row: 5 courses give 3 rows + 1 = 4,
		// and 4 courses give 2 + 1 = 3.
		return beanData.courseEmpty() ? 0 : (beanData.getCourse().size()%2==0? beanData.getCourse().size()/2 : beanData.getCourse().size()/2 +1)+ 1;
	}
	
	private int getClassCount(){
		// Two classes share a row, and an odd count is rounded down: 5 classes give (5-1)/2 = 2
		// rows + 1 title = 3, and 4 classes give 2 + 1 = 3.
		return beanData.classEmpty() ? 0 : (beanData.getClasss().size()%2==0? beanData.getClasss().size()/2 : (beanData.getClasss().size() - 1)  /2)+1;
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
		
		// Positions 0 to 2 are always the banner, navigation and ads rows, whatever the data
		// holds.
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
		}
		if(position >= RANGE_TOP){
			// The order of the tests matters. The flash sale and the titles are matched exactly
			// before the range checks, because the flash-sale position and the expert title both
			// fall below RANGE_EXPERT. A block is only tested when its title index is set, so an
			// empty block's range is never matched.
			if(position == INDEX_FLASH_SALE){
				convertView = getFlashSaleView(convertView);
			}else if( position == INDEX_TITLE_CLASS || position == INDEX_TITLE_EXPERT || position == INDEX_TITLE_TOPIC || position == INDEX_TITLE_COURSE){
				convertView = getTitleView(convertView , position);
			}else if( INDEX_TITLE_CLASS != -1 && position < RANGE_CLASS){
				convertView = getClassItemView(convertView, position);
			}else if( INDEX_TITLE_EXPERT != -1 && position < RANGE_EXPERT){
				convertView = getExpertView(convertView);
			}else if( INDEX_TITLE_TOPIC != -1 && position < RANGE_TOPIC){
				convertView = getTopicView(convertView , position);
			}else if( INDEX_TITLE_COURSE < position && position <INDEX_END_MORE ){
				// The holder starts null; getCourseView fills it from the convertView tag or
				// creates one.
				ViewHolder holder = null;
				convertView  = getCourseView(convertView , position,holder);
			}else{
				convertView = getEndView(convertView);
			}
		}
		
		return convertView;
	}
	
	/**
	 * Returns the pager from the most recently built banner row, or null before any banner row has
	 * been built.
	 */
	public ViewPager getTopPager(){
		return pager;
	}
	
	public int getPagerCount(){
		return (beanData==null || beanData.getSlide()==null) ? 0 : beanData.getSlide().size();
	}
	
	public int getTopIndex(){
		return silde_index;
	}
	
	/**
	 * 获取首页banner图片
	 */
	public View getPagerView(View convertView){
		// Banner height follows the screen width. If the ratio is 416/176, a 1080 px screen gives
		// (int)(1080 / 2.3636) = 456 px.
		View view = LayoutInflater.from(context).inflate(R.layout.sgk_frg_home_item_pager, null);
		// The slide adapter is reused until onUpdate clears it, so a new slide list gets a new
		// adapter.
		if(adapterSlider==null){
			adapterSlider = new AdapterFrgHomeSlide(context , beanData.getSlide());
		}
		int h = (int) (SCREEN_WIDTH / SLIDE_RATE);
		view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, h));
		pager = (ViewPager) view.findViewById(R.id.pager_fragment_home_child);
		pager.setAdapter(adapterSlider);
		final RadioGroup group = (RadioGroup) view.findViewById(R.id.rgroup_fragment_home);
		// Indicator dots are rebuilt on every call so their number matches the slide list.
		onInitRadioView(group);
		
		pager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				// Radio button ids equal the slide indices (see onInitRadioView), so checking the
				// page number selects the matching dot.
				silde_index = pos;
				group.check(silde_index);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		
		return view;
	}
	
	private void onInitRadioView(RadioGroup rgroup){
		// Clears the dots of any earlier build before adding one per slide.
		rgroup.removeAllViews();
		int size = beanData.getSlide().size();
		for (int i = 0; i < size; i++) {
			RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.sgk_layout_radio_item, null);
			int w = DensityUtil.dip2px(context, 5);
			RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(w ,w);
			// The 20 px left margin is in raw pixels, while the 5 dp dot size is scaled by
			// density.
			param.setMargins(20, 0, 0, 0);
			radioButton.setLayoutParams(param);
			// The id is the slide index, which onPageSelected relies on to check the dot.
			radioButton.setId(i);
			if(i==silde_index){
				radioButton.setChecked(true);
			}
			rgroup.addView(radioButton);
		}
	}
	
	/**
	 * 获取导航按钮区域
	 */
	public View getActionsView(View convertView){
		View view = LayoutInflater.from(context).inflate(R.layout.sgk_frg_home_item_actions, null);
		view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, ACTION_HEIGHT)));
		ViewGroup parent = (ViewGroup) view;
		// The layout is expected to have one child per navigation entry. Each child's first child
		// holds the icon at index 0 and the label at index 1.
		int aSize = beanData.getNav().size();
		for (int i = 0; i < aSize; i++) {
			final ViewGroup viewParent = (ViewGroup) parent.getChildAt(i);
			ViewGroup viewChild = (ViewGroup) viewParent.getChildAt(0);
			ImageView img = (ImageView) viewChild.getChildAt(0);
			TextView text = (TextView) viewChild.getChildAt(1);
			// 填充数据
			final BeanHomeNav bean = beanData.getNav().get(i);
			ImageLoadUtil.displayImageDef(context, bean.getHost_pic(), img);
			text.setText(bean.getSubject());
			final String type = bean.getItemtype();
			viewChild.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The item type picks the destination; any other type leaves the click with no
					// action.
					if("nav_daren".equals(type)){
						GoToOtherActivity.go2Expert(activity);
					}else if("nav_bang".equals(type)){
						GoToOtherActivity.go2Rank(activity);
					}else if("nav_topic".equals(type)){
						GoToOtherActivity.go2Topic(activity);
					}else if("nav_event".equals(type)){
						GoToOtherActivity.go2EventList(activity);
					}else if("nav_buy".equals(type)){
						GoToOtherActivity.go2Market(activity);
					}
				}
			});
		}
		return view;
	}
	
	/**
	 * 获得广告区域
	 */
	public View getAdsView(View convertView){
		View view = LayoutInflater.from(context).inflate(R.layout.sgk_frg_home_item_ads, null);
		// Each ad takes half the screen width, and the row height keeps the first ad's aspect
		// ratio. Example: a 1080 px screen gives 540 px; a 300x150 ad gives a rate of 2, so the
		// height is 270 px plus 2 dp.
		int width = (SCREEN_WIDTH >>1);
		// Both ads are read by index, so the data must hold at least two entries.
		final BeanHomeAdv adv0 = beanData.getAdv().get(0);
		final BeanHomeAdv adv1 = beanData.getAdv().get(1);
		float rate = (float)adv0.getWidth()/(float)adv0.getHeight();
		int height = (int)(width/rate);
		view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 2)+height));
		ImageView img_left = (ImageView) view.findViewById(R.id.img_frg_home_ads_0);
		ImageView img_right = (ImageView) view.findViewById(R.id.img_frg_home_ads_1);
		ImageLoadUtil.displayImageDef(context, adv0.getAd_img(), img_left);
		ImageLoadUtil.displayImageDef(context, adv1.getAd_img(), img_right);
		img_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GoToOtherActivity.go2AdsActivity((Activity) context, adv0);
			}
		});
		img_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GoToOtherActivity.go2AdsActivity((Activity) context, adv1);
			}
		});
		
		return view;
	}
	
	/**
	 * 显示标题：　推荐分类 ， 推荐达人 ， 推荐话题 ， 大家都在学
	 * @param position
	 */
	public View getTitleView(View convertView , int position){
		String title = "";
		View view = LayoutInflater.from(context).inflate(R.layout.sgk_frg_home_item_title, null);
		LayoutParams layoutParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, TITLE_HEIGHT));
		view.setLayoutParams(layoutParams);
		TextView t = (TextView) view.findViewById(R.id.text_title);
		// The title text and its click target are chosen by which block's title index equals this
		// position.
		if(INDEX_TITLE_CLASS == position){
			title = context.getString(R.string.sgk_home_recommed_class);
			view.findViewById(R.id.rl_title).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Going to the class tab needs a network connection; without one, only a toast
					// is shown.
					if(DeviceUtil.deviceConnect(context)){
						context.sendBroadcast(new Intent("com.seltaro.crafter4Android.back_to_tab_class"));
					}else{
						ToastUtil.show(context, R.string.sgk_tip_network_no_connect);
					}
				}
			});
		}else if(INDEX_TITLE_EXPERT == position){
			title = context.getString(R.string.sgk_home_recommed_expert);
			view.findViewById(R.id.rl_title).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GoToOtherActivity.go2Expert((Activity) context);
				}
			});
		}else if(INDEX_TITLE_TOPIC == position){
			title = context.getString(R.string.sgk_home_recommed_topic);
			view.findViewById(R.id.rl_title).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GoToOtherActivity.go2Topic((Activity) context);
				}
			});
		}else if(INDEX_TITLE_COURSE == position){
			title = context.getString(R.string.sgk_hot_course);
			view.findViewById(R.id.rl_title).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					context.sendBroadcast(new Intent("broadcast_2_couser_activity_show_pop"));
				}
			});
		}
		t.setText(title);
		return view;
	}
	
	/**
	 * 获取分类中的一行
	 * @param position 要显示的分类的位置
	 * @return 返回View
	 */
	public View getClassItemView(View convertView , int position){
		View view = LayoutInflater.from(context).inflate(R.layout.sgk_frg_home_item_class, null);
		// Two square columns with three 10 dp gaps: on a 1080 px, density-3 screen, (1080 - 90) /
		// 2 = 495 px per image, and the row is 495 + 30 + 3 px tall.
		int w = ((SCREEN_WIDTH - DensityUtil.dip2px(context, 10) * 3) >> 1);
		int h = w + DensityUtil.dip2px(context, 10);
		view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, h + DensityUtil.dip2px(context, 1)));
		ViewGroup parent = (ViewGroup) view;
		
		View line = parent.getChildAt(1);
		// The divider is shown only on the last class row, at RANGE_CLASS - 1.
		if(position == RANGE_CLASS - 1){
			line.setVisibility(View.VISIBLE);
		}else{
			line.setVisibility(View.GONE);
		}
		
		// 此处应计算要显示的分类的下标
		int count = (position - INDEX_TITLE_CLASS -1) * 2;
		parent = (ViewGroup) parent.getChildAt(0);
		ViewGroup orl_parent = parent;
		int cSize = parent.getChildCount();
		for (int i = 0; i < cSize; i++) {
			// 此处增加一个分类项
			final BeanHomeClass cls = beanData.getClasss().get(i + count);
			// parent is moved to the cell and then set back to the row container at the end of the
			// loop, so the next getChildAt(i) reads from the container again.
			parent = (ViewGroup) parent.getChildAt(i);
			ImageView img = (ImageView) parent.getChildAt(0);			
			TextView text = (TextView) parent.getChildAt(1);
			text.setText(cls.getSubject());
			ImageLoadUtil.displayImageDef(context, cls.getHost_pic(), img);
			final String classid = cls.getId();
			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GoToOtherActivity.go2CurriculumDetail(activity, classid);
				}
			});
			
			parent = orl_parent;
		}
		return view;
	}
	
	/**
	 * 获得推荐达人View
	 */
	public View getExpertView(View convertView){
		View view = LayoutInflater.from(context).inflate(R.layout.sgk_frg_home_item_expert, null);
		view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, EXERPT_HEIGHT)));
		ImageView bg = (ImageView) view.findViewById(R.id.img_recommend_expert_bg);
		ImageView avater = (ImageView) view.findViewById(R.id.img_recommend_expert_avatar);
		TextView name = (TextView) view.findViewById(R.id.text_recommend_expert_name);
		ImageView sex = (ImageView) view.findViewById(R.id.img_recommend_expert_sex);
		TextView location = (TextView) view.findViewById(R.id.text_recommend_expert_location);
		TextView produce = (TextView) view.findViewById(R.id.text_recommend_expert_produce);
		final TextView attention = (TextView) view.findViewById(R.id.text_recommend_expert_attention);
		ImageView vip  = (ImageView) view.findViewById(R.id.img_vip);
		// The card shows the single expert held by the data, not one picked by position.
		final BeanHomeExpert bean = beanData.getDaren();
		if("1".equals(bean.getDaren())){
			vip.setVisibility(View.VISIBLE);
		}else{
			vip.setVisibility(View.GONE);
		}
		final String uid = bean.getUid();
		name.setText(bean.getUname());
		location.setText(bean.getRegion());
		produce.setText(String.format(context.getString(R.string.sgk_home_expert_produce), bean.getCoursecount(),bean.getFen_num(),bean.getCircle_count()));
		if("1".equals(bean.getGender())){//性别为男
			sex.setBackgroundResource(R.drawable.sgk_icon_usergender_boy);
		}else{//性别女
			sex.setBackgroundResource(R.drawable.sgk_icon_usergender_girl);
		}
		
		// The label is set from the stored follow status, which the click handler below keeps up
		// to date.
		initAttention(bean.getGuan_status(), attention);
		
		ImageLoadUtil.displayImageDef(context, bean.getAvatar(), avater);
		ImageLoadUtil.displayImage(context,bean.getBg_image(), bg, ImageLoadUtil.getViewOption(R.drawable.sgk_userhome_bg_light));
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GoToOtherActivity.goToUserHome((Activity)context, uid);
			}
		});
		attention.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// After the follow request returns, the label and the stored status are both
				// updated, so a rebuilt row shows the new state.
				Common.onAttention(context, uid,new onAttentionSimpleListener() {
					@Override
					public void onAttentionResult(int guan_status) {
						initAttention(guan_status, attention);
						beanData.getDaren().setGuan_status(guan_status);
					}
				});
			}
		});
		return view;
	}
	/**
	 * 关注状态
	 * @param guanStatus
	 * @param textView
	 */
	private void initAttention(int guanStatus, TextView textView) {
			// Status 0, 1 and 2 map to the labels for not followed, followed and mutual follow;
			// any other value leaves the text as it is.
			switch (guanStatus) {
			case 0:
				textView.setText("关注");
				break;
			case 1:
				textView.setText("已关注");
				break;
			case 2:
				textView.setText("互相关注");
				break;
			default:

				break;
			}
	}
	
	/**
	 * 获取推荐话题的View
	 * @param position
	 */
	public View getTopicView(View convertView , int position){
		
		View view = LayoutInflater.from(context).inflate(R.layout.sgk_frg_home_item_topic, null);
		// The image strip is half the width left after 10 dp margins on both sides.
		int pW = ((SCREEN_WIDTH - DensityUtil.dip2px(context, 10) * 2) >> 1);
		View viewImageParent = view.findViewById(R.id.ll_recommend_topic_imgs);
		viewImageParent.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, pW));
		TextView title = (TextView) view.findViewById(R.id.text_recommend_topic_title);
		View line = view.findViewById(R.id.view_gray_line);
		
		ImageView img0 = (ImageView) view.findViewById(R.id.img_home_expert_0);
		ImageView img1 = (ImageView) view.findViewById(R.id.img_home_expert_1);
		ImageView img2 = (ImageView) view.findViewById(R.id.img_home_expert_2);
		ImageView img3 = (ImageView) view.findViewById(R.id.img_home_expert_3);
		ImageView img4 = (ImageView) view.findViewById(R.id.img_home_expert_4);
		
		// The first row after the topic title shows topic 0.
		int index = position - INDEX_TITLE_TOPIC - 1;
		final BeanHomeTopic bean = beanData.getTopic().get(index);
		// The divider is shown only on the last topic row.
		if(position == RANGE_TOPIC -1){
			line.setVisibility(View.VISIBLE);
		}else{
			line.setVisibility(View.GONE);
		}
		
		title.setText(bean.getSubject());
		// Each topic is expected to carry at least five picture URLs, read by index 0 to 4.
		ImageLoadUtil.displayImageDef(context, bean.getPic()[0], img0);
		ImageLoadUtil.displayImageDef(context, bean.getPic()[1], img1);
		ImageLoadUtil.displayImageDef(context, bean.getPic()[2], img2);
		ImageLoadUtil.displayImageDef(context, bean.getPic()[3], img3);
		ImageLoadUtil.displayImageDef(context, bean.getPic()[4], img4);
		
		final String id = bean.getId();
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GoToOtherActivity.go2TopicDetail(context, id);
			}
		});
		
		return view;
	}
	
	public View getEndView(View convertView){
		View view =LayoutInflater.from(context).inflate(R.layout.sgk_frg_home_item_more, null);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the same broadcast as the course title row.
				context.sendBroadcast(new Intent("broadcast_2_couser_activity_show_pop"));
			}
		});
		return view;
	}
	
	
	/**
	 * 显示内容：　推荐课程(大家都在学)
	 * @param position
	 */
	public View getCourseView(View convertView , int position ,ViewHolder holder){
		// A convertView without a ViewHolder tag came from another row type, so a fresh course
		// layout is inflated instead of reusing it.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.sgk_frg_home_item_course, null);
			holder = new ViewHolder();
			holder.courseView = convertView;
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
			if(holder == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.sgk_frg_home_item_course, null);
				holder.courseView = convertView;
				convertView.setTag(holder);
			}else{
				// holder.courseView is the view the tag was set on, so this keeps the same view.
				convertView = holder.courseView;
			}
		}
		// Same two-column square width as the class rows.
		int w = (SCREEN_WIDTH - DensityUtil.dip2px(context, 10) * 3) >> 1;
		ViewGroup parent = (ViewGroup) convertView;
		parent = (ViewGroup) parent.getChildAt(0);
		ViewGroup parentOrl = parent;
		// Two courses per row: in the earlier example, position 13 shows courses 0 and 1, and
		// position 14 shows course 2.
		int index = (position - INDEX_TITLE_COURSE -1)*2;
		
		for (int i = 0; i < 2; i++) {
			BeanHomeCourse bean = null;
			try{
				bean = beanData.getCourse().get(index+i);
			}catch(Exception e){}
			parent = (ViewGroup) parent.getChildAt(i);
			// A missing course hides its cell and ends the loop. With an odd number of courses,
			// the last row shows one course and an empty second cell.
			if(bean ==null ){
				parent.setVisibility(View.INVISIBLE);
				break;
			}
			parent.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
			// Only the second cell gets the 10 dp gap from the first.
			if(i == 1){
				params.setMargins(DensityUtil.dip2px(context, 10), 0, 0, 0);
			}
			parent.setLayoutParams(params);
			ImageView img = (ImageView) parent.findViewById(R.id.img_home_course);
			TextView title = (TextView) parent.findViewById(R.id.text_home_course_title);
			ImageView avatar = (ImageView) parent.findViewById(R.id.img_home_course_user_avatar);
			TextView name =(TextView) parent.findViewById(R.id.text_home_course_user_name);
			View vip = parent.findViewById(R.id.img_vip);
			if("1".equals(bean.getIs_daren())){
				vip.setVisibility(View.VISIBLE);
			}else{
				vip.setVisibility(View.GONE);
			}
			title.setText(bean.getSubject());
			name.setText(bean.getUser_name());
			ImageLoadUtil.displayImageDef(context, bean.getHost_pic(), img);
			ImageLoadUtil.displayImageDef(context, bean.getAvatar(), avatar);
			
			final String  id = bean.getHand_id();
			parent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GoToOtherActivity.go2CourseDetail((Activity)context, id);
				}
			});
			parent = parentOrl;
		}
		return convertView;
	}
	
	/**
	 * 闪购界面
	 */
	View getFlashSaleView(View convertView){
		View view = LayoutInflater.from(activity).inflate(R.layout.sgk_frg_home_item_flash_sale, null);
		
		//闪购整个布局的控件
		LinearLayout ll_flash_sale = (LinearLayout) view.findViewById(R.id.ll_flash_sale);
		
		final ImageView time = (ImageView) view.findViewById(R.id.iv_flash_sale_time);
		final TextView subject = (TextView) view.findViewById(R.id.text_flash_sale_subject);
		final TextView price = (TextView) view.findViewById(R.id.text_flash_sale_price);
		FrameLayout frame_pic = (FrameLayout) view.findViewById(R.id.fl_flash_sale_pic);
		final ImageView pic = (ImageView) view.findViewById(R.id.img_flash_sale_pic);
		
		int w = SCREEN_WIDTH - DensityUtil.dip2px(context, 20);
		// The picture frame fills the width left after 20 dp of margins, at a height of two-thirds
		// of that width.
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(w,w/3*2);
		frame_pic.setLayoutParams(ll);
		
		//获取集合
		final ArrayList<BeanHomeFlashSale> products = beanData.getProducts();
		//剔除列表前部不在进行中的闪购
		if(products!=null && products.size()>0){
			
			// Removes sales from the front of the shared list up to the first one that is running
			// now. Later sales are not checked, and the removal changes the list held by beanData.
			Iterator<BeanHomeFlashSale> iterator = products.iterator();
			while (iterator.hasNext()) {
				BeanHomeFlashSale temp = iterator.next();
				if(temp.getEnd_time()>System.currentTimeMillis() && temp.getStart_time() < System.currentTimeMillis() ){
					break;
				}else{
					LogUtil.i("123", temp.getSubject()+">>>>"+(temp.getEnd_time()-System.currentTimeMillis()));
					iterator.remove();
				}
			}
		}
		
		if(products!=null && products.size()>0){
			final BeanHomeFlashSale bhfs = products.get(0);
			if(bhfs!=null){
				subject.setText(bhfs.getSubject());
				price.setText("¥"+bhfs.getPrice());
				
				ImageLoadUtil.displayImageDef(activity, bhfs.getHost_pic(), pic);
				
				final CountDownDrawable cdd = new CountDownDrawable(context, bhfs.getStart_time(), bhfs.getEnd_time());
				time.setImageDrawable(cdd);
				
				long startTime = bhfs.getStart_time();
				final long endTime = bhfs.getEnd_time();
				//判断是否正在进行中
				if(endTime>System.currentTimeMillis() && System.currentTimeMillis()>startTime){
				
					long countTime = endTime - System.currentTimeMillis();
					// A new timer starts every time this row is built, replacing the previous one. When
					// it finishes, it drops the shown sale and rebuilds the indices so the next sale, or
					// none, is laid out.
					if(flashTimer != null){
						flashTimer.cancel();
					}
					// Ticks once a second for the time left, refreshing the countdown drawable
					// with the sale's start and end times.
					flashTimer = new CountDownTimer(countTime,1000) {
						@Override
						public void onTick(long millisUntilFinished) {
							cdd.initTime(startTime, endTime);
						}
						@Override
						public void onFinish() {
							cdd.initTime(startTime, endTime);
							if(products!=null && products.size()>0){
								// Removing the finished sale and calling onUpdate rebuilds the
								// indices, so the next sale, or no sale row, is laid out.
								products.remove(bhfs);
							}
							onUpdate(beanData);
						}
					};
					flashTimer.start();
				}
				ll_flash_sale.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						GoToOtherActivity.go2WebFrame((Activity) context, "http://www.shop.example/index.php?m=Product&a=All_list&vid=21", false, null);
						
					}
				});
			}
		}else{
			// No running sale is left, so the indices are recomputed and the list is told to
			// refresh.
			onUpdate(beanData);
		}
		return view;
	}
	
	
	/**
	 * Pads to two digits: 5 becomes "05", and 12 stays "12".
	 */
	String getString(long num){
		return   (num < 10)? ( "0"+num ) : ( num+"" );
	}
	
	/**
	 * True when the time is at least one day, 86400000 ms; zero and anything shorter give false.
	 */
	boolean enoughDay(long time){
		boolean result = false;
		if(time != 0){
			long day = 86400000;
			if(time >= day){
				result = true;
			}
		}
		return result;
	}
	
	
	/**
	 * Format with two placeholders, the days at 1 and the hours at 2.
	 */
	String timeEnoughDay = "剩%1$s天%2$s小时";
	
	
	/**
	 * Its presence as a view's tag marks that view as a course row that getCourseView can reuse.
	 */
	class ViewHolder{
		View courseView = null;
	}
}
