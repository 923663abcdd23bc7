/*
 * Holds app-wide mutable state in static fields: screen size, the key and current user, unread
 * counters, cached feed, ranking and topic data, proxy settings and the image cache path. Any
 * class reads and writes these fields directly, and nothing here persists them or guards
 * concurrent access. logOutUser clears the key and user, then drops the per-person message and
 * dynamic caches. isOnLine derives the login state from userInfo alone.
 */
package com.selbemex;

import com.selbemex.data.CommentBean;
import com.selbemex.pbean.ActivityChildToMe;
import com.selbemex.pbean.ActivityToAllInfo;
import com.selbemex.pbean.AppsInfo;
import com.selbemex.pbean.FeatruedInfo;
import com.selbemex.pbean.FragmentHomeData;
import com.selbemex.pbean.FragmentRankingData;
import com.selbemex.pbean.FragmentTopicData;
import com.selbemex.pbean.GuideCatesInfo;
import com.selbemex.pbean.User;
import com.selbemex.util.LogUtil;

import java.util.LinkedList;
import java.util.List;

public class GloableParams {
    public static int winWidth;
    public static int winHeight;
    public static String theKey;
    public static User userInfo = null;
    public static ActivityToAllInfo activityInfo = null;
    public static ActivityToAllInfo activityFriendInfo = null;
    public static int noReadCount;
    public static int noReadCountMe;
    public static int noReadCountReply;
    public static int noReadCountLetter;
    public static int noReadCountCom;
    public static LinkedList<ActivityChildToMe> activityCallMeInfo = null;
    public static AppsInfo appsInfo = null;
    public static FeatruedInfo featruedInfo = null;
    public static GuideCatesInfo guideCatesInfo = null;
    public static FragmentHomeData  FRAGMENT_HOME_DATA = null;
    public static FragmentRankingData FRAGMENT_RANKING_DATA = null;
    public static FragmentTopicData FRAGMENT_TOPIC_DATA = null;
    public static int TopicPageCurrentIndex = 0;
    public static String PROXY_IP = "";
    public static int PROXY_PORT = 0;
    public static String imageCachePath = "";
    /**
     * loginType starts as TYPE_LOGIN_NORMAL (104), not TYPE_LOGIN_NO (99), and logOutUser does not
     * reset it.
     */
    public static int loginType = ConstantValue.TYPE_LOGIN_NORMAL;

     public static boolean isRecentOtherRelationChanged = false;


     /**
      * Only the key, the user, the topic data and index, the comment and reply pages and the
      * activity caches are cleared. The unread counters, loginType, featured, guide, home and
      * ranking data, and the proxy and screen values all survive a logout.
      */
     public static void logOutUser(){
          theKey = null;
          userInfo = null;
          clearStorePersonMessageData();
          clearStorePersonDynamicData();
     }

     /**
      * Returns true only when userInfo is set and its uid is not the empty string. "".equals(x) is
      * false for a null x, so a user whose getUid returns null still counts as online.
      */
     public static boolean isOnLine(){
          return userInfo != null && !"".equals(userInfo.getUid());
     }



     public static boolean isRecentOtherRelationChanged() {
          return isRecentOtherRelationChanged;
     }

     public static void setRecentOtherRelationChanged(boolean recentOtherRelationChanged) {
          isRecentOtherRelationChanged = recentOtherRelationChanged;
     }


     /**
      * clear sets both lists to null instead of emptying them, so readers must null-check before
      * iterating.
      */
     public static class PageData{
          public static List<CommentBean> PAGE_COMMENT_BEANS = null;
          public static List<CommentBean> PAGE_REPLY_BEANS = null;

          public static void clear(){
               PAGE_COMMENT_BEANS = null;
               PAGE_REPLY_BEANS = null;
          }
     }

     /**
      * Dropping FRAGMENT_TOPIC_DATA and setting TopicPageCurrentIndex back to 0 happen together,
      * so the index never points into topic data that no longer exists.
      */
     public static void clearStorePersonMessageData(){
          FRAGMENT_TOPIC_DATA = null;
          TopicPageCurrentIndex = 0;
          LogUtil.e("GloableParams", "release source ======= ===== ==  = ==");
          PageData.clear();
     }

     /**
      * All three activity caches become null rather than empty. Code that uses them has to rebuild
      * them, or null-check, after a logout.
      */
     public static void clearStorePersonDynamicData(){
          activityCallMeInfo = null;
          activityInfo = null;
          activityFriendInfo = null;
     }


}
