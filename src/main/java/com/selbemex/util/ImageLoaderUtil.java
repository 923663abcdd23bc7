/*
 * Wraps one shared Universal Image Loader instance. displayImage creates and initialises it lazily
 * on first use, falls back to a default option set when none is given, and attaches a listener
 * that fades in each URL the first time it is shown. The option builders cover headers, guide
 * steps, categories, grids and rounded avatars, each caching in memory and on disc with RGB_565.
 * stop destroys the loader so the next displayImage initialises it again, and deleteImage evicts
 * one URL from both caches.
 */
package com.selbemex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.seltaro.crafter4Android.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片加载工具类
 */
public class ImageLoaderUtil {
	/**
	 * One listener is shared by every displayImage call, so its record of shown URLs spans the
	 * whole process.
	 */
	private static ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private static ImageLoader imageLoader = null;

	/**
	 * Guards the lazy creation below so two threads reaching it together do not both build and
	 * init a configuration.
	 */
	private static Object obj = new Object();

	public static void displayImage(Context context, String imageUrl, ImageView imageView,
			DisplayImageOptions options, int angleSize) {
		if (imageLoader == null) {
			synchronized (obj) {
				if (imageLoader == null) {
					imageLoader = ImageLoader.getInstance();
					// Keeps only one decoded size per URL in memory and loads with five threads in
					// parallel.
					ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
							context).denyCacheImageMultipleSizesInMemory()
							.threadPoolSize(5).build();
					imageLoader.init(config);
				}
			}
		}
		DisplayImageOptions optionstemp;
		// With no options, the same placeholder covers loading, an empty URI and failure, and the
		// bitmap is scaled exactly to the view.
		if (options == null) {
			optionstemp = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.image_default)
					.showImageForEmptyUri(R.drawable.image_default)
					.showImageOnFail(R.drawable.image_default)
					.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
					.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		} else {
			optionstemp = options;
		}
		imageLoader.displayImage(imageUrl, imageView, optionstemp,
				animateFirstListener);
	}

	public static DisplayImageOptions getHeaderOption() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.header_default)
				.showImageForEmptyUri(R.drawable.crafter_header_image_default)
				.showImageOnFail(R.drawable.crafter_header_image_default)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true).build();
		return options;
	}

	public static DisplayImageOptions getGuideStepImageOption() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true).cacheOnDisc(true).build();
		return options;
	}

	public static DisplayImageOptions getCateOption() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.crafter_guide_cateicon)
				.showImageForEmptyUri(R.drawable.crafter_guide_cateicon)
				.showImageOnFail(R.drawable.crafter_guide_cateicon)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true).build();
		return options;
	}

	public static DisplayImageOptions getGrideViewOption() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)// 缓存到内存
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.header_default)
				.showImageForEmptyUri(R.drawable.header_default)
				.showImageOnFail(R.drawable.header_default)
				.imageScaleType(ImageScaleType.EXACTLY).cacheOnDisc(true)
				.build();
		return options;
	}

	/**
	 * angle is the corner radius in pixels that RoundedBitmapDisplayer applies to each loaded
	 * bitmap.
	 */
	public static DisplayImageOptions getCircleHeaderOption(int angle) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.header_defaut_circle)
				.showImageForEmptyUri(R.drawable.crafter_header_image_default)
				.showImageOnFail(R.drawable.crafter_header_image_default)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(angle)).build();
		return options;
	}

	public static void stop() {
		if (imageLoader != null) {
			// Clearing the field makes the next displayImage re-initialise the loader instead of
			// using the destroyed one.
			imageLoader.destroy();
			imageLoader = null;
		}
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		/**
		 * Grows by one entry per distinct URL and is never cleared here; contains scans it
		 * linearly.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Only the first completed load of a URL fades in over 350 ms; showing the same URL
			// again draws it at once.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 350);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	public static void deleteImage(String imageUri, Context context) {
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
		// If no display has run yet, the loader is initialised here with the default
		// configuration, and displayImage then reuses it because the field is no longer null.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		}
		// Both caches drop this URL, so the next display fetches it again.
		MemoryCacheUtil.removeFromCache(imageUri, imageLoader.getMemoryCache());
		DiscCacheUtil.removeFromCache(imageUri, imageLoader.getDiscCache());
	}
}
