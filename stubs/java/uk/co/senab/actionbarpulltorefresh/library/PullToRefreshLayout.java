/*
 * Unlike the library, whose refresh header shows in the action bar, this layout adds its own 4dp
 * bar at its top in setup and passes setRefreshing on to MyListView children. Touches pass through
 * before setup and while a refresh runs; a pull is taken over only past the touch slop, and one
 * released short of the 72dp threshold starts nothing.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyListView;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyScrollView;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyScrollWebView;

/**
 * Stand-in for ActionBar-PullToRefresh's layout. Once set up, pulling its content down from the top
 * by more than the threshold starts a refresh: a bar shows at the top, and the listener of the
 * pulled view (the app's MyListView, MyScrollView or MyScrollWebView), or else the activity, is told
 * onRefreshStarted. setRefreshComplete ends it.
 */
public class PullToRefreshLayout extends FrameLayout {
	private final View progressBar;
	private final int touchSlop;
	private final int threshold;
	private Activity activity;
	private boolean refreshing;
	private float downY;
	private View pulled;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (72 * getResources().getDisplayMetrics().density);
		progressBar = new View(context);
		progressBar.setBackgroundColor(Color.rgb(0x33, 0x99, 0xFF));
		progressBar.setVisibility(GONE);
	}

	void setup(Activity activity) {
		this.activity = activity;
		if (progressBar.getParent() == null) {
			addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT,
					(int) (4 * getResources().getDisplayMetrics().density), Gravity.TOP));
		}
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		progressBar.setVisibility(refreshing ? VISIBLE : GONE);
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof MyListView) {
				((MyListView) getChildAt(i)).setRefreshing(refreshing);
			}
		}
	}

	public void setRefreshComplete() {
		setRefreshing(false);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (activity == null || !isEnabled() || refreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pulled = null;
			break;
		case MotionEvent.ACTION_MOVE:
			View child = childAt(event.getX(), downY);
			if (event.getY() - downY > touchSlop && child != null && !child.canScrollVertically(-1)) {
				pulled = child;
			}
			break;
		}
		return pulled != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pulled == null) {
			return false;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			View view = pulled;
			pulled = null;
			OnRefreshListener listener = listenerOf(view);
			if (action == MotionEvent.ACTION_UP && event.getY() - downY >= threshold && listener != null) {
				setRefreshing(true);
				listener.onRefreshStarted(view);
			}
		}
		return true;
	}

	private View childAt(float x, float y) {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child != progressBar && child.getVisibility() == VISIBLE && x >= child.getLeft()
					&& x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				return child;
			}
		}
		return null;
	}

	private OnRefreshListener listenerOf(View view) {
		OnRefreshListener listener = null;
		if (view instanceof MyListView) {
			listener = ((MyListView) view).getOnRefreshListener();
		} else if (view instanceof MyScrollView) {
			listener = ((MyScrollView) view).getOnRefreshListener();
		} else if (view instanceof MyScrollWebView) {
			listener = ((MyScrollWebView) view).getOnRefreshListener();
		}
		if (listener == null && activity instanceof OnRefreshListener) {
			listener = (OnRefreshListener) activity;
		}
		return listener;
	}
}
