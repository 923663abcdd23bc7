package com.tencent.android.tpush;

/** Stand-in for XG push's notification-shown result. */
public class XGPushShowedResult {
}
