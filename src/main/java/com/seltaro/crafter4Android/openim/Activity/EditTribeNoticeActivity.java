package com.seltaro.crafter4Android.openim.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.seltaro.crafter4Android.R;

/**
 * 查看与编辑群公告 (tribeNotice)
 */
public class EditTribeNoticeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sgk_activity_edit_tribe_notice);
		((EditText) findViewById(R.id.et_tribe_notice)).setText(getIntent().getStringExtra("tribeNotice"));
	}
}
