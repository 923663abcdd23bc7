/*
 * Pre-broadcast screen. It shows a camera preview through PreparePlayer on a TextureView and lets
 * the user enter a title, toggle location and switch cameras. Starting hands a LiveStartParams to
 * the PrepareLiveListener. The arguments supply a PrepareLivingBean under intent_prepare_key and
 * optional coordinates that start an AMap lookup, whose onChange refreshes the location row. The
 * player is created and prepared in onActivityCreated and resumed by PrepareTextureCallback once
 * prepared. In glasses mode the controls are hidden and PrepareHandler starts the live by itself.
 */
package com.bralefen.sdk.live.ui;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralefen.sdk.base.utils.ToastUtils;
import com.bralefen.sdk.hjbase.env.SDKCore;
import com.bralefen.sdk.hjbase.location.AMap;
import com.bralefen.sdk.hjbase.location.ILocationChange;
import com.bralefen.sdk.hjbase.location.Location;
import com.bralefen.sdk.hjbase.utils.Utils;
import com.bralefen.sdk.live.R;
import com.bralefen.sdk.live.data.LiveStartParams;
import com.bralefen.sdk.live.data.PrepareLivingBean;
import com.bralefen.sdk.live.player.PlayerCallback;
import com.bralefen.sdk.live.player.PreparePlayer;
import com.bralefen.sdk.liveinteract.user.KickUserListManager;

public class PrepareLivingFragment extends Fragment implements android.view.View.OnClickListener, ILocationChange {

    PreparePlayer player;
    private PrepareLivingBean livingBean;
    private EditText titleInput;

    private PrepareLiveListener listener;
    /**
     * Starts true, is flipped by the location row and is copied into canLocation when the live
     * starts.
     */
    private boolean locationEnabled;
    private TextureView textureView;
    private ImageView locationIcon;
    private TextView locationText;
    private ImageView locationCloseIcon;
    /**
     * Incremented only by PrepareHandler while waiting for the player to be prepared.
     */
    int retryCount;
    /**
     * Created in the constructor, so it uses the looper of the thread that constructs the
     * fragment.
     */
    private Handler handler;
    private final PlayerCallback playerCallback;

    public PrepareLivingFragment() {
        locationEnabled = true;
        retryCount = 0;
        handler = new PrepareHandler(this);
        playerCallback = new PrepareTextureCallback(this);
    }

    public void setListener(PrepareLiveListener preparelivelistener) {
        listener = preparelivelistener;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            livingBean = (PrepareLivingBean) arguments.getParcelable("intent_prepare_key");
            // -1 marks a missing coordinate. Both values must differ from -1 before AMap starts,
            // so a latitude with no longitude skips the lookup.
            Double latitude = Double.valueOf(arguments.getDouble("latitude", -1D));
            Double longitude = Double.valueOf(arguments.getDouble("longitude", -1D));
            if (latitude.doubleValue() != -1D && longitude.doubleValue() != -1D) {
                (new AMap(this)).start(latitude, longitude);
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.hj_live_prepare_living, null);
        textureView = (TextureView) view.findViewById(R.id.texture_view);
        locationIcon = (ImageView) view.findViewById(R.id.img_location);
        locationText = (TextView) view.findViewById(R.id.tv_location);
        locationCloseIcon = (ImageView) view.findViewById(R.id.img_location_close);
        view.findViewById(R.id.layout_location).setOnClickListener(this);
        view.findViewById(R.id.img_mask).setOnClickListener(this);
        view.findViewById(R.id.img_close).setOnClickListener(this);
        view.findViewById(R.id.btn_begin_live).setOnClickListener(this);
        titleInput = (EditText) view.findViewById(R.id.edit_title_input);
        // livingBean is assigned in onCreate, which runs before onCreateView, so its title can be
        // used as the hint.
        if (livingBean != null && !TextUtils.isEmpty(livingBean.getTitle())) {
            titleInput.setHint(livingBean.getTitle());
        } else {
            titleInput.setHint(getString(R.string.hj_ui_prepare_input_title_hint));
        }
        if (SDKCore.getInstance().isGlassesMode) {
            view.findViewById(R.id.prepare_upbar_layout).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.btn_begin_live).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.title_edit_layout).setVisibility(View.INVISIBLE);
            titleInput.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            livingBean = (PrepareLivingBean) arguments.getParcelable("intent_prepare_key");
        }
        // Needs textureView from onCreateView. onResume, onPause and the click handlers assume
        // this player exists.
        player = new PreparePlayer(getActivity(), playerCallback, textureView);
        player.prepare();
        updateLocationView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // In glasses mode, the first auto-start check is queued one second after resuming. Later
        // checks come from PrepareHandler every three seconds.
        player.resume();
        if (SDKCore.getInstance().isGlassesMode)
            handler.sendEmptyMessageDelayed(100, 1000);
    }

    @Override
    public void onPause() {
        // Clearing all handler messages first stops the auto-start loop while paused. onResume
        // queues it again.
        handler.removeCallbacksAndMessages(null);
        player.pause();
        super.onPause();
    }

    public void stopPreview() {
        player.release();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.layout_location) {
            // Each tap flips the setting, shows a toast for the new state and redraws the row.
            locationEnabled = !locationEnabled;
            Application application = getActivity().getApplication();
            if (locationEnabled) {
                String locationOpenTips = getResources().getString(R.string.hj_live_prepare_live_location_open);
                ToastUtils.showShort(application, locationOpenTips);
            } else {
                String locationCloseTips = getResources().getString(R.string.hj_live_prepare_live_location_close);
                ToastUtils.showShort(application, locationCloseTips);
            }
            updateLocationView();
        } else if (viewId == R.id.img_mask) {
            switchCamera();
        } else if (viewId == R.id.img_close) {
            Utils.hideImm(titleInput);
            player.release();
            getActivity().finish();
        } else if (viewId == R.id.btn_begin_live) {
            startLive();
        }
    }

    /**
     * With location on, it shows the stored picture/video location, or the default string when
     * that is empty. With location off, the text and close icon are GONE and only the icon's
     * selected state shows it.
     */
    private void updateLocationView() {
        locationIcon.setSelected(locationEnabled);
        if (locationEnabled) {
            locationText.setVisibility(View.VISIBLE);
            locationCloseIcon.setVisibility(View.VISIBLE);
            String location = Location.getPictureVideoLocation();
            if (TextUtils.isEmpty(location)) {
                location = getString(R.string.hj_ui_prepare_location_default);
            }
            locationText.setText(location);
        } else {
            locationText.setVisibility(View.GONE);
            locationCloseIcon.setVisibility(View.GONE);
        }
    }

    private void switchCamera() {
        player.switchCamera();
    }

    /**
     * Called by the start button and by PrepareHandler. If the player is not prepared, it asks for
     * prepare again and shows the network toast instead of starting. A passed end time only shows
     * a warning, and the live still starts. With no listener set, nothing further happens.
     */
    final void startLive() {
        Utils.hideImm(titleInput);
        if (player.isPrepared()) {
            if (livingBean != null && livingBean.getEndTime() > 0L &&
                    System.currentTimeMillis() >= livingBean.getEndTime()) {
                ToastUtils.showShort(getActivity().getApplication(), getString(R.string.hj_ui_prepare_end_time));
            }
            if (listener != null) {
                LiveStartParams liveStartParams = new LiveStartParams();
                liveStartParams.contents = titleInput.getText().toString().trim();
                liveStartParams.canRecord = true;
                liveStartParams.sn = player.getSn();
                liveStartParams.sessionId = player.getSessionId();
                liveStartParams.canLocation = locationEnabled;
                // With location off, the default location string is sent instead of the real
                // location.
                liveStartParams.location = locationEnabled ? Location.getLocation() : getString(R.string.hj_ui_prepare_location_default);
                liveStartParams.usign = player.getUsign();
                if (livingBean == null || livingBean.getTopicId() == 0) {
                    liveStartParams.topicId = 0;
                } else {
                    liveStartParams.topicId = livingBean.getTopicId();
                }
                liveStartParams.frontCamera = player.isFrontCamera();
                listener.onStartLive(liveStartParams);
                // The kick list is cleared only after the listener has been handed the parameters.
                KickUserListManager.getInstance().clear();
            }
        } else {
            player.prepare();
            ToastUtils.showShort(getActivity().getApplicationContext(),
                    getString(R.string.hj_ui_network_disabled));
        }
    }

    /**
     * Location callback, e.g. from the AMap started in onCreate. It redraws the location row with
     * the current state.
     */
    @Override
    public void onChange() {
        updateLocationView();
    }
}
