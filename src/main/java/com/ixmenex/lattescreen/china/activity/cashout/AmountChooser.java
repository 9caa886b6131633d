/*
 * Drives a five-option, radio-style amount picker inside a given layout. The constructor looks up
 * five buttons, radio images and labels, fills the labels from an integer array chosen by
 * itemType, and selects the first option. Clicks move the selection and redraw the radios.
 * getSelectedAmount reads the chosen label back as an integer.
 */
package com.ixmenex.lattescreen.china.activity.cashout;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.R;

public class AmountChooser implements View.OnClickListener {
    LinearLayout container;
    /**
     * The three arrays are parallel: index i refers to the same option's button, radio image and
     * label.
     */
    View[] amountButtons = new View[5];
    ImageView[] amountRadios = new ImageView[5];
    TextView[] amountTexts = new TextView[5];
    Context context;
    int itemType, selectedIndex = 0;

    public AmountChooser(Context context, View view, int itemType) {
        this.context = context;
        this.itemType = itemType;

        container = (LinearLayout) view;
        amountButtons[0] = container.findViewById(R.id.amount_button1);
        amountButtons[1] = container.findViewById(R.id.amount_button2);
        amountButtons[2] = container.findViewById(R.id.amount_button3);
        amountButtons[3] = container.findViewById(R.id.amount_button4);
        amountButtons[4] = container.findViewById(R.id.amount_button5);
        // Every button shares this object as its listener, and onClick tells them apart by the
        // view's tag.
        for(int i = 0; i < amountButtons.length; i++) {
            amountButtons[i].setOnClickListener(this);
        }

        amountRadios[0] = (ImageView) container.findViewById(R.id.amount_radio1);
        amountRadios[1] = (ImageView) container.findViewById(R.id.amount_radio2);
        amountRadios[2] = (ImageView) container.findViewById(R.id.amount_radio3);
        amountRadios[3] = (ImageView) container.findViewById(R.id.amount_radio4);
        amountRadios[4] = (ImageView) container.findViewById(R.id.amount_radio5);

        amountTexts[0] = (TextView) container.findViewById(R.id.amount_text1);
        amountTexts[1] = (TextView) container.findViewById(R.id.amount_text2);
        amountTexts[2] = (TextView) container.findViewById(R.id.amount_text3);
        amountTexts[3] = (TextView) container.findViewById(R.id.amount_text4);
        amountTexts[4] = (TextView) container.findViewById(R.id.amount_text5);

        populateAmounts();
    }

    private void populateAmounts() {
        selectedIndex = 0;
        showSelection(selectedIndex);

        // item_payback_amount is an array of array resources. Its entry at position itemType names
        // the int array of amounts for that payout type. The TypedArray is recycled right after
        // the id is read, before the amounts are loaded.
        TypedArray amountResource = context.getResources().obtainTypedArray(R.array.item_payback_amount);
        int resourceId = amountResource.getResourceId(itemType, 0);
        amountResource.recycle();
        int [] amounts = context.getResources().getIntArray(resourceId);

        // The chosen int array must hold at least five values, or this loop throws
        // ArrayIndexOutOfBoundsException.
        for(int i = 0; i < amountTexts.length; i++) {
            amountTexts[i].setText(amounts[i] + "");
        }
    }

    private void showSelection(int index) {
        // Every radio is cleared first, so exactly one shows as selected afterwards.
        for(int i = 0; i < amountRadios.length; i++) {
            amountRadios[i].setImageResource(R.drawable.dot_un_selected_25x25);
        }
        amountRadios[index].setImageResource(R.drawable.dot_selected_25x25);
    }

    public int getSelectedAmount() {
        // The amount is parsed from the label text, so it matches what the user sees. With labels
        // 10, 20, 50, 100 and 200 and the third option selected, this returns 50.
        return Integer.parseInt(amountTexts[selectedIndex].getText().toString());
    }

    @Override
    public void onClick(View v) {
        // Each button's tag must be a String holding its index from 0 to 4. A non-numeric tag
        // throws NumberFormatException, and an index outside that range throws in showSelection.
        int index = Integer.parseInt((String) v.getTag());
        selectedIndex = index;
        showSelection(index);
    }
}
