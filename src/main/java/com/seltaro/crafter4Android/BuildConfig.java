package com.seltaro.crafter4Android;

/** 自动生成的包装类,请勿在此修改 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.seltaro.crafter4Android";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "handcraft_004";
    public static final int VERSION_CODE = 139;
    public static final String VERSION_NAME = "5.15";
}
