/*
 * An activity built on BaseActivity that declares the widgets of a profile-style screen and
 * overrides the base class's setup hooks; every override here has an empty body, so the widget
 * fields are never assigned and keep their null starting values.
 */
package com.selbemex.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selbemex.view.base.BaseActivity;
import com.selbemex.view.ui.smartimage.SmartImageView;

/**
 * 个人中心
 */

public class ActivityPersonal extends BaseActivity {

    private ImageView mBack = null;
    private ImageView mSetting = null;
    private TextView mTopTitle = null;
    private ImageView mLeftMsg = null;
    private ImageView mRightAttention = null;
    private SmartImageView mUserProtrait = null;
    private RadioButton mSexBtn = null;
    private TextView mUserName = null;
    private TextView mUserLocation = null;
    private TextView mUserInfo = null;
    private TextView mPublishedCourse = null;
    private TextView mLikedCourse = null;
    private TextView mFans = null;
    private TextView mAttention = null;
    private ViewPager mViewPager = null;

    /**
     * Reports zero pages and rejects every view-object pair, so a ViewPager given this adapter has
     * nothing to display.
     */
    class CustomAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return false;
        }
    }

    @Override
    protected void mySetContentView() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitleView() {

    }

    @Override
    protected void layout() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void stopTask() {

    }

    /**
     * Click handler with an empty body, so a click routed here has no effect.
     */
    @Override
    public void onClick(View view) {

    }
}
