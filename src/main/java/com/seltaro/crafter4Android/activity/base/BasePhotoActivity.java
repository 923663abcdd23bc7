/*
 * Lets a subclass pick a picture from the camera or the gallery, crop it, and upload it.
 * onClickPortrait opens a selection dialog. Either choice first creates a new cache file through
 * getImageFile. onActivityResult then routes the results: a camera photo is sent on to cropping
 * into that same file, while gallery and crop results go to the subclass through getPicBack.
 * uploadProfile posts the subclass's parameters, and on success it deletes the temporary file and
 * calls afterUploadPic. The shared inputFile ties these steps together, and onDestroy deletes it.
 */
package com.seltaro.crafter4Android.activity.base;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.loopj.android.http.RequestParams;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.interfaces.PictureSelectTypeListener;
import com.seltaro.crafter4Android.logic.LoadDataCallBack;
import com.seltaro.crafter4Android.logic.LoadDataLogic;
import com.seltaro.crafter4Android.logic.LoadDataRequest;
import com.seltaro.crafter4Android.network.HttpType;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.PicUtil;
import com.seltaro.crafter4Android.utils.StorageUtils;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.io.File;

/**
 * 获取图片Activity基类
 *
 */
public abstract class BasePhotoActivity extends BaseActivity{

	/**
	 * 拍照返回
	 */
	private final int GET_PIC_FROM_CAMERA = 1000;

	/**
	 * 相册返回
	 */
	private final int GET_PIC_FROM_GALLERY = 1001;
	
	/**
	 * 裁剪返回
	 */
	private final int GET_PIC_FROM_CROP = 1002;

	private PopupWindow popupWindow;

	private Dialog mDialog;
	
	/**
	 * Holds the file from the most recent dialog choice, because each getImageFile call replaces
	 * it; the camera result, the crop and deleteTempFile all use this same reference.
	 */
	protected File inputFile = null;

	private static final String TEMP_FILE_INPUT = "input.jpg";


	public void onClickPortrait(View v){
		showGetPicPop();
	}

	/**
	 * 获取输入文件路径
	 */
	private File getImageFile() {
		// Putting the millisecond clock in front gives a fresh name on each call, for example a
		// clock value of 1234 gives "1234input.jpg" in the cache directory.
		String time = System.currentTimeMillis() + TEMP_FILE_INPUT;
		inputFile = new File(StorageUtils.getCacheDirectory(this), time);
		return inputFile;
	}

	/**
	 * 获取图片的方式
	 */
	public void showGetPicPop() {
		mDialog = AlertDialogUtil.showPicSelectDialog(mContext, mDialog, new PictureSelectTypeListener() {
			@Override
			public void onOpen() {
			}
			
			@Override
			public void onDissmiss() {
			}

			@Override
			public void onClickPhoto() {
				// 拍照
				PicUtil.getPicFromCamera(BasePhotoActivity.this, GET_PIC_FROM_CAMERA,getImageFile());
			}

			@Override
			public void onClickGallery() {
				// 相册
				PicUtil.getPicFromGallery(BasePhotoActivity.this, GET_PIC_FROM_GALLERY, 
						getPicScale(),getPicWidth(), getPicHeight(),getImageFile());
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled; after a cancelled pick, inputFile keeps whatever
		// was created for it and is removed later by deleteTempFile.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case GET_PIC_FROM_CAMERA:
				// 拍照返回
				doCameraBack();
				break;
			// Falls through on purpose, so gallery and crop results both end in getPicBack.
			case GET_PIC_FROM_GALLERY:
				// 相册返回
			case GET_PIC_FROM_CROP:
				// 裁剪返回
				getPicBack();
				break;
			}
		}
		
		// Called for every request code, so results this class does not handle still reach the
		// base class.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 相册或裁剪返回图片后回调
	 */
	protected abstract void getPicBack();
	
	/**
	 * 拍照返回
	 */
	private void doCameraBack(){
		// Cropping starts only if the camera actually wrote the file; otherwise the camera result
		// is ignored.
		if(inputFile.exists()){
			// 拍照后，传递文件路径启动裁剪
			PicUtil.getCropImg(this, GET_PIC_FROM_CROP,getPicScale(), getPicWidth(),
					getPicHeight(), inputFile);
		}
	}
	
	/**
	 * 裁剪比例
	 * @return
	 */
	protected abstract  int getPicScale();
	/**
	 * 裁剪图片的最大宽度
	 * @return
	 */
	protected abstract  int getPicWidth();
	
	/**
	 * 裁剪图片的最大高度
	 * @return
	 */
	protected abstract  int getPicHeight();
	/**
	 * 上传文件成功
	 * @param result
	 */
	protected abstract void afterUploadPic(String result);
	
	/**
	 * 上传修改后的图片到服务器<br>
	 * 根据位置上传到相应的url
	 * @param url
	 * @param params
	 */
	protected void uploadProfile(String url,RequestParams params) {
		LoadDataRequest request = getAsyncRequest(mContext, url, HttpType.POST,params, new LoadDataCallBack() {

			@Override
			protected void onLoadDataFailed(String failtureMessage) {
				ToastUtil.show(mContext, failtureMessage);
			}

			@Override
			protected void onDataFromNetSuccess(String response) {
				if (TextUtils.isEmpty(response)) {
					ToastUtil.show(mContext, R.string.http_rsp_is_null);
				} else {
					BaseSerializableBean baseBean = JsonParseUtil.getBean(response, BaseSerializableBean.class);
					if (baseBean == null) {
						ToastUtil.show(mContext, R.string.http_rsp_parse_error);
					} else {
						// Status 1 counts as success: the temporary file is deleted before the
						// subclass callback runs; the server's info text is shown for any status
						// that parsed.
						if (baseBean.getStatus() == 1) {
							deleteTempFile();
							afterUploadPic(response);
						}
						ToastUtil.show(mContext, baseBean.getInfo());
					}
				}

			}

			@Override
			protected void onDataFromDBNotRefresh(String response) {}

			@Override
			protected void onDataFromDBNeedRefresh(String response) {}
		});
		
		// Forces a network load; the two database callbacks above are left empty because this
		// request never uses cached data.
		request.loadFromNet = true;
		LoadDataLogic.getInstance(mContext).loadData(request);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the last temporary picture when the screen goes away, even if nothing was
		// uploaded.
		deleteTempFile();
	}
	
	/**删除临时文件 */
	private void deleteTempFile(){
		if(inputFile != null){
			inputFile.delete();
		}
	}
}
