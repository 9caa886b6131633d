/*
 * Plain View whose fixed size and positive margins are scaled by LayoutScaler when layout params
 * are set. In the layout editor it skips scaling and shows a background.
 */
package custom.xlayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class XView extends View {
	private Context context;

	public XView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (isInEditMode()) {
			this.setBackgroundColor(Color.parseColor("#000000"));
		} else {
			this.context = context;
		}
	}

	public XView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode()) {
			this.setBackgroundColor(Color.parseColor("#000000"));
		} else {
			this.context = context;
		}
	}

	public XView(Context context) {
		super(context);
		if (isInEditMode()) {
			this.setBackgroundColor(Color.parseColor("#000000"));
		} else {
			this.context = context;
		}
	}

	/**
	 * A 768x1024 display uses width 576, so a 100-pixel height becomes 80.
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
