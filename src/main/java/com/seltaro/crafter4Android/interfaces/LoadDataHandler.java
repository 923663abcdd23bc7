/*
 * Receives a load result as a response string: network success, stored data needing refresh or
 * not, or failure.
 */
package com.seltaro.crafter4Android.interfaces;

/**
 * 下载返回处理
 * 
 */
public interface LoadDataHandler {
	public void loadDataFromNetSuccess(String response);

	public void loadDataFromDBNeedRefresh(String response);

	public void loadDataFromDBNotRefresh(String response);

	public void loadDataFailed(String response);
}
