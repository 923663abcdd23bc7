/*
 * Home screen that shows four fragments in a ViewPager linked to a TabLayout. It also has toolbar
 * buttons for a publish popup and for search, plus a row that opens the offline-course screen.
 * onInitView finds the views that onInitData and onSetLinstener then use, so those views must be
 * bound first. Page selections and the search click send analytics events. The back key needs two
 * presses within two seconds to exit the app.
 */
package com.seltaro.crafter4Android.homepage.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivitySearch;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.application.CrafterApplication;
import com.seltaro.crafter4Android.homepage.fragment.FragmentChoiceness;
import com.seltaro.crafter4Android.homepage.fragment.FragmentDynamicNew;
import com.seltaro.crafter4Android.homepage.fragment.FragmentEvent;
import com.seltaro.crafter4Android.homepage.fragment.FragmentExpert;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：首页<br>
 */
public class ActivityTabHomePage extends BaseActivity {

    private PopupWindow mPopWindowPublish;
    /**
     * Static, so it is shared by every instance; true during the two-second window after the first
     * back press.
     */
    private static Boolean isExit = false;

    private ViewPager mViewPager;
    private LinearLayout ll_offline_course;
    /**
     * The order sets the tab positions used by titles and by the analytics switch below.
     */
    private List<Fragment> fragments;
    private TabLayout tl_home_page;
    /**
     * Read by position in getPageTitle, so it must have as many entries as fragments.
     */
    private String[] titles = {"精选","关注","达人","活动"};
    private TextView topTitle;
    protected ImageView topLeft;
    protected ImageView topRight;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_tab_home_page;
    }

    @Override
    protected void onInitView() {
        //初始化Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);
        topTitle = (TextView)findViewById(R.id.text_layout_common_top_title);
        topTitle.setText("首页");
        topLeft = (ImageView) findViewById(R.id.img_layout_common_top_left);
        topRight = (ImageView)findViewById(R.id.img_layout_common_top_right);
        mViewPager = (ViewPager)findViewById(R.id.vp_home_page);
        tl_home_page = (TabLayout)findViewById(R.id.tl_home_page);
        ll_offline_course = (LinearLayout)findViewById(R.id.ll_offline_course);
}

    @Override
    protected void onInitData() {
        fragments = new ArrayList<>();
        fragments.add(new FragmentChoiceness());
        fragments.add(new FragmentDynamicNew());
        fragments.add(new FragmentExpert());
        fragments.add(new FragmentEvent());
        // fragments is filled before the adapter is set, because getCount reads fragments.size().
        mViewPager.setAdapter(pagerAdapter);
        // Builds the tabs from the adapter's page titles.
        tl_home_page.setupWithViewPager(mViewPager);
    }

    @Override
    protected void onAdapterLayout() {

    }

    @Override
    protected void onSetLinstener() {
        topLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is created once on the first click and then reused.
                if (mPopWindowPublish == null) {
                    mPopWindowPublish = AlertDialogUtil.showPopWindowPublish(mContext, mPopWindowPublish);
                }
                // Shown as a drop-down below the top_title view.
                mPopWindowPublish.showAsDropDown(findViewById(R.id.top_title));
            }
        });

        topRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Records the search click before opening the search screen.
                MobclickAgent.onEvent(mContext, "click_search");
                Intent intent = new Intent(ActivityTabHomePage.this,
                        ActivitySearch.class);
                ActivityHandover.startActivity(ActivityTabHomePage.this, intent);
            }
        });

        // Handled by this activity's onClick, which opens the offline-course list.
        ll_offline_course.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Cases match the fragment order. For example, swiping to the third page (position
                // 2) logs click_expert.
                switch (position){
                    case 0:
                        MobclickAgent.onEvent(mContext, "homepage_tab_choiceness");
                        break;
                    case 1:
                        MobclickAgent.onEvent(mContext, "click_dynamic");
                        break;
                    case 2:
                        MobclickAgent.onEvent(mContext, "click_expert");
                        break;
                    case 3:
                        MobclickAgent.onEvent(mContext, "click_event");
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void onRegistReceiver() {

    }

    @Override
    protected void onUnRegistReceiver() {

    }

    @Override
    public void onClick(View v) {
        int v_id = v.getId();
        switch (v_id) {
            case R.id.ll_offline_course:
                Intent intent = new Intent(ActivityTabHomePage.this, ActivityOfflineCourse.class);
                ActivityHandover.startActivity(ActivityTabHomePage.this, intent);
                break;
        }
    }

    /**
     * A field initializer, so it exists before onInitData fills fragments; its methods run only
     * after setAdapter.
     */
    FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    };

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so a single press never finishes the activity.
        exitBy2Click();
    }

    /**
     * 点击两次返回键退出
     **/
    private void exitBy2Click() {
        if (!isExit) {
            // The first press arms the flag and shows the warning toast.
            isExit = true;
            ToastUtil.show(mContext, R.string.sgk_exit_warnning);
            // The timer clears the flag after 2000 ms and then cancels itself, so its thread ends.
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    tExit.cancel();
                }
            }, 2000);
        } else {
            // A second press inside the window stops image loading, closes the cache manager,
            // broadcasts the exit action and finishes.
            ImageLoadUtil.stop();
            ((CrafterApplication) getApplicationContext()).getManagerCache()
                    .onClose();
            sendBroadcast(new Intent("com.seltaro.crafter4Android.action_exit_app"));
            realFinish();
        }
    }

}
