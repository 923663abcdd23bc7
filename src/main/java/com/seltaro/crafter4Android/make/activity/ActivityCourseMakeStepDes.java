/*
 * Lets the user edit the description of one step, chosen by index, from a list of course steps
 * passed in by intent. onInitData reads the index and list first, because the title and the editor
 * text both depend on them. A TextWatcher writes each edit into that step object inside the list,
 * so OK only has to put the whole list into the result intent. Cancel finishes without setting a
 * result.
 */
package com.seltaro.crafter4Android.make.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.make.base.BaseCourseMakeActivity;
import com.seltaro.crafter4Android.make.dao.domain.UserCourseStep;

import java.util.ArrayList;

public class ActivityCourseMakeStepDes extends BaseCourseMakeActivity {
	
	private ArrayList<UserCourseStep> stepList;
	private int currentStepIndex;
	
	/**第几步atitle*/
	private TextView tv_title;

	private TextView tv_cancle;

	private TextView tv_ok;
	
	private EditText et_stepDesc;
	
	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_coursemake_stepdes;
	}

	@Override
	protected void initCourseId() {
	}

	@Override
	protected void onInitTopAndBottom() {
	}

	@Override
	protected void onInitView() {
		tv_title = (TextView) findViewById(R.id.tv_position_tip);
		tv_cancle = (TextView) findViewById(R.id.bt_cancel);
		tv_ok = (TextView) findViewById(R.id.bt_ok);
		et_stepDesc = (EditText) findViewById(R.id.et_step_desc);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onInitData() {
		Intent intent = getIntent();
		// -1 is the default when the extra is absent, so it also serves as the "no index" marker
		// for the check below.
		currentStepIndex = intent.getIntExtra("coursemake_course_step_index", -1);
		stepList = (ArrayList<UserCourseStep>) intent.getSerializableExtra("coursemake_course_steps");
		// A valid index satisfies 0 <= index < size. For example, with 3 steps the indexes 0, 1
		// and 2 pass and 3 fails, because size - 1 = 2 < 3.
		if (-1 == currentStepIndex || null==stepList || stepList.size() == 0 || stepList.size() - 1 < currentStepIndex) {
			onCourseMakeError("数据异常");
		}
		updateTitle();
		updateStepDes();
	}
	
	private void updateTitle(){
		// Shows a one-based position: index 0 in a list of 3 steps displays "1/3".
		tv_title.setText((currentStepIndex+1)+"/" + stepList.size());
	}
	
	private void updateStepDes(){
		UserCourseStep userCourseStep = stepList.get(currentStepIndex);
		String stepDes = userCourseStep.getStepDes();
		et_stepDesc.setText(stepDes);
		// Puts the cursor after the loaded text. TextUtils.isEmpty also covers a null description,
		// so length() is only called on real text.
		if (!TextUtils.isEmpty(stepDes)) {
			et_stepDesc.setSelection(stepDes.length());
		}
	}

	@Override
	protected boolean saveData(boolean isUpdata) {
		return false;
	}

	@Override
	protected void onAdapterLayout() {
	}

	@Override
	protected void onSetLinstener() {
		tv_cancle.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
		
		et_stepDesc.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Every keystroke overwrites the step's description with the trimmed text, so
					// "  glue " is stored as "glue" while the editor keeps the spaces. Any
					// exception here, such as a bad index, is printed and the edit is not stored.
					String newStepDes = s.toString().trim();
					UserCourseStep userCourseStep = stepList.get(currentStepIndex);
					userCourseStep.setStepDes(newStepDes);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_cancel:
				finish();
				break;
			case R.id.bt_ok:
				Intent data = new Intent();
				// Returns the entire list under the same key it arrived with; the edited step sits
				// at its original index.
				data.putExtra("coursemake_course_steps", stepList);
				setResult(Activity.RESULT_OK,data);
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	protected void resetNextButtonState() {
	}

	@Override
	protected void onRegistReceiver() {
	}

	@Override
	protected void onUnRegistReceiver() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


}
