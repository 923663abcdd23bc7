/*
 * Callback set for a detail view: voting through a TextView, liking and unliking by opus id,
 * collecting, opening a picture from a list, deleting an item from a view, and deleting or
 * replying to comments identified by floor and ids.
 */
package com.seltaro.crafter4Android.interfaces;

import android.view.View;
import android.widget.TextView;

import com.seltaro.crafter4Android.sgq.bean.SgqPicInfo;

import java.util.ArrayList;

public interface SgqDetailhCallBackNew {
	void opusVotes(TextView tv);
	void onClickCommentDelete(int curFloor,String commentId);
	/**
	 * @param tipId
	 * @param commentId
	 * @param posKey    2 回复主题  1回复评论
	 */
	void commentClick(int tipId,String commentId,String posKey,String replyId,String commentName);
	
	void laud(int opusId);
	
	void laudCancel(int opusId);
	void clickCollect(int position, String type);
	void clickSgqPic(int position, int index,
					 ArrayList<SgqPicInfo> picList);

	void delete(View v, int id);
}
