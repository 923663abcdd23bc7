/*
 * Shows a user's profile page: a header with avatar, blurred background, counts and a follow
 * button sits above a tabbed pager of content lists, and both live inside one ViewGroupScrollView
 * that moves between them. onInitView decides whether the page is the logged-in user's own and
 * builds the tabs. onInitData fills the header from stored info, then a server request refreshes
 * it, may rebuild the tabs when teacher status changes, and writes counts into the tab titles.
 * getTitlesResource, getItem and both count methods must agree on tab order for each
 * isSelf/isTeacher pair. isNetRunning blocks overlapping requests and picture changes, and
 * broadcasts keep the header and counts current.
 */
package com.seltaro.crafter4Android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.sdk.android.callback.CallbackContext;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseFragmentActivity;
import com.seltaro.crafter4Android.adapters.CommonFragmentAdapter;
import com.seltaro.crafter4Android.adapters.PagerAdapterUserHome;
import com.seltaro.crafter4Android.baichuan.utils.BCGoToUtil;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.bean.receive.BeanUserHome;
import com.seltaro.crafter4Android.bean.receive.BeanUserHomeData;
import com.seltaro.crafter4Android.bean.receive.BeanUserLeve;
import com.seltaro.crafter4Android.bean.receive.UserInfoBeanData;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.fragments.FragmentUserHomeCourse;
import com.seltaro.crafter4Android.fragments.FragmentUserHomeCourseCollect;
import com.seltaro.crafter4Android.fragments.FragmentUserHomeVideoCourseCollect;
import com.seltaro.crafter4Android.fragments.base.BaseUserHomeFragment;
import com.seltaro.crafter4Android.homepage.utils.StringSpanUtils;
import com.seltaro.crafter4Android.interfaces.FragmentAdapterProvider;
import com.seltaro.crafter4Android.interfaces.MyAsyncTask;
import com.seltaro.crafter4Android.interfaces.PictureSelectTypeListener;
import com.seltaro.crafter4Android.manager.ManagerBroadCast;
import com.seltaro.crafter4Android.method.Common;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.openim.helper.IMLoginHelper;
import com.seltaro.crafter4Android.ossupload.OssUploadUtil;
import com.seltaro.crafter4Android.ossupload.SgkOssUploadCallBack;
import com.seltaro.crafter4Android.sgq.activity.ActivitySgqShowIM;
import com.seltaro.crafter4Android.sgq.fragment.FragmentUserSgq;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.AsyncTaskUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.FileUtils;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.ImageTools;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.PicUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.SharedPreferencesUtil;
import com.seltaro.crafter4Android.utils.SpannableHelper;
import com.seltaro.crafter4Android.utils.StorageUtils;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.UploadImageCompressUtil;
import com.seltaro.crafter4Android.utils.XUtils;
import com.seltaro.crafter4Android.widgets.CustomViewPager;
import com.seltaro.crafter4Android.widgets.PagerSlidingTabStrip;
import com.seltaro.crafter4Android.widgets.RoundedImageView;
import com.seltaro.crafter4Android.widgets.ViewGroupScrollView;
import com.seltaro.crafter4Android.widgets.smarttablayout.IndicatorEnum;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 用户主页活动
 *
 */
public class ActivityUserHome extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
        PagerSlidingTabStrip.TabClickListener, FragmentAdapterProvider {
    /**
     * FragmentPageAdapter Limit
     */
    private static final int PAGER_COUNT_LIMIT = 3;
    /*
     * userBaseInfo
     */
    private UserInfoBeanData userInfo;

    // title
    private TextView tv_title;
    // userInfo
    private RoundedImageView iv_userHeader;
    /**
     * The header views below are all looked up from upView in intHeadView, so they are null until
     * onInitView has run; the setters that fill them must not be called earlier.
     */
    private TextView tv_userName;
    private ImageView iv_userGender;
    private ImageView iv_personal_vip;
    private ImageView iv_user_lv;
    private TextView tv_userRegion;
    private TextView tv_fans;
    private TextView tv_folow;
    /**
     * Follow button, shown only on another user's page and restyled by setAttentionStatus from the
     * follow status string.
     */
    private TextView tv_attent;
    /**
     * Private-message entry, made visible in onInitData only for another user's page; a tap opens
     * an IM chat with the shown user.
     */
    private ImageView iv_letterTop;
    private TextView tv_signature;
    /**
     * Blurred profile background; on one's own page a tap starts the background change flow.
     */
    private ImageView iv_headBg;
    /**
     * Retry icon, hidden while the profile request runs and shown again only when that request
     * ends without success.
     */
    private ImageView iv_refresh;
    /**
     * Shared by the profile request, the background change and the avatar upload;
     * setProgressVisible ties its visibility to isNetRunning.
     */
    private ProgressBar progressBar;
    /**
     * Shows the raw uid, and only when the stored 'is_guanfang_manager' value is "1".
     */
    private TextView tv_user_id;
    /**
     * Shop row, hidden when the profile has no shop URL; a tap opens that URL.
     */
    private LinearLayout ll_tb_shop;
    private TextView tv_tb_shop;
    /*
     * Scrollview
     */
    public ViewGroupScrollView myScrollView;// scrollviewbase
    /**
     * upView and downView are added to myScrollView in that order; the code uses moveToDest(0) to
     * return to the header and moveToDest(1) to bring the lists up.
     */
    private View upView;
    private View downView;
    // viewpager
    public CustomViewPager mViewPager;
    /**
     * Static, so it is shared by every instance of this activity; onPageSelected overwrites it
     * with the latest selected position.
     */
    public static int current_page = 0;

    /*
     * id of the user whose home page is shown
     */
    public String userId;
    /**
     * True only when a user is logged in and the intent's user_id equals their id; decided once in
     * onInitView and never changed afterwards in this class.
     */
    private boolean isSelf;// 是否当前登录用户
    /**
     * Starts from the stored teacher flag only on one's own page, otherwise false;
     * showCurriculumFragment later replaces it with the server's hand_teacher value, which selects
     * the tab layout.
     */
    private boolean isTeacher;

    /**
     * 是否是跳转过来的Item
     */
    public int index;

    /*
     * userBtnAction
     */
    private ImageButton iv_back;

    @Override
    protected int getActivityLayout() {
        return R.layout.sgk_activity_userhome;
    }

    /**
     * Runs once to read the intent and build the view tree; isSelf must be settled before the
     * pager is built because the title array is chosen from it.
     */
    @Override
    protected void onInitView() {
        // 得到userid
        userId = getIntent().getStringExtra("user_id");
        // Defaults to 0; only the value 2 triggers the delayed jump to the third tab in
        // initViewPager and showCurriculumFragment.
        index = getIntent().getIntExtra("user_home_index", 0);
        if (!TextUtils.isEmpty(userId)) {
            // check whether the shown user is the logged-in user
            if (SgkUserInfoUtil.userHasLogin(mContext)) {
                // Compared with equals on the intent's id, so a null stored id simply makes the
                // page another user's.
                String myUid = SgkUserInfoUtil.getUserId(mContext);
                if (userId.equals(myUid)) {
                    isSelf = true;

                    // Only one's own page reads the stored teacher flag here; for another user
                    // isTeacher stays false until the server reply arrives.
                    isTeacher = SgkUserInfoUtil.isUserTeacher(mContext);
                }
            }
        } else {
            ToastUtil.show(mContext, R.string.sgk_user_id_null);
            // finish only schedules closing and returns, so the rest of this method still runs and
            // builds the views.
            finish();
        }
        // init View
        myScrollView = new ViewGroupScrollView(mContext);
        // Inflated with a null parent, so they get their layout params only when
        // myScrollView.addView attaches them below.
        upView = LayoutInflater.from(mContext).inflate(R.layout.sgk_layout_userhome_baseinfo, null);
        downView = LayoutInflater.from(mContext).inflate(R.layout.sgk_layout_userhome_courseinfo, null);

        view_includeBottom = findViewById(R.id.include_botttom);
        iv_back = (ImageButton) findViewById(R.id.iv_userhome_back);
        iv_create = (ImageView) findViewById(R.id.iv_userhome_create);
        // On another user's page the create button is INVISIBLE rather than GONE, so it still
        // keeps its space in the layout.
        if (isSelf) {
            iv_create.setVisibility(View.VISIBLE);
        } else {
            iv_create.setVisibility(View.INVISIBLE);
        }

        // The header goes first and the tab/pager layout second; initViewPager and intHeadView
        // then read their views from downView and upView.
        myScrollView.addView(upView);
        myScrollView.addView(downView);
        // viewpager
        initViewPager(isTeacher);
        intHeadView();

        LinearLayout ll_container = (LinearLayout) findViewById(R.id.ll_container);
        // The scroll view is created in code and only attached to the activity layout here, after
        // both halves are filled.
        ll_container.addView(myScrollView);
    }

    private PagerSlidingTabStrip mTab;

    /**
     * Replaced by a new PagerAdapterUserHome whenever showCurriculumFragment rebuilds the tabs, so
     * code must read this field rather than keep an earlier instance.
     */
    private CommonFragmentAdapter mAdapter;
    /**
     * Titles for the current tab set; its length is what getCount returns, so it decides how many
     * pages the pager shows and which positions getTitle accepts.
     */
    private String[] mPagetitles;

    /**
     * 初始化Viewpager
     */
    private void initViewPager(boolean isTeacher) {
        // The chosen title array must list the tabs in the same order as the getItem switch for
        // the same isSelf/isTeacher pair.
        mPagetitles = getResources().getStringArray(getTitlesResource(isSelf, isTeacher));
        mTab = (PagerSlidingTabStrip) downView.findViewById(R.id.pagerslidingtabstrip_navigation);
        mTab.setShouldExpand(false);
        mTab.setUnderlineColor(getResources().getColor(R.color.sgk_gray_userhome_separate));
        mTab.setUnderlineHeight(1);
        mTab.setIndicatorColor(getResources().getColor(R.color.sgk_red_common_bg));
        XUtils.setPagerHeight(mTab, mContext);
        mTab.setDividerColor(getResources().getColor(R.color.sgk_gray_userhome_separate));

        mViewPager = (CustomViewPager) downView.findViewById(R.id.vp_userhome);

        // Keeps up to three pages on each side of the current one alive, e.g. on tab 0 pages 0 to
        // 3 stay created.
        mViewPager.setOffscreenPageLimit(PAGER_COUNT_LIMIT);

        // Passes this activity as the provider; its getTitle, getCount and getItem overrides
        // implement FragmentAdapterProvider for the adapter.
        mAdapter = new PagerAdapterUserHome(getSupportFragmentManager(), this);
        mViewPager.setAdapter(mAdapter);
        mTab.setViewPager(mViewPager);

        // When opened with user_home_index 2, the jump is posted with a 300 ms delay instead of
        // running at once; it moves the container with moveToDest(index) and then selects tab 2.
        if (index == 2) {
            mViewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myScrollView.moveToDest(index);
                    mViewPager.setCurrentItem(index);
                }
            }, 300);
        }
        mTab.setTabClickListener(this);

    }

    /**
     * Picks one of four title arrays: own teacher page, own plain page, another teacher's page,
     * another plain user's page. E.g. isSelf true and isTeacher false gives activity_user_index,
     * whose entries must line up with getItem positions 0 to 5.
     */
    private int getTitlesResource(boolean isSelf, boolean isTeacher) {
        int resourceId;
        if (isSelf) {
            if (isTeacher) {
                resourceId = R.array.activity_teacher_index;
            } else {
                resourceId = R.array.activity_user_index;
            }
        } else {
            if (isTeacher) {
                resourceId = R.array.activity_otherteacher_index;
            } else {
                resourceId = R.array.activity_otheruser_index;
            }
        }
        return resourceId;
    }

    /**
     * Looks up every header view from upView; it must run before onInitData and onSetLinstener,
     * which use these fields without null checks.
     */
    private void intHeadView() {

        tv_title = (TextView) upView.findViewById(R.id.tv_title);
        progressBar = (ProgressBar) upView.findViewById(R.id.progress_bar);
        iv_refresh = (ImageView) upView.findViewById(R.id.iv_refresh);

        // headView
        tv_signature = (TextView) upView.findViewById(R.id.tv_user_signature);

        tv_folow = (TextView) upView.findViewById(R.id.tv_folow);
        tv_fans = (TextView) upView.findViewById(R.id.tv_fans);
        iv_letterTop = (ImageView) upView.findViewById(R.id.iv_user_msg);
        tv_attent = (TextView) upView.findViewById(R.id.tv_user_attent);

        iv_headBg = (ImageView) upView.findViewById(R.id.iv_user_custom);

        iv_userHeader = (RoundedImageView) upView.findViewById(R.id.img_user_icon);
        iv_personal_vip = (ImageView) upView.findViewById(R.id.img_user_vip);
        iv_user_lv = (ImageView) upView.findViewById(R.id.iv_user_leve);

        tv_userName = (TextView) upView.findViewById(R.id.tv_userhome_name);
        tv_userRegion = (TextView) upView.findViewById(R.id.tv_userhome_region);
        iv_userGender = (ImageView) upView.findViewById(R.id.tb_user_gender);
        tv_user_id = (TextView) upView.findViewById(R.id.tv_user_id);
        tv_tb_shop = (TextView) upView.findViewById(R.id.tv_tb_shop);
        ll_tb_shop = (LinearLayout) upView.findViewById(R.id.ll_tb_shop);
    }

    /**
     * Holds at most one entry, the shown user's avatar URL; it is the image list handed to the
     * viewer when another user's avatar is tapped.
     */
    private ArrayList<String> userHeaders;

    /**
     * On one's own page the header is filled at once from stored info and a coursemake_id extra
     * triggers the post-publish jump; for another user only the title and the message/follow
     * buttons are set. Both paths then request fresh data from the server.
     */
    @Override
    protected void onInitData() {
        userHeaders = new ArrayList<String>();
        if (isSelf) {
            // 获取userinfo
            UserInfoBeanData userInfoBeanData = SgkUserInfoUtil.getUserInfo(mContext);
            if (userInfoBeanData != null) {
                // Attaches the separately stored VIP info so setUserName can style the name from
                // it.
                userInfoBeanData.setVip_info(SgkUserInfoUtil.getUserVipInfo(mContext));
                initUserBaseInfo(userInfoBeanData);
            }
            // Present when the page is opened with a just-made course; the course is then synced
            // and the tutorial tab selected.
            String courseID = getIntent().getStringExtra("coursemake_id");
            if (!TextUtils.isEmpty(courseID)) {
                doExtraCourseTask(courseID);

            }
        } else {
            tv_title.setText(R.string.sgk_userhome_other);

            iv_letterTop.setVisibility(View.VISIBLE);
            tv_attent.setVisibility(View.VISIBLE);
        }
        // Called for own and other pages alike; on one's own page the reply later overwrites the
        // header just drawn from cache.
        updateUserbaseInfo();
    }

    /**
     * Syncs the given course, broadcasts that course making finished, then selects tab 1, which
     * getItem fills with the coursetype 0 list in every tab layout; the container move to the
     * lists is posted 500 ms later.
     */
    private void doExtraCourseTask(String courseID) {
        GoToOtherActivity.synchonCourse(mContext, courseID, "yes");
        ManagerBroadCast.sendCourseMakeFinish(mContext);

        mViewPager.setCurrentItem(1);
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                myScrollView.moveToDest(1);
            }
        }, 500);
    }

    private void doExtraCurriculumTask(String curriculumID) {

        ManagerBroadCast.sendCurriculumApplyFinish(mContext);

        mViewPager.setCurrentItem(2);
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                myScrollView.moveToDest(1);
            }
        }, 500);

    }

    /**
     * Reads the support FragmentManager's private mActive list by reflection to reach every active
     * fragment, then reloads those whose course type is 0 (the tutorial list on tab 1). Any
     * exception on the way, such as a missing field or an element of another type, is printed and
     * the remaining refresh is skipped.
     */
    private void refreshPublishedList() {

        try {
            Field actived = getSupportFragmentManager().getClass().getDeclaredField("mActive");
            actived.setAccessible(true);
            ArrayList<BaseUserHomeFragment> fragments = (ArrayList<BaseUserHomeFragment>) actived
                    .get(getSupportFragmentManager());
            if (fragments != null) {
                for (BaseUserHomeFragment fragment : fragments) {
                    if (fragment.getCourseType() == 0) {
                        fragment.refreshDBData();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshCurriculumList() {

        try {
            Field actived = getSupportFragmentManager().getClass().getDeclaredField("mActive");
            actived.setAccessible(true);
            ArrayList<BaseUserHomeFragment> fragments = (ArrayList<BaseUserHomeFragment>) actived
                    .get(getSupportFragmentManager());
            if (fragments != null) {
                for (BaseUserHomeFragment fragment : fragments) {
                    if (5 == fragment.getCourseType()) {
                        fragment.refreshDBData();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * init User's baseInfo from net
     *
     * @param userInfoBeanData
     */
    private void initUserBaseInfo(UserInfoBeanData userInfoBeanData) {
        // Kept as the current header model; recomputeFansFollowInfo, the follow callback and the
        // message button read and change it later.
        userInfo = userInfoBeanData;
        // attentionStatus
        setAttentionStatus(userInfoBeanData.getGuan_status());
        // desc|signature
        setSignatureView(userInfoBeanData.getDesc());
        // fans|follow
        setFansFollowView(userInfoBeanData.getFen(), userInfoBeanData.getGuan());
        // user background
        userInfoBeanData.getBackground();
        String avatar_bg;
        // Only backgrounds from the image host checked here get the blur style, e.g. "bg.jpg"
        // becomes "bg.jpg@!sgk_blur"; every other URL, empty or null included, is used unchanged.
        if (!TextUtils.isEmpty(userInfoBeanData.getBackground()) && userInfoBeanData.getBackground().contains("http://imgs.example")) {
            avatar_bg = userInfoBeanData.getBackground().replace(".jpg", ".jpg@!sgk_blur");
        } else {
            avatar_bg = userInfoBeanData.getBackground();
        }
        // If loading the background runs out of memory, the loader's memory cache is cleared, a GC
        // is requested and the load is retried once with view option -1 instead of the default
        // background drawable.
        try {
            ImageLoadUtil.displayImage(mContext, avatar_bg, iv_headBg
                    , ImageLoadUtil.getViewOption(R.drawable.sgk_userhome_bg));
        } catch (OutOfMemoryError e) {
            ImageLoadUtil.getImageLoader(mContext).clearMemoryCache();
            System.gc();
            e.printStackTrace();
            ImageLoadUtil.displayImage(mContext, avatar_bg, iv_headBg, ImageLoadUtil.getViewOption(-1));
        }
        // icon
        // use the cached avatar if it exists on storage
        avatarImageFile = XUtils.getAvatarImageFile(TEMP_FILE_INPUT, mContext, avatarImageFile);

        // avatarImageFile is resolved with the same arguments as in the own-avatar tap, so a file
        // prepared there is what this branch shows instead of the network avatar.
        if (avatarImageFile.exists()) {
            XUtils.setCacheAvatar(mContext, iv_userHeader, avatarImageFile);
        } else {
            ImageLoadUtil.displayImage(mContext, userInfoBeanData.getAvatar(), iv_userHeader
                    , ImageLoadUtil.getViewOption(R.drawable.sgk_icon_userheader_defaut_circle));

        }
        // teacher vip
        setUserCretify(userInfoBeanData.getHand_daren());
        // level
        setUserLeve(userInfoBeanData.getLevel());
        // name
        setUserName(userInfoBeanData);
        setTBShop(userInfoBeanData.getTb_url());
        String is_guanfang_manager = SgkUserInfoUtil.query(mContext, "is_guanfang_manager");
        // The uid line depends on the viewer's stored manager flag, not on the shown user.
        if (!TextUtils.isEmpty(is_guanfang_manager) && "1".equals(is_guanfang_manager)) {
            tv_user_id.setText(userInfoBeanData.getUid());
            tv_user_id.setVisibility(View.VISIBLE);
        } else {
            tv_user_id.setVisibility(View.GONE);
        }
        // region
        setRegionView(userInfoBeanData.getRegion());
        // gender
        setGenderView(userInfoBeanData.getGender());

        // Rebuilds the tabs when the server's hand_teacher flag differs from isTeacher, e.g. "1"
        // on a page built as a plain user switches to the teacher tab set.
        showCurriculumFragment("1".equals(userInfoBeanData.getHand_teacher()));

        // Reset so the list always holds only the current avatar URL.
        userHeaders.clear();
        userHeaders.add(userInfoBeanData.getAvatar());

    }

    /**
     * Does nothing when the flag matches isTeacher. Otherwise it removes the old pages, updates
     * isTeacher, reloads the titles and binds a fresh adapter, repeating the index 2 jump. E.g.
     * another user's page starts with five tabs and grows to six, with the coursetype 5 list at
     * position 2, when this is called with true.
     */
    private void showCurriculumFragment(boolean techer_authentication) {
        boolean change_viewpager = techer_authentication != isTeacher;
        if (change_viewpager) {
            try {
                // The old pages are removed so that stale pages are not reused for the new layout
                // (getFragments returns a copy, so clearing it removed nothing). If the fragment
                // manager refuses, the error is only logged and the rebuild goes on.
                android.support.v4.app.FragmentTransaction removal = getSupportFragmentManager().beginTransaction();
                for (Fragment old : getSupportFragmentManager().getFragments()) removal.remove(old);
                removal.commitNowAllowingStateLoss();// 清除以前加载的视图
            } catch (Exception e) {
                LogUtil.e(TAG, e.toString());
            }
            // Updated before the new adapter is set, because getItem picks each fragment from
            // isTeacher.
            isTeacher = techer_authentication;
            mPagetitles = getResources().getStringArray(getTitlesResource(isSelf, techer_authentication));
            mAdapter = new PagerAdapterUserHome(getSupportFragmentManager(), this);
            mViewPager.setAdapter(mAdapter);
            mTab.setViewPager(mViewPager);
            if (index == 2) {
                mViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myScrollView.moveToDest(index);
                        mViewPager.setCurrentItem(index);
                    }
                }, 300);
            }

            mAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Busy flag, written only by setProgressVisible; while true, refresh and picture changes are
     * refused.
     */
    private boolean isNetRunning;

    /**
     * 刷新当前页面数据
     */
    public void updateUserbaseInfo() {
        // A tap while busy only shows a toast; the request is not queued.
        if (isNetRunning) {
            ToastUtil.show(mContext, R.string.sgk_tip_network_busy);
        } else {
            RequestParams params = new RequestParams();
            params.put("uid", userId);
            AsyncHttpUtil.doPost(mContext, SgkRequestAPI.USERHOME_USERINFO_BASE, params,
                    new TextHttpResponseHandler() {
                        // success and result belong to this handler instance, so each request
                        // starts with the "updating" message and no success.
                        boolean success = false;
                        /**
                         * message shown when the request does not succeed
                         */
                        private String result = getString(R.string.sgk_user_userinfo_updateing);

                        // The server's reason text is preferred; an empty one falls back to the
                        // generic network-failed message that onFinish shows.
                        public void onFailure(int statusCode, Header[] headers, String reason, Throwable error) {
                            if (!TextUtils.isEmpty(reason)) {
                                result = reason;
                            } else {
                                result = getString(R.string.sgk_tip_network_failed);
                            }
                        }

                        // Going through setProgressVisible sets isNetRunning, which is what blocks
                        // a second call to updateUserbaseInfo until onFinish.
                        public void onStart() {
                            iv_refresh.setVisibility(View.INVISIBLE);
                            setProgressVisible(true);
                        };

                        // Runs after onSuccess or onFailure, so it sees their outcome; only an
                        // unsuccessful reply toasts and brings back the refresh icon.
                        public void onFinish() {
                            setProgressVisible(false);
                            if (!success) {
                                ToastUtil.show(mContext, result);
                                iv_refresh.setVisibility(View.VISIBLE);
                            }
                        };

                        public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                            BeanUserHome beanUserHome = JsonParseUtil.getBean(responseBody,
                                    BeanUserHome.class);

                            // Accepted only when the parsed bean is non-null, status is 1 and data
                            // is present; every other reply ends with the parse-failed message.
                            if (beanUserHome != null && 1 == beanUserHome.getStatus()) {
                                BeanUserHomeData data = beanUserHome.getData();
                                if (data != null) {
                                    updateUserBean(data);
                                    success = true;
                                    return;
                                }
                            }
                            result = getString(R.string.sgk_user_userinfo_parsefail);
                        };

                    });

        }
    }

    /**
     * 更新用户数据
     *
     * @param data
     */
    private void updateUserBean(BeanUserHomeData data) {
        // Copies the reply into a new UserInfoBeanData, mapping fields such as title to desc,
        // fen_num to fen, bg_image to background and daren to hand_daren, then redraws the header
        // and the tab counts from it.
        userHeaders.clear();
        userHeaders.add(data.getAvatar());
        UserInfoBeanData userInfoBeanData = new UserInfoBeanData();
        userInfoBeanData.setUid(userId);
        userInfoBeanData.setUname(data.getUname());
        userInfoBeanData.setAvatar(data.getAvatar());
        userInfoBeanData.setDesc(data.getTitle());
        userInfoBeanData.setGender(data.getGender());
        userInfoBeanData.setTb_url(data.getTb_url());
        // The phone falls back in order: the reply, the stored binding phone, then the stored user
        // info; if all are empty the field stays unset.
        if (!TextUtils.isEmpty(data.getPhone_mob())) {
            userInfoBeanData.setPhone_mob(data.getPhone_mob());
        } else if (!TextUtils.isEmpty(SharedPreferencesUtil.getBindingPhone(mContext))) {
            userInfoBeanData.setPhone_mob(SharedPreferencesUtil.getBindingPhone(mContext));
        } else if (SgkUserInfoUtil.getUserInfo(mContext) != null
                && !TextUtils.isEmpty(SgkUserInfoUtil.getUserInfo(mContext).getPhone_mob())) {
            userInfoBeanData.setPhone_mob(SgkUserInfoUtil.getUserInfo(mContext).getPhone_mob());
        }
        userInfoBeanData.setOpenIm_id(data.getOpenIm_id());
        userInfoBeanData.setOpenIm_password(data.getOpenIm_password());
        userInfoBeanData.setFen(data.getFen_num());
        userInfoBeanData.setGuan(data.getGuan_num());
        userInfoBeanData.setBackground(data.getBg_image());
        userInfoBeanData.setRegion(data.getRegion());
        userInfoBeanData.setHand_daren(data.getDaren());
        userInfoBeanData.setHand_teacher(data.getHand_teacher());
        userInfoBeanData.setGuan_status(data.getGuan_status());

        BeanUserLeve beanUserLeve = data.getLevel();
        // Without level data in the reply, level, score and next-level score stay unset on the new
        // bean.
        if (beanUserLeve != null) {
            userInfoBeanData.setLevel(beanUserLeve.getLevel());
            userInfoBeanData.setScore(beanUserLeve.getExperience());
            userInfoBeanData.setNext_level_score(beanUserLeve.getNext_level_need());
        }

        // Only one's own page is persisted; VIP info is saved, or removed from storage when the
        // reply has none, so the cached header matches the server.
        if (isSelf) {
            // 保存userInfo
            SgkUserInfoUtil.saveUserHomeInfo(mContext, userInfoBeanData);
            if (data.getVip_info() != null) {
                userInfoBeanData.setVip_info(data.getVip_info());
                SgkUserInfoUtil.saveUserVipInfo(mContext, data.getVip_info());
            } else {
                SgkUserInfoUtil.removeUserVipInfo(mContext);
            }

        } else {
            userInfoBeanData.setVip_info(data.getVip_info());

        }

        // initUserBaseInfo may rebuild the tabs through showCurriculumFragment, so the counts are
        // written afterwards, onto the current tab set.
        initUserBaseInfo(userInfoBeanData);
        notifiyNavigateInfo(data);
    }

    /**
     * 更新tab显示数据
     *
     * @param data
     */
    private void notifiyNavigateInfo(BeanUserHomeData data) {
        // Writes each count into its tab title, mirroring getItem: e.g. the own teacher page puts
        // class_count on tab 2 and drafts on tab 6, while the own plain page has no class tab and
        // shifts the later tabs down by one. Any exception is printed and the tabs not yet updated
        // keep their old titles.
        try {
            notifiyNavigateInfoByPosition(0, data.getCircle_count());
            notifiyNavigateInfoByPosition(1, data.getCoursecount());

            if (isSelf) {
                if (isTeacher) {
                    notifiyNavigateInfoByPosition(2, data.getClass_count());
                    notifiyNavigateInfoByPosition(3, data.getCircle_collect_count());
                    notifiyNavigateInfoByPosition(4, data.getCoursecollect());
                    notifiyNavigateInfoByPosition(5, data.getVideocollect());
                    notifiyNavigateInfoByPosition(6, data.getCoursedraft());
                } else {
                    notifiyNavigateInfoByPosition(2, data.getCircle_collect_count());
                    notifiyNavigateInfoByPosition(3, data.getCoursecollect());
                    notifiyNavigateInfoByPosition(4, data.getVideocollect());
                    notifiyNavigateInfoByPosition(5, data.getCoursedraft());

                }

            } else {
                if (isTeacher) {
                    notifiyNavigateInfoByPosition(2, data.getClass_count());
                    notifiyNavigateInfoByPosition(3, data.getCircle_collect_count());
                    notifiyNavigateInfoByPosition(4, data.getCoursecollect());
                    notifiyNavigateInfoByPosition(5, data.getVideocollect());
                } else {
                    notifiyNavigateInfoByPosition(2, data.getCircle_collect_count());
                    notifiyNavigateInfoByPosition(3, data.getCoursecollect());
                    notifiyNavigateInfoByPosition(4, data.getVideocollect());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * set specail tab data;
     *
     * @param position
     * @param msgNum
     */
    public void notifiyNavigateInfoByPosition(int position, String msgNum) {
        try {
            // Builds the title from the tab's base title plus the count; an invalid position makes
            // getTitle throw, which is caught and printed so that tab is left as it was.
            SpannableString spannableString = SpannableHelper.getUserHomeNavi(getTitle(position), msgNum, 25, 15);
            mTab.updaTab(position, spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * set specail tab data;加上已发布的课程内容刷新，对mTab position标识有所取改，区别于notifiyNavigateInfoByPosition
     *
     * @param content_type
     * @param msgNum
     */
    public void notifiyNavigateInfoByType(int content_type, String msgNum) {
        // Stays -1 when no tab matches the content type; getTitle(-1) then throws and the catch
        // leaves the tabs unchanged.
        int position = -1;
        try {
            // Types 3, 0 and 5 map to fixed positions 0, 1 and 2; the others depend on the teacher
            // layout, e.g. type 1 (drafts) goes to 6 for a teacher and 5 otherwise, type 6 to 5 or
            // 4.
            if (3 == content_type) {// 指导圈
                position = 0;
            } else if (0 == content_type) {// 教程
                position = 1;

            } else if (5 == content_type) {// 线下课程
                position = 2;
            } else if (isTeacher) {// 老师课程解释

                switch (content_type) {
                    case 1:// 草稿
                        position = 6;
                        break;

                    case 2:// 收藏课程
                        position = 4;
                        break;

                    case 4:// 指导圈收藏
                        position = 3;
                        break;
                    case 6:// 视频课程收藏
                        position = 5;
                        break;

                    default:
                        break;

                }
            } else {// 普通用户课程解释

                switch (content_type) {
                    case 1:// 草稿
                        position = 5;
                        break;

                    case 2:// 收藏课程
                        position = 3;
                        break;

                    case 4:// 指导圈收藏
                        position = 2;
                        break;
                    case 6:// 视频课程
                        position = 4;
                        break;

                    default:
                        break;

                }
            }
            SpannableString spannableString = SpannableHelper.getUserHomeNavi(getTitle(position), msgNum, 25, 15);
            mTab.updaTab(position, spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * NickName
     *
     * @param userInfoBeanData
     */
    private void setUserName(UserInfoBeanData userInfoBeanData) {
        // An empty name leaves the previous text in place; with VIP info the name is styled from
        // its vip type, otherwise it is set as plain text.
        if (!TextUtils.isEmpty(userInfoBeanData.getUname())) {
            if (null != userInfoBeanData.getVip_info()) {
                Spanned userName = StringSpanUtils.getUserNameSpan(mContext, userInfoBeanData.getUname(),
                        userInfoBeanData.getVip_info().getVip_type(), 12.0F);
                tv_userName.setText(userName);
            } else {
                tv_userName.setText(userInfoBeanData.getUname());
            }

        }
    }

    /**
     * 初始化淘宝小店
     *
     * @param tb_url the url of tb shop
     */
    private void setTBShop(final String tb_url) {
        if (TextUtils.isEmpty(tb_url)) {
            ll_tb_shop.setVisibility(View.GONE);
        } else {
            ll_tb_shop.setVisibility(View.VISIBLE);
            if (isSelf) {
                tv_tb_shop.setText("我的小店");
            } else {
                tv_tb_shop.setText("我的小店");
            }
            // setOnClickListener replaces any listener from an earlier call, so a tap always opens
            // the latest URL.
            ll_tb_shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BCGoToUtil.goToTBWeb(ActivityUserHome.this, tb_url);
                }
            });
        }
    }

    /**
     * Gender
     *
     * @param genderType
     */
    private void setGenderView(String genderType) {
        // "0" shows the girl icon and "1" the boy icon; any other value, null included, hides the
        // view.
        if ("0".equals(genderType)) {
            iv_userGender.setImageResource(R.drawable.sgk_icon_usergender_girl);
        } else if ("1".equals(genderType)) {
            iv_userGender.setImageResource(R.drawable.sgk_icon_usergender_boy);
        } else {
            iv_userGender.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * fans &follow
     *
     * @param fans
     * @param follow
     */
    private void setFansFollowView(String fans, String follow) {
        // Empty or null counts are shown as 0; the strings are displayed as given, not parsed.
        if (TextUtils.isEmpty(fans)) {
            tv_fans.setText("0粉丝");
        } else {
            tv_fans.setText(fans + "粉丝");
        }
        if (TextUtils.isEmpty(follow)) {
            tv_folow.setText("0关注");
        } else {
            tv_folow.setText(follow + "关注");
        }
    }

    /**
     * Adjusts the cached counts locally after a follow change, without a new request. If the shown
     * user is the target, their fan count moves: "1" or "2" add one and "0" subtracts one, e.g.
     * fen "10" becomes "11". Otherwise, on one's own page, the own follow count moves the same
     * way. The views are redrawn even when nothing changed.
     */
    private void recomputeFansFollowInfo(String guan_status, String toUid) {
        if (null != userInfo) {

            int fen = 0;
            int guan = 0;
            // A non-numeric fen leaves both counts at 0; a non-numeric guan after a valid fen
            // leaves guan at 0, so a following increment yields "1".
            try {
                fen = Integer.parseInt(userInfo.getFen());
                guan = Integer.parseInt(userInfo.getGuan());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (toUid.equals(userId)) {// 关注或取关对方
                if (guan_status.equals("1")) {// 关注对方
                    userInfo.setFen("" + (++fen));
                } else if (guan_status.equals("2")) {// 互相关注
                    userInfo.setFen("" + (++fen));
                } else if (guan_status.equals("0")) {
                    userInfo.setFen("" + (--fen));
                }

            } else if (isSelf) {// 对方关注或取关自己
                if (guan_status.equals("1")) {
                    userInfo.setGuan("" + (++guan));
                } else if (guan_status.equals("2")) {
                    userInfo.setGuan("" + (++guan));
                } else if (guan_status.equals("0")) {
                    userInfo.setGuan("" + (--guan));
                }
            }
            setFansFollowView(userInfo.getFen(), userInfo.getGuan());

        }

    }

    /**
     * user's address
     *
     * @param regionInfo
     */
    private void setRegionView(String regionInfo) {
        if (!TextUtils.isEmpty(regionInfo)) {
            tv_userRegion.setText(regionInfo);
        } else {
            tv_userRegion.setText(R.string.sgk_user_region_default);
        }
    }

    /**
     * teacher
     *
     * @param hand_daren "1" if the user is certified
     */
    private void setUserCretify(String hand_daren) {
        // Only "1" shows the certified badge; null or any other value hides it with GONE.
        if ("1".equals(hand_daren)) {
            iv_personal_vip.setVisibility(View.VISIBLE);
        } else {
            iv_personal_vip.setVisibility(View.GONE);
        }
    }

    /**
     * set user leve
     *
     * @param leve
     */
    private void setUserLeve(String leve) {
        // getUserLevelRes returns -1 when there is no icon for the level, which hides the view;
        // any other value is used as a drawable resource id.
        int level = SgkUserInfoUtil.getUserLevelRes(leve);
        if (level == -1) {
            iv_user_lv.setVisibility(View.GONE);
        } else {
            iv_user_lv.setVisibility(View.VISIBLE);
            iv_user_lv.setImageResource(level);
        }
    }

    /**
     * user's Signature
     *
     * @param des
     */
    private void setSignatureView(String des) {
        if (TextUtils.isEmpty(des)) {
            tv_signature.setText(getString(R.string.sgk_user_signature_default));
        } else {
            tv_signature.setText(des);
        }

    }

    @Override
    protected void onAdapterLayout() {
    }

    /**
     * Bottom bar view; it anchors the publish popup in onClickCreate and its height is part of the
     * popup's y offset.
     */
    private View view_includeBottom;
    private ImageView iv_create;

    /**
     * Created lazily on the first tap of the create button and reused on later taps.
     */
    private PopupWindow popupWindow = null;

    /**
     * The activity handles every click through onClick. Some views (signature, name, region,
     * gender, create) are wired only on one's own page, and the message and follow buttons only on
     * another user's page.
     */
    @Override
    protected void onSetLinstener() {
        mTab.setOnPageChangeListener(this);
        tv_folow.setOnClickListener(this);
        tv_fans.setOnClickListener(this);
        iv_personal_vip.setOnClickListener(this);
        iv_user_lv.setOnClickListener(this);

        iv_refresh.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_userHeader.setOnClickListener(this);
        iv_headBg.setOnClickListener(this);
        view_includeBottom.setOnClickListener(this);
        if (isSelf) {
            tv_signature.setOnClickListener(this);
            tv_userName.setOnClickListener(this);
            tv_userRegion.setOnClickListener(this);
            iv_userGender.setOnClickListener(this);

            iv_create.setOnClickListener(this);

        } else {
            iv_letterTop.setOnClickListener(this);
            tv_attent.setOnClickListener(this);
        }
    }

    /*
     * 事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_refresh:
                updateUserbaseInfo();
                break;

            case R.id.iv_userhome_back:
                onBackPressed();
                break;
            // The background change is only for one's own page and is refused while busy; the
            // target path is kept in file so onActivityResult and tempChangeHeadBg read the same
            // path.
            case R.id.iv_user_custom:
                if (isSelf) {// 背景图片
                    if (isNetRunning) {
                        ToastUtil.show(mContext, R.string.sgk_tip_network_busy);
                    } else {
                        // The name is the current millis, an underscore and the user id, with
                        // "erro" in place of an empty id, e.g. "123_42".
                        String fileName = System.currentTimeMillis() + "_" + (TextUtils.isEmpty(userId) ? "erro" : userId);
                        file = new File(StorageUtils.getCacheDirectory(this), fileName);
                        showPicChangeDialog("更换背景");
                    }

                }
                break;
            case R.id.iv_user_msg:// letterMessage

                // Needs a logged-in viewer and a known IM id for the shown user; without login the
                // login screen opens, and without an IM id the tap does nothing.
                if (SgkUserInfoUtil.userHasLogin(this)) {
                    if (null != userInfo && !TextUtils.isEmpty(userInfo.getOpenIm_id())) {
                        // If the IM session is not logged in, the kit is initialised with the
                        // viewer's own IM id and the chat opens only from the login success
                        // callback; the progress and error callbacks are empty.
                        if (IMLoginHelper.getInstance().isLogin()) {
                            Intent intentIM = IMLoginHelper.getInstance().getIMKit().getChattingActivityIntent(
                                    userInfo.getOpenIm_id());
                            ActivityHandover.startActivity(this, intentIM);

                        } else {
                            IMLoginHelper.getInstance().initIMKit(
                                    SgkUserInfoUtil.getOpenId(mContext), "YOUR_OPENIM_APP_KEY");

                            String id = SgkUserInfoUtil.getOpenId(mContext);
                            String pwd = SgkUserInfoUtil.getOpenPassword(mContext);

                            IMLoginHelper.getInstance().im_login(id, pwd, new IWxCallback() {

                                @Override
                                public void onSuccess(Object... results) {
                                    Intent intentIM = IMLoginHelper.getInstance().getIMKit()
                                            .getChattingActivityIntent(userInfo.getOpenIm_id());
                                    ActivityHandover.startActivity(ActivityUserHome.this, intentIM);
                                }

                                @Override
                                public void onProgress(int progress) {
                                }

                                @Override
                                public void onError(int code, String info) {

                                }
                            });

                        }

                    }
                } else {
                    GoToOtherActivity.go2Login(this);
                }
                break;
            case R.id.img_user_icon:
                // Own avatar: refused while busy, otherwise the dialog is given avatarImageFile as
                // the capture target.
                if (isSelf) {// 上传头像
                    if (isNetRunning) {
                        ToastUtil.show(mContext, "网络繁忙，请稍后重试");
                    } else {
                        avatarImageFile = XUtils.getAvatarImageFile(TEMP_FILE_INPUT, mContext, avatarImageFile);
                        showChangeAvatarDialog(avatarImageFile, "更换头像");
                    }
                } else {
                    // An empty list means no avatar URL has been loaded yet, so no viewer opens.
                    if (userHeaders.size() == 0) {
                        break;
                    }
                    Intent intent = new Intent(mContext, ActivitySgqShowIM.class);
                    intent.putExtra("index", 0);
                    // show the large version of the avatar first
                    if (userHeaders.get(0).contains("small")) {
                        // E.g. ".../small/a.jpg" becomes ".../big/a.jpg"; the list entry itself is
                        // replaced, so later taps reuse the big URL.
                        userHeaders.set(0, userHeaders.get(0).replace("small", "big"));
                    }
                    intent.putStringArrayListExtra("imageUrl", userHeaders);
                    intent.putExtra("subscriptVisible", false);
                    ActivityHandover.startActivity((Activity) mContext, intent);
                }

                break;
            case R.id.tv_user_attent:// attention otherUser
                MobclickAgent.onEvent(mContext, "userhome_attention");
                // Sends the follow action for the shown user; the result arrives in doAttentUser's
                // listener.
                doAttentUser(userId);

                break;

            case R.id.tv_fans:
                // List type 1 opens the shown user's fans and 2 their follows, matching the
                // tv_fans and tv_folow labels.
                GoToOtherActivity.goToUserList((Activity) mContext, userId, 1);

                break;
            case R.id.tv_folow:
                GoToOtherActivity.goToUserList((Activity) mContext, userId, 2);

                break;
            case R.id.iv_userhome_create:
                onClickCreate();
                break;

            default:
                break;
        }
    }

    /**
     * The popup is built once by AlertDialogUtil and shown again on later taps.
     */
    private void onClickCreate() {
        if (popupWindow == null) {
            popupWindow = AlertDialogUtil.showPopWindowPublish(mContext, popupWindow, true);
        }
        // The y offset puts the popup's bottom at the top of the bottom bar, e.g. a 1920 px
        // screen, a 150 px bar and a 600 px popup give y = 1170.
        int h = DeviceUtil.getScrrenHeight(mContext) - view_includeBottom.getHeight() - popupWindow.getHeight();
        popupWindow.showAtLocation(view_includeBottom, Gravity.NO_GRAVITY, 0, h);

    }

    // refresh attentionStatus
    private void doAttentUser(String uid) {
        // Starts the follow request for userId; the listener animates the button until the result
        // code arrives.
        Common.onAttention(mContext, userId, new Common.onAttentionListener() {

            @Override
            public void onAttentionStart() {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.sgk_userhome_attent);
                tv_attent.startAnimation(animation);
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void onAttentionFinish(int code) {
                tv_attent.clearAnimation();
                if (userInfo != null) {
                    // The code becomes the new status string read by setAttentionStatus; only a
                    // change is stored, broadcast through ManagerBroadCast with the shown user's
                    // id, and redrawn.
                    String mStatus = code + "";
                    if (!TextUtils.isEmpty(mStatus) && !mStatus.equals(userInfo.getGuan_status())) {
                        userInfo.setGuan_status(mStatus);
                        ManagerBroadCast.sendUpdateUserFanFollowInfo(mContext, userId, mStatus);
                        setAttentionStatus(userInfo.getGuan_status());
                    }
                }
            }

        });
    }

    /**
     * 设置关注按钮状态
     *
     * @param guan_status
     */
    private void setAttentionStatus(String guan_status) {
        // Own page hides the button. Otherwise "0" shows the follow label in red, "2" the mutual
        // label in gray, and every other value, "1" and null included, the followed label in gray.
        if (isSelf) {
            tv_attent.setVisibility(View.INVISIBLE);
        } else {
            tv_attent.setVisibility(View.VISIBLE);
            if ("0".equals(guan_status)) {// no attent
                tv_attent.setText(R.string.sgk_userhome_addfollow);
                tv_attent.setBackgroundResource(R.drawable.sgk_shape_circle_30_red);
            } else if ("2".equals(guan_status)) {// both attent
                tv_attent.setText(R.string.sgk_attentioned_both);
                tv_attent.setBackgroundResource(R.drawable.sgk_shape_circle_30_gray);
            } else {// attent
                tv_attent.setText(R.string.sgk_attentioned);
                tv_attent.setBackgroundResource(R.drawable.sgk_shape_circle_30_gray);
            }

        }
    }

    /**
     * Asks the adapter for the fragment at the tapped position and reloads it with
     * refreshData(true); every page getItem builds must be a BaseUserHomeFragment for this cast.
     */
    @Override
    public void onTabClickListener(int position) {
        @SuppressWarnings("deprecation")
        BaseUserHomeFragment fragment = (BaseUserHomeFragment) mAdapter.instantiateItem(mViewPager, position);
        if (fragment != null) {
            fragment.refreshData(true);
        }

    }

    @Override
    protected void onRegistReceiver() {
        // Action strings must match the senders' spelling exactly, including the lowercase
        // "crafter4android" and "userhoem" in the publish action.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.seltaro.crafter4Android.userhome_baseinfo_change");
        intentFilter.addAction("com.seltaro.crafter4android.userhoem_course_publish");
        intentFilter.addAction("com.seltaro.crafter4Android.user_identity_updated");
        intentFilter.addAction("com.seltaro.crafter4Android.user_contentinfo_updated");
        intentFilter.addAction("com.seltaro.crafter4Android.user_fansandfollow_updated");
        registerReceiver(mUserInfoChangReceiver, intentFilter);
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread and may touch views
     * directly.
     */
    private BroadcastReceiver mUserInfoChangReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.seltaro.crafter4Android.userhome_baseinfo_change".equals(intent.getAction())) {
                UserInfoBeanData userInfoBeanData = SgkUserInfoUtil.getUserInfo(mContext);
                if (userInfoBeanData != null) {
                    initUserBaseInfo(userInfoBeanData);
                }
            } else if ("com.seltaro.crafter4android.userhoem_course_publish".equals(intent.getAction())) {// 课程发布成功
                // Same post-publish jump as the coursemake_id extra, plus a reload of the tutorial
                // lists that already exist.
                String courseID = intent.getStringExtra("coursemake_id");
                if (!TextUtils.isEmpty(courseID)) {
                    doExtraCourseTask(courseID);
                    refreshPublishedList();// 刷新定位
                }

            } else if ("com.seltaro.crafter4android.userhoem_curriculumapply".equals(intent.getAction())) {// 课程申请成功
                // ignored
            } else if ("com.seltaro.crafter4Android.user_identity_updated".equals(intent.getAction())) {// 身份认证成功
                // Rebuilds the tabs if the stored teacher flag now differs, and refreshes the
                // badge from the stored hand_daren value.
                showCurriculumFragment(SgkUserInfoUtil.isUserTeacher(mContext));

                setUserCretify(SgkUserInfoUtil.query(mContext, "hand_daren"));

            } else if ("com.seltaro.crafter4Android.user_fansandfollow_updated".equals(intent.getAction())) {// 关注数或粉丝数更改
                // Both extras must be non-empty; recomputeFansFollowInfo then decides from toUid
                // whether the fan or the follow count moves.
                String guan_status = intent.getStringExtra("touser_status");
                String toUid = intent.getStringExtra("user_id");
                if (!TextUtils.isEmpty(toUid) && !TextUtils.isEmpty(guan_status)) {
                    recomputeFansFollowInfo(guan_status, toUid);
                }

            } else if ("com.seltaro.crafter4Android.user_contentinfo_updated".equals(intent.getAction())) {// 课程更改
                String user_id = intent.getStringExtra("user_id");

                // Counts apply only when the broadcast names the shown user; a missing list_type
                // (read as -1) or an empty total is ignored.
                if (!TextUtils.isEmpty(user_id) && user_id.equals(userId)) {
                    int courseType = intent.getIntExtra("list_type", -1);
                    if (-1 != courseType) {
                        String totalCount = intent.getStringExtra("list_type_totalnumber");
                        if (!TextUtils.isEmpty(totalCount))
                            notifiyNavigateInfoByType(courseType, totalCount);
                    }

                }

            }

        }
    };

    @Override
    protected void onUnRegistReceiver() {
        if (mUserInfoChangReceiver != null) {
            unregisterReceiver(mUserInfoChangReceiver);
        }

    }

    /**
     * No bounds check: a position outside the current title array throws
     * ArrayIndexOutOfBoundsException, which the tab-count methods catch.
     */
    @Override
    public String getTitle(int position) {
        return mPagetitles[position];
    }

    /**
     * Builds a new fragment for a position, with arguments shared by all pages (index, is_self,
     * user_id, the 'demo' name) plus a coursetype naming the list to load. The four layouts differ
     * only in whether tab 2 holds the coursetype 5 list (teacher layouts) and whether a final
     * drafts tab with coursetype 1 exists (own pages).
     */
    @Override
    public Fragment getItem(int position) {

        LogUtil.e(TAG, "getItem---" + position);
        BaseUserHomeFragment f = null;
        Bundle bundle = new Bundle();
        bundle.putInt("index", position);
        bundle.putBoolean("is_self", isSelf);
        bundle.putString("user_id", userId);
        // Always the first IndicatorEnum value; its name goes under "demo" and it receives the
        // fragment and bundle at the end.
        IndicatorEnum indicatorEnum = IndicatorEnum.values()[0];
        bundle.putString("demo", indicatorEnum.name());
        if (isSelf) {
            if (isTeacher) {
                switch (position) {
                    case 0:
                        bundle.putInt("coursetype", 3);
                        // Only position 0 carries fragment_is_publish; the coursetype 4 page
                        // reuses FragmentUserSgq for the collected circle items.
                        bundle.putBoolean("fragment_is_publish", true);
                        f = new FragmentUserSgq();
                        break;
                    case 1:
                        bundle.putInt("coursetype", 0);
                        f = new FragmentUserHomeCourse();
                        break;
                    case 2:
                        bundle.putInt("coursetype", 5);
                        f = new FragmentUserHomeCourse();
                        break;
                    case 3:
                        bundle.putInt("coursetype", 4);
                        f = new FragmentUserSgq();
                        break;
                    case 4:
                        bundle.putInt("coursetype", 2);
                        f = new FragmentUserHomeCourseCollect();
                        break;
                    case 5:
                        bundle.putInt("coursetype", 6);
                        f = new FragmentUserHomeVideoCourseCollect();
                        break;
                    case 6:
                        bundle.putInt("coursetype", 1);
                        f = new FragmentUserHomeCourse();
                        break;

                    default:
                        break;
                }
            } else {
                switch (position) {
                    case 0:
                        bundle.putInt("coursetype", 3);
                        bundle.putBoolean("fragment_is_publish", true);
                        f = new FragmentUserSgq();
                        break;
                    case 1:
                        bundle.putInt("coursetype", 0);
                        f = new FragmentUserHomeCourse();
                        break;
                    case 2:
                        bundle.putInt("coursetype", 4);
                        f = new FragmentUserSgq();
                        break;

                    case 3:
                        bundle.putInt("coursetype", 2);
                        f = new FragmentUserHomeCourseCollect();
                        break;

                    case 4:
                        bundle.putInt("coursetype", 6);
                        f = new FragmentUserHomeVideoCourseCollect();
                        break;

                    case 5:
                        bundle.putInt("coursetype", 1);
                        f = new FragmentUserHomeCourse();
                        break;

                    default:
                        break;
                }
            }
        } else {
            // Another user's pages follow the own-page order without the final drafts tab.
            if (isTeacher) {
                switch (position) {
                    case 0:
                        bundle.putInt("coursetype", 3);
                        bundle.putBoolean("fragment_is_publish", true);
                        f = new FragmentUserSgq();
                        break;
                    case 1:
                        bundle.putInt("coursetype", 0);
                        f = new FragmentUserHomeCourse();
                        break;
                    case 2:
                        bundle.putInt("coursetype", 5);
                        f = new FragmentUserHomeCourse();
                        break;
                    case 3:
                        bundle.putInt("coursetype", 4);
                        f = new FragmentUserSgq();
                        break;
                    case 4:
                        bundle.putInt("coursetype", 2);
                        f = new FragmentUserHomeCourseCollect();
                        break;
                    case 5:
                        bundle.putInt("coursetype", 6);
                        f = new FragmentUserHomeVideoCourseCollect();
                        break;
                    default:
                        break;
                }
            } else {
                switch (position) {
                    case 0:
                        bundle.putInt("coursetype", 3);
                        bundle.putBoolean("fragment_is_publish", true);
                        f = new FragmentUserSgq();
                        break;
                    case 1:
                        bundle.putInt("coursetype", 0);
                        f = new FragmentUserHomeCourse();
                        break;
                    case 2:
                        bundle.putInt("coursetype", 4);
                        f = new FragmentUserSgq();
                        break;

                    case 3:
                        bundle.putInt("coursetype", 2);
                        f = new FragmentUserHomeCourseCollect();
                        break;

                    case 4:
                        bundle.putInt("coursetype", 6);
                        f = new FragmentUserHomeVideoCourseCollect();
                        break;


                    default:
                        break;
                }
            }
        }
        // f stays null for a position outside the switch and is passed on and returned as is.
        indicatorEnum.startfragment(f, bundle);
        return f;
    }

    /**
     * Zero until initViewPager loads the titles, so an adapter queried earlier shows no pages.
     */
    @Override
    public int getCount() {
        return mPagetitles == null ? 0 : mPagetitles.length;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Stores the position in the static current_page, brings the lists up with moveToDest(1)
     * unless the container already changed, and hands myScrollView to the selected fragment.
     */
    @Override
    public void onPageSelected(int position) {
        current_page = position;
        if (!myScrollView.isViewChang()) {
            myScrollView.moveToDest(1);
        }
        @SuppressWarnings("deprecation")
        BaseUserHomeFragment fragment = (BaseUserHomeFragment) mAdapter.instantiateItem(mViewPager, position);
        fragment.updateParentsViewArgument(myScrollView);

    }

    /**
     * choose pic form camera or gallery
     */
    private Dialog mDialog = null;

    // background change
    private final int REQUEST_IMAGE_CAMERA = 1001;// camera
    /**
     * Request codes 1001 to 1003 belong to the background change and 1004 to 1006 to the avatar;
     * onActivityResult sends every other code to the SDK callback.
     */
    private final int REQUEST_IMAGE_ALBUM = 1002;// picture
    private final int REQUEST_IMAGE_CROP = 1003;// crop
    // header change
    private final int REQUEST_AVATAR_IMAGE_CAMERA = 1004;// camera
    private final int REQUEST_AVATAR_IMAGE_ALBUM = 1005;// picture
    private final int REQUEST_AVATAR_IMAGE_CROP = 1006;// crop

    private final int REQUEST_SELECT_PICTURE = 1020;

    /**
     * Used only as the Bundle key under which file is saved and restored.
     */
    private String currentFile = "file";
    private static final String TEMP_FILE_INPUT = "input.jpg";

    private boolean fileIsAvatar;// true set the avatar else the headBg

    /**
     * Both choices write into the given avatar file; the gallery path passes 1 and the
     * regist_auth_code_img_1080 integer twice, the same size later used to crop a camera shot.
     * mDialog is passed in and reassigned, so the avatar and background dialogs share one field.
     */
    private void showChangeAvatarDialog(final File avatarImageFile, String title) {
        mDialog = AlertDialogUtil.showTitlePicSelectDialog(mContext, mDialog, new PictureSelectTypeListener() {

            @Override
            public void onOpen() {
            }

            @Override
            public void onDissmiss() {
            }

            @Override
            public void onClickPhoto() {
                fileIsAvatar = true;
                PicUtil.getPicFromCamera((Activity) mContext, REQUEST_AVATAR_IMAGE_CAMERA, avatarImageFile);
            }

            @Override
            public void onClickGallery() {
                fileIsAvatar = true;
                // cut the image as a real square
                PicUtil.getPicFromGallery((Activity) mContext, REQUEST_AVATAR_IMAGE_ALBUM, 1,
                        getResources().getInteger(R.integer.regist_auth_code_img_1080),
                        getResources().getInteger(R.integer.regist_auth_code_img_1080), avatarImageFile);

            }
        }, title);
    }

    /**
     * Resolved through XUtils.getAvatarImageFile before use; doGalleryBack may replace it with the
     * file behind a gallery URI.
     */
    protected File avatarImageFile = null;

    /**
     * Camera shots for the background are cropped to 720 by 720, while gallery picks request 1080
     * by 1080; BACKGROUD_SCALE is passed to both camera crop calls.
     */
    private int BACKGROUD_WIDTH = 720;// 背景图片的宽高
    private int BACKGROUD_WIDTH_1080 = 1080;// 背景图片的宽高
    private int BACKGROUD_SCALE = 1;// 剪切比例

    /**
     * Expects file to be set by the background tap before the dialog is shown; both choices write
     * into that file.
     */
    private void showPicChangeDialog(String title) {
        mDialog = AlertDialogUtil.showTitlePicSelectDialog(mContext, mDialog, new PictureSelectTypeListener() {

            @Override
            public void onOpen() {
            }

            @Override
            public void onDissmiss() {
            }

            @Override
            public void onClickPhoto() {
                fileIsAvatar = false;
                PicUtil.getPicFromCamera((Activity) mContext, REQUEST_IMAGE_CAMERA, file);
            }

            @Override
            public void onClickGallery() {
                fileIsAvatar = false;
                PicUtil.getPicFromGallery((Activity) mContext, REQUEST_IMAGE_ALBUM, 1, BACKGROUD_WIDTH_1080,
                        BACKGROUD_WIDTH_1080, file);
            }
        }, title);
    }

    /**
     * get picture and make it to circle
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled camera or gallery leaves everything
        // as it was. Camera results go through one more crop whose result returns with the crop
        // code; gallery and crop results both end in tempChangeHeadBg or doGalleryBack.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case REQUEST_IMAGE_CAMERA:// camera to crop picture

                    // Crops only if the camera actually wrote the file; otherwise nothing happens.
                    if (file.exists()) {
                        PicUtil.getCropImg((Activity) mContext, REQUEST_IMAGE_CROP, BACKGROUD_SCALE, BACKGROUD_WIDTH,
                                BACKGROUD_WIDTH, file);
                    }
                    break;

                case REQUEST_AVATAR_IMAGE_CAMERA:// only to crop picture
                    if (avatarImageFile.exists()) {
                        PicUtil.getCropImg((Activity) mContext, REQUEST_AVATAR_IMAGE_CROP, BACKGROUD_SCALE,
                                getResources().getInteger(R.integer.regist_auth_code_img_1080),
                                getResources().getInteger(R.integer.regist_auth_code_img_1080), avatarImageFile);
                    }
                    break;

                case REQUEST_IMAGE_ALBUM:// gallery to crop picture
                case REQUEST_IMAGE_CROP:
                    tempChangeHeadBg(data);
                    break;

                case REQUEST_AVATAR_IMAGE_ALBUM:// gallery to crop picture
                case REQUEST_AVATAR_IMAGE_CROP:
                    doGalleryBack(data);
                    break;

                default:
                    break;
            }

        }
        // Runs for any resultCode, so the SDK also receives cancelled results for its own request
        // codes.
        if (requestCode != REQUEST_IMAGE_CAMERA && requestCode != REQUEST_IMAGE_ALBUM
                && requestCode != REQUEST_IMAGE_CROP && requestCode != REQUEST_AVATAR_IMAGE_CAMERA
                && requestCode != REQUEST_AVATAR_IMAGE_ALBUM && requestCode != REQUEST_AVATAR_IMAGE_CROP) {
            // results not belonging to the picture picker go to the SDK callback
            CallbackContext.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * If nothing was written at file, file is replaced by the file behind the result's URI; a null
     * result shows a failure toast and stops the change.
     */
    private void tempChangeHeadBg(Intent data) {

        if (!file.exists()) {
            file = ImageTools.uri2File(mContext, data.getData());
            if (null == file) {
                ToastUtil.show(mContext, "操作失败，请稍后重试");
            } else {
                changeHeadBg();
            }
        } else {
            changeHeadBg();
        }
    }

    /**
     * change user's background to s blur Bitmap
     */
    private void changeHeadBg() {
        // Marks the page busy first, so no refresh or second change can start during blur,
        // compression and upload. The blurred copy is shown from a local file at once; the
        // unblurred original is compressed and uploaded. Progress is cleared on each failure path,
        // and on success only when uploadBackgroundResult finishes.
        setProgressVisible(true);

        AsyncTaskUtil.asyncTask(this, new MyAsyncTask<String>() {

            @Override
            public String doInBackground() {
                // The returned string is treated as the path of the blurred image; an empty result
                // or an empty file skips straight to hiding progress.
                return ImageLoadUtil.gaussianBlurBitmap(mContext, file.getAbsolutePath(), userId);
            }

            @Override
            public void onCompleted(String t) {
                if (!TextUtils.isEmpty(t)) {
                    File gaussainFile = new File(t);
                    if (!FileUtils.checkFileNull(gaussainFile)) {
                        ImageLoadUtil.displayImage(mContext, "file://" + gaussainFile.getAbsolutePath(), iv_headBg
                                , ImageLoadUtil.getViewOption(R.drawable.sgk_userhome_bg));
                        ArrayList<String> imagePath = new ArrayList<>();
                        imagePath.add(file.getAbsolutePath());
                        ArrayList<String> images = UploadImageCompressUtil.syncCompressImages(mContext, imagePath, 2);
                        // A null or empty compressed list ends the flow with progress hidden and
                        // nothing uploaded.
                        if (null != images && images.size() > 0) {
                            uploadBackground(images);
                        } else {
                            setProgressVisible(false);
                        }
                        return;
                    }
                }
                setProgressVisible(false);
            }
        });

    }

    /**
     * change avatar when from gallery
     *
     * @param data
     */
    private void doGalleryBack(Intent data) {
        // Prefers the file the picker wrote at avatarImageFile; if it does not exist, the image
        // behind the result's URI becomes the new avatarImageFile. Either way the bitmap is shown
        // at once and XUtils.uploadAvatar uploads it with progressBar; an exception while using
        // the existing file also falls back to the URI.
        if (null == avatarImageFile) {
            ToastUtil.show(mContext, "操作失败，请稍后重试");
        } else {
            try {
                if (avatarImageFile.exists()) {
                    LogUtil.e(TAG, avatarImageFile.getAbsolutePath());
                    Bitmap bitmap = BitmapFactory.decodeFile(avatarImageFile.getAbsolutePath());
                    iv_userHeader.setImageBitmap(bitmap);
                    XUtils.uploadAvatar(progressBar, avatarImageFile, mContext, iv_userHeader);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (null != data.getData()) {
                    LogUtil.e(TAG, data.getData().toString());
                    File temp = ImageTools.uri2File(mContext, data.getData());
                    if (null == temp) {
                        ToastUtil.show(mContext, "操作失败，请稍后重试");
                        return;
                    }
                    avatarImageFile = temp;
                    Bitmap bitmap = BitmapFactory.decodeFile(avatarImageFile.getAbsolutePath());
                    iv_userHeader.setImageBitmap(bitmap);
                    XUtils.uploadAvatar(progressBar, avatarImageFile, mContext, iv_userHeader);
                    return;
                }

            }

            // Reached when avatarImageFile does not exist; a result without a URI does nothing.
            if (null != data.getData()) {
                LogUtil.e(TAG, data.getData().toString());
                File temp = ImageTools.uri2File(mContext, data.getData());
                if (null == temp) {
                    ToastUtil.show(mContext, "操作失败，请稍后重试");
                } else {
                    avatarImageFile = temp;
                    Bitmap bitmap = BitmapFactory.decodeFile(avatarImageFile.getAbsolutePath());
                    iv_userHeader.setImageBitmap(bitmap);
                    XUtils.uploadAvatar(progressBar, avatarImageFile, mContext, iv_userHeader);
                }
            }

        }
    }

    /**
     * 设置用户背景图片
     *
     * @param avatar_bg
     */
    private void uploadBackground(ArrayList<String> avatar_bg) {
        // Uploads the compressed images to OSS under the logged-in user's id with type 5, then
        // notifies the app server; only OssUploadFinish acts, and its UI work is posted with
        // runOnUiThread.
        OssUploadUtil.uploadImages(mContext,
                SgkUserInfoUtil.getUserId(mContext), 5, avatar_bg,
                new SgkOssUploadCallBack() {
                    @Override
                    public void OssUploadStart() {
                    }

                    @Override
                    public void OssUploadFinish(ArrayList<String> imageKeys) {
                        // A non-empty key list counts as success and triggers the server call;
                        // otherwise a toast is shown and the busy state cleared.
                        if (null != imageKeys && imageKeys.size() > 0) {//  success -> post to server.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    uploadBackgroundResult();
                                }
                            });
                        } else {
                            ToastUtil.show(mContext, "背景图保存失败!");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setProgressVisible(false);
                                }
                            });
                        }
                    }

                    @Override
                    public void OssUploadProgress(int currentIndex, int totalCount, long currentSize,
                                                  long totalSize) {

                    }

                    @Override
                    public void OssUploadSuccess(ArrayList<String> imageKeys) {
                    }

                    @Override
                    public void OssUploadFailure(String imageKey, long currentSize, int currentIndex,
                                                 ArrayList<String> hasUploadIndexs) {
                    }
                });
    }

    /**
     * GETs the background endpoint with the logged-in user's id appended. Status 1 counts as
     * success and stays silent; otherwise the server's info, the failure reason or the default
     * upload error message is toasted. onFinish clears the busy state set by changeHeadBg.
     */
    private void uploadBackgroundResult() {
        AsyncHttpUtil.doGet(mContext, SgkRequestAPI.USERHOME_UPLOAD_BACKGROUD_NEW + SgkUserInfoUtil.getUserId(mContext),
                new TextHttpResponseHandler() {
                    String result = getString(R.string.sgk_user_error_avatarupload);
                    boolean success = false;

                    public void onStart() {
                        setProgressVisible(true);
                    }

                    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                        BaseSerializableBean beanSimpleInfo = JsonParseUtil.getBean(
                                responseBody, BaseSerializableBean.class);
                        if (null != beanSimpleInfo) {
                            if (1 == beanSimpleInfo.getStatus()) {
                                result = beanSimpleInfo.getInfo();
                                success = true;
                            } else {
                                result = beanSimpleInfo.getInfo();
                            }
                        }
                    }

                    public void onFailure(int statusCode, Header[] headers, String reason, Throwable error) {
                        if (!TextUtils.isEmpty(reason)) {
                            result = reason;
                        }
                    }

                    public void onFinish() {
                        setProgressVisible(false);
                        if (!success) {
                            ToastUtil.show(mContext, result);
                        }
                    }

                });
    }

    /**
     * 保存Activity状态---用于ImageChoose
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the background target file so a camera result that arrives after the activity was
        // recreated still finds its path in the camera crop and tempChangeHeadBg.
        if (file != null) {
            outState.putSerializable(currentFile, file);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 恢复Activity状态---用于ImageChoose
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            file = (File) savedInstanceState.getSerializable(currentFile);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The only writer of isNetRunning, so a shown bar and the busy state always go together;
     * INVISIBLE keeps the bar's space in the layout.
     */
    protected void setProgressVisible(boolean isVisible) {
        isNetRunning = isVisible;
        if (isVisible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    protected File file;

    /**
     * Back first scrolls toward the top and leaves the activity only when the container already
     * shows the header.
     */
    @Override
    public void onBackPressed() {
        if (!needScrollToViewTop()) {// 如果不需要滚出顶部,退出当前activity
            super.onBackPressed();
        }// 否则不退出，返回顶部

    }

    /**
     * 是否需要滚动到activty顶部
     *
     * @return 需要 true 否则false
     */
    @SuppressWarnings("deprecation")
    private boolean needScrollToViewTop() {
        // curIndex 0 means the header is showing, so back may exit. Otherwise, if the list is at
        // its top the container moves to the header, else the current fragment scrolls its list
        // up; either way back is consumed. An exception is printed and lets back exit.
        try {
            if (myScrollView.curIndex == 0) {
                return false;
            } else {
                if (myScrollView.isListviewTop()) {
                    myScrollView.moveToDest(0);
                } else {
                    BaseUserHomeFragment fragment = (BaseUserHomeFragment) mAdapter.instantiateItem(mViewPager,
                            mViewPager.getCurrentItem());
                    if (fragment != null) {
                        fragment.scrollToTop();
                    }
                }
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Shake feedback is registered in onResume and removed in onPause, so it listens only while
     * this page is in front.
     */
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
