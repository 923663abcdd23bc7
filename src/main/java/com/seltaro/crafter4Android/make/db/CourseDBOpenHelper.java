/*
 * Creates and migrates the local SQLite database holding courses being made, their steps,
 * categories, materials and tools. onCreate builds the current schema in one pass, while onUpgrade
 * replays numbered steps from the stored version up to DB_VERSION, so a fresh install never runs
 * migrations. The step table's definition lives in V2createTable, which both paths call, so fresh
 * and migrated databases share one layout. The version 2 migration reads the old step columns with
 * getColumNames before rebuilding the table, and that order is needed for the data copy.
 */
package com.seltaro.crafter4Android.make.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.seltaro.crafter4Android.utils.LogUtil;

public class CourseDBOpenHelper extends SQLiteOpenHelper {

    private final String TAG = CourseDBOpenHelper.class.getSimpleName();
    
    /**
     * Database file name; changing it makes the framework open a new, empty file and run onCreate
     * there instead of migrating.
     */
    private static final String COURSE_CREATEING_DB = "crafter4Android_course_createing.db";
    /**
     * Each bump needs a matching case in onUpgrade and a matching change in onCreate, or fresh and
     * upgraded databases will differ.
     */
    private static final int DB_VERSION = 3;
    
    /**
     * The CREATE statements in onCreate and V2createTable spell these names as literals, so a
     * rename here must be made there too.
     */
    public static final String TABLE_COURSE_CREATING = "crafter4Android_course_creating";
    public static final String TABLE_STEP_CREATING = "crafter4Android_course_creating_step";
    public static final String TABLE_COURSE_CATEGORY = "crafter4Android_course_category";
    public static final String TABLE_COURSE_MATERIAL = "crafter4Android_course_material";
    public static final String TABLE_COURSE_TOOLS = "crafter4Android_course_tools";

    public CourseDBOpenHelper(Context context) {
        super(context, COURSE_CREATEING_DB, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //course creating table
        StringBuffer sBufferCourseMaking = new StringBuffer();
        // Runs only when the file has no schema yet, so this must already hold every column the
        // upgrade steps add.
        sBufferCourseMaking.append("CREATE TABLE IF NOT EXISTS crafter4Android_course_creating (");
        sBufferCourseMaking.append("course_userid VARCHAR(100) NOT NULL,");
        sBufferCourseMaking.append("course_id VARCHAR(100) PRIMARY KEY NOT NULL,");
        sBufferCourseMaking.append("course_title VARCHAR(300),");
        sBufferCourseMaking.append("course_breif VARCHAR(1000),");
        sBufferCourseMaking.append("course_category VARCHAR(100),");
        sBufferCourseMaking.append("course_category2 VARCHAR(100),");
        sBufferCourseMaking.append("course_categoryn VARCHAR(200),");
        sBufferCourseMaking.append("course_categoryn2 VARCHAR(200),");
        sBufferCourseMaking.append("course_materials VARCHAR,");
        sBufferCourseMaking.append("course_tools VARCHAR,");
        sBufferCourseMaking.append("course_cover_pic_path VARCHAR(200),");
        sBufferCourseMaking.append("course_cover_pic_standard_path VARCHAR(200),");
        sBufferCourseMaking.append("course_cover_gaussianblur_pic_path VARCHAR(200),");
        sBufferCourseMaking.append("course_cover_synchron INTEGER,");
        sBufferCourseMaking.append("course_step_number INTEGER,");
        sBufferCourseMaking.append("course_difficult VARCHAR(300),");
        sBufferCourseMaking.append("course_coast_time VARCHAR(300),");
        sBufferCourseMaking.append("course_tips TEXT,");
        sBufferCourseMaking.append("course_sellable INTEGER,");
        sBufferCourseMaking.append("course_mt_sellable INTEGER,");
        sBufferCourseMaking.append("course_product_sellable INTEGER,");
        sBufferCourseMaking.append("course_mt_price VARCHAR(100),");
        sBufferCourseMaking.append("course_product_price VARCHAR(100),");
        sBufferCourseMaking.append("course_edit INTEGER,");
        sBufferCourseMaking.append("course_dirty INTEGER,");
        sBufferCourseMaking.append("synchrons_type INTEGER,");
        sBufferCourseMaking.append("synchrons_running INTEGER,");
        sBufferCourseMaking.append("made_time VARCHAR(300))");//the last column doesn't need comma, 
        db.execSQL(sBufferCourseMaking.toString());
        
        //course creating steps table
        V2createTable(db);
        
        //category table
        StringBuffer sBufferCourseCategory = new StringBuffer();
        // category_search_logo is also added by V3updateTable; the two definitions must stay
        // identical.
        sBufferCourseCategory.append("CREATE TABLE IF NOT EXISTS crafter4Android_course_category (");
        sBufferCourseCategory.append("category_id VARCHAR(100) PRIMARY KEY NOT NULL,");
        sBufferCourseCategory.append("category_name VARCHAR(300) NOT NULL,");
        sBufferCourseCategory.append("category_leve INTEGER,");
        sBufferCourseCategory.append("category_parent_cateId VARCHAR(100) ,");
        sBufferCourseCategory.append("category_search_logo VARCHAR(200) ,");
        sBufferCourseCategory.append("category_logo VARCHAR(200))");//the last column doesn't need comma
        db.execSQL(sBufferCourseCategory.toString());
        
        //course material 材料
        StringBuffer sBufferCourseMaterial = new StringBuffer();
        sBufferCourseMaterial.append("CREATE TABLE IF NOT EXISTS crafter4Android_course_material (");
        sBufferCourseMaterial.append("category_id VARCHAR(100) NOT NULL,");
        sBufferCourseMaterial.append("material_id VARCHAR(100) NOT NULL,");
        sBufferCourseMaterial.append("material_name VARCHAR(300),");
        // Composite key: one material id may repeat across categories but only once per category.
        sBufferCourseMaterial.append("PRIMARY KEY(category_id,material_id))");
        db.execSQL(sBufferCourseMaterial.toString());
        
        //course tools 工具
        StringBuffer sBufferCourseTools = new StringBuffer();
        sBufferCourseTools.append("CREATE TABLE IF NOT EXISTS crafter4Android_course_tools (");
        sBufferCourseTools.append("category_id VARCHAR(100) NOT NULL,");
        sBufferCourseTools.append("tool_id VARCHAR(100) NOT NULL,");
        sBufferCourseTools.append("tool_name VARCHAR(300),");
        sBufferCourseTools.append("PRIMARY KEY(category_id,tool_id))");
        db.execSQL(sBufferCourseTools.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.e(TAG, "教程创建有关数据库更新");
        // Steps run in order from the version after the stored one. For example, old 1 and new 3
        // run case 2 and then case 3, while old 2 and new 3 run only case 3.
        int upgradeTo = oldVersion + 1;
        while (upgradeTo <= newVersion) {
            switch (upgradeTo) {
                case 2:
                    updateVersion2(db);
                    break;
                case 3:
                    V3updateTable(db);
                    break;
                // Versions with no schema change fall through here and the loop just moves on.
                default:
                    break;
            }
            upgradeTo++;
        }
    }
    
    /**
     * The empty body accepts an older app opening a newer file and leaves the schema unchanged.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 不处理降级，默认实现会抛异常
    }
    
    /**
     * SQLite rejects adding a column that already exists, so this must only reach databases
     * created before version 3.
     */
    private void V3updateTable(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + TABLE_COURSE_CATEGORY + " ADD COLUMN category_search_logo VARCHAR(200)");
    }

    private void updateVersion2(SQLiteDatabase db) {
        // Only read in the finally block to pick the log message; the commit itself depends on
        // setTransactionSuccessful.
        boolean success = false;
        try {
            // All the statements below share this transaction, so a failure at any point rolls the
            // step table back to its old form.
            db.beginTransaction();
            // Must be read before the rename, while the table still has its version 1 name and
            // columns.
            String columnNames = getColumNames(db, TABLE_STEP_CREATING);//获取版本1时“步骤”表中的列名，用于移植数据
            // 修改原表名称
            db.execSQL("ALTER TABLE " + TABLE_STEP_CREATING + " RENAME TO __temp__" + TABLE_STEP_CREATING);
            // 删除原表名称
            db.execSQL("drop table if exists " + TABLE_STEP_CREATING);
            // 创建新版本 表----表名未变化
            V2createTable(db);
            // For example, if the old columns were course_id,step_index,pic_path, the insert
            // targets course_id,step_index,pic_path,thumb_pic_path and selects
            // course_id,step_index,pic_path,pic_path, so each old picture path also fills the new
            // thumbnail column.
            String keyColumNames = columnNames + ",thumb_pic_path";
            String valueColumNames = columnNames + ",pic_path";
            final String SQL_LOAD_DATA = "insert into " // 移植数据
                    + TABLE_STEP_CREATING + " (" + keyColumNames + ")" + " select " + valueColumNames + " " + " from __temp__" + TABLE_STEP_CREATING;
            // Requires every old column name to exist in the new table, since the same list names
            // both sides.
            db.execSQL(SQL_LOAD_DATA);
            // 删除临时表
            db.execSQL("DROP TABLE __temp__" + TABLE_STEP_CREATING);

            success = true;
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Rethrown so that opening the database fails instead of continuing with a half-built
            // step table.
            throw new RuntimeException(ex);
        } finally {
            try {
                // Commits if setTransactionSuccessful was reached, otherwise rolls back.
                db.endTransaction();
                if (success) {
                    LogUtil.e(TAG, "数据库升级到版本2成功");
                } else {
                    LogUtil.e(TAG, "数据库升级到版本2失败");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    protected String getColumNames(SQLiteDatabase database, String tableName) {
        String table_info = "PRAGMA table_info(" + tableName + ")";
        Cursor cursor = null;
        String columNames = null;
        try {
            cursor = database.rawQuery(table_info, null);
            if (cursor != null) {
                int nameIndex = cursor.getColumnIndex("name"); // 字段名称 在哪一列
                if (-1 != nameIndex) {
                    // The argument is only an initial capacity, not a limit.
                    StringBuffer sb = new StringBuffer(cursor.getCount());
                    cursor.moveToFirst();// 游标移到第一条记录准备
                    while (!cursor.isAfterLast()) {
                        sb.append(cursor.getString(nameIndex)).append(",");
                        cursor.moveToNext();
                    }// end while
                    columNames = sb.toString();
                    // Strips the trailing comma. If the table has no columns the buffer is empty,
                    // substring(0, -1) throws, the catch below swallows it and null is returned.
                    columNames = columNames.substring(0, columNames.length() - 1);
                    return columNames;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        // Reached with null when the name column is missing or any step above threw.
        return columNames;
    }
    
    /**
     * Shared by onCreate and the version 2 migration so both produce the same step table.
     */
    private void V2createTable(SQLiteDatabase db) {
      //course creating steps table
        StringBuffer sBufferCourseMakingSteps = new StringBuffer();
        sBufferCourseMakingSteps.append("CREATE TABLE IF NOT EXISTS crafter4Android_course_creating_step (");
        sBufferCourseMakingSteps.append("course_id VARCHAR(100) NOT NULL,");
        sBufferCourseMakingSteps.append("step_index INTEGER NOT NULL ,");
        sBufferCourseMakingSteps.append("step_des TEXT,");
        sBufferCourseMakingSteps.append("pic_path VARCHAR(200),");
        sBufferCourseMakingSteps.append("thumb_pic_path VARCHAR(200),");
        sBufferCourseMakingSteps.append("standard_pic_path VARCHAR(200),");
        sBufferCourseMakingSteps.append("synchrons_status INTEGER,");
        // A course can hold only one row per step_index.
        sBufferCourseMakingSteps.append("PRIMARY KEY(course_id,step_index))");//the last column doesn't need comma
        db.execSQL(sBufferCourseMakingSteps.toString());
    }

}
