/*
 * A TextView paired with a movement method so that touches outside a ClickableSpan are not
 * consumed and fall through to the parent, such as a list row. onTouchEvent clears linkHit and
 * lets the superclass run the movement method, which sets linkHit when a span is hit. The view
 * then returns that flag when it has no click listener of its own.
 */
package com.seltaro.crafter4Android.widgets;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 含可点击文字的 TextView: 只在点中链接时消费触摸, 其余触摸交给父控件(列表项点击)
 */
public class TextViewFixTouchConsume extends TextView {

	/**
	 * Package-private so the nested movement method can set it. It is valid only within a single
	 * onTouchEvent call.
	 */
	boolean linkHit;

	public TextViewFixTouchConsume(Context context) {
		super(context);
	}

	public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		linkHit = false;
		boolean res = super.onTouchEvent(event);
		// With a click listener, the superclass result is kept so the view's own click still
		// works.
		return hasOnClickListeners() ? res : linkHit;
	}

	/**
	 * 点中 ClickableSpan 时执行它, 否则不消费事件
	 */
	public static class LocalLinkMovementMethod extends LinkMovementMethod {

		/**
		 * Created on first use in getInstance and shared by all views.
		 */
		private static LocalLinkMovementMethod sInstance;

		public static LocalLinkMovementMethod getInstance() {
			if (sInstance == null) {
				sInstance = new LocalLinkMovementMethod();
			}
			return sInstance;
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
			int action = event.getAction();
			if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
				// Only down and up are tested for links, and other actions get the default touch
				// scrolling.
				return Touch.onTouchEvent(widget, buffer, event);
			}
			// Converts to layout coordinates by removing padding and adding scroll. For example,
			// touch x 50 with left padding 10 and scrollX 0 gives 40.
			int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
			int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
			Layout layout = widget.getLayout();
			// Finds the line under y, then the character offset on that line nearest to x.
			int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
			ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
			if (link.length == 0) {
				Selection.removeSelection(buffer);
				Touch.onTouchEvent(widget, buffer, event);
				// Returning false lets the TextView report the event as unconsumed, so the parent
				// gets the gesture.
				return false;
			}
			if (action == MotionEvent.ACTION_UP) {
				// The click fires on up, while down only highlights the span by selecting its
				// range.
				link[0].onClick(widget);
			} else {
				Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
			}
			// The flag is set only when the widget is this class.
			if (widget instanceof TextViewFixTouchConsume) {
				((TextViewFixTouchConsume) widget).linkHit = true;
			}
			return true;
		}
	}
}
