/*
 * Runs a MyAsyncTask's work on an AsyncTask background thread and passes its result to onCompleted
 * on the UI thread. One overload drops the result when the given activity is finishing; the other
 * always delivers it.
 */
package com.seltaro.crafter4Android.utils;

import android.app.Activity;
import android.os.AsyncTask;

import com.seltaro.crafter4Android.interfaces.MyAsyncTask;

public class AsyncTaskUtil {

	/**
	 * 异步操作，activity 结束后不再回调结果
	 * 
	 * @param activity
	 * @param asyncTask
	 * @param <T>
	 */
	public static <T>void asyncTask(final Activity activity,final MyAsyncTask<T> asyncTask){
		// Fails at once on the calling thread instead of inside the background task.
		if(asyncTask ==null){
			throw new IllegalArgumentException("This asyncTask can not be null.");
		}
		
		AsyncTask<Void, Void, T> task = new AsyncTask<Void, Void, T>() {

			@Override
			protected T doInBackground(Void... params) {
				return asyncTask.doInBackground();
			}

			@Override
			protected void onPostExecute(T result) {
				// activity is first dereferenced here, so a null activity throws on the UI thread
				// after the work has finished.
				if (!activity.isFinishing()) {
					asyncTask.onCompleted(result);
				}
			}
		};
		// Each call builds a new AsyncTask, because an AsyncTask instance can be executed only
		// once; execute should be called from the UI thread.
		task.execute();
	}

	/**
	 * 异步操作
	 * 
	 * @param asyncTask
	 * @param <T>
	 */
	public static <T> void asyncTask(final MyAsyncTask<T> asyncTask) {
		if (asyncTask == null) {
			throw new IllegalArgumentException("This asyncTask can not be null.");
		}

		AsyncTask<Void, Void, T> task = new AsyncTask<Void, Void, T>() {

			@Override
			protected T doInBackground(Void... params) {
				return asyncTask.doInBackground();
			}

			@Override
			protected void onPostExecute(T result) {
				asyncTask.onCompleted(result);
			}
		};
		task.execute();
	}
}
