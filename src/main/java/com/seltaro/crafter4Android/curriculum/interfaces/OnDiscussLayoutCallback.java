/*
 * Actions that a course's review and discussion list raise: reload, and delete by row position.
 */
package com.seltaro.crafter4Android.curriculum.interfaces;

/**
 * 课程详情里评论/讨论列表的操作回调: 重新加载, 删除评论, 删除讨论
 */
public interface OnDiscussLayoutCallback {

	void onReLoad();

	void onCommentDelete(int position);

	void onDiscussDelete(int position);
}
