/*
 * Rewrites image URLs on the marker host to request a width-limited variant. magicUrl strips any
 * existing "@!" suffix, then appends an aw suffix chosen by sizeType and the screen width; screens
 * at least SCREEN_WIDTH_L wide get the larger sizes. URLs on other hosts come back unchanged, and
 * size types without a case get the bare base URL.
 */
package com.seltaro.crafter4Android.utils;

import android.content.Context;

public class OssImageUrlUtils {
	
	//设置的是数组人原url
	public static final int SGQ_SS = 0;
	//设置的是缩略图Sgqimgurl_s
	public static final int SGQ_S = 1;
	/**
	 * SGQ_ and COURSE_ types map to separate suffix tables below; COURSE_SS has its own suffix,
	 * while SGQ_SS has none.
	 */
	public static final int SGQ_M = 2;
	public static final int SGQ_L = 3;
	public static final int SGQ_ORIGINAL = 4;
	
	public static final int COURSE_SS = 10;
	public static final int COURSE_S = 11;
	public static final int COURSE_M = 12;
	public static final int COURSE_L = 13;
	public static final int COURSE_ORIGINAL = 14;
	
	/**
	 * Suffix names appended after "@!"; the number is the requested width.
	 */
	public static String SUFFIX_180 = "aw180";
	public static String SUFFIX_240 = "aw240";
	public static String SUFFIX_360 = "aw360";
	public static String SUFFIX_480 = "aw480";
	public static String SUFFIX_540 = "aw540";
	public static String SUFFIX_720 = "aw720";
	public static String SUFFIX_1080 = "aw1080";

	
	public static int SCREEN_WIDTH_M = 720;
	/**
	 * Screens at least this wide take the larger suffix table.
	 */
	public static int SCREEN_WIDTH_L = 1080;
	
	//根据 url 和 类型得到 图片地址 
	public static String magicUrl(Context context, String url, int sizeType) {
		// url must not be null. Anything not on the marker host is returned untouched.
		if(!url.contains("imgs.example"))
		{
			return url;
		}

		// 去掉已有的尺寸后缀
		String baseUrl;
		if(url.contains("@!"))
		{
			// split takes a regex, so "@" and "!" are escaped; everything after the first "@!" is
			// discarded, so "a.jpg@!aw720" becomes "a.jpg".
			baseUrl = url.split("\\@\\!")[0];
		}else 
		{
			baseUrl = url;
		}
		
		StringBuffer magicUrl = new StringBuffer(baseUrl);
		
		int width = DeviceUtil.getScrrenWidth(context);
		
		// Example: SGQ_M gives "a.jpg@!aw540" on a 1080-wide screen and "a.jpg@!aw360" on a
		// 720-wide screen.
		if(width >= SCREEN_WIDTH_L ){
			switch (sizeType) {
				case SGQ_S:
					magicUrl.append("@!");
					magicUrl.append(SUFFIX_360);
					break;
        		case SGQ_M:
					magicUrl.append("@!");
					magicUrl.append(SUFFIX_540);
					break;
        		case SGQ_L:
					magicUrl.append("@!");
					magicUrl.append(SUFFIX_720);
					break;
        		case SGQ_ORIGINAL:
        			magicUrl.append("@!");
					magicUrl.append(SUFFIX_1080);
					break;
        		case COURSE_SS:
        			magicUrl.append("@!");
					magicUrl.append(SUFFIX_240);
					break;
        		case COURSE_S:
        			magicUrl.append("@!");
					magicUrl.append(SUFFIX_360);
					break;
        		case COURSE_M:
        			magicUrl.append("@!");
					magicUrl.append(SUFFIX_540);
					break;
        		case COURSE_L:
        			magicUrl.append("@!");
					magicUrl.append(SUFFIX_720);
					break;
        		case COURSE_ORIGINAL:
        			magicUrl.append("@!");
					magicUrl.append(SUFFIX_1080);
					break;
	        		
	        	// SGQ_SS and unknown types add no suffix, so the result is the stripped base URL.
	        	default:
	        		break;
			}
		}else {
			// Narrower screens use the next smaller size for each type; for example, COURSE_SS
			// drops from aw240 to aw180.
			switch (sizeType) {
				case SGQ_S:
					magicUrl.append("@!");
					magicUrl.append(SUFFIX_240);;
					break;
        		case SGQ_M:
					magicUrl.append("@!");
					magicUrl.append(SUFFIX_360);
					break;
        		case SGQ_L:
					magicUrl.append("@!");
					magicUrl.append(SUFFIX_480);
					break;
        		case SGQ_ORIGINAL:
        			magicUrl.append("@!");
					magicUrl.append(SUFFIX_720);
					break;
        		case COURSE_SS:
        			magicUrl.append("@!");
					magicUrl.append(SUFFIX_180);
					break;
        		case COURSE_S:
        			magicUrl.append("@!");
					magicUrl.append(SUFFIX_240);
					break;
        		case COURSE_M:
        			magicUrl.append("@!");
					magicUrl.append(SUFFIX_360);
					break;
        		case COURSE_L:
        			magicUrl.append("@!");
					magicUrl.append(SUFFIX_480);
					break;
        		case COURSE_ORIGINAL:
        			magicUrl.append("@!");
					magicUrl.append(SUFFIX_720);
					break;
	        		
	        	default:
	        		break;
        	}
		}
		return magicUrl.toString();

	}
	
}
