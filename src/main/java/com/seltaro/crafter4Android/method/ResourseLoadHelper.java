/*
 * Fetches tutorial resources with a GET and parses the body into CourseMakeResourse. It can save
 * categories, materials and tools through CourseDao, then reports to a listener, which sees a
 * start call and later a finish call carrying the parsed result or null.
 */
package com.seltaro.crafter4Android.method;

import android.content.Context;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.make.bean.CourseMakeResourse;
import com.seltaro.crafter4Android.make.dao.CourseDao;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import org.apache.http.Header;

/**
 * 教程资源(分类、材料、工具)的加载
 */
public class ResourseLoadHelper {

	public interface onResourseLoadListener {
		void onResourseLoadStart();

		/** 失败时resourse为null */
		void onResourseLoadFinish(CourseMakeResourse resourse);
	}

	/**
	 * Convenience form that shows a tip on failure.
	 */
	public static void onCourseResourseLoad(Context context, String url, boolean isSave, onResourseLoadListener listener) {
		onCourseResourseLoad(context, url, isSave, true, listener);
	}

	/**
	 * @param isSave 是否存入本地数据库
	 * @param isShowTip 失败时是否提示
	 */
	public static void onCourseResourseLoad(final Context context, String url, final boolean isSave,
			final boolean isShowTip, final onResourseLoadListener listener) {
		AsyncHttpUtil.doGet(context, url, new TextHttpResponseHandler() {
			// Kept on the handler so that onSuccess can pass the result to onFinish; it stays null
			// after a network failure.
			CourseMakeResourse resourse;

			@Override
			public void onStart() {
				listener.onResourseLoadStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				resourse = JsonParseUtil.getBean(responseString, CourseMakeResourse.class);
				// A status other than 1 is treated like a parse failure: the result is discarded,
				// so the listener never receives a response whose status is not 1.
				if (resourse != null && resourse.getStatus() == 1) {
					if (isSave) {
						// Saving happens before onFinish, so the database already holds the new
						// lists when the listener gets the resource; the arguments go in the order
						// categories, materials, tools.
						CourseDao.getInstance(context).updateCourseResourse(resourse.getData(), resourse.getMaterial(),
								resourse.getTools());
					}
				} else {
					// Cleared so that onFinish reports null for both a bad status and an
					// unparseable body.
					resourse = null;
					if (isShowTip) {
						ToastUtil.showDataParseFailed(context);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// resourse is not touched here, so finish reports its initial null.
				if (isShowTip) {
					ToastUtil.showNetWorkFailed(context);
				}
			}

			@Override
			public void onFinish() {
				// Runs after success or failure, passing either the saved resource or null.
				listener.onResourseLoadFinish(resourse);
			}
		});
	}
}
