/*
 * Process-wide singleton holding the SDK's display switches and the callbacks a partner app
 * registers. Its fields are plain public fields with no synchronization, and every callback starts
 * null until something sets it.
 */
package com.bralefen.sdk.hjbase.env;

import com.bralefen.sdk.hjbase.partner.PartnerMessageCallback;

/**
 * SDK 的开关与合作方设置的回调, 由 HJSDK 写入.
 */
public class SDKCore {
    private static final SDKCore instance = new SDKCore();
    /**
     * Static and read through isDebugMode; it starts false.
     */
    private static boolean debugMode = false;

    /**
     * The display switches start with gift view and share button shown and glasses mode off.
     */
    public boolean showGiftView = true;
    public boolean showShareButton = true;
    public boolean isGlassesMode = false;
    public String tagName;
    public ShareActionCallback mShareActionCallback;
    public PartnerMessageCallback messageCallback;
    public PartnerLoginSuccessCallback loginSuccessCallback;
    public PartnerLoginFailCallback loginFailCallback;
    public CustomizedProfileCardCallback profileCardCallback;

    public static SDKCore getInstance() {
        return instance;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }
}
