package com.tencent.connect.auth;

/** Stand-in for the QQ SDK's authorization holder (the app only declares fields of it). */
public class QQAuth {
}
