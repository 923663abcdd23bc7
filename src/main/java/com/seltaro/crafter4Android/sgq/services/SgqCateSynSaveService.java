/*
 * Saves category lists passed in an Intent to the local database on the IntentService worker
 * thread. onCreate creates the database helper before any intent is handled. onHandleIntent reads
 * "cate_save_type" and either stores the full list and records the first-selection flag, or stores
 * the user's selected and unselected lists. Any other type, including the default 0 when the extra
 * is missing, does nothing.
 */
package com.seltaro.crafter4Android.sgq.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.seltaro.crafter4Android.sgq.bean.SgqCateInfo;
import com.seltaro.crafter4Android.sgq.db.SqgDBOperations;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;

import java.util.ArrayList;

public class SgqCateSynSaveService extends IntentService{
	
	/**
	 * Value of the "cate_save_type" extra that stores every category from "all_cates".
	 */
	public static final int CATE_TYPE_ALL_CATE = 1;
	/**
	 * Value of the "cate_save_type" extra that stores the user's choice from "select_cates" and
	 * "unselect_cates".
	 */
	public static final int CATE_TYPE_USER_CATE = 2;
	
	private static final String TAG = "SgqSynUploadService";
	private Context mContext;
	private SqgDBOperations sgqDb;
	
	private int cate_save_type;
	
	private ArrayList<SgqCateInfo> allCateList = new ArrayList<SgqCateInfo>();
	private ArrayList<SgqCateInfo> selectedList = new ArrayList<SgqCateInfo>();
	private ArrayList<SgqCateInfo> unselectList = new ArrayList<SgqCateInfo>();
	
	
	public SgqCateSynSaveService() {
		super(TAG);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		// Built here because onHandleIntent needs it and only runs after onCreate.
		sgqDb = new SqgDBOperations(mContext);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onHandleIntent(Intent intent) {
		LogUtil.i(TAG, "onHandleIntent");	
		cate_save_type = intent.getIntExtra("cate_save_type", 0);
		if(cate_save_type == CATE_TYPE_ALL_CATE){
			allCateList = intent.getParcelableArrayListExtra("all_cates");
			sgqDb.addCates(allCateList);
			// Marks the first category selection as done once the full list has been stored.
			SgkUserInfoUtil.saveFirstCateSelectStatus(mContext, true);
		}else if(cate_save_type == CATE_TYPE_USER_CATE){
			selectedList = intent.getParcelableArrayListExtra("select_cates");
			unselectList = intent.getParcelableArrayListExtra("unselect_cates");
			// Only the selected list is null-checked; the unselected list goes straight to
			// addUnselectCates.
			if(selectedList != null){
				//将原先未选的标签改为选中
				sgqDb.addSelectedCates(selectedList);
				sgqDb.updateCates(selectedList);
			}
			sgqDb.addUnselectCates(unselectList);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.i(TAG, "onDestroy");
	}
}
