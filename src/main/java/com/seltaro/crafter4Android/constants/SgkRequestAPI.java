/*
 * Holds the addresses the client requests from its server, as string constants. Most are built by
 * adding a controller parameter "c" and an action parameter "a" to the base that getHost()
 * returns, and getHost() picks the release or debug host from CrafterApplication.isRelease. These
 * constants are static finals set once when the class loads, so the host they carry is fixed by
 * the isRelease value at that moment. A constant ending in "=" expects the caller to append a
 * value, usually an id. A few addresses are absolute strings and never follow the release switch.
 */
package com.seltaro.crafter4Android.constants;

import com.seltaro.crafter4Android.application.CrafterApplication;

/**
 * Every member is static, so code reads each address by its qualified name and never needs an
 * instance.
 */
public class SgkRequestAPI {
	/**
	 * Each host ends with "index.php?", so the strings added to it start directly with a parameter
	 * name such as "c=" or "a=" instead of with "?" or "&".
	 */
	private static final String ONLINE_HOST = "http://m.handcraft.example/index.php?";
	/**
	 * Used by getHost() whenever isRelease is false. It has the same path and query prefix as
	 * ONLINE_HOST, so every relative endpoint below works against either host unchanged.
	 */
	private static final String DEBUG_HOST = "http://v32.handcraft.example/index.php?";
	/**
	 * Begins with "&" so it can follow an existing query. For example, TAB_HOME_PAGE + VID gives a
	 * URL ending in "a=indexNewest&vid=21".
	 */
	public static final String VID = "&vid=21";
	/**
	 * The bare value of VID, for callers that pass vid as a separate parameter. Nothing derives
	 * one from the other, so the two strings must be changed together.
	 */
	public static final String VID_VALUE = "21";
	/*
	 * 请求域名
	 */
	public static final String getHost() {
		// isRelease is read on each call, so direct callers see its current value. The constants
		// below call this only once, during class initialisation, so if isRelease changes after
		// SgkRequestAPI is first loaded they keep the earlier host.
		return CrafterApplication.isRelease ? ONLINE_HOST : DEBUG_HOST;

	}

	/*
	 * tab首页接口
	 */
	public static final String TAB_HOME_PAGE = getHost() + "c=Index&a=indexNewest";
	/*
	 * 众筹详情
	 */
	public static final String CROWD_FUNDING_DETAIL = getHost() + "c=Crowdfunding&a=details&id=";
	/*
	 * 花椒
	 */
	/*
	 * 绑定用户与主播id
	 */
	public static final String SUBMIT_HJ_ANCHOR_ID = getHost() + "c=bralefen&a=binding&bralefen_uid=";
	/*
	 * 判断当前用户是否关注花椒主播
	 */
	public static final String CHECK_FOLLOW_HJ_ANCHOR = getHost() + "c=user&a=checkGuan";
	/*
	 * 主播开播列表
	 */
	public static final String HJ_LIVE_ROOM_LIST = getHost() + "c=huajiao&a=list&uid=";

	/*
	 * 直播
	 */
	public static final String LIVE_ROOM_LIST = getHost() + "c=Index&a=salonList";

	/*
	 * 客户端 视频课程
	 */
	public static final String CLASS_ALL_COMMENT = getHost() + "c=Handclass&a=class_comment_list";
	/**
	 * Ends with an action name and not "=", so nothing is meant to be joined directly onto it; any
	 * other values travel as separate parameters.
	 */
	public static final String CLASS_COMMENT_DEL = getHost() + "c=Handclass&a=del_comment";
	public static final String VIDEO_CLASS_COMMENT = getHost() + "c=Handclass&a=class_comment";
	/**
	 * Ends with "class_id=", so the caller appends the course id. For example, id 7 gives
	 * "...a=class_collect&class_id=7".
	 */
	public static final String VIDEO_CLASS_COLLECT = getHost() + "c=Handclass&a=class_collect&class_id=";
	public static final String VIDEO_CLASS_LIKE = getHost() + "c=Handclass&a=click_like&class_id=";
	public static final String VIDEO_CLASS_DETAIL = getHost() + "c=Handclass&a=Course_details&id=";
	/**
	 * The parameter here is "classid" with no underscore, unlike the class_id used two and three
	 * lines above. The appended id lands under exactly this name.
	 */
	public static final String UPLOAD_PLAY_RECORD = getHost() + "c=Handclass&a=playVideo&classid=";
	public static final String COURSE_PLAY_LIST = getHost() + "c=Handclass&a=playRecordedList";
	/**
	 * Ends with "id=", so the course id is concatenated straight on, the same way as
	 * VIDEO_CLASS_DETAIL.
	 */
	public static final String VIDEO_VIP_COURSE = getHost() + "c=Handclass&a=onlineVideo&id=";
	//判断用户是否购买视频课程
	public static final String VERIFY_USER_VIP = getHost() + "c=Handclass&a=verifyClassBuy&classid=";
	//VIP信息
	public static final String VIP_INFO = getHost() + "c=vip&a=personalHomePage";
	//购买VIP
	public static final String BUY_VIP = getHost() + "c=vip&a=openingMember";
	//课程大厅
	public static final String COURSE_CLASS = getHost() + "c=Handclass&a=videoList";

	/*
	 * 饭饭乐网页
	 */
	public static final String HTML_FANFANLE = getHost() + "m=Index&a=activity";

	// 上传push_id
	public static final String API_PUSH_INFO = getHost() + "a=token";

	// 向服务器提交设备信息（注册）
	public static final String APP_DEVICEINFO = getHost() + "c=Index&a=deviceinfo";

	// 取得广告图片信息
	public static final String ADVERTISEMENT_INFO = getHost() + "a=start";

	// 查询用户信息更新情况
	public static final String USERINFO_UPDATE = getHost() + "a=startup";

	// 登陆
	public static final String LOGIN = getHost() + "c=Login&a=login";
	// 登出
	public static final String LOGOUT = getHost() + "c=Login&a=logout";
	// 获取注册验证码
	public static final String REGIST_CODE = getHost() + "c=Login&a=getVerify";
	// 注册
	public static final String REGIST_REGIST = getHost() + "c=Login&a=register";
	// 绑定手机号
	public static final String BINDING_PHONE = getHost() + "c=Login&a=send";
	// 提交验证码(绑定手机号和忘记密码都在使用)
	public static final String VERIFICATION_BINDING_PHONE = getHost() + "c=Login&a=check";
	// 绑定手机号成功后提交验证码(绑定手机号和忘记密码都在使用)
	public static final String VERIFICATION_CHANGE_BINDING_PHONE = getHost() + "c=Login&a=ChangeBinding";
	// 忘记密码
	public static final String REGIST_REGET_PASSWORD = getHost() + "c=Login&a=forgetPassword";
	// 重置密码
	public static final String RESET_PASSWORD = getHost() + "c=Login&a=forgetPassVerify";
	// 修改密码
	public static final String MODIFY_PASSWORD = getHost() + "c=User&a=upPassword";
	// 修改个人信息
	public static final String UPDATE_USER_INFO = getHost() + "c=User&a=upFields";
	// 上传头像
	public static final String UPLOAD_USER_AVATAR = getHost() + "c=User&a=profilePic";
	// 重新上传头像
	public static final String UPLOAD_USER_AVATAR_NEW = getHost() + "c=User&a=renewAvatar&uid=";
	// 获取用户地址
	public static final String GET_USER_LOCATION = getHost() + "c=Index&a=region";
	// 获取用户等级信息
	public static final String GET_USER_LEVEL = getHost() + "c=User&a=myClass";
	// 话题相关
	public static final String TOPIC_LIST = getHost() + "c=Course&a=topic";
	/**
	 * Uses the same Course controller as TOPIC_LIST with the activityList action. Neither constant
	 * ends in "=", so extra parameters have to start with "&".
	 */
	public static final String TOPIC_EVENT_LIST = getHost() + "c=Course&a=activityList";
	// 达人列表
	public static final String DAREN_LIST = getHost() + "c=Index&a=daren";
	// 发现
	public static final String FOUND = getHost() + "c=Course&a=found";
	// 首页
	public static final String HOME = getHost() + "c=index&a=indexnew";
    /**
     * Same controller as HOME but with the indexNewUp action. The lowercase "index" is sent
     * exactly as written, as are the other mixed-case controller names in this class.
     */
    public static final String HOME_COURSE = getHost() + "c=index&a=indexNewUp";
	// 排行
	public static final String RANK = getHost() + "c=Ranking";
	// 用户关注
	public static final String USER_ATTENTION = getHost() + "c=User&a=addGuan";
	// 检查更新
	public static final String CHECK_VERSION = getHost() + "c=Index&a=newVersions";

	/*
	 * 发现
	 */
	// 添加评论
	public static final String COURSE_COMMENT_ADD_COMMENT = getHost() + "c=Course&a=addComment";
	/**
	 * The trailing "id=" means the course id is concatenated directly. For example, id 12 yields
	 * "...a=CommentList&id=12".
	 */
	public static final String COURSE_COMMENT_LIST_BY_ID = getHost() + "c=Course&a=CommentList&id=";
	public static final String COURSE_COMMENT_LIST_DELETE = getHost() + "c=Course&a=delcomment";
	public static final String COURSE_COLLECT_BY_ID = getHost() + "c=Course&a=collect&id=";
	public static final String COURSE_PRAISE_BY_ID = getHost() + "c=Course&a=laud&id=";
	/**
	 * Builds the same string as COURSE_DETAIL further down, so both must be edited if this route
	 * changes.
	 */
	public static final String COURSE_DETAIL_BY_ID = getHost() + "c=Course&a=CourseDetial&id=";
	public static final String COURSE_LIST_NEW = getHost() + "c=Course&a=CourseList";
	public static final String COURSE_LIST_NEW_TAB = getHost() + "c=Course&a=newCourseList";
	/**
	 * Already carries "type=2", which selects the hot list from the same CourseList action as
	 * COURSE_LIST_NEW. Any further parameter appended to it must start with "&".
	 */
	public static final String COURSE_LIST_HOT = getHost() + "c=Course&a=CourseList&type=2";

	/*
	 * 个人主页
	 */
	public static final String USERHOME_USERINFO_BASE = getHost() + "c=User";
	/**
	 * A plain upload route. The renew variant below ends with "uid=" and so needs the user id
	 * appended.
	 */
	public static final String USERHOME_UPLOAD_BACKGROUD = getHost() + "c=User&a=changeBg";
	// 重新上传背景图
	public static final String USERHOME_UPLOAD_BACKGROUD_NEW = getHost() + "c=User&a=renewHomeBg&uid=";
	// 用户课程发布
	public static final String USERHOME_COURSE_PUBLISH = getHost() + "c=User&a=myCourse";
	/**
	 * Collected-course list on the User controller. The cancel route two constants below uses the
	 * lowercase "user" controller and the newcancelCourse action.
	 */
	public static final String USERHOME_COURSE_COLLECT = getHost() + "c=User&a=collectCourse";
	//新删除用户发布的课程
	public static final String USERHOME_COURSE_DELETE = getHost() + "c=User&a=newdeleteCourse";
	//取消收藏
	public static final String USERHOME_COURSE_CANCLE_COLLECT = getHost() + "c=user&a=newcancelCourse";
	// 草稿箱
	public static final String USERHOME_COURSE_DRAFT = getHost() + "c=User&a=draftBox";
	//用户课堂列表
	public static final String USERHOME_CURRICULUM = getHost() + "c=User&a=getClassList";

	/*
	 * 用户关注和粉丝列表
	 */
	public static final String USERLIST_FANS = getHost() + "c=User&a=fenList";
	/**
	 * Pairs with USERLIST_FANS: same User controller, with guanList in place of fenList. Neither
	 * ends with "=", so user or paging parameters are added separately.
	 */
	public static final String USERLIST_FOLLOWS = getHost() + "c=User&a=guanList";

	/*
	 * 课程制作
	 */
	public static final String COURSEMAKE_RESOURSE = getHost() + "c=Course&a=getBaseData";
	/**
	 * Differs from COURSEMAKE_RESOURSE only by the md5 action name and a lowercase controller
	 * name, which is sent as written.
	 */
	public static final String COURSEMAKE_RESOURSE_MD5 = getHost() + "c=course&a=getBaseDatamd5";

	/**
	 * addCourse, batch, upload, save and saveNew are actions of the Course controller. The edit
	 * route below instead uses the courseDetail action of the User controller.
	 */
	public static final String COURSEMAKE_CREATE_COURSEID = getHost() + "c=Course&a=addCourse";
	public static final String COURSEMAKE_CREATE_STEPPICS = getHost() + "c=Course&a=batch";
	public static final String COURSEMAKE_CREATE_COVER = getHost() + "c=Course&a=upload";
	public static final String COURSEMAKE_CREATE_SAVE = getHost() + "c=Course&a=save";
	public static final String COURSEMAKE_CREATE_SAVE_NEW = getHost() + "c=Course&a=saveNew";
	/**
	 * Targets the User controller, unlike the five course-making routes just above it. None of
	 * these six ends in "=", so any course id is sent as its own parameter.
	 */
	public static final String COURSEMAKE_CREATE_EDIT = getHost() + "c=User&a=courseDetail";
	// 课程详情
	public static final String COURSE_DETAIL = getHost() + "c=Course&a=CourseDetial&id=";

	/*
	 * 消息中心
	 */
	// 私信发送
	public static final String MESSAGE_SEND_MSG = getHost() + "c=Message&a=sendmsg";
	// 消息列表
	//评论列表
	public static final String MESSAGE_LIST_COMMENT = getHost() + "c=Mobnotice&a=commentNotice";
	//@列表
	public static final String MESSAGE_LIST_REPLY = getHost() + "c=Mobnotice&a=replyNotice";
	//回复列表
	public static final String MESSAGE_LIST_TOME = getHost() + "c=Mobnotice&a=tomeNotice";
	//根据Id获取私信列表
	public static final String MESSAGE_LIST_LETTER_BY_ID = getHost() + "c=Message&a=getChat";
	//私信列表
	public static final String MESSAGE_LIST_LETTER = getHost() + "c=Message&a=pmlist";
	//论坛公告
	public static final String MESSAGE_LIST_CIRCLE = getHost() + "c=Mobnotice&a=CircleNotice";
	// 总消息
	public static final String MESSAGE_ALL_MESSAGE = getHost() + "c=Message&a=newMsgNum";
	/**
	 * Appended after the host's trailing "?", so the resulting query begins "?&c=Index".
	 */
	public static final String MESSAGE_RECOMMNED_APPS = getHost() + "&c=Index&a=apps";
	/*
	 * 手工圈
	 */
	public static final String SGQ_GET_CIRCEL_CATE = getHost() + "c=HandCircle&a=getCircleCate";
	/**
	 * The hand-circle routes share the controller name HandCircle. SHARE_SGQ below spells it
	 * Handcircle and is sent in that form.
	 */
	public static final String SGQ_GET_USER_CIRCLE = getHost() + "c=HandCircle&a=userCircle";
	public static final String SGQ_CHOICE_CIRCLE = getHost() + "c=HandCircle&a=choiceCircle";
	public static final String SGQ_APPLY_CIRCLE = getHost() + "c=HandCircle&a=applyCircle";
	public static final String SGQ_EDIT_CIRCLE = getHost() + "c=HandCircle&a=editCircle";
	/**
	 * List, best, top and del are separate actions on one controller. Each constant is a complete
	 * URL, with no value expected right after it.
	 */
	public static final String SGQ_CIRCLE_LIST = getHost() + "c=HandCircle&a=list";
	public static final String SGQ_CIRCLE_BEST = getHost() + "c=HandCircle&a=best";
	public static final String SGQ_CIRCLE_STICK = getHost() + "c=HandCircle&a=top";
	public static final String SGQ_CIRCLE_DEL = getHost() + "c=HandCircle&a=del";
	public static final String SHARE_SGQ = getHost() + "c=Handcircle&a=share";
	public static final String SGQ_CIRCLE_ADD = getHost() + "c=HandCircle&a=add";
	/**
	 * add/addNew and release/releaseNew are separate actions, so the constant chosen decides which
	 * one the server runs.
	 */
	public static final String SGQ_CIRCLE_ADD_NEW = getHost() + "c=HandCircle&a=addNew";
	public static final String SGQ_CIRCLE_ADD_MUTI = getHost() + "c=HandCircle&a=release";
	public static final String SGQ_CIRCLE_ADD_MUTI_NEW = getHost() + "c=HandCircle&a=releaseNew";
	public static final String SGQ_CIRCLE_LAUD = getHost() + "c=HandCircle&a=laud";
	/**
	 * The action string "cancleLaud" must match the server action exactly, so keep its spelling as
	 * it is.
	 */
	public static final String SGQ_CIRCLE_LAUD_CANCEL = getHost() + "c=HandCircle&a=cancleLaud";
	public static final String SGQ_CIRCLE_SEND_COMMENT = getHost() + "c=HandCircle&a=comment";
	public static final String SGQ_CIRCLE_DELETE_COMMENT = getHost() + "c=HandCircle&a=commentDel";
	public static final String SGQ_CIRCLE_DETAIL = getHost() + "c=HandCircle&a=info";
	/**
	 * The last HandCircle route. The two dynamic feeds after it use a fixed absolute host and so
	 * ignore getHost().
	 */
	public static final String SGQ_CIRCLE_COLLECT = getHost() + "c=HandCircle&a=collect";
	//get好友动态
	public static final String GET_DYNAMIC_FRIEDNS = "http://d.handcraft.example/index.php?c=Mobnotice&a=friends";
	//get所有动态
	public static final String GET_DYNAMIC_ALL = "http://d.handcraft.example/index.php?c=Mobnotice&a=dynami";

	/*
	 * 手工圈个人主页
	 */
	public static final String SGQ_CIRCLE_USER_HOME = getHost() + "c=User&a=getCircleList";
	/**
	 * Uses the Opus controller, not HandCircle or User, even though it sits among the circle home
	 * routes.
	 */
	public static final String SGK_OPUS_DEL = getHost() + "c=Opus&a=del";

	//赛事结束接口
	public static final String SGQ_COMPETITION_OPUS_LIST = getHost() + "c=Competition&a=getOpus";
	//赛事进行中接口
	public static final String SGQ_COMPETITION_DES = getHost() + "c=Competition";
	//参赛作品投票接口
	public static final String SGQ_COMPETITION_OPUS_VOTES = getHost() + "c=Opus&a=votes";
	/*
	 * 搜索
	 */
	public static final String SEARCH = getHost() + "c=Search&a=index";
	/**
	 * These three more-results routes use the Search controller like SEARCH. Each names one result
	 * kind: course, circle or user.
	 */
	public static final String SEARCH_MORE_COURSE = getHost() + "c=Search&a=getCourse";
	public static final String SEARCH_MORE_CIRCLE = getHost() + "c=Search&a=getCircle";
	public static final String SEARCH_MORE_USER = getHost() + "c=Search&a=getUser";

	/**
	 * Both ranking routes end with "id=", so the ranking id is appended. By contrast, RANK above
	 * names only the controller and no action.
	 */
	public static final String RANK_COURSE = getHost() + "c=Ranking&a=course&id=";
	public static final String RANK_PERSON = getHost() + "c=Ranking&a=person&id=";

	// 意见反馈
	public static final String FEEDBACK = getHost() + "a=feedback";

	// 答疑解惑
	public static final String HELP_CENTER = "http://help.handcraft.example/";
	// 课程帮助
	public static final String COURSE_HELP_CENTER = "http://help.handcraft.example/index.php?s=/home/article/lists/category/jc/id/46.html";
	// 手工圈帮助
	public static final String SGQ_HELP_CENTER = "http://help.handcraft.example/index.php?s=/home/article/lists/category/sgq/id/41.html";
	// 手工课堂帮助
	public static final String FLASS_HELP_CENTER = "http://help.handcraft.example/index.php?s=/home/article/lists/category/sg/id/42.html";
	// 集市帮助
	public static final String FAIR_HELP_CENTER = "http://help.handcraft.example/index.php?s=/home/article/lists/category/sj/id/50.html";
	// 大神帮助
	public static final String EXPERT_HELP_CENTER = "http://help.handcraft.example/index.php?s=/home/article/lists/category/dr/id/49.html";
	// 课堂帮助
	public static final String CLASS_HELP_CENTER = "http://help.handcraft.example/index.php?s=/home/article/lists/category/jc/id/46.html";
	// 入驻大神帮助
	public static final String APPLY_TEACHER_HELP_DETAILS = "http://help.handcraft.example/index.php?s=/home/article/detail/id/31.html";
	// 商城商品详情
	public static final String GOODS_DETAIL = "http://market.handcraft.example//index.php?c=index&a=shop&open_iid=";

	/*
	 * 集市
	 */

	// 商城商品列表
	public static final String MARKET_MATERIAL = getHost() + "c=Course&a=SaleList&type=1";
	// 商城成品列表
	public static final String MARKET_PRODUCT = getHost() + "c=Course&a=SaleList&type=2";
	// 集市课程的作品列表
	public static final String OPUS_LIST_BY_COURSE_ID = getHost() + "c=Course&a=opusList&hand_id=";

	// 按分类获取课程列表
	public static final String COURSE_LIST_BY_CATE = getHost() + "c=course&a=ccate";

	// 手工课堂(课程大厅)的播放列表
	public static final String CURRICULUM_LIST = getHost() + "c=HandClass&a=list";
	//申请加入视频课程
	public static final String CURRICULUM_APPLYINFO_SUBMIT = getHost() + "c=HandClass&a=applyNew";
	//检查手工课堂申请状态
	public static final String CHECK_APPLYINFO = getHost() + "c=Handclass&a=checkApply";
	// 删除课堂
	public static final String CURRICULUM_DELETE = getHost() + "c=User&a=deleteCourse";
	// 视频课程详情
	public static final String CURRICULUM_DETAIL = getHost() + "c=HandClass&a=info";
	// 视频课程详情-课程目录 (目录在课程详情的 catelog 里)
	public static final String CURRICULUM_DETAIL_DIRECTORY = getHost() + "c=HandClass&a=info";
	// 视频课程详情-评论列表
	public static final String CURRICULUM_DETAIL_COMMENT = getHost() + "c=HandClass&a=commentList";
	// 视频课程详情-讨论列表
	public static final String CURRICULUM_DETAIL_DISCUSS = getHost() + "c=HandClass&a=talkList";
	// 视频课程详情-评论课堂
	public static final String CURRICULUM_COMMENT = getHost() + "c=HandClass&a=comment";
	//评论修改
	public static final String CURRICULUM_MODIFY_COMMENT = getHost() + "c=HandClass&a=commentUpdate";
	// 视频课程详情-讨论
	public static final String CURRICULUM_DISCUSS_SEND = getHost() + "c=HandClass&a=talk";
	// 视频课程详情-讨论删除
	public static final String CURRICULUM_DISCUSS_DELETE = getHost() + "c=HandClass&a=talkDel";
	// 视频课程详情-评论删除
	public static final String CURRICULUM_COMMENT_DELETE = getHost() + "c=HandClass&a=CommentDel";
	// 视频课程详情-已付款购买老师列表
	public static final String CURRICULUM_ODER_SELLER_LIST = getHost() + "c=Order&a=teacher";
	// 视频课堂聊天-获取聊天账号密码
	public static final String CURRICULUM_HX_ACCOUNT = getHost() + "c=Hxin&a=registerOne";
	// 视频课堂播放--课程列表
	public static final String CURRICULUM_CLASSROOM_PLAYLIST = getHost() + "c=Handclass&a=ClassVideo";
	// 视频课堂聊天-群信息,第一个接口
	public static final String CURRICULUM_CLASSROOM_GROUPINFO = getHost() + "c=Hxin&a=hUserInfo";
	// 视频课堂聊天-编辑群公告
	public static final String CURRICULUM_CLASSROOM_GROUPINFO_EDIT = getHost() + "c=Hxin&a=editGroupBbs";
	// 视频课堂聊天-踢人
	public static final String CURRICULUM_CLASSROOM_GROUPINFO_DELETE_USER = getHost() + "c=Hxin&a=delOne";

	/*
	 * 我的
	 */
	//我的课程订单列表
	public static final String MY_ONLINE_CLASS_ORDER = getHost() + "c=Order&a=myOnlineClassOrder";
	//我的优惠券
	public static final String MY_COUPON_LIST = getHost() + "c=User&a=myCoupon";
	//查询可用优惠券
	public static final String MY_COUPONS_LIST = getHost() + "c=User&a=Coupons";
	//视频课程lBS在线城市联动
	public static final String LBS_CITY_LIST = getHost() + "c=City&a=cityList";
	//lBS城市广告图 和视频课程列表
	public static final String CURRICULUM_HOME = getHost() + "c=City&a=cityAd";
	//绑定优惠券
	public static final String BINDING_COUPON = getHost() + "c=User&a=bindCoupon";
	//上传错误日志
	public static final String UPLOAD_ERROR_MESSAGE = getHost() + "c=Log";
	//收藏课程列表
	public static final String COURSE_COLLECT_LIST = getHost()+"&c=User&a=collectCourse";
	/**
	 * Holds the same string as COURSE_COLLECT_LIST, including the leading "&" after the host's
	 * "?".
	 */
	public static final String COURSE_COLLECT_LIST_DETAILS = getHost()+"&c=User&a=collectCourse";
	//签到
	public static final String SGK_SIGN_IN = getHost()+"c=Sign&a=signIn";

	/**
	 * The market home is the Shiji controller with no action parameter. The routes after it add
	 * one each.
	 */
	public static final String SGK_MARKET_HOME = getHost() + "c=Shiji";
	public static final String SGK_MARKET_TOPIC_DETAIL = getHost()+"c=Shiji&a=topicInfo";
	public static final String SGK_MARKET_TOPIC_LIST = getHost()+"c=Shiji&a=topicList";
	public static final String SGK_MARKET_PRODUCT_CATE_LIST = getHost()+"c=Shiji&a=getCateList";
	/**
	 * Uses the query controller rather than Shiji, even though it sits among the market routes.
	 */
	public static final String SGK_SEARCH = getHost()+"c=query&a=index";
	//话题获取标签
	public static final String SGK_MARKET_TAGS = getHost()+"c=Shiji&a=topicTag";
	//话题获取标签
	public static final String SGK_COURSE_TAGS = getHost()+"c=Course&a=topicTag";
	//话题中作品列表
	public static final String SGK_TOPIC_LIST_BY_TAG = getHost()+"c=Shiji&a=topicListS";
	//话题中课程列表
	public static final String SGK_TOPIC_COURSE_LIST_BY_TAG = getHost()+"c=Course&a=topicList";
	/**
	 * 视频课程收藏列表
	 */
	public static final String SGK_VIDEO_COURSE_COLLECT = getHost()+"c=Handclass&a=collect_list";
	/**
	 * Same collect_list action as the line above, but on the User controller instead of Handclass.
	 */
	public static final String SGK_VIDEO_COURSE_COLLECT_NEW = getHost()+"c=User&a=collect_list";

	/**
	 * 内容检测
	 */
	public static final String SGK_CHECK_CONTENT = getHost()+"c=Common&a=checkContent";
	/**
	 * error 跳转到网页h5
	 */
	public static final String SGK_ERROR_WEB_TO_H5 = "http://help.handcraft.example/index.php?s=/home/article/detail/id/55.html";

	/**
	 * 特别专辑
	 */
	public static final String SPECIAL_SHARE = "http://www.handcraft.example/index.php?m=HandClass&a=special_share&spec_id=";//专题分享,传加课程id
	/**
	 * An absolute URL, so getHost() does not affect it. The caller appends the special id after
	 * "spec_id=".
	 */
	public static final String CURRICULUM_SPECIAL = "http://www.handcraft.example/index.php?m=HandClass&a=class_special&spec_id=";//web专题

	/**
	 * 集市
	 * 商品列表
	 */
	public static final String SGK_MARKET_LIST = "http://course.wx.marketapp.example/index.php?c=market&a=goods";
	/**
	 * Both market lists point at a separate fixed host, so the release switch in getHost() has no
	 * effect on them.
	 */
	public static final String SGK_MARKET_PRODUCTS_LIST = "http://course.wx.marketapp.example/index.php?c=market&a=products";
	/**
	 * 手工圈申请该书开启虚拟课程
	 */
	public static final String SGQ_APPLYAPPLICATION = "http://m.handcraft.example/app/view/HandCircle/applyApplication.html";

}
