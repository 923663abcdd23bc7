/*
 * Creates a PoppyViewHelper anchored at the top and attaches the view from the given layout
 * resource to either a MyScrollView or a MyListView. The helper is returned so the caller keeps a
 * reference to it.
 */
package com.seltaro.crafter4Android.utils;

import android.app.Activity;

import com.seltaro.crafter4Android.widgets.poppyview.PoppyViewHelper;

import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyListView;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyScrollView;

public class PoppyViewUtils {
	
	public static PoppyViewHelper initSlideTopViewByScrollView(Activity context, MyScrollView scrollView, int poppyViewRes) {
		PoppyViewHelper poppyViewHelper = new PoppyViewHelper(context, PoppyViewHelper.PoppyViewPosition.TOP);
		
		poppyViewHelper.createPoppyViewOnScrollView(scrollView, poppyViewRes);
		
		return poppyViewHelper;
	}
	
	public static PoppyViewHelper initSlideTopViewByListView(Activity context, MyListView listView, int poppyViewRes) {
		PoppyViewHelper poppyViewHelper = new PoppyViewHelper(context, PoppyViewHelper.PoppyViewPosition.TOP);
		
		poppyViewHelper.createPoppyViewOnListView(listView, poppyViewRes);
		
		return poppyViewHelper;
	}
}
