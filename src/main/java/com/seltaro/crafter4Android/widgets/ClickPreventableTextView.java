/*
 * Lets a link handler cancel exactly one following whole-view click. For 500 ms after a long
 * press, it also exposes a flag that tells callers to ignore link clicks. The view installs itself
 * as its own long-click listener and wraps any external click and long-click listeners.
 */
package com.seltaro.crafter4Android.widgets;

import android.content.Context;
import android.view.View;

/**
 * 文字链接被点击后, 跳过这一次整个 TextView 的点击; 长按后忽略链接点击
 */
public class ClickPreventableTextView extends TextViewFixTouchConsume implements View.OnLongClickListener {

	private boolean preventClick;
	private boolean ignoreSpannableClick;
	private View.OnLongClickListener longClickListener;

	public ClickPreventableTextView(Context context) {
		super(context);
		// Calls the superclass setter directly, because the override below only stores the
		// listener.
		super.setOnLongClickListener(this);
	}

	public boolean ignoreSpannableClick() {
		return ignoreSpannableClick;
	}

	public void preventNextClick() {
		preventClick = true;
	}

	@Override
	public void setOnClickListener(final View.OnClickListener l) {
		// The flag is consumed by a single click and then cleared, so only that one click is
		// skipped.
		super.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (preventClick) {
					preventClick = false;
				} else if (l != null) {
					l.onClick(v);
				}
			}
		});
	}

	@Override
	public void setOnLongClickListener(View.OnLongClickListener l) {
		longClickListener = l;
	}

	@Override
	public boolean onLongClick(View v) {
		// Stays true for 500 ms. A link click in that window can check ignoreSpannableClick() and
		// skip itself.
		ignoreSpannableClick = true;
		postDelayed(new Runnable() {
			@Override
			public void run() {
				ignoreSpannableClick = false;
			}
		}, 500);
		return longClickListener != null && longClickListener.onLongClick(v);
	}
}
