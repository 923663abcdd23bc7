/*
 * Runs the camera preview before broadcasting and creates the stream name and push session id on
 * the first prepare. It wraps the caller's callback so that only onPrepared is forwarded, and it
 * remembers that result as isPrepared. Other camera events fall to SimplePlayerCallback's empty
 * bodies and never reach the caller.
 */
package com.bralefen.sdk.live.player;

import android.app.Activity;
import android.view.TextureView;

import com.bralefen.sdk.hjbase.utils.Md5Utils;
import com.bralefen.sdk.hjbase.utils.UserUtils;

import java.util.UUID;

/**
 * The camera preview before going live. Preparing names the stream (sn), its signature and the
 * push session.
 */
public class PreparePlayer {
    private final CameraDevice camera;
    private String sn;
    private String sessionId;
    private boolean prepared;

    public PreparePlayer(Activity activity, final PlayerCallback callback, TextureView textureView) {
        camera = new CameraDevice(new SimplePlayerCallback() {
            @Override
            public void onPrepared(boolean ok, android.graphics.SurfaceTexture surface, int width, int height) {
                prepared = ok;
                callback.onPrepared(ok, surface, width, height);
            }
        }, textureView);
    }

    public void prepare() {
        // sn and sessionId are made once per instance, so calling prepare again keeps the same
        // stream name. The name is built as "sn" + user id + "_" + current milliseconds.
        if (sn == null) {
            sn = "sn" + UserUtils.getUserId() + "_" + System.currentTimeMillis();
            sessionId = UUID.randomUUID().toString();
        }
        camera.open();
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void resume() {
        camera.previewing = true;
    }

    public void pause() {
        camera.previewing = false;
    }

    public void release() {
        prepared = false;
        camera.close();
    }

    public void switchCamera() {
        camera.switchCamera();
    }

    public boolean isFrontCamera() {
        return camera.frontCamera;
    }

    public String getSn() {
        return sn;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** The stream's signature: the md5 of its name and the user's token. */
    public String getUsign() {
        // Call only after prepare(), since sn is set there. Otherwise the concatenation uses the
        // text "null" for it.
        return Md5Utils.md5Hex(sn + UserUtils.getUserToken());
    }
}
