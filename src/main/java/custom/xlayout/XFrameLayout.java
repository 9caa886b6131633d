/*
 * FrameLayout whose own layout params are scaled by LayoutScaler at runtime. This class leaves its
 * children's params alone.
 */
package custom.xlayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class XFrameLayout extends FrameLayout {
	private Context context;

	public XFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode()) {
			this.setBackgroundColor(Color.parseColor("#ff00f7"));
		} else {
			this.context = context;
		}
	}

	public XFrameLayout(Context context) {
		super(context);
		if (isInEditMode()) {
			this.setBackgroundColor(Color.parseColor("#ff00f7"));
		} else {
			this.context = context;
		}
	}

	/**
	 * context is only assigned outside edit mode, which is why this branch avoids LayoutScaler.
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
