/*
 * Computes the cache size text off the UI thread and shows it in the given TextView when done.
 */
package com.seltaro.crafter4Android.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

/**
 * 计算手机缓存数据
 */
public class CacheTask  extends AsyncTask<Void, Void, String>{
	
	Context context;
	TextView text;
	
	public CacheTask(Context ctx,TextView tv) {
		context = ctx;
		text = tv;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		
		// Runs on the background thread; the returned string goes unchanged to onPostExecute.
		return FileUtils.getCacheSize(context);
	}

	@Override
	protected void onPostExecute(String result) {
		// A null TextView is allowed and simply drops the result.
		if (text != null) {
			text.setText(result);
		}
	}
	
}
