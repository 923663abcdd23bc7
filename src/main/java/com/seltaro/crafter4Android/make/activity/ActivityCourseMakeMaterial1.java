/*
 * Runs the materials step of making a course, with the adapter building its rows inside a
 * LinearLayout container. A background task loads the course (from the DAO if needed), the options
 * for its category and the saved material list parsed from its JSON. It then passes the lists to
 * the adapter. The adapter reports edits back through onMaterialToolInfoChanged, which recomputes
 * whether Next is enabled. Back and Next write the named entries to the course as JSON before
 * moving to the title or tool step.
 */
package com.seltaro.crafter4Android.make.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.interfaces.MyAsyncTask;
import com.seltaro.crafter4Android.make.adapter.CourseMakeMaterialToolAdapter1;
import com.seltaro.crafter4Android.make.base.BaseCourseMakeActivity;
import com.seltaro.crafter4Android.make.bean.MTJsonInfo;
import com.seltaro.crafter4Android.make.dao.domain.CourseMT;
import com.seltaro.crafter4Android.make.dao.domain.UserCourseMT;
import com.seltaro.crafter4Android.utils.AsyncTaskUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * @Type ActivityCourseMakeMaterial1
 * @Desc 课程材料添加选择界面
 */
public class ActivityCourseMakeMaterial1 extends BaseCourseMakeActivity implements
		CourseMakeMaterialToolAdapter1.OnDataOperateListener {

	private CourseMakeMaterialToolAdapter1 mAdapter;
	private LinearLayout ll_container;

	/**
	 * Category options and the user's chosen materials; both are replaced as a whole once loading
	 * completes.
	 */
	List<CourseMT> materialOption;
	List<UserCourseMT> userCourseMaterials;

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_coursemake_material1;
	}

	@Override
	protected void onInitTopAndBottom() {
		tv_title.setText(getString(R.string.sgk_coursemake_step_two));
	}

	@Override
	protected void onInitView() {
		tv_title = (TextView) findViewById(R.id.text_layout_common_top_title);
		ll_container = (LinearLayout) findViewById(R.id.ll_container);
	}

	@Override
	protected void onInitData() {
		materialOption = new ArrayList<CourseMT>();
		userCourseMaterials = new ArrayList<UserCourseMT>();
		// The adapter receives the container to fill and the course id; the empty lists stand in
		// until notifyDataSetChanged supplies the loaded ones.
		mAdapter = new CourseMakeMaterialToolAdapter1((BaseCourseMakeActivity)mContext,
				 ll_container, courseID, 0, materialOption, userCourseMaterials);

		getMaterialResourse();
	}

	private void getMaterialResourse() {
		setProgressVisible(true);
		AsyncTaskUtil.asyncTask((Activity) mContext, new MyAsyncTask<Boolean>() {

			List<CourseMT> tempMaterialOption;
			// Filled off the UI thread and published to the fields only in onCompleted.
			List<UserCourseMT> tempUserCourseMaterials = new ArrayList<UserCourseMT>();

			@Override
			public Boolean doInBackground() {
				if (course == null) {
					course = courseDao.findCourse(courseID);
				}
				// A course with no primary category makes the task return false, which leads back
				// to the title step.
				if (course != null && !TextUtils.isEmpty(course.getCateId())) {

					String reallyCateId;
					// A non-empty secondary category id takes priority over the primary one.
					if (TextUtils.isEmpty(course.getCateId2())) {
						reallyCateId = course.getCateId();
					} else {
						reallyCateId = course.getCateId2();
					}

					tempMaterialOption = courseDao.findCourseMaterials(reallyCateId);

					String materialJson = course.getMaterialsJson();
					if (!TextUtils.isEmpty(materialJson)) {
						// Each saved entry keeps its name and number, while its material id is
						// null.
						List<MTJsonInfo> materials = JSON.parseArray(materialJson, MTJsonInfo.class);
						for (MTJsonInfo material : materials) {
							UserCourseMT courseMT = new UserCourseMT(courseID,reallyCateId, null,
									material.getName(),material.getNum());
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
					// Swapping the references means the adapter and the fields now share the
					// loaded lists.
					materialOption = tempMaterialOption;
					userCourseMaterials = tempUserCourseMaterials;
					mAdapter.notifyDataSetChanged(materialOption,userCourseMaterials);
				} else {
					// On failure the user is told and sent back to the title step.
					ToastUtil.show(mContext,
							R.string.sgk_coursemake_exception_savefail_onestep);
					GoToOtherActivity.startCourseMakeActivity(
							ActivityCourseMakeMaterial1.this, courseID, course,
							ActivityCourseMakeTitle.class, true, isFromUserHome,
							false);
				}
			}
		});
	}

	@Override
	protected boolean saveData(boolean isUpdate) {

		// Only entries with a non-empty name are stored; if none qualify, an empty JSON array is
		// written.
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
		// The DAO result decides whether Next may leave this step.
		return courseDao.updateCourseMaterialInfo(course);
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetLinstener() {
		mAdapter.setOnDataOperateListener(this);

		bt_back.setOnClickListener(this);
		bt_next.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			// Back ignores the save result and navigates either way.
			saveData(true);
			GoToOtherActivity.startCourseMakeActivity(this,
					courseID, course, ActivityCourseMakeTitle.class, true, isFromUserHome,false);
			break;
		case R.id.bt_next:
			if (saveData(true)) {
				GoToOtherActivity.startCourseMakeActivity(this,courseID, 
						 course, ActivityCourseMakeTool1.class, true, isFromUserHome);
			} else {
				// On a failed write the user stays here with an error toast.
				ToastUtil.show(mContext, R.string.sgk_coursemake_error_sqlite);
			}
			break;
		default:
			break;
		}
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

	@Override
	protected void resetNextButtonState() {
		boolean isNull = true;
		// Next is enabled only when at least one entry has a non-empty name; a null or empty list
		// disables it.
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
