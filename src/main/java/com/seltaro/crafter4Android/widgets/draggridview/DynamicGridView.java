/*
 * Turns a grid into a drag-to-reorder view while edit mode is on. A press records the cell under
 * the finger, each move over another cell asks the adapter to move the dragged item there, and
 * lifting or cancelling ends the drag. The adapter must be a BaseDynamicGridAdapter, because moves
 * are cast to it.
 */
package com.seltaro.crafter4Android.widgets.draggridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 可拖动排序的 GridView: 进入编辑模式后, 按住一项拖到别的位置即与之换位
 */
public class DynamicGridView extends GridView {

	private boolean editMode;
	private int dragPosition = INVALID_POSITION;

	public DynamicGridView(Context context) {
		super(context);
	}

	public DynamicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startEditMode() {
		editMode = true;
	}

	public void stopEditMode() {
		editMode = false;
		dragPosition = INVALID_POSITION;
	}

	public boolean isEditMode() {
		return editMode;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// Outside edit mode, or when the press landed on no cell, moves fall through to normal
			// GridView handling.
			if (editMode && dragPosition != INVALID_POSITION) {
				int target = pointToPosition((int) ev.getX(), (int) ev.getY());
				BaseDynamicGridAdapter adapter = (BaseDynamicGridAdapter) getAdapter();
				if (target != INVALID_POSITION && target != dragPosition && target < adapter.getItems().size()
						&& dragPosition < adapter.getItems().size()) {
					adapter.reorder(dragPosition, target);
					// Following the item to its new cell lets each later move shift the same item
					// again, one cell at a time.
					dragPosition = target;
				}
				// Consuming the move keeps the grid from scrolling while an item is being dragged.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragPosition = INVALID_POSITION;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
