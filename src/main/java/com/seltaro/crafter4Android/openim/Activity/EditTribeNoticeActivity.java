/*
 * Shows the tribe notice passed in the starting intent in an editable field. When the complete
 * button is tapped, the edited text goes to the IM tribe service for the tribe id from the same
 * intent. The screen closes only after the service reports success. On error it stays open and
 * shows the returned message as a toast, so the user can edit and tap again.
 */
package com.seltaro.crafter4Android.openim.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.openim.helper.TribeHelper;
import com.seltaro.crafter4Android.utils.ToastUtil;

/**
 * 查看与编辑群公告 (tribeNotice); 保存时经 IM 设到群 (tribeId) 上, 群资料页回来时重新显示
 */
public class EditTribeNoticeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sgk_activity_edit_tribe_notice);
		final EditText et_tribe_notice = (EditText) findViewById(R.id.et_tribe_notice);
		et_tribe_notice.setText(getIntent().getStringExtra("tribeNotice"));
		findViewById(R.id.bt_complete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TribeHelper.getTribeService().modifyTribeNotice(new IWxCallback() {
					@Override
					public void onSuccess(Object... result) {
						finish();
					}

					@Override
					public void onError(int code, String info) {
						ToastUtil.show(EditTribeNoticeActivity.this, info);
					}

					@Override
					public void onProgress(int progress) {
					}
				}, getIntent().getLongExtra("tribeId", 0), et_tribe_notice.getText().toString());
			}
		});
	}
}
