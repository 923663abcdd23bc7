/*
 * Creates the local SQLite store for sgq: one table of posts waiting to be published and three
 * category tables that share one schema. SQLiteOpenHelper runs onCreate the first time the
 * database file is opened at version 1.
 */
package com.seltaro.crafter4Android.sgq.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 手工圈本地库: 待发布的手工圈 (sgq_publishing, 最多 9 张图 sgq_pic_0..8), 圈子分类及已选/未选的圈子
 */
public class SgqDBOpenHelper extends SQLiteOpenHelper {

	private static final String SGQ_DB = "crafter4Android_sgq.db";
	private static final int DB_VERSION = 1;
	private static final int MAX_PICS = 9;

	public SgqDBOpenHelper(Context context) {
		super(context, SGQ_DB, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer publishing = new StringBuffer();
		publishing.append("CREATE TABLE IF NOT EXISTS sgq_publishing (");
		publishing.append("sgq_publish_id INTEGER PRIMARY KEY AUTOINCREMENT,");
		publishing.append("sgq_user_id VARCHAR(100),");
		publishing.append("sgq_add_time INTEGER,");
		publishing.append("sgq_cate_id VARCHAR(300),");
		publishing.append("sgq_content_type VARCHAR(20),");
		publishing.append("sgq_publish_status INTEGER,");
		publishing.append("sgq_subject TEXT,");
		publishing.append("sgq_pic_count INTEGER");
		// Each picture column starts with a comma because sgq_pic_count above ends without one.
		// With MAX_PICS at 9, this adds sgq_pic_0 through sgq_pic_8.
		for (int i = 0; i < MAX_PICS; i++) {
			publishing.append(",sgq_pic_" + i + " VARCHAR(300)");
		}
		publishing.append(")");
		db.execSQL(publishing.toString());
		// All three tables get the same columns from one string. IF NOT EXISTS leaves a table that
		// already exists untouched.
		for (String table : new String[] { "sgq_cate", "sgq_cate_selected", "sgq_cate_unselect" }) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "sgq_user_id VARCHAR(100), sgq_cate_id VARCHAR(100), cate_name VARCHAR(100),"
					+ "cate_pic VARCHAR(300), is_selete VARCHAR(10), cate_update_time INTEGER)");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
