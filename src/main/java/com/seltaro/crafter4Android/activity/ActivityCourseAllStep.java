/*
 * Lists every step of a course in a grid and lets the user pick one. The course data comes from
 * the intent extra course_detail_data and feeds AdapterActCourseAllStep. A tapped cell is handed
 * back to the caller as the extra course_detail_position before the screen closes.
 */
package com.seltaro.crafter4Android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.adapters.AdapterActCourseAllStep;
import com.seltaro.crafter4Android.bean.receive.BeanCourseDetailData;
import com.seltaro.crafter4Android.utils.XUtils;

public class ActivityCourseAllStep extends BaseActivity {
	
	private GridView gridView;
	private BaseAdapter adapter;
	private BeanCourseDetailData dataBean;

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_course_all_step;
	}

	@Override
	protected void onInitView() {
		// getExtras() must be non-null, and the cast assumes the extra holds a
		// BeanCourseDetailData.
		dataBean = (BeanCourseDetailData) getIntent().getExtras().get("course_detail_data");
		gridView = (GridView) findViewById(R.id.grid_activity_all_step);
		adapter = new AdapterActCourseAllStep(mContext, dataBean);
		gridView.setAdapter(adapter);
		
		((TextView) findViewById(R.id.text_layout_common_top_title)).setText(getString(R.string.sgk_course_all_step_title));
	}

	@Override
	protected void onInitData() {
		
	}

	@Override
	protected void onAdapterLayout() {
		
	}

	@Override
	protected void onSetLinstener() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Grid position 0 is returned unchanged while every later position is shifted up
				// by one, so cell 1 returns 2 and cell 3 returns 4; the value 1 is never returned.
				if(position != 0) {
					position ++;
				}
				Intent intent = new Intent();
				intent.putExtra("course_detail_position", position);
				// The result is set before onBackPressed so that it is already attached when the
				// activity finishes and the caller receives it.
				setResult(RESULT_OK, intent);
				onBackPressed();
			}
		});
		findViewById(R.id.img_back).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			super.onBackPressed();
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

	
	@Override
	protected void onResume() {
		super.onResume();
		XUtils.registerFeedbackShake(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}
}
