package com.ixmenex.lattescreen.china.activity.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import custom.xlayout.LayoutScaler;

import java.util.HashSet;
import java.util.Set;

/**
 * Base for list adapters whose rows are laid out for the 720-px design: scaleView scales a row's
 * own size and margins to the screen, once per row view, since recycled rows come back already
 * scaled.
 */
public abstract class BaseListAdapter extends BaseAdapter {
    /**
     * Views are compared by identity. Every scaled row view stays referenced for the adapter's
     * life.
     */
    private final Set<View> scaledViews = new HashSet<View>();

    /**
     * The row's context must be an Activity, as LayoutScaler reads its display.
     */
    protected void scaleView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // add returns false for a view seen before, so a recycled row is not scaled a second time.
        // A view without params is not recorded, so a later call can still scale it.
        if (params == null || !scaledViews.add(view)) {
            return;
        }
        if (params instanceof LinearLayout.LayoutParams || params instanceof FrameLayout.LayoutParams
                || params instanceof RelativeLayout.LayoutParams) {
            LayoutScaler.scaleLayoutParams(view.getContext(), params);
        } else {
            // List rows hold plain params: only a fixed height or width is scaled.
            if (params.height > 0) {
                params.height = LayoutScaler.scaleLayoutPixels(view.getContext(), params.height);
            }
            if (params.width > 0) {
                params.width = LayoutScaler.scaleLayoutPixels(view.getContext(), params.width);
            }
        }
        // Setting the params again makes the view lay itself out with the scaled values.
        view.setLayoutParams(params);
    }
}
