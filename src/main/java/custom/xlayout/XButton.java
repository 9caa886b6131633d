/*
 * Button whose text size and layout params pass through LayoutScaler at runtime. In the layout
 * editor preview it only gets a solid background, and sizes stay unscaled.
 */
package custom.xlayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;

public class XButton extends Button {
	private Context context;

	public XButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (isInEditMode()) {
			this.setBackgroundColor(Color.parseColor("#ff0000"));
		} else {
			this.context = context;
			// Rescales the size loaded from attributes. context must be assigned first because the
			// override reads it.
			setTextSize(getTextSize());
		}
	}

	public XButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		if (isInEditMode()) {
			this.setBackgroundColor(Color.parseColor("#ff0000"));
		} else {
			this.context = context;
			setTextSize(getTextSize());
		}
	}

	public XButton(Context context) {
		super(context);
		if (isInEditMode()) {
			this.setBackgroundColor(Color.parseColor("#00ff00"));
		} else {
			this.context = context;
			setTextSize(getTextSize());
		}
	}

	/**
	 * The argument is taken as design pixels and applied as raw pixels, so passing getTextSize()
	 * again would scale an already scaled size.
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
	 * Scaling writes into the given params object, so setting the same object twice scales it
	 * twice.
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
