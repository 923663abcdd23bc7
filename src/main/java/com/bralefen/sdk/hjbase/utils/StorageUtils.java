/*
 * Resolves the SDK's storage directories and creates them on demand. It uses external storage when
 * SdCardUtils reports a card, and a private app directory otherwise. getSdkDir and getBaseDir
 * return paths that end in a separator. getCachePath returns the app cache, the external cache, or
 * a "cache" folder under getBaseDir, and getDanmakuDir puts a "danmaku" folder inside that.
 */
package com.bralefen.sdk.hjbase.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.bralefen.sdk.base.utils.AppConfig;
import com.bralefen.sdk.base.utils.FileUtils;
import com.bralefen.sdk.base.utils.LogUtils;
import com.bralefen.sdk.base.utils.SdCardUtils;

import java.io.File;

public class StorageUtils {

    public static String getSdkDir(Context context) {
        String root;
        if (SdCardUtils.isSdCardAvailable()) {
            root = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            File dir = context.getDir("huajiaoliving_private", Context.MODE_PRIVATE);
            root = dir.getAbsolutePath();
        }
        String result = root + File.separator + "huajiaoliving" + File.separator;
        // The directories must exist before the .nomedia file can be created. The file is created
        // only if it is absent; a failure is logged and the path is still returned.
        FileUtils.makeDirs(result);
        String nomedia = result + ".nomedia";
        File fnomedia = new File(nomedia);
        if (!fnomedia.isFile()) {
            try {
                fnomedia.createNewFile();
            } catch (Exception e) {
                LogUtils.printStackTrace(e);
            }
        }
        return result;
    }

    public static String getDanmakuDir() {
        String path = getCachePath() + File.separator + "danmaku";
        File file = new File(path);
        if (!file.exists()) {
            // mkdir creates one level only, so the cache path has to exist already. The returned
            // path has no trailing separator.
            file.mkdir();
        }
        return path;
    }

    public static String getBaseDir() {
        StringBuilder sb = new StringBuilder();
        if (SdCardUtils.isSdCardAvailable()) {
            String sdCard = SdCardUtils.getSdCardPath();
            sb.append(sdCard);
        } else {
            File dir = AppConfig.getAppContext().getDir("huajiaoliving_private",
                Context.MODE_PRIVATE);
            sb.append(dir);
        }
        sb.append(File.separator).append("huajiaoliving").append(File.separator);
        FileUtils.makeDirs(sb.toString());
        return sb.toString();
    }

    public static String getCachePath() {
        String cache_path = AppConfig.getAppContext().getCacheDir().getAbsolutePath();
        if (SdCardUtils.isSdCardAvailable()) {
            // Cleared first so that a thrown exception or a null external cache leaves it empty,
            // which triggers the getBaseDir fallback below.
            cache_path = "";
            try {
                File file = AppConfig.getAppContext().getExternalCacheDir();
                cache_path = file == null ? null : file.getAbsolutePath();
            } catch (Exception we) {

            }
            if (TextUtils.isEmpty(cache_path)) {
                File dir = new File(getBaseDir(), "cache");
                FileUtils.makeDirs(dir.getAbsolutePath());
                cache_path = dir.getAbsolutePath();
            }
        }
        return cache_path;
    }
}
