/*
 * Shows a theme's handcraft guides in a pull-to-refresh list with two tabs, hot and recent, and
 * each tab keeps its own cache of fetched pages. Requests go through AsynFillData, whose task
 * fetches through SearchEngine in the background and posts the resulting page to handler. The
 * handler either replaces that tab's page list (refresh) or appends to it (load more). Each page
 * list ends with an extra entry whose getCount() holds the total guide count, so the page size is
 * taken as the list size minus one. The shared counters singlePageItemCount, totalPage,
 * currentVisPage and currentTotalItem describe only the visible tab, so a tab switch rebuilds them
 * in recoverTheGuides before the adapter redraws.
 */
package com.selbemex.view.theme;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selbemex.engine.GuideCateEngine;
import com.selbemex.engine.SearchEngine;
import com.selbemex.pbean.GuideListGuide;
import com.selbemex.util.ActivityHandover;
import com.selbemex.util.BeanFactory;
import com.selbemex.util.DensityUtil;
import com.selbemex.util.ImageLoaderUtil;
import com.selbemex.util.NetUtil;
import com.selbemex.util.OpenGuideTools;
import com.selbemex.view.base.BaseFragment;
import com.selbemex.view.mainmodule.FragmentsController;
import com.selbemex.view.ui.SmartListView1;
import com.selbemex.view.ui.smartimage.SmartImageView;
import com.seltaro.crafter4Android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ThemeFragment extends BaseFragment{
	private TextView filterBar;
	private ThemeFragmentsController activity;
	protected long lastHotRefreshTime;
	protected long lastRecentRefreshTime;
	/**
	 * Request kinds passed to AsynFillData: 99 replaces a tab's pages, 98 appends the next page.
	 */
	private final int ACCESS_REFRESH = 99;
	private final int ACCESS_LOADMORE = 98;
	/**
	 * Tab ids for AsynFillData; they decide which cache a result goes into.
	 */
	private final int GUIDE_HOT = 21;// 热门攻略
	private final int GUIDE_RECENT = 22;// 最新攻略
	/**
	 * Handler message codes, one for each pair of tab and request kind, picked in onPostExecute.
	 */
	private final int REFRESH_GUIDE_RECENT_SUCCESS = 0;
	private final int REFRESH_GUIDE_HOT_SUCCESS = 1;
	private final int LOADMORE_GUIDE_RECENT_SUCCESS = 2;
	private final int LOADMORE_GUIDE_HOT_SUCCESS = 3;
	
	private final int angleSize = 15;
	private String id;
	/**
	 * Page most recently received; set in onPostExecute and again from msg.obj in handler.
	 */
	protected ArrayList<GuideListGuide> guidesInfo;
	private boolean isHotGuide = true;
	private boolean isRecentGuide = false;
	private String url;
	/**
	 * These counters describe the visible tab only and are rebuilt on each tab switch.
	 */
	private int totalCount = 0;
	private int totalPage = 0;
	/**
	 * Pages shown for the visible tab; load-more asks for currentVisPage + 1.
	 */
	private int currentVisPage = 1;
	/**
	 * Row count returned by the adapter's getCount, with no trailer entries counted.
	 */
	private int currentTotalItem;
	private int singlePageItemCount = 0;//单页数据条目数
	/**
	 * One entry per fetched page, and each page still ends with its trailer entry.
	 */
	private ArrayList<ArrayList<GuideListGuide>> pagesHotInfo;
	private ArrayList<ArrayList<GuideListGuide>> pagesRecentInfo;
	/**
	 * Parameter map reused by every fetch. Requests overwrite type and page, and other keys stay
	 * until refreshDate clears the map.
	 */
	private HashMap<String, String> postParams;
	
	private ImageButton ib_themeBack;
	private FrameLayout fl_theme_hot, fl_theme_recent;
	private ImageView iv_theme_hot_bt, iv_theme_hot_selected_bt, iv_theme_recent_bt, iv_theme_recent_selected_bt;
	private String theme;
	private SmartListView1 slv;
	private GuidesAdapter mAdapter;
	private String type;
	/**
	 * Latest fetch task, kept so stopTask can cancel it.
	 */
	private BaseFragment.MyHttpTask<String, Boolean> myTask = null;
	private int marginSide;
	/**
	 * Cover image height computed in initData and applied to every row.
	 */
	private int itemHeight;
	
	@Override
	public void onfragResume() {
	}
	@Override
	public void onfragPause() {
	}


	 /**
	  * Every message comes from onPostExecute, with msg.obj holding the fetched page. A page is
	  * cached for its tab even while the other tab is showing, but the list and the shared
	  * counters change only when the message's tab is the visible one.
	  */
	 public Handler handler = new Handler(){
	        public void handleMessage(Message msg) {
	            // Overwrites the shared guidesInfo field with this message's page before
	            // branching.
	            guidesInfo = (ArrayList<GuideListGuide>) msg.obj;
	            switch (msg.what) {
				case REFRESH_GUIDE_RECENT_SUCCESS:
					// guidesInfo is the list carried by this message, as read in onPostExecute
					// for this request. A refresh drops every page loaded so far and keeps only
					// the new first page.
					if (guidesInfo.size() > 1) {
						pagesRecentInfo.clear();
						pagesRecentInfo.add(guidesInfo);
						if (isRecentGuide) {
							singlePageItemCount = guidesInfo.size() - 1;
							currentTotalItem = singlePageItemCount;
							mAdapter.notifyDataSetChanged();
							onLoadCompleted();
							// The trailer's getCount() is the total over all pages. For example,
							// 25 guides at 10 per page give 25 % 10 = 5, so totalPage is 25 / 10 +
							// 1 = 3 and load-more stays enabled.
							totalCount = guidesInfo.get(singlePageItemCount).getCount();
							totalPage = (totalCount % singlePageItemCount) == 0 ? (totalCount / singlePageItemCount)
									: (totalCount / singlePageItemCount + 1);
							if (totalPage > 1) {
								slv.setPullLoadEnable(true);
							} else {
								slv.setPullLoadEnable(false);
							}
							currentVisPage = 1;
						}
					} else {
						// One entry or none means no guide at all. The page is still cached so a
						// later switch back does not refetch, and the counters drop to zero so
						// getCount returns 0.
						pagesRecentInfo.clear();
						pagesRecentInfo.add(guidesInfo);
						if (isRecentGuide) {
							slv.setPullLoadEnable(false);
							singlePageItemCount = 0;
							totalCount = 0;
							totalPage = 0;
							currentVisPage = 0;
							currentTotalItem = 0;
							mAdapter.notifyDataSetChanged();
							onLoadCompleted();
						}
					}
					break;

				case REFRESH_GUIDE_HOT_SUCCESS:
					// Same steps as the recent case, applied to the hot tab's cache.
					if (guidesInfo.size() > 1) {
						pagesHotInfo.clear();
						pagesHotInfo.add(guidesInfo);
						if (isHotGuide) {
							singlePageItemCount = guidesInfo.size() - 1;
							currentTotalItem = singlePageItemCount;
							mAdapter.notifyDataSetChanged();
							onLoadCompleted();
							totalCount = guidesInfo.get(singlePageItemCount).getCount();
							totalPage = (totalCount % singlePageItemCount) == 0 ? (totalCount / singlePageItemCount)
									: (totalCount / singlePageItemCount + 1);
							if (totalPage > 1) {
								slv.setPullLoadEnable(true);
							} else {
								slv.setPullLoadEnable(false);
							}
							currentVisPage = 1;
						}
					} else {
						pagesHotInfo.clear();
						pagesHotInfo.add(guidesInfo);
						if (isHotGuide) {
							slv.setPullLoadEnable(false);
							singlePageItemCount = 0;
							totalCount = 0;
							totalPage = 0;
							currentVisPage = 0;
							currentTotalItem = 0;
							onLoadCompleted();
							mAdapter.notifyDataSetChanged();
						}
					}
					break;
					
				case LOADMORE_GUIDE_RECENT_SUCCESS:
					// At least one guide plus the trailer. The page is appended and currentVisPage
					// moves on, so the next onLoadMore asks for the page after it.
					if (guidesInfo.size() >= 2) {
						pagesRecentInfo.add(guidesInfo);
						if (isRecentGuide) {
							onLoadCompleted();
							currentVisPage++;
							currentTotalItem = 0;
							// Recounts rows over every cached page, dropping each trailer; pages
							// of 11, 11 and 6 entries give 10 + 10 + 5 = 25 rows.
							for (ArrayList<GuideListGuide> pageInfo : pagesRecentInfo) {
								currentTotalItem += pageInfo.size() - 1;
							}
							mAdapter.notifyDataSetChanged();
						}
					} else {
						// An empty load-more page is not cached and currentVisPage stays the same;
						// only the spinner stops.
						if (isRecentGuide) {
							onLoadCompleted();
						}
					}
					break;
				case LOADMORE_GUIDE_HOT_SUCCESS:
					// Hot-tab counterpart of the load-more case above.
					if (guidesInfo.size() >= 2) {
						pagesHotInfo.add(guidesInfo);
						if (isHotGuide) {
							onLoadCompleted();
							currentVisPage++;
							currentTotalItem = 0;
							for (ArrayList<GuideListGuide> pageInfo : pagesHotInfo) {
								currentTotalItem += pageInfo.size() - 1;
							}
							mAdapter.notifyDataSetChanged();
						}
					} else {
						if (isHotGuide) {
							onLoadCompleted();
						}
					}
					break;
	                default:
	                    break;
	            }
	        };
	    };

	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	/**
	 * 切换攻略类型时恢复该类型已加载的攻略列表显示内容
	 */
	private void recoverTheGuides(){
		if (isRecentGuide) {
			onLoadCompleted();
			if (pagesRecentInfo.size() != 0) {
				singlePageItemCount = pagesRecentInfo.get(0).size() - 1;
				// 0 or less means the first cached page held no guide besides the trailer. All
				// counters go to zero and load-more is turned off.
				if (singlePageItemCount <= 0) {
					singlePageItemCount = 0;
					currentVisPage = 0;
					totalPage = 0;
					currentTotalItem = 0;
					slv.setPullLoadEnable(false);
				} else {
					// Every cached page counts as shown, so two cached pages set currentVisPage to
					// 2 and the next load-more asks for page 3.
					currentVisPage = pagesRecentInfo.size();
					// This is a local variable, so the totalCount field keeps its old value; the
					// page count is rebuilt from the first cached page's trailer.
					int totalCount = pagesRecentInfo.get(0).get(singlePageItemCount).getCount();
					totalPage = (totalCount % singlePageItemCount) == 0 ? (totalCount / singlePageItemCount)
							: (totalCount / singlePageItemCount + 1);
					if (totalPage > 1) {
						slv.setPullLoadEnable(true);
					} else {
						slv.setPullLoadEnable(false);
					}
					currentTotalItem = 0;
					for (ArrayList<GuideListGuide> pageInfo : pagesRecentInfo) {
						currentTotalItem += pageInfo.size() - 1;
					}
				}
			} else {
				// Nothing is cached for this tab yet, and onClick starts a fetch in that case.
				singlePageItemCount = 0;
				currentVisPage = 0;
				totalCount = 0;
				totalPage = 0;
				slv.setPullLoadEnable(false);
				currentTotalItem = 0;
			}
		} else if (isHotGuide) {
			onLoadCompleted();
			if (pagesHotInfo.size() != 0) {
				singlePageItemCount = pagesHotInfo.get(0).size() - 1;
				if (singlePageItemCount <= 0) {
					singlePageItemCount = 0;
					currentVisPage = 0;
					totalPage = 0;
					currentTotalItem = 0;
					slv.setPullLoadEnable(false);
				} else {
					currentVisPage = pagesHotInfo.size();
					int totalCount = pagesHotInfo.get(0).get(singlePageItemCount).getCount();
					totalPage = (totalCount % singlePageItemCount) == 0 ? (totalCount / singlePageItemCount)
							: (totalCount / singlePageItemCount + 1);
					if (totalPage > 1) {
						slv.setPullLoadEnable(true);
					} else {
						slv.setPullLoadEnable(false);
					}
					currentTotalItem = 0;
					for (ArrayList<GuideListGuide> pageInfo : pagesHotInfo) {
						currentTotalItem += pageInfo.size() - 1;
					}
				}
			} else {
				singlePageItemCount = 0;
				currentVisPage = 0;
				totalCount = 0;
				totalPage = 0;
				slv.setPullLoadEnable(false);
				currentTotalItem = 0;
			}
		}
	}
	
	/**
	 * 下拉刷新、上拉加载UI控件归位
	 */
	private void onLoadCompleted() {
		// Called whenever a request ends or is abandoned, so neither the header nor the footer
		// spinner keeps running.
		slv.stopRefresh();
		slv.stopLoadMore();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// filterBar is assigned only in initView, so initView must have run before this. A tap
		// calls the host activity's showMenu.
		filterBar.setOnClickListener(new View.OnClickListener(){
	
			@Override
			public void onClick(View v) {
				activity.showMenu();
			}
			
		});
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public View getfragView(LayoutInflater inflater) {
		// Stores the layout in the inherited view field, which initView and initTitleView search
		// for their widgets.
		view = inflater.inflate(R.layout.crafter_theme, null);
		return view;
	}

	@Override
	protected void setListener() {
		ib_themeBack.setOnClickListener(this);
		fl_theme_hot.setOnClickListener(this);
		fl_theme_recent.setOnClickListener(this);
		
		// The host activity calls refreshDate with the chosen options. The map is rebuilt from
		// scratch so keys from an earlier choice do not carry over, then id and the visible tab's
		// type are added.
		activity.setListener(new ThemeFragmentsController.OnSelectedCompListener() {
			
			@Override
			public void refreshDate(Map<String, String> optionMap) {
				postParams.clear();
				for (String key : optionMap.keySet()) {
					postParams.put(key, optionMap.get(key));
				}
				postParams.put("id", id);
				int guideCate = GUIDE_RECENT;
				type = "new";
				if (isHotGuide) {
					guideCate = GUIDE_HOT;
					type = "hot";
				}
				postParams.put("type", type);
				// Without a network the request is skipped and the list stays as it was.
				if(!NetUtil.cheackNet(context)) {
					return;
				}
				slv.setSelection(0);
				slv.setRefreshingState();
				// A refresh result replaces the visible tab's cached pages in handler, so the new
				// options apply from the first page on.
				AsynFillData("http://www.handcraft.example/index.php?m=Mob_cate&a=course_list", guideCate, ACCESS_REFRESH, postParams);
			}
		});
	}
	
	@Override
	protected void initData() {
		marginSide = DensityUtil.dip2px(context, 11.0F);
		// For example, with winWidth 1080 and marginSide 33, itemHeight is (1080 - 66) * 2 / 3 =
		// 676.
		itemHeight = (winWidth - marginSide * 2) * 2 / 3;
		// The host activity must be a ThemeFragmentsController, or this cast throws
		// ClassCastException.
		activity = (ThemeFragmentsController) getActivity();
		pagesHotInfo = new ArrayList<ArrayList<GuideListGuide>>();
		pagesRecentInfo = new ArrayList<ArrayList<GuideListGuide>>();
		Intent intent = getActivity().getIntent();
		url = intent.getStringExtra("url");
		postParams = new HashMap<String, String>();
		theme = intent.getStringExtra("theme");
		
		// The first load uses the url from the intent with an empty parameter map. isHotGuide
		// starts true, so the result fills the hot tab.
		AsynFillData(url, GUIDE_HOT, ACCESS_REFRESH, postParams);
	}
	@Override
	protected void initTitleView() {
		ib_themeBack = (ImageButton) view.findViewById(R.id.ib_theme_back);
		TextView tv_theme_title = (TextView) view.findViewById(R.id.tv_theme_title);
		// A null or empty theme falls back to a fixed title.
		if (theme != null && !"".equals(theme)) {
			tv_theme_title.setText(theme);
		}else {
			tv_theme_title.setText("巧艺坊");
		}
		
	}
	@Override
	protected void initView() {
		filterBar = (TextView) view.findViewById(R.id.ib_theme_slidingmenu);
		fl_theme_hot = (FrameLayout) view.findViewById(R.id.fl_theme_hot);
		fl_theme_recent = (FrameLayout) view.findViewById(R.id.fl_theme_recent);
		iv_theme_hot_bt = (ImageView) view.findViewById(R.id.iv_theme_hot_bt);
		iv_theme_hot_selected_bt = (ImageView) view.findViewById(R.id.iv_theme_hot_selected_bt);
		iv_theme_recent_bt = (ImageView) view.findViewById(R.id.iv_theme_recent_bt);
		iv_theme_recent_selected_bt = (ImageView) view.findViewById(R.id.iv_theme_recent_selected_bt);
		
		slv = (SmartListView1) view.findViewById(R.id.sl_theme);
		// slv has to be found before initSmartListView attaches its listeners.
		initSmartListView(inflater);
		mAdapter = new GuidesAdapter();
		slv.setAdapter(mAdapter);
		
		//去除点击时的背景不一致
		slv.setSelector(new ColorDrawable(0));
		// Marks the hot tab as selected, matching the starting flags.
		changeFuncButton();
	}
	@Override
	protected void layout() {

	}

	/**
	 * 初始化SmartListView
	 * 
	 * @param inflater
	 */
	private void initSmartListView(LayoutInflater inflater) {
		slv.setPullRefreshEnable(true);// 设置可刷新

		slv.setmTimeSetListener(new SmartListView1.TimeSetListener() {
			@Override
			public void onPullToShowHead() {
			}
		});

		// Pull-down refetches page 1 of the visible tab, and pull-up asks for the page after
		// currentVisPage.
		slv.setXListViewListener(new SmartListView1.IXListViewListener() {
			@Override
			public void onRefresh() {
				String url;
				if (!NetUtil.cheackNet(context)) {
					onLoadCompleted();
					return;
				} else {
					url = "http://www.handcraft.example/index.php?m=Mob_cate&a=course_list";
				}
				if (isRecentGuide) {
					type = "new";
					postParams.put("type", type);
					postParams.put("page", "1");
					AsynFillData(url,GUIDE_RECENT,ACCESS_REFRESH,postParams);
				} else if (isHotGuide) {
					type = "hot";
					postParams.put("type", type);
					postParams.put("page", "1");
					AsynFillData(url,GUIDE_HOT,ACCESS_REFRESH,postParams);
				}
			}

			@Override
			public void onLoadMore() {
				String url;
				if (!NetUtil.cheackNet(context)) {
					onLoadCompleted();
					return;// 停止刷新
				} else {// 可以访问网络
					// 判定是否可以加载
					if (currentVisPage + 1 <= totalPage) {
						url = "http://www.handcraft.example/index.php?m=Mob_cate&a=course_list";
						// With currentVisPage 1 this asks for page 2, and handler raises
						// currentVisPage only once that page comes back non-empty.
						int requestPage = currentVisPage + 1;
						if (isRecentGuide) {
							type = "new";
							postParams.put("type", type);
							postParams.put("page", ""+requestPage);
							AsynFillData(url,GUIDE_RECENT,ACCESS_LOADMORE,postParams);
						} else if (isHotGuide) {
							type = "hot";
							postParams.put("type", type);
							postParams.put("page", ""+requestPage);
							AsynFillData(url,GUIDE_HOT,ACCESS_LOADMORE,postParams);
						}
					} else {// 全部加载完毕
						// For example, with currentVisPage 3 and totalPage 3, 4 > 3, so nothing
						// more is requested and pull-up is switched off.
						onLoadCompleted();// 停止加载
						slv.setPullLoadEnable(false);// 取消加载
						return;
					}
				}
			}
		});
		// Shows the header spinner for the first load that initData starts.
		slv.setRefreshingState();// 设置刷新
	}
	
	/**
	 * 异步加载数据
	 * 
	 * @param url
	 * @param guideCate
	 *            攻略种类 21: 热门攻略 22: 最新攻略
	 * @param accessType
	 *            标记本次请求，99:刷新数据 98：加载更多
	 * @param postParams
	 *            请求参数
	 */
	private void AsynFillData(String url, final int guideCate,
			final int accessType, HashMap<String, String> postParams) {
		// Only the newest task is kept in myTask, so stopTask cancels that one while earlier tasks
		// keep running.
		myTask = new BaseFragment.MyHttpTask<String, Boolean>(){
			private SearchEngine searchEngine;
			private GuideCateEngine guideCateEngine;

			@Override 
			protected Boolean doInBackground(String... params) {
				// Success means guideGuidesInfo returned non-null. The page itself is read back
				// from this same engine instance in onPostExecute.
				searchEngine = BeanFactory.getImpl(SearchEngine.class);
				return searchEngine.guideGuidesInfo(params[0], postParams) != null ? true
						: false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					guidesInfo = (ArrayList<GuideListGuide>) searchEngine
							.getGuidesInfo();
					if (guidesInfo != null) {
						// accessType picks refresh or load-more and guideCate picks the tab; each
						// of the four pairs maps onto one handler code.
						if (accessType == ACCESS_REFRESH) {
							if (GUIDE_RECENT == guideCate) {
								handler.obtainMessage(REFRESH_GUIDE_RECENT_SUCCESS, guidesInfo).sendToTarget();
							} else if (GUIDE_HOT == guideCate) {
								handler.obtainMessage(REFRESH_GUIDE_HOT_SUCCESS, guidesInfo).sendToTarget();
							}
						} else if (accessType == ACCESS_LOADMORE) {
							if (GUIDE_RECENT == guideCate) {
								handler.obtainMessage(LOADMORE_GUIDE_RECENT_SUCCESS, guidesInfo).sendToTarget();
							} else if (GUIDE_HOT == guideCate) {
								handler.obtainMessage(LOADMORE_GUIDE_HOT_SUCCESS, guidesInfo).sendToTarget();
							}
						}
					} else {
						// A null page stops the spinners and leaves every cache untouched.
						onLoadCompleted();
					}
				} else {// result false
					// On failure the spinners stop only if the failed request's tab is still
					// showing, so a late failure for the other tab leaves the current list alone.
					if (guideCate == GUIDE_RECENT) {//最新攻略
						if (isRecentGuide) {
							if (accessType == ACCESS_REFRESH) {
							}
							onLoadCompleted();
						} else {
							if (accessType == ACCESS_REFRESH) {
							}
						}
					} else if (guideCate == GUIDE_HOT) {//热门攻略
						if (isHotGuide) {
							if (accessType == ACCESS_REFRESH) {
							}
							onLoadCompleted();
						} else {
							if (accessType == ACCESS_REFRESH) {
							}
						}
					}
				}
				super.onPostExecute(result);
			}

		};
		myTask.execute(url);
	}
	@Override 
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_theme_back:
			// Back opens FragmentsController through ActivityHandover.
			Intent intent = new Intent(getActivity(), FragmentsController.class);
			ActivityHandover.startActivity(getActivity(), intent);
			break;
		case R.id.fl_theme_hot:
			if (!isHotGuide) { //如果当前不是热门热门则进行一系列的切换
				// The flags change first, because changeFuncButton, recoverTheGuides and the
				// adapter all read them.
				isHotGuide = true;
				isRecentGuide = false;
				changeFuncButton();
				recoverTheGuides();
				// An empty cache means this tab was never fetched, so it is loaded from the
				// intent's url with type hot.
				if (pagesHotInfo.size() == 0) {
					slv.setRefreshingState();
					
					postParams.put("type", "hot");
					if (id != null) {
						postParams.put("id", id);
					}
				
					// When offline, the spinner stops and the switch ends without scrolling to the
					// top.
					if(!NetUtil.cheackNet(context)) {
						onLoadCompleted();
						break;
					}
					AsynFillData(url, GUIDE_HOT, ACCESS_REFRESH, postParams);
				} else {
					// Cached pages are redrawn using the counters that recoverTheGuides just
					// rebuilt.
					mAdapter.notifyDataSetChanged();
				}
				slv.setSelection(0);
			}
			break;
		case R.id.fl_theme_recent:
			// Recent-tab mirror of the hot case, sending type new.
			if (!isRecentGuide) {
				isRecentGuide = true;
				isHotGuide = false;
				changeFuncButton();
				recoverTheGuides();
				if (pagesRecentInfo.size() == 0) {
					slv.setRefreshingState();
					
					postParams.put("type", "new");
					if (id != null) {
						postParams.put("id", id);
					}
				
					if(!NetUtil.cheackNet(context)) {
						onLoadCompleted();
						break;
					}
					AsynFillData(url, GUIDE_RECENT,ACCESS_REFRESH,postParams);
				} else {
					mAdapter.notifyDataSetChanged();
				}
				slv.setSelection(0);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 攻略【最新、最热】切换时改变按钮背景
	 */
	private void changeFuncButton() {
		// Each tab has a plain image and a selected image; the visible tab shows its selected one
		// and the other tab shows its plain one.
		if (isHotGuide) {
			iv_theme_hot_bt.setVisibility(View.INVISIBLE);
			iv_theme_hot_selected_bt.setVisibility(View.VISIBLE);
			iv_theme_recent_bt.setVisibility(View.VISIBLE);
			iv_theme_recent_selected_bt.setVisibility(View.INVISIBLE);
		}
		if (isRecentGuide) {
			iv_theme_hot_bt.setVisibility(View.VISIBLE);
			iv_theme_hot_selected_bt.setVisibility(View.INVISIBLE);
			iv_theme_recent_bt.setVisibility(View.INVISIBLE);
			iv_theme_recent_selected_bt.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 停止异步任务
	 */
	@Override
	public void stopTask() {
		if (myTask != null) {
			// cancel(true) lets a running fetch be interrupted, and clearing the field makes a
			// second call do nothing.
			myTask.cancel(true);
			myTask = null;
		}
	}
	
	
	/**
	 * Child views of one list row, kept in the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		SmartImageView siv_creater;
		SmartImageView siv_guide;
		TextView tv_title;
		TextView tv_author;
		TextView tv_activity;
	}

	/**
	 * 攻略列表的adapter
	 */
	private class GuidesAdapter extends BaseAdapter {
		/**
		 * Built once on first use by getOptions and then shared by every row.
		 */
		private DisplayImageOptions opts = null;

		/**
		 * 圆形头像图片的显示配置
		 */
		private DisplayImageOptions getOptions() {
			if (opts == null) {
				opts = ImageLoaderUtil.getCircleHeaderOption(90);
			}
			return opts;
		}

		@Override
		public int getCount() {
			// Both tabs report currentTotalItem, which holds the visible tab's row count without
			// trailers.
			int count = 0;
			if (isHotGuide) {
				count = currentTotalItem;
			} else if (isRecentGuide) {
				count = currentTotalItem;
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			View view;
			SmartImageView siv_creater;
			SmartImageView siv_guide;
			TextView tv_title;
			TextView tv_author;
			TextView tv_activity;
			// Positions map onto cached pages using the first page's guide count. With 10 per
			// page, position 23 falls on page 23 / 10 = 2 at entry 23 % 10 = 3.
			int currentPosAtPag = position / singlePageItemCount;
			int mPosition = position % singlePageItemCount;
			if (convertView != null) {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
				siv_guide = viewHolder.siv_guide;
				siv_creater = viewHolder.siv_creater;
				tv_activity = viewHolder.tv_activity;
				tv_title = viewHolder.tv_title;
				tv_author = viewHolder.tv_author;
			} else {
				view = View.inflate(context, R.layout.crafter_guide_list_item, null);
				siv_guide = (SmartImageView) view.findViewById(R.id.siv_guide_cover);
				siv_creater = (SmartImageView) view.findViewById(R.id.siv_creater_header);
				tv_title = (TextView) view.findViewById(R.id.tv_guide_title);
				tv_author = (TextView) view.findViewById(R.id.tv_guide_creater);
				tv_activity = (TextView) view.findViewById(R.id.tv_guide_interact);
				viewHolder = new ViewHolder();
				viewHolder.tv_activity = tv_activity;
				viewHolder.siv_guide = siv_guide;
				viewHolder.tv_author = tv_author;
				viewHolder.tv_title = tv_title;
				viewHolder.siv_creater = siv_creater;
				view.setTag(viewHolder);
			}
			GuideListGuide guideInfo = null;
			if (isRecentGuide) {///判定是否越界,mPosition某单页索引;currentPosAtPag页的位置
				if (mPosition < pagesRecentInfo.get(currentPosAtPag).size()) {
					guideInfo = pagesRecentInfo.get(currentPosAtPag).get(mPosition);
				}
			} else if (isHotGuide) {
				if (mPosition < pagesHotInfo.get(currentPosAtPag).size()) {
					guideInfo = pagesHotInfo.get(currentPosAtPag).get(mPosition);
				}
			}
			if (guideInfo != null) {//数据不为空
				siv_guide.setImageUrl(guideInfo.getHost_pic(), angleSize);//获取图像
				tv_activity.setText("人气" + guideInfo.getView() + "/收藏"+ guideInfo.getCollect() + "/评论" + guideInfo.getComment());
				tv_title.setText(guideInfo.getSubject());
				tv_author.setText(guideInfo.getUser_name());
				siv_creater.setImageUrl(guideInfo.getFace_pic(),getOptions());
			}
			// The id is captured on each bind, so a recycled row opens the guide it now shows, and
			// a row with no guide does nothing on tap.
			final String guideId = guideInfo != null ? guideInfo.getHand_id() : null;
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (guideId != null) {
						OpenGuideTools.openGuide(getActivity(), guideId);
					}
				}
			});
			// The cover height is set on every bind to itemHeight, which is two thirds of the
			// width between the side margins.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,itemHeight);
			siv_guide.setLayoutParams(params);

			return view;
		}
	}
}
