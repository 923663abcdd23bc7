/*
 * Builds a home-page RecyclerView adapter whose first row is a header and whose remaining rows are
 * hot topics taken from one HomePageData snapshot. The header holds a slide carousel with
 * radio-button page indicators, an optional VIP purchase banner, three navigation entries, a
 * sign-in entry and up to two ad images. Carousel page and scroll events are turned into messages
 * for the shared NhpImageHandler, and the page index is kept in a field so indicators rebuilt on a
 * later bind mark the same page. Clicks on the entries, ads and topics route by link or topic type
 * to activities or broadcasts, and each of these casts the context to Activity.
 */
package com.seltaro.crafter4Android.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.adapters.AdapterFrgHomeSlide;
import com.seltaro.crafter4Android.baichuan.Adapter.Base.BaseRecyclerViewAdapter;
import com.seltaro.crafter4Android.baichuan.utils.BCGoToUtil;
import com.seltaro.crafter4Android.bean.receive.BeanHomeSlide;
import com.seltaro.crafter4Android.bean.receive.BeanSignInInfo;
import com.seltaro.crafter4Android.constants.Parameters;
import com.seltaro.crafter4Android.homepage.activity.ActivityHJLiveRoom;
import com.seltaro.crafter4Android.homepage.activity.ActivityOfflineCourse;
import com.seltaro.crafter4Android.homepage.bean.AdvanceBean;
import com.seltaro.crafter4Android.homepage.bean.HomePageData;
import com.seltaro.crafter4Android.homepage.bean.HotTopicBean;
import com.seltaro.crafter4Android.homepage.bean.NavigationBean;
import com.seltaro.crafter4Android.homepage.utils.NhpImageHandler;
import com.seltaro.crafter4Android.interfaces.SgkSignInCallBack;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.MathUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.widgets.ChildViewPager;

import java.util.List;

public class AdapterChoiceness extends BaseRecyclerViewAdapter<AdapterChoiceness.ViewHolder> {

	
	/**
	 * View type for the single header row, which is always at adapter position 0.
	 */
	private static final int TYPE_HEAD = 0;

	/**
	 * View type for every topic row after the header.
	 */
	private static final int TYPE_ITEM = 1;

	/**
	 * Index of the current slide, always reduced modulo the slide count, so a rebuilt indicator
	 * group checks the right radio button.
	 */
	private int silde_index = 0;
	
	private HomePageData homePageData;
	
	private List<HotTopicBean> topics;
	
	/**
	 * The topic, slide, ad and navigation lists are read once in the constructor, and later binds
	 * use these references.
	 */
	private List<BeanHomeSlide> slides;
	
	private List<AdvanceBean> advance;
	
	private List<NavigationBean> navigation;
	
	private AdapterFrgHomeSlide adapterSlider;
	
	/**
	 * Points to the carousel pager of the header that was bound most recently, and is replaced on
	 * every header bind.
	 */
	public ChildViewPager pagerChild;
	
	public NhpImageHandler imageHandler;
	
	private SgkSignInCallBack signIn;
	
	private int screenWidth;

	/**
	 * The data must be non-null because its getters are called at once; the screen width is cached
	 * here for the VIP banner size.
	 */
	public AdapterChoiceness(Context context, boolean showLoadMore, HomePageData data, NhpImageHandler handler) {
		super(context, showLoadMore);
		homePageData = data;
		imageHandler = handler;
		
		topics = homePageData.getHotTopic();
		slides = homePageData.getSlide();
		advance = homePageData.getAdvance();
		navigation = homePageData.getNavigation();
		screenWidth = DeviceUtil.getScrrenWidth(context);
		
	}
	
	/**
	 * Must be called before a logged-in user taps sign-in on a day not yet signed, because that
	 * click calls signIn.signIn() directly.
	 */
	public void setSignIn(SgkSignInCallBack signIn) {
		this.signIn = signIn;
	}

	/**
	 * 返回内容项的数量
	 */
	@Override
	public int getNormalItemCount() {
		// Adds one row for the header, so 5 topics give 6 rows; a null topic list gives 0 rows, so
		// the header is not shown either.
		return topics == null ? 0 : topics.size() + 1;
	}
	
	/**
	 * 根据位置返回类型
	 */
	@Override
	public int getNormalItemViewType(int position) {
		return position == 0 ? TYPE_HEAD : TYPE_ITEM;
	}
	
	/**
	 * 返回轮播图片的数量
	 * @return
	 */
	public int getChildPagerCount() {
		// Reads the slide list from homePageData again instead of using the cached slides field,
		// and returns 0 when either is null.
		if(homePageData != null && homePageData.getSlide() != null) {
			return homePageData.getSlide().size();
		}
		return 0;
	}

	/**
	 * 初始化指示器布局
	 * @param holder
	 */
	private void onInitRadioView(ViewHolder holder) {
		// Clears the old indicators first, because the header can be rebound and would otherwise
		// pile up duplicate buttons.
		holder.rgroup.removeAllViews();

		// Adds one indicator per slide, with the button id equal to its slide index so
		// RadioGroup.check(index) can select it later.
		int size = slides.size();
		for (int i = 0; i < size; i++) {

			// inflate出RadioButton
			RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.sgk_layout_radio_item, null);

			// 动态设置RadioGroup的LayoutParam
			int w = DensityUtil.dip2px(context, 5);
			// The dot is square, 5 dp on each side and converted to pixels, while the left margin
			// of 20 is given in raw pixels.
			int h = w;
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(w, h);
			params.setMargins(20, 0, 0, 0);
			radioButton.setLayoutParams(params);
			// 设置id
			radioButton.setId(i);

			// 将当前位置的按钮设置为选中
			if (i == silde_index)
				radioButton.setChecked(true);

			// 将radioButton添加到radioGroup中
			holder.rgroup.addView(radioButton);
		}
	}
	
	/**
	 * 初始化轮播图片
	 * @param holder
	 */
	private void initCarousel(final ViewHolder holder) {
		// The slide adapter is created once and reused on later header binds, so it keeps the
		// slides list read in the constructor.
		if(adapterSlider == null) {
			adapterSlider = new AdapterFrgHomeSlide(context, slides);
		}

		// The carousel height follows the screen width divided by the ratio MathUtil derives from
		// 416 and 176, and the width fills the parent.
		int h = (int) (DeviceUtil.getScrrenWidth(context) / MathUtil.getScaleRatio(416, 176));
		LinearLayout.LayoutParams lLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
		holder.rl_carousel.setLayoutParams(lLP);

		// The adapter is set before the indicators are built so the pager and the dots both come
		// from the same slides list.
		holder.pagerChild.setAdapter(adapterSlider);
		onInitRadioView(holder);
		
		holder.pagerChild.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The pager position can exceed the slide count, so it is folded back: with 3
				// slides, position 7 gives index 1 and checks the button with id 1. The raw
				// position, not the index, goes to the handler as arg1.
				silde_index = position % slides.size();
				holder.rgroup.check(silde_index);
				imageHandler.sendMessage(Message.obtain(imageHandler, NhpImageHandler.MSG_PAGE_CHANGED, position, 0));
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				// Other scroll states, such as settling, send no message.
				switch (arg0) {
				// Dragging sends MSG_KEEP_SILENT at once. Returning to idle schedules MSG_UPDATE_IMAGE
				// after MSG_DELAY ms.
				case ViewPager.SCROLL_STATE_DRAGGING:
					imageHandler.sendEmptyMessage(NhpImageHandler.MSG_KEEP_SILENT);
					break;
				case ViewPager.SCROLL_STATE_IDLE:
					imageHandler.sendEmptyMessageDelayed(NhpImageHandler.MSG_UPDATE_IMAGE, NhpImageHandler.MSG_DELAY);
					break;
				}
			}
		});
		
		// Every header bind replaces the page listener and posts another delayed MSG_UPDATE_IMAGE, in
		// addition to those posted on idle.
		imageHandler.sendEmptyMessageDelayed(NhpImageHandler.MSG_UPDATE_IMAGE, NhpImageHandler.MSG_DELAY);
	}
	
	/**
	 * 中间导航按钮点击事件
	 * @param holder
	 */
	private void OnClickEvents(ViewHolder holder) {
		
		// The VIP banner is hidden for a logged-in user whose VIP type is non-empty; otherwise it
		// is shown only when membersOpened data exists, and with no such data its visibility is
		// left as it was.
		if (SgkUserInfoUtil.userHasLogin(context) && !TextUtils.isEmpty(SgkUserInfoUtil.getUserVipInfo(context).getVip_type())) {
			holder.iv_vip_buy_entrance.setVisibility(View.GONE);
		} else {
			if(homePageData.getMembersOpened() != null) {
				// The banner height is the cached screen width divided by the ratio computed from
				// the image's own width and height, so the image keeps its proportions at full
				// width.
				float vipBuyScaleRatio = MathUtil.getScaleRatio(homePageData.getMembersOpened().getWidth(),
						homePageData.getMembersOpened().getHeight(), 7);
				LinearLayout.LayoutParams topPicLP = new LinearLayout.LayoutParams(
						screenWidth, (int) (screenWidth / vipBuyScaleRatio));
				holder.iv_vip_buy_entrance.setLayoutParams(topPicLP);
				ImageLoadUtil.displayImageDef(context, homePageData.getMembersOpened().getUrl(), holder.iv_vip_buy_entrance);
				holder.iv_vip_buy_entrance.setVisibility(View.VISIBLE);
				
				holder.iv_vip_buy_entrance.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(context, "click_become_vip");
						// Login is checked again on click because the state can change after the
						// bind.
						if (SgkUserInfoUtil.userHasLogin(context)) {
							GoToOtherActivity.gotoBuyVip((Activity) context);
						} else {
							GoToOtherActivity.goToLogin((Activity) context);
						}
					}
				});
			}
		}
		
		holder.playing_video.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "play_video");
				// Sends a broadcast with the action and a playing_video extra and needs no login;
				// the activity that receives it decides what to open.
				Intent intent = new Intent("com.seltaro.crafter4Android.back_to_tab_class");
				intent.putExtra("playing_video", "playing_video");
				context.sendBroadcast(intent);
			}
		});
		
		holder.playing_live.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the live room only for a logged-in user; otherwise the login screen is
				// opened without a tag.
				if(SgkUserInfoUtil.userHasLogin(context)) {
					MobclickAgent.onEvent(context, "play_live");
					Intent intent = new Intent(context, ActivityHJLiveRoom.class);
					ActivityHandover.startActivity((Activity)context, intent);
				}else {
					GoToOtherActivity.goToLogin((Activity)context);
				}
				
			}
		});
		
		holder.seckill.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Routes on the third navigation entry's link type in the same way as go2Topic; a
				// type not matched here does nothing on tap.
				if("shijiTopicInfo".equals(navigation.get(2).getLink_type())) {
					if(TextUtils.isEmpty(navigation.get(2).getMob_h5_url())) {
						BCGoToUtil.goToMarketCateTopicDetail((Activity) context, false, navigation.get(2).getLink_info(),
								navigation.get(2).getTemplate());
					}else {
						GoToOtherActivity.go2TopicDetailH5((Activity)context, navigation.get(2).getMob_h5_url());
					}
				}else if("shijiMaterialTopic".equals(navigation.get(2).getLink_type())) {
					GoToOtherActivity.go2TopicList((Activity)context, "TAG_MARKET_MATERIAL", navigation.get(2).getLink_info());
				}else if("shijiProductTopic".equals(navigation.get(2).getLink_type())) {
					GoToOtherActivity.go2TopicList((Activity)context, "TAG_MARKET_PRODUCT", navigation.get(2).getLink_info());
				}else if("lineClass".equals(navigation.get(2).getLink_type())) {
					MobclickAgent.onEvent(context, "click_offline_course");
					Intent intent = new Intent(context, ActivityOfflineCourse.class);
					ActivityHandover.startActivity((Activity)context, intent);
				}
			}
		});
	}
	
	/**
	 * Routes an ad entry by link type; course and shiji topic details prefer the mobile H5 page
	 * when its URL is non-empty, and an unknown link type does nothing.
	 */
	private void go2Topic(AdvanceBean advanceBean) {
		if("courseTopicInfo".equals(advanceBean.getLink_type())) {
			if(TextUtils.isEmpty(advanceBean.getMob_h5_url())) {
				GoToOtherActivity.go2TopicDetail(context, advanceBean.getLink_info());
			}else {
				GoToOtherActivity.go2TopicDetailH5((Activity)context, advanceBean.getMob_h5_url());
			}
		}else if("shijiTopicInfo".equals(advanceBean.getLink_type())) {
			if(TextUtils.isEmpty(advanceBean.getMob_h5_url())) {
				BCGoToUtil.goToMarketCateTopicDetail((Activity) context, false, advanceBean.getLink_info(),
						advanceBean.getTemplate());
			}else {
				GoToOtherActivity.go2TopicDetailH5((Activity)context, advanceBean.getMob_h5_url());
			}
		}else if("shijiMaterialTopic".equals(advanceBean.getLink_type())) {
			GoToOtherActivity.go2TopicList((Activity)context, "TAG_MARKET_MATERIAL", advanceBean.getLink_info());
		}else if("shijiProductTopic".equals(advanceBean.getLink_type())) {
			GoToOtherActivity.go2TopicList((Activity)context, "TAG_MARKET_PRODUCT", advanceBean.getLink_info());
		}else if("courseTopic".equals(advanceBean.getLink_type())) {
			// Switches tabs by broadcast rather than by starting an activity, passing the link
			// info as the topic tag id.
			Intent intent = new Intent("com.seltaro.crafter4Android.back_to_tab_course_topic");
			intent.putExtra("topic_tag_id", advanceBean.getLink_info());
			context.sendBroadcast(intent);
		}else if("competition".equals(advanceBean.getLink_type())) {
			// The third argument "1" is passed to gotoEvent unchanged for every competition ad.
			GoToOtherActivity.gotoEvent((Activity) context, advanceBean.getLink_info(), "1");
		}
	}
	
	/**
	 * One holder class serves all row kinds; only the fields looked up for its view type in
	 * onBaseCreateViewHolder are set, and the others stay null.
	 */
	public class ViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
		
		public RelativeLayout rl_carousel;
		public ChildViewPager pagerChild;
		public RadioGroup rgroup;
		public LinearLayout playing_video;
		public LinearLayout playing_live;
		public LinearLayout seckill;
		public LinearLayout sign_in;
		public ImageView iv_vip_buy_entrance;
		public ImageView iv_playing_video;
		public ImageView iv_playing_live;
		public ImageView iv_seckill;
		public ImageView iv_sign_in;
		public TextView tv_playing_video;
		public TextView tv_playing_live;
		public TextView tv_seckill;
		public TextView tv_sign_in;
		
		public LinearLayout ll_advertising_space;
		public ImageView iv_special_left;
		public ImageView iv_special_right;
		
		public ImageView iv_sgk_homepage_tab_item_topic_pic;
		public TextView tv_sgk_homepage_tab_item_topic_title;
		public View view_topoc;

		/**
		 * Only passes the view and type to the base class; the fields are filled by
		 * onBaseCreateViewHolder.
		 */
		public ViewHolder(View itemView, int viewType) {
			super(itemView, viewType);

		}
	}
	
	private void signIn(ViewHolder holder) {
		// The cached sign-in info must be non-null, since its toString() is logged before any
		// check.
		final BeanSignInInfo bsii = SgkUserInfoUtil.getUserSignInInfo(context);

		// The entry is made visible on every bind, and the tap handler is replaced to match
		// today's sign-in state.
		holder.sign_in.setVisibility(View.VISIBLE);
		
		LogUtil.i(bsii.toString());
		
		// The signed-in branch shows the count of days in a red font, and its click shows a toast,
		// or opens login when the user is not logged in.
		if(SgkUserInfoUtil.isSginToday(context)) {
			holder.iv_sign_in.setBackgroundResource(R.drawable.icon_yiqiandao);
			holder.tv_sign_in.setTextColor(Color.parseColor("#aaaaaa"));
			holder.tv_sign_in.setText(Html.fromHtml("已签到<font color='#EE554D'>" + bsii.getSignIn_num() + "</font>天"));
			holder.sign_in.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!SgkUserInfoUtil.userHasLogin(context)) {
						GoToOtherActivity.goToLogin((Activity) context);
					}else {
						ToastUtil.show(context, "这位客客您今天已经签过到啦,\n明天再来签到领积分吧~");
					}
				}
			});
		}else {
			// The not-yet-signed branch resets the icon, text and gray color, since a reused
			// holder may still show the signed state.
			holder.iv_sign_in.setBackgroundResource(R.drawable.icon_qiandao);
			holder.tv_sign_in.setText("签到");
			holder.tv_sign_in.setTextColor(Color.parseColor("#666666"));
			holder.sign_in.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!SgkUserInfoUtil.userHasLogin(context)) {
						// Login is started with the tag LOGIN_SIGN here, unlike the signed-in
						// branch, so the caller can react to the login result.
						GoToOtherActivity.goToLogin((Activity) context, Parameters.LOGIN_TAG.LOGIN_SIGN);
					}else {
						MobclickAgent.onEvent(context, "sign_in");
						signIn.signIn();
					}
				}
			});
		}
	}

	@Override
	public void onBaseBindViewHolder(ViewHolder holder, int position) {
		// The header is set up in order: pager reference, carousel, sign-in, navigation labels and
		// icons, then the click handlers.
		int type = getItemViewType(position);
		if(type == TYPE_HEAD) {
			// Exposes this header's pager through the public field before the carousel starts
			// posting handler messages.
			pagerChild = holder.pagerChild;
			initCarousel(holder);
			signIn(holder);
			
			// Assumes the navigation list holds at least three entries, which map by index to the
			// video, live and third entries.
			holder.tv_playing_video.setText(navigation.get(0).getName());
			holder.tv_playing_live.setText(navigation.get(1).getName());
			holder.tv_seckill.setText(navigation.get(2).getName());
			
			ImageLoadUtil.displayImageDef(context, navigation.get(0).getPic(), holder.iv_playing_video);
			ImageLoadUtil.displayImageDef(context, navigation.get(1).getPic(), holder.iv_playing_live);
			ImageLoadUtil.displayImageDef(context, navigation.get(2).getPic(), holder.iv_seckill);
			
			OnClickEvents(holder);
			advertisingOnClickEvents(holder);
			
			
		}else {
			// Topic rows are offset by the header, so position 3 binds topics.get(2).
			final HotTopicBean topicInfo = topics.get(position - 1);
			if(topicInfo != null) {
				holder.view_topoc.setVisibility(View.VISIBLE);
				ImageLoadUtil.displayImageDef(context, topicInfo.getPic(), holder.iv_sgk_homepage_tab_item_topic_pic);
				holder.tv_sgk_homepage_tab_item_topic_title.setText(topicInfo.getSubject());
				holder.view_topoc.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(context, "topic_choiceness");
						if("course".equals(topicInfo.getTopic_type())) {
							if(TextUtils.isEmpty(topicInfo.getMob_h5_url())) {
								GoToOtherActivity.go2TopicDetail(context, topicInfo.getTopic_id());
							}else {
								GoToOtherActivity.go2TopicDetailH5((Activity) context, topicInfo.getMob_h5_url());
							}
						}else if("shiji".equals(topicInfo.getTopic_type())){
							if(TextUtils.isEmpty(topicInfo.getMob_h5_url())) {
								BCGoToUtil.goToMarketCateTopicDetail((Activity) context,
										false, topicInfo.getTopic_id(),
										topicInfo.getTemplate());
							}else {
								GoToOtherActivity.go2TopicDetailH5((Activity) context, topicInfo.getMob_h5_url());
							}
						}else {
							GoToOtherActivity.go2CourseDetail((Activity) context, topicInfo.getTopic_id());
						}
					}
				});
				
			}else {
				// A null topic entry keeps its row and space but hides the content with INVISIBLE
				// rather than GONE.
				holder.view_topoc.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public ViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
		//头部是轮播图,其余不是
		ViewHolder mHolder = null;
		// Header views are looked up once here so each bind only fills in data.
		if(viewType == TYPE_HEAD) {
			View view = View.inflate(context, R.layout.sgk_layout_home_page_new_item_header, null);
			mHolder = new ViewHolder(view, TYPE_HEAD);
			mHolder.rl_carousel = (RelativeLayout) view.findViewById(R.id.rl_carousel);
			mHolder.pagerChild = (ChildViewPager) view.findViewById(R.id.pager_fragment_home_child);
			mHolder.rgroup = (RadioGroup) view.findViewById(R.id.rgroup_fragment_home);
			
			mHolder.playing_video = (LinearLayout) view.findViewById(R.id.ll_playing_video);
			mHolder.playing_live = (LinearLayout) view.findViewById(R.id.ll_playing_live);
			mHolder.seckill = (LinearLayout) view.findViewById(R.id.ll_seckill);
			mHolder.sign_in = (LinearLayout) view.findViewById(R.id.ll_sign_in);
			
			mHolder.iv_vip_buy_entrance = (ImageView) view.findViewById(R.id.iv_vip_buy_entrance);
			mHolder.iv_playing_video = (ImageView) view.findViewById(R.id.iv_playing_video);
			mHolder.iv_playing_live = (ImageView) view.findViewById(R.id.iv_playing_live);
			mHolder.iv_seckill = (ImageView) view.findViewById(R.id.iv_seckill);
			mHolder.iv_sign_in = (ImageView) view.findViewById(R.id.iv_sign_in);
			
			mHolder.tv_playing_video = (TextView) view.findViewById(R.id.tv_playing_video);
			mHolder.tv_playing_live = (TextView) view.findViewById(R.id.tv_playing_live);
			mHolder.tv_seckill = (TextView) view.findViewById(R.id.tv_seckill);
			mHolder.tv_sign_in = (TextView) view.findViewById(R.id.tv_sign_in);
			
			mHolder.ll_advertising_space = (LinearLayout) view.findViewById(R.id.ll_advertising_space);
			mHolder.iv_special_left = (ImageView) view.findViewById(R.id.iv_special_left);
			mHolder.iv_special_right = (ImageView) view.findViewById(R.id.iv_special_right);
			
			int width = DeviceUtil.getScrrenWidth(context);
			// Two ads share the screen width less 5 dp: if 5 dp is 15 px on a 1080 px screen, each
			// is (1080 - 15) / 2 = 532 px wide (532.5 truncated) and 0.7675676 × 532 = 408 px
			// high.
			int advertisingWidth = (int) ((width - DensityUtil.dip2px(context, 5)) / 2f);
			int advertisingHeight = (int) (0.7675676f * advertisingWidth);
			
			// One LayoutParams object is shared by both ad images, so they always get the same
			// size.
			LinearLayout.LayoutParams specialLP = new LinearLayout.LayoutParams(advertisingWidth, advertisingHeight);
			mHolder.iv_special_left.setLayoutParams(specialLP);
			mHolder.iv_special_right.setLayoutParams(specialLP);
			
		}else {
			View view = View.inflate(context, R.layout.sgk_layout_home_page_new_item_topic, null);
			mHolder = new ViewHolder(view, TYPE_ITEM);
			mHolder.iv_sgk_homepage_tab_item_topic_pic = (ImageView) view.findViewById(R.id.iv_sgk_home_page_item_topic_pic);
			mHolder.tv_sgk_homepage_tab_item_topic_title = (TextView) view.findViewById(R.id.tv_sgk_home_page_item_topic_title);
			// view_topoc is looked up with the same id as the topic picture, so the click listener
			// and the INVISIBLE state apply to the picture view.
			mHolder.view_topoc = view.findViewById(R.id.iv_sgk_home_page_item_topic_pic);
		}
		
		return mHolder;
	}
	
	private void advertisingOnClickEvents(final ViewHolder holder) {
		// A null list or any shape other than one or two non-null entries hides the whole ad
		// space.
		if (advance == null) {
			holder.ll_advertising_space.setVisibility(View.GONE);
		} else if (advance.size() == 2 && advance.get(0) != null && advance.get(1) != null) {
			
			ImageLoadUtil.displayImageDef(context, advance.get(0).getPic(), holder.iv_special_left);
			ImageLoadUtil.displayImageDef(context, advance.get(1).getPic(), holder.iv_special_right);

			holder.iv_special_left.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context, "homepage_left");
					go2Topic(advance.get(0));
				}
			});
			holder.iv_special_right.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context, "homepage_right");
					go2Topic(advance.get(1));
				}
			});
		} else if (advance.size() == 1 && advance.get(0) != null) {
			holder.iv_special_right.setVisibility(View.GONE);
			ImageLoadUtil.displayImageDef(context, advance.get(0).getPic(), holder.iv_special_left);
			holder.iv_special_left.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					go2Topic(advance.get(0));
				}
			});
		} else {
			holder.ll_advertising_space.setVisibility(View.GONE);
		}
	}

	@Override
	public ViewHolder onCreateLoadMoreViewHolder(View view, int viewType) {
		// Wraps the load-more view that the base adapter supplies, without looking up any child
		// views.
		return new ViewHolder(view, viewType);
	}
}
