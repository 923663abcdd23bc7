/*
 * Shows a list of image URLs as a swipeable full-screen pager with a page counter, a delete button
 * for editable local images, and long-press download. onInitData reads the URLs, start index and
 * flags from the intent, then builds MyAdapter over the same mImgUrls list that the delete button
 * edits. Deleting removes the current entry from both the image list and the thumbnail list, then
 * refreshes the pager. The back key, the back button and an emptied list all go through goBack,
 * which returns both lists. MyAdapter picks each page's URL from the edit and circle flags and
 * wires zoom, tap and long-press on it.
 */
package com.seltaro.crafter4Android.sgq.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.interfaces.OnDialogClickListener;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.OssImageUrlUtils;
import com.seltaro.crafter4Android.utils.XUtils;

import java.util.ArrayList;
import java.util.Iterator;

import uk.co.senab.photoview.PhotoViewAttacher;

/**************************
 * 显示图片类 增加是否能下载
 *****************************/
public class ActivitySgqShowIM extends BaseActivity {

	private ViewPager mViewPager = null;
	private MyAdapter mAdapter = null;
	private ArrayList<String> mImgUrls = null;
	private ArrayList<String> thumbImageUrls = null;
	private int mCurrentIndex = 0;
	private RelativeLayout rl_sgq_im_bottom;
	private boolean isCanEdit;
	private boolean isSgq;
	/**
	 * Cleared only when the "type" extra is "crowd_funding"; it gates both the long-press download
	 * and the page counter.
	 */
	private boolean download = true;
	private ImageView img_sgq_publish_im_back, img_sgq_publish_im_delete;
	private TextView tv_page_num;

	@Override
	/**************************** 基本方法 ****************************/
	protected int getActivityLayout() {
		return R.layout.sgk_sgq_detail_images;
	}

	@Override
	protected void onInitView() {
		rl_sgq_im_bottom = (RelativeLayout) findViewById(R.id.rl_sgq_im_bottom);
		img_sgq_publish_im_back = (ImageView) findViewById(R.id.img_sgq_publish_im_back);
		img_sgq_publish_im_delete = (ImageView) findViewById(R.id.img_sgq_publish_im_delete);
		tv_page_num = (TextView) findViewById(R.id.tv_page_num);
	}

	@Override
	protected void onInitData() {

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);

		Intent intent = getIntent();
		mCurrentIndex = intent.getIntExtra("index", 0);
		// The imageUrl extra is required, because its size is read below without a null check.
		mImgUrls = intent.getStringArrayListExtra("imageUrl");

		if (!TextUtils.isEmpty(intent.getStringExtra("type")) && "crowd_funding".equals(intent.getStringExtra("type"))) {
			download = false;
		}
		if (intent.getBooleanExtra("subscriptVisible", true)) {
			tv_page_num.setVisibility(View.VISIBLE);
		} else {
			tv_page_num.setVisibility(View.GONE);
		}
		// This runs after the subscriptVisible check; when download is false the page number
		// is hidden regardless of that flag.
		if (download) {
			tv_page_num.setVisibility(intent.getBooleanExtra("subscriptVisible", true) ? View.VISIBLE : View.GONE);
		} else {
			tv_page_num.setVisibility(View.GONE);
		}

		// The thumbnail list is read after the counter logic; its "ADD_PIC" entries are stripped
		// below so it can line up index for index with the image list.
		thumbImageUrls = intent.getStringArrayListExtra("thumbImageUrl");

		isCanEdit = intent.getBooleanExtra("isCanEdit", false);
		isSgq = intent.getBooleanExtra("isSgq", false);

		if (thumbImageUrls != null) {
			for (Iterator<String> it = thumbImageUrls.iterator(); it.hasNext();) {
				if ("ADD_PIC".equals(it.next())) {
					it.remove();
				}
			}
		}

		// Only edit mode shows the bottom bar that holds the back and delete buttons.
		if (isCanEdit) {
			rl_sgq_im_bottom.setVisibility(View.VISIBLE);
		} else {
			rl_sgq_im_bottom.setVisibility(View.GONE);
		}

		mViewPager = (ViewPager) findViewById(R.id.pager_activity_show_im);

		mAdapter = new MyAdapter(this, mImgUrls);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(mCurrentIndex);

		// The counter is one-based, so a start index of 2 with 5 images shows "3/5".
		tv_page_num.setText(mCurrentIndex + 1 + "/" + mImgUrls.size());

		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				tv_page_num.setText(position + 1 + "/" + mImgUrls.size());
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Because getItemPosition returns POSITION_NONE, this rebuilds every page, so the images
		// are laid out again for the new configuration.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetLinstener() {
		img_sgq_publish_im_back.setOnClickListener(this);
		img_sgq_publish_im_delete.setOnClickListener(this);
	}

	@Override
	protected void onRegistReceiver() {

	}

	@Override
	protected void onUnRegistReceiver() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns through goBack, so the caller gets the possibly edited lists
		// instead of a plain finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_sgq_publish_im_back:
			goBack();
			break;
		case R.id.img_sgq_publish_im_delete:
			// Deletes only when a thumbnail list exists and matches the image list in length,
			// which keeps the two aligned. With 3 images on zero-based page 1, both lists drop
			// their entry 1 and the counter becomes "2/2".
			if (thumbImageUrls != null && thumbImageUrls.size() == mImgUrls.size()) {
				// 删除图片
				mImgUrls.remove(mViewPager.getCurrentItem());
				if (mViewPager.getCurrentItem() < thumbImageUrls.size()) {
					thumbImageUrls.remove(mViewPager.getCurrentItem());
				}
			}
			if (mImgUrls != null && mImgUrls.size() > 0) {
				mAdapter.notifyDataSetChanged();
				tv_page_num.setText(mViewPager.getCurrentItem() + 1 + "/" + mImgUrls.size());
			} else {
				// Deleting the last image leaves nothing to show, so the screen returns the empty
				// lists.
				goBack();
			}
			break;

		default:
			break;
		}
	}

	private void goBack() {
		// Both lists go back under their original extra keys with RESULT_OK; thumbImageUrls is
		// null if the caller sent none.
		Intent intent = new Intent();
		intent.putStringArrayListExtra("imageUrl", mImgUrls);
		intent.putStringArrayListExtra("thumbImageUrl", thumbImageUrls);
		setResult(RESULT_OK, intent);
		finish();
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

	/*******************************
	 * 适配器
	 *******************/
	class MyAdapter extends PagerAdapter {
		private ArrayList<String> urls = null;
		private Context context = null;

		public MyAdapter(Context c, ArrayList<String> lis) {
			this.context = c;
			this.urls = lis;
		}

		@Override
		public int getCount() {
			// Caps the pager at 9 pages, so 12 URLs give 9 pages and a null list gives 0.
			int length = 0;
			if (urls == null) {
				length = 0;
			} else {
				if (urls.size() > 9) {
					length = 9;
				} else {
					length = urls.size();
				}
			}
			return length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by their root view, because instantiateItem returns that view
			// itself.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Forces the pager to drop and recreate every page on notifyDataSetChanged, which is
			// what makes deletions show at the right positions.
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View content = LayoutInflater.from(context).inflate(R.layout.sgk_sgq_standard_image, null);
			ImageView viewStep = (ImageView) content.findViewById(R.id.iv_sgk_big);
			final ProgressBar spinner = (ProgressBar) content.findViewById(R.id.loading);
			String url;
			// Edit mode takes precedence and treats entries as local file paths. Circle images go
			// through OssImageUrlUtils.magicUrl with SGQ_ORIGINAL, and any other URL is used as
			// given.
			if (isCanEdit) {
				url = "file:///" + urls.get(position);
			} else if (isSgq) {
				url = OssImageUrlUtils.magicUrl(context, urls.get(position), OssImageUrlUtils.SGQ_ORIGINAL);
			} else {
				url = urls.get(position);
			}
			// Attaches pinch zoom to the image view; the update() call after loading makes it
			// measure the loaded bitmap.
			final PhotoViewAttacher mAttacher = new PhotoViewAttacher(viewStep);

			ImageLoadUtil.displayImage(context, url, viewStep, ImageLoadUtil.getDefaultOptions(),
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
							mAttacher.update();
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							spinner.setVisibility(View.GONE);
						}

					});

			// 退出大图预览
			mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

				@Override
				public void onViewTap(View view, float x, float y) {
					// A tap leaves through realFinish, not goBack.
					realFinish();
				}
			});

			// A final copy of the resolved URL for the listener, so a download fetches the same
			// address this page displays.
			final String s = url;
			mAttacher.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (download) {
						AlertDialogUtil.showCustomDilaog(mContext, "确定下载当前图片吗？", new OnDialogClickListener() {

							@Override
							public void onClickOk() {
								// Loads the image synchronously and saves it under the URL's hash
								// code. A URL hashing to -123 saves as "-123.jpg", and the same
								// URL always gets the same name.
								Bitmap bitmap = ImageLoadUtil.imageLoader.loadImageSync(s);
								XUtils.saveBitmap(bitmap, String.valueOf(s.hashCode()) + ".jpg", mContext);
							}

							@Override
							public void onClickCancel() {

							}
						});
					}
					// Returns false, so the long press is not marked as consumed.
					return false;
				}
			});

			container.addView(content);
			return content;
		}
	}

}
