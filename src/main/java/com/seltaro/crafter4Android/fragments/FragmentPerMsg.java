package com.seltaro.crafter4Android.fragments;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivityMsgLetterList;
import com.seltaro.crafter4Android.bean.receive.BeanMessageCount;
import com.seltaro.crafter4Android.bean.receive.BeanMessageCountParent;
import com.seltaro.crafter4Android.bean.receive.BeanRecommend;
import com.seltaro.crafter4Android.bean.receive.BeanRecommendParent;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.fragments.base.BaseFragment;
import com.seltaro.crafter4Android.interfaces.OnDialogClickListener;
import com.seltaro.crafter4Android.method.Common;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.tabmy.activity.ActivityMsgCircleList;
import com.seltaro.crafter4Android.tabmy.activity.ActivityMsgCommentList;
import com.seltaro.crafter4Android.tabmy.activity.ActivityMsgReplyList;
import com.seltaro.crafter4Android.tabmy.activity.ActivityMsgTomeList;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.ApkUtil;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.DownLoadFile;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.PullToRefreshUtils;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyScrollView;

/**
 * 个人-消息
 * 
 */
public class FragmentPerMsg extends BaseFragment implements OnRefreshListener{

	private ImageView avater;// 头像
	private TextView title;
	private TextView tipComment, tipReply, tipTome, tipLetter, tipZone;
	private RelativeLayout rlAvater;
	private RelativeLayout rlComment;// 评论我的
	private RelativeLayout rlReply;// 回复我的
	private RelativeLayout rlTome;// @我的
	private RelativeLayout rlLetter;// 私信
	private RelativeLayout rlZone;// 圈子
	
	private View recommend;//推荐应用
	private LinearLayout appParent;//水平滚动
	
	/**
	 * 推荐应用列表
	 */
	List<BeanRecommend> appList = new ArrayList<BeanRecommend>();
	
	/**
	 * 用于处理下拉刷新
	 */
	MyScrollView scrollView = null;
	PullToRefreshLayout mPullToRefreshLayout = null;
	
	int appItemWidth = 0;
	
	@Override
	protected int getFragmentLayout() {
		return R.layout.sgk_fragment_per_msg;
	}

	@Override
	protected void onInitView() {
		avater = (ImageView) findViewById(R.id.img_avater);
		title = (TextView) findViewById(R.id.text_per_msg_avater_title);
		tipComment = (TextView) findViewById(R.id.text_per_msg_comment);
		tipReply = (TextView) findViewById(R.id.text_per_msg_reply);
		tipTome = (TextView) findViewById(R.id.text_per_msg_to_me);
		tipLetter = (TextView) findViewById(R.id.text_per_msg_letter);
		tipZone = (TextView) findViewById(R.id.text_per_msg_zone);
		recommend=findViewById(R.id.ll_per_msg_recommend);
		appParent=(LinearLayout) findViewById(R.id.ll_per_msg_recommend_scroll_parent);
		
		((TextView)findViewById(R.id.text_per_msg_to_me_title)).setText("@我");
		
		//信息项
		rlAvater = (RelativeLayout) findViewById(R.id.rl_per_msg_login);
		rlComment = (RelativeLayout) findViewById(R.id.rl_per_msg_comment);
		rlReply = (RelativeLayout) findViewById(R.id.rl_per_msg_reply);
		rlTome = (RelativeLayout) findViewById(R.id.rl_per_msg_to_me);
		rlLetter = (RelativeLayout) findViewById(R.id.rl_per_msg_letter);
		rlZone = (RelativeLayout) findViewById(R.id.rl_per_msg_zone);
		
		//处理下拉刷新的
		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
		scrollView = (MyScrollView) findViewById(R.id.scroll_msg);
		PullToRefreshUtils.initPullToRefreshScene(getActivity(),mPullToRefreshLayout);

		//推荐应用
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hscroll_sgk_personal_msg_bottom);
		arrowLeft = findViewById(R.id.img_per_msg_recommend_left);
		arrowRight = findViewById(R.id.img_per_msg_recommend_right);
	}
	
	/**
	 * 初始化推荐应用
	 * 应用方块大小：（屏幕宽度－80dp）/4
	 * 点图标／文字出现弹出框
	 */
	private void onInitApp(){
		appItemWidth=(DeviceUtil.getScrrenWidth(context)-DensityUtil.dip2px(context, 80))/4;
		final int iconWidth=appItemWidth-DensityUtil.dip2px(context, 10);
		final int textHeight=DensityUtil.dip2px(context, 12);
		boolean hasApp=appList!=null&& appList.size()>=1;
		if(hasApp){
			recommend.setVisibility(View.VISIBLE);
			appParent.removeAllViews();
			for(int i=0,len=appList.size();i<len;i++){
				View item=LayoutInflater.from(context).inflate(R.layout.sgk_layout_recommend_app, null);
				ImageView icon=(ImageView) item.findViewById(R.id.img_app_icon);
				TextView text=(TextView) item.findViewById(R.id.text_app_name);
				
				LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(appItemWidth, appItemWidth+textHeight);
				item.setLayoutParams(lp);
				icon.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, iconWidth));
				text.setWidth(iconWidth);
				text.setText(appList.get(i).getApp_name());
				//显示图片
				ImageLoadUtil.displayImageDef(context, appList.get(i).getApp_ico(), icon);
				final BeanRecommend bean=appList.get(i);
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showAlertDialog(bean);
					}
				});
				appParent.addView(item);
			}
		}else{
			recommend.setVisibility(View.GONE);
		}
	}
	
	void showAlertDialog(final BeanRecommend bean){
		AlertDialogUtil.showCustomDilaog(context, bean.getApp_describe(), getResources().getString(R.string.sgk_download), new OnDialogClickListener() {
			@Override
			public void onClickOk() {
				String path=bean.getApp_link();
				if (!TextUtils.isEmpty(path)) {
					if(path.endsWith(".apk")){
						DownLoadFile.onDownLoadFile(context, path,bean.getApp_name());
					}else{
						Intent intent = new Intent();
						intent.setData(Uri.parse(path));
						intent.setAction(Intent.ACTION_VIEW);
						context.startActivity(intent);			
					}
				}
			}
			@Override
			public void onClickCancel() {}
		});
	}
	
	/***
	 * 当容器为空，即未登录时，需要重置头像和title，以区分“登录”和“头像、用户名”的区别
	 */
	public void onResetView() {
		if (!SgkUserInfoUtil.userHasLogin(context)) {
			avater.setImageResource(R.drawable.sgk_avater_normal);
			title.setText(Html.fromHtml("点击这里<font color='red'>登录</font>"));
			tipComment.setVisibility(View.GONE);
			tipLetter.setVisibility(View.GONE);
			tipReply.setVisibility(View.GONE);
			tipTome.setVisibility(View.GONE);
			tipZone.setVisibility(View.GONE);
			//不能刷新
			mPullToRefreshLayout.setEnabled(false);
		} else {
			ImageLoadUtil.displayAvatar(context, SgkUserInfoUtil.query(context, "avatar"), avater);
			title.setText(SgkUserInfoUtil.query(context, "uname"));

			//能刷新
			mPullToRefreshLayout.setEnabled(true);
			initView(SgkUserInfoUtil.query(context, "comment"), tipComment);
			initView(SgkUserInfoUtil.query(context, "pm"), tipLetter);
			initView(SgkUserInfoUtil.query(context, "replay"), tipReply);
			initView(SgkUserInfoUtil.query(context, "at"), tipTome);
			initView(SgkUserInfoUtil.query(context, "circle"), tipZone);
		}
	}
	
	private void initView(String tip,TextView dot){
		if("0".equals(tip)){
			dot.setVisibility(View.GONE);
		}else{
			dot.setText(tip);
			dot.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onInitData() {
		//加载推荐应用
		onLoadRecommendApp();
	}
	
	private void onLoadRecommendApp(){
		RequestParams params=new RequestParams();
		params.put("system", "android");
		AsyncHttpUtil.doPost(context, SgkRequestAPI.MESSAGE_RECOMMNED_APPS, params, new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				LogUtil.e(TAG, arg2);
				onParseRecommendJson(arg2);
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				LogUtil.e(TAG, arg2);
			}
		});
	}
	
	/**
	 * 解析数据
	 * @param json
	 */
	private void onParseRecommendJson(String json){
		BeanRecommendParent parent=JsonParseUtil.parseBean(json, BeanRecommendParent.class);
		if(parent!=null && parent.getData()!=null){
			appList.addAll(parent.getData());
			onInitApp();
		}
	}

	@Override
	protected void onAdapterLayout() {
	}

	@Override
	protected void onSetListener() {
		rlAvater.setOnClickListener(this);
		avater.setOnClickListener(this);
		rlComment.setOnClickListener(this);
		rlReply.setOnClickListener(this);
		rlTome.setOnClickListener(this);
		rlLetter.setOnClickListener(this);
		rlZone.setOnClickListener(this);
		scrollView.setOnRefreshListener(this);
		arrowLeft.setOnClickListener(this);
		arrowRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_per_msg_login:
			onClickTitle();
			break;
		case R.id.rl_per_msg_comment:// 评论我的
			if(SgkUserInfoUtil.userHasLogin(context)){
				intent.setClass(context, ActivityMsgCommentList.class);
				ActivityHandover.startActivity(getActivity(), intent);
			}else{
				GoToOtherActivity.go2Login(getActivity());
			}
			break;
		case R.id.rl_per_msg_reply:// 回复
			if(SgkUserInfoUtil.userHasLogin(context)){
				intent.setClass(context, ActivityMsgReplyList.class);
				ActivityHandover.startActivity(getActivity(), intent);
			}else{
				GoToOtherActivity.go2Login(getActivity());
			}
			break;
		case R.id.rl_per_msg_to_me:// @我
			if(SgkUserInfoUtil.userHasLogin(context)){
				intent.setClass(context, ActivityMsgTomeList.class);
				ActivityHandover.startActivity(getActivity(), intent);
			}else{
				GoToOtherActivity.go2Login(getActivity());
			}
			break;
		case R.id.rl_per_msg_letter:// 私信
			if(SgkUserInfoUtil.userHasLogin(context)){
				intent.setClass(context, ActivityMsgLetterList.class);
				ActivityHandover.startActivity(getActivity(), intent);
			}else{
				GoToOtherActivity.go2Login(getActivity());
			}
			break;
		case R.id.rl_per_msg_zone:// 圈子
			if(SgkUserInfoUtil.userHasLogin(context)){
				intent.setClass(context, ActivityMsgCircleList.class);
				ActivityHandover.startActivity(getActivity(), intent);
			}else{
				GoToOtherActivity.go2Login(getActivity());
			}
			break;
		case R.id.img_per_msg_recommend_left:
			horizontalScrollView.arrowScroll(HorizontalScrollView.FOCUS_RIGHT);
			break;
		case R.id.img_per_msg_recommend_right:
			horizontalScrollView.arrowScroll(HorizontalScrollView.FOCUS_LEFT);
			break;
		}
	}

	private void onClickTitle() {
		if (SgkUserInfoUtil.userHasLogin(context)) {
			GoToOtherActivity.goToUserHome(getActivity());
		} else {
			GoToOtherActivity.go2Login(getActivity());
		}
	}
	
	@Override
	protected void onRegistReceiver() {
		super.onRegistReceiver();
		IntentFilter filter = new IntentFilter("com.seltaro.crafter4Android.login");
		filter.addAction("com.seltaro.crafter4Android.logout");
		filter.addAction("com.seltaro.crafter4Android.user_avatar_updated");
		filter.addAction("com.seltaro.crafter4Android.user_uname_updated");
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		filter.addAction("com.seltaro.crafter4Android.message_receive_show_dot");
		filter.addAction("com.seltaro.crafter4Android.message_receive_hide_dot");
		context.registerReceiver(broadcastReceiver, filter);
	}
	
	@Override
	protected void onUnRegistReceiver() {
		super.onUnRegistReceiver();
		if (broadcastReceiver != null) {
			context.unregisterReceiver(broadcastReceiver);
		}
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.seltaro.crafter4Android.logout".equals(action)) {
				onResetView();
			} else if ("com.seltaro.crafter4Android.user_avatar_updated".equals(action)) {
				ImageLoadUtil.displayAvatar(context,SgkUserInfoUtil.query(context, "avatar"), avater);
			} else if ("com.seltaro.crafter4Android.user_uname_updated".equals(action)) {
				title.setText(SgkUserInfoUtil.query(context, "uname"));

			}else if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)){
				long id =intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				String temp=getUriForDownloadedFile(id);
				ApkUtil.install(temp,context);
			}else if("com.seltaro.crafter4Android.message_receive_hide_dot".equals(action)
					|| "com.seltaro.crafter4Android.message_receive_show_dot".equals(action)){
				onResetView();
			}
		}
	};

	/**
	 * 下拉刷新时重新获取消息数
	 */
	@Override
	public void onRefreshStarted(View view) {
		onRereshDataWhenResume();
	}
	
	@Override
	public void onScrollToBottom() {
	}

	/**
	 * 当用户在未登录状态来到这页，然后再在另外某页进行了登录
	 * 此时需要更新这页的信息
	 */
	@Override
	public void onResume() {
		super.onResume();
		onResetView();
	}
	
	private void onRereshDataWhenResume(){
		AsyncHttpUtil.doGet(context,SgkRequestAPI.MESSAGE_ALL_MESSAGE,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						mPullToRefreshLayout.setRefreshComplete();
						LogUtil.e(TAG, arg2);
						BeanMessageCountParent data = JsonParseUtil.parseBean(arg2, BeanMessageCountParent.class);
						if(data != null){
							BeanMessageCount c = data.getData();
							if(c != null){
								Common.onUpdateMessage(context, c.getComment(), c.getReplay(), c.getAt(), c.getPm(), c.getCircle(),c.getCount());
								onResetView();
							}
						}
					}
					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						mPullToRefreshLayout.setRefreshComplete();
					}
				});
	}

	@Override
	public void onPause() {
		super.onPause();
		mPullToRefreshLayout.setRefreshComplete();
	}
	
	//推荐应用的访问
	HorizontalScrollView horizontalScrollView;
	View arrowLeft, arrowRight;
}
