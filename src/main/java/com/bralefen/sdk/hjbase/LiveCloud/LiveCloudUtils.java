/*
 * Builds the LiveCloudConfig for the player from the current SDK user and the app environment
 * values. getReplayConfig starts from the same base settings and adds the replay id as the
 * resource id.
 */
package com.bralefen.sdk.hjbase.LiveCloud;

import android.content.Context;

import com.bralefen.sdk.hjbase.global.AppEvn;
import com.bralefen.sdk.hjbase.utils.UserUtils;
import com.qihoo.livecloud.tools.LiveCloudConfig;

/**
 * 播放器的统计与鉴权设置: 用户, 业务, 版本, 一次播放一个 sid.
 */
public class LiveCloudUtils {

    /**
     * The context parameter is not used; every value comes from UserUtils, AppEvn and fixed
     * strings.
     */
    public static LiveCloudConfig getConfig(Context context) {
        LiveCloudConfig config = new LiveCloudConfig();
        config.setUid(UserUtils.getUserId());
        config.setBid(AppEvn.getBid());
        config.setCid(AppEvn.getCid());
        config.setVer(AppEvn.getInstance().getVersionName());
        config.setOs("android");
        // The session id is the user id, "_", and the current time in milliseconds, so each call
        // makes a new one: uid "42" at 1000 ms gives "42_1000". With no stored user it starts with
        // "_".
        config.setSid(UserUtils.getUserId() + "_" + System.currentTimeMillis());
        return config;
    }

    /** 回放: 资源 id 为回放的 id. */
    public static LiveCloudConfig getReplayConfig(Context context, String replayId) {
        LiveCloudConfig config = getConfig(context);
        config.setRid(replayId);
        return config;
    }
}
