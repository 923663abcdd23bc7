/*
 * Base activity for each step of publishing a course. onCreate applies the theme and layout,
 * registers a receiver for the error and finish broadcasts, and reads the course ID and course
 * from the intent. It then locates the shared top and bottom views and calls the subclass hooks in
 * a fixed order. onCourseMakeError broadcasts an error that makes every open screen with this
 * receiver show a message and finish. Back presses lead to a save-or-discard dialog. onDestroy
 * cancels this context's HTTP requests and unregisters the receivers.
 */
package com.seltaro.crafter4Android.make.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.interfaces.OnDialogClickListener;
import com.seltaro.crafter4Android.make.dao.CourseDao;
import com.seltaro.crafter4Android.make.dao.domain.UserCourse;
import com.seltaro.crafter4Android.manager.ManagerBroadCast;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.photoaibum.entities.PhotoItem;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 
 * 发布教程的基类
 */
public abstract class BaseCourseMakeActivity extends Activity implements View.OnClickListener{

	/**
	 * Built from the runtime subclass's canonical name, so each subclass logs under its own tag;
	 * TAG_TIME is that name followed by "time".
	 */
	protected final  String TAG_TIME = getClass().getCanonicalName()+"time";
	protected final  String TAG = getClass().getCanonicalName();
	protected final  String PREFIX_PATH = "file://";
	
	protected Context mContext;
	protected UserCourse course;

	protected boolean isFromUserHome;
	protected String courseID;
	protected CourseDao courseDao;

	protected ErrorCourseMakeReceiver errorCourseMakeReceiver;

	protected TextView tv_title;
	protected ProgressBar progressBar;
	protected Button bt_next;
	protected Button bt_back;
	protected Button bt_sort;

	protected File file;
	/**
	 * Bundle key under which the file field is saved and restored.
	 */
	private String currentFile = "file";
	
	protected final String MTJSON_KEY = "name";
	protected final String MTJSON_VALUE = "num";
	
	/**
	 * Set only by setProgressVisible, so it tracks whether the progress bar is currently shown.
	 */
	private boolean running = false;
	
	/**
	 * Projection for the thumbnail query: getPhotoThumb uses index 1 (DATA) as the thumbnail path
	 * and index 2 (IMAGE_ID) as the selection column.
	 */
	private static final String[] STORE_IMAGES_THUMB = {
		MediaStore.Images.Thumbnails._ID,
		MediaStore.Images.Thumbnails.DATA,
		MediaStore.Images.Thumbnails.IMAGE_ID,
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView so the layout is inflated with this theme.
		setTheme(R.style.Theme_SGK_AppCompat);
		setContentView(getActivityLayout());
		mContext = BaseCourseMakeActivity.this;
		errorCourseMakeReceiver = new ErrorCourseMakeReceiver();
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("com.seltaro.crafter4Android.coursemake_erro");
		iFilter.addAction("com.seltaro.crafter4Android.coursemake_finish");
		// Registered before initCourseId, so the error broadcast that initCourseId may send also
		// reaches this activity. It is unregistered in onDestroy.
		registerReceiver(errorCourseMakeReceiver, iFilter);

		courseDao = CourseDao.getInstance(mContext);

		initCourseId();

		tv_title = (TextView)findViewById(R.id.text_layout_common_top_title);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);

		bt_next = (Button)findViewById(R.id.bt_next);
		bt_back = (Button)findViewById(R.id.bt_back);
		bt_sort = (Button) findViewById(R.id.bt_sort);

		// The hooks run in this order, after the common views have been looked up, so subclasses
		// can already use tv_title, progressBar and the buttons.
		onInitTopAndBottom();
		onInitView();
		onInitData();
		onAdapterLayout();
		onSetLinstener();
		onRegistReceiver();
	}

	/**
	 * Every reflection failure, for example a device that lacks the looked-up window class, is
	 * caught and printed, and the window is left unchanged.
	 */
	private void changeStatusBar() {
		Window window=getWindow();  
		Class clazz = window.getClass();
		try {
			Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT");
			int darkModeFlag = field.getInt(layoutParams);
			Field darkModeFlagField = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			int darkFlag = darkModeFlagField.getInt(layoutParams);
			Method method = clazz.getMethod("setExtraFlags", int.class, int.class);
			method.invoke(window, darkModeFlag, darkModeFlag);
			method.invoke(window, darkModeFlag | darkFlag, darkModeFlag | darkFlag);
			method.invoke(window, 0, darkFlag);
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化courseID,发布教程的过程中需要
	 */
	protected void initCourseId(){
		Intent intent  = getIntent();
		courseID = intent.getStringExtra("coursemake_id");
		course = (UserCourse)intent.getSerializableExtra("coursemake_course");
		isFromUserHome = intent.getBooleanExtra("is_task_from_userhome", false);
		// A missing or empty ID broadcasts an error, which finishes every course-making screen.
		if (TextUtils.isEmpty(courseID)) {
			onCourseMakeError(getString(R.string.sgk_coursemake_error));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		final String theCourseID = intent.getStringExtra("coursemake_id");
		// Only checks the ID. A missing or different ID ends the flow with an error. A matching ID
		// is accepted, and none of the new intent's extras are stored.
		if (TextUtils.isEmpty(courseID) || TextUtils.isEmpty(theCourseID) || !theCourseID.equals(courseID)) {
			onCourseMakeError(getString(R.string.sgk_coursemake_error));
		}
	}

	protected void onCourseMakeError(String reson) {
		String s= reson;
		// A null or empty reason is replaced by the generic unknown-error text.
		if (TextUtils.isEmpty(reson)) {
			s = getString(R.string.sgk_coursemake_error_unknown);
		}
		ManagerBroadCast.sendCourseMakeError(mContext, s);
	}

	@Override
	public void onBackPressed() {
		// With no course ID, a plain confirm dialog appears, and OK finishes only this activity.
		// Otherwise the save-or-discard flow runs.
		if( TextUtils.isEmpty(courseID)){
			AlertDialogUtil.showDefaultDialog(mContext, "是否放弃发布教程？", new OnDialogClickListener() {

				@Override
				public void onClickOk() {
					finish();
				}

				@Override
				public void onClickCancel() {
				}
			});
		}else {
			exitCourseMakeingAlert();
		}
	}

	/**
	 * 在发布教程的过程中退出发布界面
	 */
	protected void exitCourseMakeingAlert(){
		// Saves the current page's input before the dialog appears, whichever button is chosen
		// later.
		saveData(true);
		// Prefers the course passed in the intent and falls back to the DAO. If both are null, the
		// flow ends with an error.
		if (course == null) {
			course = courseDao.findCourse(courseID);
		}
		if (course == null) {
			onCourseMakeError(getString(R.string.sgk_coursemake_error));
		} else {
			final boolean isEditCourset =course.isCourse_edit();
			// A sync type of 1 marks the course as already published. Together with the edit flag,
			// this makes Save publish directly instead of saving a draft.
			final boolean tmpIsEditPublished = (1==course.getSynchronsType());
			String alterTitle;
			if(isEditCourset){
				alterTitle = getString(R.string.sgk_coursemake_exit_edit);
			}else {
				alterTitle = getString(R.string.sgk_coursemake_exit_draft);
			}
			AlertDialogUtil.showDialogCommon(
					mContext,
					alterTitle,
					getString(R.string.sgk_save),
					getString(R.string.sgk_cancel),
					DeviceUtil.getScrrenWidth(mContext) , new OnDialogClickListener() {

						@Override
						public void onClickOk() {
							// If validation fails, a toast has already been shown and nothing else
							// happens, so the user stays on this screen.
							if(checkCourseValidity(course)){
								courseDao.updateCourseSynchronsRunningType(course.getCourseId(), 1);
								boolean isEditPublished = (isEditCourset&&tmpIsEditPublished);
								if(isEditPublished){
									//已发布教程修改的直接发布
									GoToOtherActivity.goToCoursePublish((Activity)mContext, courseID, isFromUserHome);
								}else {
									GoToOtherActivity.goToCourseDraftSave((Activity)mContext, courseID);
								}
							}
						}

						@Override
						public void onClickCancel() {
							// Discard: deletes the local record, or marks it dirty if the delete
							// fails. For a course that is not being edited, it also calls
							// GoToOtherActivity.deleteCourse. Then the finish broadcast closes all
							// course-making screens.
							boolean deletResult = courseDao.deleteCourse(courseID);
							if(!deletResult){
								//如果删除数据库失败，将页面标脏，下次开始编辑的时候可以重新初始化
								courseDao.dirtyCourse(courseID);
							}
							if(!isEditCourset){
								GoToOtherActivity.deleteCourse(mContext, courseID);
							}
							ManagerBroadCast.sendCourseMakeFinish(mContext);
						}
					});
		}
	}

	/**
	 * 検証教程の正確性
	 */
	protected boolean checkCourseValidity(UserCourse course){
		// Sync type 1 runs every check in order, and each failure overwrites reson, so the toast
		// shows the last failing check. For example, an empty title and an empty difficulty show
		// the difficulty message. Sync type 0 checks only the title. Any other type, or a null
		// course, returns true.
		boolean result = true;
		String reson = null;
		if(course!=null){
			if(1==course.getSynchronsType()){
				if(TextUtils.isEmpty(course.getTitle())){
					reson = "教程题目不能为空";
					result = false;
				}
				if(TextUtils.isEmpty(course.getBreif())){
					reson = "教程简介不能为空";
					result = false;
				}
				if(TextUtils.isEmpty(course.getCateId())){
					reson = "教程分类不能为空";
					result = false;
				}
				if(TextUtils.isEmpty(course.getMaterialsJson())){
					reson = "教程所需材料不能为空";
					result = false;
				}
				if(TextUtils.isEmpty(course.getToolsJson())){
					reson = "教程所需工具不能为空";
					result = false;
				}
				if(0==course.getCourseStepNumber()){
					reson = "教程步骤不能为空";
					result = false;
				}
				if(TextUtils.isEmpty(course.getCoverPath())){
					reson = "教程封面不能为空";
					result = false;
				}

				if(TextUtils.isEmpty(course.getCoastTime())){
					reson = "教程创建所需时间不能为空";
					result = false;
				}
				if(TextUtils.isEmpty(course.getDifficut())){
					reson = "教程创建难度不能为空";
					result = false;
				}
			}else if (0 == course.getSynchronsType()) {
				if(TextUtils.isEmpty(course.getTitle())){
					reson = "教程题目不能为空";
					result = false;
				}
			}
		}
		if(!result){
			ToastUtil.show(mContext, reson);
		}
		return result;
	}

	protected boolean isRunning() {
		return running;
	}
	
	/**
	 * While busy, next and back are disabled. When hidden, back is re-enabled and the next
	 * button's state is left to the subclass. running is updated last.
	 */
	protected void setProgressVisible(boolean isVisible) {
		if (isVisible) {
			bt_next.setEnabled(false);
			bt_back.setEnabled(false);
			progressBar.setVisibility(View.VISIBLE);
		}else {
			progressBar.setVisibility(View.INVISIBLE);
			bt_back.setEnabled(true);
			resetNextButtonState();
		}
		running = isVisible;
	}

	private class ErrorCourseMakeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The error action shows the broadcast's message and then finishes. The finish action
			// only finishes.
			if("com.seltaro.crafter4Android.coursemake_erro".equals(intent.getAction())){
				String resaon = intent.getStringExtra("coursemake_error_msg");
				ToastUtil.show(mContext, resaon);
				finish();
			}else if ("com.seltaro.crafter4Android.coursemake_finish".equals(intent.getAction())) {
				finish();
			}
		}

	}
	
	protected abstract void resetNextButtonState();

	/**
	 *  获取发布教程界面的layout id
	 */
	protected abstract int getActivityLayout();

	protected abstract void onInitTopAndBottom();

	/**
	 * 第一步初始化View
	 */
	protected abstract void onInitView();

	/**
	 * 		第二步 初始化页面展示数据
	 */
	protected abstract void onInitData();

	/**
	 * 	第三步，数据适配
	 */
	protected abstract void onAdapterLayout();

	/**
	 * 	第四步，建立监听
	 */
	protected abstract void onSetLinstener();

	/**
	 * 第五步，注册广播
	 */
	protected abstract void onRegistReceiver();

	/** 取消注册的广播*/
	protected abstract void onUnRegistReceiver();

	/** 保存数据 */
	protected abstract boolean saveData(boolean isIgnoreDataEmpty);

	/**
	 * Runs two MediaStore queries: the first finds the media _ID for the file path, the second
	 * finds its thumbnail row by IMAGE_ID. If either finds nothing, or an exception occurs, the
	 * result falls back to the original path and a null ID. For example, a path unknown to
	 * MediaStore gives PhotoItem(null, path, path).
	 */
	protected PhotoItem getPhotoThumb(String absolutePath) {
		Cursor cursor = null;
		String thumbPath = absolutePath;
		String image_id = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
					MediaStore.Images.Media.DATA + "=?", new String[]{absolutePath}, null);
			String mediaId = cursor.moveToNext() ? cursor.getString(0) : null;
			cursor.close();
			if(mediaId != null){
				cursor = getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, STORE_IMAGES_THUMB,
						STORE_IMAGES_THUMB[2] + "=?", new String[]{mediaId}, null);
			}
			// Testing mediaId first means the cursor is read only when the thumbnail query
			// actually ran; otherwise it is still the closed first cursor.
			if(mediaId != null && cursor.moveToNext()){
				thumbPath = cursor.getString(cursor.getColumnIndex(STORE_IMAGES_THUMB[1]));
				image_id = cursor.getString(cursor.getColumnIndex(STORE_IMAGES_THUMB[2]));
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			try {
				// Closes whichever cursor is current. Any exception from closing is printed, so
				// the PhotoItem is still returned.
				cursor.close();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return new PhotoItem(image_id, absolutePath, thumbPath);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the resume and pause of this activity to MobclickAgent, pairing with onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keeps the file field across recreation; onRestoreInstanceState reads it back under the
		// same key.
		if(file!=null){
			outState.putSerializable(currentFile, file);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if(savedInstanceState!=null){
			file = (File) savedInstanceState.getSerializable(currentFile);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Cancels pending HTTP requests tied to this context before unregistering, then lets the
		// subclass release its own receivers through onUnRegistReceiver.
		AsyncHttpUtil.cancelRequests(mContext);
		LogUtil.e(TAG,"onDestroy--cancelRequests"+System.currentTimeMillis());
		if(errorCourseMakeReceiver != null){
			unregisterReceiver(errorCourseMakeReceiver);
		}
		onUnRegistReceiver();
		super.onDestroy();
	}
}
