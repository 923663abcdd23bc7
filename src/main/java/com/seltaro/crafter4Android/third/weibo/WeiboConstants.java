/*
 * Collects the Sina Weibo settings used for authorization (the app key, the redirect URL and the
 * requested scope) and the JSON field names read from a Weibo user profile.
 */
package com.seltaro.crafter4Android.third.weibo;

/**
 * 新浪API的参数
 */
public class WeiboConstants {
	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	/**
	 * Built from APP_KEY when the class is initialized, so changing the key also changes this URL.
	 */
	public static final String REDIRECT_URL = "http://open.weibo.com/apps/"+APP_KEY+"/info/advanced";

	/**
	 * Comma-separated permission names joined into one string; each piece ends with a comma, so
	 * the joins need no extra separator.
	 */
	public static final String SCOPE = 
			"email,direct_messages_read,direct_messages_write,"
					+ "friendships_groups_read,friendships_groups_write,"
					+ "statuses_to_me_read,follow_app_official_microblog,"
					+ "invitation_write";

	//用户信息字段
	public static final String NICK_NAME = "screen_name";
	public static final String USER_DESCRIPTION = "description";
	public static final String USER_AVATAR = "profile_image_url";
	public static final String USER_AVATAR_LARGE = "avatar_large";
	public static final String USER_AVATAR_HD = "avatar_hd";
	public static final String GENDER = "gender";
	public static final String REGION = "location";
}
