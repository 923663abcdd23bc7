package com.bralefen.sdk.base.utils;

import android.content.Context;
import android.net.Uri;

import com.bralefen.sdk.hjbase.network.HttpClient;
import com.bralefen.sdk.hjbase.network.HttpConstant;
import com.bralefen.sdk.hjbase.network.Request.SecurityPostRequest;

import java.io.File;

public class FileUtils {

    public static boolean makeDirs(String path) {
        File dir = new File(path);
        // Returns true when the path already is a directory, or when mkdirs creates it along with
        // any missing parents.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * The context is not used; the Uri comes from the file path alone.
     */
    public static Uri getUriForFile(Context context, File file) {
        return Uri.fromFile(file);
    }

    /**
     * 举报截图: 图片以文件上传到图片服务器, 结果不回调.
     */
    public static void uploadPic(Context context, String path) {
        // A read failure is only logged, and in that case no request is queued.
        try {
            SecurityPostRequest request = new SecurityPostRequest(HttpConstant.Other.uploadImage, null);
            // Setting a raw body makes HttpRequest send these bytes as the POST and skip the form
            // Content-Type header.
            request.setBody(java.nio.file.Files.readAllBytes(new File(path).toPath()));
            HttpClient.addRequest(request);
        } catch (java.io.IOException e) {
            LogUtils.printStackTrace(e);
        }
    }
}
