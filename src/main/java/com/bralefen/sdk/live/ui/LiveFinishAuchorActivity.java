/*
 * Shows the host's end-of-live summary from two intent extras: a parcelable info object for
 * duration, viewers and likes, and a long for income. The close button just finishes the activity.
 */
package com.bralefen.sdk.live.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.sdk.hjbase.utils.TimeUtils;
import com.bralefen.sdk.hjdata.bean.FocusInfo;
import com.bralefen.sdk.liveplay.R;

/**
 * The host's summary after a live: how long it ran, viewers, likes and income.
 */
public class LiveFinishAuchorActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hj_live_activity_living_finish);
        FocusInfo info = getIntent().getParcelableExtra("info");
        // A missing income extra shows as 0.
        long income = getIntent().getLongExtra("income", 0);
        // Without info or its feed, the duration, viewer and like lines keep their layout
        // defaults, while income is still shown.
        if (info != null && info.feed != null) {
            ((TextView) findViewById(R.id.tv_finish_duration)).setText("直播时长 " + TimeUtils.getTimeBySplite((int) info.feed.duration, ":"));
            ((TextView) findViewById(R.id.tv_finish_watches)).setText("观看人数 " + info.feed.watches);
            ((TextView) findViewById(R.id.tv_finish_praises)).setText("获赞 " + info.feed.praises);
        }
        ((TextView) findViewById(R.id.tv_finish_income)).setText("收入 " + income + " 花椒豆");
        findViewById(R.id.btn_finish_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
