/*
 * Lets a newly registered user fill in avatar, nickname, gender and region. The text fields are
 * filled from stored user info in onInitData. They are read again whenever one of the three editor
 * screens, started with request codes 2001 to 2003, returns RESULT_OK. The avatar comes from the
 * camera or the gallery into a timestamped cache file held in inputFile. A camera shot goes
 * through a crop step first; the cropped or gallery image is then shown and uploaded, and the
 * returned URL is stored and broadcast. inputFile is kept in the saved instance state, so it
 * survives the activity being recreated while another app is in front.
 */
package com.seltaro.crafter4Android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.bean.receive.BeanSimpleInfo;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.interfaces.PictureSelectTypeListener;
import com.seltaro.crafter4Android.manager.ManagerBroadCast;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.PicUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.StorageUtils;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;

/** 注册成功后，补齐信息，头像、性别、昵称、地区等 */
@SuppressWarnings("deprecation")
public class ActivityRegistUserInfo extends BaseActivity {

	/**
	 * Request codes for the editor screens, 2001 to 2003. They must differ from the picture codes
	 * 1000 to 1002 because onActivityResult switches over both sets.
	 */
	public static final int REQUEST_LOCATION = 2000+3;
	public static final int REQUEST_NICK = 2000+1;
	public static final int REQUEST_SEX = 2000+2;
	
	
	private ImageView imgAvater;
	private ProgressBar progressBar;
	private TextView textNick;
	private TextView textSex;
	private TextView textLocation;

	/**
	 * Picture request codes 1000, 1001 and 1002. The crop code shares the gallery branch in
	 * onActivityResult.
	 */
	private final int GET_PIC_FROM_CAMERA = 1000;
	private final int GET_PIC_FROM_GALLERY = GET_PIC_FROM_CAMERA + 1;
	private final int GET_PIC_FROM_CROP = GET_PIC_FROM_CAMERA + 2;

	
	/**
	 * Target file for the camera, gallery or crop. Each getImageFile call replaces it, and the
	 * result callbacks read whichever file was created last.
	 */
	private File inputFile = null;

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_regist_userinfo;
	}

	@Override
	protected void onInitView() {
		TextView title = (TextView) findViewById(R.id.text_layout_common_top_title);
		title.setText(R.string.sgk_regist_edit_info_title);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		textNick = (TextView) findViewById(R.id.text_activity_personal_nick);
		textSex = (TextView) findViewById(R.id.text_activity_personal_sex);
		textLocation = (TextView) findViewById(R.id.text_activity_personal_location);
		imgAvater = (ImageView) findViewById(R.id.img_activity_regist_edit_info_avater);
	}

	@Override
	protected void onInitData() {
		String name = SgkUserInfoUtil.query(mContext, "uname");
		String gender = SgkUserInfoUtil.getUserGender(mContext);
		String region = SgkUserInfoUtil.query(mContext, "region");
		String avatar = SgkUserInfoUtil.query(mContext, "avatar");
		textNick.setText(name);
		textSex.setText(gender);
		textLocation.setText(region);
		ImageLoadUtil.displayImageDef(this, avatar, imgAvater);
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetLinstener() {
		findViewById(R.id.img_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Takes a View, the signature Android requires for handlers named by android:onClick in a
	 * layout.
	 */
	public void onClickAvater(View v){
		showPicSelectDialog();
	}
	
	private void showPicSelectDialog() {
		// The picker's open and dismiss callbacks do nothing. Camera and gallery each get a new
		// cache file, and the gallery request also passes 1 and the width and height from the
		// integer resources.
		AlertDialogUtil.showPicSelectDialog(mContext, null,new PictureSelectTypeListener() {
			@Override
			public void onOpen() {

			}
			@Override
			public void onDissmiss() {

			}
			@Override
			public void onClickPhoto() {
				PicUtil.getPicFromCamera(ActivityRegistUserInfo.this, GET_PIC_FROM_CAMERA,
						getImageFile());
			}
			@Override
			public void onClickGallery() {
				PicUtil.getPicFromGallery(ActivityRegistUserInfo.this, GET_PIC_FROM_GALLERY, 1,
						getResources().getInteger(R.integer.regist_auth_code_img_width),
						getResources().getInteger(R.integer.regist_auth_code_img_height),
						getImageFile());
			}
		});
	}
	
	// *************选择图片 popWindow********start*************/
	private void showGetPicPop() {
		// Builds a screen-sized popup offering camera, gallery or cancel, and each choice
		// dismisses it after acting. The empty BitmapDrawable background is what lets touches
		// outside the content dismiss the popup.
		View content = LayoutInflater.from(this).inflate(R.layout.sgk_edit_info_select_pic, null);
		final PopupWindow popupWindow = new PopupWindow(content, DeviceUtil.getScrrenWidth(this),
				DeviceUtil.getScrrenHeight(this), true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		popupWindow.setAnimationStyle(R.style.sgk_pop_from_bottom);

		View camera = content.findViewById(R.id.text_common_get_pic_pop);
		View gallery = content.findViewById(R.id.text_common_get_pic_from_gallery_pop);
		View cancle = content.findViewById(R.id.text_common_cancle_pop);
		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PicUtil.getPicFromCamera(ActivityRegistUserInfo.this, GET_PIC_FROM_CAMERA,
						getImageFile());
				popupWindow.dismiss();
			}
		});
		gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PicUtil.getPicFromGallery(ActivityRegistUserInfo.this, GET_PIC_FROM_GALLERY, 1,
						getResources().getInteger(R.integer.regist_auth_code_img_width),
						getResources().getInteger(R.integer.regist_auth_code_img_height),
						getImageFile());
				popupWindow.dismiss();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// Anchored at the top-left corner with no offset, so the screen-sized popup covers the
		// whole window.
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, 0, 0);
	}

	// *************选择图片 popWindow********end*************/

	private File getImageFile() {
		// Each call makes a new name from the current time in milliseconds plus ".jpg", so each
		// pick normally gets its own file. As a side effect it stores the file in inputFile.
		String name = String.valueOf(System.currentTimeMillis() + ".jpg");
		inputFile = new File(StorageUtils.getCacheDirectory(this), name);
		return inputFile;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves only the path. Without it, a recreation while the camera app is open would leave
		// inputFile null, and the result would be ignored.
		if (inputFile != null) {
			outState.putString("inputFile", inputFile.getAbsolutePath());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// A missing key gives null, and inputFile then stays as it was.
		String path = savedInstanceState.getString("inputFile");
		if (path != null) {
			inputFile = new File(path);
		}
	}
	
	
	public void onClickSex(View v){
		Intent intent = new Intent(this, ActivityEditUserGender.class);
		ActivityHandover.startActivityForResult(this, intent, REQUEST_SEX);
	}

	public void onClickNick(View v){
		Intent intent = new Intent(this, ActivityEditUserNick.class);
		ActivityHandover.startActivityForResult(this, intent, REQUEST_NICK);
	}
	public void onClickLocation(View v){
		Intent intent = new Intent(this, ActivityEditUserRegion.class);
		ActivityHandover.startActivityForResult(this, intent, REQUEST_LOCATION);
	}
	
	/**
	 * Opens the main screen and finishes this one, so going back from the main screen does not
	 * reopen this page.
	 */
	public void onClickDone(View v){
		Intent intent = new Intent(this, ActivityMain.class);
		ActivityHandover.startActivity(this, intent);
		finish();
	}
	
	
	// *************activity跳转回调********start*************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code, and the values already
		// shown stay in place.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case GET_PIC_FROM_CAMERA:
				doCameraBack();
				break;
			// The crop result falls through to the gallery handling, because doGalleryBack decodes
			// inputFile in both cases.
			case GET_PIC_FROM_CROP:
			case GET_PIC_FROM_GALLERY:
				doGalleryBack();
				break;
			case REQUEST_NICK:
				onRefreshNick(data);
				break;
			case REQUEST_SEX:
				onRefreshSex(data);
				break;
			case REQUEST_LOCATION:
				onRefreshLocation(data);
				break;
			default:
				break;
			}
		}
	}

	
	private void doCameraBack() {
		// The camera writes to inputFile, which is then handed to the crop step under
		// GET_PIC_FROM_CROP. If the file is missing, nothing happens.
		if (inputFile != null && inputFile.exists()) {
			LogUtil.e(TAG, inputFile.getAbsolutePath());
			PicUtil.getCropImg(this, GET_PIC_FROM_CROP, 1,
					getResources().getInteger(R.integer.regist_auth_code_img_width),
					getResources().getInteger(R.integer.regist_auth_code_img_height), inputFile);
		}
	}

	private void doGalleryBack() {
		if (inputFile != null && inputFile.exists()) {
			LogUtil.e(TAG, inputFile.getAbsolutePath());
			// Decodes the whole file so the new picture shows at once, before the upload finishes.
			Bitmap bitmap = BitmapFactory.decodeFile(inputFile.getAbsolutePath());
			imgAvater.setImageBitmap(bitmap);
			uploadAvatar();
		}
	}
	
	// *************activity跳转回调********end*************/

	private void uploadAvatar() {
		progressBar.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		try {
			// The file is attached as a multipart part. If it has vanished, put throws
			// FileNotFoundException, only the stack trace is printed, and the request is sent with
			// just "image".
			params.put("image", "true");
			params.put("uname", inputFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		AsyncHttpUtil.doPost(mContext, SgkRequestAPI.UPLOAD_USER_AVATAR, params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						progressBar.setVisibility(View.GONE);
						BeanSimpleInfo bean = JsonParseUtil.parseBean(responseString,
								BeanSimpleInfo.class);
						// A null parse shows the parse-error tip. Status 1 stores the returned
						// avatar URL. Any other status shows the server's info text.
						if (bean == null) {
							ToastUtil.show(mContext, R.string.sgk_tip_data_parse_error);
						} else {
							if (1 == bean.getStatus()) {
								uploadAvatarSuccess(bean.getData());
							} else {
								ToastUtil.show(mContext, bean.getInfo());
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						progressBar.setVisibility(View.GONE);
						ToastUtil.show(mContext, R.string.sgk_tip_network_failed);
					}
				});

	}

	private void uploadAvatarSuccess(String avatarUrl) {
		// Stores the URL first and then displays the value read back from storage, using the
		// default circular header as the view option. Last, it notifies other screens of the new
		// avatar.
		SgkUserInfoUtil.update(mContext, "avatar", avatarUrl);
		ImageLoadUtil.displayImage(mContext,
				SgkUserInfoUtil.query(mContext, "avatar"), imgAvater,
				ImageLoadUtil.getViewOption(R.drawable.sgk_icon_userheader_defaut_circle));
		ManagerBroadCast.sendUpdateUserAvater(this);

	}
	

	// ***********更新用户信息****************//

	private void onRefreshNick(Intent data) {
		// The returned Intent is not read. The value is read again from stored user info, as in
		// the gender and region refreshes below.
		textNick.setText(SgkUserInfoUtil.query(mContext, "uname"));
	}

	private void onRefreshSex(Intent data) {
		textSex.setText(SgkUserInfoUtil.getUserGender(this));
	}

	private void onRefreshLocation(Intent data) {
		textLocation.setText(SgkUserInfoUtil.query(mContext, "region"));
	}

	@Override
	protected void onRegistReceiver() {

	}

	@Override
	protected void onUnRegistReceiver() {

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Shake feedback is active only while the screen is visible, paired with the unregister in
		// onPause.
		XUtils.registerFeedbackShake(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}
}
