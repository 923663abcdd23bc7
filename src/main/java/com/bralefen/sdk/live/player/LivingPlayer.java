/*
 * Drives one broadcast from the host side. start opens the camera preview and posts a liveStart
 * request built from the Bundle arguments; stop posts liveStop for the id that came back. Three
 * flags track the start request, so a stop that arrives while the request is in flight is held
 * until the reply and then replayed. Every path that ends the broadcast, whether success or
 * failure, finishes with callback.onLiveEnd, and getSession exposes the latest server reply. Mute,
 * flash, camera switching and pause/resume only flip state on the CameraDevice.
 */
package com.bralefen.sdk.live.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.TextureView;

import com.bralefen.sdk.hjbase.env.SDKCore;
import com.bralefen.sdk.hjbase.network.HttpClient;
import com.bralefen.sdk.hjbase.network.HttpConstant;
import com.bralefen.sdk.hjbase.network.HttpError;
import com.bralefen.sdk.hjbase.network.Request.GenericRequest;
import com.bralefen.sdk.hjbase.network.Request.ModelRequestListener;
import com.bralefen.sdk.live.data.LivingSession;

/**
 * The live being broadcast: starting tells the server (which answers the live's id), stopping
 * ends it there (which answers its length and the host's balance).
 */
public class LivingPlayer {
    private final Bundle args;
    private final PlayerCallback callback;
    private final CameraDevice camera;
    private LivingSession session = new LivingSession();
    /**
     * started means the server accepted liveStart and liveStop has not been sent yet. starting
     * means liveStart is in flight. stopRequested means stop was called while starting and must be
     * honoured in onResponse.
     */
    private boolean started;
    private boolean starting;
    private boolean stopRequested;

    public LivingPlayer(Activity activity, Bundle args, PlayerCallback callback, TextureView textureView) {
        // A null Bundle becomes an empty one, so the later getString and getInt calls return null
        // or 0 instead of failing.
        this.args = args == null ? new Bundle() : args;
        this.callback = callback;
        this.camera = new CameraDevice(callback, textureView);
        // Without an IS_FRONT_CAMERA key, the front camera is used.
        camera.frontCamera = this.args.getBoolean("IS_FRONT_CAMERA", true);
    }

    public LivingSession getSession() {
        return session;
    }

    public void start() {
        camera.open();
        GenericRequest<LivingSession> request = new GenericRequest<>(HttpConstant.FEED.liveStart, LivingSession.class, new ModelRequestListener() {
            @Override
            public void onResponse(Object result) {
                // starting is cleared and started set before the check below, so the replayed
                // stop() takes the started branch and actually sends liveStop.
                starting = false;
                session = (LivingSession) result;
                started = true;
                // Example: stop() was called during the request and set stopRequested. Here the
                // live is ended at once, and onLiveInfo is never sent.
                if (stopRequested) {
                    stopRequested = false;
                    stop();
                    return;
                }
                callback.onLiveInfo(session.relateId, args.getString("SN"), args.getString("CONTENTS"));
            }

            @Override
            public void onFailure(HttpError error, int errno, String msg) {
                // A failed start also drops any pending stop, since there is no live to end. The
                // screen hears onLiveEnd either way.
                starting = false;
                stopRequested = false;
                callback.onLiveEnd();
            }
        });
        request.addSecurityPostParameter("sn", args.getString("SN"));
        request.addSecurityPostParameter("usign", args.getString("USIGN"));
        request.addSecurityPostParameter("title", args.getString("CONTENTS"));
        request.addSecurityPostParameter("location", args.getString("LOC"));
        request.addSecurityPostParameter("tid", args.getInt("TID"));
        if (SDKCore.getInstance().tagName != null) {
            request.addSecurityPostParameter("tag", SDKCore.getInstance().tagName);
        }
        // The flags are set before the request is queued, so a stop() issued right after start()
        // already sees starting.
        starting = true;
        stopRequested = false;
        HttpClient.addRequest(request);
    }

    /** Ends the live on the server; the callback then hears the end with the final session. */
    public void stop() {
        if (!started) {
            if (starting) {
                stopRequested = true;
                return;
            }
            callback.onLiveEnd();
            return;
        }
        // Cleared before sending, so a second stop() falls into the not-started branch and only
        // reports onLiveEnd again.
        started = false;
        GenericRequest<LivingSession> request = new GenericRequest<>(HttpConstant.FEED.liveStop, LivingSession.class, new ModelRequestListener() {
            @Override
            public void onResponse(Object result) {
                // Replaces the session with the stop reply, which carries the duration and balance
                // used for the summary.
                session = (LivingSession) result;
                callback.onLiveEnd();
            }

            @Override
            public void onFailure(HttpError error, int errno, String msg) {
                callback.onLiveEnd();
            }
        });
        request.addSecurityPostParameter("relateid", session.relateId);
        HttpClient.addRequest(request);
    }

    public void resume() {
        camera.previewing = true;
    }

    public void pause() {
        camera.previewing = false;
    }

    public void release() {
        camera.close();
    }

    /** Turns the sound off or on; returns whether it is now off. */
    public boolean switchMute() {
        camera.muted = !camera.muted;
        return camera.muted;
    }

    /** Turns the flash on or off; returns whether it is now on. */
    public boolean switchFlash() {
        // The flash turns on only if it was off and the current camera supports it, so on the
        // front camera it always ends off. Example: off on the back camera gives true; on gives
        // false.
        camera.flashOn = !camera.flashOn && !camera.isFlashUnsupported();
        return camera.flashOn;
    }

    public void switchCamera() {
        camera.switchCamera();
    }

    public boolean hasFrontCamera() {
        return camera.hasFrontCamera();
    }

    public boolean isFlashUnsupported() {
        return camera.isFlashUnsupported();
    }
}
