/*
 * Feeds a ViewPager with one inflated page per image URL. Each page holds a zoomable image, an
 * optional scrollable caption and a loading spinner. instantiateItem builds the page and uses the
 * view itself as the page key, which isViewFromObject and destroyItem rely on. Taps on any image,
 * and a leftward swipe on the last page, go to the OnImageClick listener. handleOnTouch detects
 * the swipe using gesture fields stored on the adapter.
 */
package com.seltaro.crafter4Android.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.polites.android.GestureImageView;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.LogUtil;

public class AdapterActShowImg extends PagerAdapter {
	private Context context;
	private String[] imgs;
	private String[] texts;

	public AdapterActShowImg(Context ctx, String[] images, String[] texts) {
		init(ctx, images, texts);
		
	}
	
	public AdapterActShowImg(Context ctx, String[] images) {
		init(ctx, images, null);
	}

	private void init(Context ctx, String[] images,String[] texts) {
		context = ctx;
		imgs = images;
		this.texts = texts;
	}

	@Override
	public int getCount() {
		// The page count comes from the image array alone. When captions are given they are read
		// at the same position, so that array needs at least as many entries.
		return imgs == null ? 0 : imgs.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View child = getView(position);
		container.addView(child);
		return child;
	}

	private View getView(final int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.sgk_layout_show_img_item, null);
		final GestureImageView img = (GestureImageView) view.findViewById(R.id.img_show_gesture_img);
		TextView text = (TextView) view.findViewById(R.id.text_show_img_subject);
		// The scrolling movement method lets a long caption scroll inside its TextView.
		text.setMovementMethod(ScrollingMovementMethod.getInstance());
		// texts is null when built without subjects
		text.setText(texts == null ? null : texts[position]);
		final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
		// The spinner appears when loading starts and is hidden on completion, failure or
		// cancellation.
		ImageLoadUtil.displayImageDef(context, imgs[position], img, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				progressBar.setVisibility(View.GONE);
			}

		});
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickBackToDetail();
				}
			}
		});

		// Only the last page gets the touch handler, so the swipe-to-next callback can fire only
		// there.
		if (position == imgs.length - 1) {
			img.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Most events return false, which leaves them to the image view's own gesture
					// handling.
					return handleOnTouch(event);
				}
			});

		}
		return view;
	}

	/**
	 * mode counts the pointers that are down, startX and startY hold where the gesture began, and
	 * swiped stops one gesture from firing the callback twice.
	 */
	int mode = 0;
	float startX = 0f;
	float startY = 0f;
	boolean swiped = false;

	private boolean handleOnTouch(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mode = 1;
			swiped = false;
			startX = event.getX();
			startY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			LogUtil.e("handleOnTouch", "mode--"+mode);
			if (mode == 1) {
				float currentX = event.getX();
				float currentY = event.getY();
				// Fires only with a single pointer, a mostly horizontal move, and a leftward
				// distance beyond the touch slop. Example: the gesture starts at x 500 and is now
				// at x 420 with y moved 10, and the slop is 24. The 80 horizontal beats the 10
				// vertical and beats 24, so the callback fires.
				if (!swiped && Math.abs(currentX - startX) > Math.abs(currentY - startY)
						&& startX - currentX > ViewConfiguration.get(context).getScaledTouchSlop()) {
					LogUtil.e("handleOnTouch", "currentX - startX--"+(currentX - startX));
					if (listener != null) {
						// The event is consumed only on the move that fires the callback, and only
						// when a listener is set.
						swiped = true;
						listener.onBackToStepsNext();
						return true;
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			startX = 0f;
			startY = 0f;
			mode = 0;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Each extra pointer raises mode above 1, which blocks swipe detection until those
			// pointers lift.
			mode += 1;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mode -= 1;
			break;
		default:
			break;
		}
		return false;
	}

	public void setOnImageClickListener(OnImageClick lis) {
		listener = lis;
	}

	/**
	 * Stays null until setOnImageClickListener is called, and every use checks for null.
	 */
	OnImageClick listener;

	public interface OnImageClick {
		public void onClickBackToDetail();

		public void onBackToStepsNext();
	}
}
