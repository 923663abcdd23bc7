/*
 * Eager singleton that plays a replay stream. Its only init argument is replayId, which becomes
 * liveId. prepare plays at once when replayUrl is already known. Otherwise it queries the feed
 * through ReplayInfoListener, which sets replayUrl and starts playback on the UI thread. The
 * pending query is kept so that stop can cancel it.
 */
package com.bralefen.sdk.liveplay.player;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bralefen.sdk.base.utils.AppConfig;
import com.bralefen.sdk.hjbase.LiveCloud.LiveCloudUtils;
import com.bralefen.sdk.hjbase.network.HttpClient;
import com.bralefen.sdk.hjbase.network.HttpConstant;
import com.bralefen.sdk.hjbase.network.HttpTask;
import com.bralefen.sdk.hjbase.network.Request.ModelRequest;
import com.qihoo.livecloud.LiveCloudPlayer;
import com.qihoo.livecloud.tools.Stats;

import java.util.concurrent.atomic.AtomicBoolean;

public class ReplayPlayer extends BasePlayer {

    private static final ReplayPlayer INSTANCE = new ReplayPlayer();

    public static ReplayPlayer getInstance() {
        return INSTANCE;
    }

    String replayUrl;
    /**
     * Set by getAndSet in queryReplayInfo and cleared by the listener, by cancelQuery, and on
     * failure.
     */
    final AtomicBoolean querying = new AtomicBoolean(false);
    /**
     * Holds the request from the last query; stop() cancels it.
     */
    private HttpTask queryTask;

    private void applyReplayConfig() {

        // The replay config is built from liveId, so readArguments must have run first.
        config = LiveCloudUtils.getReplayConfig(AppConfig.getAppContext(), liveId);

        player.setConfig(config);
    }

    private void applyDataSource() {
        player.setDataSource(replayUrl, LiveCloudPlayer.TYPE_REPLAY);// 回放流
    }

    @Override
    protected void prepare() {
        // replayUrl persists in the singleton from an earlier query until stop() clears it.
        if (!TextUtils.isEmpty(replayUrl)) {
            startPlayback();
        } else {
            queryReplayInfo(liveId);
        }
    }

    @Override
    protected void readArguments(Bundle args) {
        super.readArguments(args);
        liveId = args.getString("replayId");
    }

    @Override
    protected void startPlayback() {
        Log.d("ReplayManager", "startPlayImpl");
        // While a player exists, repeated calls only log.
        if (player != null) {
            Log.d("ReplayManager", "startPlayImpl mLiveCloudPlayer != null");
        } else if (TextUtils.isEmpty(replayUrl)) {
            Log.d("ReplayManager", "startPlayImpl mReplayUrl is empty");
        } else {
            player = new LiveCloudPlayer(AppConfig.getAppContext());
            if (playView != null) {
                player.setDisplay(playView);
            }

            // init config
            applyReplayConfig();

            // statistic init
            Stats.userStart(config.getSid(), config.getUid(), config.getBid(), config.getCid(), config.getVer(), config.getOs(),
                    config.getNet(), config.getMid(), config.getRid());

            applyDataSource();
            player.setOnLiveCloudCallback(playerCallback);
            player.prepareAsync();
        }
    }

    private void queryReplayInfo(String relateId) {
        Log.d("ReplayManager", "queryReplayInfo");

        if (TextUtils.isEmpty(relateId)) {
            Log.d("ReplayManager", "queryReplayInfo relateId is empty");
        } else if (querying.getAndSet(true)) {
            Log.d("ReplayManager", "queryReplayInfo  mQueryingLiveInfo = " + querying);
        } else {
            // Unlike the live queries, this adds type=replay. For example, id abc gives the
            // getFeed constant followed by "&relateid=abc&type=replay".
            String get = String.format("%s&relateid=%s&type=replay", HttpConstant.FEED.getFeed, relateId);
            Log.d("ReplayManager", "queryReplayInfo  url = " + get);
            queryTask = HttpClient.addRequest(new ModelRequest<>(get, new ReplayInfoListener(this, relateId)));
        }
    }

    @Override
    public boolean stop() {
        // The base stop clears the player and liveId. This override then clears the address and
        // the pending query, and it returns true even when no player existed.
        super.stop();

        replayUrl = "";
        cancelQuery();

        return true;
    }

    private void cancelQuery() {
        if (queryTask != null) {
            queryTask.cancel();
            queryTask = null;
        }
        // The flag is cleared even when no task was pending.
        querying.getAndSet(false);
    }
}
