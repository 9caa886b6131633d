/*
 * Walks a view tree depth first, clearing each view's background and each ImageView's drawable,
 * then detaches the children of every ViewGroup except AdapterViews.
 */
package com.ixmenex.lattescreen.china.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Releases what a torn-down view tree holds, so that its bitmaps can be collected.
 */
public class ViewUtil {
    public static void recycleViews(View root) {
        // A null root is ignored, so callers may pass a view that was never inflated.
        if (root == null) {
            return;
        }
        root.setBackgroundDrawable(null);
        if (root instanceof ImageView) {
            ((ImageView) root).setImageDrawable(null);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                recycleViews(group.getChildAt(i));
            }
            // AdapterView throws UnsupportedOperationException from removeAllViews, so its
            // children are cleared but left attached.
            if (!(root instanceof AdapterView)) {
                group.removeAllViews();
            }
        }
    }
}
