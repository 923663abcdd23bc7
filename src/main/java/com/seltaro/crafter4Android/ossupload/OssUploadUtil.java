/*
 * Uploads local image files to a single fixed OSS bucket and names each object from the upload
 * type, user id, optional course id, a millisecond timestamp and the file's position. Every path
 * goes through one lazily created OSSClient, which gets its credentials from a remote STS request.
 * Asynchronous uploads run one file at a time: each success starts the next file and reports
 * through SgkOssUploadCallBack. A failure reports the timestamp and index, so reloadImages can
 * resume with the same key names. The synchronous variants block on each put and return the key
 * list, or null when a put throws.
 */
package com.seltaro.crafter4Android.ossupload;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class OssUploadUtil {

	private static final String endpoint = "https://oss-cn-beijing.aliyuncs.com";
	private static final String sgkBucket = "sgk-image";
	private static final String UPLOAD_PATH_CIRCLE = "circle";
	private static final String UPLOAD_PATH_COURSE = "course";
	private static final String UPLOAD_PATH_AVATER = "bridge/data/avatar";
	private static final String UPLOAD_PATH_AVATER_BG = "Public/data/mobel/bg";
	private static final String UPLOAD_PATH_APPLY_TEACHER = "Public/data/hand_class_apply";
	/**
	 * The UPLOAD_TYPE_* values select a branch of getUploadImageKey and so the folder layout of
	 * the key.
	 */
	public static final int UPLOAD_TYPE_CIRCLE = 1;
	public static final int UPLOAD_TYPE_COURSE_COVER = 2;
	public static final int UPLOAD_TYPE_COURSE_STEP = 3;
	public static final int UPLOAD_TYPE_AVATER = 4;
	public static final int UPLOAD_TYPE_AVATER_BG = 5;
	public static final int UPLOAD_TYPE_APPLY_TEACHER = 6;
	private static OSSClient ossClient;

	/**
	 * Builds the object key; a type with no case gives an empty string. For example, circle with
	 * uid "7" and index 2 gives "circle/7/<yyMMddHHmmss>/<millis>_2.jpg", where the formatted time
	 * uses the device's default time zone.
	 */
	private static String getUploadImageKey(String uid, String hand_id,
			int type, long timestamp, int index) {
		StringBuffer path = new StringBuffer();
		switch (type) {
		case UPLOAD_TYPE_CIRCLE:
			Timestamp ts = new Timestamp(timestamp);
			DateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
			String time = sdf.format(ts);
			path.append(UPLOAD_PATH_CIRCLE);
			path.append("/");
			path.append(uid);
			path.append("/");
			path.append(time);
			path.append("/");
			path.append(timestamp);
			path.append("_");
			path.append(index);
			path.append(".jpg");
			break;
		// The cover key carries no index, so only uid, hand_id and the second-resolution time tell
		// covers apart.
		case UPLOAD_TYPE_COURSE_COVER:
			Timestamp ts_cover = new Timestamp(timestamp);
			DateFormat sdf_cover = new SimpleDateFormat("yyMMddHHmmss");
			String time_cover = sdf_cover.format(ts_cover);
			path.append(UPLOAD_PATH_COURSE);
			path.append("/");
			path.append(uid);
			path.append("/");
			path.append(hand_id);
			path.append("/");
			path.append(time_cover);
			path.append("_cover");
			path.append(".jpg");
			break;
		case UPLOAD_TYPE_COURSE_STEP:
			Timestamp ts_step = new Timestamp(timestamp);
			DateFormat sdf_step = new SimpleDateFormat("yyMMddHHmmss");
			String time_step = sdf_step.format(ts_step);
			path.append(UPLOAD_PATH_COURSE);
			path.append("/");
			path.append(uid);
			path.append("/");
			path.append(hand_id);
			path.append("/");
			path.append(time_step);
			path.append("_step_");
			// Step numbers are one-based: index 0 yields a key ending in "_step_1.jpg".
			path.append(index + 1);
			path.append(".jpg");
			break;
		case UPLOAD_TYPE_AVATER:
			path.append(UPLOAD_PATH_AVATER);
			// Zero-pads the numeric uid to nine digits and splits it 3/2/2/2: uid "12345" becomes
			// "000012345", giving "bridge/data/avatar/000/01/23/45_avatar_big.jpg". A non-numeric
			// uid makes parseInt throw NumberFormatException.
			String s = String.format("%09d", Integer.parseInt(uid));
			path.append("/");
			path.append(s.substring(0, 3));
			path.append("/");
			path.append(s.substring(3, 5));
			path.append("/");
			path.append(s.substring(5, 7));
			path.append("/");
			path.append(s.substring(7, 9));
			path.append("_avatar_big");
			path.append(".jpg");
			break;
		case UPLOAD_TYPE_AVATER_BG:
			path.append(UPLOAD_PATH_AVATER_BG);
			// Uses the same padding but only the first three groups as folders, followed by "t"
			// and the raw uid: "12345" gives ".../000/01/23/t12345.jpg".
			String home_bg = String.format("%09d", Integer.parseInt(uid));
			path.append("/");
			path.append(home_bg.substring(0, 3));
			path.append("/");
			path.append(home_bg.substring(3, 5));
			path.append("/");
			path.append(home_bg.substring(5, 7));
			path.append("/");
			path.append("t");
			path.append(uid);
			path.append(".jpg");
			break;
		case UPLOAD_TYPE_APPLY_TEACHER:
			// Groups applications into a six-digit yyyyMM folder, then names the file by second,
			// uid and index.
			SimpleDateFormat dateFormat =new SimpleDateFormat("yyyyMM");  
			String date = dateFormat.format(new Date(timestamp));
			Timestamp ts_apply = new Timestamp(timestamp);
			DateFormat sdf_apply = new SimpleDateFormat("yyMMddHHmmss");
			String time_apply = sdf_apply.format(ts_apply);
			path.append(UPLOAD_PATH_APPLY_TEACHER);
			path.append("/");
			path.append(date);
			path.append("/");
			path.append(time_apply);
			path.append("_");
			path.append(uid);
			path.append("_");
			path.append(index);
			path.append(".jpg");
			break;
		}
		return path.toString();
	}

	/**
	 * Each client allows 15-second connect and socket timeouts, five concurrent requests and three
	 * retries on error.
	 */
	private static ClientConfiguration getConfig() {

		ClientConfiguration conf = new ClientConfiguration();
		conf.setConnectionTimeout(15 * 1000);
		conf.setSocketTimeout(15 * 1000);
		conf.setMaxConcurrentRequest(5);
		conf.setMaxErrorRetry(3);
		OSSLog.enableLog();
		return conf;
	}

	private static OSSCredentialProvider getOSSCredentialProvider() {
		// The SDK calls getFederationToken when it needs credentials, and each call makes a
		// blocking HTTP request to the STS endpoint.
		OSSCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
			@Override
			public OSSFederationToken getFederationToken() {
				OSSFederationToken token = null;
				try {
					URL stsUrl = new URL(
							"https://m.sts.example/aliOss/sts.php?pwd=STS_PASSWORD_PLACEHOLDER");
					HttpURLConnection conn = (HttpURLConnection) stsUrl
							.openConnection();
					String jsonText = IOUtils.readStreamAsString(
							conn.getInputStream(), "utf-8");
					JSONObject jsonObjs = new JSONObject(jsonText);
					// The response must be JSON with all four fields; getString throws when one is
					// missing, which the catch below handles.
					String ak = jsonObjs.getString("AccessKeyId");
					String sk = jsonObjs.getString("AccessKeySecret");
					String token1 = jsonObjs.getString("SecurityToken");
					String expiration = jsonObjs.getString("Expiration");
					token = new OSSFederationToken(ak, sk, token1, expiration);
				} catch (Exception e) {
					e.printStackTrace();
					// Wrapping the error in an unchecked exception lets the failure leave the
					// token lookup instead of returning a null token.
					throw new IllegalStateException("STS token request failed", e);
				}
				return token;
			}
		};
		return credentialProvider;
	}

	/**
	 * The first caller creates the shared client and later Context arguments are ignored.
	 * synchronized ensures that concurrent first calls build only one client.
	 */
	public synchronized static OSSClient getOssClient(Context mContext) {
		if (ossClient == null)
			ossClient = new OSSClient(mContext, endpoint,
					getOSSCredentialProvider(), getConfig());
		return ossClient;
	}

	public static void uploadImages(Context context, String uid, int upType,
			ArrayList<String> uploadFiles,
			SgkOssUploadCallBack sgkOssUploadCallBack) {
		// Stamps the batch with the current time once, so all keys in a batch share the same
		// timestamp and differ only by index.
		asyncUploadImage(context, uploadFiles, upType,
				System.currentTimeMillis(), uid, null, 0, new ArrayList<String>(),
				sgkOssUploadCallBack);
	}

	public static ArrayList<String> syncUploadImages(Context context,
			String uid, String hand_id, long time, int upType,
			 ArrayList<String> uploadFiles) {
		return syncUploadImage(context, uploadFiles, upType, time, uid, hand_id,
				0);
	}

	public static ArrayList<String> syncUploadCourseImages(Context context,
			String uid, String hand_id, long time, int upType,
			Map<Integer, String> uploadFiles) {
		return syncUploadImage(context, uploadFiles, upType, time, uid, hand_id,
				0);
	}

	/**
	 * Resumes a failed batch: passing back the original timestamp, the failing index and the keys
	 * gathered so far recreates the same key names and continues filling the same list.
	 */
	public static void reloadImages(Context context, String uid, int upType,
			long timestamp, int index, ArrayList<String> imageKeys,
			ArrayList<String> uploadFiles,
			SgkOssUploadCallBack sgkOssUploadCallBack) {
		asyncUploadImage(context, uploadFiles, upType, timestamp, uid, null,
				index, imageKeys, sgkOssUploadCallBack);
	}

	/**
	 * Uploads uploadFiles[index] and, on success, calls itself for index + 1. An index at or past
	 * the end does nothing, so an empty list fires no callbacks at all.
	 */
	private static void asyncUploadImage(final Context context,
			final ArrayList<String> uploadFiles, final int upType,
			final long time, final String uid, final String hand_id,
			final int index, final ArrayList<String> imageKeys,
			final SgkOssUploadCallBack sgkOssUploadCallBack) {
		final int count = uploadFiles.size();
		if (index < count) {
			final String uploadImageKey = getUploadImageKey(uid, hand_id,
					upType, time, index);
			String uploadFilePath = uploadFiles.get(index);
			final PutObjectRequest put = new PutObjectRequest(sgkBucket,
					uploadImageKey, uploadFilePath);
			// OssUploadStart fires only for the first file, so a resume from a later index does
			// not repeat it.
			if (index == 0) {
				sgkOssUploadCallBack.OssUploadStart();
			}
			put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
				@Override
				public void onProgress(PutObjectRequest request,
						long currentSize, long totalSize) {
					sgkOssUploadCallBack.OssUploadProgress(count, index,
							currentSize, totalSize);
					Log.d("PutObject", "currentSize: " + currentSize
							+ " totalSize: " + totalSize);
				}
			});
			getOssClient(context).asyncPutObject(put,
					new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

						@Override
						public void onSuccess(PutObjectRequest request,
								PutObjectResult result) {
							// Inserting at index keeps imageKeys in the same order as uploadFiles.
							imageKeys.add(index, uploadImageKey);

							final int nextIndex = index + 1;
							// On a file before the last, the next upload starts before
							// OssUploadSuccess reports the partial list; only the last file
							// triggers OssUploadFinish.
							if (index < count - 1) {
								asyncUploadImage(context, uploadFiles, upType, time, uid,
										hand_id, nextIndex, imageKeys,
										sgkOssUploadCallBack);
								sgkOssUploadCallBack
										.OssUploadSuccess(imageKeys);
							} else {
								sgkOssUploadCallBack.OssUploadFinish(imageKeys);
								ToastUtil.show(context, imageKeys.toString());
								LogUtil.i("OSS", imageKeys.toString());
							}
							Log.d("PutObject", "UploadSuccess");
							Log.d("ETag", result.getETag());
							Log.d("RequestId", result.getRequestId());
						}

						@Override
						public void onFailure(PutObjectRequest request,
								ClientException clientExcepion,
								ServiceException serviceException) {
							if (clientExcepion != null)
								clientExcepion.printStackTrace();

							if (serviceException != null) {
								Log.e("ErrorCode",
										serviceException.getErrorCode());
								Log.e("RequestId",
										serviceException.getRequestId());
								Log.e("HostId", serviceException.getHostId());
								Log.e("RawMessage",
										serviceException.getRawMessage());
							}

							// Returns time and index so the caller can pass them to reloadImages
							// and retry from this file.
							sgkOssUploadCallBack.OssUploadFailure(
									"onFailure", time, index, imageKeys);
						}
					});
		}
	}

	/**
	 * Blocks on each put, so it must run off the main thread. Each map key becomes the key-builder
	 * index, and the entries are handled in the map's iteration order.
	 */
	private static ArrayList<String> syncUploadImage(final Context context,
			Map<Integer, String> uploadFiles, final int upType,
			final long time, final String uid, final String hand_id,
			final int index) {
		ArrayList<String> keys = new ArrayList<String>();
		int count = uploadFiles.size();
		for (Map.Entry<Integer, String> fileEntry : uploadFiles.entrySet()) {
			// A value that already contains the image host URL is treated as uploaded and kept as
			// it is.
			if (fileEntry.getValue().contains("http://imgs.example/")) {
				keys.add(fileEntry.getValue());
			} else {

				String uploadImageKey = getUploadImageKey(uid, hand_id, upType,
						time, fileEntry.getKey());
				String uploadFilePath = fileEntry.getValue();
				try {
					final PutObjectRequest put = new PutObjectRequest(sgkBucket,
							uploadImageKey, uploadFilePath);
					PutObjectResult putResult = getOssClient(context).putObject(
							put);
					keys.add(uploadImageKey);
					LogUtil.e("oss", putResult.toString());
				} catch (ClientException e) {
					e.printStackTrace();
					// Any client or service error abandons the batch and returns null, even when
					// earlier files were already stored.
					return null;
				} catch (ServiceException e) {
					Log.e("RequestId", e.getRequestId());
					Log.e("ErrorCode", e.getErrorCode());
					Log.e("HostId", e.getHostId());
					Log.e("RawMessage", e.getRawMessage());
					return null;
				}
			}

		}
		if (keys.size() != count)
			keys = null;
		return keys;
	}

	/**
	 * Walks uploadFiles from index to the end, using the list position as the key-builder index
	 * and as the slot in keys.
	 */
	private static ArrayList<String> syncUploadImage(final Context context,
			ArrayList<String> uploadFiles, final int upType, final long time,
			final String uid, final String hand_id, final int index) {
		ArrayList<String> keys = new ArrayList<String>();
		int count = uploadFiles.size();
		for (int i = index; i < count; i++) {
			// Already-hosted URLs pass through unchanged and keep their positions in the result.
			if (uploadFiles.get(i).contains("http://imgs.example/")) {
				keys.add(i, uploadFiles.get(i));
				continue;
			} else {
				String uploadImageKey = getUploadImageKey(uid, hand_id, upType,
						time, i);
				String uploadFilePath = uploadFiles.get(i);
				try {
					final PutObjectRequest put = new PutObjectRequest(sgkBucket,
							uploadImageKey, uploadFilePath);
					PutObjectResult putResult = getOssClient(context).putObject(
							put);
					keys.add(i, uploadImageKey);
					LogUtil.e("oss", putResult.toString());
				} catch (ClientException e) {
					e.printStackTrace();
					return null;
				} catch (ServiceException e) {
					Log.e("RequestId", e.getRequestId());
					Log.e("ErrorCode", e.getErrorCode());
					Log.e("HostId", e.getHostId());
					Log.e("RawMessage", e.getRawMessage());
					return null;
				}
			}

		}
		if (keys.size() != count)
			keys = null;
		return keys;
	}
}
