/*
 * Runs a queue of course sync jobs in a started Android service: each start intent adds a save,
 * publish or delete job, and jobs run one at a time on a private HandlerThread. A save or publish
 * job validates the local course and shows a foreground notification. It then chains cover upload,
 * step image upload, a cover colour lookup and the final form post, each stage calling the next
 * directly. Every path ends in handleSynchroResult, which updates the CourseDao record, broadcasts
 * a list refresh, drops the finished job from the head of the queue and starts the next one; an
 * empty queue stops the service. Progress text reaches the UI through runningState broadcasts, and
 * the shared failMsg field carries the message of whichever stage failed.
 */
package com.seltaro.crafter4Android.make.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivitySplash;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.make.bean.CourseCoverColor;
import com.seltaro.crafter4Android.make.bean.CoursemakeBusiness;
import com.seltaro.crafter4Android.make.dao.CourseDao;
import com.seltaro.crafter4Android.make.dao.domain.UserCourse;
import com.seltaro.crafter4Android.make.dao.domain.UserCourseStep;
import com.seltaro.crafter4Android.manager.ManagerBroadCast;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.ossupload.OssUploadUtil;
import com.seltaro.crafter4Android.utils.FileUtils;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.UploadImageCompressUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;

/**
 * 后台上传服务，用于教程保存，或者发布
 * 
 */
public class CourseSynchronService extends Service {
	/** 上传超时时间 */
	private final int TIME_OUT = 1000 * 25;


	/** 上传封面 */
	private final int UPLOADING_COVER = 0;
	/** 上传步骤图片 */
	private final int UPLOADING_STEPS = 1;
	/** 上传教程信息 */
	private final int UPLOADING_COURSEINFO = 2;
	/**
	 * Set to the service itself in onCreate and used for every DAO, HTTP, toast, notification and
	 * broadcast call.
	 */
	private Context context;
	/**
	 * coverBaseInfoImgStartTime is stamped in the base info post's onStart and read in its
	 * onFinish to log how long that post took.
	 */
	long coverImgStartTime = 0;
	long coverStepImgStartTime = 0;
	long coverBaseInfoImgStartTime = 0;
	
	/** 上传失败描述 */
	private String failMsg = "";

	/**
	 * Local paths stored as a standard (compressed) picture path get this prefix, so they go
	 * through FileUtils.realPath before being opened as a File.
	 */
	protected final String PREFIX_PATH = "file://";
	/**
	 * Built in creatNotification and handed to startForeground for the running job.
	 */
	private Notification notificationPublish;
	/**
	 * Group size for batcHandle, so 12 steps split into groups of 5, 5 and 2.
	 */
	private final int BATCH__NUMBER = 5;
	private CourseDao courseDao = null;
	/**
	 * Job queue whose head is the job in progress. The head stays in the list until
	 * handleSynchroResult removes it, so a size of one right after adding means nothing was
	 * running and the new job must be started.
	 */
	private LinkedList<CourseSynchTask> tasks;
	/** 任务在这个线程里依次执行，压缩与上传不占主线程；网络回调也回到这里 */
	private Handler taskHandler;

	/**
	 * The HandlerThread and its Handler must exist before any start command arrives, since
	 * onStartCommand posts every job to taskHandler; the shared HTTP timeout is set to TIME_OUT
	 * (25 000 ms) here and set back to 0 in onDestroy.
	 */
	@Override
	public void onCreate() {
		context = this;
		courseDao = CourseDao.getInstance(context);
		tasks = new LinkedList<CourseSynchTask>();
		HandlerThread taskThread = new HandlerThread(TAG);
		taskThread.start();
		taskHandler = new Handler(taskThread.getLooper());
		AsyncHttpUtil.setTimeOut(context, TIME_OUT);
		super.onCreate();
	}

	/**
	 * Returns null, so the service cannot be bound and only runs through start intents.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public boolean bindService(Intent service, ServiceConnection conn,
			int flags) {
		return super.bindService(service, conn, flags);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or one without a course id queues nothing; the release string is kept as
		// given and later sent to the server and compared with "yes" for the notification title.
		if (null != intent) {
			String couseId = intent.getStringExtra("coursemake_id");
			String release = intent.getStringExtra("coursemake_release");
			// The delete flag defaults to false when the extra is absent.
			boolean isDelete = intent.getBooleanExtra(
					"coursemake_delete_draft", false);

			if (!TextUtils.isEmpty(couseId)) {
				final CourseSynchTask synchTask = new CourseSynchTask();
				synchTask.setCourseID(couseId);
				synchTask.setRelease(release);
				synchTask.setDeleteTask(isDelete);
				
				// Queue changes run on the task thread, so adding the job and checking whether it
				// is the only one happen on the same thread as the removal in handleSynchroResult
				// and cannot interleave with it.
				taskHandler.post(new Runnable() {
					@Override
					public void run() {
						tasks.add(synchTask);
						if (1 == tasks.size()) {
							exeNextTask();
						}
					}
				});
			}
		}
		return super.onStartCommand(intent, Service.START_FLAG_REDELIVERY, startId);
	}

	/**
	 * Starts the job at the head of the queue without removing it. A delete job goes straight to
	 * the server delete; otherwise the pending steps are loaded and the course is validated first,
	 * and an invalid or missing course finishes the job as a failure so the queue moves on.
	 */
	private synchronized void exeNextTask() {
		if (0 != tasks.size()) {
			CourseSynchTask task = tasks.getFirst();
			String taskCourseID = task.getCourseID();
			String taskRelease = task.getRelease();
			// May be null when the course no longer exists locally; checkCourseValidity then
			// returns false and handleSynchroResult tolerates the null course.
			UserCourse course = courseDao.findCourse(taskCourseID);
			
			if (task.isDeleteTask()) {
				handleDeleteTask(taskCourseID,course);
				
			} else {
				// The steps loaded with the false flag become the single part uploaded by this
				// job.
				List<UserCourseStep> courseStepsNoSynchro = courseDao
						.findCourseSteps(taskCourseID, false);
				boolean isValidity = checkCourseValidity(taskRelease, course,
						courseStepsNoSynchro);
				if (isValidity) {
					// The notification and foreground state are set up before the uploads, which
					// run synchronously on the task thread and can take long.
					creatNotification(taskCourseID, taskRelease);
					handleSynchroTask(course, courseStepsNoSynchro,
							taskRelease);
				} else {
					// 如果数据不完整或不合法
					handleSynchroResult(false, course, false,
							"数据出错,教程信息不合法或不完整");
				}
			}
		} else {
			// No job left, so the service stops itself; onDestroy then resets the courses left
			// running and ends the task thread.
			stopSelf();
		}
	}

	/**
	 * Builds a notification titled "正在上传教程" when release is "yes" and "正在保存教程" otherwise; tapping
	 * it opens ActivitySplash. The course id must parse as an int because it is also the
	 * notification id that handleSynchroResult later cancels; a non-numeric id throws
	 * NumberFormatException here.
	 */
	private void creatNotification(String courseID, String release) {
		// 创建通知
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String contentTitle = new StringBuilder().append("正在")
				.append(release.equals("yes") ? "上传" : "保存").append("教程").toString();
		String contentText = "请勿关闭，保证程序后台运行";
		int icon = R.drawable.sgk_icon;
		// 定义一个通知
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context).setSmallIcon(icon).setContentTitle(contentTitle)
				.setContentText(contentText).setAutoCancel(true);
		// 点击通知时从启动 Activity 进入程序
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addNextIntent(new Intent(this, ActivitySplash.class));
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		notificationPublish = mBuilder.build();

		int intCourseID = Integer.parseInt(courseID);
		// 设置此服务为前台服务
		startForeground(intCourseID, notificationPublish);

	}
	

	/**
	 * Delete jobs skip validation and the notification; local cleanup happens in
	 * handleSynchroResult once the server call finishes.
	 */
	private void handleDeleteTask(String courseID, UserCourse course) {
		deletCourse(courseID, course);

	}


	/**
	 * 开始执行同步任务
	 * 
	 * @param course
	 * @param courseSteps
	 * @param release
	 */
	private void handleSynchroTask(UserCourse course,List<UserCourseStep> courseSteps,String release) {
		// The whole list of pending steps goes in as one part, with the next index and both retry
		// counters at zero.
		RunningPackage runningPackage = new RunningPackage(course, courseSteps, 0,
				release, 0, 0);
		// 封面图已在服务器上时不再上传封面图片
		if (course.getCoverGaussianblurPath().contains("imgs.craftsite.example")
				|| (!TextUtils.isEmpty(course.getCoverStandardPath())
						&& (course.getCoverStandardPath().contains(
								"imgs.craftsite.example") || course
								.getCoverStandardPath().contains("cover.jpg")))) {
			// The cover counts as already uploaded when the blurred cover path is on the image
			// host, or the standard cover path is on the host or contains cover.jpg; the cover
			// stage is then skipped and step images are handled next.
			uploadCourseInfo(runningPackage);
		} else {
			uploadCoverStandardInfo(runningPackage);
		}
	}
	
	/**
	 * 上传封面信息的标准封面图
	 * @param runningPackage 运行包
	 */
	private void uploadCoverStandardInfo(RunningPackage runningPackage) {
		// Picks the cover file in three tries: the path held in the Gaussian blur field, then a
		// freshly compressed copy of the original cover, then the original cover file itself. Any
		// exception while choosing is printed and leaves whatever file was found so far.
		UserCourse course = runningPackage.getCourse();
		File upLoadCoverFile = null;
		try {
			String coverPath = course.getCoverPath();
			String realCoverStandardPath = FileUtils.realPath(course.getCoverGaussianblurPath());
			if (!TextUtils.isEmpty(realCoverStandardPath)) {
				upLoadCoverFile = new File(realCoverStandardPath);
			}
			if (FileUtils.checkFileNull(upLoadCoverFile)) {
				// 压缩封面原图
				String realCoverPath = FileUtils.realPath(coverPath);
				if (!TextUtils.isEmpty(realCoverPath)) {
					List<String> realCoverPathList = new ArrayList<String>();
					realCoverPathList.add(realCoverPath);
					HashMap<String, String> correctPathes = UploadImageCompressUtil
							.syncCompressCourseImages(context, realCoverPathList,
									3);
					// The compressor returns a map from input path to output path; a missing entry
					// means no compressed copy, and the standard path is left as it was.
					String newRealCoverStandardPath = correctPathes.get(realCoverPath);
					if (!TextUtils.isEmpty(newRealCoverStandardPath)) {
						course.setCoverStandardPath(PREFIX_PATH + newRealCoverStandardPath);
						upLoadCoverFile = new File(newRealCoverStandardPath);
					}
					
				}
			}
			if (FileUtils.checkFileNull(upLoadCoverFile)) {// 取原图路径
				// Last resort: the original cover is sent, and its unchanged path is stored as the
				// standard path only if the file exists.
				upLoadCoverFile = new File(FileUtils.realPath(coverPath));
				if (!FileUtils.checkFileNull(upLoadCoverFile)) {
					course.setCoverStandardPath(coverPath);// 将默认图片数据库中保存为原图片的path
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 是否有封面图地址，如果有，就上传封面图信息，如果没有进行提示
		if (!FileUtils.checkFileNull(upLoadCoverFile)) {
			RequestParams params = new RequestParams();
			params.put(PostKey.hand_id, course.getCourseId());
			// -----------封面类型---------------
			params.put(PostKey.cover_type, COVER_TYPE_NORMAL);
			try {
				params.put(PostKey.cover, upLoadCoverFile);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}

			// Logs the size in KB, e.g. a 307 200 byte file logs 300.0.
			LogUtil.e(TAG, "封面图片上传---size/kb："
					+ (upLoadCoverFile.length()) / 1024f);
			// 上传封面
			upCoverImgeRunnable(params, upLoadCoverFile,
					runningPackage, COVER_TYPE_NORMAL);
		} else {
			// With no usable cover file the job ends as a failure carrying the cover error text,
			// and the queue moves on.
			failMsg = "封面上传失败---";
			failMsg += "封面图获取失败,请重新选择封面图";
			handleSynchroResult(false, runningPackage.getCourse(), false,
					failMsg);
		}
	}

	/**
	 * 将步骤按照五个一组的顺序分割，最后一组放余下的步骤
	 * @param courseSteps 被分割的步骤
	 * @return 分割成功的步骤列表
	 */
	private ArrayList<List<UserCourseStep>> batcHandle(List<UserCourseStep> courseSteps) {
		// Null or empty input returns an empty list. Otherwise the group count is size/5 rounded
		// up and each group is a new ArrayList copied from a subList: 12 steps give remainder 2
		// and groups [0,5), [5,10), [10,12); 10 steps give remainder 0 and two full groups, the
		// last being [5,10).
		ArrayList<List<UserCourseStep>> partList = new ArrayList<List<UserCourseStep>>();
		if (null != courseSteps && 0 != courseSteps.size()) {

			int remainder = courseSteps.size() % BATCH__NUMBER;
			int part = 0;
			// 如果能够整除直接分为需要的组数
			if (0 == remainder) {
				part = courseSteps.size() / BATCH__NUMBER;
			} else {
				// 如果不能够整除多出一组来放多余的值
				part = courseSteps.size() / BATCH__NUMBER + 1;

			}

			for (int i = 0; i < part; i++) {

				int startSub = 0;
				int endSub = 0;
				// Only the last group can be short, and only when the remainder is non-zero.
				if (i == part - 1) {
					startSub = i * BATCH__NUMBER;
					if (0 == remainder) {
						endSub = startSub + BATCH__NUMBER;
					} else {
						endSub = startSub + remainder;
					}
				} else {
					startSub = i * BATCH__NUMBER;
					endSub = (i + 1) * BATCH__NUMBER;
				}
				ArrayList<UserCourseStep> stepsPart = new ArrayList<UserCourseStep>(
						courseSteps.subList(startSub, endSub));
				partList.add(stepsPart);
			}
		}

		return partList;
	}

	/**
	 * 上传教程信息
	 * 
	 * @param runningPackage 运行包
	 */
	@SuppressLint("UseSparseArrays")
	private void uploadCourseInfo(RunningPackage runningPackage) {
		// 标记错误在步骤图片中
		failMsg = failMsg.contains("步骤图片上传失败---") ? failMsg : "步骤图片上传失败---";
		// For each step in the current part, picks one file keyed by step index. An image already
		// on the host is kept as its URL, an existing compressed copy is reused, and otherwise the
		// picture is compressed now. With no file picked (no steps, or none with a usable
		// picture), it goes straight to the base info upload.
		HashMap<Integer, String> upfiles = new HashMap<Integer, String>();
		if (runningPackage.getPartSteps() != null && runningPackage.getPartSteps().size() > 0) {
			List<UserCourseStep> nextPart = runningPackage.getPartSteps();
			if (nextPart != null && nextPart.size() > 0) {
				// 循环挑出需要上传的文件，判断是否压缩过
				for (int i = 0; i < nextPart.size(); i++) {
					UserCourseStep courseStep = nextPart.get(i);
					if (courseStep != null) {
						String picPath = courseStep.getStepPicPath();
						if(!TextUtils.isEmpty(picPath)){
							// 已在服务器上的图片不做任何处理
							if (picPath.contains("imgs.craftsite.example")) {
								// The host URL itself is stored as the value, so it goes to the
								// uploader alongside the local file paths.
								upfiles.put(courseStep.getStepIndex(), picPath);
							} else {
								// 判断是否有被压缩过的文件，如果有则用压缩文件路径，如果没有，进行压缩处理
								String realStandardPicPath = FileUtils
										.realPath(courseStep
												.getStandardStepPicPath());
								// A compressed copy recorded earlier is reused only if the file
								// still exists; otherwise the step falls through to compressing
								// the original again.
								if (!TextUtils.isEmpty(realStandardPicPath)) {
									File file = new File(realStandardPicPath);
									if (!FileUtils.checkFileNull(file)) {
										upfiles.put(courseStep.getStepIndex(),
												file.getPath());
										continue;
									}
								}
								// 没有被压缩文件
								String realStepPicPath = FileUtils
										.realPath(picPath);
								if (!TextUtils.isEmpty(realStepPicPath)) {
									List<String> realCoverPathList = new ArrayList<String>();
									realCoverPathList.add(realStepPicPath);
									HashMap<String, String> correctPathes = UploadImageCompressUtil
											.syncCompressCourseImages(
													context,
													realCoverPathList,
													3);
									String realStepStandardPicPath = correctPathes
											.get(realStepPicPath);
									if (TextUtils
											.isEmpty(realStepStandardPicPath)) {
										// 压缩文件生成失败，上传原路径文件
										realStepStandardPicPath = realStepPicPath;
									}
									courseStep
											.setStandardStepPicPath(PREFIX_PATH
													+ realStepStandardPicPath);
									File file = new File(
											realStepStandardPicPath);
									if (!FileUtils.checkFileNull(file)) {
										upfiles.put(courseStep.getStepIndex(),
												file.getPath());
									}

								}
							}
						}
					}

				}
			}
		}

		// Each picked path is also put into the form under its step index and copied into
		// imagePath keyed by the same index.
		if (upfiles.size() > 0) { // 如果有步骤图片要上传，上传图片
			RequestParams params = new RequestParams();
			params.put(PostKey.hand_id, runningPackage.getCourse().getCourseId());
			long totalSize = 0;
			int j = 0;
			HashMap<Integer, String> imagePath = new HashMap<Integer, String>();
			for (Map.Entry<Integer, String> fileEntry : upfiles.entrySet()) {
				j++;
				totalSize = totalSize + fileEntry.getValue().length();
				params.put(fileEntry.getKey().toString(), fileEntry.getValue());
				imagePath.put(Integer.parseInt(fileEntry.getKey().toString()),
						fileEntry.getValue());
			}
			// The TreeMap orders entries by ascending step index, e.g. keys 7, 2, 5 iterate as 2,
			// 5, 7; upStepsImgesRunnable relies on this order to match returned keys to steps.
			Map<Integer, String> sortMap = new TreeMap<Integer, String>(
					new Comparator<Integer>() {
						@Override
						public int compare(Integer lhs, Integer rhs) {
							return lhs.compareTo(rhs);
						}
					});

			sortMap.putAll(imagePath);
			upStepsImgesRunnable(params, sortMap, runningPackage, false);
		} else {
			// With no step picture to send, the step stage is skipped and the base info is posted
			// directly.
			uploadCourseBaseInfo(runningPackage);
		}

	}


	/**
	 * 上传教程的基本信息，将已上传的步骤数据加上服务端返回的图片访问地址放入requestParams进行上传
	 * @param runningPackage
	 */
	private void uploadCourseBaseInfo(RunningPackage runningPackage) {
		// Builds the full form from the database rather than from the running package. Every step
		// returned with the true flag becomes a {pic, content} entry in the step JSON, with an
		// empty pic unless the step is marked synchronised.
		UserCourse course = runningPackage.getCourse();
		RequestParams params = new RequestParams();
		List<UserCourseStep> findCourseSteps = courseDao.findCourseSteps(
				course.getCourseId(), true);
		List<HashMap<String, String>> steps = null;
		if (findCourseSteps != null && findCourseSteps.size() != 0) {
			steps = new LinkedList<HashMap<String, String>>();
			for (UserCourseStep step : findCourseSteps) {

				HashMap<String, String> item = new HashMap<String, String>();
				String imageUri = "";
				if (step.isStepSynchron()) {
					imageUri = step.getStandardStepPicPath();
				}
				String setpDesc = step.getStepDes();
				// Only the image key is sent, so a host URL ending in a/b.jpg is sent as a/b.jpg.
				if (imageUri.contains("http://imgs.craftsite.example/")) {
					imageUri = imageUri.replace("http://imgs.craftsite.example/",
							"");
				}
				item.put(PostKey.step_pic, imageUri);
				item.put(PostKey.step_des, setpDesc);
				steps.add(item);
			}
		}
		
		// When no step is found, the step field is left out of the form entirely.
		if (steps != null && steps.size() != 0) {
			String stepsInfoJson = JSON.toJSONString(steps);
			params.put(PostKey.step_json, stepsInfoJson);
		}
		
		params.put(PostKey.hand_id, course.getCourseId());
		params.put(PostKey.release, runningPackage.getRelease());
		params.put(PostKey.title, course.getTitle());
		params.put(PostKey.breif, course.getBreif());
		params.put(PostKey.cate_one, course.getCateId());
		params.put(PostKey.cate_two, course.getCateId2());
		params.put(PostKey.material, course.getMaterialsJson());
		params.put(PostKey.tools, course.getToolsJson());

		// The stripped cover key is written back to the course object, so the colour URL below is
		// built from the key; both branches send the cover path as it then stands.
		if (course.getCoverStandardPath().contains(
				"http://imgs.craftsite.example/")) {
			// 去掉地址前缀，只保留图片key
			course.setCoverStandardPath(course.getCoverStandardPath().replace(
					"http://imgs.craftsite.example/", ""));
			params.put(PostKey.cover, course.getCoverStandardPath());
		} else {
			params.put(PostKey.cover, course.getCoverStandardPath());
		}

		params.put(PostKey.difficulty, course.getDifficut());
		params.put(PostKey.coast_time, course.getCoastTime());
		params.put(PostKey.tip_content, course.getTips());
		// 购物车信息
		CoursemakeBusiness business = new CoursemakeBusiness();
		// Sale flags go into the business JSON as the strings "1" and "0".
		business.setIs_sale_material(course.isMtSell() ? "1" : "0");
		business.setIs_sale_pro(course.isProductSell() ? "1" : "0");
		business.setPrice_material(course.getMtPrice());
		business.setPrice_pro(course.getProductPrice());
		String businessJson = JSON.toJSONString(business);
		params.put(PostKey.business, businessJson);
		// For a cover key a/c.jpg the lookup URL is the host prefix, then a/c.jpg, then @imageAve.
		String imageUrl = "http://imgs.craftsite.example/"
				+ course.getCoverStandardPath() + "@imageAve";
		getRGB(imageUrl, params, runningPackage);

	}


	/**
	 * 获取封面图的主色
	 * @param imageUrl 封面图网络访问路径
	 * @param params 数据
	 * @param runningPackage 运行包
	 */
	private void getRGB(String imageUrl, final RequestParams params, final RunningPackage runningPackage) {
		// Either outcome goes on to the form post, so a failed lookup only omits the colour. On
		// success a value such as 0x3A5F0B is sent as #3A5F0B under host_pic_color; an unparsable
		// body or empty RGB also omits it.
		AsyncHttpUtil.getHttpClient(context).get(context, imageUrl,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						upCourseInfoRunnable(params, runningPackage);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						CourseCoverColor color = JsonParseUtil.parseBean(
								responseString, CourseCoverColor.class);
						if (color != null) {
							if (!TextUtils.isEmpty(color.RGB)) {
								String color_value = color.RGB.replace("0x", "#");
								params.put(PostKey.cover_color, color_value);
							}
						}
						upCourseInfoRunnable(params, runningPackage);
					}

				});
	}

	/**
	 * 上传封面线程
	 * @param requestParams 数据
	 * @param upLoadCoverFile 封面大图文件
	 * @param runningPackage 运行包
	 * @param pic_type 上传封面图类型
	 */
	private void upCoverImgeRunnable(RequestParams requestParams, File upLoadCoverFile/*封面大图文件*/,
			RunningPackage runningPackage, final int pic_type) {
		// 上传了的封面数，用于进度计算
		int synchronCoverNumber = 0;
		// Reports cover progress as 0 of 2, or 1 of 2 (50.0%) when the course is already flagged
		// as cover-synchronising. The single cover file is then uploaded synchronously on the task
		// thread, and a null key list fails the job.
		UserCourse mCourse = runningPackage.getCourse();
		if (mCourse.isCoverSynchroning()) {
			synchronCoverNumber = 1;
		}
		runningState(mCourse.getCourseId(), UPLOADING_COVER,
				synchronCoverNumber/*已上传封面数*/, 2/*上传封面总数*/, false);
		
		// Set before the upload so a null result reports the cover error text.
		failMsg = "封面上传失败---";
		// 网络访问
		ArrayList<String> imagePath = new ArrayList<String>();
		imagePath.add(upLoadCoverFile.getPath());
		ArrayList<String> uploadKeys = OssUploadUtil.syncUploadImages(context,
				mCourse.getUserId(), mCourse.getCourseId(),
				System.currentTimeMillis(),
				2/*封面类型*/, imagePath);
		if (uploadKeys == null) { // 上传失败: 任务以失败结束, 队列往下走
			handleSynchroResult(false, mCourse, false, failMsg);
			return;
		}
		UserCourse course = mCourse;
		// coverPath takes the previous standard path, the local file that was sent, before the
		// returned key replaces the standard path and the course is flagged and saved.
		course.setCoverPath(course.getCoverStandardPath());
		//上传服务器成功
		course.setCoverStandardPath(uploadKeys.get(0));
		course.setCoverSynchroning(true);
		courseDao.addCourse(course);
		// Progress then shows 100.0% and the step stage follows in the same call chain.
		runningState(mCourse.getCourseId(), UPLOADING_COVER, 2/*已上传封面总数*/, 2/*上传封面总数*/, false);
		uploadCourseInfo(runningPackage);
		
	}

	/**
	 * 上传步骤图片线程
	 * @param requestParams 数据
	 * @param imagePath 图片地址
	 * @param runningPackage 运行包
	 * @param coverOrSteps 标记
	 */
	private void upStepsImgesRunnable(RequestParams requestParams,
			Map<Integer, String> imagePath,
			RunningPackage runningPackage, boolean coverOrSteps) {

		// Progress is the number of synchronised steps against the course's step count, e.g. 3 of
		// 8 shows 37.5%.
		UserCourse userCourse = runningPackage.getCourse();
		// 步骤图片进度
		int totalStepNumber = userCourse.getCourseStepNumber();
		int synchronStepNumber = courseDao.findCourseStepsNumber(
				userCourse.getCourseId(), true);
		runningState(userCourse.getCourseId(), UPLOADING_STEPS,
				synchronStepNumber, totalStepNumber, false);
		// 图片批量上传

		ArrayList<String> uploadKeys = OssUploadUtil.syncUploadCourseImages(
				context, userCourse.getUserId(), userCourse.getCourseId(),
				System.currentTimeMillis(),
				3/* 步骤图片 */, imagePath);
		if (uploadKeys == null) { // 上传失败: 任务以失败结束, 队列往下走
			handleSynchroResult(false, userCourse, false, failMsg);
			return;
		}
		// 修改url地址
		for (int i = 0; i < uploadKeys.size(); i++) {
			// Keys are reduced to the part after the host prefix, as the form expects.
			if (uploadKeys.get(i).contains("http://imgs.craftsite.example/")) {
				uploadKeys.set(i, uploadKeys.get(i).replace(
						"http://imgs.craftsite.example/", ""));
			}
		}
		
		List<UserCourseStep> currentPart = runningPackage.getPartSteps();
		int i = 0;
		// Upload keys come in the order of imagePath, by step index; the current part is sorted by
		// step index too, so the i-th key goes to the next step that has a picture in imagePath.
		for (String resultItem : uploadKeys) {
			// Example: part steps with indices 1, 2, 3 and pictures for 1 and 3 give keys k1, k2,
			// so k1 goes to step 1, step 2 is skipped, and k2 goes to step 3.
			while (!imagePath.containsKey(currentPart.get(i).getStepIndex())) {
				i++;// 跳过没有图片上传的步骤
			}
			UserCourseStep courseStep = currentPart.get(i + 0);
			// Each matched step is marked synchronised, and its picture, thumbnail and standard
			// paths all become the returned key.
			courseStep.setStepSynchron(true);
			courseStep.setStepPicPath(resultItem);
			courseStep.setStepThumb(resultItem);
			courseStep.setStandardStepPicPath(resultItem);
			i++;
		}
		// The whole part is saved, skipped steps unchanged, before progress is recomputed from the
		// database and the base info stage starts.
		courseDao.addCourseSteps(currentPart);
		UserCourse userCourse_finish = runningPackage.getCourse();
		int totalStepNumber_finish = userCourse.getCourseStepNumber();
		int synchronStepNumber_finish = courseDao.findCourseStepsNumber(
				userCourse_finish.getCourseId(), true);
		runningState(userCourse.getCourseId(), UPLOADING_STEPS, synchronStepNumber_finish,totalStepNumber_finish, false);
		uploadCourseBaseInfo(runningPackage);

	}

	/**
	 * 上传基本信息线程
	 * @param requestParams 数据
	 * @param runningPackage 运行包
	 */
	private void upCourseInfoRunnable(final RequestParams requestParams,
			final RunningPackage runningPackage) {
		// Posts the form to COURSEMAKE_CREATE_SAVE_NEW. Each attempt resets failMsg and uses a new
		// handler whose success flag starts false, so only a response with status 1 counts. A
		// non-1 status, an unparsable or empty body, or a network failure appends detail to
		// failMsg and opens the upload error log.
		final UserCourse course = runningPackage.getCourse();
		runningState(course.getCourseId(), UPLOADING_COURSEINFO, 0, 1,
				false);
		failMsg = "教程基本信息上传失败---";
		/** 网络访问数据回调 */
		AsyncHttpUtil.doPost(context, SgkRequestAPI.COURSEMAKE_CREATE_SAVE_NEW,
				requestParams, new TextHttpResponseHandler() {
					private boolean success = false;

					@Override
					public void onStart() {
						coverBaseInfoImgStartTime = System.currentTimeMillis();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						if (!TextUtils.isEmpty(responseBody)) {
							BaseSerializableBean result = JsonParseUtil
									.getBean(responseBody,
											BaseSerializableBean.class);
							if (result != null) {
								if (1 == result.getStatus()) {
									success = true;
									failMsg = "<" + course.getTitle() + ">"
											+ "发布成功!";
								} else {
									failMsg = failMsg + result.getInfo();
									GoToOtherActivity.go2UploadErrorLog(
											context, requestParams.toString(),
											SgkRequestAPI.COURSEMAKE_CREATE_SAVE,
											responseBody,null);
								}
							} else {
								failMsg = failMsg + "服务器异常" + responseBody;
								GoToOtherActivity.go2UploadErrorLog(context,
										requestParams.toString(),
										SgkRequestAPI.COURSEMAKE_CREATE_SAVE,
										responseBody,null);
							}
						} else {
							failMsg = failMsg + "服务器异常";
							GoToOtherActivity.go2UploadErrorLog(context,
									requestParams.toString(),
									SgkRequestAPI.COURSEMAKE_CREATE_SAVE,
									responseBody,null);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						failMsg = failMsg
								+ (TextUtils.isEmpty(responseString) ? "网络访问失败"
										: responseString);
						GoToOtherActivity.go2UploadErrorLog(context,
								requestParams.toString(),
								SgkRequestAPI.COURSEMAKE_CREATE_SAVE,
								responseString,null);
					}

					@Override
					public void onFinish() {
						LogUtil.e(TAG, "教程基本信息上传--" + "time："
								+ (System.currentTimeMillis() - coverBaseInfoImgStartTime) + "毫秒");
						// Retries while currentInfoRing is below 4: rings 0 to 3 each retry, so at
						// most five posts are made. Returning after the retry keeps this attempt
						// from ending the job, so only the last attempt reports.
						if (!success) {
							if (runningPackage.retransInfo()) {
								LogUtil.e(TAG, "教程基本信息上传失败错误信息--->" + failMsg);
								LogUtil.e(TAG, "教程基本信息上传失败--->进行重传");
								// 重传机制
								runningPackage
										.setCurrentInfoRing(runningPackage
												.getCurrentInfoRing() + 1);
								upCourseInfoRunnable(requestParams,
										runningPackage);
								return;
							} else {
								LogUtil.e(TAG, "教程基本信息上传失败--->告知用户");
								// The final failure broadcasts "上传失败教程信息0% 请点击重试".
								runningState(course.getCourseId(),
										UPLOADING_COURSEINFO, 0, 1, true);
							}
						} else {
							LogUtil.e(TAG, "教程基本信息上传成功--->上传完毕");
							runningState(course.getCourseId(),
									UPLOADING_COURSEINFO, 1, 1, false);
						}
						// Success and final failure both end the job here, which also starts the
						// next queued job.
						handleSynchroResult(false, course, success, failMsg);

						super.onFinish();
					}
				});
	}

	/**
	 * 删除草稿
	 * @param courseID 教程id
	 * @param course 课程
	 */
	private void deletCourse(final String courseID, final UserCourse course) {
		// Sends the delete as a GET with the id appended. The response is only logged, and
		// onFinish always reports the job as a successful delete, so local cleanup runs whether or
		// not the server call succeeded.
		String url = SgkRequestAPI.USERHOME_COURSE_DELETE + "&id=" + courseID;
		AsyncHttpUtil.doGet(context, url, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				LogUtil.e("adapter", " rsp   " + responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {

			}

			@Override
			public void onFinish() {
				handleSynchroResult(true, course, true, null);
				super.onFinish();
			}
		});
	}

	/**
	 * 处理任务结果
	 * @param isDeleteTask 是否是删除任务
	 * @param course 课程
	 * @param success 是否成功
	 * @param info 提示信息
	 */
	public void handleSynchroResult(boolean isDeleteTask, UserCourse course,
			boolean success, String info) {
		// Each job must reach this exactly once: it removes the queue head and starts the next
		// job, so a second call would drop a job that has not run.
		if (isDeleteTask) {
			LogUtil.e(TAG, "删除任务------------");
			
			if (course != null) {
				boolean deleteResult = courseDao.deleteCourse(course
						.getCourseId());
				
				LogUtil.e(TAG, "删除任务-----------deleteResult-"
						+ deleteResult);
				// A local delete that fails marks the course dirty instead.
				if (!deleteResult) {
					courseDao.dirtyCourse(course.getCourseId());
				}
			}
		} else {

			LogUtil.e(TAG, "发布任务--success------------" + success);
			if (success) {
				if (course != null) {
					boolean deleteResult;
					// 上传完毕
					courseDao.updateCourseSynchronsRunningType(
							course.getCourseId(), 2);

					// A published course (synchronsType 1) gets the toast and is removed locally,
					// falling back to dirty if the delete fails; a draft keeps its record and gets
					// the current time in milliseconds as its made time.
					if (1 == course
							.getSynchronsType()) {
						ToastUtil.show(context, info);
						deleteResult = courseDao.deleteCourse(course
								.getCourseId());
						
						LogUtil.e(TAG, "发布任务---成功---deleteResult------------"
								+ deleteResult);
						if (!deleteResult) {
							courseDao.dirtyCourse(course.getCourseId());
						}

					} else { // 如果是草稿，将数据库中，草稿教程的更新时间设为当前时间戳
						courseDao.setDraftCourseMadeTime(course.getCourseId(),
								("" + System.currentTimeMillis()));
					}
				}

			} else {
				if (course != null) {
					// Only type 1 courses show the failure toast; drafts fail silently apart from
					// the log.
					if (1 == course
							.getSynchronsType()) {
						ToastUtil.show(context, info);
					}

					// 保存失败，重置保存状态
					boolean resetResult = courseDao
							.updateCourseSynchronsRunningType(
									course.getCourseId(),
									0);
					LogUtil.e(TAG, "重置数据库中教程上传状态结果------------"
							+ resetResult);

					LogUtil.e(TAG, "发布任务---失败---resetResult------------"
							+ info);
				}
			}
			// 取消程序消息
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// The notification id is the course id parsed as an int, as in creatNotification; a
			// null course or non-numeric id is caught here and id 0 is cancelled instead.
			int notifyID = 0;
			try {
				notifyID = Integer.parseInt(course.getCourseId());
			} catch (Exception e) {
				// 无法取得通知ID时使用默认值
			}
			mNotificationManager.cancel(notifyID);// 取消通知
		}
		// The refresh broadcast is sent for every job, delete or not; delete jobs cancel no
		// notification because none was created for them.
		ManagerBroadCast.sendUserHomeCourseInfoRefresh(context, null, null);
		tasks.removeFirst();
		exeNextTask();
	}

	/**
	 * 课程信息有效性验证
	 * @param taskRelease 发布或保存草稿
	 * @param course 课程
	 * @param courseSteps 步骤
	 */
	private boolean checkCourseValidity(String taskRelease, UserCourse course,
			List<UserCourseStep> courseSteps) {
		// Type 1 needs title, category, summary, a non-zero step count, materials, tools, cover,
		// difficulty and time; a gap downgrades the course to type 0, saves it and returns false.
		// Type 0 needs only title, category and summary. A null course or any other type returns
		// false.
		boolean isValid = false;
		if (null != course) {
			if (1 == course.getSynchronsType()) {
				if (TextUtils.isEmpty(course.getTitle())
						|| TextUtils.isEmpty(course.getCateId())
						|| TextUtils.isEmpty(course.getBreif())
						|| 0 == course.getCourseStepNumber()
						|| TextUtils.isEmpty(course.getMaterialsJson())
						|| TextUtils.isEmpty(course.getToolsJson())
						|| TextUtils.isEmpty(course.getCoverPath())
						|| TextUtils.isEmpty(course.getDifficut())
						|| TextUtils.isEmpty(course.getCoastTime())
				) {
					// 标记为草稿
					course.setSynchronsType(0);
					courseDao.addCourse(course);
					ToastUtil.show(context, "教程信息不完整！");

				} else {
					isValid = true;
				}

			} else if (course.getSynchronsType() == 0) {
				if (TextUtils.isEmpty(course.getTitle())
						|| TextUtils.isEmpty(course.getCateId())
						|| TextUtils.isEmpty(course.getBreif())
				) { // 这里保存草稿，只要上述信息存在即可
					ToastUtil.show(context, "教程草稿信息必须包含标题，简介，分类信息！");

				} else {
					isValid = true;
				}
			}

		}

		return isValid;
	}

	/**
	 * Carries one job's course, step part and retry counters through the stage chain; the same
	 * instance is passed from stage to stage, so a retry sees the counter the previous attempt
	 * incremented.
	 */
	private class RunningPackage {
		/** 重传机制 */
		private UserCourse course; // 教程详细信息
		private List<UserCourseStep> partSteps;
		private int nextIndex;
		private String release;
		private int currentImgesRing;
		private int currentInfoRing;
		private int currentCoverRing;

		/**
		 * Each retry check allows another attempt while its counter is below 4.
		 */
		public static final int REPEAT_MAX_IMAGES = 4;
		private static final int REPEAT_MAX_COVER = 4;
		private static final int REPEAT_MAX_INFO = 4;

		/**
		 * currentCoverRing is not set here and starts at 0.
		 */
		public RunningPackage(UserCourse course, List<UserCourseStep> partSteps,
				int nextIndex, String release, int currentImgesRing,
				int currentInfoRing) {
			this.course = course;
			this.partSteps = partSteps; // 剩余步骤数据
			this.nextIndex = nextIndex;
			this.release = release;
			this.currentImgesRing = currentImgesRing;
			this.currentInfoRing = currentInfoRing;
		}

		public RunningPackage() {
		}

		/**
		 * Reloads the course's steps with the false flag, the same query exeNextTask uses for the
		 * pending part.
		 */
		public List<UserCourseStep> repeatUpFailSteps() { // 生成重传步骤
			return courseDao
					.findCourseSteps(course.getCourseId(), false);
		}

		public boolean retransInfo() {
			return currentInfoRing < REPEAT_MAX_INFO ? true : false;
		}

		public boolean retransCoverInfo() {
			return currentCoverRing < REPEAT_MAX_COVER ? true : false;
		}

		/**
		 * Returns true while nextIndex is still inside the part, e.g. nextIndex 2 with 5 steps
		 * gives true.
		 */
		public boolean isImgPackageComplete() {
			return nextIndex < partSteps.size() ? true : false;
		}

		/**
		 * Both this and getNextPart return the whole part list, with no slicing by nextIndex.
		 */
		public List<UserCourseStep> getCurrentPart() {
			return partSteps;
		}

		public List<UserCourseStep> getNextPart() {
			return partSteps;
		}

		public UserCourse getCourse() {
			return course;
		}

		public void setCourse(UserCourse course) {
			this.course = course;
		}

		public List<UserCourseStep> getPartSteps() {
			return partSteps;
		}

		public void setPartSteps(List<UserCourseStep> partSteps) {
			this.partSteps = partSteps;
		}

		public int getNextIndex() {
			return nextIndex;
		}

		public void setNextIndex(int nextIndex) {
			this.nextIndex = nextIndex;
		}

		public String getRelease() {
			return release;
		}

		public void setRelease(String release) {
			this.release = release;
		}

		public int getCurrentImgesRing() {
			return currentImgesRing;
		}

		public void setCurrentImgesRing(int currentImgesRing) {
			this.currentImgesRing = currentImgesRing;
		}

		public int getCurrentInfoRing() {
			return currentInfoRing;
		}

		public void setCurrentInfoRing(int currentInfoRing) {
			this.currentInfoRing = currentInfoRing;
		}

		public int getCurrentCoverRing() {
			return currentCoverRing;
		}

		public void setCurrentCoverRing(int currentCoverRing) {
			this.currentCoverRing = currentCoverRing;
		}

	}

	/** 教程上传状态 */
	public synchronized String runningState(String courseId, int runningStep,
			int currentProgress, int totalCount, boolean failed) {
		// Builds status text from a prefix, a stage label and a percentage, broadcasts it for the
		// course and returns it. The percentage is currentProgress times 100/totalCount in pattern
		// ##.0, e.g. 3 of 7 gives 42.9%. Zero progress or a zero total gives 0%, and 1 of 300
		// formats as .3% because the pattern needs no integer digit.
		String currentState;

		if (failed) {
			currentState = "上传失败";
		} else {
			currentState = "正在上传";
		}
		String percentProgress = "0%";
		if (totalCount > 0) {
			try {
				double scale = 100.0 / totalCount;
				DecimalFormat df = new DecimalFormat("##.0");
				percentProgress = (currentProgress == 0 ? "0" : df
						.format(currentProgress * scale))
						+ "%";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// An unknown runningStep leaves just the prefix, without label or percentage.
		switch (runningStep) {
		case UPLOADING_COVER:
			currentState = currentState + "封面图" + percentProgress;
			break;

		case UPLOADING_STEPS:
			currentState = currentState + "步骤图" + percentProgress;
			break;
		case UPLOADING_COURSEINFO:
			currentState = currentState + "教程信息" + percentProgress;
			break;

		default:
			break;
		}
		if (failed) {
			currentState = currentState + " 请点击重试";
		}
		// 后台任务状态改变，通知用户及更新课程列表
		ManagerBroadCast.sendUserHomeCourseInfoRefresh(context, courseId,
				currentState);
		return currentState;

	}
	//封面type
	private final int COVER_TYPE_NORMAL = 1;
	private final int COVER_TYPE_GAUSSIANBLUR = 2;

	/**
	 * Form field names sent to the server; several differ from the constant names, e.g. title goes
	 * out as subject, breif as summary and coast_time as made_time.
	 */
	private interface PostKey {
		String hand_id = "hand_id";
		String release = "release";
		String title = "subject";
		String cover_type = "pic_type";// 图片类型
		String cover = "host_pic";
		String cover_color = "host_pic_color";// 封面图主色色值
		String cover_gaussianblur = "host_pic_m";
		String breif = "summary";
		String cate_one = "mcate";
		String cate_two = "scate";
		String material = "material";
		String tools = "tools";
		String difficulty = "difficulty";
		String coast_time = "made_time";
		String business = "shopping";
		String tip_content = "tips";
		String step_json = "step";
		String step_pic = "pic";
		String step_des = "content";
	}
	
	/**
	 * One queued request. release defaults to "no", but onStartCommand always overwrites it with
	 * the intent extra, which is null when that extra is absent.
	 */
	private class CourseSynchTask {
		private String courseID;
		private String release = "no";
		private boolean deleteTask = false;
		public CourseSynchTask() {
			
		}
		
		public CourseSynchTask(String courseID,String release,boolean deleteTask){
			this.courseID = courseID;
			this.release = release;
			this.deleteTask = deleteTask;
		}
		public String getCourseID() {
			return courseID;
		}

		public void setCourseID(String courseID) {
			this.courseID = courseID;
		}

		public String getRelease() {
			return release;
		}

		public void setRelease(String release) {
			this.release = release;
		}

		public boolean isDeleteTask() {
			return deleteTask;
		}

		public void setDeleteTask(boolean deleteTask) {
			this.deleteTask = deleteTask;
		}

	}

	/**
	 * Also used as the name of the task HandlerThread.
	 */
	private static final String TAG = "CourseSynchronService";

	/**
	 * courseDao is fetched again if onCreate never set it. resetLocalSyningCourse runs first; then
	 * the shared HTTP timeout goes back to 0 and the task looper is quit, discarding any runnables
	 * still posted to it.
	 */
	@Override
	public void onDestroy() {
		// 将数据库中状态为进行的步骤状态取消。
		if(courseDao == null){
			courseDao = CourseDao.getInstance(context);
		}
		courseDao.resetLocalSyningCourse();
		//恢复超时时间
		AsyncHttpUtil.setTimeOut(context, 0);
		taskHandler.getLooper().quit();
		super.onDestroy();
	}
}
