/*
 * Discover screen built on the tab base, reduced to one page at position 0 (the feed fragment)
 * with the tab strip and side buttons hidden. For logged-in users a title switch opens a popup to
 * choose between the "all" and "friends" feed. Each choice updates the subtitle and sends a
 * refresh broadcast through ManagerBroadCast. Login and logout broadcasts reset the switch's
 * visibility and the filter. A scroll broadcast sends the current page back to the top. Page
 * selection keeps the static CURRENT_SELECT_FRAGMENT and the top title up to date.
 */
package com.seltaro.crafter4Android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseTabActivity;
import com.seltaro.crafter4Android.application.CrafterApplication;
import com.seltaro.crafter4Android.fragments.FragmentDynamic;
import com.seltaro.crafter4Android.fragments.base.BaseFragment;
import com.seltaro.crafter4Android.fragments.base.BaseMultiFragment;
import com.seltaro.crafter4Android.manager.ManagerBroadCast;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityTabDiscover extends BaseTabActivity {

	//首页分组
	public final static int TAB_HOME = 0;//首页
	//动态分组
	public final static int TAB_DYNAMIC = 1;
	//专家分组
	public final static int TAB_EXPERT = 2;
	//排行分组
	public final static int TAB_RANK = 3;
	//话题分组
	public final static int TAB_TOPIC = 4;
	//首页选中主标签
	public static int HOME_RADIO_SELECT = TAB_HOME;
	/**
	 * Static and updated on every page selection. It starts at TAB_HOME, which is 0.
	 */
	public static int CURRENT_SELECT_FRAGMENT = HOME_RADIO_SELECT;

	
	private String[] titlies = null;
	/**
	 * Set by popToggle and cleared by the popup's dismiss listener, so it tracks whether the popup
	 * is open.
	 */
	private boolean bolPopIsShow = false;
	private PopupWindow popDynamic = null;
	
	private static Boolean isExit = false;
	
	
	private TextView textHideTitle;
	private ImageView imgHideArrow;
	private View hideView;

	@Override
	protected boolean getTabShouldExpand() {
		return true;
	}
	
	@Override
	protected String getTopTitle() {
		return getString(R.string.sgk_dynamic);
	}

	@Override
	protected String[] getPageTitles() {
		return getTitlies();
	}

	
	private String[] getTitlies() {
		// Loaded from resources on first use, and again if the array is null or empty.
		if (titlies == null || titlies.length < 1) {
			titlies = getResources().getStringArray(R.array.activity_discover_new2);
		}
		return titlies;
	}

	@Override
	protected void onInitView() {
		super.onInitView();
		
		topLeft.setVisibility(View.GONE);
		topRight.setVisibility(View.GONE);
		
		textHideTitle = (TextView) findViewById(R.id.text_layout_common_top_sub_title);
		imgHideArrow = (ImageView) findViewById(R.id.img_layout_common_top_arrow);
		hideView = findViewById(R.id.rl_layout_common_top_hide);
		// Shown only if the user is logged in when the view is built. After that, the login and
		// logout broadcasts switch it.
		hideView.setVisibility(SgkUserInfoUtil.userHasLogin(this) ? View.VISIBLE : View.GONE);
		
		// The tab strip and tabs are hidden, so pages change only by swiping.
		rlTab.setVisibility(View.GONE);
		mTab.setVisibility(View.GONE);
		textHideTitle.setText(R.string.sgk_dynamic_friends);

	}

	@Override
	protected void onAdapterLayout() {
	}

	
	@Override
	protected Fragment getAdapterContent(int position) {
		// Only position 0 creates a fragment, the feed. The fragment is then linked to the pager
		// so the top view can follow its scrolling.
		BaseMultiFragment bf = null;
		switch (position) {
		case 0:
			bf = new FragmentDynamic();
			break;
		default:
			break;
		}
		bf.setPoppyViewRelevance(mViewPager, position);
		return bf;
	}
	
	private void scrollCurrentPage(){
		// Asks the pager adapter for the fragment on the current page. Only a BaseMultiFragment
		// can be scrolled to the top.
		BaseFragment fragment = (BaseFragment) mAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
		if (null != fragment && fragment instanceof BaseMultiFragment) {
			((BaseMultiFragment) fragment).scrollToTop();
		}
	}




	@Override
	protected void onSetLinstener() {
		hideView.setOnClickListener(this);
		
		setPagerListener(new PageSelect() {
			
			@Override
			public void onSelect(int position) {
				// The title comes from the title array, but page 0 shows the app name instead. The
				// switch is shown only on TAB_DYNAMIC (1) when logged in. For example, page 0
				// while logged in hides it.
				CURRENT_SELECT_FRAGMENT = position;
				hideView.setVisibility(View.GONE);
				mTopTitle.setText(titlies[position]);
				if(position == 0){
					mTopTitle.setText(getString(R.string.sgkapp_name));
				}
				if(SgkUserInfoUtil.userHasLogin(mContext)){
					switch (position) {
					case TAB_DYNAMIC:
						hideView.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
				}

			}
		});
		mTopTitle.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_layout_common_top_hide:
			
			popToggle();
			
			break;
			
		default:
			break;
		}
		
	}
	
	private void popToggle() {
		
		// The state is flipped first. true builds a new popup on every opening, and false closes
		// any open one.
		bolPopIsShow = !bolPopIsShow;
		if(bolPopIsShow){
			imgHideArrow.setBackgroundResource(R.drawable.sgk_dynamic_arrow_up);
			View content = LayoutInflater.from(this).inflate(R.layout.sgk_pop_dynamic, null);
			// The popup size is 100 by 90 dp, converted to pixels for this screen.
			popDynamic = new PopupWindow(
					content, 
					DensityUtil.dip2px(mContext, 100), 
					DensityUtil.dip2px(mContext, 90));
			View all = content.findViewById(R.id.text_pop_dynamic_all);
			View friends = content.findViewById(R.id.text_pop_dynamic_friends);
			
			all.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					textHideTitle.setText(getString(R.string.sgk_dynamic_all));
					// Dismissing runs the dismiss listener, which resets the arrow and the open
					// flag.
					popDynamic.dismiss();
					ManagerBroadCast.sendRefreshDynamicDataAll(mContext);
					
				}
			});
			
			friends.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					textHideTitle.setText(getString(R.string.sgk_dynamic_friends));
					popDynamic.dismiss();
					ManagerBroadCast.sendRefreshDynamicDataFriends(mContext);
				}
			});
			
			popDynamic.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss() {
					imgHideArrow.setBackgroundResource(R.drawable.sgk_dynamic_arrow_down);
					bolPopIsShow = false;
				}
			});
			
			// An outside-touchable popup with a background drawable, even an empty one, is closed
			// by taps outside it, which also runs the dismiss listener.
			content.setFocusableInTouchMode(true);
			popDynamic.setTouchable(true);
			popDynamic.setOutsideTouchable(true);

			popDynamic.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
			
			popDynamic.showAsDropDown(hideView);
			popDynamic.setAnimationStyle(R.style.sgk_pop_animation);
		}else{
			
			if (popDynamic != null && popDynamic.isShowing()) {
				popDynamic.dismiss();
			}
		}
		
	}

	@Override
	protected void onRegistReceiver() {
		// The base class registers its receivers first, then this one is added for login, logout
		// and scroll-to-top.
		super.onRegistReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.seltaro.crafter4Android.login");
		filter.addAction("com.seltaro.crafter4Android.logout");
		filter.addAction("com.seltaro.crafter4Android.action_scrollableview_recover_tab_discover");

		registerReceiver(broadcastReceiver, filter);
	}


	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.seltaro.crafter4Android.login".equals(action)) {
				
				// Page 0 holds the feed, the only page that shows the switch. Login resets the
				// filter to friends and logout resets it to all. Both then refresh the feed.
				if(mViewPager.getCurrentItem()==0){
					hideView.setVisibility(View.VISIBLE);
				}
				textHideTitle.setText(getString(R.string.sgk_dynamic_friends));
				
				ManagerBroadCast.sendRefreshDynamicDataFriends(mContext);
			} else if ("com.seltaro.crafter4Android.logout".equals(action)) {
				if(mViewPager.getCurrentItem()==0){
					hideView.setVisibility(View.GONE);
				}
				textHideTitle.setText(getString(R.string.sgk_dynamic_all));
				
				ManagerBroadCast.sendRefreshDynamicDataAll(mContext);
			}else if("com.seltaro.crafter4Android.action_scrollableview_recover_tab_discover".equals(action)){
				
				scrollCurrentPage();
			}
			
		}
	};

	@Override
	protected void onUnRegistReceiver() {
		// Unregisters in the same order as registration: the base receivers first, then this one.
		super.onUnRegistReceiver();
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
	}
	/**
	 * This isExit is a separate static from the home tab's flag. It follows the same rule: a
	 * second press within 2000 ms closes the app.
	 */
	private void exitBy2Click(){
		if(!isExit){
			 isExit = true;
			 ToastUtil.show(mContext, R.string.sgk_exit_warnning);
			 final Timer tExit = new Timer();
		     tExit.schedule(new TimerTask() {
		      @Override
		      public void run() {
		       isExit = false;
		       tExit.cancel();
		      }
		     }, 2000);
		}else{
			ImageLoadUtil.stop();
			((CrafterApplication)getApplicationContext()).getManagerCache().onClose();
			sendBroadcast(new Intent("com.seltaro.crafter4Android.action_exit_app"));
			realFinish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shake feedback is active only between resume and pause.
		XUtils.registerFeedbackShake(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}
	
}
