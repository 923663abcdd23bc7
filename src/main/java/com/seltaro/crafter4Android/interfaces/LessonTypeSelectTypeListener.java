/*
 * Listener for open, dismiss, and photo or gallery choice events.
 */
package com.seltaro.crafter4Android.interfaces;

public interface LessonTypeSelectTypeListener {
	public void onOpen();
	public void onDissmiss();
	public void onClickPhoto();
	public void onClickGallery();
}
