/*
 * Holds int result codes, mostly negative, that name server result states: no more data, missing
 * content, a needed login and search states. As interface fields they are compile-time constants.
 * COURSE_LIST_NEW_NO_MORE and COURSE_LIST_HOT_NO_MORE are both -203001, so a single switch cannot
 * use both as case labels.
 */
package com.seltaro.crafter4Android.constants;

/**
 * @ClassName Code
 * @Description 全局code码
 */
public interface Code {

    // ---------------无更多数据的code码--------------//
    // 课程评论无更多
    int COURSE_COMMETN_NO_MORE = -200602;
    //课程榜单列表
    int COURSE_RANK_LIST_NOT_MORE = -700101;
    // 最新课程列表无更多数据
    int COURSE_LIST_NEW_NO_MORE = -203001;
    // 最热课程列表
    int COURSE_LIST_HOT_NO_MORE = -203001;
    // 话题无更多数据
    int TOPIC_LIST_NO_MORE = -203301;

    // 课程不存在
    int COURSE_NOT_FOUND = -200604;
    // 活动无更多数据
    int EVENT_LIST_NO_MORE = -201802;
    // 通知消息无更多数据
    int MESSAGE_LIST_NO_MORE = 0;
    // 课堂评论无更多数据
    int CLASS_COMMETN_NO_MORE = -12222;
    // 动态 需要登录
    int LIST_DYNAMIC_NEED_LOGIN = -900001;
    // 物料  暂无更多内容
    int LIST_MARKET_MAITERIAL_NO_MORE = -201702;
    // 排行页面无更多数据
    int PERSON_RANK_LIST_NOT_MORE = -700001;
    //达人列表无更多数据
    int EXPERT_LIST_NO_MORE = -120201;
    //私信列表无更多数据
    int MESSAGE_LETTER_LIST_NOT_MORE = -110301;

    // ---------------搜索页面对应的状态码--------------//
    int SEARCH_COURSE_END = -202010;
    /**
     * Each search kind has END, BUSY and KEYWORD codes in consecutive values. For example, course
     * runs from -202010 to -202012 and user from -202013 to -202015.
     */
    int SEARCH_COURSE_BUSY = -202011;
    int SEARCH_COURSE_KEYWORD = -202012;

    int SEARCH_USER_END = -202013;
    int SEARCH_USER_BUSY = -202014;
    int SEARCH_USER_KEYWORD = -202015;

    int SEARCH_CIRCLE_END = -202016;
    int SEARCH_CIRCLE_BUSY = -202017;
    int SEARCH_CIRCLE_KEYWORD = -202018;


}
