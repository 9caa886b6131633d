package custom.wheelpicker;

/**
 * Told by WheelView each time its current item changes, with the old and the new index.
 */
public interface OnWheelChangedListener {
	/**
	 * Sent after the wheel has redrawn; the two indexes always differ.
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
