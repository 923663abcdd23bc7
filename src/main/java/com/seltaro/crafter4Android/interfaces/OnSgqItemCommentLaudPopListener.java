/*
 * Listener for comment clicks and like clicks carrying the current voted state.
 */
package com.seltaro.crafter4Android.interfaces;

public interface OnSgqItemCommentLaudPopListener {
	public void clickComment();
	public void clickLaud(boolean isVoted);
}
