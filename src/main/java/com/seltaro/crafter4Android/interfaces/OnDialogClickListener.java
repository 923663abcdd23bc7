/*
 * Listener for OK and Cancel clicks of a dialog.
 */
package com.seltaro.crafter4Android.interfaces;

public interface OnDialogClickListener {
	public void onClickOk();
	public void onClickCancel();
}
