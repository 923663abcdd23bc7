/*
 * Keeps course-making data in a local SQLite database through one shared instance: reference
 * category, material and tool tables that are replaced as a whole, plus a draft course table and a
 * step table linked by a shared course_id column. Each data method gets the handle from
 * openDatabase and releases it with closeDatabase; the counter between them makes only the first
 * open create the writable database and only the matching last close shut it. Writes run inside a
 * transaction that commits only when setTransactionSuccessful is reached. Exceptions are printed
 * and swallowed, so callers learn the outcome only from a boolean, a count, a possibly empty list
 * or a null course. Most methods are synchronized on the instance and share the db field, which
 * each of them reassigns.
 */
package com.seltaro.crafter4Android.make.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.seltaro.crafter4Android.bean.receive.BeanUserCourseItem;
import com.seltaro.crafter4Android.make.dao.domain.CourseCate;
import com.seltaro.crafter4Android.make.dao.domain.CourseMT;
import com.seltaro.crafter4Android.make.dao.domain.CourseMaterial;
import com.seltaro.crafter4Android.make.dao.domain.CourseTool;
import com.seltaro.crafter4Android.make.dao.domain.UserCourse;
import com.seltaro.crafter4Android.make.dao.domain.UserCourseStep;
import com.seltaro.crafter4Android.make.db.CourseDBOpenHelper;
import com.seltaro.crafter4Android.utils.CourseStepComparator;
import com.seltaro.crafter4Android.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 教程制作数据操作类
 */
public class CourseDao {
	/**
	 * Single shared instance, created lazily by getInstance and reused by every caller.
	 */
	private static CourseDao courseDao = null;
	/**
	 * Static helper built from the Context of the first getInstance call only; contexts passed on
	 * later calls are ignored.
	 */
	private static CourseDBOpenHelper helper;
	private static final String TAG = "CourseDao";
	/**
	 * Number of openDatabase calls not yet matched by closeDatabase. For example, two overlapping
	 * opens raise it to 2; the first close drops it to 1 and leaves the handle open, and only the
	 * second close, reaching 0, closes it.
	 */
	private AtomicInteger mOpenCounter = new AtomicInteger();
	/**
	 * Shared handle that every method overwrites with the result of openDatabase, so all methods
	 * work on the same connection.
	 */
	private SQLiteDatabase db;

	private CourseDao() {
	}

	/**
	 * Static and synchronized, so threads racing on the first call still create exactly one
	 * instance and one helper.
	 */
	public static synchronized CourseDao getInstance(Context context) {
		if (courseDao == null) {
			courseDao = new CourseDao();
			helper = new CourseDBOpenHelper(context);
		}
		return courseDao;
	}

	/**
	 * @功能:多线程操作DB，按引用计数打开
	 */
	public synchronized SQLiteDatabase openDatabase() {
		// The counter is raised before any attempt to open, and only the 0-to-1 transition asks
		// the helper for a writable database; every later call returns the handle already stored
		// in db. If getWritableDatabase throws, the exception is printed, the count stays raised
		// and the previous value of db is returned.
		try {
			int value = mOpenCounter.incrementAndGet();
			LogUtil.e(TAG, "开---value" + value);
			// Count 1 means no other caller holds the database right now, so a fresh handle is
			// needed; the previous one was closed when the count last reached 0.
			if (value == 1) {
				db = helper.getWritableDatabase();
				LogUtil.e(TAG, "db打开成功");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return db;
	}

	/**
	 * Undoes one openDatabase by lowering the counter. The handle is closed only when the count
	 * reaches exactly 0, so nested users such as findCourseCategory calling
	 * findCourseCategorySingleLeve keep the connection alive until the outermost caller releases
	 * it.
	 */
	public synchronized void closeDatabase() {
		try {
			int value = mOpenCounter.decrementAndGet();
			LogUtil.e(TAG, "关---value" + value);
			// The null and isOpen checks skip closing a handle that was never obtained or is
			// already closed.
			if (value == 0 && db != null && db.isOpen()) {
				db.close();
				LogUtil.e(TAG, "db关闭成功");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// /////////////////////////////////////
	// /////////////资源相关///////////////
	// ///////////////////////////////////

	/*
	 * @功能: 看当前是否有教程资源
	 */
	public synchronized boolean isCourseResourseNull() {
		// Reports whether any category row exists; only the category table is checked, not
		// materials or tools. The method returns true both for an empty table and for any
		// exception during the query.
		Cursor categoryCursor = null;
		boolean isNull = false;
		try {
			db = openDatabase();
			categoryCursor = db.query("crafter4Android_course_category", null,
					null, null, null, null, null);
			// On an empty result moveToNext returns false, which is the only non-exception path
			// that sets isNull.
			if (!categoryCursor.moveToNext()) {
				isNull = true;
				LogUtil.e(TAG, "categoryCursor空");
			}
		} catch (Exception e) {
			isNull = true;
			e.printStackTrace();
		} finally {
			// Closes the cursor and then releases the counter inside one try. An exception from
			// the first call is swallowed and skips the second.
			try {
				categoryCursor.close();
				closeDatabase();
			} catch (Exception e) {
			}
		}
		return isNull;
	}

	/*
	 * @功能: 更新教程资源：分类、材料、工具
	 */
	public synchronized boolean updateCourseResourse(List<CourseCate> cates,
			List<CourseMaterial> materials, List<CourseTool> tools) {
		// Replaces all three reference tables in one transaction: each table is emptied, then
		// refilled from its list.
		final String error = "创建教程资源数据更新异常";
		boolean isFinsh = false;
		// Any delete or replace that returns -1 throws an SQLiteException, which is caught here.
		// The transaction then ends without being marked successful, so every delete and insert of
		// this call rolls back together and false is returned.
		try {
			db = openDatabase();
			// The transaction is opened after the handle is taken and ended in the finally block
			// before closeDatabase, keeping the counter and the transaction balanced.
			db.beginTransaction();
			// 0.首先清空表中旧的数据，再存入新的数据
			long deleteCateRows = db.delete("crafter4Android_course_category",
					null, null);
			// delete returns the number of removed rows (0 for an already empty table), so this
			// check only trips on -1.
			if (-1 == deleteCateRows) {
				throw new SQLiteException(error);
			}
			// 1.分类
			if (cates != null && cates.size() > 0) {
				for (CourseCate courseCate : cates) {
					ContentValues cv_cates = new ContentValues();
					cv_cates.put(category_id,
							courseCate.getCate_id());
					cv_cates.put(category_leve,
							courseCate.getCate_leve());
					cv_cates.put(category_parent_cateId,
							courseCate.getParent_id());
					cv_cates.put(category_name,
							courseCate.getCate_name());
					cv_cates.put(category_logo, courseCate.getIco());
					cv_cates.put(category_search_logo,
							courseCate.getCate_ico());
					// replace inserts the row, or replaces an existing row that conflicts on a
					// unique key. It returns -1 on failure, which aborts the whole update.
					long rowId = db.replace("crafter4Android_course_category",
							null, cv_cates);
					if (-1 == rowId) {
						LogUtil.e(TAG, "分类资源入库异常");
						throw new SQLiteException(error);
					}
				}
			}

			// 2.材料
			long deleteMtRows = db
					.delete("crafter4Android_course_material", null, null);
			// Same empty-then-refill rule as the category table; materials are written only after
			// all categories succeeded.
			if (-1 == deleteMtRows) {
				throw new SQLiteException(error);
			}
			// Materials are stored under their own cate_id in the shared category_id column name,
			// which is what findCourseMaterials filters on.
			if (materials != null && materials.size() > 0) {
				for (CourseMaterial courseMaterial : materials) {
					ContentValues cv_tag = new ContentValues();
					cv_tag.put(material_category_id,
							courseMaterial.getCate_id());
					cv_tag.put(material_id,
							courseMaterial.getMaterial_id());
					cv_tag.put(material_name,
							courseMaterial.getMaterial_name());
					long rowId = db.replace("crafter4Android_course_material",
							null, cv_tag);
					if (-1 == rowId) {
						LogUtil.e(TAG, "材料资源入库异常");
						throw new SQLiteException(error);
					}
				}
			}
			// 3.工具
			long deleteToolsRows = db.delete("crafter4Android_course_tools", null,
					null);
			// Tools follow the same pattern as materials and are the last table touched before the
			// commit is marked.
			if (-1 == deleteToolsRows) {
				throw new SQLiteException(error);
			}
			// The tool rows use getTools_id and getTools_name from CourseTool, mapped onto the
			// tool_id and tool_name columns.
			if (tools != null && tools.size() > 0) {
				for (CourseTool courseTool : tools) {
					ContentValues cv_tag = new ContentValues();
					cv_tag.put(tool_category_id,
							courseTool.getCate_id());
					cv_tag.put(tool_id,
							courseTool.getTools_id());
					cv_tag.put(tool_name,
							courseTool.getTools_name());
					long rowId = db.replace("crafter4Android_course_tools", null,
							cv_tag);
					if (-1 == rowId) {
						LogUtil.e(TAG, "工具资源入库异常");
						throw new SQLiteException(error);
					}
				}
			}
			LogUtil.e(TAG, "资源更新成功");
			// Reached only when every delete and replace above succeeded, so the table contents
			// from before are never half replaced.
			db.setTransactionSuccessful();
			isFinsh = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// endTransaction commits if setTransactionSuccessful ran and rolls back otherwise.
				// The counter is released afterwards in the same try.
				db.endTransaction();
				closeDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isFinsh;
	}

	/*
	 * @功能: 按分类ID查询材料
	 * 
	 * @return 该分类下的所有材料
	 */
	public synchronized List<CourseMT> findCourseMaterials(String category_id) {
		// Returns a new list that is never null; it is empty when category_id is null or empty (no
		// database access at all), when nothing matches, or when an error occurs.
		List<CourseMT> materials = new ArrayList<CourseMT>();
		if (!TextUtils.isEmpty(category_id)) {
			Cursor materialsCursor = null;
			try {
				db = openDatabase();
				// Filters by the category_id column; the id is passed as a bind argument rather
				// than concatenated into the SQL.
				materialsCursor = db.query("crafter4Android_course_material",
						null, material_category_id + "=?", new String[] {
								category_id }, null, null, null);
				if (materialsCursor != null) {
					while (materialsCursor.moveToNext()) {
						CourseMT courseMaterial = new CourseMT();
						// Each material row is mapped into the generic CourseMT holder, so
						// materials and tools come back in the same shape.
						courseMaterial.setCategory_id(materialsCursor
								.getString(materialsCursor
										.getColumnIndex(material_category_id)));
						courseMaterial
								.setMt_id(materialsCursor
										.getString(materialsCursor
												.getColumnIndex(material_id)));
						courseMaterial
								.setMt_name(materialsCursor
										.getString(materialsCursor
												.getColumnIndex(material_name)));
						materials.add(courseMaterial);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					materialsCursor.close();
					closeDatabase();
				} catch (Exception e) {
				}
			}
		}
		return materials;
	}

	/**
	 * @功能:按分类ID查询工具
	 * @return 该分类下的所有工具
	 */
	public synchronized List<CourseMT> findCourseTools(String category_id) {
		// Mirror of findCourseMaterials against the tools table: same empty-list rules, same
		// CourseMT mapping.
		List<CourseMT> tools = new ArrayList<CourseMT>();
		if (!TextUtils.isEmpty(category_id)) {
			Cursor toolsCursor = null;
			try {
				db = openDatabase();
				// tool_category_id holds the same column name as category_id, so the filter text
				// equals the material query's filter; only the table differs.
				toolsCursor = db.query("crafter4Android_course_tools", null,
						tool_category_id + "=?", new String[] {
								category_id }, null, null, null);
				if (toolsCursor != null) {
					while (toolsCursor.moveToNext()) {
						CourseMT courseTool = new CourseMT();
						courseTool.setCategory_id(toolsCursor
								.getString(toolsCursor
										.getColumnIndex(tool_category_id)));
						courseTool.setMt_id(toolsCursor
								.getString(toolsCursor
										.getColumnIndex(tool_id)));
						courseTool.setMt_name(toolsCursor
								.getString(toolsCursor
										.getColumnIndex(tool_name)));
						tools.add(courseTool);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					toolsCursor.close();
					closeDatabase();
				} catch (Exception e) {
				}
			}
		}
		return tools;
	}

	/*
	 * @功能: 查询所有分类，不分层级
	 */
	public synchronized List<CourseCate> findCourseCategorySingleLeve() {
		// Reads every category row in query order, whatever its level, with no parent/child
		// linking; findCourseCategory builds the tree from this flat list.
		List<CourseCate> catesSingleLeve = new ArrayList<CourseCate>();
		Cursor catesCursor = null;
		try {
			db = openDatabase();
			catesCursor = db.query("crafter4Android_course_category", null, null,
					null, null, null, null);
			if (catesCursor != null) {
				while (catesCursor.moveToNext()) {
					CourseCate cate = new CourseCate();
					cate.setCate_id(catesCursor.getString(catesCursor
							.getColumnIndex(category_id)));
					// The level is read as an int; findCourseCategory compares it against 1 and 2.
					cate.setCate_leve(catesCursor.getInt(catesCursor
							.getColumnIndex(category_leve)));
					cate.setParent_id(catesCursor.getString(catesCursor
							.getColumnIndex(category_parent_cateId)));
					cate.setCate_name(catesCursor.getString(catesCursor
							.getColumnIndex(category_name)));
					cate.setIco(catesCursor.getString(catesCursor
							.getColumnIndex(category_logo)));
					cate.setCate_ico(catesCursor.getString(catesCursor
							.getColumnIndex(category_search_logo)));
					catesSingleLeve.add(cate);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				catesCursor.close();
				closeDatabase();
			} catch (Exception e) {
			}
		}
		return catesSingleLeve;
	}

	/*
	 * @功能: 查询并设置分类
	 * 
	 * @return 一级分类，二级分类挂在其下
	 */
	public synchronized List<CourseCate> findCourseCategory() {
		// Builds a two-level tree in one pass over the flat list, whatever the row order. For
		// example, with rows [B(level 2, parent A), A(level 1), C(level 2, parent A)], B creates
		// A's child list [B], A then picks that list up, and C is appended to the same list
		// object, so A ends with [B, C]. Only level-1 categories are returned; rows of other
		// levels are skipped.
		List<CourseCate> catesSingleLeve = courseDao
				.findCourseCategorySingleLeve();
		List<CourseCate> catesLeve1 = new ArrayList<CourseCate>();
		// Maps a parent id to the list of its level-2 children. The list is created on the first
		// child seen, even before the parent appears.
		HashMap<String, List<CourseCate>> catesLeve2 = new HashMap<String, List<CourseCate>>();
		// Lookup of level-1 categories already seen, used to attach children that arrive after
		// their parent.
		HashMap<String, CourseCate> catesLeve1Temp = new HashMap<String, CourseCate>();

		for (CourseCate courseCate : catesSingleLeve) {
			if (1 == courseCate.getCate_leve()) {
				String cate_id = courseCate.getCate_id();
				catesLeve1.add(courseCate);
				catesLeve1Temp.put(cate_id, courseCate);

				// Handles children that appeared before their parent: the parent adopts the list
				// already collected under its id.
				if (catesLeve2.containsKey(cate_id)) {
					courseCate.setSon(catesLeve2.get(cate_id));
				}
			} else if (2 == courseCate.getCate_leve()) {
				String parent_id = courseCate.getParent_id();
				List<CourseCate> temp_catesLeve3 = null;
				// Reusing the existing list keeps one shared list per parent, so later appends
				// show up in a parent that already received it.
				if (catesLeve2.containsKey(parent_id)) {
					temp_catesLeve3 = catesLeve2.get(parent_id);
				} else {
					temp_catesLeve3 = new ArrayList<CourseCate>();
					catesLeve2.put(parent_id, temp_catesLeve3);
				}

				// Children are fresh copies that carry only id and name; their level, parent, logo
				// and search logo are not set.
				CourseCate temp_courseCate = new CourseCate();
				temp_courseCate.setCate_id(courseCate.getCate_id());
				temp_courseCate.setCate_name(courseCate.getCate_name());
				temp_catesLeve3.add(temp_courseCate);
				// Handles the parent-first order. setSon may be called several times with the same
				// list object, which has no further effect. A level-2 row whose parent never
				// appears is grouped but never returned.
				if (catesLeve1Temp.containsKey(parent_id)) {
					catesLeve1Temp.get(parent_id).setSon(temp_catesLeve3);
				}
			}
		}
		return catesLeve1;
	}

	// ///////////////////////////////////
	// ///////教程创建数据库表及其操作：////////
	// ///////////////////////////////////

	// 教程表：crafter4Android_course_creating
	private final String course_userid = "course_userid";
	/**
	 * Column names for the draft course table crafter4Android_course_creating. The fields are
	 * instance constants used by every query and write below.
	 */
	private final String course_id = "course_id";
	private final String course_title = "course_title";
	private final String course_breif = "course_breif";
	private final String course_category = "course_category";
	private final String course_category2 = "course_category2";
	private final String course_categoryn = "course_categoryn";
	private final String course_categoryn2 = "course_categoryn2";
	private final String course_materials = "course_materials";
	private final String course_tools = "course_tools";
	private final String course_cover_pic_path = "course_cover_pic_path";
	private final String course_cover_pic_standard_path = "course_cover_pic_standard_path";
	/**
	 * The field name differs from the stored column name. SQL and ContentValues always use the
	 * string value, so the value must match the schema.
	 */
	private final String course_covergblur_pic_path = "course_cover_gaussianblur_pic_path";
	/**
	 * Boolean stored as 1/0. Reads treat only 1 as true, so any other stored number reads back as
	 * false.
	 */
	private final String course_cover_synchron = "course_cover_synchron";
	/**
	 * Stored by the full-row writes and by updateCourseStepNumber, and read back as an int by
	 * findCourse.
	 */
	private final String course_step_number = "course_step_number";
	private final String course_difficult = "course_difficult";
	private final String course_coast_time = "course_coast_time";
	private final String course_tips = "course_tips";
	private final String course_sellable = "course_sellable";
	private final String course_mt_sellable = "course_mt_sellable";
	private final String course_product_sellable = "course_product_sellable";
	private final String course_mt_price = "course_mt_price";
	private final String course_product_price = "course_product_price";
	private final String course_edit = "course_edit";// 是否被编辑过,编辑过为1，默认0
	private final String course_dirty = "course_dirty";// 是否是废数据,是为1，默认0
	/**
	 * Integer type code that findLocalCourse matches exactly against its SYNCHRON_TYPE argument;
	 * findSynchonFailCourse ignores it.
	 */
	private final String synchrons_type = "synchrons_type";
	private final String synchrons_running = "synchrons_running";// 是否正在上传，正在上传为1，默认0
	/**
	 * Stored as text; setDraftCourseMadeTime and updateCoursePublishedInfo overwrite it, and
	 * findLocalCourse exposes it as the item's add time.
	 */
	private final String made_time = "made_time";

	// 教程步骤表：crafter4Android_course_creating_step
	private final String step_course_id = course_id;
	/**
	 * Step table columns. The course id column reuses the course table's "course_id" name, which
	 * is how steps are tied to their course, and a single step is addressed by course_id together
	 * with step_index.
	 */
	private final String step_index = "step_index";
	private final String step_des = "step_des";
	private final String step_pic_path = "pic_path";
	private final String step_thumb_pic_path = "thumb_pic_path";
	private final String step_standard_pic_path = "standard_pic_path";
	/**
	 * Per-step 1/0 flag written from isStepSynchron; the overloads with localSynchron filter on
	 * it.
	 */
	private final String step_synchrons_status = "synchrons_status";

	// 教程分类表：crafter4Android_course_category
	private final String category_id = "category_id";
	/**
	 * Column names of the category table: level and parent id carry the hierarchy that
	 * findCourseCategory rebuilds.
	 */
	private final String category_leve = "category_leve";
	private final String category_parent_cateId = "category_parent_cateId";
	private final String category_name = "category_name";
	private final String category_logo = "category_logo";
	private final String category_search_logo = "category_search_logo";

	// 教程材料表：crafter4Android_course_material
	private final String material_category_id = category_id;
	/**
	 * Materials and tools reuse the "category_id" column name in their own tables, so the same
	 * filter string works in both lookups.
	 */
	private final String material_id = "material_id";
	private final String material_name = "material_name";

	// 教程工具表：crafter4Android_course_tools
	private final String tool_category_id = category_id;
	private final String tool_id = "tool_id";
	private final String tool_name = "tool_name";

	/***************************************************
	 * 
	 * 创建新教程，添加到正在创建的表中
	 * 
	 * @param course
	 * @return
	 */
	public synchronized boolean addNewCourse(UserCourse course) {
		// Writes every course column with a plain insert, so a row that conflicts on a unique key
		// makes insert return -1 and the method return false, unlike addCourse which replaces. A
		// null course writes nothing and returns true.
		boolean isSuccess = true;
		if (null != course) {
			// Stays -1 when an exception occurs before insert returns, which the final check turns
			// into false.
			long result = -1;
			try {
				db = openDatabase();
				db.beginTransaction();
				ContentValues cv_course = new ContentValues();
				cv_course.put(course_userid, course.getUserId());
				cv_course.put(course_id, course.getCourseId());
				cv_course.put(course_title, course.getTitle());
				cv_course.put(course_breif, course.getBreif());
				cv_course.put(course_category, course.getCateId());
				cv_course.put(course_category2, course.getCateId2());
				cv_course.put(course_categoryn, course.getCateName());
				cv_course.put(course_categoryn2, course.getCateName2());
				cv_course.put(course_materials, course.getMaterialsJson());
				cv_course.put(course_tools, course.getToolsJson());
				cv_course.put(course_cover_pic_path, course.getCoverPath());
				cv_course.put(course_cover_pic_standard_path, course.getCoverStandardPath());
				cv_course.put(course_covergblur_pic_path, course.getCoverGaussianblurPath());
				// Booleans are written as 1/0 here and converted back with 1 == value in
				// findCourse and findSynchonFailCourse.
				cv_course.put(course_cover_synchron, course.isCoverSynchroning() ? 1 : 0);
				cv_course.put(course_step_number, course.getCourseStepNumber());
				cv_course.put(course_difficult, course.getDifficut());
				cv_course.put(course_coast_time, course.getCoastTime());
				cv_course.put(course_tips, course.getTips());
				cv_course.put(made_time, course.getMadeTime());
				cv_course.put(course_sellable, course.isSellable() ? 1 : 0);
				cv_course.put(course_mt_sellable, course.isMtSell() ? 1 : 0);
				cv_course.put(course_product_sellable, course.isProductSell() ? 1 : 0);
				cv_course.put(course_mt_price, course.getMtPrice());
				cv_course.put(course_product_price, course.getProductPrice());
				cv_course.put(course_edit, course.isCourse_edit() ? 1 : 0);
				cv_course.put(course_dirty, course.isCourse_dirty() ? 1 : 0);
				cv_course.put(synchrons_type, course.getSynchronsType());
				// getSynchroning is stored as is, not converted to 1/0; resetLocalSyningCourse and
				// produceSyningCourse treat 1 as uploading and 0 as idle.
				cv_course.put(synchrons_running, course.getSynchroning());
				result = db.insert("crafter4Android_course_creating", null, cv_course);
				// Marked successful even when insert returned -1, since insert reports the failure
				// through its return value rather than an exception; the -1 check below catches
				// it.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					db.endTransaction();
					closeDatabase();
				} catch (Exception e) {
				}
			}
			if (-1 == result) {
				isSuccess = false;
			}
		}
		return isSuccess;
	}

	/*
	 * @功能:初次添加教程，存在则替换
	 */
	public synchronized boolean addCourse(UserCourse course) {
		// Same column mapping as addNewCourse, but replace turns a conflict on a unique key into
		// an overwrite of the stored row instead of a failure. A null course returns true without
		// writing.
		boolean isSuccess = true;
		if (null != course) {
			long result = -1;
			try {
				db = openDatabase();
				db.beginTransaction();
				ContentValues cv_course = new ContentValues();
				cv_course.put(course_userid, course.getUserId());
				cv_course.put(course_id, course.getCourseId());
				cv_course.put(course_title, course.getTitle());
				cv_course.put(course_breif, course.getBreif());
				cv_course.put(course_category, course.getCateId());
				cv_course.put(course_category2, course.getCateId2());
				cv_course.put(course_categoryn, course.getCateName());
				cv_course.put(course_categoryn2, course.getCateName2());
				cv_course.put(course_materials, course.getMaterialsJson());
				cv_course.put(course_tools, course.getToolsJson());
				cv_course.put(course_cover_pic_path, course.getCoverPath());
				cv_course.put(course_cover_pic_standard_path, course.getCoverStandardPath());
				cv_course.put(course_covergblur_pic_path, course.getCoverGaussianblurPath());
				cv_course.put(course_cover_synchron, course.isCoverSynchroning() ? 1 : 0);
				cv_course.put(course_step_number, course.getCourseStepNumber());
				cv_course.put(course_difficult, course.getDifficut());
				cv_course.put(course_coast_time, course.getCoastTime());
				cv_course.put(course_tips, course.getTips());
				cv_course.put(made_time, course.getMadeTime());
				cv_course.put(course_sellable, course.isSellable() ? 1 : 0);
				cv_course.put(course_mt_sellable, course.isMtSell() ? 1 : 0);
				cv_course.put(course_product_sellable, course.isProductSell() ? 1 : 0);
				cv_course.put(course_mt_price, course.getMtPrice());
				cv_course.put(course_product_price, course.getProductPrice());
				cv_course.put(course_edit, course.isCourse_edit() ? 1 : 0);
				cv_course.put(course_dirty, course.isCourse_dirty() ? 1 : 0);
				cv_course.put(synchrons_type, course.getSynchronsType());
				cv_course.put(synchrons_running, course.getSynchroning());
				// replace returns the new row id, or -1 on failure, which makes the method return
				// false.
				result = db.replace("crafter4Android_course_creating", null, cv_course);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					db.endTransaction();
					closeDatabase();
				} catch (Exception e) {
				}
			}

			if (-1 == result) {
				isSuccess = false;
			}
		}
		return isSuccess;
	}

	/*********************************************
	 * 
	 * @功能:更新数据
	 * @param TABLE_ROW_KEY
	 * @param value
	 * @param courseID
	 * @return
	 */
	public synchronized boolean updateCourse(String TABLE_ROW_KEY, String value, String courseID) {
		// Generic single-column update: TABLE_ROW_KEY is used directly as the column name and
		// value as its new text. An empty courseID returns false without opening the database.
		boolean isSuccess = false;
		if (!TextUtils.isEmpty(courseID)) {
			long result = -1;
			try {
				db = openDatabase();
				db.beginTransaction();
				ContentValues cv_course = new ContentValues();
				cv_course.put(TABLE_ROW_KEY, value);
				// update returns the number of affected rows. result therefore stays -1 only when
				// an exception skipped this call, and an id matching no row (0 rows) still counts
				// as success.
				result = db.update("crafter4Android_course_creating", cv_course, course_id + "=?", new String[] { courseID });
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					db.endTransaction();
					closeDatabase();
				} catch (Exception e) {
				}
			}

			if (-1 != result) {
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	/*********************************************
	 * 
	 * @功能:更新数据
	 * @param TABLE_ROW_KEY
	 * @param value
	 * @param courseID
	 * @return
	 */
	public synchronized boolean updateCourse(String TABLE_ROW_KEY, int value, String courseID) {
		// int variant of updateCourse; the same rules apply, including 0 affected rows counting as
		// success.
		boolean isSuccess = false;
		if (!TextUtils.isEmpty(courseID)) {
			long result = -1;
			try {
				db = openDatabase();
				db.beginTransaction();
				ContentValues cv_course = new ContentValues();
				cv_course.put(TABLE_ROW_KEY, value);
				result = db.update("crafter4Android_course_creating", cv_course, course_id + "=?", new String[] { courseID });
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					db.endTransaction();
					closeDatabase();
				} catch (Exception e) {
				}
			}

			if (-1 != result) {
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	/*********************************************
	 * 
	 * @功能:更新数据
	 * @param TABLE_ROW_KEY
	 * @param value
	 * @param courseID
	 * @return
	 */
	public synchronized boolean updateCourse(String TABLE_ROW_KEY, boolean value, String courseID) {
		// boolean variant that stores the flag as 1/0, matching how the full-row writes encode
		// booleans.
		boolean isSuccess = false;
		if (!TextUtils.isEmpty(courseID)) {
			long result = -1;
			try {
				db = openDatabase();
				db.beginTransaction();
				ContentValues cv_course = new ContentValues();
				cv_course.put(TABLE_ROW_KEY, (value ? 1 : 0));
				result = db.update("crafter4Android_course_creating", cv_course, course_id + "=?", new String[] { courseID });
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					db.endTransaction();
					closeDatabase();
				} catch (Exception e) {
				}
			}

			if (-1 != result) {
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	/**
	 * 
	 * @功能:初次添加教程及其步骤，存在则替换
	 */
	public synchronized boolean addCourse(UserCourse course,
			List<UserCourseStep> courseSteps) {
		// Writes the course row and all its steps in one transaction, so an exception rolls both
		// back. If either argument is null nothing is written and the method returns true (see the
		// else branch).
		boolean isCourseInfoSuccess = false;
		boolean isCourseStepSuccess = true;
		if (null != course && null != courseSteps) {
			long resultCourseInfo = -1;
			// Overwritten by each step's replace, so after the loop it holds only the last step's
			// result.
			long resultStepsInfo = -1;
			try {
				db = openDatabase();
				db.beginTransaction();
				ContentValues cv_course = new ContentValues();
				cv_course.put(course_userid, course.getUserId());
				cv_course.put(course_id, course.getCourseId());
				cv_course.put(course_title, course.getTitle());
				cv_course.put(course_breif, course.getBreif());
				cv_course.put(course_category, course.getCateId());
				cv_course.put(course_category2, course.getCateId2());
				cv_course.put(course_categoryn, course.getCateName());
				cv_course.put(course_categoryn2, course.getCateName2());
				cv_course.put(course_materials, course.getMaterialsJson());
				cv_course.put(course_tools, course.getToolsJson());
				cv_course.put(course_cover_pic_path, course.getCoverPath());
				cv_course.put(course_cover_pic_standard_path, course.getCoverStandardPath());
				cv_course.put(course_covergblur_pic_path, course.getCoverGaussianblurPath());
				cv_course.put(course_cover_synchron, course.isCoverSynchroning() ? 1 : 0);
				cv_course.put(course_step_number, course.getCourseStepNumber());
				cv_course.put(course_difficult, course.getDifficut());
				cv_course.put(course_coast_time, course.getCoastTime());
				cv_course.put(course_tips, course.getTips());
				cv_course.put(made_time, course.getMadeTime());
				cv_course.put(course_sellable, course.isSellable() ? 1 : 0);
				cv_course.put(course_mt_sellable, course.isMtSell() ? 1 : 0);
				cv_course.put(course_product_sellable, course.isProductSell() ? 1 : 0);
				cv_course.put(course_mt_price, course.getMtPrice());
				cv_course.put(course_product_price, course.getProductPrice());
				cv_course.put(course_edit, course.isCourse_edit() ? 1 : 0);
				cv_course.put(course_dirty, course.isCourse_dirty() ? 1 : 0);
				cv_course.put(synchrons_type, course.getSynchronsType());
				cv_course.put(synchrons_running, course.getSynchroning());
				// Replace lets a course saved before be rewritten with its current contents in the
				// same call that stores its steps.
				resultCourseInfo = db.replace("crafter4Android_course_creating", null, cv_course);

				// With an empty step list, resultStepsInfo is set to 0, so a course without steps
				// still counts as success.
				if (null != courseSteps && 0 != courseSteps.size()) {
					for (UserCourseStep courseStep : courseSteps) {
						ContentValues cv_step = new ContentValues();
						cv_step.put(step_course_id, courseStep.getCourseId());
						cv_step.put(step_index, courseStep.getStepIndex());
						cv_step.put(step_des, courseStep.getStepDes());
						cv_step.put(step_pic_path,
								courseStep.getStepPicPath());
						cv_step.put(step_thumb_pic_path,
								courseStep.getStepThumb());
						cv_step.put(step_standard_pic_path,
								courseStep.getStandardStepPicPath());
						cv_step.put(step_synchrons_status, courseStep
								.isStepSynchron() ? 1 : 0);
						// Steps are keyed by their own getCourseId value, not by
						// course.getCourseId(); callers supply steps that carry the matching id.
						resultStepsInfo = db.replace(
								"crafter4Android_course_creating_step", null,
								cv_step);
					}
				} else {
					resultStepsInfo = 0;
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					db.endTransaction();
					closeDatabase();
				} catch (Exception e) {
				}
			}

			// Both results must differ from -1. An exception leaves resultCourseInfo at -1 and
			// yields false.
			if (-1 != resultCourseInfo && -1 != resultStepsInfo) {
				isCourseInfoSuccess = isCourseStepSuccess = true;
			}
		}else{
			isCourseInfoSuccess = isCourseStepSuccess = true;
		}
		return isCourseInfoSuccess && isCourseStepSuccess;
	}

	/*
	 * @功能:更新教程标题、简介及分类信息
	 */
	public synchronized boolean updateCourseTitleInfo(UserCourse course) {
		boolean isSuccess = false;
		// course is dereferenced here before the try, so it must not be null. Only the id is
		// checked for emptiness; empty means false without database access.
		if (!TextUtils.isEmpty(course.getCourseId())) {
			long result = -1;
			try {
				db = openDatabase();
				db.beginTransaction();
				// Touches only title, brief and the two category id/name pairs; every other column
				// keeps its stored value.
				ContentValues cv_course = new ContentValues();
				cv_course.put(course_title, course.getTitle());
				cv_course.put(course_breif, course.getBreif());
				cv_course.put(course_category, course.getCateId());
				cv_course.put(course_category2, course.getCateId2());
				cv_course.put(course_categoryn, course.getCateName());
				cv_course.put(course_categoryn2, course.getCateName2());
				result = db.update("crafter4Android_course_creating", cv_course,
						course_id + "=?", new String[] { course.getCourseId() });
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					db.endTransaction();
					closeDatabase();
				} catch (Exception e) {
				}
			}

			if (-1 != result) {
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	/*********************************************
	 * 
	 * @功能:更新材料数据
	 * @param course
	 * @return
	 */
	public synchronized boolean updateCourseMaterialInfo(UserCourse course) {
		// Delegates to the String overload in its own open/close cycle. Calling a synchronized
		// method from another is allowed because Java monitors are re-entrant.
		return updateCourse(course_materials, course.getMaterialsJson(), course.getCourseId());
	}

	/*********************************************
	 * 
	 * @功能:更新工具数据
	 * @param course
	 * @return
	 */
	public synchronized boolean updateCourseToolInfo(UserCourse course) {
		// Same delegation for the tools JSON column; false when the course id is empty.
		return updateCourse(course_tools, course.getToolsJson(), course.getCourseId());
	}

	/*********************************************
	 * 
	 * @功能: 更新该草稿的步骤数
	 * @param course
	 * @return
	 */
	public synchronized boolean updateCourseStepNumber(UserCourse course) {
		// Delegates to the matching updateCourse overload with the step count taken from the
		// course object.
		return updateCourse(course_step_number, course.getCourseStepNumber(), course.getCourseId());
	}

	/**
	 * 
	 * @功能: 更新基本发布信息：封面、时间、成本等，内容除外
	 */
	public synchronized boolean updateCoursePublishedInfo(UserCourse course) {
		// Updates the publish-related columns in one statement: sync type and running flag, the
		// three cover paths and cover flag, cost time, difficulty, tips, made time, and the
		// material/product sell flags and prices. Title, categories, materials, tools,
		// course_sellable, step count, edit and dirty flags are left unchanged. course must not be
		// null.
		boolean isSuccess = false;
		if (!TextUtils.isEmpty(course.getCourseId())) {
			long result = -1;
			try {
				db = openDatabase();
				db.beginTransaction();
				ContentValues cv_course = new ContentValues();
				cv_course.put(synchrons_type, course.getSynchronsType());
				cv_course.put(synchrons_running, course.getSynchroning());
				cv_course.put(course_cover_pic_path, course.getCoverPath());
				cv_course.put(course_cover_pic_standard_path, course.getCoverStandardPath());
				cv_course.put(course_covergblur_pic_path, course.getCoverGaussianblurPath());
				cv_course.put(course_cover_synchron, course.isCoverSynchroning() ? 1 : 0);
				cv_course.put(course_coast_time, course.getCoastTime());
				cv_course.put(course_difficult, course.getDifficut());
				cv_course.put(course_tips, course.getTips());
				cv_course.put(made_time, course.getMadeTime());
				cv_course.put(course_mt_sellable, course.isMtSell() ? 1 : 0);
				cv_course.put(course_mt_price, course.getMtPrice());
				cv_course.put(course_product_sellable, course.isProductSell() ? 1 : 0);
				cv_course.put(course_product_price, course.getProductPrice());
				result = db.update("crafter4Android_course_creating", cv_course, course_id + "=?", new String[] { course.getCourseId() });
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					db.endTransaction();
					closeDatabase();
				} catch (Exception e) {
				}
			}

			if (-1 != result) {
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	/*
	 * @功能:添加教程步骤
	 * 
	 * @return 添加失败的步骤
	 */
	public synchronized List<UserCourseStep> addCourseSteps(
			List<UserCourseStep> courseSteps) {
		// Replaces each step inside one transaction and collects the steps whose replace returned
		// -1. A null list returns an empty list without opening the database.
		List<UserCourseStep> failSteps = new ArrayList<UserCourseStep>();
		if (null != courseSteps) {
			try {
				db = openDatabase();
				db.beginTransaction();
				for (UserCourseStep courseStep : courseSteps) {
					ContentValues cv_step = new ContentValues();
					cv_step.put(step_course_id, courseStep.getCourseId());
					cv_step.put(step_index, courseStep.getStepIndex());
					cv_step.put(step_des, courseStep.getStepDes());
					cv_step.put(step_pic_path,
							courseStep.getStepPicPath());
					cv_step.put(step_thumb_pic_path,
							courseStep.getStepThumb());
					cv_step.put(step_standard_pic_path,
							courseStep.getStandardStepPicPath());
					cv_step.put(step_synchrons_status, courseStep
							.isStepSynchron() ? 1 : 0);
					long result = db.replace(
							"crafter4Android_course_creating_step", null, cv_step);
					// A -1 from replace does not abort the loop; the remaining steps are still
					// written and the transaction is still committed.
					if (-1 == result) {
						failSteps.add(courseStep);
					}
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				// After an exception the caller's own list object is returned as failed, and the
				// rollback removes every step written in this call, including those that had
				// succeeded.
				failSteps = courseSteps;
			} finally {
				try {
					db.endTransaction();
					closeDatabase();
				} catch (Exception e) {
				}
			}

		}
		return failSteps;
	}

	/*
	 * @功能:更新教程步骤
	 * 
	 * @return 更新失败的步骤
	 */
	public synchronized List<UserCourseStep> updateCourseSteps(
			List<UserCourseStep> courseSteps) {
		// Rewrites each step matched by course_id and step_index, returning the steps reported as
		// failed. update returns an affected-row count, so a step with no stored row updates 0
		// rows and is not listed as failed.
		List<UserCourseStep> failSteps = new ArrayList<UserCourseStep>();
		if (null != courseSteps) {
			try {
				db = openDatabase();
				db.beginTransaction();
				for (UserCourseStep courseStep : courseSteps) {
					ContentValues cv_step = new ContentValues();
					cv_step.put(step_course_id, courseStep.getCourseId());
					cv_step.put(step_index, courseStep.getStepIndex());
					cv_step.put(step_des, courseStep.getStepDes());
					cv_step.put(step_pic_path,
							courseStep.getStepPicPath());
					cv_step.put(step_thumb_pic_path,
							courseStep.getStepThumb());
					cv_step.put(step_standard_pic_path,
							courseStep.getStandardStepPicPath());
					cv_step.put(step_synchrons_status, courseStep
							.isStepSynchron() ? 1 : 0);
					long result = db.update(
							"crafter4Android_course_creating_step", cv_step,
							step_course_id + "=? AND " + step_index + "=?",
							new String[] { courseStep.getCourseId(),
									courseStep.getStepIndex() + "" });
					if (-1 == result) {
						failSteps.add(courseStep);
					}
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				// As in addCourseSteps, an exception returns the whole input list and rolls back
				// every update of this call.
				failSteps = courseSteps;
			} finally {
				try {
					db.endTransaction();
					closeDatabase();
				} catch (Exception e) {
				}
			}
		}
		return failSteps;
	}

	/**
	 * 
	 * @功能:按照传入ID查出教程
	 * @param courseId
	 * @return
	 */
	public synchronized UserCourse findCourse(String courseId) {
		// Returns the course stored under courseId, or null when the id is empty, no row matches
		// or an exception occurs. Only the first matching row is read.
		UserCourse course = null;
		if (!TextUtils.isEmpty(courseId)) {
			Cursor cursor = null;
			try {
				db = openDatabase();
				cursor = db.query("crafter4Android_course_creating", null, course_id
						+ "=?", new String[] { courseId }, null, null, null);
				// moveToFirst is false on an empty result, which leaves course null.
				if (cursor != null && cursor.moveToFirst()) {
					course = new UserCourse();
					course.setUserId(cursor.getString(cursor.getColumnIndex(course_userid)));
					course.setCourseId(cursor.getString(cursor.getColumnIndex(course_id)));
					course.setTitle(cursor.getString(cursor
							.getColumnIndex(course_title)));
					course.setBreif(cursor.getString(cursor.getColumnIndex(course_breif)));
					course.setCateId(cursor.getString(cursor.getColumnIndex(course_category)));
					course.setCateId2(cursor.getString(cursor.getColumnIndex(course_category2)));
					course.setCateName(cursor.getString(cursor
							.getColumnIndex(course_categoryn)));
					course.setCateName2(cursor.getString(cursor
							.getColumnIndex(course_categoryn2)));
					course.setMaterialsJson(cursor.getString(cursor.getColumnIndex(course_materials)));
					course.setToolsJson(cursor.getString(cursor
							.getColumnIndex(course_tools)));
					course.setCoverPath(cursor.getString(cursor
							.getColumnIndex(course_cover_pic_path)));
					course.setCoverStandardPath(cursor.getString(cursor
							.getColumnIndex(course_cover_pic_standard_path)));
					course.setCoverGaussianblurPath(cursor.getString(cursor.getColumnIndex(course_covergblur_pic_path)));
					// Flags stored as 1/0 are turned back into booleans by comparing with 1.
					course.setCoverSynchroning(1==cursor.getInt(cursor.getColumnIndex(course_cover_synchron)));
					course.setCourseStepNumber(cursor.getInt(cursor.getColumnIndex(course_step_number)));
					course.setDifficut(cursor.getString(cursor
							.getColumnIndex(course_difficult)));
					course.setCoastTime(cursor.getString(cursor.getColumnIndex(course_coast_time)));
					course.setTips(cursor.getString(cursor
							.getColumnIndex(course_tips)));
					course.setMadeTime(cursor.getString(cursor
							.getColumnIndex(made_time)));
					course.setSellable(1 == cursor.getInt(cursor
							.getColumnIndex(course_sellable)));
					course.setMtSell(1 == cursor.getInt(cursor
							.getColumnIndex(course_mt_sellable)));
					course.setProductSell(1 == cursor.getInt(cursor
							.getColumnIndex(course_product_sellable)));
					course.setMtPrice(cursor.getString(cursor.getColumnIndex(course_mt_price)));
					course.setProductPrice(cursor.getString(cursor.getColumnIndex(course_product_price)));
					course.setCourse_edit(1 == cursor.getInt(cursor
							.getColumnIndex(course_edit)));
					course.setCourse_dirty(1 == cursor.getInt(cursor
							.getColumnIndex(course_dirty)));
					// The running state is kept as an int, matching how it was stored, so values
					// other than 0 and 1 pass through unchanged.
					course.setSynchroning(cursor.getInt(cursor.getColumnIndex(synchrons_running)));
					course.setSynchronsType(cursor.getInt(cursor
							.getColumnIndex(synchrons_type)));
				}
			} catch (Exception e) {
				LogUtil.i(TAG, e.toString());
				e.printStackTrace();
			} finally {
				try {
					cursor.close();
					closeDatabase();
				} catch (Exception e) {
				}
			}
		}
		return course;
	}

	/*
	 * 
	 * @功能: 设置发布日期
	 * 
	 * @param courseID
	 * 
	 * @param madeTime
	 * 
	 * @return
	 */
	public synchronized boolean setDraftCourseMadeTime(String courseID,
			String madeTime) {
		// Delegates to the String overload of updateCourse on made_time, so an empty courseID
		// gives false.
		return updateCourse(made_time, madeTime, courseID);
	}

	/**
	 * 
	 * @功能: 更改正在上传的教程的上传状态
	 * @param courseID
	 * @param synchronsRunningType
	 * @return
	 */
	public synchronized boolean updateCourseSynchronsRunningType(
			String courseID, int synchronsRunningType) {
		// Writes the given state code into synchrons_running for one course; produceSyningCourse
		// sets it to 1 and the reset methods return it to 0.
		return updateCourse(synchrons_running, synchronsRunningType, courseID);
	}

	/*********************************************
	 * 
	 * @功能: 将正在上传的教程重置为未上传
	 * 
	 * @return
	 */
	public synchronized boolean resetLocalSyningCourse() {
		// Clears the running flag from 1 to 0 on every course row, across all users. Zero matching
		// rows is still success; only an exception gives false.
		boolean isSuccess = false;
		long result = -1;
		try {
			db = openDatabase();
			db.beginTransaction();
			ContentValues cv_step = new ContentValues();
			cv_step.put(synchrons_running, 0);
			result = db.update("crafter4Android_course_creating", cv_step, synchrons_running
					+ "=?",
					new String[] { String.valueOf(1) });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.endTransaction();
				closeDatabase();
			} catch (Exception e) {
			}
		}
		if (-1 != result) {
			isSuccess = true;
		}
		return isSuccess;
	}

	/*
	 * <p>功能描述：初始化制作数据库状态</p>
	 * <p>--：删除course_dirty为1的教程及其步骤<br>
	 * <p>--：将正在上传的任务设置为0<br>
	 * @return 返回true表示成功
	 */
	public boolean initCourseMakeDBstatus() {
		// Startup cleanup in one transaction: removes courses marked dirty together with their
		// steps, then clears every running flag. It is not declared synchronized; the instance is
		// locked only inside openDatabase and closeDatabase.
		boolean isSuccess = true;
		Cursor dirtyCursor = null;
		long setStopIsLoadingResult = -1;
		try {
			db = openDatabase();
			db.beginTransaction();
			// The dirty ids must be read before the course rows are deleted, because they are the
			// only link to the step rows that have to go as well.
			dirtyCursor = db.query("crafter4Android_course_creating", null, course_dirty
					+ "=?",
					new String[] { String.valueOf(1) }, null,
					null, null);
            if(dirtyCursor!=null){
    			while (dirtyCursor.moveToNext()) {
    				String dirtyCourseID = dirtyCursor
    						.getString(dirtyCursor.getColumnIndex(course_id));
    				// Rows with a null or empty id are skipped, so their steps, if any, stay.
    				if (!TextUtils.isEmpty(dirtyCourseID)) {
    					db.delete(
    							"crafter4Android_course_creating_step", course_id
    									+ "=?", new String[] { dirtyCourseID });
    				}
    			}
            }
			// Deleted only after every dirty course's steps, which keeps the step deletes able to
			// find their ids.
			db.delete("crafter4Android_course_creating", course_dirty
					+ "=?", new String[] { String.valueOf(1)});

			ContentValues cv_step = new ContentValues();
			cv_step.put(synchrons_running, 0);
			// Same reset as resetLocalSyningCourse, done in the same transaction so cleanup and
			// reset commit together.
			setStopIsLoadingResult = db.update("crafter4Android_course_creating", cv_step,
					synchrons_running + "=?",
					new String[] { String.valueOf(1) });

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.endTransaction();
				// The cursor is closed after the transaction ends, and the close is skipped when
				// the query never ran.
				if(dirtyCursor!=null){
					dirtyCursor.close();
				}
				closeDatabase();
			} catch (Exception e) {
			}
		}

		// Success depends only on whether the final update ran; the delete counts are not checked,
		// and an exception anywhere earlier leaves this at -1.
		if (-1 == setStopIsLoadingResult) {
			isSuccess = false;
		}
		return isSuccess;
	}

	/*
	 * 
	 * @功能: 更改教程上传状态为正在上传。
	 * 
	 * @param courseID
	 * 
	 * @return
	 */
	public boolean produceSyningCourse(String courseID) {
		// Marks one course as uploading by setting synchrons_running to 1. An empty id gives
		// false, and 0 matched rows still gives true. It is not declared synchronized.
		boolean isSuccess = false;
		if (!TextUtils.isEmpty(courseID)) {
			long result = -1;
			try {
				db = openDatabase();
				db.beginTransaction();
				ContentValues cv_step = new ContentValues();
				cv_step.put(synchrons_running, 1);
				result = db.update("crafter4Android_course_creating", cv_step, course_id + "=?",
						new String[] { courseID });
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					db.endTransaction();
					closeDatabase();
				} catch (Exception e) {
				}
			}
			if (-1 != result) {
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	/*
	 * 
	 * @功能: 更改教程为脏数据。
	 * 
	 * @param courseID
	 * 
	 * @return
	 */
	public boolean dirtyCourse(String courseID) {
		// Sets course_dirty to 1 instead of deleting. Dirty rows are dropped from findLocalCourse
		// and findSynchonFailCourse at once (both require course_dirty = 0) and are deleted by
		// initCourseMakeDBstatus.
		boolean isSuccess = false;
		if (!TextUtils.isEmpty(courseID)) {
			long result = -1;
			try {
				db = openDatabase();
				db.beginTransaction();
				ContentValues cv_step = new ContentValues();
				cv_step.put(course_dirty, 1);
				result = db.update("crafter4Android_course_creating", cv_step,
						course_id + "=?",
						new String[] { courseID });
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					db.endTransaction();
					closeDatabase();
				} catch (Exception e) {
				}
			}
			if (-1 != result) {
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	/*
	 * @功能: 将教程从数据库查出来保存成课程列表格式，跳转制作相关页面的时候使用
	 * 
	 * @param SYNCHRON_TYPE
	 * @param userId
	 * @return
	 */
	public synchronized List<BeanUserCourseItem> findLocalCourse(int SYNCHRON_TYPE, String userId) {
		// Lists the non-dirty drafts of one user with the given synchrons_type as list items. The
		// result is empty when nothing matches or on an exception.
		List<BeanUserCourseItem> courses = new ArrayList<BeanUserCourseItem>();
		Cursor cursor = null;
		try {
			db = openDatabase();
			String sql = "SELECT * FROM "
					+ "crafter4Android_course_creating"
					+ " WHERE "
					+ course_userid
					+ "=? AND "
					+ synchrons_type
					+ "=? AND "
					+ course_dirty
					+ "=?";
			cursor = db.rawQuery(sql, new String[] { userId,
					String.valueOf(SYNCHRON_TYPE), String.valueOf(0) });
			LogUtil.i(TAG, "sqlite------" + cursor.toString());
			if (cursor != null) {
				while (cursor.moveToNext()) {
					BeanUserCourseItem courseItem = new BeanUserCourseItem();
					courseItem
							.setHand_id(cursor.getString(cursor.getColumnIndex(course_id)));
					String host_pic_s = cursor
							.getString(cursor
									.getColumnIndex(course_cover_pic_standard_path));
					// Prefers the standard cover path and falls back to the original cover path
					// when it is null or empty. A row with only course_cover_pic_path set
					// therefore still shows a cover.
					if (TextUtils.isEmpty(host_pic_s)) {
						host_pic_s = cursor
								.getString(cursor.getColumnIndex(course_cover_pic_path));
					}
					courseItem.setHost_pic_s(host_pic_s);
					courseItem.setSubject(cursor.getString(cursor.getColumnIndex(course_title)));
					courseItem.setSummary(cursor
							.getString(cursor.getColumnIndex(course_breif)));
					courseItem
							.setUser_id(cursor.getString(cursor.getColumnIndex(course_userid)));
					courseItem.setAdd_time(cursor.getString(cursor.getColumnIndex(made_time)));
					courseItem.setLocalCourse(true);// 草稿默认都设置true
					courseItem.setLocalEdited(1 == cursor.getInt(cursor
							.getColumnIndex(course_edit)));

					// The raw running code is copied to the item, so callers see 0 or 1 exactly as
					// stored.
					int synchStatus = cursor.getInt(cursor.getColumnIndex(synchrons_running));
					courseItem.setLocalCourseRunning(synchStatus);
					courses.add(courseItem);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				cursor.close();
				closeDatabase();
			} catch (Exception e) {
			}
		}
		return courses;
	}

	/*
	 * @功能: 列出该用户同步失败的数据
	 * 
	 * @param userId
	 * @return
	 */
	public synchronized List<UserCourse> findSynchonFailCourse(String userId) {
		// Returns the full course objects of one user that are neither uploading (running 0) nor
		// dirty, whatever their synchrons_type. An empty userId returns an empty list without a
		// query.
		List<UserCourse> courses = new ArrayList<UserCourse>();
		if (!TextUtils.isEmpty(userId)) {
			Cursor cursor = null;
			try {
				db = openDatabase();
				String sql = "SELECT * FROM "
						+ "crafter4Android_course_creating"
						+ " WHERE "
						+ course_userid
						+ "=? AND "
						+ synchrons_running
						+ "=? AND "
						+ course_dirty
						+ "=?";
				cursor = db.rawQuery(sql, new String[] { userId,
						String.valueOf(0), String.valueOf(0) });
				if (cursor != null) {
					// The mapping repeats findCourse column for column, so a new course column has
					// to be added in both places and in the full-row writes.
					while (cursor.moveToNext()) {
						// 0.课程基本信息
						UserCourse course = new UserCourse();
						course.setUserId(cursor.getString(cursor.getColumnIndex(course_userid)));
						course.setCourseId(cursor.getString(cursor.getColumnIndex(course_id)));
						course.setTitle(cursor.getString(cursor
								.getColumnIndex(course_title)));
						course.setBreif(cursor.getString(cursor.getColumnIndex(course_breif)));
						course.setCateId(cursor.getString(cursor.getColumnIndex(course_category)));
						course.setCateId2(cursor.getString(cursor
								.getColumnIndex(course_category2)));
						course.setCateName(cursor.getString(cursor
								.getColumnIndex(course_categoryn)));
						course.setCateName2(cursor.getString(cursor
								.getColumnIndex(course_categoryn2)));
						course.setMaterialsJson(cursor.getString(cursor
								.getColumnIndex(course_materials)));
						course.setToolsJson(cursor.getString(cursor
								.getColumnIndex(course_tools)));
						course.setCoverPath(cursor.getString(cursor
								.getColumnIndex(course_cover_pic_path)));
						course.setCoverStandardPath(cursor.getString(cursor
								.getColumnIndex(course_cover_pic_standard_path)));
						course.setCoverGaussianblurPath(cursor.getString(cursor.getColumnIndex(course_covergblur_pic_path)));
						course.setCoverSynchroning(1==cursor.getInt(cursor.getColumnIndex(course_cover_synchron)));
						course.setCourseStepNumber(cursor.getInt(cursor.getColumnIndex(course_step_number)));
						course.setDifficut(cursor.getString(cursor
								.getColumnIndex(course_difficult)));
						course.setCoastTime(cursor.getString(cursor.getColumnIndex(course_coast_time)));
						course.setTips(cursor.getString(cursor
								.getColumnIndex(course_tips)));
						course.setMadeTime(cursor.getString(cursor
								.getColumnIndex(made_time)));
						course.setSellable(1 == cursor.getInt(cursor
								.getColumnIndex(course_sellable)));
						course.setMtSell(1 == cursor.getInt(cursor
								.getColumnIndex(course_mt_sellable)));
						course.setProductSell(1 == cursor.getInt(cursor
								.getColumnIndex(course_product_sellable)));
						course.setMtPrice(cursor.getString(cursor.getColumnIndex(course_mt_price)));
						course.setProductPrice(cursor.getString(cursor.getColumnIndex(course_product_price)));
						course.setCourse_edit(1 == cursor.getInt(cursor
								.getColumnIndex(course_edit)));
						course.setCourse_dirty(1 == cursor.getInt(cursor
								.getColumnIndex(course_dirty)));
						course.setSynchroning(cursor.getInt(cursor.getColumnIndex(synchrons_running)));
						course.setSynchronsType(cursor.getInt(cursor
								.getColumnIndex(synchrons_type)));

						courses.add(course);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					cursor.close();
					closeDatabase();
				} catch (Exception e) {
				}
			}
		}
		return courses;
	}

	/**
	 * 
	 * @功能:查询教程步骤，按步骤顺序排序
	 */
	public synchronized List<UserCourseStep> findCourseSteps(String courseId) {
		// Loads all steps of a course and sorts them with CourseStepComparator after the cursor is
		// released. The sort also runs on partial results when reading stopped on an exception.
		List<UserCourseStep> courseSteps = new ArrayList<UserCourseStep>();
		if (!TextUtils.isEmpty(courseId)) {
			Cursor stepsCoursor = null;

			try {
				db = openDatabase();
				stepsCoursor = db.query("crafter4Android_course_creating_step",
						null, step_course_id + "=?", new String[] { courseId },
						null, null, null);
				if (stepsCoursor != null) {
					while (stepsCoursor.moveToNext()) {
						UserCourseStep tempCourseStep = new UserCourseStep();
						// The id comes from the argument rather than the column; the query matched
						// that same value.
						tempCourseStep.setCourseId(courseId);
						tempCourseStep.setStepIndex(stepsCoursor
								.getInt(stepsCoursor.getColumnIndex(step_index)));
						tempCourseStep.setStepDes(stepsCoursor.getString(stepsCoursor.getColumnIndex(step_des)));
						tempCourseStep.setStepPicPath(stepsCoursor
								.getString(stepsCoursor
										.getColumnIndex(step_pic_path)));
						tempCourseStep.setStepThumb(stepsCoursor
								.getString(stepsCoursor
										.getColumnIndex(step_thumb_pic_path)));
						tempCourseStep.setStandardStepPicPath(stepsCoursor
								.getString(stepsCoursor
										.getColumnIndex(step_standard_pic_path)));
						tempCourseStep.setStepSynchron(1 == stepsCoursor.getInt(stepsCoursor
								.getColumnIndex(step_synchrons_status)));
						courseSteps.add(tempCourseStep);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					stepsCoursor.close();
					closeDatabase();
				} catch (Exception e) {
				}
			}
			Collections.sort(courseSteps, new CourseStepComparator());
		}
		return courseSteps;
	}

	/*
	 * 
	 * @功能: 按同步状态查询教程步骤
	 * 
	 * @param courseId
	 * 
	 * @return 
	 */
	public synchronized List<UserCourseStep> findCourseSteps(String courseId,
			boolean localSynchron) {
		// Same as findCourseSteps, restricted to steps whose sync flag matches localSynchron (true
		// selects 1, false selects 0).
		List<UserCourseStep> courseSteps = new ArrayList<UserCourseStep>();
		if (!TextUtils.isEmpty(courseId)) {
			Cursor stepsCoursor = null;
			int intSynchronsStatus = localSynchron ? 1 : 0;
			try {
				db = openDatabase();
				stepsCoursor = db.query("crafter4Android_course_creating_step", null,
						step_course_id + "=? AND " + step_synchrons_status + "=?",
						new String[] { courseId, "" + intSynchronsStatus }, null,
						null, null);
				if (stepsCoursor != null) {
					while (stepsCoursor.moveToNext()) {
						UserCourseStep tempCourseStep = new UserCourseStep();
						tempCourseStep.setCourseId(courseId);
						tempCourseStep.setStepIndex(stepsCoursor
								.getInt(stepsCoursor.getColumnIndex(step_index)));
						tempCourseStep.setStepDes(stepsCoursor.getString(stepsCoursor.getColumnIndex(step_des)));
						tempCourseStep.setStepPicPath(stepsCoursor
								.getString(stepsCoursor
										.getColumnIndex(step_pic_path)));
						tempCourseStep.setStepThumb(stepsCoursor
								.getString(stepsCoursor
										.getColumnIndex(step_thumb_pic_path)));
						tempCourseStep.setStandardStepPicPath(stepsCoursor
								.getString(stepsCoursor
										.getColumnIndex(step_standard_pic_path)));
						tempCourseStep.setStepSynchron(1 == stepsCoursor.getInt(stepsCoursor
								.getColumnIndex(step_synchrons_status)));
						courseSteps.add(tempCourseStep);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					stepsCoursor.close();
					closeDatabase();
				} catch (Exception e) {
				}
			}
			Collections.sort(courseSteps, new CourseStepComparator());
		}
		return courseSteps;
	}

	/*
	 * 
	 * @功能: 按同步状态统计教程步骤数
	 * 
	 * @param courseId
	 * @param localSynchron 此参数决定是统计未同步步骤还是已同步步骤，true统计已同步步骤
	 * @return 
	 */
	public synchronized int findCourseStepsNumber(String courseId,
			boolean localSynchron) {
		// Counts matching steps by walking the cursor. It returns 0 for an empty id, for no
		// matches, or when an exception interrupts the count.
		int synchronNumber = 0;
		if (!TextUtils.isEmpty(courseId)) {
			Cursor stepsCoursor = null;
			int intSynchronsStatus = localSynchron ? 1 : 0;
			try {
				db = openDatabase();
				stepsCoursor = db.query("crafter4Android_course_creating_step", null,
						step_course_id + "=? AND " + step_synchrons_status + "=?",
						new String[] { courseId, "" + intSynchronsStatus }, null,
						null, null);
				if (stepsCoursor != null) {
					while (stepsCoursor.moveToNext()) {
						synchronNumber++;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					stepsCoursor.close();
					closeDatabase();
				} catch (Exception e) {
				}
			}
		}
		return synchronNumber;
	}

	/**
	 * 
	 * @功能:按照courseId删除这个草稿编辑
	 * @param courseId
	 * @return
	 */
	public synchronized boolean deleteCourse(String courseId) {
		// Deletes the course row and then its steps in one transaction, so both disappear or
		// neither does. An empty id returns true without touching the database, and an id matching
		// nothing still returns true.
		boolean isSuccess = true;
		if (!TextUtils.isEmpty(courseId)) {
			long result = -1;
			try {
				db = openDatabase();
				db.beginTransaction();
				result = db.delete("crafter4Android_course_creating", course_id
						+ "=?", new String[] { courseId });
				// delete returns a row count, so this is false only in theory. The step delete
				// therefore runs right after the course delete, even when no course row matched.
				if (-1 != result)
				{
					db.delete("crafter4Android_course_creating_step",
							step_course_id + "=?", new String[] { courseId });
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					db.endTransaction();
					closeDatabase();
				} catch (Exception e) {
				}
			}

			if (-1 == result) {
				isSuccess = false;
			}
		}
		return isSuccess;
	}

	/**
	 * @功能:按照传入的courseID删除这个草稿的所有步骤
	 */
	public synchronized boolean deleteCourseSteps(String courseId) {
		// Removes every step of one course but leaves the course row. It returns true for an empty
		// id or 0 deleted rows, and false only when an exception leaves result at -1.
		boolean isSuccess = true;
		if (!TextUtils.isEmpty(courseId)) {
			long result = -1;
			try {
				db = openDatabase();
				db.beginTransaction();
				result = db.delete("crafter4Android_course_creating_step",
						step_course_id + "=?", new String[] { courseId });
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					db.endTransaction();
					closeDatabase();
				} catch (Exception e) {
				}
			}
			if (-1 == result) {
				isSuccess = false;
			}
		}
		return isSuccess;
	}

	/**
	 * 
	 * @功能:删除传入steps
	 * @return 删除失败的步骤
	 */
	public synchronized List<UserCourseStep> deleteCourseSteps(
			List<UserCourseStep> courseSteps) {
		// Deletes each given step by course_id and step_index. A null or empty list returns an
		// empty list without opening the database.
		List<UserCourseStep> failSteps = new ArrayList<UserCourseStep>();
		if (null != courseSteps && 0 != courseSteps.size()) {
			try {
				db = openDatabase();
				db.beginTransaction();
				for (UserCourseStep courseStep : courseSteps) {
					long currentResult = db.delete(
							"crafter4Android_course_creating_step", step_course_id
									+ "=? AND " + step_index + "=?", new String[] {
									courseStep.getCourseId(),
									courseStep.getStepIndex() + "" });
					if (-1 == currentResult) {
						failSteps.add(courseStep);
					}
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				// An exception returns the whole input list as failed and rolls back every delete
				// made in this call.
				failSteps = courseSteps;
			} finally {
				try {
					db.endTransaction();
					closeDatabase();
				} catch (Exception e) {
				}
			}
		}
		return failSteps;
	}

	/**
	 * Releases one reference only when the handle is open. With a count of 1 this closes the
	 * database; with a higher count it only lowers the count.
	 */
	public void closeDB() {
		try {
			if (null != db && db.isOpen()) {
				closeDatabase();
			}
		} catch (Exception e) {
		}
	}
}
