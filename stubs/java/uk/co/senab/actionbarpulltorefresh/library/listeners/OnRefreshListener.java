package uk.co.senab.actionbarpulltorefresh.library.listeners;

import android.view.View;

/**
 * Stand-in for ActionBar-PullToRefresh's listener, with the app's addition: a pull-down refresh has
 * started, or a paged view was scrolled to its bottom.
 */
public interface OnRefreshListener {
	void onRefreshStarted(View view);

	void onScrollToBottom();
}
