/*
 * Empty started service; onBind returns null, so clients can start and stop it but not bind to it.
 */
package com.seltaro.crafter4Android.curriculum.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 课程视频的下载服务; 主页面退出时把它停下.
 */
public class DownloadMovieService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
