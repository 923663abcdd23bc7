/*
 * Base activity for the steps of building a course: onCreate sets the layout, registers a receiver
 * for the error and finish actions, binds the shared title, progress and navigation views, reads
 * the apply info from the intent, then runs the subclass hooks in a fixed order. Photos come in
 * two ways from the picker dialog: the camera writes to the file held in `file`, which survives
 * instance-state saves, and the album returns a PhotoItem list. onActivityResult sends both into
 * asynHandlePhotos, which standardizes images off the main thread and passes them to
 * onPhotoesResult. The receiver closes the activity on either action.
 */
package com.seltaro.crafter4Android.curriculum;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.curriculum.bean.BeanCurriculumApply;
import com.seltaro.crafter4Android.interfaces.MyAsyncTask;
import com.seltaro.crafter4Android.interfaces.PictureSelectTypeListener;
import com.seltaro.crafter4Android.make.dao.domain.UserCourse;
import com.seltaro.crafter4Android.manager.ManagerBroadCast;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.AsyncTaskUtil;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.PicUtil;
import com.seltaro.crafter4Android.utils.StorageUtils;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;
import com.seltaro.photoaibum.PhotoAlbumActivity;
import com.seltaro.photoaibum.entities.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseCurriculumActivity extends Activity implements View.OnClickListener {
	/**
	 * getClass() is the runtime subclass, so each concrete step gets its own log tags.
	 */
	protected final String TAG_TIME = getClass().getCanonicalName() + "time";
	protected final String TAG = getClass().getCanonicalName();
	protected Context mContext;
	protected BeanCurriculumApply curriculumApplyInfo;
	protected TextView tv_title;
	protected ProgressBar progressBar;
	protected Button bt_next, bt_back;
	protected final String PREFIX_PATH = "file://";
	/**
	 * Matched against requestCode in onActivityResult to tell a camera result from an album
	 * result.
	 */
	protected final int REQUEST_CODE_CAMERA = 1000, REQUEST_CODE_GALLERY = 1001;
	protected Dialog picSelectDialog;
	protected ErrorCourseMakeReceiver errorCourseMakeReceiver;
	protected boolean isFromUserHome;// 是否是从个人主页进行创建教程的
	/**
	 * Camera output target, set by getUniqueFile before the camera starts and read back in
	 * onActivityResult; it is kept across recreation by
	 * onSaveInstanceState/onRestoreInstanceState.
	 */
	protected File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, and each subclass layout must
		// contain these four ids because setProgressVisible uses the views without null checks.
		setContentView(getActivityLayout());
		mContext = this;

		// Paired with unregisterReceiver in onDestroy; it is registered before initApplyInfo so an
		// error reported there can reach it.
		errorCourseMakeReceiver = new ErrorCourseMakeReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.seltaro.crafter4Android.curriculumapply_erro");
		intentFilter.addAction("com.seltaro.crafter4Android.curriculumapply_finish");

		registerReceiver(errorCourseMakeReceiver, intentFilter);

		tv_title = (TextView) findViewById(R.id.text_layout_common_top_title);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		bt_next = (Button) findViewById(R.id.bt_next);
		bt_back = (Button) findViewById(R.id.bt_back);

		// Runs before the hooks so subclasses can read curriculumApplyInfo; a missing extra is
		// reported but onCreate does not return, so the hooks still run with a null value.
		initApplyInfo();

		// Hook order: top/bottom bars, views, data, layout adjustment, listeners, then subclass
		// receivers.
		onInitTopAndBottom();
		onInitView();
		onInitData();
		onAdapterLayout();
		onSetLinstener();
		onRegistReceiver();
	}

	protected void initApplyInfo() {
		curriculumApplyInfo = (BeanCurriculumApply) getIntent().getSerializableExtra("curriculum_applyinfo");
		isFromUserHome = getIntent().getBooleanExtra("is_task_from_userhome", false);
		if (curriculumApplyInfo == null) {
			onCurriculumApplyError(getString(R.string.sgk_curriculumapply_error_parameter_null));
		}
	}

	/**
	 * 发生异常处理
	 * 
	 * @param reson
	 *            异常提示信息
	 */
	protected void onCurriculumApplyError(String reson) {
		// A null or empty reason is replaced by the generic unknown-error text, so the report
		// always carries a message.
		String s = TextUtils.isEmpty(reson) ? getString(R.string.sgk_curriculumapply_error_unknown) : reson;
		ManagerBroadCast.sendCurriculumApplyError(mContext, s);
	}

	/**
	 * 创建教程合法性检查
	 * 
	 * @param course
	 *            待检查的教程
	 */
	protected boolean checkCourseValidity(UserCourse course) {
		// Every check runs and a later failure overwrites reson, so the toast names only the last
		// failing field; for example, an empty title and an empty cover path show the cover
		// message. A null course, or a sync type other than 0 or 1, passes without checks.
		boolean result = true;
		String reson = null;
		if (course != null) {
			if (1 == course.getSynchronsType()) {// 检查所有信息
				if (TextUtils.isEmpty(course.getTitle())) {
					reson = "教程题目不能为空";
					result = false;
				}
				if (TextUtils.isEmpty(course.getBreif())) {
					reson = "教程简介不能为空";
					result = false;
				}
				if (TextUtils.isEmpty(course.getCateId())) {
					reson = "教程分类不能为空";
					result = false;
				}
				if (TextUtils.isEmpty(course.getMaterialsJson())) {
					reson = "教程所需材料不能为空";
					result = false;
				}
				if (TextUtils.isEmpty(course.getToolsJson())) {
					reson = "教程所需工具不能为空";
					result = false;
				}
				// The step count is compared with zero rather than checked for emptiness.
				if (0 == course.getCourseStepNumber()) {
					reson = "教程步骤不能为空";
					result = false;
				}
				if (TextUtils.isEmpty(course.getCoverPath())) {
					reson = "教程封面不能为空";
					result = false;
				}
				if (TextUtils.isEmpty(course.getCoastTime())) {
					reson = "教程创建所需时间不能为空";
					result = false;
				}
				if (TextUtils.isEmpty(course.getDifficut())) {
					reson = "教程创建难度不能为空";
					result = false;
				}
			} else if (0 == course.getSynchronsType()) {// 只对标题检测
				if (TextUtils.isEmpty(course.getTitle())) {
					reson = "教程题目不能为空";
					result = false;
				}
			}
		}
		if (!result) {
			ToastUtil.show(mContext, reson);
		}
		return result;
	}

	protected abstract void onInitTopAndBottom();

	protected abstract void onInitView();

	protected abstract void onAdapterLayout();

	protected abstract void onInitData();

	protected abstract void onSetLinstener();

	protected abstract void onRegistReceiver();

	protected abstract void onUnRegistReceiver();

	protected abstract int getActivityLayout();

	protected abstract void resetNextButtonState();

	/**
	 * Mirrors whether the loading bar is shown, so subclasses can ignore clicks during a
	 * background job.
	 */
	private boolean running = false;

	/**
	 * 判断加载动画
	 */
	protected boolean isRunning() {
		return running;
	}

	/**
	 * 设置加载进度条
	 */
	protected void setProgressVisible(boolean isVisible) {
		// While loading, both buttons are disabled. On hide, back is re-enabled but the next
		// button's state is left to the subclass through resetNextButtonState.
		running = isVisible;
		if (isVisible) {
			bt_next.setEnabled(false);
			bt_back.setEnabled(false);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
			bt_back.setEnabled(true);
			resetNextButtonState();
		}
	}

	/**
	 * 添加照片
	 */
	protected void onAddPic(final boolean isSingle, final int NUM_MAX) {
		// The existing dialog is passed in and the returned one is stored, so repeated calls go
		// through the same field.
		picSelectDialog = AlertDialogUtil.showPicSelectDialog(mContext, picSelectDialog, new PictureSelectTypeListener() {
			@Override
			public void onOpen() {
			}

			@Override
			public void onDissmiss() {
			}

			@Override
			public void onClickPhoto() {
				// getUniqueFile also assigns the field `file` as a side effect; onActivityResult
				// later reads that field, because this call does not read any file back.
				PicUtil.getPicFromCamera((Activity) mContext, REQUEST_CODE_CAMERA, getUniqueFile());// 取单张照片
			}

			@Override
			public void onClickGallery() {
				Intent intent = new Intent(mContext, PhotoAlbumActivity.class);
				// Extras read by PhotoAlbumActivity: single or multiple mode and the most images
				// allowed.
				intent.putExtra("pic_use", 0);
				intent.putExtra("isSingle", isSingle);
				intent.putExtra("chooseMaxNum", NUM_MAX);// 选择的最大图片张数
				ActivityHandover.startActivityForResult((Activity) mContext, intent, REQUEST_CODE_GALLERY);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Starts empty; the camera branch adds one item, and the album branch replaces it with the
		// returned list.
		ArrayList<PhotoItem> returnImagePathes = new ArrayList<PhotoItem>();
		if (Activity.RESULT_OK == resultCode) {
			if (REQUEST_CODE_GALLERY == requestCode) {// 从相册选取图片回来
				if (checkDataNull(data)) {
					returnImagePathes = (ArrayList<PhotoItem>) data.getSerializableExtra("coursemake_imagePathes");
					if (returnImagePathes != null && returnImagePathes.size() != 0) {
						asynHandlePhotos(returnImagePathes);
					} else {
						ToastUtil.show(mContext, R.string.sgk_coursemake_getpic_error);
					}
				}
			} else if (REQUEST_CODE_CAMERA == requestCode) {
				// A missing or unwritten file, such as a camera cancelled after creating no
				// output, shows the pick-error toast instead.
				if (file != null && file.exists()) {
					PhotoItem photoItem = getPhotoThumb(file.getAbsolutePath());
					returnImagePathes.add(photoItem);
					asynHandlePhotos(returnImagePathes);
				} else {
					ToastUtil.show(mContext, R.string.sgk_coursemake_getpic_error);
				}
			}
		}
		// Called for every result, including codes this class does not handle, so subclasses still
		// see them.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Column order matters: getPhotoThumb uses index 1 for the thumbnail path and index 2 for the
	 * source image id.
	 */
	private static final String[] STORE_IMAGES_THUMB = { MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.DATA, MediaStore.Images.Thumbnails.IMAGE_ID };

	/**
	 * 异步处理返回的图片
	 */
	private void asynHandlePhotos(final List<PhotoItem> originalPhotoPathes) {
		if (originalPhotoPathes == null || originalPhotoPathes.size() == 0) {
			return;
		}
		// The loading state is switched on here and off in onCompleted, which locks navigation for
		// the whole job.
		setProgressVisible(true); // 开启请求loading
		AsyncTaskUtil.asyncTask((Activity) mContext, new MyAsyncTask<Object>() {

			@Override
			public Object doInBackground() {
				List<String> photoPathList = new ArrayList<String>();
				if (originalPhotoPathes != null) {
					for (PhotoItem photoItem : originalPhotoPathes) {
						photoPathList.add(photoItem.getPath());
					}
				}
				HashMap<String, String> resultPathes = null;
				if (photoPathList.size() != 0) {
					// Returns a map from each original path to its standardized path; addStepView
					// looks items up by the same getPath() keys.
					resultPathes = ImageLoadUtil.standardAndCache(mContext, photoPathList, curriculumApplyInfo.getUser_id());
				}
				return resultPathes;
			}

			@Override
			public void onCompleted(Object t) {
				setProgressVisible(false);
				HashMap<String, String> resultPhotoPathes = (HashMap<String, String>) t;
				// On a null map the spinner is hidden but onPhotoesResult is not called.
				if (resultPhotoPathes != null) {
					List<PhotoItem> photoes = addStepView(resultPhotoPathes, originalPhotoPathes);
					onPhotoesResult(photoes);
				}
			}
		});
	}

	/**
	 * 将处理后的标准图片路径设置到原图片项中，处理失败的张数会提示给用户
	 * 
	 * @param resultPhotoPathes
	 *            原路径到处理后路径的映射
	 * @param originalPhotoPathes
	 *            原图片列表
	 */
	private List<PhotoItem> addStepView(HashMap<String, String> resultPhotoPathes, List<PhotoItem> originalPhotoPathes) {
		// Items are updated in place and the same list is returned, failed ones included without a
		// standard path; for example, three photos with one unmapped show "1张…" and still return
		// three items.
		if (resultPhotoPathes != null && originalPhotoPathes != null) {
			int errorCount = 0;
			for (PhotoItem photoItem : originalPhotoPathes) {
				String key = photoItem.getPath();
				if (resultPhotoPathes.containsKey(key) && !TextUtils.isEmpty(resultPhotoPathes.get(key))) {
					photoItem.setStandardPath(resultPhotoPathes.get(key));
				} else {
					errorCount++;
				}
			}
			if (errorCount != 0) {
				ToastUtil.show(mContext, errorCount + "张" + mContext.getString(R.string.sgk_coursemake_exception_pichandle));
			}
		}
		return originalPhotoPathes;
	}

	/**
	 * 监测返回数据是否为空
	 */
	private boolean checkDataNull(Intent data) {
		return data != null;
	}

	/**
	 * 处理返回图片
	 */
	protected void onPhotoesResult(List<PhotoItem> photoItems) {
	}

	/**
	 * Two MediaStore lookups: the media _ID for the file path, then the thumbnail row whose
	 * IMAGE_ID matches. If either finds nothing, the thumbnail falls back to the original path and
	 * image_id stays null.
	 */
	protected PhotoItem getPhotoThumb(String absolutePath) {
		Cursor cursor = null;
		String thumbPath = absolutePath;
		String image_id = null;
		try {
			cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID },
					MediaStore.Images.Media.DATA + "=?", new String[] { absolutePath }, null);
			String mediaId = cursor.moveToNext() ? cursor.getString(0) : null;
			cursor.close();
			if (mediaId != null) {
				cursor = this.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, STORE_IMAGES_THUMB,
						STORE_IMAGES_THUMB[2] + "=?", new String[] { mediaId }, null);
			}
			// The mediaId check stops the already-closed first cursor from being read when no
			// media row was found.
			if (mediaId != null && cursor.moveToNext()) {
				thumbPath = cursor.getString(cursor.getColumnIndex(STORE_IMAGES_THUMB[1]));
				image_id = cursor.getString(cursor.getColumnIndex(STORE_IMAGES_THUMB[2]));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// The close is wrapped because cursor is null when the first query throws before
				// it is assigned.
				cursor.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return new PhotoItem(image_id, absolutePath, thumbPath);
	}

	/**
	 * 得到一个特定的文件路径
	 */
	private File getUniqueFile() {
		// Names look like "<millis>_<userId>.jpg", stored in the "coursemake" cache directory, so
		// each shot gets a new file.
		String tempFileName = System.currentTimeMillis() + "_" + curriculumApplyInfo.getUser_id() + ".jpg";
		file = new File(StorageUtils.getIndividualCacheDirectory(mContext, "coursemake"), tempFileName);
		return file;
	}

	/**
	 * 错误信息以及完成创建信息的广播接收者
	 */
	private class ErrorCourseMakeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The error action shows the sent message and then closes the step; the finish action
			// closes it without a message.
			if ("com.seltaro.crafter4Android.curriculumapply_erro".equals(intent.getAction())) {
				String resaon = intent.getStringExtra("coursemake_error_msg");
				ToastUtil.show(mContext, resaon);
				finish();
			} else if ("com.seltaro.crafter4Android.curriculumapply_finish".equals(intent.getAction())) {
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics session is started here and paired with onPause.
		MobclickAgent.onResume(this);
		// Shake feedback is active only while the activity is in the foreground.
		XUtils.registerFeedbackShake((Activity) mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		XUtils.unregisterFeedbackShake();
	}

	/**
	 * Bundle key under which the camera file is saved.
	 */
	private String currentFile = "file";

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved only when set, so a restore without a shot leaves file null.
		if (file != null) {
			outState.putSerializable(currentFile, file);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			file = (File) savedInstanceState.getSerializable(currentFile);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Pending HTTP requests tied to this context are cancelled before the receivers are torn
		// down.
		AsyncHttpUtil.cancelRequests(mContext);
		LogUtil.e(TAG, "onDestroy--cancelRequests" + System.currentTimeMillis());
		if (errorCourseMakeReceiver != null) {
			// The base receiver is unregistered first, then subclasses release their own receivers
			// in onUnRegistReceiver.
			unregisterReceiver(errorCourseMakeReceiver);
		}
		onUnRegistReceiver();
		super.onDestroy();
	}
}
