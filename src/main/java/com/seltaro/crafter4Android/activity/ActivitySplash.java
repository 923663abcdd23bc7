/*
 * Runs the launch screen: it decides whether to show an advertisement image and then moves on to
 * either the first-run introduction or the main screen. On start it reads a per-version first-open
 * flag, fetches the advertisement settings from the server and starts three background services.
 * Cached advertisement URL and cutoff time in shared preferences decide whether a stored image is
 * shown at once or a newly fetched one may be shown. A delayed callback posted after the server
 * reply calls onDeadline, which shows the loaded image for a further period or goes straight on;
 * showGuidance is the single exit, and it finishes this activity.
 */
package com.seltaro.crafter4Android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.actiivtytoh5.ActivityCurriculumSpecial;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.bean.receive.AppStartInfo;
import com.seltaro.crafter4Android.bean.receive.AppStartInfoData;
import com.seltaro.crafter4Android.bean.receive.AppStartInfoDataLogoInfo;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.services.CheckCookieValiedService;
import com.seltaro.crafter4Android.services.CrafterInitService;
import com.seltaro.crafter4Android.services.InitCourseCateService;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.Utils;
import com.seltaro.crafter4Android.utils.XUtils;

import org.apache.http.Header;

public class ActivitySplash extends BaseActivity {
	
    private static final String TAG="ActivityWelcom";
	private boolean isAppFirstOpen;
	private SharedPreferences sp;
	/**
	 * 描述：广告时间持续3s
	 */
	private final long ADVERT_DELAYTIME = 3000;
	private ImageView siv_welcom,siv_welcomNew;
	/**
	 * These three values only serve as distinct tags for the screen-height bucket held in
	 * theScreenSize.
	 */
	private final int SCREEN_BIG = 99;
	private final int SCREEN_MIDDLE = 999;
	private final int SCREEN_SMALL = 9999;
	private int theScreenSize;
	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_splash;
	}
	

	/**
	 * Timestamps used only for the timing values written to the log.
	 */
	long time1 ;
	long time2 ;
	long time3 ;
	long time4 ;
	
	@Override
	protected void onInitView() {
		time1 = System.currentTimeMillis();
		LogUtil.e(TAG, "" + time1);
		updateUMpolicy();
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		siv_welcom = (ImageView) findViewById(R.id.iv_wel);
		siv_welcomNew = (ImageView) findViewById(R.id.iv_wel_new);
		siv_welcomNew.setVisibility(View.GONE);
		time2 = System.currentTimeMillis();
		LogUtil.e(TAG, "" + (time2 - time1));
		
	
	}

	@Override
	protected void onInitData() {
		time3 = System.currentTimeMillis();
		LogUtil.e(TAG, "" + time1);
		// The key is the app version name with a default of true, so each new version counts as a
		// first open until showGuidance writes false.
		isAppFirstOpen = getAdInfoSp().getBoolean(Utils.getAppVersionName(mContext), true);
		initAdverTisement(SgkRequestAPI.ADVERTISEMENT_INFO);
		startService(new Intent(this, CrafterInitService.class));
		startService(new Intent(this, CheckCookieValiedService.class));
		startService(new Intent(this, InitCourseCateService.class));
		time4 = System.currentTimeMillis();
		LogUtil.e(TAG, "" + (time4 - time3));
	}
	
	/**
	 * <p>
	 * 描述： 广告信息缓存<br>
	 * 返回值：SharedPreferences
	 */
	private SharedPreferences getAdInfoSp() {
		// Opened lazily and then reused, because several steps read and write the same preference
		// file.
		if(sp == null){
			sp = getSharedPreferences(Advert.APP_ADVERT, MODE_PRIVATE);
		}
		return sp;
	}

	private void startCountdown(long wait) {
		siv_welcom.postDelayed(new Runnable() {
			@Override
			public void run() {
				onDeadline();
			}
		}, wait);
	}

	/**
	 * <p>
	 * 描述：初始化广告信息<br>
	 * 返回值：void
	 */
	private void initAdverTisement(String url) {
		boolean isNeedGetLogo = true;
		String cutOffTimeStr = getAdInfoSp().getString(Advert.VALUE_TIME, "");
		String logoUrl = getAdInfoSp().getString(Advert.VALUE_IMG_URL, "");
		// A cached image that is still inside its cutoff time is shown at once, and the fetch
		// below only refreshes the cache; otherwise the cached file is removed and the fetch may
		// display a new image.
		if (isInnerDate(cutOffTimeStr, logoUrl)) {
			isNeedGetLogo = false;
		} else {
			ImageLoadUtil.removeImg(logoUrl, mContext);
		}

		// Height picks the image size: for example 1280 is under 1500 but not under 1000, so the
		// middle URL is used.
		int windHeight = DeviceUtil.getScrrenHeight(mContext);
		if (windHeight < 1000) {
			theScreenSize = SCREEN_SMALL;
		} else if (windHeight < 1500) {
			theScreenSize = SCREEN_MIDDLE;
		} else {
			theScreenSize = SCREEN_BIG;
		}

		if (isNeedGetLogo) {
			initAdverInfo(url, true);
		} else {
			displayImageForLogo(mContext, logoUrl, siv_welcomNew);
			initAdverInfo(url, false);
		}
	}

	/**
	 * <p>
	 * 描述：判断目前是否在截止日期内，默认为false<br>
	 * 返回值：boolean
	 */
	private boolean isInnerDate(String cutOffTimeStr, String adverUrl) {
		// Returns true only when both strings are non-empty and the current time is before the
		// cutoff. The cutoff is in seconds and is compared in milliseconds, so a value of 100
		// means 100000 ms. A cutoff that fails to parse stays 0, which makes the result false.
		boolean z = false;
		if (!TextUtils.isEmpty(cutOffTimeStr) && !TextUtils.isEmpty(adverUrl)) {
			long cutOffTime = 0;
			try {
				cutOffTime = Long.parseLong(cutOffTimeStr);
			} catch (Exception e) {
			}
			// 本地时间与服务器时间判断
			if (System.currentTimeMillis() < (cutOffTime * 1000)) {
				z = true;
			}
		}
		return z;
	}

	/**
	 * <p>
	 * 描述：广告相关信息数据获取<br>
	 * 返回值：void
	 */
	private void initAdverInfo(String url, final boolean nextStepToShow) {
		// Every reply path except the maintenance one posts the countdown, so onDeadline runs 2500
		// ms after the reply and not after launch.
		AsyncHttpUtil.doGet(mContext, url, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, String responseBody) {
				AppStartInfo appStartInfo = JsonParseUtil.getBean(responseBody, AppStartInfo.class);
				if (appStartInfo != null && 1 == appStartInfo.getStatus()) {
					AppStartInfoData appStartInfoData = appStartInfo.getData();
					if (appStartInfoData != null) {
						
						// A suspense value of "true" together with a notice URL opens the notice
						// page. No countdown is started on this path, so this screen does not move
						// on by itself.
						if (appStartInfoData.getSuspense() != null && appStartInfoData.getNotice_url() != null&& appStartInfoData.getSuspense().equals("true")) {
							Intent intent = new Intent(mContext, ActivityCurriculumSpecial.class);
							intent.putExtra("url", appStartInfoData.getNotice_url());
							intent.putExtra("ComeFromMainTain", true);
							ActivityHandover.startActivity(ActivitySplash.this, intent);
						} else {
							startCountdown(ADVERT_DELAYTIME-500);
							AppStartInfoDataLogoInfo appStartInfoDataLogoInfo = appStartInfoData.getLogoInfo();
							if (appStartInfoDataLogoInfo != null) {
								try {
									onLogoInfoLoadSuccess(appStartInfoDataLogoInfo,    nextStepToShow);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					} else {
						startCountdown(ADVERT_DELAYTIME-500);
					}
				} else {
					startCountdown(ADVERT_DELAYTIME-500);
				}
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				startCountdown(ADVERT_DELAYTIME-500);
			}
		});
	}
	
	/**
	 * <p>描述：拉取到数据后的处理<br>
	 */
	private void onLogoInfoLoadSuccess(AppStartInfoDataLogoInfo appStartInfoDataLogoInfo,
			final boolean nextStepToShow) {
		// Writes the chosen URL and cutoff so that the next launch can show the image from cache.
		// When loading is not requested, both keys are removed, so the next launch treats the
		// cache as empty.
		SharedPreferences.Editor edit = getAdInfoSp().edit();
		if (appStartInfoDataLogoInfo.isIsneedload()) {
			// 是否需要展示广告图片
			String url = null;
			if (SCREEN_BIG == theScreenSize) {
				url = appStartInfoDataLogoInfo.getBig_url();
			} else if (SCREEN_MIDDLE == theScreenSize) {
				url = appStartInfoDataLogoInfo.getMiddle_url();
			} else {
				url = appStartInfoDataLogoInfo.getSmall_url();
			}
			edit.putString(Advert.VALUE_IMG_URL, url);
			edit.putString(Advert.VALUE_TIME, appStartInfoDataLogoInfo.getTime());

			// A freshly chosen image is shown only when none was shown from cache, so an image
			// already on screen is not replaced.
			if (isInnerDate(appStartInfoDataLogoInfo.getTime(), url) && nextStepToShow) {
				displayImageForLogo(mContext, url, siv_welcomNew);
			}
		} else {
			edit.remove(Advert.VALUE_TIME);
			edit.remove(Advert.VALUE_IMG_URL);
		}
		edit.commit();
	}

	/**
	 * A first open always goes to the introduction. Otherwise the advertisement appears only if
	 * the image has finished loading by now, which can still be in progress at the deadline.
	 */
	private void onDeadline() {
		if (isAppFirstOpen) {
			showGuidance();
		} else if (isLoadLogoSuccess) {
			showAdvertisementView();
		} else {
			showGuidance();
		}
	}

	// ****************************本界面图片广告处理******************************

	/**
	 * <p>
	 * 描述：展示广告<br>
	 * 返回值：void
	 */
	private void showAdvertisementView() {
		Animation oldDismissAnim = AnimationUtils.loadAnimation(mContext, R.anim.sgk_welcom_disappear);
		Animation newShowAnim = AnimationUtils.loadAnimation(mContext, R.anim.sgk_welcom_show);
		siv_welcom.setAnimation(oldDismissAnim);
		oldDismissAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				siv_welcom.setImageBitmap(null);
				siv_welcom.setVisibility(View.GONE);
			}
		});
		
		siv_welcomNew.setVisibility(View.VISIBLE);  
		siv_welcomNew.startAnimation(newShowAnim);
		
		siv_welcomNew.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removing the pending runnable keeps showGuidance from running a second time
				// after a tap.
				siv_welcomNew.removeCallbacks(runnale);
				showGuidance();
			}
		});
		
		siv_welcomNew.postDelayed(runnale, ADVERT_DELAYTIME);
		
	}
	
	/**
	 * Posted by showAdvertisementView to leave the advertisement after ADVERT_DELAYTIME.
	 */
	private Runnable runnale = new Runnable() {
		
		@Override
		public void run() {
			showGuidance();
		}
	};

	private ImageLoader imageLoader = null;
	/**
	 * Set by the loading listener once an image arrives, and read by onDeadline to decide whether
	 * the advertisement is shown.
	 */
	private boolean isLoadLogoSuccess = false;
	private AnimateDisplayListenerForLogo displayListenerForLogo = new AnimateDisplayListenerForLogo();

	private class AnimateDisplayListenerForLogo extends SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A completed load with no bitmap does not count as success, so onDeadline skips the
			// advertisement.
			if (loadedImage != null) {
				isLoadLogoSuccess = true;
			}
			super.onLoadingComplete(imageUri, view, loadedImage);
		}
	}

	public void displayImageForLogo(Context context, String url, ImageView imageView) {
		if (imageLoader == null) {
			imageLoader = ImageLoadUtil.getImageLoader(mContext);
		}
		// The options cache the image in memory and on disk, so a later launch can reuse it, and
		// decode it as RGB_565.
		DisplayImageOptions options = (new DisplayImageOptions.Builder()).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader.displayImage(url, imageView, options, displayListenerForLogo);
	}

	/**
	 * <p>
	 * 描述：引导页展示<br>
	 * 返回值：void
	 */
	private void showGuidance() {
		if (isAppFirstOpen) {
			// Stores false under the current version name, so later launches of the same version
			// skip the introduction.
			SharedPreferences.Editor edit = getAdInfoSp().edit();
			edit.putBoolean(Utils.getAppVersionName(mContext), false);
			edit.commit();

			ActivityHandover.startActivity((Activity) mContext, new Intent(mContext, ActivityAppBreif.class));
		} else {
			// Clears the fullscreen state on the window before the main screen is started.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			Intent intent = new Intent(mContext, ActivityMain.class);
			startActivity(intent);
		}
		// Finishes the splash on both paths, so returning from the next screen does not show it
		// again.
		realFinish();
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetLinstener() {

	}

	@Override
	protected void onRegistReceiver() {
	}

	@Override
	protected void onUnRegistReceiver() {
	}

	@Override
	public void onClick(View arg0) {
		
	}
	
	
	private void updateUMpolicy() {
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		XUtils.registerFeedbackShake(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}
	
	/**
	 * Preference file name and keys under which the advertisement image URL and its cutoff time
	 * are cached.
	 */
	interface Advert {
		String APP_ADVERT = "app_advert";
		String VALUE_TIME = "time";
		String VALUE_IMG_URL = "url";
	}
	
}
