/*
 * Stores the logged-in SDK user's fields as strings in the private SharedPreferences file
 * "bralefen_user". Each field has its own fixed key, and values are read back through get.
 */
package com.bralefen.sdk.hjbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralefen.sdk.base.utils.AppConfig;

/**
 * 当前登录的 SDK 用户, 存在 SharedPreferences 里.
 */
public class UserUtils {

    private static SharedPreferences prefs() {
        return AppConfig.getAppContext().getSharedPreferences("bralefen_user", Context.MODE_PRIVATE);
    }

    /**
     * Before AppConfig.init this returns "" instead of touching preferences, and a key that was
     * never set also gives "". Callers such as LiveCloudUtils therefore get "" rather than null.
     */
    private static String get(String key) {
        return AppConfig.getAppContext() == null ? "" : prefs().getString(key, "");
    }

    /**
     * Unlike get, this has no context check, so AppConfig.init must have run before any setter is
     * used. apply writes to disk in the background.
     */
    private static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getUserId() {
        return get("uid");
    }

    public static void setUserId(String uid) {
        set("uid", uid);
    }

    public static String getUserToken() {
        return get("token");
    }

    public static void setUserToken(String token) {
        set("token", token);
    }

    public static String getUserAvatar() {
        return get("avatar");
    }

    public static void setUserAvatar(String avatar) {
        set("avatar", avatar);
    }

    public static void setUserAvatarL(String avatar) {
        set("avatar_l", avatar);
    }

    public static String getUserNickname() {
        return get("nickname");
    }

    public static void setUserNickname(String nickname) {
        set("nickname", nickname);
    }

    public static void setUserSignture(String signature) {
        set("signature", signature);
    }

    public static void setUserAstro(String astro) {
        set("astro", astro);
    }

    public static void setUserLocation(String location) {
        set("location", location);
    }

    public static void setUserGender(String gender) {
        set("gender", gender);
    }

    public static void setUserSource(String source) {
        set("source", source);
    }

    public static void setUserPhoneNumber(String phone) {
        set("phone", phone);
    }

    /**
     * The flag is stored as the string "true" or "false", like every other value here.
     */
    public static void setHasPassword(boolean has) {
        set("has_password", String.valueOf(has));
    }
}
