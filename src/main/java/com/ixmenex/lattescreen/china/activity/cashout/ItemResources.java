/*
 * Supplies per-item display text and an icon for the cashout screens, looked up by an item type
 * index into parallel resource arrays. Every getter reads its array from the Context's resources
 * again on each call and indexes it with item_type. The index must therefore lie within the array,
 * or the string getters throw ArrayIndexOutOfBoundsException. The same index must mean the same
 * item in every item_* array.
 */
package com.ixmenex.lattescreen.china.activity.cashout;

import android.content.Context;
import android.content.res.TypedArray;

import com.ixmenex.lattescreen.china.R;

public class ItemResources {
    /**
     * These constants are zero-based positions in the resource arrays. PaybackSubmitTask sends a
     * request's itemType plus one to the server, so a type of 2 goes out as "3".
     */
    public static int TYPE_FIRST = 0;
    public static int TYPE_SECOND = 1;
    public static int TYPE_THIRD = 2;
    Context context;

    public ItemResources(Context context) {
        this.context = context;
    }

    /**
     * Returns the icon resource id for the given item type, or -1 if none.
     */
    public int getIconResId(int item_type) {
        TypedArray icons = this.context.getResources().obtainTypedArray(R.array.item_icon);
        // The id is read before recycle, because a TypedArray must be recycled after use and must
        // not be read once recycled.
        int iconResId = icons.getResourceId(item_type, -1);
        icons.recycle();

        return iconResId;
    }

    public String getTitle(int item_type) {
        // The whole string array is loaded to pick one entry; for example, item_type 1 returns the
        // second string of R.array.item_title.
        return this.context.getResources().getStringArray(R.array.item_title)[item_type];
    }

    public String getMinimumGuide(int item_type) {
        return this.context.getResources().getStringArray(R.array.item_minimum_guide)[item_type];
    }

    public String getInfoTitle(int item_type) {
        return this.context.getResources().getStringArray(R.array.item_info_title)[item_type];
    }

    public String getRequestGuide(int item_type) {
        return this.context.getResources().getStringArray(R.array.item_request_guide)[item_type];
    }

    public String getRequestButton(int item_type) {
        return this.context.getResources().getStringArray(R.array.item_request_button)[item_type];
    }

    public String getAccountHint(int item_type) {
        return this.context.getResources().getStringArray(R.array.item_account_hint)[item_type];
    }

    public String getConfirmTitle(int item_type) {
        return this.context.getResources().getStringArray(R.array.item_confirm_title)[item_type];
    }

    public String getConfirmAccount(int item_type) {
        return this.context.getResources().getStringArray(R.array.item_confirm_account)[item_type];
    }

    public String getConfirmAmount(int item_type) {
        return this.context.getResources().getStringArray(R.array.item_confirm_amount)[item_type];
    }

    public String getCurrencyUnit(int item_type) {
        return this.context.getResources().getStringArray(R.array.item_currency_unit)[item_type];
    }

    public String getCompleteTitle(int item_type) {
        return this.context.getResources().getStringArray(R.array.item_complete_title)[item_type];
    }

    public String getCompleteRemain(int item_type) {
        return this.context.getResources().getStringArray(R.array.item_complete_remain)[item_type];
    }

    public String getCompleteGuide(int item_type) {
        return this.context.getResources().getStringArray(R.array.item_complete_guide)[item_type];
    }
}
