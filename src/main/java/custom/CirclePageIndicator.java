package custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.ixmenex.lattescreen.china.R;

/**
 * A row of dots, one per page of the pager; the current page's dot is the selected one.
 */
public class CirclePageIndicator extends PageIndicator {
	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	/**
	 * The dot gets no image here; setViewPager calls showCurrent after all dots are added, and
	 * that gives each one its image.
	 */
	protected View createItem(ViewPager pager, int page) {
		ImageView dot = new ImageView(getContext());
		// Padding is in pixels, so the gap between dots changes with screen density.
		dot.setPadding(6, 6, 6, 6);
		return dot;
	}

	protected void showCurrent(int item) {
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i == item ? R.drawable.dot_selected_25x25
					: R.drawable.dot_un_selected_25x25);
		}
	}
}
