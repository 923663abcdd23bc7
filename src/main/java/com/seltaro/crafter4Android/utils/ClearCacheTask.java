/*
 * Clears all cached data through ImageLoadUtil in the background, then hides the progress bar and
 * shows an emptied TextView.
 */
package com.seltaro.crafter4Android.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ClearCacheTask extends AsyncTask<Void, Void, Void> {

	ProgressBar progress;
	TextView text;

	Context context;

	public ClearCacheTask(Context ctx, ProgressBar pb, TextView tv) {
		progress = pb;
		text = tv;
		context = ctx;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// 清除所有缓存
		ImageLoadUtil.clearAllCache(context);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// The progress bar is optional; it is hidden only when it is present and currently shown.
		if (progress != null && progress.isShown()) {
			progress.setVisibility(View.GONE);
		}
		
		// text has no null check, so the TextView must be given.
		text.setVisibility(View.VISIBLE);
		text.setText("");
	}
}
