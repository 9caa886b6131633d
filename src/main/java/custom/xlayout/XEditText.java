/*
 * EditText that scales its text size and layout params through LayoutScaler except in the layout
 * editor, where it shows a solid background instead.
 */
package custom.xlayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;

public class XEditText extends EditText {
	private Context context;

	public XEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (isInEditMode()) {
			this.setBackgroundColor(Color.parseColor("#00ff00"));
		} else {
			this.context = context;
			// getTextSize() returns the attribute size in pixels; the override below converts it
			// once for this display.
			this.setTextSize(getTextSize());
		}
	}

	public XEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode()) {
			this.setBackgroundColor(Color.parseColor("#00ff00"));
		} else {
			this.context = context;
			this.setTextSize(getTextSize());
		}
	}

	public XEditText(Context context) {
		super(context);
		if (isInEditMode()) {
			this.setBackgroundColor(Color.parseColor("#00ff00"));
		} else {
			this.context = context;
			this.setTextSize(getTextSize());
		}
	}

	/**
	 * In edit mode context is null, so the value goes to the platform unchanged in its default
	 * unit.
	 */
	@Override
	public void setTextSize(float size) {
		if (isInEditMode()) {
			super.setTextSize(size);
		} else {
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					LayoutScaler.scaleFloatPixels(context, size));
		}
	}

	/**
	 * The returned object is the caller's params, mutated in place, not a copy.
	 */
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		if (isInEditMode()) {
			super.setLayoutParams(params);
		} else {
			super.setLayoutParams(LayoutScaler
					.scaleLayoutParams(context, params));
		}
	}
}
