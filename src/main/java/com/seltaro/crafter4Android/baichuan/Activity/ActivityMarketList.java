/*
 * Shows a paged list of market items for either the product market or the material store, chosen
 * first by the IS_PRODUCT extra and later by filter choices. Filter state (category, sub-category,
 * goods kind, material, sort) lives in fields that onInitData fills with defaults and getBaseUrl
 * turns into a query. Requests go through Request and DataLogic with the activity handler, and
 * their responses come back in onParseJsonDataFromServer or onParseJsonError. After a first-page
 * response the list starts with the MarketNavBean filter row, followed by MarketItemInfo items or
 * a BeanTabCourseEmpty placeholder. onLoadData resets paging to page 1, scrolling to the bottom
 * fetches the next page, and navSelected changes the filters and reloads from the first page.
 */
package com.seltaro.crafter4Android.baichuan.Activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.baichuan.Adapter.AdapterActMarketList;
import com.seltaro.crafter4Android.baichuan.beans.MarketItemBean;
import com.seltaro.crafter4Android.baichuan.beans.MarketItemInfo;
import com.seltaro.crafter4Android.baichuan.beans.MarketNavBean;
import com.seltaro.crafter4Android.baichuan.utils.BCGoToUtil;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.bean.receive.BeanTabCourseEmpty;
import com.seltaro.crafter4Android.cachelogic.DataLogic;
import com.seltaro.crafter4Android.cachelogic.Request;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.interfaces.MarketNavCallBack;
import com.seltaro.crafter4Android.interfaces.OnTabActivityResultListener;
import com.seltaro.crafter4Android.search.ActivityTabSearch;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.PoppyViewUtils;
import com.seltaro.crafter4Android.utils.PullToRefreshUtils;
import com.seltaro.crafter4Android.widgets.LoadingView;
import com.seltaro.crafter4Android.widgets.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.CommonFooter;

/**
 * 市集商品列表（作品市集 / 材料商店）
 */
public class ActivityMarketList extends BaseActivity implements OnRefreshListener, View.OnClickListener, OnTabActivityResultListener, MarketNavCallBack {

	private AdapterActMarketList mAdpter;
	private PinnedSectionListView listView;
	/**
	 * Shared with the adapter: row 0 is the filter bar bean, then item rows or a single empty
	 * placeholder.
	 */
	private List<BaseSerializableBean> datalist = new ArrayList<BaseSerializableBean>();
	protected ImageView topLeft, topRight;
	private LoadingView view_loading;
	private PullToRefreshLayout pullToRefreshLayout;
	/**
	 * Created lazily on the first tap of the left icon and reused afterwards.
	 */
	PopupWindow mPopWindowPublish;
	/**
	 * Number of the next page to request; onLoadData resets it to 1, and each accepted response
	 * adds one.
	 */
	private int page;
	/**
	 * Filter ids are strings sent straight into the query, with "0" as the default for "all".
	 */
	private String second_child_id;
	private String second_child_name;
	private String goods_kind;
	private String child_id;
	private String child_name;
	private String goods_kind_name;
	private String material_id;
	private String material_name;
	private String sort_type;
	private String sort_type_name;
	/**
	 * Filter bar bean shown as the first row; built in onInitData when extras exist, otherwise on
	 * the first response or failure.
	 */
	private MarketNavBean marketNav;
	private TextView topTitle;
	private boolean isProduct;
	private String baichuan_id;//作品市集的二级子分类的id
	private ImageView iv_back_top;
	private ImageView iv_go_shopping;
	/**
	 * A load-more page holding fewer than this many items is taken as the last page.
	 */
	private final int PAGE_SIZE = 20;

	@Override
	protected void onReceiveHandlerMsg(Message msg) {
		super.onReceiveHandlerMsg(msg);
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_course_new;
	}

	@Override
	protected void onInitView() {
		// IS_PRODUCT has to be read here, before onInitData, because the title and the adapter
		// built below depend on it.
		if (getIntent().getExtras() != null) {
			isProduct = getIntent().getBooleanExtra("IS_PRODUCT", false);
		}
		topTitle = (TextView) findViewById(R.id.text_layout_common_top_title);
		if (isProduct) {
			topTitle.setText("手作市集");
		} else {
			topTitle.setText("材料商店");
		}
		topLeft = (ImageView) findViewById(R.id.img_layout_common_top_left);
		// The icon is hidden, but its listener still opens the publish popup under the top title
		// if it is ever shown.
		topLeft.setVisibility(View.INVISIBLE);
		topLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mPopWindowPublish == null) {
					mPopWindowPublish = AlertDialogUtil.showPopWindowPublish(mContext, mPopWindowPublish);
				}
				mPopWindowPublish.showAsDropDown(findViewById(R.id.top_title));
			}
		});
		topRight = (ImageView) findViewById(R.id.img_layout_common_top_right);
		topRight.setVisibility(View.VISIBLE);
		topRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ActivityMarketList.this, ActivityTabSearch.class);
				ActivityHandover.startActivity(ActivityMarketList.this, intent);
			}
		});

		// 加载框
		view_loading = (LoadingView) findViewById(R.id.view_loading);
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_activity_msg_base);
		// listView
		listView = (PinnedSectionListView) findViewById(R.id.lv_course);

		mAdpter = new AdapterActMarketList(mContext, datalist, isProduct);
		mAdpter.setNavCallBack(this);
		listView.setAdapter(mAdpter);
		PoppyViewUtils.initSlideTopViewByListView(this, listView, R.id.top_title);
		listView.initListView(mContext, 0, 10);
		// initPullToRefreshScene
		PullToRefreshUtils.initPullToRefreshScene(this, pullToRefreshLayout);
		
		iv_back_top = (ImageView) findViewById(R.id.iv_back_top);
		iv_back_top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listView.smoothScrollToPosition(0);
			}
		});
		
		iv_go_shopping = (ImageView) findViewById(R.id.iv_go_shopping);
		iv_go_shopping.setVisibility(View.VISIBLE);
		iv_go_shopping.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BCGoToUtil.goToShopping(ActivityMarketList.this);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The back-to-top button appears once the visible range reaches past row 10; e.g.
				// first 5 plus 8 visible gives 13, so it shows, while first 0 plus 9 visible keeps
				// it hidden.
				if(firstVisibleItem + visibleItemCount > 10){
				    iv_back_top.setVisibility(View.VISIBLE);	
				}else{
					iv_back_top.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void onInitData() {
		// 判断显示数据内容、加载数据
		if (getIntent().getExtras() != null) {
			child_id = getIntent().getStringExtra("cate_child_id");
			sort_type = getIntent().getStringExtra("sort_type");
			goods_kind = getIntent().getStringExtra("market_goods_type");
			child_name = getIntent().getStringExtra("cate_child_name");
			goods_kind_name = getIntent().getStringExtra("market_goods_type_name");
			sort_type_name = getIntent().getStringExtra("sort_type_name");
			// A default applies only when both the id and the name are empty, so an id passed
			// without a name is kept as is.
			if (TextUtils.isEmpty(child_id) && TextUtils.isEmpty(child_name)) {
				child_id = "0";
				child_name = getResources().getString(R.string.sgk_market_all);
			}
			// The second category and the material are never read from the intent, so on first
			// start they always take the "all" default.
			if (TextUtils.isEmpty(second_child_id) && TextUtils.isEmpty(second_child_name)) {
				second_child_id = "0";
				second_child_name = getResources().getString(R.string.sgk_market_all);
			}
			// Goods kind "0" means product market and "1" means material store, the same codes
			// navSelected checks.
			if (TextUtils.isEmpty(goods_kind) && TextUtils.isEmpty(goods_kind_name)) {
				if (isProduct) {// 作品市集
					goods_kind = "0";
					goods_kind_name = getResources().getString(R.string.sgk_market_product);
				} else {// 材料商店
					goods_kind = "1";
					goods_kind_name =  getResources().getString(R.string.sgk_market_part_all);
				}
			}
			if (TextUtils.isEmpty(material_id) && TextUtils.isEmpty(material_name)) {
				material_id = "0";
				material_name = getResources().getString(R.string.sgk_market_all);
			}
			if (TextUtils.isEmpty(sort_type) && TextUtils.isEmpty(sort_type_name)) {
				sort_type = "0";
				sort_type_name = getResources().getString(R.string.sgk_market_sort_new);
			}

			if (marketNav == null) {
				marketNav = new MarketNavBean();
			}
			marketNav.setCate_id(child_id);
			marketNav.setCate_name(child_name);
			marketNav.setSecond_cate_id(second_child_id);
			marketNav.setSecond_cate_name(second_child_name);
			marketNav.setGood_kinds(goods_kind);
			marketNav.setGood_kinds_name(goods_kind_name);
			marketNav.setMaterial_id(material_id);
			marketNav.setMaterial_name(material_name);
			marketNav.setSort_id(sort_type);
			marketNav.setSort_name(sort_type_name);
		} else {
			// Without extras, no filter bean is built here; only the field each mode puts in its
			// URL gets a default (second category for products, material for the store).
			child_id = "0";
			child_name = getResources().getString(R.string.sgk_market_all);
			if (isProduct) {// 作品市集
				goods_kind = "0";
				goods_kind_name = getResources().getString(R.string.sgk_market_product);
				second_child_id = "0";
				second_child_name = getResources().getString(R.string.sgk_market_product);
			} else {// 材料商店
				goods_kind = "1";
				goods_kind_name = getResources().getString(R.string.sgk_market_part_all);
				material_id = "0";
				material_name = getResources().getString(R.string.sgk_market_all);
			}
			sort_type = "0";
			sort_type_name = getResources().getString(R.string.sgk_market_sort_new);
		}

		// Reload from the list footer retries the current page through onLoadMoreData.
		listView.setOnReloadListener(new CommonFooter.OnReloadListener() {

			@Override
			public void reload() {
				onLoadMoreData();
			}

			@Override
			public void loadMore() {

			}
		});
		onLoadData();
	}

	/**
	 * Builds the query without a page number; e.g. for products with defaults it ends in
	 * cate=0&subcate=0&sort=0&pagesize=20, and load-more appends &page=N.
	 */
	private String getBaseUrl() {
		StringBuilder sb = new StringBuilder();
		if (isProduct) {
			sb.append("http://api.example/index.php?c=market&a=products");
			sb.append("&cate=");
			sb.append(child_id);
			sb.append("&subcate=");
			// The default is stored in the field, so baichuan_id stays "0" until navSelected sets
			// another value.
			if (TextUtils.isEmpty(baichuan_id)) {//第一次进入时没有baichuan_id，给一个默认的
				baichuan_id = "0";
			}
			sb.append(baichuan_id);
			sb.append("&sort=");
			sb.append(sort_type);
			sb.append("&pagesize=");
			sb.append(PAGE_SIZE);
		} else {
			sb.append("http://api.example/index.php?c=market&a=goods");
			sb.append("&cate=");
			sb.append(child_id);
			sb.append("&subcate=");
			sb.append(material_id);
			sb.append("&sort=");
			sb.append(sort_type);
			sb.append("&pagesize=");
			sb.append(PAGE_SIZE);
		}
		LogUtil.i(TAG, "url>>>>" + sb.toString());
		return sb.toString();
	}

	@Override
	protected void onAdapterLayout() {
		// 配置视图默认参数

	}

	@Override
	protected void onSetLinstener() {
		// 设置监听器
		listView.setOnRefreshListener(this);
		// Setting even a null listener makes the loading view clickable, so it takes taps while it
		// covers the list.
		view_loading.setOnClickListener(null);
	}

	@Override
	protected void onRegistReceiver() {
		// 注册广播接收器
	}

	@Override
	protected void onUnRegistReceiver() {
		// 取消注册广播接收器
	}

	@Override
	public void onClick(View v) {
		// 统一监听
		switch (v.getId()) {
		case R.id.img_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 自定义加载数据
	 */
	@Override
	protected void onLoadData() {
		super.onLoadData();
		// The first-page request carries no page parameter; page 1 here only marks that the next
		// response replaces the list.
		page = 1;
		view_loading.setVisibility(View.VISIBLE);
		Request request = Request.getGetRequest(mContext, getBaseUrl(), handler, true);
		DataLogic.onLoadData(request);
	}

	@Override
	public void onRefreshStarted(View view) {
		// Pull-to-refresh always restarts from the first page with the current filters.
		this.onLoadData();
	}

	@Override
	protected void onLoadMoreData() {
		// 滚动加载
		super.onLoadMoreData();
		LogUtil.i(TAG, "onLoadMoreData");
		String moreUrl = getBaseUrl() + "&page=" + page;
		// The footer keeps this URL, which onScrollToBottom compares against to avoid asking for
		// the same page twice.
		listView.onLoadStart(moreUrl, null);
		Request request = Request.getGetRequest(mContext, moreUrl, handler, true);
		DataLogic.onLoadData(request);
	}

	@Override
	public void onScrollToBottom() {
		// 滚动加载
		LogUtil.i(TAG, "onScrollToBottom");
		// No new request starts while the list reports LOADING_STATUS_LOADING or is empty, or when the
		// last row is a header or placeholder rather than an item. The URL check keeps a page that
		// is already being loaded from being requested twice.
		if (listView.getLoading_status() != CommonFooter.LOADING_STATUS_LOADING && datalist.size() > 0) {
			BaseSerializableBean lastBean = datalist.get(datalist.size() - 1);
			if (lastBean instanceof MarketItemInfo) {
				String moreUrl = getBaseUrl() + "&page=" + page;
				if (!moreUrl.equals(listView.getLoadingUrl())) {
					onLoadMoreData();
				}
			}
		}
	}

	@Override
	protected void onRefreshData() {

	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	protected void onParseJsonDataFromServer(Bean result) {
		LogUtil.i(TAG, result.getJson());

		// The loading view and the refresh indicator are cleared whatever the response turns out
		// to be.
		view_loading.setVisibility(View.GONE);
		pullToRefreshLayout.setRefreshComplete();
		MarketItemBean parent = JsonParseUtil.parseBean(result.getJson(), MarketItemBean.class);
		if (parent != null) {
			LogUtil.i(TAG, parent.toString());
			// Status -203001 is accepted like 1, and the code treats it as the end of the data;
			// any other status or an unparsable body goes to loadFail.
			if (parent.getStatus() == 1 || parent.getStatus() ==-203001) {
				// 加载成功
				if (page == 1) {
					if (marketNav == null) {// 导航栏数据为空时手动赋值
						marketNav = new MarketNavBean();
						marketNav.setCate_id(child_id);
						marketNav.setCate_name(child_name);
						marketNav.setSecond_cate_id(second_child_id);
						marketNav.setSecond_cate_name(second_child_name);
						marketNav.setGood_kinds(goods_kind);
						marketNav.setGood_kinds_name(goods_kind_name);
						marketNav.setMaterial_id(material_id);
						marketNav.setMaterial_name(material_name);
						marketNav.setSort_id(sort_type);
						marketNav.setSort_name(sort_type_name);
					}
					// A first-page response rebuilds the list from scratch: filter row, then items
					// or an empty placeholder.
					datalist.clear();
					datalist.add(marketNav);
					if (parent.getData() != null && parent.getData().size() > 0) {
						datalist.addAll(parent.getData());
					} else {
						// 空数据
						BeanTabCourseEmpty btce = new BeanTabCourseEmpty();
						datalist.add(btce);
					}
					if (parent.getStatus() == -203001) {//赋值之后，判断是否加载完毕
						listView.onLoad2End(null);
					}
					mAdpter.notifyDataSetChanged();
					listView.smoothScrollToPosition(0);

				} else {
					// 加载更多
					if (parent.getData() != null && parent.getData().size() > 0) {
						datalist.addAll(parent.getData());
					} 
					// Paging stops on status -203001, missing data, or a short page; e.g. 20 items
					// keep loading enabled, while 7 items end it.
					if (parent.getStatus() == -203001 || parent.getData() == null || parent.getData().size() < PAGE_SIZE) {
						listView.onLoad2End(null);
					} else {
						listView.onLoadStop(null);
					}

					mAdpter.notifyDataSetChanged();
				}
				// Both branches advance the page, so after the first load the next
				// scroll-to-bottom request asks for page=2.
				page++;
			} else {
				loadFail();
			}
		} else {
			loadFail();
		}
	}

	@Override
	protected void onParseJsonError() {
		super.onParseJsonError();

		view_loading.setVisibility(View.GONE);
		pullToRefreshLayout.setRefreshComplete();
		loadFail();
	}

	/**
	 * A failed load-more only marks the footer as failed and keeps the rows; a failed first page
	 * replaces the list with the filter row and an empty placeholder.
	 */
	private void loadFail() {
		if (page > 1) {
			// 提示信息

			listView.onLoadFail(null);
		} else {
			// 空数据
			if (marketNav == null) {// 导航栏数据为空时手动赋值
				marketNav = new MarketNavBean();
				marketNav.setCate_id(child_id);
				marketNav.setCate_name(child_name);
				marketNav.setSecond_cate_id(second_child_id);
				marketNav.setSecond_cate_name(second_child_name);
				marketNav.setGood_kinds(goods_kind);
				marketNav.setGood_kinds_name(goods_kind_name);
				marketNav.setMaterial_id(material_id);
				marketNav.setMaterial_name(material_name);
				marketNav.setSort_id(sort_type);
				marketNav.setSort_name(sort_type_name);
			}
			datalist.clear();
			datalist.add(marketNav);
			BeanTabCourseEmpty btce = new BeanTabCourseEmpty();
			datalist.add(btce);
			mAdpter.notifyDataSetChanged();
		}
	}

	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	@Override
	public void navSelected(String goodkinds_id, String cate_id, String second_id, String baichuan_id, String sort_type) {//下边的筛选条目点击事件后执行此方法
		this.goods_kind = goodkinds_id;
		this.child_id = cate_id;
		if("0".equals(goodkinds_id)){//作品
			this.second_child_id = second_id;
			this.baichuan_id = baichuan_id;
			isProduct = true;
			topTitle.setText("手作市集");
		}else if("1".equals(goodkinds_id)){//材料
			this.material_id = second_id;
			isProduct = false;
			topTitle.setText("材料商店");
		}
		this.sort_type = sort_type;
		// The filter row already in the list is taken as the current bean before the reload, so
		// the filter bar keeps its state.
		if (datalist != null && datalist.size() > 0 && datalist.get(0) instanceof MarketNavBean) {
			this.marketNav = (MarketNavBean) datalist.get(0);
		}
		onLoadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
}
