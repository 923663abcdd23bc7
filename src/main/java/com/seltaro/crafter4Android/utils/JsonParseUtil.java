/*
 * getBean and its alias parseBean hand the text to fastjson's JSON.parseObject, and turn empty
 * input or a parse exception into null after logging it. getNumFromString extracts digits from
 * free text.
 */
package com.seltaro.crafter4Android.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

/**
 * json解析工具, 解析失败返回null
 */
public class JsonParseUtil {

	public static <T> T getBean(String json, Class<T> clazz) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			return JSON.parseObject(json, clazz);
		} catch (Exception e) {
			LogUtil.e("JsonParseUtil", clazz.getSimpleName() + " " + e.getMessage());
			return null;
		}
	}

	public static <T> T parseBean(String json, Class<T> clazz) {
		return getBean(json, clazz);
	}

	/** 取字符串中的数字, 没有数字时返回0 */
	public static int getNumFromString(String str) {
		if (TextUtils.isEmpty(str)) {
			return 0;
		}
		// Every digit is kept and joined, so "a1b2" gives 12; a run too long for int, such as
		// eleven nines, fails parseInt and gives 0.
		String num = str.replaceAll("[^0-9]", "");
		try {
			return TextUtils.isEmpty(num) ? 0 : Integer.parseInt(num);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
