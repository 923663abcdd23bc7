/*
 * Runs the tools step of course making: it loads the tool choices for the course's category and
 * the tools already saved on the course, and hands both lists to CourseMakeMaterialToolAdapter1,
 * which fills ll_container. Loading goes through AsyncTaskUtil, and the list fields are replaced
 * only in onCompleted. The adapter reports edits through onMaterialToolInfoChanged, which decides
 * whether Next is enabled. Back and Next both write the edited list back onto the course as JSON
 * before moving to another step.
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
 * 课程工具
 */
public class ActivityCourseMakeTool1 extends BaseCourseMakeActivity implements CourseMakeMaterialToolAdapter1.OnDataOperateListener
{
	private LinearLayout ll_container;
	private CourseMakeMaterialToolAdapter1 mAdapter;

	List<CourseMT> toolsOption;// 本分类下拥有的工具列表
	/**
	 * Tools the user entered for this course; saveData serializes this list and
	 * resetNextButtonState reads it.
	 */
	List<UserCourseMT> userCourseTools;

	@Override
	protected int getActivityLayout()
	{
		return R.layout.sgk_activity_coursemake_material1;
	}

	@Override
	protected void onInitTopAndBottom()
	{
		tv_title.setText(getString(R.string.sgk_coursemake_step_third));
	}

	@Override
	protected void onInitView()
	{
		tv_title = (TextView) findViewById(R.id.text_layout_common_top_title);
		ll_container = (LinearLayout) findViewById(R.id.ll_container);
	}

	@Override
	protected void onInitData()
	{
		toolsOption = new ArrayList<CourseMT>();
		userCourseTools = new ArrayList<UserCourseMT>();
		// The adapter is built on the still-empty lists; the loaded lists reach it only through
		// notifyDataSetChanged in onCompleted.
		mAdapter = new CourseMakeMaterialToolAdapter1((BaseCourseMakeActivity) mContext, ll_container, courseID, 1, toolsOption, userCourseTools);
		getToolsResourse();
	}

	private void getToolsResourse()
	{
		this.setProgressVisible(true);
		AsyncTaskUtil.asyncTask((Activity) mContext, new MyAsyncTask<Boolean>()
		{
			List<CourseMT> tempToolsOption;
			List<UserCourseMT> tempUserCourseTools = new ArrayList<UserCourseMT>();

			@Override
			public Boolean doInBackground()
			{
				boolean b = false;
				// Reads the course from the DAO only when none is set yet. A course that is still
				// null, or has no first-level category, makes the result false.
				if (course == null)
				{
					course = courseDao.findCourse(courseID);
				}

				if (course != null && !TextUtils.isEmpty(course.getCateId()))
				{
					String reallyCateId;
					// The second-level category wins when present: cateId "A" with an empty
					// cateId2 queries "A", while cateId2 "B" queries "B".
					if (TextUtils.isEmpty(course.getCateId2()))
					{
						reallyCateId = course.getCateId();
					}
					else
					{
						reallyCateId = course.getCateId2();
					}
					// 根据用户选择的分类查询本分类下的工具
					tempToolsOption = courseDao.findCourseTools(reallyCateId);
					String toolsJson = course.getToolsJson();
					if (!TextUtils.isEmpty(toolsJson))
					{
						// Each saved JSON entry carries only a name and a number, and becomes a
						// UserCourseMT tied to this course and the chosen category.
						List<MTJsonInfo> tools = JSON.parseArray(toolsJson, MTJsonInfo.class);
						for (MTJsonInfo tool : tools)
						{
							UserCourseMT courseMT = new UserCourseMT(courseID, reallyCateId, null, tool.getName(), tool.getNum());
							tempUserCourseTools.add(courseMT);
						}
					}
					b = true;
				}
				return b;
			}

			@Override
			public void onCompleted(Boolean result)
			{
				setProgressVisible(false);
				// A false result means the course or its category was not found, so the flow
				// returns to the title step instead of showing the tools.
				if (result)
				{
					toolsOption = tempToolsOption;
					userCourseTools = tempUserCourseTools;
					mAdapter.notifyDataSetChanged(toolsOption, userCourseTools);
				}
				else
				{
					ToastUtil.show(mContext, R.string.sgk_coursemake_exception_savefail_onestep);
					GoToOtherActivity.startCourseMakeActivity(ActivityCourseMakeTool1.this, courseID, course, ActivityCourseMakeTitle.class, true, isFromUserHome, false);
				}
			}
		});
	}

	@Override
	protected boolean saveData(boolean isUpdate)
	{
		// Rebuilds the course's JSON from the current tool list, keeping name and number only; an
		// empty list gives "[]". The course must already be loaded.
		List<MTJsonInfo> tools = new LinkedList<MTJsonInfo>();
		for (UserCourseMT courseMT : userCourseTools)
		{
			MTJsonInfo tool = new MTJsonInfo();
			tool.setName(courseMT.getMt_name());
			tool.setNum(courseMT.getMt_number());
			tools.add(tool);
		}
		String toolsJson = JSON.toJSONString(tools);
		course.setToolsJson(toolsJson);
		return courseDao.updateCourseToolInfo(course);
	}

	@Override
	protected void onAdapterLayout()
	{

	}

	@Override
	protected void onSetLinstener()
	{
		mAdapter.setOnDataOperateListener(this);
		bt_back.setOnClickListener(this);
		bt_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.bt_back:// 后退
				// Back saves but navigates whatever the save returns, while Next only moves on
				// when the save succeeds.
				saveData(true);
				GoToOtherActivity.startCourseMakeActivity(this, courseID, course, ActivityCourseMakeMaterial1.class, true, isFromUserHome, false);
				break;
			case R.id.bt_next:// 前进
				if (saveData(true))
				{
					GoToOtherActivity.startCourseMakeActivity(this, courseID, course, ActivityCourseMakeStep.class, true, isFromUserHome);
				}
				else
				{// 异常处理
					ToastUtil.show(mContext, R.string.sgk_coursemake_error_sqlite);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * The adapter calls this after tool edits, so Next follows each change.
	 */
	@Override
	public void onMaterialToolInfoChanged()
	{
		resetNextButtonState();
	}

	@Override
	protected void onRegistReceiver()
	{

	}

	@Override
	protected void onUnRegistReceiver()
	{

	}

	@Override
	protected void resetNextButtonState()
	{
		// Example: names "" and "X" set isNull to false and enable Next; an empty or null list
		// keeps it true and disables Next.
		boolean isNull = true;
		if (userCourseTools != null && userCourseTools.size() != 0)
		{
			// 只要有一个工具填写了名称即可进入下一步
			for (UserCourseMT userCourseTool : userCourseTools)
			{
				if (!TextUtils.isEmpty(userCourseTool.getMt_name()))
				{
					isNull = false;
					break;
				}
			}
		}
		bt_next.setEnabled(!isNull);
	}
}
