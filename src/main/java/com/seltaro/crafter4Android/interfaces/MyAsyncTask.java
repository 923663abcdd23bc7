/*
 * Splits work into a background step producing a value and a completion step receiving it.
 */
package com.seltaro.crafter4Android.interfaces;

public interface MyAsyncTask<T> {
	public T doInBackground();
	public void onCompleted(T t);
}
