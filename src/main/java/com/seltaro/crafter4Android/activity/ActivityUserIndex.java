/*
 * Shows the user home layout. Every setup hook is empty, and the only behaviour is registering
 * shake feedback in onResume and unregistering it in onPause.
 */
package com.seltaro.crafter4Android.activity;

import android.view.View;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.utils.XUtils;

/**
 * @ClassName ActivityUserIndex
 * @Description 用户首页
 */
public class ActivityUserIndex extends BaseActivity {

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getActivityLayout() {
        // This layout is what the base activity inflates. Nothing in it is looked up or filled
        // here.
        return R.layout.sgk_activity_user_index;
    }

    @Override
    protected void onInitView() {

    }

    @Override
    protected void onInitData() {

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

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister call in onPause, so shake feedback is active only while this
        // screen is visible.
        XUtils.registerFeedbackShake(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XUtils.unregisterFeedbackShake();
    }
}
