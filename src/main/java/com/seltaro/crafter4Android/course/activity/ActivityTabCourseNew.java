/*
 * Hosts the course section as a ViewPager of photo, video and topic fragments, kept in step with
 * three radio buttons in the title bar. Tab changes can come from a radio click, a swipe, or a
 * broadcast, and each path sets the checked button, the page and the top-right buttons. The
 * apply-teacher button and the search button share the right side of the bar. Only the video tab
 * can show apply-teacher, depending on login and teacher status, and leaving that tab brings
 * search back. onInitView must run before onInitData and onSetLinstener, because both use the
 * views it looks up.
 */
package com.seltaro.crafter4Android.course.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivitySearch;
import com.seltaro.crafter4Android.activity.base.BaseAppCompatActivity;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.course.fragment.PhotoCourseFragment;
import com.seltaro.crafter4Android.course.fragment.TopicCourseFragmnet;
import com.seltaro.crafter4Android.course.fragment.VideoCourseFragment;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ActivityTabCourseNew extends BaseAppCompatActivity {

	/**
	 * Page indexes that must match the order fragments are added to fragmentList and the positions
	 * handled in onPageSelected.
	 */
	public static final int TAB_PHOTO = 0;
	public static final int TAB_VIDEO = 1;
	public static final int TAB_TOPIC = 2;

	private RadioButton tabPhoto;
	private RadioButton tabVideo;
	private RadioButton tabTopic;

	private PopupWindow mPopupWindow;

	private List<Fragment> fragmentList;

	private ViewPager mViewPager;
	protected ImageView topLeft;
	protected ImageView topRight;
	protected ImageView applyTeacher;

	// 发布弹出框
	PopupWindow mPopWindowPublish;

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_tab_course_new;
	}

	@Override
	protected void onInitData() {
		// Insertion order defines page positions: 0 photo, 1 video, 2 topic, matching the TAB_
		// constants.
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new PhotoCourseFragment());// 图文课程
		fragmentList.add(new VideoCourseFragment());// 视频课程
		fragmentList.add(new TopicCourseFragmnet());// 话题课程
		mViewPager.setAdapter(new CourseFragmentAdapter(
				getSupportFragmentManager()));
		// Starts on the video tab; relies on tabVideo and mViewPager already being assigned in
		// onInitView.
		tabVideo.setChecked(true);
		mViewPager.setCurrentItem(TAB_VIDEO);
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onInitView() {

		topLeft = (ImageView) findViewById(R.id.img_layout_common_top_left);
		topLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 显示发布弹出框
				if (mPopWindowPublish == null) {
					mPopWindowPublish = AlertDialogUtil.showPopWindowPublish(
							mContext, mPopWindowPublish);
				}
				mPopWindowPublish.showAsDropDown(findViewById(R.id.top_title));
			}
		});
		applyTeacher = (ImageView) findViewById(R.id.iv_shenqingjiangshi);
		applyTeacher.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Logged-out users go to login; otherwise the server decides whether the apply
				// form, a popup or a message is shown.
				if (!SgkUserInfoUtil.userHasLogin(mContext)) {
					GoToOtherActivity.goToLogin((Activity) mContext);
				} else {
					AsyncHttpUtil.doGet(mContext,
							SgkRequestAPI.CHECK_APPLYINFO,
							new TextHttpResponseHandler() {

								@Override
								public void onSuccess(int arg0, Header[] arg1,
										String arg2) {
									BaseSerializableBean status = JsonParseUtil
											.parseBean(arg2,
													BaseSerializableBean.class);
									if (status != null) {
										// Status 200 opens the application screen, and 10000 shows
										// the apply popup in SPECIAL mode. Any other status shows
										// the info text only if it is non-empty, and an
										// unparseable body does nothing.
										if (200 == status
												.getStatus()) {
											Intent intent = new Intent(mContext,
													ActivityApplyTeacher.class);
											mContext.startActivity(intent);
										} else if (10000 == status
												.getStatus()) {
											// The previous popup is passed in and the returned one
											// is stored, so the field always holds the latest
											// instance.
											mPopupWindow = AlertDialogUtil
													.showPopWindowApplyTeacher(
															mContext,
															ActivityApplyTeacher.SPECIAL,
															mPopupWindow);
											mPopupWindow.showAtLocation(
													applyTeacher, Gravity.CENTER,
													0, 0);
										} else if (!TextUtils.isEmpty(status
												.getInfo())) {
											ToastUtil.showAtCenter(mContext,
													status.getInfo());
										}
									}
								}

								@Override
								public void onFailure(int arg0, Header[] arg1,
										String arg2, Throwable arg3) {
									ToastUtil.showNetWorkFailed(mContext);
								}
							});
				}

			}
		});

		topRight = (ImageView) findViewById(R.id.img_layout_common_top_right);
		topRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Logs the analytics event before opening search through ActivityHandover.
				MobclickAgent.onEvent(mContext, "click_search");
				Intent intent = new Intent(ActivityTabCourseNew.this, ActivitySearch.class);
				ActivityHandover.startActivity(ActivityTabCourseNew.this, intent);
			}
		});

		// tabhead
		((RadioGroup) findViewById(R.id.sgk_rg_course_new_tab))
				.setVisibility(View.VISIBLE);
		tabPhoto = (RadioButton) findViewById(R.id.rb_course_tab_photo);
		tabVideo = (RadioButton) findViewById(R.id.rb_course_tab_video);
		tabTopic = (RadioButton) findViewById(R.id.rb_course_tab_topic);

		((TextView) findViewById(R.id.text_layout_common_top_title))
				.setVisibility(View.GONE);
		// Looked up last, but onInitData and onSetLinstener both depend on it being set.
		mViewPager = (ViewPager) findViewById(R.id.vp_course_home);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checks login and teacher state on return, because either can change while another
		// screen is open; the other tabs keep search visible.
		if (mViewPager.getCurrentItem() == TAB_VIDEO) {
			isShowApplyButton();
		}
	}

	/**
	 * 把申请开讲按钮隐藏
	 * */
	private void hideApplyButton() {
		applyTeacher.setVisibility(View.GONE);
		topRight.setVisibility(View.VISIBLE);
	}

	/**
	 * A logged-in teacher sees neither button. A logged-out user or a logged-in non-teacher sees
	 * apply-teacher with search hidden.
	 */
	private void isShowApplyButton() {
		// 如果没有登录或者不是开讲教师就显示申请开讲
		// 如果是开讲老师就不显示申请开讲
		if (SgkUserInfoUtil.userHasLogin(mContext)) {
			if (!SgkUserInfoUtil.isUserTeacher(mContext)) {
				applyTeacher.setVisibility(View.VISIBLE);
				topRight.setVisibility(View.GONE);
			} else {
				applyTeacher.setVisibility(View.GONE);
				topRight.setVisibility(View.GONE);
			}

		} else {
			applyTeacher.setVisibility(View.VISIBLE);
			topRight.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		// 按下返回键执行的逻辑，跳转到discover
		Intent intent = new Intent("com.seltaro.crafter4Android.back_to_tab_discover");
		sendBroadcast(intent);
	}

	@Override
	public void onClick(View v) {
		// Radio clicks drive the pager. setCurrentItem also fires onPageSelected when the page
		// actually changes, which repeats the same analytics event and button update.
		switch (v.getId()) {
		case R.id.rb_course_tab_photo:
			MobclickAgent.onEvent(mContext, "course_photo");
			mViewPager.setCurrentItem(TAB_PHOTO);
			hideApplyButton();
			break;
		case R.id.rb_course_tab_video:
			MobclickAgent.onEvent(mContext, "course_video");
			mViewPager.setCurrentItem(TAB_VIDEO);
			isShowApplyButton();
			break;
		case R.id.rb_course_tab_topic:
			MobclickAgent.onEvent(mContext, "course_topic");
			mViewPager.setCurrentItem(TAB_TOPIC);
			hideApplyButton();
			break;

		}

	}

	@Override
	protected void onSetLinstener() {
		tabPhoto.setOnClickListener(this);
		tabVideo.setOnClickListener(this);
		tabTopic.setOnClickListener(this);

		// Swipes update the checked radio button and the top-right buttons so they match the page
		// reached by gesture.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				switch (arg0) {
				case TAB_PHOTO:
					MobclickAgent.onEvent(mContext, "course_photo");
					tabPhoto.setChecked(true);
					hideApplyButton();
					break;
				case TAB_VIDEO:
					MobclickAgent.onEvent(mContext, "course_video");
					tabVideo.setChecked(true);
					isShowApplyButton();
					break;
				case TAB_TOPIC:
					MobclickAgent.onEvent(mContext, "course_topic");
					tabTopic.setChecked(true);
					hideApplyButton();
					break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Returns the prebuilt instances from fragmentList, so page count and order come entirely from
	 * onInitData.
	 */
	class CourseFragmentAdapter extends FragmentPagerAdapter {

		public CourseFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
	}

	@Override
	protected void onRegistReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.seltaro.crafter4Android.orientation_video_course");
		filter.addAction("com.seltaro.crafter4Android.orientation_course_topic");
		// Lets other screens switch this activity to the video or topic tab by broadcast.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onUnRegistReceiver() {
		// The receiver field is assigned at construction, so this check guards only against the
		// field having been cleared.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// The two actions are tested independently rather than as else-if; each intent carries
			// one action, so at most one branch runs.
			if ("com.seltaro.crafter4Android.orientation_video_course".equals(action)) {
				tabVideo.setChecked(true);
				mViewPager.setCurrentItem(TAB_VIDEO);
				isShowApplyButton();
			}
			if ("com.seltaro.crafter4Android.orientation_course_topic".equals(action)) {
				tabTopic.setChecked(true);
				mViewPager.setCurrentItem(TAB_TOPIC);
				// Forwards topic_tag_id unchanged in a new orientation_topic broadcast; a missing
				// extra is passed on as null.
				Intent intentTopic = new Intent(
						"com.seltaro.crafter4Android.orientation_topic");
				String tagId = intent
						.getStringExtra("topic_tag_id");
				intentTopic.putExtra("topic_tag_id",
						tagId);
				context.sendBroadcast(intentTopic);
				hideApplyButton();
			}

		}
	};

}
