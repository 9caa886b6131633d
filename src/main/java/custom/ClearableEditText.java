package custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import custom.xlayout.XEditText;

/**
 * Edit field with a clear icon at its right end, shown while the field holds text; tapping the
 * icon empties the field.
 */
public class ClearableEditText extends XEditText {
	private Drawable clearIcon;

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// setCompoundDrawables draws with the drawable's existing bounds, so the bounds must be
		// set once here or the icon would be drawn empty.
		clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		showClearIcon();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Also called by the superclass constructor, before the icon is loaded.
		if (clearIcon != null) {
			showClearIcon();
		}
	}

	private void showClearIcon() {
		setCompoundDrawables(null, null, length() > 0 ? clearIcon : null, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Slot 2 is the right-hand drawable, set only while the field holds text. Every event
		// inside the icon-wide strip is consumed, so the down is taken here too and the up reaches
		// this check.
		if (getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
			// Only the finished tap clears the field; the down and any moves are simply swallowed.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				setText("");
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
