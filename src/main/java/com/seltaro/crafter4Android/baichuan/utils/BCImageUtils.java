/*
 * Adds a size and quality suffix to image URLs on the app's image host and returns every other URL
 * unchanged.
 */
package com.seltaro.crafter4Android.baichuan.utils;

import android.text.TextUtils;

import com.seltaro.crafter4Android.application.CrafterApplication;
import com.seltaro.crafter4Android.utils.Utils;

public class BCImageUtils {
    /**
     * 图片剪切后缀工具
     *
     * @param url 需要加后缀的url
     * @param w   宽
     * @param h   高
     * @return 经过二次处理的url
     */
    public static String getMagicUrl(String url, String w, String h) {
        // Parts are joined with "_" in the order width, height, quality, and the whole tag is then
        // prefixed with "@".
        String magic_tag = null;
        // 只处理自家图片服务器的链接,其他链接不处理
        if (!TextUtils.isEmpty(url) && url.contains("images.example")) {
            if (!TextUtils.isEmpty(w)) {
                // 填充宽
                if (TextUtils.isEmpty(magic_tag)) {
                    magic_tag = w + "w";
                } else {
                    magic_tag += "_" + w + "w";
                }
            }
            if (!TextUtils.isEmpty(h)) {
                // 填充高
                if (TextUtils.isEmpty(magic_tag)) {
                    magic_tag = h + "h";
                } else {
                    magic_tag += "_" + h + "h";
                }
            }
            // Quality is 100Q on Wi-Fi and 80Q on other connections.
            String q = "80Q";
            if (Utils.isWifi(CrafterApplication.getContext())){
                q = "100Q";
            }
            // 填充质量
            if (TextUtils.isEmpty(magic_tag)) {
                magic_tag = q;
            } else {
                magic_tag += "_" + q;
            }
            // Quality is always added, so the tag is non-empty by this point.
            if (!TextUtils.isEmpty(magic_tag)) {
                magic_tag = "@" + magic_tag;
            }

            // The tag goes before the first '?'. For example, ".../a.jpg?x=1" with w "200", an
            // empty h and Wi-Fi becomes ".../a.jpg@200w_100Q?x=1". A URL without '?' is returned
            // unchanged.
            url = url.replaceFirst("\\?",magic_tag + "?");
        }
        return url;
    }
}
