/*
 * Runs the screen in the course-making flow where the steps of a course are built up. A header
 * shows the course title, materials and tools, and the list below shows the steps. Photos from the
 * camera or a multi-select gallery are compressed in the background and appended as new steps.
 * Editing a step's picture, editing descriptions and sorting happen in other activities. Their
 * results are merged back into stepsList, the list that the adapter, the callbacks and the save
 * path all share. Every navigation first writes that list to the local database through courseDao,
 * and each time the list reference is replaced the adapter must be handed the new list through
 * notifyDataSetChanged.
 */
package com.seltaro.crafter4Android.make.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.interfaces.MyAsyncTask;
import com.seltaro.crafter4Android.interfaces.PictureSelectTypeListener;
import com.seltaro.crafter4Android.make.adapter.CourseMakeStepsAdapter;
import com.seltaro.crafter4Android.make.base.BaseCourseMakeAbsListViewActivity;
import com.seltaro.crafter4Android.make.bean.MTJsonInfo;
import com.seltaro.crafter4Android.make.dao.domain.UserCourseStep;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.AsyncTaskUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.PicUtil;
import com.seltaro.crafter4Android.utils.StorageUtils;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.UploadImageCompressUtil;
import com.seltaro.crafter4Android.widgets.RelativeLayoutKeyboardListener;
import com.seltaro.photoaibum.PhotoAlbumActivity;
import com.seltaro.photoaibum.entities.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Receives step-row callbacks (add, edit picture, edit description, hide keyboard, info changed)
 * from CourseMakeStepsAdapter, which registers this activity as its listener in onInitData.
 */
public class ActivityCourseMakeStep extends BaseCourseMakeAbsListViewActivity implements CourseMakeStepsAdapter.OnStepTouchListener{
	/************************配置常量************************/
	private final int SAVE_REPEATNUMBER = 1;
	/************************标识常量************************/
	private final int REQUEST_CODE_CAMERA = 1000;
	/**
	 * Request codes used to tell apart the results that arrive in onActivityResult; each value
	 * must stay distinct from the others.
	 */
	private final int REQUEST_CODE_GALLERY = 1001;
	private static final int COMPLETE_HANDLE_PHOTOS_ADD = 3;
	private final int REQUEST_CODE_CHANGE_STEPPIC = 1006;
	private final int REQUEST_CODE_CHANGE_STEPDES = 1007;
	private final int REQUEST_CODE_SORT = 1005;
	/***********************资源定义*************************/
	private View viewBottom;
	private View viewTop;
	private View header_lv;
	private TextView tv_courseTitle;
	private TextView tv_courseMaterial;
	private TextView tv_courseTool;
	private ImageView iv_titleEdit;
	private ImageView iv_materialEdit;
	private ImageView iv_toolEdit;
	private InputMethodManager imm;
	/***********************功能对象*************************/
	private ArrayList<PhotoItem> returnImagePathes;
	/**
	 * Starts empty so size checks such as resetNextButtonState and the sort guard work before
	 * loading finishes. Several paths later replace the whole reference rather than mutating it.
	 */
	private ArrayList<UserCourseStep> stepsList = new ArrayList<UserCourseStep>();
	private RelativeLayoutKeyboardListener rl_keyboradListener;
	private CourseMakeStepsAdapter courseMakeStepsAdapter;
	/***********************标识定义*************************/
	private String tempFileName = "tempFile";
	
	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_coursemake_steps;
	}

	@Override
	protected ImageLoader setImageLoader() {
		return ImageLoadUtil.getImageLoader(mContext);
	}

	@Override
	protected void onInitTopAndBottom() {
		tv_title.setText(getString(R.string.sgk_coursemake_step_four));
		viewTop = findViewById(R.id.include_top);
		viewBottom = findViewById(R.id.include_bottom);
		bt_sort.setVisibility(View.VISIBLE);
		// Sorting is offered only on API level 11 and above; below that the button is hidden and
		// disabled.
		if(Build.VERSION.SDK_INT>=11){
			bt_sort.setVisibility(View.VISIBLE);
			bt_sort.setEnabled(true);
		}else{
			bt_sort.setVisibility(View.INVISIBLE);
			bt_sort.setEnabled(false);
		}
	}

	@Override
	protected void onInitView() {
		rl_keyboradListener = (RelativeLayoutKeyboardListener) findViewById(R.id.rl_keyboard);
		listView = (AbsListView) findViewById(R.id.lv_steps);
		header_lv = LayoutInflater.from(mContext).inflate(R.layout.sgk_layout_coursemake_steps_header, null);
		tv_courseTitle = (TextView) header_lv.findViewById(R.id.tv_course_title);
		tv_courseMaterial = (TextView) header_lv.findViewById(R.id.tv_course_material);
		tv_courseTool = (TextView) header_lv.findViewById(R.id.tv_course_tools);
		
		iv_titleEdit = (ImageView) header_lv.findViewById(R.id.iv_edit_title);
		iv_materialEdit = (ImageView) header_lv.findViewById(R.id.iv_edit_material);
		iv_toolEdit = (ImageView) header_lv.findViewById(R.id.iv_edit_tools);
		// The header sits inside a ListView, so it needs AbsListView.LayoutParams with a fixed
		// height taken from a dimension resource.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,getResources().getDimensionPixelSize(R.dimen.sgk_coursemake_steps_header_height));
		header_lv.setLayoutParams(layoutParams);
		((ListView)listView).addHeaderView(header_lv);
	}

	@Override
	protected void onInitData() {
		imageLoader = setImageLoader();
		imageLoader.clearMemoryCache();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		returnImagePathes = new ArrayList<PhotoItem>();
		// The adapter first receives the initial empty list; whichever branch below supplies the
		// real steps passes the new reference in.
		courseMakeStepsAdapter = new CourseMakeStepsAdapter(mContext, stepsList, imageLoader);
		((ListView)listView).setAdapter(courseMakeStepsAdapter);
		courseMakeStepsAdapter.setOnAddStepListener(this);
		// 当前课程没有持有步骤时,需要找到本地课程数据信息
		List<UserCourseStep> steps = course.getCourseSteps();
		// With no steps held by the course, the steps are loaded asynchronously from the database.
		// Otherwise the held list is used directly, and the cast assumes it is an ArrayList.
		if(steps == null || steps.size() == 0){
			findLocalCourseSteps();
		}else{
			stepsList = (ArrayList<UserCourseStep>) steps;
			setCourseBaseInfo();
			courseMakeStepsAdapter.notifyDataSetChanged(stepsList,imageLoader);
		}
	}
	
	@Override
	protected void onAdapterLayout() {
	}

	@Override
	protected void onSetLinstener() {
		viewTop.setOnClickListener(this);
		iv_titleEdit.setOnClickListener(this);
		iv_materialEdit.setOnClickListener(this);
		iv_toolEdit.setOnClickListener(this);
		bt_back.setOnClickListener(this);
		bt_next.setOnClickListener(this);
		bt_sort.setOnClickListener(this);
		
		// The bottom button bar is hidden while the soft keyboard is up and shown again when it
		// goes down.
		rl_keyboradListener.setOnSoftKeyboardChangedListener(new RelativeLayoutKeyboardListener.OnSoftKeyboardChangedListener() {
			@Override
			public void onSoftKeyboardUp() {
				viewBottom.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void onSoftKeyboardDown() {
				viewBottom.setVisibility(View.VISIBLE);
			}
			@Override
			public void onmLayout(boolean changed, int l, int t, int r, int b) {
			}
		});
	}
	
	private void setCourseBaseInfo() {
		tv_courseTitle.setText("  "+course.getTitle());
		tv_courseMaterial.setText(parseMtJsonToNames(course.getMaterialsJson()));
		tv_courseTool.setText(parseMtJsonToNames(course.getToolsJson()));
	}

	/**
	 * Turns a fastjson array of MTJsonInfo into one display string, each name preceded by two
	 * spaces. For example, items named A and B give "  A  B". Empty or null JSON, or a null parse
	 * result, gives "".
	 */
	private String parseMtJsonToNames(String mtJson) {
		String mtNames = "";
		if(!TextUtils.isEmpty(mtJson)){
			List<MTJsonInfo> mts = JSON.parseArray(mtJson, MTJsonInfo.class);
			if(mts!=null){
				for (MTJsonInfo mtJsonInfo : mts) {
					mtNames = mtNames+"  "+mtJsonInfo.getName();
				}
			}
		}
		return mtNames;
	}
	
	//============操作接口回调=================
	@Override
	public void onStepsInfoChanged() {
		resetNextButtonState();
	}
	
	@Override
	public void onClick(View v) {
		// Every navigation branch saves first. Back and the header edit buttons ignore the save
		// result, while Next moves on to publishing only when the save succeeds and otherwise
		// shows a database error toast.
		switch (v.getId()) {
		case R.id.bt_back:
			saveData(false);
			GoToOtherActivity.startCourseMakeActivity(this, courseID, course,ActivityCourseMakeTool1.class, true,isFromUserHome,false);
			break;	
		case R.id.bt_next:
			// 保存步骤信息
			if(saveData(false)){
				GoToOtherActivity.startCourseMakeActivity(this,courseID, course,ActivityCourseMakePublish.class, true,isFromUserHome);
			}else{
				ToastUtil.show(mContext, R.string.sgk_coursemake_error_sqlite);
			}
			break;
		case R.id.include_top:
			hideInputMethod();
			break;
		case R.id.bt_sort:
			//步骤可排序小于2时，点击排序不弹出页面
			if(1>=stepsList.size()){
				ToastUtil.show(mContext, R.string.sgk_coursemake_step_sort_impossibility);
				break;
			}
			// The sort screen receives only the course id, so the current order must be in the
			// database before it opens; the result handler then reloads from there.
			saveData(false);//保存步骤位置信息
			Intent intent = new Intent(mContext,ActivityCourseMakeStepSort.class);
			intent.putExtra("coursemake_id", courseID);
			ActivityHandover.startActivityForResult((Activity) mContext, intent, REQUEST_CODE_SORT);
			break;
		case R.id.iv_edit_title:
			saveData(false);
			GoToOtherActivity.startCourseMakeActivity(this, courseID, course, ActivityCourseMakeTitle.class, true,isFromUserHome,false);
			break;
		case R.id.iv_edit_material:
			saveData(false);
			GoToOtherActivity.startCourseMakeActivity(this, courseID, course, ActivityCourseMakeMaterial1.class, true,isFromUserHome,false);
			break;
		case R.id.iv_edit_tools:
			saveData(false);
			GoToOtherActivity.startCourseMakeActivity(this, courseID, course, ActivityCourseMakeTool1.class, true,isFromUserHome,false);
			break;
		default:
			break;
		}
	}
	//步骤项监听
	private Dialog dialogAddPic;
	@Override
	public void onClickAddStep() {
		// Caps the step list at 99; from 99 steps upward no picture dialog is offered.
		if(99<= stepsList.size()){
			ToastUtil.show(mContext, R.string.sgk_coursemake_error_step_max);
		}else{
			dialogAddPic = AlertDialogUtil.showPicSelectDialog(mContext,dialogAddPic,new PictureSelectTypeListener() {
				@Override
				public void onOpen() {}
				@Override
				public void onDissmiss() {}
				@Override
				public void onClickPhoto() {
					// getUniqueFile also stores the target in the inherited file field, which the
					// camera branch of onActivityResult checks once the shot returns.
					PicUtil.getPicFromCamera((Activity) mContext, REQUEST_CODE_CAMERA, getUniqueFile());
				}
				@Override
				public void onClickGallery() {
					Intent intent = new Intent(mContext, PhotoAlbumActivity.class);
					intent.putExtra("pic_use", 0); 
					intent.putExtra("isSingle", false);  // 多选
					intent.putExtra("chooseMaxNum", 18);  // 限制选择种数最大18张
					ActivityHandover.startActivityForResult((Activity) mContext, intent, REQUEST_CODE_GALLERY); 
				}
			});
		}
	}
	@Override
	public void onClickEditStep(int position) {
		UserCourseStep courseStep = stepsList.get(position);
		// The whole step is serialized into the intent; the edited step that comes back is put in
		// place by its stepIndex in editStepView.
		Intent intent = new Intent(mContext, ActivityCourseMakeStepPic.class);
		intent.putExtra("coursemake_course_step", courseStep);
		intent.putExtra("coursemake_uid", course.getUserId());
		ActivityHandover.startActivityForResult(this, intent, REQUEST_CODE_CHANGE_STEPPIC);
	}
	@Override
	public void onClickEditStepDes(int position) {
		//步骤描述是选中项优先位于首显
		Intent intent = new Intent(mContext, ActivityCourseMakeStepDes.class);
		// The full list and the tapped index are sent so the description screen can show the
		// chosen step first. The returned list is accepted only when its size matches.
		intent.putExtra("coursemake_course_steps", stepsList);
		intent.putExtra("coursemake_course_step_index", position);
		ActivityHandover.startActivityForResult(this, intent, REQUEST_CODE_CHANGE_STEPDES);
	}
	
	// 返回
	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled, but super.onActivityResult is called in every case.
		if (Activity.RESULT_OK == resultCode) {
			if (REQUEST_CODE_GALLERY == requestCode) {
				if (checkDataNull(data)) {
					returnImagePathes.clear();
					returnImagePathes = (ArrayList<PhotoItem>) data.getSerializableExtra("coursemake_imagePathes");
					if(returnImagePathes != null && returnImagePathes.size()!= 0){
						asynHandlePhotos(returnImagePathes);
					}else{
						ToastUtil.show(mContext, R.string.sgk_coursemake_getpic_error);
					}
				}
			} else if (REQUEST_CODE_CAMERA == requestCode) {// 拍照
				// The file field was set when the camera was launched; a missing or absent file
				// means the capture failed.
				if (file != null && file.exists()){
					returnImagePathes.clear();
					PhotoItem photoItem = getPhotoThumb(file.getAbsolutePath());
					returnImagePathes.add(photoItem);
					asynHandlePhotos(returnImagePathes);
				}else{
					ToastUtil.show(mContext, R.string.sgk_coursemake_getpic_error);
				}
			}else if (REQUEST_CODE_CHANGE_STEPPIC == requestCode){
				if(checkDataNull(data)){
					UserCourseStep courseStep = (UserCourseStep) data.getSerializableExtra("coursemake_course_step");
					if(courseStep!=null){
						editStepView(courseStep);
					}else{
						ToastUtil.show(mContext, R.string.sgk_coursemake_getpic_error);
					}
				}
			}else if (REQUEST_CODE_CHANGE_STEPDES == requestCode){
				if(checkDataNull(data)){
					ArrayList<UserCourseStep> mStepList = (ArrayList<UserCourseStep>) data.getSerializableExtra("coursemake_course_steps");
					//步骤数量没有改变
					if(mStepList!=null && stepsList != null&&stepsList.size() == mStepList.size()){
						stepsList = mStepList;
						courseMakeStepsAdapter.notifyDataSetChanged(stepsList,imageLoader);//更新UI
					}
				}
			}else if(REQUEST_CODE_SORT==requestCode){
				// 排序完成，步骤顺序有改变
				imageLoader = setImageLoader();//切换ImageLoader
				findLocalCourseSteps();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private File getUniqueFile() {
		// The name joins the current milliseconds and the user id; for example 12345 and 42 give
		// "12345_42.jpg" in the coursemake cache directory.
		tempFileName = System.currentTimeMillis() + "_" + course.getUserId()+".jpg";
		file = new File(StorageUtils.getIndividualCacheDirectory(mContext,"coursemake"), tempFileName);
		return file;
	}
	private boolean checkDataNull(Intent data) {
		return data != null;
	}
	private void addStepView(HashMap<String, String> resultPhotoPathes,List<PhotoItem> originalPhotoPathes) {
		if (resultPhotoPathes == null || originalPhotoPathes == null) {
			return;
		}
		int errorCount = 0;
		for (PhotoItem photoItem : originalPhotoPathes) {
			String key = photoItem.getPath();
			if (resultPhotoPathes.containsKey(key) && !TextUtils.isEmpty(resultPhotoPathes.get(key))) {
				UserCourseStep courseStep = new UserCourseStep();
				courseStep.setCourseId(courseID);
				courseStep.setStepIndex(stepsList.size());
				courseStep.setStepPicPath("file://" + key);
				courseStep.setStepThumb("file://" + photoItem.getThumbPath());
				courseStep.setStandardStepPicPath("file://" + resultPhotoPathes.get(key));
				courseStep.setStepSynchron(false);
				stepsList.add(courseStep);
			} else {
				errorCount = errorCount + 1;
			}
		}
		courseMakeStepsAdapter.notifyDataSetChanged(stepsList,imageLoader);
		if(errorCount != 0){
			ToastUtil.show(mContext, errorCount+"张"+mContext.getString(R.string.sgk_coursemake_exception_pichandle));
		}
		// Posted so that it runs after the adapter change is laid out. The position skips the
		// header rows; with 1 header and 5 steps it is 1+5-1=5, the last step.
		listView.post(new Runnable() {  
            @Override  
            public void run() {  
                listView.setSelection(((ListView)listView).getHeaderViewsCount()+stepsList.size()-1);//listView只能定位显示位置，不能选中元素
            }  
        });
	}
	/**
	 * Uses the step's stepIndex as its list position. An index outside the list throws, and the
	 * catch asks the user to sort and save again. A step with an empty picture path is ignored.
	 */
	private void editStepView(UserCourseStep courseStep) {
		if(courseStep!=null && !TextUtils.isEmpty(courseStep.getStepPicPath())){
			try {
				stepsList.set(courseStep.getStepIndex(),courseStep);
				courseMakeStepsAdapter.notifyDataSetChanged(stepsList,imageLoader);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show(mContext, "数据异常,请排序后保存重试！");
			}
		}
	}
	/**
	 * Stores the count and the list on the course, updates the course's step number and writes the
	 * steps. It succeeds only when the update returns true and addCourseSteps returns an empty
	 * list. A null list leaves the result true without touching the database.
	 */
	private boolean saveStepsInfo() {
		progressBar.setVisibility(View.VISIBLE);
		boolean saveResult = true;
		if (stepsList != null) {
			course.setCourseStepNumber(stepsList.size());
			course.setCourseSteps(stepsList);
			boolean reslutCourseInfo = courseDao.updateCourseStepNumber(course);
			List<UserCourseStep> addCourseSteps = courseDao.addCourseSteps(stepsList);
			boolean resultCourseStepInfo = addCourseSteps.size() == 0 ? true : false;
			saveResult = reslutCourseInfo && resultCourseStepInfo ? true : false;
		}
		progressBar.setVisibility(View.INVISIBLE);
		return saveResult;
	}
	
	/**
	 * 完成获取本地课程所有步骤
	 */
	private void findLocalCourseSteps(){
		// Disables the navigation and edit buttons while loading; setProgressVisible(false)
		// re-enables them in onCompleted.
		setProgressVisible(true);
		AsyncTaskUtil.asyncTask((Activity) mContext, new MyAsyncTask<Boolean>() {
			// The loaded list is kept here and swapped into stepsList only in onCompleted,
			// together with the adapter update.
			ArrayList<UserCourseStep> tempStepsList = null;
			@Override
			public Boolean doInBackground() {
				if(course == null){
					// Loads the course as well when none is held, so the header can be filled.
					course = courseDao.findCourse(courseID);
				}
				tempStepsList = (ArrayList<UserCourseStep>) courseDao.findCourseSteps(courseID);
				return stepsList != null&&course!=null?true:false;
			}
			
			@Override
			public void onCompleted(Boolean t) {
				setProgressVisible(false);
				if(t){
					setCourseBaseInfo();
					stepsList = tempStepsList;
					courseMakeStepsAdapter.notifyDataSetChanged(stepsList,imageLoader);
				}else{
					ToastUtil.show(mContext, R.string.sgk_coursemake_exception_savefail_onestep);
					// On failure the flow goes back to the title screen.
					GoToOtherActivity.startCourseMakeActivity(ActivityCourseMakeStep.this, courseID, course, ActivityCourseMakeTitle.class, true,isFromUserHome,false);//失败跳到title
				}
			}
		});
	}
	
	/**
	 * Does nothing for a null or empty list. Otherwise it shows the blocking overlay, compresses
	 * every photo path in the background, then appends steps from the map of original path to
	 * compressed path. A null map adds nothing but still closes the overlay.
	 */
	private void asynHandlePhotos(final List<PhotoItem> originalPhotoPathes) {
		if (originalPhotoPathes == null || originalPhotoPathes.size() == 0) {
			return;
		}
		showTransparencyFull(mContext);
		AsyncTaskUtil.asyncTask((Activity) mContext, new MyAsyncTask<Object>() {
			@Override
			public Object doInBackground() {
				HashMap<String, String> resultPathes = null;
				List<String> photoPathList = new ArrayList<String>();
				if (originalPhotoPathes != null) {
					for (PhotoItem photoItem : originalPhotoPathes) {
						photoPathList.add(photoItem.getPath());
					}
				}
				if (photoPathList.size() != 0) {
					// The map returned here is keyed by original path, which is what addStepView
					// looks up with PhotoItem.getPath().
					resultPathes = UploadImageCompressUtil.syncCompressCourseImages(mContext, photoPathList, 3);
				}
				return resultPathes;
			}
			@SuppressWarnings("unchecked")
			@Override
			public void onCompleted(Object t) {
				closeTransparencyFull();
				HashMap<String, String> resultPhotoPathes = (HashMap<String, String>) t;
				if (resultPhotoPathes != null) {
					addStepView(resultPhotoPathes, originalPhotoPathes);
				}
			}
		});
	}
	private Dialog progressDialog;// 对话框
	/**
	 * Shows a non-cancelable, full-screen dialog with alpha 0, so it is invisible yet takes all
	 * touches during photo handling. Any exception is only printed, leaving the progress bar
	 * visible.
	 */
	public void showTransparencyFull(Context context) {
		progressBar.setVisibility(View.VISIBLE);
		try {
			progressDialog = new Dialog(context,R.style.sgk_coursemake_stepshandle_promptDialogOrder);
			// 对话框是否能取消
			progressDialog.show();
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			// 背景透明度
			WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			lp.alpha = 0.0f;
			progressDialog.getWindow().setAttributes(lp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// 取消对话框
	private void closeTransparencyFull() {
		// Hides the progress bar and cancels the overlay only while it is showing, so a call
		// without an open overlay has no effect on it.
		progressBar.setVisibility(View.INVISIBLE);
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected boolean saveData(boolean isUpdate) {
		return saveStepsInfo();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void setProgressVisible(boolean isVisible) {
		if(isVisible){
			progressBar.setVisibility(View.VISIBLE);
			bt_next.setEnabled(false);
			bt_back.setEnabled(false);
			bt_sort.setEnabled(false);
			iv_titleEdit.setEnabled(false);
			iv_materialEdit.setEnabled(false);
			iv_toolEdit.setEnabled(false);
		}else{
			progressBar.setVisibility(View.INVISIBLE);
			bt_back.setEnabled(true);
			bt_sort.setEnabled(true);
			iv_titleEdit.setEnabled(true);
			iv_materialEdit.setEnabled(true);
			iv_toolEdit.setEnabled(true);
			resetNextButtonState();
		}
	}

	@Override
	protected void resetNextButtonState() {
		bt_next.setEnabled(stepsList.size()>0);
	}

	@Override
	protected void onRegistReceiver() {
	}
	@Override
	protected void onUnRegistReceiver() {
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	//===============软键盘操作=============
	private boolean hideInputMethod() {
		if (rl_keyboradListener.isKeyBoardUp()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,InputMethodManager.HIDE_NOT_ALWAYS);
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onHideKeyBoard() {
		hideInputMethod();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// An exception thrown by super is swallowed, and the event then counts as consumed, since
		// result stays true.
		boolean result = true;
		try {
			result = super.onTouchEvent(event);
		} catch (Exception e) {}
		return result;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// As in onTouchEvent, a failing dispatch is printed and reported as handled instead of
		// reaching the activity's caller.
		boolean result = true;
		try {
			result = super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
