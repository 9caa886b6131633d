/*
 * Dialog that lets the user pick a birth year on a wheel and tells a caller when Set is pressed.
 * The constructor inflates the layout, wires Set and Cancel to onClick, and fills the wheel
 * through YearAdapter. The caller registers a DateSetListener and, inside onDateSet, reads
 * getSelectedYear. YearChangeListener calls updateYear whenever the wheel moves.
 */
package com.ixmenex.lattescreen.china.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.api.AppPreferences;

import custom.wheelpicker.WheelView;

import java.util.Calendar;

public class BirthdayDialog extends Dialog implements View.OnClickListener
{
    Context context;
    Button setButton, cancelButton;
    AppPreferences prefs;
    public BirthdayDialog(Context root)
    {
        super(root);
        context = root;
        prefs = new AppPreferences(root);
        // The title feature has to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout modelLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                                                                      inflate( R.layout.birthday_dialog_layout, null);
        setContentView(modelLayout);
        
        setButton = (Button) findViewById(R.id.date_set);
        setButton.setOnClickListener(this);
        
        cancelButton = (Button) findViewById(R.id.date_cancel);
        cancelButton.setOnClickListener(this);
        
        initYearWheel();
    }
    
    private void initYearWheel()
    {
        Calendar calendar = Calendar.getInstance();
        yearWheel = (WheelView) findViewById(R.id.year);
        YearChangeListener changeListener = new YearChangeListener(this);
        // With current year Y, the wheel spans Y-80 to Y-10 and starts on Y-22, which is item
        // (Y-22)-(Y-80) = 58.
        minYear = calendar.get(Calendar.YEAR) - 80;
        int maxYear = calendar.get(Calendar.YEAR) - 10;
        defaultYear = calendar.get(Calendar.YEAR) - 22; 
        YearAdapter adapter = new YearAdapter(this, context, minYear, maxYear, defaultYear);
        yearWheel.setViewAdapter(adapter);
        yearWheel.setCurrentItem(defaultYear - minYear);
        yearWheel.addChangingListener(changeListener);
    }
    
    void updateYear(WheelView wheel)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + wheel.getCurrentItem());
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.date_set)
        {
            // Without a listener, Set does nothing and the dialog stays open; with one, the
            // listener runs before dismiss, so it can still read the wheel.
            if(dateSetListener != null)
            {
                dateSetListener.onDateSet();
                dismiss();
            }
        }
        else if(v.getId() == R.id.date_cancel)
        {
            dismiss();
        }
    }
    
    DateSetListener dateSetListener = null;
    public void setDateSetListener(DateSetListener listener)
    {
        dateSetListener = listener;
    }
    
    /**
     * The item index plus minYear gives the year, returned as a decimal string: item 58 is Y-22
     * when the current year is Y.
     */
    public String getSelectedYear()
    {
        return (yearWheel.getCurrentItem() + minYear) + "";
    }
    
    WheelView yearWheel;
    int minYear;
    private int pendingStart = 0, pendingEnd = 1;
    private int defaultYear;
}
