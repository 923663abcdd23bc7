/*
 * Lets the user apply to create a circle by entering a name, description and reason, picking an
 * icon picture through the inherited photo flow, and accepting the regulations. onInitView binds
 * every view, and onInitData relies on img_help and tv_title already being bound. onSetLinstener
 * routes clicks into onClick and attaches live length counters to the three text fields. Picking a
 * picture leads to getPicBack, which previews inputFile. clickCommit validates and hands the
 * fields plus inputFile to uploadProfile, and afterUploadPic closes the screen. Shake feedback is
 * registered only while the screen is resumed.
 */
package com.seltaro.crafter4Android.sgq.activity;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BasePhotoActivity;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.tabmy.activity.ActivityUserHelp;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.InputManagerUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;

import java.io.FileNotFoundException;

/**
 * 申请手工圈activity
 */
public class ActivitySgqApply extends BasePhotoActivity {
	/** 返回 */
	private ImageView img_sgq_apply_back;
	/** 申请 */
	private TextView tv_sgq_apply_commit;
	/** 手工圈图标 */
	private FrameLayout fl_sgq_cate_icon;
	/** 手工圈图标 */
	private ImageView iv_sgq_cate_icon;
	/** 手工圈图标 蒙版 */
	private ImageView iv_sgq_cate_icon_frame;
	/** 模板名称 */
	private TextView tv_sgq_cate_name;
	/** 手工圈字数 */
	private TextView tv_sgq_apply_name_length;
	/** 手工圈描述字数 */
	private TextView tv_sgq_apply_discription_length;
	/** 申请手工圈原因字数 */
	private TextView tv_sgq_apply_reason_length;

	/** 手工圈名称 */
	private EditText et_sgq_apply_name;
	/** 手工圈描述 */
	private EditText et_sgq_apply_discription;
	/** 申请手工圈原因 */
	private EditText et_sgq_apply_reason;

	/** 条例点击显示layout */
	private LinearLayout ll_sgq_apply_regulation;
	private TextView tv_sgq_apply_regulation;
	private ImageView img_sgq_apply_regulation_select;
	/** 是否选中条例 */
	private boolean is_regulation_select;
	private ImageView img_help;

	private TextView tv_title;

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_sgq_apply_circle;
	}

	@Override
	protected void onInitView() {
		fl_sgq_cate_icon = (FrameLayout) findViewById(R.id.fl_sgq_cate_icon);
		iv_sgq_cate_icon = (ImageView) findViewById(R.id.iv_sgq_cate_icon);
		iv_sgq_cate_icon_frame = (ImageView) findViewById(R.id.iv_sgq_cate_icon_frame);
		tv_sgq_cate_name = (TextView) findViewById(R.id.tv_sgq_cate_name);
		img_sgq_apply_back = (ImageView) findViewById(R.id.img_sgq_apply_back);
		tv_sgq_apply_commit = (TextView) findViewById(R.id.tv_sgq_apply_commit);
		tv_sgq_apply_regulation = (TextView) findViewById(R.id.tv_sgq_apply_regulation);
		img_sgq_apply_regulation_select = (ImageView) findViewById(R.id.img_sgq_apply_regulation_select);
		tv_sgq_apply_name_length = (TextView) findViewById(R.id.tv_sgq_apply_name_length);
		tv_sgq_apply_discription_length = (TextView) findViewById(R.id.tv_sgq_apply_discription_length);
		tv_sgq_apply_reason_length = (TextView) findViewById(R.id.tv_sgq_apply_reason_length);
		et_sgq_apply_name = (EditText) findViewById(R.id.et_sgq_apply_name);
		et_sgq_apply_discription = (EditText) findViewById(R.id.et_sgq_apply_discription);
		et_sgq_apply_reason = (EditText) findViewById(R.id.et_sgq_apply_reason);
		ll_sgq_apply_regulation = (LinearLayout) findViewById(R.id.ll_sgq_apply_regulation);
		img_help = (ImageView)findViewById(R.id.iv_user_help);
		tv_title = (TextView)findViewById(R.id.text_layout_common_top_title);
	}

	@Override
	protected void onInitData() {
		// Pre-accepts the regulations; initRegulationSelect below then draws the matching selected
		// icon.
		is_regulation_select = true;
		
		img_help.setVisibility(View.VISIBLE);
		img_help.setBackgroundResource(R.drawable.sgk_user_help);
		
		tv_title.setText("申请创建圈");
		initRegulationSelect();
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetLinstener() {
		fl_sgq_cate_icon.setOnClickListener(this);
		tv_sgq_apply_commit.setOnClickListener(this);
		img_sgq_apply_back.setOnClickListener(this);
		img_help.setOnClickListener(this);
		et_sgq_apply_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable edit) {
				// Counts raw characters including spaces, e.g. typing "ab c" shows 4/5. The label
				// only reports length, and clickCommit trims before its checks.
				tv_sgq_apply_name_length.setText(edit.length() + "/5");
			}
		});

		et_sgq_apply_discription.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable edit) {
				// Same counter pattern for the description, shown against 40.
				tv_sgq_apply_discription_length.setText(edit.length()
						+ "/40");
			}
		});

		et_sgq_apply_reason.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable count) {
				// Same counter pattern for the reason, shown against 500.
				tv_sgq_apply_reason_length.setText(count.length() + "/500");

			}
		});

		// The regulations text and its checkbox are both clickable but act differently in onClick:
		// the text opens the rules page, the image toggles acceptance.
		tv_sgq_apply_regulation.setOnClickListener(this);
		img_sgq_apply_regulation_select.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the help screen for this feature with its fixed titles and page.
		case R.id.iv_user_help:
			XUtils.startActToHelpAct(mContext, this, ActivityUserHelp.class, "手工圈", "意见反馈", "http://help.handcraft.example/index.php?s=/home/article/lists/category/sgq/id/41.html");
			break;
		// 手工圈分类头像
		case R.id.fl_sgq_cate_icon:
			// Hides the soft keyboard before the picture popup is shown.
			InputManagerUtil.collapseSoftInputMethod(mContext, v);
			showGetPicPop();
			break;
		// 点击条例
		case R.id.img_sgq_apply_regulation_select:
			// Toggle, then redraw; the flag and the icon stay in step only because
			// initRegulationSelect is called after each change.
			is_regulation_select = !is_regulation_select;
			initRegulationSelect();
			break;
		// 进入条例
		case R.id.tv_sgq_apply_regulation:
			// Opens the regulations page in the in-app web view under its title.
			GoToOtherActivity.gotoWebView(this,
					"http://m.handcraft.example/app/view/HandCircle/applyApplication.html",
					"申请圈子条例");
			break;
		// 返回
		case R.id.img_sgq_apply_back:
			finish();
			break;
		case R.id.tv_sgq_apply_commit:
			InputManagerUtil.collapseSoftInputMethod(mContext, v);
			// 提交申请
			clickCommit();
			break;
		}
	}

	/**
	 * Redraws the checkbox image from is_regulation_select; call it after every change to the
	 * flag.
	 */
	private void initRegulationSelect() {
		if (is_regulation_select) {
			img_sgq_apply_regulation_select
					.setImageResource(R.drawable.sgk_sgq_apply_regulation_selected);
		} else {
			img_sgq_apply_regulation_select
					.setImageResource(R.drawable.sgk_sgq_apply_regulation_unselect);
		}
	}

	private void clickCommit() {
		// All three texts are trimmed, so whitespace-only input counts as empty.
		String sqg_name = et_sgq_apply_name.getText().toString().trim();
		String sqg_discription = et_sgq_apply_discription.getText().toString()
				.trim();
		String sqg_reason = et_sgq_apply_reason.getText().toString().trim();

		// Checks run in a fixed order and only the first failure is toasted: name, description,
		// reason, picture, regulations. For example, a blank name with no picture shows only the
		// name message.
		if (TextUtils.isEmpty(sqg_name)) {
			ToastUtil.show(mContext, R.string.toast_sgq_apply_name_empty);
		} else if (TextUtils.isEmpty(sqg_discription)) {
			ToastUtil.show(mContext,
					R.string.toast_sgq_apply_discription_empty);
		} else if (TextUtils.isEmpty(sqg_reason)) {
			ToastUtil.show(mContext, R.string.toast_sgq_apply_reason_empty);
		} else if (inputFile == null) {
			ToastUtil.show(mContext, R.string.toast_sgq_apply_pic_empty);
		} else if (!is_regulation_select) {
			ToastUtil.show(mContext, R.string.toast_sgq_apply_regulation_select);
		} else {
			// 申请圈
			RequestParams params = new RequestParams();
			params.put("cate_name", sqg_name);
			params.put("cate_des", sqg_discription);
			params.put("apply_reason", sqg_reason);
			// If the picked file can no longer be opened, the request is dropped and the user is
			// asked to pick the picture again.
			try {
				params.put("img", inputFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				ToastUtil.show(mContext, R.string.toast_sgq_apply_pic_empty);
				return;
			}
			// Sends the form to the circle-apply endpoint through the inherited uploadProfile.
			uploadProfile(SgkRequestAPI.SGQ_APPLY_CIRCLE, params);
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
		// The width and height for the picked picture come from the small-image integer resources.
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
		// Previews only when a picture is held: the image loads into iv_sgq_cate_icon, and the
		// listener sets the mask layered over it.
		if(inputFile!=null){
			ImageLoadUtil.displayImage(mContext, "file:///"
					+ inputFile.getAbsolutePath(), iv_sgq_cate_icon,
					ImageLoadUtil.getSgqCateOptions(),
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							// On cancel or failure, both the icon and its mask fall back to the
							// upload placeholder, so the box looks unpicked again.
							super.onLoadingCancelled(imageUri, view);
							iv_sgq_cate_icon_frame
									.setImageResource(R.drawable.sgk_sgq_apply_upload);
							iv_sgq_cate_icon
							.setImageResource(R.drawable.sgk_sgq_apply_upload);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							// On success only the mask switches to the circle frame; the loaded
							// bitmap stays in the icon view beneath it.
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
	}

	@Override
	protected void afterUploadPic(String json) {
		// Closes the screen when the upload callback arrives; the json body is not read here.
		finish();
	}
	@Override
	protected void onResume() {
		// Shake feedback is registered here and removed in onPause, so it listens only while this
		// screen is resumed.
		super.onResume();
		// 注册摇一摇反馈
		XUtils.registerFeedbackShake(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// 注销摇一摇反馈
		XUtils.unregisterFeedbackShake();
	}
}
