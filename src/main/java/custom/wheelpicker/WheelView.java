package custom.wheelpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker showing the current item of its adapter in the middle, highlighted, with two
 * neighbours above and below. Dragging up or down by one item height moves the current item by
 * one; every change is reported to the changing listeners.
 */
public class WheelView extends LinearLayout {
	/**
	 * The middle slot, VISIBLE_ITEMS / 2 = 2, holds the current item.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private NumericWheelAdapter adapter;
	private int currentItem = 0;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private float lastTouchY;
	private float dragDistance;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public WheelView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		// Resetting to item 0 here tells no listener.
		currentItem = 0;
		showItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Indexes outside the adapter's range are brought to its first or last item.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// With 71 items, 80 becomes 70 and -3 becomes 0.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		// An index that ends up unchanged, as at either end of a drag, sends no event.
		if (index == currentItem) {
			return;
		}
		int oldValue = currentItem;
		currentItem = index;
		// Redrawn before listeners run, so they see the new item already shown.
		showItems();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, currentItem);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/**
	 * Rebinds the visible slots, reusing their views; slots before the first or after the last
	 * item keep their height but stay invisible.
	 */
	private void showItems() {
		if (adapter == null) {
			return;
		}
		int count = adapter.getItemsCount();
		for (int slot = 0; slot < VISIBLE_ITEMS; slot++) {
			// With current item 0, the slots ask for -2..2; slots 0 and 1 then fall before the
			// first item.
			int index = currentItem - VISIBLE_ITEMS / 2 + slot;
			boolean inRange = index >= 0 && index < count;
			View old = slot < getChildCount() ? getChildAt(slot) : null;
			// Out-of-range slots are still bound to item 0 so that they keep a real item's height.
			View view = adapter.getItem(inRange ? index : 0, old, this);
			// INVISIBLE, not GONE, so the middle slot stays in the middle at either end of the
			// list.
			view.setVisibility(inRange ? View.VISIBLE : View.INVISIBLE);
			view.setBackgroundColor(slot == VISIBLE_ITEMS / 2 ? Color.parseColor("#cce8f4") : Color.TRANSPARENT);
			// A new view takes the old one's slot, so the child order always follows the slot
			// order.
			if (view != old) {
				if (old != null) {
					removeViewAt(slot);
				}
				addView(view, slot, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Until an adapter and its views exist, touches get LinearLayout's usual handling.
		if (adapter == null || getChildCount() == 0) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			dragDistance = 0;
			// The down must be consumed, or the moves that follow are not delivered here.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging upwards brings later items to the middle, as on a real wheel.
			dragDistance += lastTouchY - event.getY();
			lastTouchY = event.getY();
			// Before layout the height is 0; at least 1 keeps the loops below from running
			// forever.
			int itemHeight = Math.max(1, getChildAt(0).getHeight());
			// What is left over is kept, so slow drags add up; a fast drag can step several items
			// in one move.
			while (dragDistance >= itemHeight) {
				dragDistance -= itemHeight;
				setCurrentItem(currentItem + 1);
			}
			while (dragDistance <= -itemHeight) {
				dragDistance += itemHeight;
				setCurrentItem(currentItem - 1);
			}
			return true;
		default:
			// Up, cancel and other actions drop the partial distance, so the next drag starts from
			// zero.
			dragDistance = 0;
			return true;
		}
	}
}
