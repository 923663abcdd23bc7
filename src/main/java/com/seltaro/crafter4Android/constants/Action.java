/*
 * Collects string constants used as Intent action names for broadcasts, plus one service action,
 * grouped in nested interfaces. Every field is implicitly public static final, so each is a
 * compile-time constant that callers inline. A receiver matches a broadcast only on the exact
 * string value, case included. The value, not the field name, decides who hears what, and two
 * fields sharing one value are the same action to any receiver.
 */
package com.seltaro.crafter4Android.constants;

/**
 * @ClassName Action
 * @Description 常用的一系列广播
 */
public interface Action {

    /**
     * Broadcast action names. Member interfaces of an interface are implicitly public and static,
     * so these are reached as Action.BroadCast.NAME without any instance.
     */
    interface BroadCast {
        /**
         * 登陆成功与注销
         */
        String LOGOUT_SUCCESS = "com.seltaro.crafter4Android.logout";
        String LOGIN_SUCCESS = "com.seltaro.crafter4Android.login";
        /**
         * Password reset has its own action, apart from login and logout, so a receiver registered
         * only for login is not told of a reset.
         */
        String RESET_PWD_SUCCESS = "com.seltaro.crafter4Android.reset_pwd_success";

        /**
         * 定向返回广播
         */
        String ORIENTATION_TOPIC = "com.seltaro.crafter4Android.orientation_topic";
        /**
         * Each ORIENTATION_ and BACK_TO_TAB_ action carries its destination in the action string
         * itself, so a receiver can pick its case from the action alone.
         */
        String ORIENTATION_COURSE_TOPIC = "com.seltaro.crafter4Android.orientation_course_topic";
        String ORIENTATION_VIDEO_COURSE = "com.seltaro.crafter4Android.orientation_video_course";
        String BACK_TO_TAB_CLASS = "com.seltaro.crafter4Android.back_to_tab_class";
        String BACK_TO_TAB_COURSE_TOPIC = "com.seltaro.crafter4Android.back_to_tab_course_topic";
        String BACK_TO_TAB_MARKET = "com.seltaro.crafter4Android.back_to_tab_market";
        String BACK_TO_TAB_DISCOVER = "com.seltaro.crafter4Android.back_to_tab_discover";
        String UPADATE_TAB_CLASS = "com.seltaro.crafter4Android.update_tab_class";


        /**
         * 搜索
         */
        String BROADCASE_RESEARCH = "com.seltaro.crafter4Android.BROADCASE_RESEARCH";

        /**
         * 用户头像或者昵称等更新
         */
        String USER_AVATER_UPDATED = "com.seltaro.crafter4Android.user_avatar_updated";
        /**
         * Each profile change has its own action, so a receiver that cares about several must add
         * each one to its IntentFilter.
         */
        String USER_UNAME_UPDATED = "com.seltaro.crafter4Android.user_uname_updated";
        String USER_FANSANDFOLLOW_UPDATED = "com.seltaro.crafter4Android.user_fansandfollow_updated";
        String USER_IDENTITY_UPDATED = "com.seltaro.crafter4Android.user_identity_updated";
        String USER_CONTENTINFO_UPDATED = "com.seltaro.crafter4Android.user_contentinfo_updated";

        /**
         * 讯息
         */
        String PER_MSG_BROADCASE_ACTION = "com.seltaro.crafter4Android.BroadCastAction.PER_MSG_BROADCASE_ACTION";
        //显示消息红点
        String MESSAGE_RECEIVE_SHOW_DOT = "com.seltaro.crafter4Android.message_receive_show_dot";
        //隐藏消息红点
        String MESSAGE_RECEIVE_HIDE_DOT = "com.seltaro.crafter4Android.message_receive_hide_dot";


        /**
         * 订单列表更新，课程制作结果
         */
        String ORDER_LIST_UPDATE = "com.seltaro.crafter4Android.BroadCastAction.ORDER_LIST_UPDATE";
        /**
         * Differs from ORDER_LIST_UPDATE only by a longer suffix; matching is on the whole string,
         * so a receiver for one does not get the other.
         */
        String ORDER_SELLER_ALL_ORDER_LIST_UPDATE = "com.seltaro.crafter4Android.BroadCastAction.ORDER_SELLER_ALL_ORDER_LIST_UPDATE";
        /**
         * Abnormal end and finish of course making are separate actions, so a listener waiting for
         * the outcome must register both to hear either result.
         */
        String BROADCASE_ACTION_COURSEMAKE_ABNORMAL = "com.seltaro.crafter4Android.coursemake_erro";
        String BROADCASE_ACTION_COURSEMAKE_FINISH = "com.seltaro.crafter4Android.coursemake_finish";

        // 上课申请结果
        String BROADCASE_ACTION_CURRICULUMAPPLY_ABNORMAL = "com.seltaro.crafter4Android.curriculumapply_erro";
        String BROADCASE_ACTION_CURRICULUMAPPLY_FINISH = "com.seltaro.crafter4Android.curriculumapply_finish";
        String BROADCASE_ACTION_FLASH_GO_HOME = "com.seltaro.crafter4Android.broadcase_action_flash_go_home";


        /**
         * 课程订单状态变化
         */
        String BROADCASE_ACTION_CURRICULUMORDER_STATECHANGED_FROM_OFFLINE_CLASS = "broadcase_action_curriculumorder_statechanged_form_offline_class";
        /**
         * Like the line above, this value has no package prefix; receivers match it as the bare
         * string shown.
         */
        String BROADCASE_ACTION_CURRICULUMORDER_STATECHANGED_FROM_ZERO_CLASS = "broadcase_action_curriculumorder_statechanged_form_zero_class";
        /**
         * Has the same value as BROADCASE_ACTION_CURRICULUMORDER_STATECHANGED. Sending either
         * reaches every receiver registered for either, and a receiver cannot tell them apart by
         * action.
         */
        String BROADCASE_ACTION_VIP_BUY_SUCCESS = "broadcase_action_curriculumorder_statechanged";

        String BROADCASE_ACTION_CURRICULUMORDER_STATECHANGED = "broadcase_action_curriculumorder_statechanged";

        //城市列表更新成功
        String BROADCASE_ACTION_LBS_CITY_LIST_UPDATE_SUCCESS = "com.seltaro.crafter4Android.broadcase_action_lbs_city_list_update_success";

        //个人主页课程发布状态变化广播
        String USERHOEM_COURSE_PUBLISH = "com.seltaro.crafter4android.userhoem_course_publish";
        //个人主页上课状态变更广播
        String USERHOEM_CURRICULUM_APPLY = "com.seltaro.crafter4android.userhoem_curriculumapply";
        //个人主页基本资料变更广播
        String USERHOEM_USERINFO_CHANGE = "com.seltaro.crafter4Android.userhome_baseinfo_change";

        //个人主页刷新广播
        String USERHOEM_USERCOURSEINFO_CHANGE = "com.seltaro.crafter4Android.userhome_refresh";

        // 微信授权结果
        String WX_AUTH_SUCCESS = "com.seltaro.crafter4Android.wx_auth_success";
        /**
         * Success and failure of the authorization are separate actions; a page waiting for the
         * outcome has to register both to hear a failure as well.
         */
        String WX_AUTH_FAIL = "com.seltaro.crafter4Android.wx_auth_fail";
        //课程详情提示关闭
        String COURSE_DETAIL_TIP_DEIMSS = "com.seltaro.crafter4Android.action_course_detail_tip_deimss";
        //按分类刷新课程列表
        String REFRESH_COURSE_LIST_BY_CATE_ID = "com.seltaro.crafter4Android.refresh_course_list_by_cate_id";

        /**
         * 滚动页面恢复
         */
        interface ScrollViewRecover {
            /**
             * Fields of this nested interface are reached as
             * Action.BroadCast.ScrollViewRecover.NAME, and the four TAB_ values name one recover
             * action per tab.
             */
            String TAB_COURSE = "com.seltaro.crafter4Android.action_scrollableview_recover_tab_course";
            String TAB_CLASS = "com.seltaro.crafter4Android.action_scrollableview_recover_tab_class";
            String TAB_SGQ = "com.seltaro.crafter4Android.action_scrollableview_recover_tab_sgq";
            String TAB_DISCOVER = "com.seltaro.crafter4Android.action_scrollableview_recover_tab_discover";
            /**
             * Being grouped here only changes the Java name used to reach this constant; a
             * receiver sees just the string value.
             */
            String REFRESH_DYNAMIC_COUNT = "com.seltaro.crafter4Android.refresh_dynamic_count";

        }

        // 刷新动态数据
        String REFRESH_DYNAMIC_DATA_FRIENDS = "com.seltaro.crafter4Android.refesh_dynamic_data_friends";
        /**
         * The friends and all variants are distinct strings, so a broadcast for one list does not
         * reach receivers of the other.
         */
        String REFRESH_DYNAMIC_DATA_ALL = "com.seltaro.crafter4Android.refesh_dynamic_data_all";
        //发送广播刷新圈子发布状态
        String REFRESH_PUBLISH_SGQ = "com.seltaro.crafter4Android.refresh_publish_sgq";
        //发送广播关闭App
        String ACTION_EXIT_APP = "com.seltaro.crafter4Android.action_exit_app";
        //发送广播播放视频课程
        String PLAY_CURRENT_URL_VIDEO = "com.seltaro.crafter4Android.action_play_current_url_video";
        //课程页面显示弹窗
        String BROADCAST_2_COUSER_ACTIVITY_SHOW_POP = "broadcast_2_couser_activity_show_pop";

        // ---课程教室的环信登录相关
        //环信账号被移除
        String BROADCASE_ACTION_CURRICULUM_HXACCOUNTREMOVED = "com.seltaro.crafter4Android.broadcase_action_curriculum_hxaccountremoved";
        //环信账号信息获取失败
        String BROADCASE_ACTION_CURRICULUM_HXACOUNTINFOGET_FAIL = "com.seltaro.crafter4Android.broadcase_action_curriculum_hxacountinfoget_fail";
        //环信登录成功
        String BROADCASE_ACTION_CURRICULUM_HXLOGIN_SUCCESS = "com.seltaro.crafter4Android.broadcase_action_curriculum_hxlogin_success";
        //环信登录失败
        String BROADCASE_ACTION_CURRICULUM_HXLOGIN_FAIL = "com.seltaro.crafter4Android.broadcase_action_curriculum_hxlogin_fail";
        //环信登录冲突
        String BROADCASE_ACTION_CURRICULUM_HXLOGINCONFLICT = "com.seltaro.crafter4Android.broadcase_action_curriculum_hxloginconflict";

        // ---课程教室的环信群聊相关
        //得到了群信息
        String BROADCASE_ACTION_CURRICULUM_HXGROUPINFO_SUCCESS = "com.seltaro.crafter4Android.broadcase_action_curriculum_hxgroupinfo_success";
        //得到群信息失败
        String BROADCASE_ACTION_CURRICULUM_HXGROUPINFO_FAIL = "com.seltaro.crafter4Android.broadcase_action_curriculum_hxgroupinfo_fail";
        // 课程详情显示输入法
        String BROADCASE_ACTION_CURRICULUMDETAIL_SHOWINPUTMETHOD = "broadcase_action_curriculumdetail_showinputmethod";
        // 通知点击
        String BROADCASE_ACTION_NOTIFICATIONSTRING_ONCLICK = "com.seltaro.crafter4Android.receiver.SgkNotificationReceiver";

        // 文件下载成功
        String DOWNLOAD_FILE_SUCCESS = "com.seltaro.crafter4Android.download_file_success";
        //微信支付完成
        String ORDER_WXPAY_COMPLETE = "com.seltaro.crafter4Android.BroadCastAction.ORDER_WXPAY_COMPLETE";

    }


    /**
     * 服务的action常量
     */
    interface ServiceKey {
        /**
         * Used as the action of a Service Intent rather than a broadcast, which is why it sits
         * apart from the BroadCast names.
         */
        String SERVICE_ACTION_COURSEMAKE_DATA = "com.seltaro.crafter4Android.coursemake.datahandle";
    }

    /**
     * activity的action常量
     */
    interface Activity {

    }

}
