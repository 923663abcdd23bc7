/*
 * Serves fixed identity values for the SDK (a bid, a cid and two name/code version pairs) through
 * a single eagerly created instance. It also derives a device ID on first request by mixing
 * telephony and Android settings identifiers into a UUID, hashing its text and keeping the
 * lowercase result for later calls.
 */
package com.bralefen.sdk.hjbase.global;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bralefen.sdk.base.utils.AppConfig;
import com.bralefen.sdk.hjbase.utils.HashUtil;

import java.util.UUID;

public class AppEvn {
    private static final String BID = "examplelive";
    private static final String CID = "live_examplelive_v2";

    private static final String BRALEFEN_VERSION_NAME = "4.1.3.1001";
    private static final int BRALEFEN_VERSION_CODE = 4131001;

    private static final String SDK_VERSION_NAME = "0.1.0";
    private static final int SDK_VERSION_CODE = 100;

    private static final AppEvn instance = new AppEvn();
    private int versionCode = -1;
    private String versionName;
    private String deviceId;

    public static AppEvn getInstance() {
        return instance;
    }


    public static String getBid() {
        return BID;
    }

    public static String getCid() {
        return CID;
    }

    public int getVersionCode() {
        return BRALEFEN_VERSION_CODE;
    }


    public String getVersionName() {
        return BRALEFEN_VERSION_NAME;
    }

    public int getSDKVersionCode() {
        return SDK_VERSION_CODE;
    }


    public String getSDKVersionName() {
        return SDK_VERSION_NAME;
    }

    /**
     * The first call needs AppConfig to hold a context and needs the phone-state permission for
     * the telephony reads; later calls return the cached value.
     */
    public String getDeviceId() {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        } else {
            Context context = AppConfig.getAppContext();
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String tmDevice, tmSerial, androidId;
            // Prefixing "" turns a null result into the text "null", so hashCode below never sees
            // null.
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();
            androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Hashes 1, 2 and 3 (Android ID, device ID, SIM serial) give
            // 00000000-0000-0001-0000-000200000003.
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            String uniqueId = deviceUuid.toString();
            deviceId = HashUtil.hash(uniqueId).toLowerCase();
            return deviceId;
        }
    }
}
