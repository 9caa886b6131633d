/*
 * Gives a ViewPager a row of tappable page titles through the createItem and showCurrent hooks,
 * which PageIndicator.setViewPager calls in page order. A tap maps the title back to its page and
 * goes through setCurrentItem, which moves the pager and restyles the titles.
 */
package custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of the pager's page titles (from the adapter's getPageTitle). The current page's title is
 * highlighted; tapping a title shows its page.
 */
public class TitlePageIndicator extends PageIndicator implements View.OnClickListener {
	public TitlePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected View createItem(ViewPager pager, int page) {
		TextView title = new TextView(getContext());
		title.setText(pager.getAdapter().getPageTitle(page));
		title.setGravity(Gravity.CENTER);
		title.setPadding(0, 12, 0, 12);
		title.setOnClickListener(this);
		// Zero width with weight 1 shares the row equally, so three pages take a third each.
		title.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return title;
	}

	public void onClick(View v) {
		// Child i is page i, because setViewPager adds one item per page in order.
		setCurrentItem(indexOfChild(v));
	}

	protected void showCurrent(int item) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView title = (TextView) getChildAt(i);
			title.setTextColor(i == item ? Color.BLACK : Color.GRAY);
			title.setTypeface(null, i == item ? Typeface.BOLD : Typeface.NORMAL);
		}
	}
}
