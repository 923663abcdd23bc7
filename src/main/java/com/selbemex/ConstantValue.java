/*
 * Gathers the app's shared constants in one interface: broadcast and intent action strings, intent
 * extra keys, analytics event names, integer codes for login types, modules, notification types
 * and guide-editing steps, and request URLs. Every URL constant is built by appending an m= pair,
 * and usually an &a= pair, to address, which ends in '?', so all those endpoints share one base.
 * Fields declared in an interface are implicitly public static final and its nested classes
 * implicitly public static. Callers therefore read them as ConstantValue.X or
 * ConstantValue.BroadCastAction.X without creating anything.
 */
package com.selbemex;

/**
 * Every field here is a compile-time constant expression: either a literal, or address
 * concatenated with a literal. The Java compiler copies such values into each class that uses
 * them, so an edited value reaches other classes only once they are recompiled as well.
 */
public interface ConstantValue {


    public static final String SOURCE = "ivr";


    public static final String COLLECT_GUIDE_KEY = "collectGuides";
     public static final String KEY_PREFIX = "YOUR_KEY_PREFIX";
     public static final String KEY_SUFFIX = "YOUR_KEY_SUFFIX";
    /**
     * Intent extras are looked up by exact string. A sender that puts the user id under
     * USERID_FOR_DIALOG and the receiver reading it must both use this constant, or the lookup
     * finds nothing.
     */
    class IntentKey{
        public static final String USERID_FOR_DIALOG = "userId";
    }


    /**
     * All five action strings are distinct, so a receiver whose IntentFilter names one of them
     * gets only that broadcast. UPDATE_LETTERS_ACTION's value ends in LETTERS_DATA_UPDATE, not in
     * its field name, so filters should reference the constant instead of retyping the string.
     */
    class BroadCastAction{
        public static final String LOGIN_ACTION = "com.selbemex.BroadCastAction.LOGIN_ACTION";
        public static final String LOGOUT_ACTION = "com.selbemex.BroadCastAction.LOGOUT_ACTION";
        public static final String UPDATE_LETTERS_ACTION = "com.selbemex.BroadCastAction.LETTERS_DATA_UPDATE";
        public static final String GETUI_ACTION = "com.selbemex.BroadCastAction.GETUI_ACTION";
        public static final String USERINFO_UPDATE = "com.selbemex.BroadCastAction.USERINFO_UPDATE";
    }



    /**
     * These values are full dotted strings in the same namespace as the broadcast actions but
     * under IntentAction. Code that puts and reads them must use the same constant.
     */
    class IntentAction{
        public static final String ACTION_CURSOR_URL = "com.selbemex.IntentAction.ACTION_CURSOR_URL";
        public static final String ACTION_TITLE = "com.selbemex.IntentAction.ACTION_TITLE";
        public static final String ACTION_TOPIC_ID = "com.selbemex.IntentAction.ACTION_TOPIC_ID";
        public static final String ACTION_TOPIC_TITLE = "com.selbemex.IntentAction.ACTION_TOPIC_TITLE";
    }



    /**
     * Several values differ from their field names: EXTRA_FROM_NOTIFICATION maps to
     * "notification_from_notification" and EXTRA_SIGNATRUE to "signatrue". Because extras match on
     * the exact string, readers and writers should both go through these constants.
     */
    class IntentExtraKey{
         public static final String EXTRA_FROM_NOTIFICATION = "notification_from_notification";
         public static final String EXTRA_NOTIFICATION_TYPE = "notification_type";
         public static final String EXTRA_USERNAME = "username";
         public static final String EXTRA_GENDER = "gender";
         public static final String EXTRA_SIGNATRUE = "signatrue";
     }


    /**
     * The four codes run 0 to 3 with no gaps. A new notification type needs a value not already
     * taken, or a switch over these ints could not tell the two types apart.
     */
    class NotificationType{
        public static final int NOTIFICATION_TYPE_MSG = 0;
        public static final int NOTIFICATION_TYPE_LIKE = 1;
        public static final int NOTIFICATION_TYPE_COMMENT = 2;
        public static final int NOTIFICATION_TYPE_REPLY = 3;
    }


    public static final String MARK_NO_LOGIN = "未登录";

    /**
     * ENCODING is a charset name. Java resolves charset names case-insensitively, so "utf-8"
     * selects the same charset as "UTF-8".
     */
    public static final String ENCODING = "utf-8";

    public static final String DES_PASSWORD = "YOUR_DES_PASSWORD";
    public static final String IV = "YOUR_DES_IV";


    public static final int  DELAY_ACCESS_NET = 550;
    /**
     * Unlike the BroadCastAction values, this one is all upper case and outside the com.selbemex
     * namespace. Receivers must match it character for character.
     */
    public static final String ACTION_ACTIVITY_FINISH = "COM.SELTARO.CRAFTER4ANDROID.ACTIVITY";

    /**
     * The STATIS_ constants are plain strings passed around by value. Renaming a field changes
     * nothing at run time, while changing a value changes the string every caller hands on.
     */
    public static final String STATIS_APP_UPDATE_START = "crafter4Android_updatet_start";
    public static final String STATIS_APP_UPDATE_COMPLETE = "crafter4Android_updatet_complete";
    public static final String NET_OUT_NOTIFY = "当前没有网络,请设置...";
    public static final String NET_NOT_GOOD = "出错了亲^_^...";
    public static final String NEED_FIX_ERROE = "NEED_FIX_ERROE";


    /**
     * address is the base for every URL_CRAFTER_ constant below. Because it already ends in '?',
     * each suffix starts directly with m= and joins further parameters with &.
     */
    public static final String address = "http://www.handcraft.example/index.php?";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    /**
     * LOTTERY_URI is a complete URI of its own and is not derived from address, so changing
     * address leaves it untouched.
     */
    public static final String LOTTERY_URI = "http://10.0.2.2:8080/ZCWService/Entrance";
    public static final String COMPRESS = "DES";

    /**
     * The CREATE_GUIDE_INFOINDEX_ codes (0, 1000, 10001, 10002) are not consecutive. The
     * CREATEING_ codes run 2000 to 2006 in the order HOME, MATERIAINFO, TOOLSINFO, STEPSINFO_PICS,
     * STEPSINFO_DES, PUBLISHE, OTHERINFO. The two groups do not overlap, so one switch can
     * distinguish every value.
     */
    public static final int CREATE_GUIDE_INFOINDEX_COVERINFO = 10002;
    public static final int CREATE_GUIDE_INFOINDEX_MATERIAINFO = 10001;
    public static final int CREATE_GUIDE_INFOINDEX_TOOLSINFO = 1000;
    public static final int CREATE_GUIDE_INFOINDEX_HOME = 0;
    public static final int CREATEING_GUIDE_INFOINDEX_MATERIAINFO = 2001;
    public static final int CREATEING_GUIDE_INFOINDEX_TOOLSINFO = 2002;
    public static final int CREATEING_GUIDE_INFOINDEX_HOME = 2000;
    public static final int CREATEING_GUIDE_INFOINDEX_PUBLISHE = 2005;
    public static final int CREATEING_GUIDE_INFOINDEX_STEPSINFO_PICS = 2003;
    public static final int CREATEING_GUIDE_INFOINDEX_STEPSINFO_DES = 2004;
    public static final int CREATEING_GUIDE_INFOINDEX_OTHERINFO = 2006;
    /**
     * MODEL_CREATE_GUIDE (1562) and MODEL_ALTER_GUIDE (1262) only need to differ from each other.
     * The TASK_ codes below, 9466, 9467 and 9645, are likewise three distinct values.
     */
    public static final int MODEL_CREATE_GUIDE =1562;
    public static final int MODEL_ALTER_GUIDE = 1262;

    public static final int TASK_EDIT_DRAFT_GUIDE = 9467;
    public static final int TASK_CREATE_GUIDE = 9645;
    public static final int TASK_EDIT_PUBLISH_GUIDE = 9466;

    public static final String STATIS_APPSHARE_LOAD = "AppShareLoad";


    /**
     * The HOME to TAG codes are consecutive, 600 to 604, but MODULE_CREATE_GUIDE_SHOW is 5114. A
     * range check over 600..604 would therefore not include SHOW.
     */
    public static final int MODULE_CREATE_GUIDE_HOME = 600;
    public static final int MODULE_CREATE_GUIDE_TABLOID = 601;
    public static final int MODULE_CREATE_GUIDE_COVER = 602;
    public static final int MODULE_CREATE_GUIDE_CLASSIFY = 603;
    public static final int MODULE_CREATE_GUIDE_TAG = 604;
    public static final int MODULE_CREATE_GUIDE_SHOW = 5114;

    public static final String STATIS_MESSAGE = "MessageClickCount";
    public static final String STATIS_COMMENT = "CommentClickCount";
    public static final String STATIS_LAUD = "LaudClickCount";
    public static final String STATIS_COMMENT_SEND = "SendCommentClickCount";
    public static final String STATIS_LETTER_SEND = "SendMessageClickCount";
    public static final String STATIS_FOLLOW_MEMBER = "FollowMemberClickCount";
    public static final String STATIS_COLLECT = "CollectClickCount";
    public static final String STATIS_REGIST = "RegistSuccess";
    public static final String STATIS_LOGIN = "LoginSuccess";
    public static final String STATIS_FOCUS_FROM_FEATURE = "FeatureFocusImageClickCount";
    public static final String STATIS_HOT_FROM_FEATURE = "FeatureHotGuideClickCount";
    public static final String STATIS_CRAFTER_FROM_FEATURE = "FeatureCrafterClickCount";
    public static final String STATIS_CATALOG_FROM_GUIDE = "GuideCatalogClickCount";
    public static final String STATIS_GUIDE_FROM_GUIDE = "GuideDetailClickCount";
    public static final String STATIS_SEARCH = "SearchClickCount";
    public static final String STATIS_PUBLISH_GUIDE = "PublishGuideClickCount";
    public static final String STATIS_DETAIL_GUIDE_FROM_DYNAMIC = "DynamicGotoDetailClickCount";
    public static final String STATIS_DETAIL_USER = "MemberDetailClickCount";
    public static final String STATIS_CREATE_GUIDE = "CreateGuideClickCount";

    /**
     * Each URL is address plus "m=<module>", optionally followed by "&a=<action>". For example,
     * URL_CRAFTER_GUIDE_LAUD becomes address followed by "m=Mob_course&a=laud".
     * URL_CRAFTER_FEATURED, URL_CRAFTER_GUIDE_CATE, URL_CRAFTER_GUIDE_CONTENT and URL_CRAFTER_USER
     * carry only an m= pair, so anything appended to them must start with &.
     */
    public static final String URL_CRAFTER_FEATURED = address+"m=Mob_index";
    public static final String URL_CRAFTER_HOME_ADDRESS = address+"m=Mob_data&a=home";
    public static final String URL_CRAFTER_ACTIVITY_ALL = address+"m=Mob_User&a=dynamic";
    public static final String URL_CRAFTER_ACTIVITY_CALLME = address+"m=Mob_notice&a=tome";
    public static final String URL_CRAFTER_ACTIVITY_FRIENDS = address+"m=Mob_User&a=friends";
    public static final String URL_CRAFTER_LOGIN_UNITE = address+"m=Mob_member&a=OAuth";
    public static final String URL_CRAFTER_LOGIN_NEW = address+"m=Mob_member&a=cookielogin";
    public static final String URL_CRAFTER_GUIDE_CATE = address+"m=Mob_cate";
    public static final String URL_CRAFTER_GUIDE_CATE_NEW = address+"m=Mob_data&a=cate";
    public static final String URL_CRAFTER_GUIDE_CONTENT = address+"m=Mob_course";
    public static final String URL_CRAFTER_GUIDE_ATTENT = address+"m=Mob_course&a=add_guan";
    public static final String URL_CRAFTER_GUIDE_LIST = address+"m=Mob_cate&a=course_list";
    public static final String URL_CRAFTER_GUIDE_COLLECT = address+"m=Mob_course&a=collect";
    public static final String URL_CRAFTER_USER_COLLECT_CANCEL = address+"m=Mob_course&a=CancelCollect";
    public static final String URL_CRAFTER_GUIDE_LAUD = address+"m=Mob_course&a=laud";
    public static final String URL_CRAFTER_GUIDE_COMMENT = address+"m=Mob_course&a=add_comment";
    public static final String URL_CRAFTER_GUIDE_COMMON = address+"m=Mob_course&a=comment_list";
    public static final String URL_CRAFTER_TOPIC_ADDRESS = address+"m=Mob_data&a=topic";
    public static final String URL_CRAFTER_COURSE_SIFT = address+"m=Mob_data&a=course_list";
    public static final String URL_CRAFTER_RANKING_ADDRESS = address+"m=Mob_data&a=top";
    /**
     * These six ranking URLs differ only in their last id parameter: id=a goes with the ALL names,
     * id=w with WEEK and id=m with MONTH. URL_CRAFTER_RANKING_TOPNEW_ADDRESS carries no id at all.
     */
    public static final String URL_CRAFTER_RANKING_TOPREN_ALL_ADDRESS = address+"m=Mob_data&a=topren&id=a";
    public static final String URL_CRAFTER_RANKING_TOPREN_WEEK_ADDRESS = address+"m=Mob_data&a=topren&id=w";
    public static final String URL_CRAFTER_RANKING_TOPREN_MONTH_ADDRESS = address+"m=Mob_data&a=topren&id=m";
    public static final String URL_CRAFTER_RANKING_TOPHOT_ALL_ADDRESS = address+"m=Mob_data&a=tophot&id=a";
    public static final String URL_CRAFTER_RANKING_TOPHOT_WEEK_ADDRESS = address+"m=Mob_data&a=tophot&id=w";
    public static final String URL_CRAFTER_RANKING_TOPHOT_MONTH_ADDRESS = address+"m=Mob_data&a=tophot&id=m";
    public static final String URL_CRAFTER_RANKING_TOPNEW_ADDRESS = address+"m=Mob_data&a=topnew";

    public static final String URL_CRAFTER_REGIST = address+"m=Mob_member&a=register";
    public static final String URL_CRAFTER_APPS_SHARE = address+"m=Mob_member&a=otherApp";
    public static final String URL_CRAFTER_LOGOUT = address+"m=Mob_member&a=loginOut";
    public static final String URL_CRAFTER_USER = address+"m=Mob_User";
    public static final String URL_CRAFTER_USER_COLLECT = address+"m=Mob_User&a=collect";
    public static final String URL_CRAFTER_USER_PUBLISHED = address+"m=Mob_User&a=course";
    public static final String URL_CRAFTER_USER_DRAFT = address+"m=Mob_User&a=draft";
    public static final String URL_CRAFTER_USER_ATTENT = address+"m=Mob_User&a=follow";
    public static final String URL_CRAFTER_USER_PLATFORM_FRIENDS = address+"m=Mob_member&a=adf";
    public static final String URL_CRAFTER_USER_FANS = address+"m=Mob_User&a=fans";
    public static final String URL_CRAFTER_UPLOAD_HEADIMAGE = address+"m=Mob_member&a=upload";
    public static final String URL_CRAFTER_UPDATE_USERINFO = address+"m=Mob_member&a=passport";
    public static final String URL_CRAFTER_USER_UPDATE = address+"m=Mob_member&a=myinfo";
    public static final String URL_CRAFTER_START_LOGO = address+"m=Mob_data&a=start";
    public static final String URL_CRAFTER_NOTIFICATION = address+"m=Mob_User&a=notice";
    public static final String URL_CRAFTER_NOTIFICATION_UPDATE = address+"m=Mob_member&a=bindAndroid";
    public static final String URL_CRAFTER_DIALOG = address+"m=Mob_User&a=dialogue";
    public static final String URL_CRAFTER_DIALOG_SYSTEM = address+"m=Mob_notice&a=systems";
    public static final String URL_CRAFTER_DIALOG_SEND = address+"m=Mob_User&a=setmsg";
    public static final String URL_CRAFTER_MSG_ADDRESS = address+"m=Mob_notice&a=note";
    public static final String URL_CRAFTER_DIALOG_NEW = address+"m=Mob_notice&a=message";
    public static final String URL_CRAFTER_COMMENT_ADDRESS = address+"m=Mob_notice&a=comment";
    public static final String URL_CRAFTER_REPLY_ADDRESS = address+"m=Mob_notice&a=reply";
    public static final String URL_CRAFTER_SEARCH_GUIDES = address+"m=Mob_course&a=search";
    public static final String URL_CRAFTER_SEARCH_USER = address+"m=Mob_User&a=search";
    public static final String URL_CRAFTER_THEME_CATE = address+"m=Mob_cate&a=option_list";
    public static final String URL_CRAFTER_CREATE_GUIDE_CLASSIFY = address+"m=Mob_handmade&a=gcate";
    public static final String URL_CRAFTER_CREATE_GUIDE_TOOLS = address+"m=Mob_handmade&a=course_tools";
    public static final String URL_CRAFTER_CREATE_GUIDE_MATERIAL = address+"m=Mob_handmade&a=course_material";
    public static final String URL_CRAFTER_CREATE_GUIDE_GET_CATEGORY = address+"m=Mob_handmade&a=course_cate";
    public static final String URL_CRAFTER_CREATE_GUIDE_GET_TAG = address+"m=Mob_handmade&a=course_label";
    public static final String URL_CRAFTER_CREATE_GUIDE_UPCOVER = address+"m=Mob_handmade&a=upload";
    public static final String URL_CRAFTER_CREATE_GUIDE_UPSTEP_NEW = address+"m=Mob_handmade&a=batch_new";
    public static final String URL_CRAFTER_CREATE_GUIDE_UPSTEP = address+"m=Mob_handmade&a=batch";
    public static final String URL_CRAFTER_CREATE_GUIDE = address+"m=Mob_handmade&a=add";
    public static final String URL_CRAFTER_CREATE_GUIDE_PUBLISH = address+"m=Mob_handmade&a=release";
    public static final String URL_CRAFTER_CREATE_GUIDE_DELETESTEP = address+"m=Mob_handmade&a=delete_step";
    public static final String URL_CRAFTER_CREATE_GUIDE_SAVE_DRAFT = address+"m=Mob_handmade&a=save";
    public static final String URL_CRAFTER_EDIT_GUIDE = address+"m=Mob_handmade&a=edit";

    public static final String URL_CRAFTER_PHONEINFO_UP = address+"m=Mob_index&a=saveInfo";

    /**
     * The login type codes are contiguous from 99 to 104, with TYPE_LOGIN_NO just below the
     * others. GloableParams.loginType starts at TYPE_LOGIN_NORMAL rather than TYPE_LOGIN_NO.
     */
    public static final int TYPE_LOGIN_NO = 99;
    public static final int TYPE_LOGIN_SINA = 100;
    public static final int TYPE_LOGIN_TENCENT = 101;
    public static final int TYPE_LOGIN_QQ = 102;
    public static final int TYPE_LOGIN_DOUBAN = 103;
    public static final int TYPE_LOGIN_NORMAL = 104;


    /**
     * The module codes run 0 to 7 without gaps, so they can serve directly as indexes into an
     * array of eight entries.
     */
    public static final int MODULE_USER = 0;
    public static final int MODULE_FEATURED = 1;
    public static final int MODULE_GUIDE = 2;
    public static final int MODULE_NOTIFICATION = 3;
    public static final int MODULE_ACTIVITY = 4;
    public static final int MODULE_PUBLISH_WORK = 5;
    public static final int MODULE_PUBLISH_GUIDE = 6;
    public static final int MODULE_APPS = 7;




}
