package com.ixmenex.lattescreen.china.dialog;

import custom.wheelpicker.OnWheelChangedListener;
import custom.wheelpicker.WheelView;

/**
 * Wheel listener that, on every change of the birthday year wheel, calls updateYear with that
 * dialog's wheel and ignores the old and new values it receives.
 */
class YearChangeListener implements OnWheelChangedListener
{
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue)
    {
        this.dialog.updateYear(this.dialog.yearWheel);
    }
    final BirthdayDialog dialog;

    YearChangeListener(BirthdayDialog birthdayDialog)
    {
        this.dialog = birthdayDialog;
    }
}
