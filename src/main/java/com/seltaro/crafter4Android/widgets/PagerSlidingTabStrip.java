/*
 * A horizontally scrolling strip of text tabs bound to a ViewPager. setViewPager registers a page
 * listener that records the position and fractional offset, redraws, and forwards each callback to
 * an optional delegate; it then builds one TextView per adapter page. onDraw reads the recorded
 * position to draw an underline, a sliding indicator and dividers. Icons added with
 * addCompoundDrawable are kept by position and applied whenever the matching tab exists.
 */
package com.seltaro.crafter4Android.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏: 每页一个文字标签, 选中页下方画指示线
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/** 点击标签的回调 */
	public interface TabClickListener {
		/**
		 * Called with the tab index after the pager has been told to switch to that page.
		 */
		public void onTabClickListener(int position);
	}

	protected LinearLayout tabsContainer;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;
	private TabClickListener tabClickListener;
	/**
	 * Keyed by tab position and kept across rebuilds, so an icon added before the tabs exist is
	 * applied when they are created.
	 */
	private SparseArray<Drawable> compoundDrawables = new SparseArray<Drawable>();
	private int currentPosition;
	/**
	 * The fraction, from 0 to 1, of the way from currentPosition to the next page, used to slide
	 * the indicator.
	 */
	private float currentPositionOffset;
	private boolean shouldExpand;
	private int indicatorColor = 0xFFFF6666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	/**
	 * Pixel heights derived from screen density in the constructor.
	 */
	private int indicatorHeight;
	private int underlineHeight;
	private Paint paint = new Paint();

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport lets the container stretch to the strip's width when weighted tabs share
		// it. setWillNotDraw(false) ensures onDraw runs, since the indicator is drawn there.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);
		float density = getResources().getDisplayMetrics().density;
		// For example, density 2 gives a 6 px indicator and a 4 px underline, and the cast
		// truncates fractions.
		indicatorHeight = (int) (3 * density);
		underlineHeight = (int) (2 * density);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// The listener is added rather than set, so other listeners on the pager remain.
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				currentPosition = position;
				currentPositionOffset = positionOffset;
				invalidate();
				if (delegatePageListener != null) {
					delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				// Resetting the offset snaps the indicator under the selected tab.
				currentPositionOffset = 0;
				invalidate();
				if (delegatePageListener != null) {
					delegatePageListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (delegatePageListener != null) {
					delegatePageListener.onPageScrollStateChanged(state);
				}
			}
		});
		// The pager must already have an adapter, because tab building reads it.
		notifyDataSetChanged();
	}

	private void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			// 12 dp of horizontal padding on each side of the text.
			int padding = (int) (12 * getResources().getDisplayMetrics().density);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
					if (tabClickListener != null) {
						tabClickListener.onTabClickListener(position);
					}
				}
			});
			// When expanding, width 0 with weight 1 shares the width equally among tabs. Otherwise
			// each tab wraps its text and the strip scrolls if the tabs overflow.
			tabsContainer.addView(tab, shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			// Applies any icon stored for this position before the tab existed.
			setCompound(position);
		}
		// The indicator starts under the pager's current page; the offset is left as it was.
		currentPosition = pager.getCurrentItem();
		invalidate();
	}

	/** 更新某个标签的文字 */
	public void updaTab(int position, CharSequence text) {
		((TextView) tabsContainer.getChildAt(position)).setText(text);
	}

	/** 在某个标签文字右侧加图标, 标签还没建立时等建立后再加 */
	public void addCompoundDrawable(int position, Drawable drawable) {
		// Bounds are required because setCompoundDrawables uses them as given.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		compoundDrawables.put(position, drawable);
		setCompound(position);
	}

	private void setCompound(int position) {
		Drawable drawable = compoundDrawables.get(position);
		// If the tab is not built yet, the drawable only waits in the map until
		// notifyDataSetChanged applies it.
		if (drawable != null && position < tabsContainer.getChildCount()) {
			((TextView) tabsContainer.getChildAt(position)).setCompoundDrawables(null, null, drawable, null);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn before tabs exist, and this also guards the getChildAt calls below.
		if (tabsContainer.getChildCount() == 0) {
			return;
		}
		int height = getHeight();
		paint.setColor(underlineColor);
		// The underline spans the container's full width, which may be wider than the visible
		// strip, and scrolls with it.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
		View current = tabsContainer.getChildAt(currentPosition);
		float left = current.getLeft();
		float right = current.getRight();
		if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			// Linear blend of the two tabs' edges. With offset 0.25, a tab at 0..100 and the next
			// at 100..180, the result is left 25 and right 120.
			left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
			right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
		}
		paint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, paint);
		paint.setColor(dividerColor);
		// Dividers sit at the right edge of every tab except the last.
		for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			// The divider covers the middle half of the height, using integer division.
			canvas.drawLine(tab.getRight(), height / 4, tab.getRight(), height * 3 / 4, paint);
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	public void setTabClickListener(TabClickListener listener) {
		this.tabClickListener = listener;
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
	}

	public void setIndicatorColor(int color) {
		this.indicatorColor = color;
		invalidate();
	}

	public void setUnderlineColor(int color) {
		this.underlineColor = color;
		invalidate();
	}

	public void setDividerColor(int color) {
		this.dividerColor = color;
		invalidate();
	}

	/**
	 * Takes pixels, not dp.
	 */
	public void setUnderlineHeight(int height) {
		this.underlineHeight = height;
		invalidate();
	}
}
