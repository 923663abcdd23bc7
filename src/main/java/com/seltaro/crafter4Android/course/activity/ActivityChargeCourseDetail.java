/*
 * Shows the detail page of a paid video course and keeps its buy, comment, follow and collect
 * controls in step with the user's state. onInitData reads the course id and starts two GET
 * requests. getVideoClassInfo stores the course in detailInfo, and setActivityData binds it to the
 * views. getCommontData fills commentsInfo, the list shared with the comment adapter. One
 * broadcast receiver drives the cover carousel, whose timer is started in onStart and shut down in
 * onStop, and also applies order-state changes through updateUserOrderState; the buy-state code
 * "0"–"3" decides both the buy button label and whether the comment entry shows.
 */
package com.seltaro.crafter4Android.course.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.baichuan.utils.BCGoToUtil;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.course.bean.BeanVideoClassDetail;
import com.seltaro.crafter4Android.course.bean.ClassDetailInfo.BeanPraiseOrCollect;
import com.seltaro.crafter4Android.course.bean.ClassDetailInfo.OtherClassBean;
import com.seltaro.crafter4Android.course.bean.VideoClassDetailInfo;
import com.seltaro.crafter4Android.curriculum.AMapUtil;
import com.seltaro.crafter4Android.curriculum.adapter.AdapterCurriculumDetailComment;
import com.seltaro.crafter4Android.curriculum.adapter.AdapterCurriculumDetailImges;
import com.seltaro.crafter4Android.curriculum.bean.BeanCurriculumDetailBreifComment;
import com.seltaro.crafter4Android.curriculum.bean.BeanCurriculumDetailBreifCommentItem;
import com.seltaro.crafter4Android.method.Common;
import com.seltaro.crafter4Android.method.Common.onAttentionSimpleListener;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.FixedSpeedScroller;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.SGKTextUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.SharedPreferencesUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.widgets.FillListView;
import com.seltaro.crafter4Android.widgets.LoadingView;
import com.seltaro.crafter4Android.widgets.RoundedImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;

/**
 * 收费课程详情
 * 
 */
public class ActivityChargeCourseDetail extends BaseActivity {

	// viewpager滚动间隔时间
	private static final int PERIOD_VIEWPAGER_DELAYED = 4;
	// 滚动viewpager的广播
	private final String BROADCASE_ACTION_CURRICULUMDETAIL_COVERS_NEXT = "com.seltaro.crafter4Android.broadcase_action_curriculumdetail_covers_next";
	// viewpager循环控制参数
	private int covers_index = 0;
	// viewpager指示器
	private RadioGroup radioGroup;
	// viewpager 翻页速度控制
	FixedSpeedScroller mScroller = null;
	// 轮播封面
	private List<String> imges;
	// 封面集合
	public ViewPager mCoverViewPager;
	//老价格
	private TextView prime_price;
	// 现价
	private TextView price;
	// 报名数
	private TextView apply_number;
	// 人气
	private TextView tv_view;
	// 课程评分
	private RatingBar course_praise;
	// 评分分数
	private TextView praise_percent;
	// 达人评分
	private RatingBar rb_praise;
	// 达人分数
	private TextView tv_praise_value;
	// 课程标题
	private TextView courseTitle;
	// 课程描述
	private TextView courseDescribe;
	// 需要材料清单
	private TextView tv_need_material;
	// 需要工具清单
	private TextView tv_need_tools;
	// 单独售卖套餐
	private TextView tv_selling_package;
	// 单独售卖套餐转钱
	private TextView tv_package_price;
	// 材料套餐资源列
	private LinearLayout ll_material_package;
	// 讲师头像
	private RoundedImageView class_host_head;
	// 讲师头像V标
	private ImageView class_host_vip;
	// 讲师名称
	private TextView class_host_name;
	// 讲师的图文数
	private TextView tv_teacher_course_count;
	// 讲师的视频数
	private TextView tv_teacher_video_count;
	// 讲师的手工圈数
	private TextView tv_teacher_circle_count;
	// 达人简介
	private TextView author_brief;
	// 关注按钮
	private Button add_attention;
	// 其他课程
	private LinearLayout otherClass;
	// 点击评论去评论进评论展示区
	private LinearLayout ll_gotoComment;
	// 评论类型 - 评价 or 修改
	private TextView tv_comentStatus;
	// 用户自己的评论
	private BeanCurriculumDetailBreifCommentItem selfComment;
	// 评论列表展示
	protected FillListView listview;
	// 真实评论集合
	private List<BeanCurriculumDetailBreifCommentItem> commentsInfo;
	// 课程评论适配器
	private AdapterCurriculumDetailComment adaperCurriculum;
	// 讲师头像
	private RelativeLayout teacher_header_icon;
	// 课程详情数据
	private VideoClassDetailInfo detailInfo;
	// 课程id
	private String class_id;
	// 加载
	private LoadingView loadingView;
	// 购买材料
	private TextView tv_buyMaterial;
	// 购买课程_兼动态按钮
	private TextView tv_buyProduct;
	// 收藏按钮
	private RelativeLayout rl_toCollect;
	// 分享按钮
	private RelativeLayout rl_shared;
	// 收藏
	private ImageView toCollect;
	// viewpager定时任务
	private Runnable viewPagerTask;
	// 定时任务线程池
	private ScheduledExecutorService scheduledExecutorService;
	// 最外层滚动 控件
	private NestedScrollView nestedScrollView;
	// 收藏状态
	private boolean isCollect;
	// 进度条
	private ProgressBar progressBar;
	// 返回
	private ImageView iv_back;
	// 讲师店铺入口
	private LinearLayout go_to_host_store;
	//店铺分隔
	private View v_go_to_store_bottom;

	/**
	 * Layout for this screen; every id looked up in onInitView belongs to it.
	 */
	@Override
	protected int getActivityLayout() {
		return R.layout.activity_charge_course_detail;
	}

	@Override
	protected void onInitView() {
		// Assigns every view field used later and sets the starting state; the collect and share
		// buttons start hidden, and no other line in this class changes their visibility.
		v_go_to_store_bottom = findViewById(R.id.v_go_to_store_bottom);
		go_to_host_store = (LinearLayout)findViewById(R.id.ll_go_to_host_store);
		iv_back = (ImageView) findViewById(R.id.iv_userhome_back);
		nestedScrollView = (NestedScrollView) findViewById(R.id.nsv_charge_course);
		loadingView = (LoadingView) findViewById(R.id.view_loading);
		mCoverViewPager = (ViewPager) findViewById(R.id.vp_covers);
		// The pager's internal scroller is swapped here, before any adapter is set, so every page
		// change, including the timed carousel steps, animates over the 400 ms set in
		// controlViewPagerSpeed.
		controlViewPagerSpeed(mCoverViewPager);
		radioGroup = (RadioGroup) findViewById(R.id.rg_vpindex);
		price = (TextView) findViewById(R.id.tv_price);
		prime_price = (TextView) findViewById(R.id.tv_prime_price);
		apply_number = (TextView) findViewById(R.id.tv_apply_number);
		tv_view = (TextView) findViewById(R.id.tv_view);
		course_praise = (RatingBar) findViewById(R.id.rb_course_praise);
		praise_percent = (TextView) findViewById(R.id.tv_praise_course_value);
		rb_praise = (RatingBar) findViewById(R.id.rb_praise);
		tv_praise_value = (TextView) findViewById(R.id.tv_praise_value);
		courseTitle = (TextView) findViewById(R.id.tv_charge_video_course_title);
		courseDescribe = (TextView) findViewById(R.id.tv_charge_video_course_describe);
		tv_need_material = (TextView) findViewById(R.id.tv_need_material);
		tv_need_tools = (TextView) findViewById(R.id.tv_need_tools);
		tv_selling_package = (TextView) findViewById(R.id.tv_selling_package);
		tv_package_price = (TextView) findViewById(R.id.tv_package_price);
		ll_material_package = (LinearLayout) findViewById(R.id.ll_material_package);
		teacher_header_icon = (RelativeLayout) findViewById(R.id.teacher_header_icon);
		class_host_head = (RoundedImageView) findViewById(R.id.riv_class_host);
		class_host_vip = (ImageView) findViewById(R.id.riv_class_host_vip);
		class_host_name = (TextView) findViewById(R.id.tv_class_host_name);
		tv_teacher_course_count = (TextView) findViewById(R.id.tv_teacher_course_count);
		tv_teacher_video_count = (TextView) findViewById(R.id.tv_teacher_video_count);
		tv_teacher_circle_count = (TextView) findViewById(R.id.tv_teacher_circle_count);
		add_attention = (Button) findViewById(R.id.bt_add_attention);
		progressBar = (ProgressBar) findViewById(R.id.progress_charge_course_item);
		author_brief = (TextView) findViewById(R.id.tv_author_brief);
		otherClass = (LinearLayout) findViewById(R.id.view_other_class);
		ll_gotoComment = (LinearLayout) findViewById(R.id.ll_gotocomment);
		tv_comentStatus = (TextView) findViewById(R.id.tv_comment_status);
		listview = (FillListView) findViewById(R.id.lv_comment);
		
		// A transparent selector means tapping a comment row shows no highlight.
		listview.setSelector(new ColorDrawable(getResources().getColor(
				R.color.sgk_transparent)));
		
		tv_buyMaterial = (TextView) findViewById(R.id.tv_material);
		tv_buyProduct = (TextView) findViewById(R.id.tv_product);
		// Placeholder label until course data arrives and setBuyButtonState picks the real one.
		tv_buyProduct.setText("买教程");
		toCollect = (ImageView) findViewById(R.id.img_collect);
		rl_toCollect = (RelativeLayout) findViewById(R.id.rl_collect);
		rl_toCollect.setVisibility(View.GONE);
		rl_shared = (RelativeLayout) findViewById(R.id.rl_shared);
		rl_shared.setVisibility(View.GONE);
	}

	@Override
	protected void onInitData() {
		// The id comes from the "curriculum_id" extra; the request URLs and the order-change
		// broadcast check below all depend on it.
		class_id = getIntent().getStringExtra("curriculum_id");
		// A missing or empty id shows a toast and finishes the screen without sending any request.
		if (TextUtils.isEmpty(class_id)) {
			ToastUtil.show(mContext, "获取教程数据失败,请重新点击进入...");
			finish();
		} else {
			// The list is created once and handed to the adapter; later code mutates this same
			// list and calls notifyDataSetChanged, so it must not be reassigned.
			commentsInfo = new ArrayList<BeanCurriculumDetailBreifCommentItem>();
			adaperCurriculum = new AdapterCurriculumDetailComment(mContext,
					commentsInfo);
			listview.setAdapter(adaperCurriculum);
			// Both requests run at once and their callbacks may arrive in either order; each one
			// fills only its own part of the page.
			getVideoClassInfo();
			getCommontData();
		}
	}

	/**
	 * Buy-state codes, compared as strings against detailInfo.getBuy_state(): "0" not bought, "1"
	 * awaiting payment, "2" awaiting comment, "3" complete, as the javadoc below lists.
	 */
	public static final String BUY_STATE_NOBUY = "0";
	public static final String BUY_STATE_NOPAY = "1";
	public static final String BUY_STATE_NOCOMMENT = "2";
	public static final String BUY_STATE_COMPLETE = "3";

	/**
	 * 设置购买按钮状态
	 * 
	 * @param lesson_buystate
	 *            0 未购买 1 待付款 2 待评价 3 完成
	 * @param gid
	 */
	private void setBuyButtonState(final String lesson_buystate, String gid) {
		// The label follows the state. "0" gives buy tutorial, "1" gives go pay, and "2" or "3"
		// give watch video when gid is non-empty and view order otherwise. Any other value,
		// including null, leaves the previous text and visibility in place. Calling
		// equalsIgnoreCase on the constant means a null state is tolerated.
		if (BUY_STATE_NOBUY.equalsIgnoreCase(lesson_buystate)) {
			tv_buyProduct.setVisibility(View.VISIBLE);
			tv_buyProduct.setText("买教程");
			tv_buyProduct.setEnabled(true);
		} else if (BUY_STATE_NOPAY.equalsIgnoreCase(lesson_buystate)) {
			tv_buyProduct.setVisibility(View.VISIBLE);
			tv_buyProduct.setText("去付款");
			tv_buyProduct.setEnabled(true);
		} else if (BUY_STATE_NOCOMMENT.equalsIgnoreCase(lesson_buystate)
				|| BUY_STATE_COMPLETE.equalsIgnoreCase(lesson_buystate)) {
			if (!TextUtils.isEmpty(gid)) {
				tv_buyProduct.setVisibility(View.VISIBLE);
				tv_buyProduct.setText("观看视频");
				tv_buyProduct.setEnabled(true);
			} else {
				tv_buyProduct.setVisibility(View.VISIBLE);
				tv_buyProduct.setText("查看订单");
				tv_buyProduct.setEnabled(true);
			}
		}

		// Each call replaces the listener. Once course data has loaded, a tap shows the off-sale
		// toast whatever the label says.
		tv_buyProduct.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (detailInfo != null) {
					ToastUtil.show(mContext, "该教程已下架");
				}
			}
		});

	}

	/**
	 * 更新订单交易状态实现类
	 */
	private void updateUserOrderState(String order_state,
			String changedcurriculum_id, String curriculum_orderid,
			String commentContent, String commentScore, boolean is_modify) {
		// Only broadcasts for this course are applied. A null or empty id, or the id of another
		// course, is ignored.
		if (!TextUtils.isEmpty(changedcurriculum_id)) {
			if (changedcurriculum_id.equals(class_id)) {
				// A non-empty order id is stored on detailInfo so the comment entry in onClick can
				// pass it to the comment screens.
				if (!TextUtils.isEmpty(curriculum_orderid)) {
					if (detailInfo != null) {
						detailInfo.setOrder_id(curriculum_orderid);
					}
				}

				String currentBuyStatus = null;
				// Maps the order-state text to a buy state: "yipingjia" gives "3" after adding the
				// new comment locally, "daifukuan" gives "1", "yiquxiao" gives "0" and "daifahuo"
				// gives "2". Any other text leaves currentBuyStatus null.
				if ("yipingjia".equals(order_state)) {
					// Builds the comment shown right away from the broadcast text and score plus
					// the stored user profile, with "刚刚" (just now) as its time, so it appears
					// without reloading the comment list.
					BeanCurriculumDetailBreifCommentItem breifCommentItem = new BeanCurriculumDetailBreifCommentItem();
					breifCommentItem.setClass_id(changedcurriculum_id);
					breifCommentItem.setAdd_time("刚刚");
					breifCommentItem.setContent(commentContent);
					breifCommentItem.setFace_pic(SgkUserInfoUtil
							.getUserAvatar(mContext));
					breifCommentItem.setIs_daren(SgkUserInfoUtil.query(mContext,
							"hand_daren"));
					breifCommentItem.setPraise(commentScore);
					breifCommentItem.setUid(SgkUserInfoUtil
							.getUserId(mContext));
					breifCommentItem.setUname(SgkUserInfoUtil
							.getUserName(mContext));
					addCommentData(breifCommentItem, is_modify);
					currentBuyStatus = BUY_STATE_COMPLETE;
				} else if ("daifukuan".equals(order_state)) {
					currentBuyStatus = BUY_STATE_NOPAY;
				} else if ("yiquxiao".equals(order_state)) {
					currentBuyStatus = BUY_STATE_NOBUY;
				} else if ("daifahuo".equals(order_state)) {
					currentBuyStatus = BUY_STATE_NOCOMMENT;
				}

				// A null currentBuyStatus is also written back. setBuyButtonState then changes
				// nothing, and setCommentStatus hides the comment entry.
				if (detailInfo != null) {
					detailInfo.setBuy_state(currentBuyStatus);
					setBuyButtonState(currentBuyStatus, detailInfo.getGroup_id());
					// 设置评价按钮状态
					setCommentStatus(currentBuyStatus);
				}
			}
		}
	}

	/**
	 * 添加课程评论数据源
	 * 
	 * @param commentItem
	 */
	public void addCommentData(
			BeanCurriculumDetailBreifCommentItem commentItem, boolean is_modify) {
		// A null item is ignored.
		if (commentItem != null) {

			// 仅有一条类型为3或2的条目时,先清空再添加
			if (commentsInfo.size() == 1) {
				// When the list holds just one entry of data type 2 or 3, that entry is dropped,
				// so the new comment replaces it instead of being appended after it.
				if (commentsInfo.get(0).getDataType() == 3
						|| commentsInfo
								.get(0)
								.getDataType() == 2) {
					commentsInfo.clear();
					adaperCurriculum.notifyDataSetChanged(commentsInfo);
				}

			}

			// For an edited comment, the item picked in onClick as selfComment is removed first.
			// List.remove drops the first element equal to it; if none matches, nothing is removed
			// and the edit shows as an extra entry.
			if (is_modify) {
				commentsInfo.remove(selfComment);
			}

			// The new or edited comment is appended at the end, and the adapter is told to redraw
			// from the shared list.
			commentsInfo.add(commentItem);
			adaperCurriculum.notifyDataSetChanged(commentsInfo);
		}
	}

	/**
	 * 设置课程详情数据源
	 * 
	 * @param data
	 */
	private void setActivityData(final VideoClassDetailInfo data) {
		// The cover list may be null; then the carousel is never built, and executePeriodTask
		// keeps doing nothing because imges stays null.
		imges = data.getPic();
		if (imges != null) {
			initCoversInfo(imges);
		}
		
		// The original price is shown only when present, struck through. OR-ing the flag keeps the
		// paint's other flags.
		if (!TextUtils.isEmpty(data.getOriginal_price())) {
			prime_price.setText(data.getOriginal_price());
			prime_price.getPaint().setFlags(prime_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}

		// Values are joined as text; for example, a price of 99 shows as ￥99 and a buyer count of
		// 12 shows as 12人已报名.
		price.setText("￥" + data.getPrice());
		apply_number.setText(data.getBuyer_num() + "人已报名");
		tv_view.setText(data.getView() + "人气");

		// A praise value of "0" hides both rating rows. Any other value must be numeric text: it
		// is parsed and halved for the five-star bars, so "8.6" gives 4.3 stars while the text
		// still reads 8.6.
		if ("0".equals(data.getNew_praise())) {
			course_praise.setVisibility(View.GONE);
			praise_percent.setVisibility(View.GONE);
			rb_praise.setVisibility(View.GONE);
			tv_praise_value.setVisibility(View.GONE);
		} else {
			float rating =  Float.valueOf(data.getNew_praise()) / 2;
			course_praise.setRating(rating);
			praise_percent.setText(data.getNew_praise());
			rb_praise.setRating(rating);
			tv_praise_value.setText(data.getNew_praise());
		}

		courseTitle.setText(data.getSubject());
		courseDescribe.setText(data.getContent());
		tv_need_material.setText(data.getMaterial());
		tv_need_tools.setText(data.getTools());
		// An if_sale_material of 0 hides the material package row; any other value fills its name
		// and price.
		if (data.getIf_sale_material() == 0) {
			ll_material_package.setVisibility(View.GONE);
		} else {
			tv_selling_package.setText(data.getMaterial_tools());
			tv_package_price.setText("￥" + data.getMaterial_price());
		}

		ImageLoadUtil
				.displayAvatar(mContext, data.getFace_pic(), class_host_head);
		// is_daren is turned into a string before being passed on to set the host's badge icon.
		SgkUserInfoUtil.initDarenVip("" + data.getIs_daren(), class_host_vip);
		// Tapping the host avatar opens that user's home page, using the uid captured from this
		// data object.
		teacher_header_icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GoToOtherActivity.goToUserHome(
						(Activity) mContext, data.getUid());
			}
		});

		class_host_name.setText(data.getUname());
		tv_teacher_course_count.setText(data.getTeacher_course_count() + "个图文教程");
		tv_teacher_video_count.setText(data.getTeacher_video_count() + "个视频教程");
		tv_teacher_circle_count.setText(data.getTeacher_circle_count() + "条手工圈");
		author_brief.setText(data.getTeacher_des());

		// Binds the follow button from the same data object, so later follow results are written
		// back into it.
		initAttentionData(data);

		// The other-courses section shows only when the list is non-null and non-empty.
		if (data.getOther_class() == null || data.getOther_class().size() == 0) {
			otherClass.setVisibility(View.GONE);
		} else {
			otherClass.setVisibility(View.VISIBLE);
			initOtherClass(data.getOther_class());
		}

		// One buy state feeds both the buy button and the comment entry, so the two stay
		// consistent.
		String buy_state = data.getBuy_state();
		setBuyButtonState(buy_state, data.getGroup_id());
		// 设置评价按钮状态
		setCommentStatus(buy_state);

		// An is_collect value of 1 means collected. isCollect mirrors it, so onRefreshCollect can
		// toggle the icon locally after a successful request.
		if (data.getIs_collect() == 1) {
			isCollect = true;
			toCollect
					.setBackgroundResource(R.drawable.sgk_course_collect_pressed);
		} else {
			isCollect = false;
			toCollect
					.setBackgroundResource(R.drawable.sgk_course_collect_normal);
		}

		// The material button is enabled and shown only when if_sale_material is 1 and
		// material_sale_state is "1". If if_sale_material is 1 with any other sale state, the
		// button stays enabled but invisible. Any other if_sale_material disables and hides it.
		// INVISIBLE keeps its space in the bottom bar. Appending "" lets the comparison work
		// whether the getter returns a number or a string.
		if (data.getIf_sale_material() == 1) {
			tv_buyMaterial.setEnabled(true);
			tv_buyMaterial.setVisibility(View.VISIBLE);
			if ("1".equals(data.getMaterial_sale_state() + "")) {
				tv_buyMaterial.setVisibility(View.VISIBLE);
			} else {
				tv_buyMaterial.setVisibility(View.INVISIBLE);
			}
		} else {
			tv_buyMaterial.setEnabled(false);
			tv_buyMaterial.setVisibility(View.INVISIBLE);
		}

		// An empty tbk value removes the store entry and its divider. Otherwise a tap opens that
		// value through BCGoToUtil.
		if(TextUtils.isEmpty(data.getTbk())){
			go_to_host_store.setEnabled(false);
			go_to_host_store.setVisibility(View.GONE);
			v_go_to_store_bottom.setVisibility(View.GONE);
		}else {
			go_to_host_store.setEnabled(true);
			go_to_host_store.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					BCGoToUtil.goToTBWeb((Activity)mContext, data.getTbk());
				}
			});
		}

		// Jumps back to the top once all the content has been bound.
		nestedScrollView.scrollTo(0, 0);

	}
	
	/**
	 * Styles the follow button from is_guan: 0 gives the red follow style and any other value the
	 * gray followed style, matching initAttention for states 0 and 1/2. The click then sends the
	 * follow request for the host's uid.
	 */
	private void initAttentionData(final VideoClassDetailInfo data) {
		// 达人关注状态，0 未关注 1 已关注
		if (0 == (data.getIs_guan())) {
			add_attention.setTextColor(mContext.getResources().getColor(
					R.color.sgk_red_common_bg));
			add_attention.setText(R.string.sgk_add_attention);
			add_attention
			.setBackgroundResource(R.drawable.sgk_shape_attention_bg);
		} else {
			add_attention.setTextColor(mContext.getResources().getColor(
					R.color.sgk_gray_text));
			add_attention.setText(R.string.sgk_attentioned);
			add_attention
			.setBackgroundResource(R.drawable.sgk_shape_attention_bg_gray);
		}
		
		add_attention.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button is hidden behind the progress bar until the callback restores it, so
				// it can't be tapped again while the request runs.
				showProgress(add_attention, progressBar, true);
				Common.onAttention(mContext, data.getUid(),
						new onAttentionSimpleListener() {
					
					@Override
					public void onAttentionResult(int result) {
						showProgress(add_attention, progressBar, false);
						// Results 0, 1 and 2 are stored back into data and restyle the button. Any
						// other result leaves the stored state unchanged, though the button is
						// still shown again above.
						switch (result) {
						case 0:
						case 1:
						case 2:
							data.setIs_guan(result);
							initAttention(mContext, add_attention, result);
							break;
						default:
							break;
						}
					}
				});
			}
		});
		
	}

	/**
	 * 获取课程评论数据
	 */
	private void getCommontData() {
		// The id is added to the comment endpoint with "&", so the constant is expected to already
		// contain a query part.
		AsyncHttpUtil.doGet(mContext, SgkRequestAPI.CURRICULUM_DETAIL_COMMENT
				+ "&id=" + class_id, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseJson) {
				BeanCurriculumDetailBreifComment detailBreifComment = JsonParseUtil
						.getBean(responseJson,
								BeanCurriculumDetailBreifComment.class);
				// Only status 1 with a non-empty list replaces commentsInfo. An empty list, any
				// other status, unparsable JSON or a failed request leave the current list as it
				// is, including any comment added locally by addCommentData.
				boolean isDiscussEmpty = true;
				if (detailBreifComment != null) {
					if (1 == detailBreifComment
							.getStatus()) {
						List<BeanCurriculumDetailBreifCommentItem> responseItems = detailBreifComment
								.getData();
						if ((responseItems != null)
								&& (responseItems.size() != 0)) {
							isDiscussEmpty = false;
						}

						if (!isDiscussEmpty) {
							// Clears and refills the same list the adapter holds, rather than
							// assigning a new one.
							commentsInfo.clear();
							commentsInfo.addAll(responseItems);
							adaperCurriculum
									.notifyDataSetChanged(commentsInfo);
							// Returns to the top after the list grows, because the added rows can
							// shift the scroll position.
							nestedScrollView.scrollTo(0, 0);
						}

					} else if (-110603 == detailBreifComment
							.getStatus()) {

					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {

			}
		});
	}

	/**
	 * 获取课程详情详数据源
	 */
	protected void getVideoClassInfo() {

		// The course id is appended directly to the detail endpoint.
		AsyncHttpUtil.doGet(mContext,
				SgkRequestAPI.VIDEO_CLASS_DETAIL + class_id,
				new TextHttpResponseHandler() {

					// Set in onSuccess and read in onFinish, which the handler runs after success
					// or failure. The loading overlay is hidden only when data was bound, so after
					// any error it stays over the page.
					boolean success = false;

					@Override
					public void onStart() {
						loadingView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// A failed request only uploads an error log with the URL and response
						// body; nothing is shown to the user.
						GoToOtherActivity.go2UploadErrorLog(mContext, null,
								SgkRequestAPI.VIDEO_CLASS_DETAIL + class_id,
								responseString, null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseJson) {
						LogUtil.e(responseJson);
						BeanVideoClassDetail classDetail = JsonParseUtil
								.getBean(responseJson,
										BeanVideoClassDetail.class);
						if (classDetail != null) {
							if (1 == classDetail
									.getStatus()) {
								VideoClassDetailInfo data = classDetail
										.getData();
								if (data != null) {
									// 设置数据
									detailInfo = data;
									setActivityData(data);
									success = true;
								}
							} else {
								// A status other than 1 logs the response and shows the server's
								// info text; a null parse result logs it and shows the
								// network-failure toast.
								GoToOtherActivity.go2UploadErrorLog(mContext,
										null, SgkRequestAPI.VIDEO_CLASS_DETAIL
												+ class_id, responseJson, null);
								ToastUtil.show(mContext,
										classDetail.getInfo());
							}
						} else {
							GoToOtherActivity.go2UploadErrorLog(mContext, null,
									SgkRequestAPI.VIDEO_CLASS_DETAIL + class_id,
									responseJson, null);
							ToastUtil.showNetWorkFailed(mContext);
						}

					}

					@Override
					public void onFinish() {
						if (success) {
							loadingView.setVisibility(View.GONE);
						}
					}
				});
	}

	@Override
	protected void onSetLinstener() {
		// These views share this activity's onClick. The buy button, follow button, teacher
		// avatar, store entry and other-course cells get their own listeners while data is bound.
		rl_shared.setOnClickListener(this);
		rl_toCollect.setOnClickListener(this);
		ll_gotoComment.setOnClickListener(this);
		tv_buyMaterial.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Comment entry: state "2" opens the new-comment screen with the stored order id. State
		// "3" looks for the first comment whose uid matches the logged-in user and saves it as
		// selfComment, so addCommentData can remove it when the edit comes back. It then opens the
		// edit screen with that comment's id, text and score. If no comment matches, or the stored
		// uid is empty, nothing happens.
		case R.id.ll_gotocomment:
			// 若已购买,去评论
			if (BUY_STATE_NOCOMMENT.equals(detailInfo.getBuy_state())) {
				GoToOtherActivity.go2CurriculumComment((Activity) mContext,
						class_id, detailInfo.getOrder_id());
			} else if (BUY_STATE_COMPLETE.equals(detailInfo.getBuy_state())) {
				// 若已评论,转到修改
				if (commentsInfo != null) {
					String uid = SgkUserInfoUtil.query(mContext,
							"uid");
					for (int i = 0; i < commentsInfo.size(); i++) {
						if (!TextUtils.isEmpty(uid)
								&& uid.equals(commentsInfo.get(i).getUid())) {
							selfComment = commentsInfo.get(i);
							GoToOtherActivity.go2CurriculumModifyComment(
									(Activity) mContext, class_id,
									detailInfo.getOrder_id(),
									selfComment.getId(),
									selfComment.getContent(),
									selfComment.getPraise());
							break;
						}
					}
				}
			}
			break;
		// The shake animation plays even when onClickPraiseOrCollect then sends a logged-out user
		// to login.
		case R.id.rl_collect:
			// 收藏
			onViewAnimation(toCollect);
			onClickPraiseOrCollect(SgkRequestAPI.VIDEO_CLASS_COLLECT + class_id);
			break;
		case R.id.rl_shared:
			// Share runs only after data has loaded, passing the cover, share URL, title, text, id
			// and price with the values 3 and "class".
			if(detailInfo!=null){
				GoToOtherActivity.goToShare(this, detailInfo.getHost_pic_ss(), detailInfo.getShare_url(),detailInfo.getSubject(),3,detailInfo.getContent(),class_id,"class",detailInfo.getPrice());
			}
			break;
		case R.id.tv_material:
			// Ordering materials needs loaded data; a logged-out user goes to the login screen
			// instead.
			if (detailInfo != null) {
				if (SgkUserInfoUtil.userHasLogin(mContext)) {
					GoToOtherActivity.gotoCurriculumGoodsOrderFill(
							(Activity) mContext, class_id, "material");
				}else {
					GoToOtherActivity.goToLogin((Activity) mContext);
				}
			}
			break;
		case R.id.iv_userhome_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * When flag is true, the local collect state is flipped; when false, the icon is only redrawn
	 * from the unchanged state. Nothing happens until course data has loaded.
	 */
	private void onRefreshCollect(boolean flag) {
		if (!checkNull()) {
			
			if(flag){
				isCollect = !isCollect;
			}
			if (isCollect) {
				toCollect
						.setBackgroundResource(R.drawable.sgk_course_collect_pressed);
			} else {
				toCollect
						.setBackgroundResource(R.drawable.sgk_course_collect_normal);
			}
		}
	}
	
	/**
	 * True while course details have not yet loaded.
	 */
	boolean checkNull(){
		return detailInfo==null;
	}

	/**
	 * 点赞/收藏处理
	 * 
	 * @param url
	 */
	private void onClickPraiseOrCollect(final String url) {
		// Without login, the user is sent to the login screen and no request is made.
		if (!SgkUserInfoUtil.userHasLogin(this)) {
			GoToOtherActivity.go2Login(this);
			return;
		}

		RequestParams params = new RequestParams();
		// The caller has already appended class_id to the URL; it is sent again here as a request
		// parameter.
		params.put("class_id", class_id);
		AsyncHttpUtil.doGet(mContext, url, params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						// A null parse result shows the network-failure toast and logs the
						// response. Otherwise, status 1 flips the collect icon and any other
						// status leaves it alone. Statuses other than 1 and -10002 are also
						// logged.
						BeanPraiseOrCollect bean = JsonParseUtil.parseBean(responseString, BeanPraiseOrCollect.class);

						if (bean == null) {
							ToastUtil.showNetWorkFailed(mContext);
							GoToOtherActivity.go2UploadErrorLog(mContext,
									null, url, responseString, null);
							return;
						} else {
							onRefreshCollect(1==bean.getStatus());
							if (1!= bean.getStatus() 
								&& -10002 != bean.getStatus()) {
								GoToOtherActivity.go2UploadErrorLog(
										ActivityChargeCourseDetail.this,
										null, url, responseString, null);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						// A failed request is only logged; the icon keeps its current state.
						GoToOtherActivity.go2UploadErrorLog(mContext,
								null, url, responseString, null);
					}
				});

	}

	/**
	 * 收藏动画
	 * 
	 * @param v
	 */
	private void onViewAnimation(View v) {
		// Loads the shake animation on each call and plays it on the given view.
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.sgk_view_shake);
		v.startAnimation(animation);
	}

	/**
	 * 初始化封面
	 * 
	 * @param imgesInfo
	 */
	private void initCoversInfo(final List<String> imgesInfo) {
		AdapterCurriculumDetailImges adapterCurriculumDetailImges = new AdapterCurriculumDetailImges(
				imgesInfo, mContext);

		// A new adapter is made for each bind, and the indicator dots are rebuilt to match the
		// image count.
		mCoverViewPager.setAdapter(adapterCurriculumDetailImges);
		initRadioGroup(imgesInfo.size());

		// The page index is mapped to a dot id with a modulo. Dots carry ids 0 to size-1 from
		// initRadioGroup, so with 3 covers, page 4 checks dot 1.
		mCoverViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Stores the page so that a later rebuild of the dots checks the right one.
				covers_index = position;
				radioGroup.check(position % imgesInfo.size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// The task runs on the executor's background thread, so it only sends a broadcast. The
		// receiver moves the pager, and a receiver registered with registerReceiver without a
		// handler runs on the main thread.
		viewPagerTask = new Runnable() {

			@Override
			public void run() {
				try {
					mContext.sendBroadcast(new Intent(
							BROADCASE_ACTION_CURRICULUMDETAIL_COVERS_NEXT));

				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		};
		// Starts the timer here, because onStart may have run before data arrived and found imges
		// null.
		executePeriodTask();
	}

	/**
	 * 初始化底部索引按钮
	 * 
	 * @param radioSize
	 */
	private void initRadioGroup(int radioSize) {
		// 清空RadioGroup节目
		radioGroup.removeAllViews();
		// Each dot gets its index as its view id, so radioGroup.check(position) selects by index.
		// The dots are 5 dp squares with a 20-pixel left margin, since setMargins takes raw
		// pixels.
		for (int i = 0; i < radioSize; i++) {
			RadioButton button = (RadioButton) LayoutInflater.from(mContext)
					.inflate(R.layout.sgk_layout_radio_item_translucencel, null);
			int w = DensityUtil.dip2px(mContext, 5);
			RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(w, w);
			param.setMargins(20, 0, 0, 0);
			button.setLayoutParams(param);
			button.setId(i);
			// The initial checked dot follows covers_index, so a rebuild keeps the current page
			// marked.
			if (covers_index == i) {
				button.setChecked(true);
			}
			radioGroup.addView(button);
		}
	}

	/**
	 * 开始定时任务，进行viewpager循环
	 */
	private void executePeriodTask() {
		// Does nothing until covers have loaded, and creates an executor only when none exists, so
		// calls from both initCoversInfo and onStart give a single timer. The first broadcast goes
		// out after 2 seconds, then one every PERIOD_VIEWPAGER_DELAYED (4) seconds.
		if (imges != null) {
			try {
				if (scheduledExecutorService == null) {
					scheduledExecutorService = Executors
							.newSingleThreadScheduledExecutor();
					scheduledExecutorService.scheduleAtFixedRate(viewPagerTask,
							2, PERIOD_VIEWPAGER_DELAYED, TimeUnit.SECONDS);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 控制ViewPage加载时长
	 * 
	 * @param viewPager
	 */
	private void controlViewPagerSpeed(ViewPager viewPager) {
		// Replaces ViewPager's private field named mScroller through reflection. If the lookup or
		// assignment fails, the exception is printed and the default scroller stays in place.
		try {
			Field mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			mScroller = new FixedSpeedScroller(mContext,
					new AccelerateDecelerateInterpolator());
			// Each page animation lasts 400 ms, and the interpolator eases it in and out.
			mScroller.setmDuration(400);
			mField.set(viewPager, mScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化关注状态数据设置
	 * 
	 * @param c
	 * @param attention
	 * @param state
	 */
	private void initAttention(Context c, TextView attention, int state) {
		// State 0 gives the red follow style, states 1 and 2 the gray followed style, and any
		// other value leaves the button unchanged.
		switch (state) {
		case 0:
			attention.setTextColor(c.getResources().getColor(
					R.color.sgk_red_common_bg));
			attention.setText(R.string.sgk_add_attention);
			attention
					.setBackgroundResource(R.drawable.sgk_shape_attention_bg);
			break;
		case 1:
		case 2:
			attention.setTextColor(c.getResources().getColor(
					R.color.sgk_gray_text));
			attention.setText(R.string.sgk_attentioned);
			attention
					.setBackgroundResource(R.drawable.sgk_shape_attention_bg_gray);
			break;
		default:
			break;
		}
	}

	/**
	 * Swaps the button and the spinner. INVISIBLE keeps the button's space, so the layout doesn't
	 * shift while loading.
	 */
	private void showProgress(View Button, ProgressBar progressBar,
			boolean show) {
		if (show) {
			Button.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			Button.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 初始化其他课程
	 * 
	 * @param lis 其他课程集合
	 */
	private void initOtherClass(List<OtherClassBean> lis) {
		// Lays the courses out two per row, with rows = ceil(n/2); for example, 5 courses give 3
		// rows, and the last row has one empty slot.
		LinearLayout parent = (LinearLayout) otherClass
				.findViewById(R.id.parent_class_recommend);
		int size = 0;
		if (lis.size() % 2 == 0) {
			size = lis.size() / 2;
		} else {
			size = lis.size() / 2 + 1;
		}
		// Removes the rows from any earlier bind before adding new ones.
		parent.removeAllViews();
		for (int i = 0; i < size; i++) {
			View horizontal = LayoutInflater.from(mContext).inflate(
					R.layout.sgk_layout_class_horizontal, null);
			ViewGroup group = (ViewGroup) horizontal;
			for (int j = 0; j < 2; j++) {
				View child = group.getChildAt(j);
				// Each cell is a square half of the screen width minus 30 dp, taken with a right
				// shift. For example, a 1080 px screen at density 3 gives (1080 - 90) >> 1 = 495
				// px. The second cell gets a 10 dp left margin.
				int width = (DeviceUtil.getScrrenWidth(mContext) - DensityUtil
						.dip2px(mContext, 30)) >> 1;
				LayoutParams params = new LayoutParams(width,
						width);
				if (j == 1) {
					params.setMargins(DensityUtil.dip2px(mContext, 10), 0, 0, 0);
				}
				child.setLayoutParams(params);

				OtherClassBean bean = null;
				int i1 = i * 2 + j;
				// For an odd count, the last index is past the end. The exception from get is
				// caught, bean stays null, and initClassItem hides that cell.
				try {
					bean = lis.get(i1);
				} catch (Exception e) {
					e.printStackTrace();
				}

				initClassItem(bean, child);
			}

			parent.addView(horizontal);
		}
	}

	private void initClassItem(final OtherClassBean item, View view) {
		// A null item becomes INVISIBLE, not GONE, so the empty half keeps its width and the row
		// stays aligned.
		if (item == null) {
			view.setVisibility(View.INVISIBLE);
		} else {
			view.setVisibility(View.VISIBLE);
			TextView price = (TextView) view.findViewById(R.id.text_class_price);
			ImageView img = (ImageView) view.findViewById(R.id.img_class_item_pic);
			TextView subject = (TextView) view.findViewById(R.id.text_class_name);
			TextView baoming = (TextView) view.findViewById(R.id.text_nums);
			TextView text_meter = (TextView) view.findViewById(R.id.text_meter);
			ImageView img_flag = (ImageView) view.findViewById(R.id.img_flag);

			price.setText("￥" + item.getPrice());
			ImageLoadUtil.displayWithoutImageDef(mContext,
					item.getHost_pic(), img);
			subject.setText(item.getSubject());
			// Formats the buyer count into the string resource, then SGKTextUtil colors the number
			// inside the text.
			String temp = String.format(
					mContext.getString(R.string.sgk_class_sing_up),
					item.getBuyer_num());
			baoming.setText(SGKTextUtil.getSpannableString(temp,
					item.getBuyer_num(), mContext.getResources().getColor(
							R.color.sgk_class_common)));
			
			
			// Distance is shown only when the stored city code isn't "010", the item type is "2",
			// and position is non-empty and splits into exactly two comma-separated parts. Every
			// other case hides the marker and the distance text.
			String currentCityCode = SharedPreferencesUtil
					.getLocationCityCode(mContext);
			if (!"010".equals(currentCityCode)) {
				String pos = item.getPosition();
				if ("2".equals(item.getType()) && !TextUtils.isEmpty(pos)) {
					// 展示线下课距离自己的距离
					String[] latlng = pos.split(",");
					if (latlng.length == 2) {

						// Position is read as "longitude,latitude", so "116.4,39.9" gives lat 39.9
						// and lon 116.4. Both parts must parse as numbers.
						double lat = Double.valueOf(latlng[1]);
						double lon = Double.valueOf(latlng[0]);
						LatLng selfLatLng = new LatLng(
								SharedPreferencesUtil
										.getLocationLatitude(mContext),
								SharedPreferencesUtil
										.getLocationLongitude(mContext));
						LatLng classLatLng = new LatLng(lat, lon);

						img_flag.setVisibility(View.VISIBLE);
						text_meter.setVisibility(View.VISIBLE);
						// The straight-line distance in meters from the stored location is cut to
						// an int, then turned into display text by AMapUtil.getFriendlyLength.
						text_meter
								.setText(AMapUtil
										.getFriendlyLength(((int) (AMapUtils
												.calculateLineDistance(
														selfLatLng,
														classLatLng)))));
					} else {
						img_flag.setVisibility(View.INVISIBLE);
						text_meter.setVisibility(View.INVISIBLE);
					}
				} else {
					img_flag.setVisibility(View.INVISIBLE);
					text_meter.setVisibility(View.INVISIBLE);
				}
			} else {
				img_flag.setVisibility(View.INVISIBLE);
				text_meter.setVisibility(View.INVISIBLE);
			}

			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// An if_vip value of "1" opens the VIP video course screen; anything else
					// opens the regular course detail, in both cases with the item's id.
					if ("1".equals(item.getIf_vip())) {
						GoToOtherActivity.go2VipVideoCourse(
								ActivityChargeCourseDetail.this, item.getId());
					} else {
						GoToOtherActivity.go2CurriculumDetail(
								ActivityChargeCourseDetail.this, item.getId());
					}
				}
			});
		}
	}

	public void setCommentStatus(String buyStatus) {
		// State "2" shows the rate-course label and "3" the edit-comment label. Any other value,
		// including null, makes the entry invisible while keeping its space.
		if (BUY_STATE_NOCOMMENT.equals(buyStatus)) {
			ll_gotoComment.setVisibility(View.VISIBLE);
			tv_comentStatus.setText("评价课程");
			tv_comentStatus.setTextColor(getResources().getColor(
					R.color.sgk_red_common_bg));
		} else if (BUY_STATE_COMPLETE.equals(buyStatus)) {
			ll_gotoComment.setVisibility(View.VISIBLE);
			tv_comentStatus.setText("修改评论");
			tv_comentStatus.setTextColor(getResources().getColor(
					R.color.sgk_red_common_bg));
		} else {
			ll_gotoComment.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onStart() {
		// Restarts the carousel after onStop shut it down; before covers have loaded this does
		// nothing.
		executePeriodTask();
		super.onStart();
	}

	@Override
	protected void onStop() {
		// A shut-down executor can't take new tasks, so the field is cleared to let
		// executePeriodTask create a fresh one on the next onStart.
		if (scheduledExecutorService != null) {
			try {
				scheduledExecutorService.shutdown();
				scheduledExecutorService = null;
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		super.onStop();
	}

	/**
	 * 接收轮播广播
	 */
	private BroadcastReceiver showKeyBoradListener = new BroadcastReceiver() {

		@Override
		public void onReceive(Context c, Intent intent) {
			// Each carousel tick asks the pager to move one index past the current page.
			if (BROADCASE_ACTION_CURRICULUMDETAIL_COVERS_NEXT.equals(intent
					.getAction())) {
				try {
					if (mCoverViewPager != null) {
						int currentItem = mCoverViewPager.getCurrentItem();
						mCoverViewPager.setCurrentItem(currentItem + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("broadcase_action_curriculumorder_statechanged"
					.equals(intent.getAction())) {
				// The extras from the order broadcast are passed to updateUserOrderState; if the
				// modify flag is missing, it defaults to false.
				String order_state = intent
						.getStringExtra("curriculum_orderstate_type");
				String changedcurriculum_id = intent
						.getStringExtra("curriculum_id");
				String changedcurriculum_orderid = intent
						.getStringExtra("curriculumorder_id");

				String commentContent = intent
						.getStringExtra("curriculum_commentcontent");
				String commentScore = intent
						.getStringExtra("curriculum_commentscore");
				boolean is_modify = intent
						.getBooleanExtra(
								"curriculum_comment_is_modify",
								false);
				updateUserOrderState(order_state, changedcurriculum_id,
						changedcurriculum_orderid, commentContent,
						commentScore, is_modify);
			} else if ("broadcase_action_curriculumorder_statechanged_form_zero_class"
					.equals(intent.getAction())) {
				// The zero-price branch sets the watch-video label and opens the classroom with
				// the group id, course id and host uid. The offline branch only sets the
				// view-order label.
				tv_buyProduct.setVisibility(View.VISIBLE);
				tv_buyProduct.setText("观看视频");
				LogUtil.i("video", "______________________"+detailInfo.getGroup_id());
				GoToOtherActivity.go2CurriculumClassRoom((Activity)mContext,
						detailInfo.getGroup_id(), detailInfo.getId(),
						detailInfo.getUid());
			} else if ("broadcase_action_curriculumorder_statechanged_form_offline_class"
					.equals(intent.getAction())) {
				tv_buyProduct.setVisibility(View.VISIBLE);
				tv_buyProduct.setText("查看订单");
			}
		}
	};

	@Override
	protected void onRegistReceiver() {
		// Registers the carousel tick and the order-state change on the one receiver.
		// onUnRegistReceiver releases it.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BROADCASE_ACTION_CURRICULUMDETAIL_COVERS_NEXT);
		intentFilter.addAction("broadcase_action_curriculumorder_statechanged");
		registerReceiver(showKeyBoradListener, intentFilter);
	}

	@Override
	protected void onUnRegistReceiver() {
		// Releases the receiver registered in onRegistReceiver.
		if (showKeyBoradListener != null) {
			unregisterReceiver(showKeyBoradListener);
		}
	}

}
