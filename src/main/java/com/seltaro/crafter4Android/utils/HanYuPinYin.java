/*
 * getPinYin walks the text one char at a time and asks pinyin4j for lowercase readings without
 * tones; getOniyHeadChar builds on that result to pick an index letter.
 */
package com.seltaro.crafter4Android.utils;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 汉字转拼音, 交给 pinyin4j
 */
public class HanYuPinYin {

	/** 不带声调的小写全拼, 非汉字原样保留 */
	public static String getPinYin(String text) {
		if (TextUtils.isEmpty(text)) {
			// Null and empty input both give "", which getOniyHeadChar then turns into "#".
			return "";
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only the first reading of a character that has several is kept. A char with no
			// reading, such as a digit or a Latin letter, is lowercased as is, so "张A" gives
			// "zhanga".
			sb.append(pinyins != null && pinyins.length > 0 ? pinyins[0] : String.valueOf(c).toLowerCase());
		}
		return sb.toString();
	}

	/** 拼音的首字母(小写); 不是字母时为"#" */
	public static String getOniyHeadChar(String text) {
		String pinyin = getPinYin(text);
		char c = pinyin.length() > 0 ? pinyin.charAt(0) : '#';
		return c >= 'a' && c <= 'z' ? String.valueOf(c) : "#";
	}
}
