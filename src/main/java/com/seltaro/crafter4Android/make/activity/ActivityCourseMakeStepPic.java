package com.seltaro.crafter4Android.make.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.polites.android.GestureImageView;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.interfaces.PictureSelectTypeListener;
import com.seltaro.crafter4Android.make.base.BaseCourseMakeActivity;
import com.seltaro.crafter4Android.make.dao.domain.UserCourseStep;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.DelayTask;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.PicUtil;
import com.seltaro.crafter4Android.utils.StorageUtils;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.UploadImageCompressUtil;
import com.seltaro.photoaibum.PhotoAlbumActivity;
import com.seltaro.photoaibum.entities.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityCourseMakeStepPic extends BaseCourseMakeActivity{
	// request code
	private static final int REQUEST_CODE_CHANGE_FROM_CAMERA = 0x00;
	/**
	 * The two request codes tell onActivityResult which picker produced a result.
	 */
	private static final int REQUEST_CODE_CHANGE_FROM_GALLERY = 0x01;

	//course info
	private UserCourseStep courseStep;
	private FrameLayout layoutParent;
	private ProgressBar mProgressBar;
	private GestureImageView gestureImageView;
	private Button bt_change;
	private PopupWindow mPopWindow;
	private ArrayList<PhotoItem> returnImagePathes;
	
	//save data info
	private String userId ;
	/**
	 * The initial name is replaced by getUniqueFile before any camera launch uses it.
	 */
	private String tempFileName = "tempFile";

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_coursemake_step_picedit;
	}

	@Override
	protected void initCourseId() {
	}

	@Override
	protected void onInitTopAndBottom() {
		// Stretches the window to the full screen in both directions.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onInitView() {
		layoutParent = (FrameLayout) findViewById(R.id.ll_frame);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_loadingimg);
		gestureImageView = (GestureImageView) findViewById(R.id.giv_steppic);
		bt_change = (Button) findViewById(R.id.bt_change);
	}

	@Override
	protected void onInitData() {
		Intent intent = getIntent();
		showStepPic(intent);
	}
	
	private void showStepPic(Intent intent){
		// Step and user id are re-read for every intent; the code expects the step extra to be
		// present.
		courseStep = (UserCourseStep) intent.getSerializableExtra("coursemake_course_step");
		userId = intent.getStringExtra("coursemake_uid");
		// The standard picture is preferred; the original step picture is shown only when no
		// standard path is set.
		if(!TextUtils.isEmpty(courseStep.getStandardStepPicPath())){
			showStepImg(courseStep.getStandardStepPicPath());
		}else {
			showStepImg(courseStep.getStepPicPath());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		showStepPic(intent);
		super.onNewIntent(intent);
	}

	@Override
	protected boolean saveData(boolean isUpdate) {
		return false;
	}

	@Override
	protected void onAdapterLayout() {
	}

	@Override
	protected void onSetLinstener() {
		bt_change.setOnClickListener(this);
		gestureImageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.giv_steppic:
				// Tapping the picture returns the current step as RESULT_OK and closes.
				Intent data= new Intent();
				data.putExtra("coursemake_course_step", courseStep);
				setResult(Activity.RESULT_OK, data);
				finish();
				break;
			case R.id.bt_change:
				// The popup returned here is stored and passed back in as the previous window on
				// the next tap of the change button.
				mPopWindow = AlertDialogUtil.showPicSelectDialog(mContext,layoutParent, mPopWindow, new PictureSelectTypeListener() {

					@Override
					public void onOpen() {
                    }

					@Override
					public void onDissmiss() {

					}

					@Override
					public void onClickPhoto() {
						//camera
						PicUtil.getPicFromCamera((Activity)mContext, REQUEST_CODE_CHANGE_FROM_CAMERA, getUniqueFile());
					}

					@Override
					public void onClickGallery() {
						//gallery
						Intent intent = new Intent(mContext, PhotoAlbumActivity.class);
						intent.putExtra("pic_use", 0);
						intent.putExtra("isSingle", true);
						// isSingle is true, and onActivityResult uses only the first returned item
						// in any case.
						ActivityHandover.startActivityForResult((Activity)mContext,intent,REQUEST_CODE_CHANGE_FROM_GALLERY);
					}
				});
				break;

			default:
				break;
		}
	}
	
	private File getUniqueFile(){
		// Names the file millis + "_" + userId + ".jpg", for example "12345_u1.jpg", so each
		// capture gets its own file in the coursemake cache directory.
		tempFileName = System.currentTimeMillis() +"_" + userId + ".jpg";
		file = new File(StorageUtils.getIndividualCacheDirectory(mContext,"coursemake"),tempFileName);
		return file;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on requestCode only. The gallery case needs the data intent, while the camera
		// case judges success by whether the target file exists.
		switch (requestCode) {
		case REQUEST_CODE_CHANGE_FROM_GALLERY:
			if(checkDataNull(data)){
				returnImagePathes = (ArrayList<PhotoItem>) data.getSerializableExtra("coursemake_imagePathes");
				// A null or empty picked list shows the same error toast as a missing camera file.
				if(null == returnImagePathes || returnImagePathes.size()==0){
					ToastUtil.show(mContext, R.string.sgk_coursemake_getpic_error);
				}else {
					PhotoItem photoItem = returnImagePathes.get(0);
					updateStepInfo(photoItem);
				}
			}
			break;
			
		case REQUEST_CODE_CHANGE_FROM_CAMERA:
			if (null == file || !file.exists()) {
				ToastUtil.show(mContext, R.string.sgk_coursemake_getpic_error);
			}else {
				// The camera path is wrapped into a PhotoItem so both sources continue through
				// updateStepInfo.
				PhotoItem photoItem = getPhotoThumb(file.getAbsolutePath());
				updateStepInfo(photoItem);
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private boolean checkDataNull(Intent data){
		if (null == data) {
			ToastUtil.show(mContext, R.string.course_make_onactivityresult_null);
			return false;
		}else {
			return true;
		}
	}

	@Override
	protected void onRegistReceiver() {
	}
	
	
	//更新步骤小图
	private void updateStepInfo(PhotoItem photoItem) {
		// Returns without a message when there is no item or no path.
		if(photoItem==null ||TextUtils.isEmpty(photoItem.getPath())){
			return;
		}
		List<String> uplaodList = new ArrayList<String>();
		uplaodList.add(photoItem.getPath());
		// Sends a one-element list. The returned map is keyed by the input path, and an empty or
		// missing value for that path means processing failed.
		HashMap<String, String> syncCompressCourseImages = UploadImageCompressUtil.syncCompressCourseImages(mContext, uplaodList, 3);

		String stepStandardPath = syncCompressCourseImages.get(photoItem.getPath());
		if(!TextUtils.isEmpty(stepStandardPath)){
			courseStep.setStepPicPath("file://"+photoItem.getPath());
			courseStep.setStepThumb("file://"+photoItem.getThumbPath());
			courseStep.setStandardStepPicPath("file://"+stepStandardPath);
			courseStep.setStepSynchron(false);
			showStepImg(courseStep.getStandardStepPicPath());
			// Shows the new picture first, then DelayTask with 1500L sets RESULT_OK with the
			// updated step and finishes.
			new DelayTask(){
				@Override
				protected void runOnUiThread() {
					Intent data= new Intent();
					data.putExtra("coursemake_course_step", courseStep);
					setResult(Activity.RESULT_OK, data);
					finish();
				}
			}.execute(1500L);
		}else {
			ToastUtil.show(mContext, R.string.sgk_coursemake_exception_pichandle);
			// On failure the image loader's memory cache is cleared and a GC is requested, while
			// the activity stays open for another attempt.
			ImageLoadUtil.getImageLoader(mContext).clearMemoryCache();
			System.gc();
		}
	}

	@Override
	protected void onUnRegistReceiver() {
	}

	@Override
	protected void resetNextButtonState() {
	}
	
	private void showStepImg(String uri){
		// The progress bar is shown when loading starts, and each ending callback (failed,
		// complete, cancelled) hides it again.
		ImageLoadUtil.displayImage(mContext,uri,gestureImageView,ImageLoadUtil.getDefaultOptionsWithoutDefalutImg(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				mProgressBar.setVisibility(View.VISIBLE);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
				mProgressBar.setVisibility(View.GONE);
			}
			@Override
			public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
				mProgressBar.setVisibility(View.GONE);
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				mProgressBar.setVisibility(View.GONE);
			}
		});
	}
}
