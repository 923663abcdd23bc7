/*
 * Edits an existing circle's picture and description. The circle's id, picture URL, name and
 * description arrive as intent extras and are shown in the form. A new picture can be picked
 * through the photo flow of BasePhotoActivity, which fills the inherited inputFile. On commit, the
 * description and any picked file are posted to SGQ_EDIT_CIRCLE, and the server reply is turned
 * into an activity result. onInitData relies on the views found in onInitView, so those hooks must
 * run in that order.
 */
package com.seltaro.crafter4Android.sgq.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BasePhotoActivity;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.sgq.bean.SgqListCircleBean;
import com.seltaro.crafter4Android.sgq.bean.SgqListCircleInfo;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.InputManagerUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;

import java.io.FileNotFoundException;

/**
 * 说明： 达人圈编辑
 */
public class ActivitySgqEdit extends BasePhotoActivity {

	private TextView text_layout_common_top_title;
	private FrameLayout fl_sgq_cate_icon;
	private ImageView iv_sgq_cate_icon;
	private ImageView iv_sgq_cate_icon_frame;
	private TextView tv_sgq_cate_name;
	private TextView tv_sgq_edit_commit;
	private ImageView iv_sgq_edit__back;
	private TextView tv_sgq_edit_name_length;
	private EditText et_sgq_edit_discription;
	private EditText et_sgq_edit_name;

	/**
	 * Comes from the "circle_id" extra and is sent as "cate_id" on commit, so a missing extra
	 * posts a null id.
	 */
	private String circle_id;
	/**
	 * URL of the circle's current picture. A non-empty value lets commit go ahead without a newly
	 * picked file.
	 */
	private String circle_pic;

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_sgq_edit_circle;
	}

	@Override
	protected void onInitView() {

		text_layout_common_top_title = (TextView) findViewById(R.id.text_layout_common_top_title);

		fl_sgq_cate_icon = (FrameLayout) findViewById(R.id.fl_sgq_cate_icon);
		iv_sgq_cate_icon = (ImageView) findViewById(R.id.iv_sgq_cate_icon);
		iv_sgq_cate_icon_frame = (ImageView) findViewById(R.id.iv_sgq_cate_icon_frame);
		tv_sgq_cate_name = (TextView) findViewById(R.id.tv_sgq_cate_name);
		tv_sgq_edit_commit = (TextView) findViewById(R.id.tv_sgq_edit_commit);
		iv_sgq_edit__back = (ImageView) findViewById(R.id.iv_sgq_edit__back);
		tv_sgq_edit_name_length = (TextView) findViewById(R.id.tv_sgq_edit_name_length);

		et_sgq_edit_name = (EditText) findViewById(R.id.et_sgq_edit_name);
		et_sgq_edit_discription = (EditText) findViewById(R.id.et_sgq_edit_discription);

	}

	@Override
	protected void onInitData() {
		
		Intent intent = getIntent();
		circle_id = intent.getStringExtra("circle_id");
		circle_pic = intent.getStringExtra("circle_pic");
		String circle_name = intent.getStringExtra("circle_name");
		String circle_des = intent.getStringExtra("circle_des");
		
		et_sgq_edit_name.setText(circle_name);
		text_layout_common_top_title.setText("编辑圈子");
		
		et_sgq_edit_discription.setText(circle_des);
		
		// Shows the current picture first. If it cannot load, the upload placeholder appears
		// instead, prompting the user to pick a new one.
		setCirclePic(circle_pic);
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetLinstener() {
		fl_sgq_cate_icon.setOnClickListener(this);
		iv_sgq_edit__back.setOnClickListener(this);
		tv_sgq_edit_commit.setOnClickListener(this);

		// The counter only reflects the name length. For example, three characters show "3/5".
		// Input is not limited here, so "7/5" can also appear.
		et_sgq_edit_name.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable edit) {
				tv_sgq_edit_name_length.setText(edit.length() + "/5");
			}
		});

		et_sgq_edit_discription.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable edit) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_sgq_cate_icon:
			// Hides the soft keyboard before the picture popup opens, so the popup is not covered.
			InputManagerUtil.collapseSoftInputMethod(mContext, v);
			showGetPicPop();
			break;
		case R.id.iv_sgq_edit__back:
			realFinish();
			break;
		case R.id.tv_sgq_edit_commit:
			InputManagerUtil.collapseSoftInputMethod(mContext, v);
			clickCommit();
			break;
		}
	}

	private void clickCommit() {

		String sqg_discription = et_sgq_edit_discription.getText().toString()
				.trim();

		// The description is trimmed before this check, so whitespace-only input counts as empty
		// and blocks the request.
		if (TextUtils.isEmpty(sqg_discription)) {
			ToastUtil.show(mContext, R.string.toast_sgq_apply_discription_empty);
		} else if (inputFile == null && TextUtils.isEmpty(circle_pic)) {
			ToastUtil.show(mContext, R.string.toast_sgq_apply_pic_empty);
		} else {
			RequestParams params = new RequestParams();
			params.put("cate_id", circle_id);
			params.put("cate_des", sqg_discription);
			// If the picked file can no longer be opened, nothing is uploaded and the user is asked
			// to pick the picture again.
			try {
				if (inputFile != null) {
					params.put("img", inputFile);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				ToastUtil.show(mContext, R.string.toast_sgq_apply_pic_empty);
				return;
			}
			// The reply is handled in afterUploadPic, which is overridden below.
			uploadProfile(SgkRequestAPI.SGQ_EDIT_CIRCLE, params);
		}
	}

	@Override
	protected void onRegistReceiver() {

	}

	@Override
	protected void onUnRegistReceiver() {
	}

	@Override
	protected int getPicWidth() {
		// The picked image is sized from these resource integers together with getPicHeight and
		// getPicScale.
		return getResources().getInteger(R.integer.sgk_small_img_width);
	}

	@Override
	protected int getPicHeight() {
		return getResources().getInteger(R.integer.sgk_small_img_height);
	}

	@Override
	protected int getPicScale() {
		return 1;
	}

	@Override
	protected void getPicBack() {
		if (inputFile != null) {
			setCirclePic("file:///" + inputFile.getAbsolutePath());
		}
	}

	/**
	 * Only the preview view is loaded. The frame view's image depends on the result: on success it
	 * becomes the category frame; on cancel or failure both views show the upload placeholder.
	 */
	private void setCirclePic(String url) {
		ImageLoadUtil.displayImage(mContext, url, iv_sgq_cate_icon,
				ImageLoadUtil.getSgqCateOptions(),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						super.onLoadingCancelled(imageUri, view);
						iv_sgq_cate_icon_frame
								.setImageResource(R.drawable.sgk_sgq_apply_upload);
						iv_sgq_cate_icon
								.setImageResource(R.drawable.sgk_sgq_apply_upload);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						iv_sgq_cate_icon_frame
								.setImageResource(R.drawable.sgk_sgq_cate_frame);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
						iv_sgq_cate_icon_frame
								.setImageResource(R.drawable.sgk_sgq_apply_upload);
						iv_sgq_cate_icon
								.setImageResource(R.drawable.sgk_sgq_apply_upload);
					}

				});
	}

	@Override
	protected void afterUploadPic(String json) {
		LogUtil.i(TAG, json);
		// An empty reply skips parsing and falls through to finish with no result set.
		if (!TextUtils.isEmpty(json)) {
			SgqListCircleBean slcb = JsonParseUtil.parseBean(json,
					SgqListCircleBean.class);
			// A status of 1 is the only case treated as success. Only then does the caller receive
			// RESULT_OK with the updated SgqListCircleInfo under the "SgqListCircleInfo" extra.
			if (slcb != null && slcb.getStatus() == 1) {
				SgqListCircleInfo slci = slcb.getData();
				Intent intent = new Intent();
				intent.putExtra("SgqListCircleInfo", slci);
				setResult(Activity.RESULT_OK, intent);
			}
		}
		// Runs on every reply, so a failed edit still closes the screen. The caller then gets
		// Android's default RESULT_CANCELED.
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistered on pause and registered again on resume, so the shake feedback is active
		// only while this screen is in the foreground.
		XUtils.unregisterFeedbackShake();
	}

	@Override
	protected void onResume() {
		super.onResume();
		XUtils.registerFeedbackShake(this);
	}
}
