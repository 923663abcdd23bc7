/*
 * Shows the signed-in user's profile (avatar, nickname, gender, region, signature, bound phone)
 * and starts a separate editor activity for each field. When an editor returns OK,
 * onActivityResult routes the result: text fields are re-read from the SgkUserInfoUtil store, and
 * the phone number is taken from the returned intent. Avatar changes go camera → crop → upload, or
 * gallery → upload, and every step works through the shared inputFile field. That field is saved
 * and restored with the instance state so results still find the file after recreation. onDestroy
 * deletes the temporary file and broadcasts an avatar update.
 */
package com.seltaro.crafter4Android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.bean.receive.UserInfoBeanData;
import com.seltaro.crafter4Android.interfaces.PictureSelectTypeListener;
import com.seltaro.crafter4Android.manager.ManagerBroadCast;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.ImageTools;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.PicUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.SharedPreferencesUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;
import com.seltaro.crafter4Android.widgets.RoundedImageView;

import java.io.File;

public class ActivityEditUserInfo extends BaseActivity {

	// 个人信息更新相关
	private static final int REQUEST_NICK = 1100;
	/**
	 * These request codes share one switch in onActivityResult with the GET_PIC_* codes 1000–1002,
	 * so the two sets must never overlap.
	 */
	private static final int REQUEST_SEX = 1101;
	private static final int REQUEST_REGION = 1102;
	private static final int REQUEST_SIGN = 1103;
	private static final int REQUEST_PHONE_MOB = 1105;
	/**
	 * deleteTempFile removes inputFile only when its name contains this string, so a gallery file
	 * that was put into inputFile is left on disk.
	 */
	private static final String TEMP_FILE_INPUT = "input.jpg";
	// 绑定手机
	private RelativeLayout rl_binding_phone;
	private TextView bindingPhone;
	private ImageView bound_phone_arrow;

	private RoundedImageView mUserPic;
	private TextView mNickName;
	private TextView mSex;
	private TextView mCity;
	private TextView mTitle;
	private PopupWindow popupWindow;
	private ProgressBar progressBar;

	/**
	 * GET_PIC_FROM_CROP is handled by the same branch as the gallery result, because both leave
	 * the picture in inputFile.
	 */
	private final int GET_PIC_FROM_CAMERA = 1000;
	private final int GET_PIC_FROM_GALLERY = 1001;
	private final int GET_PIC_FROM_CROP = 1002;
	private UserInfoBeanData bean;

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_edit_info;
	}

	/**
	 * This is the file the camera, gallery and crop steps write into, and the result handlers read
	 * it back. It is saved in onSaveInstanceState, so it outlives a recreated activity.
	 */
	private File inputFile = null;

	@Override
	protected void onInitView() {
		rl_binding_phone = (RelativeLayout) findViewById(R.id.rl_binding_phone);
		bindingPhone = (TextView) findViewById(R.id.text_activity_bound_phone);
		bound_phone_arrow = (ImageView) findViewById(R.id.img_activity_bound_phone_arrow_sign);

		mUserPic = (RoundedImageView) findViewById(R.id.img_activity_personal_portrait);
		mNickName = (TextView) findViewById(R.id.text_activity_personal_nick);
		mSex = (TextView) findViewById(R.id.text_activity_personal_sex);
		mCity = (TextView) findViewById(R.id.text_activity_personal_location);
		mTitle = (TextView) findViewById(R.id.text_activity_personal_sign);

		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		TextView title = (TextView) findViewById(R.id.text_layout_common_top_title);
		title.setText(getString(R.string.sgk_regist_edit_info_title));

	}

	@Override
	protected void onInitData() {
		// bean is read once here; later field edits are shown by querying SgkUserInfoUtil again,
		// not by updating bean.
		bean = SgkUserInfoUtil.getUserInfo(mContext);

		// A local avatar file found under XUtils' temp name is shown in place of loading the
		// avatar URL from bean.
		File cacheAvatar = XUtils.getAvatarImageFile(XUtils.TEMP_FILE_INPUT, mContext);
		if (cacheAvatar.exists()) {
			XUtils.setCacheAvatar(mContext, mUserPic, cacheAvatar);
		} else {
			ImageLoadUtil.displayAvatar(mContext, bean.getAvatar(), mUserPic);
		}
		mNickName.setText(bean.getUname());
		mSex.setText(SgkUserInfoUtil.getUserGender(mContext));
		mCity.setText(bean.getRegion());
		mTitle.setText(bean.getDesc());

		LogUtil.i("686", "__________EditUserInfo_phoneMob = "
				+ bean.getPhone_mob());
		// 用户详情绑定的手机号
		if (!TextUtils.isEmpty(bean.getPhone_mob())) {
			// Once a number is known, the row is shown as bound: dark grey text, arrow hidden, and
			// the row disabled so it no longer takes clicks.
			bindingPhone.setText(bean.getPhone_mob());
			bindingPhone.setTextColor(0xFF505050);
			bound_phone_arrow.setVisibility(View.GONE);
			rl_binding_phone.setEnabled(false);
		}
		// 本地绑定的手机号
		String bindingNumber = SharedPreferencesUtil
				.getBindingPhone(mContext);
		// The locally stored number is checked second, so when both exist it replaces the server's
		// number in the label.
		if (!TextUtils.isEmpty(bindingNumber)) {
			bindingPhone.setText(bindingNumber);
			bindingPhone.setTextColor(0xFF505050);
			bound_phone_arrow.setVisibility(View.GONE);
			rl_binding_phone.setEnabled(false);
		}

	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetLinstener() {
		// Only the back button goes through onClick; the other rows are handled by the public
		// onClick* methods that take a View.
		findViewById(R.id.img_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 头像点击
	 * 
	 * @param v
	 */
	public void onClickPortrait(View v) {
		showPicSelectDialog();
	}

	/**
	 * 获取头像对话框
	 */
	private void showPicSelectDialog() {
		// Both choices resolve the target file through getAvatarImageFile, passing the current
		// inputFile, and store the result before launching the picker.
		AlertDialogUtil.showPicSelectDialog(mContext, null,
				new PictureSelectTypeListener() {

					@Override
					public void onOpen() {
					}

					@Override
					public void onDissmiss() {
					}

					@Override
					public void onClickPhoto() {

						// The file is stored in the field before the camera starts, because
						// doCameraBack and doGalleryBack stop with a toast when inputFile is null.
						inputFile = XUtils
								.getAvatarImageFile(TEMP_FILE_INPUT, mContext,
										inputFile);
						PicUtil.getPicFromCamera(ActivityEditUserInfo.this,
								GET_PIC_FROM_CAMERA, inputFile);
					}

					@Override
					public void onClickGallery() {
						inputFile = XUtils
								.getAvatarImageFile(TEMP_FILE_INPUT, mContext,
										inputFile);
						// Both size arguments use the regist_auth_code_img_1080 integer resource.
						PicUtil.getPicFromGallery(ActivityEditUserInfo.this,
								GET_PIC_FROM_GALLERY, 1, getResources()
										.getInteger(R.integer.regist_auth_code_img_1080),
								getResources().getInteger(R.integer.regist_auth_code_img_1080),
								inputFile);

					}
				});
	}

	/**
	 * 获取图片pop
	 */
	private void showGetPicPop() {
		// The popup is as large as the screen reported by DeviceUtil and is anchored at the
		// top-left of the decor view at offset 0,0.
		View root = LayoutInflater.from(this).inflate(
				R.layout.sgk_edit_info_select_pic, null);
		popupWindow = new PopupWindow(root, DeviceUtil.getScrrenWidth(this),
				DeviceUtil.getScrrenHeight(this), true);
		popupWindow.setOutsideTouchable(true);
		// A non-null background, even one wrapping a null bitmap, lets a PopupWindow close on
		// outside touches and the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		popupWindow.setAnimationStyle(R.style.sgk_pop_from_bottom);

		View get_pic = root.findViewById(R.id.text_common_get_pic_pop);
		View get_pic_from_gallery = root
				.findViewById(R.id.text_common_get_pic_from_gallery_pop);
		View cancle = root.findViewById(R.id.text_common_cancle_pop);

		get_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 拍照获取图片
				PicUtil.getPicFromCamera(ActivityEditUserInfo.this,
						GET_PIC_FROM_CAMERA, XUtils.getAvatarImageFile(
								TEMP_FILE_INPUT, mContext, inputFile));
				popupWindow.dismiss();
			}
		});
		get_pic_from_gallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 从相册获取图片
				PicUtil.getPicFromGallery(ActivityEditUserInfo.this,
						GET_PIC_FROM_GALLERY, 1, getResources().getInteger(R.integer.regist_auth_code_img_width),
						getResources().getInteger(R.integer.regist_auth_code_img_height), XUtils
								.getAvatarImageFile(TEMP_FILE_INPUT, mContext,
										inputFile));
				popupWindow.dismiss();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP
				| Gravity.LEFT, 0, 0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not OK, such as a cancelled picker, are skipped, but super is still
		// called for every result.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case GET_PIC_FROM_CAMERA:
				// 拍照退回
				doCameraBack(data);
				break;
			case GET_PIC_FROM_GALLERY:
			case GET_PIC_FROM_CROP:
				// 相册退回
				doGalleryBack(data);
				break;
			case REQUEST_NICK:
			case REQUEST_SEX:
			case REQUEST_REGION:
			case REQUEST_SIGN:
			case REQUEST_PHONE_MOB:
				onRefreshView(requestCode, data);
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 拍照返回
	 * 
	 * @param data
	 */
	private void doCameraBack(Intent data) {
		// A null inputFile means no target file was recorded, so the flow stops with a toast.
		if (inputFile == null) {
			ToastUtil.show(mContext, "操作失败，请稍后重试");
			return;
		}
		// If the camera wrote the file, it is sent to crop as a square of
		// sgk_user_avatar_max_size; the crop result comes back as GET_PIC_FROM_CROP to
		// doGalleryBack. If the file is missing, nothing further happens.
		if (inputFile.exists()) {
			LogUtil.e(TAG, inputFile.getAbsolutePath());
			// 将拍摄的文件交给裁剪页面进行裁剪
			int size = getResources().getInteger(R.integer.sgk_user_avatar_max_size);
			PicUtil.getCropImg(this, GET_PIC_FROM_CROP, 1, size, size, inputFile);
		}
	}

	/**
	 * 从相册中获取返回
	 * 
	 * @param data
	 */
	private void doGalleryBack(Intent data) {

		if (inputFile == null) {
			ToastUtil.show(mContext, "操作失败，请稍后重试");
			return;
		} 

		// The first choice is the file already at inputFile (the crop output or the gallery's
		// written file); if it is decoded and uploaded, the method returns here.
		try {
			if (inputFile.exists()) {
				// 有文件表示裁剪，剪切，旋转动作
				LogUtil.e(TAG, inputFile.getAbsolutePath());
				// decodeFile returns null for a file it cannot decode, which leaves the avatar
				// view empty while the upload still runs.
				Bitmap bitmap = BitmapFactory.decodeFile(inputFile
						.getAbsolutePath());
				mUserPic.setImageBitmap(bitmap);
				XUtils.uploadAvatar(progressBar, inputFile, mContext, mUserPic);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// If handling the file threw, the code falls back to the content URI in the result
			// intent.
			if (data.getData() != null) {
				// 相册拿图
				LogUtil.e(TAG, data.getData().toString());
				File picfile = ImageTools.uri2File(mContext, data.getData());
				if (picfile == null) {
					ToastUtil.show(mContext, "操作失败，请稍后重试");
					return;
				} else {
					// inputFile now points at the gallery's own file; its name usually lacks
					// TEMP_FILE_INPUT, so deleteTempFile will keep it.
					inputFile = picfile;
					// 相册选取头像
					Bitmap bitmap = BitmapFactory.decodeFile(inputFile
							.getAbsolutePath());
					mUserPic.setImageBitmap(bitmap);
					XUtils.uploadAvatar(progressBar, inputFile, mContext,
							mUserPic);
				}

			}
			return;
		}

		// This is reached when inputFile does not exist. The picked URI is turned into a File by
		// ImageTools.uri2File, and a null result ends with a toast.
		if (data.getData() != null) {
			// 相册拿图
			LogUtil.e(TAG, data.getData().toString());
			File picfile = ImageTools.uri2File(mContext, data.getData());
			if (picfile == null) {
				ToastUtil.show(mContext, "操作失败，请稍后重试");
			} else {
				inputFile = picfile;
				// 相册选取头像
				Bitmap bitmap = BitmapFactory.decodeFile(inputFile
						.getAbsolutePath());
				mUserPic.setImageBitmap(bitmap);
				XUtils.uploadAvatar(progressBar, inputFile, mContext, mUserPic);
			}

		}
	}

	public void onClickNick(View v) {
		Intent intent = new Intent(this, ActivityEditUserNick.class);
		// Each editor has its own request code so that onRefreshView knows which label to reload.
		ActivityHandover.startActivityForResult(this, intent, REQUEST_NICK);
	}

	public void onClickSex(View v) {
		Intent intent = new Intent(this, ActivityEditUserGender.class);
		ActivityHandover.startActivityForResult(this, intent, REQUEST_SEX);
	}

	public void onClickLocation(View v) {
		Intent intent = new Intent(this, ActivityEditUserRegion.class);
		ActivityHandover.startActivityForResult(this, intent, REQUEST_REGION);

	}

	public void onClickSign(View v) {
		Intent intent = new Intent(this, ActivityEditUserSign.class);
		ActivityHandover.startActivityForResult(this, intent, REQUEST_SIGN);

	}

	/**
	 * 绑定手机
	 * 
	 * @param v
	 */
	public void onClickBoundPhone(View v) {
		Intent intent = new Intent(this, ActivityBoundPhone.class);
		ActivityHandover.startActivityForResult(this, intent, REQUEST_PHONE_MOB);
	}

	/**
	 * @param requestCode
	 * @param data
	 */
	private void onRefreshView(int requestCode, Intent data) {
		// The text fields are re-read from the SgkUserInfoUtil store, which the editors write to
		// (ActivityEditUserNick updates "uname" there), so their returned extras are not used.
		switch (requestCode) {
		case REQUEST_NICK:
			mNickName.setText(SgkUserInfoUtil.query(mContext, "uname"));
			break;
		case REQUEST_SEX:
			mSex.setText(SgkUserInfoUtil.getUserGender(this));
			break;
		case REQUEST_REGION:
			mCity.setText(SgkUserInfoUtil.query(mContext, "region"));
			break;
		case REQUEST_SIGN:
			mTitle.setText(SgkUserInfoUtil.query(mContext, "desc"));
			break;
		case REQUEST_PHONE_MOB:
			// The phone comes from the "rsq_params_phone_mob" extra and is shown as bound, as in
			// onInitData. This case falls into default, which only breaks.
			String resultPhone = data
					.getStringExtra("rsq_params_phone_mob");
			bindingPhone.setText(resultPhone);
			bindingPhone.setTextColor(0xFF505050);
			bound_phone_arrow.setVisibility(View.GONE);
			rl_binding_phone.setEnabled(false);
		default:
			break;
		}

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
		// The temporary file is deleted first, then the avatar-update broadcast is sent on every
		// destroy, whether or not the avatar changed.
		deleteTempFile();
		// 更新头像广播
		ManagerBroadCast.sendUpdateUserAvater(mContext);
	}

	/**
	 * 退出时，删除临时文件夹中的图片
	 */
	private void deleteTempFile() {
		// The name check keeps files from the gallery that were put into inputFile from being
		// deleted.
		if ((inputFile != null) && inputFile.getName().contains(TEMP_FILE_INPUT)) {
			inputFile.delete();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restoring the path lets the camera and gallery result handlers find the file when the
		// activity was recreated while the picker was in front.
		String path = savedInstanceState.getString("inputFile");
		if (path != null) {
			inputFile = new File(path);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (inputFile != null) {
			outState.putString("inputFile", inputFile.getAbsolutePath());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shake feedback is registered in onResume and unregistered in onPause, so it is active
		// only while this screen is in the foreground.
		XUtils.registerFeedbackShake(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}

}
