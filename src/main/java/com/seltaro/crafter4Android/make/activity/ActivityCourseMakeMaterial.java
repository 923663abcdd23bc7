/*
 * Runs the materials step of making a course. A background task loads the course from the DAO if
 * none is held yet. It also loads the selectable materials for the course's category and rebuilds
 * the user's saved material list from its JSON, then hands both lists to the list adapter. Adapter
 * callbacks add custom or system entries, delete entries or report edits; each one changes
 * userCourseMaterials and re-notifies the adapter. The Next button stays enabled only while some
 * entry has a name. Back and Next both write the named entries to the course as JSON through the
 * DAO before moving to the title step or the tool step.
 */
package com.seltaro.crafter4Android.make.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.interfaces.MyAsyncTask;
import com.seltaro.crafter4Android.make.adapter.CourseMakeMaterialToolAdapter;
import com.seltaro.crafter4Android.make.base.BaseCourseMakeActivity;
import com.seltaro.crafter4Android.make.bean.MTJsonInfo;
import com.seltaro.crafter4Android.make.dao.domain.CourseMT;
import com.seltaro.crafter4Android.make.dao.domain.UserCourseMT;
import com.seltaro.crafter4Android.utils.AsyncTaskUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.widgets.RelativeLayoutKeyboardListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * @Type ActivityCourseMakeMaterial
 * @Desc 课程制作材料界面
 */
public class ActivityCourseMakeMaterial extends BaseCourseMakeActivity implements
		CourseMakeMaterialToolAdapter.OnDataOperateListener {

	private ListView listView;
	private CourseMakeMaterialToolAdapter mAdapter;
	/** 处理编辑框隐藏键盘 */
	private RelativeLayoutKeyboardListener rl_keyboardListener;
	private InputMethodManager imm;
	
	/**
	 * Selectable materials for the course's category, filled once loading finishes; onAddSystem
	 * reads from it by index.
	 */
	List<CourseMT> materialOption;
	/**
	 * The user's chosen materials; the add and delete callbacks edit this list in place.
	 */
	List<UserCourseMT> userCourseMaterials;

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_coursemake_material;
	}

	@Override
	protected void onInitTopAndBottom() {
		tv_title.setText(getString(R.string.sgk_coursemake_step_two));
	}

	@Override
	protected void onInitView() {
		rl_keyboardListener = (RelativeLayoutKeyboardListener) findViewById(R.id.rl_keyboard);
		listView = (ListView) findViewById(R.id.lv_material);
	}

	@Override
	protected void onInitData() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		materialOption = new ArrayList<CourseMT>();
		userCourseMaterials = new ArrayList<UserCourseMT>();
		// The adapter starts on these empty lists; onCompleted later swaps the field references
		// and passes the new lists to the adapter.
		mAdapter = new CourseMakeMaterialToolAdapter(this, 0, materialOption,userCourseMaterials);
		 
		listView.setAdapter(mAdapter);
		
		getMaterialResourse();
	}

	private void getMaterialResourse() {
		setProgressVisible(true);
		AsyncTaskUtil.asyncTask((Activity) mContext, new MyAsyncTask<Boolean>() {
			
			// Built off the UI thread and copied into the fields only in onCompleted, so the
			// fields change in one step on the UI side.
			List<CourseMT> tempMaterialOption;
			List<UserCourseMT> tempUserCourseMaterials = new ArrayList<UserCourseMT>();
			
			@Override
			public Boolean doInBackground() {
				
				// The course may already be held; otherwise it is read by id.
				if (course == null) {
					course = courseDao.findCourse(courseID);
				}
				
				// Without a primary category no options can be offered, so false sends the user
				// back to the title step.
				if (course != null && !TextUtils.isEmpty(course.getCateId())) {
					
					// A set secondary category wins: cateId "A" with cateId2 "B" gives "B", and
					// cateId "A" with an empty cateId2 gives "A".
					String reallyCateId;
					if (TextUtils.isEmpty(course.getCateId2())) {
						reallyCateId = course.getCateId();
					} else {
						reallyCateId = course.getCateId2();
					}
					
					tempMaterialOption = courseDao.findCourseMaterials(reallyCateId);
					
					String materialJson = course.getMaterialsJson();
					if (!TextUtils.isEmpty(materialJson)) {
						// Restored entries carry only a name and a number; their material id is
						// null.
						List<MTJsonInfo> materials = JSON.parseArray(materialJson,MTJsonInfo.class);
						for (MTJsonInfo material : materials) {
							UserCourseMT courseMT = new UserCourseMT(courseID,reallyCateId,null,material.getName(),material.getNum());
							tempUserCourseMaterials.add(courseMT);
						}
					}
					return true;
				}
				return false;
				
			}

			@Override
			public void onCompleted(Boolean result) {
				setProgressVisible(false);
				if (result) {
					// From here on, list edits go to the loaded lists, and the call below sets the
					// Next button for them.
					materialOption = tempMaterialOption;
					userCourseMaterials = tempUserCourseMaterials;
					mAdapter.notifyDataSetChanged(materialOption,userCourseMaterials);
					onMaterialToolInfoChanged();
				} else {
					ToastUtil.show(mContext, R.string.sgk_coursemake_exception_savefail_onestep);
					GoToOtherActivity.startCourseMakeActivity(
							ActivityCourseMakeMaterial.this, courseID, course,
							ActivityCourseMakeTitle.class, true, isFromUserHome,
							false);
				}
			}
		});
	}

	@Override
	protected boolean saveData(boolean isUpdate) {
		
		// Entries with an empty name, such as a custom row that was never filled in, are left out;
		// with none left, the stored JSON is an empty array.
		List<MTJsonInfo> materials = new LinkedList<MTJsonInfo>();
		
		for (UserCourseMT courseMT : userCourseMaterials) {
			if (!TextUtils.isEmpty(courseMT.getMt_name())) {
				MTJsonInfo material = new MTJsonInfo();
				material.setName(courseMT.getMt_name());
				material.setNum(courseMT.getMt_number());
				materials.add(material);
			}
		}
		String materialsJson = JSON.toJSONString(materials);
		course.setMaterialsJson(materialsJson);
		// The result is the DAO's update outcome, which Next checks before moving on.
		return courseDao.updateCourseMaterialInfo(course);
	}

	@Override
	protected void onAdapterLayout() {
		
	}

	@Override
	protected void onSetLinstener() {
		mAdapter.setOnDataOperateListener(this);
		
		rl_keyboardListener
				.setOnSoftKeyboardChangedListener(new RelativeLayoutKeyboardListener.OnSoftKeyboardChangedListener() {

					@Override
					public void onSoftKeyboardUp() {
					}

					@Override
					public void onSoftKeyboardDown() {
					}

					@Override
					public void onmLayout(boolean changed, int left, int top,
							int right, int bottom) {
						// Tells the adapter whether the root layout changed, which happens as the
						// keyboard opens or closes.
						mAdapter.setLayoutChanged(changed);
					}

				});
		bt_back.setOnClickListener(this);
		bt_next.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			// Back saves but ignores the result, so it navigates even when the write fails.
			saveData(true);
			GoToOtherActivity.startCourseMakeActivity(this,
					courseID, course, ActivityCourseMakeTitle.class, true, isFromUserHome,false);
			break;
		case R.id.bt_next:
			// On a failed write the user stays on this step and sees an error toast.
			if (saveData(true)) {
				GoToOtherActivity.startCourseMakeActivity(this,
						courseID, course, ActivityCourseMakeTool1.class, true, isFromUserHome);
			} else {
				ToastUtil.show(mContext, R.string.sgk_coursemake_error_sqlite);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onOptionClick(int position) {
		// Option 0 is the custom entry and the rest are shifted by one: position 3 maps to
		// materialOption.get(2).
		if (position == 0) {
			onAddCustom();
		} else {
			onAddSystem(position-1);
		}
	}

	protected void onAddCustom() {
		UserCourseMT userCourseMaterial = new UserCourseMT();
		userCourseMaterial.setCourse_id(courseID);
		// An empty name keeps the row out of the saved JSON and does not enable Next until the
		// user types a name.
		userCourseMaterial.setMt_name("");
		userCourseMaterials.add(userCourseMaterial);
		mAdapter.notifyDataSetChanged(materialOption, userCourseMaterials);
	}

	protected void onAddSystem(int position) {
		CourseMT courseMaterial = materialOption.get(position);
		UserCourseMT userCourseMaterial = new UserCourseMT();
		userCourseMaterial.setCourse_id(courseID);
		// Category, id and name are copied from the option; the number is left unset.
		userCourseMaterial.setCategory_id(courseMaterial.getCategory_id());
		userCourseMaterial.setMt_id(courseMaterial.getMt_id());
		userCourseMaterial.setMt_name(courseMaterial.getMt_name());
		
		userCourseMaterials.add(userCourseMaterial);
		mAdapter.notifyDataSetChanged(materialOption, userCourseMaterials);
	}

	@Override
	public void onItemDelete(int position) {
		// Removes by index, so the position must be a valid index into userCourseMaterials.
		userCourseMaterials.remove(position);
		mAdapter.notifyDataSetChanged(materialOption, userCourseMaterials);
	}
	
	@Override
	public void onMaterialToolInfoChanged() {
		resetNextButtonState();
	}

	@Override
	protected void onRegistReceiver() {

	}

	@Override
	protected void onUnRegistReceiver() {

	}

	/**
	 * @Desc 点击空白地方，隐藏键盘
	 */
	@Override
	public void onHideKeyBoard() {
		hideInputMethod();
	}

	/**
	 * @return false：键盘显示中，已隐藏键盘；true：当前没有键盘显示
	 */
	private boolean hideInputMethod() {
		boolean result;

		// toggleSoftInput flips the keyboard state, so it is called only while the listener
		// reports the keyboard up; calling it while down would show it.
		if (rl_keyboardListener.isKeyBoardUp()) {
			// 隐藏键盘
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
					InputMethodManager.HIDE_NOT_ALWAYS);
			result = false;
		} else {
			result = true;
		}
		return result;
	}
	
	@Override
	protected void resetNextButtonState() {
		boolean isNull = true;
		// Next is enabled if at least one entry has a name: entries "" and "glue" enable it, while
		// an empty list or only blank names disable it.
		if (userCourseMaterials != null && userCourseMaterials.size() != 0) {
			for (UserCourseMT userCourseMaterial : userCourseMaterials) {
				if (!TextUtils.isEmpty(userCourseMaterial.getMt_name())) {
					isNull = false;
					break;
				}
			}
		}
		bt_next.setEnabled(!isNull);
	}

}
