/*
 * Shows a QR-code image for one class order. onInitView reads the order id from the intent extra
 * key_order_id. onInitData appends that id, the user id and a timestamp to a fixed request URL and
 * loads the result into the ImageView. The back button finishes the activity.
 */
package com.seltaro.crafter4Android.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;

public class ActivityClassQcode extends BaseActivity {

	public static final String key_id = "key_order_id";
	ImageView qcode = null;
	TextView textOrderID = null;
	
	String id = null;
	String imgUrl = "http://m.crafts.example/index.php?c=Handclass&a=myKey&oid=";
	
	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_act_class_qcode;
	}

	@Override
	protected void onInitView() {
		((TextView) findViewById(R.id.text_layout_common_top_title)).setText(R.string.sgk_class_sao_title);
		
		// getExtras() is dereferenced directly, so the starting intent must carry an extras
		// bundle. An empty or missing id only raises a toast and does not stop setup.
		id = getIntent().getExtras().getString(key_id);
		if(TextUtils.isEmpty(id)) {
			ToastUtil.show(mContext, "订单id为空");
		}
		
		textOrderID = (TextView) findViewById(R.id.text_class_order_id);
		textOrderID.setText(id);
		textOrderID.setVisibility(View.GONE);
		
		qcode = (ImageView) findViewById(R.id.img_class_qcode);
		
	}

	@Override
	protected void onInitData() {
		// Relies on onInitView having filled id and qcode. The current time in milliseconds gives
		// each built URL its own time parameter, so id 42 yields ...oid=42&uid=<user
		// id>&time=<millis>.
		imgUrl = imgUrl + id;
		imgUrl = imgUrl + "&uid=" + SgkUserInfoUtil.getUserId(mContext) + "&time=" + System.currentTimeMillis();
		ImageLoadUtil.displayImageDef(this, imgUrl, qcode);
	}

	@Override
	protected void onAdapterLayout() {
		
	}

	@Override
	protected void onSetLinstener() {
		this.findViewById(R.id.img_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			super.finish();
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
		// Shake feedback is registered while the screen is in front and unregistered in onPause,
		// so the two calls stay paired.
		XUtils.registerFeedbackShake(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}
	
}
