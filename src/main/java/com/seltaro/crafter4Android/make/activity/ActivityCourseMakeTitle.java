/*
 * Collects a course's title, brief and category as the first step of course making, for a
 * brand-new course, a local draft, or a course pulled from the server for re-editing. onInitData
 * decides which case applies and fills the shared course object. The text watchers and the
 * category result then keep that object current, while resetNextButtonState gates the next button.
 * On next, a new course first gets its id from the server and is inserted into the local database,
 * while an existing one is updated in place. Either way the user moves on to
 * ActivityCourseMakeMaterial1 with the course id and the course object.
 */
package com.seltaro.crafter4Android.make.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.bean.receive.BeanCourseDetail;
import com.seltaro.crafter4Android.bean.receive.BeanCourseDetailCates;
import com.seltaro.crafter4Android.bean.receive.BeanCourseDetailData;
import com.seltaro.crafter4Android.bean.receive.BeanCourseDetailStep;
import com.seltaro.crafter4Android.bean.receive.BeanCourseDetailTools;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.interfaces.MyAsyncTask;
import com.seltaro.crafter4Android.interfaces.OnDialogClickListener;
import com.seltaro.crafter4Android.make.base.BaseCourseMakeActivity;
import com.seltaro.crafter4Android.make.bean.CourseMakeRespon;
import com.seltaro.crafter4Android.make.dao.domain.UserCourse;
import com.seltaro.crafter4Android.make.dao.domain.UserCourseStep;
import com.seltaro.crafter4Android.manager.ManagerBroadCast;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.AsyncTaskUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.InputManagerUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.widgets.InnerScrollView;
import com.seltaro.crafter4Android.widgets.RelativeLayoutKeyboardListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 教程制作第一步
 * 设置标题等
 *
 */
public class ActivityCourseMakeTitle extends BaseCourseMakeActivity {

	private EditText et_title;
	private EditText et_breif;
	private LinearLayout ll_cateSelect;
	private TextView tv_titleCount;
	private TextView tv_breifCount;
	private TextView tv_cate;
	
	/**
	 * Trimmed text last seen by the title and brief watchers, which also copy it into course when
	 * course exists.
	 */
	private String courseTitle;
	private String courseBrief;
	
	private String userID;
	/**
	 * Read from the user's business flag once login is confirmed, and set on new, locally
	 * re-edited and server-loaded courses.
	 */
	private boolean sellable;
	/**
	 * isEditTask marks a re-edit entry and also forces isFromUserHome on. isEditPublish defaults
	 * to true when the extra is absent and picks sync type 1 over 0.
	 */
	private boolean isEditTask;
	private boolean isEditPublish;
	
	private RelativeLayoutKeyboardListener rl_keyboardListener;
	private View view_EmptySpace;
	
	private static final int REQUEST_CODE_CATEGORY = 0x01;
	/**
	 * Separator between the two category names on screen, so a first name "A" and a second name
	 * "B" show as "A--->B".
	 */
	private final String CATEMARK_SPLIT = "--->";

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_coursemake_title;
	}

	@Override
	protected void onInitTopAndBottom() {
		tv_title.setText(getString(R.string.sgk_coursemake_step_one));
	}

	@Override
	protected void initCourseId() {
		// Only ids and flags are taken here. When no course object arrives in the intent,
		// onInitData later resolves it from the database or the server.
		Intent intent = getIntent();
		if(intent != null){
			courseID = intent.getStringExtra("coursemake_id");
			course = (UserCourse) intent.getSerializableExtra("coursemake_course");
			isEditTask = intent.getBooleanExtra("coursemake_repeatedit", false);
			isEditPublish = intent.getBooleanExtra("coursemake_edit_publish", true);
			isFromUserHome = intent.getBooleanExtra("is_task_from_userhome", false) || isEditTask;//是否从个人主页重新编辑进来的（草稿以及已发布两种入口）
		}
	}
	@Override
	protected void onInitView() {
		rl_keyboardListener = (RelativeLayoutKeyboardListener) findViewById(R.id.rl_keyboardlistener);
		ScrollView outScrollView = (ScrollView) findViewById(R.id.outscrollview);
		InnerScrollView innerScrollView = (InnerScrollView) findViewById(R.id.innerscrollview);
		view_EmptySpace = findViewById(R.id.ll_empty_space);
		innerScrollView.setParentScrollView(outScrollView);
		
		et_title = (EditText) findViewById(R.id.et_course_title);
		et_breif = (EditText) findViewById(R.id.et_course_breif);
		tv_titleCount = (TextView) findViewById(R.id.tv_title_count);
		tv_breifCount = (TextView) findViewById(R.id.tv_breif_count);
		ll_cateSelect = (LinearLayout) findViewById(R.id.ll_category_selected);
		tv_cate = (TextView) findViewById(R.id.tv_course_category);
	}

	@Override
	protected void onInitData() {
		//检查是否登录
		userID = SgkUserInfoUtil.getUserId(mContext);
		// Without a logged-in user the screen opens login and ends through the error path, so no
		// course is created or loaded.
		if(TextUtils.isEmpty(userID)){
			GoToOtherActivity.go2Login((Activity) mContext);
			onCourseMakeError(getString(R.string.sgk_coursemake_error_nologin));
			return;
		}else{
			sellable = SgkUserInfoUtil.isUserBusiniss(mContext);
		}
		
		//如果是新建的，直接创建新实例
		if(TextUtils.isEmpty(courseID)){
			// An empty id means a brand-new course that exists only in memory until makeCourseID
			// succeeds.
			createNewCourse(userID,sellable);
		}else{
			// A course handed in through the intent takes precedence; otherwise the local database
			// is searched by id.
			if(course == null ){
				course = courseDao.findCourse(courseID);
			}
			if(isEditTask){//重新编辑进来的
				if(course == null ){//本地没有，需要去服务器拿下来
					String url = isEditPublish ? (SgkRequestAPI.COURSEMAKE_CREATE_EDIT + "&id=" + courseID):
						(SgkRequestAPI.COURSEMAKE_CREATE_EDIT + "&id=" + courseID);
					// The request runs asynchronously, so course stays null and the fields stay
					// empty until doCourseDetailResult succeeds.
					getCourseDetailData(url);
				}else{
					// A local copy being re-edited gets the current sellable flag, the edit flag
					// and the sync type before its fields are shown.
					course.setSellable(sellable);
					course.setCourse_edit(isEditTask);
					course.setSynchronsType(isEditPublish ? 1 : 0);
					initCourseBaseInfo();
				}
			}else{
				if(course != null){//不是重新编辑进来的，直接初始化界面
					initCourseBaseInfo();
				}else {
					// An ordinary entry with an id but no course in the intent or the database
					// cannot continue.
					onCourseMakeError(getString(R.string.sgk_coursemake_error));
					return;
				}
			}
		}
	}

	
	/**
	 * Fills the inputs and counters from course. A null title or brief leaves that counter's text
	 * as it was. The category label shows only the first name when the second is empty.
	 */
	private void initCourseBaseInfo() {
		et_title.setText(course.getTitle());
		et_breif.setText(course.getBreif());
		if(course.getTitle() != null){
			tv_titleCount.setText(course.getTitle().length() + "/30");
		}
		if(course.getBreif() != null){
			tv_breifCount.setText(course.getBreif().length() + "/300");
		}
		String cateOneN = course.getCateName();
		String cateTwoN = course.getCateName2();
		tv_cate.setText(TextUtils.isEmpty(cateTwoN) ? cateOneN : (cateOneN + CATEMARK_SPLIT + cateTwoN));
		resetNextButtonState();
	}

	/**
	 * 创建新教程
	 * @param userID
	 * @param sellable
	 */
	private void createNewCourse(String userID,boolean sellable) {
		// The new course starts with only the user id and sellable set. Title, brief and
		// categories arrive through the watchers and the category picker, and the course id comes
		// from the server in makeCourseID.
		if (!TextUtils.isEmpty(userID)) {
			this.course = new UserCourse();
			course.setUserId(userID);
			course.setSellable(sellable);
		}else{
			onCourseMakeError("请登录后使用");
		}
	}
	
	/**
	 * 第一步的数据保存在course对象中，调用此方法更新或新增到数据库
	 */
	@Override
	protected boolean saveData(boolean isUpdate){
		// True updates only the title-info columns, and false inserts the whole course. With no
		// course there is nothing to write, so it returns true and callers carry on.
		if(course != null ){
			if(isUpdate){
				return courseDao.updateCourseTitleInfo(course);
			}else{
				return courseDao.addCourse(course);
			}
		}else{
			return true; 
		}
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetLinstener() {
		// Every click lands in onClick, which dispatches on the view id.
		bt_next.setOnClickListener(this);
		bt_back.setOnClickListener(this);
		ll_cateSelect.setOnClickListener(this);
		
		view_EmptySpace.setOnClickListener(this);
		et_title.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Counts and stores the trimmed text, so "  abc " shows "3/30" and saves "abc".
				// Course is null while a server fetch is pending or after a failed load, hence the
				// check.
				courseTitle = s.toString().trim();
				tv_titleCount.setText(courseTitle.length() + "/30");
				if(course != null){
					course.setTitle(courseTitle);
				}
				resetNextButtonState();
			}
		});
		et_breif.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Same handling as the title, but against the 300-character brief counter.
				courseBrief = s.toString().trim();
				tv_breifCount.setText(courseBrief.length() + "/300");
				if(course != null){
					course.setBreif(courseBrief);
				}
				resetNextButtonState();
			}
		});
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			// A course without an id has never reached the server or the database, so leaving only
			// needs a confirmation and a finish broadcast. Courses that have an id go through the
			// base class's exit prompt.
			if(TextUtils.isEmpty(courseID)){
				AlertDialogUtil.showDefaultDialog(mContext, "是否放弃发布教程？",
						new OnDialogClickListener() {
								@Override
								public void onClickOk() {
									ManagerBroadCast.sendCourseMakeFinish(mContext);
								}
								@Override
								public void onClickCancel() {
								}
				});
			}else{
				exitCourseMakeingAlert();
			}
			break;
		case R.id.bt_next:
			// Rechecks the three fields that resetNextButtonState also requires and shows a toast
			// for the first one that is missing.
			String courseTitle = et_title.getText().toString().trim();
			String courseBreif = et_breif.getText().toString().trim();
			if (TextUtils.isEmpty(courseTitle)) {
				ToastUtil.show(mContext, R.string.sgk_coursemake_illega_title);
				return;
			}
			if (TextUtils.isEmpty(courseBreif)) {
				ToastUtil.show(mContext, R.string.sgk_coursemake_illega_breif);
				return;
			}
			if(TextUtils.isEmpty(course.getCateId())){
				ToastUtil.show(mContext, R.string.sgk_coursemake_illega_cateid);
				return;
			}
			onNextClick();
			break;
		case R.id.ll_category_selected:
			// The picked categories come back in onActivityResult under REQUEST_CODE_CATEGORY.
			ActivityHandover.startActivityForResult(this,new Intent(mContext,ActivityCourseMakeClassifyNew.class),REQUEST_CODE_CATEGORY);
			break;
		case R.id.ll_empty_space:
			// A tap on the blank area below the brief moves focus to it and opens the keyboard
			// only when it is not already up.
			if(!et_breif.hasFocus()){
				et_breif.requestFocus();
			}
			if(!rl_keyboardListener.isKeyBoardUp()){
				InputManagerUtil.showSoftInputMethod(mContext);
			}
			break;

		default:
			break;
		}
	}

	private void onNextClick() {
			// No id yet means the course is new, so an id request and an insert come first.
			// Otherwise the existing row is updated; if that update fails, a database error is
			// shown and the user stays here.
			if(TextUtils.isEmpty(courseID)){
				makeCourseID();
			}else{
				if(saveData(true)){
					GoToOtherActivity.startCourseMakeActivity(this, courseID,course, ActivityCourseMakeMaterial1.class,true,isFromUserHome);
				}else{
					ToastUtil.show(mContext, R.string.sgk_coursemake_error_sqlite);
				}
			}
	}
	/**
	 * 根据id获取教程详情
	 */
	private void getCourseDetailData(String url) {
		// The progress indicator shown here stays on until onFailure or the background result
		// handler turns it off.
		setProgressVisible(true);
		AsyncHttpUtil.doGet(mContext, url,new TextHttpResponseHandler() {
			
			@Override
			public void onStart() {
				ToastUtil.show(mContext, R.string.sgk_courseedit_courseinfo_initing);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				doCourseDetailResult(responseBody);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String reason,Throwable error) {
				setProgressVisible(false);
				onCourseMakeError(TextUtils.isEmpty(reason) ? getString(R.string.sgk_courseedit_courseinfo_initing_fail):reason);
			}
		});
	}
	/**
	 * 服务器返回的教程详情绑定到course实体类，同时保存到数据库，然后更新界面
	 * @param responseBody
	 */
	private void doCourseDetailResult(final String responseBody) {
		// Parsing and the database write run in doInBackground. onCompleted then hides progress
		// and either fills the screen or reports iferrorReason.
		AsyncTaskUtil.asyncTask((Activity) mContext, new MyAsyncTask<Boolean>(){
			// Kept as the message when the body does not parse into a detail.
			String iferrorReason = getString(R.string.sgk_courseedit_courseinfo_initing_fail);
			@Override
			public Boolean doInBackground() {
				BeanCourseDetail courseDetail = JsonParseUtil.getBean(responseBody, BeanCourseDetail.class);
				if(courseDetail != null){
					if(1 == courseDetail.getStatus()){
						BeanCourseDetailData courseDetailData = courseDetail.getData();
						// The detail is accepted only if its hand id equals the requested courseID
						// and its user id equals the logged-in user; anything else gets the
						// generic error.
						if(courseDetailData != null && courseDetailData.getHand_id().equals(courseID)
								&& courseDetailData.getUser_id().equals(userID)){
							if(convertDetailToLocalCourse(courseDetailData)){
								return true;
							}else{
								iferrorReason = getString(R.string.sgk_coursemake_error_sqlite);
							}
						}else{
							iferrorReason = getString(R.string.sgk_coursemake_error);
						}
					}else{
						// Any status other than 1 reports the server's own info text.
						iferrorReason = courseDetail.getInfo();
					}
				}
				return false;
			}

			@Override
			public void onCompleted(Boolean t) {
				setProgressVisible(false);
				if(t){
					initCourseBaseInfo();
				}else{
					onCourseMakeError(iferrorReason);
				}
				
			}
			
			
		});
	}
	
	/**
	 * 新建第一步。生成教程id，返回成功后本地创建课程对象
	 */
	private void makeCourseID() {
		// Sends title, brief and both category ids. The second id is null when only a first
		// category was chosen.
		RequestParams params = new RequestParams();
		params.put(PostKey.COURSE_TITLE, course.getTitle());
		params.put(PostKey.COURSE_BREIF, course.getBreif());
		params.put(PostKey.COURSE_CATE1, course.getCateId());
		params.put(PostKey.COURSE_CATE2, course.getCateId2());
		AsyncHttpUtil.doPost(mContext, SgkRequestAPI.COURSEMAKE_CREATE_COURSEID,
				params, new TextHttpResponseHandler() {
					String reason = getString(R.string.sgk_coursemake_error_unknown);

					@Override
					public void onStart() {
						setProgressVisible(true);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,String responseString) {
						CourseMakeRespon respon = JsonParseUtil.getBean(responseString, CourseMakeRespon.class);
						if (respon != null) {
							reason = respon.getInfo();
							// Only status 1 with data counts as success. reason takes the server's
							// info even then, so onFinish toasts the server message on success
							// too.
							if (1 == respon.getStatus()&&respon.getData()!=null) {
								String hand_id = respon.getData().getHand_id();
								course.setCourseId(hand_id);
								if(saveData(false)){
									// courseID is set only after the insert succeeds. A failed
									// insert therefore leaves the screen treating the course as
									// new, and the next tap requests an id again.
									courseID = hand_id;
									GoToOtherActivity.startCourseMakeActivity(ActivityCourseMakeTitle.this,hand_id,course, ActivityCourseMakeMaterial1.class,true,isFromUserHome);
								}else{
									reason = mContext.getString(R.string.sgk_coursemake_error_sqlite);
								}
							}
						}else{
							reason = mContext.getString(R.string.sgk_tip_data_parse_error);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,String responseString, Throwable error) {
						this.reason = responseString;
					}

					@Override
					public void onFinish() {
						// Runs after success or failure alike, so progress is hidden and the final
						// reason is toasted in both cases.
						setProgressVisible(false);
						ToastUtil.show(mContext, reason);
						super.onFinish();
					}
				});
	}

	
	
	/**
	 * Form field names sent with the id request.
	 */
	private interface PostKey {
		String COURSE_TITLE = "subject";
		String COURSE_BREIF = "summary";
		String COURSE_CATE1 = "mcate";
		String COURSE_CATE2 = "scate";
		String COURSE_ID    = "hand_id";
	}

	@Override
	protected void onRegistReceiver() {

	}

	@Override
	protected void onUnRegistReceiver() {

	}
	/**
	 * 服务器返回的教程详情转换为本地course，并保存到数据库
	 */
	private boolean convertDetailToLocalCourse(BeanCourseDetailData courseDetail){
		// Replaces course with a fresh object marked as editing, not dirty, synchroning 2, with
		// the sync type taken from isEditPublish.
		course = new UserCourse();
		course.setCourse_edit(true);
		course.setCourse_dirty(false);
		course.setSynchroning(2);
		course.setSynchronsType(isEditPublish ? 1 : 0);//创建来源
		course.setUserId(courseDetail.getUser_id());
		course.setCourseId(courseDetail.getHand_id());
		course.setTitle(courseDetail.getSubject());
		course.setBreif(courseDetail.getSummary());
		BeanCourseDetailCates cates = courseDetail.getGcates();
		if(cates != null){
			course.setCateId(cates.getCate_oneid());
			course.setCateId2(cates.getCate_twoid());
			course.setCateName(cates.getCate_onename());
			course.setCateName2(cates.getCate_twoname());
		}
		
		//将工具材料转换为标准json串，存到数据库
		List<BeanCourseDetailTools> tools = courseDetail.getTools();
		// Tools and materials are stored as JSON strings built by fastjson; a null list leaves its
		// field unset.
		if(tools != null){
			String toolsJson = JSON.toJSONString(tools);
			course.setToolsJson(toolsJson);
		}
		List<BeanCourseDetailTools> materials = courseDetail.getMaterial();
		if(materials != null){
			String materialsJson = JSON.toJSONString(materials);
			course.setMaterialsJson(materialsJson);
		}
		
		//封面
		course.setCoverPath(courseDetail.getHost_pic());
		// The cover path and the standard path both take host_pic, while the blurred cover path
		// takes host_pic_m.
		course.setCoverStandardPath(courseDetail.getHost_pic());
		course.setCoverGaussianblurPath(courseDetail.getHost_pic_m());
		course.setCoverSynchroning(true);
		
		//步骤
		List<UserCourseStep> courseSteps = new ArrayList<UserCourseStep>();
		List<BeanCourseDetailStep> steps = courseDetail.getStep();
		if(steps != null){
			// Step indices follow positions in the server list and null entries are skipped. For
			// example, [a, null, b] gives steps at indices 0 and 2 and a step number of 2. The
			// thumbnail uses pic_s when it is non-empty, else pic.
			for(int j = 0;j < steps.size();j++){
				BeanCourseDetailStep step = steps.get(j);
				if(step != null){
					UserCourseStep courseStep = new UserCourseStep();
					courseStep.setCourseId(courseID);
					courseStep.setStepIndex(j);
					courseStep.setStepDes(step.getContent() == null ? "" : step.getContent());
					courseStep.setStepPicPath(step.getPic());
					if(TextUtils.isEmpty(step.getPic_s())){
						courseStep.setStepThumb(step.getPic());
					}else{
						courseStep.setStepThumb(step.getPic_s());
					}
					
					courseStep.setStandardStepPicPath(step.getPic());
					courseStep.setStepSynchron(true);
					courseSteps.add(courseStep);
				}
			}
		}
		course.setCourseStepNumber(courseSteps.size());
		course.setCourseSteps(courseSteps);
		
		//创建教程秘籍和成本
		course.setDifficut(courseDetail.getDifficulty());
		course.setCoastTime(courseDetail.getMade_time());
		course.setTips(courseDetail.getTips());
		course.setSellable(sellable);
		// The sale flags are true only for the exact string "1".
		course.setMtSell("1".equals(courseDetail.getIs_sale_material()) ? true :false );
		course.setMtPrice(courseDetail.getPrice_material());
		course.setProductSell("1".equals(courseDetail.getIs_sale_pro()) ? true :false );
		course.setProductPrice(courseDetail.getPrice_pro());
		
		// Writes the course and its steps together. The boolean returned here becomes the
		// background task's result.
		return courseDao.addCourse(course,courseSteps);
	}
	
	//选择课程品类回调
	private void onSelectCourseCate(String cateOneId,String cateTwoId,String cateOneName,String cateTwoName){
		course.setCateId(cateOneId);
		course.setCateName(cateOneName);
		String cateMark = cateOneName;
		// The second category is taken only when an id came back; otherwise it is cleared and the
		// display shows the first name alone.
		if(!TextUtils.isEmpty(cateTwoId)){
			course.setCateId2(cateTwoId);
			course.setCateName2(cateTwoName);
			cateMark = cateMark + CATEMARK_SPLIT + cateTwoName;
		}else{
			course.setCateId2(null);
			course.setCateName2(null);
		}
		// Refreshes the label and the button after the course's category fields have changed.
		tv_cate.setText(cateMark);
		resetNextButtonState();
	}

	@Override
	protected void resetNextButtonState() {
		//更新下一步按钮的状态
		if(course != null && !TextUtils.isEmpty(course.getTitle()) && !TextUtils.isEmpty(course.getBreif()) && 
				!TextUtils.isEmpty(course.getCateId())){
			// Enabled only when course exists with a non-empty title, brief and first category id;
			// the second category is never required.
			bt_next.setEnabled(true);
		}else{
			bt_next.setEnabled(false);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only successful results from the category picker and passes its four extras to
		// onSelectCourseCate. super still receives every result.
		if(Activity.RESULT_OK == resultCode && REQUEST_CODE_CATEGORY == requestCode){
			String cateOneId = data.getStringExtra("coursemake_classifyone_id");
			String cateOneName = data.getStringExtra("coursemake_classifyone_name");
			String cateTwoId = data.getStringExtra("coursemake_classifytwo_id");
			String cateTwoName = data.getStringExtra("coursemake_classifytwo_name");
			onSelectCourseCate(cateOneId,cateTwoId,cateOneName,cateTwoName);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
