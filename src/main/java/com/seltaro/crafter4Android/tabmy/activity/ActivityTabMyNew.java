/*
 * Runs the "my" tab screen: a header with the user's avatar, name, level badge and VIP status, and
 * a 4-column module grid whose height and adapter depend on whether the user is logged in. Each
 * resume pushes the IM unread count through Common.onUpdateMessage, then rebuilds the header and
 * grid and updates the VIP button. A broadcast receiver re-renders parts of the screen on login,
 * logout, avatar, identity and message-dot events. onInitData starts a VIP info fetch at most once
 * per calendar day, using a saved date string. The other methods assume the view fields set in
 * onInitView are non-null.
 */
package com.seltaro.crafter4Android.tabmy.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.course.services.VipInfoHJLiveService;
import com.seltaro.crafter4Android.homepage.bean.vip.BeanVipInfo;
import com.seltaro.crafter4Android.homepage.widget.DividerGridItemDecoration;
import com.seltaro.crafter4Android.method.Common;
import com.seltaro.crafter4Android.openim.helper.IMLoginHelper;
import com.seltaro.crafter4Android.tabmy.adapter.AdapterTabMyModule;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.SharedPreferencesUtil;
import com.seltaro.crafter4Android.utils.XUtils;
import com.seltaro.crafter4Android.widgets.RoundedImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityTabMyNew extends BaseActivity {
    /**
     * Not updated in place; onInitData and every onResetView call create and attach a fresh
     * adapter.
     */
    private AdapterTabMyModule mAdapter;
    private RelativeLayout rlAvater;
    private RoundedImageView roundImg;
    private ImageView iv_user_level,iv_vip_icon;
    private TextView tv_user_name,tv_vip_deadline,vipPrivilege;
    private RecyclerView mRecyclerView;
    private LinearLayout llVipDeadline;
    private Button open_renew_vip;
    @Override
    protected int getActivityLayout() {
        return R.layout.activity_tab_my_new;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each step here ends in onResetView, and onInitLogionButtonText calls it again, so the
        // header and grid are rebuilt three times per resume.
        onRereshDataWhenResume();
        onResetView();
        onInitLogionButtonText();
    }

    @Override
    protected void onInitView() {
        TextView top_title = (TextView) findViewById(R.id.text_layout_common_top_title);
        top_title.setText("我的");
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_module);
        rlAvater = (RelativeLayout) findViewById(R.id.rl_per_msg_login);
        roundImg = (RoundedImageView) findViewById(R.id.riv_user_icon);
        iv_user_level = (ImageView) findViewById(R.id.iv_user_level);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        iv_vip_icon = (ImageView)findViewById(R.id.iv_vip_icon);
        llVipDeadline = (LinearLayout)findViewById(R.id.ll_vip_deadline);
        tv_vip_deadline = (TextView)findViewById(R.id.tv_vip_deadline);
        vipPrivilege = (TextView)findViewById(R.id.tv_vip_privilege);
        open_renew_vip = (Button)findViewById(R.id.bt_open_renew_vip);
    }

    @Override
    protected void onInitData() {
        // The height fits three rows of roughly square cells: integer division comes first, so a
        // 1080 px wide screen gives 1080/4*3+2 = 812 px.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DeviceUtil.getScrrenWidth(mContext)/4*3+2);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mRecyclerView.setLayoutParams(layoutParam);
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(mContext));
        // Passing false and empty strings gives the logged-out form of the module grid, matching
        // the logged-out branch of onResetView.
        mAdapter = new AdapterTabMyModule(mContext,false,"","","","","");
        mRecyclerView.setAdapter(mAdapter);
        // The pattern uses the default locale and time zone, so "today" follows the device clock.
        SimpleDateFormat    formatter   =   new SimpleDateFormat ("yyyy-MM-dd");
        Date curDate    =   new Date(System.currentTimeMillis());//获取当前时间
        String   str   =   formatter.format(curDate);
        String acquireDate = SharedPreferencesUtil.getAcquireVipDate(mContext);
        // Any difference from the stored string triggers a fetch, not only a later date. The date
        // is saved before the service starts, so a failed fetch is not retried until the next day.
        if(SgkUserInfoUtil.userHasLogin(mContext) && !str.equals(acquireDate)) {
            SharedPreferencesUtil.saveAcquireVipDate(mContext,str);
            VipInfoHJLiveService.startActionAcquireVipInfo(mContext);
        }
    }

    @Override
    protected void onAdapterLayout() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_per_msg_login:
                onClickTitle();
                break;
            case R.id.bt_open_renew_vip:
                // Opening or renewing VIP requires login; otherwise the user is sent to the login
                // screen.
                if(SgkUserInfoUtil.userHasLogin(ActivityTabMyNew.this)) {
                    GoToOtherActivity.gotoBuyVip((Activity) mContext);
                }else {
                    GoToOtherActivity.go2Login(ActivityTabMyNew.this);
                }
                break;
        }
    }

    @Override
    protected void onSetLinstener() {
        rlAvater.setOnClickListener(this);
        open_renew_vip.setOnClickListener(this);
    }

    @Override
    protected void onRegistReceiver() {
        IntentFilter filter = new IntentFilter("com.seltaro.crafter4Android.login");
        filter.addAction("com.seltaro.crafter4Android.logout");
        filter.addAction("com.seltaro.crafter4Android.user_identity_updated");
        filter.addAction("com.seltaro.crafter4Android.user_avatar_updated");
        filter.addAction("com.seltaro.crafter4Android.message_receive_show_dot");
        filter.addAction("com.seltaro.crafter4Android.message_receive_hide_dot");
        filter.addAction("com.seltaro.crafter4Android.download_file_success");
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        mContext.registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onUnRegistReceiver() {
        if (broadcastReceiver != null) {
            mContext.unregisterReceiver(broadcastReceiver);
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // The mContext parameter shadows the activity field, so calls in this method use the
        // receiver's context.
        public void onReceive(Context mContext, Intent intent) {
            String action = intent.getAction();
            // Login and logout both go through onInitLogionButtonText, which ends in onResetView,
            // so the VIP area and the header are refreshed together.
            if ("com.seltaro.crafter4Android.login".equals(action) || "com.seltaro.crafter4Android.logout".equals(action)) {
                onInitLogionButtonText();
            } else if ("com.seltaro.crafter4Android.user_avatar_updated".equals(action)) {
                // A locally saved avatar file is shown first, so a freshly changed picture appears
                // before the stored URL is updated. Otherwise the stored avatar URL is loaded,
                // with the default circle icon as placeholder.
                File avatarFile = XUtils.getAvatarImageFile(XUtils.TEMP_FILE_INPUT, mContext);
                if (avatarFile.exists()) {
                    XUtils.setCacheAvatar(mContext, roundImg, avatarFile);
                } else {
                    String picUrl = SgkUserInfoUtil.query(mContext, "avatar");
                    ImageLoadUtil.displayImage(mContext, picUrl, roundImg, ImageLoadUtil.getViewOption(R.drawable.sgk_icon_userheader_defaut_circle));
                }
            } else if ("com.seltaro.crafter4Android.message_receive_hide_dot".equals(action) || "com.seltaro.crafter4Android.message_receive_show_dot".equals(action)) {
                onResetView();
            } else if ("com.seltaro.crafter4Android.user_identity_updated".equals(action)) {
                onResetView();
            }

        }
    };

    /**
     * Redraws the header and grid from the stored user info. The logged-out branch hides the
     * avatar, level badge and deadline and keeps the three-row grid. The logged-in branch uses a
     * four-row height, for example 1080 + 3 = 1083 px.
     */
    public void onResetView() {
        if (!SgkUserInfoUtil.userHasLogin(mContext)) {
            // HTML markup colours only the login word red in the prompt.
            tv_user_name.setText(Html.fromHtml("点击这里<font color='red'>登录</font>"));
            roundImg.setVisibility(View.GONE);
            llVipDeadline.setVisibility(View.GONE);
            vipPrivilege.setVisibility(View.VISIBLE);
            iv_user_level.setVisibility(View.GONE);
            mAdapter = new AdapterTabMyModule(mContext,false,"","","","","");
            mRecyclerView.setAdapter(mAdapter);
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DeviceUtil.getScrrenWidth(mContext)/4*3+2);
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
            mRecyclerView.setLayoutParams(layoutParam);
        } else {
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DeviceUtil.getScrrenWidth(mContext)+3);
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
            mRecyclerView.setLayoutParams(layoutParam);
            tv_user_name.setText(SgkUserInfoUtil.getUserName(mContext));
            // getUserInfo is dereferenced directly here, so the logged-in branch relies on stored
            // user info being present.
            setUserLeve(SgkUserInfoUtil.getUserInfo(mContext).getLevel());
            roundImg.setVisibility(View.VISIBLE);

            String picUrl = SgkUserInfoUtil.query(mContext, "avatar");
            ImageLoadUtil.displayImage(mContext, picUrl, roundImg, ImageLoadUtil.getViewOption(R.drawable.sgk_icon_userheader_defaut_circle));

            String c_num = SgkUserInfoUtil.query(mContext, "comment");
            String at_num = SgkUserInfoUtil.query(mContext, "at");
            String replay_num = SgkUserInfoUtil.query(mContext, "replay");
            String pm_new = SgkUserInfoUtil.query(mContext, "pm_new");
            String circle = SgkUserInfoUtil.query(mContext, "circle");
            // Only pm_new comes from the stored info; the other count slots are passed as "0".
            mAdapter = new AdapterTabMyModule(mContext,false,"0","0","0",pm_new,"0");
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * 根据用户登录状态，设置按钮文字
     */
    private void onInitLogionButtonText() {
        // When logged in but no VIP info is stored, the VIP views keep their current state and
        // only onResetView runs.
        if (SgkUserInfoUtil.userHasLogin(mContext)) {
            if(SgkUserInfoUtil.getUserVipInfo(mContext) != null) {
                BeanVipInfo beanVipInfo = SgkUserInfoUtil.getUserVipInfo(mContext);
                // An empty or null vip_type counts as not a member: the deadline and badge are
                // hidden and the button offers to open membership. Any other value switches the
                // button to renewal and shows the formatted deadline.
                if(TextUtils.isEmpty(beanVipInfo.getVip_type())) {
                    vipPrivilege.setVisibility(View.VISIBLE);
                    llVipDeadline.setVisibility(View.GONE);
                    iv_vip_icon.setVisibility(View.GONE);
                    open_renew_vip.setText("开通会员");
                }else {
                    open_renew_vip.setText("续费");
                    vipPrivilege.setVisibility(View.GONE);
                    iv_vip_icon.setVisibility(View.VISIBLE);
                    llVipDeadline.setVisibility(View.VISIBLE);
                    tv_vip_deadline.setText(beanVipInfo.getFormatTime());
                    // The value "2" selects the yearly badge drawable; every other non-empty type
                    // uses the regular VIP badge.
                    if("2".equals(beanVipInfo.getVip_type())){
                        iv_vip_icon.setImageResource(R.drawable.icon_person_tab_vip_year);
                    }else{
                        iv_vip_icon.setImageResource(R.drawable.icon_person_tab_vip);
                    }
                }
            }
        } else {
            open_renew_vip.setText("开通会员");
            iv_vip_icon.setVisibility(View.GONE);
            llVipDeadline.setVisibility(View.GONE);
            vipPrivilege.setVisibility(View.VISIBLE);
        }
        // Runs in every branch, so the header and grid are always rebuilt after the VIP views
        // change.
        onResetView();
    }

    //判断是否登陆，跳转相关页面
    private void onClickTitle(){
        if (SgkUserInfoUtil.userHasLogin(mContext)) {
            GoToOtherActivity.goToUserHome(ActivityTabMyNew.this);
        } else {
            GoToOtherActivity.go2Login(ActivityTabMyNew.this);
        }
    }
    //更新数据
    private void onRereshDataWhenResume() {
        // The IM kit is queried only while logged in; logged-out users skip the count update and
        // go straight to the view reset.
        if (SgkUserInfoUtil.userHasLogin(getApplicationContext())) {
            int imUnReadCount = IMLoginHelper.getInstance().getIMKit().getConversationService().getAllUnreadCount();
            // The message fields are passed as empty strings; only the IM unread count carries a
            // value.
            Common.onUpdateMessage(mContext, "", "", "", "", "", imUnReadCount);
        }
        onResetView();
    }

    private void setUserLeve(String userLeve) {
        int resId = SgkUserInfoUtil.getUserLevelRes(userLeve);
        // getUserLevelRes signals "no badge" with -1, which hides the level icon instead of
        // setting an invalid resource.
        if (resId == -1) {
            iv_user_level.setVisibility(View.GONE);
        } else {
            iv_user_level.setVisibility(View.VISIBLE);
            iv_user_level.setImageResource(resId);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish this activity. It broadcasts a request to
        // return to the discover tab instead.
        sendBroadcast(new Intent("com.seltaro.crafter4Android.back_to_tab_discover"));
    }
}
