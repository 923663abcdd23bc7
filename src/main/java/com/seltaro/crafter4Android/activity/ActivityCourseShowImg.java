/*
 * Shows a swipeable pager of images with optional captions, both taken from intent extras, and
 * starts at the page index passed in. current follows the selected page and is returned under
 * course_detail_position when the back key or the adapter's back callback closes the screen.
 * onBackToStepsNext returns the image count instead.
 */
package com.seltaro.crafter4Android.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.adapters.AdapterActShowImg;
import com.seltaro.crafter4Android.utils.XUtils;

/**
 * 还能滑动的图片
 * 
 */
public class ActivityCourseShowImg extends BaseActivity implements AdapterActShowImg.OnImageClick {
	ViewPager viewPager = null;
	AdapterActShowImg adapter = null;
	String[] imgs = null;
	String[] texts = null;
	/**
	 * Starts from the intent extra, defaulting to 0, and is updated by onPageSelected on every
	 * page change.
	 */
	int current = 0;

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_course_show_img;
	}

	@Override
	protected void onInitView() {
		getDataFromIntent();
		viewPager = (ViewPager) findViewById(R.id.pager_activity_show_img);
		adapter = new AdapterActShowImg(mContext, imgs, texts);
		adapter.setOnImageClickListener(this);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(current);
	}
	/**
	 * This must run before the adapter is built, because the adapter takes imgs and texts. A
	 * missing or empty image array calls finish(), which only schedules closing, so the rest of
	 * onInitView still runs.
	 */
	private void getDataFromIntent() {
		imgs = getIntent().getStringArrayExtra("array_show_img_imgs");
		texts = getIntent().getStringArrayExtra("array_show_img_texts");
		current = getIntent().getIntExtra("array_show_img_imgs_current", 0);
		if(imgs==null||imgs.length<1)
			finish();
	}

	@Override
	protected void onInitData() {
	}

	@Override
	protected void onAdapterLayout() {
	}

	@Override
	protected void onSetLinstener() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				current = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onRegistReceiver() {
	}

	@Override
	protected void onUnRegistReceiver() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key is consumed and routed to back(), so the caller always receives RESULT_OK
		// with the current page rather than a plain close.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			back();
			return true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onClickBackToDetail() {
		back();
	}

	private void back() {
		Intent intent = new Intent();
		intent.putExtra("course_detail_position", current);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackToStepsNext() {
		Intent intent = new Intent();
		// Returns the image count, one past the last page index: for images 0 to 4 this sends 5.
		intent.putExtra("course_detail_position", imgs.length);
		setResult(Activity.RESULT_OK, intent);
		finish();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shake feedback is registered on resume and unregistered again on pause.
		XUtils.registerFeedbackShake(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}

}
