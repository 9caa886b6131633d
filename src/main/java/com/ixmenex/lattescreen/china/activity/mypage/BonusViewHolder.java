/*
 * Caches one bonus row's four widgets, which the adapter sets right after construction, so
 * recycled rows skip view lookups.
 */
package com.ixmenex.lattescreen.china.activity.mypage;

import android.widget.Button;
import android.widget.TextView;

class BonusViewHolder {

    public TextView dateText;

    public TextView moneyText;

    public TextView titleText;

    public Button savingButton;

    final MyBonus bonus;

    BonusViewHolder(MyBonus bonus) {
        this.bonus = bonus;
    }
}
