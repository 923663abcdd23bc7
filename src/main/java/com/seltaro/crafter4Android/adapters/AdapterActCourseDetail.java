/*
 * Builds the pages of a course detail pager from one BeanCourseDetailData: an intro page, a
 * materials and tools page, one page per step, an optional tips page, and a closing page. The
 * closing page holds the author, buying options, market suggestions, comments and a grid of works.
 * instantiateItem maps each position to a page builder. The intro, materials, tips and closing
 * views are inflated once and cached in fields, while step pages are inflated anew each time. The
 * host reacts through the Action callback and pushes later bean changes back through the public
 * refresh methods, which read the cached views directly.
 */
package com.seltaro.crafter4Android.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivityCourseAllStep;
import com.seltaro.crafter4Android.activity.ActivityCourseShowImg;
import com.seltaro.crafter4Android.baichuan.Activity.ActivityMarketList;
import com.seltaro.crafter4Android.baichuan.beans.MarketItemInfo;
import com.seltaro.crafter4Android.baichuan.utils.BCGoToUtil;
import com.seltaro.crafter4Android.bean.receive.BeanCourseDetailComment;
import com.seltaro.crafter4Android.bean.receive.BeanCourseDetailData;
import com.seltaro.crafter4Android.bean.receive.BeanCourseDetailStep;
import com.seltaro.crafter4Android.bean.receive.BeanCourseDetailTools;
import com.seltaro.crafter4Android.homepage.utils.StringSpanUtils;
import com.seltaro.crafter4Android.tabmy.activity.ActivityUserHelp;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.OssImageUrlUtils;
import com.seltaro.crafter4Android.utils.SGKTextUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.Utils;
import com.seltaro.crafter4Android.utils.XUtils;

import java.util.List;

/**
 * The Context must be an Activity, because click handlers cast it to Activity to start screens;
 * any other Context fails only when the user taps. dataBean is read on every build and refresh,
 * and getCount does not null-check it, so the adapter needs a non-null bean.
 */
public class AdapterActCourseDetail extends PagerAdapter {

	private Context context;

	/**
	 * Cached page roots. Each stays null until its getter or builder first inflates it, and
	 * becomes null again after onDestroy.
	 */
	private View tipView;
	private View materialView;
	private View startView;
	private View endView;
	/**
	 * Step image size in pixels, set once in the constructor from the screen width.
	 */
	int normal_img_height = 0;
	int normal_img_width = 0;

	/**
	 * Comment count at which the closing page shows its link to more comments. The same value is
	 * passed to the comment list adapter.
	 */
	final int SHOW_LIST_MORE_LIMIT = 6;
	/**
	 * Position threshold for taps in the works grid. initGrid resets it to 5 and may lower it, so
	 * it changes between builds.
	 */
	int SHOW_GRID_MORE_LIMIT = 5;

	/**
	 * Host callback. The report, follow and comment item handlers call it without a null check.
	 */
	private Action listener = null;

	private AdapterActCourseComment listAdapter = null;

	private BaseAdapter gridAdapter = null;

	private BeanCourseDetailData dataBean = null;

	/**
	 * Callbacks the host supplies for a comment tap, the follow button and the report row on the
	 * closing page.
	 */
	public interface Action {
		public void onClickCommentListItem(String nickname, String userId,
				String content);

		public void onAttention();

		public void onReport();
	}

	/**
	 * Height is computed as width / 3 * 4 in integer arithmetic, dividing first. A 1080 px screen
	 * gives 360 * 4 = 1440, and a 1081 px screen also gives 1440 because the remainder is dropped.
	 */
	public AdapterActCourseDetail(Context ctx, Action callBack,
			BeanCourseDetailData data) {
		super();
		this.context = ctx;
		listener = callBack;
		dataBean = data;
		normal_img_width = DeviceUtil.getScrrenWidth(ctx);
		normal_img_height = (normal_img_width / 3 * 4);
	}

	/**
	 * Read only when initList builds the comment adapter, so it must be set before the closing
	 * page is built. A later set reaches the list only on the next rebuild.
	 */
	AdapterActCourseComment.OnCommentDelete onCommentDeleteListener = null;

	public void setOnCommentDeleteListener(AdapterActCourseComment.OnCommentDelete lis) {
		onCommentDeleteListener = lis;
	}

	/**
	 * Step count, which is 0 when the bean or its step list is null.
	 */
	private int getSteps() {
		int i = 0;
		if (dataBean != null) {
			List<BeanCourseDetailStep> lis = dataBean.getStep();
			if (lis != null) {
				i = lis.size();
			}
		}
		return i;
	}

	/**
	 * The fixed pages are intro, materials and closing, plus one tips page when hasTips is true.
	 * Five steps with tips give 9 pages; without tips they give 8.
	 */
	@Override
	public int getCount() {
		return dataBean.hasTips() ? getSteps() + 4 : getSteps() + 3;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Removes only the view from the container. Cached page roots stay in their fields and are
	 * returned again on the next instantiateItem.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * Position 0 is the intro, 1 is materials, and 2 through steps+1 are the steps. After those
	 * come the tips page, if any, and then the closing page. With 5 steps and tips, positions 2..6
	 * map to steps 0..4, 7 to tips and 8 to closing; without tips, 7 is the closing page.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View subView;
		if (position == 0) {
			subView = initStartView();
		} else if (1 == position) {
			subView = getMaterialView();
		} else if (position > 1 && position < getSteps() + 2) {
			// Subtracting 2 turns the pager position into a zero-based step index.
			subView = getNormalView(position - 2);
		} else if (dataBean.hasTips()) {
			if (position == getSteps() + 2) {
				subView = getTipView();
			} else {
				subView = initEndView();
			}
		} else {
			subView = initEndView();
		}
		container.addView(subView);
		return subView;
	}

	/**
	 * The materials page is filled only on the first call. Later calls return the cached view
	 * without rereading the bean, so material or tool changes made after that are not shown.
	 */
	public View getMaterialView() {
		if (materialView == null) {
			materialView = LayoutInflater.from(context).inflate(
					R.layout.sgk_layout_course_material, null);

			LinearLayout materialParent = (LinearLayout) materialView
					.findViewById(R.id.ll_course_detail_materail_parent);
			LinearLayout toolParent = (LinearLayout) materialView
					.findViewById(R.id.ll_course_detail_tool_parent);

			TextView tv_deal_help = (TextView) materialView
					.findViewById(R.id.tv_deal_help);
			tv_deal_help.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					XUtils.startActToHelpAct(
							context,
							(Activity) context,
							ActivityUserHelp.class,
							"市集",
							"意见反馈",
							"http://help.crafts.example/index.php?s=/home/article/lists/category/sj/id/50.html");
				}
			});

			List<BeanCourseDetailTools> materials = dataBean.getMaterial();

			// Materials are listed as given, one row each, including rows whose name and amount
			// are empty.
			if (materials != null && materials.size() > 0) {
				int materialSize = materials.size();
				for (int i = 0; i < materialSize; i++) {

					View subView = LayoutInflater.from(context).inflate(
							R.layout.sgk_layout_course_detail_material, null);
					TextView name = (TextView) subView
							.findViewById(R.id.text_course_detail_material_name);
					TextView num = (TextView) subView
							.findViewById(R.id.text_course_detail_material_num);
					name.setText(materials.get(i).getName());
					num.setText(materials.get(i).getNum());
					materialParent.addView(subView);
				}
			}

			List<BeanCourseDetailTools> tools = dataBean.getTools();
			if (tools != null && tools.size() > 0) {
				int toolSize = tools.size();
				for (int i = 0; i < toolSize; i++) {
					BeanCourseDetailTools tool = tools.get(i);

					// Tools whose name and amount are both empty are skipped, so the tool list can
					// show fewer rows than the bean holds.
					if (TextUtils.isEmpty(tool.getName())
							&& TextUtils.isEmpty(tool.getNum())) {
						continue;
					}

					View subView = LayoutInflater.from(context).inflate(
							R.layout.sgk_layout_course_detail_material, null);
					TextView name = (TextView) subView
							.findViewById(R.id.text_course_detail_material_name);
					TextView num = (TextView) subView
							.findViewById(R.id.text_course_detail_material_num);
					name.setText(tool.getName());
					num.setText(tool.getNum());
					toolParent.addView(subView);
				}
			}
			materialView.findViewById(R.id.ll_course_detail_material_float)
					.setVisibility(View.GONE);

			tv_deal_help.setVisibility(View.GONE);
		}
		return materialView;
	}

	/**
	 * Shows the buy button on the materials page. When enabled, a tap opens order filling for this
	 * course with the kind "material" if the user is logged in, and the login screen otherwise. It
	 * reads materialView, so getMaterialView must have run first.
	 */
	private void initBuyMaterialM(boolean canBuy) {
		View buy = materialView
				.findViewById(R.id.ll_course_detail_material_buy);
		buy.setVisibility(View.VISIBLE);
		if (canBuy) {
			buy.setEnabled(true);
			buy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (SgkUserInfoUtil.userHasLogin(context)) {
						GoToOtherActivity.gotoOrderFill((Activity) context,
								dataBean.getHand_id(), "material");
					} else {
						GoToOtherActivity.goToLogin((Activity) context);
					}
				}
			});
		} else {
			buy.setEnabled(false);
		}
	}

	/**
	 * Same pattern as initBuyMaterialM, but for the product button with the kind "goods". It also
	 * requires materialView to exist.
	 */
	private void initBuyOpusM(boolean canBuy) {
		View buy = materialView
				.findViewById(R.id.ll_course_detail_product_buy);
		buy.setVisibility(View.VISIBLE);
		if (canBuy) {
			buy.setEnabled(true);
			buy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (SgkUserInfoUtil.userHasLogin(context)) {
						GoToOtherActivity.gotoOrderFill((Activity) context,
								dataBean.getHand_id(), "goods");
					} else {
						GoToOtherActivity.goToLogin((Activity) context);
					}
				}
			});
		} else {
			buy.setEnabled(false);
		}
	}

	/**
	 * Inflates the intro root once without filling it, so refrshAvater can use it before page 0
	 * has been shown.
	 */
	public View getStartView() {
		if (startView == null) {
			startView = LayoutInflater.from(context).inflate(
					R.layout.sgk_layout_course_start, null);
		}
		return startView;
	}

	/**
	 * Loads a new avatar into the intro page's image, inflating the intro view first if needed.
	 */
	public void refrshAvater(String url) {
		ImageView avater = (ImageView) getStartView().findViewById(
				R.id.img_avater);
		ImageLoadUtil.displayImageDef(context, url, avater);
	}

	/**
	 * Refills every intro field from the bean each time page 0 is instantiated. Between builds,
	 * onRefeshCollect and onRefreshLaud rewrite single counters.
	 */
	private View initStartView() {
		getStartView();

		TextView title = (TextView) startView
				.findViewById(R.id.text_layout_course_start_title);
		TextView subject = (TextView) startView
				.findViewById(R.id.text_layout_course_start_subjcet);
		// Lets a long summary scroll inside its TextView instead of being cut off.
		subject.setMovementMethod(ScrollingMovementMethod.getInstance());
		ImageView avater = (ImageView) startView.findViewById(R.id.img_avater);
		TextView name = (TextView) startView
				.findViewById(R.id.text_layout_course_detail_start_name);
		TextView view = (TextView) startView
				.findViewById(R.id.text_layout_course_detail_start_view);
		TextView collect = (TextView) startView
				.findViewById(R.id.text_layout_course_detail_start_colloect);
		TextView comment = (TextView) startView
				.findViewById(R.id.text_layout_course_detail_start_comment);
		TextView praise = (TextView) startView
				.findViewById(R.id.text_layout_course_detail_start_praise);
		View vip = startView.findViewById(R.id.img_vip);

		ImageView iv_course_cate_icon = (ImageView) startView
				.findViewById(R.id.iv_course_cate_icon);

		TextView tv_course_cate_icon = (TextView) startView
				.findViewById(R.id.tv_course_cate_name);

		title.setText(dataBean.getSubject());
		subject.setText(dataBean.getSummary());
		ImageLoadUtil.displayImage(context, dataBean.getFace_pic(), avater,
				ImageLoadUtil.getViewOption(-1));
		avater.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context,
						"course_pictureCourseDetail_goTo_userhome");
				go2UserHome();
			}
		});

		ImageLoadUtil.displayImage(context, dataBean.getCate_pic(),
				iv_course_cate_icon, ImageLoadUtil
						.getViewOption(R.drawable.sgk_icon_courseclassify_defaul));

		tv_course_cate_icon.setText(dataBean.getCate_name());

		// 是否手工达人
		if ("1".equals(dataBean.getHand_daren())) {
			vip.setVisibility(View.VISIBLE);
		} else {
			vip.setVisibility(View.GONE);
		}

		Spanned userName = StringSpanUtils.getUserNameSpan(context,
				dataBean.getUser_name(), dataBean.getVip_info(), 13);
		name.setText(userName);

		view.setText(String.format(
				context.getString(R.string.sgk_course_detail_view_num),
				Integer.valueOf(dataBean.getView())));
		collect.setText(String.format(
				context.getString(R.string.sgk_course_detail_collect_num),
				Integer.valueOf(dataBean.getCollect())));
		comment.setText(String.format(
				context.getString(R.string.sgk_course_detail_comment_num),
				dataBean.getComment_num()));
		praise.setText(String.format(
				context.getString(R.string.sgk_course_detail_praise_num),
				Integer.valueOf(dataBean.getLaud())));

		return startView;
	}

	/**
	 * Inflates the closing root once. initEndView and initGridAndTitle fill it.
	 */
	public View getEndView() {
		if (endView == null) {
			endView = LayoutInflater.from(context).inflate(
					R.layout.sgk_layout_course_end, null);
		}
		return endView;
	}

	@SuppressWarnings("deprecation")
	private View initEndView() {
		getEndView();
		ImageView avater = (ImageView) endView.findViewById(R.id.img_avater);
		avater.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context,
						"course_pictureCourseDetail_goTo_userhome");
				go2UserHome();
			}
		});

		ImageLoadUtil.displayImageDef(context, dataBean.getFace_pic(), avater);

		TextView user = (TextView) endView
				.findViewById(R.id.text_course_detail_user_name);
		Spanned userName = StringSpanUtils.getUserNameSpan(context,
				dataBean.getUser_name(), dataBean.getVip_info(), 12);
		user.setText(userName);

		initAttention(dataBean.getIs_guan());
		View buy = endView.findViewById(R.id.ll_course_end_buy);

		// The buying row is hidden only when neither materials nor products are for sale and the
		// shop link is empty. Any one of the three shows it.
		if (!dataBean.isSaleMaterial() && !dataBean.isSalePro()
				&& TextUtils.isEmpty(dataBean.getTb_url())) {
			buy.setVisibility(View.GONE);
		} else {
			buy.setVisibility(View.VISIBLE);
			// Order matters here. initBuy sets the shared buy-works divider, and initBuyTbShop
			// runs last and sets that same divider again from the shop link, so its choice wins.
			// With materials for sale and no link, the divider ends up hidden.
			initBuy(dataBean.isSaleMaterial(), dataBean.isSalePro());
			initBuyMaterial(dataBean.isSaleMaterial());
			initBuyOpus(dataBean.isSalePro());
			initBuyTbShop(dataBean.getTb_url());
		}

		initMarketItems();

		initListAndTitle();

		initGridAndTitle();

		return endView;
	}

	@SuppressWarnings("deprecation")
	private void initMarketItems() {
		TextView tv_course_detail_market_title = (TextView) endView
				.findViewById(R.id.tv_course_detail_market_title);
		LinearLayout ll_course_detail_market = (LinearLayout) endView
				.findViewById(R.id.ll_course_detail_market);
		// Tapping anywhere in the section opens the market list, filtered by this course's
		// category id and name.
		ll_course_detail_market.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, ActivityMarketList.class);
				intent.putExtra("cate_child_id", dataBean.getCate_id());
				intent.putExtra("cate_child_name", dataBean.getCate_name());
				context.startActivity(intent);
			}
		});

		// Slot width is the screen width minus 40 dp of spacing, split three ways. Each image is
		// set square at this size.
		int w = (DeviceUtil.getScrrenWidth(context) - DensityUtil.dip2px(
				context, 40)) / 3;

		View ll_course_detail_market_item_a = endView
				.findViewById(R.id.ll_course_detail_market_item_a);
		ll_course_detail_market_item_a.setVisibility(View.INVISIBLE);
		ImageView riv_course_market_image_a = (ImageView) ll_course_detail_market_item_a
				.findViewById(R.id.riv_course_market_image);
		riv_course_market_image_a.getLayoutParams().width = w;
		riv_course_market_image_a.getLayoutParams().height = w;
		TextView tv_course_market_title_a = (TextView) ll_course_detail_market_item_a
				.findViewById(R.id.tv_course_market_title);
		TextView tv_course_market_price_a = (TextView) ll_course_detail_market_item_a
				.findViewById(R.id.tv_course_market_price);
		TextView tv_course_market_buy_count_a = (TextView) ll_course_detail_market_item_a
				.findViewById(R.id.tv_course_market_buy_count);

		View ll_course_detail_market_item_b = endView
				.findViewById(R.id.ll_course_detail_market_item_b);
		ll_course_detail_market_item_b.setVisibility(View.INVISIBLE);

		ImageView riv_course_market_image_b = (ImageView) ll_course_detail_market_item_b
				.findViewById(R.id.riv_course_market_image);
		riv_course_market_image_b.getLayoutParams().width = w;
		riv_course_market_image_b.getLayoutParams().height = w;
		TextView tv_course_market_title_b = (TextView) ll_course_detail_market_item_b
				.findViewById(R.id.tv_course_market_title);
		TextView tv_course_market_price_b = (TextView) ll_course_detail_market_item_b
				.findViewById(R.id.tv_course_market_price);
		TextView tv_course_market_buy_count_b = (TextView) ll_course_detail_market_item_b
				.findViewById(R.id.tv_course_market_buy_count);

		View ll_course_detail_market_item_c = endView
				.findViewById(R.id.ll_course_detail_market_item_c);
		ll_course_detail_market_item_c.setVisibility(View.INVISIBLE);
		ImageView riv_course_market_image_c = (ImageView) ll_course_detail_market_item_c
				.findViewById(R.id.riv_course_market_image);
		riv_course_market_image_c.getLayoutParams().width = w;
		riv_course_market_image_c.getLayoutParams().height = w;
		TextView tv_course_market_title_c = (TextView) ll_course_detail_market_item_c
				.findViewById(R.id.tv_course_market_title);
		TextView tv_course_market_price_c = (TextView) ll_course_detail_market_item_c
				.findViewById(R.id.tv_course_market_price);
		TextView tv_course_market_buy_count_c = (TextView) ll_course_detail_market_item_c
				.findViewById(R.id.tv_course_market_buy_count);

		List<MarketItemInfo> miis = dataBean.getMaybe_like();
		// A null list hides the section and its title. An empty list keeps both visible, with all
		// three slots invisible.
		if (miis == null) {
			ll_course_detail_market.setVisibility(View.GONE);
			tv_course_detail_market_title.setVisibility(View.GONE);
		} else {
			ll_course_detail_market.setVisibility(View.VISIBLE);
			tv_course_detail_market_title.setVisibility(View.VISIBLE);
			// Rounds w to the nearest hundred. Example: a 1080 px screen at density 3 gives w =
			// (1080 - 120) / 3 = 320 and round_w = 300, so the request ends in "_300x300.jpg". Any
			// w under 50 gives 0.
			int round_w = Math.round(w / 100f) * 100;
			if (miis.size() > 0) {
				MarketItemInfo mii = miis.get(0);
				ll_course_detail_market_item_a.setVisibility(View.VISIBLE);
				tv_course_market_title_a.setText(mii.getTitle());
				String url = mii.getPicurl() + "_" + round_w + "x" + round_w
						+ ".jpg";

				ImageLoadUtil.displayImage(context, url,
						riv_course_market_image_a,
						ImageLoadUtil.getDefaultOptions());
				// OR-ing the strike-through flag into the paint keeps its other flags. This view
				// shows the regular price struck out, while the price view shows the reduced one.
				tv_course_market_buy_count_a.getPaint().setFlags(
						tv_course_market_buy_count_a.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				tv_course_market_buy_count_a.setText("¥"
						+ Utils.formatPrice(mii.getPrice()));
				tv_course_market_price_a.setText("¥"
						+ Utils.formatPrice(mii.getYh_price()));
			}
			if (miis.size() > 1) {
				MarketItemInfo mii = miis.get(1);
				ll_course_detail_market_item_b.setVisibility(View.VISIBLE);
				tv_course_market_title_b.setText(mii.getTitle());
				String url = mii.getPicurl() + "_" + round_w + "x" + round_w
						+ ".jpg";

				ImageLoadUtil.displayImage(context, url,
						riv_course_market_image_b,
						ImageLoadUtil.getDefaultOptions());
				tv_course_market_buy_count_b.getPaint().setFlags(
						tv_course_market_buy_count_b.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				tv_course_market_buy_count_b.setText("¥"
						+ Utils.formatPrice(mii.getPrice()));
				tv_course_market_price_b.setText("¥"
						+ Utils.formatPrice(mii.getYh_price()));
			}
			if (miis.size() > 2) {
				MarketItemInfo mii = miis.get(2);
				ll_course_detail_market_item_c.setVisibility(View.VISIBLE);
				tv_course_market_title_c.setText(mii.getTitle());
				String url = mii.getPicurl() + "_" + round_w + "x" + round_w
						+ ".jpg";

				ImageLoadUtil.displayImage(context, url,
						riv_course_market_image_c,
						ImageLoadUtil.getDefaultOptions());
				tv_course_market_buy_count_c.getPaint().setFlags(
						tv_course_market_buy_count_c.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				tv_course_market_buy_count_c.setText("¥"
						+ Utils.formatPrice(mii.getPrice()));
				tv_course_market_price_c.setText("¥"
						+ Utils.formatPrice(mii.getYh_price()));
			}

		}
	}

	/**
	 * Opens the author's home screen. Both the intro and the closing avatar call it.
	 */
	private void go2UserHome() {
		GoToOtherActivity.goToUserHome((Activity) context,
				dataBean.getUser_id());
	}

	/**
	 * Sets the works count title and rebuilds the grid; onRefreshGrid reuses this after the works
	 * change. It calls getEndView first, so endView is non-null even when this runs alone.
	 */
	private void initGridAndTitle() {
		getEndView();

		TextView text = (TextView) endView
				.findViewById(R.id.text_course_detail_opus_num);
		String str = String.format(context.getResources().getString(
				R.string.sgk_course_detail_opus_num),
				String.valueOf(SGKTextUtil.getValue(dataBean.getOpus_num(), 0)));
		text.setText(str);
		initGrid();
	}

	/**
	 * Creates a fresh grid adapter from the bean's works on each call. The link to more works
	 * depends on the larger of the total read from opus_num and the list length, while taps
	 * compare against SHOW_GRID_MORE_LIMIT.
	 */
	private void initGrid() {

		int size = JsonParseUtil.getNumFromString(dataBean.getOpus_num());
		GridView grid = (GridView) endView
				.findViewById(R.id.grid_course_detail_opus);
		gridAdapter = new AdapterActCourseDetailOpusGrid(context,
				dataBean.getOpus());
		SHOW_GRID_MORE_LIMIT = 5;
		if (dataBean.getOpus() != null
				&& dataBean.getOpus().size() < SHOW_GRID_MORE_LIMIT) {
			// This lowers the shared field to the opus count when fewer than five are present. It
			// is reset to five on each build, including onRefreshGrid.
			SHOW_GRID_MORE_LIMIT = dataBean.getOpus().size();
		}
		View emptyView = endView
				.findViewById(R.id.view_course_detial_grid_empty);
		grid.setAdapter(gridAdapter);
		// The empty view replaces the grid when the adapter reports no items. Tapping it opens
		// publishing for this course if the user is logged in, and login otherwise.
		grid.setEmptyView(emptyView);
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SgkUserInfoUtil.userHasLogin(context)) {
					GoToOtherActivity.gotoPublishCircle((Activity) context,
							true, true, dataBean.getHand_id());
				} else {
					GoToOtherActivity.goToLogin((Activity) context);
				}

			}
		});
		View more = endView.findViewById(R.id.ll_grid_look_at_more);

		// Takes the larger of the total from opus_num and the loaded list size; a null list keeps
		// the total. For example, a total of 3 with 6 works loaded gives 6.
		size = dataBean.getOpus() == null ? size
				: (size > dataBean.getOpus().size() ? size : dataBean.getOpus()
						.size());
		// The threshold here is the literal 5, not SHOW_GRID_MORE_LIMIT, so lowering that field
		// does not affect this link.
		if (size >= 5) {
			// 查看更多作品
			more.setVisibility(View.VISIBLE);
			more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					GoToOtherActivity.go2OpusList(context,
							dataBean.getHand_id());
				}
			});
		} else {
			more.setVisibility(View.GONE);
		}
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions at or past the limit open publishing. With 3 works the limit is 3, so
				// position 3 publishes, while positions 0..2 open the matching work's detail.
				if (position >= SHOW_GRID_MORE_LIMIT) {
					GoToOtherActivity.gotoPublishCircle((Activity) context,
							true, true, dataBean.getHand_id());
				} else {
					if (dataBean.getOpus() != null) {
						GoToOtherActivity.gotoOpusDetail((Activity) context,
								0, 0, dataBean.getOpus().get(position)
										.getCircle_id(),
								R.string.sgk_opus_title_course_opus);
					}
				}
			}
		});

	}

	public void onRefreshGrid() {
		initGridAndTitle();
	}

	/**
	 * Sets the comment count title, wires the report row to the host callback, then builds the
	 * list. It reads endView directly, so it must run after getEndView, as it does from
	 * initEndView.
	 */
	private void initListAndTitle() {
		TextView num = (TextView) endView
				.findViewById(R.id.text_course_detail_comment_num);
		String size = String.valueOf(dataBean.getComment_num());

		String str = String.format(context.getResources().getString(
				R.string.sgk_course_detail_comment_end_num), size);
		num.setText(str);

		View report = endView.findViewById(R.id.ll_course_detail_report);
		report.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onReport();
			}
		});
		initList();
	}

	/**
	 * Creates a new comment adapter on each build and gives it the display limit, the author flag
	 * and the delete listener. It then attaches the adapter along with an empty view.
	 */
	private void initList() {
		ListView listView = (ListView) endView
				.findViewById(R.id.list_course_detail_comment);
		List<BeanCourseDetailComment> list = dataBean.getComment_list();
		listAdapter = new AdapterActCourseComment(context, list,
				SHOW_LIST_MORE_LIMIT);
		// 设置是否是创作人
		if (TextUtils.isEmpty(dataBean.getUser_id())) {
			// An empty author id marks the viewer as not the author. Otherwise the flag is true
			// only when the author id equals the stored user id.
			listAdapter.setCreater(false);
		} else {
			listAdapter.setCreater(dataBean.getUser_id().equals(
					SgkUserInfoUtil.getUserId(context)));
		}
		listAdapter.setActionListener(onCommentDeleteListener);
		listView.setAdapter(listAdapter);
		listView.setEmptyView(endView
				.findViewById(R.id.view_course_detial_list_empty));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Indexes the bean's comment list by the tapped position. The comment id goes into
				// the callback parameter that the interface names content.
				BeanCourseDetailComment comment = dataBean.getComment_list()
						.get(position);
				listener.onClickCommentListItem(comment.getUser_name(),
						comment.getUser_id(), comment.getComment_id());
			}
		});
		View more = endView.findViewById(R.id.ll_list_look_at_more);
		int num = SGKTextUtil.getValue(dataBean.getComment_num(), 0);
		// The count for the link is the larger of the stored total and the loaded list size. A
		// total of 4 with 7 loaded gives 7, which reaches the limit of 6 and shows the link.
		num = list == null ? num : (num > list.size() ? num : list.size());
		if (num >= SHOW_LIST_MORE_LIMIT) {
			// 查看更多评论
			more.setVisibility(View.VISIBLE);
			more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					GoToOtherActivity.go2CommentList(context,
							dataBean.getHand_id(), dataBean.getUser_id());
				}
			});
		} else {
			more.setVisibility(View.GONE);
		}
	}

	/**
	 * When the id stored under "uid" matches the author id, the follow button is hidden. Otherwise
	 * the button is styled from flag, and a tap logs an analytics event and calls onAttention.
	 */
	private void initAttention(int flag) {

		if (!TextUtils.isEmpty(SgkUserInfoUtil.query(context, "uid"))
				&& SgkUserInfoUtil.query(context, "uid").equals(
						dataBean.getUser_id())) {
			TextView textView = (TextView) endView
					.findViewById(R.id.text_course_detail_attention);
			textView.setVisibility(View.GONE);
		} else {
			View view = refreshEndViewAttention(flag);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context,
							"course_picture_pictureCourseDetail_attention"); // 关注数
					listener.onAttention();
				}
			});
		}
	}

	/**
	 * Only refreshes the list from its current data. The closing page must have been built first
	 * so that listAdapter exists.
	 */
	public void addComment() {
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Code 0 shows the red "follow" state, and 1 or 2 show the "followed" state. Any other code
	 * leaves the background and text unchanged. The button is returned so initAttention can attach
	 * its click handler.
	 */
	public View refreshEndViewAttention(int code) {

		TextView attention = (TextView) endView
				.findViewById(R.id.text_course_detail_attention);
		switch (code) {
		case 0:
			attention
					.setBackgroundResource(R.drawable.sgk_shape_attention_red_slide_bg);
			attention.setText(R.string.sgk_add_attention);
			break;
		case 1:
		case 2:
			attention
					.setBackgroundResource(R.drawable.sgk_shape_attention_transparent_slide_bg);
			attention.setText(R.string.sgk_attentioned);
			break;
		default:
			break;
		}
		return attention;
	}

	/**
	 * While progress is true, the spinner shows and the follow button ignores taps. When false,
	 * the spinner becomes INVISIBLE, keeping its space, and taps work again.
	 */
	public void onAttentionProgress(boolean progress) {
		View attetnion = endView
				.findViewById(R.id.text_course_detail_attention);
		ProgressBar progressBar = (ProgressBar) endView
				.findViewById(R.id.progress_course_detail_attention);
		if (progress) {
			progressBar.setVisibility(View.VISIBLE);
			attetnion.setClickable(false);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
			attetnion.setClickable(true);
		}
	}

	/**
	 * A non-empty link shows the shop row and its divider, and a tap opens the link. A null or
	 * empty link hides both, disables the row and switches the text and icon to the grey look.
	 */
	private void initBuyTbShop(final String tb_url) {
		View view_line_course_detial_buy_opus = endView
				.findViewById(R.id.view_line_course_detial_buy_opus);
		LinearLayout ll_course_detial_tbshop = (LinearLayout) endView
				.findViewById(R.id.ll_course_detial_tbshop);
		TextView text_course_detial_tbshop = (TextView) endView
				.findViewById(R.id.text_course_detial_tbshop);
		ImageView icon = (ImageView) endView
				.findViewById(R.id.img_course_detial_tbshop);
		View click = endView.findViewById(R.id.ll_course_detial_tbshop);

		if (!TextUtils.isEmpty(tb_url)) {

			view_line_course_detial_buy_opus.setVisibility(View.VISIBLE);
			ll_course_detial_tbshop.setVisibility(View.VISIBLE);
			text_course_detial_tbshop.setTextColor(context.getResources()
					.getColor(R.color.sgk_black_text_color));
			click.setEnabled(true);

			icon.setImageResource(R.drawable.sgk_user_tb_shop_icon);
			click.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					BCGoToUtil.goToTBWeb((Activity) context, tb_url);
				}
			});
		} else {
			view_line_course_detial_buy_opus.setVisibility(View.GONE);
			ll_course_detial_tbshop.setVisibility(View.GONE);
			click.setEnabled(false);
			text_course_detial_tbshop.setTextColor(context.getResources()
					.getColor(R.color.sgk_gray_light));
			icon.setImageResource(R.drawable.sgk_user_tb_shop_icon_grey);
		}
	}

	/**
	 * Shows both buy rows and both dividers when either kind is for sale, and hides all four when
	 * neither is. Whether each row is enabled is left to initBuyMaterial and initBuyOpus.
	 */
	private void initBuy(boolean canBuyMaterial, boolean canBuyOpus) {
		RelativeLayout rl_course_detial_buy_material = (RelativeLayout) endView
				.findViewById(R.id.rl_course_detial_buy_material);
		RelativeLayout rl_course_detial_buy_opus = (RelativeLayout) endView
				.findViewById(R.id.rl_course_detial_buy_opus);

		View view_line_course_detial_buy_opus = endView
				.findViewById(R.id.view_line_course_detial_buy_opus);
		View view_line_course_detial_buy_material = endView
				.findViewById(R.id.view_line_course_detial_buy_material);
		if (!canBuyMaterial && !canBuyOpus) {
			rl_course_detial_buy_material.setVisibility(View.GONE);
			rl_course_detial_buy_opus.setVisibility(View.GONE);
			view_line_course_detial_buy_opus.setVisibility(View.GONE);
			view_line_course_detial_buy_material.setVisibility(View.GONE);
			return;
		} else {
			rl_course_detial_buy_material.setVisibility(View.VISIBLE);
			rl_course_detial_buy_opus.setVisibility(View.VISIBLE);
			view_line_course_detial_buy_opus.setVisibility(View.VISIBLE);
			view_line_course_detial_buy_material.setVisibility(View.VISIBLE);
		}
	}

	@SuppressWarnings("deprecation")
	private void initBuyMaterial(boolean canBuy) {
		TextView text = (TextView) endView
				.findViewById(R.id.text_course_detial_buy_material);
		TextView text_course_detial_buy_material_buy = (TextView) endView
				.findViewById(R.id.text_course_detial_buy_material_buy);
		ImageView icon = (ImageView) endView
				.findViewById(R.id.img_course_detial_buy_material);
		View click = endView.findViewById(R.id.rl_course_detial_buy_material);
		if (canBuy) {
			text.setTextColor(context.getResources().getColor(
					R.color.sgk_black_text_color));

			text_course_detial_buy_material_buy.setTextColor(context
					.getResources().getColor(R.color.sgk_black_text_color));

			click.setEnabled(true);
			icon.setBackgroundResource(R.drawable.sgk_material_enable);
			click.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (SgkUserInfoUtil.userHasLogin(context)) {
						GoToOtherActivity.gotoOrderFill((Activity) context,
								dataBean.getHand_id(), "material");
					} else {
						GoToOtherActivity.goToLogin((Activity) context);
					}
				}
			});
		} else {
			click.setEnabled(false);

			text.setTextColor(context.getResources().getColor(
					R.color.sgk_gray_light));

			text_course_detial_buy_material_buy.setTextColor(context
					.getResources().getColor(R.color.sgk_gray_light));

			icon.setBackgroundResource(R.drawable.sgk_material_unable);
		}
	}

	@SuppressWarnings("deprecation")
	private void initBuyOpus(boolean canBuy) {
		TextView text = (TextView) endView
				.findViewById(R.id.text_course_detial_buy_opus);
		TextView text_course_detial_buy_opus_buy = (TextView) endView
				.findViewById(R.id.text_course_detial_buy_opus_buy);
		ImageView icon = (ImageView) endView
				.findViewById(R.id.img_course_detial_buy_opus);
		View click = endView.findViewById(R.id.rl_course_detial_buy_opus);
		if (canBuy) {
			text.setTextColor(context.getResources().getColor(
					R.color.sgk_black_text_color));

			text_course_detial_buy_opus_buy.setTextColor(context
					.getResources().getColor(R.color.sgk_black_text_color));

			click.setEnabled(true);
			click.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (SgkUserInfoUtil.userHasLogin(context)) {
						GoToOtherActivity.gotoOrderFill((Activity) context,
								dataBean.getHand_id(), "goods");
					} else {
						GoToOtherActivity.goToLogin((Activity) context);
					}
				}
			});
			icon.setBackgroundResource(R.drawable.sgk_product_enable_icon);
		} else {
			click.setEnabled(false);

			text.setTextColor(context.getResources().getColor(
					R.color.sgk_gray_light));

			text_course_detial_buy_opus_buy.setTextColor(context
					.getResources().getColor(R.color.sgk_gray_light));

			icon.setBackgroundResource(R.drawable.sgk_product_unable_icon);
		}
	}

	/**
	 * Sets the tips text on every call, including when the view is already cached.
	 */
	public View getTipView() {
		if (tipView == null) {
			tipView = LayoutInflater.from(context).inflate(
					R.layout.sgk_layout_course_tip, null);
		}
		TextView tip = (TextView) tipView.findViewById(R.id.text_course_detail_tip);
		tip.setText(dataBean.getTips());
		return tipView;
	}

	@SuppressLint("StringFormatMatches")
	private View getNormalView(final int position) {
		List<BeanCourseDetailStep> steps = dataBean.getStep();
		// Both arrays are sized to the step list, and the loop fills them in list order, so index
		// i always matches step i.
		final String[] imgs = new String[steps.size()];
		final String[] texts = new String[steps.size()];
		int i = 0;
		for (BeanCourseDetailStep s : steps) {
			imgs[i] = s.getPic();
			texts[i] = s.getContent();
			i++;
		}
		BeanCourseDetailStep item = steps.get(position);
		final String total = String.valueOf(steps.size());
		final String str = String.valueOf(position + 1);
		View view = LayoutInflater.from(context).inflate(
				R.layout.sgk_layout_course_normal, null);
		ImageView img = (ImageView) view.findViewById(R.id.img_course_setp);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				normal_img_width, normal_img_height);
		// Fixes the image to the screen-width, 4:3 size computed in the constructor.
		img.setLayoutParams(layoutParams);
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ActivityCourseShowImg.class);
				intent.putExtra("array_show_img_imgs", imgs);
				intent.putExtra("array_show_img_texts", texts);
				// The host's result handling receives request code 1001 from this viewer and 1000
				// from the all-steps screen.
				intent.putExtra("array_show_img_imgs_current", position);
				((Activity) context).startActivityForResult(intent,
						1001);
			}
		});
		TextView text = (TextView) view.findViewById(R.id.text_course_setp_desc);
		TextView step = (TextView) view
				.findViewById(R.id.text_course_detail_float_step);
		View toAllStep = view.findViewById(R.id.ll_course_detail_float);
		toAllStep.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dataBean != null) {
					Intent intent = new Intent(context,
							ActivityCourseAllStep.class);
					// The whole bean travels as an Intent extra, which compiles only because it is
					// a Parcelable or Serializable type.
					intent.putExtra("course_detail_data", dataBean);
					ActivityHandover.startActivityForResult(
							(Activity) context, intent, 1000);
				}
			}
		});
		// On OutOfMemoryError, the in-memory image cache is cleared and a garbage collection is
		// requested before one retry with getViewOption(-1). A failure during the retry is not
		// caught.
		try {
			ImageLoadUtil.displayImage(context, OssImageUrlUtils.magicUrl(
					context, item.getPic(), OssImageUrlUtils.COURSE_ORIGINAL), img,
					ImageLoadUtil
							.getViewOption(R.drawable.sgk_img_default_steppic));
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			ImageLoadUtil.getImageLoader(context).clearMemoryCache();
			System.gc();

			ImageLoadUtil.displayImage(context, OssImageUrlUtils.magicUrl(
					context, item.getPic(), OssImageUrlUtils.COURSE_ORIGINAL), img,
					ImageLoadUtil.getViewOption(-1));

		}
		text.setText(item.getContent());
		// Step label values: the first of five steps gets "1" and "5".
		step.setText(String.format(context.getString(R.string.sgk_course_detail_float_step), str,
				total));

		return view;
	}

	/**
	 * Updates the count title and the more link from the stored total alone; for example, 6 shows
	 * the link and 5 hides it. It then refreshes the list and needs endView and listAdapter to
	 * exist.
	 */
	public void onRefreshList() {
		TextView listSize = (TextView) endView
				.findViewById(R.id.text_course_detail_comment_num);
		String str = String.format(context.getResources().getString(
				R.string.sgk_course_detail_comment_end_num),
				dataBean.getComment_num());
		listSize.setText(str);

		int num = SGKTextUtil.getValue(dataBean.getComment_num(), 0);

		View more = endView.findViewById(R.id.ll_list_look_at_more);

		if (num >= SHOW_LIST_MORE_LIMIT) {
			// 查看更多评论
			more.setVisibility(View.VISIBLE);
		} else {
			more.setVisibility(View.GONE);
		}
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Reads startView directly, so the intro page must have been built. Only the collect counter
	 * is rewritten.
	 */
	public void onRefeshCollect() {
		TextView view = (TextView) startView
				.findViewById(R.id.text_layout_course_detail_start_colloect);
		view.setText(String.format(
				context.getString(R.string.sgk_course_detail_collect_num),
				Integer.valueOf(dataBean.getCollect())));
	}

	/**
	 * Reads startView directly like onRefeshCollect. Only the praise counter is rewritten from the
	 * bean.
	 */
	public void onRefreshLaud() {
		TextView view = (TextView) startView
				.findViewById(R.id.text_layout_course_detail_start_praise);
		view.setText(String.format(
				context.getString(R.string.sgk_course_detail_praise_num),
				Integer.valueOf(dataBean.getLaud())));
	}

	/**
	 * Drops the cached roots so the next getter call inflates new ones. The refresh methods read
	 * endView and startView directly, so they need those views rebuilt before they are called
	 * again.
	 */
	public void onDestroy() {
		tipView = null;
		materialView = null;
		startView = null;
		endView = null;
	}

}
