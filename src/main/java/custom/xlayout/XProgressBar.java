/*
 * ProgressBar whose layout params are rescaled by LayoutScaler each time they are set. In the
 * layout editor it keeps params as given and only gets a background color.
 */
package custom.xlayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class XProgressBar extends ProgressBar {
	private Context context;

	public XProgressBar(Context context) {
		super(context);
		if (isInEditMode()) {
			this.setBackgroundColor(Color.parseColor("#ff8a00"));
		} else {
			this.context = context;
		}
	}

	public XProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode()) {
			this.setBackgroundColor(Color.parseColor("#ff8a00"));
		} else {
			this.context = context;
		}
	}

	public XProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (isInEditMode()) {
			this.setBackgroundColor(Color.parseColor("#ff8a00"));
		} else {
			this.context = context;
		}
	}

	/**
	 * For example, a fixed 200-pixel width on a 1080-wide display becomes 300, since the factor is
	 * 1080/720 = 1.5.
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
