/*
 * An EditText that, on each move event, decides from the vertical finger speed whether its parent
 * may intercept the touch. Slow drags stay with the text; fast ones can be taken by an enclosing
 * scrolling container. Exceptions from the framework's touch and dispatch handling are caught, and
 * the event is then reported as handled (true).
 */
package com.seltaro.crafter4Android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class EditTextScrollableInList extends EditText {
	private static final String TAG = "ScrollViewEditText";
	/**
	 * Speed threshold in pixels per second.
	 */
	private int MIX_SPEED = 1500;

	public EditTextScrollableInList(Context context) {
		super(context);
	}

	public EditTextScrollableInList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextScrollableInList(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	double startY, currentY;
	long startTime, currentTime;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		boolean result =true;
		try {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = event.getY();
				startTime = System.currentTimeMillis();
				break;

			case MotionEvent.ACTION_MOVE:
				currentY = event.getY();
				currentTime = System.currentTimeMillis();
				long distanceTime = currentTime - startTime;
				double distance = Math.abs(currentY - startY);
				// For example, 30 px in 10 ms gives 3000 px/s, which is at least 1500, so the
				// parent may intercept. With 0 ms elapsed the result is infinity, or NaN if there
				// was no movement either. Both fail the comparison and also let the parent
				// intercept.
				double speed = distance / (distanceTime / 1000.00);
				// 慢速滑动时由自身处理，快速滑动时交给父容器
				if (speed < MIX_SPEED) {
					getParent().requestDisallowInterceptTouchEvent(true);
				} else {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				// Resetting the start point measures speed between consecutive move events rather
				// than averaging since the finger went down.
				startY = currentY;
				startTime = currentTime;
				break;

			default:
				break;
			}
			result = super.onTouchEvent(event);
		} catch (Exception e) {
		}
		
		return result;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result=true;
		try {
			 result = super.dispatchTouchEvent(ev);
		} catch (Exception e) {
		}
		return result;
	}

	
}
