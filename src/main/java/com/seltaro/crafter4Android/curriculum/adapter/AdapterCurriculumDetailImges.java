/*
 * Supplies a ViewPager with one ImageView per image URL, building every view up front and reusing
 * them as pages. With more than one image, the page count is Integer.MAX_VALUE and each position
 * maps to an image by position % size, so the pager can scroll around without end. A per-index
 * reference count decides when destroyItem may really detach a view. Tapping any page opens a
 * full-screen viewer at that image.
 */
package com.seltaro.crafter4Android.curriculum.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.seltaro.crafter4Android.sgq.activity.ActivitySgqShowIM;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class AdapterCurriculumDetailImges extends PagerAdapter {

	/**
	 * Prebuilt page views, one per URL and in URL order; this stays null when the URL list is
	 * null.
	 */
	private List<View> opuses;
	private Context mContext;
	private List<String> imgesInfo;
	// Number of live pages currently showing each image index.
	private SparseIntArray liveRefs = new SparseIntArray();

	public AdapterCurriculumDetailImges(List<String> imgesInfo, Context context) {
		super();
		this.mContext = context;
		this.imgesInfo = imgesInfo;
		initOpuses(imgesInfo);
	}

	/**
	 * A later call reuses the same list object, clearing it before adding new views. Each image
	 * starts loading when its view is built.
	 */
	private void initOpuses(List<String> imgesInfo) {
		if (imgesInfo != null) {
			if (opuses == null) {
				opuses = new ArrayList<View>();
			} else {
				opuses.clear();
			}
			for (int i = 0; i < imgesInfo.size(); i++) {
				ImageView imageView = new ImageView(mContext);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

				ImageLoadUtil.displayWithoutImageDef(mContext, imgesInfo.get(i), imageView);
				opuses.add(imageView);
			}
		}
	}

	/**
	 * Zero or one image gives a plain count with no looping.
	 */
	@Override
	public int getCount() {
		// 多于一张时返回极大值以实现循环滑动
		return opuses == null ? 0 : opuses.size() <= 1 ? opuses.size() : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Example: with 5 images, position 12 shows index 2. The same index can be requested twice
		// while both pages are live, for instance with 2 images, so the view is first pulled from
		// its current parent and its count is raised.
		final int num = position % opuses.size();
		View view;
		try {
			view = opuses.get(num);
			if (view != null) {
				ViewParent viewParent = view.getParent();
				if (viewParent != null) {
					((ViewGroup) viewParent).removeView(view);
				}
			}
			container.addView(opuses.get(num));
			liveRefs.put(num, liveRefs.get(num) + 1);
			opuses.get(num).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(mContext, ActivitySgqShowIM.class);
					intent.putExtra("index", num);
					// The URL list is cast to ArrayList for the intent extra, so callers must pass
					// an ArrayList for the tap to work.
					intent.putStringArrayListExtra("imageUrl", (ArrayList<String>) imgesInfo);
					ActivityHandover.startActivity((Activity) mContext, intent);

				}
			});
		} catch (Exception e) {
			// On any failure, a blank ImageView is returned without being added to the container.
			view = new ImageView(mContext);
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Example: index 1 instantiated twice has a count of 2. The first destroy only lowers the
		// count to 1; the second removes the view and deletes its entry.
		int num = position % opuses.size();
		int refs = liveRefs.get(num) - 1;
		if (refs > 0) {
			liveRefs.put(num, refs);
			return;
		}
		liveRefs.delete(num);
		container.removeView(opuses.get(num));
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager rebuild every page whenever the data changes.
		return POSITION_NONE;
	}
}
