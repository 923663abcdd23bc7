/*
 * Holds share helpers: release sets SnsShareActivity.mTencent to null so that static field no
 * longer keeps the instance.
 */
package com.seltaro.crafter4Android.sns;

/**
 * 分享的公共操作
 */
public class SnsShareUtil {

	/** 分享页关闭时, 释放静态持有的QQ实例 */
	public static void release() {
		SnsShareActivity.mTencent = null;
	}
}
