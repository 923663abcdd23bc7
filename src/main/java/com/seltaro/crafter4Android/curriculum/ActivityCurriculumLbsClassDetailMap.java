/*
 * Displays a class location as plain text built from three intent extras: the address, then
 * "latitude, longitude" on the line below.
 */
package com.seltaro.crafter4Android.curriculum;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;

/**
 * 上课地点: 显示课程地址与经纬度
 */
public class ActivityCurriculumLbsClassDetailMap extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sgk_activity_class_detail_map);
		// A missing address comes back null and prints as "null"; missing coordinates default to 0
		// and print as 0.0.
		String address = getIntent().getStringExtra("class_detail_address");
		double latitude = getIntent().getDoubleExtra("class_detail_address_latitude", 0);
		double longitude = getIntent().getDoubleExtra("class_detail_address_longitude", 0);
		((TextView) findViewById(R.id.text_class_address)).setText(address + "\n" + latitude + ", " + longitude);
	}
}
