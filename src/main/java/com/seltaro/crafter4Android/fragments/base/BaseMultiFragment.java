/*
 * Base fragment for pages held in a ViewPager. It keeps the pager and this page's index so the
 * PoppyViewHelper can be linked to them again. setPoppyViewRelevance stores the pair and forwards
 * it at once if the helper already exists. onStart forwards the stored pair again, so a helper
 * created later, or one built after the view was rebuilt, still gets the link. scrollToTop gets
 * the subclass's scrollable view and scrolls it to the top.
 */
package com.seltaro.crafter4Android.fragments.base;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.seltaro.crafter4Android.widgets.poppyview.PoppyViewHelper;

/**
 * 
 * <pre>
 * 类名 ：com.seltaro.crafter4Android.fragments.base.BaseMultiFragment.java 
 * 类的功能描述 ：适用多Fragment的Fragment基类（在Pager中使用）,每一个实现该基类的Fragment必须要实现
 * @ref {@link #getScrollAbleView()},否则无法找到的PoppyView隐藏的滑动View
 * </pre>
 * 
 */
public abstract class BaseMultiFragment extends BaseFragment {
	
	/**
	 * PoppyView helper
	 */
	protected PoppyViewHelper poppyViewHelper;
	
	/**
	 * Fragment 绑定的ViewPager的桥梁
	 */
	private ViewPager mViewPager;
	
	/**
	 * Fragment 在ViewPager中的索引
	 */
	private int mIndex = -1;
	
	/**
	 * 恢复PopView状态，展开PopView
	 */
	public void recoverPopViewStatus(){
		if(poppyViewHelper != null){
			poppyViewHelper.recoverPopViewStatus();
		}
	}
	
	/**
	 * 记录此Fragment与ViewPager的绑定关系
	 * @param viewPager 绑定的ViewPager
	 * @param viewIndex 绑定的在ViewPager中的索引
	 */
	public void setPoppyViewRelevance(ViewPager viewPager,int viewIndex){
		mIndex = viewIndex;
		mViewPager = viewPager;
		// The helper may not exist yet. In that case onStart passes on the stored values later.
		if(poppyViewHelper != null){
			poppyViewHelper.setRelevance(viewIndex, viewPager);
		}
	}
	
	/**
	 * 如果两者的联系恢复这在该界面短暂的被销毁的时候恢复联系
	 */
	@Override
	public void onStart() {
		if(poppyViewHelper != null){
			// If setPoppyViewRelevance was never called, this passes index -1 and a null pager.
			poppyViewHelper.setRelevance(mIndex, mViewPager);
		}
		super.onStart();
	}
	
	/**
	 * 返回对应Fragment中具有PopViewHelper的界面可滑动View
	 * @return
	 */
	public abstract View getScrollAbleView();
	
	/**
	 * 该Fragment下可滑动的View滚动到顶部
	 */
	public void scrollToTop(){
		try {
			View view = getScrollAbleView();
			// View types other than ListView and ScrollView are ignored, and any exception is
			// printed and swallowed.
			if(view != null){ //可滑动View不为空
				if(view instanceof ListView){ //判断是不是ListView
					final ListView mListView = (ListView)view;
					// Posting puts the scroll on the view's message queue, so it runs after any
					// pending layout pass.
					mListView.post(new Runnable() {
						@Override
						public void run() {
							mListView.smoothScrollToPosition(0);
						}
					});
				}else if(view instanceof ScrollView){ //判断是不是ScrollView
					final ScrollView mScrollView = (ScrollView)view;
					mScrollView.post(new Runnable() {
						@Override
						public void run() {
							mScrollView.smoothScrollTo(0, 0);
						}
					});
				}	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
