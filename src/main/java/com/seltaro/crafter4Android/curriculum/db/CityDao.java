/*
 * Thin access object that reads all cities through the shared city helper; only classes in this
 * package can construct it.
 */
package com.seltaro.crafter4Android.curriculum.db;

import android.content.Context;

import java.util.List;

/**
 * 城市表的访问
 */
public class CityDao {

	private final CityDBHelper helper;

	CityDao(Context context) {
		helper = CityDBHelper.getInstance(context);
	}

	public List<City> loadAll() {
		return helper.loadAll();
	}
}
