package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for SlidingMenu: a menu view behind a content view. Showing the menu slides the content
 * aside (to the right for a LEFT menu, to the left for a RIGHT menu) until behindOffset of it stays
 * in sight; a horizontal drag does the same by hand when sliding is enabled. The menu fades and
 * follows by the set degree and scale; the shadow is drawn at the content's edge.
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private View menu;
	private View content;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private boolean slidingEnabled = true;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadow;
	private float behindScrollScale = 0.33f;
	private float fadeDegree;
	/** 0 shows the content, 1 the menu. */
	private float open;
	private final int touchSlop;
	private float downX;
	private float downOpen;
	private boolean dragging;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		apply();
	}

	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		addView(menu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		apply();
	}

	public void setMode(int mode) {
		this.mode = mode;
		apply();
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public boolean isMenuShowing() {
		return open == 1;
	}

	public void showMenu() {
		setOpen(1);
	}

	public void showContent() {
		setOpen(0);
	}

	public void toggle() {
		setOpen(isMenuShowing() ? 0 : 1);
	}

	private int menuWidth() {
		return Math.max(0, getMeasuredWidth() - behindOffset);
	}

	private void setOpen(float value) {
		open = Math.max(0, Math.min(1, value));
		apply();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (menu != null) {
			menu.measure(MeasureSpec.makeMeasureSpec(menuWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (menu != null) {
			int width = menuWidth();
			int x = mode == LEFT ? 0 : getWidth() - width;
			menu.layout(x, 0, x + width, bottom - top);
		}
		apply();
	}

	private void apply() {
		int direction = mode == LEFT ? 1 : -1;
		if (content != null) {
			content.setTranslationX(direction * open * menuWidth());
		}
		if (menu != null) {
			menu.setVisibility(open > 0 ? VISIBLE : INVISIBLE);
			menu.setTranslationX(-direction * (1 - open) * menuWidth() * behindScrollScale);
			menu.setAlpha(1 - fadeDegree * (1 - open));
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow != null && content != null && open > 0) {
			int edge = (int) (mode == LEFT ? content.getLeft() + content.getTranslationX()
					: content.getRight() + content.getTranslationX());
			int left = mode == LEFT ? edge - shadowWidth : edge;
			shadow.setBounds(left, 0, left + shadowWidth, getHeight());
			shadow.draw(canvas);
		}
	}

	private boolean canDrag(float x) {
		if (!slidingEnabled || touchModeAbove == TOUCHMODE_NONE) {
			return false;
		}
		int margin = 3 * touchSlop;
		return touchModeAbove == TOUCHMODE_FULLSCREEN || isMenuShowing()
				|| (mode == LEFT ? x < margin : x > getWidth() - margin);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downOpen = open;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			dragging = canDrag(downX) && Math.abs(event.getX() - downX) > touchSlop;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (menuWidth() == 0) {
			return false;
		}
		float moved = (mode == LEFT ? 1 : -1) * (event.getX() - downX) / menuWidth();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return canDrag(event.getX());
		case MotionEvent.ACTION_MOVE:
			setOpen(downOpen + moved);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setOpen(downOpen + moved > 0.5f ? 1 : 0);
			dragging = false;
			return true;
		}
		return false;
	}
}
