/*
 * Stores tag JSON strings in the "tags" preferences file, one entry per tag-type key, and parses
 * them back into BeanTagsData on read. Callers use the TAG_TYPE constants as keys, and the same
 * key must be used for saving and reading.
 */
package com.seltaro.crafter4Android.baichuan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.seltaro.crafter4Android.bean.receive.BeanTags;
import com.seltaro.crafter4Android.bean.receive.BeanTagsData;
import com.seltaro.crafter4Android.utils.JsonParseUtil;

/**
 * 使用sp存储数据的工具类
 */

public class SharedPreBCUtil {

    public static final String TAG_TYPE_COURSE = "TAG_COURSE";
    public static final String TAG_TYPE_MARKET_MATERIAL = "TAG_MARKET_MATERIAL";
    public static final String TAG_TYPE_MARKET_PRODUCT = "TAG_MARKET_PRODUCT";
    /**
     * Preferences file name shared by saveTags and getTags; it is package-private.
     */
    static final String TAGS = "tags";


    /**
     * 得到SharedPreferences
     * @param c 当前的上下文
     * @param name SP文件名
     * @return SharedPreferences
     */
    public static SharedPreferences getSharedPreferences(Context c, String name) {
        return c.getSharedPreferences(name, Context.MODE_PRIVATE);
    }


    /**
     * 保存标签页
     * @param context
     * @param tag_type 	TAG_MARKET_MATERIAL（原料包标签）、TAG_MARKET_PRODUCT（成品标签）、TAG_COURSE（课程标签）
     * @param tagsJson
     */
    public static void saveTags(Context context, String tag_type,String tagsJson) {
        SharedPreferences.Editor editor = context.getSharedPreferences(TAGS, Context.MODE_PRIVATE).edit();
        editor.putString(tag_type, tagsJson);
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    /**
     * 获得对应的标签页
     * @param context
     * @param tag_type 	TAG_MARKET_MATERIAL（原料包标签）、TAG_MARKET_PRODUCT（成品标签）、TAG_COURSE（课程标签）
     * @return
     */
    public static BeanTagsData getTags(Context context, String tag_type) {
        // A missing key yields "", which makes getTags return null.
        String tags = getSharedPreferences(context, TAGS).getString(tag_type, "");
        BeanTagsData tagsData = null;
        if (!TextUtils.isEmpty(tags)) {
            // The result is null when nothing is stored, when parsing returns null, or when the
            // parsed bean has no data, so callers must handle null.
            BeanTags beanTags = JsonParseUtil.parseBean(tags, BeanTags.class);
            if(beanTags != null && beanTags.getData() != null){
                tagsData = beanTags.getData();
            }
        }
        return tagsData;
    }
}
