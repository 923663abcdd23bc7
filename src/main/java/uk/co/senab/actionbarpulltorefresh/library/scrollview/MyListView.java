/*
 * Extends the list with an optional transparent header of attribute-set height, a shared loading
 * footer and detection of scrolling to the last row. The constructor reads the header height and
 * load-more flag, builds the footer and a listener list, then initListView adds the header and
 * installs one internal scroll listener on the base class. That listener forwards every event to
 * the listeners collected by the overridden setOnScrollListener. At the bottom it either asks the
 * OnRefreshListener for the next page or marks the footer as ended. Callers move the footer
 * through its states with onLoadStart, onLoadFail, onLoad2End and onLoadStop.
 */
package uk.co.senab.actionbarpulltorefresh.library.scrollview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.LinkedList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.R;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/*****************************************************************
 * 实现下拉刷新和上拉加载更多
 * 1.添加一个headHeight,可以通过my_list_header_height属性进行设置,没有包含头显示的View。
 * 2.加入onLoadStart、onLoadFail、onLoadStop几个方法，清除上次流程被打断的错误，在上一次加载后没有得到想要的结果调用,加载失败后点击重试的逻辑(已添加)
 * 3.增加回调监听，判断是否滚动到底部
 ****************************************************************/
/******************
 * 封装后的mListView:
 * 0.记得需要在XML文件中申请命名空间：xmlns:my="http://schemas.android.com/apk/res/uk.co.senab.actionbarpulltorefresh.library"
 * my_list_header_height:代表刚开始时能够看到部分Header View
 * my_list_need_load_more:是否需要滚动到底部时加载更多，默认为true
 *
 * 1.不能像继承ListActivity那样，通过setListAdapter进行设置
 * onLoadStart:刷新之前需要调用这个函数，标记正在刷新
 * onLoadFail:刷新失败时需要调用，从而使footer变为重试
 * onLoadStop:刷新停止,从而使footer变回初始状态【说明：这里没有理睬上面两个是否曾进行过调用】
 * getLoading_status:获取刷新记录
 *
 **/
public class MyListView extends ListView {
  private static final String TAG = "MyListView";
  public static final int DEFAULT_HEADER_HEIGHT = 0;
  /**
   * Page size for the scroll check: fewer rows than this are taken as fully loaded.
   */
  public static final int DEFAULT_PAGE_MAX_NUMBER = 10;

  /** 标志，表示当前正在刷新 */
  private boolean isRefreshing = false;
  /** 用于记录滚动视图是否需要加载更多 */
  private boolean needLoadMore;
  /** Header部分的高度,确保ListView开始的时候不会直接触发刷新 */
  private int headerHeight = DEFAULT_HEADER_HEIGHT;
  /**用户设置的每页允许显示的最大数据量*/
  private int maxNumPerPage = DEFAULT_PAGE_MAX_NUMBER;

  /** 底部的FootView */
  public CommonFooter footer;
  /** 滚动监听器 */
  private OnScrollListener onScrollListener;

  /** 下拉刷新监听器 */
  private OnRefreshListener onRefreshListener;

  /** 滚动监听器的列表 */
  private List<OnScrollListener> scrollListeners;

  /**
   *
   * @param context
   * @param attrs
   * @param defStyle
   */
  public MyListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    //在此添加自定义属性
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyListView);
    //能够看到头部View的高度
    headerHeight = typedArray.getDimensionPixelSize(R.styleable.MyListView_my_list_header_height, DEFAULT_HEADER_HEIGHT);
    //判断是否需要加载更多 true:表示需要
    needLoadMore = typedArray.getBoolean(R.styleable.MyListView_my_list_need_load_more, true);
    typedArray.recycle();

    footer = new CommonFooter(context);
    // Created before initListView; the null checks on this list cover any call made before this
    // line runs.
    scrollListeners = new LinkedList<OnScrollListener>();
    initListView(context,headerHeight,maxNumPerPage);
  }

  /**
   * @param context
   * @param attrs
   */
  public MyListView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);

  }

  /**
   * @param context
   */
  public MyListView(Context context) {
    this(context, null);
  }

  /** 实现的初始化函数,封装添加headerView
   *
   * @param context context
   * @param headHeight headHeight  >0时添加该高度的头视图,否则不添加
   * @param theMaxNumPerPage 每页包含的数据量
   */
  public void initListView(Context context,int headHeight, int theMaxNumPerPage){
    setMaxNumPerPage(theMaxNumPerPage);
    // With the default height of 0 no header is added.
    if(headHeight > 0){
      //设置MyListView的头视图 此视图作为头视图是透明的
      View headerView = LayoutInflater.from(context).inflate(R.layout.list_headview_transparent, null);
      headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, headHeight));
      this.addHeaderView(headerView);
    }

    onScrollListener = new OnScrollListener() {

      /** 滑动状态的改变 */
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListeners != null && scrollListeners.size() != 0) {
          for (OnScrollListener listener : scrollListeners) {
            listener.onScrollStateChanged(view, scrollState);
          }
        }
      }

      /** 当前用户第一次能够看到的子项的序号
       ** firstVisibleItem: 表示第一个看到的子项得序号，从0开始,受headview影响
       * visibleItemCount: 表示可见的子项的数量
       * totalItemCount: 表示子项的总数**/
      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListeners != null && scrollListeners.size() != 0) {
          for (OnScrollListener listener : scrollListeners) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
          }
        }
        // Registered listeners have already been told, so returning here only skips the paging
        // check.
        if (!needLoadMore || view == null || getCount() <= 0) {
          return;//直接不执行
        }
        /** getLastVisiblePosition：ListView上最后一项看到的子项的序号  getCount：ListAdapter中数据项的个数*/
        boolean loadMore = !isRefreshing() && getLastVisiblePosition() == getCount() - 1;//是否需要加载
        if (loadMore) {
          //分两种情况：1.子项总数不少于每页最大数据量 2.子项总数少于每页最大数据量
          if(totalItemCount >= maxNumPerPage){
            // Asking only from the idle footer state avoids repeat requests while loading, after a
            // failure or after the end; onLoadStop returns the footer to idle.
            if (onRefreshListener != null && footer.getLoading_status() == CommonFooter.LOADING_STATUS_UNSTART) {//当划到底部时
              Log.e(TAG, "getLoadingUrl()+"+getLoadingUrl() );
              // A non-empty loading URL is read as a request already pending, so the callback is
              // skipped.
              if (TextUtils.isEmpty(getLoadingUrl())) {
                onRefreshListener.onScrollToBottom();
              }else{
                Log.e(TAG, "+getLoadingUrl");
              }
            }
          }else{
            // At the top of a short list the visible rows' heights are summed, and the end is
            // shown only if they fill the view; a short list that fits on screen gets no end
            // marker.
            if(firstVisibleItem == 0){//不会影响到刷新
              int height = 0;
              for (int i = 0; i < getChildCount(); i++) {
                height += getChildAt(i).getHeight();
              }
              if(height > 0 && height >= getHeight()){
                //表示，默认的每页元素可以超过视图可视元素显示
                onLoad2End(null);
              }
            }else{
              // Being scrolled past the first row means the short list overflowed the screen, so
              // the end is marked at once.
              onLoad2End(null);
            }
          }
        }
      }
    };
    // The base setter is called directly because the override below only collects listeners.
    super.setOnScrollListener(onScrollListener);
  }
  /**
   * 设置每页能够容纳的最大数据量
   * @param maxNumPerPage the maxNumPerPage to set
   */
  public void setMaxNumPerPage(int maxNumPerPage) {
    this.maxNumPerPage = maxNumPerPage;
  }

  @Override
  public void setAdapter(ListAdapter adapter) {
    // A footer present during super.setAdapter makes the list wrap the adapter for footer rows, so
    // onLoadStart can add the footer later; it is removed at once to stay hidden until loading
    // starts.
    addFooterView(footer);
    super.setAdapter(adapter);
    removeFooterView(footer);//确保先行Adapter 以后再加上
  }

  /** 解决框架中和外框设置的OnScrollListener冲突的问题
   * @param l l
   */
  @Override
  public void setOnScrollListener(OnScrollListener l) {
    // Listeners accumulate instead of replacing one another, and one already held is not added
    // twice.
    if (scrollListeners != null) {
      if (!scrollListeners.contains(l)) {
        scrollListeners.add(l);
      }
    }
  }

  /**
   * @return the onScrollListener
   */
  public OnScrollListener getOnScrollListener() {
    return this.onScrollListener;
  }

  /**
   * 设置重新加载功能
   * @param onReloadListener onReloadListener
   */
  public void setOnReloadListener(CommonFooter.OnReloadListener onReloadListener) {
    footer.setReloadListener(onReloadListener);
  }

  /**
   *
   * @return footer.loadingUrl
   */
  public String getLoadingUrl() {
    return footer.getLoadingUrl();
  }

  /**
   *
   * @return footer.loading_status
   */
  public int getLoading_status() {
    return footer.getLoading_status();
  }

  //-----------------------------------LISTVIEW加载更多数据的逻辑-----------------------------------
  /**
   * 加载更多数据时的初始化动作
   * @param url url
   * @param msg msg
   */
  @SuppressLint("NewApi")
  public void onLoadStart(String url, String msg) {
    if (TextUtils.isEmpty(url)) {
      Log.e(TAG, "the loadmore url is null");
    }
    if (getFooterViewsCount() <= 0) {
      addFooterView(footer);
    }
    // Needs an adapter to be set; scrolling to the last position brings the loading footer into
    // view.
    smoothScrollToPosition(getAdapter().getCount() - 1);
    footer.startLoading(url, msg);
  }
  /**
   * 加载更多数据时的初始化动作
   * @param url 下一页的加载地址
   */
  public void onLoadStart(String url) {
    if (getFooterViewsCount() <= 0) {
      addFooterView(footer);
    }
    // Jumps to the end at once, then the two-argument overload scrolls there smoothly and shows
    // the default loading text.
    setSelection(getAdapter().getCount() - 1);
    onLoadStart(url, null);
  }
  /**
   * 加载失败
   * @param msg msg
   */
  public void onLoadFail(String msg) {
    footer.loadFailed(msg);
  }
  /**
   * 加载失败
   */
  public void onLoadFail() {
    onLoadFail(null);
  }
  /**
   * 加载完成没有更多可以加载 打开状态
   * @param msg msg
   */
  public void onLoad2End(String msg) {
    // Once ended the footer ignores taps and the scroll check stops asking for pages, as its
    // status is no longer idle.
    footer.loadedToEnd(msg);
  }
  /**
   * 加载完成没有更多可以加载 打开状态
   */
  public void onLoad2End() {
    onLoad2End(null);
  }
  /**
   * 当停止加载的时候
   * @param msg msg
   */
  public void onLoadStop(String msg) {
    // The footer is detached and reset to idle, so the next scroll to the bottom can request a
    // page; it reappears only when onLoadStart adds it again.
    if (getFooterViewsCount() > 0) {
      removeFooterView(footer);
    }
    footer.stopLoading(msg);
  }
  /**
   * 当停止加载的时候
   */
  public void onLoadStop() {
    if (getFooterViewsCount() > 0) {
      removeFooterView(footer);
    }
    onLoadStop(null);
  }
  //-----------------------------------LISTVIEW下拉刷新数据的逻辑-----------------------------------
  /**
   * 判断是否正在刷新
   * @return isRefreshing
   */
  public boolean isRefreshing() {
    return isRefreshing;
  }
  /**
   * 设置是否正在刷新
   * @param refreshing 是否正在刷新
   */
  public void setRefreshing(boolean refreshing) {
    // Callers set this themselves; while true the scroll check never asks for the next page.
    isRefreshing = refreshing;
  }
  /**
   * 获取MyListView的监听器
   * @return  OnRefreshListener
   */
  public OnRefreshListener getOnRefreshListener() {
    return this.onRefreshListener;
  }
  /**
   * 为MyListView设置监听器
   * @param listener OnRefreshListener
   */
  public void setOnRefreshListener(OnRefreshListener listener) {
    onRefreshListener = listener;
  }
  //-----------------------------------LISTVIEW其它方法-----------------------------------
  /**
   * 去掉footer
   */
  public void removeFooter() {
    if (footer != null) {
      removeFooterView(footer);
    }
  }
  /** 是否需要加载跟多
   * @return needLoadMore
   */
  public boolean isNeedLoadMore() {
    return needLoadMore;
  }
  /**
   * 设置是否需要加载更多数据，false:不需要，true:需要
   * @param needLoadMore needLoadMore
   */
  public void setNeedLoadMore(boolean needLoadMore) {
    this.needLoadMore = needLoadMore;
  }
  /** 是否显示底部视图
   * @param show show
   */
  public void showFooter(boolean show){
    if(!show){
      footer.setVisibility(View.GONE);
    }else{
      footer.setVisibility(View.VISIBLE);
    }
  }

}
