/*
 * Converts sizes drawn for a 720-pixel-wide design into pixels for the current display,
 * multiplying by display width over designWidth. The custom views in this package call
 * scaleLayoutParams from setLayoutParams and scaleFloatPixels from setTextSize. Each method reads
 * the display again on every call and casts the Context to Activity, so callers must pass an
 * Activity.
 */
package custom.xlayout;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class LayoutScaler {
	/**
	 * Denominator for every scale factor; being public and static, a change affects all later
	 * calls.
	 */
	public static float designWidth = 720;
	public static float designHeight = 1280;

	/**
	 * Scales the fixed width, height and positive margins in place and returns the same object.
	 * Params must be LinearLayout, FrameLayout or RelativeLayout LayoutParams, because the last
	 * branch casts whatever remains to the RelativeLayout type.
	 */
	public static ViewGroup.LayoutParams scaleLayoutParams(Context context, ViewGroup.LayoutParams params) {
		ViewGroup.MarginLayoutParams marginLayout;
		if (params instanceof LinearLayout.LayoutParams) {
			marginLayout = (LinearLayout.LayoutParams) params;
		} else if (params instanceof FrameLayout.LayoutParams) {
			marginLayout = (FrameLayout.LayoutParams) params;
		} else {
			marginLayout = (RelativeLayout.LayoutParams) params;
		}

		int blockWidth = marginLayout.width;
		int blockHeight = marginLayout.height;

		// Only fixed sizes are scaled; FILL_PARENT, WRAP_CONTENT and 0 stay
		if (blockWidth != ViewGroup.LayoutParams.FILL_PARENT
				&& blockWidth != ViewGroup.LayoutParams.WRAP_CONTENT
				&& blockWidth != 0) {
			marginLayout.width = scaleLayoutPixels(context, blockWidth);
		}

		if (blockHeight != ViewGroup.LayoutParams.FILL_PARENT
				&& blockHeight != ViewGroup.LayoutParams.WRAP_CONTENT
				&& blockHeight != 0) {
			marginLayout.height = scaleLayoutPixels(context, blockHeight);
		}

		int marginLeft = marginLayout.leftMargin;
		int marginRight = marginLayout.rightMargin;
		int marginTop = marginLayout.topMargin;
		int marginBottom = marginLayout.bottomMargin;

		// Zero and negative margins are left unchanged.
		if (marginLeft > 0) {
			marginLayout.leftMargin = scaleLayoutPixels(context, marginLeft);
		}

		if (marginRight > 0) {
			marginLayout.rightMargin = scaleLayoutPixels(context, marginRight);
		}

		if (marginTop > 0) {
			marginLayout.topMargin = scaleLayoutPixels(context, marginTop);
		}

		if (marginBottom > 0) {
			marginLayout.bottomMargin = scaleLayoutPixels(context, marginBottom);
		}

		return marginLayout;
	}

	public static int scalePixels(Context context, int pixels) {
		WindowManager wm = ((Activity) context).getWindowManager();
		Display display = wm.getDefaultDisplay();

		int height = display.getHeight();
		int width = display.getWidth();

		// Fixed widths for some screen sizes
		if (height == 1024 && width == 768) {
			width = 810;
		} else if (height == 1280 && width == 768) {
			width = 720;
		}

		// designWidth is a float, so this is float division. For example, a 1080-wide display
		// gives 1.5, 100 becomes 150, and the cast truncates toward zero.
		return (int) ((width / designWidth) * pixels);
	}
	
	public static int scaleLayoutPixels(Context context, int pixels) {
		WindowManager wm = ((Activity) context).getWindowManager();
		Display display = wm.getDefaultDisplay();

		int height = display.getHeight();
		int width = display.getWidth();

		// Fixed widths for some screen sizes
		if (height == 1024 && width == 768) {
			width = 576;
		} else if (height == 1280 && width == 768) {
			width = 720;
		}

		return (int) ((width / designWidth) * pixels);
	}

	/**
	 * Same factor as scaleLayoutPixels, but a float input keeps fractional text sizes until the
	 * final truncation.
	 */
	public static int scaleFloatPixels(Context context, float pixels) {
		WindowManager wm = ((Activity) context).getWindowManager();
		Display display = wm.getDefaultDisplay();

		int height = display.getHeight();
		int width = display.getWidth();

		// Fixed widths for some screen sizes
		if (height == 1024 && width == 768) {
			width = 576;
		} else if (height == 1280 && width == 768) {
			width = 720;
		}

		return (int) ((width / designWidth) * pixels);
	}
}
