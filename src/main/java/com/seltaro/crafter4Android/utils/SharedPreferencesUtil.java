/*
 * Persists small per-user and per-device values in Android SharedPreferences through static
 * save/get pairs. Each save writes with commit(), and each get returns a fixed default when the
 * key is absent. Most values sit alone in a preferences file named after their own key. The
 * location fields share the SHARED_LOCATION file, and the city-list version sits in
 * CITY_LIST_VERSION under CITY_VERSION. getLocationCity rebuilds a City from the location fields
 * and falls back to a fixed default city when no code is stored, while the product category list
 * is kept as one JSON string that is parsed again on every read.
 */
package com.seltaro.crafter4Android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.seltaro.crafter4Android.constants.CommonConstants;
import com.seltaro.crafter4Android.curriculum.db.City;
import com.seltaro.crafter4Android.curriculum.db.CityDBHelper;
import com.seltaro.crafter4Android.make.bean.CourseMakeResourse;
import com.seltaro.crafter4Android.make.dao.domain.CourseCate;

import java.util.List;

public class SharedPreferencesUtil {

	/**
	 * Name of the general preferences file returned by the one-argument getSharedPreferences; none
	 * of the keyed save/get methods below read or write it.
	 */
	static final String name = "temp_value";
	/**
	 * Key names double as file names: each of these is passed both to getSharedPreferences and as
	 * the key, so renaming one leaves values already stored under the old name unreachable.
	 */
	static final String USER_BRALEFEN_UID = "user_bralefen_uid";
	static final String USER_BRALEFEN_TOKEN = "user_bralefen_token";
	static final String ACQUIRE_VIP_INFO_DATE = "acquire_vip_info_date";
	static final String USER_ID = "user_id";

	static final String TRIBE_ID = "tribe_id";

	static final String TRIBE_ICON = "tribe_icon";
	static final String NEWEST_TRIBE_ID = "newest_tribe_id";
	static final String TRIBE_MSG_STATE = "tribe_msg_state";

	static final String IS_TRIBE_MEMBER = "is_tribe_member";
	static final String IS_SHOW_COURSE_TIP = "is_show_course_tip";
	static final String BINDING_PHONE = "binding_phone";


	// location city info
	static final String SHARED_LOCATION = "shared_location";
	/**
	 * The location keys below all live in the single SHARED_LOCATION file, so a partial write such
	 * as name only or code only leaves the other fields as they were.
	 */
	static final String LOCATION_CITY_NAME = "location_city_name";
	static final String LOCATION_CITY_CODE = "location_city_code";
	static final String LOCATION_CITY_STATE = "location_city_state";

	static final String LOCATION_LATITUDE = "location_latitude";
	static final String LOCATION_LONGITUDE = "location_longitude";

	/**
	 * CITY_VERSION is the key and CITY_LIST_VERSION the file name; save and get must keep using
	 * the same pair.
	 */
	static final String CITY_VERSION = "city_version";
	static final String CITY_LIST_VERSION = "city_list_version";

	/**
	 * Returns a MODE_PRIVATE preferences file of the given name; saveProductCate and
	 * getProductCate go through this overload.
	 */
	public static SharedPreferences getSharedPreferences(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Writes on the calling thread with commit(), whose success flag is ignored; every save method
	 * in this class follows this pattern.
	 */
	public static void saveUserHJUID(Context context, String uid) {
		SharedPreferences.Editor editor = context.getSharedPreferences(USER_BRALEFEN_UID, Context.MODE_PRIVATE).edit();
		editor.putString(USER_BRALEFEN_UID, uid);
		editor.commit();
	}

	/**
	 * Returns the empty string when nothing was saved, as do the other String getters here.
	 */
	public static String getUserHJUID(Context context) {
		return context.getSharedPreferences(USER_BRALEFEN_UID, Context.MODE_PRIVATE).getString(USER_BRALEFEN_UID, "");
	}

	public static void saveUserHJToken(Context context, String token) {
		SharedPreferences.Editor editor = context.getSharedPreferences(USER_BRALEFEN_TOKEN, Context.MODE_PRIVATE).edit();
		editor.putString(USER_BRALEFEN_TOKEN, token);
		editor.commit();
	}

	public static String getUserHJToken(Context context) {
		return context.getSharedPreferences(USER_BRALEFEN_TOKEN, Context.MODE_PRIVATE).getString(USER_BRALEFEN_TOKEN, "");
	}

	public static void saveAcquireVipDate(Context context, String date) {
		SharedPreferences.Editor editor = context.getSharedPreferences(ACQUIRE_VIP_INFO_DATE, Context.MODE_PRIVATE).edit();
		editor.putString(ACQUIRE_VIP_INFO_DATE, date);
		editor.commit();
	}

	public static String getAcquireVipDate(Context context) {
		return context.getSharedPreferences(ACQUIRE_VIP_INFO_DATE, Context.MODE_PRIVATE).getString(ACQUIRE_VIP_INFO_DATE,
				"");
	}

	public static void saveCurrentUserId(Context context, String currentUserId) {
		SharedPreferences.Editor editor = context.getSharedPreferences(USER_ID, Context.MODE_PRIVATE).edit();
		editor.putString(USER_ID, currentUserId);
		editor.commit();
	}

	public static String getCurrentUserId(Context context) {
		return context.getSharedPreferences(USER_ID, Context.MODE_PRIVATE).getString(USER_ID, "");
	}

	public static void saveTribeIcon(Context context, String tribeIcon) {
		SharedPreferences.Editor editor = context.getSharedPreferences(TRIBE_ICON, Context.MODE_PRIVATE).edit();
		editor.putString(TRIBE_ICON, tribeIcon);
		editor.commit();
	}

	public static String getTribeIcon(Context context) {
		return context.getSharedPreferences(TRIBE_ICON, Context.MODE_PRIVATE).getString(TRIBE_ICON, "");
	}

	public static void saveIsTribeMember(Context context, boolean isTribeMember) {
		SharedPreferences.Editor editor = context.getSharedPreferences(IS_TRIBE_MEMBER, Context.MODE_PRIVATE).edit();
		editor.putBoolean(IS_TRIBE_MEMBER, isTribeMember);
		editor.commit();
	}

	/**
	 * Defaults to false when never saved.
	 */
	public static boolean getIsTribeMember(Context context) {
		return context.getSharedPreferences(IS_TRIBE_MEMBER, Context.MODE_PRIVATE).getBoolean(IS_TRIBE_MEMBER, false);
	}


	public static void saveTribeMsgState(Context context, int tribeMsgState) {
		SharedPreferences.Editor editor = context.getSharedPreferences(TRIBE_MSG_STATE, Context.MODE_PRIVATE).edit();
		editor.putInt(TRIBE_MSG_STATE, tribeMsgState);
		editor.commit();
	}

	/**
	 * Defaults to 0 when never saved; any other value's meaning is set by callers.
	 */
	public static int getTribeMsgState(Context context) {
		return context.getSharedPreferences(TRIBE_MSG_STATE, Context.MODE_PRIVATE).getInt(TRIBE_MSG_STATE, 0);
	}

	public static void saveNewestTribeId(Context context, String newestTribeId) {
		SharedPreferences.Editor editor = context.getSharedPreferences(NEWEST_TRIBE_ID, Context.MODE_PRIVATE).edit();
		editor.putString(NEWEST_TRIBE_ID, newestTribeId);
		editor.commit();
	}

	public static String getNewestTribeId(Context context) {
		return context.getSharedPreferences(NEWEST_TRIBE_ID, Context.MODE_PRIVATE).getString(NEWEST_TRIBE_ID, "");
	}

	public static void saveTribeId(Context context, long tribeId) {
		SharedPreferences.Editor editor = context.getSharedPreferences(TRIBE_ID, Context.MODE_PRIVATE).edit();
		editor.putLong(TRIBE_ID, tribeId);
		editor.commit();
	}

	/**
	 * Returns 0 both when unset and when 0 was saved, so callers can't tell the two apart.
	 */
	public static long getTribeId(Context context) {
		return context.getSharedPreferences(TRIBE_ID, Context.MODE_PRIVATE).getLong(TRIBE_ID, 0);
	}

	public static void saveIsShowCourseTip(Context context, boolean isTribeMember) {
		SharedPreferences.Editor editor = context.getSharedPreferences(IS_SHOW_COURSE_TIP, Context.MODE_PRIVATE).edit();
		editor.putBoolean(IS_SHOW_COURSE_TIP, isTribeMember);
		editor.commit();
	}

	public static String getBindingPhone(Context context) {
		return context.getSharedPreferences(BINDING_PHONE, Context.MODE_PRIVATE).getString(BINDING_PHONE, "");
	}

	public static void saveBindingPhone(Context context, String bindingPhone) {
		SharedPreferences.Editor editor = context.getSharedPreferences(BINDING_PHONE, Context.MODE_PRIVATE).edit();
		editor.putString(BINDING_PHONE, bindingPhone);
		editor.commit();
	}

	/**
	 * Unlike getIsTribeMember, this defaults to true, so the tip counts as enabled until
	 * saveIsShowCourseTip stores false.
	 */
	public static boolean getIsShowCourseTip(Context context) {
		return context.getSharedPreferences(IS_SHOW_COURSE_TIP, Context.MODE_PRIVATE).getBoolean(IS_SHOW_COURSE_TIP,
				true);
	}

	public static String getLocationCityName(Context context) {
		return context.getSharedPreferences(SHARED_LOCATION, Context.MODE_PRIVATE).getString(LOCATION_CITY_NAME, "");
	}

	public static String getLocationCityCode(Context context) {
		return context.getSharedPreferences(SHARED_LOCATION, Context.MODE_PRIVATE).getString(LOCATION_CITY_CODE, "");
	}

	/**
	 * Only the stored code decides the branch: a stored name without a code still yields the
	 * default city.
	 */
	public static City getLocationCity(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHARED_LOCATION, Context.MODE_PRIVATE);
		City c = new City();
		if (!TextUtils.isEmpty(sp.getString(LOCATION_CITY_CODE, ""))) {
			// State is read with default 0; saveLocationCity writes it from CityDBHelper, but
			// saveLocationCityCode does not, so a code saved that way reads back with whatever
			// state was stored before, or 0.
			c.setC_state(sp.getInt(LOCATION_CITY_STATE, 0));
			c.setCode(sp.getString(LOCATION_CITY_CODE, ""));
			c.setName(sp.getString(LOCATION_CITY_NAME, ""));
			// Coordinates are kept as strings; when one is missing its setter is not called, and a
			// stored value that isn't a number makes Double.valueOf throw NumberFormatException.
			String latStr = sp.getString(LOCATION_LATITUDE, "");
			if (!TextUtils.isEmpty(latStr)) {
				c.setLatitude(Double.valueOf(latStr));
			}
			String lonStr = sp.getString(LOCATION_LONGITUDE, "");
			if (!TextUtils.isEmpty(lonStr)) {
				c.setLongitude(Double.valueOf(lonStr));
			}

		} else {
			// Fallback when no code is stored: a fixed city with state 1, code "010", and the
			// coordinates from CommonConstants.LBS.
			c.setC_state(1);
			c.setCode("010");
			c.setName("北京");
			c.setLatitude(CommonConstants.LBS.LOCATION_TAM_LATITUDE);
			c.setLongitude(CommonConstants.LBS.LOCATION_TAM_LONGITUDE);
		}
		return c;
	}

	public static void saveLocationCity(Context context, City city) {
		SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_LOCATION, Context.MODE_PRIVATE).edit();
		editor.putString(LOCATION_CITY_NAME, city.getName());
		editor.putString(LOCATION_CITY_CODE, city.getCode());
		// The state is not taken from the passed City but looked up in the city database by code,
		// so that lookup runs on every save.
		int c_state = CityDBHelper.getInstance(context).getCityStateByCode(city.getCode());
		editor.putInt(LOCATION_CITY_STATE, c_state);
		// Coordinates are written only when both are non-null; otherwise the previously stored
		// pair stays and is returned later alongside the new name and code.
		if (city.getLatitude() != null && city.getLongitude() != null) {
			editor.putString(LOCATION_LATITUDE, city.getLatitude().toString());
			editor.putString(LOCATION_LONGITUDE, city.getLongitude().toString());
		}
		editor.commit();
	}

	public static void saveLocationCityName(Context context, String c_name) {
		SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_LOCATION, Context.MODE_PRIVATE).edit();
		editor.putString(LOCATION_CITY_NAME, c_name);
		editor.commit();
	}

	public static void saveLocationCityCode(Context context, String c_code) {
		SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_LOCATION, Context.MODE_PRIVATE).edit();
		editor.putString(LOCATION_CITY_CODE, c_code);
		editor.commit();
	}

	/**
	 * Falls back to CommonConstants.LBS.LOCATION_TAM_LATITUDE when no latitude is stored, matching
	 * the default in getLocationCity.
	 */
	public static double getLocationLatitude(Context context) {
		String latStr = context.getSharedPreferences(SHARED_LOCATION, Context.MODE_PRIVATE)
				.getString(LOCATION_LATITUDE, "");
		return TextUtils.isEmpty(latStr) ? CommonConstants.LBS.LOCATION_TAM_LATITUDE : Double.valueOf(latStr);
	}

	public static double getLocationLongitude(Context context) {
		String latStr = context.getSharedPreferences(SHARED_LOCATION, Context.MODE_PRIVATE).getString(LOCATION_LONGITUDE,
				"");
		return TextUtils.isEmpty(latStr) ? CommonConstants.LBS.LOCATION_TAM_LONGITUDE : Double.valueOf(latStr);
	}

	/**
	 * The double is saved in string form, e.g. 39.9 becomes "39.9", which getLocationLatitude
	 * parses back with Double.valueOf.
	 */
	public static void saveLocationLatitude(Context context, double latitude) {
		SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_LOCATION, Context.MODE_PRIVATE).edit();
		editor.putString(LOCATION_LATITUDE, "" + latitude);
		editor.commit();
	}

	public static void saveLocationLongitude(Context context, double longitude) {
		SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_LOCATION, Context.MODE_PRIVATE).edit();
		editor.putString(LOCATION_LONGITUDE, "" + longitude);
		editor.commit();
	}

	/**
	 * Stored as an int; getCityVersion returns 0 when unset.
	 */
	public static void saveCityVersion(Context context, int version) {
		SharedPreferences.Editor editor = context.getSharedPreferences(CITY_LIST_VERSION, Context.MODE_PRIVATE).edit();
		editor.putInt(CITY_VERSION, version);
		editor.commit();
	}

	public static int getCityVersion(Context context) {
		return context.getSharedPreferences(CITY_LIST_VERSION, Context.MODE_PRIVATE).getInt(CITY_VERSION, 0);
	}

	/**
	 * Preferences file holding the category JSON under the key "market_type".
	 */
	static final String productCates = "ProductCates";

	public static void saveProductCate(Context context, String resourceStr) {
		SharedPreferences.Editor editor = getSharedPreferences(context, productCates).edit();
		editor.putString("market_type", resourceStr);
		editor.commit();
	}

	/**
	 * Returns null, not an empty list, when nothing is stored; otherwise the JSON is parsed into a
	 * CourseMakeResourse and its data list is returned.
	 */
	public static List<CourseCate> getProductCate(Context context) {
		String data = getSharedPreferences(context, productCates).getString("market_type", "");
		List<CourseCate> cates = null;
		if (!TextUtils.isEmpty(data)) {
			CourseMakeResourse resouces = JsonParseUtil.parseBean(data, CourseMakeResourse.class);
			cates = resouces.getData();
		}
		return cates;
	}

	/**
	 * Scans the top-level categories for a cate_id equal to id and returns that category's son
	 * list. The loop doesn't stop at a match, so with duplicate ids the last one wins. Returns
	 * null when nothing is stored or no id matches; id must be non-null because equals is called
	 * on it.
	 */
	public static List<CourseCate> getProductSecondCateById(Context context, String id) {
		List<CourseCate> cates = getProductCate(context);
		List<CourseCate> secondCates = null;
		if (cates != null) {
			for (CourseCate c : cates) {
				if (id.equals(c.getCate_id())) {
					secondCates = c.getSon();
				}
			}
		}
		return secondCates;
	}

}
