/*
 * Shows a footer row with a progress bar and a short label reflecting one of four load states,
 * stored as an int code. Each state method sets that code and shows the progress bar only while
 * loading. It writes the caller's text, or a default when that text is null or empty, and replaces
 * the tap action on the inflated row. A tap calls the OnReloadListener's reload after a failure
 * and loadMore in the idle state; the loading and ended states clear it. The hosting list reads
 * the status and loading URL to decide whether to request another page.
 */
package uk.co.senab.actionbarpulltorefresh.library.scrollview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import uk.co.senab.actionbarpulltorefresh.library.R;

/**
 * 底部视图的实现
 * 提供ScrollView、ListView、GridView公用的底部视图，用于表示是否正在下载更多的信息
 *
 */
public class CommonFooter extends LinearLayout {

  /** 未开始加载的状态 */
  public static final int LOADING_STATUS_UNSTART = 0;
  /** 加载中的状态 */
  public static final int LOADING_STATUS_LOADING = 1;
  /** 加载完成的状态 */
  public static final int LOADING_STATUS_LOADENDED = 2;
  /** 加载失败的状态 */
  public static final int LOADING_STATUS_LOADFAILED = 3;

  /** 当前底部视图的加载状态 */
  private int loading_status;
  /** 当前底部视图加载的地址 */
  private String loadingUrl;
  
  /**底部的视图，里面有进度条和文本框 */
  private View view;
  /** 底部的进度条 */
  private ProgressBar pb_footer_loading;
  /** 底部的小文本框 */
  private TextView tv_footer_text;

  /** 加载更多的回调接口 */
  private OnReloadListener reloadListener;
  /**上下文引用*/
  private Context mContext;

  /**
   * 重新加载和加载更多的监听器
   *
   */
  public static interface OnReloadListener {
    /**
     * 重新加载数据
     */
    public void reload();

    /**
     * 正常加载更多数据
     */
    public void loadMore();
  }

  /** 设置重新加载 监听器
   * @param reloadListener reloadListener
   */
  public void setReloadListener(OnReloadListener reloadListener) {
    this.reloadListener = reloadListener;
  }

  /**
   * 构造函数，用于代码的创建
   * @param context 应用程序的上下文
   */
  public CommonFooter(Context context) {
    super(context);
    mContext = context;
    initView();
  }

  /**
   * 构造函数
   * @param context 应用程序的上下文
   * @param attrs 视图中的属性
   */
  public CommonFooter(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    initView();
  }

  /**
   * 初始化页面，获取底部视图中的两个组件对象
   */
  @SuppressLint("InlinedApi")
public void initView() {
    LayoutInflater layoutInflater = LayoutInflater.from(getContext());
    // Inflating with a null parent ignores the layout root's own params, so the params passed to
    // addView below set the size.
    view = layoutInflater.inflate(R.layout.list_footer, null);
    // The row fills the width and takes its height from the footer-height dimension; the float
    // from getDimension is truncated to whole pixels, so 48.7 becomes 48.
    this.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.mlistview_footer_height)));

    // Every state method below uses these two references, so initView must run first, as both
    // constructors ensure.
    pb_footer_loading = (ProgressBar) view.findViewById(R.id.pb_footer_loading);
    tv_footer_text = (TextView) view.findViewById(R.id.tv_footer_text);
  }

  /**
   * 开始加载数据，重置三个重要的属性，且把底部视图中的文本框的文本改为正在加载
   * @param loadUrl 需要加载的Url
   * @param loading_text 需要显示在底部小文本框的字符串
   */
  public void startLoading(String loadUrl, String loading_text) {
    loading_status = LOADING_STATUS_LOADING;
    // Clearing the tap action stops a tap from firing reload or loadMore while a request is in
    // flight.
    view.setOnClickListener(null);
    loadingUrl = loadUrl;
    pb_footer_loading.setVisibility(View.VISIBLE);
    if (TextUtils.isEmpty(loading_text)) {
      tv_footer_text.setText("正在加载...");
    } else {
      tv_footer_text.setText(loading_text);
    }
  }

  /**
   * 加载失败，提供点击重试的功能
   * @param loading_text 需要显示的字符串
   */
  public void loadFailed(String loading_text) {
    loading_status = LOADING_STATUS_LOADFAILED;
    view.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The listener is read at tap time, so one set after this state was entered is still used;
        // with no listener a tap does nothing.
        if (reloadListener != null) {
          reloadListener.reload();
        }
      }
    });
    pb_footer_loading.setVisibility(View.GONE);
    if (TextUtils.isEmpty(loading_text)) {
      tv_footer_text.setText("加载失败，点击重试");
    } else {
      tv_footer_text.setText(loading_text);
    }
  }

  /**
   * 结束加载还有更多数据
   * @param loading_text 需要显示的文本字符串
   */
  public void stopLoading(String loading_text) {
    loading_status = LOADING_STATUS_UNSTART;
    view.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (reloadListener != null) {
          reloadListener.loadMore();
        }
      }
    });
    pb_footer_loading.setVisibility(View.GONE);
    if (TextUtils.isEmpty(loading_text)) {
      tv_footer_text.setText("点击加载更多");
    } else {
      tv_footer_text.setText(loading_text);
    }
    // Clearing the URL lets the hosting list read an empty URL as no request pending when it
    // decides whether to ask for the next page.
    loadingUrl = null;
  }

  /**
   * 该分页的数据已经全部加载完成
   * @param loading_text 需要显示的字符串
   */
  public void loadedToEnd(String loading_text) {
    loading_status = LOADING_STATUS_LOADENDED;
    view.setOnClickListener(null);
    pb_footer_loading.setVisibility(View.GONE);
    if (TextUtils.isEmpty(loading_text)) {
      tv_footer_text.setText("已显示全部");
    } else {
      tv_footer_text.setText(loading_text);
    }
  }

  /**
   * 获取当前底部视图的加载状态
   * @return 返回一个整形值
   */
  public int getLoading_status() {
    return loading_status;
  }

  /**
   * 设置底部视图的加载状态
   * @param loading_status 传入一个整形值
   */
  public void setLoading_status(int loading_status) {
    // Any int is stored unchecked; the hosting list only asks for a new page when this equals
    // LOADING_STATUS_UNSTART.
    this.loading_status = loading_status;
  }

  /**
   * 获取当前底部视图加载的Url
   * @return loadingUrl
   */
  public String getLoadingUrl() {
    return loadingUrl;
  }

  /**
   * 设置底部视图加载的Url
   * @param loadingUrl loadingUrl
   */
  public void setLoadingUrl(String loadingUrl) {
    this.loadingUrl = loadingUrl;
  }
}
