/*
 * Publishes a post described by an SgqPublishInfo in the background. It compresses the post's
 * pictures, then adds a draft row to the local database or reuses an existing one. It uploads the
 * pictures to OSS and posts the form to a single-category or multi-category endpoint. The fields
 * spi and publish_id carry the current draft into the response handler and the helper methods,
 * which also use publish_id as the notification id. On success, or on the sensitive-word status,
 * the draft row and cached images are deleted. Other failures set the row status to 2 and post a
 * notification whose tap sends the same post back to this service.
 */
package com.seltaro.crafter4Android.sgq.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.manager.ManagerBroadCast;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.ossupload.OssUploadUtil;
import com.seltaro.crafter4Android.sgq.bean.SgqPublishInfo;
import com.seltaro.crafter4Android.sgq.db.SqgDBOperations;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.StorageUtils;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.UploadImageCompressUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.apache.http.Header;

public class SgqSynUploadService extends IntentService {
	
	private static final String TAG = "SgqSynUploadService";
	/**
	 * Server status for a post with sensitive words; such a draft is discarded, not kept for
	 * retry.
	 */
	private static final int ERROR_CODE_TOUCHY_WORD = -12001;
	
	private Context mContext;
	private SqgDBOperations sgqDb;
	private SgqPublishInfo spi;
	
	/**
	 * -1 means no draft row is known, and the upload is skipped.
	 */
	private int publish_id = -1;
	
	public SgqSynUploadService() {
		super(TAG);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		sgqDb = new SqgDBOperations(mContext);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	 	
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onHandleIntent(Intent intent) {
		LogUtil.i(TAG, "onHandleIntent");	
		spi = (SgqPublishInfo)intent.getSerializableExtra("SgqPublishInfo");
		boolean needAddToDb = intent.getBooleanExtra("needAddToDb", false);
		if(spi != null){
			//处理压缩
			if(spi.getSgq_pics() != null && spi.getSgq_pics().size() > 0){
				// Compression must return one path per input picture; with 3 pictures and 2
				// results, the publish stops here without marking the row as failed.
				ArrayList<String> compressed_list = UploadImageCompressUtil.syncCompressImages(mContext, spi.getSgq_pics(), UploadImageCompressUtil.IMAGE_COMPRESS_TYPE_CIRCLE);
				if(compressed_list == null || compressed_list.size() != spi.getSgq_pics().size()){
					return;
				}
				// Later steps, including the upload, the multipart file parts and the cache
				// cleanup, use the compressed paths.
				spi.setSgq_pics(compressed_list);
				LogUtil.e("sgq", compressed_list.toString());
			}
			if(needAddToDb){
				// The new row id is stored on spi so that a retry intent built from spi carries
				// it.
				publish_id = sgqDb.addSgq(spi);
				spi.setSgq_publish_id(publish_id);
			}else{
				publish_id = spi.getSgq_publish_id();
				//如果数据库状态是正在上传，就不要再重复上传
				if(sgqDb.querySgqPublishStatus(publish_id) == 1){
					return;
				}
			}
			if(publish_id != -1){
				// Final so the anonymous response handler can read it in its error reports.
				final RequestParams params = new RequestParams();
				params.put("content_type", spi.getSgq_content_type());
				params.put("subject", spi.getSgq_subject());
				params.put("platform", "Android_"+DeviceUtil.getDeviceModel());
				
				//内容类型为1时不上传图片
				if(!"1".equals(spi.getSgq_content_type())){
					//上传图片
					ArrayList<String> piclist = OssUploadUtil.syncUploadImages(mContext,spi.getSgq_user_id(), null, spi.getTimestamp(), 1, spi.getSgq_pics());
					// A null list from the OSS upload counts as failure; this variant marks the
					// row and notifies without opening an error log.
					if(piclist == null){
						uploadFailed();
						return;
					}
					LogUtil.e("sgq", piclist.toString());
					params.put("picList", piclist);
				}
				
				
				// For content type "4", the source id is sent as hand_id when the source is a
				// course, otherwise as cid.
				if("4".equals(spi.getSgq_content_type())){
					if(spi.isSourceCourse()){
						params.put("hand_id", spi.getSourceId());
					}else{
						params.put("cid",  spi.getSourceId());
					}
				}
				// Each picture is also attached as a file part keyed by its index ("0", "1", …); a
				// missing file is skipped after printing its stack trace.
				if(spi.getSgq_pics() != null && spi.getSgq_pics().size() > 0){
					for(int i=0;i<spi.getSgq_pics().size();i++){
						try {
							File picFile = new File(spi.getSgq_pics().get(i));
							params.put(i+"", picFile);
							LogUtil.e("111", "size:"+picFile.length());
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
				LogUtil.i(TAG, params.toString());
				String url;
				// With cate ids {5, 7} the whole array goes to the multi-category endpoint; with
				// {5} only element 0 goes to the single-category endpoint.
				if(spi.getSgq_cate_id() != null && spi.getSgq_cate_id().length > 1){
					params.put("cate_id", spi.getSgq_cate_id());
					url = SgkRequestAPI.SGQ_CIRCLE_ADD_MUTI_NEW;
				}else{
					params.put("cate_id", spi.getSgq_cate_id()[0]);
					url = SgkRequestAPI.SGQ_CIRCLE_ADD_NEW;
				}
				// Effectively final copy of url for the handler's error reports.
				final String finalUrl = url;
				AsyncHttpUtil.getSyncHttpClient(mContext).post(mContext, url, params,new TextHttpResponseHandler(){
					@Override
					public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable){
						uploadFailed(params.toString(), finalUrl, responseString, null);
					}
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,String responseString){
						LogUtil.i(TAG, responseString);
						if(TextUtils.isEmpty(responseString)){
							ToastUtil.show(mContext, R.string.http_rsp_is_null);
							uploadFailed(params.toString(), finalUrl, responseString, null);
						}else{
							BaseSerializableBean obj = JsonParseUtil.getBean(responseString, BaseSerializableBean.class);
							if(obj == null){
								ToastUtil.show(mContext, R.string.http_rsp_parse_error);
								uploadFailed(params.toString(), finalUrl, responseString, null);
							}else{
								// Status 1 is success: a refresh broadcast is sent, the draft row
								// is removed if its id is positive, and cached images are deleted.
								if(obj.getStatus() == 1){
									ManagerBroadCast.sendSgqPublishRefresh(mContext, spi);
									if(publish_id > 0){
										sgqDb.deleteSgqPublish(publish_id);
									}
									deleteCacheImages();
								}else if(obj.getStatus() == ERROR_CODE_TOUCHY_WORD){
									if(publish_id > 0){
										sgqDb.deleteSgqPublish(publish_id);
									}
									deleteCacheImages();
									sendFailedNotification("手工圈发布失败", "非常抱歉，您发布的手工圈中含有特殊或敏感词汇。");
								}else{
									uploadFailed(params.toString(), finalUrl, responseString, null);
								}
								LogUtil.i(TAG, obj.getInfo());
							}
						}
					}
				});
			}
		} 
	}

	/**
	 * Used for failures before any request is sent; it sets the draft to status 2 and posts the
	 * retry notification.
	 */
	private void uploadFailed(){
		sgqDb.updateSgqPublishStatus(publish_id, 2);
		sendUploadFailedNotification();
	}
	
	/**
	 * Used for request failures; it first opens the upload error log screen with the request
	 * params, url and response, then marks and notifies like the other variant.
	 */
	private void uploadFailed(String params,String url,String response,String other){
		GoToOtherActivity.go2UploadErrorLog(mContext, params, url, response, other);
		sgqDb.updateSgqPublishStatus(publish_id, 2);
		sendUploadFailedNotification();
	}
	
	/**
	 * 删除缓存图片
	 */
	private void deleteCacheImages() {
		// Only deletes files whose path contains the "circle" cache directory, so pictures stored
		// elsewhere are kept.
		if(spi.getSgq_pics() != null && spi.getSgq_pics().size() > 0){
			for(int i=0;i<spi.getSgq_pics().size();i++){
				String imagePath = spi.getSgq_pics().get(i);
				if(!TextUtils.isEmpty(imagePath) && imagePath.contains(StorageUtils.getIndividualCacheDirectory(mContext, "circle").getAbsolutePath())){
					File picFile = new File(spi.getSgq_pics().get(i));
					if(picFile != null && picFile.isFile()){
						picFile.delete();
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.i(TAG, "onDestroy");
	}

	/**
	 * 发送上传失败通知
	 */
	private void sendUploadFailedNotification(){
		// Tapping restarts this service with spi and no "needAddToDb" extra, so the retry reuses
		// spi's stored publish id and stops if that row's status is 1.
		NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
				.setSmallIcon(R.drawable.sgk_icon)
				.setContentTitle("手工圈发布失败")
				.setContentText("您有手工圈发布失败，点击重新发布。")
				.setDefaults(Notification.DEFAULT_ALL)
				.setAutoCancel(true);
		Intent intent = new Intent(mContext,SgqSynUploadService.class);
		intent.putExtra("SgqPublishInfo", spi);
		if (intent != null) {
			// Each failure notification uses the draft id as request code with FLAG_UPDATE_CURRENT,
			// so only a later failure of the same draft replaces its extras.
			PendingIntent resultPendingIntent = PendingIntent.getService(
					mContext, publish_id, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			mNotificationManager.notify(publish_id, mBuilder.build());
		}
	}
	
	/**
	 * Has no content intent, so tapping only dismisses it; it shares publish_id as its id, so it
	 * replaces any earlier notification for the same draft.
	 */
	private void sendFailedNotification(String title,String content){
		NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
				.setSmallIcon(R.drawable.sgk_icon)
				.setContentTitle(title)
				.setContentText(content)
				.setDefaults(Notification.DEFAULT_ALL)
				.setAutoCancel(true);
		mNotificationManager.notify(publish_id, mBuilder.build());
	}
}
