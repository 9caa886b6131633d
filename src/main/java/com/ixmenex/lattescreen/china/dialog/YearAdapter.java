package com.ixmenex.lattescreen.china.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import custom.wheelpicker.NumericWheelAdapter;
import custom.xlayout.LayoutScaler;

/**
 * Wheel adapter for the birthday year wheel: NumericWheelAdapter supplies the numbers from minYear
 * to maxYear, with the text size scaled by LayoutScaler from 42 pixels.
 */
class YearAdapter extends NumericWheelAdapter
{
    int lastPosition;
    final BirthdayDialog dialog;

    public YearAdapter(BirthdayDialog birthdayDialog, Context context, int minYear, int maxYear, int defaultYear)
    {
        super(context, minYear, maxYear);
        this.dialog = birthdayDialog;
        this.defaultYear = defaultYear;
        setTextSize(LayoutScaler.scaleFloatPixels(context, 42F));
    }

    @Override
    protected void configureTextView(TextView textview)
    {
        super.configureTextView(textview);
    }

    @Override
    public View getItem(int index, View view, ViewGroup viewgroup)
    {
        // Holds the index of the item view requested last, which follows drawing order rather than
        // the selected item.
        lastPosition = index;
        return super.getItem(index, view, viewgroup);
    }
    int defaultYear;
}
