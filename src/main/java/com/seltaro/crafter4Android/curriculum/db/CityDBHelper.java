/*
 * Keeps the city list in a one-table SQLite database behind one shared helper. loadAll reads every
 * row into City objects, getCityStateByCode reads one row's state, and replaceAll swaps the whole
 * table inside a single transaction.
 */
package com.seltaro.crafter4Android.curriculum.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地城市库 (由 LbsCityUpdateService 从服务器的城市列表写入)
 */
public class CityDBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "crafter4Android_city.db";
	private static final String TABLE_CITY = "city";
	/**
	 * One helper for the process, built on the first getInstance; the method is synchronized so
	 * two first calls cannot build two.
	 */
	private static CityDBHelper instance;

	private CityDBHelper(Context context) {
		// The application context keeps the shared helper from holding an Activity alive.
		super(context.getApplicationContext(), DB_NAME, null, 1);
	}

	public static synchronized CityDBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new CityDBHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// code is the primary key; pinyin and pinned have no columns.
		db.execSQL("CREATE TABLE IF NOT EXISTS city (code VARCHAR(20) PRIMARY KEY, name VARCHAR(100),"
				+ " c_state INTEGER, latitude REAL, longitude REAL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 编码对应城市的状态; 库里没有该城市时为 0 */
	public int getCityStateByCode(String code) {
		// A null code is bound as an empty string because null bind arguments are rejected, so it
		// matches no row unless one has an empty code, and the result is 0.
		Cursor cursor = getReadableDatabase().query(TABLE_CITY, new String[] { "c_state" }, "code=?",
				new String[] { code == null ? "" : code }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	public List<City> loadAll() {
		List<City> list = new ArrayList<City>();
		Cursor cursor = getReadableDatabase().query(TABLE_CITY, null, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				City city = new City();
				city.setCode(cursor.getString(cursor.getColumnIndex("code")));
				city.setName(cursor.getString(cursor.getColumnIndex("name")));
				city.setC_state(cursor.getInt(cursor.getColumnIndex("c_state")));
				city.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
				city.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
				list.add(city);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** 用新列表替换全部城市 */
	public void replaceAll(List<City> cities) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// Delete and inserts commit together; if anything throws before
			// setTransactionSuccessful, endTransaction rolls back and the old rows stay. An empty
			// list leaves the table empty.
			db.delete(TABLE_CITY, null, null);
			for (City city : cities) {
				ContentValues cv = new ContentValues();
				cv.put("code", city.getCode());
				cv.put("name", city.getName());
				cv.put("c_state", city.getC_state());
				cv.put("latitude", city.getLatitude());
				cv.put("longitude", city.getLongitude());
				// replace rather than insert, so a repeated code overwrites the earlier row: three
				// input cities with two sharing a code end as two rows.
				db.replace(TABLE_CITY, null, cv);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
