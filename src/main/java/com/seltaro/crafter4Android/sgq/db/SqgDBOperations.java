/*
 * Stores and reads one user's pending publish entries and three category caches in a local SQLite
 * database obtained through SgqDBOpenHelper: all categories with a select flag, selected
 * categories and unselected categories. Every table is scoped by the user id from SgkUserInfoUtil.
 * Most methods open the helper's writable database on entry and close the helper before returning,
 * so callers don't hold a connection. The add methods first clear the current user's rows through
 * deleteTable, which also resets the table's sqlite_sequence entry. Category readers judge a cache
 * by the first row they read and return an empty list once it is more than CATE_EFFECTIVE_TIME
 * old.
 */
package com.seltaro.crafter4Android.sgq.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.seltaro.crafter4Android.sgq.bean.SgqCateInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqPublishInfo;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;

import java.util.ArrayList;

public class SqgDBOperations {

	/**
	 * Set by open(); it stays null if the first open fails and keeps its reference after close().
	 */
	private SQLiteDatabase db;

	private SgqDBOpenHelper dbHelper;

	private Context context;

	private static final String TAG = "SqgDBOperations";
	
	/**
	 * 24*60*60*1000 = 86,400,000 ms, one day; this is the freshness window applied by
	 * isCateExpire.
	 */
	private static final long CATE_EFFECTIVE_TIME = 24 * 60 * 60 * 1000;

	public SqgDBOperations(Context context) {
		this.context = context;
		dbHelper = new SgqDBOpenHelper(context);
	}

	/**
	 * Exceptions from getWritableDatabase are printed and swallowed, so later code may see db as
	 * null or as the reference left by an earlier call.
	 */
	public void open() {
		try {
			db = dbHelper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closing the helper closes the database it handed out; db is not cleared, so each method
	 * calls open() again before using it.
	 */
	public void close() {
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	public ArrayList<SgqPublishInfo> queryAllFailedSgq() {
		open();
		String sql = "select * from sgq_publishing where sgq_user_id=?";
		String[] selectionArgs = { SgkUserInfoUtil.getUserId(context) };
		ArrayList<SgqPublishInfo> sgqList = new ArrayList<SgqPublishInfo>();
		if (db != null) {
			Cursor cursor = db.rawQuery(sql, selectionArgs);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					SgqPublishInfo spi = new SgqPublishInfo();
					// addSgq stores the category ids as one "&"-joined string; "3&7" splits back
					// to ["3","7"], and a stored "" yields a one-element array holding "".
					String[] cates = cursor.getString(cursor
							.getColumnIndex("sgq_cate_id")).split("&");
					spi.setSgq_cate_id(cates);
					spi.setSgq_content_type(cursor.getString(cursor
							.getColumnIndex("sgq_content_type")));
					spi.setSgq_publish_id(cursor.getInt(cursor
							.getColumnIndex("sgq_publish_id")));
					spi.setSgq_publish_status(cursor.getInt(cursor
							.getColumnIndex("sgq_publish_status")));
					spi.setSgq_subject(cursor.getString(cursor
							.getColumnIndex("sgq_subject")));
					spi.setSgq_user_id(cursor.getString(cursor
							.getColumnIndex("sgq_user_id")));

					// Pictures sit in numbered columns sgq_pic_0 to sgq_pic_(count-1); a count of
					// 2 reads sgq_pic_0 and sgq_pic_1, and a count of 0 gives an empty list.
					int pic_count = cursor.getInt(cursor
							.getColumnIndex("sgq_pic_count"));
					ArrayList<String> pics = new ArrayList<String>();
					for (int i = 0; i < pic_count; i++) {
						String pic = cursor.getString(cursor
								.getColumnIndex("sgq_pic_" + i));
						pics.add(pic);
					}
					spi.setSgq_pics(pics);

					sgqList.add(spi);
				}
			}
			cursor.close();
			close();
		}
		return sgqList;
	}

	/**
	 * Clears the current user's rows in the publish table, then inserts the given entry.
	 * @return the id of the new row, or -1 if the insert failed
	 */
	public int addSgq(SgqPublishInfo spi) {
		// deleteTable opens and closes the helper itself, so it must run before this open(). It
		// removes rows matching the logged-in user's id, while the new row takes its user id from
		// spi.
		deleteTable("sgq_publishing");
		open();
		ContentValues cv = new ContentValues();
		cv.put("sgq_add_time", System.currentTimeMillis());
		String cate_id = "";
		// Joins ids with "&" and no trailing separator: ["3","7"] becomes "3&7", a single id is
		// stored as is, and an empty array stores "".
		for (int i = 0; i < spi.getSgq_cate_id().length; i++) {
			if (i == 0) {
				cate_id = cate_id + spi.getSgq_cate_id()[i];
			} else {
				cate_id = cate_id + "&" + spi.getSgq_cate_id()[i];
			}
		}
		cv.put("sgq_cate_id", cate_id);
		cv.put("sgq_content_type", spi.getSgq_content_type());
		cv.put("sgq_publish_status", spi.getSgq_publish_status());
		cv.put("sgq_subject", spi.getSgq_subject());
		cv.put("sgq_user_id", spi.getSgq_user_id());
		// With null pics neither sgq_pic_count nor any picture column is written.
		if (spi.getSgq_pics() != null) {
			cv.put("sgq_pic_count", spi.getSgq_pics().size());
			for (int i = 0; i < spi.getSgq_pics().size(); i++) {
				cv.put("sgq_pic_" + i, spi.getSgq_pics().get(i));
			}
		}
		long id = db.insert("sgq_publishing", null, cv);
		close();
		int publish_id = -1;
		// insert returns -1 on failure; any non-negative row id is narrowed to int.
		if (id >= 0) {
			publish_id = (int) id;
		}
		return publish_id;
	}

	/**
	 * Matches on the publish id alone, with no user filter; an id with no row updates nothing.
	 */
	public void updateSgqPublishStatus(int sgqPublishId, int sgqPublishStatus) {
		open();
		ContentValues cv = new ContentValues();
		cv.put("sgq_publish_status", sgqPublishStatus);
		String whereClause = "sgq_publish_id=?";
		String[] args = { sgqPublishId + "" };
		db.update("sgq_publishing", cv, whereClause, args);
		close();
	}

	/**
	 * Returns the stored status of that entry for the current user, or -1 when no row matches.
	 */
	public int querySgqPublishStatus(int sgqPublishId) {
		open();
		String sql = "select * from sgq_publishing where sgq_user_id=? and sgq_publish_id=" + sgqPublishId;
		String[] selectionArgs = { SgkUserInfoUtil.getUserId(context) };
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		int i = -1;
		if (cursor != null && cursor.moveToFirst()) {
			i = cursor.getInt(cursor.getColumnIndex("sgq_publish_status"));
			cursor.close();
		} else {
			cursor.close();
		}
		return i;
	}

	/**
	 * delete returns a row count, which is not negative, so this returns true whenever the call
	 * completes, including when zero rows matched.
	 */
	public boolean deleteSgqPublish(int sgqPublishId) {
		open();
		String whereClause = "sgq_publish_id=?";
		String[] args = { sgqPublishId + "" };
		int id = db.delete("sgq_publishing", whereClause,
				args);
		LogUtil.i(TAG, "deleteSgqPublish>>id>>" + id);
		close();
		return id >= 0 ? true : false;
	}

	/**
	 * A null or empty list leaves the cached categories untouched. Otherwise the user's rows are
	 * replaced, each stamped with the current time that queryCates later checks.
	 */
	public void addCates(ArrayList<SgqCateInfo> cateList) {
		if (cateList != null && cateList.size() > 0) {
			deleteTable("sgq_cate");
			open();
			for (SgqCateInfo sgqCateInfo : cateList) {
				ContentValues cv = new ContentValues();
				cv.put("sgq_user_id", SgkUserInfoUtil.getUserId(context));
				cv.put("sgq_cate_id", sgqCateInfo.getCate_id());
				cv.put("cate_name", sgqCateInfo.getCate_name());
				cv.put("cate_pic", sgqCateInfo.getCate_pic());
				// is_selete is the column name that queryCates and updateCates also read and
				// write.
				cv.put("is_selete", sgqCateInfo.getIs_select());
				cv.put("cate_update_time", System.currentTimeMillis());
				db.insert("sgq_cate", null, cv);
			}

			close();
		}
	}

	/**
	 * Works in two passes: every category of the user is set to "0", then each listed id is set to
	 * "1". Listed ids with no stored row change nothing, and cate_update_time is left as is, so
	 * this doesn't extend the cache's life.
	 */
	public void updateCates(ArrayList<SgqCateInfo> cateList) {
		if (cateList != null && cateList.size() > 0) {
			open();
			ContentValues cv1 = new ContentValues();
			cv1.put("is_selete", "0");
			String whereClause1 = "sgq_user_id=?";
			String[] args1 = {SgkUserInfoUtil.getUserId(context) };
			db.update("sgq_cate", cv1, whereClause1,
					args1);
			for (int i = 0; i < cateList.size(); i++) {
				ContentValues cv = new ContentValues();
				cv.put("is_selete", "1");
				String whereClause = "sgq_cate_id=? and sgq_user_id=?";
				String[] args = { cateList.get(i).getCate_id(), SgkUserInfoUtil.getUserId(context) };
				db.update("sgq_cate", cv,
						whereClause, args);
			}

			close();
		}
	}

	public ArrayList<SgqCateInfo> queryCates() {
		open();
		ArrayList<SgqCateInfo> cateList = new ArrayList<SgqCateInfo>();
		// Ascending order puts the oldest row first, so the single freshness check below judges
		// the whole cache by its oldest entry.
		String sql = "select * from sgq_cate where sgq_user_id=? ORDER BY cate_update_time ASC";
		String[] selectionArgs = { SgkUserInfoUtil.getUserId(context) };
		if (db != null) {
			Cursor cursor = db.rawQuery(sql, selectionArgs);
			if (cursor != null) {
				if (cursor.moveToFirst()) { //判断缓存是否过期
					long updateTime = cursor.getLong(cursor.getColumnIndex("cate_update_time"));
					// Example: a row written 25 hours ago has an age of 90,000,000 ms, above
					// 86,400,000, so the method returns an empty list even though rows exist.
					if(!isCateExpire(updateTime)){//过期
						cursor.close();
						close();
						return cateList;
					}
					
					SgqCateInfo sci = new SgqCateInfo();
					sci.setCate_id(cursor.getString(cursor
							.getColumnIndex("sgq_cate_id")));
					sci.setCate_name(cursor.getString(cursor
							.getColumnIndex("cate_name")));
					sci.setCate_pic(cursor.getString(cursor
							.getColumnIndex("cate_pic")));
					sci.setIs_select(cursor.getString(cursor
							.getColumnIndex("is_selete")));
					cateList.add(sci);
				}
				while (cursor.moveToNext()) {
					SgqCateInfo sci = new SgqCateInfo();
					sci.setCate_id(cursor.getString(cursor
							.getColumnIndex("sgq_cate_id")));
					sci.setCate_name(cursor.getString(cursor
							.getColumnIndex("cate_name")));
					sci.setCate_pic(cursor.getString(cursor
							.getColumnIndex("cate_pic")));
					sci.setIs_select(cursor.getString(cursor
							.getColumnIndex("is_selete")));
					cateList.add(sci);
				}
			}
			cursor.close();
			close();
		}
		return cateList;
	}

	/**
	 * With isGuanfangAdmin equal to "1", only category id "2" is left out; any other value, null
	 * included, leaves out both "1" and "2".
	 */
	public ArrayList<SgqCateInfo> queryCatesPublishable(String isGuanfangAdmin) {
		open();
		Cursor cursor = null;
		String[] columns = { "sgq_cate_id", "cate_name", "cate_pic",
				"is_selete", "cate_update_time" };

		String queryString = "";
		if ("1".equals(isGuanfangAdmin)) {
			queryString = "sgq_cate_id!= ? and sgq_user_id=?";
			String[] selectionArgs = { "2", SgkUserInfoUtil.getUserId(context) };
			cursor = db.query("sgq_cate", columns,
					queryString, selectionArgs, null, null, null, null);
		} else {
			queryString = "sgq_cate_id!= ? and sgq_cate_id!=? and sgq_user_id=?";
			String[] selectionArgs = { "1", "2", SgkUserInfoUtil.getUserId(context) };
			cursor = db.query("sgq_cate", columns,
					queryString, selectionArgs, null, null, null, null);
		}
		ArrayList<SgqCateInfo> cateList = new ArrayList<SgqCateInfo>();
		if (cursor != null) {
			// The query has no ORDER BY, so the freshness check looks at whichever row SQLite
			// returns first, not necessarily the oldest.
			if (cursor.moveToFirst()) {
				//判断缓存是否过期
				long updateTime = cursor.getLong(cursor.getColumnIndex("cate_update_time"));
				if(!isCateExpire(updateTime)){//过期
					cursor.close();
					close();
					return cateList;
				}
				SgqCateInfo sci = new SgqCateInfo();
				sci.setCate_id(cursor.getString(cursor
						.getColumnIndex("sgq_cate_id")));
				sci.setCate_name(cursor.getString(cursor
						.getColumnIndex("cate_name")));
				sci.setCate_pic(cursor.getString(cursor
						.getColumnIndex("cate_pic")));
				sci.setIs_select(cursor.getString(cursor
						.getColumnIndex("is_selete")));
				cateList.add(sci);
			}
			while (cursor.moveToNext()) {
				SgqCateInfo sci = new SgqCateInfo();
				sci.setCate_id(cursor.getString(cursor
						.getColumnIndex("sgq_cate_id")));
				sci.setCate_name(cursor.getString(cursor
						.getColumnIndex("cate_name")));
				sci.setCate_pic(cursor.getString(cursor
						.getColumnIndex("cate_pic")));
				sci.setIs_select(cursor.getString(cursor
						.getColumnIndex("is_selete")));
				cateList.add(sci);
			}
		}
		cursor.close();
		close();
		return cateList;
	}
	
	/**
	 * Like addCates, a null or empty list keeps the previous selection; otherwise the user's rows
	 * are replaced. This table stores no select flag.
	 */
	public void addSelectedCates(ArrayList<SgqCateInfo> cateList) {
		if (cateList != null && cateList.size() > 0) {
			deleteTable("sgq_cate_selected");
			open();
			for (SgqCateInfo sgqCateInfo : cateList) {
				ContentValues cv = new ContentValues();
				cv.put("cate_update_time", System.currentTimeMillis());
				cv.put("cate_name", sgqCateInfo.getCate_name());
				cv.put("sgq_cate_id", sgqCateInfo.getCate_id());
				cv.put("cate_pic", sgqCateInfo.getCate_pic());
				cv.put("sgq_user_id", SgkUserInfoUtil.getUserId(context));
				db.insert("sgq_cate_selected", null, cv);
			}
			close();
		}
	}
	
	
	/**
	 * Reads the user's selected categories oldest first with the same one-day rule as queryCates,
	 * filling only id, name and picture.
	 */
	public ArrayList<SgqCateInfo> querySelectedCates() {
		open();
		String sql = "select * from sgq_cate_selected where sgq_user_id=? ORDER BY cate_update_time ASC";
		String[] selectionArgs = { SgkUserInfoUtil.getUserId(context) };
		ArrayList<SgqCateInfo> cateList = new ArrayList<SgqCateInfo>();
		if (db != null) {
			Cursor cursor = db.rawQuery(sql, selectionArgs);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					//判断缓存是否过期
					long updateTime = cursor.getLong(cursor.getColumnIndex("cate_update_time"));
					cursor.getString(cursor.getColumnIndex("sgq_user_id"));
					if(!isCateExpire(updateTime)){//过期
						cursor.close();
						return cateList;
					}
					SgqCateInfo sci = new SgqCateInfo();
					sci.setCate_id(cursor.getString(cursor
							.getColumnIndex("sgq_cate_id")));
					sci.setCate_name(cursor.getString(cursor
							.getColumnIndex("cate_name")));
					sci.setCate_pic(cursor.getString(cursor
							.getColumnIndex("cate_pic")));
					cateList.add(sci);
				}
				while (cursor.moveToNext()) {
					SgqCateInfo sci = new SgqCateInfo();
					sci.setCate_id(cursor.getString(cursor
							.getColumnIndex("sgq_cate_id")));
					sci.setCate_name(cursor.getString(cursor
							.getColumnIndex("cate_name")));
					sci.setCate_pic(cursor.getString(cursor
							.getColumnIndex("cate_pic")));
					cateList.add(sci);
				}
			}
			cursor.close();
		}
		return cateList;
	}
	
	/**
	 * The clear runs before the list check, so a null or empty list empties the user's unselected
	 * cache, unlike addSelectedCates.
	 */
	public void addUnselectCates(ArrayList<SgqCateInfo> cateList) {
		deleteTable("sgq_cate_unselect");
		
		if (cateList != null && cateList.size() > 0) {
			open();
			for (SgqCateInfo sgqCateInfo : cateList) {
				ContentValues cv = new ContentValues();
				cv.put("cate_update_time", System.currentTimeMillis());
				cv.put("cate_name", sgqCateInfo.getCate_name());
				cv.put("sgq_cate_id", sgqCateInfo.getCate_id());
				cv.put("cate_pic", sgqCateInfo.getCate_pic());
				cv.put("sgq_user_id", SgkUserInfoUtil.getUserId(context));
				db.insert("sgq_cate_unselect", null, cv);
			}
			close();
		}
	}
	
	
	/**
	 * Reads the user's unselected categories oldest first and returns an empty list when the
	 * oldest row is older than one day.
	 */
	public ArrayList<SgqCateInfo> queryUnselectedCates() {
		open();
		String sql = "select * from sgq_cate_unselect where sgq_user_id=? ORDER BY cate_update_time ASC";
		String[] selectionArgs = { SgkUserInfoUtil.getUserId(context) };
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		ArrayList<SgqCateInfo> cateList = new ArrayList<SgqCateInfo>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				//判断缓存是否过期
				long updateTime = cursor.getLong(cursor.getColumnIndex("cate_update_time"));
				if(!isCateExpire(updateTime)){//过期
					cursor.close();
					return cateList;
				}
				SgqCateInfo sci = new SgqCateInfo();
				sci.setCate_id(cursor.getString(cursor
						.getColumnIndex("sgq_cate_id")));
				sci.setCate_name(cursor.getString(cursor
						.getColumnIndex("cate_name")));
				sci.setCate_pic(cursor.getString(cursor
						.getColumnIndex("cate_pic")));
				cateList.add(sci);
			}
			while (cursor.moveToNext()) {
				SgqCateInfo sci = new SgqCateInfo();
				sci.setCate_id(cursor.getString(cursor
						.getColumnIndex("sgq_cate_id")));
				sci.setCate_name(cursor.getString(cursor
						.getColumnIndex("cate_name")));
				sci.setCate_pic(cursor.getString(cursor
						.getColumnIndex("cate_pic")));
				cateList.add(sci);
			}
		}
		cursor.close();
		return cateList;
	}

	/**
	 * 
	 * @param updateTime
	 * @return  true表示缓存未过期，false表示缓存已过期
	 */
	private boolean isCateExpire(long updateTime) {
		long currentTime = System.currentTimeMillis();
		// Returns true while the age is at most CATE_EFFECTIVE_TIME. An age of exactly 86,400,000
		// ms still counts as fresh, and a future updateTime gives a negative age, which also
		// counts as fresh.
		if((currentTime - updateTime) <= CATE_EFFECTIVE_TIME){
			return true;
		}
		return false;
	}

	/**
	 * Deletes the current user's rows from the given table and resets its autoincrement sequence.
	 * 
	 * @param tableName
	 * @return the number of deleted rows, or -1 if the delete failed
	 */
	public int deleteTable(String tableName) {
		// Opens and closes on its own, so callers must call it before their own open().
		open();
		int count = -1;
		try {
			String whereString = "sgq_user_id=?";
			String[] args = { SgkUserInfoUtil.getUserId(context)};
			count = db.delete(tableName, whereString, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even if the delete threw, while db is still open.
		revertSeq(tableName);
		close();
		
		return count;
	}
	

	private void revertSeq(String tableName) {
		// Setting seq to 0 makes the next AUTOINCREMENT id start at 1 again. This covers the whole
		// table, not just the current user's rows, and it changes nothing when the table has no
		// sqlite_sequence row.
		String sql = "update sqlite_sequence set seq=0 where name='"+tableName+"'";
		db.execSQL(sql);
	}
}
