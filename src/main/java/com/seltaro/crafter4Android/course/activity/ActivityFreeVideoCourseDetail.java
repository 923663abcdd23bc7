/*
 * Shows the detail page of a free video course, fetched by the id passed in the intent, and plays
 * the course's videos in an embedded player that can switch to full screen. getVideoClassInfo
 * keeps the parsed reply in detailInfo and hands it to setActivityData, which fills the page and
 * builds the comment list, counters, shop links and the playlist in turn. Playback runs through
 * startMovie and the player's prepared, completion and error listeners, which share currentPlay,
 * playTime and playUris. A one-second Timer posts to mHandler to track the position and the seek
 * bar, so onPrepared can resume at playTime after a reload. Comment, like, collect and follow
 * actions send async HTTP requests whose callbacks update detailInfo's counters and redraw the
 * matching views.
 */
package com.seltaro.crafter4Android.course.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.baichuan.Activity.ActivityMarketList;
import com.seltaro.crafter4Android.baichuan.utils.BCGoToUtil;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.course.adapter.AdapterVideoCourseComment;
import com.seltaro.crafter4Android.course.bean.BeanVideoClassDetail;
import com.seltaro.crafter4Android.course.bean.ClassCommentAddOrDel;
import com.seltaro.crafter4Android.course.bean.ClassDetailInfo.BeanPraiseOrCollect;
import com.seltaro.crafter4Android.course.bean.ClassDetailInfo.CommentBean;
import com.seltaro.crafter4Android.course.bean.ClassDetailInfo.RecommendToolsBean;
import com.seltaro.crafter4Android.course.bean.ClassDetailInfo.VideoBean;
import com.seltaro.crafter4Android.course.bean.VideoClassDetailInfo;
import com.seltaro.crafter4Android.course.interf.Action;
import com.seltaro.crafter4Android.course.services.PlayRecordService;
import com.seltaro.crafter4Android.curriculum.classroomnew.RyItemClickListener;
import com.seltaro.crafter4Android.method.Common;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.InputManagerUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.SGKTextUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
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

import org.apache.http.Header;

/*
* 免费视频课详情页
*/
public class ActivityFreeVideoCourseDetail extends BaseActivity implements AdapterVideoCourseComment.OnCommentDelete,
		Action {

	private ImageView video_course_img;
	private TextView course_title, commentNum, toComment, course_describe, class_host_name, viewHot_num,
			zan_num, comment_num, collect_num, tv_need_material, tv_need_tools, tv_selling_package, tv_package_price;
	private LinearLayout ll_material_package;
	private Button cancelBtn;
	private Button add_attention;
	private RelativeLayout video_cover, teacher_header_icon, rl_toComment, rl_toPraise, rl_toCollect, rl_shared,
			rl_palySpace;
	private ImageView check_play_video;
	private LoadingView loadingView;
	private TextView author_brief, tv_teacher_course_count, tv_teacher_video_count, tv_teacher_circle_count,
			buy_package, video_select;
	private RoundedImageView class_host_head;
	private ImageView class_host_vip;
	private ImageView iv_sgk_vip_icon;
	private ImageView img_course_detial_back;
	private LinearLayout go_to_host_store;
	private View package_and_store_top;
	private FillListView listView;

	private AdapterVideoCourseComment listAdapter;
	/**
	 * Passed to the comment adapter and compared with the comment count: at 6 or more comments the
	 * "look at more" row is shown and links to the full comment list.
	 */
	final int SHOW_LIST_MORE_LIMIT = 6;

	private ProgressBar progressBar;
	private View normalLayout, editLayout, backView;
	private EditText commentInput;
	private Button commentSend;
	private ProgressBar commentProgress;
	private RecyclerView videoRecyclerView;
	/**
	 * Built only when the detail reply carries a video list; cur_pos and its item click listener
	 * connect it to the player.
	 */
	private VideoGalleryAdapter mAdapter;
	private String class_id;
	private NestedScrollView nestedScrollView;

	private ImageView toPraise, toCollect;
	/**
	 * Seeded from the server by initBottom and flipped only by onRefreshPraise or onRefreshCollect
	 * after a request returns status 1, so the icons follow the server and not each tap.
	 */
	private boolean isCollect, isLike;

	/**
	 * Null until the detail request succeeds. checkNull guards the like and collect refreshes,
	 * while startMovie, onDelete, onSendComment and onRefreshList read it directly.
	 */
	private VideoClassDetailInfo detailInfo;

	private List<VideoBean> videoData;
	/**
	 * Built in the same order as videoData, so an index such as currentPlay points at the same
	 * episode in both lists.
	 */
	private List<String> playUris;
	private int currentPlay = 0; // 当前播放的位置
	/**
	 * Starts at 1 and startMovie raises it to 2 on its first call. While it is 1 the play button
	 * loads the selected episode instead of resuming the player.
	 */
	private int playNum = 1;// 标记是否为首次播放(1为首次)
	/**
	 * Replaced on every onPrepared and cancelled in onDestroy, so at most one progress ticker
	 * runs.
	 */
	private Timer timer;

	private LinearLayout videoProgress; // 视频加载进度
	private FullScreenVideoView mVideoView; // 播放影片控件
	private ImageView palyBack, playOrPause, fullScreen;
	private RelativeLayout mTopView, mBottomView;
	private SeekBar mSeekBar;
	private TextView mPlayTime, totalTime;
	/**
	 * Pixel width of the display in its current orientation, refreshed by initScreenSize. The
	 * portrait player height is derived from it.
	 */
	public static int screenWidth = 0; // 屏幕宽度

	/**
	 * Starts true and follows the lock checkbox. When false, changeMovieWidthAndHeight hands
	 * orientation back to the sensor after each rotation.
	 */
	private Boolean isControllerLocked = true;
	/**
	 * Together with lastTimemCutListener this debounces changeMediaOrientation: a second call
	 * within 500 ms of the last accepted one is ignored.
	 */
	private static long CLICK_INTERVAL = 500;
	private long lastTimemCutListener;
	private CheckBox screenLock;

	/**
	 * Playback position in milliseconds, written by the handler each second and read by onPrepared
	 * to seek back after a reload. It is reset to 0 whenever a different episode is chosen, so the
	 * new episode starts at its beginning.
	 */
	public int playTime = 0;
	private static int screenHeight = 0;

	/**
	 * Both fields start with the same text. startMovie overwrites videoUrl, so onPause can tell
	 * whether any episode was loaded by comparing the two. onCompletion also compares videoUrl
	 * with the last entry of playUris.
	 */
	private String videoUrl = "http://download.example/mediaFile/sample.mp4";
	private String tempUrl = "http://download.example/mediaFile/sample.mp4";

	/**
	 * Created on the main thread when the activity is built, so the timer thread can route UI
	 * updates through it. Message 1 refreshes the clock and the seek bar, message 2 toggles the
	 * controller bars, and hideRunnable is also posted here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// A position of 0 means nothing has played yet, so the clock and the bar are held
				// at zero.
				if (mVideoView.getCurrentPosition() > 0) {
					if (mVideoView.isPlaying()) {
						videoProgress.setVisibility(View.INVISIBLE);
					}
					mPlayTime.setText(formatTime(mVideoView.getCurrentPosition()));
					// Percent played, multiplied before dividing so integer math keeps precision.
					// For example, 30,000 ms into a 120,000 ms video gives 3,000,000 / 120,000 =
					// 25.
					int progress = mVideoView.getCurrentPosition() * 100 / mVideoView.getDuration();
					playTime = mVideoView.getCurrentPosition();
					LogUtil.e(TAG, "playTime=" + playTime);
					mSeekBar.setProgress(progress);

					// Within the last 100 ms the display is reset to zero ahead of completion,
					// matching what onCompletion shows.
					if (mVideoView.getCurrentPosition() > mVideoView.getDuration() - 100) {
						mPlayTime.setText("00:00");
						mSeekBar.setProgress(0);
					}
					// Buffer progress is a percent too, on the same 0 to 100 scale as the main
					// progress set above.
					mSeekBar.setSecondaryProgress(mVideoView.getBufferPercentage());
				} else {
					mPlayTime.setText("00:00");
					mSeekBar.setProgress(0);
				}
				break;
			case 2:
				showOrHide();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Reply target for the comment bar. Empty strings mean a top-level comment;
	 * onClickCommentListItem sets both and onCancelComment clears them.
	 */
	private String commentUserID = "";
	private String commentID = "";
	/**
	 * Index highlighted in the playlist adapter, -1 until an episode is started.
	 * VideoGalleryAdapter reads it on every bind.
	 */
	private int cur_pos = -1;

	@Override
	protected void onPause() {
		super.onPause();

		// Uploads a play record only for a logged-in user and only after startMovie has replaced
		// videoUrl, so opening the page without playing sends nothing.
		if (SgkUserInfoUtil.userHasLogin(mContext) && !videoUrl.equals(tempUrl)) {
			PlayRecordService.startActionUploadPlayRecord(mContext, class_id);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the ticker before the activity goes away so it no longer posts progress messages
		// to mHandler.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_free_video_course_detail;
	}

	@Override
	protected void onInitView() {
		// Finds and sizes the player views first; they are separate from the page views found
		// below.
		initVideoView();
		loadingView = (LoadingView) findViewById(R.id.view_loading);
		video_select = (TextView) findViewById(R.id.tv_video_select);
		course_title = (TextView) findViewById(R.id.tv_free_video_course_title);
		viewHot_num = (TextView) findViewById(R.id.tv_view_num);
		zan_num = (TextView) findViewById(R.id.tv_zan_num);
		comment_num = (TextView) findViewById(R.id.tv_comment_num);
		collect_num = (TextView) findViewById(R.id.tv_collect_num);
		course_describe = (TextView) findViewById(R.id.tv_free_video_course_describe);
		tv_need_material = (TextView) findViewById(R.id.tv_need_material);
		tv_need_tools = (TextView) findViewById(R.id.tv_need_tools);
		tv_selling_package = (TextView) findViewById(R.id.tv_selling_package);
		tv_package_price = (TextView) findViewById(R.id.tv_package_price);
		ll_material_package = (LinearLayout) findViewById(R.id.ll_material_package);
		author_brief = (TextView) findViewById(R.id.tv_author_brief);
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
		buy_package = (TextView) findViewById(R.id.tv_material);
		package_and_store_top = findViewById(R.id.ll_go_to_package_and_store_top);
		go_to_host_store = (LinearLayout) findViewById(R.id.ll_go_to_host_store);
		commentNum = (TextView) findViewById(R.id.tv_free_video_detail_comment_num);
		listView = (FillListView) findViewById(R.id.list_free_video_detail_comment);
		img_course_detial_back = (ImageView) findViewById(R.id.img_course_detial_back);
		toComment = (TextView) findViewById(R.id.text_course_detail_comment);
		rl_toComment = (RelativeLayout) findViewById(R.id.rl_course_detail_comment);
		rl_toPraise = (RelativeLayout) findViewById(R.id.rl_praise);
		toPraise = (ImageView) findViewById(R.id.img_praise);
		toCollect = (ImageView) findViewById(R.id.img_collect);
		rl_toCollect = (RelativeLayout) findViewById(R.id.rl_collect);
		rl_shared = (RelativeLayout) findViewById(R.id.rl_shared);
		normalLayout = findViewById(R.id.ll_activity_course_detail_float_bottom);
		editLayout = findViewById(R.id.ll_activity_course_detail_float_bottom_edit);
		// The comment edit bar stays hidden until showEditLayout swaps it in for the normal bottom
		// bar.
		editLayout.setVisibility(View.INVISIBLE);

		commentInput = (EditText) findViewById(R.id.edit_common_bottom);
		commentSend = (Button) findViewById(R.id.btn_common_send);
		commentProgress = (ProgressBar) findViewById(R.id.progress_bar_send);
		cancelBtn = (Button) findViewById(R.id.btn_common_cancel);
		// Found inside editLayout, so this is the edit bar's back icon. onClickCommentListItem and
		// onCancelComment swap it with cancelBtn.
		backView = editLayout.findViewById(R.id.img_back);

		videoRecyclerView = (RecyclerView) findViewById(R.id.rv_video_list);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);// 设置 recyclerview 布局方式为横向布局
		videoRecyclerView.setLayoutManager(linearLayoutManager);

		nestedScrollView = (NestedScrollView) findViewById(R.id.nsv_free_course);
	}

	@Override
	protected void onInitData() {
		// The course id arrives as the "curriculum_id" extra. If it is missing or empty the page
		// shows a toast and closes without making any request.
		class_id = getIntent().getStringExtra("curriculum_id");
		if (!TextUtils.isEmpty(class_id)) {
			getVideoClassInfo();
		} else {
			ToastUtil.show(mContext, "获取课堂数据失败,请重新点击进入...");
			finish();
		}
	}

	/**
	 * Rebuilds playUris from the reply's video list, one URL per VideoBean. If the reply has no
	 * video list, playUris stays empty, mAdapter is not created and no item listener is set.
	 */
	private void initVideoData(VideoClassDetailInfo info) {
		playUris = new ArrayList<String>();

		if (info.getVideo() != null) {
			videoData = info.getVideo();
			for (VideoBean videoBean : videoData) {
				playUris.add(videoBean.getUrl());
			}
			mAdapter = new VideoGalleryAdapter(mContext, videoData);
		}

		// The episode selector is hidden only when there is exactly one video. With none it stays
		// visible.
		if (playUris.size() == 1) {
			video_select.setVisibility(View.GONE);
		}
		// The player area stays hidden until the user starts a video from the cover or the list.
		rl_palySpace.setVisibility(View.GONE);
		if (info.getVideo() != null) {
			videoRecyclerView.setAdapter(mAdapter);
			mAdapter.setOnItemClickListener(new RyItemClickListener() {

				@Override
				public void onItemClick(View view, int position) {
					// Sets both the highlight and the play index to the tapped episode, then
					// redraws the list so only that row shows as playing.
					cur_pos = position;
					currentPlay = position;
					mAdapter.notifyDataSetChanged();
					video_cover.setVisibility(View.VISIBLE);
					rl_palySpace.setVisibility(View.VISIBLE);
					// Clears the saved position so onPrepared does not seek the new episode to
					// where the old one stopped.
					playTime = 0;
					if (mVideoView.getCurrentPosition() > 0) {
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
	 * Loads the given URL into the player but does not start it: playback begins in onPrepared,
	 * which calls start. An empty URI keeps the previous path while still pausing and showing the
	 * player. When the course has a video_key, the URL is passed through Utils.getPlayUrl together
	 * with that key.
	 */
	private void startMovie(String uri) {
		if (!TextUtils.isEmpty(uri)) {
			videoUrl = uri;

			if (TextUtils.isEmpty(detailInfo.getVideo_key())) {
				mVideoView.setVideoPath(videoUrl);
			} else {
				mVideoView.setVideoPath(Utils.getPlayUrl(videoUrl, detailInfo.getVideo_key()));

			}
		}
		mVideoView.pause();
		mVideoView.requestFocus();
		rl_palySpace.setVisibility(View.VISIBLE);
		// 判断视频是否为首次播放
		if (playNum == 1) {
			playNum++;
		}
		// Shows the pause icon because the video is about to play once it is prepared.
		playOrPause.setImageResource(R.drawable.mediacontroller_pause);
	}

	/**
	 * Used by the player's back button in portrait: stops playback and hides the player area,
	 * leaving the cover visible.
	 */
	private void releasResourse() {
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
		rl_palySpace.setVisibility(View.GONE);
	}

	private void initVideoView() {
		video_cover = (RelativeLayout) findViewById(R.id.rl_free_video_course_cover);
		video_course_img = (ImageView) findViewById(R.id.iv_free_video_course_img);
		check_play_video = (ImageView) findViewById(R.id.iv_check_play_video);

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

		initScreenSize();
		LinearLayout.LayoutParams rlPlaySpacelp = (LinearLayout.LayoutParams) rl_palySpace.getLayoutParams();
		rlPlaySpacelp.width = LayoutParams.MATCH_PARENT;
		// 16:9 player height from the screen width: 1080 px wide gives (int)(1080 × 0.5625) = 607
		// px. The cover below gets the same size so the two swap without a jump.
		rlPlaySpacelp.height = (int) (screenWidth * 0.5625f);
		rl_palySpace.setLayoutParams(rlPlaySpacelp);

		LinearLayout.LayoutParams video_coverlp = (LinearLayout.LayoutParams) video_cover.getLayoutParams();
		video_coverlp.width = LayoutParams.MATCH_PARENT;
		video_coverlp.height = (int) (screenWidth * 0.5625f);
		video_cover.setLayoutParams(video_coverlp);

	}

	@Override
	protected void onRegistReceiver() {

	}

	@Override
	protected void onUnRegistReceiver() {

	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetLinstener() {

		mVideoView.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				boolean handled = false;
				// Both errors reload the current item, and onPrepared resumes at playTime.
				// Returning true stops VideoView from showing its own error dialog and
				// from firing the completion listener.
				if (extra == MediaPlayer.MEDIA_ERROR_IO || what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
					videoProgress.setVisibility(View.VISIBLE);
					// currentPlay still points at the failed item, so the same episode is
					// reloaded.
					startMovie(playUris.get(currentPlay));
					handled = true;
				}

				return handled;
			}

		});

		/**
		 * 点击事件的监听
		 */
		video_select.setOnClickListener(this);
		check_play_video.setOnClickListener(this);
		img_course_detial_back.setOnClickListener(this);
		rl_toComment.setOnClickListener(this);
		rl_toPraise.setOnClickListener(this);
		rl_toCollect.setOnClickListener(this);
		rl_shared.setOnClickListener(this);
		backView.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		commentSend.setOnClickListener(this);
		playOrPause.setOnClickListener(this);
		mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
		fullScreen.setOnClickListener(this);
		palyBack.setOnClickListener(this);
		// Touches on the video toggle the controller bars instead of reaching views behind the
		// player.
		mVideoView.setOnTouchListener(mTouchListener);

		// After the last episode, or when there is only one, the player stays stopped with the
		// play icon and a zeroed clock. Otherwise it moves on: with three episodes, finishing
		// index 0 sets currentPlay and cur_pos to 1, highlights that row and loads its URL.
		mVideoView.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				if (playUris != null) {
					// The last episode is detected by comparing URLs, not indices, so any episode
					// whose URL equals the last one's also counts as last.
					if (playUris.size() == 1 || videoUrl.equals(playUris.get(playUris.size() - 1))) {
						playOrPause.setImageResource(R.drawable.mediacontroller_play);
						mPlayTime.setText("00:00");
						mSeekBar.setProgress(0);
					} else {
						if (currentPlay < playUris.size() - 1) {
							currentPlay++;
							// 播放位置
							playTime = 0;
							mPlayTime.setText("00:00");
							mSeekBar.setProgress(0);
							videoProgress.setVisibility(View.VISIBLE);
							cur_pos = currentPlay;
							mAdapter.notifyDataSetChanged();
							startMovie(playUris.get(currentPlay));
						}

					}

				}
			}

		});

		// 准备好的监听
		mVideoView.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// Playback begins here, after the path set in startMovie has been prepared, and
				// then seeks to the saved position if there is one.
				mVideoView.start();
				if (playTime != 0) {
					mVideoView.seekTo(playTime);
				}
				// Removing first keeps a single pending hide, so the bars disappear 5 seconds
				// after the latest prepare.
				mHandler.removeCallbacks(hideRunnable);
				mHandler.postDelayed(hideRunnable, 5000);
				totalTime.setText(formatTime(mVideoView.getDuration()));
				if (mVideoView.isPlaying()) {
					videoProgress.setVisibility(View.INVISIBLE);
				}
				// Each prepare replaces the ticker, so reloads after an error or an episode change
				// do not stack timers.
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();// 实例化Timer类
				// The task runs on the Timer's own thread, so it only posts message 1 and leaves
				// all view work to mHandler. It fires at once and then every 1000 ms.
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						// 通过Handler更新UI
						mHandler.sendEmptyMessage(1);
					}
				}, 0, 1000);

			}

		});

		// Checked pins the orientation the screen has now; unchecked hands rotation back to the
		// full sensor. The background icon follows the state.
		screenLock.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				screenLock.setBackgroundResource(isChecked ? R.drawable.sgk_icon_lock : R.drawable.sgk_icon_unlock);

				screenLock.setChecked(isChecked);

				isControllerLocked = isChecked;

				// 设置是否锁定屏幕
				if (isChecked) {
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						// 竖屏时，不改变屏幕方向
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					} else {
						// 横屏时，不改变屏幕方向
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
				}
			}
		});
		// In landscape the page's scroll view swallows every touch, so the content cannot scroll
		// under the full-screen player. In portrait, touches pass through.
		nestedScrollView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Configuration configuration = getResources().getConfiguration();
				if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		/** 启动图片播放 */
		case R.id.iv_check_play_video:
			// The cover's play button always starts from the first episode and highlights it.
			currentPlay = 0;
			rl_palySpace.setVisibility(View.VISIBLE);
			if (playUris != null && !playUris.isEmpty()) {
				cur_pos = currentPlay;
				mAdapter.notifyDataSetChanged();
				startMovie(playUris.get(currentPlay));
			}
			break;

		/** 播放视频单选数据弹出按钮 */
		case R.id.tv_video_select:
			// Shows or hides the horizontal episode list.
			if (videoRecyclerView.getVisibility() == View.GONE) {
				videoRecyclerView.setVisibility(View.VISIBLE);
			} else {
				videoRecyclerView.setVisibility(View.GONE);
			}

			break;

		// 返回按钮
		case R.id.back_course_movie_details_btn:
			// In landscape the back button returns to portrait; in portrait it stops the video and
			// closes the player area.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				changeMediaOrientation();
			} else {
				releasResourse();
			}
			break;

		case R.id.play_course_movie_details_btn:

			// Pauses if playing. Otherwise, before the first load (playNum 1) it loads the current
			// episode; after that it resumes the paused player.
			if (mVideoView.isPlaying()) {

				mVideoView.pause();
				playOrPause.setImageResource(R.drawable.mediacontroller_play);
			} else {
				if (playNum == 1) {
					if (videoData != null && currentPlay < videoData.size()) {
						startMovie(videoData.get(currentPlay).getUrl());
					}
				} else {
					mVideoView.start();
				}
				playOrPause.setImageResource(R.drawable.mediacontroller_pause);
			}

			break;

		case R.id.full_screen_course_movie_details_iv:
			changeMediaOrientation();
			break;

		case R.id.img_course_detial_back:
			finish();
			break;
		case R.id.rl_course_detail_comment:
			showEditLayout();
			break;
		case R.id.rl_praise:
			onViewAnimation(toPraise);
			// The endpoint is the like or collect base with class_id appended.
			// onClickPraiseOrCollect tells the two apart by whether the URL contains "like".
			onClickPraiseOrCollect(SgkRequestAPI.VIDEO_CLASS_LIKE + class_id);
			break;
		case R.id.rl_collect:
			onViewAnimation(toCollect);
			onClickPraiseOrCollect(SgkRequestAPI.VIDEO_CLASS_COLLECT + class_id);
			break;
		case R.id.rl_shared:
			// Sharing is skipped until the detail data has loaded.
			if (detailInfo != null) {
				GoToOtherActivity.goToShare(ActivityFreeVideoCourseDetail.this, detailInfo.getHost_pic_ss(),
						detailInfo.getSubject(), detailInfo.getContent(), class_id, "class");
			}
			break;
		case R.id.img_back:
			// The edit bar's back icon runs the normal back handling and then closes the soft
			// keyboard.
			onBackPressed();
			InputManagerUtil.collapseSoftInputMethod(mContext, v);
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
	 * Opening the comment bar requires a login. Logged-out users are sent to the login page and
	 * the bars stay as they were.
	 */
	private void showEditLayout() {
		if (!SgkUserInfoUtil.userHasLogin(ActivityFreeVideoCourseDetail.this)) {
			GoToOtherActivity.go2Login(ActivityFreeVideoCourseDetail.this);
		} else {
			normalLayout.setVisibility(View.GONE);
			editLayout.setVisibility(View.VISIBLE);
		}
	}

	private void hideEditLayout() {
		normalLayout.setVisibility(View.VISIBLE);
		editLayout.setVisibility(View.GONE);
	}

	/**
	 * 获取屏幕尺寸
	 */
	private void initScreenSize() {
		// DisplayMetrics reports the size for the current orientation, so width and height swap
		// after a rotation. This is why changeMovieWidthAndHeight calls it again.
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/**
	 * 功能描述:显示或隐藏播放控制栏
	 */
	private void showOrHide() {

		// When the bottom bar is visible, both bars play leave animations and become INVISIBLE
		// when those end. Otherwise both become visible with entry animations and a hide is
		// scheduled 5 seconds later.
		if (mBottomView.getVisibility() == View.VISIBLE) {
			mBottomView.clearAnimation();
			Animation animation = AnimationUtils.loadAnimation(ActivityFreeVideoCourseDetail.this,
					R.anim.sgk_movie_bottom_leave_small);
			animation.setAnimationListener(new AnimationImp() {

				@Override
				public void onAnimationEnd(Animation animation) {
					super.onAnimationEnd(animation);
					mBottomView.setVisibility(View.INVISIBLE);
				}
			});
			mBottomView.setAnimation(animation);

			mTopView.clearAnimation();
			Animation mTopViewAnimation = AnimationUtils.loadAnimation(ActivityFreeVideoCourseDetail.this,
					R.anim.sgk_movie_top_leave_small);
			mTopViewAnimation.setAnimationListener(new AnimationImp() {

				@Override
				public void onAnimationEnd(Animation animation) {
					mTopView.setVisibility(View.INVISIBLE);
				}
			});
			mTopView.setAnimation(mTopViewAnimation);

		} else {
			mBottomView.setVisibility(View.VISIBLE);
			mBottomView.clearAnimation();
			Animation animation = AnimationUtils.loadAnimation(ActivityFreeVideoCourseDetail.this,
					R.anim.sgk_movie_bottom_entry_small);
			mBottomView.startAnimation(animation);
			// The repeated remove-and-post pair leaves exactly one pending hide at 5 seconds.
			mHandler.removeCallbacks(hideRunnable);
			mHandler.postDelayed(hideRunnable, 5000);

			mTopView.setVisibility(View.VISIBLE);
			Animation mTopViewAnimation = AnimationUtils.loadAnimation(ActivityFreeVideoCourseDetail.this,
					R.anim.sgk_movie_top_entry_small);
			mTopView.startAnimation(mTopViewAnimation);
			mHandler.removeCallbacks(hideRunnable);
			mHandler.postDelayed(hideRunnable, 5000);
		}
	}

	/**
	 * 功能描述:切换横竖屏
	 */
	private void changeMediaOrientation() {

		// Debounce: a second call within CLICK_INTERVAL of the last accepted one does nothing.
		// Otherwise the orientation is flipped and the resulting configuration change resizes the
		// player.
		if (System.currentTimeMillis() - lastTimemCutListener >= CLICK_INTERVAL) {
			lastTimemCutListener = System.currentTimeMillis();
			LogUtil.e(TAG, "screenWidth==" + screenWidth);
			LogUtil.e(TAG, "screenHeight==" + screenHeight);

			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

	/**
	 * Called when an orientation change is delivered to this activity without recreating it. The
	 * player is resized before the framework handles the new configuration.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		changeMovieWidthAndHeight();
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 改变videoview的宽高
	 */
	private void changeMovieWidthAndHeight() {
		initScreenSize();

		// Measured from the video view's current size before any new layout is applied, so the
		// ratio is that of the previous orientation's view.
		float mVideoAspectRatio = (float) mVideoView.getWidth() / mVideoView.getHeight();
		int videoWidth = mVideoView.getWidth();
		int videoHeight = mVideoView.getHeight();

		int spaceHeight = 0;
		int spaceWidth = 0;

		LinearLayout.LayoutParams rlPlaySpacelp = (LinearLayout.LayoutParams) rl_palySpace.getLayoutParams();

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			fullScreen.setBackgroundResource(R.drawable.medial_fullscreen);
			LogUtil.e(TAG, "竖屏");
			// 竖屏时改变视频的宽高
			spaceHeight = (int) (screenWidth * 0.5625f);
			spaceWidth = screenWidth;
			rlPlaySpacelp.width = LayoutParams.MATCH_PARENT;
			rlPlaySpacelp.height = spaceHeight;
			rl_palySpace.setLayoutParams(rlPlaySpacelp);

			// 推出全屏模式
			quitFullScreen();

		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			fullScreen.setBackgroundResource(R.drawable.medial_exitfullscreen);
			LogUtil.e(TAG, "横屏");
			// 横屏时改变视频的宽高
			spaceHeight = screenHeight;
			spaceWidth = screenWidth;
			rlPlaySpacelp.width = LayoutParams.MATCH_PARENT;
			rlPlaySpacelp.height = LayoutParams.MATCH_PARENT;
			rl_palySpace.setLayoutParams(rlPlaySpacelp);
			// 设置全屏模式
			setFullScreen();

		}

		// Fits the video view inside the player area while keeping its ratio. For example, a
		// 1080×608 view (ratio about 1.776) in a 2340×1080 landscape area (ratio about 2.167)
		// takes the full height 1080 and width round(1080 × 1.776) = 1918. A wider video would
		// take the full width instead.
		if (videoWidth != 0 && videoHeight != 0 && spaceWidth != 0 && spaceHeight != 0) {

			RelativeLayout.LayoutParams videoViewLp = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();

			float videoScale = mVideoAspectRatio;
			float spaceScale = (float) spaceWidth / spaceHeight;

			if (videoScale > spaceScale) {
				videoViewLp.width = spaceWidth;

				videoViewLp.height = Math.round((float) spaceWidth / videoScale);
			} else {
				videoViewLp.height = spaceHeight;
				videoViewLp.width = Math.round((float) spaceHeight * videoScale);
			}
			mVideoView.setLayoutParams(videoViewLp);
		}

		// A button rotation pins the orientation, so when the lock is off, rotation is handed back
		// to the sensor.
		if (!isControllerLocked) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		}
	}

	/**
	 * 退出全屏
	 */
	private void quitFullScreen() {
		// Undoes setFullScreen: clears the full-screen and no-limits window flags and shows the
		// normal bottom bar again.
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		normalLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置全屏
	 */
	private void setFullScreen() {
		// Hides both bottom bars and scrolls the page to the top so the player, which sits at the
		// top, fills the landscape screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		normalLayout.setVisibility(View.GONE);
		editLayout.setVisibility(View.GONE);
		nestedScrollView.scrollTo(0, 0);
	}

	/**
	 * Because showOrHide toggles, this acts as a hide only if the bars are visible when it fires.
	 */
	private Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			showOrHide();
		}
	};
	private OnSeekBarChangeListener mSeekBarChangeListener = new OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// While the user drags, the pending hide is cancelled so the bars stay visible. Once
			// the drag ends, the hide is scheduled again.
			mHandler.postDelayed(hideRunnable, 5000);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			mHandler.removeCallbacks(hideRunnable);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			if (fromUser) {
				// Maps the bar's percent back to milliseconds. For example, a 200,000 ms video at
				// progress 40 seeks to 80,000 ms. Only user drags seek, so updates from the
				// handler do not.
				int time = mVideoView.getDuration() * progress / 100;
				mVideoView.seekTo(time);
				videoProgress.setVisibility(View.VISIBLE);
			}

		}

	};
	/**
	 * Toggles the bars once per finger lift and returns true to consume every event on the video.
	 */
	private OnTouchListener mTouchListener = new OnTouchListener() {
		public boolean onTouch(View view, MotionEvent event) {
			// 手指移动的x坐标
			float moveX = event.getX();
			// 手指移动的y坐标
			float moveY = event.getY();
			int x = (int) moveX;
			int y = (int) moveY;
			switch (event.getAction()) {
			// 用户按下动作
			case MotionEvent.ACTION_DOWN:

				int dwonx = (int) moveX;
				int downy = (int) moveY;
				break;
			case MotionEvent.ACTION_UP:
				showOrHide();
				break;
			default:
				break;
			}
			return true;
		}

	};

	/**
	 * Formats milliseconds as mm:ss. The UTC zone keeps the local offset out of the result, and
	 * the hour is not shown, so 3,725,000 ms (1 h 2 min 5 s) prints as "02:05".
	 */
	private String formatTime(long time) {
		DateFormat formatter = new SimpleDateFormat("mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		return formatter.format(new Date(time));
	}

	/**
	 * 屏幕返回键监听
	 */
	@Override
	public void onBackPressed() {
		// 当视频处于全屏模式下按后退键，先推出全屏模式
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			changeMediaOrientation();
		} else {

			super.onBackPressed();
		}

	}

	/**
	 * Removes the comment from the shared list and refreshes the adapter at once, before the
	 * server replies, then posts the deletion.
	 */
	@Override
	public void onDelete(int position) {
		List<CommentBean> list = detailInfo.getComment();
		CommentBean comment = list.remove(position);
		String comment_id = comment.getComment_id();

		RequestParams params = new RequestParams();
		params.put("comment_id", comment_id);
		params.put("class_id", class_id);

		String url = SgkRequestAPI.CLASS_COMMENT_DEL;
		AsyncHttpUtil.doPost(mContext, url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				ClassCommentAddOrDel parent = JsonParseUtil.getBean(arg2, ClassCommentAddOrDel.class);

				// 解析失败时按删除成功处理,本地评论数减一
				switch (parent != null ? parent.getStatus() : 1) {
				case 1:
					if (parent != null) {
						if (TextUtils.isEmpty("" + parent.getData().getComment_num())) {
							int num = detailInfo.getComment_num() - 1;
							num = num < 0 ? 0 : num;
							detailInfo.setComment_num(num);
						}
						detailInfo.setComment_num(parent.getData().getComment_num());
					} else {
						int num = detailInfo.getComment_num() - 1;
						num = num < 0 ? 0 : num;
						detailInfo.setComment_num(num);
					}
					onRefreshList();
					break;

				default:
					ToastUtil.show(mContext, parent.getInfo());
					break;
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				LogUtil.e(TAG, arg2);
			}
		});

		// Runs right after the request is queued, so the row disappears before the reply arrives.
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Fills the page from the reply and then runs the section initialisers. initVideoData comes
	 * last; the player cannot start before it has built playUris.
	 */
	private void setActivityData(final VideoClassDetailInfo info) {
		loadingView.setVisibility(View.GONE);

		course_title.setText(info.getSubject());
		ImageLoadUtil.displayImageDef(mContext, info.getHost_pic_s(), video_course_img);
		course_describe.setText(info.getContent());
		tv_need_material.setText(info.getMaterial());
		tv_need_tools.setText(info.getTools());

		// When no material package is sold (if_sale_material 0), the whole package block is hidden
		// and its text is not set.
		if (info.getIf_sale_material() == 0) {
			ll_material_package.setVisibility(View.GONE);
		} else {
			tv_selling_package.setText(info.getMaterial_tools());
			tv_package_price.setText("￥" + info.getMaterial_price());
		}

		author_brief.setText(info.getTeacher_des());

		ImageLoadUtil.displayImageDef(mContext, info.getFace_pic(), class_host_head);
		SgkUserInfoUtil.initDarenVip(info.getIs_daren() + "", class_host_vip);
		class_host_name.setText(info.getUname());
		tv_teacher_course_count.setText(info.getTeacher_course_count() + "个图文教程");
		tv_teacher_video_count.setText(info.getTeacher_video_count() + "个视频教程");
		tv_teacher_circle_count.setText(info.getTeacher_circle_count() + "条手工圈");

		// A teacher with any VIP type gets the VIP icon and a narrower name (11 ems instead of 13)
		// to leave room for it. Type "2" also gets the red name and the yearly icon.
		if (info.getTeacher_vip_type() != null) {
			class_host_name.setMaxEms(11);
			iv_sgk_vip_icon.setVisibility(View.VISIBLE);
			if ("2".equals(info.getTeacher_vip_type())) {

				class_host_name.setTextColor(Color.parseColor("#ee554d"));
				iv_sgk_vip_icon.setImageResource(R.drawable.icon_sgk_vip_years);
			} else {
				iv_sgk_vip_icon.setImageResource(R.drawable.icon_sgk_vip);
				class_host_name.setTextColor(Color.parseColor("#000000"));
			}
		} else {
			class_host_name.setMaxEms(13);
			iv_sgk_vip_icon.setVisibility(View.GONE);
			class_host_name.setTextColor(Color.parseColor("#000000"));
		}

		teacher_header_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "course_video_freeVideoCourseDetail_goTo_userhome");

				GoToOtherActivity.goToUserHome((Activity) mContext, info.getUid());

			}
		});
		initViewAndCollect(info);
		initAttentionData(info);
		goToStoreBuy(info);
		initMarketItems(info);
		initCommentData(info);
		initBottom(info);
		initVideoData(info);

	}

	/**
	 * Fetches the course detail with class_id appended to the URL. The loading view stays up on
	 * failures, because onFinish hides it only when success was set.
	 */
	protected void getVideoClassInfo() {

		AsyncHttpUtil.doGet(mContext, SgkRequestAPI.VIDEO_CLASS_DETAIL + class_id, new TextHttpResponseHandler() {

			boolean success = false;

			@Override
			public void onStart() {
				loadingView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				GoToOtherActivity.go2UploadErrorLog(mContext, null,
						SgkRequestAPI.VIDEO_CLASS_DETAIL + class_id, responseString, null);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseJson) {
				LogUtil.e(responseJson);
				BeanVideoClassDetail classDetail = JsonParseUtil.getBean(responseJson, BeanVideoClassDetail.class);
				if (classDetail != null) {
					// Status 1 with non-null data is the only path that stores detailInfo and
					// fills the page. Other statuses are logged through the error-log upload and
					// shown as a toast.
					if (1 == classDetail.getStatus()) {
						VideoClassDetailInfo data = classDetail.getData();
						if (data != null) {
							detailInfo = data;
							setActivityData(data);
							success = true;
						}
					} else {
						GoToOtherActivity.go2UploadErrorLog(mContext, null, SgkRequestAPI.VIDEO_CLASS_DETAIL
								+ class_id, responseJson, null);
						ToastUtil.show(mContext, classDetail.getInfo());
					}
				} else {
					GoToOtherActivity.go2UploadErrorLog(mContext, null,
							SgkRequestAPI.VIDEO_CLASS_DETAIL + class_id, responseJson, null);
					ToastUtil.showNetWorkFailed(mContext);
				}
			}

			@Override
			public void onFinish() {
				if (success) {
					loadingView.setVisibility(View.GONE);
				}
			}
		});

	}

	/**
	 * is_guan 0 shows the red follow button; any other value shows the grey followed state. A tap
	 * swaps the button for a spinner until Common.onAttention reports a code.
	 */
	private void initAttentionData(final VideoClassDetailInfo data) {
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
						// Only codes 0, 1 and 2 are stored and redrawn. Any other code just
						// restores the button with its old state.
						switch (code) {
						case 0:
						case 1:
						case 2:
							data.setIs_guan(code);
							initAttention(mContext, add_attention, code);
							break;
						}
					}
				});
			}
		});
	}

	/**
	 * Codes 1 and 2 look the same (followed) and both record an analytics event. Code 0 shows the
	 * follow button.
	 */
	private void initAttention(Context context, TextView attention, int code) {
		switch (code) {
		case 0:
			attention.setTextColor(context.getResources().getColor(R.color.sgk_red_common_bg));
			attention.setText(R.string.sgk_add_attention);
			attention.setBackgroundResource(R.drawable.sgk_shape_attention_bg);
			break;
		case 1:
		case 2:
			MobclickAgent.onEvent(mContext, "course_video_freeVideoCourseDetail_attention");
			attention.setTextColor(context.getResources().getColor(R.color.sgk_gray_text));
			attention.setText(R.string.sgk_attentioned);
			attention.setBackgroundResource(R.drawable.sgk_shape_attention_bg_gray);
			break;
		}

	}

	/**
	 * Swaps the target with its spinner: show true hides the target and shows the bar, false does
	 * the reverse.
	 */
	private void showProgress(View target, ProgressBar progressBar, boolean show) {
		if (show) {
			target.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			target.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * info is the same object stored in detailInfo by getVideoClassInfo, so the adapter and later
	 * changes made through detailInfo act on the comments it returns.
	 */
	private void initCommentData(final VideoClassDetailInfo info) {
		/** 评论范围开始 */
		String size = String.valueOf(info.getComment_num());
		String commentText = String.format(mContext.getResources().getString(
				R.string.sgk_course_detail_comment_end_num), size);
		commentNum.setText(commentText);

		List<CommentBean> list = info.getComment();
		listAdapter = new AdapterVideoCourseComment(mContext, list, SHOW_LIST_MORE_LIMIT);
		listAdapter.setActionListener(this);
		// Marks the viewer as the course creator when the course uid equals the logged-in user's
		// id. With no uid, the creator flag is false.
		if (TextUtils.isEmpty(info.getUid())) {
			listAdapter.setCreater(false);
		} else {
			listAdapter.setCreater(info.getUid().equals(SgkUserInfoUtil.getUserId(mContext)));
		}
		listView.setAdapter(listAdapter);
		listView.setEmptyView(findViewById(R.id.view_course_detial_list_empty));

		AdapterView.OnItemClickListener onItemListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a comment starts a reply to its author, keyed by that comment's id.
				CommentBean comment = info.getComment().get(position);
				onClickCommentListItem(comment.getUsername(), "" + comment.getUser_id(), comment.getComment_id());
			}
		};

		listView.setOnItemClickListener(onItemListener);

		View more = findViewById(R.id.ll_list_look_at_more);
		// Uses the larger of the server count and the number of loaded comments. For example, a
		// count of 4 with 7 loaded gives 7, which shows the "more" row.
		int num = SGKTextUtil.getValue("" + info.getComment_num(), 0);
		if (list != null) {
			num = num > list.size() ? num : list.size();
		}
		if (num >= SHOW_LIST_MORE_LIMIT) {
			more.setVisibility(View.VISIBLE);
			more.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GoToOtherActivity.go2ClassCommentList(mContext, class_id);
				}
			});
		} else {
			more.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the bar as a reply only when the tapped author differs from the current reply target,
	 * so tapping the same author again does nothing. The back icon gives way to a cancel button,
	 * and the hint names the author.
	 */
	@Override
	public void onClickCommentListItem(String name, String id, String commentid) {
		if (TextUtils.isEmpty(commentUserID) || !commentUserID.equals(id)) {
			backView.setVisibility(View.INVISIBLE);
			cancelBtn.setVisibility(View.VISIBLE);
			String text = String.format(getString(R.string.sgk_course_commnet), name);
			InputManagerUtil.showSoftInputMethodAlways(ActivityFreeVideoCourseDetail.this, commentInput);
			commentInput.setText("");
			commentInput.setHint(text);
			commentUserID = id;
			commentID = commentid;
			showEditLayout();
		}
	}

	/**
	 * Posts either a top-level comment (touid and comment_id empty) or a reply to the stored
	 * target. The send button is replaced by a spinner until a reply arrives. Either way the reply
	 * target is cleared.
	 */
	public void onSendComment() {
		String comment = commentInput.getText().toString();
		RequestParams params = new RequestParams();
		params.put("class_id", class_id);
		params.put("touid", commentUserID);// 被回复的用户
		params.put("comment", comment);
		params.put("comment_id", commentID);
		canSendComment(false);
		AsyncHttpUtil.doPost(mContext, SgkRequestAPI.VIDEO_CLASS_COMMENT, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String body) {
				onCancelComment();
				commentInput.setText("");
				LogUtil.e(TAG, body);

				canSendComment(true);
				InputManagerUtil.collapseSoftInputMethod(mContext, commentInput);
				hideEditLayout();
				ClassCommentAddOrDel bean = JsonParseUtil.parseBean(body, ClassCommentAddOrDel.class);
				if (bean == null) {
					ToastUtil.show(mContext, R.string.sgk_tip_data_parse_error);
					GoToOtherActivity.go2UploadErrorLog(ActivityFreeVideoCourseDetail.this, null,
							SgkRequestAPI.VIDEO_CLASS_COMMENT, body, null);
				} else if (1 == bean.getStatus()) {
					// A new comment goes to the top of the shared list, and the count comes from
					// the server.
					detailInfo.getComment().add(0, bean.getData());
					detailInfo.setComment_num(bean.getData().getComment_num());
					onRefreshList();
				} else {
					LogUtil.e(TAG, bean.getInfo());
					GoToOtherActivity.go2UploadErrorLog(ActivityFreeVideoCourseDetail.this, null,
							SgkRequestAPI.VIDEO_CLASS_COMMENT, body, null);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String body, Throwable error) {
				onCancelComment();
				commentInput.setText("");
				LogUtil.e(TAG, body);
				canSendComment(true);
				InputManagerUtil.collapseSoftInputMethod(mContext, commentInput);
				GoToOtherActivity.go2UploadErrorLog(ActivityFreeVideoCourseDetail.this, null,
						SgkRequestAPI.VIDEO_CLASS_COMMENT, body, null);

			}
		});
	}

	/**
	 * true shows the send button and hides the spinner; false does the reverse.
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

	/**
	 * Resets the bar to a plain comment: no hint, no reply target, keyboard closed, back icon
	 * instead of cancel.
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
	 * Redraws both comment counters from detailInfo. Unlike initCommentData, the "more" row here
	 * depends on the count alone, not on the list size.
	 */
	public void onRefreshList() {
		String size = String.valueOf(detailInfo.getComment_num());
		String commentText = String.format(mContext.getResources().getString(
				R.string.sgk_course_detail_comment_end_num), size);
		commentNum.setText(commentText);
		toComment.setText(size);
		int num = detailInfo.getComment_num();
		View more = findViewById(R.id.ll_list_look_at_more);
		if (num >= SHOW_LIST_MORE_LIMIT) {
			more.setVisibility(View.VISIBLE);
		} else {
			more.setVisibility(View.GONE);
		}
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Seeds the like and collect flags and icons from the server (1 means set) and shows the
	 * comment count on the bottom bar.
	 */
	private void initBottom(VideoClassDetailInfo info) {
		toComment.setText("" + info.getComment_num());
		if (info.getIs_like() == 1) {// 看看用户是否点赞
			isLike = true;
			toPraise.setBackgroundResource(R.drawable.sgk_course_praise_pressed);
		} else {
			isLike = false;
			toPraise.setBackgroundResource(R.drawable.sgk_course_praise_normal);
		}
		if (info.getIs_collect() == 1) {
			isCollect = true;
			toCollect.setBackgroundResource(R.drawable.sgk_course_collect_pressed);
		} else {
			isCollect = false;
			toCollect.setBackgroundResource(R.drawable.sgk_course_collect_normal);
		}
	}

	/**
	 * @Description 处理点赞或者收藏
	 * 
	 * @param url
	 *            请求接口
	 */
	private void onClickPraiseOrCollect(final String url) {
		if (!SgkUserInfoUtil.userHasLogin(this)) {
			GoToOtherActivity.go2Login(this);
		} else {
			RequestParams params = new RequestParams();
			params.put("class_id", class_id);
			AsyncHttpUtil.doGet(mContext, url, params, new TextHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					BeanPraiseOrCollect bean = JsonParseUtil.parseBean(responseString, BeanPraiseOrCollect.class);
					if (bean == null) {
						ToastUtil.showNetWorkFailed(ActivityFreeVideoCourseDetail.this.mContext);
						GoToOtherActivity.go2UploadErrorLog(mContext, null, url, responseString, null);
					} else {
						if (url.contains("like")) {// 点赞
							onRefreshPraise(1 == bean.getStatus() ? true : false);
						} else {
							onRefreshCollect(1 == bean.getStatus() ? true : false);
						}
						if (1 != bean.getStatus() && -10002 != bean.getStatus()) {
							GoToOtherActivity.go2UploadErrorLog(ActivityFreeVideoCourseDetail.this, null, url,
									responseString, null);
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					GoToOtherActivity.go2UploadErrorLog(mContext, null, url, responseString, null);
				}
			});
		}
	}

	/**
	 * A successful request flips isLike and moves the count by one in the same direction. For
	 * example, not liked with 10 likes becomes liked with 11. A failed one only redraws the
	 * current state.
	 */
	private void onRefreshPraise(boolean flag) {
		if (!checkNull()) {
			int num = detailInfo.getLike_num();
			if (flag) {
				isLike = !isLike;
			}
			if (isLike) {
				toPraise.setBackgroundResource(R.drawable.sgk_course_praise_pressed);
				num += flag ? 1 : 0;
			} else {
				toPraise.setBackgroundResource(R.drawable.sgk_course_praise_normal);
				num -= flag ? 1 : 0;
			}
			detailInfo.setLike_num(num);
			zan_num.setText(String.format(mContext.getString(R.string.sgk_course_detail_praise_num), num));
		}
	}

	/**
	 * Same rule as onRefreshPraise, applied to the collect flag and collect_num.
	 */
	private void onRefreshCollect(boolean flag) {
		if (!checkNull()) {
			int num = detailInfo.getCollect_num();
			if (flag) {
				isCollect = !isCollect;
			}
			if (isCollect) {
				toCollect.setBackgroundResource(R.drawable.sgk_course_collect_pressed);
				num += flag ? 1 : 0;
			} else {
				toCollect.setBackgroundResource(R.drawable.sgk_course_collect_normal);
				num -= flag ? 1 : 0;
			}
			detailInfo.setCollect_num(num);
			collect_num.setText(String.format(mContext.getString(R.string.sgk_course_detail_collect_num), num));
		}
	}

	private void onViewAnimation(View v) {
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.sgk_view_shake);
		v.startAnimation(shake);
	}

	boolean checkNull() {
		return (null == detailInfo);
	}

	/**
	 * Formats the view, like, comment and collect counts into their string templates.
	 */
	private void initViewAndCollect(VideoClassDetailInfo info) {
		String viewSize = String.valueOf(info.getView());
		String viewStr = String.format(mContext.getResources().getString(R.string.sgk_course_detail_view_num),
				viewSize);

		viewHot_num.setText(viewStr);
		String zanSize = String.valueOf(info.getLike_num());
		String zanStr = String.format(mContext.getResources().getString(R.string.sgk_course_detail_praise_num),
				zanSize);
		zan_num.setText(zanStr);
		String commentSize = String.valueOf(info.getComment_num());
		String commentStr = String.format(mContext.getResources().getString(R.string.sgk_course_detail_comment_num),
				commentSize);
		comment_num.setText(commentStr);
		String collectSize = String.valueOf(info.getCollect_num());
		String collectStr = String.format(mContext.getResources().getString(R.string.sgk_course_detail_collect_num),
				collectSize);
		collect_num.setText(collectStr);

	}

	/**
	 * With materials on sale, the buy button is shown only when material_sale_state is "1", and it
	 * requires a login. A non-empty tbk enables the host store link; otherwise the link and its
	 * divider are hidden.
	 */
	private void goToStoreBuy(final VideoClassDetailInfo info) {
		if (info.getIf_sale_material() == 0) {
			buy_package.setVisibility(View.GONE);
			buy_package.setEnabled(false);
		} else {
			buy_package.setEnabled(true);
			if ("1".equals("" + info.getMaterial_sale_state())) {
				buy_package.setVisibility(View.VISIBLE);
			} else {
				buy_package.setVisibility(View.GONE);
			}
			buy_package.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (SgkUserInfoUtil.userHasLogin(mContext)) {
						GoToOtherActivity.gotoCurriculumGoodsOrderFill((Activity) mContext, class_id, "material");
					} else {
						GoToOtherActivity.goToLogin((Activity) mContext);
					}

				}
			});
		}

		if (!TextUtils.isEmpty(info.getTbk())) {
			go_to_host_store.setEnabled(true);
			go_to_host_store.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					BCGoToUtil.goToTBWeb((Activity) mContext, info.getTbk());
				}
			});
		} else {
			package_and_store_top.setVisibility(View.GONE);
			go_to_host_store.setVisibility(View.GONE);
			go_to_host_store.setEnabled(false);
		}
	}

	private void initMarketItems(final VideoClassDetailInfo info) {

		LinearLayout ll_course_detail_market = (LinearLayout) findViewById(R.id.ll_free_video_detail_market);
		// Side of each of the three square product images: screen width minus 40 dp, split three
		// ways. At 1080 px and density 3 that is (1080 − 120) / 3 = 320.
		int w = (DeviceUtil.getScrrenWidth(mContext) - DensityUtil.dip2px(mContext, 40)) / 3;

		View ll_free_video_detail_market_item_a = findViewById(R.id.ll_free_video_detail_market_item_a);

		// All three product slots start invisible, and each is shown only if the list has an item
		// for it.
		ll_free_video_detail_market_item_a.setVisibility(View.INVISIBLE);
		ImageView riv_course_market_image_a = (ImageView) ll_free_video_detail_market_item_a
				.findViewById(R.id.riv_course_market_image);
		riv_course_market_image_a.getLayoutParams().width = w;
		riv_course_market_image_a.getLayoutParams().height = w;

		TextView tv_course_market_title_a = (TextView) ll_free_video_detail_market_item_a
				.findViewById(R.id.tv_course_market_title);

		TextView tv_course_market_price_a = (TextView) ll_free_video_detail_market_item_a
				.findViewById(R.id.tv_course_market_price);
		TextView tv_course_market_buy_count_a = (TextView) ll_free_video_detail_market_item_a
				.findViewById(R.id.tv_course_market_buy_count);

		View ll_free_video_detail_market_item_b = findViewById(R.id.ll_free_video_detail_market_item_b);

		ll_free_video_detail_market_item_b.setVisibility(View.INVISIBLE);
		ImageView riv_course_market_image_b = (ImageView) ll_free_video_detail_market_item_b
				.findViewById(R.id.riv_course_market_image);
		riv_course_market_image_b.getLayoutParams().width = w;
		riv_course_market_image_b.getLayoutParams().height = w;

		TextView tv_course_market_title_b = (TextView) ll_free_video_detail_market_item_b
				.findViewById(R.id.tv_course_market_title);

		TextView tv_course_market_price_b = (TextView) ll_free_video_detail_market_item_b
				.findViewById(R.id.tv_course_market_price);
		TextView tv_course_market_buy_count_b = (TextView) ll_free_video_detail_market_item_b
				.findViewById(R.id.tv_course_market_buy_count);

		View ll_free_video_detail_market_item_c = findViewById(R.id.ll_free_video_detail_market_item_c);

		ll_free_video_detail_market_item_c.setVisibility(View.INVISIBLE);
		ImageView riv_course_market_image_c = (ImageView) ll_free_video_detail_market_item_c
				.findViewById(R.id.riv_course_market_image);
		riv_course_market_image_c.getLayoutParams().width = w;
		riv_course_market_image_c.getLayoutParams().height = w;

		TextView tv_course_market_title_c = (TextView) ll_free_video_detail_market_item_c
				.findViewById(R.id.tv_course_market_title);

		TextView tv_course_market_price_c = (TextView) ll_free_video_detail_market_item_c
				.findViewById(R.id.tv_course_market_price);
		TextView tv_course_market_buy_count_c = (TextView) ll_free_video_detail_market_item_c
				.findViewById(R.id.tv_course_market_buy_count);

		List<RecommendToolsBean> recommendTools = null;
		if (info.getRecommend_tools() != null && info.getRecommend_tools().size() > 0) {
			recommendTools = info.getRecommend_tools();
		} else {
			ll_course_detail_market.setVisibility(View.GONE);
		}
		// A tap anywhere on the market section opens the market list for this course's category.
		ll_course_detail_market.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ActivityMarketList.class);
				intent.putExtra("cate_child_id", "" + info.getNew_cate_id());
				intent.putExtra("cate_child_name", info.getCate_name());
				mContext.startActivity(intent);
			}
		});
		// A null or empty recommendation list leaves the section hidden.
		if (recommendTools == null) {
			ll_course_detail_market.setVisibility(View.GONE);
		} else {
			ll_course_detail_market.setVisibility(View.VISIBLE);

			// Rounds w to the nearest hundred. For example, 320 gives 300, and the image requested
			// ends in _300x300.jpg.
			int round_w = Math.round(w / 100f) * 100;
			RecommendToolsBean recommendTool;
			String url;
			if (recommendTools.size() > 0) {
				recommendTool = recommendTools.get(0);
				ll_free_video_detail_market_item_a.setVisibility(View.VISIBLE);
				tv_course_market_title_a.setText(recommendTool.getTitle());
				url = recommendTool.getPicurl() + "_" + round_w + "x" + round_w + ".jpg";
				ImageLoadUtil.displayImage(mContext, url, riv_course_market_image_a,
						ImageLoadUtil.getDefaultOptions());
				// getPrice is drawn struck through, with getYh_price shown beside it. The flag is
				// added on top of the paint's existing flags.
				tv_course_market_buy_count_a.getPaint().setFlags(tv_course_market_buy_count_a.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				tv_course_market_buy_count_a.setText("¥" + Utils.formatPrice(recommendTool.getPrice()));
				tv_course_market_price_a.setText("¥" + Utils.formatPrice(recommendTool.getYh_price()));
			}
			if (recommendTools.size() > 1) {
				recommendTool = recommendTools.get(1);
				ll_free_video_detail_market_item_b.setVisibility(View.VISIBLE);
				tv_course_market_title_b.setText(recommendTool.getTitle());
				url = recommendTool.getPicurl() + "_" + round_w + "x" + round_w + ".jpg";
				ImageLoadUtil.displayImage(mContext, url, riv_course_market_image_b,
						ImageLoadUtil.getDefaultOptions());
				tv_course_market_buy_count_b.getPaint().setFlags(tv_course_market_buy_count_b.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				tv_course_market_buy_count_b.setText("¥" + Utils.formatPrice(recommendTool.getPrice()));
				tv_course_market_price_b.setText("¥" + Utils.formatPrice(recommendTool.getYh_price()));
			}
			if (recommendTools.size() > 2) {
				recommendTool = recommendTools.get(2);
				ll_free_video_detail_market_item_c.setVisibility(View.VISIBLE);
				tv_course_market_title_c.setText(recommendTool.getTitle());
				url = recommendTool.getPicurl() + "_" + round_w + "x" + round_w + ".jpg";
				ImageLoadUtil.displayImage(mContext, url, riv_course_market_image_c,
						ImageLoadUtil.getDefaultOptions());
				tv_course_market_buy_count_c.getPaint().setFlags(tv_course_market_buy_count_c.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				tv_course_market_buy_count_c.setText("¥" + Utils.formatPrice(recommendTool.getPrice()));
				tv_course_market_price_c.setText("¥" + Utils.formatPrice(recommendTool.getYh_price()));
			}
		}
	}

	/**
	 * Empty listener, so callers override only onAnimationEnd.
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

	}

	/**
	 * Playlist adapter for the horizontal episode list. Each item view shares one click listener
	 * that reads the position from the view's tag. The playing row is chosen by the outer cur_pos,
	 * so the activity must call notifyDataSetChanged after changing it.
	 */
	public class VideoGalleryAdapter extends RecyclerView.Adapter<VideoGalleryAdapter.ViewHolder> implements
			OnClickListener {
		private LayoutInflater mInflater;
		List<VideoBean> mDatas;

		public VideoGalleryAdapter(Context context, List<VideoBean> datats) {
			mInflater = LayoutInflater.from(context);
			mDatas = datats;
		}

		private RyItemClickListener mOnItemClickListener = null;

		public void setOnItemClickListener(RyItemClickListener listener) {
			this.mOnItemClickListener = listener;
		}

		@Override
		public void onClick(View v) {
			// 注意这里使用getTag方法获取position
			if (mOnItemClickListener != null) {
				// The tag holds the position written at the last bind, which identifies the tapped
				// episode.
				mOnItemClickListener.onItemClick(v, (int) v.getTag());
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

		@Override
		public void onBindViewHolder(ViewHolder viewHolder, int position) {
			// Stores the position for onClick, because the adapter itself is the listener for
			// every item view.
			viewHolder.itemView.setTag(position);
			viewHolder.mTxt.setText("      " + mDatas.get(position).getSubject());
			// The row at cur_pos gets the playing icon and red text; all other rows get the normal
			// icon and grey text.
			if (position == cur_pos) {

				viewHolder.mImg.setBackgroundResource(R.drawable.icon_bofang_ing);
				viewHolder.mTxt.setTextColor(Color.rgb(238, 85, 77));
			} else {
				viewHolder.mImg.setBackgroundResource(R.drawable.icon_bofang_normal);
				viewHolder.mTxt.setTextColor(Color.rgb(80, 80, 80));
			}

		}

		public class ViewHolder extends RecyclerView.ViewHolder {

			public ViewHolder(View arg0) {
				super(arg0);
			}

			ImageView mImg;

			TextView mTxt;

		}
	}

}
