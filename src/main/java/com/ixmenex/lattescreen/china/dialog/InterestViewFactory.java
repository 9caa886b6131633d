/*
 * Supplies the views that an ImageSwitcher in InterestPicker swaps between. Each call makes a
 * full-size ImageView that centres its image without enlarging it and shows the unselected
 * drawable for its position, for example interest_unset3 for position 3. One factory is made per
 * switcher, and the switcher calls makeView for each view it needs.
 */
package com.ixmenex.lattescreen.china.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

class InterestViewFactory implements ViewSwitcher.ViewFactory
{
    final InterestPicker picker;
    private final int index;

    InterestViewFactory(InterestPicker interestPicker, int position)
    {
        this.picker = interestPicker;
        index = position;
    }

    public View makeView()
    {
        ImageView imageview = new ImageView(this.picker.activity);
        imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        imageview.setImageResource(this.picker.resources.getIdentifier(this.picker.activity.getPackageName() + ":drawable/" + "interest_unset" + index, null, null));
        return imageview;
    }
}
