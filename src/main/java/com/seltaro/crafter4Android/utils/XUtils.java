/*
 * Groups several app features: a shake-to-feedback sensor listener kept in two static fields, an
 * avatar flow that uploads through OssUploadUtil, confirms with a GET and then copies the file
 * into the per-user cache, and helpers for saving images, keyboards and dates.
 * registerFeedbackShake replaces any earlier listener, and only unregisterFeedbackShake drops it;
 * until then the registered listener keeps the Activity reachable. Avatar results touch views only
 * after a post to the main looper or inside the HTTP callbacks.
 */
package com.seltaro.crafter4Android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.activity.ActivityFeedback;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.manager.ManagerBroadCast;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.ossupload.OssUploadUtil;
import com.seltaro.crafter4Android.ossupload.SgkOssUploadCallBack;
import com.seltaro.crafter4Android.tabmy.activity.ActivityUserHelp;

import org.apache.http.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 杂项工具: 摇一摇反馈, 头像缓存与上传, 软键盘, 日期
 */
public class XUtils {

	/** 本地缓存头像的文件名 */
	public static final String TEMP_FILE_INPUT = "input.jpg";

	/**
	 * These are static, so only one shake registration exists at a time across the app.
	 */
	private static SensorManager sensorManager;
	private static SensorEventListener shakeListener;

	/** 摇一摇打开意见反馈 */
	public static void registerFeedbackShake(final Activity activity) {
		// Clearing the old listener first keeps a second call from leaving an earlier one
		// registered.
		unregisterFeedbackShake();
		sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager == null) {
			// These early returns leave sensorManager set and shakeListener null, which
			// unregisterFeedbackShake handles.
			return;
		}
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor == null) {
			return;
		}
		shakeListener = new SensorEventListener() {
			private long lastShake;

			@Override
			public void onSensorChanged(SensorEvent event) {
				float x = event.values[0], y = event.values[1], z = event.values[2];
				long now = System.currentTimeMillis();
				// 加速度超过重力的两倍算一次摇动, 两次之间至少隔2秒
				if (x * x + y * y + z * z > 4 * SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH && now - lastShake > 2000) {
					lastShake = now;
					// The listener holds the activity until it is unregistered, and each
					// qualifying shake starts a new feedback page.
					ActivityHandover.startActivity(activity, new Intent(activity, ActivityFeedback.class));
				}
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};
		sensorManager.registerListener(shakeListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	public static void unregisterFeedbackShake() {
		if (sensorManager != null && shakeListener != null) {
			sensorManager.unregisterListener(shakeListener);
		}
		// The fields are cleared even when nothing was registered, so a second call finds nothing
		// to do.
		shakeListener = null;
		sensorManager = null;
	}

	/** 打开帮助页 */
	public static void startActToHelpAct(Context context, Activity activity, Class<?> cls, String title, String feedback, String url) {
		// The Intent is built on context but started from activity, and the target class comes
		// from cls, so any Activity that reads the ActivityUserHelp keys can be used.
		Intent intent = new Intent(context, cls);
		intent.putExtra(ActivityUserHelp.TITLE, title);
		intent.putExtra(ActivityUserHelp.USER_FEEDBACK, feedback);
		intent.putExtra(ActivityUserHelp.WEB_URL, url);
		ActivityHandover.startActivity(activity, intent);
	}

	public static boolean isHttpProtocol(String url) {
		return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
	}

	/** 当前用户的头像缓存文件 */
	public static File getAvatarImageFile(String name, Context context) {
		// The name is prefixed with the current user id from SgkUserInfoUtil: id 42 and
		// "input.jpg" give "42_input.jpg" in the image-loader cache directory.
		return new File(StorageUtils.getCacheDirectory(context), SgkUserInfoUtil.getUserId(context) + "_" + name);
	}

	/** file为空时取头像缓存文件 */
	public static File getAvatarImageFile(String name, Context context, File file) {
		return file != null ? file : getAvatarImageFile(name, context);
	}

	public static void setCacheAvatar(Context context, ImageView imageView, File file) {
		// A missing or undecodable file gives null, and the view keeps its current image.
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	/** 上传头像到OSS, 再通知服务器更新; 成功后缓存到本地并广播 */
	public static void uploadAvatar(final ProgressBar progressBar, final File file, final Context context, final ImageView imageView) {
		// The id read here is reused for the OSS upload and for the server request, while the
		// cache file name is looked up again after success.
		final String uid = SgkUserInfoUtil.getUserId(context);
		final Handler handler = new Handler(Looper.getMainLooper());
		progressBar.setVisibility(View.VISIBLE);
		ArrayList<String> files = new ArrayList<String>();
		files.add(file.getAbsolutePath());
		// Only OssUploadFinish acts; the other callbacks are empty.
		OssUploadUtil.uploadImages(context, uid, OssUploadUtil.UPLOAD_TYPE_AVATER, files, new SgkOssUploadCallBack() {
			@Override
			public void OssUploadStart() {
			}

			@Override
			public void OssUploadProgress(int count, int index, long currentSize, long totalSize) {
			}

			@Override
			public void OssUploadSuccess(ArrayList<String> imageKeys) {
			}

			@Override
			public void OssUploadFinish(final ArrayList<String> imageKeys) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Null or empty keys count as failure; the keys are not passed on, since
						// the follow-up request carries only uid.
						if (imageKeys == null || imageKeys.isEmpty()) {
							progressBar.setVisibility(View.GONE);
							ToastUtil.show(context, "头像上传失败!");
						} else {
							uploadAvatarResult(progressBar, file, context, uid);
						}
					}
				});
			}

			@Override
			public void OssUploadFailure(String message, long time, int index, ArrayList<String> imageKeys) {
			}
		});
	}

	private static void uploadAvatarResult(final ProgressBar progressBar, final File file, final Context context, String uid) {
		AsyncHttpUtil.doGet(context, SgkRequestAPI.UPLOAD_USER_AVATAR_NEW + uid, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				progressBar.setVisibility(View.GONE);
				BaseSerializableBean bean = JsonParseUtil.getBean(responseString, BaseSerializableBean.class);
				if (bean == null) {
					ToastUtil.showDataParseFailed(context);
				} else if (bean.getStatus() == 1) {
					copyFile(file, getAvatarImageFile(TEMP_FILE_INPUT, context));
					ManagerBroadCast.sendUpdateUserAvater(context);
				} else {
					ToastUtil.show(context, bean.getInfo());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				progressBar.setVisibility(View.GONE);
				ToastUtil.showNetWorkFailed(context);
			}
		});
	}

	private static void copyFile(File from, File to) {
		// Copying a file onto itself would truncate it when the output stream opens, losing its
		// data.
		if (from.equals(to)) {
			return;
		}
		try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
			byte[] buffer = new byte[8192];
			int len;
			// read returns -1 at end of stream, which ends the loop; try-with-resources closes
			// both streams.
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 保存图片到相册目录 */
	public static void saveBitmap(Bitmap bitmap, String name, Context context) {
		if (bitmap == null) {
			ToastUtil.show(context, "保存失败");
			return;
		}
		// Images go to a crafter folder under the public DCIM directory, which is created if
		// absent.
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "crafter");
		dir.mkdirs();
		File file = new File(dir, name);
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			// The media-scan broadcast lets gallery apps list the new file.
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
			ToastUtil.show(context, "已保存到" + file.getAbsolutePath());
		} catch (Exception e) {
			ToastUtil.show(context, "保存失败");
		}
	}

	/** 设置分页标签的高度 */
	public static void setPagerHeight(View tab, Context context) {
		ViewGroup.LayoutParams lp = tab.getLayoutParams();
		if (lp != null) {
			// The tab height is fixed at 45dp converted to px; a view without layout params is
			// left alone.
			lp.height = DensityUtil.dip2px(context, 45);
			tab.setLayoutParams(lp);
		}
	}

	public static int getScreenWidth(Activity activity) {
		return DeviceUtil.getScrrenWidth(activity);
	}

	/** 毫秒数转日期 */
	public static String msecToDate(String msec) {
		try {
			// The time zone is the device default, and Locale only picks the symbols; non-numeric
			// or null input comes back unchanged.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(msec)));
		} catch (NumberFormatException e) {
			return msec;
		}
	}

	/** 弹出软键盘; 可在任何线程调用 (如 Timer 里), 焦点与键盘在 UI 线程上给 */
	public static void openInputMethod(final Context context, final View view) {
		view.post(new Runnable() {
			@Override
			public void run() {
				view.requestFocus();
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				// SHOW_IMPLICIT is a softer request than the SHOW_FORCED used in
				// InputManagerUtil.showSoftInputMethodAlways.
				imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}

	public static void closeInputMethod(Activity activity) {
		// With no focused view there is no window token to use, so nothing happens.
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputManagerUtil.collapseSoftInputMethod(activity, view);
		}
	}
}
