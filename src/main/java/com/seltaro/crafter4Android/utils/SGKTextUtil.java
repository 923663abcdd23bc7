/*
 * Validates phone numbers and passwords, converts between hex color strings and ints, and builds
 * styled text. The styled text is either HTML parsed by Html.fromHtml or a SpannableString with
 * color spans. It also parses integers with fallbacks, folds full-width characters to half-width
 * and copies text to the clipboard. All methods are static and share no state beyond constants.
 * Most return a default or plain text when parsing fails instead of throwing.
 */
package com.seltaro.crafter4Android.utils;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SGKTextUtil {
	protected static final String TAG = "TextUtil";

	private static final int PHONE_NUM_LENGTH = 11;

	public static boolean checkPhoneNum(String phoneNum) {
		if (TextUtils.isEmpty(phoneNum)) {
			return false;
		}
		if (phoneNum.length() != PHONE_NUM_LENGTH) {
			return false;
		}
		// The pattern itself also demands eleven digits, so the length test only rejects early;
		// null or empty input never reaches the regex.
		return checkMobileNO(phoneNum);
	}

	public static boolean checkUserPassword(String pwd) {
		if (TextUtils.isEmpty(pwd)) {
			return false;
		}
		int len = pwd.trim().length();
		// Length is measured after trimming, so "  abc123  " counts as 6 and passes, though the
		// caller's value is left untrimmed.
		if (len < 6 || len > 24) {
			return false;
		}
		return true;
	}

	/**
	 * 验证手机号码
	 * 
	 * @param mobiles
	 * @return 是否为合法的手机号码
	 */
	public static boolean checkMobileNO(String mobiles) {
		// The pattern is compiled on every call. It accepts eleven digits starting with 13, 14,
		// 15, 17 or 18, so 13912345678 matches and 16912345678 does not. Null input throws from
		// matcher.
		Pattern p = Pattern
				.compile("^((13[0-9])|(14[0-9])|(15[0-9])|(18[0-9])|(17[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 将16进制的颜色值换成int整数，并补上不透明的alpha值
	 * 
	 * @param hex
	 *            ，不包括16进制颜色值的"#"前缀，比如正确格式为“FF00FF”
	 * @param defaultColor
	 *            ,解析失败时返回的颜色
	 * @return
	 */
	public static final int hex2Int(String hex, int defaultColor) {
		try {
			int num = Integer.valueOf(hex, 16);
			// Adding 0xFF000000 gives a six-digit RGB value full alpha: "FF00FF" parses to
			// 0xFF00FF and returns 0xFFFF00FF. Values above 7FFFFFFF fail to parse and return
			// defaultColor.
			defaultColor = 0xFF000000 + num;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return defaultColor;
	}

	/**
	 * 将16进制的颜色值换成int整数
	 * 
	 * @param hex
	 *            ，不包括16进制颜色值的"#"前缀
	 * @param defaultColor
	 *            ,解析失败时返回的颜色
	 * @return
	 */
	public static final int hex2Int6(String hex, int defaultColor) {
		try {
			// No alpha is added, so "FF00FF" returns 0x00FF00FF, which has zero alpha when used as
			// an ARGB color.
			defaultColor = Integer.valueOf(hex, 16);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return defaultColor;
	}

	/**
	 * int类型数字转换16进制的数字
	 * 
	 * @param colorValue
	 * @return
	 */
	public static String intToHex(int colorValue) {
		String colorHex = "ffffff";
		try {
			// Output is lowercase with leading zeros dropped, e.g. 0x0000FF gives "ff". The
			// "ffffff" start value is returned only if this call throws.
			colorHex = Integer.toHexString(colorValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return colorHex;
	}

    /**
     * HTML格式化显示，返回富文本
     * 
     * @param color
     *            文字颜色
     * @param colorStr
     *            带颜色的字串
     * @param is_prefix
     *            为true时str在带颜色字串的左侧，否则在右侧
     * @param str
     *            不带颜色的字串
     * @param _u
     *            是否加下划线
     * 
     * @return
     */
    public static final Spanned getColorStr(int color, String colorStr,
            boolean is_prefix, String str, boolean _u) {
        StringBuffer sb = new StringBuffer();
        // When set, the underline wraps both the plain and the colored text.
        if (_u) {
            sb.append("<u>");
        }
        if (is_prefix) {
            // str and colorStr go in unescaped, so any markup inside them is parsed too.
            sb.append(str);
            sb.append("<font color=#");
            // An opaque ARGB color gives eight digits and the alpha pair is cut, so 0xFF123456
            // becomes "123456". Shorter results such as "ff" are not padded.
            String hexStr = Integer.toHexString(color);
            if (hexStr.length() == 8) {
                hexStr = hexStr.substring(2);
            }
            sb.append(hexStr);
            sb.append(">");
            sb.append(colorStr);
            sb.append("</font>");
        } else {
            sb.append("<font color=#");
            String hexStr = Integer.toHexString(color);
            if (hexStr.length() == 8) {
                hexStr = hexStr.substring(2);
            }
            sb.append(hexStr);
            sb.append(">");
            sb.append(colorStr);
            sb.append("</font>");
            sb.append(str);
        }
        if (_u) {
            sb.append("</u>");
        }
        return Html.fromHtml(sb.toString());
    }

	/**
	 * 判断字串的长度是否合法
	 * 
	 * @param string
	 * @param minLength
	 * @param maxLength
	 * @return
	 */
	public static boolean isStringLengthValid(String string, int minLength,
			int maxLength) {
		// Both bounds are inclusive, and a null string throws.
		return string.length() >= minLength && string.length() <= maxLength;
	}

	public static boolean isLaud(int is_laud) {
		return is_laud == 1;
	}

	public static boolean isCollect(int is_collect) {
		return is_collect == 1;
	}
	
	public static Spanned replaceCommentColor(String txt) {
		// Each <color> pair becomes a font tag in one fixed color before parsing. Any other markup
		// in txt is parsed as well.
		txt = txt.replace("<color>", "<font color = \"#37B7F1\">");
		txt = txt.replace("</color>", "</font>");
		return Html.fromHtml(txt);
	}

    public static int parse(String str) {
        int r = 0;
        // Null, empty and non-numeric input all give 0, which cannot be told apart from a real 0.
        if (!TextUtils.isEmpty(str)) {
            try {
                r = Integer.parseInt(str);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return r;
    }

    public static SpannableString getSpannableStr(String origin, int start,
            int end, int color) {
        // Exclusive-exclusive flags stop text inserted at either edge of the range from taking the
        // color.
        return getSpannableStr(origin, start, end, color,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static SpannableString getSpannableStr(String origin, int start,
            int end, int color, int flags) {
        SpannableString spannableString = new SpannableString(origin);
        ForegroundColorSpan bg = new ForegroundColorSpan(color);
        spannableString.setSpan(bg, start, end, flags);
        return spannableString;
    }

    public static SpannableString getBgAndFgSpanString(String origin,
            int start, int end, int fgcolor, int bgcolor) {
        // This overload builds a new SpannableString, whereas the SpannableString overload below
        // adds both spans to the passed object and returns it.
        SpannableString temp = getSpannableStr(origin, start, end, fgcolor);
        BackgroundColorSpan bg = new BackgroundColorSpan(bgcolor);
        temp.setSpan(bg, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return temp;
    }

    public static SpannableString getBgAndFgSpanString(SpannableString origin,
            int start, int end, int fgcolor, int bgcolor) {
        ForegroundColorSpan fg = new ForegroundColorSpan(fgcolor);
        origin.setSpan(fg, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        BackgroundColorSpan bg = new BackgroundColorSpan(bgcolor);
        origin.setSpan(bg, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return origin;
    }

    public static SpannableString getSpannableString(String origin,
            String key, int color) {
        SpannableString spannableStr = null;
        try {
            // Lowercasing both strings with the default locale makes the search case-insensitive,
            // and only the first match is colored. For "Hello World" and key "world" the index is
            // 6, so the span covers 6 to 11. A missing key gives -1, setSpan throws, and the catch
            // returns uncolored text.
            String hashTag = key.toLowerCase(Locale.getDefault());
            String temp = origin.toLowerCase(Locale.getDefault());
            int hashlen = hashTag.length();
            int index = temp.indexOf(hashTag);
            spannableStr = getSpannableStr(origin, index, index + hashlen, color);
        } catch (Exception e) {
            e.printStackTrace();
            spannableStr = new SpannableString(origin);
        }
        return spannableStr;
    }

    public static int getValue(String num, int def) {
        int a = def;
        try {
            // Any exception, null input included, leaves def, so "12a" with def 5 returns 5.
            a = Integer.parseInt(num);
        } catch (Exception e) {
        }
        return a;
    }

    /**
     * 全角字符转半角字符
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Code 12288 is the ideographic space, which becomes the ASCII space 32.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Full-width forms 65281 to 65374 shift down by 65248 onto ASCII 33 to 126, so 65313
            // (full-width A) becomes 65.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    public static void copyStrToClipboard(final Activity act, final String content) {
        try {
            // Any failure, including a null activity, is only printed, so callers get no signal
            // that copying failed.
            ClipboardManager copy = (ClipboardManager) act
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            copy.setText(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
