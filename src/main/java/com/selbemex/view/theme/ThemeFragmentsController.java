/*
 * Hosts the theme screen in a right-side sliding menu, with a ThemeFragment as main content and a
 * ThemeMenuFragment in the menu frame. The menu fragment calls filter with its chosen conditions;
 * filter compares them with optionMap, the conditions last passed on, and only calls the
 * registered listener's refreshDate when they differ. optionMap is emptied on every resume and
 * pause, so the first filter after either with any non-empty conditions always triggers a refresh.
 * A broadcast receiver registered in onCreate and unregistered in onDestroy closes the activity
 * when the matching action arrives.
 */
package com.selbemex.view.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;

import java.util.HashMap;
import java.util.Map;

public class ThemeFragmentsController extends SlidingFragmentActivity {

	/*
	 * menu: 滑动菜单 optionMap:存放选择的条件; listener:选择完成后进行数据刷新的监听
	 */
	private SlidingMenu menu;
	/**
	 * Copy of the conditions last sent to the listener; created at the end of onCreate, which runs
	 * before onResume and onPause first clear it.
	 */
	private Map<String, String> optionMap;
	public OnSelectedCompListener listener;
	private MBroadCastReceiver theReceiver;

	@Override
	protected void onResume() {
		optionMap.clear();
		super.onResume();
		MobclickAgent.onPageStart("ThemeFragmentsController");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		optionMap.clear();
		super.onPause();
		MobclickAgent.onPageEnd("ThemeFragmentsController");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSlidingMenu().setMode(SlidingMenu.RIGHT);

		setContentView(R.layout.main_activity_fragment_content);
		menu = getSlidingMenu();
		// When the content layout has no menu frame, the behind view supplies one and sliding is
		// enabled; otherwise a blank view sits behind and sliding is turned off.
		if (findViewById(R.id.menu_frame) == null) {
			setBehindContentView(R.layout.main_activity_menu_frame);

			menu.setSlidingEnabled(true); // 设置滑动菜单一直可用;
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		} else {
			View v = new View(this);
			setBehindContentView(v);
			menu.setSlidingEnabled(false);
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		}

		// set the Above View Fragment
		if (savedInstanceState != null) {
			// A restored fragment is reused so a recreated activity does not stack a second
			// content fragment.
			mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		}
		if (mContent == null) {
			mContent = new ThemeFragment();
		}
		// replace the content and menu view Fragments
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commit();
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new ThemeMenuFragment()).commit();

		// remove the left distance to right when slid out(控制滑动菜单比例)
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);

		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);

		// set the percentage of menu view past the edge to have a fading
		// animation.
		menu.setBehindScrollScale(0.25f);
		menu.setFadeDegree(0.25f);
		optionMap = new HashMap<String, String>();

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏

		theReceiver = new MBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter(
				"COM.SELTARO.CRAFTER4ANDROID.ACTIVITY");
		registerReceiver(theReceiver, intentFilter);
	}

	private Fragment mContent;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home button opens or closes the sliding menu; the event still goes on to the
			// superclass.
			toggle();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key that onCreate reads back.
		getSupportFragmentManager().putFragment(outState, "mContent", mContent);
	}

	public void onBirdPressed(int position) {
	}

	public void setListener(OnSelectedCompListener listener) {
		this.listener = listener;
	}

	public interface OnSelectedCompListener {
		public void refreshDate(Map<String, String> map);
	}

	/**
	 * 点击完成后的操作；分为 1：点击完成，但后台没有刷新过数据;2:和上次的选择条件不同，刷新数据 条件accord with上次请求时的条件,
	 * <p>
	 * 不做任何操作。
	 * 
	 * @param conditionMap
	 *            选择的筛选条件
	 */
	public void filter(HashMap<String, String> conditionMap) {
		// isSame is set true only when a difference is found. Example: stored {style=a}, incoming
		// {style=b}: sizes match, the value differs, so optionMap becomes {style=b} and
		// refreshDate is called. Two empty maps cause no call.
		menu.showContent();
		boolean isSame = false;
		if (optionMap.size() != conditionMap.size()) {
			optionMap.clear();
			for (String _option : conditionMap.keySet())
				optionMap.put(_option, conditionMap.get(_option));
			listener.refreshDate(optionMap);
		} else {
			if (optionMap.size() != 0) {
				String theOption = null;
				for (String _option : optionMap.keySet()) {
					theOption = conditionMap.get(_option);
					// A stored key absent from the new conditions counts as a change.
					if (theOption == null) {
						isSame = true;
						break;
					}
					if (!theOption.equals(optionMap.get(_option))) {
						isSame = true;
						break;
					}
				}
				if (isSame) {
					optionMap.clear();
					for (String _option : conditionMap.keySet())
						optionMap.put(_option, conditionMap.get(_option));
					listener.refreshDate(optionMap);
				}
			}
		}
	}

	private class MBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			ThemeFragmentsController.this.finish();
		}

	}

	@Override
	protected void onDestroy() {
		if (theReceiver != null)
			unregisterReceiver(theReceiver);
		super.onDestroy();
	}

}
