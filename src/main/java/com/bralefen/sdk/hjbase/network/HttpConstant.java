/*
 * Builds server endpoint URLs once, at class initialization, by concatenating scheme, host and
 * query text, and groups them into static nested classes by feature area. Most endpoints point at
 * the partner API base and choose an operation with an sdk_module and an sdk_method query
 * parameter, while a few upload endpoints use plain paths on separate hosts. When a request goes
 * through HttpClient, appendExtraParams joins its common parameters to the query URLs with "&" and
 * to the path URLs with "?". Most URL fields are non-final statics: each is assigned when its
 * nested class is first used, and other code can reassign it.
 */
package com.bralefen.sdk.hjbase.network;

/**
 * 服务器接口相关常量
 */
public class HttpConstant {

    public static final String DEV_MODE = "";
    public static final String HTTP = "http://";
    /**
     * Every URL in this class starts with this prefix.
     */
    public static final String HTTPS = "https://";
    /**
     * Ends in "/" so that HTTPS + HOST_PARTNER + "?sdk_module=passport&sdk_method=user.login"
     * forms a query on the api path.
     */
    public static final String HOST_PARTNER = "partner.examplelive.example/api/";
    /**
     * Used by Other.uploadImage with a plain path rather than module and method parameters.
     */
    public static final String HOST_IMAGE = "upload.image.examplelive.example";
    /**
     * Host for the task create, upload and complete endpoints in VIDEO.
     */
    public static final String HOST_VIDEO = "upload.static.examplelive.example";
    /**
     * Host for FEEDBACK.feedback.
     */
    public static final String HOST_FEEDBACK = "care.help.examplegroup.example";
    public static String HOST_PAYMENT = "payment.examplelive.example";

    /**
     * These names fill the sdk_module parameter, and each partner URL pairs one of them with an
     * sdk_method value naming the operation.
     */
    public static final String MODULE_LIVE = "live";
    public static final String MODULE_PASSPORT = "passport";
    public static final String MODULE_STATIC = "static";
    public static final String MODULE_SYSTEM = "system";
    public static final String MODULE_ACTIVITY = "activity";
    public static final String MODULE_SETTING = "setting";
    public static final String MODULE_MESSAGE = "message";
    public static final String MODULE_REPLY = "reply";
    public static final String MODULE_LOCATION = "location";
    public static final String MODULE_FORECAST = "forecast";
    /**
     * Several WALLET fields spell "payment" literally instead of using this constant, so changing
     * it would not change those URLs.
     */
    public static final String MODULE_PAYMENT = "payment";

    /**
     * Mostly passport-module account, follow, password, binding and block endpoints; reportFeed,
     * forward and addFavorite use the live module, and silenceUser and kickUser use the message
     * module.
     */
    public static class Login {
        /**
         * Like the other fields here, this is computed when Login is first initialized; because it
         * is not final, a later assignment changes the URL seen by every caller that reads it
         * afterwards.
         */
        public static String fastLogin = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=user.fastLogin";
        public static String active = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=user.active";
        public static String getUser = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=user.getUserInfo";
        public static String getCode = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=user.getCode";
        /**
         * modifyUser and settings build the identical profile.sync URL, so both reach the same
         * server method and must be edited together.
         */
        public static String modifyUser = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=profile.sync";
        public static String followUser = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=follow.add";
        public static String followMulti = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=follow.multiAdd";
        public static String followCancel = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=follow.cancel";
        public static String settings = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=profile.sync";
        public static String getFollowings = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=follow.getFollowings";
        /**
         * getFollowings and getUserFollowings carry different sdk_method values, as do
         * getFollowers and getUserFollowers, so they are not aliases.
         */
        public static String getUserFollowings = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=follow.getUserFollowings";
        public static String getFollowers = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=follow.getFollowers";
        public static String getUserFollowers = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=follow.getUserFollowers";
        public static String reportUser = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=report.add";
        /**
         * Although grouped under Login, this field and the next two target the live module.
         */
        public static String reportFeed = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&" + "sdk_method=feed.report";
        public static String forward = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&" + "sdk_method=repost.add";
        public static String addFavorite = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&" + "sdk_method=favorite.add";
        //注册
        public static String register = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=user.register";
        //登录
        public static String login = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=user.login";
        //获取图形验证码
        public static String captcha = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=user.getCaptcha";
        //重置密码
        public static String resetPassword = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=user.resetPassword";
        //设置密码
        public static String setPassword = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=user.setPassword";
        //修改密码
        public static String modPassword = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=user.modPassword";
        //绑定手机号
        public static String bind = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=user.bind";
        //获取绑定信息
        public static String getBinds = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=user.getBinds";
        //解除绑定
        public static String unbind = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=user.unbind";
        //更换手机号
        public static String changeMobile = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=user.changeMobile";
        //获取用户认证信息
        public static String getVerifiedInfo = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=verified.getVerifiedInfo";
        //修改用户认证信息
        public static String modifyVerifiedInfo = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=verified.modifyVerifiedInfo";
        //检查昵称是否可用
        public static String checkNickname = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=user.checkNickname";
        //拉黑用户
        public static String blackUser = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=blocked.add";
        //取消拉黑用户
        public static String blackCancelUser = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=blocked.cancel";
        //黑名单列表
        public static String blackList = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=blocked.getBlocked";
        //设置用户禁言
        public static String silenceUser = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_MESSAGE
                + "&" + "sdk_method=manage.silence";
        //踢出房间
        public static String kickUser = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_MESSAGE
                + "&" + "sdk_method=manage.kick";
        public static String optionNotice = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=follow.setOptionNotice";
        /**
         * user.me is a separate method from the user.getUserInfo used by getUser.
         */
        public static String getMe = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=user.me";
    }

    /**
     * Miscellaneous endpoints across the system, location, live, forecast, passport and setting
     * modules, plus one image-upload URL on its own host.
     */
    public static class Other {

        public static String crash = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_SYSTEM
                + "&"
                + "sdk_method=dump.report";
        public static String location = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LOCATION
                + "&"
                + "sdk_method=map.getLocation";
        /**
         * cover and cloudControl both call config.multi but in different modules (system versus
         * setting), so they are distinct requests.
         */
        public static String cover = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_SYSTEM
                + "&" + "sdk_method=config.multi";
        public static String upgrade = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_SYSTEM
                + "&" + "sdk_method=system.upgrade";
        /**
         * Same URL as USER.getUser and SEARCH.searchRecommend: the passport module with
         * user.getUsers.
         */
        public static String getPopular = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=user.getUsers";
        /**
         * Has no query, so HttpClient adds "?" before the extra parameters, giving
         * …/image/upload?<extra>.
         */
        public static String uploadImage = HTTPS + HOST_IMAGE + "/image/upload";
        public static String buildShareInfo = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE + "&"
                + "sdk_method=share.buildShareInfo";
        /**
         * liveShareInfo and userShareInfo both call share.getShareInfo, one in the live module and
         * one in the passport module.
         */
        public static String liveShareInfo = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE + "&"
                + "sdk_method=share.getShareInfo";
        public static String noticeShareInfo = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_FORECAST + "&"
                + "sdk_method=forecast.share";
        public static String userShareInfo = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT + "&"
                + "sdk_method=share.getShareInfo";
        public static String uploadCapture = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE + "&"
                + "sdk_method=live.addScreenShot";
        public static String cloudControl = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_SETTING
                + "&" + "sdk_method=config.multi";
        /**
         * sdk_method here is the bare word share, with no dotted operation part.
         */
        public static String getShareInfo = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_SETTING
                + "&" + "sdk_method=share";
    }

    /**
     * USER.getUser calls user.getUsers, whereas Login.getUser calls user.getUserInfo.
     */
    public static class USER {
        public static String getUser = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=user.getUsers";
        /**
         * Calls payment.getUserPocket in the live module; WALLET.getUserPocket, with the same
         * field name, calls pocket.getPocket in the payment module.
         */
        public static String getUserPocket = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&" + "sdk_method=payment.getUserPocket";
        /**
         * The method value ending in .js is still sent as an ordinary sdk_method query parameter
         * of the static module.
         */
        public static String getLevelExp = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_STATIC
                + "&" + "sdk_method=examplelive.app.level.js";
        public static String queryIsFriend = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=follow.isfriend";
        public static String getFriends = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=follow.getFriends";
        public static String queryIsFollowed = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=follow.isFollowed";
    }

    /**
     * HOME.todayAnchor and STAR.todayAnchors produce the same URL.
     */
    public static class HOME {
        public static String cards = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_SYSTEM
                + "&" + "sdk_method=card.getCards";
        public static String todayAnchor = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=user.getTodayAnchors";
    }

    public static class SHARE {
        /**
         * Statistics endpoint in the system module.
         */
        public static String shareStatistic = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_SYSTEM
                + "&" + "sdk_method=statistics.share";
    }

    /**
     * The entries that spell "payment" literally and those that use MODULE_PAYMENT currently
     * produce the same query prefix.
     */
    public static class WALLET {
        public static String getWallet = HTTPS + HOST_PARTNER + "?sdk_module=payment&sdk_method=pocket.getMyPocket";
        public static String getChargePack = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PAYMENT + "&" + "sdk_method=chargepack.list";
        public static String partnerChargePack = HTTPS + HOST_PARTNER + "?sdk_module=payment&sdk_method=chargepack.getlist";
        public static String doChargePack = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PAYMENT + "&" + "sdk_method=charge.chargePack";
        /**
         * partnerH5Charge and partnerH5ChargePack are the only final URL fields in this class, so
         * they cannot be reassigned; the split "charge." plus suffix concatenates into a single
         * method value.
         */
        public static final String partnerH5Charge = HTTPS + HOST_PARTNER + "?sdk_module=payment&sdk_method=charge." + "partnerH5Charge";
        public static final String partnerH5ChargePack = HTTPS + HOST_PARTNER + "?sdk_module=payment&sdk_method=charge." + "partnerH5ChargePack";
        public static String doCharge = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PAYMENT + "&" + "sdk_method=charge.charge";
        /**
         * sdk_method values are sent exactly as written, so the capital R in Reward, and in
         * Flyscreen below, is kept in the request.
         */
        public static String getGiftList = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PAYMENT
                + "&" + "sdk_method=Reward.getGiftList";
        public static String sendGift = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PAYMENT
                + "&" + "sdk_method=Reward.rewardDo";
        public static String sendRedPacket = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PAYMENT
                + "&" + "sdk_method=redpacket.send";
        public static String sendAuchorRedPacket = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PAYMENT
                + "&" + "sdk_method=redpacket.sendtohost";
        public static String grabRedPacket = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PAYMENT
                + "&" + "sdk_method=redpacket.receive";
        public static String getRedPacket = HTTPS + HOST_PARTNER + "?sdk_module=payment&sdk_method=redpacket.detail";
        public static String getLiveIncome = HTTPS + HOST_PARTNER + "?sdk_module=payment&sdk_method=income.single";
        public static String flyComment = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PAYMENT
                + "&" + "sdk_method=Flyscreen.getFlyscreenList"; //飞屏
        public static String getExchangePackage = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PAYMENT
                + "&" + "sdk_method=exchange.getpack";
        public static String exchangePackage = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PAYMENT
                + "&" + "sdk_method=exchange.exchangepack";
        public static String exchangeRecordList = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PAYMENT
                + "&" + "sdk_method=exchange.getlist";
        /**
         * Shares its field name with USER.getUserPocket, so qualify it by class to pick the right
         * endpoint.
         */
        public static String getUserPocket = HTTPS + HOST_PARTNER + "?sdk_module=payment&sdk_method=pocket.getPocket";
        public static String chargeSessionKey = HTTPS + HOST_PARTNER + "?sdk_module=payment&sdk_method=charge.getSessionKey";
        public static String doPartnerCharge = HTTPS + HOST_PARTNER + "?sdk_module=payment&sdk_method=charge." + "partnerCharge";
    }

    /**
     * Topic and publishing endpoints, all in the live module.
     */
    public static class TOPIC {
        public static String topicInfo = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&" + "sdk_method=topic.getTopicInfo";
        public static String videos = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&" + "sdk_method=topic.getVideos";
        public static String topics = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&" + "sdk_method=topic.getTopics";
        public static String topVideos = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&" + "sdk_method=topic.getTopVideos";
        public static String prizesVideos = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&" + "sdk_method=topic.getPrizes";
        public static String prizesSendCode = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&" + "sdk_method=topic.sendCode";
        public static String prizesBindMobile = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&" + "sdk_method=topic.bindMobile";
        /**
         * "&sdk_method=" written as one literal yields the same text as the split "&" +
         * "sdk_method=" used elsewhere.
         */
        public static String publishPictureTopic = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&sdk_method=image.add";
        public static String publishVideoTopic = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&sdk_method=video.add";
    }

    /**
     * Mixes the live module (feeds, praise, play and live start, pause, resume and stop) with the
     * message module (chat, message, kefu, recall, check and room share).
     */
    public static class FEED {
        public static String feeds = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&" + "sdk_method=feed.getNewsFeeds";
        public static String getFeeds = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&" + "sdk_method=feed.getFeeds";
        public static String getTagFeeds = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&" + "sdk_method=feed.getTagFeeds";
        public static String getFeed = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&" + "sdk_method=feed.getFeedInfo";
        public static String delFeed = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&" + "sdk_method=feed.delete";
        public static String getUserFeeds = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&" + "sdk_method=feed.getUserFeeds";
        public static String praiseFeed = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&" + "sdk_method=praise.add";
        /**
         * Maps to chat.send in the message module; the reply.add endpoint is REPLY.sendReply.
         */
        public static String commentFeed = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_MESSAGE
                + "&" + "sdk_method=chat.send";
        public static String messageFeed = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_MESSAGE
                + "&" + "sdk_method=message.send";
        public static String keFuMessageFeed = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_MESSAGE
                + "&" + "sdk_method=kefu.send";
        public static String messageRecall = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_MESSAGE
                + "&" + "sdk_method=message.recall";
        public static String messageCheck = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_MESSAGE
                + "&" + "sdk_method=message.check";
        public static String liveShareFeed = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_MESSAGE
                + "&" + "sdk_method=room.share";
        public static String videoPlay = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&" + "sdk_method=video.play";
        public static String replayPlay = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&" + "sdk_method=replay.play";
        /**
         * livePlay through liveStop each map to live.<action> in the live module.
         */
        public static String livePlay = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&" + "sdk_method=live.play";
        public static String liveStart = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&" + "sdk_method=live.start";
        public static String livePause = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&" + "sdk_method=live.pause";
        public static String liveResume = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&" + "sdk_method=live.resume";
        public static String liveStop = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&" + "sdk_method=live.stop";
    }

    /**
     * hotUser has the same URL as STAR.getList (rank.getRankInfo), and searchRecommend the same as
     * USER.getUser.
     */
    public static class SEARCH {
        public static String searchRecommend = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=user.getUsers";
        public static String search = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&" + "sdk_method=search.query";
        public static String searchUser = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=user.search";
        public static String hotUser = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=rank.getRankInfo";
        /**
         * References elsewhere must use the name with its exact casing, sEARCH_KEY.
         */
        public static String sEARCH_KEY = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&" + "sdk_method=search.suggest";
    }

    /**
     * Mixes reply-module URLs with three plain type values that are not URLs.
     */
    public static class REPLY {
        public static String sendReply = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_REPLY
                + "&" + "sdk_method=reply.add";
        /**
         * reply_Type_pic holds "image", so match on the values rather than on the field names.
         */
        public static String reply_Type_replay = "replay";
        public static String reply_Type_video = "video";
        public static String reply_Type_pic = "image";
        public static String getReplies = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_REPLY
                + "&" + "sdk_method=reply.getReplies";
        public static String deleteReply = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_REPLY
                + "&" + "sdk_method=reply.delete";
        public static String reportReply = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_REPLY
                + "&" + "sdk_method=reply.report";
    }

    /**
     * Category, ranking, verification and discovery endpoints from the passport and live modules.
     */
    public static class STAR {
        public static String getCategory = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&"
                + "sdk_method=verified.getCategories";
        /**
         * Identical to SEARCH.hotUser, the passport module with rank.getRankInfo.
         */
        public static String getList = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=rank.getRankInfo";
        public static String verifiedAnchors = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=verified.getVerified";
        public static String getRankUser = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&" + "sdk_method=rank.user";
        public static String todayAnchors = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT
                + "&" + "sdk_method=user.getTodayAnchors";
        /**
         * discoverUser and discoverHiddenUser both use the discover prefix in the live module.
         */
        public static String discoverUser = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&" + "sdk_method=discover.user";
        public static String discoverHiddenUser = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&" + "sdk_method=discover.hide";
    }

    /**
     * These use task paths on HOST_VIDEO instead of sdk_module parameters; since they contain no
     * "?", HttpClient adds one before its extra parameters.
     */
    public static class VIDEO {
        public static String taskCreate = HTTPS + HOST_VIDEO + "/task/create";
        public static String pieceUpload = HTTPS + HOST_VIDEO + "/task/upload";
        public static String pieceComplete = HTTPS + HOST_VIDEO + "/task/complete";
    }

    /**
     * Path URL on HOST_FEEDBACK that gets "?" from HttpClient the same way as the VIDEO endpoints.
     */
    public static class FEEDBACK {
        public static String feedback = HTTPS + HOST_FEEDBACK + "/care/upload";
    }

    /**
     * Rank endpoints split across the live, message and payment modules.
     */
    public static class RANK {
        public static String getFansRank = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&" + "sdk_method=rank.follower";
        public static String getAuthorRank = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_MESSAGE
                + "&" + "sdk_method=rank.getAuthorRank";
        public static String getShareRank = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE
                + "&" + "sdk_method=rank.getShareRank";
        /**
         * The field name says Receive, but the method value is rank.tRecvDiscount.
         */
        public static String tReceiveDiscount = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PAYMENT
                + "&" + "sdk_method=rank.tRecvDiscount";
        public static String tSendDiscount = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PAYMENT
                + "&" + "sdk_method=rank.tSendDiscount";
        public static String disGiftSend = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PAYMENT
                + "&" + "sdk_method=rank.disGiftSend";
        public static String tSend = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PAYMENT
                + "&" + "sdk_method=rank.tSend";
    }

    /**
     * All in the passport module; invite.getCode here is distinct from Login.getCode, which calls
     * user.getCode.
     */
    public static class INVITE {
        public static String active = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT + "&" + "sdk_method=invite.active";
        public static String exchange = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT + "&" + "sdk_method=invite.exchange";
        public static String getInviteeList = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT + "&" + "sdk_method=invite.getInviteeList";
        public static String getCode = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT + "&" + "sdk_method=invite.getCode";
    }

    public static class TASK {
        /**
         * Single passport-module task.execute endpoint.
         */
        public static String exeTask = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_PASSPORT + "&" + "sdk_method=task.execute";
    }

    /**
     * Method values keep their capitalized prefixes, Icon and SchoolStar, because they are sent as
     * written.
     */
    public static class ACTIVITY {
        public static String LiveIconLabel = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_ACTIVITY
                + "&" + "sdk_method=Icon.list";
        public static String schoolStarIsPlayer = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_ACTIVITY + "&" + "sdk_method=SchoolStar.isPlayer";
        public static String schoolStarVote = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_ACTIVITY + "&" + "sdk_method=SchoolStar.vote";
    }
    /**
     * Music search and play endpoints in the live module.
     */
    public static class MUSIC {
        public static String getMusicList = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE + "&" + "sdk_method=music.search";
        public static String playMusic = HTTPS + HOST_PARTNER + "?sdk_module=" + MODULE_LIVE + "&" + "sdk_method=music.play";
    }
}
