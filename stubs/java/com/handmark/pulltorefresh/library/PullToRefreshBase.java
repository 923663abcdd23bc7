package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the pull-to-refresh library's base: it wraps a refreshable view. Pulling down at its
 * start (or up at its end), as the mode allows, by more than the indicator's height and letting go
 * starts a refresh and calls the listener; onRefreshComplete ends it. The indicators say what a
 * release will do.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	protected final Indicator headerIndicator;
	protected final Indicator footerIndicator;
	private final int touchSlop;
	private final int threshold;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	private boolean refreshing;
	private float downY;
	/** The indicator being pulled, or null. */
	private Indicator pulling;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The release threshold is a fixed 56 dp here (112 px at density 2), while the library
		// measures it from the header's own size.
		threshold = (int) (56 * getResources().getDisplayMetrics().density);
		headerIndicator = new Indicator(context);
		footerIndicator = new Indicator(context);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
	}

	public final void onRefreshComplete() {
		refreshing = false;
		headerIndicator.show(0, null);
		footerIndicator.show(0, null);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isEnabled() || refreshing || mode == Mode.DISABLED) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pulling = null;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - downY;
			if (dy > touchSlop && mode.permitsStart() && isReadyForPullStart()) {
				pulling = headerIndicator;
			} else if (-dy > touchSlop && mode.permitsEnd() && isReadyForPullEnd()) {
				pulling = footerIndicator;
			}
			break;
		}
		return pulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pulling == null) {
			return false;
		}
		int distance = (int) Math.abs(event.getY() - downY) / 2;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			pulling.show(distance, distance >= threshold ? "松开刷新" : pulling == headerIndicator ? "下拉刷新" : "上拉加载更多");
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			Indicator released = pulling;
			pulling = null;
			// Only a lift starts a refresh here, and it starts one even when no listener is set,
			// leaving the view refreshing until onRefreshComplete; the library also refreshes on a
			// cancelled gesture, and only when a listener is set.
			if (distance >= threshold && event.getActionMasked() == MotionEvent.ACTION_UP) {
				refreshing = true;
				released.show(threshold, "正在加载...");
				notifyRefresh(released == headerIndicator);
			} else {
				released.show(0, null);
			}
			return true;
		}
		return true;
	}

	private void notifyRefresh(boolean fromStart) {
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (fromStart) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	/** A row that says what a pull does; it is as tall as it is pulled, and 0 when idle. */
	protected static class Indicator extends TextView {
		private int shownHeight;

		Indicator(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			setTextColor(Color.DKGRAY);
		}

		void show(int height, String text) {
			shownHeight = height;
			setText(text);
			requestLayout();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			setMeasuredDimension(getMeasuredWidth(), shownHeight);
		}
	}
}
