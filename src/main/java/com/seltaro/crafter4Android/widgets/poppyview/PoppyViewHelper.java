/*
 * Hides and shows a "poppy" view by sliding it vertically as a list, scroll view or web view
 * scrolls. Each init method installs a scroll listener that turns the widget's callback into one
 * vertical position. The listener skips steps under 10 pixels and hands the old and new positions
 * to onScrollPositionChanged. That method finds the direction. If the direction differs from
 * mScrollDirection, translateYPoppyView runs when scrolling down past the poppy view's height or
 * scrolling up within it. translateYPoppyView animates the view out of sight or back to 0. After
 * setRelevance ties the helper to a ViewPager page, scrolls are acted on only while that page is
 * current.
 */
package com.seltaro.crafter4Android.widgets.poppyview;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.seltaro.crafter4Android.utils.LogUtil;

import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyListView;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyScrollView;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyScrollWebView;

/**
 * Helper class for Poppy View
 * 
 */
public class PoppyViewHelper {
	
	protected static final String TAG	= "PoppyViewHelper";

	/**
	 * The threshold is compared against the previous callback's position, not the last acted-on
	 * one. The stored position updates on every callback, so a slow scroll moving under 10 pixels
	 * per callback never triggers.
	 */
	private static final int SCROLL_DIRECTION_CHANGE_THRESHOLD = 10;

	private static final int SCROLL_TO_BOTTOM = 1;
	private static final int SCROLL_TO_TOP = -1;
	
	private LayoutInflater mLayoutInflater;
	
	private View mPoppyView;
	MyListView listView;
	
	MyScrollView scrollView;
	MyScrollWebView webView;
	
	/**
	 * A value of -1 means no page is tied, so every scroll is acted on.
	 */
	private int mIndext=-1;
	private ViewPager viewPager;
	
	public int getmIndext() {
		return mIndext;
	}

	public void setRelevance(int tabId, ViewPager viewPager) {
		mIndext = tabId;
		this.viewPager = viewPager;
	}

	/**
	 * Starts at 0, which matches neither direction constant, so the first qualifying scroll always
	 * animates.
	 */
	private int mScrollDirection = 0;

	/**
	 * Stays -1 until translateYPoppyView first reads the real height. Until then, any downward
	 * position of -1 or more passes the check in onScrollPositionChanged, while an upward move to
	 * a non-negative position does not.
	 */
	private int mPoppyViewHeight = -1;

	private Activity mActivity;

	public enum PoppyViewPosition {
		TOP, BOTTOM;
	}

	private PoppyViewPosition mPoppyViewPosition;

	public PoppyViewHelper(Activity activity) {
		this(activity, PoppyViewPosition.BOTTOM);
	}
	
	public PoppyViewHelper(Activity activity, PoppyViewPosition position) {
		this.mActivity = activity;
		this.mLayoutInflater = LayoutInflater.from(activity);
		this.mPoppyViewPosition = position;
	}
	
	public View getmPoppyView() {
		return mPoppyView;
	}

	public void setmPoppyView(View mPoppyView) {
		this.mPoppyView = mPoppyView;
	}

	/**
	 * This overload and createPoppyViewOnListView(MyListView) do not assign mPoppyView.
	 * setmPoppyView must be called first, because translateYPoppyView posts to that view.
	 */
	public View createPoppyViewOnScrollWebView(MyScrollWebView webView) {
		initPoppyViewOnScrollWebView(webView);
		return mPoppyView;
	}

	public View createPoppyViewOnScrollView(MyScrollView scrollView,int poppyViewResId) {
		// The view is looked up in the decor view, so it must already be part of the activity's
		// window content.
		mPoppyView = mActivity.getWindow().getDecorView().findViewById(poppyViewResId);
		initPoppyViewOnScrollView(scrollView);
		return mPoppyView;
	}
	
	public View createPoppyViewOnListView(MyListView listView, int poppyViewResId, AbsListView.OnScrollListener onScrollListener) {
		mPoppyView = mActivity.getWindow().getDecorView().findViewById(poppyViewResId);
		initPoppyViewOnListView(listView, onScrollListener);
		return mPoppyView;
	}
	
	public void recoverPopViewStatus(){
		// Forcing the direction to up makes the view animate back to translationY 0, whatever the
		// last recorded direction was.
		mScrollDirection = SCROLL_TO_TOP;
		translateYPoppyView();  // 菜单栏恢复
	}
	
	public View createPoppyViewOnListView(MyListView listView,int poppyViewResId) {
		return createPoppyViewOnListView(listView, poppyViewResId, null);
	}
	
	public View createPoppyViewOnListView(MyListView listView) {
		initPoppyViewOnListView(listView, null);
		return mPoppyView;
	}
	
	public View createPoppyViewOnListViewCommon(MyListView mListView, int poppyViewResId,AbsListView.OnScrollListener onScrollListener) {
		MyListView listView=mListView;
		// The view is inflated with no parent and nothing below attaches it, so the caller must
		// add the returned view to a layout.
		mPoppyView = mLayoutInflater.inflate(poppyViewResId, null);
		initPoppyViewOnListViewCommon(listView, onScrollListener);
		return mPoppyView;
	}
	
	/**
	 * Replaces view, at the same index and with its original layout params, by a FrameLayout that
	 * holds view plus the poppy view pinned to the top or bottom. view must have a ViewGroup
	 * parent.
	 */
	private void setPoppyViewOnView(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		ViewParent parent = view.getParent();
		ViewGroup group = (ViewGroup) parent;
        int index = group.indexOfChild(view);

        FrameLayout newContainer = new FrameLayout(mActivity);
        group.removeView(view);
        group.addView(newContainer, index, lp);
        
        newContainer.addView(view);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = mPoppyViewPosition == PoppyViewPosition.BOTTOM ? Gravity.BOTTOM : Gravity.TOP;
        newContainer.addView(mPoppyView, layoutParams);
        
        group.invalidate();
	}
	
	
    private void onScrollPositionChanged(View v, int oldScrollPosition, int newScrollPosition) {
    	//跟标记中的fragment进行对比
    	if(-1==mIndext||viewPager==null||mIndext==viewPager.getCurrentItem()){
            // Equal positions count as scrolling down.
            final int newScrollDirection = newScrollPosition < oldScrollPosition ? SCROLL_TO_TOP : SCROLL_TO_BOTTOM;
            if (newScrollDirection == SCROLL_TO_BOTTOM) {
                // For example, with a height of 120, scrolling down to 300 hides the view.
                // Scrolling back up to 200 fails 120 >= 200, so the view reappears only once the
                // position reaches 120 or less.
                if (mPoppyViewHeight <= newScrollPosition) {
                    if (newScrollDirection != mScrollDirection) {
                        mScrollDirection = newScrollDirection;
                        translateYPoppyView();
                    }
                }
            } else {
                if (mPoppyViewHeight >= newScrollPosition) {
                    if(newScrollDirection != mScrollDirection) {
                    	mScrollDirection = newScrollDirection;
                        translateYPoppyView();
                    }
                }
            }
    	}
    }
    
    private void translateYPoppyView() {
    	//在View的UI线程中执行，此时可取得View的高度
    	mPoppyView.post(new Runnable() {			
			@Override
			public void run() {
				// A height of 0 or less is read again on each run, until the view reports a
				// positive height.
				if (mPoppyViewHeight <= 0) {
			        mPoppyViewHeight = mPoppyView.getHeight();
				}
				int translationY = 0;
				switch (mPoppyViewPosition) {
					case BOTTOM:
						// For BOTTOM, the view moves down by its own height. For TOP, it moves up
						// by it. A value of 0 restores its layout position.
						translationY = mScrollDirection == SCROLL_TO_TOP ? 0 : mPoppyViewHeight;
						break;
					case TOP:
						translationY = mScrollDirection == SCROLL_TO_TOP ? 0 : -mPoppyViewHeight;
						break;
					default:
						break;
				}
				ViewPropertyAnimator.animate(mPoppyView).setDuration(300).translationY(translationY);
			}
		});
    }

	private void initPoppyViewOnScrollWebView(final MyScrollWebView webView) {
        webView.setOnScrollChangedCallback(new MyScrollWebView.OnScrollChangedCallback() {
                    // Each listener keeps its own last position, starting at 0, so the first
                    // callback compares against 0.
                    int mScrollPosition;
                    
                    @Override
                    public void onScroll(int l, int t, int oldl, int oldt) {
                    	final int newScrollPosition = t;
                        if (Math.abs(newScrollPosition - mScrollPosition) 
                        		>= SCROLL_DIRECTION_CHANGE_THRESHOLD) {
                            onScrollPositionChanged(webView, mScrollPosition, newScrollPosition);
                        }
                        mScrollPosition = newScrollPosition;
                    }
                }
            );
	}

	private void initPoppyViewOnScrollView(final MyScrollView scrollView) {
        scrollView.setOnScrollChangedListener(new MyScrollView.OnScrollChangedListener() {
                    int mScrollPosition;
                    
                    @Override
                    public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                    	final int newScrollPosition = t;
                        if (Math.abs(newScrollPosition - mScrollPosition) 
                        		>= SCROLL_DIRECTION_CHANGE_THRESHOLD) {
                            onScrollPositionChanged(scrollView, mScrollPosition, newScrollPosition);
                        }
                        mScrollPosition = newScrollPosition;
                    }
                }
            );
	}
	
	private void initPoppyViewOnListView(final MyListView listView, final AbsListView.OnScrollListener onScrollListener) {
		this.listView=listView;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int mScrollPosition;
            //HEADER内容的高度
            int[] headViewHeights;
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            	LogUtil.i(TAG, "firstVisibleItem>>>>"+firstVisibleItem+"firstVisibleItem>>>>"+firstVisibleItem+"firstVisibleItem>>>>"+firstVisibleItem);
            	if (onScrollListener != null) {
            		onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            	}
            	int newScrollPosition;
            	//计算滑动的距离
            	final int hcount=listView.getHeaderViewsCount();
            	// The array is reallocated whenever the header count changes, which drops all
            	// heights recorded so far.
            	if(hcount!=0&&(headViewHeights==null||headViewHeights.length!=hcount)){
	            	headViewHeights=null;
	            	headViewHeights=new int[listView.getHeaderViewsCount()];
            	}
	            final View topChild = view.getChildAt(0);
	            if (topChild == null) {
	                newScrollPosition = 0;
	            } else {
                	if(hcount!=0&&firstVisibleItem<hcount){//计算HeaderView高度
                		headViewHeights[firstVisibleItem]=topChild.getHeight();
            		}
                	
	            	int topOffset = 0;
	            	
	            	// Adds up the recorded heights of the headers scrolled past, capped at the
	            	// header count.
	            	for (int headerIndex=0; headerIndex<(firstVisibleItem<hcount?firstVisibleItem:hcount); headerIndex++) {//累加已滚出的HeaderView高度
            			topOffset+=headViewHeights[headerIndex];
	            	}
	            	
	            	int itemIndex=firstVisibleItem-hcount>=0?firstVisibleItem-hcount:0;
	            	// For example, with headers of 100 and 80, firstVisibleItem 4, a top child 150
	            	// tall and top -30: topOffset is 180 and itemIndex is 2, giving 30 + 180 + 300
	            	// = 510. Every row scrolled past is assumed to be as tall as the current top
	            	// child.
	            	newScrollPosition = -topChild.getTop() + topOffset + topChild.getHeight() * (itemIndex);
	            }

        		if (Math.abs(newScrollPosition - mScrollPosition) 
                		>= SCROLL_DIRECTION_CHANGE_THRESHOLD) {
        			onScrollPositionChanged(listView, mScrollPosition, newScrollPosition);
        		}
	            
             mScrollPosition = newScrollPosition;
            }
        });
	}

    public void showPoppyView() {
        // Animates only when the view's layout top is not 0. mScrollDirection is not reset here,
        // so if it still records a downward scroll, further downward scrolling will not hide the
        // view again.
        if (mPoppyView != null && mPoppyView.getTop() != 0) {
            ViewPropertyAnimator.animate(mPoppyView).setDuration(300).translationY(0);
        }
    }
	
	 private void initPoppyViewOnListViewCommon(final MyListView listView, final AbsListView.OnScrollListener onScrollListener) {
	        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
	                    int mScrollPosition;
	                    
	                    @Override
	                    public void onScrollStateChanged(AbsListView view, int scrollState) {
	                        if (onScrollListener != null) {
	                            onScrollListener.onScrollStateChanged(view, scrollState);
	                        }
	                    }
	        
	                    @Override
	                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	                        if (onScrollListener != null) {
	                            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	                        }
	                        final View topChild = view.getChildAt(0);
	                        final int newScrollPosition;
	                        if (topChild == null) {
	                            newScrollPosition = 0;
	                        } else {
	                            // Unlike the header-aware listener, this estimate ignores header
	                            // heights and multiplies the first visible position by the top
	                            // child's height.
	                            newScrollPosition = -topChild.getTop() + view.getFirstVisiblePosition() * topChild.getHeight() ;
	                        }

	                        if (Math.abs(newScrollPosition - mScrollPosition) 
	                        		>= SCROLL_DIRECTION_CHANGE_THRESHOLD) {
	                            onScrollPositionChanged(listView, mScrollPosition, newScrollPosition);
	                        }
	                        mScrollPosition = newScrollPosition;
	                    }
	                }
	            );
		}

}
