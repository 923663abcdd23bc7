/*
 * Callback receiving the entered text when a comment is published.
 */
package com.seltaro.crafter4Android.interfaces;

public interface OnSgqCommentPopListener {
	public void clickPublishComment(String content);
}
