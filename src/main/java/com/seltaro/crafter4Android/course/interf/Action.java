/*
 * Callback interface whose single method receives a comment id, an order id and a currId, all as
 * strings.
 */
package com.seltaro.crafter4Android.course.interf;

public interface Action {
    public void onClickCommentListItem(String comment_id, String order_id, String currId);
}
