/*
 * Callback for voting through a TextView and deleting a comment by position.
 */
package com.seltaro.crafter4Android.interfaces;

import android.widget.TextView;

public interface SgqDetailhCallBack {
	public void opusVotes(TextView tv);
	public void onClickCommentDelete(int position,String commentId);
}
