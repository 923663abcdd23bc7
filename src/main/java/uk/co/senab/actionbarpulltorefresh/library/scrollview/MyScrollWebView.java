/*
 * A WebView that forwards each scroll change to an optional callback. When a downward scroll
 * reaches the end of the page, it also calls OnRefreshListener.onScrollToBottom.
 */
package uk.co.senab.actionbarpulltorefresh.library.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * 可下拉刷新的WebView：滚动变化回调给监听器，滚动到底部时调用OnRefreshListener.onScrollToBottom
 */
public class MyScrollWebView extends WebView {

  /** 滚动变化的回调 */
  public interface OnScrollChangedCallback {
    void onScroll(int l, int t, int oldl, int oldt);
  }

  private OnScrollChangedCallback onScrollChangedCallback;
  /** 下拉刷新监听器 */
  private OnRefreshListener onRefreshListener;

  public MyScrollWebView(Context context) {
    super(context);
  }

  public MyScrollWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
    onScrollChangedCallback = callback;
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
    if (onScrollChangedCallback != null) {
      onScrollChangedCallback.onScroll(l, t, oldl, oldt);
    }
    // 滚动到底部
    if (onRefreshListener != null && t > oldt
        && t + getHeight() >= (int) (getContentHeight() * getScale())) {
      onRefreshListener.onScrollToBottom();
    }
  }
}
