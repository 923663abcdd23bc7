/*
 * Builds styled Spanned text: user names with a VIP badge image placed after them, and message
 * previews with a reply or comment prefix. The two getUserNameSpan overloads do the same work. One
 * reads the type from VipInfo.getVip_type(), and the other takes the type string directly. A null
 * VipInfo or a null type gives the plain name, parsed as HTML. For VIP names, a one-character
 * placeholder is appended and an ImageSpan draws the badge over it.
 */
package com.seltaro.crafter4Android.homepage.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.homepage.bean.vip.VipInfo;
import com.seltaro.crafter4Android.utils.DensityUtil;

/**
 * 
 * @Description: 对字符串添加样式的工具类
 *
 */
public class StringSpanUtils {

	/**
	 * 添加Vip图标响应
	 * 
	 * @param context
	 * @param name
	 *            用户昵称
	 * @param vipInfo
	 *            vip的类型信息 ，null会显示普通用户的样式
	 * @param size
	 *            图标的高度(dp)，宽度为高度的2.5倍
	 * @return Spanned
	 */
	public static Spanned getUserNameSpan(Context context, String name,
			VipInfo vipInfo, float size) {
		StringBuffer sb = new StringBuffer();
		Spanned spanned = null;
		// name must be non-null. Span offsets below use the trimmed length.
		String userName = name.trim();
		if (vipInfo != null) {
			sb.append(userName);
			// The placeholder character occupies the range [length, length + 1) that the ImageSpan
			// covers.
			sb.append("v");
			SpannableString string = new SpannableString(sb.toString().trim());
			Drawable icon_vip;

			// Type "2" uses the years icon and styles only the name characters; any other non-null
			// type gets the plain VIP icon with no text style.
			if ("2".equals(vipInfo.getVip_type())) {
				icon_vip = context.getResources().getDrawable(
						R.drawable.icon_sgk_vip_years);
				TextAppearanceSpan textVipAppearanceSpan = new TextAppearanceSpan(
						context, R.style.sgk_dynamic_vip_TextAppearance);
				string.setSpan(textVipAppearanceSpan, 0, userName.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				icon_vip = context.getResources().getDrawable(
						R.drawable.icon_sgk_vip);
			}

			// Width is 2.5 times the height. For example, size 16 gives (16 / 2) * 5 = 40 dp wide
			// and 16 dp high, both converted to pixels. Because size is a float, size 15 gives
			// 37.5 dp.
			icon_vip.setBounds(0, 0,
					DensityUtil.dip2px(context, (size / 2) * 5),
					DensityUtil.dip2px(context, size));
			ImageSpan imageSpan = new ImageSpan(icon_vip, ImageSpan.ALIGN_BASELINE);
			string.setSpan(imageSpan, userName.length(), userName.length() + 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanned = string;
		} else {
			sb.append(userName);
			// Only this branch passes the name through Html.fromHtml, so markup and entities in
			// the name are interpreted here but not in the VIP branch.
			spanned = Html.fromHtml(sb.toString().trim());
		}
		return spanned;
	}

	/**
	 * Same layout and rules as the VipInfo overload, but it takes the VIP type string directly;
	 * null gives the plain HTML-parsed name.
	 */
	public static Spanned getUserNameSpan(Context context, String name,
			String vipType, float size) {
		StringBuffer sb = new StringBuffer();
		Spanned spanned = null;
		String userName = name.trim();
		if (vipType != null) {
			sb.append(userName);
			sb.append("v");
			SpannableString string = new SpannableString(sb.toString().trim());
			Drawable icon_vip;

			if ("2".equals(vipType)) {
				icon_vip = context.getResources().getDrawable(
						R.drawable.icon_sgk_vip_years);
				TextAppearanceSpan textVipAppearanceSpan = new TextAppearanceSpan(
						context, R.style.sgk_dynamic_vip_TextAppearance);
				string.setSpan(textVipAppearanceSpan, 0, userName.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				icon_vip = context.getResources().getDrawable(
						R.drawable.icon_sgk_vip);
			}

			icon_vip.setBounds(0, 0,
					DensityUtil.dip2px(context, (size / 2) * 5),
					DensityUtil.dip2px(context, size));
			ImageSpan imageSpan = new ImageSpan(icon_vip,
					ImageSpan.ALIGN_BASELINE);
			string.setSpan(imageSpan, userName.length(), userName.length() + 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanned = string;
		} else {
			sb.append(userName);
			spanned = Html.fromHtml(sb.toString().trim());
		}
		return spanned;
	}
	
	/**
	 * "reply" and "comment" each add a prefix, and any other type adds none. The content is
	 * wrapped in a font tag and parsed as HTML, so its own markup is interpreted too.
	 */
	public static Spanned getCustomMsgContent(String content, String type) {
		StringBuilder sb = new StringBuilder();
		if ("reply".equals(type)) {
			sb.append("回复了你: ");
		} else if ("comment".equals(type)) {
			sb.append("评论了你: ");
		}
		sb.append("<font color=\"0x222222\">");
		sb.append(content);
		sb.append("</font>");
		return Html.fromHtml(sb.toString());
	}
}
