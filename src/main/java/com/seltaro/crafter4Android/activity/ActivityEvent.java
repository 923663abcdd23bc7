/*
 * Tabbed screen for one event. The event id and status come from the launch intent, and three tabs
 * show the event description, the newest entries and the entries ordered by votes.
 * getAdapterContent builds each tab's fragment with a bundle holding its URL and the event id and
 * status. Page titles are loaded once from a string array and then reused.
 */
package com.seltaro.crafter4Android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseTabActivity;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.fragments.FragmentEventDes;
import com.seltaro.crafter4Android.fragments.FragmentOpus;
import com.seltaro.crafter4Android.fragments.base.BaseFragment;
import com.seltaro.crafter4Android.utils.XUtils;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * 活动
 * 
 * 
 */
public class ActivityEvent extends BaseTabActivity implements OnRefreshListener {

	/**
	 * Positions passed to getAdapterContent; the page titles come from the string array in the
	 * same index order.
	 */
	private final int TAB_EVENT_DES = 0;
	private final int TAB_OPUS_NEW = 1;
	private final int TAB_OPUS_VOTE = 2;

	private String event_id;
	private String event_status;

	private String[] titlies = null;

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onInitData() {
		super.onInitData();
		Intent intent = getIntent();
		// getAdapterContent puts these values into URLs; if the extra is missing, string
		// concatenation writes "&cid=null".
		event_id = intent.getStringExtra("event_id");
		event_status = intent.getStringExtra("event_status");
	}

	@Override
	protected boolean getTabShouldExpand() {
		return true;
	}

	@Override
	protected String getTopTitle() {
		return "活动";
	}

	@Override
	protected String[] getPageTitles() {
		// Loads the titles on the first call and returns the stored array afterwards.
		if (titlies == null || titlies.length < 1) {
			titlies = getResources().getStringArray(R.array.activity_event);
		}
		return titlies;
	}

	@Override
	protected Fragment getAdapterContent(int position) {
		BaseFragment bf = null;
		Bundle bundle = new Bundle();
		// A position outside 0 to 2 matches no case and returns null.
		switch (position) {
		case TAB_EVENT_DES:
			bundle.putString("url", SgkRequestAPI.SGQ_COMPETITION_DES + "&cid="
					+ event_id);
			bundle.putString("event_status", event_status);
			bundle.putString("event_id", event_id);
			bf = new FragmentEventDes();
			bf.setArguments(bundle);
			break;
		case TAB_OPUS_NEW:
			String urlNew = SgkRequestAPI.SGQ_COMPETITION_OPUS_LIST + "&cid="
					+ event_id;
			bundle.putString("url", urlNew);
			bundle.putString("event_status", event_status);
			bundle.putString("event_id", event_id);
			// Only the newest tab sets is_new; the vote tab differs by the order=votes parameter
			// and by leaving the flag unset.
			bundle.putBoolean("is_new", true);
			bf = new FragmentOpus();
			bf.setArguments(bundle);
			break;
		case TAB_OPUS_VOTE:
			String urlVote = SgkRequestAPI.SGQ_COMPETITION_OPUS_LIST
					+ "&order=votes&cid=" + event_id;
			bundle.putString("url", urlVote);
			bundle.putString("event_status", event_status);
			bundle.putString("event_id", event_id);
			bf = new FragmentOpus();
			bf.setArguments(bundle);
			break;
		}
		return bf;
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetLinstener() {

	}

	@Override
	protected void onRegistReceiver() {
		super.onRegistReceiver();
	}

	@Override
	protected void onUnRegistReceiver() {
		super.onUnRegistReceiver();
	}

	@Override
	public void onRefreshStarted(View view) {

	}

	@Override
	public void onScrollToBottom() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void recoverPopViewStatus(int theIndex) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		XUtils.registerFeedbackShake(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}

}
