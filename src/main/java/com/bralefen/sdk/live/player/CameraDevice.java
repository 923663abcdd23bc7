package com.bralefen.sdk.live.player;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

/**
 * The host's camera and stream pusher. They are a device and are not rebuilt: this keeps their
 * state (which camera, flash, mute, previewing) and answers on the main thread what the screens
 * wait for. The preview shows on the TextureView's plain surface.
 */
class CameraDevice {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final PlayerCallback callback;
    private final TextureView textureView;
    boolean frontCamera = true;
    boolean flashOn;
    boolean muted;
    boolean previewing;

    CameraDevice(PlayerCallback callback, TextureView textureView) {
        this.callback = callback;
        this.textureView = textureView;
    }

    /** Opens the preview; the callback hears prepared and the camera's state. */
    void open() {
        previewing = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (previewing && callback != null) {
                    callback.onPrepared(true, textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
                    callback.onCameraStateChanged(1);
                }
            }
        });
    }

    void close() {
        previewing = false;
        main.removeCallbacksAndMessages(null);
    }

    boolean hasFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }

    /** The front camera has no flash. */
    boolean isFlashUnsupported() {
        return frontCamera;
    }

    void switchCamera() {
        frontCamera = !frontCamera;
        flashOn = false;
        if (previewing) {
            open();
        }
    }
}
