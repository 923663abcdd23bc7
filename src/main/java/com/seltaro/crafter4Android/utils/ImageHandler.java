/*
 * Drives an auto-advancing image carousel on the activity's pager: each MSG_UPDATE_IMAGE moves one
 * page and reposts itself after MSG_DELAY ms. MSG_KEEP_SILENT pauses by not reposting,
 * MSG_BREAK_SILENT resumes, and MSG_PAGE_CHANGED syncs currentItem with a page the user picked.
 * The activity is held weakly, and its imageHandler field is expected to be this handler, since
 * every repost goes through it.
 */
package com.seltaro.crafter4Android.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.seltaro.crafter4Android.activity.ActivityTabCourse;

import java.lang.ref.WeakReference;

public class ImageHandler extends Handler {

	private static final String LOG_TAG = "ImageHandler";
	
	public static final int MSG_UPDATE_IMAGE  = 1;
	public static final int MSG_KEEP_SILENT   = 2;
	public static final int MSG_BREAK_SILENT  = 3;
	public static final int MSG_PAGE_CHANGED  = 4;
	
	// 轮播间隔时间
	public static final long MSG_DELAY = 3000;
	
	// 使用弱引用避免Handler泄露
	private WeakReference<ActivityTabCourse> weakReference;
	/**
	 * Index of the page last shown or reported; it is kept here and not read back from the pager.
	 */
	private int currentItem = 0;
	
	public ImageHandler(WeakReference<ActivityTabCourse> wk){
		this.weakReference = wk;
	}
	
	@Override
	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		Log.d(LOG_TAG, "receive message " + msg.what);
        ActivityTabCourse activity = weakReference.get();  
        if (activity==null) {
            //Activity已经回收，无需再处理UI了  
            return;  
        }  
        //检查消息队列并移除未发送的消息，这主要是避免在复杂环境下消息出现重复等问题。  
        if (activity.imageHandler.hasMessages(MSG_UPDATE_IMAGE)) {
            activity.imageHandler.removeMessages(MSG_UPDATE_IMAGE);
        }
        switch (msg.what) {
        case MSG_UPDATE_IMAGE:  
        	currentItem++;
        	// With no pages yet, it keeps polling every MSG_DELAY without touching the pager.
        	if(activity.mAdpter.getPagerCount()==0){
        		activity.imageHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
        	}else{
        		// Wraps around: with 3 pages and currentItem 2, the increment gives 3, which
        		// resets to 0.
        		if (currentItem >= activity.mAdpter.getPagerCount()) {
        			currentItem = 0; 
				}
        		if(activity.mAdpter.pager!=null){
        			activity.mAdpter.pager.setCurrentItem(currentItem);
        		}
                //准备下次播放  
                activity.imageHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY); 
        	}
              
            break;  
        case MSG_KEEP_SILENT:  
            //只要不发送消息就暂停了  
            break;  
        case MSG_BREAK_SILENT:  
            activity.imageHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);  
            break;  
        case MSG_PAGE_CHANGED:  
            //记录当前的页号，避免播放的时候页面显示不正确。  
            currentItem = msg.arg1;  
            break;  
        default:  
            break;  
        }
	}  
	
}
