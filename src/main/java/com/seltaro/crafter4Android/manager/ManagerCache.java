/*
 * Caches JSON strings in a local SQLite database keyed by URL. Each Bean's url, time and json
 * become one row of table "crafter", and the URL column is the primary key. Creating the helper
 * opens a writable database at once, which runs onCreate on first use to create the table.
 * onUpdate stores a Bean with replace, onQuery rebuilds a new Bean from a row, onDelete removes a
 * row by URL, and onClose closes the handle. Only onUpdate and onQuery are synchronized on the
 * instance.
 */
package com.seltaro.crafter4Android.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.seltaro.crafter4Android.db.Bean;

public class ManagerCache extends SQLiteOpenHelper{
	 private static final String CACHE_DB_NAME = "crafter";  
	 private static final int CACHE_DB_VERSION = 1; 
	 private SQLiteDatabase dataBase = null;
	 String KEY_URL="key_url";
	 String KEY_TIME="key_time";
	 String KEY_JSON="key_json";
	 
	 /** 构造方法 **/
	 public ManagerCache(Context context, String name,SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	    getDataBase();  
	 }
	 
	 public ManagerCache(Context context){
		 this(context,CACHE_DB_NAME,null,CACHE_DB_VERSION);
	 }
	 
	 /** 返回一个数据库实例  **/
	 private SQLiteDatabase getDataBase(){  
		 if(dataBase==null){  
			 dataBase=this.getWritableDatabase();  
		 }  
		 // Returns a new getWritableDatabase() call rather than the field; the field only records
		 // that a handle exists, which onClose checks.
		 return this.getWritableDatabase();  
	 }  

	@Override
	public void onCreate(SQLiteDatabase db) {
		dataBase=db;  
		// 创建缓存数据表  
		dataBase.execSQL("CREATE TABLE IF NOT EXISTS "+CACHE_DB_NAME+" ("+
				KEY_URL+" Text PRIMARY KEY, "+KEY_TIME+" TEXT, "+KEY_JSON+" TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	
	public static String getCacheDbName() {
		return CACHE_DB_NAME;
	}

	public static int getCacheDbVersion() {
		return CACHE_DB_VERSION;
	}

	synchronized public boolean onUpdate(Bean b) {  
		  boolean ok = false;
	      
	      ContentValues value = new ContentValues();  
	      value.put(KEY_URL, b.getUrl());
	      value.put(KEY_TIME, b.getTime());
	      value.put(KEY_JSON, b.getJson());
	      
	      // replace deletes any row with the same URL and inserts this one, so an existing entry
	      // is overwritten. A result of -1 means the write failed.
	      long i=getDataBase().replace(CACHE_DB_NAME, null,value);
	      
	      if(i!=-1){
	    	  ok=true;
	      }
	      
	      return ok;  
	}
	  
	/** 查找  **/
	 synchronized public Bean onQuery(String url) {
		Bean curData = null;
		String sqlString = "SELECT * FROM "+CACHE_DB_NAME+" WHERE "+KEY_URL+"=?";
		Cursor cursor = getDataBase().rawQuery(sqlString,new String[] {url});
		if (cursor != null) {
			while (cursor.moveToNext()) 
			{
				try {
					String json = cursor.getString(cursor.getColumnIndex(KEY_JSON));
					String time = cursor.getString(cursor.getColumnIndex(KEY_TIME));
					curData=new Bean();
					curData.setUrl(url);
					curData.setTime(time);
					curData.setJson(json);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			cursor.close();
		}
		// Returns null when no row matches the URL, or when every read of the row threw an
		// exception.
		return curData;  
	}
	  
	  /** 根据URL删除  **/
	 public int onDelete(String url) {  
		return getDataBase().delete(CACHE_DB_NAME,KEY_URL+" = ?",new String[] {url});  
	}

	 /** 关闭所有**/
	public void onClose() {
		if (dataBase != null) {
			dataBase.close();
			this.close();
		}
	}
}
