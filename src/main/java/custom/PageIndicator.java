package custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of views, one per page of a ViewPager, that shows which page is current. It takes the
 * pager's page-change listener slot, so other listeners are given to the indicator, which forwards
 * the events.
 */
public abstract class PageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
	private ViewPager pager;
	private ViewPager.OnPageChangeListener listener;

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/** The view that stands for the page. */
	protected abstract View createItem(ViewPager pager, int page);

	/** Marks the current page's view. */
	protected abstract void showCurrent(int item);

	/**
	 * The pager's adapter must be set first. The page count is read once, so after the adapter's
	 * pages change this must be called again.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// This replaces any listener already on the pager; a caller's own listener goes to
		// setOnPageChangeListener here, and the events are forwarded to it.
		pager.setOnPageChangeListener(this);
		removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			addView(createItem(pager, i));
		}
		// The views are built before the current one is marked, because showCurrent walks the
		// existing children.
		showCurrent(pager.getCurrentItem());
	}

	public void setCurrentItem(int item) {
		pager.setCurrentItem(item);
		// The mark is set here as well as in onPageSelected, so it moves even when the pager
		// reports no selection.
		showCurrent(item);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	public void onPageSelected(int position) {
		showCurrent(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
