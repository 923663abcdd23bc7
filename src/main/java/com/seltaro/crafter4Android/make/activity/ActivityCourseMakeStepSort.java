/*
 * Shows the course's steps in a drag-sortable grid. A long press starts edit mode for reordering,
 * and OK either ends edit mode or saves the new order. Loading and saving run as runnables on one
 * background thread and report back through MyHandler messages, which update the adapter and
 * progress bar or finish the activity on the UI thread. Saving renumbers steps by grid position,
 * deletes the course's stored steps and inserts the list again. The shared ImageLoader singleton
 * is re-initialised with a drag-oriented configuration in onInitData and with the normal one in
 * onDestroy.
 */
package com.seltaro.crafter4Android.make.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.make.adapter.CourseMakeStepSortAdapte;
import com.seltaro.crafter4Android.make.base.BaseCourseMakeAbsListViewActivity;
import com.seltaro.crafter4Android.make.dao.domain.UserCourseStep;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.widgets.draggridview.DynamicGridView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ActivityCourseMakeStepSort extends BaseCourseMakeAbsListViewActivity implements CourseMakeStepSortAdapte.OnStepEditListener{
	
	private CourseMakeStepSortAdapte makeStepSortAdapte;
	//title view
	private TextView tv_title;
	private ProgressBar progressBar;
	private Button bt_ok;
	private Button bt_cancle;
	/**
	 * 其他线程的线程池
	 */
	private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

	/**
	 * Replaced on the worker thread by the find and by the OK handler. The UI reads it only after
	 * a handler message arrives.
	 */
	private ArrayList<UserCourseStep> stepsList = new ArrayList<UserCourseStep>();
	
	public MyHandler myHandler = new MyHandler(this);
    
	/**
	 * Holds the activity weakly, so queued messages do not keep a destroyed activity alive.
	 * Messages that arrive after it is collected are dropped.
	 */
	static class MyHandler extends Handler {  
        WeakReference<ActivityCourseMakeStepSort> mActivity;  
        MyHandler(ActivityCourseMakeStepSort  activity) {  
            mActivity = new WeakReference<ActivityCourseMakeStepSort>(activity);  
        }  
        @Override  
        public void handleMessage(Message msg) {  
            ActivityCourseMakeStepSort theActivity = mActivity.get();
            if(null != theActivity){
            	switch (msg.what) {
    			case SUCCESS_DB_FIND:
    				// Hands the freshly loaded list to the adapter, replacing its empty initial
    				// list.
    				theActivity.makeStepSortAdapte.notifyDataSetChanged(theActivity.stepsList);
    				theActivity.progressBar.setVisibility(View.GONE);
    				break;
    			case SUCCESS_DB_SAVE:
    				theActivity.progressBar.setVisibility(View.GONE);
    				ToastUtil.show(theActivity, R.string.course_make_stepsave_successful);
    				// Success returns RESULT_OK without data; the new order exists only in the
    				// database.
    				theActivity.setResult(RESULT_OK);
    				theActivity.finish();
    				break;
    			case FAIL_DB_SAVE:
    				ToastUtil.show(theActivity, R.string.course_make_stepsave_fail);
    				theActivity.progressBar.setVisibility(View.GONE);
    				break;
    			case FAIL_DB_FIND:
    				ToastUtil.show(theActivity, R.string.course_make_stepsinfo_find_fail);
    				theActivity.progressBar.setVisibility(View.GONE);
    				break;
    			default:
    				break;
    				
    			}
            }
        }  
    }
	
	/**
	 * Message codes passed from the worker runnables to MyHandler.
	 */
	private static final int SUCCESS_DB_FIND = 0;

	private static final int SUCCESS_DB_SAVE = 1;
	
	private static final int FAIL_DB_FIND = 2;
	
	private static final int FAIL_DB_SAVE = 3;

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_coursemake_steps_sort;
	}
	
	@Override
	protected ImageLoader setImageLoader() {
		return initImageLoader(true);
	}

	@Override
	protected void onInitTopAndBottom() {
	}

	@Override
	protected void onInitView() {
		tv_title = (TextView) findViewById(R.id.text_layout_common_top_title);
		tv_title.setText(getString(R.string.course_make_step_sort));
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		bt_ok = (Button) findViewById(R.id.bt_bottom_ok);
		bt_cancle = (Button) findViewById(R.id.bt_bottom_cancle);
		listView = (DynamicGridView) findViewById(R.id.dgv_steps);
	}

	@Override
	protected void onInitData() {
		
		imageLoader = setImageLoader();
		// The adapter starts on the still-empty list; findLocalCourseSteps fills it
		// asynchronously.
		makeStepSortAdapte = new CourseMakeStepSortAdapte(mContext , stepsList, 3, imageLoader);
		((DynamicGridView)listView).setAdapter(makeStepSortAdapte);

		// courseID is inherited from the base activity.
		findLocalCourseSteps(courseID);
		
	}
	
	private ImageLoader initImageLoader(boolean isTempUse){
		ImageLoader imageLoader = null;
		try {
			
			imageLoader = ImageLoader.getInstance();
			
			// The library ignores init on an already-initialised loader, so the current one is
			// destroyed first to apply the new configuration.
			if (imageLoader.isInited()) {
				imageLoader.destroy();
			}
			ImageLoaderConfiguration config = null;
			// The two configurations differ only in denyCacheImageMultipleSizesInMemory. The drag
			// configuration allows several sizes of the same image in the memory cache.
			if (isTempUse) {
				config = new ImageLoaderConfiguration.Builder(mContext)
		        .threadPriority(3)
		        .threadPoolSize(3)  
		        .tasksProcessingOrder(QueueProcessingType.LIFO)
		        .build();
				LogUtil.e(TAG, "ImageLoaderConfiguration--针对拖动排序参数设置");
			}else {
				config = new ImageLoaderConfiguration.Builder(mContext)
		        .threadPriority(3)
		        .threadPoolSize(3)  
		        .denyCacheImageMultipleSizesInMemory()  
		        .tasksProcessingOrder(QueueProcessingType.LIFO)
		        .build();  
				LogUtil.e(TAG, "ImageLoaderConfiguration--正常参数设置");
			}
		     imageLoader.init(config);
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure this returns null rather than a half-configured loader.
			imageLoader = null;
		}
		return  imageLoader;
	}
	
	
	private void initNormalImageLoader(ImageLoader imageLoader){
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
        .threadPriority(3)
        .threadPoolSize(3)  
        .denyCacheImageMultipleSizesInMemory()  
        .tasksProcessingOrder(QueueProcessingType.LIFO)
        .build();
		imageLoader.init(config);
	}

	@Override
	protected void onAdapterLayout() {
	}

	@Override
	protected void onSetLinstener() {
		makeStepSortAdapte.setOnStepEditListener(this);
		bt_cancle.setOnClickListener(this);
		bt_ok.setOnClickListener(this);

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtil.i(TAG, "onItemLongClick");
				((DynamicGridView)listView) .startEditMode();
				// Returning false leaves the long press unconsumed after edit mode starts.
				return false;

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtil.i(TAG, "onItemClick");
			}
		});
	}

	@Override
	public void onStepDelete(int position) {
		// Deletion is refused while dragging is active; the order must be confirmed with OK first.
		if (((DynamicGridView)listView).isEditMode()) {
			ToastUtil.show(mContext, "请先确认排序");
			return;
		} else {
			makeStepSortAdapte.remove(makeStepSortAdapte.getItem(position));
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_bottom_cancle:
			setResult(RESULT_CANCELED);
			finish();
			break;

		case R.id.bt_bottom_ok:
			// OK has two roles: while editing it only ends edit mode, and the next press saves.
			if(((DynamicGridView)listView) .isEditMode()){
				((DynamicGridView)listView) .stopEditMode();
			}else{
				// Takes the adapter's current order and numbers it from 0. For example, a step
				// dragged to the front gets index 0 and the others shift up by one.
				stepsList = (ArrayList<UserCourseStep>) makeStepSortAdapte.getItems();
				for(int i=0;i<stepsList.size();i++){
					stepsList.get(i).setStepIndex(i);
				}
				saveStepsInfo(courseID);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onRegistReceiver() {
	}

	@Override
	protected void onUnRegistReceiver() {
	}

	/**
	 * 更新到数据库
	 */
	private void saveStepsInfo(final String courseId) {
		progressBar.setVisibility(View.VISIBLE);
		Runnable deleteRunnable = new Runnable() {
			
			@Override
			public void run() {
				// Deletes first and inserts only if the delete succeeds. Any step returned in the
				// failure list turns the whole save into FAIL_DB_SAVE.
				boolean deleteResult = courseDao.deleteCourseSteps(courseId);
				if (deleteResult) {
					List<UserCourseStep> faileList = courseDao.addCourseSteps(stepsList);
					if (faileList.size() == 0) {
						myHandler.sendEmptyMessage(SUCCESS_DB_SAVE);
					}else {
						myHandler.sendEmptyMessage(FAIL_DB_SAVE);
					}
				}else {
					myHandler.sendEmptyMessage(FAIL_DB_SAVE);
				}
			}
		};
		
		singleThreadExecutor.execute(deleteRunnable);
	}

	private void findLocalCourseSteps(final String courseId) {
		progressBar.setVisibility(View.VISIBLE);
		Runnable findRunnable = new Runnable() {

			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				stepsList = (ArrayList<UserCourseStep>) courseDao.findCourseSteps(courseId);
				// A null result from the DAO reports a failed find, and the adapter is left
				// untouched.
				if (null != stepsList) {
					myHandler.sendEmptyMessage(SUCCESS_DB_FIND);
				}else{
					myHandler.sendEmptyMessage(FAIL_DB_FIND);
				}
			}
		};
		singleThreadExecutor.execute(findRunnable);
	}

	private void asyncTask(Runnable runnable, OnCompleteListener listener) {
		singleThreadExecutor.execute(runnable);
	}

	private interface OnCompleteListener {
		void onComplete();
	}

	@Override
	protected boolean saveData(boolean isUpdata) {
		return false;
	}
	
	@Override
	public void onBackPressed() {
		// Back ends edit mode instead of leaving the screen while dragging.
		if (((DynamicGridView)listView).isEditMode()) {
			((DynamicGridView)listView).stopEditMode();
		}else{
			super.onBackPressed();
		}
		
	}

	@Override
	protected void resetNextButtonState() {
	}
	
	@Override
	protected void onDestroy() {
		// Puts the normal configuration back into ImageLoadUtil.imageLoader. After shutdown,
		// already queued tasks still run but no new ones are accepted.
		ImageLoadUtil.imageLoader = initImageLoader(false);
		singleThreadExecutor.shutdown();
		super.onDestroy();
	}

}
