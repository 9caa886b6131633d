/*
 * ImageSwitcher that scales the layout params applied to it through LayoutScaler. In the layout
 * editor it skips scaling and only shows a background.
 */
package custom.xlayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;

public class XImageSwitcher extends ImageSwitcher {
	private Context context;

	public XImageSwitcher(Context context) {
		super(context);
		if (isInEditMode()) {
			this.setBackgroundColor(Color.parseColor("#ff8a00"));
		} else {
			this.context = context;
		}
	}

	public XImageSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode()) {
			this.setBackgroundColor(Color.parseColor("#000000"));
		} else {
			this.context = context;
		}
	}

	/**
	 * Each call rescales the given params in place, so reapplying the same object compounds the
	 * factor.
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
