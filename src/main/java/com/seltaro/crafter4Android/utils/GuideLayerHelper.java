/*
 * Remembers, per screen class and view id, whether a one-time guide overlay has been shown, using
 * a SharedPreferences file whose name starts with the app version name. getInstance supplies the
 * shared object. isGuideLayerShouldShow reads the flag, which stays true until it is marked, and
 * setIsGuided writes false under the same key.
 */
package com.seltaro.crafter4Android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 引导层管理类，用于处理引导层是否显示逻辑
 */
public class GuideLayerHelper {
    private static GuideLayerHelper guideLayerHelper;
    private String guidelayerSpName;
    private SharedPreferences preferences;

    private GuideLayerHelper(Context context) {
        // Prefixing the version name means a new app version opens a fresh file, so every guide
        // counts as unseen again.
        guidelayerSpName = PackageUtil.getVersion(context) + "_guidelayerManager";
        preferences = context.getSharedPreferences(guidelayerSpName,
                Context.MODE_PRIVATE);
    }

    /**
     * Lazily creates one shared instance; the Context from the first call is kept, and later
     * arguments are ignored.
     */
    public static GuideLayerHelper getInstance(Context context) {
        if (guideLayerHelper == null) {
            guideLayerHelper = new GuideLayerHelper(context);
        }
        return guideLayerHelper;
    }

    /**
     * 是否应该显示引导层,默认显示
     *
     * @param className  在哪个类中显示
     * @param resourseId 在哪个控件上显示引导层
     */
    public boolean isGuideLayerShouldShow(String className, int resourseId) {
        String key = getGuideFileKey(className, resourseId);
        return preferences.getBoolean(key, true);
    }

    /**
     * 设置为已显示过引导层，以后再调用isGuideLayerShouldShow就会返回false
     *
     * @param className
     * @param resourseId
     */
    public void setIsGuided(String className, int resourseId) {
        String key = getGuideFileKey(className, resourseId);
        // commit writes synchronously, so a following isGuideLayerShouldShow already sees false.
        preferences.edit().putBoolean(key, false).commit();
    }

    private String getGuideFileKey(String className, int resourseId) {
        // For example, class "Main" and id 42 give the key "Main_42".
        return className + "_" + resourseId;
    }


}
