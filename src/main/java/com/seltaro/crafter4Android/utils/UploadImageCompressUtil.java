/*
 * Compresses local photos into JPEGs for upload and writes each result into an app cache
 * subdirectory, either synchronously or on a background task that reports back through a callback.
 * All three public entry points share one per-file loop. Each pass runs Compressor with the width
 * capped by getMaxWidth, the height effectively unbounded, and the quality taken from getQuality.
 * The pass repeats at lower quality while the output is over 300 KB. Every compress type yields
 * the same width and quality, and each entry point picks its own cache subdirectory rather than
 * deriving it from the type.
 */
package com.seltaro.crafter4Android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.seltaro.crafter4Android.interfaces.MyAsyncTask;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UploadImageCompressUtil {
    
    private static final String TAG = "UploadImageCompressUtil";
    
    /**
     * 压缩图片的类型  1   动态圈
     */
    public static final int IMAGE_COMPRESS_TYPE_CIRCLE = 1 ;
    
    /**
     * 压缩图片的类型  2   头像
     */
    public static final int IMAGE_COMPRESS_TYPE_AVATER = 2 ;
    
    /**
     * 压缩图片的类型  3   课程制作步骤
     */
    public static final int IMAGE_COMPRESS_TYPE_COURSE_STEP = 3 ;
    
    /**
     * 压缩时的最大高度，实际上不限制高度
     */
    public static final int IMAGE_MAX_HEIGHT = 9999999 ;

    /**
     * 动态圈图片的初始压缩质量
     */
    public static final int IMAGE_QUALITY_CIRCLE = 80 ;
    
    /**
     * Cache subdirectory name that syncCompressImages and asyncCompressImages pass to
     * StorageUtils.getIndividualCacheDirectory for their output.
     */
    public static final String FILE_CIRCLE_UPLOADING_CACHE = "circle" ;
    
    /**
     * Cache subdirectory name used by syncCompressCourseImages, whatever compressType it is given.
     */
    public static final String FILE_COURSEMAKE_UPLOAD_CACHE = "coursemake"  ;
    
    public static final String  IMAGELOADER_PREFIX_FILE = "file://"  ;
    
    /**
     * Maps a compress type to its cache subdirectory name: avatars share the circle directory,
     * course steps get their own, and an unknown type yields an empty string.
     */
    private static String getFilePrefix(int type){
        String filePrefix = "" ;
        switch (type) {
        case IMAGE_COMPRESS_TYPE_CIRCLE:
            filePrefix = FILE_CIRCLE_UPLOADING_CACHE ;
            break;
        case IMAGE_COMPRESS_TYPE_AVATER:
            filePrefix = FILE_CIRCLE_UPLOADING_CACHE ;
            break;
        case IMAGE_COMPRESS_TYPE_COURSE_STEP:    
            filePrefix = FILE_COURSEMAKE_UPLOAD_CACHE ;
            break;
        default:
            break;
        }
        return filePrefix ;
    }
    /**
     * 压缩质量，每多压缩一次降低10
     * @param type
     * @param reduceCount
     * @return 
     */
    private static int getQuality(int type ,int reduceCount){
        // Every type, known or not, gives 80 minus 10 per retry, so reduceCount 3 gives 50 and
        // reduceCount 9 gives -10, which the callers' loops treat as the signal to stop.
        int quality = 0 ;
        int quality_reduce = 10 ;
        switch (type) {
        case IMAGE_COMPRESS_TYPE_CIRCLE:
            quality = IMAGE_QUALITY_CIRCLE - reduceCount * quality_reduce ;
            break;
        case IMAGE_COMPRESS_TYPE_AVATER:
            quality = IMAGE_QUALITY_CIRCLE - reduceCount * quality_reduce ;
            break;
        case IMAGE_COMPRESS_TYPE_COURSE_STEP:
            quality = IMAGE_QUALITY_CIRCLE - reduceCount * quality_reduce ;
            break;    
        default:
            quality = IMAGE_QUALITY_CIRCLE - reduceCount * quality_reduce ;
            break;
        }
        return quality ;
    }
    
    /**
     * Returns 1080 for every type, known or not; this is the width bound handed to Compressor.
     */
    private static int getMaxWidth(int type){
        int width = 1080 ;
        switch (type) {
        case IMAGE_COMPRESS_TYPE_CIRCLE:
            width = 1080 ;
            break;
        case IMAGE_COMPRESS_TYPE_AVATER:
            width = 1080 ;
            break;
        case IMAGE_COMPRESS_TYPE_COURSE_STEP:
            width = 1080 ;
            break;    
        default:
            width = 1080 ;
            break;
        }
        return width ;
    }
    
    /**
     * Result channel for asyncCompressImages: success receives the compressed file paths, and
     * failure is reported with no data when any file threw.
     */
    public interface CompressImageCallBack{
        
        void onCompressSuccess(ArrayList<String> images) ;
        
        void onCompressFailure() ;
        
    }
    
    /**
     * 直接同步压缩返回图片路径HashMap
     * Map key 旧的文件路径， Map value 新的文件路径
     * @param context
     * @param photoPathes
     * @param compressType
     * @return
     */
    public static HashMap<String, String> syncCompressCourseImages(Context context,List<String> photoPathes, int compressType){
        // Keys are the original paths, so a path listed twice keeps only the entry from its last
        // pass, and skipped or failing files simply have no key; callers must look results up by
        // original path rather than expect one entry per input.
        HashMap<String, String> compressPhotoHashMap = new HashMap<String, String>(10);
        if (photoPathes == null || photoPathes.size() == 0) {
            return compressPhotoHashMap ;
        }
        
        // Empties the shared image loader's memory cache before any bitmaps are decoded here.
        ImageLoadUtil.getImageLoader(context).clearMemoryCache();
        // Output always goes to the course-make cache directory, regardless of compressType.
        File compImagesCacheDir = StorageUtils.getIndividualCacheDirectory(context, FILE_COURSEMAKE_UPLOAD_CACHE);
        FileUtils.hidePicsFile(compImagesCacheDir) ;
        for (String photoPath : photoPathes) {
            try {
                File imageFile = new File(photoPath);
                // Inputs rejected by the FileUtils check are skipped silently, so the map may hold
                // fewer entries than photoPathes.
                if (FileUtils.checkFileNull(imageFile)) {
                    continue ;
                }
                long length = imageFile.length() / 1024 ;
                int maxCount = 0 ;
                File compressedImage = null ;
                // 逐步降低质量，直到压缩后不超过300K
                do {
                    // Each pass recompresses the original file, not the previous output, at
                    // quality 80, 70 and so on down to 0. Lengths are whole kilobytes by integer
                    // division, so an output of 308,223 bytes counts as 300 and ends the loop.
                    compressedImage = new Compressor(context)
                    .setMaxWidth(getMaxWidth(compressType))
                    .setMaxHeight(IMAGE_MAX_HEIGHT)
                    .setQuality(getQuality(compressType,maxCount))
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(compImagesCacheDir.getAbsolutePath())
                    .compressToFile(imageFile);
                    maxCount++ ;
                    length = compressedImage.length() / 1024 ;
                    LogUtil.i("compressedImage", length + "");
                } while (length > 300 && getQuality(compressType, maxCount) >= 0);               
                if (null != compressedImage) {
                compressPhotoHashMap.put(photoPath, compressedImage.getAbsolutePath());
                }
            } catch (Exception e) {
                // A failure on one file is only printed; the loop moves on and that file gets no
                // map entry.
                e.printStackTrace();
            }
        }
        return compressPhotoHashMap ;
    }
    
    /**
     * 直接同步压缩返回图片路径List
     * @param context
     * @param photoPathes
     * @param compressType
     * @return
     */
    public static ArrayList<String> syncCompressImages(Context context,ArrayList<String> photoPathes, int compressType){
        // Output order follows input order, but skipped or failing files leave no slot, so indices
        // need not line up with photoPathes.
        ArrayList<String> compressPhotoPathes = new ArrayList<String>(10);
        if (photoPathes == null || photoPathes.size() == 0) {
            return compressPhotoPathes ;
        }
        // Runs the same loop as syncCompressCourseImages but writes into the circle cache
        // directory and does not clear the image loader cache first.
        File compImagesCacheDir = StorageUtils.getIndividualCacheDirectory(context, FILE_CIRCLE_UPLOADING_CACHE);

        FileUtils.hidePicsFile(compImagesCacheDir) ;
        for (String photoPath : photoPathes) {
            try {
                File imageFile = new File(photoPath);
                if (FileUtils.checkFileNull(imageFile)) {
                    continue ;
                }
                long length = imageFile.length() / 1024 ;
                int maxCount = 0 ;
                File compressedImage = null ;
                do {
                    compressedImage = new Compressor(context)
                    .setMaxWidth(getMaxWidth(compressType))
                    .setMaxHeight(IMAGE_MAX_HEIGHT)
                    .setQuality(getQuality(compressType,maxCount))
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(compImagesCacheDir.getAbsolutePath())
                    .compressToFile(imageFile);
                    maxCount++ ;
                    length = compressedImage.length() / 1024 ;
                } while (length > 300 && getQuality(compressType, maxCount) >= 0);
                if (null != compressedImage) {
                    compressPhotoPathes.add(compressedImage.getAbsolutePath());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return compressPhotoPathes ;
    }
    
    /**
     * 异步压缩
     * @param context
     * @param photoPathes
     * @param compressType
     * @param compressImageCallBack
     */
    public static void asyncCompressImages(final Context context,final ArrayList<String> photoPathes, final int compressType,final CompressImageCallBack compressImageCallBack){
        
        // Null or empty input returns without calling either callback method, so a caller waiting
        // on the callback hears nothing.
        if (photoPathes == null || photoPathes.size() == 0) {
            return ;
        }
        // The context is cast to Activity, so passing any other Context throws ClassCastException
        // here before any work starts.
        AsyncTaskUtil.asyncTask((Activity)context, new MyAsyncTask<ArrayList<String>>(){

            // Set inside doInBackground and read in onCompleted; one throwing file is enough to
            // turn the whole batch into a failure.
            private boolean compressFailed = false;

            @Override
            public ArrayList<String> doInBackground() {
                ArrayList<String> compressPhotoPathes = new ArrayList<String>(10) ;
                File md5Dir = StorageUtils.getIndividualCacheDirectory(context, FILE_CIRCLE_UPLOADING_CACHE);
                FileUtils.hidePicsFile(md5Dir) ;
                // Unlike the synchronous variants, a per-file exception is recorded in
                // compressFailed as well as printed, yet the loop still goes on to the remaining
                // files.
                for (String photoPath : photoPathes) {
                    try {
                        File imageFile = new File(photoPath);
                        if (FileUtils.checkFileNull(imageFile)) {
                            continue ;
                        }
                        long length = imageFile.length() / 1024 ;
                        int maxCount = 0 ;
                        File compressedImage = null ;
                        do {
                            compressedImage = new Compressor(context)
                            .setMaxWidth(getMaxWidth(compressType))
                            .setMaxHeight(IMAGE_MAX_HEIGHT)
                            .setQuality(getQuality(compressType,maxCount))
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(md5Dir.getAbsolutePath())
                            .compressToFile(imageFile);
                            maxCount++ ; 
                            length = compressedImage.length() / 1024 ;
                        } while (length > 300 && getQuality(compressType, maxCount) >= 0);
                        if (null != compressedImage) {
                            compressPhotoPathes.add(compressedImage.getAbsolutePath());
                        }
                    } catch (Exception e) {
                        compressFailed = true;
                        e.printStackTrace();
                    }
                }
                return compressPhotoPathes;
            }

            @Override
            public void onCompleted(ArrayList<String> compressPhotoPathes) {
                    // A failure discards every path that did compress. Files merely skipped by the
                    // null check do not count as failures, so success can carry fewer paths than
                    // were given.
                    if (compressFailed) {
                        compressImageCallBack.onCompressFailure() ;
                        return ;
                    }
                    compressImageCallBack.onCompressSuccess(compressPhotoPathes) ;   
            }
        });
    }
        
    /**
     * Runs a single fixed pass at width 1080 and quality 90 on sourseFile, writing into the
     * directory named by targetFile.
     */
    private static void compressImageToDirectory(Context context,File sourseFile,File targetFile,File dirFile) throws java.io.IOException {
        StorageUtils.getIndividualCacheDirectory(context, "circle_test").getAbsolutePath();
        new Compressor(context)
        .setMaxWidth(1080)
        .setMaxHeight(IMAGE_MAX_HEIGHT)
        .setQuality(90)
        .setCompressFormat(Bitmap.CompressFormat.JPEG)
        .setDestinationDirectoryPath(targetFile.getAbsolutePath())
        .compressToFile(sourseFile) ;
        
    }
    
}
