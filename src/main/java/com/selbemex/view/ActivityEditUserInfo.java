/*
 * Shows the signed-in user's profile from the shared GloableParams.userInfo and lets the user edit
 * the nickname, gender and signature. Each edit opens a child activity for a result, then writes
 * the returned value back into that shared object, updates the label and broadcasts the changed
 * user. The avatar flow is separate: a popup offers album or camera, both write into one temp file
 * (camera output is cropped first), and the result starts a background upload. The upload's
 * listener posts messages to myHandler, which updates the views on the main thread. initData reads
 * views that initView looks up, so initView must run first.
 */
package com.selbemex.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.selbemex.GloableParams;
import com.selbemex.manager.PromptManager;
import com.selbemex.pbean.CommonResp;
import com.selbemex.pbean.User;
import com.selbemex.util.ActivityHandover;
import com.selbemex.util.BroadcastUtils;
import com.selbemex.util.ImageLoaderUtil;
import com.selbemex.util.ImageUploader;
import com.selbemex.util.LogUtil;
import com.selbemex.util.StorageUtils;
import com.selbemex.util.Utils;
import com.selbemex.view.base.BaseActivity;
import com.selbemex.view.ui.smartimage.SmartImageView;
import com.seltaro.crafter4Android.R;

import java.io.File;

/**
 * 编辑用户信息
 */
public class ActivityEditUserInfo extends BaseActivity {
	/**
	 * Shared by the edit cases in onClick; each case overwrites it with a new Intent before
	 * launching.
	 */
	private Intent intent;// 用于跳转
	private static String TAG = "ActivityEditUserInfo";

	/** 标题 */
	private ImageView iv_back;
	private TextView top_title;
	/** 个人信息 */
	private RelativeLayout rl_header, rl_nickName, rl_address, rl_signature, rl_gender;
	private SmartImageView siv_userHeader;// 用户头像
	private TextView tv_userName, tv_userAddress, tv_userSignature, tv_userGender;

	/** Activity之间跳转 请求码 */
	private final int REQUEST_CODE_NICKNAME = 0;// 修改昵称
	/**
	 * The request codes 0–3 and the image codes 1001–1003 are matched in the same onActivityResult
	 * switch, so all of them must stay distinct.
	 */
	private final int REQUEST_CODE_BRIEF = 1;// 修改简介
	private final int REQUEST_CODE_HEADER = 2;// 修改头像
	private final int REQUEST_CODE_GENDER = 3;// 修改性别
	// 头像变量
	private Context mContext;
	private static final String TEMP_FILE = "tempFile";
	/**
	 * Holds the single image file used by the whole avatar flow: camera output, album crop output,
	 * crop input and output, upload source, and the image shown after success. Each new pick
	 * overwrites it.
	 */
	public File sdcardTempFile = null;
	/** 选取头像时的请求码 */
	private final int IMAGE_CAMERA = 1001;
	private final int IMAGE_ALBUM = 1002;
	private final int IMAGE_CROP = 1003;

	/**
	 * These are msg.what values for myHandler, not request codes; they only need to differ from
	 * each other.
	 */
	private final int HEADER_UPLOAD_SUCCESS = 1004;
	private final int HEADER_UPLOAD_FIAL = 1005;

	/**
	 * Kept so that stopTask can cancel an upload that is still running.
	 */
	private AsyncTask<Void, Void, Void> uploadHeaderTask = null;

	/** 选择头像来源的弹窗 */
	private PopupWindow mPopupWindow;

	@Override
	protected void mySetContentView() {
		setContentView(R.layout.crafter_userinfo);
	}

	@Override
	protected void initData() {
		siv_userHeader.setImageUrl(GloableParams.userInfo.getFace_pic(), ImageLoaderUtil.getCircleHeaderOption(100));
		tv_userName.setText(GloableParams.userInfo.getUsername());
		tv_userSignature.setText(GloableParams.userInfo.getDes());
		// The gender is stored as a string and parsed here; "0" shows female and "1" shows male.
		// Any other number leaves the label as the layout set it.
		switch (Integer.parseInt(GloableParams.userInfo.getGender())) {
		case 0:
			tv_userGender.setText(R.string.gender_female);
			break;
		case 1:
			tv_userGender.setText(R.string.gender_male);
			break;
		}
		// Builds the name from a literal that equals TEMP_FILE, placed under the app cache
		// directory.
		sdcardTempFile = new File(StorageUtils.getCacheDirectory(this), "tempFile");
		// mContext is assigned here, so the progress dialog and the success toast depend on
		// initData having run.
		mContext = this;
	}

	@Override
	protected void initTitleView() {
		iv_back = (ImageView) findViewById(R.id.top_image_left);
		iv_back.setVisibility(View.VISIBLE);
		top_title = (TextView) findViewById(R.id.tv_top_common_title);
		top_title.setText(R.string.personal_information);

	}

	@Override
	protected void initView() {
		// Looks up the same id that initTitleView already resolved; setListener attaches the click
		// handler to whichever lookup ran last.
		iv_back = (ImageView) findViewById(R.id.top_image_left);

		rl_header = (RelativeLayout) findViewById(R.id.rl_userinfo_header);
		siv_userHeader = (SmartImageView) rl_header.findViewById(R.id.siv_userinfo_header);

		rl_nickName = (RelativeLayout) findViewById(R.id.rl_userinfo_nickname);
		tv_userName = (TextView) rl_nickName.findViewById(R.id.tv_userinfo_nickname);

		rl_address = (RelativeLayout) findViewById(R.id.rl_userinfo_area);
		tv_userAddress = (TextView) rl_address.findViewById(R.id.tv_userinfo_area);
		rl_signature = (RelativeLayout) findViewById(R.id.rl_userinfo_signature);
		tv_userSignature = (TextView) rl_signature.findViewById(R.id.tv_userinfo_personalized_signature);

		rl_gender = (RelativeLayout) findViewById(R.id.rl_userinfo_gender);
		tv_userGender = (TextView) rl_gender.findViewById(R.id.tv_userinfo_gender);

	}

	@Override
	protected void layout() {

	}

	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
		rl_header.setOnClickListener(this);// 头像
		rl_nickName.setOnClickListener(this);// 昵称
		rl_address.setOnClickListener(this);// 地区
		rl_gender.setOnClickListener(this);// 性别
		rl_signature.setOnClickListener(this);// 简介
	}

	@Override
	public void onClick(View v) {
		// Each edit case passes the current value as an extra and uses a request code that
		// onActivityResult matches to apply the returned value.
		switch (v.getId()) {
		case R.id.top_image_left:
			finish();
			break;
		case R.id.rl_userinfo_header:
			showPopWindow();
			break;
		case R.id.rl_userinfo_nickname:
			intent = new Intent(context, ActivityEditUNickName.class);
			// The key "username" must match the key read back in the REQUEST_CODE_NICKNAME result
			// case.
			intent.putExtra("username", GloableParams.userInfo.getUsername());
			ActivityHandover.startActivityForResult(ActivityEditUserInfo.this, intent, REQUEST_CODE_NICKNAME);
			break;
		case R.id.rl_userinfo_gender:
			intent = new Intent(context, ActivitySettingEditGender.class);
			intent.putExtra("gender", Integer.parseInt(GloableParams.userInfo.getGender()));
			ActivityHandover.startActivityForResult(ActivityEditUserInfo.this, intent, REQUEST_CODE_GENDER);
			break;
		case R.id.rl_userinfo_signature:
			intent = new Intent(context, ActivityEditUSignature.class);
			// The key "signatrue", spelled this way, must match the key read back in the
			// REQUEST_CODE_BRIEF case.
			intent.putExtra("signatrue", GloableParams.userInfo.getDes());
			ActivityHandover.startActivityForResult(ActivityEditUserInfo.this, intent, REQUEST_CODE_BRIEF);
			break;
		default:
			break;
		}
	}

	@Override
	protected void stopTask() {
		if (uploadHeaderTask != null) {
			// Passing true lets the background thread be interrupted; nulling the field keeps a
			// later call from cancelling the same task again.
			uploadHeaderTask.cancel(true);
			uploadHeaderTask = null;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results skip every case and only reach super.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 修改昵称返回
			case REQUEST_CODE_NICKNAME:
				String username = data.getStringExtra("username");
				tv_userName.setText(username);
				GloableParams.userInfo.setUsername(username);
				BroadcastUtils.sendUpdateUserInfoBroad(context, GloableParams.userInfo);
				break;
			// 修改性别返回
			case REQUEST_CODE_GENDER:
				// The current gender is the default, so a result without the extra keeps the
				// value. It is stored back as a string, e.g. 1 becomes "1".
				int gender = data.getIntExtra("gender", Integer.parseInt(GloableParams.userInfo.getGender()));
				GloableParams.userInfo.setGender(gender + "");
				if (gender == 0) {
					tv_userGender.setText(R.string.gender_female);
				} else if (gender == 1) {
					tv_userGender.setText(R.string.gender_male);
				}
				BroadcastUtils.sendUpdateUserInfoBroad(context, GloableParams.userInfo);
				break;
			// 修改简介返回
			case REQUEST_CODE_BRIEF:
				String signature = data.getStringExtra("signatrue");
				GloableParams.userInfo.setDes(signature);
				tv_userSignature.setText(signature);
				BroadcastUtils.sendUpdateUserInfoBroad(context, GloableParams.userInfo);
				break;
			// The camera has written the full photo into the temp file. cropPhoto uses that file
			// as both input and output, and its result comes back here as IMAGE_CROP.
			case IMAGE_CAMERA:
				if (sdcardTempFile.exists()) {
					cropPhoto();// 截取
				}
				break;
			// The album picker was already asked to crop into the temp file, so both sources reach
			// the upload with a 320x320 square. If no file was written, the upload is skipped.
			case IMAGE_ALBUM:
			case IMAGE_CROP:
				if (sdcardTempFile.exists()) {
					// The dialog opened here is closed by myHandler on either the success or the
					// failure message.
					PromptManager.showProgressDialog(mContext, "正在上传头像。。。", null);
					AsynUpSingle(sdcardTempFile.getAbsolutePath(), 
							"http://www.handmade-app.example/index.php?m=Mob_member&a=upload");
				}
				break;
			default:
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 头像上传
	 * 
	 * @param imagePath
	 * @param url
	 */
	private void AsynUpSingle(final String imagePath, final String url) {
		// The listener callbacks never touch views directly; they post to myHandler instead,
		// because the thread they run on is chosen by ImageUploader.
		uploadHeaderTask = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				// 上传头像
				ImageUploader imageUploader = ImageUploader.getInstance();
				imageUploader.uploadUserHeader(imagePath, url, new ImageUploader.UploadListener() {

					@Override
					public void onUpadteProgress(double progress) {

					}

					@Override
					public int onUploadResult(String result, int requestCode) {
						LogUtil.i(TAG, "上传图片得到服务器响应" + result);
						// Only a non-null response whose status is true posts
						// HEADER_UPLOAD_SUCCESS. A false status, null or unparsable body posts
						// HEADER_UPLOAD_FIAL.
						if (result != null) {
							CommonResp commonResp = null;
							try {
								// A malformed body throws JSONException; it is logged and leaves
								// commonResp null, so control falls through to the failure
								// message.
								commonResp = JSON.parseObject(result, CommonResp.class);
							} catch (JSONException e) {
								LogUtil.i(TAG, "上传图片响应解析失败" + result);
							}
							if (commonResp != null && commonResp.isStatus()) {

								// 1.删除图片缓存
								ImageLoaderUtil.deleteImage(GloableParams.userInfo.getFace_pic(), ActivityEditUserInfo.this.context);
								// 2.利用handler更新UI
								Message message = myHandler.obtainMessage();
								message.what = HEADER_UPLOAD_SUCCESS;
								// The server's message becomes the success toast text in
								// myHandler.
								message.obj = commonResp.getMsg();
								ActivityEditUserInfo.this.myHandler.sendMessage(message);

								LogUtil.i(TAG, "上传图片得到服务器响应发送handler消息" + result);
								return 0;
							}

						}
						ActivityEditUserInfo.this.myHandler.sendEmptyMessage(HEADER_UPLOAD_FIAL);
						return 0;
					}

					@Override
					public void onUploadError(String imgPath, int index) {
						ActivityEditUserInfo.this.myHandler.sendEmptyMessage(HEADER_UPLOAD_FIAL);
					}

					@Override
					public void onCompleted(int num_success) {

					}
				});

				return null;
			}

		};
		uploadHeaderTask.execute();
	}

	/**
	 * Created without an explicit Looper, so it binds to the thread that builds the activity,
	 * which is the main thread. This lets handleMessage update views.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HEADER_UPLOAD_SUCCESS:
				PromptManager.closeProgressDialog(); 
				User user = GloableParams.userInfo;
				if(user!=null)
				{
					
					// The new image sits at the same path as earlier uploads. Dropping its cache
					// entry first keeps setImageUrl from showing a stale copy.
					ImageLoaderUtil.deleteImage("file://" + sdcardTempFile.getAbsolutePath(), ActivityEditUserInfo.this.context);
					BroadcastUtils.sendUpdateUserInfoBroad(context, user);
					
					siv_userHeader.setImageUrl("file://" + sdcardTempFile.getAbsolutePath(), ImageLoaderUtil.getCircleHeaderOption(100));
					Utils.showToastReal(mContext, (String)msg.obj , Toast.LENGTH_SHORT);
				}
				break;
			case HEADER_UPLOAD_FIAL:
				PromptManager.closeProgressDialog();
				Utils.showToastReal(context, "出错了亲~", Toast.LENGTH_SHORT);
				LogUtil.i(TAG, "发生了错误");
			}

		}
	};

	/**
	 * 显示popwindow
	 */
	public void showPopWindow() {
		// The popup is built once on first use and reused; the button listeners are attached only
		// in that first pass.
		if (mPopupWindow == null) {
			View popupView = LayoutInflater.from(context).inflate(R.layout.crafter_cguide_steps_selectdialog, null);
			// The width is winWithd and the height is half of it; for example, 720 gives a 720x360
			// popup. Passing true makes the popup focusable.
			mPopupWindow = new PopupWindow(popupView, winWithd, winWithd * 1 / 2, true);
			mPopupWindow.setTouchable(true);
			mPopupWindow.setOutsideTouchable(true);
			// A non-null background drawable is what lets touches outside the popup dismiss it.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));// 加载透明图片背景
			mPopupWindow.setAnimationStyle(R.style.crafter_cguide_pop);
			popupView.setFocusableInTouchMode(true);
			Button bt_gallery = (Button) popupView.findViewById(R.id.bt_cguide_gallery);
			Button bt_camera = (Button) popupView.findViewById(R.id.bt_cguide_camera);
			Button bt_cancle = (Button) popupView.findViewById(R.id.bt_cguide_cancle);
			/**
			 * 从相册选取
			 * */
			bt_gallery.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
					getPhotoFromLocalAlbum();// 从相册中选取照片
				}
			});

			bt_camera.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
					getPhotoFromCamera();// 拍摄照片
				}
			});
			bt_cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
				}
			});
			mPopupWindow.update();// pop更新
		}
		// top_title only supplies the window token; Gravity.BOTTOM with zero offsets pins the
		// popup to the bottom edge of the screen.
		mPopupWindow.showAtLocation(top_title, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * 从相册中获取照片
	 */
	public void getPhotoFromLocalAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// A picker that honours these crop extras writes a 1:1, 320x320 crop into the temp file
		// instead of returning the image in data.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);

		startActivityForResult(intent, IMAGE_ALBUM);
	}

	/**
	 * 从相机中获取照片
	 */
	public void getPhotoFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the camera writes the full-size photo to the temp file, which is
		// why the IMAGE_CAMERA case checks that the file exists.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));

		startActivityForResult(intent, IMAGE_CAMERA);
	}

	/**
	 * 裁剪拍摄的照片
	 */
	private void cropPhoto() {
		// The crop runs in place, so the camera photo is replaced by the 320x320 square that the
		// IMAGE_CROP case then uploads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(sdcardTempFile), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));

		startActivityForResult(intent, IMAGE_CROP);
	}

}
