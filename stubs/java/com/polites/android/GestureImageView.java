package com.polites.android;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Stand-in for GestureImageView: an image view that zooms with a pinch (between 1x and 4x, about the
 * pinch's focus) and otherwise acts as an ImageView.
 */
public class GestureImageView extends ImageView {
	private static final float MAX_SCALE = 4f;
	private final Matrix matrix = new Matrix();
	private float scale = 1f;
	private final ScaleGestureDetector detector;

	public GestureImageView(Context context) {
		this(context, null);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				float next = Math.max(1f, Math.min(MAX_SCALE, scale * d.getScaleFactor()));
				if (next != scale) {
					if (getScaleType() != ScaleType.MATRIX) {
						matrix.set(getImageMatrix());
						setScaleType(ScaleType.MATRIX);
					}
					matrix.postScale(next / scale, next / scale, d.getFocusX(), d.getFocusY());
					scale = next;
					setImageMatrix(matrix);
				}
				return true;
			}
		});
	}

	/**
	 * This stub only handles pinch zoom, so a zoomed image can't be dragged, unlike
	 * GestureImageView, which also pans it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		return detector.isInProgress() || super.onTouchEvent(event);
	}
}
