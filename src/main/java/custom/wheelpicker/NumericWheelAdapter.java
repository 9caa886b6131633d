package custom.wheelpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter over the integers minValue..maxValue: item i shows minValue + i as a centred
 * text line, so 1944..2014 gives 71 items and item 58 is 2002.
 */
public class NumericWheelAdapter {
	private final Context context;
	private final int minValue;
	private final int maxValue;
	/** Text size in pixels. */
	private int textSize = 24;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public void setTextSize(int size) {
		this.textSize = size;
	}

	public int getItemsCount() {
		// Both ends are inclusive: 1944..2014 gives 2014 - 1944 + 1 = 71, and min equal to max
		// gives one item.
		return maxValue - minValue + 1;
	}

	/**
	 * Fills the given view when it is a TextView, else makes a new one.
	 */
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Only a TextView is reused; anything else is set aside and a new view is made.
		TextView view = (convertView instanceof TextView) ? (TextView) convertView : new TextView(context);
		configureTextView(view);
		// The index is not checked; callers keep it in 0..getItemsCount() - 1.
		view.setText(Integer.toString(minValue + index));
		return view;
	}

	protected void configureTextView(TextView view) {
		view.setTextColor(Color.parseColor("#333333"));
		view.setGravity(Gravity.CENTER);
		// Pixel units, so the size is not scaled by density or the user's font scale.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		view.setSingleLine(true);
	}
}
