/*
 * Detects the soft keyboard showing or hiding by watching the bottom edge this layout receives in
 * onLayout. It keeps a full height, winHeight, and that height minus the status bar. On the first
 * layout, winHeight is replaced by the first bottom value measured. A changed bottom that drops
 * below the reduced height, after sitting at either full value, reports keyboard up. A bottom that
 * returns to either full value from below reports keyboard down. Both cases notify the listener
 * and update isKeyBoardUp. When the superclass call throws, both onTouchEvent and
 * dispatchTouchEvent return true.
 */
package com.seltaro.crafter4Android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.LogUtil;

public class RelativeLayoutKeyboardListener extends RelativeLayout {

	private static final String TAG = "RelativeLayoutKeyboardListener";
	
	/**
	 * Holds the bottom from the previous onLayout. It starts at 0, so the first pass never fires
	 * listener calls.
	 */
	private int distanceFromBottom = 0;

	private boolean isKeyBoardUp = false;

	private int winHeight = 0;
	
	private int winStatusBarHeigh = 0;
	
	private int winHeightWithoutStatusBar = 0;
	
	private OnSoftKeyboardChangedListener onSoftKeyboardChangedListener;
	
	/**
	 * Ensures finalInitWinInfo runs only on the first layout. Calling setInitLayoutHeight(false)
	 * makes the next layout derive winHeight again.
	 */
	private boolean initLayoutHeight = false;
	
	public RelativeLayoutKeyboardListener(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initWinInfo(context);
	}

	private void initWinInfo(Context context) {
		winStatusBarHeigh=DeviceUtil.getStatusBarHeight(context);
		winHeight=DeviceUtil.getScrrenHeight(context);
		winHeightWithoutStatusBar=winHeight-winStatusBarHeigh;
	}

	/**
	 * 提前获取高度，减去给定的边距。
	 * @param context
	 * @param margin
	 */
	public void initWinInfo(Context context,int margin) {
		winStatusBarHeigh=DeviceUtil.getStatusBarHeight(context);
		// For example, screen height 1920, margin 100 and status bar 60 give winHeight 1820 and a
		// reduced height of 1760. The first onLayout overwrites both unless initLayoutHeight is
		// already true.
		winHeight=DeviceUtil.getScrrenHeight(context)-margin;
		winHeightWithoutStatusBar=winHeight-winStatusBarHeigh;
	}
	
	public RelativeLayoutKeyboardListener(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWinInfo(context);
	}
	
	public RelativeLayoutKeyboardListener(Context context) {
		super(context);
		initWinInfo(context);
	}

	/**
	 * 根据布局底部的变化判断键盘弹出或隐藏。
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (!initLayoutHeight) {
			// From here on, both thresholds come from the first layout's bottom instead of the
			// screen size.
			finalInitWinInfo(b);
			initLayoutHeight=true;
		}
		// For example, winHeight 1800 and status bar 60 give 1740. If the previous bottom is 1800
		// and the new one is 1000, then 1000 < 1740 and the old value equals winHeight, so this is
		// keyboard up. A later bottom of 1800 after 1000 is keyboard down. onmLayout fires for
		// every changed bottom, even when neither rule matches.
		if (changed && distanceFromBottom != 0 && b != distanceFromBottom) {
			if (onSoftKeyboardChangedListener != null) {
				onSoftKeyboardChangedListener.onmLayout(changed, l, t, r, b);
			}
			if(b == winHeightWithoutStatusBar || b == winHeight){   //键盘隐藏  
				if(distanceFromBottom<winHeightWithoutStatusBar){
	                onKeyBoardDown();
				}
            }else if (b < winHeightWithoutStatusBar
					&& (distanceFromBottom == winHeightWithoutStatusBar || distanceFromBottom == winHeight)) {
				//键盘弹出
				onKeyBoardUp();
			}
		}
		// This is stored after the checks, so during them it always holds the previous pass's
		// bottom.
		distanceFromBottom = b;
		super.onLayout(changed, l, t, r, b);
	}
	
	private void finalInitWinInfo(int firstLayoutHeight) {
		winHeight=firstLayoutHeight;
		winHeightWithoutStatusBar=winHeight-winStatusBarHeigh;
	}
	
	/**
	 * 键盘向下
	 */
	private void onKeyBoardDown() {
		if (onSoftKeyboardChangedListener != null) {
			onSoftKeyboardChangedListener.onSoftKeyboardDown();
		}
		LogUtil.i(TAG, "键盘隐藏");
		isKeyBoardUp = false;
	}

	/** 
	 * 
	 * 键盘向上
	 */ 
	private void onKeyBoardUp() {
		if (onSoftKeyboardChangedListener != null) {
			onSoftKeyboardChangedListener.onSoftKeyboardUp();
		}
		LogUtil.i(TAG, "键盘弹出");
		isKeyBoardUp = true;
	}

	public void setOnSoftKeyboardChangedListener(
			OnSoftKeyboardChangedListener onSoftKeyboardChangedListener) {
		this.onSoftKeyboardChangedListener = onSoftKeyboardChangedListener;
	}

	public boolean isKeyBoardUp(){
		return isKeyBoardUp;
	}
	
	public interface OnSoftKeyboardChangedListener {
		public void onmLayout(boolean changed, int left, int top, int right,
				int bottom);

		public void onSoftKeyboardUp();

		public void onSoftKeyboardDown();
	}

	/**取当前窗口高度与给定高度中的较大者*/
	public int initWinHeight(int trendsBottom) {
		// This only ever raises winHeight and never lowers it. The reduced height is not
		// recomputed, so only the full-height comparisons in onLayout see the new value.
		winHeight= winHeight>= trendsBottom? winHeight : trendsBottom;
		return winHeight;
	}
		
	//只吞掉异常，不做处理
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// flag starts as true, so an exception thrown by the superclass call reports the event as
		// handled.
		boolean flag=true;
		try {
			flag=super.onTouchEvent(event);
		} catch (Exception e) {
		}
		return flag;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean flag=true;
		try {
			flag=super.dispatchTouchEvent(ev);
		} catch (Exception e) {
		}
		return flag;
	}

	synchronized public boolean isInitLayoutHeight() {
		return initLayoutHeight;
	}

	synchronized public void setInitLayoutHeight(boolean initLayoutHeight) {
		this.initLayoutHeight = initLayoutHeight;
	}
}
