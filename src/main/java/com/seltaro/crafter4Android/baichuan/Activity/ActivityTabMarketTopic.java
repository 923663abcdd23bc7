/*
 * Shows topic lists as scrollable tabs, one FragmentTopic page per tag, for the tag type given in
 * the intent. onInitData first looks for tags that SharedPreBCUtil caches per tag type. A
 * non-empty cached list builds the pager at once, and a background request then only refreshes the
 * cache. A missing or empty cache waits for getTopicTags to fetch the tags and build the pager.
 * Each page receives the tag type and its own tag id, and the tab matching the topic_tag_id extra
 * opens first. The shared fields tags and select_pos tie the request handler, initAdapter and the
 * pager adapter together.
 */
package com.seltaro.crafter4Android.baichuan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseAppCompatActivity;
import com.seltaro.crafter4Android.baichuan.fragments.FragmentTopic;
import com.seltaro.crafter4Android.baichuan.utils.SharedPreBCUtil;
import com.seltaro.crafter4Android.bean.receive.BeanTags;
import com.seltaro.crafter4Android.bean.receive.BeanTagsData;
import com.seltaro.crafter4Android.bean.receive.BeanTagsInfo;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 市集专题
 */
public class ActivityTabMarketTopic extends BaseAppCompatActivity {

    private TabLayout tl_market_topic;
    private ViewPager mViewPager;
    private MarketFragmentAdapter marketFragmentAdapter;
    protected ImageView topLeft;
    protected ImageView topRight;
    private TextView topTitle;
    private String[] titles = {"手作市集", "材料商店"};
    /**
     * Drives the pager: getCount, getItem and getPageTitle all read this list, so replacing it
     * must be followed by initAdapter. It starts empty, which gives zero pages.
     */
    private ArrayList<BeanTagsInfo> tags = new ArrayList<>();
    /**
     * tag_type picks the title, the request URL and the cache key; tag_id only chooses which tab
     * opens first.
     */
    private String tag_type, tag_id;
    /**
     * Index of the tab opened first; it stays 0 when no tag matches tag_id.
     */
    private int select_pos = 0;

    @Override
    protected void onInitData() {
        Intent intent = getIntent();
        tag_type = intent.getStringExtra("topic_list_type");
        tag_id = intent.getStringExtra("topic_tag_id");

        // The two market types share one title. Any other value leaves the title untouched and,
        // below, sends no request.
        if ("TAG_MARKET_PRODUCT".equals(tag_type)) {
            topTitle.setText("市集专题");
        } else if ("TAG_MARKET_MATERIAL".equals(tag_type)) {
            topTitle.setText("市集专题");
        } else if ("TAG_COURSE".equals(tag_type)) {
            topTitle.setText("教程专题");
        }

        BeanTagsData tagsData = SharedPreBCUtil.getTags(mContext, tag_type);
        if (tagsData != null) {
            // The cached app code is sent with the request; "0" is used when the cache has none,
            // the same value that is sent when nothing is cached at all.
            String code = "0";
            if (!TextUtils.isEmpty(tagsData.getApp_code())) {
                code = tagsData.getApp_code();
            }
            if (tagsData.getTopicTagList() != null && tagsData.getTopicTagList().size() > 0) {
                tags = tagsData.getTopicTagList();
                // With cached tags the pager is built before the request, and needRefresh false
                // means the response only updates the cache, not the visible tabs.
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
                    // With no usable cached list, needRefresh true makes the response rebuild the
                    // pager.
                    getTopicTags(SgkRequestAPI.SGK_MARKET_TAGS + "&page=product&code=" + code, true);
                } else if ("TAG_MARKET_MATERIAL".equals(tag_type)) {
                    getTopicTags(SgkRequestAPI.SGK_MARKET_TAGS + "&page=material&code=" + code, true);
                } else if ("TAG_COURSE".equals(tag_type)) {
                    getTopicTags(SgkRequestAPI.SGK_COURSE_TAGS + "&code=" + code, true);
                }
            }
        } else {
            if ("TAG_MARKET_PRODUCT".equals(tag_type)) {
                getTopicTags(SgkRequestAPI.SGK_MARKET_TAGS + "&page=product&code=0", true);
            } else if ("TAG_MARKET_MATERIAL".equals(tag_type)) {
                getTopicTags(SgkRequestAPI.SGK_MARKET_TAGS + "&page=material&code=0", true);
            } else if ("TAG_COURSE".equals(tag_type)) {
                getTopicTags(SgkRequestAPI.SGK_COURSE_TAGS + "&code=0", true);
            }
        }
    }

    private void initAdapter() {
        // The loop doesn't stop on a match, so the last tag whose id equals tag_id wins; for
        // example, ids [a, b, c] with tag_id b give select_pos 1.
        if (!TextUtils.isEmpty(tag_id) && tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                if (tag_id.equals(tags.get(i).getTag_id())) {
                    select_pos = i;
                }
            }
        }
        // A new adapter is built on every call, so a rebuild after the network response replaces
        // any pages made from the cache.
        marketFragmentAdapter = new MarketFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(marketFragmentAdapter);
        // Binding the TabLayout to the pager makes each tab's label come from getPageTitle.
        tl_market_topic.setupWithViewPager(mViewPager);
        marketFragmentAdapter.notifyDataSetChanged();
        // Jumps to the tab chosen above, with smooth scrolling.
        mViewPager.setCurrentItem(select_pos, true);
    }


    @Override
    protected void onInitView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);
        topTitle = (TextView) findViewById(R.id.text_layout_common_top_title);
        topLeft = (ImageView) findViewById(R.id.img_layout_common_top_left);
        topLeft.setVisibility(View.INVISIBLE);
        topRight = (ImageView) findViewById(R.id.img_layout_common_top_right);
        topRight.setVisibility(View.INVISIBLE);
        mViewPager = (ViewPager) findViewById(R.id.vp_market_home);
        tl_market_topic = (TabLayout) findViewById(R.id.tl_market_home);
        // Scrollable mode lets any number of tags fit as tabs instead of squeezing them into the
        // screen width.
        tl_market_topic.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.sgk_activity_tab_market_tab_home;
    }


    @Override
    protected void onAdapterLayout() {

    }


    @Override
    protected void onSetLinstener() {
    }

    @Override
    protected void onRegistReceiver() {

    }

    @Override
    protected void onUnRegistReceiver() {

    }

    class MarketFragmentAdapter extends FragmentPagerAdapter {

        public MarketFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            FragmentTopic fragmentTopic = new FragmentTopic();
            Bundle bundle = new Bundle();
            bundle.putString("topic_list_type", tag_type);
            // position stays within tags because getCount returns tags.size().
            bundle.putString("topic_tag_id", tags.get(position).getTag_id());
            fragmentTopic.setArguments(bundle);
            return fragmentTopic;
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tags.get(position).getTag_name();
        }

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        realFinish();
    }

    private void getTopicTags(String url, final boolean needRefresh) {

        AsyncHttpUtil.doGet(mContext, url, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (!TextUtils.isEmpty(responseString)) {
                    // The raw response is cached only when it parses, has status 1 and carries
                    // data, so a reply that fails these checks never overwrites the cached tags.
                    BeanTags beanTags = JsonParseUtil.parseBean(responseString, BeanTags.class);
                    if (beanTags != null) {
                        if (beanTags.getStatus() == 1) {
                            if (beanTags.getData() != null) {
                                SharedPreBCUtil.saveTags(mContext, tag_type, responseString);
                                if (needRefresh) {
                                    if (beanTags.getData().getTopicTagList() != null) {
                                        // A null tag list keeps the previous tags, which on a
                                        // first load is the empty list, so initAdapter then builds
                                        // no pages.
                                        tags = beanTags.getData().getTopicTagList();
                                    }
                                    initAdapter();
                                }
                            }
                        } else if (beanTags.getStatus() == -220001) {
                        }
                    } else {
                        // Error toasts appear only on a foreground load; a background refresh
                        // fails silently while the cached tabs stay on screen.
                        if (needRefresh)
                            ToastUtil.show(mContext, "服务器打瞌睡了...请重试");
                    }
                } else {
                    if (needRefresh)
                        ToastUtil.show(mContext, "服务器打瞌睡了...请重试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failure toasts the raw response text whether or not this was a background
                // refresh.
                ToastUtil.show(mContext, responseString);
            }
        });
    }
}
