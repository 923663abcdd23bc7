package com.seltaro.crafter4Android.interfaces;

import android.content.Intent;

/**
 *   TabActivity 中嵌套的fragment  onActivityResult 返回和 TabActivity onActivityResult 返回 需要手动调用
 *
 */
public interface OnTabActivityResultListener {
	/**
	 * 需要手动调用
	 * @param requestCode
	 * @param resultCode
	 * @param intent
	 */
	public void onTabActivityResult(int requestCode, int resultCode,
			Intent intent);
}
