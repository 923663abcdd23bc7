/*
 * Shows a paged live-room feed with pull-to-refresh and scroll-triggered load-more, and sets up
 * the start-live button from the user data that comes with the first page. getListData fetches the
 * first page with no offset, replaces datalist (or puts one placeholder bean in it) and passes the
 * data to onSetLiveData, which saves the live uid and token and decides whether startLive shows
 * the button. getListMoreData appends the next page using mOffsetId and reports progress to the
 * adapter through its startLoadMore, stopLoadMore, endLoadMore and failedLoadMore calls. Both
 * handlers overwrite the shared fields parent and mOffsetId. The SDK callbacks set in
 * onSetLinstener handle partner login results and show a popup for the stored author's profile.
 */
package com.seltaro.crafter4Android.homepage.activity;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bralefen.sdk.hjbase.env.CustomizedProfileCardCallback;
import com.bralefen.sdk.hjbase.env.PartnerLoginFailCallback;
import com.bralefen.sdk.hjbase.env.PartnerLoginSuccessCallback;
import com.bralefen.sdk.hjbase.env.PartnerResultCallback;
import com.bralefen.sdk.shell.HJSDK;
import com.bralefen.sdk.shell.exception.HjSdkException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.baichuan.Adapter.Base.BaseRecyclerViewAdapter;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.course.services.VipInfoHJLiveService;
import com.seltaro.crafter4Android.curriculum.bean.BeanCurriculumHomeEmpty;
import com.seltaro.crafter4Android.homepage.adapter.AdapterHJLiveGrid;
import com.seltaro.crafter4Android.homepage.bean.HJLive;
import com.seltaro.crafter4Android.homepage.bean.HJLiveData;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.SharedPreferencesUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.widgets.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ActivityHJLiveRoom extends BaseActivity{
	private RecyclerView mRecyclerView;
	private LinearLayoutManager LLayoutManager;

	private List<BaseSerializableBean> datalist = new ArrayList<BaseSerializableBean>();
	private AdapterHJLiveGrid mAdapter;

	/**
	 * Null until a page arrives; string concatenation in moreUrl() then writes the literal text
	 * "null". Each successful page response replaces it with that response's offset.
	 */
	private String mOffsetId = null; 

	private ImageView iv_back_top;

	private SwipeRefreshLayout srl;
	private LoadingView loadingView;
	/**
	 * Holds the last parsed response and is shared by both request handlers, so each response
	 * replaces the previous one.
	 */
	private HJLive parent;

	private ImageView live_start;
	/**
	 * Set by showDialog from AlertDialogUtil.showPopWindowHJLive's return value, and closed by
	 * dismissDialog when that callback fires.
	 */
	private PopupWindow mPopWindowHJLive;

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_hj_live_room;
	}

	@Override
	protected void onInitView() {
		loadingView =(LoadingView)findViewById(R.id.view_live_loading);
		TextView topTitle = (TextView) findViewById(R.id.text_layout_common_top_title);
		topTitle.setText("直播");

		srl =(SwipeRefreshLayout)findViewById(R.id.srl_refresh);
		srl.setColorSchemeResources(R.color.sgk_red_text_color);

		live_start = (ImageView)findViewById(R.id.iv_live_start);

		iv_back_top = (ImageView) findViewById(R.id.iv_back_top);

		mRecyclerView = (RecyclerView) findViewById(R.id.squareGridView);
		LLayoutManager = new LinearLayoutManager(mContext);
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onInitData() {
		mRecyclerView.setLayoutManager(LLayoutManager);
		// The adapter is created here, before getListData and before onSetLinstener uses mAdapter,
		// so those calls depend on this method running first.
		mAdapter = new AdapterHJLiveGrid(mContext,true, datalist);
		mRecyclerView.setAdapter(mAdapter);

		getListData();

		srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The offset is replaced when the refreshed first page arrives, so later load-more
				// requests continue from the offset of the refreshed first page.
				getListData();
			}
		});
	}

	/**
	 * 初始化直播
	 * @param user
	 */
	private void startLive(final HJLiveData.UserBean user) {
		// The button becomes visible and gets a new click listener on every call, so a refresh
		// with status 1 or 2 replaces the previous user's listener.
		live_start.setVisibility(View.VISIBLE);
		live_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {//开启直播时，进行用户密码绑定
					// Password binding must succeed with a non-null result before the stored
					// author info is cleared and the live stream starts. An HjSdkException from
					// either SDK call shows the same failure toast. onFailure does nothing, so a
					// binding mismatch leaves no message.
					HJSDK.checkPasswordBinding((Activity)mContext, user.getUid(),user.getToken(),true,new PartnerResultCallback() {
						@Override
						public void onSuccess(Object arg0) {
							if(arg0!=null){
								//清理掉华椒作者信息
								try {
									SgkUserInfoUtil.removeHJAuthorInfo(mContext);
									HJSDK.startLive((Activity)mContext,user.getUid(),user.getToken(),null, null);
								} catch (HjSdkException e) {
									e.printStackTrace();
									ToastUtil.show(mContext, "开启直播失败");
								}

							}	
						}

						@Override
						public void onFailure(Object arg0) {
							//双方密码不匹配，无法进行密码绑定
						}
					});
				} catch (HjSdkException e) {
					e.printStackTrace();
					ToastUtil.show(mContext, "开启直播失败");
				}
			}
		});
	}

	/**
	 * 解析数据，进行用户状态配置。
	 * @param hJLiveData
	 */
	private void onSetLiveData(final HJLiveData hJLiveData){
		if(!TextUtils.isEmpty(hJLiveData.getName())){
			// Drops the first four characters of the name. For example, "abcdXYZ" gives "XYZ". A
			// name of exactly four characters gives an empty tag, so no tag is set.
			String tagName = hJLiveData.getName().substring(4,hJLiveData.getName().length());
			if(!TextUtils.isEmpty(tagName)){
				//直播标签进行标记
				HJSDK.setTagName(tagName);	
			}
		}
		if(hJLiveData.getUser()!=null){
			if(!TextUtils.isEmpty(hJLiveData.getUser().getUid())){
				//存储华椒用户UID
				SharedPreferencesUtil.saveUserHJUID(mContext, hJLiveData.getUser().getUid());
			}
			if(!TextUtils.isEmpty(hJLiveData.getUser().getToken())){
				//存储华椒用户Token
				SharedPreferencesUtil.saveUserHJToken(mContext, hJLiveData.getUser().getToken());
			}
			// Status 0 hides the button, and statuses 1 and 2 both show it. Any other value leaves
			// the button as it was.
			if(hJLiveData.getUser().getStatus()==0){
				live_start.setVisibility(View.GONE);
			}else if(hJLiveData.getUser().getStatus()==1){
				//开启直播
				startLive(hJLiveData.getUser());
			}else if(hJLiveData.getUser().getStatus()==2){
				//开启直播
				startLive(hJLiveData.getUser());
			}
		}

	}

	private String moreUrl(){
		// With mOffsetId "25", the URL is HJ_LIVE_ROOM_LIST + userId + "&offset=25". The same
		// offset gives the same string, and the scroll listener relies on this to skip repeats.
		return SgkRequestAPI.HJ_LIVE_ROOM_LIST+SgkUserInfoUtil.getUserId(mContext)+"&offset="+mOffsetId;
	}

	/*
	 * 加载更多 数据
	 */
	private void getListMoreData() {
		AsyncHttpUtil.doGet(mContext, moreUrl(), new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// mOffsetId changes only in onSuccess, so this call produces the same URL as the
				// request just sent.
				mAdapter.startLoadMore(moreUrl(), null);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String arg2) {
				parent = JsonParseUtil.parseBean(arg2, HJLive.class);
				if(parent != null) {
					if (parent.getStatus() == 1) {
						if(parent.getData()!=null){
							if (parent.getData().getFeeds()!=null && parent.getData().getFeeds().size()>0) {
								datalist.addAll(parent.getData().getFeeds());
								// Gives the start index of the new rows. For example, with 10 rows
								// already present and a page of 5, the list grows to 15 and the
								// insert starts at 10 with a count of 5.
								mAdapter.notifyItemRangeInserted(datalist.size() - parent.getData().getFeeds().size(), parent.getData().getFeeds().size());
								//接口返回是否还有更多数据，true=继续加载，false=停在加载这里
								if (parent.getData().isMore()){
									mAdapter.stopLoadMore(null);
								} else {
									mAdapter.endLoadMore(null);
								}
							} else {
								//展示加载完毕
								Toast.makeText(getApplicationContext(),"数据加载完毕",Toast.LENGTH_SHORT).show();
								// An empty page still calls stopLoadMore, not endLoadMore, so
								// scrolling can trigger another request.
								mAdapter.stopLoadMore(null);
							}
							// The offset advances even when the page was empty, so the next
							// load-more asks for the following offset.
							mOffsetId=parent.getData().getOffset();
						}
					} else {
						ToastUtil.show(mContext, parent.getInfo());
						mAdapter.stopLoadMore(null);
					}
				} else {
					ToastUtil.show(mContext, "数据解析失败");
					mAdapter.stopLoadMore(null);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				ToastUtil.show(mContext, "访问网络失败");
				// A failed load leaves mOffsetId unchanged, so the reload listener's
				// getListMoreData retries the same URL.
				mAdapter.failedLoadMore(null);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/*
	 * 初始化数据
	 */
	private void getListData() {
		// The first page carries no offset parameter. The offset from its response seeds later
		// load-more URLs.
		AsyncHttpUtil.doGet(mContext, SgkRequestAPI.HJ_LIVE_ROOM_LIST+SgkUserInfoUtil.getUserId(mContext), new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				srl.setRefreshing(true);
				// Resets the adapter's load-more state before the refreshed first page replaces
				// the list.
				mAdapter.stopLoadMore(null);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				parent = JsonParseUtil.parseBean(arg2, HJLive.class);
				if(parent != null) {
					if (parent.getStatus() == 1) {
						if(parent.getData()!=null){
							//解析用户数据
							onSetLiveData(parent.getData());
							if (parent.getData().getFeeds()!=null && parent.getData().getFeeds().size()>0) {
								datalist.clear();
								datalist.addAll(parent.getData().getFeeds());
								mAdapter.notifyDataSetChanged();
								//接口返回是否还有更多数据，true=继续加载，false=停在加载这里
								if (!parent.getData().isMore()) {
									mAdapter.endLoadMore(null);
								}
							} else {
								datalist.clear();
								// An empty first page leaves exactly one placeholder bean in the
								// list instead of an empty list.
								datalist.add(new BeanCurriculumHomeEmpty());
								mAdapter.notifyDataSetChanged();
							}
							mOffsetId=parent.getData().getOffset();
						}
					} else {
						ToastUtil.show(mContext, parent.getInfo());
					}
				} else {
					ToastUtil.show(mContext, "数据解析失败");
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				ToastUtil.show(mContext, "访问网络失败");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish follows both onSuccess and onFailure, so the spinner and the initial
				// loading view are cleared in either case.
				srl.setRefreshing(false);
				loadingView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onSetLinstener() {
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				int currentPos = LLayoutManager.findLastVisibleItemPosition();
				int count = mAdapter.getItemCount();
				// The back-to-top button appears once the last visible position reaches 10, that
				// is, the eleventh row.
				if(currentPos >= 10){
					iv_back_top.setVisibility(View.VISIBLE);
				}else {
					iv_back_top.setVisibility(View.GONE);
				}
				//auto pagerLoad logic
				//这里加载更多的处理
				if(mAdapter.enableLoadMore() && dy > 0 && count - currentPos < 2){
					if(mAdapter.getHoldLoadMoreUrl()==null){
						getListMoreData();
					}else if(!mAdapter.getHoldLoadMoreUrl().equals(moreUrl())){
						getListMoreData();
					}
				}
			}
		});
		//reload logic
		mAdapter.setOnReloadListener(new BaseRecyclerViewAdapter.OnReloadListener() {
			@Override
			public void onReload() {
				// Retries with the current offset after a failedLoadMore.
				getListMoreData();
			}
		});

		HJSDK.setPartnerLoginSuccessCallback(new PartnerLoginSuccessCallback() {
			@Override
			public void onPartnerLoginSuccess(String partner_uid, String partner_token, String hj_uid) {
				//提交华椒uid给后台
				VipInfoHJLiveService.startActionSubmitHJLiveAnchorId(mContext,hj_uid);
			}
		});

		HJSDK.setPartnerLoginFailCallback(new PartnerLoginFailCallback() {
			@Override
			public void onPartnerLoginFail(String partner_id, String partner_token) {
				ToastUtil.show(mContext, "花椒帐号激活失败,请重新登录后重试");
				GoToOtherActivity.goToLogin((Activity) mContext);
			}
		});

		HJSDK.setCustomizedProfileCardCallback(new CustomizedProfileCardCallback() {
			@Override
			public void requestSuccess(String hj_uid, String iv_profile_card_nickName, String iv_profile_card_icon, int fansNum, int userLevel, int gender) {

			}

			@Override
			public void dismissDialog() {
				// 主动关闭弹窗按钮的点击事件
				if (mPopWindowHJLive != null) {
					mPopWindowHJLive.dismiss();
				}
			}

			@Override
			public void requestFail() {

			}

			@Override
			public void showDialog(Activity activity, String clickUid, String iv_profile_card_nickName, String iv_profile_card_icon, int fansNum, int userLevel, int gender) {
				// The popup opens only when the clicked uid equals the stored author's non-empty
				// HjId. Other profiles open nothing here.
				if (SgkUserInfoUtil.getHJAuthorInfo(mContext) != null && !TextUtils.isEmpty(SgkUserInfoUtil.getHJAuthorInfo(mContext).getHjId()) && clickUid.equals(SgkUserInfoUtil.getHJAuthorInfo(mContext).getHjId())) {
					mPopWindowHJLive = AlertDialogUtil.showPopWindowHJLive(mContext, mPopWindowHJLive);
					mPopWindowHJLive.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				}
			}
		});

		// Sends the click to this activity's onClick, which scrolls to the top.
		iv_back_top.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_top:
			//点击滚到顶部
			mRecyclerView.scrollToPosition(0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRegistReceiver() {
	}

	@Override
	protected void onUnRegistReceiver() {
	}

}
