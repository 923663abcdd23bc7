/*
 * Hosts the broadcasting screen. It builds the camera fragment from the launching intent's extras,
 * builds the overlay fragment, wires each to the other and adds both in one transaction. The close
 * button and the back key both open a confirm dialog. Only confirming calls the player's stop; the
 * end event then reaches GlassLiveFinishAdapter, which is set as the camera fragment's listener.
 */
package com.bralefen.sdk.live.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.sdk.liveinteract.gift.view.CustomDialog;
import com.bralefen.sdk.liveplay.R;

/**
 * The live being broadcast: the camera (LivingFragment) under the host's overlay
 * (LiveInteractFragment). Closing asks first, then ends the live; the summary follows.
 */
public class GlassLiveActivity extends BaseFragmentActivity implements View.OnClickListener {
    LiveInteractFragment interactFragment;
    LivingFragment livingFragment;
    boolean liveFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hj_live_activity_living);
        livingFragment = new LivingFragment();
        livingFragment.setArguments(getIntent().getExtras());
        livingFragment.setListener(new GlassLiveFinishAdapter(this));
        interactFragment = new LiveInteractFragment();
        // The two fragments are cross-wired before the commit, so both hold their references by
        // the time they are attached.
        interactFragment.setController(livingFragment);
        livingFragment.setInteractFragment(interactFragment);
        getSupportFragmentManager().beginTransaction().add(R.id.fg_living, livingFragment)
                .add(R.id.fg_interact, interactFragment).commit();
        findViewById(R.id.btn_close_live).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        confirmEnd();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly; leaving goes through the same confirmation
        // as the close button.
        confirmEnd();
    }

    private void confirmEnd() {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setContentView(R.layout.hj_ui_dialog_tip);
        ((TextView) dialog.findViewById(R.id.txt_content)).setText("确定结束直播吗？");
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new DismissClickListener(this, dialog));
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only asks the player to stop; nothing here closes the activity.
                livingFragment.livingPlayer.stop();
            }
        });
        dialog.show();
    }
}
