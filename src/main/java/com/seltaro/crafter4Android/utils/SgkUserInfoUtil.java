/*
 * Stores the signed-in user's profile, VIP status, daily sign-in record, anchor details and app
 * switches as key/value pairs in one private SharedPreferences file, and reads them back. Each
 * read and write goes through getUserInfoShared, so every method shares that one file and the key
 * names in Parametres. Save methods copy a bean into the file field by field. Getters build a new
 * bean from the stored keys, using empty strings or zero when a key is missing. Login status and
 * the role checks are worked out from the stored UID and flag strings. Logging out clears the
 * whole file.
 */
package com.seltaro.crafter4Android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.bean.receive.BeanSignInInfo;
import com.seltaro.crafter4Android.bean.receive.UserInfoBeanData;
import com.seltaro.crafter4Android.homepage.bean.HJLiveAnchorInfo;
import com.seltaro.crafter4Android.homepage.bean.vip.BeanVipInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqCateInfo;
import com.seltaro.crafter4Android.sgq.services.SgqCateSynSaveService;

import java.util.ArrayList;

/**
 * Has only static methods and no fields, so there is no state in memory; every call reads the
 * preferences file again.
 */
public class SgkUserInfoUtil
{


	public static boolean isSginToday(Context c)
	{
		// The date string only controls whether the check runs. The answer comes from the stored
		// millisecond timestamp, which DateUtils.isToday tests against the current day in the
		// device time zone. With no sign-in saved, the date is empty and the result is false.
		boolean isSgin = false;
		BeanSignInInfo signInInfo = getUserSignInInfo(c);
		if(signInInfo == null || TextUtils.isEmpty(signInInfo.getLast_signin_date()))
		{
			isSgin = false;
		}else
		{
			isSgin = DateUtils.isToday(signInInfo.getLast_signin_time());
		}
		
		return isSgin;
	}
	
	/**
	 * 保存画间相关数据
	 */
	public static void saveHJAuthorInfo(Context context,HJLiveAnchorInfo hjAuthorInfo)
	{
		if(hjAuthorInfo!=null)
		{
			// The values are batched in one editor and written together by commit, so readers
			// never see a half-written anchor record. A null bean leaves the stored values
			// unchanged.
			Editor editor = getUserInfoEditor(context);
			editor.putString(Parametres.HJ_ANCHOR_ID, hjAuthorInfo.getHjId());
			editor.putString(Parametres.HJ_SGK_UID, hjAuthorInfo.getUid());
			editor.putString(Parametres.HJ_ANCHOR_AVATAR, hjAuthorInfo.getAvatar());
			editor.putString(Parametres.HJ_ANCHOR_ISEXPERT, hjAuthorInfo.getIsExpert());
			editor.putString(Parametres.HJ_ANCHOR_NICKNAME, hjAuthorInfo.getNickName());
			editor.putString(Parametres.HJ_ANCHOR_VIPTYPE, hjAuthorInfo.getVipType());
			editor.putString(Parametres.HJ_ANCHOR_FANSCOUNT, hjAuthorInfo.getFansCount());
			editor.putString(Parametres.HJ_ANCHOR_FOLLOWCOUNT, hjAuthorInfo.getFollowCount());
			editor.putString(Parametres.HJ_ANCHOR_SIGN, hjAuthorInfo.getSign());
			editor.putString(Parametres.HJ_ANCHOR_CIRCLECOUNT, hjAuthorInfo.getCircleCount());
			editor.putString(Parametres.HJ_ANCHOR_COURSECOUNT, hjAuthorInfo.getCourseCount());
			editor.putString(Parametres.HJ_ANCHOR_VIDEOCOUNT, hjAuthorInfo.getVideoCount());
			editor.putString(Parametres.HJ_ANCHOR_SHOPLINK, hjAuthorInfo.getShopLink());
			
			editor.commit();
		}
	
	}
	
	public static HJLiveAnchorInfo getHJAuthorInfo(Context c)
	{
		SharedPreferences shared = getUserInfoShared(c);
		HJLiveAnchorInfo hjAuthorInfo = new HJLiveAnchorInfo();
		
		// The bean is filled only when both the anchor id and the UID are stored. Otherwise an
		// empty bean is returned, never null, so callers must check its fields rather than the
		// reference.
		if(!TextUtils.isEmpty(shared.getString(Parametres.HJ_ANCHOR_ID, ""))
				&&!TextUtils.isEmpty(shared.getString(Parametres.HJ_SGK_UID, "")))
		{
			hjAuthorInfo.setHjId(shared.getString(Parametres.HJ_ANCHOR_ID, ""));
			hjAuthorInfo.setUid(shared.getString(Parametres.HJ_SGK_UID, ""));
			hjAuthorInfo.setAvatar(shared.getString(Parametres.HJ_ANCHOR_AVATAR, ""));
			hjAuthorInfo.setIsExpert(shared.getString(Parametres.HJ_ANCHOR_ISEXPERT, ""));
			hjAuthorInfo.setNickName(shared.getString(Parametres.HJ_ANCHOR_NICKNAME, ""));
			hjAuthorInfo.setVipType(shared.getString(Parametres.HJ_ANCHOR_VIPTYPE, ""));
			hjAuthorInfo.setFansCount(shared.getString(Parametres.HJ_ANCHOR_FANSCOUNT, ""));
			hjAuthorInfo.setFollowCount(shared.getString(Parametres.HJ_ANCHOR_FOLLOWCOUNT, ""));
			hjAuthorInfo.setSign(shared.getString(Parametres.HJ_ANCHOR_SIGN, ""));
			hjAuthorInfo.setCircleCount(shared.getString(Parametres.HJ_ANCHOR_CIRCLECOUNT, ""));
			hjAuthorInfo.setCourseCount(shared.getString(Parametres.HJ_ANCHOR_COURSECOUNT, ""));
			hjAuthorInfo.setVideoCount(shared.getString(Parametres.HJ_ANCHOR_VIDEOCOUNT, ""));
			hjAuthorInfo.setShopLink(shared.getString(Parametres.HJ_ANCHOR_SHOPLINK, ""));
		}
		
		return hjAuthorInfo;
	}
	
	public static void removeHJAuthorInfo(Context c)
	{
		Editor editor = getUserInfoEditor(c);
		// Keys are removed only when a non-empty UID is stored, and all thirteen removals are
		// written in one commit.
		if(getHJAuthorInfo(c)!=null&&!TextUtils.isEmpty(getHJAuthorInfo(c).getUid()))
		{
			editor.remove(Parametres.HJ_ANCHOR_ID);
			editor.remove(Parametres.HJ_SGK_UID);
			editor.remove(Parametres.HJ_ANCHOR_AVATAR);
			editor.remove(Parametres.HJ_ANCHOR_ISEXPERT);
			editor.remove(Parametres.HJ_ANCHOR_NICKNAME);
			editor.remove(Parametres.HJ_ANCHOR_VIPTYPE);
			editor.remove(Parametres.HJ_ANCHOR_FANSCOUNT);
			editor.remove(Parametres.HJ_ANCHOR_FOLLOWCOUNT);
			editor.remove(Parametres.HJ_ANCHOR_SIGN);
			editor.remove(Parametres.HJ_ANCHOR_CIRCLECOUNT);
			editor.remove(Parametres.HJ_ANCHOR_COURSECOUNT);
			editor.remove(Parametres.HJ_ANCHOR_VIDEOCOUNT);
			editor.remove(Parametres.HJ_ANCHOR_SHOPLINK);
			editor.commit();
		}
		
	}
	
	
	/**
	 * 保存用户VIP信息
	 * @param c
	 * @param vipInfo
	 */
	public static void saveUserVipInfo(Context c,BeanVipInfo vipInfo){
		if(vipInfo!=null)
		{
			Editor editor = getUserInfoEditor(c);
			// The bean's formatted time is saved as the deadline string, and getUserVipInfo puts
			// it back through setFormatTime.
			editor.putString(Parametres.VIP_TYPE, vipInfo.getVip_type());
			editor.putString(Parametres.VIP_DEADLINE, vipInfo.getFormatTime());
			editor.commit();
		}
	}
	public static void saveUserVipInfo(Context c,String vip_type,String deadline){
		// Both values must be non-empty; otherwise nothing is written and any earlier VIP values
		// stay.
		if(!TextUtils.isEmpty(vip_type)&&!TextUtils.isEmpty(deadline))
		{
			Editor editor = getUserInfoEditor(c);
			editor.putString(Parametres.VIP_TYPE, vip_type);
			editor.putString(Parametres.VIP_DEADLINE, deadline);
			editor.commit();
		}
	}
	
	public static void removeUserVipInfo(Context c)
	{
		Editor editor = getUserInfoEditor(c);
		// Removal happens only while a VIP type is stored; both keys go in a single commit.
		if(getUserVipInfo(c)!=null&&!TextUtils.isEmpty(getUserVipInfo(c).getVip_type()))
		{
			editor.remove(Parametres.VIP_TYPE);
			editor.remove(Parametres.VIP_DEADLINE);
			editor.commit();
		}
	}
	
	
	
	public static BeanVipInfo getUserVipInfo(Context c){
		SharedPreferences shared = getUserInfoShared(c);
		BeanVipInfo vipInfo = new BeanVipInfo();
		// Both the type and the deadline must be non-empty before the bean is filled. If either is
		// missing, an empty bean comes back, not null.
		if(!TextUtils.isEmpty(shared.getString(Parametres.VIP_TYPE, Parametres.VALUE_DEF))
				&&!TextUtils.isEmpty(shared.getString(Parametres.VIP_DEADLINE, Parametres.VALUE_DEF)))
		{
			vipInfo.setVip_type(shared.getString(Parametres.VIP_TYPE, ""));
			vipInfo.setFormatTime(shared.getString(Parametres.VIP_DEADLINE, ""));
		}
		
		
		return vipInfo;
		
	}
	
	
	
	/**
	 *  保存签到信息
	 * @param c
	 * @param bean
	 */
	public static void saveUserSginInInfo(Context c , BeanSignInInfo bean)
	{
		if(bean!=null)
		{
			Editor editor = getUserInfoEditor(c);
			editor.putString(Parametres.SIGNIN_LAST_SIGNIN_DATE, bean.getLast_signin_date());
			// The time is stored as a long because getUserSignInInfo reads it with getLong and
			// isSginToday compares it as a timestamp. Reading a key with a different type than it
			// was written with throws ClassCastException.
			editor.putLong(Parametres.SIGNIN_LAST_SIGNIN_TIME, bean.getLast_signin_time());
			editor.putString(Parametres.SIGNIN_NUM, bean.getSignIn_num());
			editor.putString(Parametres.SIGNIN_TOMORROW_SCORE, bean.getTomorrow_score());
			editor.putString(Parametres.SIGNIN_ADD_SCORE, bean.getAdd_score());
			editor.commit();
		}
		
	}
	
	
	public static BeanSignInInfo getUserSignInInfo(Context c)
	{
		SharedPreferences shared = getUserInfoShared(c);
		// Every field is set even when nothing was saved: strings default to empty and the sign-in
		// time to 0. So a fresh install gives a bean with an empty date.
		BeanSignInInfo beanSignInInfo = new BeanSignInInfo();
		
		
		beanSignInInfo.setAdd_score(shared.getString(Parametres.SIGNIN_ADD_SCORE, Parametres.VALUE_DEF));
		beanSignInInfo.setLast_signin_date(shared.getString(Parametres.SIGNIN_LAST_SIGNIN_DATE, Parametres.VALUE_DEF));
		beanSignInInfo.setLast_signin_time(shared.getLong(Parametres.SIGNIN_LAST_SIGNIN_TIME, 0));
		beanSignInInfo.setSignIn_num(shared.getString(Parametres.SIGNIN_NUM, Parametres.VALUE_DEF));
		beanSignInInfo.setTomorrow_score(shared.getString(Parametres.SIGNIN_TOMORROW_SCORE, Parametres.VALUE_DEF));
		
		return beanSignInInfo;
	}
	
	
	
	public static UserInfoBeanData getUserInfo(Context c)
	{
		SharedPreferences shared = getUserInfoShared(c);
		// The manager flag is saved but not copied into this bean; isUserAdmin reads it straight
		// from the file. TB_URL is written only by saveUserHomeInfo.
		UserInfoBeanData userInfoBeanData = new UserInfoBeanData();
		
		
		userInfoBeanData.setOpentype(shared.getString(Parametres.OPEN_TYPE, Parametres.VALUE_DEF));
		userInfoBeanData.setUid(shared.getString(Parametres.UID,Parametres.VALUE_DEF));
		userInfoBeanData.setPhone_mob(shared.getString(Parametres.PHONE_MOB, Parametres.VALUE_DEF));
		userInfoBeanData.setUname(shared.getString(Parametres.UNAME, Parametres.VALUE_DEF));
		userInfoBeanData.setAvatar(shared.getString(Parametres.AVATAR, Parametres.VALUE_DEF));
		userInfoBeanData.setOpenIm_id(shared.getString(Parametres.OPENIM_ID, Parametres.VALUE_DEF));
		userInfoBeanData.setOpenIm_password(shared.getString(Parametres.OPENIM_PASSWORD, Parametres.VALUE_DEF));
		userInfoBeanData.setDesc(shared.getString(Parametres.DESC, Parametres.VALUE_DEF));
		userInfoBeanData.setGender(shared.getString(Parametres.GENDER, Parametres.VALUE_DEF));
		// COUNT is written with putLong, so it must be read with getLong and not through query.
		userInfoBeanData.setCount(shared.getLong(Parametres.COUNT, 0));
		userInfoBeanData.setAt(shared.getString(Parametres.AT, Parametres.VALUE_DEF));
		userInfoBeanData.setComment(shared.getString(Parametres.COMMENT, Parametres.VALUE_DEF));
		userInfoBeanData.setReplay(shared.getString(Parametres.REPLAY, Parametres.VALUE_DEF));
		userInfoBeanData.setCircle(shared.getString(Parametres.CIRCLE, Parametres.VALUE_DEF));
		userInfoBeanData.setRegion(shared.getString(Parametres.REGION, Parametres.VALUE_DEF));
		userInfoBeanData.setHand_daren(shared.getString(Parametres.HAND_DAREN, Parametres.VALUE_DEF));
		userInfoBeanData.setHand_teacher(shared.getString(Parametres.HAND_TEACHER, Parametres.VALUE_DEF));
		userInfoBeanData.setLevel(shared.getString(Parametres.LEVEL, Parametres.VALUE_DEF));
		userInfoBeanData.setScore(shared.getString(Parametres.SCORE, Parametres.VALUE_DEF));
		userInfoBeanData.setNext_level_score(shared.getString(Parametres.NEXT_LEVEL_SCORE, Parametres.VALUE_DEF));
		userInfoBeanData.setBusiness(shared.getString(Parametres.BUSINESS, Parametres.VALUE_DEF));
		userInfoBeanData.setFen(shared.getString(Parametres.FANS, Parametres.VALUE_DEF));
		userInfoBeanData.setGuan(shared.getString(Parametres.FOLLOWS, Parametres.VALUE_DEF));
		userInfoBeanData.setBackground(shared.getString(Parametres.BACKGROUND, Parametres.VALUE_DEF));
		userInfoBeanData.setTb_url(shared.getString(Parametres.TB_URL,Parametres.VALUE_DEF));
		
		return userInfoBeanData;
	}
	
	public static void saveUserInfo(Context c,UserInfoBeanData userinfo)
	{
	   // Passes false, so the open type is written as well.
	   saveUserInfo(c,userinfo,false);
	}
	
	/**
	 * 保存用户信息
	 * @param c
	 * @param userinfo
	 */
	public static void saveUserInfo(Context c,UserInfoBeanData userinfo,boolean isAppStarService)
	{
		if(userinfo!=null)
		{
			// The old avatar value must be read before AVATAR is overwritten below; once the new
			// value is committed the previous one is gone.
			String lastUserUid = query(c, Parametres.AVATAR);//再次存储信息前，先删除以前的头像缓存
			ImageLoadUtil.removeImg(lastUserUid, c);
			
			
			Editor editor = getUserInfoEditor(c);
			// When true, the stored open type is kept and only the other profile fields are
			// replaced.
			if(!isAppStarService)
			{
				editor.putString(Parametres.OPEN_TYPE, userinfo.getOpentype());
			}
			editor.putString(Parametres.UID, userinfo.getUid());
			editor.putString(Parametres.PHONE_MOB, userinfo.getPhone_mob());
			editor.putString(Parametres.UNAME, userinfo.getUname());
			editor.putString(Parametres.AVATAR, userinfo.getAvatar());
			editor.putString(Parametres.DESC, userinfo.getDesc());
			editor.putString(Parametres.GENDER, userinfo.getGender());
			editor.putString(Parametres.REGION, userinfo.getRegion());
			editor.putString(Parametres.BUSINESS, userinfo.getBusiness());
			editor.putString(Parametres.IS_GUANFANG_MANAGER, userinfo.getIs_guanfang_manager());
			editor.putString(Parametres.FANS, userinfo.getFen());
			editor.putString(Parametres.FOLLOWS, userinfo.getGuan());
			editor.putString(Parametres.BACKGROUND, userinfo.getBackground());
			editor.putString(Parametres.OPENIM_ID, userinfo.getOpenIm_id());
			editor.putString(Parametres.OPENIM_PASSWORD, userinfo.getOpenIm_password());
			editor.putLong(Parametres.COUNT, userinfo.getCount());
			editor.putString(Parametres.AT, userinfo.getAt());
			editor.putString(Parametres.COMMENT, userinfo.getComment());
			editor.putString(Parametres.REPLAY, userinfo.getReplay());
			editor.putString(Parametres.CIRCLE, userinfo.getCircle());
			editor.putString(Parametres.HAND_TEACHER, userinfo.getHand_teacher());
			editor.putString(Parametres.HAND_DAREN, userinfo.getHand_daren());
			editor.putString(Parametres.LEVEL, userinfo.getLevel());
			editor.putString(Parametres.SCORE, userinfo.getScore());
			editor.putString(Parametres.NEXT_LEVEL_SCORE, userinfo.getNext_level_score());
			
			
			// commit writes to disk synchronously before returning, so a following read in any
			// process sees the new profile.
			editor.commit();
			userinfo.getCount();
		}
	}
	
	/**
	 * Writes a subset of saveUserInfo's fields: no open type, business flag, manager flag or
	 * message counters, but it adds TB_URL. apply updates memory at once and writes to disk in the
	 * background.
	 */
	public static void saveUserHomeInfo(Context c,UserInfoBeanData userinfo)
	{
		if(userinfo!=null)
		{
			String lastUserUid = query(c, Parametres.AVATAR);//再次存储信息前，先删除以前的头像缓存
			ImageLoadUtil.removeImg(lastUserUid, c);
			
			
			Editor editor = getUserInfoEditor(c);
			editor.putString(Parametres.UID,userinfo.getUid());
			editor.putString(Parametres.PHONE_MOB, userinfo.getPhone_mob());
			editor.putString(Parametres.UNAME, userinfo.getUname());
			editor.putString(Parametres.AVATAR, userinfo.getAvatar());
			editor.putString(Parametres.DESC, userinfo.getDesc());
			editor.putString(Parametres.GENDER, userinfo.getGender());
			editor.putString(Parametres.FANS, userinfo.getFen());
			editor.putString(Parametres.FOLLOWS, userinfo.getGuan());
			editor.putString(Parametres.BACKGROUND, userinfo.getBackground());
			editor.putString(Parametres.REGION, userinfo.getRegion());
			editor.putString(Parametres.HAND_TEACHER, userinfo.getHand_teacher());
			editor.putString(Parametres.HAND_DAREN, userinfo.getHand_daren());
			editor.putString(Parametres.LEVEL, userinfo.getLevel());
			editor.putString(Parametres.SCORE, userinfo.getScore());
			editor.putString(Parametres.NEXT_LEVEL_SCORE, userinfo.getNext_level_score());
			editor.putString(Parametres.OPENIM_ID, userinfo.getOpenIm_id());
			editor.putString(Parametres.OPENIM_PASSWORD, userinfo.getOpenIm_password());
			editor.putString(Parametres.TB_URL, userinfo.getTb_url());
			editor.apply();
		
		}
	}
	
	/**
	 * 存储单一信息备用
	 * @param c
	 * @param key
	 * @param value
	 */
	public static void update(Context c,String key,String value)
	{
		// Null or empty values are skipped, so this cannot clear a key; use delete for that.
		if(!TextUtils.isEmpty(value))
		{
			Editor editor = getUserInfoEditor(c);
			editor.putString(key, value).commit();
		}
	}
	
	/**
	 * Unlike update, no check is made on the value; false is written as it is.
	 */
	public static void updateBol(Context c,String key,boolean value)
	{
			Editor editor = getUserInfoEditor(c);
			editor.putBoolean(key, value).commit();
	}
	
	
	
	public static void updateLong(Context c,String key,long value)
	{
			Editor editor = getUserInfoEditor(c);
			editor.putLong(key, value).commit();
	}
	
	public static void delete(Context c,String key)
	{
		Editor editor = getUserInfoEditor(c);
		// apply changes the in-memory copy at once, so a query right after already returns "".
		editor.remove(key).apply();
	}
	
	
	public static String query(Context c, String key)
	{
		// Missing keys give "", so callers test with TextUtils.isEmpty and not for null. Calling
		// this on a key stored as a long or boolean throws ClassCastException.
		return getUserInfoShared(c).getString(key, "");
	}
	
	public static boolean queryBol(Context c, String key)
	{
		return getUserInfoShared(c).getBoolean(key, false);
	}
	
	public static long queryLong(Context c, String key)
	{
		return getUserInfoShared(c).getLong(key, 0);
	}
	
	public static void clear(Context c)
	{
		
		Editor editor = getUserInfoEditor(c);
		// Wipes every key in the file, switches included, so after this getPushSwitchStatus and
		// getFeedBackBugStatus return their default of true again.
		editor.clear().apply();
	}
	
	
	public static void userLogout(Context c){
		clear(c);
	}
	
	
	
	
	private static SharedPreferences.Editor getUserInfoEditor(Context c)
	{
		return getUserInfoShared(c).edit();
	}
	
	private static SharedPreferences getUserInfoShared(Context c)
	{
		// The same file name and private mode are used on every call, so all methods here share
		// one preferences instance.
		return c.getSharedPreferences(Parametres.SHARED_NAME, Context.MODE_PRIVATE);
	}
	
	
	/**
	 * 判断是否是商家
	 * @param c
	 * @return
	 */
	public static boolean isUserBusiniss(Context c)
	{
		// The business flag is stored as text, so only the exact string "true" counts; when not
		// logged in the answer is false without reading the flag.
		return userHasLogin(c)?"true".equals(query(c, Parametres.BUSINESS)):false;
	}
	
	/**
	 * 判断是否是用户自己
	 * @param userId
	 * @return
	 */
	public static boolean isUserSelf(Context c,String userId){
		// Exact string match with the stored UID; a null or differently formatted userId, such as
		// "007" against "7", gives false.
		if(userHasLogin(c))
		{
			String uid = query(c, Parametres.UID);
			if(!TextUtils.isEmpty(uid)){
				return uid.equals(userId);
			}
		}
		
		
		return false;
	}
	
	public static boolean isUserAdmin(Context c,String userId){
		boolean is_guanfang_manager = false;
		if(userHasLogin(c))
		{
			String _is_guanfang_manager = query(c, Parametres.IS_GUANFANG_MANAGER);
			// Only the exact value "1" marks a manager; a missing key reads as "" and gives false.
			is_guanfang_manager = "1".equals(_is_guanfang_manager);
			
		}
		
		
		return is_guanfang_manager;
	}
	
	
	public static boolean isUserTeacher(Context c){
		boolean hand_teacher= false;
		if(userHasLogin(c))
		{
			String _hand_teacher = query(c, Parametres.HAND_TEACHER);
			// Same rule as the manager flag: "1" means teacher, anything else means not.
			hand_teacher = "1".equals(_hand_teacher);
		}
		
		return hand_teacher;
	}
	
	
	
	
	/**
	 * 判断用户是否登录
	 * @param c
	 * @return
	 */
	public static boolean userHasLogin(Context c)
	{
		boolean login = false;
		// The UID must parse as a positive int. For example "123" gives true, while "0" and "-5"
		// give false. "abc", or "3000000000", which is beyond Integer.MAX_VALUE, throws
		// NumberFormatException; it is caught and pid stays 0, so the result is false.
		String id = query(c, Parametres.UID);
		if(!TextUtils.isEmpty(id))
		{
			int pid = 0;
			try
			{
				pid = Integer.parseInt(id);
			} catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
			if(pid>0)
			{
				login = true;
			}
		}
		
		return login;
	}
	
	public static String getUserId(Context c)
	{
		return query(c, Parametres.UID);
	}
	
	public static String getUserName(Context c)
	{
		return query(c, Parametres.UNAME);
	}
	public static String getOpenId(Context c)
	{
		return query(c, Parametres.OPENIM_ID);
	}
	public static String getOpenPassword(Context c)
	{
		return query(c, Parametres.OPENIM_PASSWORD);
	}
	
	
	public static String getUserAvatar(Context c)
	{
		return query(c, Parametres.AVATAR);
	}
	
	
	
	public static String getUserGender(Context c)
	{
		String gender = query(c, Parametres.GENDER);
		// Only "1" gives the male label. Any other value, including an empty string when nothing
		// is stored, gives the female label.
		return "1".equals(gender)?"男":"女";
	}
	
	public static int getWeiboUserGender(String sex)
	{
		// "m" maps to 1, which matches the "1" that getUserGender treats as male; "f" maps to 0;
		// anything else, including null, maps to 2.
		return "m".equals(sex)?1:"f".equals(sex)?0:2;
	}
	
	
	
	public static boolean checkStringIsOne(String sting){
		// Calling equals on the literal makes a null argument return false instead of throwing.
		return "1".equals(sting);
	}
	
	
	
	
	/**
	 * 获取用户等级相关的资源
	 * @param level
	 * @return
	 */
	public static int getUserLevelRes(String level)
	{
		
		// Null or empty input returns -1 without comparing anything.
		if(!TextUtils.isEmpty(level))
		{
			int resId = -1;
			// Matches are exact strings from USER_LEVEL. For example "7" gives sgk_leve_lv7, while
			// "07", " 7" or "11" fall through every branch and return -1.
			if(USER_LEVEL.USER_LEVEL_ONE.equals(level))
			{
				resId =R.drawable.sgk_leve_lv1;
			}else
				if(USER_LEVEL.USER_LEVEL_TWO.equals(level))
				{
					resId = R.drawable.sgk_leve_lv2;
				}else
					if(USER_LEVEL.USER_LEVEL_THREE.equals(level))
					{
						resId = R.drawable.sgk_leve_lv3;
					}else
						if(USER_LEVEL.USER_LEVEL_FOUR.equals(level))
						{
							resId = R.drawable.sgk_leve_lv4;
						}else
							if(USER_LEVEL.USER_LEVEL_FIVE.equals(level))
							{
								resId = R.drawable.sgk_leve_lv5;
							}else
								if(USER_LEVEL.USER_LEVEL_SIX.equals(level))
								{
									resId = R.drawable.sgk_leve_lv6;
								}else
									if(USER_LEVEL.USER_LEVEL_SEVEN.equals(level))
									{
										resId = R.drawable.sgk_leve_lv7;
									}else
										if(USER_LEVEL.USER_LEVEL_EIGHT.equals(level))
										{
											resId = R.drawable.sgk_leve_lv8;
										}else
											if(USER_LEVEL.USER_LEVEL_NINE.equals(level))
											{
												resId = R.drawable.sgk_leve_lv9;
											}else
												if(USER_LEVEL.USER_LEVEL_TEN.equals(level))
												{
													resId = R.drawable.sgk_leve_lv10;
												}
			return resId;
		}
		
		return -1;
	}
	
	
	/**
	 * 编辑头像处用以显示达人标识
	 */
	public static void initDarenVip(String hand_daren,ImageView v_daren) {
		
		// GONE rather than INVISIBLE, so the badge takes no layout space when hidden.
		if("1".equals(hand_daren)){
			v_daren.setVisibility(View.VISIBLE);
		}else{
			v_daren.setVisibility(View.GONE);
		}
	}
	
	
	public static void updateRegion(Context c,String region)
	{
		// Goes through update, so an empty region is ignored and the old region stays.
		update(c, Parametres.REGION, region);
	}
	
	/**
	 * 用户登录和第一次选择社工区的兴趣时保存用户信息和社工区的兴趣
	 * @param c
	 * @param userInfo
	 */
	
	public static void saveCircleCate(Context c, UserInfoBeanData userInfo ){

		// The profile is saved only when no user id is stored yet; an existing login is not
		// overwritten here.
		if(TextUtils.isEmpty(SgkUserInfoUtil.getUserId(c))){//尚无登录信息时先保存用户信息
			SgkUserInfoUtil.saveUserInfo(c, userInfo,false);
			
		}
		Intent intentCateSgq = new Intent(c,SgqCateSynSaveService.class);
		// Both selected and unselected category lists go to the service in one intent, with save
		// type 2, so the service handles them together.
		intentCateSgq.putExtra("cate_save_type", 2);
		intentCateSgq.putExtra("select_cates", userInfo.getInCircle());
		
		intentCateSgq.putExtra("unselect_cates", userInfo.getUnCircle());
		c.startService(intentCateSgq);
		// A non-null list, even an empty one, sets the flag to true; only a null list sets it to
		// false.
		if(userInfo.getInCircle()!=null){
			saveFirstCateSelectStatus(c, true);
		}else{
			saveFirstCateSelectStatus(c, false);
		}
	}
	/**
	 * 更改选择数据
	 * @param c
	 * @param selectCates
	 * @param unSelectCates
	 */
	public static void saveCircleCate(Context c, ArrayList<SgqCateInfo> selectCates,ArrayList<SgqCateInfo> unSelectCates ){
		// Unlike the overload above, this sends only the category change and leaves the saved
		// profile and first-selection flag untouched.
		Intent intentCateSgq = new Intent(c,SgqCateSynSaveService.class);
		intentCateSgq.putExtra("cate_save_type", 2);
		intentCateSgq.putExtra("select_cates", selectCates);
		
		intentCateSgq.putExtra("unselect_cates", unSelectCates);
		c.startService(intentCateSgq);
	}
	/**
	 * 保存用户第一次选择兴趣的时候的是否显示
	 * @param showCates
	 */
	public static void saveFirstCateSelectStatus(Context c,boolean showCates){
		Editor editor = getUserInfoShared(c).edit();
		editor.putBoolean(Parametres.FIRST_SELECT_SGQ_CATE_IS_SHOWED, showCates);
		editor.commit();
	}
	
	public static boolean isFirstCateSelectShowed(Context c){
		// Defaults to false, so the first-selection screen counts as not shown until it has been
		// saved.
		boolean isShowed = getUserInfoShared(c).getBoolean(Parametres.FIRST_SELECT_SGQ_CATE_IS_SHOWED, false);
		return isShowed;
	}
	
	
	public static void savePushSwitchStatus(Context c,boolean is_open){
		Editor editor = getUserInfoShared(c).edit();
		editor.putBoolean(Parametres.PUSH_SWITCH, is_open);
		editor.commit();
	}
	
	public static void saveFeedBackBugStatus(Context c,boolean is_open){
		Editor editor = getUserInfoShared(c).edit();
		editor.putBoolean(Parametres.SHARK_IT_OFF_SWITCH, is_open);
		editor.commit();
	}
	
	public static boolean getFeedBackBugStatus(Context c){
		// Defaults to true, so the feature is on until the user turns it off or after clear runs.
		boolean is_open = getUserInfoShared(c).getBoolean(Parametres.SHARK_IT_OFF_SWITCH, true);
		return is_open;
	}
	
	public static boolean getPushSwitchStatus(Context c){
		// The push switch defaults to on when it has never been saved.
		boolean is_open = getUserInfoShared(c).getBoolean(Parametres.PUSH_SWITCH, true);
		return is_open;
	}
	
	/**
	 * 设置动态状态是否是创建好友圈后
	 */
	public static void setDynamicState(Context c,boolean isFriends){
		Editor editor = getUserInfoShared(c).edit();
		editor.putBoolean(Parametres.DYNAMIC_STATE, isFriends);
		editor.commit();
	}
	
	
	/**
	 * 获取动态状态是否是创建好友圈后
	 */
	public static boolean getDynamicState(Context c){
		// Defaults to false when nothing has been saved.
		boolean isFriends = getUserInfoShared(c).getBoolean(Parametres.DYNAMIC_STATE, false) ;
		return isFriends;
		
	}
	
	
	
	/**
	 * Fields in an interface are implicitly public static final, so these are compile-time key
	 * names. Changing a value makes data saved under the old key unreachable.
	 */
	public interface Parametres
	{
		public String SHARED_NAME = "user_info";
		/**
		 * Default for string reads; getters and checks depend on it being empty so that
		 * TextUtils.isEmpty detects a missing key.
		 */
		public String VALUE_DEF = "";
		public String OPEN_TYPE = "opentype" ;
		
		public String UID = "uid" ;
		public String PHONE_MOB = "phone_mob" ;
		public String UNAME = "uname" ;
		public String REAL_NAME = "real_name" ;
		
		public String AVATAR = "avatar" ;
		public String OPENIM_ID = "openIm_id" ;
		public String OPENIM_PASSWORD = "openIm_password" ;
		
		public String DESC = "desc" ;
		public String GENDER = "gender" ;
		
		public String BUSINESS = "business";
		public String IS_GUANFANG_MANAGER = "is_guanfang_manager" ; //是否是管理员 ，1：管理员
		public String FANS = "fans" ;
		public String FOLLOWS = "follow" ;
		public String BACKGROUND = "background" ;
		
		public String COUNT = "count" ;  //消息数
		public String AT = "at" ;    //@的
		public String COMMENT = "comment" ;     // 评论
		public String REPLAY = "replay" ;       //回复
		public String CIRCLE = "circle" ;     // 好友的新动态
		public String HAND_TEACHER = "hand_teacher" ;     // 是否是老师
		public String HAND_DAREN = "hand_daren" ;     // 是否是达人
		
		public String LEVEL = "level" ;
		public String SCORE = "score" ;
		public String NEXT_LEVEL_SCORE = "next_level_score" ;
		
		public String PM = "pm";
		public String PM_NEW = "pm_new";
		
		public String REGION = "region" ; 
		
		/**
		 * VIP类型
		 */
		public String VIP_TYPE = "vip_type" ; //会员状态
		public String VIP_DEADLINE = "vip_deadline" ; //会员到期时间
		
		public String FIRST_SELECT_SGQ_CATE_IS_SHOWED = "first_select_sgq_cate_is_showed";
		public String PUSH_SWITCH = "push_switch" ;
		public String SHARK_IT_OFF_SWITCH = "shark_it_off_switch" ;
		
		
		/**
		 * 签到相关
		 */
		public String SIGNIN_LAST_SIGNIN_DATE = "last_signin_date" ;
		public String SIGNIN_LAST_SIGNIN_TIME = "last_signin_time" ;
		public String SIGNIN_NUM = "signIn_num" ;
		public String SIGNIN_TOMORROW_SCORE = "tomorrow_score" ;
		public String SIGNIN_ADD_SCORE = "add_score" ;
		
		/**
		 * 画间相关
		 */
		
		public String HJ_ANCHOR_ID = "hj_anchor_id" ;
		public String HJ_SGK_UID = "hj_sgk_uid" ;
		public String HJ_ANCHOR_AVATAR = "hj_anchor_avatar" ;
		public String HJ_ANCHOR_ISEXPERT = "hj_anchor_isexpert" ;
		public String HJ_ANCHOR_NICKNAME = "hj_anchor_nickname" ;
		public String HJ_ANCHOR_VIPTYPE = "hj_anchor_viptype" ;
		
		public String HJ_ANCHOR_FANSCOUNT = "hj_anchor_fanscount" ;//粉丝个数
		public String HJ_ANCHOR_FOLLOWCOUNT = "hj_anchor_followcount" ;
		public String HJ_ANCHOR_SIGN = "hj_anchor_sign" ; //签名
		public String HJ_ANCHOR_CIRCLECOUNT = "hj_anchor_circlecount" ; //圈子帖子条数
		public String HJ_ANCHOR_COURSECOUNT = "hj_anchor_coursecount" ;
		public String HJ_ANCHOR_VIDEOCOUNT = "hj_anchor_videocount" ; //视频条数
		public String HJ_ANCHOR_SHOPLINK = "hj_anchor_shoplink" ;// 商品链接
		
		
		
		public String TB_URL = "tb_url";//我的店铺
		
		
		public String DYNAMIC_STATE = "dynamic_state";
		
	}
	
   /**
    * Package-private level codes that getUserLevelRes compares as strings; values must match the
    * server's level text exactly.
    */
   interface USER_LEVEL
   {
	   public String USER_LEVEL_ONE = "1";
	   public String USER_LEVEL_TWO = "2";
	   public String USER_LEVEL_THREE = "3";
	   public String USER_LEVEL_FOUR = "4";
	   public String USER_LEVEL_FIVE = "5";
	   public String USER_LEVEL_SIX = "6";
	   public String USER_LEVEL_SEVEN = "7";
	   public String USER_LEVEL_EIGHT = "8";
	   public String USER_LEVEL_NINE = "9";
	   public String USER_LEVEL_TEN = "10";
   }
	
   
}
