/*
 * Listener for drop-down item clicks by position and flag, plus info edit.
 */
package com.seltaro.crafter4Android.interfaces;

public interface OnSgqOptionDropClickListener {
	public void clickItem(int position, int flag);
	public void clickSgqInfoModify();
}
