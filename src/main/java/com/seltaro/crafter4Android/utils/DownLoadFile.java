/*
 * Downloads files to external storage in two ways. The first is an in-app HTTP GET that holds the
 * whole body in memory, writes it to a fixed folder and announces the saved path by broadcast. The
 * second hands the request to the system DownloadManager.
 */
package com.seltaro.crafter4Android.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;

/**
 * 下载文件到指定文件夹
 *
 */
public class DownLoadFile {
	
	/**
	 * 获取下载目录
	 * @return
	 */
	public static String getDownLoadDirPath(final Context context){
		// The context is not used; the path is the crafter/downLoad folder under the primary
		// external storage root.
		return Environment.getExternalStorageDirectory() + "/crafter/downLoad";
	}
	
	/**
	 * 开始下载文件 下载完毕之后发送广播 com.seltaro.crafter4Android.download_file_success
	 * @param sourceUrl	图片的网络地址
	 * @param name 文件名称 （包含文件类型）
	 * @param context 
	 * 
	 */
	public static void downLoadFile(String sourceUrl , final String name ,final Context context){
		// The handler accepts only these four content types; other responses do not reach
		// onSuccess.
		AsyncHttpUtil.doGet(context, sourceUrl, new BinaryHttpResponseHandler(new String []{"image/jpeg","image/png","application/octet-stream","application/vnd.android.package-archive"}) {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] binaryData) {
				// Nothing is written unless both a body and a context are present.
				if(binaryData == null || context == null){
					return;
				}
				File file = new File(getDownLoadDirPath(context));
				if(!file.exists()){
					// mkdirs also creates any missing parent directories.
					file.mkdirs();
				}
				FileOutputStream fos = null;
				// name becomes the file name inside the download folder, and an existing file with
				// that name is overwritten.
				String filePATH = new File(file, name).getPath();
				try {
					 fos = new FileOutputStream(filePATH);
					 fos.write(binaryData, 0, binaryData.length);
					 fos.flush();
					 // The broadcast carries the saved path under download_file_path and is sent
					 // only after the write and flush succeed.
					 Intent intent = new Intent("com.seltaro.crafter4Android.download_file_success");
					 intent.putExtra("download_file_path", filePATH);
					 context.sendBroadcast(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					if(fos != null){
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] binaryData, Throwable error) {
				String loadError = "load file error";
				try {
					// Logs the response body as UTF-8 text; a null body throws, and the fixed
					// message is logged instead.
					loadError = new String(binaryData, "utf-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				LogUtil.e(loadError);
			}
		});
	}
	
	/**
	 * 调出DownLoadManager 下载文件
	 * @param context
	 * @param path 文件的path
	 * @param id 文件的id
	 */
	public static void onDownLoadFile(final Context context,String path,String id) {
		// A null or empty path does nothing.
		if(!TextUtils.isEmpty(path)){
			DownloadManager mMgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			Uri uri = Uri.parse(path);
			DownloadManager.Request request = new DownloadManager.Request(uri);		
			request.setShowRunningNotification(true);
			request.setVisibleInDownloadsUi(true);
			// Downloads only over Wi-Fi and not while roaming, into the downLoad folder of the
			// app's external files directory, with id as the file name.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
			request.setAllowedOverRoaming(false);
			request.setDestinationInExternalFilesDir(context, "downLoad",id);
			
			try {
				// If enqueueing fails, a toast is shown instead of the exception reaching the
				// caller.
				mMgr.enqueue(request);
			} catch (Exception e) {
				ToastUtil.show(context, "亲，您的设备不支持此操作！");
			}	
		}
	}
}
