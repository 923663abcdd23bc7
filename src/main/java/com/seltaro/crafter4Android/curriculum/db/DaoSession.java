/*
 * Creates one CityDao per session; every session's dao uses the same shared helper.
 */
package com.seltaro.crafter4Android.curriculum.db;

import android.content.Context;

/**
 * 本地库的会话: 取各表的 Dao
 */
public class DaoSession {

	private final CityDao cityDao;

	public DaoSession(Context context) {
		cityDao = new CityDao(context);
	}

	public CityDao getCityDao() {
		return cityDao;
	}
}
