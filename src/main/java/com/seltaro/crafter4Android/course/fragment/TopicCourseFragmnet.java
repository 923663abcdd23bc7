/*
 * Shows course topic tabs, a TabLayout linked to a ViewPager whose pages are FragmentTopic
 * instances, one per tag. Tags are first read from a SharedPreBCUtil cache keyed by tag type;
 * cached tags are shown at once and a quiet network fetch only refreshes the cache, while an empty
 * or missing cache lets the fetch build the tabs and show a toast on failure. A broadcast with the
 * orientation_topic action reloads with a new tag id and selects its tab. The tags, tag_type,
 * tag_id and select_pos fields are shared by the loader, the response handler and the pager
 * adapter, and initAdapter needs the views found in onInitView.
 */
package com.seltaro.crafter4Android.course.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.baichuan.fragments.FragmentTopic;
import com.seltaro.crafter4Android.baichuan.utils.SharedPreBCUtil;
import com.seltaro.crafter4Android.bean.receive.BeanTags;
import com.seltaro.crafter4Android.bean.receive.BeanTagsData;
import com.seltaro.crafter4Android.bean.receive.BeanTagsInfo;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.fragments.base.BaseFragment;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.ArrayList;

import org.apache.http.Header;

public class TopicCourseFragmnet extends BaseFragment {
	private ViewPager mViewPager;
	private TabLayout tl_market_topic;
	/**
	 * Starts empty so the pager has no pages; replaced whole by the cached or fetched list.
	 */
	private ArrayList<BeanTagsInfo> tags = new ArrayList<>();
	private MarketFragmentAdapter marketFragmentAdapter;
	/**
	 * Serves both as the cache key and as the list type passed to each page; this class only ever
	 * assigns "TAG_COURSE".
	 */
	private String tag_type;
	private String tag_id;
	/**
	 * Not reset between loads, so a tag id with no match keeps the previously selected tab.
	 */
	private int select_pos = 0;

	@Override
	protected void onRegistReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.seltaro.crafter4Android.orientation_topic");
		// Registered on the fragment's context and removed in onUnRegistReceiver.
		context.registerReceiver(broadcastReceiver, filter);

	}

	@Override
	protected void onUnRegistReceiver() {
		if (broadcastReceiver != null)
			context.unregisterReceiver(broadcastReceiver);
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Takes the tag id from the broadcast, then reloads, which rebuilds the pager and
			// jumps to the matching tab.
			if ("com.seltaro.crafter4Android.orientation_topic".equals(action)) {
				tag_type = "TAG_COURSE";
				tag_id = intent.getStringExtra("topic_tag_id");
				initTopicData();
			}
		}
	};

	@Override
	protected int getFragmentLayout() {
		return R.layout.fragment_couse_topic;
	}
	
	@Override
	protected void onAdapterLayout() {

	}
	
	private void initTopicData() {
		BeanTagsData tData = SharedPreBCUtil.getTags(getContext(), tag_type);
		if (tData != null) {
			// Falls back to "0" when the cache has no app code, so a course request ends with
			// "&code=0".
			String code = "0";
			if (!TextUtils.isEmpty(tData.getApp_code())) {
				code = tData.getApp_code();
			}
			// Cached tags are shown right away and the fetch passes false, so its response only
			// updates the cache and new tags appear on a later load; with an empty list the fetch
			// passes true and rebuilds the tabs itself.
			if (tData.getTopicTagList() != null && tData.getTopicTagList().size() > 0) {
				tags = tData.getTopicTagList();
				initAdapter();
				if ("TAG_MARKET_PRODUCT".equals(tag_type)) {
					getTopicTags(SgkRequestAPI.SGK_MARKET_TAGS + "&page=product&code=" + code, false);
				} else if ("TAG_MARKET_MATERIAL".equals(tag_type)) {
					getTopicTags(SgkRequestAPI.SGK_MARKET_TAGS + "&page=material&code=" + code, false);
				} else if ("TAG_COURSE".equals(tag_type)) {
					getTopicTags(SgkRequestAPI.SGK_COURSE_TAGS + "&code=" + code, false);
				}
			} else {
				if ("TAG_MARKET_PRODUCT".equals(tag_type)) {
					getTopicTags(SgkRequestAPI.SGK_MARKET_TAGS + "&page=product&code=" + code, true);
				} else if ("TAG_MARKET_MATERIAL".equals(tag_type)) {
					getTopicTags(SgkRequestAPI.SGK_MARKET_TAGS + "&page=material&code=" + code, true);
				} else if ("TAG_COURSE".equals(tag_type)) {
					getTopicTags(SgkRequestAPI.SGK_COURSE_TAGS + "&code=" + code, true);
				}
			}

		} else {
			// With nothing cached, every request uses code "0" and refreshes the tabs when it
			// answers.
			if ("TAG_MARKET_PRODUCT".equals(tag_type)) {
				getTopicTags(SgkRequestAPI.SGK_MARKET_TAGS + "&page=product&code=" + "0", true);
			} else if ("TAG_MARKET_MATERIAL".equals(tag_type)) {
				getTopicTags(SgkRequestAPI.SGK_MARKET_TAGS + "&page=material&code=" + "0", true);
			} else if ("TAG_COURSE".equals(tag_type)) {
				getTopicTags(SgkRequestAPI.SGK_COURSE_TAGS + "&code=" + "0", true);
			}
		}
	}

	@Override
	protected void onInitData() {
		tag_type = "TAG_COURSE";
		// Reads the starting tag from the host activity's intent, so the fragment must be attached
		// when this runs.
		tag_id = getActivity().getIntent().getStringExtra("topic_tag_id");
		initTopicData();
	}

	private void initAdapter() {
		// A null or empty tag id skips the search; if several tags share the id, the last match
		// wins.
		if (!TextUtils.isEmpty(tag_id) && tags != null && tags.size() > 0) {
			for (int i = 0; i < tags.size(); i++) {
				if (tag_id.equals(tags.get(i).getTag_id())) {
					select_pos = i;
				}
			}
		}
		// A new adapter is built on every load, and setupWithViewPager fills the tabs from
		// getPageTitle.
		marketFragmentAdapter = new MarketFragmentAdapter(getChildFragmentManager());
		mViewPager.setAdapter(marketFragmentAdapter);
		tl_market_topic.setupWithViewPager(mViewPager);
		marketFragmentAdapter.notifyDataSetChanged();
		// Moves to the selected tab with a smooth scroll.
		mViewPager.setCurrentItem(select_pos, true);
	}

	@Override
	protected void onInitView() {
		mViewPager = (ViewPager) findViewById(R.id.vp_market_home);
		tl_market_topic = (TabLayout) findViewById(R.id.tl_market_home);
		tl_market_topic.setTabMode(TabLayout.MODE_SCROLLABLE);
	}

	@Override
	protected void onSetListener() {

	}

	/** 对应fragment适配器 */
	class MarketFragmentAdapter extends FragmentPagerAdapter {

		public MarketFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets the current tag type and the id of the tag at its position as
			// arguments.
			FragmentTopic fragmentTopic = new FragmentTopic();
			Bundle bundle = new Bundle();
			bundle.putString("topic_list_type", tag_type);
			bundle.putString("topic_tag_id", tags.get(position).getTag_id());
			fragmentTopic.setArguments(bundle);
			return fragmentTopic;
		}

		@Override
		public int getCount() {
			// Reads the tags field live, so it must be replaced before the adapter is rebuilt or
			// notified.
			return tags.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tags.get(position).getTag_name();
		}
	}

	/**
	 * isNeedRefresh decides whether a good response rebuilds the tabs and whether failures show a
	 * toast.
	 */
	private void getTopicTags(String url, final boolean isNeedRefresh) {
		AsyncHttpUtil.doGet(getContext(), url, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				if (isNeedRefresh) ToastUtil.show(getContext(), "服务器打瞌睡了...请重试");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if (!TextUtils.isEmpty(responseString)) {
					BeanTags bTTags = JsonParseUtil.parseBean(responseString, BeanTags.class);
					if (bTTags != null) {
						// Status 1 with data saves the raw response under tag_type; a non-null
						// list then replaces the tabs only when a refresh was asked for, and an
						// empty list leaves zero tabs.
						if (bTTags.getStatus() == 1) {
							if (bTTags.getData() != null) {
								SharedPreBCUtil.saveTags(getContext(), tag_type, responseString);
								if (isNeedRefresh && bTTags.getData().getTopicTagList() != null) {
									tags = bTTags.getData().getTopicTagList();
									initAdapter();
								}
							}
						} else if (bTTags.getStatus() == -220001) {

						}
					} else {
						// Unparseable or empty responses are reported only when the tabs depend on
						// this fetch.
						if (isNeedRefresh) ToastUtil.show(getContext(), "服务器打瞌睡了...请重试");
					}
				} else {
					if (isNeedRefresh) ToastUtil.show(getContext(), "服务器打瞌睡了...请重试");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		
	}
}
