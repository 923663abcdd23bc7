/*
 * Eager singleton that plays a live stream. It reads channel, usign, sn and liveId from the init
 * arguments. If all three credentials are present, prepare starts at once and sends a feed check
 * through LiveRelayListener. Otherwise it fetches the credentials through LiveInfoListener, which
 * starts playback on the UI thread. querying keeps one credential query in flight at a time, and
 * shouldFallback limits the end notices it can cause.
 */
package com.bralefen.sdk.liveplay.player;

import android.os.Bundle;
import android.text.TextUtils;

import com.bralefen.sdk.base.utils.AppConfig;
import com.bralefen.sdk.hjbase.LiveCloud.LiveCloudUtils;
import com.bralefen.sdk.hjbase.network.HttpClient;
import com.bralefen.sdk.hjbase.network.HttpConstant;
import com.bralefen.sdk.hjbase.network.Request.ModelRequest;
import com.qihoo.livecloud.LiveCloudPlayer;
import com.qihoo.livecloud.tools.Stats;

import java.util.concurrent.atomic.AtomicBoolean;

public class LivePlayer extends BasePlayer {

    /**
     * State persists across plays. readArguments overwrites all four keys on each init, and a
     * missing key becomes null.
     */
    private static final LivePlayer INSTANCE = new LivePlayer();

    public static LivePlayer getInstance() {
        return INSTANCE;
    }

    String channel;
    String usign;
    String sn;
    /**
     * Set in queryLiveInfo by getAndSet and cleared by LiveInfoListener on any answer or failure.
     */
    final AtomicBoolean querying = new AtomicBoolean(false);
    /**
     * Starts true, is cleared after the first credential answer or failure, and is set again only
     * by resetFallback.
     */
    boolean shouldFallback = true;

    private void applyConfig() {

        // A fresh config is stored in the base field, so onPlaying and stop report stats with its
        // sid.
        config = LiveCloudUtils.getConfig(AppConfig.getAppContext());

        if (TextUtils.isEmpty(channel)) {
            config.setCid("YOUR_LIVECLOUD_CID");
        } else {
            config.setCid(channel);
        }

        config.setRid(sn);
        config.setToken(usign);
        player.setConfig(config);
    }

    private void applyDataSource() {
        player.setDataSource(sn, 1001);// 直播

    }

    @Override
    protected void prepare() {
        // All three values are needed to start at once. For example, with sn and channel set but
        // usign empty, a credential query is sent instead.
        if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(channel) || TextUtils.isEmpty(usign)) {
            queryLiveInfo(liveId);
        } else {
            startPlayback();
            // Even when playback starts directly, the feed is checked so that a live which is no
            // longer running gets reported.
            queryReplayFallback(liveId);
        }

    }

    @Override
    protected void readArguments(Bundle args) {
        super.readArguments(args);
        channel = args.getString("channel");
        usign = args.getString("usign");
        sn = args.getString("sn");
        liveId = args.getString("liveId");
    }

    @Override
    protected void startPlayback() {
        // Only sn and usign are required here, because applyConfig covers an empty channel. While
        // a player exists, repeated calls do nothing.
        if (player == null && !TextUtils.isEmpty(sn) && !TextUtils.isEmpty(usign)) {
            player = new LiveCloudPlayer(AppConfig.getAppContext());
            if (playView != null) {
                player.setDisplay(playView);
            }

            // init config
            applyConfig();

            // statistic init
            Stats.userStart(config.getSid(), config.getUid(), config.getBid(), config.getCid(), config.getVer(), config.getOs(),
                    config.getNet(), config.getMid(), config.getRid());

            applyDataSource();
            // The callback is attached before prepareAsync so the first player events reach this
            // instance.
            player.setOnLiveCloudCallback(playerCallback);
            player.prepareAsync();
        }
    }

    private void queryLiveInfo(String liveId) {
        // The empty-id check runs first, so an empty id never sets the flag.
        if (!TextUtils.isEmpty(liveId) && !querying.getAndSet(true)) {
            String get = String.format("%s&relateid=%s", HttpConstant.FEED.getFeed, liveId);
            HttpClient.addRequest(new ModelRequest<>(get, new LiveInfoListener(this, liveId)));
        }
    }

    private void queryReplayFallback(String liveId) {
        if (!TextUtils.isEmpty(liveId)) {
            String get = String.format("%s&relateid=%s", HttpConstant.FEED.getFeed, liveId);
            // There is no in-flight guard here, so each call sends its own request.
            HttpClient.addRequest(new ModelRequest<>(get, new LiveRelayListener(this, liveId)));
        }
    }

    public void resetFallback() {
        shouldFallback = true;
    }
}
