/*
 * Shows a WeChat follow screen with a QR code and a button that saves the code image to shared
 * storage. saveImage decodes the drawable and writes it as PNG into a folder at the external
 * storage root. A file that already exists is left untouched and its path is shown. A new file is
 * announced to the media scanner, and any exception ends in a failure toast.
 */
package com.seltaro.crafter4Android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * @说明 关注微信
 */
public class ActivityAttentionWeiXin extends BaseActivity {
	/**
	 * Folder under the external storage root; imageName begins with a slash, so dir.getPath() +
	 * imageName builds a file path inside this folder.
	 */
	String dirPath = "gallery_saves";
	String imageName = "/sgk_erweima.png";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_save_pic:
			saveImage();
			break;
		}
	}

	private void saveImage() {
		File dir = new File(Environment.getExternalStorageDirectory(), dirPath);
		if (!dir.exists()) {
			dir.mkdir();
		}
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.sgk_weixin_erweima);
		try {
			String path = dir.getPath() + imageName;
			LogUtil.e(TAG, path);
			File temp = new File(path);
			// An existing file is never overwritten; instead the user sees a toast with the file's
			// path.
			if (temp.exists()) {
				String msg = String
						.format(getString(R.string.sgk_tip_pic_exists),
								path);
				ToastUtil.show(mContext, msg);
			} else {
				FileOutputStream fos = new FileOutputStream(temp);
				// The quality argument has no effect for lossless PNG; the boolean result alone
				// decides whether the success steps run.
				boolean flag = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				LogUtil.e(TAG, "save   " + flag);
				if (flag) {
					// Asking the media scanner to index the new file lets gallery apps list it
					// without a full rescan.
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri uri = Uri.fromFile(temp);
					intent.setData(uri);
					mContext.sendBroadcast(intent);
					String msg = String.format(
							getString(R.string.sgk_tip_pic_save_success),
							path);
					ToastUtil.show(mContext, msg);
				}
				// Reached whether compress returned true or false, so the stream is closed in both
				// cases.
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, e.toString());
			// Opening, writing or closing the file can all throw and end up here, so the message
			// does not say which step failed.
			ToastUtil.show(mContext, "保存失败");
		}
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_attention_wx;// 对应的layout文件
	}

	@Override
	protected void onInitView() {
		((TextView) findViewById(R.id.text_layout_common_top_title))
				.setText(R.string.sgk_per_setting_aboutweixin);
	}

	@Override
	protected void onInitData() {

	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetLinstener() {
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.btn_save_pic).setOnClickListener(this);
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
		XUtils.registerFeedbackShake(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}
}
