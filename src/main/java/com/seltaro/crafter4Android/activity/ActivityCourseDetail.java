/*
 * Loads one course's detail from the server, using the course id passed in the intent, and shows
 * it in a pager whose last page holds the comments. A bottom bar offers praise, collect, comment
 * and share, and it is swapped for a comment editor on the last page when the user is logged in.
 * The parsed beanCourseDetail is the shared cache: the praise, collect, comment-send,
 * comment-delete and opus-refresh requests each change it and then call a refresh method on the
 * adapter to redraw. The adapter and the cache stay null until a detail request succeeds, so every
 * handler that reads them is guarded or can only run after a load. Two broadcast receivers hide
 * the swipe tip and reload the opus grid when a matching course is republished.
 */
package com.seltaro.crafter4Android.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.adapters.AdapterActCourseComment;
import com.seltaro.crafter4Android.adapters.AdapterActCourseDetail;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.bean.receive.BeanCourseCommentDelParent;
import com.seltaro.crafter4Android.bean.receive.BeanCourseDetail;
import com.seltaro.crafter4Android.bean.receive.BeanCourseDetailComment;
import com.seltaro.crafter4Android.bean.receive.BeanCourseDetailData;
import com.seltaro.crafter4Android.bean.receive.BeanCourseDetailOpusRefresh;
import com.seltaro.crafter4Android.constants.Code;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.method.Common;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.InputManagerUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.ProgressDialogUtil;
import com.seltaro.crafter4Android.utils.SGKTextUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.SharedPreferencesUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;

import java.util.List;

import org.apache.http.Header;

/**
 * The overridden callbacks onAttention, onReport, onClickCommentListItem and onDelete are invoked
 * from the pager adapter, which receives this activity both as its Action and, through
 * setOnCommentDeleteListener, as its delete listener.
 */
public class ActivityCourseDetail extends BaseActivity implements AdapterActCourseDetail.Action,
		AdapterActCourseComment.OnCommentDelete {
	/**
	 * Request codes matched in onActivityResult. A CODE_2_ALL_STEP result jumps straight to the
	 * returned page, and a CODE_2_SHOW_IMG result shifts that page by two.
	 */
	public static final int CODE_2_ALL_STEP = 1000;
	public static final int CODE_2_SHOW_IMG = 1001;
	private ViewPager viewPager = null;
	private AdapterActCourseDetail adapter = null;
	private View normalLayout = null;
	private View editLayout = null;
	private TextView toComment = null;
	private RelativeLayout rl_toComment = null;
	private ImageView toPraise = null;
	private RelativeLayout rl_toPraise = null;
	private ImageView toCollect = null;
	private RelativeLayout rl_toCollect = null;
	private EditText commentInput = null;
	private Button commentSend = null;
	/**
	 * Built once by initDataUrl from the intent's course id and reused by every retry of
	 * onRefreshData.
	 */
	private String dataUrl = null;
	private String courseId = null;
	/**
	 * Reply target for the next comment. onClickCommentListItem fills these in, onCancelComment
	 * resets them to empty, and onSendComment sends them as the touid and comment_id parameters.
	 */
	private String commentUserID = null;
	private String commentID = null;
	private ProgressBar commentProgress = null;
	/**
	 * Shared cache of the loaded detail. Counts and lists are changed in place here, and the
	 * adapter is then told to redraw from it.
	 */
	private BeanCourseDetail beanCourseDetail = null;
	private RelativeLayout course_tip = null;
	private ImageView tip_arrow;
	private ImageView tip_hand;
	private TranslateAnimation taArrow;
	private AnimationSet arrowSet;
	private AnimationSet handSet;
	private View stepView = null;
	/**
	 * Index of the selected pager page, updated on each page change. Praise and collect counts are
	 * redrawn on the adapter only while this is 0.
	 */
	private int CURRENT_PAGE = 0;
	private Handler handler = new Handler();
	/**
	 * Makes the tip arrow visible and restarts its animation set. Because it re-posts itself with
	 * no delay, it keeps running until the arrow translation's start callback removes it.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				handler.postDelayed(this, 0);
				tip_arrow.startAnimation(arrowSet);
				tip_arrow.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("exception...");
			}
		}
	};
	/**
	 * Hides the tip overlay when the dismiss action arrives. This activity sends that action
	 * itself on every page change.
	 */
	private BroadcastReceiver courseTipBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.seltaro.crafter4Android.action_course_detail_tip_deimss"
					.equals(intent.getAction())) {
				course_tip.setVisibility(View.GONE);
			}
		}
	};
	private View backView;
	private Button cancelBtn;
	/**
	 * When a publish broadcast carries the id of the course on screen, it reloads the opus grid.
	 * checkNull is tested first so that a broadcast arriving before the detail has loaded does not
	 * touch the null cache.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.seltaro.crafter4Android.refresh_publish_sgq".equals(action)) {
				String id = intent.getStringExtra("course_id");
				if (!checkNull() && beanCourseDetail.getData().getHand_id().equals(id)) {
					onRefreshOpus();
				}
			}
		}
	};
	private ImageView bg;

	/**
	 * 对应教程作品刷新请求
	 */
	private void onRefreshOpus() {
		// Opus list request for the shown course. On success the cached opus list and opus_num are
		// replaced and the grid is redrawn; on a null bean or a failure, only the error log is
		// uploaded.
		final String path = SgkRequestAPI.OPUS_LIST_BY_COURSE_ID
				+ beanCourseDetail.getData().getHand_id();
		AsyncHttpUtil.doGet(mContext, path, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				LogUtil.e(TAG, responseString);
				BeanCourseDetailOpusRefresh bean = JsonParseUtil.parseBean(
						responseString, BeanCourseDetailOpusRefresh.class);
				if (bean == null || bean.getData() == null) {
					GoToOtherActivity.go2UploadErrorLog(mContext, null, path,
							responseString, null);
				} else {
					// Keeps at most five entries by dropping the last one repeatedly. For example,
					// eight entries lose indices 7, 6 and 5, which leaves indices 0 to 4.
					while (bean.getData().size() > 5) {
						bean.getData().remove(bean.getData().size() - 1);
					}
					// The total count is read from the first entry after trimming, or is 0 for an
					// empty list, and it replaces opus_num in the cached detail together with the
					// trimmed list.
					String num = bean.getData().isEmpty() ? "0" : bean.getData().get(0).getOpus_num();
					beanCourseDetail.getData().setOpus(bean.getData());
					beanCourseDetail.getData().setOpus_num(num);
					adapter.onRefreshGrid();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				LogUtil.e(TAG, responseString);
				GoToOtherActivity.go2UploadErrorLog(mContext, null, path,
						responseString, null);
			}
		});
	}

	@Override
	protected int getActivityLayout() {

		return R.layout.sgk_activity_course_detail;
	}

	/**
	 * True only when the pager has pages and the first one is selected. The adapter must already
	 * exist.
	 */
	boolean checkIsStartPage() {
		return adapter.getCount() > 0 && CURRENT_PAGE == 0;
	}

	@Override
	protected void onInitView() {
		viewPager = (ViewPager) findViewById(R.id.pager_activity_course_detail);
		normalLayout = findViewById(R.id.ll_activity_course_detail_float_bottom);
		editLayout = findViewById(R.id.ll_activity_course_detail_float_bottom_edit);
		// The editor bar starts hidden; onPageSelected shows it only on the last page for a
		// logged-in user.
		editLayout.setVisibility(View.INVISIBLE);
		toComment = (TextView) findViewById(R.id.text_course_detail_comment);
		rl_toComment = (RelativeLayout) findViewById(R.id.rl_course_detail_comment);
		toPraise = (ImageView) findViewById(R.id.img_praise);
		rl_toPraise = (RelativeLayout) findViewById(R.id.rl_praise);
		toCollect = (ImageView) findViewById(R.id.img_collect);
		rl_toCollect = (RelativeLayout) findViewById(R.id.rl_collect);
		commentInput = (EditText) findViewById(R.id.edit_common_bottom);
		commentSend = (Button) findViewById(R.id.btn_common_send);
		commentProgress = (ProgressBar) findViewById(R.id.progress_bar_send);
		bg = (ImageView) findViewById(R.id.img_course_detail_bg);
		cancelBtn = (Button) findViewById(R.id.btn_common_cancel);
		backView = editLayout.findViewById(R.id.img_back);
		course_tip = (RelativeLayout) findViewById(R.id.rl_course_detail_tip);
		tip_arrow = (ImageView) findViewById(R.id.iv_course_detail_tip_arrow);
		tip_hand = (ImageView) findViewById(R.id.iv_course_detail_tip_hand);
		// The arrow stays invisible until the runnable first shows it, 100 ms after showCourseTip
		// starts the hand.
		tip_arrow.setVisibility(View.INVISIBLE);
		// The overlay's initial visibility comes from the saved preference. The first page change
		// saves false, so later visits start with it gone.
		if (SharedPreferencesUtil.getIsShowCourseTip(mContext)) {
			course_tip.setVisibility(View.VISIBLE);
		} else {
			course_tip.setVisibility(View.GONE);
		}
		stepView = findViewById(R.id.view_step_tip);
	}

	/**
	 * 展示 教程提示
	 */
	private void showCourseTip() {
		// The arrow and the hand each slide 350 px left while fading in over 2000 ms. A repeat
		// count of -1 repeats without end, and AnimationSet(true) makes both parts share one
		// interpolator.
		taArrow = new TranslateAnimation(0.0f, -350.0f, 0.0f, 0.0f);
		taArrow.setDuration(2000);
		taArrow.setRepeatCount(-1);
		AlphaAnimation aaArrow = new AlphaAnimation(0.0f, 1.0f);
		aaArrow.setDuration(2000);
		aaArrow.setRepeatCount(-1);
		arrowSet = new AnimationSet(true);
		arrowSet.addAnimation(taArrow);
		arrowSet.addAnimation(aaArrow);

		TranslateAnimation taHand = new TranslateAnimation(0.0f, -350.0f, 0.0f, 0.0f);
		taHand.setDuration(2000);
		taHand.setRepeatCount(-1);
		AlphaAnimation aaHand = new AlphaAnimation(0.0f, 1.0f);
		aaHand.setDuration(2000);
		aaHand.setRepeatCount(-1);
		handSet = new AnimationSet(true);
		handSet.addAnimation(taHand);
		handSet.addAnimation(aaHand);

		tip_hand.startAnimation(handSet);
		// The hand starts now, and the arrow starts 100 ms later through the runnable.
		handler.postDelayed(runnable, 100);
		taArrow.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				// Stops the self-reposting runnable once the arrow's translation has actually
				// begun.
				handler.removeCallbacks(runnable);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

			}
		});

	}

	@Override
	protected void onInitData() {
		// The URL is built only once, so a retry from the error dialog reuses the same course id.
		if (TextUtils.isEmpty(dataUrl)) {
			initDataUrl();
		}
		// The tip animations start even when the overlay is GONE, and only the overlay's
		// visibility decides whether they are seen.
		showCourseTip();
		onRefreshData();
	}

	/**
	 * 初始化请求url、课程id
	 */
	private void initDataUrl() {
		courseId = getIntent().getStringExtra("course_id");
		if (TextUtils.isEmpty(courseId)) {
		}
		// An empty or absent course id leaves the bare COURSE_DETAIL prefix as the URL.
		dataUrl = SgkRequestAPI.COURSE_DETAIL + courseId;
	}

	@Override
	protected void onRefreshData() {
		// This blocking progress dialog is dismissed in both the success and failure callbacks.
		ProgressDialogUtil.showDefaultProgress(mContext,
				getString(R.string.sgk_course_detail_progress));
		AsyncHttpUtil.doGet(this, dataUrl, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				ProgressDialogUtil.dismiss();
				LogUtil.e(TAG, "rsp =  " + responseString);

				beanCourseDetail = JsonParseUtil.parseBean(responseString,
						BeanCourseDetail.class);
				if (beanCourseDetail == null) {
					ToastUtil
							.show(mContext, R.string.sgk_tip_data_parse_error);
					GoToOtherActivity.go2UploadErrorLog(mContext, null,
							dataUrl, responseString, null);
				} else {

					// Status 1 is the only case that builds a new adapter and fills the views. A
					// retry after a failure therefore replaces any earlier adapter.
					switch (beanCourseDetail.getStatus()) {
					case 1:
						onSetBackgroudImg(beanCourseDetail.getData()
								.getHost_pic_m());
						adapter = new AdapterActCourseDetail(
								mContext, ActivityCourseDetail.this, beanCourseDetail.getData());
						adapter.setOnCommentDeleteListener(ActivityCourseDetail.this);
						viewPager.setAdapter(adapter);
						onSetData2View(beanCourseDetail.getData());
						break;
					// For a course that is not found, the praise, collect and comment buttons are
					// disabled. Share stays clickable but does nothing, because its handler checks
					// for data.
					case Code.COURSE_NOT_FOUND:
						GoToOtherActivity.go2UploadErrorLog(mContext, null,
								dataUrl, responseString, null);
						ToastUtil.show(mContext, beanCourseDetail.getInfo());
						rl_toPraise.setEnabled(false);
						rl_toCollect.setEnabled(false);
						rl_toComment.setEnabled(false);
						break;
					default:
						GoToOtherActivity.go2UploadErrorLog(mContext, null,
								dataUrl, responseString, null);
						ToastUtil.show(mContext, beanCourseDetail.getInfo());
						break;
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// A transport failure opens a non-cancelable dialog whose buttons either leave the
				// activity or call onRefreshData again.
				GoToOtherActivity.go2UploadErrorLog(mContext, null, dataUrl,
						responseString, null);
				ProgressDialogUtil.dismiss();
				showLoadErrorDialog();
			}
		});
	}

	/**
	 * 设置背景图片
	 * 
	 * @param url
	 */
	private void onSetBackgroudImg(String url) {
		ImageLoadUtil.displayWithoutImageDef(mContext, url, bg);
	}

	private void onSetData2View(BeanCourseDetailData bean) {
		// comment_num is kept as a String, so it is shown as text rather than being used as a
		// resource id.
		toComment.setText(bean.getComment_num());
		onInitPraise(bean.isPraise());
		onInitColloect(bean.isCollect());

		// A caller can ask to open directly on the comment page, which is the last pager item.
		if (getIntent().getBooleanExtra("key_to_course_comment", false)) {
			viewPager.setCurrentItem(adapter.getCount() - 1);
		}
	}

	/**
	 * Sets the icon and changes the cached collect count by one according to the server's answer.
	 * For example, a count of 10 becomes 11 when flag is true and 9 when it is false.
	 */
	private void onRefreshCollect(boolean flag) {
		if (checkNull()) {
			return;
		}
		int num = beanCourseDetail.getData().getCollect();
		if (flag) {
			toCollect.setBackgroundResource(R.drawable.sgk_course_collect_pressed);
			num++;
		} else {
			toCollect.setBackgroundResource(R.drawable.sgk_course_collect_normal);
			num--;
		}
		beanCourseDetail.getData().setCollect(num);
		if (checkIsStartPage()) {
			adapter.onRefeshCollect();
		}
	}

	/**
	 * Only sets the icon from the loaded state; the count is left alone.
	 */
	private void onInitColloect(boolean flag) {
		if (flag) {
			toCollect
					.setBackgroundResource(R.drawable.sgk_course_collect_pressed);
		} else {
			toCollect
					.setBackgroundResource(R.drawable.sgk_course_collect_normal);
		}
	}

	private void onInitPraise(boolean flag) {
		if (flag) {
			toPraise.setBackgroundResource(R.drawable.sgk_course_praise_pressed);
		} else {
			toPraise.setBackgroundResource(R.drawable.sgk_course_praise_normal);
		}
	}

	/**
	 * Same pattern as onRefreshCollect, applied to the laud count and the praise icon; the start
	 * page redraws its laud view.
	 */
	private void onRefreshPraise(boolean flag) {
		if (checkNull()) {
			return;
		}
		int num = beanCourseDetail.getData().getLaud();
		if (flag) {
			toPraise.setBackgroundResource(R.drawable.sgk_course_praise_pressed);
			num++;
		} else {
			toPraise.setBackgroundResource(R.drawable.sgk_course_praise_normal);
			num--;
		}
		beanCourseDetail.getData().setLaud(num);
		if (checkIsStartPage()) {
			adapter.onRefreshLaud();
		}
	}

	/**
	 * True while no detail has been parsed or its data part is absent. It guards the handlers that
	 * can fire before a load finishes.
	 */
	boolean checkNull() {
		return beanCourseDetail == null || beanCourseDetail.getData() == null;
	}

	/**
	 * setCancelable(false) means the back key cannot dismiss it, so the user has to choose exit or
	 * retry.
	 */
	private void showLoadErrorDialog() {
		Dialog dialog = new Dialog(ActivityCourseDetail.this,
				R.style.customAlertDialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.sgk_layout_dialog_default, null);

		TextView exit = (TextView) view.findViewById(R.id.text_dialog_cancel);
		exit.setText(getString(R.string.sgk_course_detail_load_exit));
		exit.setOnClickListener(new onDialogClickListener(dialog));

		TextView msg = (TextView) view.findViewById(R.id.text_dialog_msg);
		msg.setText(getString(R.string.sgk_course_detail_load_error));

		TextView retry = (TextView) view.findViewById(R.id.text_dialog_confirm);
		retry.setText(getString(R.string.sgk_course_detail_load_retry));
		retry.setOnClickListener(new onDialogClickListener(dialog));

		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * One listener class serves both dialog buttons. It closes the dialog first and then picks the
	 * action by the clicked view's id.
	 */
	class onDialogClickListener implements View.OnClickListener {

		Dialog dialog;

		public onDialogClickListener(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			switch (v.getId()) {
			case R.id.text_dialog_cancel:
				ActivityCourseDetail.this.onBackPressed();
				break;
			case R.id.text_dialog_confirm:
				onRefreshData();
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetLinstener() {
		// Every click is routed to this activity's onClick, which switches on the view id.
		findViewById(R.id.rl_course_detial_back).setOnClickListener(this);
		rl_toComment.setOnClickListener(this);
		rl_toPraise.setOnClickListener(this);
		rl_toCollect.setOnClickListener(this);
		findViewById(R.id.rl_shared).setOnClickListener(this);
		backView.setOnClickListener(this);
		commentSend.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The editor bar replaces the normal bar only on the last page, and only for a
				// logged-in user. On every other page the keyboard is collapsed and the normal bar
				// returns.
				if (position == adapter.getCount() - 1
						&& SgkUserInfoUtil.userHasLogin(mContext)) {
					normalLayout.setVisibility(View.INVISIBLE);
					editLayout.setVisibility(View.VISIBLE);
				} else {
					InputManagerUtil.collapseSoftInputMethod(mContext,
							normalLayout);
					normalLayout.setVisibility(View.VISIBLE);
					editLayout.setVisibility(View.INVISIBLE);
				}

				CURRENT_PAGE = position;
				showStepTip(position);

				// Every page change broadcasts the dismiss action and saves false, so the swipe
				// tip lasts only until the first swipe.
				Intent intent = new Intent();
				intent.setAction("com.seltaro.crafter4Android.action_course_detail_tip_deimss");
				sendBroadcast(intent);
				SharedPreferencesUtil
						.saveIsShowCourseTip(mContext, false);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		cancelBtn.setOnClickListener(this);
		stepView.setOnClickListener(this);

	}

	/**
	 * The step tip appears only on page index 2 while its preference is still true, which is the
	 * default. Tapping it in onClick stores false for good.
	 */
	private void showStepTip(int position) {
		if (position == 2
				&& SharedPreferencesUtil
						.getSharedPreferences(mContext)
						.getBoolean("key_show_course_step_tip", true)) {
			stepView.setVisibility(View.VISIBLE);
		} else {
			stepView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_course_detial_back:
		// The header back view and the editor's back image both close the activity.
		case R.id.img_back:
			finish();
			break;
		case R.id.rl_course_detail_comment:
			// Jumps to the last (comment) page without smooth scrolling. Does nothing until the
			// adapter exists.
			if (adapter != null) {
				viewPager.setCurrentItem(adapter.getCount() - 1, false);
			}
			break;
		case R.id.rl_praise:
			onViewAnimation(toPraise);
			onClickPraise();
			break;
		case R.id.rl_collect:
			onViewAnimation(toCollect);
			onClickCollect();
			break;
		case R.id.rl_shared:
			// Share works only after a successful load. The literals 2 and "course" are passed to
			// the share screen as they are.
			if (beanCourseDetail != null && beanCourseDetail.getData() != null) {
				BeanCourseDetailData bcdb = beanCourseDetail.getData();
				GoToOtherActivity.goToShare(this, bcdb.getHost_pic(),
						bcdb.getShare_url(), bcdb.getSubject(),
						2, bcdb.getSummary(),
						bcdb.getHand_id(), "course", null);
			}
			break;
		case R.id.view_step_tip:
			stepView.setVisibility(View.GONE);
			SharedPreferencesUtil
					.getSharedPreferences(mContext)
					.edit()
					.putBoolean("key_show_course_step_tip", false)
					.apply();
			break;
		case R.id.btn_common_cancel:
			onCancelComment();
			break;
		case R.id.btn_common_send:
			onSendComment();
			break;
		default:
			break;
		}
	}

	/**
	 * Leaves reply mode: the reply target is cleared so the next comment carries empty touid and
	 * comment_id, and the cancel button is swapped back for the back image.
	 */
	private void onCancelComment() {
		commentInput.setHint("");
		commentUserID = "";
		commentID = "";
		InputManagerUtil.collapseSoftInputMethod(mContext, commentInput);
		cancelBtn.setVisibility(View.INVISIBLE);
		backView.setVisibility(View.VISIBLE);

	}

	/**
	 * view 点赞 、 收藏 动画
	 * 
	 * @param v
	 *            动画作用view
	 * 
	 */
	private void onViewAnimation(View v) {
		Animation shake = AnimationUtils.loadAnimation(this,
				R.anim.sgk_view_shake);
		v.startAnimation(shake);
	}

	/**
	 * Logged-out users are sent to login. Otherwise the praise endpoint's status decides the icon
	 * and count: 1 counts as praised with +1, and any other status with -1.
	 */
	private void onClickPraise() {
		if (!SgkUserInfoUtil.userHasLogin(this)) {
			GoToOtherActivity.go2Login(this);
		} else {
			final String url = SgkRequestAPI.COURSE_PRAISE_BY_ID + courseId;
			AsyncHttpUtil.doGet(mContext, url, new TextHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					LogUtil.e(TAG, responseString);
					BaseSerializableBean bean = JsonParseUtil.parseBean(
							responseString, BaseSerializableBean.class);
					if (bean == null) {
						ToastUtil.showNetWorkFailed(mContext);
						GoToOtherActivity.go2UploadErrorLog(mContext, null,
								url, responseString, null);
					} else {
						onRefreshPraise(1 == bean.getStatus());
						/**
						 * 返回的code为1或-201391时不上报错误日志
						 */
						if (1 != bean.getStatus()
								&& -201391 != bean.getStatus()) {
							GoToOtherActivity.go2UploadErrorLog(
									ActivityCourseDetail.this, null, url,
									responseString, null);
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					GoToOtherActivity.go2UploadErrorLog(mContext, null, url,
							responseString, null);
				}
			});
		}
	}

	/**
	 * Same flow as onClickPraise for the collect endpoint, except that the error log is uploaded
	 * before the count is updated.
	 */
	private void onClickCollect() {

		if (!SgkUserInfoUtil.userHasLogin(this)) {
			GoToOtherActivity.go2Login(this);
		} else {
			final String url = SgkRequestAPI.COURSE_COLLECT_BY_ID + courseId;
			AsyncHttpUtil.doGet(mContext, url, new TextHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					LogUtil.e(TAG, responseString);
					BaseSerializableBean bean = JsonParseUtil.parseBean(
							responseString, BaseSerializableBean.class);
					if (bean == null) {
						ToastUtil.showNetWorkFailed(mContext);
						GoToOtherActivity.go2UploadErrorLog(
								ActivityCourseDetail.this, null, url,
								responseString, null);
					} else {
						if (1 != bean.getStatus()
								&& -201391 != bean.getStatus()) {
							GoToOtherActivity.go2UploadErrorLog(
									ActivityCourseDetail.this, null, url,
									responseString, null);
						}
						onRefreshCollect(1 == bean.getStatus());
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					LogUtil.e(TAG, responseString);
					ToastUtil.showNetWorkFailed(mContext);
					GoToOtherActivity.go2UploadErrorLog(mContext, null, url,
							responseString, null);
				}
			});
		}
	}

	@Override
	protected void onRegistReceiver() {
		// Both receivers are registered here and removed in onUnRegistReceiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.seltaro.crafter4Android.refresh_publish_sgq");
		registerReceiver(broadcastReceiver, filter);

		IntentFilter tipFilter = new IntentFilter();
		tipFilter
				.addAction("com.seltaro.crafter4Android.action_course_detail_tip_deimss");
		registerReceiver(courseTipBroadcastReceiver, tipFilter);
	}

	@Override
	protected void onUnRegistReceiver() {
		// The null checks allow for receivers that are not set.
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
		if (courseTipBroadcastReceiver != null) {
			unregisterReceiver(courseTipBroadcastReceiver);
		}
	}

	@Override
	public void onAttention() {
		if (!SgkUserInfoUtil.userHasLogin(this)) {
			GoToOtherActivity.go2Login(this);
		} else {
			adapter.onAttentionProgress(true);
			Common.onAttention(mContext, beanCourseDetail.getData()
					.getUser_id(), new Common.onAttentionSimpleListener() {

				@Override
				public void onAttentionResult(int code) {
					adapter.onAttentionProgress(false);
					// Codes 0, 1 and 2 are passed to the adapter to redraw the attention state,
					// Common.ATTENTION_FAILED shows a toast, and other codes are ignored.
					switch (code) {
					case 0:
					case 1:
					case 2:
						adapter.refreshEndViewAttention(code);
						break;
					case Common.ATTENTION_FAILED:
						ToastUtil
								.show(mContext,
										"\u64cd\u4f5c\u5931\u8d25");
						break;
					default:
						break;
					}
				}
			});
		}
	}

	@Override
	public void onReport() {

	}

	/**
	 * Sends the input text with the current reply target. The send button is replaced by a
	 * progress bar until either callback restores it, and both callbacks clear the input and leave
	 * reply mode.
	 */
	public void onSendComment() {
		String comment = commentInput.getText().toString();
		RequestParams params = new RequestParams();
		params.add("hand_id", courseId);
		params.add("comment", comment);
		params.add("touid", commentUserID);
		params.add("comment_id", commentID);
		canSendComment(false);
		AsyncHttpUtil.doPost(mContext,
				SgkRequestAPI.COURSE_COMMENT_ADD_COMMENT, params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						onCancelComment();
						commentInput.setText("");
						LogUtil.e(TAG, responseString);
						canSendComment(true);
						InputManagerUtil.collapseSoftInputMethod(mContext,
								commentInput);
						BeanCourseCommentDelParent bean = JsonParseUtil
								.parseBean(responseString,
										BeanCourseCommentDelParent.class);
						if (bean == null) {
							ToastUtil.show(mContext,
									R.string.sgk_tip_data_parse_error);
							GoToOtherActivity
									.go2UploadErrorLog(
											ActivityCourseDetail.this,
											null,
											SgkRequestAPI.COURSE_COMMENT_ADD_COMMENT,
											responseString, null);
						} else {
							// On status 1 the returned comment is put at the head of the cached
							// list, and the count is taken from the server rather than
							// incremented.
							if (1 == bean.getStatus()) {
								beanCourseDetail.getData().getComment_list()
										.add(0, bean.getData());
								beanCourseDetail.getData().setComment_num(
										bean.getData().getComment_num());
								adapter.onRefreshList();
							} else {
								LogUtil.e(TAG, bean.getInfo());
								GoToOtherActivity
										.go2UploadErrorLog(
												ActivityCourseDetail.this,
												null,
												SgkRequestAPI.COURSE_COMMENT_ADD_COMMENT,
												responseString, null);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onCancelComment();
						commentInput.setText("");
						LogUtil.e(TAG, responseString);
						canSendComment(true);
						InputManagerUtil.collapseSoftInputMethod(mContext,
								commentInput);
						GoToOtherActivity
								.go2UploadErrorLog(
										ActivityCourseDetail.this,
										null,
										SgkRequestAPI.COURSE_COMMENT_ADD_COMMENT,
										responseString, null);
					}
				});

	}

	/**
	 * Shows the send button when flag is true; otherwise the progress bar takes its place, so only
	 * one of the two is ever visible.
	 */
	private void canSendComment(boolean flag) {
		if (flag) {
			commentSend.setVisibility(View.VISIBLE);
			commentProgress.setVisibility(View.INVISIBLE);
		} else {
			commentSend.setVisibility(View.INVISIBLE);
			commentProgress.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored.
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			case CODE_2_ALL_STEP:
				onAllStepBack(data);
				break;
			case CODE_2_SHOW_IMG:
				backFromShowIm(data);
				break;
			default:
				break;
			}
	}

	/**
	 * The returned index is shifted by two pages. For example, an index of 3 selects page 5, and a
	 * missing extra defaults to 0, which selects page 2.
	 */
	void backFromShowIm(Intent data) {
		int position = data.getIntExtra("course_detail_position", 0);
		position = position + 1 + 1;
		viewPager.setCurrentItem(position, false);
	}

	/**
	 * The returned index is used unchanged, with a default of 0, which is the first page.
	 */
	private void onAllStepBack(Intent data) {
		int position = data.getIntExtra("course_detail_position", 0);
		viewPager.setCurrentItem(position, false);
	}

	@Override
	public void onClickCommentListItem(String name, String id, String commentid) {

		if (TextUtils.isEmpty(commentUserID) || !commentUserID.equals(id)) {
			backView.setVisibility(View.INVISIBLE);
			cancelBtn.setVisibility(View.VISIBLE);
			String text = String.format(getString(R.string.sgk_course_commnet),
					name);
			InputManagerUtil.showSoftInputMethodAlways(this, commentInput);
			commentInput.setText("");
			commentInput.setHint(text);
			commentUserID = id;
			commentID = commentid;
		}
	}

	@Override
	public void onDelete(final int position) {

		// The list and comment are captured when the delete is requested, and the success
		// callback removes that same comment.
		final List<BeanCourseDetailComment> list = beanCourseDetail.getData()
				.getComment_list();
		// position must be a valid index into the cached comment list, or get throws.
		final BeanCourseDetailComment bean = list.get(position);
		String comment_id = bean.getComment_id();
		String hand_id = bean.getHand_id();
		String key = bean.getKey();

		// The delete parameters are appended to the base URL by plain string concatenation.
		final String url = SgkRequestAPI.COURSE_COMMENT_LIST_DELETE
				+ "&comment_id=" + comment_id + "&hand_id=" + hand_id
				+ "&key=" + key;
		AsyncHttpUtil.doGet(mContext, url, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {

				LogUtil.e(TAG, responseString);
				BeanCourseCommentDelParent parent = JsonParseUtil.getBean(
						responseString, BeanCourseCommentDelParent.class);
				if (parent == null) {
					GoToOtherActivity.go2UploadErrorLog(ActivityCourseDetail.this, null, url,
							responseString, null);
				} else {
					switch (parent.getStatus()) {
					case 1:
						/*
						 * 删除成功：如果返回包括data，则将其加入列表并同步评论数；
						 * 否则评论数减一
						 */
						list.remove(bean);
						// If the response carries a comment with a user id, that comment is
						// appended to the list and its comment_num becomes the count. Otherwise
						// the count is lowered by one and kept at zero or more: for example, "3"
						// becomes "2", and "0" stays "0".
						if (parent.getData() != null && !TextUtils.isEmpty(parent.getData().getUser_id())) {
							if ( TextUtils.isEmpty(parent.getData().getUser_id())) {
								int num = SGKTextUtil.getValue(
										beanCourseDetail.getData().getComment_num(),
										0);
								if (--num < 0) {
									num = 0;
								}
								beanCourseDetail.getData().setComment_num(String.valueOf(num));
							}
							list.add(parent.getData());
							beanCourseDetail.getData().setComment_num(
									parent.getData().getComment_num());
						} else {
							int num = SGKTextUtil.getValue(
									beanCourseDetail.getData().getComment_num(),
									0);
							if (--num < 0) {
								num = 0;
							}
							beanCourseDetail.getData().setComment_num(String.valueOf(num));
						}
						adapter.onRefreshList();
						break;

					// Any status other than 1 leaves the list unchanged, uploads the response and
					// shows the server's info text.
					default:
						GoToOtherActivity.go2UploadErrorLog(ActivityCourseDetail.this, null, url,
								responseString, null);
						ToastUtil.show(mContext, parent.getInfo());
						break;
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				LogUtil.e(TAG, responseString);
				GoToOtherActivity.go2UploadErrorLog(ActivityCourseDetail.this, null, url,
						responseString, null);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The shake-for-feedback hook is registered in onResume and removed in onPause, so it is
		// active only while this activity is in the foreground.
		XUtils.registerFeedbackShake(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}
}
