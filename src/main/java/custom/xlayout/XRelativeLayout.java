/*
 * RelativeLayout that passes its own layout params through LayoutScaler before applying them. The
 * layout editor preview skips scaling and only sets a background color.
 */
package custom.xlayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class XRelativeLayout extends RelativeLayout {
	private Context context;

	public XRelativeLayout(Context context) {
		super(context);
		if (isInEditMode()) {
			this.setBackgroundColor(Color.parseColor("#ff00f7"));
		} else {
			this.context = context;
		}
	}

	public XRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode()) {
			this.setBackgroundColor(Color.parseColor("#ff00f7"));
		} else {
			this.context = context;
		}
	}

	public XRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (isInEditMode()) {
			this.setBackgroundColor(Color.parseColor("#ff00f7"));
		} else {
			this.context = context;
		}
	}

	/**
	 * Params must be one of the three types LayoutScaler casts to. This view's parent decides the
	 * type, not this class.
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
