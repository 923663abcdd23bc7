/*
 * A ScrollView that reports every scroll change to an optional listener. When a downward scroll
 * reaches the end of the content, it also calls OnRefreshListener.onScrollToBottom. The end is
 * found by comparing the scroll offset plus the view's height with the height of the first child.
 */
package uk.co.senab.actionbarpulltorefresh.library.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * 可下拉刷新的ScrollView：滚动变化回调给监听器，滚动到底部时调用OnRefreshListener.onScrollToBottom
 */
public class MyScrollView extends ScrollView {

  /** 滚动变化的监听器 */
  public interface OnScrollChangedListener {
    void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
  }

  private OnScrollChangedListener onScrollChangedListener;
  /** 下拉刷新监听器 */
  private OnRefreshListener onRefreshListener;

  public MyScrollView(Context context) {
    super(context);
  }

  public MyScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setOnScrollChangedListener(OnScrollChangedListener listener) {
    onScrollChangedListener = listener;
  }

  public OnRefreshListener getOnRefreshListener() {
    return onRefreshListener;
  }

  public void setOnRefreshListener(OnRefreshListener listener) {
    onRefreshListener = listener;
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    if (onScrollChangedListener != null) {
      onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
    }
    // 滚动到底部
    if (onRefreshListener != null && t > oldt && getChildCount() > 0
        && t + getHeight() >= getChildAt(0).getHeight()) {
      onRefreshListener.onScrollToBottom();
    }
  }
}
