/*
 * One click handler shared by the comment-hide switch, the flash button and the camera-switch
 * button of a LiveInteractFragment, choosing the action by view id. It reads and writes the
 * fragment's package-visible fields and calls its controller. It toggles comment visibility and
 * keeps the activity label in step, flips the flash and its icon, or switches camera and refreshes
 * the flash button.
 */
package com.bralefen.sdk.live.ui;

import android.view.View;

import com.bralefen.sdk.base.utils.ToastUtils;
import com.bralefen.sdk.live.R;

class InteractClickListener implements View.OnClickListener {
    final LiveInteractFragment fragment;

    InteractClickListener(LiveInteractFragment liveinteractfragment) {
        fragment = liveinteractfragment;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.show_hide_switch) {
            // The activity label takes isShowComment as it stands after onClickHideComment has
            // run.
            fragment.onClickHideComment();
            if (fragment.activityLabelView != null)
                fragment.activityLabelView.setVisiableShow(fragment.isShowComment);
        } else if (viewId == R.id.btn_flash_top) {
            // The background depends on what switchFlash returns: the "op" drawable when true, the
            // plain one when false.
            if (fragment.controller != null && !fragment.controller.isFlashUnsupported()) {
                boolean bIsFlashOn = fragment.controller.switchFlash();
                fragment.flashTopButton.setBackgroundResource(bIsFlashOn ? R.drawable.hj_ui_btn_live_flash_top_op_selector : R.drawable.hj_ui_btn_live_flash_top_selector);
            }
        } else if (viewId == R.id.btn_switch_top && fragment.controller != null) {
            // Reached only when a controller is set. Without a front camera, a short toast
            // explains and switchCamera is never called.
            if (!fragment.controller.hasFrontCamera()) {
                String noFrontCamera = fragment.getResources().getString(R.string.live_interact_hj_live_interact_no_front_camera);
                ToastUtils.showShort(fragment.getActivity().getApplicationContext(), noFrontCamera);
            } else {
                fragment.controller.switchCamera();
                // After a switch, the icon goes back to the plain drawable. The button is hidden,
                // keeping its space, when the new camera reports flash as unsupported.
                fragment.flashTopButton.setBackgroundResource(R.drawable.hj_ui_btn_live_flash_top_selector);
                if (fragment.controller.isFlashUnsupported()) {
                    fragment.flashTopButton.setVisibility(View.INVISIBLE);
                } else {
                    fragment.flashTopButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
