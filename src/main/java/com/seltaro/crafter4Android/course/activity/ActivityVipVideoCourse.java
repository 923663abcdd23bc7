/*
 * Loads one paid video course by the id in the launch intent, fills the detail page from the
 * reply, and runs a player over the course's list of video URLs. Playback always passes through
 * startMovie, which sets the path; onPrepared then starts the video, seeks to playTime and
 * schedules a one-second timer that posts message 1 to mHandler. Each tick updates the time and
 * seek bar through formatTime, which also pauses a non-member after 60 seconds and shows the
 * buy-membership overlay. isVIP is granted by the detail reply, by a successful purchase result,
 * or by re-checking access after a login broadcast, and toLOGIN_isVIP with historyPlayTime lets
 * playback resume near where the trial stopped. A registered receiver handles order-state, login
 * and connectivity broadcasts, and orientation changes resize the play area and toggle full
 * screen.
 */
package com.seltaro.crafter4Android.course.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.baichuan.utils.BCGoToUtil;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.course.adapter.AdapterVipComment;
import com.seltaro.crafter4Android.course.bean.BeanVideoClassDetail;
import com.seltaro.crafter4Android.course.bean.ClassDetailInfo.AppraiseBean;
import com.seltaro.crafter4Android.course.bean.ClassDetailInfo.BeanPraiseOrCollect;
import com.seltaro.crafter4Android.course.bean.ClassDetailInfo.OtherClassBean;
import com.seltaro.crafter4Android.course.bean.ClassDetailInfo.VerifyUserVipInfo;
import com.seltaro.crafter4Android.course.bean.ClassDetailInfo.VideoBean;
import com.seltaro.crafter4Android.course.bean.VideoClassDetailInfo;
import com.seltaro.crafter4Android.course.interf.LoadedListener;
import com.seltaro.crafter4Android.course.services.PlayRecordService;
import com.seltaro.crafter4Android.curriculum.AMapUtil;
import com.seltaro.crafter4Android.curriculum.classroomnew.RyItemClickListener;
import com.seltaro.crafter4Android.method.Common;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.FixedSpeedScroller;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.SGKTextUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.SharedPreferencesUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.Utils;
import com.seltaro.crafter4Android.widgets.FillListView;
import com.seltaro.crafter4Android.widgets.FullScreenVideoView;
import com.seltaro.crafter4Android.widgets.LoadingView;
import com.seltaro.crafter4Android.widgets.RoundedImageView;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.http.Header;

/**
 * Most click handlers and several callbacks read detailInfo or commentsInfo directly, so they
 * depend on getVideoClassInfo having succeeded and setActivityData having run first.
 */
public class ActivityVipVideoCourse extends BaseActivity implements LoadedListener {
	/**
	 * Passed when opening the membership purchase screen; onActivityResult checks only resultCode,
	 * so any RESULT_OK return is treated as a completed purchase.
	 */
	public static final int REQUEST_CODE = 2;

	/**
	 * Buy states are kept as strings and compared with equals; updateUserOrderState maps the
	 * order-state words from broadcasts onto these four values.
	 */
	public static final String BUY_STATE_NOBUY = "0";// 没有购买

	public static final String BUY_STATE_NOPAY = "1";// (1, "待付款")

	public static final String BUY_STATE_NOCOMMENT = "2";// (2, "待评论")

	public static final String BUY_STATE_COMPLETE = "3";// 购买状态3 已评论

	/**
	 * Delay in milliseconds before hideRunnable toggles the player controls; it is reposted after
	 * prepare, after a seek drag ends and each time the controls are shown.
	 */
	private static final int HIDE_TIME = 5000;
	/**
	 * Static, so it lasts as long as the process: it starts at 1 and startMovie raises it to 2
	 * once, after which the play button resumes instead of reloading the current video.
	 */
	private static int playNum = 1;
	/**
	 * Filled by initScreenSize; the portrait play area is 0.5625 of this width (16:9), so a
	 * 1080-pixel-wide screen gives a 607-pixel-high player.
	 */
	public static int screenWidth = 0;
	/**
	 * Minimum gap in milliseconds between two orientation switches accepted by
	 * changeMediaOrientation.
	 */
	private static long CLICK_INTERVAL = 500;
	private static int screenHeight = 0;

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_vip_video_course;
	}

	// 顶部标题栏
	private LinearLayout view_buy_vip;
	private ImageView iv_back;
	private TextView tv_vip_login;// 立即开通会员

	// 顶部视频
	private LinearLayout videoProgress;
	private RelativeLayout rl_palySpace;// 视频容器
	private TextView video_play_hint_two;
	private TextView video_play_hint_one;
	private TextView go_on_play;// 继续播放
	private TextView tv_need_material;
	private TextView tv_need_tools;
	private TextView tv_selling_package;// 热卖子弹包标题
	private ImageView iv_sgk_vip_icon;// 晒个课会员icon
	private TextView tv_package_price;// 子弹包的价格
	private NestedScrollView nestedScrollView;// 可滚动的容器
	private RecyclerView videoRecyclerView;
	private TextView video_select;
	private FullScreenVideoView mVideoView;

	private RelativeLayout rl_toCollect;// 收藏
	private ImageView toCollect;// 收藏的图片
	private RelativeLayout rl_shared;// 分享

	private TextView courseTitle;// 课程标题

	private RatingBar course_praise;// 课程好评率星星

	private TextView praise_percent;// 好评率百分比

	private RatingBar rb_praise;// 好评度星星
	private TextView tv_praise_value;// 好评度

	private RoundedImageView class_host_head;// 教程主图标
	private ImageView class_host_vip;// 晒个课会员标识

	private TextView class_host_name;// 教程主名称

	private RelativeLayout teacher_header_icon;

	private TextView tv_teacher_circle_count;// 该老师的发布手工图的数量
	private TextView tv_teacher_course_count;// 该老师发布过的图文教程数量
	private TextView tv_teacher_video_count;// 该老师发布过的视频教程数量

	private Button add_attention;// 关注按钮

	private TextView author_brief;// 教程介绍

	private LinearLayout otherClass;

	private ProgressBar progressBar;// 关注的菊花

	private TextView courseDescribe;// 教程描述
	private TextView view_count;// 教程观看数

	// 课程讨论
	private LinearLayout ll_gotoComment;// 进入教程discuss状态
	private TextView tv_comentStatus;// 显示评论的状态信息
	protected FillListView listview;// 课程的评论列表

	// 底部
	private RelativeLayout bottomLayout;
	private TextView tv_buyMaterial;// 购买素材包
	private TextView tv_buyProduct;// 购买产品包
	// 工具条
	private RelativeLayout mBottomView;
	private ImageView playOrPause;// 播放和暂停
	private SeekBar mSeekBar;// seekbar
	private CheckBox screenLock;
	private TextView mPlayTime;// 目前播放的时间
	private TextView totalTime;// 视频播放总时间

	private ImageView fullScreen;// 全屏切换
	private RelativeLayout mTopView;// 头部
	private ImageView palyBack;// 播放的back

	// 评论列表的适配器
	private AdapterVipComment adaperCurriculum;
	/**
	 * Index into both playUris and videoData of the video that is playing or will play next.
	 */
	private int currentPlay = 0;
	/**
	 * Starts true; while false, changeMovieWidthAndHeight hands orientation back to the sensor
	 * after every configuration change.
	 */
	private Boolean isControllerLocked = true; // 是否锁定横屏

	private VideoGalleryAdapter mAdapter;

	// 播放地址
	private RelativeLayout video_cover;// 视频封面
	private ImageView video_course_img;// 课程视频图片
	private ImageView check_play_video;// 点击播放
	private LinearLayout check_video_play_hint;// 提示用户试看或者开通vip
	/**
	 * Kept equal to the starting value of videoUrl so that videoUrl.equals(tempUrl) means no
	 * course video has been started yet; onPause, onActivityResult and mediaStartFromPlay rely on
	 * this test.
	 */
	private String tempUrl = "http://download.adt.so/mediaFile/mediaPalyer/csjs.mp4";// 预览视频的地址是一样的

	/**
	 * Replaced by startMovie with the raw list URL (never the keyed play URL), which is why
	 * onCompletion can compare it with entries of playUris.
	 */
	private String videoUrl = "http://download.adt.so/mediaFile/mediaPalyer/csjs.mp4";// 视频播放的地址

	private LoadingView loadingView;

	FixedSpeedScroller mScroller = null;

	private int covers_index = 0;// 当前正在播放的封面的下标

	private final String BROADCASE_ACTION_CURRICULUMDETAIL_COVERS_NEXT = "com.seltaro.crafter4Android.broadcase_action_curriculumdetail_covers_next";

	private String class_id;// 传入的教程的id

	// 详细信息
	private VideoClassDetailInfo detailInfo;
	// 图片
	private List<String> imges;

	// 视频
	private List<VideoBean> videoData;

	/**
	 * Same order and length as videoData; built in initVideoData from each VideoBean's URL.
	 */
	private List<String> playUris;

	// 评论
	private List<AppraiseBean> commentsInfo;

	private boolean isCollect;

	private ScheduledExecutorService scheduledExecutorService;

	private Timer progressTimer;

	/**
	 * Gates the 60-second trial enforced in formatTime; set true in setActivityData,
	 * onActivityResult and getUserAuthority, never reset to false.
	 */
	private boolean isVIP = false;

	/**
	 * Set after access is granted mid-session; the next startMovie seeks to historyPlayTime and
	 * clears it.
	 */
	private boolean toLOGIN_isVIP = false;

	private NetReceiver netReceiver;

	public final int NETTYPE_WIFI = 1;
	private final int NETTYPE_MOBILE = 2;
	private final int NETTYPE_UNKNOWN = 0;
	private final int NETTYPE_CUTOFF = -1;

	/**
	 * Last network type seen; set in onInitData and after every connectivity broadcast, so the
	 * receiver reacts only to real changes.
	 */
	public int mNetConnectType = NETTYPE_UNKNOWN;

	// 接收广播变化
	private BroadcastReceiver showKeyBoradListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Order-state broadcasts carry the course id, order id and comment fields;
			// updateUserOrderState ignores those for other courses.
			if ("broadcase_action_curriculumorder_statechanged".equals(intent.getAction())) {
				updateUserOrderState(intent.getStringExtra("curriculum_orderstate_type"),
						intent.getStringExtra("curriculum_id"),
						intent.getStringExtra("curriculumorder_id"),
						intent.getStringExtra("curriculum_commentcontent"),
						intent.getStringExtra("curriculum_comment_id"),
						intent.getStringExtra("curriculum_commentscore"),
						intent.getBooleanExtra("curriculum_comment_is_modify", false));
			} else if ("com.seltaro.crafter4Android.login".equals(intent.getAction())) {
				// After login the access check is redone for this course, which can lift the trial
				// limit and resume playback.
				getUserAuthority();
			} else if ("com.seltaro.crafter4Android.logout".equals(intent.getAction())) {

			} else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				// A change is acted on only while video is playing, yet mNetConnectType is updated
				// in every case, so a switch to mobile data made while paused does not prompt
				// later; for example wifi (1) to mobile (2) during playback calls onWifiToMobile,
				// which pauses and shows the continue prompt.
				int mobile_type = getNetType();
				if (mNetConnectType != mobile_type) {
					if (mVideoView.isPlaying()) {
						switch (mobile_type) {
						case NETTYPE_CUTOFF:
							LogUtil.e(TAG, "手机断网");
							ToastUtil.show(mContext, "请检查网络设置");
							break;
						case NETTYPE_UNKNOWN:
							LogUtil.e(TAG, "手机未知网络或错误");
							break;
						case NETTYPE_WIFI:
							LogUtil.e(TAG, "手机wifi");
							break;
						case NETTYPE_MOBILE:
							LogUtil.e(TAG, "手机网络");
							onWifiToMobile();
							break;
						}
					}
				}
				mNetConnectType = mobile_type;
			}
		}
	};
	/**
	 * Created on the main thread, so timer ticks sent from the timer thread as message 1 are
	 * handled here where views can be touched; message 2 toggles the controls.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// A position of zero means playback has not begun or has been reset, so the time
				// and bar are shown at their start values.
				if (mVideoView.getCurrentPosition() > 0) {
					if (mVideoView.isPlaying()) {
						videoProgress.setVisibility(View.INVISIBLE);
					}
					// formatTime runs on every tick, so the trial limit is checked once a second
					// while the timer runs.
					mPlayTime.setText(formatTime(mVideoView.getCurrentPosition()));
					// Percent of the video played: 30000 ms into a 120000 ms video gives 25;
					// playTime keeps the same position so onPrepared can seek back to it after a
					// restart.
					int progress = mVideoView.getCurrentPosition() * 100 / mVideoView.getDuration();
					playTime = mVideoView.getCurrentPosition();
					mSeekBar.setProgress(progress);
					// Within the last 100 ms the video is treated as finished and the display
					// resets before the completion callback runs.
					if (mVideoView.getCurrentPosition() > mVideoView.getDuration() - 100) {// 当视频播放结束时将时间和进度条置为初始值
						mPlayTime.setText("00:00");
						mSeekBar.setProgress(0);
					}
					// The secondary bar shows how much of the stream is buffered, as a percent.
					mSeekBar.setSecondaryProgress(mVideoView.getBufferPercentage());
				} else {
					// 如果已经播放完毕将计时和进度条重置为初始值。
					mPlayTime.setText("00:00");
					mSeekBar.setProgress(0);
				}
				break;
			case 2:
				// 控制器View显示或者隐藏
				showOrHide();
				break;
			}
		}
	};

	/**
	 * 视频控制器显示或者隐藏
	 */
	private Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			// Toggles rather than hides; each poster first removes any pending copy so only one
			// countdown is ever outstanding.
			showOrHide();
		}
	};
	/**
	 * 视频播放进度条的拖动事件
	 */
	private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Restarts the auto-hide countdown once the user lets go of the bar, since it was
			// cancelled when the drag began.
			mHandler.postDelayed(hideRunnable, HIDE_TIME);
		}

		// 当用户开始滑动时，将会调用该方法
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// 取消自动隐藏的消息
			mHandler.removeCallbacks(hideRunnable);
		}

		// 在用户改变播放进度条时，调用
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (fromUser) { // 判断是否是用户造成的改变，而不是是自动增长的 // 根据拖动百分比来计算指定秒位
				// Turns the bar percent back into milliseconds: 25 on a 120000 ms video seeks to
				// 30000; the loading indicator stays up until the next tick sees playback running.
				int time = progress * mVideoView.getDuration() / 100; // 移动视频到指定的播放时间
				mVideoView.seekTo(time);
				videoProgress.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * 用于截断手势
	 */
	private OnTouchListener mTouchListener = new OnTouchListener() {

		// Consumes every touch on the video view by returning true, and toggles the controls when
		// the finger lifts.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float x = event.getX(), y = event.getY();
			int intX = (int) x, intY = (int) y;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int downX = (int) x; // 手指落下屏幕记住当前的位置
				int downY = (int) y;
				break;
			case MotionEvent.ACTION_UP:
				showOrHide();
				break;
			}
			return true;
		}
	};

	@Override
	public void onLoaded() {
		// Called by the comment adapter once it has loaded, so the page returns to the top after
		// the list grows.
		nestedScrollToTop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// The 200 ms delay lets layout settle after focus returns before scrolling to the top;
			// the loading view is hidden here, not in the request callbacks.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					nestedScrollToTop();
					loadingView.setVisibility(View.GONE);
				}

			}, 200);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Uploads a play record only for a logged-in user who has started a course video and is
		// not the course owner.
		if (SgkUserInfoUtil.userHasLogin(mContext)) {
			// 用户登录之后处理浏览记录
			if (!(videoUrl.equals(tempUrl)) && !SgkUserInfoUtil.getUserId(mContext).equals(detailInfo.getUid())) {
				PlayRecordService.startActionUploadPlayRecord(mContext, class_id);
			}
		}
	}

	@Override
	protected void onInitView() {
		// Player views are bound first so the play area can be sized before the rest of the page.
		initVideoView();
		nestedScrollView = (NestedScrollView) findViewById(R.id.nsv_charge_course);
		loadingView = (LoadingView) findViewById(R.id.view_loading);
		view_count = (TextView) findViewById(R.id.tv_view_count);
		course_praise = (RatingBar) findViewById(R.id.rb_course_praise);
		praise_percent = (TextView) findViewById(R.id.tv_praise_course_value);
		rb_praise = (RatingBar) findViewById(R.id.rb_praise);
		tv_praise_value = (TextView) findViewById(R.id.tv_praise_value);
		courseTitle = (TextView) findViewById(R.id.tv_charge_video_course_title);
		courseDescribe = (TextView) findViewById(R.id.tv_charge_video_course_describe);
		tv_need_material = (TextView) findViewById(R.id.tv_need_material);
		tv_need_tools = (TextView) findViewById(R.id.tv_need_tools);
		tv_selling_package = (TextView) findViewById(R.id.tv_selling_package);
		tv_package_price = (TextView) findViewById(R.id.tv_package_price);
		ll_material_package = (LinearLayout) findViewById(R.id.ll_material_package);
		teacher_header_icon = (RelativeLayout) findViewById(R.id.teacher_header_icon);
		class_host_head = (RoundedImageView) findViewById(R.id.riv_class_host);
		class_host_vip = (ImageView) findViewById(R.id.riv_class_host_vip);
		iv_sgk_vip_icon = (ImageView) findViewById(R.id.iv_sgk_vip_icon);
		class_host_name = (TextView) findViewById(R.id.tv_class_host_name);
		tv_teacher_course_count = (TextView) findViewById(R.id.tv_teacher_course_count);
		tv_teacher_video_count = (TextView) findViewById(R.id.tv_teacher_video_count);
		tv_teacher_circle_count = (TextView) findViewById(R.id.tv_teacher_circle_count);
		add_attention = (Button) findViewById(R.id.bt_add_attention);
		progressBar = (ProgressBar) findViewById(R.id.progress_charge_course_item);
		author_brief = (TextView) findViewById(R.id.tv_author_brief);
		otherClass = (LinearLayout) findViewById(R.id.view_other_class);
		ll_gotoComment = (LinearLayout) findViewById(R.id.ll_gotocomment);
		tv_comentStatus = (TextView) findViewById(R.id.tv_comment_status);

		listview = (FillListView) findViewById(R.id.lv_comment);
		// A transparent selector removes the comment list's press highlight.
		listview.setSelector(new ColorDrawable(getResources().getColor(R.color.sgk_transparent)));

		bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom_column);
		tv_buyMaterial = (TextView) findViewById(R.id.tv_material);
		tv_buyProduct = (TextView) findViewById(R.id.tv_product);
		toCollect = (ImageView) findViewById(R.id.img_collect);
		rl_toCollect = (RelativeLayout) findViewById(R.id.rl_collect);
		rl_shared = (RelativeLayout) findViewById(R.id.rl_shared);
		iv_back = (ImageView) findViewById(R.id.iv_userhome_back);
		go_to_host_store = (LinearLayout) findViewById(R.id.ll_go_to_host_store);
		store_bottom = findViewById(R.id.v_go_to_store_bottom);
	}

	private View store_bottom;

	private LinearLayout go_to_host_store;

	private LinearLayout ll_material_package;

	private void initVideoView() {
		video_play_hint_two = (TextView) findViewById(R.id.tv_video_play_hint_two);
		video_play_hint_one = (TextView) findViewById(R.id.tv_video_play_hint_one);
		go_on_play = (TextView) findViewById(R.id.tv_go_on_play);
		view_buy_vip = (LinearLayout) findViewById(R.id.ll_video_view_buy_vip);
		video_select = (TextView) findViewById(R.id.tv_video_select);
		videoRecyclerView = (RecyclerView) findViewById(R.id.rv_video_list);

		// 这里还是用LinearLayoutManager
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
		// Episodes scroll sideways in one row.
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		videoRecyclerView.setLayoutManager(linearLayoutManager);

		// 视频播放
		video_cover = (RelativeLayout) findViewById(R.id.rl_free_video_course_cover);
		video_course_img = (ImageView) findViewById(R.id.iv_free_video_course_img);
		check_play_video = (ImageView) findViewById(R.id.iv_check_play_video);
		check_video_play_hint = (LinearLayout) findViewById(R.id.ll_check_video_play_hint);
		tv_vip_login = (TextView) findViewById(R.id.tv_vip_login);
		videoProgress = (LinearLayout) findViewById(R.id.pro_movie_course_movie_details_ll);
		rl_palySpace = (RelativeLayout) findViewById(R.id.rel_course_movie_details_img);
		mVideoView = (FullScreenVideoView) findViewById(R.id.videoview_course_movie_details_img);
		mTopView = (RelativeLayout) findViewById(R.id.top_course_movie_details_img);
		mBottomView = (RelativeLayout) findViewById(R.id.bottom_course_movie_details_img);
		palyBack = (ImageView) findViewById(R.id.back_course_movie_details_btn);
		screenLock = (CheckBox) findViewById(R.id.cb_controller_lock);
		playOrPause = (ImageView) findViewById(R.id.play_course_movie_details_btn);
		mSeekBar = (SeekBar) findViewById(R.id.mediacontroller_seekbar);
		fullScreen = (ImageView) findViewById(R.id.full_screen_course_movie_details_iv);
		mPlayTime = (TextView) findViewById(R.id.play_course_movie_details_time);
		totalTime = (TextView) findViewById(R.id.total_course_movie_details_time);

		// Screen size must be read before the play area and cover are given their 16:9 height from
		// screenWidth.
		initScreenSize();
		android.widget.LinearLayout.LayoutParams rlPlaySpacelp = (LinearLayout.LayoutParams) rl_palySpace.getLayoutParams();
		rlPlaySpacelp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		rlPlaySpacelp.height = (int) (screenWidth * 0.5625F);
		rl_palySpace.setLayoutParams(rlPlaySpacelp);
		android.widget.LinearLayout.LayoutParams video_coverlp = (LinearLayout.LayoutParams) video_cover.getLayoutParams();
		video_coverlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		video_coverlp.height = (int) (screenWidth * 0.5625F);
		video_cover.setLayoutParams(video_coverlp);
	}

	@Override
	protected void onInitData() {
		// The starting network type is recorded so the first connectivity broadcast is compared
		// against a real value.
		mNetConnectType = getNetType();
		class_id = getIntent().getStringExtra("curriculum_id");
		// Without a course id nothing can be requested, so the activity closes at once.
		if (TextUtils.isEmpty(class_id)) {
			ToastUtil.show(mContext, "获取课堂数据失败,请重新点击进入...");
			finish();
		} else {
			getVideoClassInfo();
		}
	}

	@Override
	protected void onAdapterLayout() {

	}

	private void nestedScrollToTop() {
		nestedScrollView.scrollTo(0, 0);
	}

	/**
	 * Chooses between the open-membership and renew-membership labels by whether user_level is
	 * empty; the click listener is attached again on every call and sends a logged-in user to
	 * purchase with REQUEST_CODE, otherwise to login.
	 */
	private void setBuyButtonState() {
		if (detailInfo != null) {
			if (TextUtils.isEmpty(detailInfo.getUser_level())) {
				tv_buyProduct.setVisibility(View.VISIBLE);
				tv_buyProduct.setText("开通会员");
				tv_buyProduct.setEnabled(true);
			} else {
				tv_buyProduct.setVisibility(View.VISIBLE);
				tv_buyProduct.setText("续费会员");
				tv_buyProduct.setEnabled(true);
			}

		}
		tv_buyProduct.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (detailInfo != null) {
					if (SgkUserInfoUtil.userHasLogin(mContext)) {
						GoToOtherActivity.gotoResultBuyVip((Activity) mContext, REQUEST_CODE);
					} else {
						GoToOtherActivity.goToLogin((Activity) mContext);
					}
				}
			}

		});
	}

	/**
	 * 更新用户订单状态
	 * 
	 * @param order_state
	 *            商品订单状态代码 yiquxiao 已取消 daifukuan 代付款 daifahuo 已付款等待发货 yipingjia 已经评论
	 */
	private void updateUserOrderState(String order_state, String changedcurriculum_id, String curriculum_orderid, String commentContent, String commentId, String commentScore,
			boolean is_modify) {
		// Ignores broadcasts for other courses and any that arrive before the detail has loaded.
		if (TextUtils.isEmpty(changedcurriculum_id) || !changedcurriculum_id.equals(class_id) || detailInfo == null) {
			return;
		}
		// 更改购买状态
		if (!TextUtils.isEmpty(curriculum_orderid)) {
			// An order id that comes with the broadcast is stored on the detail.
			if (detailInfo != null) {
				detailInfo.setOrder_id(curriculum_orderid);
			}
		}

		// Mapping: yipingjia becomes 3 and adds a local comment, daifukuan 1, yiquxiao 0, daifahuo
		// 2; any other word leaves buy_state null, so the stored state is kept but
		// setCommentStatus(null) still runs and shows the rate option only to members.
		String buy_state = null;
		if ("yipingjia".equals(order_state)) {// 已经评论
			buy_state = BUY_STATE_COMPLETE;
			// The new comment is built from locally stored user data so the list updates without
			// reloading the page.
			AppraiseBean breifCommentItem = new AppraiseBean();
			breifCommentItem.setClass_id(changedcurriculum_id);
			breifCommentItem.setAdd_time("刚刚");
			breifCommentItem.setContent(commentContent);
			breifCommentItem.setFace_pic(SgkUserInfoUtil.getUserAvatar(mContext));
			breifCommentItem.setIs_daren(SgkUserInfoUtil.query(mContext, "hand_daren"));
			breifCommentItem.setPraise(commentScore);
			breifCommentItem.setUid(SgkUserInfoUtil.getUserId(mContext));
			breifCommentItem.setUname(SgkUserInfoUtil.getUserName(mContext));
			breifCommentItem.setVip_type(detailInfo.getUser_level());
			breifCommentItem.setId(commentId);
			addCommentData(breifCommentItem, is_modify);
		} else if ("daifukuan".equals(order_state)) {// 待付款
			buy_state = BUY_STATE_NOPAY;
		} else if ("yiquxiao".equals(order_state)) {// 已取消
			buy_state = BUY_STATE_NOBUY;
		} else if ("daifahuo".equals(order_state)) {// 已付款等待发货
			buy_state = BUY_STATE_NOCOMMENT;
		}
		if (buy_state != null) {
			detailInfo.setBuy_state(buy_state);
		}
		setBuyButtonState();
		setCommentStatus(buy_state);
	}

	private AppraiseBean selfComment;

	/**
	 * When modifying, the comment saved as selfComment by the modify click is removed first, then
	 * the new item is appended at the end of the list; commentsInfo must already exist, which
	 * setActivityData ensures.
	 */
	public void addCommentData(AppraiseBean commentItem, boolean is_modify) {
		if (commentItem != null) {
			if (is_modify) {
				commentsInfo.remove(selfComment);
			}
			commentsInfo.add(commentItem);
			adaperCurriculum.notifyDataSetChanged(commentsInfo);
		}
	}

	private void setActivityData(VideoClassDetailInfo data) {
		ImageLoadUtil.displayImageDef(mContext, data.getHost_pic_s(), video_course_img);
		view_count.setText(data.getSentiment_number() + "人已观看");
		// A rating of "0" hides both rating bars and their texts.
		if ("0".equals(data.getNew_praise())) {
			course_praise.setVisibility(View.GONE);
			praise_percent.setVisibility(View.GONE);
			rb_praise.setVisibility(View.GONE);
			tv_praise_value.setVisibility(View.GONE);
		} else {
			// The rating is parsed as a float and halved for the five-star bars, so "9" gives 4.5
			// stars, while the texts show the raw value.
			float rating = Float.valueOf(data.getNew_praise()) / 2;
			course_praise.setRating(rating);// 课程好评星
			praise_percent.setText(data.getNew_praise());// 课程好评百分比
			rb_praise.setRating(rating);// 好评度
			tv_praise_value.setText(data.getNew_praise());// 好评度
		}
		courseTitle.setText(data.getSubject());
		courseDescribe.setText(data.getContent());
		tv_need_material.setText(data.getMaterial());
		tv_need_tools.setText(data.getTools());
		// With no material for sale the package block is hidden; otherwise it shows the package
		// title and the price after a yuan sign.
		if (data.getIf_sale_material() == 0) {
			ll_material_package.setVisibility(View.GONE);
		} else {
			tv_selling_package.setText(data.getMaterial_tools());
			tv_package_price.setText("￥" + data.getMaterial_price());
		}

		// header
		ImageLoadUtil.displayAvatar(mContext, data.getFace_pic(), class_host_head);
		// The expert flag is turned into a string before it sets the badge.
		SgkUserInfoUtil.initDarenVip(data.getIs_daren() + "", class_host_vip);// 设置达人标识
		teacher_header_icon.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "course_video_vipVideoCourseDetail_goTo_userhome");
				GoToOtherActivity.goToUserHome((Activity) mContext, data.getUid());
			}
		});
		class_host_name.setText(data.getUname());
		tv_teacher_course_count.setText(data.getTeacher_course_count() + "个图文教程");
		tv_teacher_video_count.setText(data.getTeacher_video_count() + "个视频教程");
		tv_teacher_circle_count.setText(data.getTeacher_circle_count() + "条手工圈");
		author_brief.setText(data.getTeacher_des());

		// header end

		// 会员标识
		if (data.getTeacher_vip_type() != null) {// 会员才有最大限制的设置,非会员不做处理
			// A non-null vip type marks a member teacher: the name is capped at 11 ems to leave
			// room for the icon, "2" gets a red name and the yearly icon, any other value a black
			// name and the plain icon; non-members get 13 ems and no icon.
			class_host_name.setMaxEms(11);
			iv_sgk_vip_icon.setVisibility(View.VISIBLE);
			if ("2".equals(data.getTeacher_vip_type())) {
				class_host_name.setTextColor(Color.parseColor("#ee554d"));
				iv_sgk_vip_icon.setImageResource(R.drawable.icon_sgk_vip_years);// 设置年费vip的标识
			} else {
				class_host_name.setTextColor(Color.parseColor("#000000"));
				iv_sgk_vip_icon.setImageResource(R.drawable.icon_sgk_vip);// 设置vip版的标识
			}
		} else {
			class_host_name.setMaxEms(13);
			iv_sgk_vip_icon.setVisibility(View.GONE);
			class_host_name.setTextColor(Color.parseColor("#000000"));
		}

		initAttentionData(data);

		// 推荐课程
		if (data.getOther_class() == null || data.getOther_class().size() == 0) {// 没有推荐课程时不显示该布局
			// The recommended block is shown only when the list is non-null and non-empty.
			otherClass.setVisibility(View.GONE);
		} else {
			otherClass.setVisibility(View.VISIBLE);
			initOtherClass(data.getOther_class());
		}

		// 收藏
		if (data.getIs_collect() == 1) {
			// isCollect mirrors the server flag so onRefreshCollect can flip it after a successful
			// toggle.
			isCollect = true;
			toCollect.setBackgroundResource(R.drawable.sgk_course_collect_pressed);
		} else {
			isCollect = false;
			toCollect.setBackgroundResource(R.drawable.sgk_course_collect_normal);
		}

		// When material is sold the button is enabled, then left visible only if the sale state is
		// "1"; INVISIBLE keeps its space in the bottom bar.
		if (data.getIf_sale_material() == 1) {
			tv_buyMaterial.setEnabled(true);
			tv_buyMaterial.setVisibility(View.VISIBLE);
			if ("1".equals(data.getMaterial_sale_state() + "")) {
				tv_buyMaterial.setVisibility(View.VISIBLE);
			} else {
				tv_buyMaterial.setVisibility(View.INVISIBLE);
			}
		} else {
			tv_buyMaterial.setEnabled(false);
			tv_buyMaterial.setVisibility(View.INVISIBLE);
		}

		// 底部
		if (TextUtils.isEmpty(data.getTbk())) {
			// With no store link both the entry and its divider are removed; otherwise a click
			// opens the link in a web page.
			go_to_host_store.setEnabled(false);
			go_to_host_store.setVisibility(View.GONE);
			store_bottom.setVisibility(View.GONE);
		} else {
			go_to_host_store.setEnabled(true);
			go_to_host_store.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					BCGoToUtil.goToTBWeb((Activity) mContext, data.getTbk());
				}
			});
		}

		// The playlist and episode adapter are built before the comments so the player works even
		// before the comment list is ready.
		initVideoData(data);

		// discuess
		commentsInfo = new ArrayList<AppraiseBean>();
		// The comments are copied into a new list that addCommentData later edits and the adapter
		// displays.
		commentsInfo.addAll(data.getAppraise());
		adaperCurriculum = new AdapterVipComment(mContext, commentsInfo);
		adaperCurriculum.setLoadedListener(this);
		listview.setAdapter(adaperCurriculum);
		// 设置评论按钮的状态
		// 设置试看和开通vip播放的提示
		if (data.getUser_level() != null || SgkUserInfoUtil.getUserId(mContext).equals(data.getUid())
				|| data.getBuy_state() != null && ("2".equals(data.getBuy_state()) || "3".equals(data.getBuy_state()))) {
			// Access is granted if the user has any level, owns the course, or has buy state 2 or
			// 3; since && binds tighter than ||, the null check guards only the buy-state test.
			isVIP = true;
			check_video_play_hint.setVisibility(View.GONE);
		}

		// The comment entry is updated only when a buy state came back; otherwise it keeps its
		// layout default.
		if (!TextUtils.isEmpty(data.getBuy_state())) {
			setCommentStatus(data.getBuy_state());
		}
		setBuyButtonState();
		nestedScrollToTop();

	}

	/**
	 * is_guan 0 draws the red follow button and any other value the grey followed button; a click
	 * shows the spinner, and only result codes 0, 1 and 2 are stored and redrawn, any other code
	 * just restores the button.
	 */
	private void initAttentionData(VideoClassDetailInfo data) {
		if (data.getIs_guan() == 0) {
			add_attention.setTextColor(mContext.getResources().getColor(R.color.sgk_red_common_bg));
			add_attention.setText(R.string.sgk_add_attention);
			add_attention.setBackgroundResource(R.drawable.sgk_shape_attention_bg);
		} else {
			add_attention.setTextColor(mContext.getResources().getColor(R.color.sgk_gray_text));
			add_attention.setText(R.string.sgk_attentioned);
			add_attention.setBackgroundResource(R.drawable.sgk_shape_attention_bg_gray);
		}
		add_attention.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showProgress(add_attention, progressBar, true);
				Common.onAttention(mContext, data.getUid(), new Common.onAttentionSimpleListener() {

					@Override
					public void onAttentionResult(int code) {
						showProgress(add_attention, progressBar, false);
						switch (code) {
						case 0: // 表示取消关注
						case 1: // 表示已经关注
						case 2: // 表示互相关注
							data.setIs_guan(code);
							initAttention(mContext, add_attention, code);
							break;
						default:
							break;
						}
					}
				});

			}
		});
	}

	/**
	 * Requests the course detail by id; status 1 with data stores detailInfo and fills the page,
	 * another status uploads the reply and shows its message, and an unparsable reply uploads it
	 * and shows a network failure.
	 */
	protected void getVideoClassInfo() {
		AsyncHttpUtil.doGet(mContext, SgkRequestAPI.VIDEO_VIP_COURSE + class_id, new TextHttpResponseHandler() {
			boolean success = false;

			@Override
			public void onStart() {
				loadingView.setVisibility(View.VISIBLE);// 加载中的提示显示
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// A transport failure only uploads an error log and shows nothing to the user.
				GoToOtherActivity.go2UploadErrorLog(mContext, null, SgkRequestAPI.VIDEO_VIP_COURSE + class_id, responseString, null);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseJson) {
				LogUtil.e(responseJson);
				BeanVideoClassDetail classDetail = JsonParseUtil.getBean(responseJson, BeanVideoClassDetail.class);
				if (classDetail != null) {
					if (1 == classDetail.getStatus()) {
						VideoClassDetailInfo data = classDetail.getData();
						if (data != null) {
							detailInfo = data;
							setActivityData(data);
							success = true;
						}
					} else {
						GoToOtherActivity.go2UploadErrorLog(mContext, null, SgkRequestAPI.VIDEO_VIP_COURSE + class_id, responseJson, null);
						ToastUtil.show(mContext, classDetail.getInfo());
					}
				} else {
					GoToOtherActivity.go2UploadErrorLog(mContext, null, SgkRequestAPI.VIDEO_VIP_COURSE + class_id, responseJson, null);
					ToastUtil.showNetWorkFailed(mContext);
				}
			}

			@Override
			public void onFinish() {
				if (success) {
				}

			}
		});
	}

	@Override
	protected void onSetLinstener() {
		// An IO extra or an unknown error restarts the current video; returning false for other
		// errors leaves them to the video view's own handling.
		mVideoView.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				boolean handled = false;
				if (extra == MediaPlayer.MEDIA_ERROR_IO || what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
					videoProgress.setVisibility(View.VISIBLE);
					startMovie(playUris.get(currentPlay)); // 如果在视频解码的时，出现了视频数据错误则重新开始播放
					handled = true;
				}
				return handled;
			}
		});

		// 试看附近事件监听
		tv_vip_login.setOnClickListener(this);
		// All these views route to this activity's onClick, which dispatches by view id.
		go_on_play.setOnClickListener(this);

		rl_shared.setOnClickListener(this);
		rl_toCollect.setOnClickListener(this);
		ll_gotoComment.setOnClickListener(this);
		tv_buyMaterial.setOnClickListener(this);

		// 头部事件监听
		iv_back.setOnClickListener(this);
		video_select.setOnClickListener(this);

		// 视频播放事件监听
		video_select.setOnClickListener(this);
		check_play_video.setOnClickListener(this);
		playOrPause.setOnClickListener(this);
		mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
		fullScreen.setOnClickListener(this);
		palyBack.setOnClickListener(this);
		mVideoView.setOnTouchListener(mTouchListener);

		// Stops after a single video or after the last one, comparing the raw videoUrl with the
		// last raw list entry.
		mVideoView.setOnCompletionListener(new OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				if (playUris != null) {
					if (playUris.size() == 1 || videoUrl.equals(playUris.get(playUris.size() - 1))) {
						playOrPause.setImageResource(R.drawable.mediacontroller_play);
						mPlayTime.setText("00:00");
						mSeekBar.setProgress(0);

						// 只有一个视频或者视频是最后一个的时候不再继续播放
					} else {
						// Moving on resets playTime to 0 so onPrepared does not seek into the next
						// video; the player is reset and its display reattached before the next
						// path is set.
						if (currentPlay < playUris.size() - 1) {
							currentPlay++;
							playTime = 0;
							mPlayTime.setText("00:00");
							mSeekBar.setProgress(0);
							mp.setDisplay(null);
							mp.reset();
							mp.setDisplay(mVideoView.getHolder());
							// 开始准备播放另一个视频
							videoProgress.setVisibility(View.VISIBLE);
							cur_pos = currentPlay;
							mAdapter.notifyDataSetChanged();
							startMovie(playUris.get(currentPlay));
						}
					}
				}

			}
		});
		// Playback actually begins here, after startMovie has set the path and paused.
		mVideoView.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mVideoView.start();
				// A non-zero playTime, kept by the progress tick, returns the restarted video to
				// where it was.
				if (playTime != 0) {
					mVideoView.seekTo(playTime);
				}
				mHandler.removeCallbacks(hideRunnable);
				mHandler.postDelayed(hideRunnable, HIDE_TIME);
				totalTime.setText(formatTime(mVideoView.getDuration()));
				if (mVideoView.isPlaying()) {
					videoProgress.setVisibility(View.INVISIBLE);
				}
				// The old timer is cancelled so only one ticks; the new one fires at once and then
				// every 1000 ms.
				if (progressTimer != null) {
					progressTimer.cancel();
				}
				progressTimer = new Timer();
				progressTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						mHandler.sendEmptyMessage(1);
					}
				}, 0, 1000);
			}
		});

		// Checked pins the orientation the screen is in now; unchecked hands rotation back to the
		// sensor.
		screenLock.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				screenLock.setBackgroundResource(isChecked ? R.drawable.sgk_icon_lock : R.drawable.sgk_icon_unlock);
				screenLock.setChecked(isChecked);
				isControllerLocked = isChecked;
				if (isChecked) {
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					} else {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
				}
			}
		});

		nestedScrollView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// In landscape the scroll view swallows touches so the page cannot scroll under
				// the full-screen player.
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful purchase marks the user as a member with level "1" and lets them rate the
		// course.
		if (resultCode == RESULT_OK) {
			tv_buyProduct.setVisibility(View.VISIBLE);
			check_video_play_hint.setVisibility(View.GONE);
			isVIP = true;
			detailInfo.setUser_level("1");
			setBuyButtonState();
			setCommentStatus("2");
			// Only when a course video has started: the next startMovie seeks to historyPlayTime,
			// and a paused video resumes now.
			if (!(videoUrl.equals(tempUrl))) {
				toLOGIN_isVIP = true;// 视频播放时，如果这个值为真，那么seek到某处播放
				if (!mVideoView.isPlaying()) {
					mediaStartFromPlay();
				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 评论
		case R.id.ll_gotocomment:
			// With buy state 3 the first comment whose uid matches the stored uid is saved as
			// selfComment, so addCommentData can replace it after editing.
			if (BUY_STATE_COMPLETE.equals(detailInfo.getBuy_state())) {// 修改评论
				if (commentsInfo != null) {
					String uid = SgkUserInfoUtil.query(mContext, "uid");
					for (int i = 0; i < commentsInfo.size(); i++) {
						if (!TextUtils.isEmpty(uid) && uid.equals(commentsInfo.get(i).getUid())) {
							selfComment = commentsInfo.get(i);
							GoToOtherActivity.go2CurriculumModifyComment((Activity) mContext, class_id, "", selfComment.getId(), selfComment.getContent(), selfComment.getPraise());
							break;
						}
					}

				}
			} else {// 去评论
				// Members and users in buy state 2 may write a comment; others get no action.
				if ((detailInfo.getUser_level() != null && !BUY_STATE_COMPLETE.equals(detailInfo.getBuy_state())) || BUY_STATE_NOCOMMENT.equals(detailInfo.getBuy_state())) {
					GoToOtherActivity.go2CurriculumComment((Activity) mContext, class_id, "");
				}
			}
			break;

		// Ignored while the overlay is showing; otherwise starts from the first video, and
		// playMyMedia asks first when not on wifi.
		case R.id.iv_check_play_video:// 点击播放的时候
			if (view_buy_vip.getVisibility() != View.VISIBLE) {
				currentPlay = 0;
				rl_palySpace.setVisibility(View.VISIBLE);
				if (playUris != null && !playUris.isEmpty()) {
					cur_pos = currentPlay;
					mAdapter.notifyDataSetChanged();
					playMyMedia(playUris.get(currentPlay));
				}
			}
			break;
		// Shows or hides the episode row.
		case R.id.tv_video_select:
			if (videoRecyclerView.getVisibility() == View.GONE) {
				videoRecyclerView.setVisibility(View.VISIBLE);
			} else {
				videoRecyclerView.setVisibility(View.GONE);
			}
			break;
		// In landscape the player's back button returns to portrait; in portrait it stops playback
		// and hides the player.
		case R.id.back_course_movie_details_btn:
			// 横屏时切回竖屏，否则停止播放
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				changeMediaOrientation();
			} else {
				releasResourse();
			}

			break;
		case R.id.play_course_movie_details_btn: // 暂停/播放
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
				playOrPause.setImageResource(R.drawable.mediacontroller_play);
			} else {
				// The first start (playNum 1) loads the current video through startMovie; later
				// presses only resume.
				if (playNum == 1) {
					startMovie(videoData.get(currentPlay).getUrl());
				} else {
					mVideoView.start();
				}
				playOrPause.setImageResource(R.drawable.mediacontroller_pause);
			}
			break;
		case R.id.full_screen_course_movie_details_iv: // 全屏切换
			changeMediaOrientation();
			break;

		// The icon shakes at once, but its state changes only after the server confirms.
		case R.id.rl_collect:// 收藏
			onViewAnimation(toCollect);
			onClickPraiseOrCollect(SgkRequestAPI.VIDEO_CLASS_COLLECT + class_id);
			break;
		case R.id.rl_shared:// 分享
			if (detailInfo != null) {
				GoToOtherActivity.goToShare(this, detailInfo.getHost_pic_ss(), detailInfo.getShare_url(), detailInfo.getSubject(), 3, detailInfo.getContent(), class_id, "vipClass", "");
			}

			break;
		case R.id.tv_material:// 购买素材包
			if (detailInfo != null) {
				if (SgkUserInfoUtil.userHasLogin(mContext)) {
					GoToOtherActivity.gotoCurriculumGoodsOrderFill((Activity) mContext, class_id, "material");
				} else {
					GoToOtherActivity.goToLogin((Activity) mContext);
				}
			}

			break;

		// A logged-in user goes to purchase with REQUEST_CODE; others go to login.
		case R.id.tv_vip_login:// 立即开通Vip或者登录
			if (SgkUserInfoUtil.userHasLogin(mContext)) {// 已登录
				// 去开通vip
				GoToOtherActivity.gotoResultBuyVip((Activity) mContext, REQUEST_CODE);

			} else {
				GoToOtherActivity.goToLogin(this);
			}
			break;
		case R.id.tv_go_on_play:// 点击继续播放
			// The button has two roles by its text: after the trial limit it leads to purchase or
			// login, otherwise it dismisses the mobile-data prompt and plays the current video.
			if (mContext.getString(R.string.sgk_go_on_play_vip).equals(go_on_play.getText().toString())) {
				// 进行跳转
				if (SgkUserInfoUtil.userHasLogin(mContext)) {// 登录
					GoToOtherActivity.gotoResultBuyVip((Activity) mContext, REQUEST_CODE);
				} else {
					GoToOtherActivity.goToLogin(this);
				}
				return;
			}
			// 播放最后被中止的视频
			view_buy_vip.setVisibility(View.GONE);
			videoProgress.setVisibility(View.VISIBLE);
			startMovie(playUris.get(currentPlay));
			break;
		// 头部事件监听
		case R.id.iv_userhome_back:// 返回
			finish();
			break;
		}
	}

	/**
	 * Flips isCollect only when flag is true, then redraws the icon either way; nothing happens
	 * before the detail has loaded.
	 */
	private void onRefreshCollect(boolean flag) {
		if (checkNull()) {
			return;
		} else {
			if (flag) {
				isCollect = !isCollect;
			}
			if (isCollect) {
				toCollect.setBackgroundResource(R.drawable.sgk_course_collect_pressed);
			} else {
				toCollect.setBackgroundResource(R.drawable.sgk_course_collect_normal);
			}
		}
	}

	boolean checkNull() {
		return detailInfo == null;
	}

	/**
	 * Needs login; sends class_id as a GET parameter to the given URL, and any status other than 1
	 * or -10002 is uploaded to the error log.
	 */
	private void onClickPraiseOrCollect(final String url) {
		if (!SgkUserInfoUtil.userHasLogin(this)) {
			GoToOtherActivity.go2Login(this);
			return;
		}

		RequestParams params = new RequestParams();
		params.put("class_id", class_id);

		AsyncHttpUtil.doGet(mContext, url, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				BeanPraiseOrCollect bean = JsonParseUtil.parseBean(responseString, BeanPraiseOrCollect.class);
				if (bean == null) {
					ToastUtil.showNetWorkFailed(mContext);
					GoToOtherActivity.go2UploadErrorLog(mContext, null, url, responseString, null);
				} else {
					// Only status 1 flips the collected state; other replies redraw the icon
					// unchanged.
					onRefreshCollect(1 == bean.getStatus());
					if (1 == bean.getStatus() || -10002 == bean.getStatus()) {

					} else {
						GoToOtherActivity.go2UploadErrorLog(ActivityVipVideoCourse.this, null, url, responseString, null);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				GoToOtherActivity.go2UploadErrorLog(mContext, null, url, responseString, null);
			}

		});

	}

	/**
	 * 视图动画
	 */
	private void onViewAnimation(View v) {
		// The shake is purely visual and runs before the request.
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.sgk_view_shake);// 加载动画资源文件
		v.startAnimation(shake); // 给组件播放动画效果
	}

	/**
	 * 用于显示关注
	 * 
	 * @param context
	 * @param attention
	 * @param code
	 *            0：取消关注；1：已经关注；2：互相关注
	 */
	private void initAttention(Context context, TextView attention, int code) {
		// Codes 1 and 2 share the followed look and log an analytics event; code 0 restores the
		// follow button and other codes change nothing.
		switch (code) {
		case 0: // 表示取消关注
			attention.setTextColor(context.getResources().getColor(R.color.sgk_red_common_bg));
			attention.setText(R.string.sgk_add_attention);
			attention.setBackgroundResource(R.drawable.sgk_shape_attention_bg);
			break;
		case 1: // 表示已经关注
		case 2: // 表示互相关注
			MobclickAgent.onEvent(mContext, "course_video_vipVideoCourseDetail_attention");
			attention.setTextColor(context.getResources().getColor(R.color.sgk_gray_text));
			attention.setText(R.string.sgk_attentioned);
			attention.setBackgroundResource(R.drawable.sgk_shape_attention_bg_gray);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示关注的加载条
	 * 
	 * @param button
	 * @param progressBar
	 * @param show
	 */
	private void showProgress(View button, ProgressBar progressBar, boolean show) {
		// INVISIBLE rather than GONE keeps the button's space so the spinner sits in the same
		// place.
		if (show) {
			button.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			button.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 初始化推荐的课程列表
	 * 
	 * @param classes
	 *            课程列表
	 */
	private void initOtherClass(List<OtherClassBean> classes) {
		// Courses are laid out two per row; rows are rounded up, so 5 courses make 3 rows.
		LinearLayout parent = (LinearLayout) otherClass.findViewById(R.id.parent_class_recommend);
		int size;
		if (classes.size() % 2 == 0) {
			size = classes.size() / 2;
		} else {
			size = classes.size() / 2 + 1;
		}

		// Old rows are cleared so a second call does not append duplicates.
		parent.removeAllViews();
		for (int i = 0; i < size; i++) {
			View horizontal = LayoutInflater.from(mContext).inflate(R.layout.sgk_layout_class_horizontal, null);
			ViewGroup group = (ViewGroup) horizontal;
			for (int j = 0; j < 2; j++) {
				View child = group.getChildAt(j);
				// 设置图片的高度
				int width = (DeviceUtil.getScrrenWidth(mContext) - DensityUtil.dip2px(mContext, 30)) >> 1;
				// Each cell is square, half of the screen width minus 30 dp: 1080 pixels at
				// density 3 gives (1080 - 90) / 2 = 495; the second cell gets a 10 dp left margin.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
				if (j == 1) {
					params.setMargins(DensityUtil.dip2px(mContext, 10), 0, 0, 0);
				}
				child.setLayoutParams(params);

				OtherClassBean bean = null;
				// With an odd count the last index is past the list end; the exception is caught,
				// bean stays null, and initClassItem hides that cell.
				int itemIndex = i * 2 + j;
				try {
					bean = classes.get(itemIndex);
				} catch (Exception e) {
					e.printStackTrace();
				}
				initClassItem(bean, child);
			}
			parent.addView(horizontal);
		}
	}

	/**
	 * A null item is made INVISIBLE, not GONE, so the single cell in a final row keeps its
	 * half-width place.
	 */
	private void initClassItem(final OtherClassBean item, final View view) {
		if (item == null) {
			view.setVisibility(View.INVISIBLE);
		} else {
			view.setVisibility(View.VISIBLE);
			ImageView img = (ImageView) view.findViewById(R.id.img_class_item_pic);
			TextView subject = (TextView) view.findViewById(R.id.text_class_name);
			// 线下为time，线上为baoming
			TextView baoming = (TextView) view.findViewById(R.id.text_nums);
			TextView text_meter = (TextView) view.findViewById(R.id.text_meter);// 距离
			ImageView img_flag = (ImageView) view.findViewById(R.id.img_flag);

			// 设置数据
			ImageLoadUtil.displayWithoutImageDef(mContext, item.getHost_pic(), img);
			subject.setText(item.getSubject());
			String temp;
			// VIP courses show sentiment_number and others show view, each highlighted within the
			// same formatted string.
			if ("1".equals(item.getIf_vip())) {
				temp = String.format(mContext.getString(R.string.sgk_class_view_number_of_people), item.getSentiment_number());
				baoming.setText(SGKTextUtil.getSpannableString(temp, item.getSentiment_number(), mContext.getResources().getColor(R.color.sgk_class_common)));
			} else {
				temp = String.format(mContext.getString(R.string.sgk_class_view_number_of_people), item.getView());
				baoming.setText(SGKTextUtil.getSpannableString(temp, item.getView(), mContext.getResources().getColor(R.color.sgk_class_common)));
			}
			// Distance is shown only when the stored city code is not "010", the course type is
			// "2" and the position has exactly two comma-separated parts.
			if (!"010".equals(SharedPreferencesUtil.getLocationCityCode(mContext))) {
				String lat;
				String pos = item.getPosition();
				if ("2".equals(item.getType()) && !TextUtils.isEmpty(pos)) {
					lat = pos;
					String[] latlng = lat.split(",");
					// The position is read as longitude then latitude, so "116.4,39.9" gives
					// latitude 39.9 and longitude 116.4; the distance is the straight line from
					// the stored location.
					if (latlng.length == 2) {
						double lat2 = Double.valueOf(latlng[1]);
						double lon2 = Double.valueOf(latlng[0]);
						LatLng mLocation = new LatLng(SharedPreferencesUtil.getLocationLatitude(mContext), SharedPreferencesUtil.getLocationLongitude(mContext));
						LatLng mClassLocation = new LatLng(lat2, lon2);

						img_flag.setVisibility(View.VISIBLE);
						text_meter.setVisibility(View.VISIBLE);
						text_meter.setText(AMapUtil.getFriendlyLength((int) AMapUtils.calculateLineDistance(mLocation, mClassLocation)));
					} else {
						img_flag.setVisibility(View.INVISIBLE);
						text_meter.setVisibility(View.INVISIBLE);
					}
				} else {
					img_flag.setVisibility(View.INVISIBLE);
					text_meter.setVisibility(View.INVISIBLE);
				}
			} else {
				img_flag.setVisibility(View.INVISIBLE);
				text_meter.setVisibility(View.INVISIBLE);
			}

			// 图片事件监听处理
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mContext, "course_video_vipVideoCourseDetail_goTo_otherVideoCourseDetail");
					// VIP courses reopen this activity with the other id; other courses open the
					// general course detail.
					if ("1".equals(item.getIf_vip())) {
						GoToOtherActivity.go2VipVideoCourse(ActivityVipVideoCourse.this, item.getId());
					} else {
						GoToOtherActivity.go2CurriculumDetail(ActivityVipVideoCourse.this, item.getId());
					}
				}
			});

		}
	}

	/**
	 * State 3 offers modifying the comment; members or state 2 are offered rating; everyone else
	 * gets an invisible entry. Any state other than 3 reads detailInfo.
	 */
	public void setCommentStatus(String buy_state) {
		if (BUY_STATE_COMPLETE.equals(buy_state)) {
			ll_gotoComment.setVisibility(View.VISIBLE);
			tv_comentStatus.setText("修改评论");
			tv_comentStatus.setTextColor(getResources().getColor(R.color.sgk_red_common_bg));
		} else if (detailInfo.getUser_level() != null || BUY_STATE_NOCOMMENT.equals(buy_state)) {
			// 可以评论
			ll_gotoComment.setVisibility(View.VISIBLE);
			tv_comentStatus.setText("评价教程");
			tv_comentStatus.setTextColor(getResources().getColor(R.color.sgk_red_common_bg));
		} else {
			// 不可以评论
			ll_gotoComment.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Shuts the executor down and drops it, if one exists.
		if (scheduledExecutorService != null) {
			try {
				scheduledExecutorService.shutdown();
				scheduledExecutorService = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Stopping the timer and removing pending tick messages keeps progress updates from
		// reaching views after destroy.
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
		mHandler.removeMessages(1);
		super.onDestroy();
	}

	@Override
	protected void onRegistReceiver() {
		// Must be paired with onUnRegistReceiver so the receiver is not left registered.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.seltaro.crafter4Android.login");
		intentFilter.addAction("com.seltaro.crafter4Android.logout");
		intentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction(BROADCASE_ACTION_CURRICULUMDETAIL_COVERS_NEXT);
		// 订单修改状态的广播
		intentFilter.addAction("broadcase_action_curriculumorder_statechanged");
		registerReceiver(showKeyBoradListener, intentFilter);
	}

	@Override
	protected void onUnRegistReceiver() {
		if (showKeyBoradListener != null) {
			unregisterReceiver(showKeyBoradListener);
		}
	}

	/**
	 * Reads the display size for the current orientation, so width and height swap after a
	 * rotation and are read again on each configuration change.
	 */
	private void initScreenSize() {
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	private void showOrHide() {
		if (mBottomView.getVisibility() == View.VISIBLE) {
			// Any running animation is cleared before a new one so an earlier end callback cannot
			// undo this change.
			mBottomView.clearAnimation(); // 取消动画，否则可能会有问题
			Animation animationSma = AnimationUtils.loadAnimation(this, R.anim.sgk_movie_bottom_leave_small);
			animationSma.setAnimationListener(new AnimationImp() {
				@Override
				public void onAnimationEnd(Animation animation) {
					super.onAnimationEnd(animation);
					mBottomView.setVisibility(View.INVISIBLE);
				}
			});
			// When hiding, views become INVISIBLE only at the end of their leave animation, so
			// they stay tappable while it plays.
			mBottomView.setAnimation(animationSma);

			mTopView.clearAnimation(); // 取消动画，否则可能会有问题
			Animation animationSma2 = AnimationUtils.loadAnimation(this, R.anim.sgk_movie_top_leave_small);
			animationSma2.setAnimationListener(new AnimationImp() {
				@Override
				public void onAnimationEnd(Animation animation) {
					mTopView.setVisibility(View.INVISIBLE);
				}
			});
			mTopView.setAnimation(animationSma2);
		} else {
			// When showing, both bars appear at once and the auto-hide countdown restarts.
			mBottomView.setVisibility(View.VISIBLE);
			mBottomView.clearAnimation(); // 取消动画，否则可能会有问题
			Animation animationSma = AnimationUtils.loadAnimation(this, R.anim.sgk_movie_bottom_entry_small);
			mBottomView.startAnimation(animationSma);
			mHandler.removeCallbacks(hideRunnable);
			mHandler.postDelayed(hideRunnable, HIDE_TIME);

			mTopView.setVisibility(View.VISIBLE);
			Animation animationSma2 = AnimationUtils.loadAnimation(this, R.anim.sgk_movie_top_entry_small);
			mTopView.startAnimation(animationSma2);
			mHandler.removeCallbacks(hideRunnable);
			mHandler.postDelayed(hideRunnable, HIDE_TIME);
		}
	}

	private long lastTimemCutListener;

	private void changeMediaOrientation() {
		// Debounced: two taps 300 ms apart switch once, since 300 < 500.
		if ((System.currentTimeMillis() - lastTimemCutListener) >= CLICK_INTERVAL) {
			lastTimemCutListener = System.currentTimeMillis();
			LogUtil.e(TAG, "screenWidth==" + screenWidth);
			LogUtil.e(TAG, "screenHeight==" + screenHeight);
			// Only the requested orientation is flipped here; resizing happens in
			// onConfigurationChanged.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {// 当前为竖屏，要变为横屏
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

	/**
	 * 屏幕方向发生改变
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The player is resized before the framework handles the new configuration.
		changeMovieWidthAndHeight();
		super.onConfigurationChanged(newConfig);
	}

	private String formatTime(long time) {
		// Checks the player's current position rather than the time argument: past 60000 ms
		// without access it pauses, storing historyPlayTime, and shows the purchase overlay with
		// the continue button set to its purchase text.
		if (!isVIP && mVideoView.getCurrentPosition() > 60000) {// 非会员且播放时间超过了60s
			videoProgress.setVisibility(View.INVISIBLE);
			mediaPauseFromPlay();
			playOrPause.setImageResource(R.drawable.mediacontroller_play);
			view_buy_vip.setVisibility(View.VISIBLE);
			view_buy_vip.setBackgroundResource(R.drawable.icon_play_hint_buy_vip);
			video_play_hint_one.setVisibility(View.VISIBLE);
			video_play_hint_one.setText(mContext.getString(R.string.sgk_play_hint_vip_one));
			video_play_hint_two.setText(mContext.getString(R.string.sgk_play_hint_vip_two));
			go_on_play.setText(mContext.getString(R.string.sgk_go_on_play_vip));
		}
		// Hours are shown only from 3600000 ms up, and UTC keeps the millisecond count from being
		// shifted by the local zone: 75000 gives "01:15", 3725000 gives "01:02:05".
		DateFormat formatter = new SimpleDateFormat(time >= 3600000 ? "HH:mm:ss" : "mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date = new Date(time);
		return formatter.format(date);
	}

	/**
	 * Empty listener so callers override only onAnimationEnd.
	 */
	private class AnimationImp implements AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	};

	private void changeMovieWidthAndHeight() {
		// 屏幕切换的时候，改变SurfaceView的大小
		initScreenSize();
		// The aspect ratio is taken from the video view's current size, before the play area is
		// resized.
		float mVideoAspectRatio = (float) mVideoView.getWidth() / mVideoView.getHeight();

		// 得到当前Android设备的分辩率大小，便于适应变化
		int videoWidth = mVideoView.getWidth();
		int videoHeight = mVideoView.getHeight();
		int spaceHeight = 0, spaceWidth = 0;

		// 改变播放空间位置
		android.widget.LinearLayout.LayoutParams rlPlaySpacelp = (LinearLayout.LayoutParams) rl_palySpace.getLayoutParams();

		// Portrait: the play area goes back to 16:9 of the screen width and full screen is left;
		// landscape: it fills the screen and full screen is set.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
			fullScreen.setBackgroundResource(R.drawable.medial_fullscreen);
			LogUtil.e(TAG, "竖屏");
			spaceHeight = (int) (0.5625F * screenWidth);
			spaceWidth = screenWidth;
			rlPlaySpacelp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			rlPlaySpacelp.height = spaceHeight;
			rl_palySpace.setLayoutParams(rlPlaySpacelp);
			quitFullScreen();

		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏

			fullScreen.setBackgroundResource(R.drawable.medial_exitfullscreen);
			LogUtil.e(TAG, "横屏");
			spaceHeight = screenHeight;
			spaceWidth = screenWidth;
			rlPlaySpacelp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			rlPlaySpacelp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			rl_palySpace.setLayoutParams(rlPlaySpacelp);
			setFullScreen();
		}

		// The view is fitted only when all sizes are known; a wider video fills the width,
		// otherwise the height, e.g. a 1080x607 view in a 1920x1080 space gives 1920x1079.
		if (videoWidth != 0 && videoHeight != 0 && spaceWidth != 0 && spaceHeight != 0) {
			RelativeLayout.LayoutParams videoViewLp = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();

			// 计算适应宽高
			float videoScale = mVideoAspectRatio;
			float spaceScale = (float) spaceWidth / (float) spaceHeight;

			if (videoScale > spaceScale) {
				videoViewLp.width = spaceWidth;
				videoViewLp.height = Math.round(spaceWidth / videoScale);
			} else {
				videoViewLp.height = spaceHeight;
				videoViewLp.width = Math.round(spaceHeight * videoScale);
			}
			mVideoView.setLayoutParams(videoViewLp);
		}

		// When unlocked, rotation is handed back to the sensor after a manual switch.
		if (!isControllerLocked) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		}
	}

	private void quitFullScreen() {
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// Clearing the full-screen flag brings back the status bar, and the bottom bar returns
		// with it.
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		bottomLayout.setVisibility(View.VISIBLE);
	}

	private void setFullScreen() {
		// The bottom bar is hidden and the page scrolled to the top so the player alone fills the
		// screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		bottomLayout.setVisibility(View.GONE);
		nestedScrollToTop();
	}

	@Override
	public void onBackPressed() {
		// In landscape, back returns to portrait (subject to the debounce) instead of leaving the
		// activity.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			changeMediaOrientation();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 初始化视频列表和播放地址
	 * 
	 * @param info
	 */
	private void initVideoData(VideoClassDetailInfo info) {
		// Builds playUris in video order; the adapter exists only when the video list is non-null.
		playUris = new ArrayList<String>();
		if (info.getVideo() != null) {
			videoData = info.getVideo();
			for (VideoBean videoBean : videoData) {
				playUris.add(videoBean.getUrl());
			}

			mAdapter = new VideoGalleryAdapter(mContext, videoData);
		}
		// With exactly one video the episode selector is hidden; the play area stays hidden until
		// something plays.
		if (playUris.size() == 1) {
			video_select.setVisibility(View.GONE);
		}
		rl_palySpace.setVisibility(View.GONE);

		if (info.getVideo() != null) {
			videoRecyclerView.setAdapter(mAdapter);
			mAdapter.setOnItemClickListener(new RyItemClickListener() {

				@Override
				public void onItemClick(View view, int position) {

					// Picking an episode hides the overlay, highlights that row, resets progress
					// when a video has played, and starts it directly, without the wifi prompt
					// used by the play icon.
					view_buy_vip.setVisibility(View.GONE);
					cur_pos = position;
					currentPlay = position;
					mAdapter.notifyDataSetChanged();
					video_cover.setVisibility(View.VISIBLE);
					rl_palySpace.setVisibility(View.VISIBLE);
					if (mVideoView.getCurrentPosition() > 0) {
						playTime = 0;
						mPlayTime.setText("00:00");
						mSeekBar.setProgress(0);
					}
					videoProgress.setVisibility(View.VISIBLE);
					startMovie(videoData.get(position).getUrl());
				}

			});
		}
	}

	/**
	 * Highlights the row whose position equals the outer cur_pos, so callers set cur_pos and then
	 * call notifyDataSetChanged.
	 */
	public class VideoGalleryAdapter extends RecyclerView.Adapter<VideoGalleryAdapter.ViewHolder> implements OnClickListener {
		private RyItemClickListener mOnItemClickListener = null;

		public void setOnItemClickListener(RyItemClickListener listener) {
			mOnItemClickListener = listener;
		}

		private LayoutInflater mInflater;
		List<VideoBean> mDatas;

		public VideoGalleryAdapter(Context context, List<VideoBean> datats) {
			mInflater = LayoutInflater.from(context);
			mDatas = datats;
		}

		@Override
		public void onClick(View v) {
			// Each row's position is stored as its tag when bound and read back here to report the
			// clicked episode.
			if (mOnItemClickListener != null) {
				// 注意这里使用getTag方法获取数据
				mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
			}
		}

		@Override
		public int getItemCount() {
			return mDatas.size();
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = mInflater.inflate(R.layout.classroom_video_list_item, parent, false);
			ViewHolder viewHolder = new ViewHolder(view);
			viewHolder.mImg = (ImageView) view.findViewById(R.id.iv_classroom_videos_list_bofang);
			viewHolder.mTxt = (TextView) view.findViewById(R.id.tv_classroom_videos_list_bofang);
			view.setOnClickListener(this);
			return viewHolder;
		}

		/**
		 * 绑定数据
		 */
		@Override
		public void onBindViewHolder(ViewHolder viewHolder, int position) {
			// The tag is reset on every bind because rows are recycled for other positions.
			viewHolder.itemView.setTag(position);
			viewHolder.mTxt.setText("      " + mDatas.get(position).getSubject());
			// cur_pos starts at -1, so no row is highlighted before the first play.
			if (position == cur_pos) {
				viewHolder.mImg.setBackgroundResource(R.drawable.icon_bofang_ing);
				viewHolder.mTxt.setTextColor(Color.rgb(238, 85, 77));
			} else {
				viewHolder.mImg.setBackgroundResource(R.drawable.icon_bofang_normal);
				viewHolder.mTxt.setTextColor(Color.rgb(80, 80, 80));
			}
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			ImageView mImg;
			TextView mTxt;

			public ViewHolder(View itemView) {
				super(itemView);
			}
		}

	}

	// 视频播放
	public void playMyMedia(String uri) {// 非wifi时先提示用户
		// Only wifi plays at once; mobile, unknown and no network all show the black continue
		// prompt, whose button then starts the video.
		if (mNetConnectType == NETTYPE_WIFI) {
			startMovie(uri);
		} else {
			view_buy_vip.setVisibility(View.VISIBLE);
			view_buy_vip.setBackgroundResource(R.color.sgk_black);
			videoProgress.setVisibility(View.INVISIBLE);
			video_play_hint_one.setVisibility(View.GONE);
			video_play_hint_two.setText(mContext.getString(R.string.sgk_play_hint));
			go_on_play.setText(mContext.getString(R.string.sgk_go_on_play));
		}
	}

	private void startMovie(String uri) {
		// An empty uri keeps the previous path but still pauses and shows the player; with a video
		// key the raw URL is turned into a keyed play URL, while videoUrl keeps the raw one.
		if (!TextUtils.isEmpty(uri)) {
			videoUrl = uri;
			if (TextUtils.isEmpty(detailInfo.getVideo_key())) {
				mVideoView.setVideoPath(videoUrl);
			} else {
				mVideoView.setVideoPath(Utils.getPlayUrl(videoUrl, detailInfo.getVideo_key()));
			}
		}

		// Pausing here leaves the actual start to onPrepared.
		mVideoView.pause();
		mVideoView.requestFocus();
		rl_palySpace.setVisibility(View.VISIBLE);
		if (playNum == 1) {
			playNum++;
		}
		playOrPause.setImageResource(R.drawable.mediacontroller_pause);
		// The seek to the trial stop point happens only when the view reports a duration greater
		// than historyPlayTime, and is used at most once.
		if (toLOGIN_isVIP && mVideoView.getDuration() > historyPlayTime) {
			playOrPause.setImageResource(R.drawable.mediacontroller_pause);
			mVideoView.seekTo(historyPlayTime);
			toLOGIN_isVIP = false;
		}
	}

	/**
	 * Stops playback and hides the player; restarting later goes through startMovie again.
	 */
	private void releasResourse() {
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
		rl_palySpace.setVisibility(View.GONE);

	}

	public void mediaPauseFromPlay() {
		// Stores the position plus 3000 ms, so a pause at 61000 ms resumes at 64000 ms after
		// access is granted.
		historyPlayTime = mVideoView.getCurrentPosition() + 3000;// 记录播放位置
		mVideoView.pause();
	}

	public void mediaStartFromPlay() {// 从上次播放地方继续
		// Does nothing until a course video has been started.
		if (!(videoUrl.equals(tempUrl))) {
			videoProgress.setVisibility(View.VISIBLE);
			view_buy_vip.setVisibility(View.GONE);
			playOrPause.setImageResource(R.drawable.mediacontroller_pause);
			mVideoView.start();
		}
	}

	private int historyPlayTime;

	/**
	 * Row of the episode adapter drawn as playing; -1 means none.
	 */
	private int cur_pos = -1;

	/**
	 * Updated by every progress tick and read by onPrepared to seek back after a restart.
	 */
	public int playTime;

	/**
	 * 从wifi切换到3g网路的时候
	 */
	private void onWifiToMobile() {
		// Pauses and stores the resume position, then shows the same continue prompt that
		// playMyMedia shows off wifi.
		mediaPauseFromPlay();
		view_buy_vip.setVisibility(View.VISIBLE);
		view_buy_vip.setBackgroundResource(R.color.sgk_black);
		video_play_hint_one.setVisibility(View.GONE);
		video_play_hint_two.setText(mContext.getString(R.string.sgk_play_hint));
		go_on_play.setText(mContext.getString(R.string.sgk_go_on_play));
	}

	/**
	 * 获取当前网络类型：1 wifi，2 移动网络，0 未知，-1 无网络
	 */
	private int getNetType() {
		// Defaults to wifi; no active or unavailable network gives -1, mobile gives 2, any other
		// non-wifi type gives 0, and an exception also gives 0.
		int netType = NETTYPE_WIFI;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
				int type = activeNetworkInfo.getType();
				if (type != ConnectivityManager.TYPE_WIFI) {
					netType = type == ConnectivityManager.TYPE_MOBILE ? NETTYPE_MOBILE : NETTYPE_UNKNOWN;
				}
			} else {
				netType = NETTYPE_CUTOFF;
			}
		} catch (Exception e) {
			e.printStackTrace();
			netType = NETTYPE_UNKNOWN;
		}
		return netType;
	}

	public class NetReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		}

	}

	/**
	 * Rechecks access for this course after login using the same rule as setActivityData; a grant
	 * lifts the trial limit and resumes a paused video, and detailInfo must already be loaded.
	 */
	private void getUserAuthority() {
		AsyncHttpUtil.doGet(mContext, SgkRequestAPI.VERIFY_USER_VIP + class_id, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// 解析返回数据
				VerifyUserVipInfo bean = JsonParseUtil.parseBean(responseString, VerifyUserVipInfo.class);
				if (bean == null) {

					ToastUtil.showNetWorkFailed(mContext);
					GoToOtherActivity.go2UploadErrorLog(mContext, null, SgkRequestAPI.VERIFY_USER_VIP + class_id, responseString, null);
				} else {
					// A reply without data changes nothing; an unparsable reply shows a network
					// failure and uploads the response.
					if (bean.getData() != null) {
						if (bean.getData().getUser_level() != null || SgkUserInfoUtil.getUserId(mContext).equals(detailInfo.getUid()) || "2".equals(bean.getData().getBuy_state())
								|| "3".equals(bean.getData().getBuy_state())) {
							isVIP = true;
							toLOGIN_isVIP = true;// 视频播放时，如果这个值为真，那么seek到某处播放
							check_video_play_hint.setVisibility(View.GONE);
							if (!mVideoView.isPlaying()) {
								mediaStartFromPlay();
							}
						}
						// Any user level is stored locally as "1" so the buy button switches to
						// renew.
						if (bean.getData().getUser_level() != null) {
							detailInfo.setUser_level("1");
							setBuyButtonState();

						}

						// A returned buy state is stored and decides the comment entry.
						if (bean.getData().getBuy_state() != null) {
							detailInfo.setBuy_state(bean.getData().getBuy_state());
							setCommentStatus(bean.getData().getBuy_state());
						}

					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// On transport failure only the error log is uploaded and the page stays as it
				// was.
				GoToOtherActivity.go2UploadErrorLog(mContext, null, SgkRequestAPI.VERIFY_USER_VIP + class_id, responseString, null);
			}

		});
	}

}
