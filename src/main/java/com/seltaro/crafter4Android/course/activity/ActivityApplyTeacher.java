/*
 * Collects an application to become a teacher: name, phone, QQ, an optional weixin id and email, a
 * self-introduction, up to ten work pictures, and agreement to a cooperation agreement. Every
 * input listener writes trimmed text or the picked pictures into curriculumApplyInfo, the bean
 * created in initApplyInfo, and then calls resetNextButtonState, which enables the submit button
 * once the required parts are present. On submit, uploadApplyInfo validates the bean, compresses
 * and uploads the pictures off the main thread, and then posts the form with the returned picture
 * keys. The server status picks a success popup, a pending-application popup or a toast. Leaving
 * with any entered data first asks for confirmation in a popup.
 */
package com.seltaro.crafter4Android.course.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.curriculum.BaseCurriculumActivity;
import com.seltaro.crafter4Android.curriculum.bean.BeanCurriculumApply;
import com.seltaro.crafter4Android.curriculum.bean.BeanCurriculumApplyImg;
import com.seltaro.crafter4Android.interfaces.MyAsyncTask;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.ossupload.OssUploadUtil;
import com.seltaro.crafter4Android.tabmy.activity.ActivityUserHelp;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.AsyncTaskUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.ProgressDialogUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.UploadImageCompressUtil;
import com.seltaro.crafter4Android.utils.Utils;
import com.seltaro.crafter4Android.utils.XUtils;
import com.seltaro.crafter4Android.widgets.InnerScrollView;
import com.seltaro.photoaibum.entities.PhotoItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ActivityApplyTeacher extends BaseCurriculumActivity {
	/**
	 * Popup types passed to AlertDialogUtil.showPopWindowApplyTeacher and compared in
	 * showPopWindow: BACK asks to confirm leaving, SUCCESS reports an accepted submission, and
	 * REPEAT reports an application that is already pending.
	 */
	public static final int BACK = 0;
	public static final int SUCCESS = 1;
	public static final int REPEAT = 2;
	private CheckBox cb_cooperation_agreement;
	private TextView tv_cooperation_agreement;
	private EditText et_teacherBreif;
	private TextView tv_teacherBreifCount;
	private EditText et_name;
	private EditText et_phone;
	private EditText et_email;
	private EditText et_qq;
	private EditText et_weixin;
	private LinearLayout ll_opus;
	private Button bt_addpic;
	private ImageView img_help;
	/**
	 * Each call to AlertDialogUtil.showPopWindowApplyTeacher is handed the current instance, and
	 * its return value replaces this field before it is shown.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * Written and shown only by showPopWindow; its listeners dismiss this same field.
	 */
	private PopupWindow mPopWindow;
	/**
	 * Trimmed brief text, rewritten by the brief watcher on every edit before it is copied into
	 * the bean.
	 */
	private String curriculumTeacherBreif;
	/**
	 * Cap on the picture list; onClick subtracts the current count from it to get how many more
	 * pictures the picker may return.
	 */
	private final int MAX_OPUSPIC_NUM = 10;
	/**
	 * Form field names of the submit request; interface fields are implicitly public static final
	 * constants.
	 */
	interface PostKey{
		String teacher_name = "teacher_name";
		String teacher_qq = "teacher_qq";
		String teacher_phone = "teacher_phone";
		String teacher_email = "teacher_email";
		String teacher_weixin = "teacher_weixin";
		String teacher_city_id = "city_id";
		String teacher_city_name = "city_name";
		String breif_teacher = "breif_teacher";
		String breif_lesson = "breif_lesson";
		String lesson_cateid = "lesson_cateid";
		String opus_album = "picList";
	}
	
	public static final int SPECIAL = 10000;
	
	@Override
	protected int getActivityLayout() {
		return R.layout.activity_apply_teacher;
	}

	@Override
	protected void onInitView() {
		InnerScrollView innerScrollViewBreif = (InnerScrollView) findViewById(R.id.innerscrollview_breif);
		ScrollView outScrollView = (ScrollView) findViewById(R.id.a_t_scrollview);
		innerScrollViewBreif.setParentScrollView(outScrollView);
		cb_cooperation_agreement = (CheckBox) findViewById(R.id.cb_cooperation_agreement);
		tv_cooperation_agreement = (TextView) findViewById(R.id.tv_cooperation_agreement);
		et_teacherBreif = (EditText) findViewById(R.id.et_curriculum_breif);
		tv_teacherBreifCount = (TextView) findViewById(R.id.tv_breif_count);
		et_name = (EditText) findViewById(R.id.et_teachername);
		et_phone = (EditText) findViewById(R.id.et_teacherphone);
		et_email = (EditText) findViewById(R.id.et_teachermail);
		et_qq = (EditText) findViewById(R.id.et_teacherqq);
		et_weixin = (EditText) findViewById(R.id.et_teacherweixin);
		ll_opus = (LinearLayout) findViewById(R.id.ll_curriculum_opus);
		// The add button is looked up inside ll_opus because it is a child of that row;
		// initOpusLayout relies on it staying the last child.
		bt_addpic = (Button) ll_opus.findViewById(R.id.bt_addpic);
		// Gives the add button the same square size and right margin as each thumbnail so it lines
		// up with them.
		bt_addpic.setLayoutParams(getOpusThumbWidth());
		img_help = (ImageView) findViewById(R.id.iv_user_help);
		img_help.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onInitData() {
		// The hint gets two text sizes in pixels, end offsets exclusive: the character at index 0
		// keeps the EditText's own size, indices 1 to 7 get 38 px, and index 8 to the end gets 32
		// px.
		SpannableString ss = new SpannableString("个人简介(必填) 介绍你自己擅长的手工类别,讲讲从什么时候开始爱上手工,也可以加上自己满意的作品的链接。");
		ss.setSpan(new AbsoluteSizeSpan(38), 1, 8,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(32), 8, ss.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		et_teacherBreif.setHint(ss);
	}
	
	@Override
	protected void initApplyInfo(){
		// Starts an empty bean; all other methods read the form state from this object rather than
		// from the views.
		curriculumApplyInfo = new BeanCurriculumApply();
	}

	@Override
	protected void onInitTopAndBottom() {
		tv_title.setText(getString(R.string.sgk_curriculum_apply));
		// Restyles the base class's next button as the submit button.
		bt_next.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.sgk_selector_curriculum_applysubmitbutton));
		bt_next.setText(R.string.sgk_commit);
		bt_next.setPadding(10, 5, 10, 5);
	}
	
	@Override
	public void onBackPressed() {
		// TextUtils.isEmpty treats null and "" alike, and the watchers store trimmed text, so
		// whitespace-only input counts as empty here. The activity closes directly only when every
		// text field is empty and no picture is held; otherwise the BACK popup is shown centred,
		// with img_help serving only as the anchor view.
		if(TextUtils.isEmpty(curriculumApplyInfo.getUser_weixin_id())
				&&TextUtils.isEmpty(curriculumApplyInfo.getUser_email())
				&&TextUtils.isEmpty(curriculumApplyInfo.getUser_name())
				&&TextUtils.isEmpty(curriculumApplyInfo.getUser_phone())
				&&TextUtils.isEmpty(curriculumApplyInfo.getUser_qq_id())
				&&TextUtils.isEmpty(curriculumApplyInfo.getCurriculum_teacherbreif())
				&&(curriculumApplyInfo.getCurriculumOpus() == null || curriculumApplyInfo.getCurriculumOpus().size()<=0)
				){
			finish();
		}else{
			mPopupWindow = AlertDialogUtil.showPopWindowApplyTeacher(mContext, BACK, mPopupWindow);
			mPopupWindow.showAtLocation(img_help, Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * Dims the whole activity by changing the window's alpha: 0.5f while a popup is up and 1f
	 * again when it is dismissed.
	 */
	public static void backgroundAlpha(Activity context, float bgAlpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().setAttributes(lp);
	}
	
	
	/**
	 * Checks run in a fixed order and only the first failure shows a toast, so nothing is sent
	 * until all pass. For example, a phone of "1380013800" has length 10 and stops at the
	 * invalid-phone toast. Only the phone's length is checked here, not its characters. Email is
	 * format-checked only when it was entered.
	 */
	private void uploadApplyInfo(){
		if(TextUtils.isEmpty(curriculumApplyInfo.getUser_name())){
			ToastUtil.show(mContext, "请填写姓名!");
		}else if(TextUtils.isEmpty(curriculumApplyInfo.getUser_phone())){
			ToastUtil.show(mContext, "请填写手机号 !");
		}else if(11 != curriculumApplyInfo.getUser_phone().length()){
			ToastUtil.show(mContext, "手机号不合法 !");
		}else if(TextUtils.isEmpty(curriculumApplyInfo.getUser_qq_id())){
			ToastUtil.show(mContext, "请填写QQ号 !");
		}else if(!TextUtils.isEmpty(curriculumApplyInfo.getUser_email()) && !Utils.checkEmail2(curriculumApplyInfo.getUser_email())){
			ToastUtil.show(mContext, "邮箱格式不合法 !");
		}else if(TextUtils.isEmpty(curriculumApplyInfo.getCurriculum_teacherbreif())){
			ToastUtil.show(mContext, "请填写个人简介 !");
		}else if(curriculumApplyInfo.getCurriculumOpus() == null || curriculumApplyInfo.getCurriculumOpus().size() == 0){
			ToastUtil.show(mContext, "请选择作品图集 !");
		}else if(!cb_cooperation_agreement.isChecked()){
			ToastUtil.show(mContext, "须同意合作协议,才可以提交");
		}else{
			// Required fields are always put; weixin and email are added only when non-empty, so
			// the request carries no empty value for them.
			RequestParams params = new RequestParams();
			params.put(PostKey.teacher_name, curriculumApplyInfo.getUser_name());
			params.put(PostKey.teacher_phone, curriculumApplyInfo.getUser_phone());
			params.put(PostKey.teacher_qq, curriculumApplyInfo.getUser_qq_id());
			if(!TextUtils.isEmpty(curriculumApplyInfo.getUser_weixin_id()))
				params.put(PostKey.teacher_weixin, curriculumApplyInfo.getUser_weixin_id());
			if(!TextUtils.isEmpty(curriculumApplyInfo.getUser_email()))
				params.put(PostKey.teacher_email, curriculumApplyInfo.getUser_email());
			params.put(PostKey.breif_teacher, curriculumApplyInfo.getCurriculum_teacherbreif());
			// Local paths are gathered in the order the thumbnails are shown; the anonymous task
			// below captures this list and params, which are never reassigned.
			ArrayList<String> imagePath = new ArrayList<>();
			for(int i = 0; i < curriculumApplyInfo.getCurriculumOpus().size(); i++){
				BeanCurriculumApplyImg curriculumApplyImg = curriculumApplyInfo.getCurriculumOpus().get(i);
				imagePath.add(curriculumApplyImg.getImgUrl());
			}
			// Picture paths are compressed and uploaded off the main thread before the form is
			// posted. The form carries the returned keys, not the local paths. The uploading dialog
			// shows from the tap until the post finishes.
			ProgressDialogUtil.showDefaultProgress(mContext, mContext.getString(R.string.sgk_curriculumapply_uploading), false);
			AsyncTaskUtil.asyncTask(this, new MyAsyncTask<List<String>>() {

				@Override
				public List<String> doInBackground() {
					List<String> imageKeys = new ArrayList<>();
					if(imagePath.size() > 0){
						ArrayList<String> imageCompress = UploadImageCompressUtil.syncCompressImages(mContext, imagePath, 1);
						imageKeys = OssUploadUtil.syncUploadImages(mContext, SgkUserInfoUtil.getUserId(mContext), null, System.currentTimeMillis(), 6, imageCompress);
					}
					return imageKeys;
				}

				@Override
				public void onCompleted(List<String> imageKeys) {
					// The picture key list is added to the form only when the upload returned at
					// least one key; otherwise the form is posted without it.
					if(imageKeys != null && imageKeys.size()>0){
						params.put(PostKey.opus_album, imageKeys);
					}
					AsyncHttpUtil.getHttpClient(mContext).post(mContext, SgkRequestAPI.CURRICULUM_APPLYINFO_SUBMIT, params, new TextHttpResponseHandler(){

						@Override
						public void onSuccess(int statusCode, Header[] headers, String responJson) {
							// A status of 1 shows the SUCCESS popup. A status of -2 logs the
							// exchange and shows the REPEAT popup. Any other status logs it and
							// toasts the server's info text. An unparseable body logs it and
							// toasts a parse-error message.
							BaseSerializableBean baseSerializableBean=JsonParseUtil.getBean(responJson, BaseSerializableBean.class);
							if(baseSerializableBean !=null){
								if(1 == baseSerializableBean.getStatus()){
									mPopupWindow = AlertDialogUtil.showPopWindowApplyTeacher(mContext, SUCCESS, mPopupWindow);
									mPopupWindow.showAtLocation(img_help, Gravity.CENTER, 0, 0);
								}else if(-2 == baseSerializableBean.getStatus()){
									GoToOtherActivity.go2UploadErrorLog(mContext, 
											params.toString(), 
											SgkRequestAPI.CURRICULUM_APPLYINFO_SUBMIT,
											responJson,
											null);
							
									mPopupWindow = AlertDialogUtil.showPopWindowApplyTeacher(mContext, REPEAT, mPopupWindow);
									mPopupWindow.showAtLocation(img_help, Gravity.CENTER, 0, 0);
								}else{
									GoToOtherActivity.go2UploadErrorLog(mContext, 
											params.toString(), 
											SgkRequestAPI.CURRICULUM_APPLYINFO_SUBMIT,
											responJson,
											null);
									ToastUtil.show(mContext, baseSerializableBean.getInfo());
								}
							}else{
								GoToOtherActivity.go2UploadErrorLog(mContext, 
										params.toString(), 
										SgkRequestAPI.CURRICULUM_APPLYINFO_SUBMIT,
										responJson,
										null);
								ToastUtil.show(mContext, R.string.sgk_tip_data_parse_error);
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							// On an HTTP or network failure the request and response are logged,
							// and the response body is toasted, or a generic network-failure
							// string when the body is empty.
							GoToOtherActivity.go2UploadErrorLog(mContext, 
									params.toString(), 
									SgkRequestAPI.CURRICULUM_APPLYINFO_SUBMIT,
									responseString,
									null);
							ToastUtil.show(mContext, TextUtils.isEmpty(responseString)?getString(R.string.sgk_tip_network_failed):responseString);
						}

						@Override
						public void onFinish() {
							// Runs after both success and failure, closing the progress dialog
							// opened before the upload started.
							ProgressDialogUtil.dismiss();
						}
				
					});
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// Every clickable view registered in onSetLinstener routes through this switch by view id.
		switch (v.getId()) {
		case R.id.iv_user_help:
			XUtils.startActToHelpAct(mContext, this, ActivityUserHelp.class, "问题详情", "意见反馈", "http://help.app.example/index.php?s=/home/article/detail/id/31.html");
			break;
		case R.id.bt_addpic:
			// The slots left are ten minus the pictures already held, or the full ten when the
			// list does not exist yet. For example, 7 held pictures let the picker return at most
			// 3, and 10 held pictures show the limit toast instead.
			int maxNum;
			if(curriculumApplyInfo.getCurriculumOpus() == null)
				maxNum = MAX_OPUSPIC_NUM;
			else
				maxNum = MAX_OPUSPIC_NUM - curriculumApplyInfo.getCurriculumOpus().size();
			if(maxNum > 0)
				onAddPic(false, maxNum);
			else
				ToastUtil.show(mContext, "最多只能上传十张作品图片!");

			break;
		case R.id.tv_cooperation_agreement:
			GoToOtherActivity.gotoAgreement((Activity)mContext, "http://www.handcraft.example/index.php?m=Copyright&a=Teacher_agreement");
			break;
		case R.id.bt_back:
			// Unlike onBackPressed, the top back button shows the confirm popup even when nothing
			// has been entered.
			mPopupWindow = AlertDialogUtil.showPopWindowApplyTeacher(mContext, BACK, mPopupWindow);
			mPopupWindow.showAtLocation(img_help, Gravity.CENTER, 0, 0);
			break;
		case R.id.bt_next:
			uploadApplyInfo();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onSetLinstener() {
		img_help.setOnClickListener(this);
		bt_addpic.setOnClickListener(this);
		bt_back.setOnClickListener(this);
		bt_next.setOnClickListener(this);
		tv_cooperation_agreement.setOnClickListener(this);
		// Ticking or unticking the agreement re-evaluates whether submit is allowed, just as every
		// text edit does.
		cb_cooperation_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				resetNextButtonState();
			}
		});
		et_name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed before storing, so leading and trailing spaces never reach validation or
				// the request; the bean is written only when it exists.
				String teacherName = s.toString().trim();
				if(curriculumApplyInfo != null ){
					curriculumApplyInfo.setUser_name(teacherName);
				}
				resetNextButtonState();
			}
		});
		et_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String teacherPhone = s.toString().trim();
				if(curriculumApplyInfo != null){
					curriculumApplyInfo.setUser_phone(teacherPhone);
				}
				resetNextButtonState();
			}
		});
		et_email.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String teacherMail = s.toString().trim();
				if(curriculumApplyInfo != null){
					curriculumApplyInfo.setUser_email(teacherMail);
				}
				resetNextButtonState();
			}
		});
		et_qq.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String teacherQQ = s.toString().trim();
				if(curriculumApplyInfo != null){
					curriculumApplyInfo.setUser_qq_id(teacherQQ);
				}
				resetNextButtonState();
			}
		});
		et_weixin.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String teacherWeixin = s.toString().trim();
				if(curriculumApplyInfo != null){
					curriculumApplyInfo.setUser_weixin_id(teacherWeixin);
				}
				resetNextButtonState();
			}
		});
		et_teacherBreif.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows the trimmed length out of 500; for example, "  abc " shows
				// "3/500".
				curriculumTeacherBreif = s.toString().trim();
				tv_teacherBreifCount
						.setText(curriculumTeacherBreif.length() + "/500");
				if(curriculumApplyInfo != null){
					curriculumApplyInfo.setCurriculum_teacherbreif(curriculumTeacherBreif);
				}
				resetNextButtonState();
			}
		});
	}
	
	@Override
	protected void onPhotoesResult(List<PhotoItem> photoItems){
		// Null or empty results are ignored. Each picked photo uses its standard path when present
		// and its original path otherwise, plus its thumbnail path for display. New items are
		// appended after the existing ones, the row is rebuilt, and the list is stored back so a
		// newly created list is kept.
		if(photoItems != null && photoItems.size() != 0){
			List<BeanCurriculumApplyImg> curriculumOpus = curriculumApplyInfo.getCurriculumOpus();
			if(curriculumOpus == null)
				curriculumOpus = new ArrayList<>();
			for(PhotoItem photoItem : photoItems){
				curriculumOpus.add(new BeanCurriculumApplyImg(TextUtils.isEmpty(photoItem.getStandardPath())?photoItem.getPath():photoItem.getStandardPath(), photoItem.getThumbPath()));
			}
			initOpusLayout(curriculumOpus);
			curriculumApplyInfo.setCurriculumOpus(curriculumOpus);
			resetNextButtonState();
		}
	}
	
	/**
	 * A null list leaves the row untouched.
	 */
	private void initOpusLayout(List<BeanCurriculumApplyImg> curriculumOpus){
		if(curriculumOpus != null){
			// keep the trailing "add picture" button, rebuild all thumbnails before it
			ll_opus.removeViews(0, ll_opus.getChildCount() - 1);
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			for(int i = 0; i < curriculumOpus.size();i++){
				// Inflated without a parent; the layout params are supplied when the view is added
				// instead.
				View childView = layoutInflater.inflate(R.layout.sgk_layout_curriculumapply_opusitem, null);
				LinearLayout.LayoutParams layoutParams = getOpusThumbWidth();
				// Inserting at count minus one puts each thumbnail just before the button, keeping
				// list order.
				ll_opus.addView(childView, ll_opus.getChildCount() - 1, layoutParams);
				setOpusInfo(curriculumOpus.get(i), childView);
			}
		}
	}
	
	private void setOpusInfo(final BeanCurriculumApplyImg applyImg, View childView){
		ImageView iv_opus = (ImageView) childView.findViewById(R.id.iv_curriculum_opus);
		ImageLoadUtil.displayWithoutImageDef(mContext, "file://"+applyImg.getImgThumbUrl(), iv_opus);
		childView.findViewById(R.id.bt_delete).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<BeanCurriculumApplyImg> curriculumOpus = curriculumApplyInfo.getCurriculumOpus();
				curriculumOpus.remove(applyImg);
				initOpusLayout(curriculumOpus);
				resetNextButtonState();
			}
		});
	}
	
	/**
	 * The squares are sized so five fit in a row: the screen width minus two outer margins and
	 * four gaps, divided by five. For example, a screen of 1080 px with a margin of 30 and a gap
	 * of 15 gives (1080 - 60 - 60) / 5 = 192 px. A new params object is built on each call, so
	 * views never share one.
	 */
	private LinearLayout.LayoutParams getOpusThumbWidth(){
		int leftMargin = (int) getResources().getDimension(R.dimen.sgk_curriculum_apply_opuslayout_margin);
		int interval = (int) getResources().getDimension(R.dimen.sgk_curriculum_apply_oputitem_marginright);
		// five square thumbnails per row
		int width = (DeviceUtil.getScrrenWidth(mContext) - 2 * leftMargin - 4 * interval)/5;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
		layoutParams.rightMargin = interval;
		return layoutParams;
	}

	@Override
	public void resetNextButtonState(){
		// Submit is enabled only with the agreement ticked, a name, phone, QQ and brief present,
		// and at least one picture; email and weixin do not affect it. Phone length and email
		// format are checked only by uploadApplyInfo, so an enabled button can still lead to a
		// toast.
		if(!cb_cooperation_agreement.isChecked() 
				|| TextUtils.isEmpty(curriculumApplyInfo.getUser_name())
				|| TextUtils.isEmpty(curriculumApplyInfo.getUser_phone())
				|| TextUtils.isEmpty(curriculumApplyInfo.getUser_qq_id())
				|| TextUtils.isEmpty(curriculumApplyInfo.getCurriculum_teacherbreif()) 
				|| curriculumApplyInfo.getCurriculumOpus() == null || (curriculumApplyInfo.getCurriculumOpus() == null || curriculumApplyInfo.getCurriculumOpus().size()==0) 
				){
			bt_next.setEnabled(false);
		}else{
			bt_next.setEnabled(true);
		}
	}
	
	/**
	 * Builds a full-screen, focusable popup from a layout. BACK keeps both buttons, while SUCCESS
	 * and REPEAT hide cancel, pad the button row and restyle the confirm button. Confirm dismisses
	 * the popup and finishes the activity for each of the three types; cancel only dismisses it.
	 */
	private void showPopWindow(final int type){
		View popupView;
		try{
			popupView = LayoutInflater.from(mContext).inflate(R.layout.sgk_layout_pop_apply_teacher, null);
			TextView title = (TextView) popupView.findViewById(R.id.tv_title);
			TextView description = (TextView) popupView.findViewById(R.id.tv_description);
			TextView sure = (TextView) popupView.findViewById(R.id.bt_sure);
			TextView cancel = (TextView) popupView.findViewById(R.id.bt_cancel);
			LinearLayout ll_button = (LinearLayout) popupView.findViewById(R.id.ll_button);
			mPopWindow = null;
			mPopWindow = new PopupWindow(popupView, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT, true);
			mPopWindow.setTouchable(true);
			mPopWindow.setFocusable(true);
			mPopWindow.setOutsideTouchable(true);
			mPopWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
			popupView.setFocusableInTouchMode(true);
			// The window is dimmed before the popup appears; the dismiss listener below restores
			// full opacity however the popup closes.
			backgroundAlpha((Activity) mContext, 0.5f);
			if(type == BACK){
				title.setText("确定退出 ?");
				description.setText("退出后已输入的内容将会被删除 !");
			}else if(SUCCESS == type){
				title.setText("提交成功");
				description.setText("申请结果会在两个工作日内私信通知到您");
				cancel.setVisibility(View.GONE);
				ll_button.setPadding(25, 0, 25, 0);
				sure.setBackgroundResource(R.drawable.sgk_button_bg_radius_ee554d);
			}else if(REPEAT == type){
				title.setText("您的申请正在审核中 !");
				description.setText("请勿重复提交申请信息");
				cancel.setVisibility(View.GONE);
				ll_button.setPadding(25, 0, 25, 0);
				sure.setBackgroundResource(R.drawable.sgk_button_bg_radius_ee554d);
			}
			sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(type == BACK){
						mPopWindow.dismiss();
						finish();
					}else if(SUCCESS == type || REPEAT == type){
						mPopWindow.dismiss();
						finish();
					}
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopWindow.dismiss();
				}
			});
			mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					backgroundAlpha((Activity)mContext, 1f);
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
		mPopWindow.showAtLocation(img_help, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * No receivers are registered, so there is nothing to unregister in the matching hook below.
	 */
	@Override
	protected void onRegistReceiver() {
	}

	@Override
	protected void onUnRegistReceiver() {
	}

	@Override
	protected void onAdapterLayout() {
		
	}
	
}
