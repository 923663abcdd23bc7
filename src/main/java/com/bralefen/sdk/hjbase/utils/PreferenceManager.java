/*
 * Reads and writes app preferences in the private SharedPreferences file "bralefen_pref".
 * AppConfig.init must have run first, because every call needs its context.
 */
package com.bralefen.sdk.hjbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralefen.sdk.base.utils.AppConfig;

public class PreferenceManager {

    private static SharedPreferences prefs() {
        return AppConfig.getAppContext().getSharedPreferences("bralefen_pref", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void setInt(String key, int value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * Falls back to a fixed default text when no signature is stored.
     */
    public static String getMiniCardSignature() {
        return prefs().getString("mini_card_signature", "这个人很懒，什么都没有留下");
    }
}
