package com.tencent.android.tpush;

/** Stand-in for XG push's notification-clicked result. */
public class XGPushClickedResult {
}
