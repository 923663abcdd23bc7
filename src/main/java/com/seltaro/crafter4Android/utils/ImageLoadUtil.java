/*
 * Wraps the Universal Image Loader singleton for the app. getImageLoader lazily configures and
 * initializes it, the option factories build display settings with placeholders and fades, and the
 * display and load helpers send each request through that shared loader. A second group
 * standardizes local photos before upload. Each picture is decoded by loadBitmap, which retries at
 * falling size and quality, then rotated and scaled or just re-encoded into a per-feature cache
 * directory, and the new path is returned. Cover images also get a blurred copy. The static
 * imageLoader field is the shared state, and helpers that read it directly depend on
 * getImageLoader or removeImg having run first in the same call.
 */
package com.seltaro.crafter4Android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.seltaro.crafter4Android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/** 图片加载器 */
public class ImageLoadUtil {
	
	private static final String FILE_CACHE = Environment.getExternalStorageDirectory()
			.getPath() + "/selbemex/cache";
	/**
	 * Shared loader reference, set by getImageLoader and cleared by stop, so code that reads it
	 * directly must call getImageLoader first.
	 */
	public static ImageLoader imageLoader = null;
	private static final String TAG = "ImageLoadUtil";
	private static ImageLoadingListener animateFirstListener = null;
	/**
	 * Scheme prefix added to plain file paths so the loader reads local files and keys their cache
	 * entries by that URI; removeImg must be given the same prefixed form to hit those entries.
	 */
	public static final String IMAGELOADER_PREFIX_FILE = "file://";
	// 投稿自制图片缓存目录
	public static final String FILE_CIRCLE_UPLOADING_CACHE = "circle"; 
	/**
	 * Directory name used by standardAndCache, standardAndCacheCover and both blur helpers; the
	 * circle flow uses the constant above instead.
	 */
	public static final String FILE_COURSEMAKE_UPLOAD_CACHE = "coursemake";

	/** 获得图片加载器，这个方法会自动初始化，保证了只初始化一次 */
	public static synchronized ImageLoader getImageLoader(Context context) {
		// Initializes not only on first use but also after stop destroyed the loader, because
		// isInited then reports false; the method is synchronized so two threads cannot both run
		// init.
		if (imageLoader == null || !imageLoader.isInited()) {
			imageLoader = ImageLoader.getInstance();
			initImageLoader(context);
		}
		return imageLoader;
	}

	/** 初始化imageloader */
	private static void initImageLoader(Context context) {
		
		// Memory cache is an LRU of 2 * 1024 * 1024 = 2,097,152 bytes; decoding threads run at
		// priority 3 (NORM_PRIORITY 5 minus 2) so they yield to the UI thread, and LIFO order
		// serves the newest request first, which favors rows currently on screen in a scrolling
		// list.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.memoryCache(new LruMemoryCache(1024 * 1024 * 2)) // 内存缓存
				.memoryCacheSize(1024 * 1024 * 2) // 缓存大小
				.memoryCacheSizePercentage(13) // 内存缓存大小占程序总内存的百分比
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory() //避免原始图和缩略图都缓存了。
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator()) // 根据文件的hashCode()生成文件名
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		// Must run before any display or load call, since the library throws IllegalStateException
		// on an uninitialized loader.
		imageLoader.init(config);
	}

	/**
	 * Standard photo options: one drawable for loading, empty URI and failure, memory and disk
	 * caching, exact scaling, RGB_565 (two bytes per pixel instead of four) and a 300 ms fade; the
	 * later resetViewBeforeLoading(true) replaces the earlier false.
	 */
	public static DisplayImageOptions getDefaultOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false)
				.showImageOnLoading(R.drawable.sgk_img_default_big)
				.showImageForEmptyUri(R.drawable.sgk_img_default_big)
				.showImageOnFail(R.drawable.sgk_img_default_big)
				.delayBeforeLoading(0).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(false)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		return options;
	}
	
	/**
	 * Same settings as getDefaultOptions with the search placeholder drawable.
	 */
	public static DisplayImageOptions getSearchOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false)
				.showImageOnLoading(R.drawable.sgk_search_default_img)
				.showImageForEmptyUri(R.drawable.sgk_search_default_img)
				.showImageOnFail(R.drawable.sgk_search_default_img)
				.delayBeforeLoading(0).cacheInMemory(true).cacheOnDisk(true) 
				.considerExifParams(false)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		return options;
	}
	/**
	 * Builds options whose placeholders are a flat color given as a string such as "#RRGGBB"; a
	 * null or empty value, or one that Color.parseColor rejects, falls back to the built-in color.
	 */
	public static DisplayImageOptions getOptionsCourse(String defColor) {
		if (TextUtils.isEmpty(defColor)) {
			defColor = "#dce2de";
		}
		DisplayImageOptions options = null;
		// Color.parseColor throws IllegalArgumentException for a malformed string, for example a
		// hex value without its leading '#', and that lands in the catch below.
		try {
			options = new DisplayImageOptions.Builder()
					.resetViewBeforeLoading(false)
					.showImageOnLoading(
							new ColorDrawable(Color.parseColor(defColor)))
					.showImageForEmptyUri(
							new ColorDrawable(Color.parseColor(defColor)))
					.showImageOnFail(
							new ColorDrawable(Color.parseColor(defColor)))
					.delayBeforeLoading(0).cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(false)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.resetViewBeforeLoading(true)
					.displayer(new FadeInBitmapDisplayer(300)).build();
		} catch (Exception e) {
			// 颜色解析失败时使用默认颜色
			defColor = "#dce2de";
			// Rebuilds everything with the fallback color, which parses, so the method does not
			// return null options.
			options = new DisplayImageOptions.Builder()
					.resetViewBeforeLoading(false)
					.showImageOnLoading(
							new ColorDrawable(Color.parseColor(defColor)))
					.showImageForEmptyUri(
							new ColorDrawable(Color.parseColor(defColor)))
					.showImageOnFail(
							new ColorDrawable(Color.parseColor(defColor)))
					.delayBeforeLoading(0).cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(false)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.resetViewBeforeLoading(true)
					.displayer(new FadeInBitmapDisplayer(300)).build();
		}
		return options;
	}

	/**
	 * No placeholders, so the view is cleared before loading and stays empty on an empty URI or a
	 * failure.
	 */
	public static DisplayImageOptions getDefaultOptionsWithoutDefalutImg() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false)
				.delayBeforeLoading(0).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(false)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		return options;
	}

	/**
	 * Same settings as getDefaultOptions with the circular default avatar as placeholder.
	 */
	public static DisplayImageOptions getAvatarOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false)
				.showImageOnLoading(R.drawable.sgk_icon_userheader_defaut_circle)
				.showImageForEmptyUri(R.drawable.sgk_icon_userheader_defaut_circle)
				.showImageOnFail(R.drawable.sgk_icon_userheader_defaut_circle)
				.delayBeforeLoading(0).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(false)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		return options;
	}
	
	
	/**
	 * Unlike the other factories, this keeps resetViewBeforeLoading false and uses the library's
	 * default displayer, so the old image stays until the new one appears, with no fade.
	 */
	public static DisplayImageOptions getSgqCateOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false)
				.showImageOnLoading(R.drawable.sgk_sgq_cate_frame)
				.showImageForEmptyUri(R.drawable.sgk_sgq_cate_frame)
				.showImageOnFail(R.drawable.sgk_sgq_cate_frame)
				.delayBeforeLoading(0).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(false)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		return options;
	}

	
	/**
	 * Same settings as getDefaultOptions with the user home background as placeholder.
	 */
	public static DisplayImageOptions getHomeExpertDefBg() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false)
				.showImageOnLoading(R.drawable.sgk_userhome_bg_light)
				.showImageForEmptyUri(R.drawable.sgk_userhome_bg_light)
				.showImageOnFail(R.drawable.sgk_userhome_bg_light)
				.delayBeforeLoading(0).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(false)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		return options;
	}

	/**
	 * -1 is the sentinel for no placeholder; any other value is used as the drawable for loading,
	 * empty URI and failure.
	 */
	public static DisplayImageOptions getViewOption(int loadingResourseID) {
		DisplayImageOptions options = null;
		if (-1 == loadingResourseID) {
			options = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(false)
					.delayBeforeLoading(0).cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(false)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.resetViewBeforeLoading(true)
					.displayer(new FadeInBitmapDisplayer(300)).build();
		} else {
			options = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(false)
					.showImageOnLoading(loadingResourseID)
					.showImageForEmptyUri(loadingResourseID)
					.showImageOnFail(loadingResourseID)
					.delayBeforeLoading(0).cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(false)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(300))
					.build();
		}
		return options;
	}

	/**
	 * 获取原始图片，分三层，第一层，进行的默认压缩，第二次采用的默认低质量解码，第三次采用的最低质量占位图加载。
	 * @param failTime 失败次数
	 */
	public static DisplayImageOptions getOriginalImageFromDisOption(
			int failTime) {
		DisplayImageOptions options = null;
		// Decode settings for loadBitmap attempt failTime: 0 keeps the default bitmap config, 1
		// switches to RGB_565 to halve memory, and 2 or any other value also lets the decoder
		// subsample by a power of two instead of scaling exactly. Disk caching is off so local
		// files are not copied into the cache.
		if (failTime == 0) {
			options = new DisplayImageOptions.Builder()
					.cacheOnDisk(false)
					.imageScaleType(ImageScaleType.EXACTLY)
					.cacheInMemory(true)
					.build();
		} else if (1 == failTime) {
			options = new DisplayImageOptions.Builder()
					.cacheOnDisk(false)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.cacheInMemory(true)
					.build();
		} else {
			options = new DisplayImageOptions.Builder()
			.cacheOnDisk(false)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(true)
			.build();
		}
		return options;
	}

	/**
	 * 显示头像
	 */
	public static void displayAvatar(Context context, String imageUri,
			ImageView imageView) {
		// Initializes the shared field, which the next statement reads directly.
		getImageLoader(context);
		imageLoader.displayImage(imageUri, imageView,
				getViewOption(R.drawable.sgk_icon_userheader_defaut_circle),
				animateFirstListener);

	}
	public static void displayImage(Context context, String imageUri,
			ImageView imageView,DisplayImageOptions options) {
		getImageLoader(context);
		imageLoader.displayImage(imageUri, imageView, options,
				animateFirstListener);

	}
	/**
	 * Same as the overload above, but the caller's listener replaces the shared one.
	 */
	public static void displayImage(Context context, String imageUri,
			ImageView imageView,DisplayImageOptions options,ImageLoadingListener l) {
		getImageLoader(context);
		imageLoader.displayImage(imageUri, imageView, options,
				l);

	}
	
	/**
	 * Asynchronous load without a view; the decoded bitmap reaches only loadingListener.
	 */
	public static void loadImage(Context context, String imageUri,ImageSize targetImageSize,
			ImageLoadingListener loadingListener) {
		getImageLoader(context);
		imageLoader.loadImage(imageUri,targetImageSize, loadingListener);
	}
	
	public static void loadImage(Context context, String imageUri,ImageSize targetImageSize,
			DisplayImageOptions options,ImageLoadingListener imageLoadingListener) {
		getImageLoader(context);
		imageLoader.loadImage(imageUri,targetImageSize,options,imageLoadingListener);
	}
	/**
	 * Synchronous load with default options that blocks the calling thread until decoding ends,
	 * and returns null when loading fails.
	 */
	public static Bitmap loadImage(Context context, String imageUri) {
		getImageLoader(context);
		return imageLoader.loadImageSync(imageUri);
	}
	public static void displayWithoutImageDef(Context context, String imageUri,
			ImageView imageView) {
		getImageLoader(context);
		// getViewOption(-1) means no placeholder at all.
		imageLoader.displayImage(imageUri, imageView, getViewOption(-1),
				animateFirstListener);
	}
	public static void displayImageDef(Context context, String imageUri,
			ImageView imageView) {
		getImageLoader(context);
		imageLoader.displayImage(imageUri, imageView, getViewOption(R.drawable.sgk_img_default_big),
				animateFirstListener);
	}
	
	public static void displayImageDef(Context context, String imageUri,
			ImageView imageView,int loadingResourceId) {
		getImageLoader(context);
		imageLoader.displayImage(imageUri, imageView, getViewOption(loadingResourceId),
				animateFirstListener);
	}
	public static void displayImageDef(Context context, String imageUri,
			ImageView imageView,ImageLoadingListener l) {
		DisplayImageOptions options = getViewOption(R.drawable.sgk_img_default_big);
		// Uses the loader returned by getImageLoader instead of reading the field.
		getImageLoader(context).displayImage(imageUri, imageView, options, l);
	}

	/**
	 * 清除图片缓存
	 */
	public static void clearAllCache(Context context) {
		getImageLoader(context);
		// Because getImageLoader has just run, this check normally passes, so both caches are
		// cleared even on a fresh start.
		if (imageLoader.isInited()) {
			imageLoader.clearMemoryCache();
			imageLoader.clearDiskCache();
		}
	}
	
	/**
	 * 获取缓存大小
	 */
	public static String getCacheSize(Context context) {
		File destDir = StorageUtils.getCacheDirectory(context);
		LogUtil.e("", "cache path is   " + destDir.getPath());
		long fileSize = getFileSize(destDir);
		StringBuffer sb = new StringBuffer("");
		long temp = 0;
		// Integer division throughout: 5,000,000 bytes gives 4882 KB, which exceeds 1024, so
		// "4MB"; 1,048,576 bytes gives exactly 1024 KB and prints "1024KB"; an empty or unreadable
		// directory gives an empty string.
		if (fileSize > 0) {
			temp = fileSize / 1024;
			if (temp > 1024) {
				temp = temp / 1024;
				sb.append(temp).append("MB");
			} else {
				sb.append(temp).append("KB");
			}
		}
		return sb.toString();
	}

	/**
	 * 取得文件夹大小
	 */
	public static long getFileSize(File f) {
		// Recursive total of file lengths; a null file, or a directory whose listing returns null,
		// adds 0 instead of throwing.
		long size = 0;
		if (f == null) {
			return size;
		}
		if (f.isDirectory()) {
			File flist[] = f.listFiles();
			if (flist == null) {
				return size;
			}
			for (File file : flist) {
				size = size + getFileSize(file);
			}
		} else {
			size = f.length();
		}
		return size;
	}

	// for album
	public static DisplayImageOptions getPhotoAlbumOption() {
		// Memory-only caching for album thumbnails of local files, with RGB_565 and exact scaling.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(false)
				.cacheInMemory(true)
				.build();
		return options;
	}
	
	/*****************   课程制作图片标准化并按格式缓存*************************************************************/
	/** photoPathes 需要规范化、本地缓存并等比例缩放裁剪的图片集合   关于缩放，请参考ImageTools.convertBitmapForUp（）方法*/
	public static HashMap<String, String> standardAndCache(Context context, List<String> photoPathes, String FILE_NAME_PREFIX) {
		// hashmap存储容器  key-原始地址  value-规范后的地址
		HashMap<String, String> standardPathes = new HashMap<String, String>();
		// 校验
		if (photoPathes == null || photoPathes.size() == 0) {
			// Null or empty input returns an empty map before the memory cache is cleared or the
			// directory is touched.
			return standardPathes;
		}
		// 清楚缓存
		getImageLoader(context).clearMemoryCache();
		File dirFile = StorageUtils.getIndividualCacheDirectory(context, FILE_COURSEMAKE_UPLOAD_CACHE); // dirFile-规范图片缓存目录
		FileUtils.hidePicsFile(dirFile);
		// 遍历图片URI集合 - 进行规范缓存
		String oldFilePath = null;
		// Each path is handled on its own: a path rejected by checkFileNull is skipped with no
		// entry, and any exception is logged and skipped, so the map can hold fewer entries than
		// the input. A duplicate path overwrites its earlier entry.
		for (String path : photoPathes) {
			try {
				oldFilePath = path;
				File sourseFile = new File(oldFilePath);
				// 校验是格式文件还是路径
				if (FileUtils.checkFileNull(sourseFile)) {
					continue;
				}
				// 规范化存储地址
				File targetFile = new File(dirFile.getAbsolutePath() + "/" + System.currentTimeMillis() + "_" + FILE_NAME_PREFIX + ".jpg");
				String standPath = "";
				// 校验是否已经规范好的路
				if (!ImageTools.checkImageStandard(oldFilePath)) {
					// Non-standard images are decoded, rotated and scaled with 720 as the bound;
					// on failure this returns an empty string, which is still stored as the value.
					standPath = correctIllegalFormatPic(context, sourseFile, targetFile, dirFile,false);// 纠正非法的图片格式
				}else {
					// Already-standard images are re-encoded only above 200 KB; otherwise the
					// value is the source path itself.
					standPath = correctIllegalFormatSize(context, sourseFile, targetFile);// 纠正非法的图片大小
				}
				standardPathes.put(oldFilePath, standPath);
			} catch (Exception e) {// 失败
				e.printStackTrace();
			}
		}
		return standardPathes;
	}
	
	/**
	 * Circle variant: returns only the standardized paths, in input order, writes into the circle
	 * cache directory, and passes true so a source that already sat in that directory is deleted
	 * after it is re-saved.
	 */
	public static ArrayList<String> circleStandardAndCache(Context context,ArrayList<String> photoPathes,String FILE_NAME_PREFIX) 
	{
		ArrayList<String> standardPathes = new ArrayList<String>();
		// 校验
		if (photoPathes == null || photoPathes.size() == 0) {
			return standardPathes;
		}
		// 清楚缓存
		getImageLoader(context).clearMemoryCache();
		File dirFile = StorageUtils.getIndividualCacheDirectory(context, FILE_CIRCLE_UPLOADING_CACHE); // dirFile-规范图片缓存目录
		FileUtils.hidePicsFile(dirFile);
		// 遍历图片URI集合 - 进行规范缓存
		String oldFilePath = null;
		// Skipped or failed paths add no element, while a failed format conversion adds an empty
		// string.
		for (String path : photoPathes) {
			try {
				oldFilePath = path;
				File sourseFile = new File(oldFilePath);
				// 校验是格式文件还是路径
				if (FileUtils.checkFileNull(sourseFile)) {
					continue;
				}
				// 规范化存储地址
				File targetFile = new File(dirFile.getAbsolutePath() + "/" + System.currentTimeMillis() + "_" + FILE_NAME_PREFIX + ".jpg");
				String standPath = "";
				// 校验是否已经规范好的路
				if (!ImageTools.checkImageStandard(oldFilePath)) {
					standPath = correctIllegalFormatPic(context, sourseFile, targetFile, dirFile,true);// 纠正非法的图片格式
				}else {
					standPath = correctIllegalFormatSize(context, sourseFile, targetFile);// 纠正非法的图片大小
				}
				standardPathes.add(standPath);
			} catch (Exception e) {// 失败
				e.printStackTrace();
			}
		}
		return standardPathes;
	}
	
	
	/** 规范课程制作封面
	 * @return  Key-规范后的封面地址  Value-高斯模糊图地址*/
	public static HashMap<String, String> standardAndCacheCover(Context context, String coverPath, String FILE_NAME_PREFIX) {
		// hashmap存储容器   key-规范后的地址  value-高斯模糊图地址
		HashMap<String, String> standardPathes = new HashMap<String, String>();
		// 校验
		if (TextUtils.isEmpty(coverPath)) {
			// An empty cover path returns an empty map without clearing caches.
			return standardPathes;
		}
		// 清楚缓存
		getImageLoader(context).clearMemoryCache();
		File dirFile = StorageUtils.getIndividualCacheDirectory(context, FILE_COURSEMAKE_UPLOAD_CACHE); // dirFile-规范图片缓存目录
		FileUtils.hidePicsFile(dirFile);
		try {
			String oldFilePath = coverPath;
			String standardCoverPath = "";
			String standardCoverGBlurPath = "";
			File sourseFile = new File(oldFilePath);
			// 校验是格式文件还是路径
			if (!FileUtils.checkFileNull(sourseFile)) {
				File targetFile = new File(dirFile.getAbsolutePath() + "/" + System.currentTimeMillis() + "_" + FILE_NAME_PREFIX + ".jpg");
				// This branch inlines correctIllegalFormatPic without the old-file deletion and
				// then blurs the saved copy; if loading, scaling or saving fails, both paths stay
				// empty and the map holds one entry from "" to "".
				if (!ImageTools.checkImageStandard(oldFilePath)) {
					// Rotation in degrees read from the file before decoding, so
					// convertBitmapForUp can apply it to the scaled copy.
					int degress = ImageTools.readPictureDegree(oldFilePath);
					Bitmap bitmap = loadBitmap(context, oldFilePath);
					if (bitmap != null) {
						Bitmap bitmap2 = ImageTools.convertBitmapForUp(bitmap, degress, 720);
						if (bitmap2 != null) {
							// Compares the two bitmaps' toString values to tell whether
							// convertBitmapForUp returned a different bitmap; the negated result
							// is passed to savePicToDiscache.
							boolean isSameThat = bitmap2.toString().equals(bitmap.toString());
							boolean isSavePic = ImageTools.savePicToDiscache(bitmap2, targetFile, !isSameThat);
							if (isSavePic) {
								standardCoverPath = targetFile.getAbsolutePath();
								standardCoverGBlurPath = gaussianBlurBitmap(context,standardCoverPath,FILE_NAME_PREFIX);
							}
						}
					}
				}else {
					// Yields either the re-encoded copy or, at 200 KB or less, the source path
					// itself.
					standardCoverPath = correctIllegalFormatSize(context, sourseFile, targetFile);// 纠正非法的图片大小
					// Evicts any cached decode for that path so the blur reads the file as it now
					// is on disk.
					removeImg(IMAGELOADER_PREFIX_FILE+standardCoverPath, context);
					standardCoverGBlurPath = gaussianBlurBitmap(context,standardCoverPath,FILE_NAME_PREFIX);
				}
				// The blur path can be null when blurring failed, so callers must check the value
				// as well as the key.
				standardPathes.put(standardCoverPath, standardCoverGBlurPath);
			}
		} catch (Exception e) {// 失败
			e.printStackTrace();
		}
		return standardPathes;
	}
	
	/**高斯模糊图片处理
	 * @return 模糊图路径*/
	public static String gaussianBlurBitmap(Context context,String picPath,String FILE_NAME_PREFIX){
		// Stays null for an empty path and also when loading or blurring throws.
		String gblurPath = null;
		if (TextUtils.isEmpty(picPath)) {
			return gblurPath;
		}
		Bitmap bitmap = null;
		try {
			bitmap = loadBitmap(context,picPath);
			gblurPath = gaussianBlurBitmap(context,bitmap,FILE_NAME_PREFIX);
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			// Runs on success and on failure: evicts the source from both caches and recycles the
			// decoded source, which is needed only for the blur.
			removeImg(IMAGELOADER_PREFIX_FILE+picPath, context);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		return gblurPath;
	}
	
	
	
	/**
	 * Retries the blur up to three times, clearing the memory cache between tries. The output path
	 * is fixed before blurring, from the current time and the prefix, and that path is returned
	 * once the save succeeds, otherwise null.
	 */
	public static String gaussianBlurBitmap(Context context,Bitmap mBitmap,String FILE_NAME_PREFIX){
		File dirFile = StorageUtils.getIndividualCacheDirectory(context, FILE_COURSEMAKE_UPLOAD_CACHE); // dirFile-规范图片缓存目录
		FileUtils.hidePicsFile(dirFile);
		Bitmap finalBitmapBlur = null;
		int failTime = -1;
		File fileBlur = new File(dirFile.getAbsolutePath() + "/" + System.currentTimeMillis() + "_" + FILE_NAME_PREFIX + "gaussianblur.jpg");
		// 图片模糊处理，失败时重试
		do {
			// Trace: failTime becomes 0, 1 and then 2, and the test 2 <= 1 fails, so BoxBlurFilter
			// is called at most three times.
			failTime++;
			LogUtil.e(TAG, "bitmapBlur---failTime-" + failTime);
			try {
				finalBitmapBlur = ImageTools.BoxBlurFilter(mBitmap,false);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}catch (Exception e) {
				e.printStackTrace();
			}
			if (finalBitmapBlur != null) {
				// The size is only logged and does not affect the result.
				int bitmapSize = ImageTools.getBitmapsize(finalBitmapBlur);
				LogUtil.e(TAG, "bitmapBlur---bitmapSize--" + bitmapSize + "M");
				break;
			}
			getImageLoader(context).clearMemoryCache();
			System.gc();
		} while (failTime <= 1);
		if (!ImageTools.savePicToDiscache(finalBitmapBlur, fileBlur, true, 90)) {
			return null;
		}
		return fileBlur.getAbsolutePath();
	}
	
	
	/**
	 * Decodes a local file in up to three attempts of shrinking size and quality, then one
	 * fallback, returning null only when all of them fail. Example for a 1080x1920 screen: attempt
	 * 0 asks for 720x1200 with the default config, attempt 1 for 540x960 in RGB_565, attempt 2 for
	 * 360x640 with power-of-two subsampling; if all return null, ImageTools.zoomOriginalPic is
	 * called with 400 and 600.
	 */
	private static Bitmap loadBitmap(Context context,String oldFilePath){
		// 初始化失败次数
		int failTime = -1;
		Bitmap bitmap = null;
		int bitmapSize = 0;
		// 图片加载
		do {
			failTime++ ;
			LogUtil.e(TAG, "bitmap---failTime-" + failTime);
			ImageSize imageSize = getMyDeviceImageSize(context,failTime);
			DisplayImageOptions renderFailOrQualityDecodeOptions = getOriginalImageFromDisOption(failTime);
			try {
				// Evicting the prefixed URI first forces a fresh decode at this attempt's size
				// rather than reuse of a cached bitmap from an earlier attempt, and it also makes
				// sure the imageLoader field is initialized before the next statement reads it.
				removeImg(IMAGELOADER_PREFIX_FILE+oldFilePath, context);
				bitmap = imageLoader.loadImageSync((IMAGELOADER_PREFIX_FILE + oldFilePath),imageSize, renderFailOrQualityDecodeOptions);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}catch (Exception e) {
				e.printStackTrace();
			}
			if (bitmap != null) {
				bitmapSize = ImageTools.getBitmapsize(bitmap);
				LogUtil.e(TAG, "bitmapSize--" + bitmapSize + "M");
				break;
			}
			// Frees cached bitmaps before the next, smaller attempt.
			getImageLoader(context).clearMemoryCache();
			System.gc();
		} while ( failTime <= 1);
		// Last resort once all three attempts returned null; its own failures are logged, and null
		// is returned.
		if (bitmap == null) {
			try {
				getImageLoader(context).clearMemoryCache();
				System.gc();
				bitmap = ImageTools.zoomOriginalPic(oldFilePath,400,600);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	
	/** 纠正非法格式的图片 */
	private static String correctIllegalFormatPic(Context context,File sourseFile, File targetFile,File dirFile,boolean isSGQ) {
		// Returns the new file's path after decoding, rotating, scaling with 720 as the bound and
		// saving, or "" when any step fails.
		String oldFilePath = sourseFile.getAbsolutePath();
		// 读取图片角度
		int degress = ImageTools.readPictureDegree(oldFilePath);
		// 执行图片加载
		Bitmap bitmap = loadBitmap(context,oldFilePath);
		if (bitmap != null) {
			Bitmap bitmap2 = ImageTools.convertBitmapForUp(bitmap, degress,720);
			if (bitmap2 != null) {
				boolean isSameThat = bitmap2.toString().equals(bitmap.toString());
				boolean isSavePic = ImageTools.savePicToDiscache(bitmap2, targetFile, !isSameThat);
				if (isSavePic) {
					String targetFilePath = targetFile.getAbsolutePath();
					// 删除缓存目录中的旧文件
					if (isSGQ && oldFilePath.contains(dirFile.getAbsolutePath())) {
						File oldFile = new File(oldFilePath);
						if (oldFile != null && oldFile.isFile()) {
							oldFile.delete();
							return targetFilePath;
						}
					}
					return targetFilePath;
				}
			}
		}
		return "";
	}
	
	/** 纠正非法大小的图片 */
	private static String correctIllegalFormatSize(Context context,File sourseFile, File targetFile) {
		String targetFilePath;
		// Size in whole KB by integer division: 205,824 bytes gives 201 and is re-encoded, while
		// 205,823 bytes gives 200 and keeps its path.
		long bitmaplength = sourseFile.length() / 1024;
		if (200 < bitmaplength) { //超出200k的图片均进行处理
			// 执行图片加载
			Bitmap bitmap = loadBitmap(context, sourseFile.getAbsolutePath());
			if (bitmap != null) {
				boolean isSavePic = ImageTools.savePicToDiscache(bitmap, targetFile, true);
				if (isSavePic) {
					targetFilePath = targetFile.getAbsolutePath();
					return targetFilePath;
				}
			}
		}
		// Reached for small files and whenever loading or saving fails; in each case the untouched
		// source path is returned.
		targetFilePath = sourseFile.getAbsolutePath();
		return targetFilePath;
	}
	
	/**
	 * Target decode size for attempt degreeZoom: attempt 0 uses a fixed 480x800 below a 500 px
	 * screen width and 720x1200 otherwise; later attempts divide the screen size by degreeZoom +
	 * 1.
	 */
	private static ImageSize getMyDeviceImageSize(Context context,int degreeZoom){
		ImageSize imageSize = null;
		if (degreeZoom == 0) {
			if (DeviceUtil.getScrrenWidth(context) < 500) {
				imageSize = new ImageSize(480, 800);// 分辨率过小情况下默认显示宽高
			}else {
				imageSize = new ImageSize(720, 1200);
			}
		}else {
			imageSize = new ImageSize(DeviceUtil.getScrrenWidth(context)/(degreeZoom+1), DeviceUtil.getScrrenHeight(context)/(degreeZoom+1));
		}
		return imageSize;
	}
	
	/**
	 * Wraps the path in a one-element list, so a rejected or failed path yields an empty map.
	 */
	public static HashMap<String, String> standardAndCache(Context context,String photoPath,String FILE_NAME_PREFIX) {
		List<String>singlePathes = new ArrayList<String>();
		singlePathes.add(photoPath);
		return standardAndCache(context, singlePathes, FILE_NAME_PREFIX);
	}
	/*****************  规范化并按格式存储图片----结束*************************************************************/
	/**判断图片是否已经缓存到disk
	 */
	public static boolean  isImgCache(String resource,Context context){
		// Looks up the exact URI string in the disk cache, and the entry counts only when the
		// returned file is a regular file; an empty resource returns false without touching the
		// loader.
		boolean isCache = false;
		if (!TextUtils.isEmpty(resource)) {
			File imgCacheFile = null;
			getImageLoader(context);
			 imgCacheFile = DiskCacheUtils.findInCache(resource,imageLoader.getDiskCache());
			if (imgCacheFile != null && imgCacheFile.isFile()) {
				isCache = true;
			}
		}
		return isCache;
	}
	
	/**判断图片是否已经缓存在内存中
	 */
	public static boolean  isImgMerCache(String resource,Context context){
		// True when any bitmap for this URI, at any cached size, is in the memory cache.
		boolean isMergerCache = false;
		if (!TextUtils.isEmpty(resource)) {
			getImageLoader(context);
			List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(resource,imageLoader.getMemoryCache());
			if (bitmaps != null&& bitmaps.size() > 0) {
				isMergerCache = true;
			}
		}
		return isMergerCache;
	}
	
	public static void  removeImg(String resource,Context context){
		if (!TextUtils.isEmpty(resource)) {
			LogUtil.e(TAG,"remove    "+resource);
			getImageLoader(context);
			MemoryCacheUtils.removeFromCache(resource,imageLoader.getMemoryCache());
			DiskCacheUtils.removeFromCache(resource, imageLoader.getDiskCache());
		}
	}
	
	/**
	 * Evicts and then reloads synchronously so both caches hold a fresh copy; the call blocks the
	 * calling thread until decoding ends.
	 */
	public static void  updateImg(String resource,Context context){
		removeImg(resource,context);
		imageLoader.loadImageSync(resource);
	}
	
	
	/**
	 * 停止加载
	 */
	public static void stop() {
		// After destroy, the next getImageLoader call builds and applies a fresh configuration.
		if (imageLoader != null) {
			imageLoader.destroy();
			imageLoader = null;
		}
	}

	/**
	 * 图片加载第一次显示监听器
	 * 
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Remembers URIs that were already animated, so each URI fades in only on its first
		 * completed display; the list is shared by all instances and synchronized for callbacks
		 * from loader threads.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap, as on failure, skips the animation; the view is cast to ImageView, so
			// this listener suits only ImageView targets.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 400);
					displayedImages.add(imageUri);
				}
			}
		}
	}


}
