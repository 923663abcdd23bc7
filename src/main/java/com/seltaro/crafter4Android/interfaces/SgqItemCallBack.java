/*
 * Callback set for list items, mostly keyed by position: like and unlike, comment or reply,
 * collect, option pop-up and edit, delete, stick and quality toggles, and republishing.
 */
package com.seltaro.crafter4Android.interfaces;

import android.view.View;
import android.widget.TextView;

public interface SgqItemCallBack {

	void laud(int selectedPosition);//点赞

	void laudCancel(int selectedPosition);

	void commentClick(int position, String itemText, String id, String userId, String userName);//评论的点击事件，后面的是发言回复

	void clickCollect(int position, String type);//收藏事件

	void clickOptionPopItem(int position);

	void clickSgqEdit();

	void delete(View v, int id);

	void changeStickStatus(int position);
	void changeQualityStatus(int position);
	void rePublish(View v, TextView tv, int id);
}
