/*
 * Defines string keys and int codes used to pass parameters, grouped as top-level fields and
 * per-feature nested interfaces. Interface fields are implicitly public, static and final, and
 * nested interfaces are implicitly static, so nothing is instantiated and a member is reached as
 * Parameters.X or Parameters.Group.X. There are no methods and no mutable state. The one contract
 * is that the writer and the reader of a key use the same value; several groups repeat values, so
 * such keys meet in one entry. As compile-time constants they are copied into calling classes, so
 * a changed value reaches only recompiled callers.
 */
package com.seltaro.crafter4Android.constants;

/**
 * 传参常量
 */
public interface Parameters {
    String DYNAMIC_COUNT = "dynamic_count";
    /**
     * Holds "index", the same string as TabMain.TAB_INDEX, UserHome.VIEWPAGER_INDEX and
     * Curriculum.VIEWPAGER_INDEX, so any of them reads back a value stored under another in the
     * same container; editing one value splits them apart.
     */
    String VIEWPAGER_INDEX = "index";
    String USER_HOME_INDEX = "user_home_index";
    String USER_ID = "user_id";
    String USER_NAME = "user_name";

    String LOGIN_WX_USERINFO = "wx_userinfo";

    String COURSE_ID = "course_id";
    String DOWNLOAD_FILE_PATH = "download_file_path";

    String TOPIC_ID = "topic_id";
    String TOPIC_TAG_ID = "topic_tag_id";
    String TOPIC_TYPE = "topic_type";

    String TOPIC_LIST_TYPE = "topic_list_type";
    String SORT_TYPE = "sort_type";
    String SORT_TYPE_NAME = "sort_type_name";

    String COURSE_DETAIL_DATA = "course_detail_data";
    String COURSE_LIST_DATA_URL = "course_list_data_url";
    String COURSE_DETAIL_POSITION = "course_detail_position";

    /**
     * 选择商品种类时选择的几种类型
     */
    String MARKET_GOODS_TYPE = "market_goods_type";
    String MARKET_GOODS_TYPE_NAME = "market_goods_type_name";

    /**
     * Nested groups need no instance, so a member is written as Parameters.Market.IS_PRODUCT, and
     * the same field name may appear in several groups without clashing.
     */
    interface Market {
        String RSQ_PARAMS_MARKET_TYPE = "market_type";
        String SP_PRODUCT_CATES = "sp_product_cates";
        /**
         * The value is upper case, and string keys match case-sensitively, so "is_product" would
         * name a different entry.
         */
        String IS_PRODUCT = "IS_PRODUCT";
    }

    // about community
    interface Message {
        /**
         * Same value as the top-level RSQ_PARAMS_ACT; inside Message the bare name resolves to
         * this field, which shadows the outer one, but both yield "act".
         */
        String RSQ_PARAMS_ACT = "act";
        /**
         * The value "uid" is also ERROR_MSG.UID, so both constants name one entry when used in the
         * same container.
         */
        String RSQ_PARAMS_TO_UID = "uid";
        String RSQ_PARAMS_MSG = "msg";
        String RSQ_PARAMS_DATELINE = "dateline";
        /**
         * VALUE_UP and VALUE_DOWN are values to put under a key rather than key names, and they
         * equal the top-level VALUE_UP and VALUE_DOWN, so either pair matches.
         */
        String VALUE_UP = "up";
        String VALUE_DOWN = "down";
    }

    // about login
    interface LOGIN_TAG {
        /**
         * The field shares its interface's name, so it is written Parameters.LOGIN_TAG.LOGIN_TAG.
         * LOGIN_DEFAULT (-1) and LOGIN_SIGN (1001) are distinct, so a check for LOGIN_SIGN never
         * matches the default.
         */
        String LOGIN_TAG = "LOGIN_TAG";
        int LOGIN_DEFAULT = -1;
        int LOGIN_SIGN = 1001;
    }

    // about register
    interface REGISTER_TAG {
        /**
         * Reuses the numbers of LOGIN_TAG (-1 and 1001), so a code has meaning only next to its
         * own tag key: 1001 read under "REGISTER_TAG" is REGISTER_FROM_SGQ, while under
         * "LOGIN_TAG" it is LOGIN_SIGN.
         */
        String REGISTER_TAG = "REGISTER_TAG";
        int REGISTER_DEFAULT = -1;
        int REGISTER_FROM_SGQ = 1001;
    }

    // about main tabs
    interface TabMain {
        String TAB_INDEX = "index";
    }

    // about show image
    String ARRAY_SHOW_IMG_IMGS = "array_show_img_imgs";
    String ARRAY_SHOW_IMG_TEXTS = "array_show_img_texts";
    String ARRAY_SHOW_IMG_IMGS_CURRENT = "array_show_img_imgs_current";

    // about course detail
    interface Course {
        // 发送手工课的ID
        String RSQ_PARAMS_COURSE_ID = "hand_id";

        // 对某种给评论或者回复评论
        String RSQ_PARAMS_COURSE_TO_UID = "touid";

        // 发评论时的评论内容
        String RSQ_PARAMS_COURSE_COMMENT = "comment";

        // 给评论点赞时的评论ID
        String RSQ_PARAMS_COURSE_COMMENT_ID = "comment_id";
    }

    // about userhome
    interface UserHome {
        // 用户主页item的选中项位置
        String VIEWPAGER_INDEX = "index";

        // 我的手工课item类型的位置，主要用来区分已发布，草稿箱，编辑
        String VIEWPAGER_INDEX_COURSETYPE = "coursetype";
        // fragment of course list on userhome index(user create course,user collection course,user draftbox)
        String FRAGMENT_IS_PUBLISH = "fragment_is_publish";

        // 是否是自己的用户主页
        String USER_SELF = "is_self";

        String USER_LIST_TYPE = "list_type";

        String USER_LIST_TYPE_TOTALNUMBER = "list_type_totalnumber";

        String VIEWPAGER_INDEX_FORCEREFRESH = "forcerefresh";

        String TOUSER_STATUS = "touser_status";
    }

    // about user setting
    interface EditUserInfo {
        /**
         * The key that travels is the value, not the constant name: RSQ_PARAMS_AVATAR is "file",
         * RSQ_PARAMS_NICK is "uname" and RSQ_PARAMS_SIGNED is "title". Renaming a constant stays
         * inside the Java code, while editing a value changes the key everywhere it is used.
         */
        String RSQ_PARAMS_AVATAR = "file";
        String RSQ_PARAMS_FIELD = "field";
        String RSQ_PARAMS_GENDER = "gender";
        String RSQ_PARAMS_NICK = "uname";
        String RSQ_PARAMS_REGION = "region";
        String RSQ_PARAMS_SIGNED = "title";
        String RSQ_PARAMS_VALUE = "value";
        String USER_NICK = "user_nick";
        String USER_SIGNED = "user_signed";
        String USER_SEX = "user_sex";
        String USER_LOCATION = "user_location";
        String RSQ_PARAMS_PHONE_MOB = "rsq_params_phone_mob";
    }

    // about request
    String RSQ_PARAMS_ACT = "act";
    String RSQ_PARAMS_LASTID = "last_id";
    String RSQ_PARAMS_PAGE = "page";
    String SYSTEM_RSQ_PARAMS = "system";
    String SYSTEM_PALTFORM = "android";
    String RSQ_URL = "req_url";
    String VALUE_UP = "up";
    String VALUE_DOWN = "down";

    /** 课程制作过程的ID进行传递 */
    String COURSE_TIME = "course_time";
    // 保存到我的手工课的时候，上传的类别ID
    String CLASS_ID = "class_id";
    // 到排期选择类别时，显示出来的类别名标题
    String COURSE_TIME_NAME = "course_time_name";

    /**
     * "subject" is also Curriculum.CURRICULUM_SUBJECT, so both name the same entry.
     */
    String SUBJECT = "subject";

    // 圈子位置传到分类框，col_two 进行区分
    String CATE_GROUP_ID = "cate_group_id";

    // 分类框传到圈子位置，col_one col_two 进行区分
    String CATE_ID = "cate_id";
    String CATE_CHILD_ID = "cate_child_id";
    /**
     * CLASS_ constants in this block use upper-case values while the CATE_ and EVENT_ ones use
     * lower case; since matching is exact, a key must be written in the case given here.
     */
    String CLASS_CATE = "CLASS_CATE";
    String CLASS_CATE_NAME = "CLASS_CATE_NAME";
    String CLASS_TYPE = "CLASS_TYPE";
    String CLASS_TYPE_NAME = "CLASS_TYPE_NAME";
    String CATE_CHILD_NAME = "cate_child_name";
    String CLASS_SORT = "CLASS_SORT";
    String CLASS_SORT_NAME = "CLASS_SORT_NAME";
    String EVENT_STATUS = "event_status";
    String EVENT_ID = "event_id";

    // 圈子信息
    String CIRCLE_ID = "circle_id";
    String CIRCLE_NAME = "circle_name";
    String CIRCLE_DES = "circle_des";
    String CIRCLE_PIC = "circle_pic";

    String KEY_CATE_LIST = "key_cate_list";

    // 各界面是否显示提示
    String KEY_SHOW_CIRCLE_TIP = "key_show_circle_tip";
    String KEY_SHOW_COURSE_STEP_TIP = "key_show_course_step_tip";
    String KEY_SHOW_COURSE_TIP = "key_show_course_tip";
    String KEY_SHOW_NEW_COURSE_TIP = "key_show_new_course_tip";
    String KEY_SHOW_USER_HOME_TIP = "key_show_user_home_tip";

    String KEY_TO_COURSE_COMMENT = "key_to_course_comment";

    String PER_MSG_COUNT = "msg_count";

    /** 查看图片时的图片数组 */
    String PICURL = "picUrl";

    // about reset pwd
    String USER_RESET_PWD_ACCOUNT = "reset_pwd_account";
    String USER_REST_PWD_CODE = "reset_pwd_code";

    interface Curriculum {

        /** 购买到课程里面的传参 */
        // 普通课程Id
        String CURRICULUM_ID = "curriculum_id";
        // 到群里时传的选择项index
        String VIEWPAGER_INDEX = "index";
        String CURRICULUM_ADD_TIME = "add_time";
        // 课程的价格
        String CURRICULUM_SPEC_PRICE = "spec_price";
        // 课程的订单状态类型
        String CURRICULUM_ORDERSTATE_TYPE = "curriculum_orderstate_type";
        // 从我的课程中传来是通用课程，还是零息类的课程
        String MY_ONLINE_COURSE = "my_online_course";
        // 填写预约信息
        String CURRICULUM_ADRESS = "curriculumorder_adress";
        // 填写预约信息的页面名
        String CURRICULUM_APPLYINFO = "curriculum_applyinfo";

        // 课程的预约信息
        String CURRICULUM_ORIDER_UNAME = "orider_uname";
        String CURRICULUM_CONTACT_WAY = "contact_way";
        String CURRICULUM_ORDER_STATUS = "order_status";
        // 课程的主题信息
        String CURRICULUM_SUBJECT = "subject";
        String SELLER_ID = "seller_id";
        // 手机号
        String CURRICULUM_MOBILE = "mobile";
        String CURRICULUM_SPEC_NAME = "spec_name";
        String CURRICULUM_SPEC_INDEX = "spec_index";

        // 课程评论的分数
        String CURRICULUM_COMMENTSCORE = "curriculum_commentscore";
        String CURRICULUM_COMMENTCONTENT = "curriculum_commentcontent";
        // 游客分享课程的时候，对课程的评论信息
        String CURRICULUM_COMMENT_TEXT = "curriculum_comment_text";
        // 游客分享课程的时候，课程的评分
        String CURRICULUM_COMMENT_RATING = "curriculum_comment_rating";
        // 是否编辑评论
        String CURRICULUM_COMMENT_IS_MODIFY = "curriculum_comment_is_modify";

        // 课程评论的ID
        String CURRICULUM_COMMENT_ID = "curriculum_comment_id";
        // 用户是否被群拉黑
        String CURRICULUM_GROUP_USERISBLACK = "curriculum_group_userisblack";
        // 课程群的ID
        String CURRICULUM_GROUPID = "curriculum_groupid";
        // 课程群手工课的简介
        String CURRICULUM_GROUPBREIF = "curriculum_groupbreif";

        // 课程的详细信息
        String CURRICULUM_DETAILINFO = "curriculum_detailinfo";
        // 课程详情中的讨论项
        String CURRICULUM_DETAILINFO_DISSCUSSITEM = "curriculum_detailinfo_disscussitem";

        // OpenIM 的ID
        String OPENIM_ID = "openIm_id";

        // 课程订单号
        String CURRICULUM_ORDER_SN = "order_sn";

        // 0元课程
        String ZERO_CURRICULEM = "zero_curriculem";

        // 点击我的课程跳转的页面
        String CURRICLUMTYPE = "curriclumtype";
        // 填写地址的界面跳转到支付的时候的curriculumorderid和ordersn
        String CURRICULUMORDER_ID = "curriculumorder_id";
        String CURRICULUMORDER_SN = "curriculumorder_sn";

        // 评论和分享课程进入的来源是个人主页还是网站
        String CURRICULUM_COME_FROM = "curriculum_come_from";

        // 点击请求发起课程任务进入填写申请提交信息界面传来的错误信息
        String CURRICULUMAPPLY_ERROR_MSG = "curriclumapply_error_msg";

        // 判断课程申请信息界面在成功提交后返回跳往零息课程详情界面还是UserHome
        String CURRICULUMAPPLY_TASK_FROM_USERHOME = "is_task_from_userhome";


    }

    /**
     * 加载数据时的消息类型
     */
    interface LoadData {
        // 从缓存中获取数据
        int MSG_DATA_FROM_CACHE = 9000;
        // 从网络获取数据刷新界面
        int MSG_DATA_FROM_SERVER = 9001;
        // 开始加载数据刷新界面
        int MSG_DATA_START = 9002;
        // 加载数据结束
        int MSG_DATA_FINISH = 9003;
        //从缓存获取数据超时
        int MSG_DATA_FROM_CACHE_TIME_OUT = 9005;
        //从网络获取数据并加载到最后
        int MSG_DATA_FROM_SERVER_LOAD_MORE = 9006;

        //出错
        int MSG_DATA_ERROR = 9111;
    }

    // 创建手工课界面传递的值
    interface CourseMake {

        // 用户ID
        String COURSEMAKE_USERID = "coursemake_uid";
        // 保存到我的手工课的时候，上传的类别ID
        String COURSEMAKE_CLASSIFYID = "coursemake_classify_id";
        // 类别ID和类别部标题 填到创建的页面
        String COURSEMAKE_CLASSIFYONENAME = "coursemake_classifyone_name";
        String COURSEMAKE_CLASSIFYTWONAME = "coursemake_classifytwo_name";
        String COURSEMAKE_CLASSIFYONEID = "coursemake_classifyone_id";
        String COURSEMAKE_CLASSIFYTWOID = "coursemake_classifytwo_id";
        // 拍照的步骤，传到已发布后，进行刷新
        String COURSEMAKE_COURSE = "coursemake_course";
        /** 进行课程步骤的传递 */
        // 课程步骤
        String COURSEMAKE_STEPS = "coursemake_steps";
        /** 课程索引，返回step进行长按，点击相应的节点 */
        String RETURN_COURSEMAKE_STEP_INDEX = "coursemake_course_step_index";
        String RETURN_COURSEMAKE_STEP = "coursemake_course_step";
        String RETURN_COURSEMAKE_STEPS = "coursemake_course_steps";

        // 步骤返回选择的图片路径
        String RETURN_IMAGES_PATHES = "coursemake_imagePathes";
        // 课程的ID
        String COURSEMAKE_COURSEID = "coursemake_id";
        // 是否是重复编辑，再次发布
        String COURSEMAKE_SAVE_TYPE = "coursemake_release";
        String COURSEMAKE_TYPE = "coursemake_repeatedit";

        // 课程步骤信息
        String COURSEMAKE_COURSE_SYNCHRONINFO = "coursemake_synchroninfo";
        // 编辑已发布的课程，传to编辑的标示
        String COURSEMAKE_EDIT_PUBLISH = "coursemake_edit_publish";
        // 删除草稿箱
        String COURSEMAKE_SAVE_DELETE_TASK = "coursemake_delete_draft";
        // 我的手工课创建界面的错误信息，到用户主页提示
        String COURSEMAKE_ERROR_MSG = "coursemake_error_msg";

        /**
         * Same value as Curriculum.CURRICULUMAPPLY_TASK_FROM_USERHOME ("is_task_from_userhome"),
         * so a flag written through one constant is read through the other when both meet in one
         * container.
         */
        String COURSEMAKE_TASK_FROM_USERHOME = "is_task_from_userhome";

    }

    // 到更多页面传参
    String NAME_CALT_LIST = "cate";

    /**
     * Holds two separate sets of status strings, word codes such as "daifukuan" and numeric
     * strings "0" to "40", plus goods kinds, buyer/seller values and extra keys.
     */
    interface Order {

        String ORDER_STATUS_DAIFUKUAN = "daifukuan";
        String ORDER_STATUS_DAIFAHUO = "daifahuo";
        String ORDER_STATUS_YIFAHUO = "yifahuo";
        String ORDER_STATUS_YIPINGJIA = "yipingjia";
        String ORDER_STATUS_YIWANCHENG = "yiwancheng";
        String ORDER_STATUS_YIQUXIAO = "yiquxiao";


        /**
         * These are strings, not ints, so a status is compared with equals(): "10".equals(status)
         * matches, while an int 10 or the string "010" does not. The values rise by tens from
         * ORDER_STATUS_CANCEL ("0") to ORDER_STATUS_ACCOMPLISH ("40").
         */
        String ORDER_STATUS_CANCEL = "0";
        String ORDER_STATUS_STAY_PAY = "10";
        String ORDER_STATUS_STAY_DELIVER = "20";
        String ORDER_STATUS_ALREADY_DELIVER = "30";
        String ORDER_STATUS_ACCOMPLISH = "40";

        String GOODS_CLASS_MATERIAL = "class_material";
        String GOODS_MATERIAL = "material";
        String GOODS_PRODUCT = "goods";
        String GOODS_CROWD_FUNDING = "funding";


        String ORDER_FROM_BUYER = "buyer";
        String ORDER_FROM_SELLER = "seller";

        String EXTRA_WXPAY_RESULT = "wxpay_result";
        /**
         * "order_sn" equals Curriculum.CURRICULUM_ORDER_SN, and EXTRA_GOODS_GUIDE_HAND_ID below
         * equals Course.RSQ_PARAMS_COURSE_ID ("hand_id"), so each pair addresses one entry.
         */
        String EXTRA_ORDER_SN = "order_sn";
        String EXTRA_ORDER_ID = "order_id";
        String EXTRA_GOODS_IMG_URL = "good_img_url";
        String EXTRA_GOODS_NAME = "goods_name";
        String EXTRA_GOODS_PRICE = "goods_price";
        String EXTRA_IS_BUYER = "buyer_or_seller";
        String EXTRA_ORDER_REFRESH_INDEX = "order_refresh_index";
        String EXTRA_GOODS_TYPE = "gtype";
        String EXTRA_IS_VIEW_DELIVERY = "is_view_delivery";
        String EXTRA_GOODS_DELIVER_ADDRESS = "address";
        String EXTRA_GOODS_GUIDE_HAND_ID = "hand_id";
        String EXTRA_REQUEST_URL = "extra_request_url";
        String EXTRA_IS_FROM_FLASH = "is_from_flash";

    }

    interface ERROR_MSG {

        String KEY = "key";
        String PLATFORM = "platform";
        String VERSION = "version";

        String REQUESTPARAM = "requestParam";
        String REQUESTURL = "requestUrl";
        String RESPONSEDATA = "responseData";

        String UID = "uid";
        String TOKEN = "token";

        String OTHERS = "others";

    }

    interface Search {
        // 搜索时关键字关键字
        String KEY_KEYWORD = "keyword";
        // 搜索的类型，用户搜索
        int TYPE_USER = 0;
        // 搜索的类型,手工课搜索
        int TYPE_COURSE = 1;
        //搜索的类型,圈子搜索
        int TYPE_ZONE = 2;
    }


    // 排行相关Key define
    interface Rank {
        /**
         * Both values carry the "rank_key_" prefix, which no other value in this interface uses,
         * so they cannot collide with another key here.
         */
        String KEY_ID = "rank_key_id";
        String KEY_TITLE = "rank_key_title";
    }

    interface Notice {
        String SGQ_NOTICE_BEAN = "sgq_notice_bean";
    }

    interface Sgq {
        /**
         * 从分类选择界面返回的选择与未选分类框的值
         */
        String SELECT_CATES = "select_cates";
        String UNSELECT_CATES = "unselect_cates";

        /**
         * 分类框拿到的完整分类数据
         */
        String ALL_CATES = "all_cates";
        /**
         * 分类的界面保存传递类型
         */
        String CATE_SAVE_TYPE = "cate_save_type";
    }
}
