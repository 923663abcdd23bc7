/*
 * Single no-argument callback raised for a sign-in action.
 */
package com.seltaro.crafter4Android.interfaces;

/**
 * 课堂学习中签到回调
 * 
 */
public interface SgkSignInCallBack {
	public void signIn();
}
